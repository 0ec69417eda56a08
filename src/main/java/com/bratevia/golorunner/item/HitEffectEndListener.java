/*
 * Flags a hit-effect sprite as done: when its Spine animation completes, complete() sets the
 * sprite's visible flag to true, the signal EffectManager.moveEffect uses to drop it. Custom
 * events are ignored. EffectManager.addScaledEffect attaches this listener.
 */
package com.bratevia.golorunner.item;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.bratevia.game.sprite.Sprite;

final class HitEffectEndListener extends AnimationState.AnimationStateAdapter {
    final EffectManager manager;
    private final Sprite effect;

    HitEffectEndListener(EffectManager effectManager, Sprite firework) {
        this.manager = effectManager;
        this.effect = firework;
    }

    @Override
    public final void event(AnimationState.TrackEntry entry, Event event) {
    }

    @Override
    public final void complete(AnimationState.TrackEntry entry) {
        this.effect.visible = true;
    }
}
