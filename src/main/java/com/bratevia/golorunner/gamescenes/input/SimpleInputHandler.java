package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.shop.ShopScene;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen that queues touch input and passes it to a ShopScene, one event per step() call.
 */
public final class SimpleInputHandler implements GameScreen {

    ShopScene logic = null;
    List<TouchEvent> pendingEvents = null;
    List<Object> pendingObjects = null;
    
    /**
     * Queues are synchronized so touch callbacks and step() can share them; the UI is built before
     * first show.
     */
    public SimpleInputHandler() throws GameException {
	pendingEvents = Collections.synchronizedList(new LinkedList<TouchEvent>());
	pendingObjects = Collections.synchronizedList(new LinkedList<Object>());
	logic = new ShopScene();
	logic.buildUi();
    }

    @Override
    public void step() {
	// Consumes one queued event per call, oldest first; null is passed when nothing is waiting.
	TouchEvent acquireEvent = pendingEvents.size() > 0 ? pendingEvents.remove(0) : null;
	logic.onTouch(acquireEvent);
    }

    @Override
    public boolean touchDown(int pX1, int pY1) {
	TouchEvent ev = new TouchEvent();
	ev.down = true;
	ev.up = false;
	ev.dragged = false;
	ev.x = pX1;
	ev.y = pY1;
	// Open popups take the event first, so the shop only sees touches when no popup is showing.
	if (PopupManager.getInstance().hasPopups()) {
	    PopupManager.getInstance().addEvent(ev);
	} else {
	    pendingEvents.add(ev);
	}

	return true;
    }

    @Override
    public void entered() {
	if (pendingEvents != null)
	    pendingEvents.clear();
    }

    @Override
    public void onAppPause() {
    }

    @Override
    public boolean touchUp(int pX1, int pY1) {
	TouchEvent ev = new TouchEvent();
	ev.up = true;
	ev.down = false;
	ev.dragged = false;
	ev.x = pX1;
	ev.y = pY1;
	if (PopupManager.getInstance().hasPopups()) {
	    PopupManager.getInstance().addEvent(ev);
	} else {
	    pendingEvents.add(ev);
	}

	return true;
    }

    @Override
    public void onAppResume() {
    }

    @Override
    public boolean touchDragged(int pX1, int pY1) {
	TouchEvent ev = new TouchEvent();
	ev.down = false;
	ev.up = false;
	ev.dragged = true;
	ev.x = pX1;
	ev.y = pY1;

	// drag events are only queued when nothing else is waiting
	if (pendingEvents.size() > 0)
	    return true;

	if (PopupManager.getInstance().hasPopups()) {
	    PopupManager.getInstance().addEvent(ev);
	} else {
	    pendingEvents.add(ev);
	}

	return true;
    }

    @Override
    public boolean isFinished() {
	return logic.isExitRequested();
    }

    @Override
    public void leave() {
	// Leftover events are cleared after release so none from before leaving reach the scene.
	logic.release();
	pendingEvents.clear();
    }
}
