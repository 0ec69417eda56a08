/*
 * Drives the player character of a side-scrolling runner. It loads the character's Spine skeleton
 * and keeps the hero, status, skill and dust sprites in two containers that addToStage hands to
 * the draw engine. Each update() call advances run speed, vertical speed, gravity and boosted
 * flight, and moves the camera. The collision methods, which read the prevX/prevY stored by
 * update, snap the hero onto platforms and enemies and apply item and drop pickups. takeDamage,
 * takeHeavyDamage and onHit turn equipment and set-bonus rates into health, rage, crit and
 * invincibility changes. The static equipment fields are shared by every instance, so
 * refreshEquipment should run after roleType is set and before a Hero is built.
 */
package com.bratevia.golorunner.gamelogic.animation;

import com.bratevia.game.animation.SkeletonAnimationState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.bratevia.game.animation.AnimationManager;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonusFlags;
import com.bratevia.golorunner.gamelogic.drops.Loadout;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelect;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.HurtTextManager;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class Hero {
   /**
    * Skin suffix of the last attack: 1 for the base attack, or the weapon's ExtraEffectTyp when
    * chooseAttackAnim's roll succeeds. getAttackVariant exposes it.
    */
   int attackVariant = 1;
   /**
    * Static equipment chosen by refreshEquipment from the save lists for the current roleType. The
    * constructor, the damage formulas and the crit roll all read these, so every Hero instance
    * sees the same values.
    */
   public static Weapondata equippedWeapon = null;
   public static Dresseddata equippedDress = null;
   private float lastGroundY;
   /**
    * Current health. It starts equal to maxHealth and may be raised in the constructor when the
    * max-HP set bonus is active.
    */
   private float health = 200.0F;
   Weapondata currentWeapon = null;
   /**
    * Index into the three-entry name tables below, so only 0, 1 and 2 are valid. Any other value
    * throws when the constructor looks up the run skeleton.
    */
   public static int roleType;
   /**
    * Seconds left on the "anim_ft" status. update() takes 0.02 off per call, and onHit and
    * playWdEffect set it.
    */
   private float ftTimer = 0.0F;
   /**
    * Picks which branch jump() takes. Among the shown methods only resumeAfterKnees sets it, and
    * jump() clears it again.
    */
   boolean jumpLocked;
   private float stepDistance = 0.0F;
   /**
    * Rage kept between 0 and 100 by the damage paths. attack() empties it and setRage overwrites
    * it without clamping.
    */
   private float rageGauge = 0.0F;
   private boolean jumpLockedFlag = false;
   /**
    * True while the flight pickup's flyTimer runs. It keeps landings from clearing flying, and
    * update uses it to pick the accelerating flight regime.
    */
   private boolean flyBoost = false;
   private ArrayList<String> effectIds = null;
   private SkeletonJson skeletonLoader = null;
   private int comboLevel = 1;
   private boolean shieldFlag = false;
   /**
    * Hero position saved by update() before it moves the hero. The collision methods subtract it
    * from the current position to learn the direction of travel.
    */
   private float prevY;
   /**
    * Multiplier on the per-frame run step and the dust interval. Flight drives it up to 3, the
    * speed pickup to 1.5, and a fall off the map drives it down to 0.
    */
   private float speedScale = 1.0F;
   private boolean onGround = false;
   /**
    * Together with flyCeiling, this sets the climb speed curve during boosted flight in update().
    */
   private float flyHeightLimit = 900.0F;
   /**
    * Jumps used since the hero last landed, from 0 to 2. Every landing resets it, and superJump
    * sets it straight to 2.
    */
   private int jumpCount = 0;
   private float lastGroundX;
   /**
    * Last Road or Rock platform the hero landed on, along with the position it was snapped to.
    */
   private Sprite lastGround = null;
   private Sprite statusActor = null;
   /**
    * Set when a death has finished playing out. jump() clears it when the hero is relaunched.
    */
   boolean deathPending = false;
   private boolean flying = false;
   /**
    * Added to verticalSpeed on each grounded-mode update. It is zeroed while the hero hovers after
    * jump() and restored to -60 once a landing run is found.
    */
   private float gravity = -60.0F;
   private boolean frozen = false;
   private int tickCounter = 0;
   private boolean secondJump = false;
   private float slideTimer = 0.0F;
   private float prevX;
   private HurtTextManager hud = null;
   /**
    * Seconds left on the speed pickup. update() only counts it down once speedScale has reached
    * its 1.5 cap.
    */
   private float speedBoostTime = 0.0F;
   /**
    * Set when a side collision pushes the hero back. While it is set, update() skips the camera's
    * drift back to the left, and update() clears it at the end of every call.
    */
   private boolean hitWall = false;
   private float maxRunSpeed = 600.0F;
   /**
    * Run distance, which update() keeps equal to posX + 100 while the hero is alive.
    */
   private float distance = 0.0F;
   private boolean speedBoostFlag = false;
   public static Jewelrydata equippedJewelry = null;
   /**
    * Rock-road list cached from the last RockRoad collision call, like roadList is for Road calls.
    * isPathBlocked reads both.
    */
   private ArrayList<Sprite> rockRoadList = null;
   private float dustTimer = 0.0F;
   private boolean speedBoost = false;
   private float wdTimer = 0.0F;
   private SpriteList effectActors = null;
   private float runTime = 0.0F;
   private boolean ready = true;
   private int hitCount = 0;
   /**
    * Set when health reaches 0 or the hero falls off the map. It blocks attacks and jumps and, on
    * landing, turns the run animation into a kneel.
    */
   private boolean dead;
   Sprite skillActor = null;
   /**
    * Set by jump(). While it is true, enemy collisions and every platform type except Item and
    * Drop are skipped, so the hero passes through terrain until isPathBlocked finds a landing.
    */
   private boolean jumpPending = false;
   private boolean showBonus = false;
   /**
    * Scratch list reused as the keep list for playAnimUnlessIn. Each caller clears it and refills
    * it before use.
    */
   private ArrayList<String> animQueue = new ArrayList();
   private int stageWidthLimit = 1250;
   private String currentAnim = null;
   /**
    * Damage bonus percent built up by combos and kills. updateComboBonus caps it at 100, and any
    * hit that is not blocked resets it to 0.
    */
   private int bonusPercent = 0;
   /**
    * Set by freeze(). Once set, update() does nothing at all.
    */
   private boolean airborne = false;
   /**
    * Blocking state set through setBehit. While it is set, takeDamage takes the reduced-damage
    * branch and landings keep the block animation.
    */
   private boolean behitActive = false;
   private float flyCeiling = 1250.0F;
   private float flyHoldSpeed = 0.0F;
   /**
    * Vertical speed in units per second. update() moves posY by verticalSpeed * 0.02 each call.
    */
   private float verticalSpeed = 0.0F;
   private int maxHealth = 200;
   private TextureAtlas atlas = null;
   boolean skillActive;
   boolean hurtFlag;
   public static String runAnimName = "";
   /**
    * Field initializers run in declaration order and maxRunSpeed is declared earlier, so this
    * starts at 600.
    */
   private float runSpeed = this.maxRunSpeed;
   private ArrayList<Sprite> roadList = null;
   private int stageHeightLimit = 1500;
   private int frameCount = 0;
   /**
    * Hits counted by incrementCombo. From 5 upward, updateComboBonus grows the bonus, and any hit
    * that is not blocked resets it.
    */
   private int comboCount = 0;
   private float flyTimer = 0.0F;
   private boolean flyingUp = false;
   /**
    * Set by jump() and cleared by a landing or by the flight pickup. While it is set, the wd timer
    * does not count down and falling below -150 does not kill the hero.
    */
   private boolean inAir = false;
   private boolean falling = false;
   /**
    * Holds the hero, status and skill sprites. effectActors holds only the dust sprite. addToStage
    * registers both containers.
    */
   private SpriteList heroActors = null;
   /**
    * Set once the death kneel has started, so later landings do not replay it.
    */
   private boolean kneeling;
   private int bgHeight = 756;
   /**
    * Whether the last attack was critical: onHit sets it from its roll, and attack() always sets
    * it.
    */
   boolean critAttack = false;
   /**
    * Main character sprite. Its skeletonData field holds the Spine Skeleton and animState holds
    * track 0.
    */
   Sprite hero = null;
   private AnimationManager stage = null;

   /**
    * Builds the Spine skeleton from the atlas and JSON named after roleType and starts the looping
    * "run" animation. It then places the hero sprite, applies the equipped dress and weapon skin,
    * and creates the status and skill sprites. Any exception is printed and construction stops
    * there, leaving later fields such as skillActor null.
    */
   public Hero(AnimationManager stage, HurtTextManager hud) {
      try {
         // Example: with maxHpRate 0.25, maxHealth becomes (int)(200 * 1.25) = 250, and health
         // starts at 250.
         if(SetBonusFlags.hasMaxHp) {
            this.maxHealth = (int)((float)this.maxHealth * (SetBonusFlags.maxHpRate + 1.0F));
            this.health = (float)this.maxHealth;
         }

         runAnimName = getRunAnimName(roleType);
         this.stage = stage;
         this.hud = hud;
         this.effectIds = new ArrayList<>();
         this.comboCount = 0;
         this.bonusPercent = 0;
         this.heroActors = new SpriteList();
         this.effectActors = new SpriteList();
         ResourceEngine.getInstance().loadAtlas(runAnimName);
         ResourceEngine.getInstance().loadJson(runAnimName);
         this.atlas = ResourceEngine.getInstance().getAtlas(runAnimName);
         this.skeletonLoader = new SkeletonJson(this.atlas);
         // Role 2 reads its skeleton at scale 0.42, and the other roles at 0.56.
         if(roleType == 2) {
            this.skeletonLoader.setScale(0.42F);
         } else {
            this.skeletonLoader.setScale(0.56F);
         }

         SkeletonData data = this.skeletonLoader.readSkeletonData(ResourceEngine.getInstance().getJson(runAnimName));
         Skeleton skeleton = new Skeleton(data);
         AnimationStateData mixData = new AnimationStateData(data);
         AnimationState state = new SkeletonAnimationState(mixData);
         state.clearTracks();
         // Loops "run" on track 0 at time scale 2.8, the same factor update() uses for every
         // animation except the attacks.
         state.setAnimation(0, "run", true);
         state.setTimeScale(2.8F);
         state.addListener(new AttackListener(this));
         this.hero = new Sprite();
         this.hero.spriteKey = "object_role";
         this.hero.text = "jack_run1";
         this.hero.posX = -180.0F;
         // Starting height differs by role. A role outside 0–2 would already have thrown in
         // getRunAnimName.
         if(roleType == 0) {
            this.hero.posY = 317.0F;
         } else if(roleType == 1) {
            this.hero.posY = 313.0F;
         } else if(roleType == 2) {
            this.hero.posY = 303.0F;
         }

         this.hero.shadowY = 252.0F;
         this.hero.tilt = 224.0F;
         this.hero.frameUvX = 252.0F;
         this.hero.frameUvY = 224.0F;
         this.hero.angle = 0.0F;
         this.hero.anchorX = -56.0F;
         this.hero.tiltVelocity = 91.0F;
         this.hero.glow = 116.0F;
         this.hero.skeletonData = skeleton;
         this.hero.animState = state;
         this.heroActors.putItem(this.hero);
         // Passing null still clears every hat slot, so no hat shows when no dress is equipped.
         if(equippedDress != null) {
            this.applyDress(equippedDress);
         } else {
            this.applyDress((Dresseddata)null);
         }

         // Seeds the previous position so the first collision check sees zero motion.
         this.prevX = this.hero.posX;
         this.prevY = this.hero.posY;
         if(equippedWeapon != null) {
            this.currentWeapon = equippedWeapon;
            // Skin names are built as "skin_sword" + Typ + SubTyp + "_atk" + variant. For example,
            // Typ 3 with an empty SubTyp gives "skin_sword3_atk1".
            this.playAnim("skin_sword" + this.currentWeapon.Typ + equippedWeapon.SubTyp + "_atk1");
         }

         // Status sprite for the "anim_wd" and "anim_ft" animations. It starts disabled, and
         // update() moves it onto the hero's centre every call.
         this.statusActor = new Sprite();
         this.statusActor.spriteKey = "role_status_id";
         this.statusActor.text = "";
         this.statusActor.shadowY = 249.0F;
         this.statusActor.tilt = 236.0F;
         this.statusActor.enabled = false;
         this.heroActors.putItem(this.statusActor);
         // Skill sprite with its own skeleton. For roles above 0, update() slides it forward while
         // skillActive is set and disables it once it has travelled past 800.
         this.skillActor = new Sprite();
         this.skillActor.spriteKey = "role_skill_id";
         this.skillActor.text = "";
         this.skillActor.shadowY = 100.0F;
         this.skillActor.tilt = 100.0F;
         this.skillActor.velocityX = 0.0F;
         this.skillActor.velocityY = 0.0F;
         this.skillActor.userData2 = new HashMap<>();
         this.skillActor.enabled = false;
         String skillSkin = getSkillSkinName(roleType);
         ItemFactory.loadSkeleton(this.skillActor, skillSkin, "skill");
         this.heroActors.putItem(this.skillActor);
         this.skillActor.animState.addListener(new SkillEndListener(this));
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Keeps at most one dust puff by removing the old sprite by name before adding a new one. The
    * puff is placed 10 units past the hero's left edge and level with its bottom edge, with x =
    * centreX - width / 2 - 10 and y = centreY - height / 2, where tiltVelocity and glow act as
    * width and height. Resetting dustTimer restarts update()'s dust interval. Errors are ignored.
    */
   private void spawnDust() {
      try {
         this.effectActors.removeItemByName("dust_id");
         Sprite dust = new Sprite();
         dust.spriteKey = "dust_id";
         dust.text = "dust_p";
         dust.dirty = true;
         float heroX = this.hero.posX + this.hero.angle;
         float heroY = this.hero.posY + this.hero.anchorX;
         dust.posX = heroX - this.hero.tiltVelocity / 2.0F - 10.0F;
         dust.posY = heroY - this.hero.glow / 2.0F;
         this.effectActors.putItem(dust);
         ResourceEngine.getInstance().getParticleEffect(dust.text).start();
         this.dustTimer = 0.0F;
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Chooses the weapon skin for the next attack by a chance roll. The base chance is
    * ExraEffectRate / 100, the element-rate bonus is added to it, and the life-steal bonus forces
    * it to 1. For example, a rate of 30 with a 0.1 bonus rolls at 0.4. Nothing changes when no
    * weapon is held.
    */
   private void chooseAttackAnim() {
      if(this.currentWeapon != null) {
         if(this.currentWeapon.ExraEffectRate > 0) {
            float baseRate = (float)this.currentWeapon.ExraEffectRate / 100.0F;
            if(SetBonusFlags.hasElementRate) {
               baseRate += SetBonusFlags.elementRateRate;
            }

            float chance = baseRate;
            if(SetBonusFlags.hasLifeSteal) {
               chance = 1.0F;
            }

            if(ItemFactory.rollChance(chance)) {
               this.playAnim("skin_sword" + this.currentWeapon.Typ + equippedWeapon.SubTyp + "_atk" + this.currentWeapon.ExtraEffectTyp);
               this.attackVariant = this.currentWeapon.ExtraEffectTyp;
            } else {
               this.playAnim("skin_sword" + this.currentWeapon.Typ + equippedWeapon.SubTyp + "_atk1");
               this.attackVariant = 1;
            }
         } else {
            this.playAnim("skin_sword" + this.currentWeapon.Typ + equippedWeapon.SubTyp + "_atk1");
            this.attackVariant = 1;
         }
      }

   }

   /**
    * Looks up the run skeleton resource by role index. An index outside 0–2 throws
    * ArrayIndexOutOfBoundsException.
    */
   public static String getRunAnimName(int role) {
      String[] names = new String[]{"jackrun", "katerun", "sararun"};
      return names[role];
   }

   /**
    * For weapons, jewelry and dresses in turn, takes the first saved entry that is Equiped and
    * whose category matches roleType. A null list or no match sets that static to null, so
    * equipment left over from a previous role is never kept.
    */
   public static void refreshEquipment() {
      boolean weaponFound = false;
      boolean jewelryFound = false;
      if(SaveData.weapons != null) {
         Iterator weaponIterator = SaveData.weapons.iterator();

         do {
            if(!weaponIterator.hasNext()) {
               break;
            }

            Weapondata weapon = (Weapondata)weaponIterator.next();
            if(weapon.Equiped && weapon.category == roleType) {
               equippedWeapon = weapon;
               weaponFound = true;
               break;
            }
         } while(true);
      }

      if(!weaponFound) {
         equippedWeapon = null;
      }

      if(SaveData.jewelry != null) {
         Iterator jewelryIterator = SaveData.jewelry.iterator();

         do {
            if(!jewelryIterator.hasNext()) {
               break;
            }

            Jewelrydata jewelry = (Jewelrydata)jewelryIterator.next();
            if(jewelry.Equiped && jewelry.category == roleType) {
               equippedJewelry = jewelry;
               jewelryFound = true;
               break;
            }
         } while(true);
      }

      if(!jewelryFound) {
         equippedJewelry = null;
      }

      boolean dressFound = false;
      if(SaveData.dresses != null) {
         Iterator dressIterator = SaveData.dresses.iterator();

         do {
            if(!dressIterator.hasNext()) {
               break;
            }

            Dresseddata dress = (Dresseddata)dressIterator.next();
            if(dress.Equiped && dress.category == roleType) {
               equippedDress = dress;
               dressFound = true;
               break;
            }
         } while(true);
      }

      if(!dressFound) {
         equippedDress = null;
      }

   }

   /**
    * Clears the setup attachment of slots "hat1" to "hat12". If the dress is shown, it then
    * restores only the slot named "hat" + Typ. Because the change is made on the slot data,
    * setSlotsToSetupPose is needed for it to appear. A Typ with no matching slot leaves the hero
    * without a hat.
    */
   private void applyDress(Dresseddata dress) {
      if(this.hero.skeletonData != null) {
         for(int index = 1; index <= 12; ++index) {
            Slot slot = this.hero.skeletonData.findSlot("hat" + index);
            if(slot != null) {
               slot.getData().setAttachmentName(null);
            }
         }

         if(dress != null && dress.IsShow) 
         {
        	 Slot slot = this.hero.skeletonData.findSlot("hat" + dress.Typ);
        	 if(slot != null) 
        	 {
        		 slot.getData().setAttachmentName("hat" + dress.Typ);
        	 }
         }

         this.hero.skeletonData.setSlotsToSetupPose();
      }

   }

   /**
    * Switches the skeleton's skin, not its animation, and only when the name differs from the
    * current skin. The slot reset makes the new skin's attachments visible at once.
    */
   private void playAnim(String name) {
      if(this.hero.skeletonData.getSkin() == null || !this.hero.skeletonData.getSkin().getName().equals(name)) {
         this.hero.skeletonData.setSkin(name);
         this.hero.skeletonData.setSlotsToSetupPose();
         this.currentAnim = name;
      }

   }

   // Leaves the current animation alone while it is one of the listed ones.
   private void playAnimUnlessIn(String name, ArrayList<String> keepList, boolean loop) {
      if(this.hero.animState.getCurrent(0) != null && this.hero.animState.getCurrent(0).getAnimation() != null && keepList != null) {
         for(String keep : keepList) {
            if(this.hero.animState.getCurrent(0).getAnimation().getName().equals(keep)) {
               return;
            }
         }
      }

      // Resets bones and slots before starting the new animation so no part of the previous pose
      // carries over. A null or empty keep list always plays the animation.
      this.hero.skeletonData.setBonesToSetupPose();
      this.hero.skeletonData.setSlotsToSetupPose();
      this.hero.animState.setAnimation(0, name, loop);
   }

   // True when the hero is above a run of aligned platforms it can land on.
   private boolean isPathBlocked(ArrayList<Sprite> roads, ArrayList<Sprite> rockRoads) {
      // If roads is null while rockRoads is not, the first loop throws inside the try and the
      // method returns false without checking rockRoads.
      if(roads == null && rockRoads == null) {
         return false;
      }

      try {
         for(Sprite road : roads) {
            float heroX = this.hero.posX + this.hero.angle;
            float heroY = this.hero.posY + this.hero.anchorX;
            float roadX = DrawEngine.getInstance().getCamera().getPosX() * (1.0F - road.velocityX) + (road.posX + road.angle);
            float roadY = DrawEngine.getInstance().getCamera().getPosY() * (1.0F - road.velocityY) + (road.posY + road.anchorX);
            float leftLimit = roadX - road.tiltVelocity / 2.0F - 170.0F;
            // The hero must be up to 170 units past a road's left edge, end at least 80 left of
            // its centre, and be more than 50 above its top. For example, a road at x 1000 that is
            // 200 wide gives a left limit of 730, so a hero 91 wide fits with its centre between
            // 775.5 and 874.5.
            if(heroX - this.hero.tiltVelocity / 2.0F >= leftLimit && heroX + this.hero.tiltVelocity / 2.0F <= roadX - 80.0F && heroY - this.hero.glow / 2.0F >= road.glow / 2.0F + roadY + 50.0F) {
               int index = roads.indexOf(road);
               // Needs two further roads. Each must sit within one road height vertically, and
               // horizontally within (width + 10) times 2 for the first and times 3 for the
               // second.
               if(roads.size() > index + 2) {
                  boolean aligned = true;
                  for(int next = index + 1; next < index + 3; ++next) {
                     Sprite nextRoad = roads.get(next);
                     float nextX = nextRoad.posX + nextRoad.angle + DrawEngine.getInstance().getCamera().getPosX() * (1.0F - nextRoad.velocityX);
                     float nextY = nextRoad.posY + nextRoad.anchorX;
                     float cameraY = DrawEngine.getInstance().getCamera().getPosY();
                     if(!(Math.abs((1.0F - nextRoad.velocityY) * cameraY + nextY - roadY) <= road.glow && Math.abs(nextX - roadX) <= (road.tiltVelocity + 10.0F) * (float)(next + 1 - index))) {
                        aligned = false;
                     }
                  }

                  if(aligned) {
                     return true;
                  }
               }
            }
         }

         for(Sprite rock : rockRoads) {
            float heroX = this.hero.posX + this.hero.angle;
            float heroY = this.hero.posY + this.hero.anchorX;
            float rockX = DrawEngine.getInstance().getCamera().getPosX() * (1.0F - rock.velocityX) + (rock.posX + rock.angle);
            float rockY = DrawEngine.getInstance().getCamera().getPosY() * (1.0F - rock.velocityY) + (rock.posY + rock.anchorX);
            float leftLimit = rockX - rock.tiltVelocity / 2.0F - 170.0F;
            if(heroX - this.hero.tiltVelocity / 2.0F >= leftLimit && heroX + this.hero.tiltVelocity / 2.0F <= rockX - 80.0F && heroY - this.hero.glow / 2.0F >= rock.glow / 2.0F + rockY + 50.0F) {
               // A single rock at least 2.5 times the hero's width is enough on its own. Otherwise
               // the next four rocks must line up within a growing multiple of the rock's width.
               if(rock.tiltVelocity >= this.hero.tiltVelocity * 2.5F) {
                  return true;
               }

               int index = rockRoads.indexOf(rock);
               if(rockRoads.size() > index + 4) {
                  boolean aligned = true;
                  for(int next = index + 1; next < index + 5; ++next) {
                     Sprite nextRock = rockRoads.get(next);
                     float nextX = nextRock.posX + nextRock.angle + DrawEngine.getInstance().getCamera().getPosX() * (1.0F - nextRock.velocityX);
                     float nextY = nextRock.posY + nextRock.anchorX;
                     float cameraY = DrawEngine.getInstance().getCamera().getPosY();
                     if(!(Math.abs((1.0F - nextRock.velocityY) * cameraY + nextY - rockY) <= rock.glow && Math.abs(nextX - rockX) <= rock.tiltVelocity * (float)(next + 1 - index))) {
                        aligned = false;
                     }
                  }

                  if(aligned) {
                     return true;
                  }
               }
            }
         }
      } catch (Exception e) {
         ;
      }

      return false;
   }

   public static String getSkillSkinName(int role) {
      String[] names = new String[]{"jackskill", "kateskill", "saraskill"};
      return names[role];
   }

   /**
    * Picks the localized name for the role. The text tables are indexed by
    * GamingControl.phaseStep, and an index outside 0–2 throws.
    */
   public static String getRoleName(int role) {
      String[] names = new String[]{LocalizedText.jackHero[GamingControl.phaseStep], LocalizedText.kateHero[GamingControl.phaseStep], LocalizedText.aliceHero[GamingControl.phaseStep]};
      return names[role];
   }

   /**
    * Adds to the wd timer rather than replacing it, so a pickup during an active effect extends
    * it. For example, 1.5 seconds left plus 4 gives 5.5. The ft effect is cancelled and the status
    * animation is restarted as "anim_wd".
    */
   private void playWdEffect(float duration) {
      this.ftTimer = 0.0F;
      this.stage.removeState(this.statusActor.spriteKey);
      this.wdTimer += duration;
      if(this.wdTimer > 0.0F) {
         try {
            this.stage.playAnimation(this.statusActor.spriteKey, "anim_wd");
            this.statusActor.enabled = true;
            SoundEngine.getInstance().playSound("sound_wd");
         } catch (GameException e) {
            e.printStackTrace();
         }
      }

   }

   public final boolean canSpecialAttack() {
      boolean result = false;
      // A weapon is required. Any non-flying hero qualifies, dead or not. A flying hero qualifies
      // only while boosted, before speedScale reaches 3, and while alive.
      if(this.currentWeapon != null && (!this.flying || this.flying && this.flyBoost && this.speedScale < 3.0F && !this.dead)) {
         result = true;
      }

      return result;
   }

   public final boolean isHurting() {
      boolean result = false;
      // True when hurtFlag is set and track 0 is not playing "hurt".
      if(this.hurtFlag && (this.hero.animState.getCurrent(0) == null || this.hero.animState.getCurrent(0).getAnimation() == null || !this.hero.animState.getCurrent(0).getAnimation().getName().equals("hurt"))) {
         result = true;
      }

      return result;
   }

   public final void clearHurtFlag() {
      this.hurtFlag = false;
   }

   /**
    * Called once per combo step. From 5 combos on, each call adds one bonus percent, capped at
    * 100. For example, 7 combos with a 12% bonus gives 13%. The two texts sit 760 units right of
    * the camera offset. showBonus records that they are on screen so addBonus can place its texts
    * 80 lower.
    */
   public final int updateComboBonus() {
      try {
         if(this.comboCount >= 5) {
            ++this.bonusPercent;
            if(this.bonusPercent >= 100) {
               this.bonusPercent = 100;
            }

            this.hud.showFloatingText(this.comboCount + LocalizedText.comboLabel[GamingControl.phaseStep], "ty_all24_cn", GameUtils.argbToColor(-2605294L), GameUtils.argbToColor(-13421773L), DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX() + 760.0F, 430.0F, false, true, 1.0F);
            this.hud.showFloatingText(LocalizedText.cumulativeLabel[GamingControl.phaseStep] + this.bonusPercent + "%" + LocalizedText.damageBonusLabel[GamingControl.phaseStep], "ty_all18_cn", GameUtils.argbToColor(-1L), GameUtils.argbToColor(-13421773L), DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX() + 760.0F, 390.0F, false, false, 1.0F);
            this.showBonus = true;
         } else {
            this.showBonus = false;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return this.bonusPercent;
   }

   public final int getAttackVariant() {
      return this.attackVariant;
   }

   /**
    * Returns to "run" unless the hero is already running or attacking, so an attack in progress is
    * not cut short.
    */
   public final void resetRunAnim() {
      this.animQueue.clear();
      this.animQueue.add("run");
      this.animQueue.add("attack");
      this.animQueue.add("attack2");
      this.playAnimUnlessIn("run", this.animQueue, true);
   }

   /**
    * Frees the fonts created for pickup messages. effectIds is not cleared, so calling this again
    * disposes the same ids.
    */
   public final void stopEffects() {
      try {
         for(String effectId : this.effectIds) {
            ResourceEngine.getInstance().disposeFont(effectId);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns the health actually lost. A skill in progress or an active wd timer blocks all
    * damage. While blocking, 20% of the damage gets through and rage drops by 2. Otherwise the hit
    * knocks the hero up and back, raises rage, and resets the combo bonus. In both damage
    * branches, defense, stage 1 and the lightning shield reduce the amount, and the invincible set
    * bonus may start a 5-second wd effect.
    */
   public final int takeDamage(float damage, boolean knockback) {
      int dealt;
      if(this.skillActive) {
         dealt = 0;
      } else if(this.wdTimer > 0.0F) {
         dealt = 0;
      } else if(this.behitActive) {
         float blockedDamage = damage * 0.2F;
         this.rageGauge -= 2.0F;
         if(this.rageGauge <= 0.0F) {
            this.rageGauge = 0.0F;
         }

         this.playAnimUnlessIn("behit1", null, false);
         float defense;
         if(equippedDress != null && equippedDress.Equiped && equippedDress.IsDefense) {
            defense = equippedDress.DefenseRate;
         } else {
            defense = 0.0F;
         }

         // Example while blocking: damage 50 gives 10. With defense 0.2 that becomes round(0.8 *
         // 10) = 8, or round(0.8 * 7) = 6 on stage 1. With the lightning shield, 8 becomes
         // round(2.56) = 3.
         dealt = Math.round((1.0F - (SetBonusFlags.hasDamageReduction ? defense + SetBonusFlags.damageReductionRate : defense)) * (StageSelect.selectedStage == 1 ? blockedDamage * 0.7F : blockedDamage));
         if(SetBonusFlags.hasLightningShield) {
            dealt = Math.round((float)dealt * 0.32F);
         }

         this.health -= (float)dealt;
         if(this.health <= 0.0F) {
            this.health = 0.0F;
            this.dead = true;
            this.hero.autoRotate = false;
         }

         if(SetBonusFlags.hasInvincible && !this.dead && ItemFactory.rollChance(0.5F)) {
            this.playWdEffect(5.0F);
         }

         try {
            SoundEngine.getInstance().playSound("sound_block");
         } catch (GameException e) {
            e.printStackTrace();
         }
      } else {
         // Knock strength is (damage - 9) / 22.5, clamped to 1–4.2. For example, damage 54 gives
         // 2, which means an upward speed of 800 and a knockback run speed of 2 * -350 * 0.45 =
         // -315. The upward speed hits its 900 cap from about damage 59.6.
         float knockScale = (damage - 9.0F) / 22.5F;
         if(knockScale < 1.0F) {
            knockScale = 1.0F;
         }

         if(knockScale > 4.2) {
            knockScale = 4.2F;
         }

         this.animQueue.clear();
         this.playAnimUnlessIn("hurt", this.animQueue, false);
         if(!this.skillActive) {
            this.hurtFlag = false;
         }

         this.verticalSpeed = 400.0F * knockScale;
         if(this.verticalSpeed >= 900.0F) {
            this.verticalSpeed = 900.0F;
         }

         // The hit-back reduction only applies to knockback hits. For example, a rate of 0.5
         // scales the -315 to -315 * 0.85 = -267.75.
         float hitbackOff = equippedDress != null && equippedDress.Equiped && equippedDress.IsHitbackoff && knockback ? equippedDress.HitbackoffRate : 0.0F;
         if(knockback) {
            this.runSpeed = knockScale * -350.0F * 0.45F * (1.0F - hitbackOff * 0.3F);
         }

         this.onGround = false;
         float defense;
         if(equippedDress != null && equippedDress.Equiped && equippedDress.IsDefense) {
            defense = equippedDress.DefenseRate;
         } else {
            defense = 0.0F;
         }

         dealt = Math.round((1.0F - (SetBonusFlags.hasDamageReduction ? defense + SetBonusFlags.damageReductionRate : defense)) * (StageSelect.selectedStage == 1 ? damage * 0.7F : damage));
         if(SetBonusFlags.hasLightningShield) {
            dealt = Math.round((float)dealt * 0.32F);
         }

         // Integer division halves the damage dealt before adding it to rage, so 25 damage adds
         // 12.
         this.rageGauge += (float)(dealt / 2);
         if(this.rageGauge >= 100.0F) {
            this.rageGauge = 100.0F;
         }

         this.health -= (float)dealt;
         if(this.health <= 0.0F) {
            this.health = 0.0F;
            this.dead = true;
            this.hero.autoRotate = false;
         }

         if(SetBonusFlags.hasInvincible && !this.dead && ItemFactory.rollChance(0.5F)) {
            this.playWdEffect(5.0F);
         }

         try {
            SoundEngine.getInstance().playSound("sound_hurt");
         } catch (GameException e) {
            e.printStackTrace();
         }

         try {
            if(this.bonusPercent > 0) {
               this.hud.showFloatingText(LocalizedText.damageBonusBreak[GamingControl.phaseStep], "ty_all24_cn", GameUtils.argbToColor(-2605294L), GameUtils.argbToColor(-13421773L), 760.0F + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX(), 430.0F, false, true, 1.0F);
            }

            this.comboCount = 0;
            this.bonusPercent = 0;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return dealt;
   }

   /**
    * Replaces the wd timer instead of adding to it, clears the ft effect, and restarts the status
    * animation when the duration is positive.
    */
   public final void startWdEffect(float duration) {
      this.ftTimer = 0.0F;
      this.wdTimer = duration;
      this.stage.removeState(this.statusActor.spriteKey);
      if(this.wdTimer > 0.0F) {
         try {
            this.stage.playAnimation(this.statusActor.spriteKey, "anim_wd");
            this.statusActor.enabled = true;
            SoundEngine.getInstance().playSound("sound_wd");
         } catch (GameException e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Lets the entity stand on enemies with autoRotate set, skipping the whole check while
    * jumpPending. Positions use centre plus offset, and an enemy is shifted by the camera position
    * times (1 - velocityX/Y). Each depth is an edge gap divided by the entity's half-size. Landing
    * requires the entity to be above the enemy's centre, not rising, flagged as having cleared the
    * enemy's top, and with a horizontal depth at least as large as the vertical one.
    */
   public final void collideWithEnemies(Sprite entity, ArrayList<Sprite> enemies) throws GameException {
      if(!this.jumpPending) {
         float deltaY = entity.posY - this.prevY;
         if(enemies != null) {
            for(Sprite enemy : enemies) {
               if(enemy.autoRotate) {
                  float entityX = entity.posX + entity.angle;
                  float entityY = entity.posY + entity.anchorX;
                  float enemyX = enemy.posX + enemy.angle + DrawEngine.getInstance().getCamera().getPosX() * (1.0F - enemy.velocityX);
                  float enemyY = enemy.posY + enemy.anchorX + DrawEngine.getInstance().getCamera().getPosY() * (1.0F - enemy.velocityY);
                  float rightDepth = Math.abs(entity.tiltVelocity / 2.0F + entityX - (enemyX - enemy.tiltVelocity / 2.0F)) / (entity.tiltVelocity / 2.0F);
                  float bottomDepth = Math.abs(entityY - entity.glow / 2.0F - (enemy.glow / 2.0F + enemyY)) / (entity.glow / 2.0F);
                  float leftDepth = Math.abs(entityX - entity.tiltVelocity / 2.0F - (enemy.tiltVelocity / 2.0F + enemyX)) / (entity.tiltVelocity / 2.0F);
                  // The enemy is marked as stood on once the entity is fully above it.
                  if(entityY - entity.glow / 2.0F > enemy.glow / 2.0F + enemyY && entityX > enemyX - enemy.tiltVelocity / 2.0F) {
                     enemy.visible = true;
                  }

                  // The mark is cleared once the entity's left edge passes the enemy's right edge,
                  // so the next approach needs a fresh pass over the top.
                  if(enemy.visible && entityX - entity.tiltVelocity / 2.0F > enemy.tiltVelocity / 2.0F + enemyX) {
                     enemy.visible = false;
                  }

                  if(Math.abs(entityX - enemyX) < entity.tiltVelocity / 2.0F + enemy.tiltVelocity / 2.0F && Math.abs(entityY - enemyY) < entity.glow / 2.0F + enemy.glow / 2.0F) {
                     if(entityX < enemyX && entityY > enemyY && deltaY <= 0.0F) {
                        if(rightDepth >= bottomDepth && enemy.visible) {
                           // Lifts the entity by the overlap. For example, half-heights of 58 and
                           // 50 with centres 100 apart give an overlap of 8, so posY rises by 8.
                           entity.posY = enemy.glow / 2.0F + entity.glow / 2.0F - Math.abs(entityY - enemyY) + entity.posY;
                           // falling is set by update() while descending, so dust and the camera's
                           // landing call happen once per fall.
                           if(this.falling) {
                              this.spawnDust();
                              this.falling = false;
                              DrawEngine.getInstance().getCamera().onLanded();
                           }

                           this.onGround = true;
                           this.verticalSpeed = 0.0F;
                           this.jumpCount = 0;
                           if(!this.flyBoost) {
                              this.flying = false;
                           }

                           if(!this.dead) {
                              if(!this.behitActive) {
                                 this.animQueue.clear();
                                 this.animQueue.add("run");
                                 this.animQueue.add("attack");
                                 this.animQueue.add("attack2");
                                 this.playAnimUnlessIn("run", this.animQueue, true);
                              }
                           } else if(!this.kneeling) {
                              this.animQueue.clear();
                              this.animQueue.add("knees");
                              this.playAnimUnlessIn("knees", this.animQueue, false);
                              this.kneeling = true;
                              if(!DrawEngine.getInstance().getCamera().isShaking()) {
                                 DrawEngine.getInstance().getCamera().startShake(5.0F, 2);
                              }

                              ItemFactory.vibrate(30L);
                           }
                        }
                     } else if(entityX >= enemyX && entityY > enemyY && deltaY <= 0.0F && leftDepth >= bottomDepth && enemy.visible) {
                        entity.posY = enemy.glow / 2.0F + entity.glow / 2.0F - Math.abs(entityY - enemyY) + entity.posY;
                        if(this.falling) {
                           this.spawnDust();
                           this.falling = false;
                           DrawEngine.getInstance().getCamera().onLanded();
                        }

                        this.onGround = true;
                        this.verticalSpeed = 0.0F;
                        this.jumpCount = 0;
                        if(!this.flyBoost) {
                           this.flying = false;
                        }

                        if(!this.dead) {
                           if(!this.behitActive) {
                              this.animQueue.clear();
                              this.animQueue.add("run");
                              this.animQueue.add("attack");
                              this.animQueue.add("attack2");
                              this.playAnimUnlessIn("run", this.animQueue, true);
                           }
                        } else if(!this.kneeling) {
                           this.animQueue.clear();
                           this.animQueue.add("knees");
                           this.playAnimUnlessIn("knees", this.animQueue, false);
                           this.kneeling = true;
                           if(!DrawEngine.getInstance().getCamera().isShaking()) {
                              DrawEngine.getInstance().getCamera().startShake(5.0F, 2);
                           }

                           ItemFactory.vibrate(30L);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Resolves the entity against one list of one type. While jumpPending, only Item and Drop
    * collide. Unless the entity has autoRotate, only the terrain types collide. Road and RockRoad
    * lists are cached for isPathBlocked. Each overlapping platform may give a pickup, and then, if
    * the platform has autoRotate, the entity is pushed out along the shallower axis for its
    * quadrant.
    */
   public final void collideWithPlatforms(Sprite entity, ArrayList<Sprite> platforms, StageConfig.CollisionType type) throws GameException {
      if(!this.jumpPending || type == StageConfig.CollisionType.Item || type == StageConfig.CollisionType.Drop) {
         if(entity.autoRotate || type == StageConfig.CollisionType.Road || type == StageConfig.CollisionType.Rock || type == StageConfig.CollisionType.RockRoad || type == StageConfig.CollisionType.Build) {
            if(type == StageConfig.CollisionType.Road) {
               this.roadList = platforms;
            }

            if(type == StageConfig.CollisionType.RockRoad) {
               this.rockRoadList = platforms;
            }

            float deltaX = entity.posX - this.prevX;
            float deltaY = entity.posY - this.prevY;
            if(platforms != null) {
               for(Sprite platform : platforms) {
                  float entityX = entity.posX + entity.angle;
                  float entityY = entity.posY + entity.anchorX;
                  float platformX = platform.posX + platform.angle + DrawEngine.getInstance().getCamera().getPosX() * (1.0F - platform.velocityX);
                  float platformY = platform.posY + platform.anchorX + DrawEngine.getInstance().getCamera().getPosY() * (1.0F - platform.velocityY);
                  float rightDepth = Math.abs(entity.tiltVelocity / 2.0F + entityX - (platformX - platform.tiltVelocity / 2.0F)) / (entity.tiltVelocity / 2.0F);
                  float bottomDepth = Math.abs(entityY - entity.glow / 2.0F - (platform.glow / 2.0F + platformY)) / (entity.glow / 2.0F);
                  float leftDepth = Math.abs(entityX - entity.tiltVelocity / 2.0F - (platform.tiltVelocity / 2.0F + platformX)) / (entity.tiltVelocity / 2.0F);
                  float topDepth = Math.abs(entity.glow / 2.0F + entityY - (platformY - platform.glow / 2.0F)) / (entity.glow / 2.0F);
                  if(Math.abs(entityX - platformX) < entity.tiltVelocity / 2.0F + platform.tiltVelocity / 2.0F && Math.abs(entityY - platformY) < entity.glow / 2.0F + platform.glow / 2.0F) {
                     // Each item or drop is rewarded once: paused blocks a repeat, and flipY
                     // marks it as taken.
                     if(type == StageConfig.CollisionType.Item && platform.enabled && !platform.paused) {
                        ItemFactory.rewardForCollision(type, platform.gridCols);
                        platform.paused = true;
                        platform.flipY = true;
                        // gridCols selects the item effect: 10 grants and equips a weapon only
                        // when none is held, 11 starts boosted flight, 12 starts the speed boost,
                        // and 13 adds wd time.
                        if(platform.gridCols == 10 && type == StageConfig.CollisionType.Item) {
                           if(this.currentWeapon == null) {
                              Weapondata weapon = ItemFactory.createWeapon2(roleType);
                              weapon.SubTyp = "";
                              weapon.Equiped = true;
                              if(SaveData.weapons == null) {
                                 SaveData.weapons = new ArrayList();
                              }

                              SaveData.weapons.add(weapon);
                              SoundEngine.getInstance().playSound("sound_getweapon");
                              this.currentWeapon = weapon;
                              equippedWeapon = this.currentWeapon;
                              this.playAnim("skin_sword" + this.currentWeapon.Typ + equippedWeapon.SubTyp + "_atk1");
                              String message = LocalizedText.getLabel[GamingControl.phaseStep] + " " + equippedWeapon.Name;
                              String fontId = ItemFactory.ensureFont(message, 20);
                              this.effectIds.add(fontId);
                              this.hud.showFloatingText(message, fontId, ItemFactory.getRarityColors(equippedWeapon)[0], ItemFactory.getRarityColors(equippedWeapon)[1], 480.0F, 80.0F, true, true, 0.7F);
                           }
                        } else if(platform.gridCols == 11 && type == StageConfig.CollisionType.Item) {
                           if(!this.flying) {
                              if(this.inAir) {
                                 this.inAir = false;
                              }

                              if(this.flyingUp) {
                                 this.flyingUp = false;
                              }

                              this.jumpPending = false;
                              // update() takes 2 off this timer each call, so 815 lasts 408 calls.
                              // Flight also cancels any jump in progress.
                              this.flyTimer = 815.0F;
                              if(this.flyTimer > 0.0F) {
                                 this.verticalSpeed = 0.0F;
                                 this.flyBoost = true;
                                 this.flying = true;
                                 this.flyHoldSpeed = 0.0F;
                                 this.hero.looping = false;
                                 this.hero.flipX = false;
                                 this.hero.flipY = false;
                              } else {
                                 this.flyBoost = false;
                              }

                              SoundEngine.getInstance().playSound("sound_speedfly");
                           }
                        } else if(platform.gridCols == 12 && type == StageConfig.CollisionType.Item) {
                           this.speedBoost = true;
                           this.speedBoostTime = 5.0F;
                           SoundEngine.getInstance().playSound("sound_speed");
                        } else if(platform.gridCols == 13 && type == StageConfig.CollisionType.Item) {
                           float bonusRate = 0.0F;
                           if(equippedDress != null && equippedDress.Equiped && equippedDress.IsUnbeatableUp) {
                              bonusRate = equippedDress.UnbeatableUpRate;
                           }

                           // Example: a dress rate of 0.5 adds (0.5 + 1) * 4 = 6 seconds of wd
                           // time.
                           this.playWdEffect((bonusRate + 1.0F) * 4.0F);
                        }
                     }

                     // Drops are collected only while their visible flag is clear. Like items,
                     // paused stops a second reward.
                     if(type == StageConfig.CollisionType.Drop && !platform.visible && platform.enabled && !platform.paused) {
                        ItemFactory.rewardForCollision(type, platform.gridCols);
                        platform.paused = true;
                        platform.flipY = true;
                        if(platform.gridCols == 2) {
                           float bonusRate = 0.0F;
                           if(equippedDress != null && equippedDress.Equiped && equippedDress.IsBloodUp) {
                              bonusRate = equippedDress.BloodUpRate;
                           }

                           // Example: a dress rate of 0.25 heals round(1.25 * 60) = 75, capped at
                           // maxHealth.
                           this.health += (float)Math.round((bonusRate + 1.0F) * 60.0F);
                           if(this.health >= (float)this.maxHealth) {
                              this.health = (float)this.maxHealth;
                           }

                           SoundEngine.getInstance().playSound("sound_getblood");
                        }

                        if(platform.gridCols == 6) {
                           float bonusRate = 0.0F;
                           if(equippedDress != null && equippedDress.Equiped && equippedDress.IsUnbeatableUp) {
                              bonusRate = equippedDress.UnbeatableUpRate;
                           }

                           this.playWdEffect((bonusRate + 1.0F) * 4.0F);
                        }

                        // Loot drops with gridCols 105, 106 and 107 carry a Loadout in userData2.
                        // They are added to the matching GameplayScreen list only when that list
                        // exists.
                        if(platform.gridCols == 105 && GameplayScreen.weapons != null) {
                           Weapondata weapon = ((Loadout)platform.userData2).weapon;
                           String message = LocalizedText.getLabel[GamingControl.phaseStep] + " " + weapon.Name;
                           String fontId = ItemFactory.ensureFont(message, 26);
                           this.effectIds.add(fontId);
                           this.hud.showFloatingText(message, fontId, ItemFactory.getRarityColors(weapon)[0], ItemFactory.getRarityColors(weapon)[1], 480.0F, 80.0F, true, true, 1.0F);
                           GameplayScreen.weapons.add(weapon);
                           SoundEngine.getInstance().playSound("sound_getweapon");
                        }

                        if(platform.gridCols == 106 && GameplayScreen.dresses != null) {
                           Dresseddata dress = ((Loadout)platform.userData2).dress;
                           String message = LocalizedText.getLabel[GamingControl.phaseStep] + " " + dress.Name;
                           String fontId = ItemFactory.ensureFont(message, 26);
                           this.effectIds.add(fontId);
                           this.hud.showFloatingText(message, fontId, ItemFactory.getRarityColors(dress)[0], ItemFactory.getRarityColors(dress)[1], 480.0F, 80.0F, true, true, 1.0F);
                           GameplayScreen.dresses.add(dress);
                           SoundEngine.getInstance().playSound("sound_getweapon");
                        }

                        if(platform.gridCols == 107 && GameplayScreen.jewelries != null) {
                           Jewelrydata jewelry = ((Loadout)platform.userData2).jewelry;
                           String message = LocalizedText.getLabel[GamingControl.phaseStep] + " " + jewelry.Name;
                           String fontId = ItemFactory.ensureFont(message, 26);
                           this.effectIds.add(fontId);
                           this.hud.showFloatingText(message, fontId, ItemFactory.getRarityColors(jewelry)[0], ItemFactory.getRarityColors(jewelry)[1], 480.0F, 80.0F, true, true, 1.0F);
                           GameplayScreen.jewelries.add(jewelry);
                           SoundEngine.getInstance().playSound("sound_getweapon");
                        }
                     }

                     if(type == StageConfig.CollisionType.Obstacle && platform.enabled) {
                        platform.flipY = true;
                     }

                     if(platform.autoRotate) {
                        if(entityX < platformX && entityY > platformY) {
                           // Coming from the left with a horizontal overlap shallower than the
                           // vertical one and moving right, the entity is pushed back to the
                           // platform's left edge. Terrain contact while alive also moves the
                           // camera 8 and sets hitWall, so update() skips its camera drift that
                           // call.
                           if(rightDepth < bottomDepth && deltaX >= 0.0F) {
                              entity.posX -= entity.tiltVelocity / 2.0F + platform.tiltVelocity / 2.0F - Math.abs(entityX - platformX);
                              if(!this.dead && type != StageConfig.CollisionType.Enemy && type != StageConfig.CollisionType.Obstacle && platform.gridCols != 11) {
                                 DrawEngine.getInstance().getCamera().moveBy(8.0F, 0.0F);
                                 this.hitWall = true;
                              } else {
                                 this.hitWall = false;
                              }
                           } else if(rightDepth >= bottomDepth && deltaY < 0.0F) {
                              entity.posY += entity.glow / 2.0F + platform.glow / 2.0F - Math.abs(entityY - platformY);
                              if(type == StageConfig.CollisionType.Road || type == StageConfig.CollisionType.Rock) {
                                 this.lastGroundX = entity.posX;
                                 this.lastGroundY = entity.posY;
                                 this.lastGround = platform;
                              }

                              if(this.falling) {
                                 this.spawnDust();
                                 this.falling = false;
                                 DrawEngine.getInstance().getCamera().onLanded();
                              }

                              this.onGround = true;
                              if(this.inAir) {
                                 this.inAir = false;
                              }

                              if(this.flyingUp) {
                                 this.flyingUp = false;
                              }

                              this.verticalSpeed = 0.0F;
                              this.jumpCount = 0;
                              if(!this.flyBoost) {
                                 this.flying = false;
                              }

                              if(!this.dead) {
                                 if(!this.behitActive) {
                                    this.animQueue.clear();
                                    this.animQueue.add("run");
                                    this.animQueue.add("attack");
                                    this.animQueue.add("attack2");
                                    this.playAnimUnlessIn("run", this.animQueue, true);
                                 }
                              } else if(!this.kneeling) {
                                 this.animQueue.clear();
                                 this.animQueue.add("knees");
                                 this.playAnimUnlessIn("knees", this.animQueue, false);
                                 this.kneeling = true;
                                 if(!DrawEngine.getInstance().getCamera().isShaking()) {
                                    DrawEngine.getInstance().getCamera().startShake(5.0F, 2);
                                 }

                                 ItemFactory.vibrate(30L);
                              }

                              if(type == StageConfig.CollisionType.Enemy) {
                                 platform.flipY = true;
                              }
                           }
                        } else if(entityX < platformX && entityY <= platformY) {
                           if(rightDepth < topDepth && deltaX >= 0.0F) {
                              entity.posX -= entity.tiltVelocity / 2.0F + platform.tiltVelocity / 2.0F - Math.abs(entityX - platformX);
                              if(!this.dead && type != StageConfig.CollisionType.Enemy && type != StageConfig.CollisionType.Obstacle && platform.gridCols != 11) {
                                 DrawEngine.getInstance().getCamera().moveBy(8.0F, 0.0F);
                                 this.hitWall = true;
                              } else {
                                 this.hitWall = false;
                              }
                           } else if(rightDepth >= topDepth && deltaX >= 0.0F && type == StageConfig.CollisionType.Enemy) {
                              entity.posX -= entity.tiltVelocity / 2.0F + platform.tiltVelocity / 2.0F - Math.abs(entityX - platformX);
                           } else if(rightDepth >= topDepth && deltaY >= 0.0F) {
                              entity.posY -= entity.glow / 2.0F + platform.glow / 2.0F - Math.abs(entityY - platformY);
                              this.verticalSpeed = 0.0F;
                           }
                        } else if(entityX >= platformX && entityY > platformY) {
                           // Mirror of the left-side cases. The entity is pushed right only while
                           // it moves left, and it lands when the vertical overlap is the
                           // shallower one.
                           if(leftDepth < bottomDepth && deltaX < 0.0F) {
                              entity.posX += entity.tiltVelocity / 2.0F + platform.tiltVelocity / 2.0F - Math.abs(entityX - platformX);
                           } else if(leftDepth >= bottomDepth && deltaY < 0.0F) {
                              entity.posY += entity.glow / 2.0F + platform.glow / 2.0F - Math.abs(entityY - platformY);
                              if(type == StageConfig.CollisionType.Road || type == StageConfig.CollisionType.Rock) {
                                 this.lastGroundX = entity.posX;
                                 this.lastGroundY = entity.posY;
                                 this.lastGround = platform;
                              }

                              if(this.falling) {
                                 this.spawnDust();
                                 this.falling = false;
                                 DrawEngine.getInstance().getCamera().onLanded();
                              }

                              this.onGround = true;
                              if(this.inAir) {
                                 this.inAir = false;
                              }

                              if(this.flyingUp) {
                                 this.flyingUp = false;
                              }

                              if(this.inAir) {
                                 this.inAir = false;
                              }

                              this.verticalSpeed = 0.0F;
                              this.jumpCount = 0;
                              if(!this.flyBoost) {
                                 this.flying = false;
                              }

                              if(!this.dead) {
                                 if(!this.behitActive) {
                                    this.animQueue.clear();
                                    this.animQueue.add("run");
                                    this.animQueue.add("attack");
                                    this.animQueue.add("attack2");
                                    this.playAnimUnlessIn("run", this.animQueue, true);
                                 }
                              } else if(!this.kneeling) {
                                 this.animQueue.clear();
                                 this.animQueue.add("knees");
                                 this.playAnimUnlessIn("knees", this.animQueue, false);
                                 this.kneeling = true;
                                 if(!DrawEngine.getInstance().getCamera().isShaking()) {
                                    DrawEngine.getInstance().getCamera().startShake(5.0F, 2);
                                 }

                                 ItemFactory.vibrate(30L);
                              }

                              if(type == StageConfig.CollisionType.Enemy) {
                                 platform.flipY = true;
                              }
                           }
                        } else if(entityX >= platformX && entityY <= platformY) {
                           if(leftDepth < topDepth && deltaX < 0.0F) {
                              entity.posX += entity.tiltVelocity / 2.0F + platform.tiltVelocity / 2.0F - Math.abs(entityX - platformX);
                           } else if(leftDepth >= topDepth && deltaY >= 0.0F) {
                              entity.posY -= entity.glow / 2.0F + platform.glow / 2.0F - Math.abs(entityY - platformY);
                              this.verticalSpeed = 0.0F;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Starts a regular hit while the hero is alive, not hovering, not already playing "hurt", and
    * able to attack. It picks the weapon skin, rolls for a crit, plays an attack with "hurt" as
    * the keep entry, and copies the weapon's Spd into the sprite's scaleFrom.
    */
   public final void onHit(EnemyBase enemy) {
      if(!this.dead && !this.flyingUp) {
         try {
            if((this.hero.animState.getCurrent(0) == null || this.hero.animState.getCurrent(0).getAnimation() == null || !this.hero.animState.getCurrent(0).getAnimation().getName().equals("hurt")) && this.canSpecialAttack()) {
               this.chooseAttackAnim();
               this.animQueue.clear();
               this.animQueue.add("hurt");
               float critRate;
               if(equippedJewelry != null && equippedJewelry.Equiped && equippedJewelry.IsCri) {
                  critRate = equippedJewelry.CriRate;
               } else {
                  critRate = 0.0F;
               }

               if(SetBonusFlags.hasCritRate) {
                  critRate += SetBonusFlags.critRateRate;
               }

               boolean critical;
               if(enemy != null) {
                  // A stronger enemy lowers the crit chance. For example, a crit rate of 0.1 plus
                  // Cri 20 gives 0.3, and attackPower 100 multiplies it by 0.5 * 0.45 + 0.55 =
                  // 0.775, giving about 0.23. attackPower 0 leaves it unchanged.
                  critical = ItemFactory.rollChance((critRate + equippedWeapon.Cri / 100.0F) * ((float)(200 - enemy.attackPower) / 200.0F * 0.45F + 0.55F));
               } else {
                  critical = ItemFactory.rollChance(critRate + equippedWeapon.Cri / 100.0F);
               }

               if(critical && roleType == 0) {
                  this.playAnimUnlessIn("attack2", this.animQueue, false);
                  this.critAttack = true;
               } else if(critical) {
                  this.playAnimUnlessIn("attack", this.animQueue, false);
                  this.critAttack = true;
               } else {
                  this.playAnimUnlessIn("attack", this.animQueue, false);
                  this.critAttack = false;
               }

               this.runTime = 0.0F;
               this.spawnDust();
               this.hero.scaleFrom = this.currentWeapon.Spd;
               // With the lightning shield, a 35% roll starts 5 seconds of "anim_ft", but only
               // while no wd effect runs.
               if(SetBonusFlags.hasLightningShield && ItemFactory.rollChance(0.35F) && !(this.wdTimer > 0.0F)) {
                  this.ftTimer = 5.0F;
                  if(this.ftTimer > 0.0F) {
                     try {
                        this.stage.playAnimation(this.statusActor.spriteKey, "anim_ft");
                        this.statusActor.enabled = true;
                        SoundEngine.getInstance().playSound("sound_wd");
                     } catch (GameException e) {
                        e.printStackTrace();
                     }
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Changes the block state only on the ground, out of flight and while alive. Clearing it leaves
    * the current animation playing.
    */
   public final void setBehit(boolean active) {
      if(!this.inAir && !this.flying && !this.dead) {
         this.behitActive = active;
         if(active) {
            this.animQueue.clear();
            this.animQueue.add("behit");
            this.playAnimUnlessIn("behit", this.animQueue, false);
         }
      }

   }

   public final Sprite getSkillActor() {
      return this.skillActor;
   }

   /**
    * Heals or harms, keeping health between 0 and maxHealth. It does not set dead when health
    * reaches 0.
    */
   public final void addHealth(float amount) {
      this.health += amount;
      if(this.health >= (float)this.maxHealth) {
         this.health = (float)this.maxHealth;
      }

      if(this.health <= 0.0F) {
         this.health = 0.0F;
      }

   }

   public final void setRage(float rage) {
      this.rageGauge = rage;
   }

   public final boolean isWdActive() {
      boolean result;
      if(this.wdTimer > 0.0F) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Adds 10 points for rank 1 and 5 for rank 2. A rank of 0 or below shows the texts with no
    * change. Above 2, nothing is shown and 0 is returned. Unlike updateComboBonus, this does not
    * cap the total at 100.
    */
   public final int addBonus(int rank) {
      try {
         if(rank <= 2) {
            if(rank == 1) {
               this.bonusPercent += 10;
            } else if(rank == 2) {
               this.bonusPercent += 5;
            }

            this.hud.showFloatingText(rank + LocalizedText.attackKillLabel[GamingControl.phaseStep], "ty_all24_cn", GameUtils.argbToColor(-2605294L), GameUtils.argbToColor(-13421773L), DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX() + 760.0F, (float)(430 - (this.showBonus?80:0)), false, false, 1.0F);
            this.hud.showFloatingText(LocalizedText.cumulativeLabel[GamingControl.phaseStep] + this.bonusPercent + "%" + LocalizedText.damageBonusLabel[GamingControl.phaseStep], "ty_all18_cn", GameUtils.argbToColor(-1L), GameUtils.argbToColor(-13421773L), DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX() + 760.0F, (float)(390 - (this.showBonus?80:0)), false, false, 1.0F);
            return this.bonusPercent;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return 0;
   }

   public final void setRunSpeed(float speed) {
      this.runSpeed = speed;
   }

   public final boolean isFtActive() {
      boolean result;
      if(this.ftTimer > 0.0F) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Restores full health and clears the death flags, then grants wd time. Without the lock, the
    * hero is launched at 3000 with jumpPending set, and update() looks for a landing when the
    * climb ends. With the lock, set by resumeAfterKnees, the hero stays where it is and jumps at
    * 1600 only if secondJump was set when it died against a wall.
    */
   public final void jump() {
      if(!this.jumpLocked) {
         this.verticalSpeed = 3000.0F;
         this.runSpeed = 0.0F;
         this.onGround = false;

         try {
            SoundEngine.getInstance().playSound("sound_jump");
         } catch (GameException e) {
            e.printStackTrace();
         }

         this.runSpeed = 0.0F;
         this.health = (float)this.maxHealth;
         this.dead = false;
         this.deathPending = false;
         this.jumpLocked = false;
         this.kneeling = false;
         this.inAir = true;
         this.jumpPending = true;
         this.speedScale = 1.0F;
         this.hero.autoRotate = true;
         this.startWdEffect(4.0F);
      } else {
         if(this.secondJump) {
            this.animQueue.clear();
            this.playAnimUnlessIn("jumpup2", this.animQueue, false);
            this.verticalSpeed = 1600.0F;
            this.runSpeed = 0.0F;
            this.onGround = false;

            try {
               SoundEngine.getInstance().playSound("sound_jump");
            } catch (GameException e) {
               e.printStackTrace();
            }

            this.secondJump = false;
         }

         this.runSpeed = 0.0F;
         this.health = (float)this.maxHealth;
         this.dead = false;
         this.deathPending = false;
         this.jumpLocked = false;
         this.kneeling = false;
         this.hero.autoRotate = true;
         this.startWdEffect(3.0F);
      }

   }

   public final Sprite getHeroActor() {
      return this.hero;
   }

   public final void addToStage() {
      try {
         DrawEngine.getInstance().addContainer(this.heroActors);
         DrawEngine.getInstance().addContainer(this.effectActors);
      } catch (GameException e) {
         e.printStackTrace();
      }

   }

   /**
    * Stops every later update() call. Nothing shown clears it.
    */
   public final void freeze() {
      this.airborne = true;
   }

   /**
    * Runs one frame with fixed steps: timers and vertical motion move by 0.02 per call and the run
    * by 0.017, while the dust and speed-boost timers use the real frame time. The steps run in
    * this order: camera drift or wall death, status timers, camera zoom, saving the previous
    * position, animation speed, running, falling animations, the gravity or flight regime,
    * vertical movement, fall death, the landing search after jump(), and the skill slide.
    */
   public final void update() {
      if(!this.airborne) {
         try {
            if(!this.hitWall) {
               // Without wall contact, the camera drifts back left by 8 (16 when dead) while the
               // hero is within boundW of it and its x is above 10. With wall contact and a y
               // offset below -50, the hero dies and will get the second jump on revival.
               if(this.hero.posX - DrawEngine.getInstance().getCamera().getPosX() < DrawEngine.getInstance().getCamera().getBoundW() && DrawEngine.getInstance().getCamera().getPosX() > 10.0F) {
                  DrawEngine.getInstance().getCamera().moveBy(this.dead?-16.0F:-8.0F, 0.0F);
               }
            } else if(this.hero.anchorY < -50.0F) {
               this.dead = true;
               this.deathPending = true;
               this.secondJump = true;
            }

            // Example: 4 seconds of wd time lasts 200 grounded calls. It never drains while the
            // hero is still in the air after jump().
            if(!this.inAir) {
               this.wdTimer -= 0.02F;
               if(this.wdTimer <= 0.0F) {
                  this.wdTimer = 0.0F;
               }
            }

            // The wd check runs first, so when both timers run, "anim_wd" is the animation started
            // and the ft check then finds a state already present.
            if(this.wdTimer <= 0.0F && this.ftTimer <= 0.0F) {
               this.wdTimer = 0.0F;
               this.stage.removeState(this.statusActor.spriteKey);
               this.statusActor.enabled = false;
            } else if(this.wdTimer > 0.0F && this.stage.getState(this.statusActor.spriteKey) == null) {
               this.stage.playAnimation(this.statusActor.spriteKey, "anim_wd");
            }

            this.ftTimer -= 0.02F;
            if(this.ftTimer <= 0.0F) {
               this.ftTimer = 0.0F;
            }

            if(this.wdTimer <= 0.0F && this.ftTimer <= 0.0F) {
               this.ftTimer = 0.0F;
               this.stage.removeState(this.statusActor.spriteKey);
               this.statusActor.enabled = false;
            } else if(this.ftTimer > 0.0F && this.stage.getState(this.statusActor.spriteKey) == null) {
               this.stage.playAnimation(this.statusActor.spriteKey, "anim_ft");
            }

            this.statusActor.posX = this.hero.posX + this.hero.angle;
            this.statusActor.posY = this.hero.posY + this.hero.anchorX;
            // Zoom out as the hero climbs between 600 and 1500.
            DrawEngine.getInstance().getCamera().minZoom = 0.7F;
            if(this.hero.posY >= 600.0F && this.hero.posY <= 1500.0F) {
               // Example: posY 1050 gives 1 - (0.3 / 900) * 450 = 0.85. Above 1500, the scale
               // stays at 0.7.
               float zoomStep = (1.0F - DrawEngine.getInstance().getCamera().minZoom) / 900.0F;
               DrawEngine.getInstance().getCamera().speedScale = 1.0F - zoomStep * (this.hero.posY - 600.0F);
               if(DrawEngine.getInstance().getCamera().speedScale <= DrawEngine.getInstance().getCamera().minZoom) {
                  DrawEngine.getInstance().getCamera().speedScale = DrawEngine.getInstance().getCamera().minZoom;
               }

               if(DrawEngine.getInstance().getCamera().speedScale >= 1.0F) {
                  DrawEngine.getInstance().getCamera().speedScale = 1.0F;
               }
            } else if(this.hero.posY < 600.0F) {
               DrawEngine.getInstance().getCamera().speedScale = 1.0F;
            } else {
               DrawEngine.getInstance().getCamera().speedScale = DrawEngine.getInstance().getCamera().minZoom;
            }

            // Saved before this call moves the hero, so a collision check made after it sees this
            // frame's motion in the position deltas.
            this.prevX = this.hero.posX;
            this.prevY = this.hero.posY;
            float animSpeed = this.speedScale;
            if(animSpeed >= 1.8F) {
               animSpeed = 1.8F;
            }

            if(this.runSpeed < this.maxRunSpeed) {
               // A slowed run replaces the scale-based speed. For example, runSpeed 300 gives 0.5,
               // which is floored to 0.65, so attacks play at 1.625.
               animSpeed = this.runSpeed / this.maxRunSpeed;
               if(animSpeed <= 0.65F) {
                  animSpeed = 0.65F;
               }
            }

            if(this.hero.animState.getCurrent(0) != null && this.hero.animState.getCurrent(0).getAnimation() != null && (this.hero.animState.getCurrent(0).getAnimation().getName().equals("attack2") || this.hero.animState.getCurrent(0).getAnimation().getName().equals("attack"))) {
               this.hero.animState.setTimeScale(animSpeed * 2.5F);
            } else {
               this.hero.animState.setTimeScale(animSpeed * 2.8F);
            }

            // Running pauses while blocking on the ground or kneeling. runSpeed regains 10 per
            // call, so a -315 knockback returns to forward motion after 32 calls. At full speed
            // the step is 600 * 0.017 = 10.2 units times speedScale.
            if((!this.behitActive || !this.onGround) && !this.kneeling) {
               if(this.slideTimer > 0.0F) {
                  this.slideTimer -= 0.017F;
               } else {
                  this.slideTimer = 0.0F;
               }

               this.runSpeed += 10.0F;
               if(this.runSpeed >= this.maxRunSpeed) {
                  this.runSpeed = this.maxRunSpeed;
               }

               this.stepDistance = this.runSpeed * 0.017F * this.speedScale;
               this.hero.posX += this.stepDistance;
               if(!this.dead) {
                  this.distance = this.hero.posX - -100.0F;
               }

               if(this.onGround) {
                  this.dustTimer += Gdx.graphics.getDeltaTime();
                  // Dust appears every 0.9 / speedScale seconds on the ground. For example, at
                  // scale 1.5 that is every 0.6 seconds.
                  if(this.dustTimer >= 0.9F / this.speedScale) {
                     this.spawnDust();
                  }
               }
            }

            // Descent animations list the hurt, block and attack names as keep entries so they are
            // not cut off. Setting falling lets the next landing raise dust.
            if(!this.onGround && this.verticalSpeed < 0.0F) {
               if(!this.flyingUp) {
                  if(!this.flying) {
                     if(this.jumpCount >= 2) {
                        if(!this.behitActive) {
                           this.animQueue.clear();
                           this.animQueue.add("hurt");
                           this.animQueue.add("behit");
                           this.animQueue.add("behit1");
                           this.animQueue.add("attack");
                           this.animQueue.add("attack2");
                           this.animQueue.add("jumpdown2");
                           this.playAnimUnlessIn("jumpdown2", this.animQueue, false);
                        }
                     } else if(!this.behitActive) {
                        this.animQueue.clear();
                        this.animQueue.add("hurt");
                        this.animQueue.add("behit");
                        this.animQueue.add("behit1");
                        this.animQueue.add("attack");
                        this.animQueue.add("attack2");
                        this.animQueue.add("jumpdown");
                        this.playAnimUnlessIn("jumpdown", this.animQueue, false);
                     }
                  } else {
                     this.animQueue.clear();
                     this.animQueue.add("flydown");
                     this.playAnimUnlessIn("flydown", this.animQueue, false);
                  }
               }

               this.falling = true;
            }

            // Three regimes. On the ground, speedScale decays toward 1 and gravity applies. In
            // boosted flight, the scale climbs to 3 and altitude follows a curve. In flight
            // without boost, the scale decays by 0.02 and a fixed -30 pull is capped at -500.
            if(!this.flying) {
               if(!this.speedBoost && this.speedScale > 1.0F) {
                  this.speedScale -= 0.01F;
                  if(this.speedScale <= 1.0F) {
                     this.speedScale = 1.0F;
                  }
               }

               this.verticalSpeed += this.gravity;
               // At the top of a jump() climb, a landing run ahead ends the pending state.
               // Otherwise the hero hovers with zero gravity.
               if(this.verticalSpeed <= 0.0F && this.inAir && !this.flyingUp && this.jumpPending) {
                  if(this.isPathBlocked(this.roadList, this.rockRoadList)) {
                     this.jumpPending = false;
                  } else {
                     this.flyingUp = true;
                     this.gravity = 0.0F;
                     this.animQueue.clear();
                     this.animQueue.add("fly");
                     this.playAnimUnlessIn("fly", this.animQueue, true);
                     SoundEngine.getInstance().playSound("sound_flyup");
                  }
               }
            } else if(this.flyBoost) {
               this.speedScale += 0.015F;
               if(this.speedScale >= 3.0F) {
                  this.speedScale = 3.0F;
               }

               if(this.speedScale >= 3.0F) {
                  if(!this.hero.flipX) {
                     if(!this.hero.looping) {
                        this.hero.looping = true;
                        SoundEngine.getInstance().playSound("sound_flyup");
                     }

                     // Below 70% of the ceiling, climb speed grows with height. For example, posY
                     // 500 gives 500 / 1250 * 0.7 * 900 = 252. Above that, the held speed shrinks
                     // linearly to 0 at the ceiling. Leaving the band sets flipX, which pins
                     // vertical speed at 0 for the rest of the boost.
                     if(this.hero.posY < this.flyCeiling && this.hero.posY >= 0.0F) {
                        if(this.hero.posY <= this.flyCeiling * 0.7F) {
                           this.verticalSpeed = this.hero.posY / this.flyCeiling * 0.7F * this.flyHeightLimit;
                           this.flyHoldSpeed = this.verticalSpeed;
                        } else {
                           float remaining = 1.0F - (this.hero.posY - this.flyCeiling * 0.7F) / (this.flyCeiling - this.flyCeiling * 0.7F);
                           this.verticalSpeed = (this.flyHoldSpeed > 0.0F?this.flyHoldSpeed:this.flyHeightLimit) * remaining;
                        }
                     } else {
                        this.hero.flipX = true;
                     }
                  } else {
                     this.verticalSpeed = 0.0F;
                  }

                  this.animQueue.clear();
                  this.animQueue.add("fly");
                  this.playAnimUnlessIn("fly", this.animQueue, true);
               } else {
                  this.verticalSpeed += this.gravity;
               }

               this.flyTimer -= 2.0F;
               if(this.flyTimer <= 0.0F) {
                  this.flyTimer = 0.0F;
                  this.flyBoost = false;
                  SoundEngine.getInstance().playSound("sound_flydown");
               }
            } else {
               this.speedScale -= 0.02F;
               if(this.speedScale <= 1.0F) {
                  this.speedScale = 1.0F;
               }

               this.verticalSpeed += -30.0F;
               if(this.verticalSpeed <= -500.0F) {
                  this.verticalSpeed = -500.0F;
               }
            }

            // The speed pickup adds 0.08 per call until 1.5. Its timer only counts down once that
            // cap is reached.
            if(this.speedBoost) {
               this.speedScale += 0.08F;
               if(this.speedScale >= 1.5F) {
                  this.speedScale = 1.5F;
                  this.speedBoostTime -= Gdx.graphics.getDeltaTime();
                  if(this.speedBoostTime <= 0.0F) {
                     this.speedBoostTime = 0.0F;
                     this.speedBoost = false;
                  }
               }
            }

            // Example: a launch at 3000 rises 60 per call, and gravity of -60 ends the climb after
            // 50 calls.
            this.hero.posY += this.verticalSpeed * 0.02F;
            // Below -150 and not in the air, the hero is dead. speedScale then falls 0.05 per
            // call, so from 1 the death becomes pending after 20 calls.
            if(this.hero.posY <= -150.0F && !this.inAir) {
               this.dead = true;
               this.speedScale -= 0.05F;
               if(this.speedScale <= 0.0F) {
                  this.speedScale = 0.0F;
                  this.deathPending = true;
               }
            }

            if(this.hero.posY <= -800.0F && !this.inAir) {
               this.hero.posY = -800.0F;
            }

            // While hovering, the hero is nudged 10 right per call until a landing run is found.
            // Then gravity is restored and "jumpdown" plays.
            if(this.flyingUp && this.jumpPending) {
               this.hero.posX += 10.0F;
               if(this.isPathBlocked(this.roadList, this.rockRoadList)) {
                  this.jumpPending = false;
                  this.gravity = -60.0F;
                  this.animQueue.clear();
                  this.animQueue.add("jumpdown");
                  this.playAnimUnlessIn("jumpdown", this.animQueue, false);
               }
            }

            // Cleared every call, so the collision methods must confirm the ground again each
            // frame.
            this.onGround = false;
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.runTime += Gdx.graphics.getDeltaTime();
         this.hitWall = false;
         if(roleType > 0 && this.skillActive) {
            // fadeOutTime acts as a speed growing by 0.3 per call and fadeInTime as the distance
            // travelled, about 0.15 * n * (n + 1) after n calls. The limit of 800 is passed on
            // call 73, which ends the skill.
            if(this.skillActor.fadeInTime <= 800.0F) {
               this.skillActor.fadeOutTime += 0.3F;
               this.skillActor.posX += this.skillActor.fadeOutTime;
               this.skillActor.fadeInTime += this.skillActor.fadeOutTime;
            } else {
               this.skillActor.enabled = false;
               this.skillActive = false;
               this.hurtFlag = false;
               this.skillActor.fadeInTime = 0.0F;
               this.skillActor.fadeOutTime = 0.0F;
            }
         }
      }

   }

   /**
    * Allowed only when alive, not in jump()'s air phase and not flying. Walking off an edge counts
    * as the first jump, so only one jump is left in the air. The count still increases when the
    * jump is refused, and only landings reset it.
    */
   public final boolean doubleJump() {
      boolean jumped = false;
      if(!this.dead && !this.inAir && !this.flying) {
         if(this.jumpCount == 0 && this.falling) {
            this.jumpCount = 1;
         }

         ++this.jumpCount;
         if(this.jumpCount <= 2) {
            this.verticalSpeed = 1020.0F;
            this.onGround = false;
            this.hero.animState.clearTracks();
            if(this.jumpCount >= 2) {
               this.animQueue.clear();
               this.playAnimUnlessIn("jumpup2", this.animQueue, false);

               try {
                  SoundEngine.getInstance().playSound("sound_jump2");
               } catch (GameException e) {
                  e.printStackTrace();
               }
            } else {
               this.animQueue.clear();
               this.playAnimUnlessIn("jumpup", this.animQueue, false);

               try {
                  SoundEngine.getInstance().playSound("sound_jump");
               } catch (GameException e) {
                  e.printStackTrace();
               }
            }

            this.hurtFlag = false;
            jumped = true;
         }
      }

      return jumped;
   }

   /**
    * Fixed hit of 32 reduced only by dress defense, without set bonuses or the stage factor. For
    * example, defense 0.25 gives 24 damage and 12 rage. It knocks the hero up without any
    * horizontal push.
    */
   public final void takeHeavyDamage() {
      if(!this.skillActive && !(this.wdTimer > 0.0F)) {
         this.animQueue.clear();
         this.playAnimUnlessIn("hurt", this.animQueue, false);
         this.hurtFlag = false;
         this.verticalSpeed = 408.88892F;
         if(this.verticalSpeed >= 900.0F) {
            this.verticalSpeed = 900.0F;
         }

         this.onGround = false;
         float damage = (float)Math.round((1.0F - (equippedDress != null && equippedDress.Equiped && equippedDress.IsDefense ? equippedDress.DefenseRate : 0.0F)) * 32.0F);
         this.health -= damage;
         this.rageGauge = damage / 2.0F + this.rageGauge;
         if(this.rageGauge >= 100.0F) {
            this.rageGauge = 100.0F;
         }

         if(this.health <= 0.0F) {
            this.health = 0.0F;
            this.dead = true;
            this.hero.autoRotate = false;
         }

         if(SetBonusFlags.hasInvincible && !this.dead && ItemFactory.rollChance(0.5F)) {
            this.playWdEffect(5.0F);
         }

         try {
            SoundEngine.getInstance().playSound("sound_hurt");
         } catch (GameException e) {
            e.printStackTrace();
         }

         try {
            if(this.bonusPercent > 0) {
               this.hud.showFloatingText(LocalizedText.damageBonusBreak[GamingControl.phaseStep], "ty_all24_cn", GameUtils.argbToColor(-2605294L), GameUtils.argbToColor(-13421773L), 760.0F + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX(), 430.0F, false, true, 1.0F);
            }

            this.comboCount = 0;
            this.bonusPercent = 0;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Allowed mid-air, unlike doubleJump. Setting jumpCount to 2 uses up the double jump until the
    * next landing.
    */
   public final boolean superJump() {
      boolean jumped = false;
      if(!this.dead && !this.flying) {
         this.jumpCount = 2;
         this.verticalSpeed = 2080.0F;
         this.onGround = false;
         this.hero.animState.clearTracks();
         this.animQueue.clear();
         this.playAnimUnlessIn("jumpup2", this.animQueue, false);

         try {
            SoundEngine.getInstance().playSound("sound_th");
         } catch (GameException e) {
            e.printStackTrace();
         }

         this.hurtFlag = false;
         jumped = true;
      }

      return jumped;
   }

   public final boolean isOnGround() {
      return this.onGround;
   }

   public final float getDistance() {
      return this.distance;
   }

   public final float getHealth() {
      return this.health;
   }

   public final int getMaxHealth() {
      return this.maxHealth;
   }

   public final boolean isDead() {
      return this.dead;
   }

   public final boolean isDeathPending() {
      return this.deathPending;
   }

   public final boolean isJumpLocked() {
      return this.jumpLocked;
   }

   /**
    * The kneel after a death on the ground has played out, so the run can report the death.
    */
   final void finishKnees() {
      this.deathPending = true;
   }

   /**
    * A hero that died kneeling is revived where it stands rather than launched.
    */
   final void resumeAfterKnees() {
      this.jumpLocked = true;
   }

   final void finishSkill() {
      this.skillActive = false;
   }

   public final Weapondata getCurrentWeapon() {
      return this.currentWeapon;
   }

   public final boolean isBehitActive() {
      return this.behitActive;
   }

   public final boolean isCritAttack() {
      return this.critAttack;
   }

   /**
    * Special attack: picks the weapon skin and plays the role's attack, ignoring any keep list. It
    * sets skillActive, which makes takeDamage ignore hits, and empties rage. For roles above 0,
    * update() ends the skill when the skill sprite's slide finishes.
    */
   public final void attack() {
      if(!this.dead && !this.flying && !this.flyingUp) {
         this.chooseAttackAnim();
         if(roleType == 0) {
            this.playAnimUnlessIn("attack2", null, false);
         } else {
            this.playAnimUnlessIn("attack", null, false);
         }

         this.spawnDust();
         this.skillActive = true;
         this.critAttack = true;
         this.rageGauge = 0.0F;
      }

   }

   public final boolean isSkillActive() {
      return this.skillActive;
   }

   public final float getRage() {
      return this.rageGauge;
   }

   /**
    * Returns the count before the increment. For example, 4 returns 4 and leaves 5, so the next
    * updateComboBonus call grants a bonus.
    */
   public final int incrementCombo() {
      return this.comboCount++;
   }
}
