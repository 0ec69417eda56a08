package com.bratevia.golorunner.gamelogic.animation;

import com.esotericsoftware.spine.q;
import com.esotericsoftware.spine.w;

/**
 * Listener for the skill effect actor; it only reacts when an animation entry completes.
 */
final class SkillEndListener implements q {
    final Hero owner;

    SkillEndListener(Hero hero) {
        this.owner = hero;
    }

    @Override
    public final void a(w event) {
    }

    @Override
    public final void a() {
        // Only role 0 ends its skill here, because only role 0 plays a non-looping skill
        // animation.
        if (Hero.roleType == 0 && this.owner.skillActor.animState.b().a().b().equals("skill")) {
            this.owner.skillActor.enabled = false;
            this.owner.finishSkill();
            // Clears any queued hit so that it does not carry over after the skill ends.
            this.owner.hurtQueued = false;
        }
    }
}
