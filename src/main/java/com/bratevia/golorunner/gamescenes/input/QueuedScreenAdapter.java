/*
 * Drives the StartScreen logic through the GameScreen interface. init() runs on the logic during
 * construction. Touches become TouchEvent objects, which go to PopupManager while a popup is
 * showing and otherwise into inputQueue. step() passes the oldest queued event, or null, to
 * onTouch. refreshChooseButton forwards to the logic. leave() disposes the logic without touching
 * the queue.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.shop.StartScreen;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Wraps StartScreen as a GameScreen: touch callbacks queue events and step() hands at most one of
 * them to the logic per call.
 */
public final class QueuedScreenAdapter implements GameScreen
{
    /**
     * Created and initialised in the constructor, then used without null checks.
     */
    StartScreen logic;
    /**
     * Touches waiting for step(), oldest first; only entered() empties it.
     */
    List<TouchEvent> inputQueue;
    List<Object> eventQueue;
    
    public QueuedScreenAdapter() throws GameException {
        this.logic = null;
        this.inputQueue = null;
        this.eventQueue = null;
        // Synchronized lists make each single add or remove atomic; the size check and remove in
        // step() are still two separate calls.
        this.inputQueue = Collections.synchronizedList(new LinkedList<TouchEvent>());
        this.eventQueue = Collections.synchronizedList(new LinkedList<Object>());
        (this.logic = new StartScreen()).init();
    }
    
    /**
     * Passes the index through to the logic unchanged; no range check is made here.
     */
    public final void refreshChooseButton(final int i) {
        this.logic.refreshChooseButton(i);
    }
    
    @Override
    public final void entered() {
        if (this.inputQueue != null) {
            this.inputQueue.clear();
        }
    }
    
    @Override
    public final void onAppPause() {
    }
    
    @Override
    public final boolean isFinished() {
        // The screen is finished once the logic reports done.
        return this.logic.isDone();
    }
    
    @Override
    public final void onAppResume() {
    }
    
    @Override
    public final void leave() {
        // The queue is not cleared here, so touches still queued when leaving are discarded by
        // entered() on the next visit.
        this.logic.dispose();
    }
    
    @Override
    public final void step() {
        // Example: down then up queued means onTouch receives down, then up, then null on each
        // later step.
        final TouchEvent event = (this.inputQueue.size() > 0) ? this.inputQueue.remove(0) : null;
        this.logic.onTouch(event);
    }
    
    @Override
    public final boolean touchDown(final int x, final int y) {
        final TouchEvent touchEvent = new TouchEvent();
        touchEvent.down = true;
        touchEvent.up = false;
        touchEvent.dragged = false;
        touchEvent.x = x;
        touchEvent.y = y;
        // A showing popup receives the touch through PopupManager, and this screen does not see
        // it.
        if (PopupManager.getInstance().hasPopups()) {
            PopupManager.getInstance().addEvent(touchEvent);
        }
        else {
            this.inputQueue.add(touchEvent);
        }
        return true;
    }
    
    @Override
    public final boolean touchDragged(final int x, final int y) {
        final TouchEvent touchEvent = new TouchEvent();
        touchEvent.down = false;
        touchEvent.up = false;
        touchEvent.dragged = true;
        touchEvent.x = x;
        touchEvent.y = y;
        // drag events are only taken while nothing else is pending
        if (this.inputQueue.size() <= 0) {
            // Example: a touch-down waiting in the queue causes every drag to be dropped until
            // step() takes it, popup or not.
            if (PopupManager.getInstance().hasPopups()) {
                PopupManager.getInstance().addEvent(touchEvent);
            }
            else {
                this.inputQueue.add(touchEvent);
            }
        }
        return true;
    }
    
    @Override
    public final boolean touchUp(final int x, final int y) {
        final TouchEvent touchEvent = new TouchEvent();
        touchEvent.up = true;
        touchEvent.down = false;
        touchEvent.dragged = false;
        touchEvent.x = x;
        touchEvent.y = y;
        if (PopupManager.getInstance().hasPopups()) {
            PopupManager.getInstance().addEvent(touchEvent);
        }
        else {
            this.inputQueue.add(touchEvent);
        }
        // Returns true on each path, so the touch is consumed whether it was queued here or given
        // to a popup.
        return true;
    }
}
