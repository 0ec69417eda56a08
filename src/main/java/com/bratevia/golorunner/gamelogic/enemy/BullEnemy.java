/*
 * Runs one bull enemy. The constructor loads its Spine skeleton; the caller then feeds it touches
 * through onTouch, attack ticks through attack, hero strikes through takeHit, and per-frame calls
 * to update. takeHit sets the push distance, animation, sounds, camera shake and optional status
 * sprites. update counts every cooldown and timer down, slides the bull through tickKnockback,
 * removes expired status sprites and moves the bull while walking or stunned. Both status sprites
 * share one AnimationManager registered as a DrawEngine filter, so each timer unregisters it only
 * once the other has run out.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.bratevia.game.animation.SkeletonAnimationState;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.bratevia.game.animation.AnimationManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;

/** Game logic and data container for the Bull/Taurus enemy sprite. */
public final class BullEnemy extends EnemyBase {
	
	/**
	 * Countdown that gates attack(). update subtracts 0.017 per call, attack() resets it to
	 * attackInterval, and takeHit can halve or zero it.
	 */
	private float attackCooldown;
	private boolean dead;
	/**
	 * Set on the killing blow so update keeps calling tickKnockback(true) until the death push is
	 * spent.
	 */
	private boolean broken;
	/**
	 * True when the last hit was a crit or a kill; it multiplies the push distance by 1.5.
	 */
	private boolean charged;
	/**
	 * Latest airborne flag from onTouch; only while it is true does the walk state (animState2 ==
	 * 2) move the bull left.
	 */
	private boolean airborne;
	/**
	 * Push amount of the last hit, copied into scaleFrom for tickKnockback.
	 */
	private int damageValue;
	private float jumpCooldown;
	/**
	 * Set by a qualifying touch in onTouch so that the next attack() plays weapon_attack2, during
	 * which takeHit ignores hits.
	 */
	private boolean jumpPending;
	private boolean hurt;
	/**
	 * List the status sprites are put into and removed from.
	 */
	private SpriteList stage = null;
	private int hitCount = 0;
	/**
	 * statusEffect is the anim_ft sprite started by canDebuff hits; stunEffect is the anim_wd
	 * sprite started by canApplyStatus hits.
	 */
	private Sprite statusEffect;
	private Sprite stunEffect;
	/**
	 * Time left on the anim_wd effect; while it is above zero, takeHit returns 0 for every hit.
	 */
	private float statusWdTimer = 0;
	/**
	 * Created by the first status effect and shared by both. Its DrawEngine filter must stay
	 * registered while effectTimer or statusWdTimer runs.
	 */
	private AnimationManager animHolder = null;
	/**
	 * statusCooldown and effectCooldown block a new stun or debuff for 10 units after one starts;
	 * effectTimer is how long the debuff sprite stays.
	 */
	private float statusCooldown = 0;
	private float effectCooldown = 0;
	private float effectTimer = 0;
	/**
	 * Running total of push values from surviving hits. Once it reaches 80, every later surviving
	 * hit pushes by 0.
	 */
	private float accumulatedDamage = 0;
	/**
	 * Counts down the attacks left before the next weapon_attack3 in multi-strike mode.
	 */
	private int multiStrikeCount = 0;
	private float baseScale;
	
	/**
	 * Returns 0 for an ignored hit, 1 when the bull survives and -1 when it is already dead or
	 * just died. Hits are ignored during weapon_attack2 or weapon_attack3 and while statusWdTimer
	 * runs. A hit landing during weapon_attack once attackCounter has reached 5 is also ignored,
	 * and it resets the counter. wasHit ends true only for a counted hit.
	 */
	@Override
	public final int takeHit(int dmg, boolean crit, int heroLevel, int mastery) {
		autoRotate = true;
		wasHit = false;
		if(animState.getCurrent(0) != null && animState.getCurrent(0).getAnimation() != null
				&& (animState.getCurrent(0).getAnimation().getName().equals("weapon_attack2") 
						|| animState.getCurrent(0).getAnimation().getName().equals("weapon_attack3"))) {
			return 0;
		}
		if(dead){
			return -1;
		}
		if (statusWdTimer > 0) {
			return 0;
		}
		++attackCounter;
		if(animState.getCurrent(0) != null && animState.getCurrent(0).getAnimation() != null
				&& animState.getCurrent(0).getAnimation().getName().equals("weapon_attack") && attackCounter >= 5) {
			attackCounter = 0;
			return 0;
		} else {
			// The debuff starts only when its 10-unit cooldown has run out. It lasts 5 units and
			// registers animHolder as a filter each time it starts.
			if (canDebuff && effectCooldown <= 0) {
				effectCooldown = 10;
				statusEffect=new Sprite();
				statusEffect.spriteKey = "enemy_status_id";
				statusEffect.text = "";
				statusEffect.shadowY = 291.19998f * scale2;
				statusEffect.tilt = 275.59998f * scale2;
				statusEffect.posX = posX - 10;
				statusEffect.posY = posY + glow / 2f;
				stage.putItem(statusEffect);
				effectTimer = 5;
				try {
					if (animHolder == null) { 
						animHolder = new AnimationManager(); 
					}
					DrawEngine.getInstance().addFilter(animHolder);
					animHolder.playAnimation(statusEffect.spriteKey, "anim_ft");
					SoundEngine.getInstance().playSound("sound_wd");
				} catch (GameException e) {
					e.printStackTrace();
				}
			}
			wasHit = true;
			charged = crit;
			++hitCount;
			health -= dmg;
			if(health <= 0){
				dead = true;
			}
			if(dead){
				// A kill pushes by mastery + 7, and setting charged forces the 1.5 multiplier.
				damageValue = mastery + 2 + 5;
				charged = true;
			} else {
				// A surviving hit pushes by 5 plus mastery scaled down by attackPower. With
				// attackPower 400 and mastery 10, round((220 - 20) * 10 / 220) = round(9.09) = 9,
				// so finalDmg is 14.
				int multiGuardHp = 220;
				int mastRed = Math.round((multiGuardHp - attackPower * 0.05f) * mastery / multiGuardHp);
				int finalDmg = mastRed + 5;
				accumulatedDamage += finalDmg;
				if(accumulatedDamage >= 80){
					damageValue = 0;
				} else {
					damageValue = finalDmg;
				}
			}
			// Overrides both cases above, so bosses from stage 117 on are pushed by 2, or 3 on a
			// crit or kill.
			if(isBoss && GameplayScreen.stageNumber >= 117) {
				damageValue = 2;
			}
			// Resets bone and slot poses so the new animation starts from the setup pose, not from
			// leftovers of the previous animation.
			skeletonData.setBonesToSetupPose();
			skeletonData.setSlotsToSetupPose();
			if(dead){
				// No stun sprite can exist here, because takeHit returns early while statusWdTimer
				// runs, so the filter can be removed outright.
				if (animHolder != null && statusEffect != null) {
					stage.removeItem(statusEffect);
					animHolder.removeState(statusEffect.spriteKey);
					try {
						DrawEngine.getInstance().removeFilter(animHolder);
					} catch (GameException e) {
						e.printStackTrace();
					}
					statusEffect = null;
				}
				// On a crit with damageValue 14, scaleFrom becomes 21, and tickKnockback spends it
				// one per update.
				scaleFrom = charged ? damageValue * 1.5f : damageValue;
				broken = true;
				autoRotate = false;
				animState.setAnimation(0, "broken", false);
				try {
					SoundEngine.getInstance().stopSound("sound_bullatk2");
					SoundEngine.getInstance().stopSound("sound_skullatk2");
					// Level-100 heroes add an element sound chosen by Hero.roleType 0, 1 or 2; any
					// other roleType adds none.
					if (heroLevel == 100) {
						if(Hero.roleType == 0) {
							SoundEngine.getInstance().playSound("sound_fire");
						} else if(Hero.roleType == 1) {
							SoundEngine.getInstance().playSound("sound_fire2");
						} else if(Hero.roleType == 2) {
							SoundEngine.getInstance().playSound("sound_electric");
						}
					}
					SoundEngine.getInstance().playSound("sound_bulldie");
				} catch (GameException e) {
					e.printStackTrace();
				}
				try {
					// Shake and vibration start only when no shake is running, so rapid hits do
					// not restart it.
					if (!DrawEngine.getInstance().getCamera().isShaking()) {
						if (crit) {
							DrawEngine.getInstance().getCamera().startShake(8, 2);
						} else {
							DrawEngine.getInstance().getCamera().startShake(7, 2);
						}
						ItemFactory.vibrate(30);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return -1;
			} else {
				scaleFrom = charged ? damageValue * 1.5f : damageValue;
				hurt = true;
				// A hit during the normal attack pushes the next attack back by half an interval.
				// A shielded bull hit with mastery above 0 may attack again at once.
				if (animState.getCurrent(0) != null && animState.getCurrent(0).getAnimation() != null
						&& animState.getCurrent(0).getAnimation().getName().equals("weapon_attack")) {
					attackCooldown = attackInterval * .5f;
				}
				if(isShielded && mastery > 0) {
					attackCooldown = 0;
				}
				animState.setAnimation(0, "hurt", false);
				try {
					SoundEngine.getInstance().stopSound("sound_bullatk2");
					SoundEngine.getInstance().stopSound("sound_skullatk2");
					// Crits always play the crit-hurt sound. Other hits play hit2 for skins 10 to
					// 13 and the bull hurt sound for every other skin.
					if (crit){
						if (heroLevel == 100) {
							if(Hero.roleType == 0) {
								SoundEngine.getInstance().playSound("sound_fire");
							} else if(Hero.roleType == 1) {
								SoundEngine.getInstance().playSound("sound_fire2");
							} else if(Hero.roleType == 2) {
								SoundEngine.getInstance().playSound("sound_electric");
							}
							SoundEngine.getInstance().playSound("sound_bullhurt");
						}
						SoundEngine.getInstance().playSound("sound_bullcrihurt");
					}else if(!skeletonData.getSkin().getName().equals("skin10")
							&& !skeletonData.getSkin().getName().equals("skin11")
							&& !skeletonData.getSkin().getName().equals("skin12")
							&& !skeletonData.getSkin().getName().equals("skin13")) {
						SoundEngine.getInstance().playSound("sound_bullhurt");
					} else {
						SoundEngine.getInstance().playSound("sound_hit2");
					}
				} catch (GameException e) {
					e.printStackTrace();
				}
				// Queues the loop to resume after hurt: 1 is breath, 2 is walk, 3 is
				// weapon_attack. Any other value queues nothing.
				if(animState2 == 1) {
					animState.addAnimation(0, "breath", true, 0f);
				} else if(animState2 == 2) {
					animState.addAnimation(0, "walk", true, 0f);
				} else if(animState2 == 3) {
					animState.addAnimation(0, "weapon_attack", true, 0f);
				}
				try {
					if (!DrawEngine.getInstance().getCamera().isShaking()) {
						if (crit) {
							DrawEngine.getInstance().getCamera().startShake(8, heroLevel <= 1 ? 1 : 2);
							ItemFactory.vibrate(30);
						} else {
							DrawEngine.getInstance().getCamera().startShake(6, heroLevel > 1 ? 2 : 1);
							if(heroLevel > 1)
								ItemFactory.vibrate(20);
							else
								ItemFactory.vibrate(15);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The stun starts only on surviving hits. It adds the filter only when the debuff
				// is not already holding it, and statusWdTimer = 5 makes takeHit ignore hits until
				// it expires.
				if (canApplyStatus && statusCooldown <= 0) {
					statusCooldown = 10;
					stunEffect=new Sprite();
					stunEffect.spriteKey = "status_id";
					stunEffect.text = "";
					stunEffect.shadowY = 291.19998f * scale2;
					stunEffect.tilt = 275.59998f * scale2;
					stunEffect.posX = posX - 10;
					stunEffect.posY = posY + glow / 2f;
					stage.putItem(stunEffect);
					statusWdTimer = 5;
					try {
						if (animHolder == null) {
							animHolder = new AnimationManager();
						}
						if (effectTimer <= 0) {
							DrawEngine.getInstance().addFilter(animHolder);
						}
						animHolder.playAnimation(stunEffect.spriteKey, "anim_wd");
						SoundEngine.getInstance().playSound("sound_wd");
					} catch (GameException e) {
						e.printStackTrace();
					}
				}
				return 1;
			}
		}
	}
	
	/**
	 * Uses fixed steps, so durations count update calls: a 5-unit status lasts 5 / 0.02 = 250
	 * calls, and a 10-unit cooldown lasts 500.
	 */
	@Override
	public final void update(){
		attackCooldown -= 0.017f;
		if(attackCooldown <= 0) {
			attackCooldown = 0;
		}
		statusCooldown -= 0.02f;
		if(statusCooldown <= 0) {
			statusCooldown = 0;
		}
		effectCooldown -= 0.02f;
		if(effectCooldown <= 0) {
			effectCooldown = 0;
		}
		jumpCooldown -= 0.02f;
		if(jumpCooldown <= 0) {
			jumpCooldown = 0;
		}
		// While the stun runs, anim_wd is replayed whenever animHolder has dropped its state, so
		// it loops until the timer ends. The sprite is moved each call to follow the bull.
		if (statusWdTimer > 0) {
			try {
				statusWdTimer -= 0.02f;
				if (statusWdTimer <= 0) {
					statusWdTimer = 0;
					if (animHolder != null && stunEffect != null) {
						stage.removeItem(stunEffect);
						animHolder.removeState(stunEffect.spriteKey);
						if (effectTimer <= 0) {
							DrawEngine.getInstance().removeFilter(animHolder);
						}
						stunEffect = null;
					}
				} else if (animHolder != null && stunEffect != null
						&& animHolder.getState(stunEffect.spriteKey) == null) {
					animHolder.playAnimation(stunEffect.spriteKey, "anim_wd");
				}
				if (stunEffect != null ){
					stunEffect.posX = posX - 10;
					stunEffect.posY = posY + glow / 2f;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		// After update, isStatusActive is true only while the debuff timer is still running.
		isStatusActive = false;
		if (effectTimer > 0) {
			try {
				effectTimer -= 0.02f;
				if (effectTimer <= 0) {
					effectTimer = 0;
					if (animHolder != null && statusEffect != null) {
						stage.removeItem(statusEffect);
						animHolder.removeState(statusEffect.spriteKey);
						// Keeps the filter registered if the stun timer still needs animHolder.
						if (statusWdTimer <= 0) {
							DrawEngine.getInstance().removeFilter(animHolder);
						}
						statusEffect = null;
						isStatusActive = false;
					}
				} else {
					if (animHolder != null && statusEffect != null
							&& animHolder.getState(statusEffect.spriteKey) == null) {
						animHolder.playAnimation(statusEffect.spriteKey, "anim_ft");
					}
					isStatusActive = true;
				}
				if (statusEffect != null ){
					statusEffect.posX = posX - 10;
					statusEffect.posY = posY + glow / 2f;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		if(animHolder != null) {
			animHolder.update();
		}
		// hurt and broken share scaleFrom, and each flag clears once tickKnockback reports the
		// push is spent.
		if (hurt && tickKnockback(false)) {
			hurt = false;
		}
		if(broken && tickKnockback(true)){
			broken = false;
		}
		if (!isPaused) {
			// Walking while airborne moves the bull left by moveSpeed, never below timer - 600. A
			// stunned bull drifts left by 0.6 per call, bounded at timer - 900.
			if(animState2 == 2 && airborne && !dead && !isStunned) {
				posX -= moveSpeed;
				if(posX <= timer - 600) {
					posX = timer - 600;
				}
			}
			if (isStunned && !dead) {
				posX -= 0.6f;
				if(posX <= timer - 900) {
					posX = timer - 900;
				}
			}
		}
	}
	
	/**
	 * Builds the Spine skeleton from the "bull" atlas and JSON at 0.8 times size, then attaches
	 * BullAnimListener. An exception is printed, and any field not yet assigned stays unset.
	 */
	public BullEnemy(float size, SpriteList spriteL){
		try {
			this.stage = spriteL;
			scale2 = size;
			baseScale = 0.8f;
			TextureAtlas atlas = ResourceEngine.getInstance().getAtlas("bull");
			ResourceEngine.getInstance().loadJson("bull");
			skeleton = new SkeletonJson(atlas);
			skeleton.setScale(baseScale * size);
			SkeletonData data = skeleton.readSkeletonData(ResourceEngine.getInstance().getJson("bull"));
			skeletonData = new Skeleton(data);
			AnimationStateData stateData = new AnimationStateData(data);
			animState = new SkeletonAnimationState(stateData);
			animState.clearTracks();
			animState.addListener(new BullAnimListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When canJump is set and jumpCooldown is 0, a touch between 500 and 820 arms a jump attack;
	 * the range becomes 575 to 943 when scale2 exceeds 1.2. For example, knockbackBase 40 gives
	 * knockbackDistance 100, and targetX becomes the touch x until BullAnimListener restores both.
	 */
	@Override
	public final void onTouch(boolean airb, float touchX){
		boolean doJump = true;
		if (canJump) {
			float scalePoint = 1;
			if (scale2 > 1.2f) {
				scalePoint = 1.15f;
			}
			if (touchX >= 500 * scalePoint && touchX <= 820 * scalePoint && jumpCooldown <= 0) {
				jumpPending = doJump;
				knockbackDistance = Math.round(knockbackBase * 2.5f);
				targetX = touchX;
				jumpCooldown = 7;
			}
		}
		// airborne can always be cleared but is set only from false, so the random facing (about
		// even odds) and moveSpeed 1 are chosen once per takeoff.
		if(!airborne || !airb){
			airborne = airb;
			if(airborne){
				flipX = Math.round(Math.random()) == 1;
				moveSpeed = 1f;
			}
		}
	}
	
	@Override
	public final boolean isDead(){
		return dead;
	}
	
	@Override
	public final boolean isHitActive(){
		return hitActive;
	}
	
	@Override
	public final void clearHitActive(){
		hitActive = false;
	}
	
	@Override
	public final int getHitCount(){
		return hitCount;
	}

	/**
	 * Package-private so BullAnimListener can open and close the hit window.
	 */
	boolean hitActive;

	@Override
	public final void onDeath(){
		
	}
	
	/**
	 * Spends one unit of scaleFrom per call and pushes right by 3 (hurt) or 5 (death) plus what
	 * remains. It returns true once scaleFrom reaches 0. For example, a hurt push of 14 moves 16,
	 * 15 … 4, 130 in all over 13 calls, and the 14th call returns true.
	 */
	private boolean tickKnockback(boolean advanced){
		boolean finished = true;
		if(advanced){
			scaleFrom -= 1;
			if(scaleFrom <= 0) {
				return finished;
			}
			posX += 5 + scaleFrom;
		} else {
			scaleFrom -= 1;
			if(scaleFrom <= 0) {
				return finished;
			}
			posX += 3 + scaleFrom;
		}
		return false;
	}
	
	/**
	 * Does nothing while dead or cooling down. Otherwise it picks the attack animation, plays a
	 * skin-specific sound, queues the resume loop and restarts attackCooldown.
	 */
	@Override
	public final void attack() {
		if(!dead && attackCooldown <= 0) {
			skeletonData.setBonesToSetupPose();
			skeletonData.setSlotsToSetupPose();
			if (jumpPending) {
				animState.setAnimation(0, "weapon_attack2", false);
				jumpPending = false;
			} else if(isMultiStrike) {
				--multiStrikeCount;
				if(multiStrikeCount <= 0) {
					multiStrikeCount = 3;
					animState.setAnimation(0, "weapon_attack3", false);
					isHeavyAttack = true;
				} else {
					animState.setAnimation(0, "weapon_attack", false);
					isHeavyAttack = false;
				}
			} else {
				animState.setAnimation(0, "weapon_attack", false);
				isHeavyAttack = false;
			}
			try {
				// Skins 1, 3, 5, 7, 9, 11, 13, 16 and 17 use the bull attack sound; all others use
				// the skull attack sound.
				if(skeletonData.getSkin().getName().equals("skin1")
						|| skeletonData.getSkin().getName().equals("skin3")
						|| skeletonData.getSkin().getName().equals("skin5")
						|| skeletonData.getSkin().getName().equals("skin7")
						|| skeletonData.getSkin().getName().equals("skin9")
						|| skeletonData.getSkin().getName().equals("skin11")
						|| skeletonData.getSkin().getName().equals("skin13")
						|| skeletonData.getSkin().getName().equals("skin16")
						|| skeletonData.getSkin().getName().equals("skin17")) {
					SoundEngine.getInstance().playSound("sound_bullatk2");
				} else {
					SoundEngine.getInstance().playSound("sound_skullatk2");
				}
			} catch (GameException e) {
				e.printStackTrace();
			}
			if(animState2 == 1) {
				animState.addAnimation(0, "breath", true, 0f);
			} else if(animState2 == 2) {
				animState.addAnimation(0, "walk", true, 0f);
			} else if(animState2 == 3) {
				animState.addAnimation(0, "weapon_attack", true, 0f);
			}
			attackCooldown = attackInterval;
		}
	}
	
	/**
	 * Builds the localized name for GamingControl.phaseStep, then adds a rank from the number of
	 * bonus labels (1 to 4) and a boss suffix. Zero labels, more than four, or a null array add no
	 * rank.
	 */
	@Override
	public final String getLabel() {
		String label = LocalizedText.taurenEnemy[GamingControl.phaseStep];
		String[] bonuses = ItemFactory.buildBonusLabels(this);
		if (bonuses != null) {
			int count = bonuses.length;
			if(count == 1) {
				label += LocalizedText.soldier[GamingControl.phaseStep];
			} else if(count == 2) {
				label += LocalizedText.warrior[GamingControl.phaseStep];
			} else if(count == 3) {
				label += LocalizedText.knight[GamingControl.phaseStep];
			} else if(count == 4) {
				label += LocalizedText.general[GamingControl.phaseStep];
			}
		}
		if(isBoss && GameplayScreen.stageNumber >= 117) {
			label += " " + LocalizedText.superBoss[GamingControl.phaseStep];
		} else if(isBoss) {
			label += " BOSS";
		}
		return label;
	}
}
