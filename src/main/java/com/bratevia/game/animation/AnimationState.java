/*
 * Mutable per-key playback record: clip, frame index, time on frame, completed plays, duration
 * multiplier.
 */
package com.bratevia.game.animation;

import com.bratevia.game.script.config.model.AnimationData;

public final class AnimationState {

    public String key;

    public String animationName;

    public int playCount = 0;
    public int frameIndex = 0;
    public float elapsed = 0;
    public float speed = 1.0f;

    public AnimationData clip = null;

    AnimationState() {
    }
}
