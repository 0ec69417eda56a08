/*
 * Ends the skill when the skill actor's track 0 completes "skill" under role 0: it hides the
 * actor, calls finishSkill and clears hurtFlag, while animation events are ignored.
 */
package com.bratevia.golorunner.gamelogic.animation;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

final class SkillEndListener extends AnimationState.AnimationStateAdapter {
    final Hero owner;

    SkillEndListener(Hero hero) {
        this.owner = hero;
    }

    @Override
    public final void event(AnimationState.TrackEntry entry, Event event) {
    }

    @Override
    public final void complete(AnimationState.TrackEntry entry) {
        if (Hero.roleType == 0 && this.owner.skillActor.animState.getCurrent(0).getAnimation().getName().equals("skill")) {
            this.owner.skillActor.enabled = false;
            this.owner.finishSkill();
            this.owner.hurtFlag = false;
        }
    }
}
