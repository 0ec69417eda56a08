/*
 * A modal scene that previews the hero wearing a candidate weapon, dress or jewelry piece, next to
 * text comparing stats before and after. Each show method resets done and makes a new text layer.
 * It then attaches the three containers to DrawEngine and builds a running Spine skeleton for the
 * current Hero.roleType. It applies a weapon skin and a hat, adds a name label and writes the
 * comparison lines through showStatCompare and addText. Pressing OK in onInput sets done to 1 and
 * detaches the containers, after which getState disposes the recorded fonts. Which run atlas stays
 * loaded is tracked in shared static state on Hero and MainMenu.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Slot;
import com.bratevia.game.animation.SkeletonAnimationState;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.sprite.cache.SpriteCache;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.shop.MainMenu;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.UUID;

public final class EquipPreviewPanel extends Scene {

	/**
	 * Scene state reported by getState: 0 while the dialog is open, 1 once OK was pressed; every
	 * show method resets it to 0.
	 */
	private int done = 0;

	/**
	 * Background and both panels are added once in the constructor; each show call appends its own
	 * role actor and name label.
	 */
	private SpriteList root = null;
	private SpriteHitSelector buttonGroup = null;
	/**
	 * Holds the comparison text sprites; the show methods replace it with a fresh SpriteCache
	 * before adding it to DrawEngine.
	 */
	private SpriteCache textLayer = null;

	private Sprite background = null;
	private Sprite dialogBg = null;
	private Sprite dialog2Bg = null;
	private Sprite okButton = null;
	private Sprite unusedWidget = null;
	private Sprite titleWidget = null;

	/**
	 * Font names returned by ItemFactory.ensureFont, one entry per addText call, all disposed by
	 * getState once done is nonzero.
	 */
	private ArrayList<String> addedTexts = null;

	/**
	 * Assigned anew by each show method; playSkin and updateHat dereference it, so they may only
	 * run after it is set.
	 */
	private Sprite roleActor = null;
	/**
	 * Last skin name actually applied by playSkin; not written when the requested skin was already
	 * active.
	 */
	private String currentSkin = null;

	/**
	 * Builds the fixed sprites once, so repeated show calls reuse the same background, panels and
	 * OK button; the two panels sit side by side at x 300 and 660.
	 */
	public EquipPreviewPanel() {
		super();
		addedTexts = new ArrayList<String>();

		root = new SpriteList();
		buttonGroup = new SpriteHitSelector();
		textLayer = new SpriteCache();

		background = new Sprite();
		dialogBg = new Sprite();
		dialog2Bg = new Sprite();
		titleWidget = new Sprite();

		background.spriteKey = "dialog_black";
		background.text = "ty_black";
		background.shadowY = 1140;
		background.tilt = 640;
		background.posX = 480;
		background.posY = 320;
		background.alphaLevel = 0.8f;
		background.velocityX = 0;
		background.velocityY = 0;
		background.alive = false;

		dialogBg.spriteKey = "dialog_bg";
		dialogBg.text = "shopui_trykuang";
		dialogBg.shadowY = 351;
		dialogBg.tilt = 418;
		dialogBg.posX = 300;
		dialogBg.posY = 340;
		dialogBg.velocityX = 0;
		dialogBg.velocityY = 0;
		dialogBg.alive = false;

		dialog2Bg.spriteKey = "dialog2_bg";
		dialog2Bg.text = "shopui_trykuang";
		dialog2Bg.shadowY = 351;
		dialog2Bg.tilt = 418;
		dialog2Bg.posX = 660;
		dialog2Bg.posY = 340;
		dialog2Bg.velocityX = 0;
		dialog2Bg.velocityY = 0;
		dialog2Bg.alive = false;

		titleWidget.spriteKey = "dialog_title";
		titleWidget.text = "ty_title";
		titleWidget.tagName = LocalizedText.tryOnLabel[GamingControl.phaseStep];
		titleWidget.offsetY = 20;
		titleWidget.groupName = "ty_all32_cn";
		titleWidget.lineSpacing = 2;
		titleWidget.textScale = 2f;
		titleWidget.placeholderColor = GameUtils.argbToColor(0xFF2F8B10);
		titleWidget.shadowY = 396;
		titleWidget.tilt = 101;
		titleWidget.posX = 480;
		titleWidget.posY = 495;
		titleWidget.velocityX = 0;
		titleWidget.velocityY = 0;
		titleWidget.alive = false;

		root.putItem(background);
		root.putItem(dialogBg);
		root.putItem(dialog2Bg);

		// The OK button is the only touchable sprite and the only member of buttonGroup; onInput
		// recognises it by comparing spriteKey.
		okButton = new Sprite();
		okButton.spriteKey = "dialogok";
		okButton.text = "ty_ok";
		okButton.tagName = LocalizedText.confirmLabel[GamingControl.phaseStep];
		okButton.groupName = "ty_all32_cn";
		okButton.lineSpacing = 2;
		okButton.textScale = 2f;
		okButton.placeholderColor = GameUtils.argbToColor(0xFF2F8B10);
		okButton.shadowY = 180;
		okButton.tilt = 67;
		okButton.posX = 480;
		okButton.posY = 90;
		okButton.touchable = true;
		okButton.velocityX = 0;
		okButton.velocityY = 0;
		okButton.alive = false;
		buttonGroup.putItem(okButton);
	}

	/**
	 * Gets baseline stats from calcPowerStats with all arguments null and candidate stats from the
	 * same call with the given item, then writes three label/value pairs (dps at 470/435, def at
	 * 400/365, power at 300/250). A value reads "$cur$" when unchanged, or "$cur$ $-> new$" when
	 * it differs. It is green when the new value is equal or higher and red when lower. A
	 * JSONException is printed, and any lines already added stay on screen.
	 */
	private void showStatCompare(Weapondata weapon, Dresseddata dress, Jewelrydata jewelry) {
		try {
			JSONObject curStats = ItemFactory.calcPowerStats(null, null, null);
			JSONObject newStats = ItemFactory.calcPowerStats(weapon, dress, jewelry);

			double curDps = curStats.getDouble("dps");
			double newDps = newStats.getDouble("dps");

			String diffDps = ""; 
			if (newDps - curDps != 0) {
				diffDps = "->";
			}

			Color diffDpsColor = newDps - curDps >= 0 ? GameUtils
					.argbToColor(0xFF38FF23) : GameUtils
							.argbToColor(0xFFFF0200);

			double curDef = curStats.getDouble("def");
			double newDef = newStats.getDouble("def");

			String diffDef = ""; 
			if (newDef - curDef != 0) {
				diffDef = "->";
			}
			Color diffDefColor = newDef - curDef >= 0 ? GameUtils
					.argbToColor(0xFF38FF23) : GameUtils
							.argbToColor(0xFFFF0200); 

			addText(LocalizedText.dpsLabel[GamingControl.phaseStep], 470, 28, Color.WHITE);

			String diffDpsPart = diffDps.length() > 0 ? (" $" + diffDps + " " + ItemFactory
					.formatNumber(newDps) + "$")
					: "";
			addText("$" + ItemFactory.formatNumber(curDps) + "$" + diffDpsPart,
					435, 24, diffDpsColor);

			addText(LocalizedText.dressEffectLabel[GamingControl.phaseStep], 400, 28, Color.WHITE);

			String diffDefPart = diffDef.length() > 0 ? (" $" + diffDef + " " + ItemFactory
					.formatNumber(newDef) + "$")
					: "";
			addText("$" + ItemFactory.formatNumber(curDef) + "$" + diffDefPart,
					365, 24, diffDefColor);

			// combined power rating: dps weighs 2.0, def weighs 1.2
			int curPower = (int) Math.round(curStats.getDouble("dps") * 2
					+ curStats.getDouble("def") * 1.2);
			int newPower = (int) Math.round(newStats.getDouble("dps") * 2
					+ newStats.getDouble("def") * 1.2);

			// Example: cur dps 10, def 5 gives round(20 + 6) = 26; new dps 12, def 5 gives 30, so
			// the line reads "$26$ $-> 30$" in green; equal totals show only "$26$", also green.
			Color diffPowerColor = newPower - curPower >= 0 ? GameUtils
					.argbToColor(0xFF38FF23) : GameUtils
							.argbToColor(0xFFFF0200); 

			String diffPower = ""; 
			if (newPower - curPower != 0) {
				diffPower = "->";
			}

			addText(LocalizedText.fightingPowerLabel[GamingControl.phaseStep], 300, 30, Color.WHITE);

			String diffPowerPart = diffPower.length() > 0 ? (" $" + diffPower + " " + newPower + "$")
					: "";
			addText("$" + curPower + "$" + diffPowerPart, 250, 32, diffPowerColor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches skin only when none is set or the name differs, then resets slots to the setup pose
	 * so the new skin's attachments are shown; repeat calls with the same name do nothing.
	 */
	private void playSkin(final String s) {
		if (roleActor.skeletonData.getSkin() == null || !roleActor.skeletonData.getSkin().getName().equals(s)) {
			roleActor.skeletonData.setSkin(s);
			roleActor.skeletonData.setSlotsToSetupPose();
			currentSkin = s;
		}
	}

	/**
	 * The font name is recorded before the try, so it is disposed later even if building the
	 * sprite throws. Each sprite gets a random UUID key so identical texts never overwrite each
	 * other. The x argument is the only per-line position value; 560 and 210 are fixed. The text
	 * and a two-colour list (light yellow, then the given colour) go to setColoredText.
	 */
	private void addText(String text, float x, int size, Color color) {
		String usedFont = ItemFactory.ensureFont(text, size);
		addedTexts.add(usedFont);
		try {
			String key = "text_id" + UUID.randomUUID();
			textLayer.setSprite(key, usedFont, text, Color.WHITE,
					560, x, 210);
			ArrayList<Color> l = new ArrayList<Color>();
			l.add(GameUtils.argbToColor(0xFFFFFF96));
			l.add(color);
			ItemFactory.setColoredText(textLayer.getSprite(key), text, l);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears the setup attachment on every existing slot hat1 to hat12, then, unless hatType is
	 * -1, shows the attachment named like its slot. Example: hatType 3 leaves only slot hat3 with
	 * attachment hat3. A type that matches no slot leaves the hero bare-headed.
	 */
	private void updateHat(int hatType) {
		if (roleActor.skeletonData != null) {
			for (int i = 1; i <= 12; i++) {
				Slot hatSlot = roleActor.skeletonData.findSlot("hat" + i);
				if (hatSlot != null) {
					hatSlot.getData().setAttachmentName(null);
				}
			}
			
			if (hatType != -1) {
				Slot hatSlot = roleActor.skeletonData.findSlot("hat" + hatType);
				if (hatSlot != null) {
					hatSlot.getData().setAttachmentName("hat" + hatType);
				}
			}
			
			// The changes above touch slot setup data, so the skeleton must be reset to the setup
			// pose for them to appear.
			roleActor.skeletonData.setSlotsToSetupPose();
		}
	}
	
	/**
	 * MainMenu.currentSkinKey records which run atlas is loaded. On first use all three run
	 * atlases are disposed; later, the previous atlas is disposed only when the key differs from
	 * Hero.runAnimName. The caller must set Hero.runAnimName first. Role type 2 is scaled to 0.78
	 * and all other roles to 1.1.
	 */
	private static SkeletonData createRoleSkeleton() throws GameException {
		if (MainMenu.currentSkinKey == null) {
			MainMenu.currentSkinKey = Hero.runAnimName;
			ResourceEngine.getInstance().disposeAtlas("jackrun");
			ResourceEngine.getInstance().disposeAtlas("katerun");
			ResourceEngine.getInstance().disposeAtlas("sararun");
		} else if (MainMenu.currentSkinKey != Hero.runAnimName) {
			ResourceEngine.getInstance().disposeAtlas(MainMenu.currentSkinKey);
			MainMenu.currentSkinKey = Hero.runAnimName;
		}

		ResourceEngine.getInstance().loadAtlas(Hero.runAnimName);
		ResourceEngine.getInstance().loadJson(Hero.runAnimName);
		TextureAtlas atlas = ResourceEngine.getInstance().getAtlas(Hero.runAnimName);
		SkeletonJson sl = new SkeletonJson(atlas);
		if (Hero.roleType == 2) {
			sl.setScale(0.78f);
		} else {
			sl.setScale(1.1f);
		}

		return sl.readSkeletonData(ResourceEngine.getInstance().getJson(Hero.runAnimName));
	}

	/**
	 * While done is nonzero, disposes every font listed in addedTexts before returning done; a
	 * GameException stops the loop at that font and is printed.
	 */
	@Override
	public final int getState() {
		if (done != 0) {
			try {
				for (String t : addedTexts) {
					ResourceEngine.getInstance().disposeFont(t);
				}
			} catch (GameException e) {
				e.printStackTrace();
			}
		}
		return done;
	}

	@Override
	public final void onInput(TouchEvent event) {
		if (event != null) {
			boolean pressed = event.down; 
		}

		// react to a released touch that was not dragged
		if ((event == null || !event.dragged) && event != null && event.up) {
			// Hit-tests only active sprites at the touch point and acts only when the first hit
			// carries the OK button's key.
			ArrayList<Sprite> ret = buttonGroup.hitTestActive(event.x,
					event.y);
			if (ret != null && ret.size() > 0
					&& ret.get(0).spriteKey.equals(okButton.spriteKey)) {
				// Sound failure is caught on its own so the dialog still closes.
				try {
					SoundEngine.getInstance().playSound("sound_btn");
				} catch (GameException e) {
					e.printStackTrace();
				}
				done = 1;
				try {
					DrawEngine.getInstance().removeContainer(root);
					DrawEngine.getInstance().removeContainer(textLayer);
					DrawEngine.getInstance().removeContainer(buttonGroup);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even if removing a container threw, since that failure is caught just
				// above.
				ItemFactory.hideAdOnAndroid();
			}
		}
		// Every event is forwarded, including drags and null, so the button's pressed look follows
		// the finger.
		buttonGroup.pressItems(event);
	}

	/**
	 * Preview for a dress candidate: the weapon skin comes from the equipped weapon, and the hat
	 * comes from the candidate dress. dress must be non-null, because dress.Typ is read; a
	 * NullPointerException is caught and printed like other setup failures. super.show and the ad
	 * call run even when setup throws.
	 */
	public final void showDressedRole(Dresseddata dress) {
		done = 0;
		textLayer = new SpriteCache();
		try {
			DrawEngine.getInstance().addContainer(root);
			DrawEngine.getInstance().addContainer(textLayer);
			DrawEngine.getInstance().addContainer(buttonGroup);
			// Must be set before createRoleSkeleton, which loads and compares against
			// runAnimName.
			Hero.runAnimName = Hero.getRunAnimName(Hero.roleType);
			SkeletonData sd = createRoleSkeleton();
			Skeleton sdd = new Skeleton(sd);
			AnimationStateData sk = new AnimationStateData(sd);
			AnimationState asi = new SkeletonAnimationState(sk);
			asi.clearTracks();
			asi.setAnimation(0, "run", true);
			asi.setTimeScale(2.8f);
			roleActor = new Sprite();
			roleActor.spriteKey = "role_id";
			roleActor.text = "";
			// Per-role offset from the left panel: role 0 at x 300, role 1 at 295, role 2 at 288;
			// other role values leave posX untouched here.
			if (Hero.roleType == 0) {
				roleActor.posX = dialogBg.posX - 0;
			} else if (Hero.roleType == 1) {
				roleActor.posX = dialogBg.posX - 5;
			} else if (Hero.roleType == 2) {
				roleActor.posX = dialogBg.posX - 12;
			}
			// Vertical position is 240, or 248 for role type 2.
			roleActor.posY = dialogBg.posY - 100;
			if (Hero.roleType == 2) {
				roleActor.posY = dialogBg.posY - 92;
			}
			roleActor.shadowY = 252;
			roleActor.tilt = 0;
			roleActor.skeletonData = sdd;
			roleActor.animState = asi;
			// Without an equipped weapon no skin is set, so the skeleton keeps whatever skin its
			// data defines by default.
			if (Hero.equippedWeapon != null) {
				playSkin("skin_sword" + Hero.equippedWeapon.Typ
						+ Hero.equippedWeapon.SubTyp + "_atk1");
			}
			updateHat(dress.Typ);
			root.putItem(roleActor);

			Sprite lbl = new Sprite();
			lbl.spriteKey = "rolename_id";
			lbl.displayText = Hero.getRoleName(Hero.roleType);
			lbl.text = "ty_all36_cn";
			// Centres the name under the left panel, shifted 4 pixels further left than in the
			// other two show methods; with a text width of 100 it lands at 300 - 4 - 50 = 246.
			lbl.posX = dialogBg.posX - 4 - ItemFactory.measureTextWidth(lbl.text, lbl.displayText) / 2;
			lbl.posY = 214;
			lbl.color = GameUtils.argbToColor(0xFFFFCC99);
			lbl.placeholderColor = Color.BLACK;
			lbl.lineSpacing = 2;
			lbl.textScale = 1.25f;
			root.putItem(lbl);
			// Only the dress is passed, so the comparison shows the effect of this dress alone.
			showStatCompare(null, dress, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.show();
		ItemFactory.showAdIfEnabled();
	}

	/**
	 * Preview for a jewelry candidate: jewelry does not change the look, so the weapon skin and
	 * hat come from the currently equipped weapon and dress, and the stat lines compare with the
	 * jewelry only.
	 */
	public final void showJewelryRole(Jewelrydata jewelry) {
		done = 0;
		textLayer = new SpriteCache();
		try {
			DrawEngine.getInstance().addContainer(root);
			DrawEngine.getInstance().addContainer(textLayer);
			DrawEngine.getInstance().addContainer(buttonGroup);
			Hero.runAnimName = Hero.getRunAnimName(Hero.roleType);
			SkeletonData sd = createRoleSkeleton();
			Skeleton sdd = new Skeleton(sd);
			AnimationStateData sk = new AnimationStateData(sd);
			AnimationState asi = new SkeletonAnimationState(sk);
			asi.clearTracks();
			asi.setAnimation(0, "run", true);
			asi.setTimeScale(2.8f);
			roleActor = new Sprite();
			roleActor.spriteKey = "role_id";
			roleActor.text = "";
			if (Hero.roleType == 0) {
				roleActor.posX = dialogBg.posX - 0;
			} else if (Hero.roleType == 1) {
				roleActor.posX = dialogBg.posX - 5;
			} else if (Hero.roleType == 2) {
				roleActor.posX = dialogBg.posX - 12;
			}
			roleActor.posY = dialogBg.posY - 100;
			if (Hero.roleType == 2) {
				roleActor.posY = dialogBg.posY - 92;
			}
			roleActor.shadowY = 252;
			roleActor.tilt = 0;
			roleActor.skeletonData = sdd;
			roleActor.animState = asi;
			if (Hero.equippedWeapon != null) {
				playSkin("skin_sword" + Hero.equippedWeapon.Typ
						+ Hero.equippedWeapon.SubTyp + "_atk1");
			}
			// With no equipped dress, -1 clears every hat slot.
			if (Hero.equippedDress != null) {
				updateHat(Hero.equippedDress.Typ);
			} else {
				updateHat(-1);
			}
			root.putItem(roleActor);

			Sprite lbl = new Sprite();
			lbl.spriteKey = "rolename_id";
			lbl.displayText = Hero.getRoleName(Hero.roleType);
			lbl.text = "ty_all36_cn";
			lbl.posX = dialogBg.posX - ItemFactory.measureTextWidth(lbl.text, lbl.displayText) / 2;
			lbl.posY = 214;
			lbl.color = GameUtils.argbToColor(0xFFFFCC99);
			lbl.placeholderColor = Color.BLACK;
			lbl.lineSpacing = 2;
			lbl.textScale = 1.25f;
			root.putItem(lbl);
			showStatCompare(null, null, jewelry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.show();
		ItemFactory.showAdIfEnabled();
	}

	/**
	 * Preview for a weapon candidate: the skin comes from the candidate weapon, so weapon must be
	 * non-null, while the hat still comes from the equipped dress.
	 */
	public final void showWeaponRole(Weapondata weapon) {
		done = 0;
		textLayer = new SpriteCache();
		try {
			DrawEngine.getInstance().addContainer(root);
			DrawEngine.getInstance().addContainer(textLayer);
			DrawEngine.getInstance().addContainer(buttonGroup);
			Hero.runAnimName = Hero.getRunAnimName(Hero.roleType);
			SkeletonData sd = createRoleSkeleton();
			Skeleton sdd = new Skeleton(sd);
			AnimationStateData sk = new AnimationStateData(sd);
			AnimationState asi = new SkeletonAnimationState(sk);
			asi.clearTracks();
			asi.setAnimation(0, "run", true);
			asi.setTimeScale(2.8f);
			roleActor = new Sprite();
			roleActor.spriteKey = "role_id";
			roleActor.text = "";
			if (Hero.roleType == 0) {
				roleActor.posX = dialogBg.posX - 0;
			} else if (Hero.roleType == 1) {
				roleActor.posX = dialogBg.posX - 5;
			} else if (Hero.roleType == 2) {
				roleActor.posX = dialogBg.posX - 12;
			}
			roleActor.posY = dialogBg.posY - 100;
			if (Hero.roleType == 2) {
				roleActor.posY = dialogBg.posY - 92;
			}
			roleActor.shadowY = 252;
			roleActor.tilt = 0;
			roleActor.skeletonData = sdd;
			roleActor.animState = asi;
			// Skin names follow "skin_sword" + Typ + SubTyp + "_atk1"; for Typ 2 and SubTyp 1 this
			// is "skin_sword21_atk1".
			playSkin("skin_sword" + weapon.Typ + weapon.SubTyp + "_atk1");
			if (Hero.equippedDress != null) {
				updateHat(Hero.equippedDress.Typ);
			} else {
				updateHat(-1);
			}
			root.putItem(roleActor);

			Sprite lbl = new Sprite();
			lbl.spriteKey = "rolename_id";
			lbl.displayText = Hero.getRoleName(Hero.roleType);
			lbl.text = "ty_all36_cn";
			lbl.posX = dialogBg.posX - ItemFactory.measureTextWidth(lbl.text, lbl.displayText) / 2;
			lbl.posY = 214;
			lbl.color = GameUtils.argbToColor(0xFFFFCC99);
			lbl.placeholderColor = Color.BLACK;
			lbl.lineSpacing = 2;
			lbl.textScale = 1.25f;
			root.putItem(lbl);
			// Only the weapon is passed, so the comparison reflects this weapon alone.
			showStatCompare(weapon, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.show();
		ItemFactory.showAdIfEnabled();
	}

}
