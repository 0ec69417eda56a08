/*
 * Relays Spine "hit" events from the bull's animation into its BullEnemy. A value of 1 opens the
 * hit window. A value of 0 closes it and restores the target and knockback values that a jump
 * attack changed.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

/** Tracks when the Bull/Taurus attack animation hit-frame starts and stops. */
final class BullAnimListener extends AnimationState.AnimationStateAdapter {
	final BullEnemy owner;
	BullAnimListener(BullEnemy e){
		owner = e;
	}

	@Override
	public final void complete(AnimationState.TrackEntry entry){
	}
	
	@Override
	public final void event(AnimationState.TrackEntry entry, Event event){
		if(event.getData().getName().equals("hit")){
			if(event.getInt() == 1){
				owner.hitActive = true;
			} else if(event.getInt() == 0){
				owner.hitActive = false;
				owner.targetX = owner.savedTargetX;
				owner.knockbackDistance = owner.knockbackBase;
			}
		}
	}
}
