/*
 * Builds and drives the end-of-run result panel. The constructor lays out hidden sprites in three
 * SpriteHitSelector groups. setResultType picks a layout for result types 0 to 3 and registers the
 * groups with DrawEngine. update runs each frame: it animates, handles taps and, for types 2 and
 * 3, opens the revive dialog after a delay. The caller polls isRestartPressed, isReturnPressed,
 * isRevived and isActive; restart, return and a paid revive each remove all three groups and clear
 * active. ReviveCallback and ScoreRefreshCallback change the package-private fields such as
 * reviveDistance, reviveCount and the group references.
 */
package com.bratevia.golorunner.gamelogic.hud;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.Skeleton;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.ConfirmDialog;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelect;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

public final class ResultPanel
{
	/**
	 * Holds lootPanel, restart, return, share, revive and the type 0 submit sprite; taps are
	 * hit-tested against this group only.
	 */
	SpriteHitSelector buttonGroup = null;
	/**
	 * Holds the two stars and the time, kill, coin, gem and score labels; it is moved together
	 * with buttonGroup during the type 0 slide-in.
	 */
	SpriteHitSelector statGroup = null;
	/**
	 * Holds only the dimming background sprite and is never moved, so it stays in place while the
	 * other two groups slide.
	 */
	SpriteHitSelector backgroundGroup = null;
	private Sprite background = null;
	private Sprite lootPanel = null;
	Sprite restartButton = null;
	Sprite returnButton = null;
	private Sprite shareButton = null;
	private Sprite spareButton = null;
	Sprite reviveButton = null;
	private Sprite titleLabel = null;
	private Sprite timeLabel = null;
	private Sprite distanceLabel = null;
	private Sprite killLabel = null;
	Sprite coinLabel = null;
	Sprite gemLabel = null;
	private Sprite scoreLabel = null;
	private Sprite spareLabel = null;
	private Sprite star1 = null;
	private Sprite star2 = null;
	private Sprite bestRecordLabel = null;
	Skeleton skeleton = null;
	int bonus = 0;
	/**
	 * Distance slid so far in the type 0 slide-in; reset to 0 on the frame after the slide reaches
	 * scrollLimit.
	 */
	private float travel;
	/**
	 * Per-frame slide step: starts at 10, grows by 22 each frame, and is trimmed on the last step
	 * so the total equals scrollLimit.
	 */
	private float scrollSpeed = 10.0F;
	/**
	 * True for exactly one frame after the slide completes; the next update resets the slide
	 * fields and ends the animation.
	 */
	private boolean wrapped = false;
	private boolean animating;
	/**
	 * Offset the two groups are pushed right in setResultType for type 0 and then slid back left
	 * by update.
	 */
	private float scrollLimit = 2700.0F;
	/**
	 * Seconds left before the revive layout appears for types 2 and 3; armed to 0.8 by
	 * setResultType.
	 */
	private float delayTimer = 0.0F;
	/**
	 * One-shot flag set by skipRevive; it suppresses the automatic revive dialog once and is
	 * cleared when the delay expires.
	 */
	private boolean reviveSkipped = false;
	private int groundLevel = 600;
	/**
	 * Revive cost read by ReviveCallback; showReviveDialog overwrites it before every dialog, so
	 * 220 only holds until the first dialog.
	 */
	int reviveDistance = 220;
	/**
	 * Successful revives, incremented by ReviveCallback; at 5 the automatic dialog stops and the
	 * revive button shows a limit message instead.
	 */
	int reviveCount;
	/**
	 * True from setResultType until restart, return or a paid revive sets it false.
	 */
	boolean active;
	private boolean restartPressed = false;
	private boolean returnPressed = false;
	/**
	 * Set by ReviveCallback on a paid revive and consumed once by isRevived.
	 */
	boolean revivedFlag = false;
	
	/**
	 * 0 shows stats, stars and a submit button; 1 shows only restart and return; 2 and 3 show the
	 * revive layout and differ only in dialog text.
	 */
	private int resultType;
	
	/**
	 * Every sprite starts with alive false and fixed coordinates. The label tags are read from
	 * SaveData.saveJson here, and setResultType rewrites most of them. Any exception is printed
	 * and leaves the remaining fields as built so far.
	 */
	public ResultPanel(Skeleton sbe)
	{
		skeleton = sbe;
		try
		{
			buttonGroup = new SpriteHitSelector();
			statGroup = new SpriteHitSelector();
			backgroundGroup = new SpriteHitSelector();			
			//背景缩放图框
			lootPanel =new Sprite();

			restartButton =new Sprite();

			returnButton =new Sprite();

			shareButton =new Sprite();

			timeLabel =new Sprite();

			distanceLabel = new Sprite();

			killLabel =new Sprite();

			coinLabel = new Sprite();

			gemLabel = new Sprite();

			spareLabel = new Sprite();

			scoreLabel = new Sprite();

			titleLabel = new Sprite();
			
			bestRecordLabel =new Sprite();
			
			star1 = new Sprite();
			star2 =new Sprite();
			reviveButton = new Sprite();
			spareButton = new Sprite();
			//加入到容器，根据需要呼叫
			background = new Sprite();
			background.spriteKey = "dialog_bbg";
			background.text = "ui_black";
			background.shadowY = (1280 - 140);
			background.tilt = (1280 / 2);
			background.posX = 480;
			background.posY = 320;
			background.velocityX = 0;
			background.velocityY = 0;
			// The background is drawn at 0.78 alpha as a dimming layer behind the panel.
			background.alphaLevel = 0.78F;					//透明度
			background.alive = false;
			
			backgroundGroup.putItem(background);
			
			//背景图框
			lootPanel =new Sprite();

			lootPanel.spriteKey = "panel_id";

			lootPanel.text = "ui_lootpanel";

			lootPanel.shadowY = 616;

			lootPanel.tilt = 453;

			lootPanel.frameUvX = 616;

			lootPanel.frameUvY = 453;

			lootPanel.posX = 480;

			lootPanel.posY = 320;

			lootPanel.velocityX = 0;

			lootPanel.velocityY = 0;

			lootPanel.alive = false;
			lootPanel.enabled = false;
			// lootPanel sits in buttonGroup so it slides with the buttons; it stays disabled until
			// a type 0 result.
			buttonGroup.putItem(lootPanel);
			
			//重新开始
			restartButton.spriteKey = "restart_id";

			restartButton.text = "ui_restart";

			restartButton.shadowY = 118;

			restartButton.tilt = 97;

			restartButton.posX = 680;

			restartButton.posY = 140;
			restartButton.velocityX = 0;
			restartButton.velocityY = 0;
			restartButton.touchable = false;
			restartButton.alive = false;
			//退出
			returnButton.spriteKey = "return_id";
			returnButton.text = "ui_return";
			
			returnButton.shadowY = 118;
			returnButton.tilt = 97;
			returnButton.frameUvX = 118;
			returnButton.frameUvY = 97;

			returnButton.posX = 330;

			returnButton.posY = 210;

			returnButton.velocityX = 0;

			returnButton.velocityY = 0;

			returnButton.touchable = false;

			returnButton.alive = false;
			//分享
			shareButton.spriteKey = "share_id";

			shareButton.text = "ui_share";

			shareButton.shadowY = 102;

			shareButton.tilt = 78;

			shareButton.posX = 300;

			shareButton.posY = 140;
			shareButton.velocityX = 0;
			shareButton.velocityY = 0;
			shareButton.touchable = false;
			shareButton.alive =false;
			
			//复活
			reviveButton.spriteKey = "revival_id";
			reviveButton.text = "ui_continue";	
			reviveButton.shadowY = 118;
			reviveButton.tilt = 97;
							
			reviveButton.posX = 300;
			reviveButton.posY = 140;
			reviveButton.velocityX = 0;
			reviveButton.velocityY = 0;
			
			reviveButton.touchable = false;
			reviveButton.alive =false;
			// The revive button stays disabled until the type 2 or 3 delay runs out in update.
			reviveButton.enabled = false;
			
			
			bestRecordLabel.spriteKey = "bestrecord_id";
			
			bestRecordLabel.text = "ty_all30_cn";
			bestRecordLabel.color = GameUtils.argbToColor(-205L);
			bestRecordLabel.lineSpacing = DrawEngine.getInstance().getScaleX() * 2;
			bestRecordLabel.textScale = 2;
			bestRecordLabel.placeholderColor = GameUtils.argbToColor(-2402560L);
			bestRecordLabel.posX = 520;
			bestRecordLabel.posY = 498;
			bestRecordLabel.velocityX = 0;
			bestRecordLabel.velocityY = 0;
			bestRecordLabel.alive = false;
			
			titleLabel.spriteKey = "title_id";
			titleLabel.displayText = "";
			titleLabel.text = "ty_all46_cn";
			titleLabel.color = GameUtils.argbToColor(-10027111L);
			titleLabel.lineSpacing = 4 * DrawEngine.getInstance().getScaleX();
			titleLabel.textScale = 2;
			titleLabel.placeholderColor = GameUtils.argbToColor(-16738048L);
			// Centers the title on x = 480 by subtracting half its measured width; for example a
			// width of 200 gives posX 380.
			titleLabel.posX = 480 - ItemFactory.measureTextWidth(titleLabel.text, titleLabel.displayText) / 2.0F;
			titleLabel.posY = 515;
			titleLabel.velocityX = 0;
			titleLabel.velocityY = 0;
			titleLabel.alive = false;
			titleLabel.enabled = false;
			
			star1.spriteKey ="xing1_id";
			star1.text = "ui_xing";
			star1.shadowY = 43;
			star1.tilt = 39;
			// Stars are placed relative to lootPanel: x 480 - 113 = 367 and 480 + 115 = 595, both
			// at y 320 + 175 = 495.
			star1.posX = lootPanel.posX - 113;
			star1.posY = lootPanel.posY + 175;
			star1.velocityX = 0;
			star1.velocityY = 0;			
			star1.touchable = false;
			star1.alive = false;
			star1.enabled = false;
			
			star2.spriteKey ="xing2_id";
			star2.text = "ui_xing";
			star2.shadowY = 43;
			star2.tilt = 39;
			star2.posX = lootPanel.posX + 115;
			star2.posY = lootPanel.posY + 175;
			star2.velocityX = 0;
			star2.velocityY = 0;			
			star2.touchable = false;
			star2.alive = false;
			star2.enabled = false;
			
			//加入图框
			timeLabel.spriteKey = "time_id";
			
			timeLabel.text = "";
			
			timeLabel.shadowY = 50;
			
			timeLabel.tilt = 50;
			
			timeLabel.posX = 350;
			
			timeLabel.posY = 400;
			
			timeLabel.velocityX = 0;
			
			timeLabel.velocityY = 0;
			
			timeLabel.alive = false;
			
			// This hour-formatted tag is only the initial value; type 0 replaces it with the
			// minutes format.
			timeLabel.tagName = GameUtils.formatHours(SaveData.saveJson.getInt("time"));
			timeLabel.groupName = "ty_all26_cn";
			timeLabel.textScale = 2;
			timeLabel.layer = 1;
			timeLabel.offsetX = 17;
			
			distanceLabel.spriteKey = "distance_id";
			
			distanceLabel.text = "";
			
			distanceLabel.shadowY = 50;
			
			distanceLabel.tilt = 50;
			
			distanceLabel.posX = 593;
			
			distanceLabel.posY = 400;
			
			distanceLabel.velocityX = 0;
			
			distanceLabel.velocityY = 0;
			
			distanceLabel.alive = false;
			
			distanceLabel.tagName = "" + SaveData.saveJson.getInt("distance");
			distanceLabel.groupName = "ty_all26_cn";		
			distanceLabel.layer = 1;
			distanceLabel.offsetX = 17;
			
			killLabel.spriteKey = "kill_id";
			
			killLabel.text = "";
			
			killLabel.shadowY = 50;
			
			killLabel.tilt = 50;
			
			killLabel.posX = 590;
			
			killLabel.posY = 400;
			
			killLabel.velocityX = 0;
			
			killLabel.velocityY = 0;
			
			killLabel.alive = false;
			
			killLabel.tagName = "" + SaveData.saveJson.getInt("kill");
			killLabel.groupName = "ty_all26_cn";
			killLabel.textScale = 2;			
			killLabel.layer = 1;
			killLabel.offsetX = 15;
			
			coinLabel.spriteKey = "coin_id";
			
			coinLabel.text = "";
			
			coinLabel.shadowY = 50;
			
			coinLabel.tilt = 50;
			
			coinLabel.posX = 590;
			
			coinLabel.posY = 320;
			
			coinLabel.velocityX = 0;
			
			coinLabel.velocityY = 0;
			
			coinLabel.alive =false;
			
			coinLabel.tagName = "" + SaveData.saveJson.getInt("coin");
			coinLabel.groupName = "ty_all26_cn";
			coinLabel.borderColor = GameUtils.argbToColor(-158L);
			coinLabel.textScale = 2;			
			coinLabel.layer = 1;
			coinLabel.offsetX = 15;
			
			gemLabel.spriteKey = "gem_id";
			
			gemLabel.text = "";
			
			gemLabel.shadowY = 50;
			
			gemLabel.tilt = 50;
			
			gemLabel.posX = 350;
			
			gemLabel.posY = 320;
			
			gemLabel.velocityX = 0;
			
			gemLabel.velocityY = 0;
			
			gemLabel.alive = false;
			
			gemLabel.tagName = "" + SaveData.saveJson.getInt("gem");
			gemLabel.groupName = "ty_all26_cn";
			gemLabel.borderColor = GameUtils.argbToColor(-158L);
			gemLabel.textScale = 2;			
			gemLabel.layer = 1;
			gemLabel.offsetX = 17;
			
			scoreLabel.spriteKey = "score_id";
			
			scoreLabel.text = "";
			
			scoreLabel.shadowY = 50;
			
			scoreLabel.tilt = 50;
			
			scoreLabel.posX = 350;
			
			scoreLabel.posY = 240;
			
			scoreLabel.velocityX = 0;
			
			scoreLabel.velocityY = 0;
			
			scoreLabel.alive = false;
			
			scoreLabel.tagName = "";
			scoreLabel.groupName = "ty_all26_cn";
			scoreLabel.layer = 1;
			scoreLabel.borderColor = GameUtils.argbToColor(-158L);
			scoreLabel.textScale = 2;
			scoreLabel.offsetX = 17;
			
			// Only sprites put in a group are moved and drawn with it; the buttons go in
			// buttonGroup so that hitTestActive can find them.
			statGroup.putItem(star1);
			statGroup.putItem(star2);
			statGroup.putItem(timeLabel);
			statGroup.putItem(killLabel);
			statGroup.putItem(coinLabel);
			statGroup.putItem(gemLabel);
			statGroup.putItem(scoreLabel);
			buttonGroup.putItem(restartButton);
			buttonGroup.putItem(returnButton);			
			buttonGroup.putItem(shareButton);
			buttonGroup.putItem(reviveButton);
			
			bonus = SaveData.countLeadingZeros(1);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
						
	/**
	 * Locks both groups and clears the buttons' touchable flags so the panel stays inert under the dialog.
	 * ReviveCallback unlocks them again on either outcome.
	 */
	private void showReviveDialog()
	{
		buttonGroup.locked = true;
		statGroup.locked = true;
		
		restartButton.touchable = false;
		returnButton.touchable = false;
		reviveButton.touchable = false;
		
		// Cost grows by 30 per earlier revive: reviveCount 0 gives 60, 2 gives 120 and 4 gives
		// 180.
		reviveDistance = reviveCount * 30 + 60;
		// A non-numeric stored value throws NumberFormatException here; it is caught by the try
		// block in update that made this call.
		int rewardValue = Integer.parseInt(SaveData.readEncrypted("g"));
				
		ConfirmDialog dialog = new ConfirmDialog(2);
		// The dialog's own mask is made fully transparent, which leaves the panel's background
		// sprite as the only dimming layer.
		dialog.getMask().alphaLevel = 0.0f;
		
		// Types 2 and 3 get different prompt texts; any other type gets none.
		if(resultType == 2)
		{			
			dialog.addText(LocalizedText.reviveOnGroundPrompt[GamingControl.phaseStep], 400);			
			dialog.addWrappedText(LocalizedText.invincibleThreeSeconds[GamingControl.phaseStep], 290, 26);
		}
		else if(resultType == 3)
		{
			dialog.addText(LocalizedText.reviveConfirm[GamingControl.phaseStep], 400);
			dialog.addWrappedText(LocalizedText.landOnSafePlaceHint[GamingControl.phaseStep], 290, 26);
		}		
		
		dialog.addRewardIcon(2, reviveDistance, rewardValue);
		
		// When the stored value is below the cost, the OK label becomes the recharge text, and
		// ReviveCallback then takes its purchase branch.
		if(rewardValue < reviveDistance)
		{
			dialog.setOkText("ty_recharge");			
		}
		
		// ReviveCallback gets the value read here and compares it with reviveDistance when it
		// runs.
		dialog.setOnStart(new ReviveCallback(this, rewardValue)).show();
		
		dialog.setOnReturn(new AdUnlockAction(this));
	}
		
	public final int getResultType()
	{
		return resultType;
	}
	
	/**
	 * Resets the press and revive flags, marks the panel active and lays it out for the given
	 * type. Types 2 and 3 return early after arming delayTimer, so their groups are registered
	 * later by update. Call this before update begins a new result.
	 */
	public final void setResultType(int type)
	{
		try {
			
			resultType = type;
			
			restartPressed = false;
			returnPressed = false;
			
			revivedFlag = false;
			
			active  = true;
			
			restartButton.alphaLevel = 1.0f;	
			restartButton.touchable = true;
			returnButton.touchable = true;
			
			// Share stays hidden and untouchable for every type.
			shareButton.alphaLevel = 0.0f;
			shareButton.touchable = false;
			bestRecordLabel.enabled = false;
			
			// A loaded StageConfig hides restart for every type; type 0 also hides it below
			// regardless.
			if(StageConfig.loaded)
			{
				restartButton.alphaLevel = 0.0f;
				restartButton.touchable = false;
			}
			
			restartButton.tagName = "";
			returnButton.tagName = "";
			reviveButton.tagName = "";
			
			if (resultType == 0)
			{
				ItemFactory.showLargeAdIfEnabled();
				
				star1.enabled = true;
				star2.enabled = true;
				bestRecordLabel.enabled = true;
				reviveButton.enabled = false;
				
				lootPanel.enabled = true;
				titleLabel.enabled = true;
				timeLabel.enabled = true;
				distanceLabel.enabled = true;
				killLabel.enabled = true;
				coinLabel.enabled = true;
				gemLabel.enabled = true;
				scoreLabel.enabled = true;
				
				restartButton.alphaLevel = 0.0f;
				restartButton.touchable = false;
				
				//显示各项数据
				SaveData.saveJson.getInt("integral");
				
				timeLabel.tagName = GameUtils.formatMinutes(SaveData.saveJson.getInt("time"));
				distanceLabel.tagName = SaveData.saveJson.getInt("distance") + LocalizedText.meterLabel[GamingControl.phaseStep];
				killLabel.tagName = SaveData.saveJson.getInt("kill") + LocalizedText.killsLabel[GamingControl.phaseStep];
				
				coinLabel.tagName = "+" + SaveData.saveJson.getInt("coin") + LocalizedText.coinsLabel[GamingControl.phaseStep];
				// Gems are shown divided by 3 with integer division: 10 shows as "+3".
				gemLabel.tagName = "+" + SaveData.saveJson.getInt("gem") / 3 + LocalizedText.gemsLabel[GamingControl.phaseStep];
				
				scoreLabel.tagName = "+" + SaveData.saveJson.getInt("integral");
				restartButton.text = "ui_restart2";
				returnButton.text =  "ui_return2";
				
				restartButton.posX = 546;
				restartButton.posY = 140;
				
				returnButton.posX = 654;
				returnButton.posY = 193;
				
				restartButton.shadowY = 104;				
				restartButton.tilt = 78;				
				returnButton.shadowY = 102;				
				returnButton.tilt = 78;				
				returnButton.frameUvX = 102;
				returnButton.frameUvY =78;
				
				//更新此关数据
				if(StageConfig.loaded)
				{
					SoundEngine.getInstance().playSound("sound_passlevel");
				}
				else
				{					
					ItemFactory.setStageState(GameplayScreen.stageNumber, StageSelect.selectedStage, "" + System.currentTimeMillis());
					SoundEngine.getInstance().playSound("sound_passlevel");				
				}
				
				// A new submit sprite is created and added on each type 0 call; update recognizes
				// it by the literal key submit_id.
				Sprite submitButton = new Sprite();
				
				submitButton.spriteKey = "submit_id";
				
				// Phase 0 selects ui_share; any other phase selects ui_share_cn.
				if(GamingControl.phase == 0)
				{
					submitButton.text = "ui_share";
				}
				else
				{
					submitButton.text = "ui_share_cn";
				}
							
				submitButton.shadowY = 102;				
				submitButton.tilt = 78;
				submitButton.posX = 510;
				submitButton.posY = 193;
				submitButton.velocityX = 0;
				submitButton.velocityY = 0;
				submitButton.alive = false;
				submitButton.touchable = true;
				buttonGroup.putItem(submitButton);
			}
			else if (resultType == 1)
			{
				star1.enabled = false;
				star2.enabled = false;
				reviveButton.enabled = false;
				
				timeLabel.enabled = false;
				distanceLabel.enabled = false;
				killLabel.enabled = false;
				coinLabel.enabled = false;
				gemLabel.enabled = false;
				scoreLabel.enabled = false;
				
				restartButton.text = "ui_restart";
				returnButton.text =  "ui_return";
				// Type 1 stacks restart above return, both centered at x = 480.
				restartButton.posX = 480;
				restartButton.posY = 382;
				
				returnButton.posX = 480;
				returnButton.posY = 232;
				
				restartButton.shadowY = 118;				
				restartButton.tilt = 97;				
				returnButton.shadowY = 118;				
				returnButton.tilt = 97;
			}
			else if (resultType == 2 || resultType == 3)
			{
				star1.enabled = false;
				star2.enabled = false;
				
				//游戏继续或重新开始
				delayTimer = 0.8f;
				return;
			}
			
			// Each container is added only if it is absent, so a repeated call does not register a
			// group twice.
			if(!DrawEngine.getInstance().hasContainer(backgroundGroup))
			{
				DrawEngine.getInstance().addContainer(backgroundGroup);
			}
			if(!DrawEngine.getInstance().hasContainer(buttonGroup))
			{
				DrawEngine.getInstance().addContainer(buttonGroup);
			}
			if(!DrawEngine.getInstance().hasContainer(statGroup))
			{
				DrawEngine.getInstance().addContainer(statGroup);
			}
			
			animating = true;
			
			// Type 0 pushes both groups right by scrollLimit so that update can slide them back;
			// other types move them by 0.
			if(resultType == 0)
			{
				buttonGroup.moveItems(scrollLimit);		//x轴移动多少
				statGroup.moveItems(scrollLimit);
			}
			else
			{
				buttonGroup.moveItems(0);		//x轴移动多少
				statGroup.moveItems(0);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
		
	/**
	 * Order per frame: slide animation, star motion, revive delay, tap handling on release, then
	 * pressItems. touch may be null and is then only passed on to pressItems.
	 */
	public final void update(TouchEvent touch)
	{		
		try {									
						
			if(animating)			//游戏结果动画
			{				
				boolean animationDone = true;
				
				if(resultType == 0)
				{
					if (!wrapped)
					{
						// Steps run 32, 54, 76 and so on. After 14 frames the travel is 2450;
						// frame 15 would reach 2790, so that step is trimmed to 2700 - 2450 = 250
						// and the total movement is exactly 2700.
						scrollSpeed += 22;
						
						travel += scrollSpeed;
						
								
						if (travel >= (scrollLimit))
						{				
							scrollSpeed = (float)(scrollLimit - (travel - scrollSpeed));
							
							buttonGroup.moveItems(-scrollSpeed);
							statGroup.moveItems(-scrollSpeed);
							
							wrapped = true;										
						}
						else
						{
							buttonGroup.moveItems(-scrollSpeed);
							statGroup.moveItems(-scrollSpeed);
						}			
						
						animationDone = false;
						
					}
					else
					{
						// This frame after the wrap resets the slide fields for the next type 0
						// result; animationDone stays true, so the animation ends here.
						scrollSpeed = 10.0f;
						wrapped = false;
						travel = 0.0f;									
					}
				}
				
				// For types other than 0 nothing clears animationDone, so the animation flag drops
				// on the first update.
				if (animationDone)
				{
					animating = false;
				}
			}
			else
			{
				if(resultType == 0)
				{
					// After the slide, star1's pixelY rises by 5 per frame and wraps from 360 to
					// 0, while star2's falls and wraps from 0 to 360.
					star1.pixelY += 5.0f;
					
					if(star1.pixelY >= 360.0f)
					{
						star1.pixelY = 0.0f;
					}
					
					star2.pixelY -= 5.0f;
					
					if(star2.pixelY <= 0)
					{
						star2.pixelY = 360.0f;
					}
				}
			}
			
			if(resultType == 2 || resultType == 3)
			{
				if(delayTimer > 0)
				{
					delayTimer -= Gdx.graphics.getDeltaTime();
					
					// Setting the timer to 0 makes the layout below run once per setResultType
					// call.
					if(delayTimer <= 0)
					{
						delayTimer = 0.0f;
						
						try
						{
							timeLabel.enabled = false;
							distanceLabel.enabled = false;
							killLabel.enabled = false;
							coinLabel.enabled = false;
							gemLabel.enabled = false;
							scoreLabel.enabled = false;
							
							reviveButton.enabled = true;
							reviveButton.touchable = true;
							
							restartButton.text = "ui_restart";
							returnButton.text =  "ui_return";
							restartButton.posX = 480;
							restartButton.posY = 300;
							
							if(StageConfig.loaded)
							{
								restartButton.tagName = "";
							}
							else
							{
								restartButton.tagName = LocalizedText.replayLabel[GamingControl.phaseStep];
							}
							
							restartButton.groupName = "ty_all32_cn";
							restartButton.layer = 1;
							restartButton.offsetX = 130;
							
							reviveButton.posX = 480;
							reviveButton.posY = 420;
							reviveButton.tagName = LocalizedText.reviveLabel[GamingControl.phaseStep];
							reviveButton.groupName = "ty_all32_cn";
							reviveButton.layer = 1;
							reviveButton.offsetX = 130;
							
							returnButton.posX = 480;
							returnButton.posY = 180;
							
							returnButton.tagName = LocalizedText.returnLabel[GamingControl.phaseStep];
							returnButton.groupName = "ty_all32_cn";
							returnButton.layer = 1;
							returnButton.offsetX = 130;
							
							restartButton.shadowY = 118;				
							restartButton.tilt = 97;				
							returnButton.shadowY = 118;				
							returnButton.tilt = 97;
							
							//重现背景
							if(!DrawEngine.getInstance().hasContainer(backgroundGroup))
							{
								DrawEngine.getInstance().addContainer(backgroundGroup);
							}
							
							//显示复活操作对话框
							if (!reviveSkipped && reviveCount < 5)
							{
								showReviveDialog();
							}
							else
							{
								reviveSkipped = false;
							}
							
							// buttonGroup and statGroup are added after the dialog is created;
							// showReviveDialog has already locked them.
							if(!DrawEngine.getInstance().hasContainer(buttonGroup))
							{
								DrawEngine.getInstance().addContainer(buttonGroup);
							}
							if(!DrawEngine.getInstance().hasContainer(statGroup))
							{
								DrawEngine.getInstance().addContainer(statGroup);
							}						
							
							
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				}
			}
									
			// Taps are handled only on release. Only the first sprite that matches a known key is
			// acted on, and then the loop breaks.
			if(touch != null && touch.up)			//release
			{
				java.util.ArrayList<Sprite> selectedItems = buttonGroup.hitTestActive(touch.x, touch.y);
				
				for(Sprite di : selectedItems)
				{		
					// Restart and return both set active false, remove the three
					// groups, and unlock them. The caller reads the press through the getters.
					if(di.spriteKey.equals(restartButton.spriteKey))
					{
						SoundEngine.getInstance().playSound("sound_btn");
						
						restartPressed = true;
						active = false;
						
						{
							DrawEngine.getInstance().removeContainer(backgroundGroup);
						}
						
						{
							DrawEngine.getInstance().removeContainer(buttonGroup);
						}
						{
							DrawEngine.getInstance().removeContainer(statGroup);						
						}
						
						buttonGroup.locked = false;
						statGroup.locked = false;
						restartButton.touchable = false;
						returnButton.touchable = false;
						reviveButton.touchable = false;						
						
						break;
					}
					
					if(di.spriteKey.equals(returnButton.spriteKey))
					{
						//返回主菜单						
						SoundEngine.getInstance().playSound("sound_btn");
						
						returnPressed = true;						
						active = false;
						
						{
							DrawEngine.getInstance().removeContainer(backgroundGroup);														
						}
						{
							DrawEngine.getInstance().removeContainer(buttonGroup);
						}
						
						{
							DrawEngine.getInstance().removeContainer(statGroup);
						}																		
						
						buttonGroup.locked = false;
						statGroup.locked = false;
						restartButton.touchable = false;
						returnButton.touchable = false;
						reviveButton.touchable = false;
						break;
					}
					
					if(di.spriteKey.equals("submit_id"))
					{
						SoundEngine.getInstance().playSound("sound_btn");
						// Submits with the stage index offset by 3 and the
						// SaveData.countLeadingZeros value for that stage.
						ItemFactory.submitScore(StageSelect.selectedStage + 3, SaveData.countLeadingZeros(StageSelect.selectedStage));
						break;
					}
					
					if(di.spriteKey.equals(reviveButton.spriteKey))
					{
						SoundEngine.getInstance().playSound("sound_btn");
												
						// At five revives a single-button dialog replaces the revive dialog.
						if(reviveCount >= 5)
						{
							ConfirmDialog dialog = new ConfirmDialog(1);
							dialog.addText(LocalizedText.reviveLimitReached[GamingControl.phaseStep], 400);
							dialog.show();
							break;
						}
						
						showReviveDialog();											
						
						break;
					}
					
					// Share only plays the button sound.
					if(di.spriteKey.equals(shareButton.spriteKey))
					{
						SoundEngine.getInstance().playSound("sound_btn");
						break;
					}
					
				}			
			}
			
			// Runs every frame, including when touch is null or when a button was handled above.
			buttonGroup.pressItems(touch);
			
		} catch (Exception ex) {				
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Consumed the next time a type 2 or 3 delay expires.
	 */
	public final void skipRevive()
	{
		reviveSkipped = true;
	}
	
	/**
	 * One-shot: returns true once after a restart press and then clears the flag.
	 */
	public final boolean isRestartPressed()
	{
		boolean restarted = restartPressed;
		
		if(restartPressed)
		{
			restartPressed = false;
		}
		
		return restarted;
	}
	
	public final boolean isReturnPressed()
	{
		// Not cleared on read; stays true until the next setResultType.
		return returnPressed;
	}
	
	public final boolean isActive()
	{
		return active;
	}
	
	public final boolean isRevived()
	{
		// One-shot: true once after a paid revive, then cleared.
		boolean is = revivedFlag;		
		if(is)
		{
			revivedFlag = false;
		}		
		return is;
	}
}
