package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.q;
import com.esotericsoftware.spine.w;

final class GhostAnimListener implements q {
   final GhostMonster owner;

   GhostAnimListener(GhostMonster owner) {
      this.owner = owner;
   }

   @Override
   public final void a() {
      // atk2Active is cleared only when the current animation is "atk2", which lets hits land
      // again after a flying ghost's attack.
      if(this.owner.animState.b() != null && this.owner.animState.b().a() != null && this.owner.animState.b().a().b().equals("atk2")) {
         this.owner.atk2Active = false;
      }

   }

   @Override
   public final void a(w event) {
      if(event.b().a().equals("hit")) {
         // An integer value of 1 on a "hit" event opens the hit window. A value of 0 closes it and
         // also drops the armor.
         if(event.a() == 1) {
            this.owner.hitPending = true;
         } else if(event.a() == 0) {
            this.owner.isArmored = false;
            this.owner.hitPending = false;
         }
      }

   }
}
