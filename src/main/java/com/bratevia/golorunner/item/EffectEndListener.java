/*
 * Marks one effect sprite as finished. When its Spine animation completes, complete() sets the
 * sprite's visible flag to true, and EffectManager.moveEffect treats that flag as the cue to
 * remove it. Custom events are ignored. EffectManager.addEffect attaches this listener.
 */
package com.bratevia.golorunner.item;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.bratevia.game.sprite.Sprite;

final class EffectEndListener extends AnimationState.AnimationStateAdapter {
    final EffectManager manager;
    private final Sprite effect;

    EffectEndListener(EffectManager effectManager, Sprite firework) {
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
