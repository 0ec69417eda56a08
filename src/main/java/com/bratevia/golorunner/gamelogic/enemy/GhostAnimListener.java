/*
 * Forwards Spine animation callbacks to its GhostMonster: a completed "atk2" clears the owner's
 * atk2Active flag, and "hit" events with value 1 or 0 set or clear hitPending, with value 0 also
 * dropping isArmored.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

final class GhostAnimListener extends AnimationState.AnimationStateAdapter {
   final GhostMonster owner;

   GhostAnimListener(GhostMonster owner) {
      this.owner = owner;
   }

   @Override
   public final void complete(AnimationState.TrackEntry entry) {
      // Checks what track 0 holds now rather than the completed entry, so atk2Active drops only
      // while "atk2" is still current.
      if(this.owner.animState.getCurrent(0) != null && this.owner.animState.getCurrent(0).getAnimation() != null && this.owner.animState.getCurrent(0).getAnimation().getName().equals("atk2")) {
         this.owner.atk2Active = false;
      }

   }

   @Override
   public final void event(AnimationState.TrackEntry entry, Event event) {
      if(event.getData().getName().equals("hit")) {
         if(event.getInt() == 1) {
            this.owner.hitPending = true;
         } else if(event.getInt() == 0) {
            this.owner.isArmored = false;
            this.owner.hitPending = false;
         }
      }

   }
}
