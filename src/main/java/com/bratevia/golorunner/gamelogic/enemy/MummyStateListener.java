/*
 * Passes Spine animation callbacks back to a MummyEnemy: finishing "die" disables it, and "hit"
 * events with the value 1 or 0 open or close its hit window.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

final class MummyStateListener extends AnimationState.AnimationStateAdapter {
    final MummyEnemy owner;

    MummyStateListener(MummyEnemy enemy) {
        this.owner = enemy;
    }

    @Override
    public final void complete(AnimationState.TrackEntry entry) {
        // complete fires for any finished entry, so the current track 0 animation is checked by
        // name instead of the entry passed in.
        if (this.owner.animState.getCurrent(0) != null && this.owner.animState.getCurrent(0).getAnimation() != null
                && this.owner.animState.getCurrent(0).getAnimation().getName().equals("die")) {
            this.owner.enabled = false;
        }
    }

    @Override
    public final void event(AnimationState.TrackEntry entry, Event event) {
        if (event.getData().getName().equals("hit")) {
            // Only the values 1 and 0 change hitFlag; any other integer leaves it as it was.
            if (event.getInt() == 1) {
                this.owner.hitFlag = true;
            } else if (event.getInt() == 0) {
                this.owner.hitFlag = false;
            }
        }
    }
}
