/*
 * Drives one skeleton enemy built from the "kulou" Spine data. The constructor loads the skeleton
 * and registers a HitAnimationListener, which sets hitPending from animation events; isHitActive
 * and clearHitActive then read and reset that flag. attack starts a normal or heavy swing and
 * queues a looping follow-up animation picked by animState2. takeHit applies damage, pushback,
 * sounds, camera shake and two timed status effects that share one statusEffect sprite and one
 * AnimationManager. update runs down the cooldowns, effect timers and pushback by fixed steps per
 * call rather than by elapsed time, and moves the enemy left within floors taken from timer.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.animation.SkeletonAnimationState;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.bratevia.game.animation.AnimationManager;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;

public final class SkeletonEnemy extends EnemyBase {
	/**
	 * Counts down the swings until the next heavy attack: it starts at 0, so the first
	 * multi-strike attack is heavy and resets it to 3, and the pattern runs heavy, normal, normal,
	 * heavy.
	 */
	private int attackCounter2;
	private boolean critical;
	private Sprite statusEffect;
	/**
	 * Pushback amount picked by takeHit; it seeds scaleFrom, which tickStun then spends.
	 */
	private int stunDuration;
	/**
	 * The skeleton is scaled by this value times the constructor's stringResource.
	 */
	private float scale5;
	/**
	 * Running sum of knockback from non-fatal hits; once it reaches 70, later hits get no
	 * pushback, and only the constructor sets it to 0.
	 */
	private float accumulatedDamage;
	/**
	 * Written by HitAnimationListener, read by isHitActive and cleared by clearHitActive.
	 */
	boolean hitPending;
	private SpriteList effects; //enemies' effects
	private boolean walking;
	private int hitCount;
	//wd效果持续4s，ft效果持续5s
	private float wdEffectTimer; //wd效果剩余时间
	private float ftEffectTimer; //ft效果剩余时间
	private AnimationManager effectAnim;
	/**
	 * Both cooldowns are set to 10 when their effect triggers and fall by 0.02 per update call, so
	 * an effect can retrigger after about 500 calls.
	 */
	private float ftCooldown;
	private float wdCooldown;
	private boolean dead;
	private boolean hurt; //骨头兵受伤
	/**
	 * Like hurt, stays true while tickStun spends scaleFrom, but only after a fatal hit.
	 */
	private boolean dying; 
	/**
	 * Blocks attack while positive; update lowers it by 0.017 per call and clamps it at 0.
	 */
	private float attackCooldown;

	@Override
	public final void attack() {
		if (dead)
			return;
		if (attackCooldown > 0) 
			return;
		// Resets bones and slots to the setup pose so the new swing starts from a neutral pose.
		skeletonData.setBonesToSetupPose();
		skeletonData.setSlotsToSetupPose();
		if (isMultiStrike)
		{
			//计数减到0时重击并重置为3，否则普通攻击
			attackCounter2--;
			if (attackCounter2 <= 0) {
				attackCounter2 = 3;
				animState.setAnimation(0, "weapon_attack2", false);
				isHeavyAttack = true;
			} else {
				animState.setAnimation(0, "weapon_attack", false);
				isHeavyAttack = false;
			}
		} else {
			animState.setAnimation(0, "weapon_attack", false);
			isHeavyAttack = false;
		}
		// Skins skin3 and skin4 use the alternate attack sound; a sound failure is only printed,
		// so the attack goes on.
		try {
			if ((skeletonData.getSkin().getName().equals("skin3")) || 
				(skeletonData.getSkin().getName().equals("skin4")))
				SoundEngine.getInstance().playSound("sound_skullatk2");
			else
				SoundEngine.getInstance().playSound("sound_skullatk");
		} catch (GameException localGameException) {
			localGameException.printStackTrace();
		}
		// Queued with no delay after the one-shot swing, so the enemy returns to the loop matching
		// animState2; any other value queues nothing.
		if (animState2 == 1) //初始状态
			animState.addAnimation(0, "breath", true, 0f);
		else if (animState2 == 2) //寻路状态
			animState.addAnimation(0, "walk", true, 0f);
		else if (animState2 == 3) //攻击状态
			animState.addAnimation(0, "weapon_attack", true, 0f);
		// An interval of exactly 0.5 gives a shorter cooldown of 0.35; any other interval is used
		// as is.
		if (attackInterval == 0.5F)
			attackCooldown = 0.35F;
		else
			attackCooldown = attackInterval;
	}

	/**
	 * Returns 0 when the hit is ignored, -1 when the enemy is or becomes dead, and 1 when a
	 * non-fatal hit lands. The checks run in order: skill hits during weapon_attack2 are ignored,
	 * then a dead enemy returns -1, then every hit is ignored while the wd timer runs.
	 */
	@Override
	public final int takeHit(int enemyDmg, final boolean isCritical,
			final int currentHitType, final int skillPercent) {
		// wasHit is cleared first, so every early return leaves it false; it turns true only once
		// the hit is applied.
		autoRotate = true;
		wasHit = false;
		if ((animState.getCurrent(0) != null)
				&& (animState.getCurrent(0).getAnimation() != null)
				&& (animState.getCurrent(0).getAnimation().getName().equals("weapon_attack2"))
				&& (skillPercent > 0)) {
			return 0;
		}
		if (dead) {
			return -1;
		}
		if (wdEffectTimer > 0.0F) {
			return 0;
		}
		//攻击动作中累计受击达到5次时，本次受击无效并重新计数
		attackCounter++;
		if ((animState.getCurrent(0) != null)
				&& (animState.getCurrent(0).getAnimation() != null)
				&& (animState.getCurrent(0).getAnimation().getName().equals("weapon_attack"))
				&& (attackCounter >= 5)) {
			// After the reset, four more counted hits pass before a hit during weapon_attack is
			// ignored again.
			attackCounter = 0;
			return 0;
		}
		// The ft effect needs canDebuff and an expired ftCooldown; its 5-unit timer lasts 250
		// update calls.
		if (canDebuff) {
			if (ftCooldown <= 0.0F) {
				ftCooldown = 10.0F;
				statusEffect = new Sprite();
				statusEffect.spriteKey = "enemy_status_id";
				statusEffect.text = "";
				statusEffect.shadowY = (224.0F * scale2);
				statusEffect.tilt = (212.0F * scale2);
				// The sprite sits 10 left of posX and half of glow above posY; update keeps it
				// there as the enemy moves.
				statusEffect.posX = (posX - 10.0F);
				statusEffect.posY = (posY + glow / 2.0F);
				effects.putItem(statusEffect);
				ftEffectTimer = 5.0F;
				try {
					// One AnimationManager is created lazily and serves both effects; it is added
					// as a draw filter each time an effect starts.
					if (effectAnim == null) {
						effectAnim = new AnimationManager();
					}
					DrawEngine.getInstance()
							.addFilter(effectAnim);
					effectAnim.playAnimation(statusEffect.spriteKey,
							"anim_ft");
					SoundEngine.getInstance().playSound("sound_wd");
				} catch (GameException localGameException3) {
					localGameException3.printStackTrace();
				}
			}
		}
		wasHit = true;
		hitCount++;
		critical = isCritical;
		// Health at or below 0 marks the enemy dead, and only the constructor's state would clear
		// that flag.
		health -= enemyDmg; 
		if (health <= 0)
			dead = true;
		if (dead) {
			// A fatal hit gets a pushback of skillPercent + 7 and counts as critical, so
			// skillPercent 0 gives scaleFrom 7 * 1.5 = 10.5.
			stunDuration = (skillPercent + 2 + 5);
			critical = true;
		} else {
			// Knockback shrinks as attackPower grows: skillPercent 100 with attackPower 400 gives
			// round(100 * 200 / 220) + 5 = 96, which alone lifts accumulatedDamage past 70 and so
			// zeroes the pushback.
			int knockback = Math.round(skillPercent
					* (220.0F - attackPower * 0.05F) / 220.0F) + 5;
			accumulatedDamage += knockback;
			if (accumulatedDamage >= 70.0F) 
				stunDuration = 0;
			else
				stunDuration = knockback;
		}
		// Bosses from stage 117 on always get a pushback of 2, overriding both the fatal and the
		// knockback values.
		if (isBoss)  
			if (GameplayScreen.stageNumber >= 117) { 
				stunDuration = 2; 
			}
		skeletonData.setBonesToSetupPose();
		skeletonData.setSlotsToSetupPose();
		if (dead) {
			// A dying enemy drops whichever status sprite is showing and removes the effect filter
			// before the broken animation plays.
			if ((effectAnim != null) && (statusEffect != null)) {
				effects.removeItem(statusEffect);
				effectAnim.removeState(statusEffect.spriteKey);
				try {
					DrawEngine.getInstance().removeFilter(effectAnim);
				} catch (GameException localGameException4) {
					localGameException4.printStackTrace();
				}
				statusEffect = null;
			}
			scaleFrom = (this.critical ? this.stunDuration * 1.5F
					: this.stunDuration);
			dying = true;
			autoRotate = false;
			animState.setAnimation(0, "broken", false);
			try {
				SoundEngine.getInstance().stopSound("sound_skullatk");
				SoundEngine.getInstance().stopSound("sound_skullatk2");
				// Hit type 100 adds an element sound chosen by Hero.roleType ahead of the death
				// sound.
				if (currentHitType == 100) { 
					if (Hero.roleType == 0)
						SoundEngine.getInstance().playSound("sound_fire");
					else if (Hero.roleType == 1)
						SoundEngine.getInstance().playSound("sound_fire2");
					else if (Hero.roleType == 2) {
						SoundEngine.getInstance().playSound("sound_electric");
					}
				}
				SoundEngine.getInstance().playSound("sound_skulldead");
			} catch (GameException localGameException5) {
				localGameException5.printStackTrace();
			}
			try {
				// Shake and vibration start only when the camera is not already shaking, so
				// overlapping hits do not restart them.
				if (!DrawEngine.getInstance().getCamera().isShaking()) {
					if (isCritical == true)
						DrawEngine.getInstance().getCamera().startShake(8.0F, 2); 
					else {
						DrawEngine.getInstance().getCamera().startShake(7.0F, 2); 
					}
					ItemFactory.vibrate(30L);
				}
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
			return -1; 
		} 
		scaleFrom = (this.critical ? this.stunDuration * 1.5F
					: this.stunDuration);
		hurt = true;
		// A hit during a swing sets the attack cooldown to 70% of attackInterval; the shield check
		// runs after it, so a shielded enemy hit by a skill ends with no cooldown.
		if ((animState.getCurrent(0) != null)
				&& (animState.getCurrent(0).getAnimation() != null)
				&& (animState.getCurrent(0).getAnimation().getName()
						.equals("weapon_attack"))) {
			attackCooldown = (attackInterval * 0.7F);
		}
		if ((this.isShielded) && (skillPercent > 0)) { 
			this.attackCooldown = 0.0F;
		}
		animState.setAnimation(0, "hurt", false);
		try {
			SoundEngine.getInstance().stopSound("sound_skullatk");
			SoundEngine.getInstance().stopSound("sound_skullatk2");
			// Critical type-100 hits play the role's element sound plus the skin's hit sound,
			// other critical hits play sound_ctchit, and non-critical hits play only the skin's
			// hit sound, with skin2 and skin4 using sound_hit2.
			if (isCritical == true) {
				if (currentHitType == 100) { 
					if (Hero.roleType == 0)
						SoundEngine.getInstance().playSound("sound_fire");
					else if (Hero.roleType == 1)
						SoundEngine.getInstance().playSound("sound_fire2");
					else if (Hero.roleType == 2) {
						SoundEngine.getInstance().playSound("sound_electric");
					}
					if ((skeletonData.getSkin().getName().equals("skin2")) || 
						(skeletonData.getSkin().getName().equals("skin4")))
						SoundEngine.getInstance().playSound("sound_hit2");
					else
						SoundEngine.getInstance().playSound("sound_hit");
				} else {
					SoundEngine.getInstance().playSound("sound_ctchit");
				}
			} else if ((skeletonData.getSkin().getName().equals("skin2")) || 
					(skeletonData.getSkin().getName().equals("skin4")))
				SoundEngine.getInstance().playSound("sound_hit2");
			else
				SoundEngine.getInstance().playSound("sound_hit");
		} catch (GameException localGameException6) {
			localGameException6.printStackTrace();
		}
		if (animState2 == 1) 
			animState.addAnimation(0, "breath", true, 0f);
		else if (animState2 == 2) 
			animState.addAnimation(0, "walk", true, 0f);
		else if (animState2 == 3) 
			animState.addAnimation(0, "weapon_attack", true, 0f);
		try {
			if (!DrawEngine.getInstance().getCamera().isShaking()) {
				if (isCritical == true) {
					// Hit types above 1 pass 2 instead of 1 as the second shake argument and
					// vibrate for 20 ms rather than 15 on non-critical hits.
					DrawEngine.getInstance().getCamera().startShake(8.0F, currentHitType > 1 ? 2 : 1); 
					ItemFactory.vibrate(30L);
				} else {
					DrawEngine.getInstance().getCamera().startShake(6.0F, currentHitType > 1 ? 2 : 1);

					if (currentHitType > 1)
						ItemFactory.vibrate(20L);
					else {
						ItemFactory.vibrate(15L);
					}
				}
			}
		} catch (Exception localException3) {
			localException3.printStackTrace();
		}
		// wd reuses the same statusEffect field as ft. If ft is still active, its sprite is
		// removed here before being replaced.
		if ((canApplyStatus) && (wdCooldown <= 0.0F)) {
			// The wd timer of 4 lasts 200 update calls, and takeHit ignores every hit during that
			// time.
			wdCooldown = 10.0F;
			if ((effectAnim != null) && (statusEffect != null)) {
				effects.removeItem(statusEffect);
				effectAnim.removeState(statusEffect.spriteKey);
				try {
					DrawEngine.getInstance().removeFilter(effectAnim);
				} catch (GameException localGameException8) {
					localGameException8.printStackTrace();
				}
			}
			statusEffect = new Sprite();
			statusEffect.spriteKey = "enemy_status_id";
			statusEffect.text = "";
			statusEffect.shadowY = (224.0F * scale2);
			statusEffect.tilt = (212.0F * scale2);
			statusEffect.posX = (posX - 10.0F);
			statusEffect.posY = (posY + glow / 2.0F);
			effects.putItem(statusEffect);
			wdEffectTimer = 4.0F;
			try {
				if (effectAnim == null)
					effectAnim = new AnimationManager();
				DrawEngine.getInstance().addFilter(effectAnim);
				effectAnim.playAnimation(statusEffect.spriteKey,
						"anim_wd");
				SoundEngine.getInstance().playSound("sound_wd");
			} catch (GameException localGameException7) {
				localGameException7.printStackTrace();
			}
		}
		return 1;
	}

	/**
	 * Spends one unit of scaleFrom per call and pushes the enemy right by a base step plus what
	 * remains, returning true once scaleFrom reaches 0. With scaleFrom 5 and fatal false, the
	 * steps are 7, 6, 5 and 4, and the fifth call returns true without moving.
	 */
	private boolean tickStun(boolean fatal) {
		if (!fatal) 
		{
			scaleFrom -= 1.0F;
			if (scaleFrom <= 0.0F)
				return true;
			posX += 3.0F + scaleFrom * 1.0F;
		} else {
			scaleFrom -= 1.0F;
			if (scaleFrom <= 0.0F)
				return true;
			posX += 5.0F + scaleFrom * 1.0F;
		}
		return false;
	}

	@Override
	public final void update() {
		// Each countdown drops by a fixed step and is clamped at 0, so any value not above 0
		// counts as expired.
		attackCooldown -= 0.017F;
		if (attackCooldown > 0)
		{}
		else
			attackCooldown = 0; 
		wdCooldown -= 0.02F;
		if (wdCooldown > 0.0F)
		{}
		else
			wdCooldown = 0.0F; 
		ftCooldown -= 0.02F;
		if (ftCooldown > 0.0F)
		{}
		else {
			ftCooldown = 0.0F; 
		}
		// While the wd timer runs, a state the AnimationManager has dropped is replayed; on expiry
		// the sprite and filter are removed.
		if (wdEffectTimer > 0.0F) {
			try {
				wdEffectTimer -= 0.02F;
				if (wdEffectTimer <= 0.0F) {
					wdEffectTimer = 0.0F;
					if ((effectAnim != null) && (statusEffect != null)) {
						effects.removeItem(statusEffect);
						effectAnim.removeState(statusEffect.spriteKey);
						DrawEngine.getInstance().removeFilter(effectAnim);
						statusEffect = null;
					}
				} else if ((effectAnim != null) && (statusEffect != null)
						&& (effectAnim.getState(statusEffect.spriteKey) == null)) {
					effectAnim.playAnimation(statusEffect.spriteKey,
							"anim_wd");
				}
				if (statusEffect != null) {
					statusEffect.posX = (posX - 10.0F);
					statusEffect.posY = (posY + glow / 2.0F);
				}
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
		}isStatusActive = false;
		// isStatusActive is cleared on every call just above, and only a running ft timer sets it
		// back to true.
		if (ftEffectTimer > 0.0F) {
			try {
				ftEffectTimer -= 0.02F;
				if (ftEffectTimer <= 0.0F) {
					ftEffectTimer = 0.0F;
					if ((effectAnim != null) && (statusEffect != null)) {
						effects.removeItem(statusEffect);
						effectAnim.removeState(statusEffect.spriteKey);
						DrawEngine.getInstance().removeFilter(effectAnim);
						statusEffect = null;
						isStatusActive = false;
					}
				} else {
					if ((effectAnim != null) && (statusEffect != null)
							&& (effectAnim.getState(statusEffect.spriteKey) == null)) {
						effectAnim.playAnimation(statusEffect.spriteKey,
								"anim_ft");
					}
					isStatusActive = true;
				}
				if (statusEffect != null) {
					statusEffect.posX = (posX - 10.0F);
					statusEffect.posY = (posY + glow / 2.0F);
				}
			} catch (Exception localException2) {
				localException2.printStackTrace();
			}
		}
		// Advances the shared effect animations once per call, once any effect has started.
		if (effectAnim != null)
			effectAnim.update();
		// hurt and dying both spend the same scaleFrom; fatal pushback moves 2 further per step.
		if (hurt) { 
			if (tickStun(false))
				hurt = false;
		}
		if (dying) { 
			if (tickStun(true)) {
				dying = false;
			}
		}
		// Both branches move left by moveSpeed; flipX only changes the floor, timer - 200 instead
		// of timer - 240.
		if (!isPaused) {
			if ((animState2 == 2) && (walking) && (!dead) && (!isStunned)) { 
				if (flipX) 
				{
					posX -= moveSpeed;
					if (posX <= timer - 200.0F) {
						posX = (timer - 200.0F);
					}
				} else {
					posX -= moveSpeed;
					if (posX <= timer - 240.0F) {
						posX = (timer - 240.0F);
					}
				}
			}
			// Stunned enemies and walking bosses drift a further 0.6 left per call down to timer -
			// 900, so a walking boss gets both movements.
			if ((isStunned) && (!dead)) { 
				posX -= 0.6F;
				if (posX <= timer - 900.0F) {
					posX = (timer - 900.0F);
				}
			} else if ((isBoss) && (animState2 == 2)
					&& (!dead)) { 
				posX -= 0.6F;
				if (posX <= timer - 900.0F) {
					posX = (timer - 900.0F);
				}
			}
		}
	}

	/**
	 * A touch while already walking is ignored, so direction and speed are rolled only when
	 * walking starts; a release stops walking. flipX is a coin flip and moveSpeed lies in [0,
	 * 0.5).
	 */
	@Override
	public final void onTouch(boolean isTouched, float dt) {
		if ((walking) && (isTouched))
			return;
		walking = isTouched;
		if (walking) {
			flipX = (Math.round(Math.random()) == 1L);
			moveSpeed = ((float)(Math.random()*0.5));
		}
	}

	/**
	 * stringResource is stored as scale2, which sizes the status sprite, and is multiplied by
	 * scale5 to scale the skeleton; any loading exception is printed and construction goes on.
	 */
	public SkeletonEnemy(float stringResource, SpriteList effectList) {
		hitCount = 0;
		wdEffectTimer = 0.0F;
		effectAnim = null;
		wdCooldown = 0.0F;
		ftCooldown = 0.0F;
		ftEffectTimer = 0.0F;
		accumulatedDamage = 0.0F;
		attackCounter2 = 0;
		try {
			effects = effectList;
			scale2 = stringResource;
			scale5 = 0.5F;
			TextureAtlas atlas = ResourceEngine.getInstance()
					.getAtlas("kulou");
			ResourceEngine.getInstance().loadAtlas("kulou");
			skeleton = new SkeletonJson(atlas);
			skeleton.setScale(scale5 * stringResource);
			SkeletonData skeletonData = skeleton.readSkeletonData(ResourceEngine.getInstance().getJson("kulou"));
			this.skeletonData = new Skeleton(skeletonData);
			AnimationStateData animationStateData = new AnimationStateData(skeletonData);
			// Only the change from walk to weapon_attack is blended here, over 0.2 seconds.
			animationStateData.setMix("walk", "weapon_attack", 0.2f);
			animState = new SkeletonAnimationState(animationStateData);
			animState.clearTracks();
			animState
					.addListener(new HitAnimationListener(this));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Counts every hit that got past the ignore checks, fatal ones included.
	 */
	@Override
	public final int getHitCount() {
		return hitCount;
	}

	/**
	 * Builds the name from localized tables indexed by GamingControl.phaseStep. A bonus-label
	 * array of length 1 to 4 appends a rank, and bosses get the super-boss tag from stage 117 on
	 * or " BOSS" before it, so two labels on a boss at stage 120 give skull + warrior + " " +
	 * superBoss.
	 */
	@Override
	public final String getLabel() {
		String m = LocalizedText.skull[GamingControl.phaseStep];
		String[] soldiers = ItemFactory.buildBonusLabels(this);
		if (soldiers != null) 
		{
			int soldierLevel = soldiers.length;
			if (soldierLevel == 1)
				m += LocalizedText.soldier[GamingControl.phaseStep];
			else if (soldierLevel == 2)
				m += LocalizedText.warrior[GamingControl.phaseStep];
			else if (soldierLevel == 3)
				m += LocalizedText.knight[GamingControl.phaseStep];
			else if (soldierLevel == 4)
				m += LocalizedText.general[GamingControl.phaseStep];
		}if (isBoss) {
			if (GameplayScreen.stageNumber >= 117)
				m = m + " " + LocalizedText.superBoss[GamingControl.phaseStep];
			else
				m += " BOSS";
		}
		return m;
	}

	/**
	 * Stays true until clearHitActive or a hit event with value 0 clears it.
	 */
	@Override
	public final boolean isHitActive() { 
		return hitPending;
	}

	@Override
	public final boolean isDead() {
		return dead;
	}

	@Override
	public final void clearHitActive() {
		hitPending = false;
	}

	@Override
	public final void onDeath() {
	}
}
