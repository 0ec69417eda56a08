/*
 * Drives a timed attack cooldown bar built from a background, a fill and a label sprite held in
 * one container. start arms the timer and puts the group into the draw engine. update runs once
 * per frame: while the timer runs it advances the fill, and after it stops it fades the group out.
 * isFinished reports whether the timer has reached zero. The running flag and remainingTime are
 * the state all three methods share.
 */
package com.bratevia.golorunner.gamelogic.hud;

import com.badlogic.gdx.Gdx;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;

public final class AttackCooldownBar {
	
	/**
	 * True only between a successful start and the update that drives remainingTime to zero; while
	 * it is set, update advances the fill instead of fading.
	 */
	private boolean running;
	private float totalTime; /** seconds **/
	private float remainingTime; /** seconds **/
	
	private SpriteList barGroup = null;
	private Sprite backgroundBar = null;
	private Sprite foregroundBar = null;
	private Sprite label = null;
	/**
	 * The fill's full width; the code treats 480 as the bar's center, so the left edge is 480 -
	 * 200/2 = 380.
	 */
	private int barWidth = 200;	
	
	public AttackCooldownBar() {
		try {			
			barGroup = new SpriteList();
			backgroundBar = new Sprite();
			foregroundBar = new Sprite();
			label = new Sprite();
			
			backgroundBar.spriteKey = "pbg_id";
			backgroundBar.text = "ui_atkprogressbg";
			
			backgroundBar.shadowY = barWidth;
			backgroundBar.tilt = 19.0f;
			
			backgroundBar.posX = 480.0f;
			backgroundBar.posY = 30.0f;
			
			// Every sprite starts fully transparent, and start raises all three to 1.
			backgroundBar.alphaLevel = 0;
			backgroundBar.velocityX = 0.0f;
			backgroundBar.velocityY = 0.0f;
			backgroundBar.alive = false;
			
			foregroundBar.spriteKey = "p_id";
			foregroundBar.text = "ui_atkprogress";
			
			foregroundBar.shadowY = barWidth;
			foregroundBar.tilt = 19.0f;
			
			foregroundBar.posX = 480.0f;
			foregroundBar.posY = 30.0f;
			
			foregroundBar.tooltipText = "mask_masksq";
			foregroundBar.spineRotation = 0.0f;
			foregroundBar.spineAlpha = 20.0f;
			
			// The fill starts empty, with spineScaleX at the left edge, 380.
			foregroundBar.spineScaleX = 480.0f - barWidth/2.0f;
			foregroundBar.spineScaleY = 30.0f;
			
			foregroundBar.alphaLevel = 0;
			foregroundBar.velocityX = 0.0f;
			foregroundBar.velocityY = 0.0f;
			foregroundBar.marginLeft = 0.0f;
			foregroundBar.marginTop = 0.0f;
			
			foregroundBar.alive = false;
			
			label.spriteKey = "info_id";
			label.displayText = "ATK";
			label.text = "ty_all12";
			
			// Centers the label on x 480 using its measured text width, and offsets it from the
			// bar's y by half the text height.
			label.posX = 480.0f - ItemFactory.measureTextWidth(label.text, label.displayText) / 2.0f;
			label.posY = backgroundBar.posY + ItemFactory.measureTextHeight(label.text, label.displayText) / 2.0f;
			label.alphaLevel = 0;
			label.velocityX = 0.0f;
			label.velocityY = 0.0f;
			
			label.renderEnabled = false;
			label.alive = false;
			
			barGroup.putItem(backgroundBar);
			barGroup.putItem(foregroundBar);
			barGroup.putItem(label);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public final void update() {
		try {
			if (running) {
				float dt = Gdx.graphics.getDeltaTime();
				// Frame time is capped at 0.040 s, so a 0.1 s frame counts as only 0.04 s of
				// cooldown.
				if (dt >= 0.040f)
					dt = 0.040f;
				
				remainingTime -= dt;
				// Reaching zero clamps the timer and clears running, so the next update begins the
				// fade and isFinished turns true.
				if (remainingTime <= 0.0f) {
					remainingTime = 0.0f;
					running = false;
				}
				
				// The fill grows with the elapsed fraction: totalTime 2 and remainingTime 1.5 give
				// 200 * 0.5 / 2 = 50, and spineScaleX becomes 380 + 25 = 405, half the fill past
				// the left edge.
				foregroundBar.spineRotation = (float) (barWidth * (totalTime - remainingTime)/totalTime);
				foregroundBar.spineScaleX = 480.0f - barWidth/2.0f + foregroundBar.spineRotation/2;
			}
			else {
				// Once stopped, each call fades all three sprites by 0.05, so a full fade takes 20
				// updates; the group is removed from the draw engine only when the background reaches
				// zero.
				if (DrawEngine.getInstance().hasContainer(barGroup)) {
					foregroundBar.alphaLevel -= 0.05f;
					backgroundBar.alphaLevel -= 0.05f;
					label.alphaLevel -= 0.05f;
					
					if (label.alphaLevel <= 0.0f)
						label.alphaLevel = 0.0f;
					
					if (foregroundBar.alphaLevel <= 0.0f)
						foregroundBar.alphaLevel = 0.0f;					
					
					if (backgroundBar.alphaLevel <= 0.0f) {
						backgroundBar.alphaLevel = 0.0f;	
						DrawEngine.getInstance().removeContainer(barGroup);	
					}
				}				
			}			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void start(float totalTime, boolean skillReady) {
		try {	
			// A call is ignored while a cooldown is still counting down, and also when skillReady
			// is false; both conditions must hold for a restart.
			if (remainingTime <= 0.0f) {
				if (skillReady) {
					foregroundBar.alphaLevel = 1.0f;
					backgroundBar.alphaLevel = 1.0f;
					label.alphaLevel = 1.0f;						
					foregroundBar.spineRotation = 0.0f;
					foregroundBar.spineScaleX = 480.0f - barWidth/2.0f;
					running = true;
					this.totalTime = totalTime;
					remainingTime = this.totalTime;
					
					// This check keeps the group from being added twice when start runs again
					// before the fade has removed it.
					if (!DrawEngine.getInstance().hasContainer(barGroup)) {
						DrawEngine.getInstance().addContainer(barGroup);
					}
				}
			}			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Also true before the first start, because remainingTime defaults to zero.
	 */
	public final boolean isFinished() {
		return remainingTime <= 0.0f;
	}
}
