/*
 * Plays keyed, frame-based clips loaded through ScriptsEngine and pushes the current frame onto
 * sprites. playAnimation stores a fresh AnimationState under a key. update advances every state by
 * one fixed tick and rewinds or drops finished clips. applyAnimations copies each state's current
 * frame onto the sprite whose spriteKey equals that key. All three share the states map, so a
 * sprite changes only after playAnimation has stored a state under its key.
 */
package com.bratevia.game.animation;

import com.bratevia.game.exception.GameException;
import com.bratevia.game.script.config.ScriptsEngine;
import com.bratevia.game.script.config.model.AnimationData;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.sprite.api.SpriteUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AnimationManager implements SpriteUpdater {

    private HashMap<String, AnimationState> states = null;

    private AnimationListener listener = null;

    private String currentState = null;

    /**
     * While true, update returns at once, so frames stop advancing while applyAnimations keeps
     * showing the frame reached.
     */
    private boolean paused = false;

    public AnimationManager() {
        /* init */
        states = new HashMap<>();
        paused = false;
    }

    /**
     * update animations by a fixed time step
     */
    public final void update() {
        if (!paused) {

            /* for each state */
            for (Iterator<Map.Entry<String, AnimationState>> it = states.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, AnimationState> entry = it.next();
                AnimationState as = entry.getValue();
                // Each call counts as exactly 0.02 s whatever real time passed, so clip speed
                // depends on how often update is called.
                as.elapsed += 1.0f / 50.0f;

                /**
                 * update current frame index
                 */

                if (as.clip != null) {
                    // The frame's duration, multiplied by speed, is compared with 1000 × elapsed,
                    // so a larger speed holds each frame longer: duration 100 with speed 1 changes
                    // frame after about five calls, and with speed 2 after about ten.
                    if (1000 * as.elapsed >= as.clip.frames.get(as.frameIndex).duration * as.speed) {
                        if (as.frameIndex < as.clip.frames.size() - 1) {
                            as.frameIndex++;
                        } else {

                            if (listener != null) {
                                AnimationListener l = listener;
                                String key = as.key;
                                String name = as.animationName;
                            }

                            // A frameCount of 0 means loop forever by rewinding; otherwise the
                            // clip rewinds too and the state is removed after frameCount full
                            // plays.
                            if (as.clip.frameCount == 0) {
                                as.frameIndex = 0;
                            } else {
                                /* loop */
                                as.playCount++;
                                as.frameIndex = 0;
                                if (as.playCount >= as.clip.frameCount && as.clip.frameCount != 0) {
                                    // Removing through the iterator lets the entry go while the
                                    // loop is running; states.remove here would throw
                                    // ConcurrentModificationException. Example: frameCount 2
                                    // rewinds after the first play (playCount 1) and is removed at
                                    // the end of the second.
                                    it.remove();
                                }
                            }

                        }
                        // The counter restarts on every frame change, so any time past the
                        // threshold is dropped rather than carried into the next frame.
                        as.elapsed = 0;
                    }
                }
            }
        }
    }


    @Override
    public final void applyAnimations(ArrayList<Sprite> sprites) {
        for (Sprite s : sprites) {
            if (states.get(s.spriteKey) != null) {
                // Sprites with no state under their spriteKey are skipped; for the rest, the
                // frame's resourceId replaces text on every call.
                AnimationState as = states.get(s.spriteKey);

                /**
                 * text
                 */
                s.text = as.clip.frames.get(as.frameIndex).resourceId;

                /**
                 * uv animated
                 */
                if (s.uvAnimated) {
                    if (s.uvMode) {
                        s.frameUvX = as.clip.frames.get(as.frameIndex).width;
                        s.frameUvY = as.clip.frames.get(as.frameIndex).height;
                    } else {
                        // With uvMode off, the frame's width and height drive shadowY and tilt
                        // instead of texture coordinates.
                        s.shadowY = as.clip.frames.get(as.frameIndex).width;
                        s.tilt = as.clip.frames.get(as.frameIndex).height;
                    }
                }

                /**
                 * alpha animated
                 */
                if (s.alphaAnimated) {
                    // Frame alpha on a 0–255 scale becomes 0–1, e.g. 255 gives 1.0 and 51 gives
                    // 0.2.
                    s.alphaLevel = as.clip.frames.get(as.frameIndex).alpha / 255.0f;
                }

            }
        }
    }

    public final boolean removeState(String key) {
        if (states.remove(key) != null)
            return true;
        else
            return false;
    }

    /**
     * animation name to play
     */
    public final boolean playAnimation(String dkey, String name) throws GameException {
        boolean ret = false;

        // An unknown name returns false and leaves any state already stored under dkey as it was.
        if (ScriptsEngine.getInstance().getAnimationMap().get(name) != null) {
            AnimationState state = new AnimationState();
            state.animationName = name;
            state.key = dkey;
            state.frameIndex = 0;
            state.elapsed = 0.0f;
            state.playCount = 0;
            state.clip = (AnimationData) ScriptsEngine.getInstance().getAnimationMap().get(name);
            // Replaces any earlier state for dkey, so playing again restarts at frame 0 with
            // playCount 0 and speed back at 1.
            states.put(dkey, state);
            ret = true;
        }

        return ret;
    }


    public final AnimationState getState(String key) {
        // Null when no state is stored, including after update removed a finished clip.
        return states.get(key) != null ? states.get(key) : null;
    }
}
