/*
 * Keeps a stack of popup scenes and a queue of touch events, and only the newest popup receives
 * input. addPopup puts a scene at the front. Each processNext call takes one queued touch, or null
 * when the queue is empty, and gives it to the front scene. When that scene's state becomes
 * nonzero, processNext removes it, runs the handler for that result and disposes the fonts listed
 * in the scene's ids. update refreshes every popup, not just the front one.
 */
package com.bratevia.golorunner.dialog;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.resource.ResourceEngine;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class PopupManager {
	private static PopupManager instance;
	private LinkedList<Scene> popups = null;
	private List<TouchEvent> pendingEvents = null;

	private PopupManager() {
		this.popups = new LinkedList<Scene>();
		this.pendingEvents = Collections.synchronizedList(new LinkedList<TouchEvent>());
	}

	public static PopupManager getInstance() {
		if (instance == null) {
			instance = new PopupManager();
		}
		return instance;
	}

	public final void addEvent(TouchEvent event) {
		// A drag is only queued when nothing else is pending
		if (event.dragged) {
			if (pendingEvents.isEmpty()) {
				pendingEvents.add(event);
			}
		} else {
			pendingEvents.add(event);
		}
	}

	public final void addPopup(Scene dialog) {
		this.popups.addFirst(dialog);
	}

	public final void clearPopups() {
		this.popups.clear();
	}

	public final boolean hasPopups() {
		return !this.popups.isEmpty();
	}

	public final void update() {
		if (this.popups != null)
			for (Scene scene : this.popups) {
				scene.refresh();
			}
	}

	public final void processNext() {
		// A null touch is still passed on, so the dialog's press state keeps updating when no
		// event is queued.
		TouchEvent touch = (this.pendingEvents.size() > 0) ? this.pendingEvents.remove(0) : null;
		if (!this.popups.isEmpty()) {
			Scene dialog = this.popups.getFirst();
			int result = dialog.getState();
			if (result == 0) {
				dialog.onInput(touch);
				result = dialog.getState();
				if (result != 0) {
					this.popups.removeFirst();
					Callback handler = dialog.getHandler(result);
					if (handler != null) {
						handler.run();
					}
					for (String id : dialog.ids) {
						try {
							ResourceEngine.getInstance().disposeFont(id);
						} catch (GameException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// The scene already had a result before this touch, so it is closed without
				// receiving the touch.
				this.popups.removeFirst();
				Callback handler = dialog.getHandler(result);
				if (handler != null) {
					handler.run();
				}
				for (String id : dialog.ids) {
					try {
						ResourceEngine.getInstance().disposeFont(id);
					} catch (GameException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
