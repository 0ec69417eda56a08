/*
 * Drives a Spine-animated mummy enemy. The constructor loads the mummy atlas and skeleton JSON and
 * attaches a MummyStateListener. takeHit applies damage, knockback, sounds, camera shake and
 * status popups, and update counts down every timer on each call and moves the mummy. Knockback is
 * stored in scaleFrom and spent one unit per update through decayTimer while the hurting or dying
 * flag is set. A single statusPopup sprite and statusAnim manager are shared by two popup kinds:
 * the "status_id" one, which blocks further hits while wdTimer runs, and the "enemy_status_id"
 * one, which is timed by ftTimer.
 */
package com.bratevia.golorunner.gamelogic.enemy;

import com.bratevia.game.animation.SkeletonAnimationState;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.animation.AnimationManager;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;

public final class MummyEnemy extends EnemyBase
{
   /**
    * Base skeleton scale for this enemy; the constructor multiplies it by the caller's scale, so a
    * scale of 2 draws the skeleton at 0.76.
    */
   private float scale4;
    /**
     * Set when a surviving hit starts knockback; update keeps calling decayTimer(false) until it
     * returns true.
     */
    private boolean hurting;
    /**
     * Set on the killing hit; update calls decayTimer(true), which pushes the body further per
     * step than a plain hurt.
     */
    private boolean dying;
    /**
     * True while a touch is held (see onTouch); only then does update walk the mummy when
     * animState2 is 2.
     */
    private boolean chasing;
    /**
     * Countdown lowered by 0.017 per update; attack does nothing while it is above zero.
     */
    private float attackCooldown;
    /**
     * Latched once health falls to zero; after that takeHit returns -1 and attack is ignored.
     */
    private boolean dead;
    private boolean critical;
    private int damageValue;
    private SpriteList control = null;
    private int attackCount = 0;    
    /**
     * Started at 5 by the "status_id" popup; while above zero takeHit ignores hits, and at 0.02
     * per update it lasts about 250 updates.
     */
    private float wdTimer = 0;    
    /**
     * Package-private so MummyStateListener can set and clear it from "hit" animation events.
     */
    boolean hitFlag;
    private AnimationManager statusAnim = null;
    /**
     * Cooldown of 10 before another "status_id" popup may be shown, lowered 0.02 per update, so
     * about 500 updates.
     */
    private float statusTimer = 0;
    private Sprite statusPopup;
    
    /**
     * The same kind of cooldown for the "enemy_status_id" popup raised when canDebuff is set.
     */
    private float enemyStatusTimer = 0;
    /**
     * Lifetime of the "enemy_status_id" popup; while it runs, update marks isStatusActive.
     */
    private float ftTimer = 0;
    
    
    /**
     * Running sum of knockback from surviving hits; once it reaches 60, later hits give no
     * knockback.
     */
    private float accumulatedDamage = 0;
    
    public MummyEnemy(float scale, SpriteList control)
    {
        try
        {
            this.control = control;
        this.scale2 = scale;
        this.scale4 = 0.38f;        
        // The atlas is fetched and the JSON loaded before getJson is read, since readSkeletonData
        // needs both.
        TextureAtlas atlas = ResourceEngine.getInstance().getAtlas("mummy");
        ResourceEngine.getInstance().loadJson("mummy");
        
        this.skeleton = new SkeletonJson(atlas);
        // The scale must be set before readSkeletonData so bones and attachments are read at this
        // size.
        this.skeleton.setScale(scale4 * scale);
        SkeletonData skeletonJson = skeleton.readSkeletonData(ResourceEngine.getInstance().getJson("mummy"));
        skeletonData = new Skeleton(skeletonJson);	
        
        AnimationStateData stateData = new AnimationStateData(skeletonJson);
        this.animState = new SkeletonAnimationState(stateData);
        
        // The listener reacts to the end of "die" and to "hit" events on this enemy's animation
        // state.
        animState.addListener(new MummyStateListener(this));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
       /**
        * Spends one unit of the knockback budget in scaleFrom per call and slides posX right by a
        * base step plus what is left, returning true once the budget reaches zero. Example for a
        * plain hurt with scaleFrom 3: the first call leaves 2 and moves 5, the second leaves 1 and
        * moves 4, and the third reaches 0 and returns true without moving, 9 in total. Dying uses
        * a base step of 5 instead of 3.
        */
       private boolean decayTimer(boolean isDying)
    {
        if(!isDying)
        {
            scaleFrom -= 1;
            if(scaleFrom <= 0)
            {
                return true;
            }
            
            posX += (3 + scaleFrom);
        }
        else
        {
            scaleFrom -= 1;
            if(scaleFrom <= 0)
            {
                return true;
            }
            
            posX += (5 + scaleFrom);
        }
    
        return false;
     
    }
       
    /**
     * Applies one hit and reports the outcome: -1 when the mummy is already dead or this hit kills
     * it, 0 when the hit is ignored, and 1 when it survives and plays "hurt". Health drops by
     * calculatedPower on every counted hit, while fullHitPower only sizes the knockback.
     */
    @Override
    public int takeHit(int calculatedPower, boolean critical, int hitType, int fullHitPower)
    {
        // autoRotate is turned back on and wasHit cleared before any early return, so an ignored
        // hit still leaves wasHit false.
        autoRotate = true;
        wasHit = false;
        if(dead)
        {
            return -1;
        }
        
        if(wdTimer > 0)
        {
            // 무적 딜레이
            return 0;
        }
        
        // While "atk" is the current animation, every fifth counted hit is swallowed and the
        // counter restarts; only that branch resets it.
        attackCounter++;
        if(this.animState.getCurrent(0) != null && this.animState.getCurrent(0).getAnimation() != null)
        {
            if(this.animState.getCurrent(0).getAnimation().getName().equals("atk"))
            {
                if(attackCounter >= 5)
                {
                   attackCounter = 0; 
                   return 0;
                }
            }
        }
        
        // The "enemy_status_id" popup is shown at most once per 10-unit cooldown and lives for an
        // ftTimer of 5; it sits 10 left of the mummy, raised by half its glow.
        if(canDebuff && enemyStatusTimer <= 0)
        {
            enemyStatusTimer = 10;
            
        statusPopup = new Sprite();
        
         statusPopup.spriteKey = "enemy_status_id";        
        statusPopup.text = "";
        
        statusPopup.shadowY = 224 * scale2;
        statusPopup.tilt = 212 * scale2;
        statusPopup.posX = this.posX - 10;
        statusPopup.posY = this.posY + this.glow / 2.0f;   

        control.putItem(statusPopup);
        ftTimer = 5;                
        try
        {
        // statusAnim is created lazily and reused by both popup kinds, then registered as a draw
        // filter.
        if(statusAnim == null)
        {
        statusAnim  = new AnimationManager();
        
        }

        DrawEngine.getInstance().addFilter(statusAnim);                
        statusAnim.playAnimation(statusPopup.spriteKey, "anim_ft");

        SoundEngine.getInstance().playSound("sound_wd");           
        }
        catch(GameException ex)
        {
            ex.printStackTrace();
        }
        }

        wasHit = true;
        

        this.critical = critical;
        if(this.dead)
        {
            this.damageValue = fullHitPower + 2;
            
                this.damageValue +=  5;
            
            this.critical = true;
        }
        else
        {
            // Knockback shrinks with defense and stops once enough has built up
            int knockback = Math.round(fullHitPower * (220.0f - attackPower * 0.05f) / 220.0f) + 5;
            // Example with attackPower 0: a fullHitPower of 40 gives 40*220/220 = 40, plus 5 = 45
            // knockback. The first such hit leaves the total at 45 and keeps 45; the second pushes
            // it to 90 and yields 0. A higher attackPower lowers the factor, e.g. 200 gives
            // 210/220.
            accumulatedDamage += knockback;
            this.damageValue = accumulatedDamage >= 60 ? 0 : knockback;
        }
        
        if(isBoss)
        {
            // Bosses from stage 117 on get a fixed knockback of 2, overriding the value above.
            if(GameplayScreen.stageNumber >= 117)
            {
                this.damageValue = 2;
            }
        }        
        attackCount++;
        // attackCount, reported by getHitCount, counts every hit that got this far, fatal or not.
        health = health - calculatedPower;

        if(health <= 0)
        {        
            dead = true;                        
        }

        // Resetting bones and slots lets the next clip start from the setup pose rather than the
        // pose left by the previous one.
        skeletonData.setBonesToSetupPose();
        skeletonData.setSlotsToSetupPose();     
        
        
        if(dead)
        {            
            // Any popup still shown is taken down on death so it does not stay over the dying
            // body.
            if(statusAnim != null && statusPopup != null)
            {
                control.removeItem(statusPopup);
                
                statusAnim.removeState(statusPopup.spriteKey);
                
                try {
                DrawEngine.getInstance().removeFilter(statusAnim);
                
                } catch (GameException ex) {
                 ex.printStackTrace();   
                }   
                statusPopup = null;
            }
            
            // Knockback distance, longer on critical hits
            if(this.critical)
            {
                // scaleFrom becomes the decayTimer budget, so a critical knockback of 45 gives
                // 67.5 units of slide.
                this.scaleFrom = this.damageValue * 1.5f;
            }
            else
            {
                this.scaleFrom = this.damageValue;
            }
            
            dying = true;
            autoRotate = false;

            // "die" does not loop; when it completes, the listener disables this enemy.
            this.animState.setAnimation(0, "die", false);  
            
                        try {
                            SoundEngine.getInstance().stopSound("sound_mummyatk");
                // hitType 100 adds an element sound chosen by Hero.roleType 0, 1 or 2; other roles
                // get only the death sound.
                if(hitType == 100)
                {
                    if(Hero.roleType == 0)
                    {
                        SoundEngine.getInstance().playSound("sound_fire");
                    }
                    else if(Hero.roleType == 1)
                    {
                        SoundEngine.getInstance().playSound("sound_fire2");
                    }
                    else if(Hero.roleType == 2)
                    {
                        SoundEngine.getInstance().playSound("sound_electric");
                    }
                }
                      SoundEngine.getInstance().playSound("sound_mummydie");  
                            
                        } catch (GameException ex) {
                           ex.printStackTrace(); 
                        }
            try
            {
            // Shake and vibration are skipped while the camera is already shaking, so rapid hits
            // do not restart the shake.
            if(!DrawEngine.getInstance().getCamera().isShaking())
            {

                    if(critical)
                    {
                        DrawEngine.getInstance().getCamera().startShake(8, 2);

                    }
                    else
                    {
                                DrawEngine.getInstance().getCamera().startShake(7, 2);

                    }

                
                ItemFactory.vibrate(30);
            }  
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            
            return -1;
            
        } 
        else
        {
            // Knockback distance, longer on critical hits
            if(this.critical)
            {
                this.scaleFrom = this.damageValue * 1.5f;
            }
            else
            {
                this.scaleFrom = this.damageValue;
            }
            
            this.hurting = true;
            
            // A shielded mummy hit with a positive fullHitPower has its attack cooldown cleared,
            // so its next attack call fires at once.
            if(isShielded)
            {
                if(fullHitPower > 0)
                {
                    this.attackCooldown = 0;
            
                }
            }
        
            this.animState.setAnimation(0, "hurt", false); 
            
            
            try 
            {
                SoundEngine.getInstance().stopSound("sound_mummyatk");
                // Critical hits of type 100 play the role sound plus "sound_hit3", other critical
                // hits play "sound_ctchit", and non-critical hits play "sound_hit3".
                if(critical)
                {
                         if(hitType == 100)
                {
                    if(Hero.roleType == 0)
                    {
                        SoundEngine.getInstance().playSound("sound_fire");
                    }
                    else if(Hero.roleType == 1)
                    {
                        SoundEngine.getInstance().playSound("sound_fire2");
                    }
                    else if(Hero.roleType == 2)
                    {
                        SoundEngine.getInstance().playSound("sound_electric");
                    }      
                    SoundEngine.getInstance().playSound("sound_hit3");
                }
                else
                {
                SoundEngine.getInstance().playSound("sound_ctchit");
                }
                    
                                 
                }
                else
                             SoundEngine.getInstance().playSound("sound_hit3");
            }
            catch(GameException ex)
            {
                ex.printStackTrace();
            }
            
        // After the one-shot "hurt", the track falls back to a looping clip chosen by animState2:
        // "jump" for 1 and 2, "atk" for 3; other values queue nothing.
        if(this.animState2 == 1)
        {
            this.animState.addAnimation(0, "jump", true, 0f);
        }
        else if(this.animState2 == 2)
        {
            this.animState.addAnimation(0, "jump", true, 0f);
        }        
        else if(this.animState2 == 3)
        {
            this.animState.addAnimation(0, "atk", true, 0f);
        }            
            try
            {
            if(!DrawEngine.getInstance().getCamera().isShaking())
            {

                    if(critical)
                    {
                        // Shake strength is 8 for critical hits and 6 otherwise, with a second
                        // argument of 2 when hitType is above 1 and 1 otherwise; vibration length
                        // follows the same split.
                        DrawEngine.getInstance().getCamera().startShake(8, hitType > 1 ? 2 : 1);

                        ItemFactory.vibrate(30);
                    }
                    else
                    {
                        DrawEngine.getInstance().getCamera().startShake(6, hitType > 1 ? 2 : 1);


                        if(hitType > 1)
                            ItemFactory.vibrate(20);
                        else
                            ItemFactory.vibrate(15);
                    }


            }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }      
            // On a surviving hit, when canApplyStatus is set and the 10-unit cooldown is over, any
            // current popup is replaced by the "status_id" one. Its wdTimer of 5 opens the window
            // in which takeHit returns 0.
            if(canApplyStatus && statusTimer <= 0)
            {
                statusTimer = 10;
                if(statusAnim != null && statusPopup != null)
                {
                    control.removeItem(statusPopup);
                    statusAnim.removeState(statusPopup.spriteKey);
                    try {
                    DrawEngine.getInstance().removeFilter(statusAnim);
                    } catch (GameException ex) {
                     ex.printStackTrace();
                    }
                }
            
        statusPopup = new Sprite();
        
         statusPopup.spriteKey = "status_id";        
        statusPopup.text = "";
        
        statusPopup.shadowY = 224 * scale2;
        statusPopup.tilt = 212 * scale2;
        statusPopup.posX = this.posX - 10;
        statusPopup.posY = this.posY + this.glow / 2.0f;   

        control.putItem(statusPopup);
        wdTimer = 5;                
        try
        {
        if(statusAnim == null)
        {
        statusAnim  = new AnimationManager();
        
        }

        DrawEngine.getInstance().addFilter(statusAnim);                
        statusAnim.playAnimation(statusPopup.spriteKey, "anim_wd");

        SoundEngine.getInstance().playSound("sound_wd");           
        }
        catch(GameException ex)
        {
            ex.printStackTrace();
        }
            }
            return 1;
        }        

    }
       
    /**
     * Counts every timer down and clamps it at zero, runs the popup lifetimes, and advances
     * statusAnim and the knockback slide. It checks isPaused only after that, so a paused mummy
     * still finishes its slide but neither walks nor drifts.
     */
    @Override
    public void update()
    {
        attackCooldown = attackCooldown - 0.017f;
        if(attackCooldown <= 0)
        {
            attackCooldown = 0;
        }
        
        statusTimer = statusTimer - 0.02f;
        if(statusTimer <= 0)
        {
            statusTimer = 0;
        }
        

        enemyStatusTimer = enemyStatusTimer - 0.02f;
        if(enemyStatusTimer <= 0)
        {
            enemyStatusTimer = 0;
        }
        
        if(wdTimer > 0)
        {
            try
            {              
            // When wdTimer runs out, the popup is removed from control, statusAnim and the draw
            // filters; until then "anim_wd" is restarted whenever its state has ended.
            wdTimer = wdTimer - 0.02f;
            if(wdTimer <= 0)
            {
                wdTimer = 0;
                if(statusAnim != null && statusPopup != null)
                {
                    control.removeItem(statusPopup);                

                    statusAnim.removeState(statusPopup.spriteKey);

                    DrawEngine.getInstance().removeFilter(statusAnim);
                    statusPopup = null;
                }
            }
            else
            {
                if(statusAnim != null && statusPopup != null)
                {
                    if(statusAnim.getState(statusPopup.spriteKey) == null)
                    {
                statusAnim.playAnimation(statusPopup.spriteKey, "anim_wd");
                    }
                }
            }

            // The popup follows the mummy on each update, using the same offset as when it was
            // created.
            if(statusPopup != null)
            {
                statusPopup.posX = this.posX - 10;
                statusPopup.posY = this.posY + this.glow / 2.0f; 
            }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // isStatusActive is cleared on every update and set again only while ftTimer is still
        // running.
        this.isStatusActive = false;
        if(ftTimer > 0)
        {
            try
            {              
            ftTimer = ftTimer - 0.02f;
            if(ftTimer <= 0)
            {
                ftTimer = 0;
                // The spriteKey check keeps an expiring ftTimer from removing a "status_id" popup
                // that replaced the "enemy_status_id" one.
                if(statusAnim != null && statusPopup != null && "enemy_status_id".equals(statusPopup.spriteKey))
                {
                    control.removeItem(statusPopup);                

                    statusAnim.removeState(statusPopup.spriteKey);

                    DrawEngine.getInstance().removeFilter(statusAnim);
                    statusPopup = null;
                        this.isStatusActive = false;
                }
            }
            else
            {
                if(statusAnim != null && statusPopup != null)
                {
                    if(statusAnim.getState(statusPopup.spriteKey) == null && "enemy_status_id".equals(statusPopup.spriteKey))
                    {
                statusAnim.playAnimation(statusPopup.spriteKey, "anim_ft");
                    }
                }
                    this.isStatusActive = true;
            }

            if(statusPopup != null)
            {
                statusPopup.posX = this.posX - 10;
                statusPopup.posY = this.posY + this.glow / 2.0f; 
            }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        
        
        if(this.statusAnim != null)
        {
            this.statusAnim.update();
        }        
        
        if(hurting)
        {
            if(decayTimer(false))
            {
                hurting = false;
            }
        }

        if(dying)
        {
            if(decayTimer(true))
            {
                dying = false;
            }
        }
        
      
        
        if(isPaused)
        {
            return;
        }
        
        // When animState2 is 2, a chasing, living, unstunned mummy walks at moveSpeed: left when
        // flipX is set, but never past timer - 200, and right only while below timer + 200.
        if(this.animState2 == 2)
        {
            if(chasing && !dead && !isStunned)
            {
            if(flipX)
            {
                posX -= moveSpeed; 
                
                if(posX <= timer - 200)
                {
                    posX = timer - 200;
                }
                
            }
            else
            {
                if(posX < timer + 200)
                {
                    posX += moveSpeed;
                }
            }
            }
                               
        }        
        // A stunned living mummy drifts left by 0.6 per update and stops at timer - 900; a dead
        // one returns early.
        if(isStunned)
        {
            if(dead)
            {
                return;
            }
            
            posX -= 0.6f;
            

                if(posX <= timer - 900)
                {
                    posX = timer - 900;
                }
        }

        return;
    }    
    
    /**
     * A new touch while already chasing is ignored, so direction and speed are picked only at the
     * start of a chase; a release ends the chase.
     */
    @Override
    public void onTouch(boolean isTouching, float touchTime)
    {
        // Ignore repeated touches while already chasing
        if(chasing)
        {
            if(isTouching)
            {
                return;
            }
        }
        
        this.chasing = isTouching;
        
        // Math.random() * 99 + 1 lies in [1, 100) and rounds below 30 only for raw values under
        // 29.5. So about 29% of chases go right (flipX false) and about 71% go left, and moveSpeed
        // lands in [0, 0.5).
        if(!this.chasing)
        {
            return;
        }
        // Determine direction to go to
        this.flipX = !(Math.round(Math.random() * 99 + 1) < 30);

        // Determine speed to go at
        this.moveSpeed = (float)(Math.random() * 0.5);
    }
    

     /**
      * Returns the number of hits that reached the damage step in takeHit.
      */
     @Override
     public int getHitCount()
     {
            return this.attackCount;                     
     }
     
     /**
      * Starts a one-shot "atk" unless the mummy is dead or cooling down, queues the same follow-up
      * loop as a hurt, and restarts the cooldown from attackInterval. With the decrement of 0.017
      * per update, an interval of 1.7 lasts 100 updates.
      */
     @Override
    public void attack()
    {
      if(this.dead)
      {
          return;
      }
      
      if(this.attackCooldown > 0)
      {
          return;
      }

            skeletonData.setBonesToSetupPose();
            skeletonData.setSlotsToSetupPose();    
          
            this.animState.setAnimation(0, "atk", false);
            
            try
            {
            SoundEngine.getInstance().playSound("sound_mummyatk");
            }
            catch(GameException ex)
            {
                ex.printStackTrace();
            }
            
        if(this.animState2 == 1)
        {
            this.animState.addAnimation(0, "jump", true, 0f);
        }
        else if(this.animState2 == 2)
        {
            this.animState.addAnimation(0, "jump", true, 0f);
        }        
        else if(this.animState2 == 3)
        {
            this.animState.addAnimation(0, "atk", true, 0f);
        }          
                          
        this.attackCooldown = attackInterval;
    }

    @Override
    public void onDeath()
    {        
    }
	
	/**
	 * Reflects the last "hit" event seen by the listener; callers reset it with clearHitActive.
	 */
	@Override
    public boolean isHitActive()
	{
		return this.hitFlag;
	}
    
        
	@Override
    public void clearHitActive()
	{
		this.hitFlag = false;
	}
        
   @Override
    public boolean isDead()
       {
           return this.dead;
       }  
   
      /**
       * Builds the display name from the phaseStep entry of LocalizedText.mummy and appends a rank
       * title when ItemFactory.buildBonusLabels returns one to four labels. A null array or any
       * other count adds no rank. Bosses also get the superBoss text from stage 117 on, and the
       * plain " BOSS" suffix before that.
       */
      @Override
    public String getLabel()
       {
           
        String label = LocalizedText.mummy[GamingControl.phaseStep];

        String[] substring = ItemFactory.buildBonusLabels(this);        
        
        if(substring != null)
        {
            int spaceCount = substring.length;
        
            if(spaceCount == 1)
            {
                label = label + LocalizedText.slave[GamingControl.phaseStep];
            }
            else if(spaceCount == 2)
            {
                label = label + LocalizedText.guarder[GamingControl.phaseStep];
            }
            else if(spaceCount == 3)
            {
                label = label + LocalizedText.minister[GamingControl.phaseStep];
            }
            else if(spaceCount == 4)
            {
                label = label + LocalizedText.pharaoh[GamingControl.phaseStep];
            }
        }             
        
        if(isBoss)
        {
            if(GameplayScreen.stageNumber >= 117)
            {
                label = label + " " + LocalizedText.superBoss[GamingControl.phaseStep];
            }
            else
                label = label + " BOSS";
        }
        
        return label;
       }         

}
