/*
 * Shows a bar for an enemy's fraction, together with its name and an optional line of features,
 * all in one sprite group. show fills in the text, colors and clamped ratio, makes everything
 * opaque, records a timestamp and adds the group to the draw engine. update is called repeatedly
 * with the current time and keeps the fill in step with the stored ratio. Once more than 20 units
 * have passed since that timestamp, update fades the group and then removes it. The constructor
 * picks the layout height once, from a saved flag or the platform.
 */
package com.bratevia.golorunner.gamelogic.hud;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;

public final class EnemyInfoBar {
	
	private SpriteList barGroup = null;
	private Sprite backgroundBar = null;
	private Sprite foregroundBar = null;
	private Sprite nameLabel = null;
	private Sprite featureLabel = null;
	private int barWidth = 200;	
	/**
	 * When true, the bar rows sit at y 550; otherwise they sit 48 lower, at 502.
	 */
	private boolean shortLayout = false;
	/**
	 * The last ratio passed to show, already clamped to 0..1; update redraws the fill from it.
	 */
	private float ratio = 0.0f;
	/**
	 * The timestamp from the latest show; update compares the current time against it to decide
	 * when to fade.
	 */
	private float lastTime;
	
	public EnemyInfoBar() {
		try {
			// The value is true when the saved encrypted entry "ad" equals "1", and iOS always
			// forces it on.
			shortLayout = SaveData.readEncrypted("ad").equals("1");
			
			if (Gdx.app.getType() == ApplicationType.iOS)
				shortLayout = true;
			
			barGroup = new SpriteList();
			backgroundBar = new Sprite();
			foregroundBar = new Sprite();
			nameLabel = new Sprite();
			featureLabel = new Sprite();
			
			backgroundBar.spriteKey = "enmeypbg_id";
			backgroundBar.text = "ui_bloodprogressbg";
			
			backgroundBar.shadowY = barWidth;
			backgroundBar.tilt = 19.0f;
			
			backgroundBar.posX = 480.0f;
			backgroundBar.posY = 550 - (shortLayout?0:48);
			
			backgroundBar.alphaLevel = 0;
			backgroundBar.velocityX = 0.0f;
			backgroundBar.velocityY = 0.0f;
			backgroundBar.alive = false;
			
			foregroundBar.spriteKey = "enmeyps_id";
			foregroundBar.text = "ui_bloodprogress";
			
			foregroundBar.shadowY = barWidth;
			foregroundBar.tilt = 19.0f;
			
			foregroundBar.posX = 480.0f;
			foregroundBar.posY = 550 - (shortLayout?0:48);
			
			foregroundBar.tooltipText = "mask_masksq";
			foregroundBar.spineRotation = 0.0f;
			foregroundBar.spineAlpha = 20.0f;
			
			foregroundBar.spineScaleX = 480.0f - barWidth/2.0f;
			foregroundBar.spineScaleY = 550 - (shortLayout?0:48);
			
			foregroundBar.alphaLevel = 0;
			foregroundBar.velocityX = 0.0f;
			foregroundBar.velocityY = 0.0f;
			foregroundBar.marginLeft = 0.0f;
			foregroundBar.marginTop = 0.0f;
			
			foregroundBar.alive = false;
			
			nameLabel.spriteKey = "name_id";
			nameLabel.displayText = "name";
			nameLabel.text = "ty_all26_cn";
			
			// The name label's y is the bar's y plus half the tilt value, plus the text height,
			// plus 10; its x is set in show once the real name is known.
			nameLabel.posY = backgroundBar.posY + backgroundBar.tilt / 2 + ItemFactory.measureTextHeight(nameLabel.text, nameLabel.displayText) + 10;
			nameLabel.alphaLevel = 0;
			nameLabel.velocityX = 0.0f;
			nameLabel.velocityY = 0.0f;
			
			nameLabel.alive = false;
			
			featureLabel.spriteKey = "featrue_id";
			featureLabel.displayText = "featrue";
			featureLabel.text = "ty_all22_cn";
			
			// The feature label is offset the other way: the bar's y minus half the tilt value
			// minus 10.
			featureLabel.posY = backgroundBar.posY - backgroundBar.tilt / 2 - 10;
			featureLabel.alphaLevel = 0;
			featureLabel.velocityX = 0.0f;
			featureLabel.velocityY = 0.0f;
			featureLabel.alive = false;
			
			featureLabel.color = Color.WHITE;
			
			barGroup.putItem(backgroundBar);
			barGroup.putItem(foregroundBar);
			barGroup.putItem(nameLabel);
			barGroup.putItem(featureLabel);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public final void update(float time) {
		try {
			// The fill is recomputed on every call from the stored ratio, not only in show.
			foregroundBar.spineRotation = barWidth * ratio;
			foregroundBar.spineScaleX = 480.0f - barWidth/2.0f + foregroundBar.spineRotation/2;
			
			// Fading starts only when more than 20 time units separate the current time from
			// lastTime; after that, each call lowers all four alphas by 0.05 until the background
			// reaches zero.
			if (time - lastTime > 20.0f) {
				if (DrawEngine.getInstance().hasContainer(barGroup)) {
					foregroundBar.alphaLevel -= 0.05f;
					backgroundBar.alphaLevel -= 0.05f;
					nameLabel.alphaLevel -= 0.05f;
					
					featureLabel.alphaLevel -= 0.05f;
					
					if (nameLabel.alphaLevel <= 0.0f)
						nameLabel.alphaLevel = 0.0f;
					
					if (featureLabel.alphaLevel <= 0.0f)
						featureLabel.alphaLevel = 0.0f;
					
					if (foregroundBar.alphaLevel <= 0.0f)
						foregroundBar.alphaLevel = 0.0f;					
					
					if (backgroundBar.alphaLevel <= 0.0f) {
						backgroundBar.alphaLevel = 0.0f;	
						DrawEngine.getInstance().removeContainer(barGroup);					
						
						// When the group is removed, the name color goes back to white, clearing
						// the rarity color that show set.
						nameLabel.color = Color.WHITE;
					}
				}				
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void show(float ratio, String enemyName, String[] enemyFeatures, int rarity, float monsterTimeStamp) {
		try {
			// Resetting lastTime restarts the 20-unit delay, and the alphas below return to 1, so
			// a repeated show during a fade makes the bar fully visible again.
			lastTime = monsterTimeStamp;
			nameLabel.displayText = enemyName;
			nameLabel.posX = 480.0f - ItemFactory.measureTextWidth(nameLabel.text, nameLabel.displayText) / 2.0f;
			
			foregroundBar.alphaLevel = 1.0f;
			backgroundBar.alphaLevel = 1.0f;
			nameLabel.alphaLevel = 1.0f;
			
			// With null features, the feature label's alpha and text and the name's rarity color
			// all stay as they were.
			if (enemyFeatures != null) {
				featureLabel.alphaLevel = 1.0f;
				String featureText = "";
				for (String s : enemyFeatures) {
					featureText += s + "  ";
				}
				// Features are joined with two spaces and the trailing pair is removed, for
				// example "A", "B" becomes "A  B". An empty array leaves the feature text empty.
				if (featureText.length() >= 2)
					featureText = featureText.substring(0, featureText.length()-2);
				featureLabel.displayText = featureText;
				
				// Only one color is passed for the feature text.
				ArrayList<Color> colors = new ArrayList<Color>();
				colors.add(GameUtils.argbToColor(0xFFFF3300));
				ItemFactory.setColoredText(featureLabel, featureLabel.displayText, colors);
				
				featureLabel.posX = 480.0f - ItemFactory.measureTextWidth(featureLabel.text, featureLabel.displayText) / 2.0f;
				nameLabel.color = ItemFactory.getRankColor(rarity);
			}
			
			// The ratio is clamped to 0..1. For example, 0.75 gives a fill of 150 and spineScaleX
			// 380 + 75 = 455, while 1.3 becomes 1, giving 200 and 480.
			ratio = (ratio <= 0.0f)?0.0f:ratio;
			ratio = (ratio >= 1.0f)?1.0f:ratio;
			
			foregroundBar.spineRotation = barWidth * ratio;
			foregroundBar.spineScaleX = 480.0f - barWidth/2.0f + foregroundBar.spineRotation/2;
			
			this.ratio = ratio;
			
			// The group is added only when the draw engine lacks it, so repeated show calls never
			// add it twice.
			if (!DrawEngine.getInstance().hasContainer(barGroup)) {
				DrawEngine.getInstance().addContainer(barGroup);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
