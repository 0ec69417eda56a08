package com.bratevia.golorunner.item;

import com.esotericsoftware.spine.q;
import com.esotericsoftware.spine.w;
import com.bratevia.game.sprite.Sprite;

/**
 * End listener for plain effects; only marks the sprite finished for later removal.
 */
final class EffectEndListener implements q {
    final EffectManager manager;
    private final Sprite effect;

    EffectEndListener(EffectManager effectManager, Sprite firework) {
        this.manager = effectManager;
        this.effect = firework;
    }

    @Override
    public final void a(w event) {
    }

    @Override
    public final void a() {
        // EffectManager treats visible as "done" and removes such sprites in moveEffect.
        this.effect.visible = true;
    }
}
