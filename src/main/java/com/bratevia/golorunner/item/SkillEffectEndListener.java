/*
 * Marks a skill-effect sprite as finished once its Spine animation completes, by setting its
 * visible flag to true, which EffectManager.moveEffect takes as the removal cue. Custom events do
 * nothing. EffectManager.addEffectAnimation attaches this listener.
 */
package com.bratevia.golorunner.item;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.bratevia.game.sprite.Sprite;

final class SkillEffectEndListener extends AnimationState.AnimationStateAdapter {
    final EffectManager manager;
    private final Sprite effect;

    SkillEffectEndListener(EffectManager effectManager, Sprite firework) {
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
