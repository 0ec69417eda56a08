/*
 * Feeds touch input to a ChooseRoleScreen through a synchronized queue, or to the PopupManager
 * singleton while popups are showing. step() removes at most one event from the head and calls
 * onTouch with it, or with null when the queue is empty. Queued touches thus reach the screen one
 * per step in arrival order. Drag events are queued only when the queue is empty. refreshPrices()
 * passes a level straight through to the screen, and isFinished() reports the screen's
 * isLeaving().
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.chooserole.ChooseRoleScreen;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues touches for ChooseRoleScreen; unlike the other scenes, leave() leaves the queue intact.
 */
public final class PauseInputScene implements GameScreen {
    ChooseRoleScreen logic = null;
	List<TouchEvent> pendingEvents = null;
	List<Object> pendingObjects = null;

	public PauseInputScene() throws GameException {
		// Synchronized for touch callbacks on another thread; step() is the only consumer.
		pendingEvents = Collections.synchronizedList(new LinkedList<TouchEvent>());
		pendingObjects = Collections.synchronizedList(new LinkedList<Object>());
		
		logic = new ChooseRoleScreen();
        logic.load();
	}
	
	/**
	 * onTouch is called on every step even without input, so the screen receives a null event on
	 * idle steps.
	 */
	@Override
	public final void step() {
		TouchEvent ev = null;
		if (pendingEvents.size() > 0) {
			ev = pendingEvents.remove(0);
		}

        logic.onTouch(ev);
	}

    public final void refreshPrices(int level) {
        logic.refreshPrices(level);
    }

	@Override
	public final boolean touchDown(int x, int y) {
		TouchEvent event = new TouchEvent();
		event.down = true;
		event.up = false;
		event.dragged = false;
		event.x = x;
		event.y = y;
		if (PopupManager.getInstance().hasPopups()) {
			PopupManager.getInstance().addEvent(event);
		} else {
			pendingEvents.add(event);
		}
		
		return true;
	}
	
	@Override
	public final void onAppPause() {
	}
	
	@Override
	public final boolean touchUp(int x, int y) {
		TouchEvent event = new TouchEvent();
		event.up = true;
		event.down = false;
		event.dragged = false;
		event.x = x;
		event.y = y;
		if (PopupManager.getInstance().hasPopups()) {
			PopupManager.getInstance().addEvent(event);
		} else {
			pendingEvents.add(event);
		}
		
		return true;
	}

	@Override
	public final void onAppResume() {
	}
	
	@Override
	public final boolean touchDragged(int x, int y) {
		TouchEvent event = new TouchEvent();
		event.down = false;
		event.up = false;
		event.dragged = true;
		event.x = x;
		event.y = y;

		// A drag arriving while any event is still queued is discarded before the popup check.
		// This keeps a pending down or up from being followed by drags that came in before it was
		// handled.
		if (pendingEvents.size() > 0) {
			// 只有在空闲的时候才处理拖动事件
			return true;
		}
		
		if (PopupManager.getInstance().hasPopups()) {
			PopupManager.getInstance().addEvent(event);
		} else {
			pendingEvents.add(event);
		}

		return true;
	}

	@Override
	public final boolean isFinished() {
		return logic.isLeaving();
	}
	
	@Override
	public final void leave() {
		// Events queued before leaving are kept and delivered by later step() calls.
		logic.unloadAssets();
	}
	
	/**
	 * Drops whatever leave() kept in the queue, so those events are not delivered once the scene
	 * is entered again.
	 */
	@Override
	public final void entered() {
		if (pendingEvents != null)
			pendingEvents.clear();
	}
}
