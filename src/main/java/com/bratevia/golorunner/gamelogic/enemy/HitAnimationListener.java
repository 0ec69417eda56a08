package com.bratevia.golorunner.gamelogic.enemy;

import com.esotericsoftware.spine.q;
import com.esotericsoftware.spine.w;

/**
 * Forwards the spine "hit" event value to the enemy: 1 opens the hit window and 0 closes it.
 */
final class HitAnimationListener implements q {

	final SkeletonEnemy enemy;

	HitAnimationListener(SkeletonEnemy enemy) {
		this.enemy = enemy;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(w event) {
		if (event.b().a().equals("hit")) 
		{
			if (event.a() == 1) {
				enemy.hitPending = true;
			} else if (event.a() == 0) {
				enemy.hitPending = false;
			}
		}
	}
}
