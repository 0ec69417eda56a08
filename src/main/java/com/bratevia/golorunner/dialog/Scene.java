package com.bratevia.golorunner.dialog;

import com.bratevia.game.marker.TouchEvent;

import java.util.ArrayList;
import java.util.HashMap;

/** Base class for UI scenes that are shown through the popup manager. */
public abstract class Scene {

	/**
	 * Keys used here: 1 start, 2 return, 3 exit. Registering again under a key replaces the
	 * earlier callback.
	 */
	private HashMap<Integer, Callback> handlers = null;
	protected ArrayList<String> ids = null;
	
	public Scene(){
		this.handlers = new HashMap<Integer, Callback>();
		this.ids = new ArrayList<String>();
	}
	
	/**
	 * Returns the current state of this scene.
	 *
	 * @return An integer representing the scene's state.
	 */
	public abstract int getState();
	
	/**
	 * Registers the callback under handler key 2.
	 * 
	 * @param callback The callback to be executed.
	 * @return This scene instance for method chaining.
	 */
	public final Scene setOnReturn(Callback callback) {
		this.handlers.put(2, callback);
		return this;
	}
	
	/**
	 * Retrieves the callback associated with a specific handler ID.
	 *
	 * @param handlerId The ID of the handler to retrieve.
	 * @return The Callback associated with the given handler ID, or null if not found.
	 */
	public final Callback getHandler(int handlerId) {
		// Returns null for any key that has no registered callback, so callers must check.
		return this.handlers.get(handlerId);
	}
	
	/**
	 * Handles touch input events for this scene.
	 *
	 * @param input The TouchEvent to be processed.
	 */
	public abstract void onInput(TouchEvent input);
	
	/**
	 * Registers the callback under handler key 1.
	 * 
	 * @param callback The callback to be executed.
	 * @return This scene instance for method chaining.
	 */
	public final Scene setOnStart(Callback callback){
		this.handlers.put(1, callback);
		return this;
	}
	
	/**
	 * Shows this scene by adding it to the popup manager.
	 */
	public void show(){
		// Subclasses that override this should prepare their own containers before calling it, so
		// the scene is ready when the manager receives it.
		PopupManager.getInstance().addPopup(this);
	}
	
	/** Registers the callback under handler key 3. */
	public final Scene setOnExit(Callback callback) {
		this.handlers.put(3, callback);
		return this;
	}
	
	/**
	 * No-op by default. Subclasses re-read whatever state they display.
	 */
	public void refresh(){
	}
}
