/*
 * Collects touches for a ShopScreen. Each callback builds a TouchEvent and gives it to the
 * PopupManager singleton while popups are showing, or appends it to a synchronized queue. step()
 * removes at most one event per call and passes it, or null when nothing is waiting, to
 * onTouchEvent, so touches are seen one per step in arrival order. isFinished() reports the
 * screen's isExitRequested(), and both leave() and entered() empty the queue.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.shop.ShopScreen;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues touches for ShopScreen; onAppPause() and onAppResume() do nothing here.
 */
public final class StageInputScene implements GameScreen {
    /**
     * Created and initialized in the constructor, so the other methods use it without a null
     * check.
     */
    ShopScreen logic = null;
	List<TouchEvent> pendingEvents = null;
	List<Object> pendingObjects = null;

	public StageInputScene() throws GameException {
		// Synchronized for cross-thread producers; only step() removes events.
		pendingEvents = Collections.synchronizedList(new LinkedList<TouchEvent>());
		pendingObjects = Collections.synchronizedList(new LinkedList<Object>());
		
		logic = new ShopScreen();
		logic.initialize();
	}
	
	@Override
	public final void step() {
		TouchEvent ev = null;
		if (pendingEvents.size() > 0) {
			ev = pendingEvents.remove(0);
		}

        logic.onTouchEvent(ev);
	}

	@Override
	public final boolean touchDown(int x, int y) {
		TouchEvent event = new TouchEvent();
		event.down = true;
		event.up = false;
		event.dragged = false;
		event.x = x;
		event.y = y;
		// Routing is decided when the touch arrives. A touch queued before a popup opens is
		// therefore still delivered to the ShopScreen later.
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

		// Drags are accepted only when nothing is queued. Queued downs and ups are never dropped
		// by this check.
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
		logic.dispose();
		// Pending touches from before leaving are dropped so they are not replayed.
		pendingEvents.clear();
	}
	
	@Override
	public final void entered() {
		if (pendingEvents != null)
			pendingEvents.clear();
	}
}
