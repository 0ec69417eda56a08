package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.q;
import com.esotericsoftware.spine.w;

final class MummyStateListener implements q {
    final MummyEnemy owner;

    MummyStateListener(MummyEnemy enemy) {
        this.owner = enemy;
    }

    @Override
    public final void a() {
        // Disabling happens only when the current animation named by the state is "die", so other
        // completions leave the enemy active.
        if (this.owner.animState.b() != null && this.owner.animState.b().a() != null
                && this.owner.animState.b().a().b().equals("die")) {
            this.owner.enabled = false;
        }
    }

    @Override
    public final void a(w event) {
        // Events named "hit" open the hit window on value 1 and close it on value 0. Other values
        // leave the flag unchanged.
        if (event.b().a().equals("hit")) {
            if (event.a() == 1) {
                this.owner.hitFlag = true;
            } else if (event.a() == 0) {
                this.owner.hitFlag = false;
            }
        }
    }
}
