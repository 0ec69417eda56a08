/*
 * Runs the RoleChooser logic as a GameScreen. show() is called on the logic while the adapter is
 * constructed. Touch callbacks build TouchEvent objects and hand them to PopupManager when a popup
 * is showing, and otherwise append them to inputQueue. step() gives the oldest event, or null when
 * the queue is empty, to handleTouch. refreshPrices forwards directly to the logic, and leave()
 * only unloads the logic's resources.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.chooserole.RoleChooser;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Wraps RoleChooser as a GameScreen: touch callbacks queue events and step() hands at most one of
 * them to the logic per call.
 */
public final class TrackScreenAdapter implements GameScreen
{
    /**
     * Created and shown in the constructor; every later method relies on it being set.
     */
    RoleChooser logic;
    /**
     * Queue of touches for step(), oldest first; entered() is the only method that clears it.
     */
    List<TouchEvent> inputQueue;
    List<Object> eventQueue;
    
    public TrackScreenAdapter() throws GameException {
        this.logic = null;
        this.inputQueue = null;
        this.eventQueue = null;
        // Synchronized lists make each single add or remove atomic; the size check and remove in
        // step() are still two separate calls.
        this.inputQueue = Collections.synchronizedList(new LinkedList<TouchEvent>());
        this.eventQueue = Collections.synchronizedList(new LinkedList<Object>());
        (this.logic = new RoleChooser()).show();
    }
    
    public final void refreshPrices(final int n) {
        // Forwards the value unchanged; any bounds checking is left to the logic.
        this.logic.refreshPrices(n);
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
        // Finished once the logic reports that an exit was requested.
        return this.logic.isExitRequested();
    }
    
    @Override
    public final void onAppResume() {
    }
    
    @Override
    public final void leave() {
        // Only resources are unloaded here; queued touches stay until entered() clears them on the
        // next visit.
        this.logic.unloadResources();
    }
    
    @Override
    public final void step() {
        // Example: with three touches queued, three steps deliver them in order and the fourth
        // passes null.
        final TouchEvent event = (this.inputQueue.size() > 0) ? this.inputQueue.remove(0) : null;
        this.logic.handleTouch(event);
    }
    
    @Override
    public final boolean touchDown(final int x, final int y) {
        final TouchEvent touchEvent = new TouchEvent();
        touchEvent.down = true;
        touchEvent.up = false;
        touchEvent.dragged = false;
        touchEvent.x = x;
        touchEvent.y = y;
        // While a popup is open the touch is given to PopupManager instead, so the chooser never
        // sees it.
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
            // Example: if an unprocessed touch-down is queued, the drag is dropped outright, even
            // when a popup would otherwise have taken it.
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
        // Returns true on every path, so each touch is reported as consumed.
        return true;
    }
}
