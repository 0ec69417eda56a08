package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.shop.OpeningScene;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Routes touch input into a queue that step() drains one event per call, so the scene logic sees
 * touches in arrival order.
 */
public final class GameInputScene implements GameScreen {
    OpeningScene logic = null;
	List<TouchEvent> pendingEvents = null;
	List<Object> pendingObjects = null;

	public GameInputScene() throws GameException {
		// Synchronized because touch callbacks and step() may run on different threads; size()
		// then remove(0) are separate calls, so only one consumer may drain.
		pendingEvents = Collections.synchronizedList(new LinkedList<TouchEvent>());
		pendingObjects = Collections.synchronizedList(new LinkedList<Object>());
		
		logic = new OpeningScene();
        logic.initScene();
	}
	
	@Override
	public final void step() {
		TouchEvent ev = null;
		if (pendingEvents.size() > 0) {
			// Takes only the oldest event per call; a burst of touches is spread over several
			// calls.
			ev = pendingEvents.remove(0);
		}

        // Called even with no input, so logic must accept a null event.
        logic.update(ev);
	}

	@Override
	public final boolean touchDown(int x, int y) {
		TouchEvent event = new TouchEvent();
		event.down = true;
		event.up = false;
		event.dragged = false;
		event.x = x;
		event.y = y;
		// While a popup is open, the popup receives the event and this scene never sees it.
		if (PopupManager.getInstance().hasPopups()) {
			PopupManager.getInstance().addEvent(event);
		} else {
			pendingEvents.add(event);
		}
		
		return true;
	}
	
	@Override
	public final void onAppPause() {
		OpeningScene.reset();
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
		OpeningScene.release();
	}
	
	@Override
	public final boolean touchDragged(int x, int y) {
		TouchEvent event = new TouchEvent();
		event.down = false;
		event.up = false;
		event.dragged = true;
		event.x = x;
		event.y = y;
		// A drag is dropped while any event is still queued, so drags cannot push back pending
		// down or up events.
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
		return (logic.getFinished());
	}
	
	@Override
	public final void leave() {
		OpeningScene.loadFonts();
		// Clears events queued before leaving so stale touches are not replayed.
		pendingEvents.clear();
	}
	
	@Override
	public final void entered() {
		if (pendingEvents != null)
			pendingEvents.clear();
	}
}
