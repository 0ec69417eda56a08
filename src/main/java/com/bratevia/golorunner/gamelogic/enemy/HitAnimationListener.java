/*
 * Turns Spine "hit" events from a SkeletonEnemy's animation into its hitPending flag: an integer
 * of 1 raises the flag and 0 clears it.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

final class HitAnimationListener extends AnimationState.AnimationStateAdapter {

	final SkeletonEnemy enemy;

	HitAnimationListener(SkeletonEnemy enemy) {
		this.enemy = enemy;
	}

	@Override
	public final void complete(AnimationState.TrackEntry entry) {
	}

	@Override
	public final void event(AnimationState.TrackEntry entry, Event event) {
		if (event.getData().getName().equals("hit")) 
		{
			// Any other integer, and any event with another name, leaves hitPending unchanged.
			if (event.getInt() == 1) {
				enemy.hitPending = true;
			} else if (event.getInt() == 0) {
				enemy.hitPending = false;
			}
		}
	}
}
