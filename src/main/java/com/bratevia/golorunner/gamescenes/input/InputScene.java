/*
 * Collects touch input from the platform callbacks and passes it, one event per frame, to a
 * MainMenu that the constructor builds and whose UI it loads before the scene is used. Each touch
 * becomes a TouchEvent. While a popup is open the event goes to PopupManager; otherwise it goes to
 * the scene's own queue, which step() drains. Lifecycle and menu calls such as saving, exit checks
 * and counter refreshes are passed straight to that same MainMenu instance.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.shop.MainMenu;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class InputScene implements GameScreen {

	MainMenu logic = null;
	/**
	 * A first-in, first-out queue. The touch callbacks add to it, and step() removes one entry per
	 * frame.
	 */
	List<TouchEvent> pendingEvents = null;
	List<Object> pendingCommands = null;

	public InputScene() throws GameException {
		// Synchronized lists, because touch callbacks and step() may run on different threads.
		this.pendingEvents = Collections.synchronizedList(new LinkedList<TouchEvent>());
		this.pendingCommands = Collections.synchronizedList(new LinkedList<Object>());
		this.logic = new MainMenu();
		this.logic.loadUi();
	}

	@Override
	public final void step() {
		// At most one queued event is used per frame, oldest first. On a frame with an empty
		// queue, onTouch receives null, so it must accept null. Three taps queued together take
		// three steps to reach the menu.
		TouchEvent event = this.pendingEvents.size() > 0 ? this.pendingEvents.remove(0) : null;
		this.logic.onTouch(event);
	}

	public final void equipLoadout(int phase) {
		this.logic.equipLoadout(phase);
	}

	@Override
	public final boolean touchDown(int x, int y) {
		TouchEvent event = new TouchEvent();
		event.down = true;
		event.up = false;
		event.dragged = false;
		event.x = x;
		event.y = y;
		// An open popup takes the event instead of the menu, so nothing reaches the scene queue
		// until the popups are gone.
		if (PopupManager.getInstance().hasPopups()) {
			PopupManager.getInstance().addEvent(event);
		} else {
			this.pendingEvents.add(event);
		}
		return true;
	}

	@Override
	public final void onAppPause() {
		this.logic.onShow();
	}

	public final void refreshCounters(int mode) {
		this.logic.refreshCounters(mode);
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
			this.pendingEvents.add(event);
		}
		return true;
	}

	@Override
	public final void onAppResume() {
		this.logic.onHide();
	}

	@Override
	public final boolean touchDragged(int x, int y) {
		TouchEvent event = new TouchEvent();
		event.down = false;
		event.up = false;
		event.dragged = true;
		event.x = x;
		event.y = y;
		// drag events are only queued when nothing else is pending
		if (this.pendingEvents.size() <= 0) {
			if (PopupManager.getInstance().hasPopups()) {
				PopupManager.getInstance().addEvent(event);
			} else {
				this.pendingEvents.add(event);
			}
		}
		return true;
	}

	@Override
	public final boolean isFinished() {
		return this.logic.isExitRequested();
	}

	@Override
	public final void leave() {
		// The game is saved before the queue is emptied. An event left over from this visit is
		// never delivered on a later visit.
		this.logic.saveGame();

		// Events queued before leaving are dropped so they are not replayed.
		this.pendingEvents.clear();
	}

	@Override
	public final void entered() {
		// The null check lets this run even if the queue was never created.
		if (this.pendingEvents != null)
			this.pendingEvents.clear();
	}

	public final boolean exitApp() {
		return this.logic.exitApp();
	}

	public final void hideEndlessDialog() {
		this.logic.hideEndlessDialog();
	}
}
