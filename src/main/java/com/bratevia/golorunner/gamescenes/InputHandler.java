/*
 * Receives libGDX input events for the shared GamingControl. The BACK key either sets the
 * control's pendingStart flag or clears it and may post a "mainexit" message. Touch callbacks are
 * forwarded to the control's touch handlers. What happens depends on the control's currentScene
 * and its static gamingActive flag.
 */
package com.bratevia.golorunner.gamescenes;

import com.badlogic.gdx.InputProcessor;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.gamescenes.input.GameplayScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.InputScene;

final class InputHandler implements InputProcessor
{
    /**
     * The controller whose scene, flags and static message list every callback here reads or
     * writes.
     */
    final GamingControl control;

    
    InputHandler(final GamingControl control)
    {
        this.control = control;
    }
    
    public final boolean keyDown(final int keycode) {
        // 4 is the Android BACK key
        if (keycode == 4) {
            // Only a gameplay scene that reports it can accept input turns BACK into a pending
            // start; every other case resets the flag.
            if (this.control.currentScene != null && this.control.currentScene instanceof GameplayScreenAdapter && ((GameplayScreenAdapter)this.control.currentScene).canAcceptInput()) {
                this.control.pendingStart = true;
            }
            else {
                this.control.pendingStart = false;
                System.gc();
                // The exit message is posted only from an InputScene with no popup open, so a BACK
                // press while a dialog is showing does not also queue an exit.
                if (this.control.currentScene != null && this.control.currentScene instanceof InputScene && !PopupManager.getInstance().hasPopups()) {
                    GamingControl.pendingMessages.add("mainexit");
                }
            }
        }
        // Returns true for every keycode, BACK or not, so each key-down counts as handled.
        return true;
    }
    
    public final boolean keyTyped(final char character) {
        return false;
    }
    
    public final boolean keyUp(final int keycode) {
        return false;
    }
    
    public final boolean mouseMoved(final int screenX, final int screenY) {
        return false;
    }
    
    public final boolean scrolled(final float amountX, final float amountY) {
        return false;
    }
    
    public final boolean touchDown(final int x, final int y, final int pointer, final int button) {
        // A second finger (pointer 1) is ignored while gaming is inactive; pointer 0 always
        // reaches the control and the touch is consumed.
        if (pointer == 1 && !GamingControl.gamingActive) {
            return false;
        }
        this.control.onTouchDown(x, y);
        return true;
    }
    
    public final boolean touchDragged(final int x, final int y, final int pointer) {
        // Every pointer except 1 is forwarded, and false is returned in both cases, so the drag is
        // never reported as consumed.
        if (pointer != 1) {
            this.control.onTouchUp(x, y);
        }
        return false;
    }
    
    public final boolean touchUp(final int x, final int y, final int pointer, final int button) {
        if (pointer == 1 && !GamingControl.gamingActive) {
            return false;
        }
        this.control.onTouchDragged(x, y);
        return true;
    }
}
