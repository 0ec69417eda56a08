package com.bratevia.golorunner.item;

import com.esotericsoftware.spine.q;
import com.esotericsoftware.spine.w;
import com.bratevia.game.sprite.Sprite;

/**
 * End listener for hit effects; marks the sprite as finished so EffectManager drops it.
 */
final class HitEffectEndListener implements q {
    final EffectManager manager;
    private final Sprite effect;

    HitEffectEndListener(EffectManager effectManager, Sprite firework) {
        this.manager = effectManager;
        this.effect = firework;
    }

    @Override
    public final void a(w event) {
    }

    @Override
    public final void a() {
        // visible is used here as a "finished" flag, which moveEffect reads to remove the sprite.
        this.effect.visible = true;
    }
}
