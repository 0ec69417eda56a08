package com.bratevia.golorunner.item;

import com.esotericsoftware.spine.q;
import com.esotericsoftware.spine.w;
import com.bratevia.game.sprite.Sprite;

/**
 * End listener for skill effects; marks the sprite finished so it gets removed.
 */
final class SkillEffectEndListener implements q {
    final EffectManager manager;
    private final Sprite effect;

    SkillEffectEndListener(EffectManager effectManager, Sprite firework) {
        this.manager = effectManager;
        this.effect = firework;
    }

    @Override
    public final void a(w event) {
    }

    @Override
    public final void a() {
        // Setting visible here is the only signal that leads moveEffect to drop this sprite.
        this.effect.visible = true;
    }
}
