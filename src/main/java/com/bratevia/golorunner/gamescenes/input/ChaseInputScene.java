/*
 * Turns touch callbacks into TouchEvent objects for a GuideController: each event goes to the
 * PopupManager singleton while popups are showing, and otherwise onto a synchronized queue. step()
 * takes at most one queued event per call and hands it, or null when the queue is empty, to
 * handleTouch. A burst of touches is therefore consumed in arrival order across several steps.
 * entered() and leave() empty the queue, and update() only forwards to the controller's refresh().
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.stageselect.GuideController;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues touches for GuideController; update() is a separate per-frame hook alongside step().
 */
public final class ChaseInputScene implements GameScreen {
    GuideController logic = null;
	/**
	 * FIFO of touches waiting for step(). The touch callbacks append to it, and only step()
	 * removes from its head.
	 */
	List<TouchEvent> pendingEvents = null;
	List<Object> pendingObjects = null;

	public ChaseInputScene() throws GameException {
		// Synchronized since touch callbacks can arrive while step() drains on another thread.
		pendingEvents = Collections.synchronizedList(new LinkedList<TouchEvent>());
		pendingObjects = Collections.synchronizedList(new LinkedList<Object>());
		
		logic = new GuideController();
		logic.layoutSprites();
	}
	
	/**
	 * Calls handleTouch on every step, passing null when nothing is queued. With three queued
	 * events, it takes three steps to deliver them all.
	 */
	@Override
	public final void step() {
		TouchEvent ev = null;
		if (pendingEvents.size() > 0) {
			ev = pendingEvents.remove(0);
		}

        logic.handleTouch(ev);
	}

	@Override
	public final boolean touchDown(int x, int y) {
		TouchEvent event = new TouchEvent();
		event.down = true;
		event.up = false;
		event.dragged = false;
		event.x = x;
		event.y = y;
		// While a popup is open, the event bypasses the queue entirely, so the controller never
		// sees it.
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

        // Drags are dropped whenever anything is queued, even with a popup open. A down followed
        // by many moves before the next step() therefore keeps only the down, and the method
        // returns true either way.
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
		return logic.isExitRequested();
	}
	
	@Override
	public final void leave() {
		// Clears touches queued before leaving, after logic.detach(), so none are replayed.
		logic.detach();
		pendingEvents.clear();
	}
	
	@Override
	public final void entered() {
		if (pendingEvents != null)
			pendingEvents.clear();
	}

	public final void update() {
		logic.refresh();
	}
}
