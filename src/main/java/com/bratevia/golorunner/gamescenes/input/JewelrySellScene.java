/*
 * Touch callbacks turn screen coordinates into TouchEvent objects and send each one either to the
 * shared PopupManager, while it reports popups, or to a synchronized queue. step() takes at most
 * one queued event per call and hands it to the RoleChooser2, and tick() passes elapsed
 * milliseconds to the same object. Finishing is decided entirely by the RoleChooser2, and leave()
 * disposes it.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.chooserole.RoleChooser2;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen that queues touch input and passes it to a RoleChooser2, one event per step() call.
 */
public final class JewelrySellScene implements GameScreen {

    RoleChooser2 logic = null;
    List<TouchEvent> pendingEvents = null;
    List<Object> pendingObjects = null;
    
    /**
     * Queues are synchronized because touch callbacks may add while step() removes; load() runs
     * before the screen is ever shown.
     */
    public JewelrySellScene() throws GameException {
	pendingEvents = Collections.synchronizedList(new LinkedList<TouchEvent>());
	pendingObjects = Collections.synchronizedList(new LinkedList<Object>());
	logic = new RoleChooser2();
	logic.load();
    }

    @Override
    public void step() {
	// With an empty queue, onTouch still runs, receiving null. A tap queued as down then up takes
	// two step() calls to deliver, the first passing the down event and the second the up.
	TouchEvent acquireEvent = pendingEvents.size() > 0 ? pendingEvents.remove(0) : null;
	logic.onTouch(acquireEvent);
    }

    public void tick(int pDeltaMS) {
	logic.update(pDeltaMS);
    }

    @Override
    public boolean touchDown(int pX1, int pY1) {
	TouchEvent ev = new TouchEvent();
	ev.down = true;
	ev.up = false;
	ev.dragged = false;
	ev.x = pX1;
	ev.y = pY1;
	// While a popup is open, the event goes to the PopupManager instead of the queue, so step()
	// never delivers it to the logic.
	if (PopupManager.getInstance().hasPopups()) {
	    PopupManager.getInstance().addEvent(ev);
	} else {
	    pendingEvents.add(ev);
	}

	return true;
    }

    @Override
    public void entered() {
	// Clearing on entry drops touches queued while the screen was not shown, since the queue
	// survives leave().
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
	return logic.isFinished();
    }

    @Override
    public void leave() {
	// Only the logic is disposed here, and leftover queued events stay until the next entered()
	// call.
	logic.dispose();
    }
}
