/*
 * Declares the state every enemy shares as public fields, which subclasses, animation listeners
 * and game code read and write directly. It also declares the calls the game makes on an enemy:
 * hits, per-frame update, touches, attacks, labels and death. It extends Sprite, so an enemy also
 * carries the sprite position fields such as posX and posY.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.bratevia.game.sprite.Sprite;

/**
 * Abstract base class for enemy game logic.
 */
public abstract class EnemyBase extends Sprite {
	public float scale2;
	public int attackCounter = 0;
	public float targetX;
	public float savedTargetX;
	public float moveSpeed2;
	public int knockbackDistance;
	public int knockbackBase;
	public int maxHealth;
	public int health;
	public int attackPower;
	public float attackInterval;
	public int animState2;
	public boolean isFlying;
	public boolean isArmored;
	public boolean canApplyStatus;
	public boolean isShielded;
	public boolean canJump;
	public boolean canDebuff;
	public boolean isMultiStrike;
	public int scoreValue;
	public String enemyName;
	public boolean wasHit;
	public boolean isStatusActive;
	public boolean isBoss;
	public boolean isHeavyAttack;
	public boolean isStunned;
	public boolean isPaused;

	/**
	 * BullEnemy returns 1 for a survived hit, 0 for an ignored one and -1 when dead.
	 */
	public abstract int takeHit(int dmg, boolean crit, int heroLevel, int mastery);
	public abstract void update();
	public abstract void onTouch(boolean airb, float touchX);
	public abstract boolean isDead();
	public abstract boolean isHitActive();
	public abstract void clearHitActive();
	public abstract int getHitCount();
	public abstract void attack();
	public abstract String getLabel();
	public abstract void onDeath();
}
