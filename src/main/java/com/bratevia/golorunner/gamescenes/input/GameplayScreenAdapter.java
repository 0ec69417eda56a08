/*
 * Adapts the battle GameplayScreen to the GameScreen interface. The touch callbacks build
 * TouchEvent objects. Each event goes to PopupManager while a popup is showing, and otherwise is
 * appended to inputQueue. step() removes at most the oldest queued event and passes it, or null,
 * to logic.update, so the battle advances once per step whether or not there was input. The
 * remaining public methods (upgrade, pause, bonus restore, UI refresh) forward directly to the
 * logic.
 */
package com.bratevia.golorunner.gamescenes.input;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class GameplayScreenAdapter implements GameScreen
{
    /**
     * Created and shown in the constructor, so the other methods use it without a null check.
     */
    GameplayScreen logic;
    /**
     * FIFO of touches waiting for step(). The touch callbacks fill it, it is drained one event per
     * step, and it is emptied by entered() and leave().
     */
    List<TouchEvent> inputQueue;
    List<Object> eventQueue;
    
    /**
     * The battle logic is created and its onShow() runs before the constructor returns, so the
     * screen is live as soon as the adapter exists.
     */
    public GameplayScreenAdapter() throws GameException {
        this.logic = null;
        this.inputQueue = null;
        this.eventQueue = null;
        // Synchronized lists make each single add or remove atomic; the size check and remove in
        // step() are still two separate calls.
        this.inputQueue = Collections.synchronizedList(new LinkedList<TouchEvent>());
        this.eventQueue = Collections.synchronizedList(new LinkedList<Object>());
        (this.logic = new GameplayScreen()).onShow();
    }
    
    public final void applyWeaponUpgrade(final int i) {
        this.logic.applyWeaponUpgrade(i);
    }
    
    public final boolean canAcceptInput() {
        return this.logic.canAcceptInput();
    }
    
    @Override
    public final void entered() {
        if (this.inputQueue != null) {
            this.inputQueue.clear();
        }
    }
    
    public final void requestPause() {
        this.logic.requestPause();
    }
    
    @Override
    public final void onAppPause() {
        // App pause only calls the static GameplayScreen.noOp(); pausing the battle itself goes
        // through requestPause().
        GameplayScreen.noOp();
    }
    
    @Override
    public final boolean isFinished() {
        return this.logic.isExiting();
    }
    
    public final boolean isUiBlocking() {
        return this.logic.isUiBlocking();
    }
    
    @Override
    public final void onAppResume() {
        this.logic.onResume();
    }
    
    public final void restoreInvincibility() {
        this.logic.restoreInvincibility();
    }
    
    public final void restoreBloodBonus() {
        this.logic.restoreBloodBonus();
    }
    
    @Override
    public final void leave() {
        // onHide runs first, then leftover touches are dropped so they are not replayed when the
        // screen is entered again.
        this.logic.onHide();
        this.inputQueue.clear();
    }
    
    public final void restoreBonuses() {
        this.logic.restoreBonuses();
    }
    
    @Override
    public final void step() {
        // Example: with a down and an up queued, two steps deliver the down and then the up, and a
        // third step passes null.
        final TouchEvent event = (this.inputQueue.size() > 0) ? this.inputQueue.remove(0) : null;
        this.logic.update(event);
    }
    
    public final void updateUi() {
        this.logic.updateUi();
    }
    
    @Override
    public final boolean touchDown(final int x, final int y) {
        final TouchEvent touchEvent = new TouchEvent();
        touchEvent.down = true;
        touchEvent.up = false;
        touchEvent.dragged = false;
        touchEvent.x = x;
        touchEvent.y = y;
        // While any popup is open the touch goes to the popup's queue instead, so the battle never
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
            // Example: while an unprocessed touch-down is still queued, every drag is dropped
            // until step() removes it, even drags that would have gone to a popup.
            if (PopupManager.getInstance().hasPopups()) {
                PopupManager.getInstance().addEvent(touchEvent);
            }
            else {
                this.inputQueue.add(touchEvent);
            }
        }
        // Returns true even when the drag was dropped, so each touch callback reports the event as
        // consumed.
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
        return true;
    }
}
