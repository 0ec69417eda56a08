/*
 * Connects touch callbacks to a StageSelect. Each down, up or drag becomes a TouchEvent that goes
 * to the PopupManager singleton while popups are showing, and otherwise onto a synchronized queue.
 * step() hands at most one queued event, or null, to handleTouch per call. App pause and resume
 * call the static StageSelect.prepare() and release(), and leaving disposes the StageSelect before
 * emptying the queue.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelect;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class RunInputScene implements GameScreen {
    StageSelect logic = null;
	List<TouchEvent> pendingEvents = null;
	List<Object> pendingObjects = null;

	public RunInputScene() throws GameException {
		// Synchronized for touch callbacks on another thread; step() remains the single consumer.
		pendingEvents = Collections.synchronizedList(new LinkedList<TouchEvent>());
		pendingObjects = Collections.synchronizedList(new LinkedList<Object>());
		
		logic = new StageSelect();
        logic.layout();
	}

	/**
	 * Checking size() before remove(0) avoids an exception on an empty queue. Because step() is
	 * the single consumer, the queue cannot shrink between the two calls.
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
		if (PopupManager.getInstance().hasPopups()) {
			PopupManager.getInstance().addEvent(event);
		} else {
			pendingEvents.add(event);
		}
		
		return true;
	}
	
	@Override
	public final void onAppPause() {
		StageSelect.prepare();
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
		StageSelect.release();
	}
	
	@Override
	public final boolean touchDragged(int x, int y) {
		TouchEvent event = new TouchEvent();
		event.down = false;
		event.up = false;
		event.dragged = true;
		event.x = x;
		event.y = y;

		// Only an idle queue accepts drags. With a down already waiting, a drag at (10, 20) is
		// dropped and the method still reports true.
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
		return logic.getExitRequested();
	}
	
	@Override
	public final void leave() {
		logic.dispose();
		// Events queued before leaving are discarded after logic.dispose().
		pendingEvents.clear();
	}
	
	/**
	 * Empties the queue on entry, so touches from before the scene became active are never passed
	 * to handleTouch.
	 */
	@Override
	public final void entered() {
		if (pendingEvents != null)
			pendingEvents.clear();
	}
}
