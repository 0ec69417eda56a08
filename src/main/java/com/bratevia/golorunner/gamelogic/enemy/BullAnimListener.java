package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.q;
import com.esotericsoftware.spine.w;

/** Tracks when the Bull/Taurus attack animation hit-frame starts and stops. */
final class BullAnimListener implements q {
	final BullEnemy owner;
	BullAnimListener(BullEnemy e){
		owner = e;
	}

	@Override
	public final void a(){
	}
	
	@Override
	public final void a(w event){
		// Only the "hit" event matters. An int of 1 opens the damage window, and 0 closes it and
		// restores targetX and knockbackDistance from the saved base values.
		if(event.b().a().equals("hit")){
			if(event.a() == 1){
				owner.hitActive = true;
			} else if(event.a() == 0){
				owner.hitActive = false;
				owner.targetX = owner.savedTargetX;
				owner.knockbackDistance = owner.knockbackBase;
			}
		}
	}
}
