/*
 * A Spine-animated ghost enemy that turns hits into damage, death, knockback, camera shake, sounds
 * and timed status popups. The constructor loads the "ghost" skeleton and attaches a
 * GhostAnimListener, which writes hitPending and atk2Active back from animation callbacks. takeHit
 * sets the hurting or dying flag and seeds a knockback counter in scaleFrom. update is stepped
 * repeatedly; each call drains that counter through tickKnockback, counts down the cooldowns and
 * popup timers, and moves the ghost while onTouch has made it mobile. attack starts "atk" or
 * "atk2" when the cooldown allows, and isHitActive and clearHitActive expose and reset the
 * listener's hitPending flag.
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

public final class GhostMonster extends EnemyBase {
   /**
    * Reduced by 0.017 on each update and floored at 0; attack fires only at 0, and takeHit may
    * lengthen or zero it.
    */
   private float attackCooldown;
   /**
    * Package-private so GhostAnimListener can set it on a value-1 "hit" event and clear it on
    * value 0.
    */
   boolean hitPending;
   private boolean dead;
   private boolean hurting;
   private boolean dying;
   private boolean heavy;
   /**
    * Knockback steps computed by takeHit, then copied into scaleFrom, multiplied by 1.5 when the
    * hit is heavy.
    */
   private int stunTime;
   /**
    * One popup sprite is shared by both status effects; starting either effect overwrites this
    * reference.
    */
   private Sprite statusPopup;
   /**
    * While true, takeHit ignores every hit; onDeath sets it for flying ghosts, and the listener
    * clears it when "atk2" completes.
    */
   boolean atk2Active;
   /**
    * Makes attack arm isArmored only once per flight; onDeath releases it.
    */
   private boolean flyAttackLatched;
   private boolean moving;
   private SpriteList effectHost = null;
   private int hitCount = 0;
   /**
    * Lifetime of the "status_id" popup; while it is above 0, takeHit ignores every hit.
    */
   private float statusTimer = 0.0F;
   private AnimationManager statusAnim = null;
   /**
    * Both status cooldowns are set to 10 when their popup appears and fall by 0.02 per update, so
    * each blocks a repeat for 500 calls.
    */
   private float statusCooldown = 0.0F;
   private float enemyStatusCooldown = 0.0F;
   /**
    * Lifetime of the "enemy_status_id" popup; while it runs, update keeps isStatusActive true.
    */
   private float effectTimer = 0.0F;
   /**
    * Running total of stun steps from non-lethal hits; once it reaches 60, later hits get no stun.
    */
   private float damageAccum = 0.0F;
   private float scale3;

   /**
    * Sizes the skeleton at 0.8 times the given scale, e.g. 1.25 gives 1.0. Any exception is
    * printed and swallowed, so a failure leaves the Spine fields partly set.
    */
   public GhostMonster(float scale, SpriteList effectHost) {
      try {
         this.effectHost = effectHost;
         this.scale2 = scale;
         this.scale3 = 0.8F;
         TextureAtlas atlas = ResourceEngine.getInstance().getAtlas("ghost");
         ResourceEngine.getInstance().loadAtlas("ghost");
         this.skeleton = new SkeletonJson(atlas);
         this.skeleton.setScale(this.scale3 * scale);
         SkeletonData data = this.skeleton.readSkeletonData(ResourceEngine.getInstance().getJson("ghost"));
         this.skeletonData = new Skeleton(data);
         AnimationStateData stateData = new AnimationStateData(data);
         this.animState = new SkeletonAnimationState(stateData);
         this.animState.clearTracks();
         // Plays every ghost animation at 78% speed.
         this.animState.setTimeScale(0.78F);
         this.animState.addListener(new GhostAnimListener(this));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   // Pushes the ghost back while the knockback counter runs down; true once it is used up.
   private boolean tickKnockback(boolean strong) {
      if(!strong) {
         // The counter is decremented before the test, so a start value of 10 moves the ghost nine
         // times, by 12, 11, down to 4, a total of 72, and the tenth call returns true.
         --this.scaleFrom;
         if(this.scaleFrom <= 0.0F) {
            return true;
         }

         this.posX += 3.0F + this.scaleFrom;
      } else {
         --this.scaleFrom;
         if(this.scaleFrom <= 0.0F) {
            return true;
         }

         // The strong variant used while dying pushes by a base of 5 instead of 3.
         this.posX += 5.0F + this.scaleFrom;
      }

      return false;
   }

   // Returns -1 when the ghost is (or becomes) dead, 1 when it was hurt, 0 when the hit was ignored.
   @Override
   public final int takeHit(int damage, boolean heavyHit, int attackType, int knockback) {
      // dragging is set on every call, even for ignored hits, and cleared only on death; wasHit is
      // reset so it reports only a hit that lands.
      this.dragging = true;
      this.wasHit = false;
      if(this.dead) {
         return -1;
      } else if(!((this.statusTimer > 0.0F)) && !this.atk2Active) {
         ++this.attackCounter;
         // attackCounter counts every hit that gets past the check above; once it has reached 5,
         // the next hit during "atk" is shrugged off, returning 0 with no damage and restarting
         // the count.
         if(this.animState.getCurrent(0) != null && this.animState.getCurrent(0).getAnimation() != null && this.animState.getCurrent(0).getAnimation().getName().equals("atk") && this.attackCounter >= 5) {
            this.attackCounter = 0;
            return 0;
         } else {
            // When canDebuff is set, the "enemy_status_id" popup appears at most once per
            // cooldown, placed at posX - 10 and at a height derived from glow and scale2.
            if(this.canDebuff && this.enemyStatusCooldown <= 0.0F) {
               this.enemyStatusCooldown = 10.0F;
               this.statusPopup = new Sprite();
               this.statusPopup.spriteKey = "enemy_status_id";
               this.statusPopup.text = "";
               this.statusPopup.shadowY = 224.0F * this.scale2;
               this.statusPopup.tilt = 212.0F * this.scale2;
               this.statusPopup.posX = this.posX - 10.0F;
               this.statusPopup.posY = this.posY + this.glow / 2.0F + 45.0F * this.scale2;
               this.effectHost.putItem(this.statusPopup);
               // At 0.02 per update, 5.0 keeps this popup for 250 calls.
               this.effectTimer = 5.0F;

               try {
                  if(this.statusAnim == null) {
                     this.statusAnim = new AnimationManager();
                  }

                  // The manager is added as a draw filter whenever a popup starts; update removes
                  // it when the timer runs out.
                  DrawEngine.getInstance().addFilter(this.statusAnim);
                  this.statusAnim.playAnimation(this.statusPopup.spriteKey, "anim_ft");
                  SoundEngine.getInstance().playSound("sound_wd");
               } catch (GameException e) {
                  e.printStackTrace();
               }
            }

            this.wasHit = true;
            this.heavy = heavyHit;
            ++this.hitCount;
            // Health has no lower bound; any value at or below 0 kills.
            this.health -= damage;
            if(this.health <= 0) {
               this.dead = true;
            }

            if(this.dead) {
               // A lethal hit gets knockback + 7 stun steps and is always treated as heavy, e.g.
               // knockback 3 gives 10.
               this.stunTime = knockback + 2 + 5;
               this.heavy = true;
            } else {
               // Non-lethal stun scales knockback by (220 - attackPower * 0.05) / 220, e.g.
               // knockback 10 with attackPower 400 gives 10 * 200 / 220 ≈ 9.09, which rounds to 9,
               // plus 5 = 14.
               float reduced = (float)knockback * (220.0F - this.attackPower * 0.05F) / 220.0F;
               this.stunTime = Math.round(reduced) + 5;
               this.damageAccum += (float)this.stunTime;
               // The total includes this hit, and it never shrinks, so once it reaches 60 this hit
               // and every later one get stunTime 0.
               if(this.damageAccum >= 60.0F) {
                  this.stunTime = 0;
               }
            }

            // Bosses from stage 117 on get a fixed stun of 2, whether dying or hurt.
            if(this.isBoss && GameplayScreen.stageNumber >= 117) {
               this.stunTime = 2;
            }

            // Resetting bones and slots to the setup pose keeps the previous animation's pose from
            // carrying into "die" or "hurt".
            this.skeletonData.setBonesToSetupPose();
            this.skeletonData.setSlotsToSetupPose();
            if(this.dead) {
               // Death tears down any popup, its animation state and the draw filter at once,
               // instead of waiting for the timers.
               if(this.statusAnim != null && this.statusPopup != null) {
                  this.effectHost.removeItem(this.statusPopup);
                  this.statusAnim.removeState(this.statusPopup.spriteKey);
                  try {
                     DrawEngine.getInstance().removeFilter(this.statusAnim);
                  } catch (GameException e) {
                     e.printStackTrace();
                  }
                  this.statusPopup = null;
               }

               // Seeds the strong knockback that update drains; with heavy forced on, stunTime 10
               // gives 15 steps.
               if(this.heavy) {
                  this.scaleFrom = (float)this.stunTime * 1.5F;
               } else {
                  this.scaleFrom = (float)this.stunTime;
               }

               this.dying = true;
               this.dragging = false;
               this.animState.setAnimation(0, "die", false);

               try {
                  SoundEngine.getInstance().stopSound("sound_ghostatk");
                  // Attack type 100 adds an element sound chosen by Hero.roleType 0, 1 or 2; other
                  // role values add none.
                  if(attackType == 100) {
                     if(Hero.roleType == 0) {
                        SoundEngine.getInstance().playSound("sound_fire");
                     } else if(Hero.roleType == 1) {
                        SoundEngine.getInstance().playSound("sound_fire2");
                     } else if(Hero.roleType == 2) {
                        SoundEngine.getInstance().playSound("sound_electric");
                     }
                  }

                  SoundEngine.getInstance().playSound("sound_ghostdie");
               } catch (GameException e) {
                  e.printStackTrace();
               }

               try {
                  // Shake and vibration are skipped while the camera is already shaking, so
                  // overlapping hits don't restart it.
                  if(!DrawEngine.getInstance().getCamera().isShaking()) {
                     if(heavyHit) {
                        DrawEngine.getInstance().getCamera().startShake(8.0F, 2);
                     } else {
                        DrawEngine.getInstance().getCamera().startShake(7.0F, 2);
                     }

                     ItemFactory.vibrate(30L);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }

               return -1;
            } else {
               if(this.heavy) {
                  this.scaleFrom = (float)this.stunTime * 1.5F;
               } else {
                  this.scaleFrom = (float)this.stunTime;
               }

               this.hurting = true;
               // Being hurt during "atk" pushes the next attack to 80% of attackInterval, but the
               // shield rule after it wins: a shielded ghost hit with knockback above 0 may attack
               // again at once.
               if(this.animState.getCurrent(0) != null && this.animState.getCurrent(0).getAnimation() != null && this.animState.getCurrent(0).getAnimation().getName().equals("atk")) {
                  this.attackCooldown = this.attackInterval * 0.8F;
               }

               if(this.isShielded && knockback > 0) {
                  this.attackCooldown = 0.0F;
               }

               // "hurt" replaces whatever track 0 was playing; the loop queued after it depends on
               // animState2.
               this.animState.setAnimation(0, "hurt", false);

               try {
                  SoundEngine.getInstance().stopSound("sound_ghostatk");
                  if(heavyHit) {
                     if(attackType == 100) {
                        if(Hero.roleType == 0) {
                           SoundEngine.getInstance().playSound("sound_fire");
                        } else if(Hero.roleType == 1) {
                           SoundEngine.getInstance().playSound("sound_fire2");
                        } else if(Hero.roleType == 2) {
                           SoundEngine.getInstance().playSound("sound_electric");
                        }

                        SoundEngine.getInstance().playSound("sound_ghosthit");
                     } else {
                        SoundEngine.getInstance().playSound("sound_ctchit");
                     }
                  } else {
                     SoundEngine.getInstance().playSound("sound_ghosthit");
                  }
               } catch (GameException e) {
                  e.printStackTrace();
               }

               // animState2 picks the loop after the one-shot: 1 and 2 return to "breath", 3 loops
               // "atk", and any other value queues nothing.
               if(this.animState2 == 1) {
                  this.animState.addAnimation(0, "breath", true, 0f);
               } else if(this.animState2 == 2) {
                  this.animState.addAnimation(0, "breath", true, 0f);
               } else if(this.animState2 == 3) {
                  this.animState.addAnimation(0, "atk", true, 0f);
               }

               try {
                  if(!DrawEngine.getInstance().getCamera().isShaking()) {
                     if(heavyHit) {
                        // The second shake argument is 1 for attack types up to 1 and 2 above;
                        // light hits vibrate 15 or 20 by the same split.
                        DrawEngine.getInstance().getCamera().startShake(8.0F, attackType <= 1?1:2);
                        ItemFactory.vibrate(30L);
                     } else {
                        DrawEngine.getInstance().getCamera().startShake(6.0F, attackType <= 1?1:2);
                        if(attackType > 1) {
                           ItemFactory.vibrate(20L);
                        } else {
                           ItemFactory.vibrate(15L);
                        }
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }

               // The "status_id" popup takes over the shared sprite: any current popup is torn
               // down first, then the new one runs for 5 units, during which takeHit ignores hits.
               if(this.canApplyStatus && this.statusCooldown <= 0.0F) {
                  this.statusCooldown = 10.0F;
                  if(this.statusAnim != null && this.statusPopup != null) {
                     this.effectHost.removeItem(this.statusPopup);
                     this.statusAnim.removeState(this.statusPopup.spriteKey);
                     try {
                        DrawEngine.getInstance().removeFilter(this.statusAnim);
                     } catch (GameException e) {
                        e.printStackTrace();
                     }
                  }

                  this.statusPopup = new Sprite();
                  this.statusPopup.spriteKey = "status_id";
                  this.statusPopup.text = "";
                  this.statusPopup.shadowY = 224.0F * this.scale2;
                  this.statusPopup.tilt = 212.0F * this.scale2;
                  this.statusPopup.posX = this.posX - 10.0F;
                  this.statusPopup.posY = this.posY + this.glow / 2.0F + 45.0F * this.scale2;
                  this.effectHost.putItem(this.statusPopup);
                  this.statusTimer = 5.0F;

                  try {
                     if(this.statusAnim == null) {
                        this.statusAnim = new AnimationManager();
                     }

                     DrawEngine.getInstance().addFilter(this.statusAnim);
                     this.statusAnim.playAnimation(this.statusPopup.spriteKey, "anim_wd");
                     SoundEngine.getInstance().playSound("sound_wd");
                  } catch (GameException e) {
                     e.printStackTrace();
                  }
               }

               return 1;
            }
         }
      } else {
         return 0;
      }
   }

   @Override
   public final void update() {
      // Cooldowns fall by a fixed step per call rather than by elapsed time, e.g. an
      // attackInterval of 1.7 clears after 100 calls.
      this.attackCooldown -= 0.017F;
      if(this.attackCooldown <= 0.0F) {
         this.attackCooldown = 0.0F;
      }

      this.statusCooldown -= 0.02F;
      if(this.statusCooldown <= 0.0F) {
         this.statusCooldown = 0.0F;
      }

      this.enemyStatusCooldown -= 0.02F;
      if(this.enemyStatusCooldown <= 0.0F) {
         this.enemyStatusCooldown = 0.0F;
      }

      if(this.statusTimer > 0.0F) {
         try {
            this.statusTimer -= 0.02F;
            // When the timer expires, the popup, its state and the filter are removed; the null
            // checks cover a popup already removed by death.
            if(this.statusTimer <= 0.0F) {
               this.statusTimer = 0.0F;
               if(this.statusAnim != null && this.statusPopup != null) {
                  this.effectHost.removeItem(this.statusPopup);
                  this.statusAnim.removeState(this.statusPopup.spriteKey);
                  DrawEngine.getInstance().removeFilter(this.statusAnim);
                  this.statusPopup = null;
               }
            } else if(this.statusAnim != null && this.statusPopup != null && this.statusAnim.getState(this.statusPopup.spriteKey) == null) {
               this.statusAnim.playAnimation(this.statusPopup.spriteKey, "anim_wd");
            }

            // The popup follows the ghost with the same offsets it was created with.
            if(this.statusPopup != null) {
               this.statusPopup.posX = this.posX - 10.0F;
               this.statusPopup.posY = this.posY + this.glow / 2.0F + 45.0F * this.scale2;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Recomputed on every call: it stays false unless the "enemy_status_id" timer is still
      // running.
      this.isStatusActive = false;
      if(this.effectTimer > 0.0F) {
         try {
            this.effectTimer -= 0.02F;
            if(this.effectTimer <= 0.0F) {
               this.effectTimer = 0.0F;
               if(this.statusAnim != null && this.statusPopup != null) {
                  this.effectHost.removeItem(this.statusPopup);
                  this.statusAnim.removeState(this.statusPopup.spriteKey);
                  DrawEngine.getInstance().removeFilter(this.statusAnim);
                  this.statusPopup = null;
                  this.isStatusActive = false;
               }
            } else {
               if(this.statusAnim != null && this.statusPopup != null && this.statusAnim.getState(this.statusPopup.spriteKey) == null) {
                  this.statusAnim.playAnimation(this.statusPopup.spriteKey, "anim_ft");
               }

               this.isStatusActive = true;
            }

            if(this.statusPopup != null) {
               this.statusPopup.posX = this.posX - 10.0F;
               this.statusPopup.posY = this.posY + this.glow / 2.0F + 45.0F * this.scale2;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Advanced once per call, after both timers may have changed its states.
      if(this.statusAnim != null) {
         this.statusAnim.update();
      }

      // Hurting and dying drain the same scaleFrom counter, with the weak step for hurt and the
      // strong step for death.
      if(this.hurting) {
         if(this.tickKnockback(false)) {
            this.hurting = false;
         }
      }

      if(this.dying) {
         if(this.tickKnockback(true)) {
            this.dying = false;
         }
      }

      if(!this.isPaused) {
         // Walking needs animState2 2, moving set by onTouch, a live ghost and no stun; posX is
         // floored at timer - 500.
         if(this.animState2 == 2 && this.moving && !this.dead && !this.isStunned) {
            this.posX -= this.moveSpeed;
            if(this.posX <= this.timer - 500.0F) {
               this.posX = this.timer - 500.0F;
            }
         }

         // A stunned live ghost drifts 0.6 per call, down to a lower floor at timer - 900.
         if(this.isStunned && !this.dead) {
            this.posX -= 0.6F;
            if(this.posX <= this.timer - 900.0F) {
               this.posX = this.timer - 900.0F;
            }
         }
      }

   }

   @Override
   public final void onTouch(boolean touching, float delta) {
      // Once moving, further touching=true calls change nothing; only a false call stops it. Each
      // start picks flipX with even odds, since Math.round(Math.random()) is 0 or 1, and sets
      // speed 0.7.
      if(!this.moving || !touching) {
         this.moving = touching;
         if(this.moving) {
            this.flipX = Math.round(Math.random()) == 1L;
            this.moveSpeed = 0.7F;
         }
      }

   }

   @Override
   public final int getHitCount() {
      return this.hitCount;
   }

   @Override
   public final void attack() {
      // A flying ghost's first attack call sets isArmored, switching attacks to "atk2". The latch
      // stops repeat calls from re-arming it after the listener's value-0 "hit" event clears the
      // armor.
      if(this.isFlying && !this.flyAttackLatched) {
         this.flyAttackLatched = true;
         this.isArmored = true;
      }

      // Nothing plays until attackCooldown reaches 0; a started attack resets it to
      // attackInterval.
      if(!this.dead && this.attackCooldown <= 0.0F) {
         this.skeletonData.setBonesToSetupPose();
         this.skeletonData.setSlotsToSetupPose();
         if(this.isArmored) {
            this.animState.setAnimation(0, "atk2", false);
         } else {
            this.animState.setAnimation(0, "atk", false);
         }

         try {
            SoundEngine.getInstance().playSound("sound_ghostatk");
         } catch (GameException e) {
            e.printStackTrace();
         }

         // The same animState2 rule as in takeHit picks the loop after the attack.
         if(this.animState2 == 1) {
            this.animState.addAnimation(0, "breath", true, 0f);
         } else if(this.animState2 == 2) {
            this.animState.addAnimation(0, "breath", true, 0f);
         } else if(this.animState2 == 3) {
            this.animState.addAnimation(0, "atk", true, 0f);
         }

         this.attackCooldown = this.attackInterval;
      }

   }

   @Override
   public final boolean isHitActive() {
      return this.hitPending;
   }

   @Override
   public final void clearHitActive() {
      this.hitPending = false;
   }

   @Override
   public final boolean isDead() {
      return this.dead;
   }

   @Override
   public final String getLabel() {
      // Text arrays are indexed by GamingControl.phaseStep. A count of 1 to 4 bonus tags appends a
      // rank word; any other count, or null, leaves the base name.
      String label = LocalizedText.ghostEnemy[GamingControl.phaseStep];
      String[] tags = ItemFactory.buildBonusLabels(this);
      if(tags != null) {
         int count = tags.length;
         if(count == 1) {
            label = new StringBuilder(String.valueOf(label)).append(LocalizedText.soldier[GamingControl.phaseStep]).toString();
         } else if(count == 2) {
            label = new StringBuilder(String.valueOf(label)).append(LocalizedText.warrior[GamingControl.phaseStep]).toString();
         } else if(count == 3) {
            label = new StringBuilder(String.valueOf(label)).append(LocalizedText.knight[GamingControl.phaseStep]).toString();
         } else if(count == 4) {
            label = new StringBuilder(String.valueOf(label)).append(LocalizedText.general[GamingControl.phaseStep]).toString();
         }
      }

      // Bosses from stage 117 get a localized super-boss suffix after a space, and earlier bosses
      // get a literal " BOSS".
      if(this.isBoss && GameplayScreen.stageNumber >= 117) {
         label = new StringBuilder(String.valueOf(label)).append(" ").append(LocalizedText.superBoss[GamingControl.phaseStep]).toString();
      } else if(this.isBoss) {
         label = new StringBuilder(String.valueOf(label)).append(" BOSS").toString();
      }

      return label;
   }

   @Override
   public final void onDeath() {
      // For a flying ghost, sets atk2Active, so takeHit ignores hits until the listener sees
      // "atk2" complete, and frees the armor latch for the next attack.
      if(this.isFlying) {
         this.atk2Active = true;
         this.flyAttackLatched = false;
      }

   }
}
