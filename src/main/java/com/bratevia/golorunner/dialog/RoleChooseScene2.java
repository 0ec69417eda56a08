/*
 * Builds a screen of three challenge cards with randomly rolled gear rewards, plus a top bar
 * showing points, coins and gems. The constructor loads the atlas regions, creates the sprites and
 * fills the carousel through buildRoleSlots, which also stores each card's rolled weapon, dress
 * and jewelry in the static maps. show() registers the two sprite groups with DrawEngine and
 * resets status. onInput tells taps from drags, sends top-bar taps to the return, coin and gem
 * handlers, and sends card taps to the challenge button or item info dialogs. The owner polls
 * getState to learn when the scene leaves (1) or finishes (3).
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.ui.ItemCarousel;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.TouchArea;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;
import java.util.HashMap;

public final class RoleChooseScene2 extends Scene {

	/**
	 * Scene state read through getState: show() sets 0, the return button sets 1 and markFinished
	 * sets 3.
	 */
	int status = 0;
	/**
	 * Holds only the background sprite; show() adds it to DrawEngine before mainGroup, and the
	 * return handler and detach remove both groups.
	 */
	SpriteHitSelector bgGroup = null;
	/**
	 * Holds every other sprite, including the cards and carousel arrows, and is the group
	 * hit-tested in onInput.
	 */
	SpriteHitSelector mainGroup = null;
	private Sprite bgSprite = null;
	private Sprite returnButton = null;
	private Sprite topBar = null;
	private Sprite pointsLabel = null;
	Sprite coinLabel = null;
	Sprite gemLabel = null;
	private Sprite listBg = null;
	private ItemCarousel scroller = null;
	public static int defaultMode = 1;
	/**
	 * Read once in the constructor; below 5 every challenge button is drawn gray and tapping it
	 * only shows a message.
	 */
	private int unlockLevel;
	/**
	 * Font names disposed one by one in releaseAssets.
	 */
	private ArrayList<String> assetNames;
	/**
	 * Position of the last touch-down, compared with drag events to decide whether the gesture
	 * became a drag.
	 */
	private Vector2 lastTouch;
	/**
	 * Set once a drag moves more than 8 units from the touch-down point and cleared on the next
	 * touch-down; while set, a release skips the card handlers.
	 */
	private boolean dragging;
	/**
	 * When true, releaseAssets also disposes the three shared atlases.
	 */
	private boolean fullUnload;

	public RoleChooseScene2() {
		this.assetNames = new ArrayList<String>();
		this.lastTouch = new Vector2();
		this.dragging = false;
		this.fullUnload = false;
		try {
			// Regions must be loaded before sprites name them in their text field as
			// "atlas_region", for example "startui_bg".
			ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
			ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
			ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
			ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");
			ResourceEngine.getInstance().loadRegion("startui", "bg");
			ResourceEngine.getInstance().loadRegion("startui", "return");
			ResourceEngine.getInstance().loadRegion("startui", "top");
			ResourceEngine.getInstance().loadRegion("items", "gem1");
			ResourceEngine.getInstance().loadRegion("items", "gem2");
			ResourceEngine.getInstance().loadRegion("items", "gem3");
			ResourceEngine.getInstance().loadRegion("items", "gem4");
			ResourceEngine.getInstance().loadRegion("items", "gem5");
			ResourceEngine.getInstance().loadRegion("items", "gem6");
			// The raid regions load in their own try, so a failure here is printed and the sprites
			// are still built.
			try {
				ResourceEngine.getInstance().loadRegion("raid", "raid1");
				ResourceEngine.getInstance().loadRegion("raid", "raid2");
				ResourceEngine.getInstance().loadRegion("raid", "raid3");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.bgGroup = new SpriteHitSelector();
			this.mainGroup = new SpriteHitSelector();
			this.listBg = new Sprite();
			this.bgSprite = new Sprite();
			this.returnButton = new Sprite();
			this.topBar = new Sprite();
			this.pointsLabel = new Sprite();
			this.coinLabel = new Sprite();
			this.gemLabel = new Sprite();
			this.scroller = new ItemCarousel(275.0f);
			this.bgSprite.spriteKey = "bg_id";
			this.bgSprite.text = "startui_bg";
			this.bgSprite.shadowY = 1140.0f;
			this.bgSprite.tilt = 640.0f;
			this.bgSprite.posX = 480.0f;
			this.bgSprite.posY = 320.0f;
			this.bgSprite.velocityX = 0.0f;
			this.bgSprite.velocityY = 0.0f;
			this.bgSprite.alive = false;
			this.returnButton.spriteKey = "return_id";
			// The global phase picks the return-button image variant: 1 uses the _cn region, 2
			// uses _tw, and any other value uses the plain one.
			if (GamingControl.phase == 1) {
				this.returnButton.text = "startui_return_cn";
			} else if (GamingControl.phase == 2) {
				this.returnButton.text = "startui_return_tw";
			} else {
				this.returnButton.text = "startui_return";
			}
			this.returnButton.shadowY = 183.0f;
			this.returnButton.tilt = 69.0f;
			// The draw offset divided by the scale gives the offset in scene units. Subtracting it
			// moves the button left by that amount, while the top bar below adds it and moves
			// right.
			this.returnButton.posX = 120.0f - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
			this.returnButton.posY = 590.0f;
			this.returnButton.velocityX = 0.0f;
			this.returnButton.velocityY = 0.0f;
			this.returnButton.touchable = true;
			this.returnButton.alive = false;
			this.topBar.spriteKey = "top_id";
			this.topBar.text = "startui_top";
			this.topBar.shadowY = 710.0f;
			this.topBar.tilt = 79.0f;
			this.topBar.posX = 600.0f + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
			this.topBar.posY = 593.0f;
			this.topBar.velocityX = 0.0f;
			this.topBar.velocityY = 0.0f;
			this.topBar.alive = false;
			this.bgGroup.putItem(this.bgSprite);
			this.mainGroup.putItem(this.returnButton);
			this.mainGroup.putItem(this.topBar);
			this.pointsLabel.spriteKey = "inegral_id";
			this.pointsLabel.text = "";
			this.pointsLabel.shadowY = 205.0f;
			this.pointsLabel.tilt = 65.0f;
			// The three labels are placed relative to the top bar (points at -258, coins at -21,
			// gems at +234), so they follow its offset shift.
			this.pointsLabel.posX = this.topBar.posX - 258.0f;
			this.pointsLabel.posY = this.topBar.posY;
			this.pointsLabel.velocityX = 0.0f;
			this.pointsLabel.velocityY = 0.0f;
			this.pointsLabel.alive = false;
			// The saved value is turned into display text by string concatenation; refresh later
			// rewrites the coin and gem labels the same way.
			this.pointsLabel.tagName = "" + SaveData.readEncrypted("i");
			this.pointsLabel.groupName = "ty_all28_cn";
			this.pointsLabel.layer = 1;
			this.pointsLabel.offsetX = 90.0f;
			this.pointsLabel.offsetY = -7.0f;
			this.pointsLabel.touchable = true;
			this.pointsLabel.alphaLevel = 0.5f;
			this.coinLabel.spriteKey = "coin_id";
			this.coinLabel.text = "";
			this.coinLabel.shadowY = 252.0f;
			this.coinLabel.tilt = 65.0f;
			this.coinLabel.posX = this.topBar.posX - 21.0f;
			this.coinLabel.posY = this.topBar.posY;
			this.coinLabel.velocityX = 0.0f;
			this.coinLabel.velocityY = 0.0f;
			this.coinLabel.alive = false;
			this.coinLabel.tagName = "" + SaveData.readEncrypted("c");
			this.coinLabel.groupName = "ty_all28_cn";
			this.coinLabel.layer = 1;
			this.coinLabel.offsetX = 88.0f;
			this.coinLabel.offsetY = -8.0f;
			this.coinLabel.alphaLevel = 0.5f;
			this.coinLabel.touchable = true;
			this.gemLabel.spriteKey = "gem_id";
			this.gemLabel.text = "";
			this.gemLabel.shadowY = 250.0f;
			this.gemLabel.tilt = 65.0f;
			this.gemLabel.posX = this.topBar.posX + 234.0f;
			this.gemLabel.posY = this.topBar.posY;
			this.gemLabel.velocityX = 0.0f;
			this.gemLabel.velocityY = 0.0f;
			this.gemLabel.alive = false;
			this.gemLabel.tagName = "" + SaveData.readEncrypted("g");
			this.gemLabel.groupName = "ty_all28_cn";
			this.gemLabel.layer = 1;
			this.gemLabel.offsetX = 81.0f;
			this.gemLabel.offsetY = -8.0f;
			this.gemLabel.alphaLevel = 0.5f;
			this.gemLabel.touchable = true;
			this.mainGroup.putItem(this.pointsLabel);
			this.mainGroup.putItem(this.coinLabel);
			this.mainGroup.putItem(this.gemLabel);
			this.listBg.spriteKey = "listbg_id";
			this.listBg.text = "chooserole_choosebg";
			this.listBg.shadowY = 950.0f;
			this.listBg.tilt = 490.0f;
			this.listBg.posX = 480.0f;
			this.listBg.posY = 276.0f;
			this.listBg.velocityX = 0.0f;
			this.listBg.velocityY = 0.0f;
			this.listBg.alive = false;
			this.mainGroup.putItem(this.listBg);
			// Computed before buildRoleSlots, because that method reads it to gray out the
			// buttons.
			this.unlockLevel = SaveData.countLeadingZeros(1);
			// Needs scroller and mainGroup to exist, since every card is added to both.
			this.buildRoleSlots();
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}
	}
	/**
	 * Builds three cards. Each card sprite has 13 children: 0 title, 1 picture, 2 loot label, 3 to
	 * 8 item icons from ItemFactory (two per item), 9 to 11 chance labels and 12 the challenge
	 * button. Each card's rewards are rolled with higher tier triples for later cards and written
	 * to the matching static map.
	 */
	private void buildRoleSlots() {
		// Reset so card keys and RoleName lookups start at 0; it moves in step with i and is
		// raised at the end of each pass.
		this.slotIndex = 0;
		for (int i = 0; i < 3; ++i) {
			Sprite sprite = new Sprite();
			sprite.spriteKey = "roleselslotidMT_" + this.slotIndex;
			sprite.text = "chooserole_renwubg";
			sprite.shadowY = 270.0f;
			sprite.tilt = 322.0f;
			sprite.frameUvX = 270.0f;
			sprite.frameUvY = 322.0f;
			sprite.posY = 292.0f;
			sprite.tooltipText = "mask_masksq";
			// Copies the carousel's area size and center into every card.
			sprite.spineRotation = this.scroller.getAreaWidth();
			sprite.spineAlpha = this.scroller.getAreaHeight();
			sprite.spineScaleX = this.scroller.getCenterX();
			sprite.spineScaleY = this.scroller.getCenterY();
			sprite.alive = false;
			sprite.velocityX = 0.0f;
			sprite.velocityY = 0.0f;
			// Keeps the card's slot index; the challenge button stores the same value.
			sprite.gridCols = this.slotIndex;
			final Sprite[] array = new Sprite[13];
			array[0] = new Sprite();
			array[0].spriteKey = "title_sub_id" + this.slotIndex;
			array[0].text = "chooserole_namebg";
			array[0].frameUvX = 235.0f;
			array[0].frameUvY = 69.0f;
			array[0].touchX = 0.0f;
			array[0].touchY = 160.0f;
			array[0].velocityX = 0.0f;
			array[0].velocityY = 0.0f;
			array[0].alive = false;
			// Three names, the localized family name plus I, II or III; slotIndex picks one and it
			// is also copied to the button's skinName for the confirm dialog.
			final String[] RoleName = {LocalizedText.treasureFam[GamingControl.phaseStep]+"I", LocalizedText.treasureFam[GamingControl.phaseStep]+"II", LocalizedText.treasureFam[GamingControl.phaseStep]+"III"};
			array[0].tagName = RoleName[this.slotIndex];
			array[0].offsetY = 6.0f;
			array[0].lineSpacing = 3.0f;
			array[0].textScale = 2.0f;
			array[0].placeholderColor = GameUtils.argbToColor(0xff318a10);
			array[0].groupName = "ty_all32_cn";
			array[0].borderColor = GameUtils.argbToColor(0xffffffff);
			array[1] = new Sprite();
			array[1].spriteKey = "pic_sub_id" + this.slotIndex;
			array[1].text = "raid_raid" + (this.slotIndex + 1);
			array[1].frameUvX = 224.48001f;
			array[1].frameUvY = 148.12f;
			array[1].touchX = 0.0f;
			array[1].touchY = 54.0f;
			array[1].velocityX = 0.0f;
			array[1].velocityY = 0.0f;
			array[1].alive = false;
			array[2] = new Sprite();
			array[2].spriteKey = "bxdl_sub_id" + this.slotIndex;
			array[2].displayText = LocalizedText.lootRateLabel[GamingControl.phaseStep]+":";
			array[2].text = "ty_all22_cn";
			array[2].touchX = -102.0f;
			array[2].touchY = -24.0f;
			array[2].color = GameUtils.argbToColor(0xffffffcc);
			array[2].velocityX = 0.0f;
			array[2].velocityY = 0.0f;
			array[2].alive = false;
			Dresseddata dresseddata;
			int cap;
			Weapondata weapondata;
			Jewelrydata jewelrydata;
			// (int)(Math.random() * 3 + 1) truncates a value in [1, 4), so randomNum is 1, 2 or 3;
			// for example 0.7 gives 3.1 and then 3.
			if (i == 0) {
				// Cleared first so the map holds only this build's roll for the first card.
				RoleChooseScene2.stageOneRolls.clear();
				int randomNum = (int) (Math.random() * 3.0 + 1.0);
				// While guide3 is "2" the first card always takes the lowest triple, so the guided
				// first challenge has a fixed tier mix.
				if (SaveData.readEncrypted("guide3").equals("2")) {
					randomNum = 1;
				}
				if (randomNum == 1) {
					// The returned array feeds the pickers by position: [0] weapon, [1] dress, [2]
					// jewelry. An entry of 4 takes the special branch in each picker.
					final int[] vals = ItemFactory.indexCategories(new Integer[] { 1, 1, 1 });
					weapondata = pickWeapon(vals);
					dresseddata = pickDress(vals);
					jewelrydata = pickJewelry(vals);
					RoleChooseScene2.stageOneRolls.put("wd", weapondata);
					RoleChooseScene2.stageOneRolls.put("dd", dresseddata);
					RoleChooseScene2.stageOneRolls.put("jd", jewelrydata);
					// Cost of the first card; it becomes the button's frameCount and then goes to
					// the confirm dialog and ClaimHandler. The second and third cards use 500 and
					// 800.
					cap = 200;
				} else if (randomNum == 2) {
					final int[] vals = ItemFactory.indexCategories(new Integer[] { 1, 1, 2 });
					weapondata = pickWeapon(vals);
					dresseddata = pickDress(vals);
					jewelrydata = pickJewelry(vals);
					RoleChooseScene2.stageOneRolls.put("wd", weapondata);
					RoleChooseScene2.stageOneRolls.put("dd", dresseddata);
					RoleChooseScene2.stageOneRolls.put("jd", jewelrydata);
					cap = 200;
				} else if (randomNum == 3) {
					final int[] vals = ItemFactory.indexCategories(new Integer[] { 1, 2, 2 });
					weapondata = pickWeapon(vals);
					dresseddata = pickDress(vals);
					jewelrydata = pickJewelry(vals);
					RoleChooseScene2.stageOneRolls.put("wd", weapondata);
					RoleChooseScene2.stageOneRolls.put("dd", dresseddata);
					RoleChooseScene2.stageOneRolls.put("jd", jewelrydata);
					cap = 200;
				} else {
					dresseddata = null;
					cap = -1;
					weapondata = null;
					jewelrydata = null;
				}
			} else if (i == 1) {
				// The second card draws from higher triples, up to {2, 2, 4}, and stores its roll
				// in stageTwoRolls.
				RoleChooseScene2.stageTwoRolls.clear();
				final int randomNum = (int) (Math.random() * 3.0 + 1.0);
				if (randomNum == 1) {
					int[] list4 = ItemFactory.indexCategories(new Integer[] { 1, 2, 2 });
					weapondata = pickWeapon(list4);
					dresseddata = pickDress(list4);
					jewelrydata = pickJewelry(list4);

					RoleChooseScene2.stageTwoRolls.put("wd", weapondata);
					RoleChooseScene2.stageTwoRolls.put("dd", dresseddata);
					RoleChooseScene2.stageTwoRolls.put("jd", jewelrydata);
					cap = 500;
				} else if (randomNum == 2) {
					int[] list5 = ItemFactory.indexCategories(new Integer[] { 1, 2, 3 });
					weapondata = pickWeapon(list5);
					dresseddata = pickDress(list5);
					jewelrydata = pickJewelry(list5);
					RoleChooseScene2.stageTwoRolls.put("wd", weapondata);
					RoleChooseScene2.stageTwoRolls.put("dd", dresseddata);
					RoleChooseScene2.stageTwoRolls.put("jd", jewelrydata);
					cap = 500;
				} else if (randomNum == 3) {
					int[] list6 = ItemFactory.indexCategories(new Integer[] { 2, 2, 4 });
					weapondata = pickWeapon(list6);
					dresseddata = pickDress(list6);
					jewelrydata = pickJewelry(list6);
					RoleChooseScene2.stageTwoRolls.put("wd", weapondata);
					RoleChooseScene2.stageTwoRolls.put("dd", dresseddata);
					RoleChooseScene2.stageTwoRolls.put("jd", jewelrydata);
					cap = 500;
				} else {
					dresseddata = null;
					cap = -1;
					weapondata = null;
					jewelrydata = null;
				}
			} else if (i == 2) {
				// The third card draws from the highest triples, up to {3, 4, 4}, and stores its
				// roll in stageThreeRolls.
				RoleChooseScene2.stageThreeRolls.clear();
				final int randomNum = (int) (Math.random() * 3.0 + 1.0);
				if (randomNum == 1) {
					int[] list7 = ItemFactory.indexCategories(new Integer[] { 2, 3, 3 });
					weapondata = pickWeapon(list7);
					dresseddata = pickDress(list7);
					jewelrydata = pickJewelry(list7);
					RoleChooseScene2.stageThreeRolls.put("wd", weapondata);
					RoleChooseScene2.stageThreeRolls.put("dd", dresseddata);
					RoleChooseScene2.stageThreeRolls.put("jd", jewelrydata);
					cap = 800;
				} else if (randomNum == 2) {
					int[] list8 = ItemFactory.indexCategories(new Integer[] { 2, 3, 4 });
					weapondata = pickWeapon(list8);
					dresseddata = pickDress(list8);
					jewelrydata = pickJewelry(list8);
					RoleChooseScene2.stageThreeRolls.put("wd", weapondata);
					RoleChooseScene2.stageThreeRolls.put("dd", dresseddata);
					RoleChooseScene2.stageThreeRolls.put("jd", jewelrydata);
					cap = 800;
				} else if (randomNum == 3) {
					int[] list9 = ItemFactory.indexCategories(new Integer[] { 3, 4, 4 });
					weapondata = pickWeapon(list9);
					dresseddata = pickDress(list9);
					jewelrydata = pickJewelry(list9);
					RoleChooseScene2.stageThreeRolls.put("wd", weapondata);
					RoleChooseScene2.stageThreeRolls.put("dd", dresseddata);
					RoleChooseScene2.stageThreeRolls.put("jd", jewelrydata);
					cap = 800;
				} else {
					dresseddata = null;
					cap = 800;
					weapondata = null;
					jewelrydata = null;
				}
			} else {
				dresseddata = null;
				cap = -1;
				weapondata = null;
				jewelrydata = null;
			}
			// The next lines set fields on entries 3 and 4, so this call must fill both with
			// weapon sprites; the dress and jewelry calls below fill 5 and 6, and 7 and 8.
			ItemFactory.buildWeaponSlots(array, 3, weapondata);
			// Icons sit in three columns at x -81, 0 and 81, all 85 units below the card center.
			array[3].frameUvX = 63.0f;
			array[3].frameUvY = 63.0f;
			array[3].touchX = -81.0f;
			array[3].touchY = -85.0f;
			array[4].frameUvX = 63.0f;
			array[4].frameUvY = 63.0f;
			array[4].touchX = -81.0f;
			array[4].touchY = -85.0f;
			ItemFactory.buildDressSlots(array, 5, dresseddata);
			array[5].frameUvX = 63.0f;
			array[5].frameUvY = 63.0f;
			array[5].touchX = 0.0f;
			array[5].touchY = -85.0f;
			array[6].frameUvX = 63.0f;
			array[6].frameUvY = 63.0f;
			array[6].touchX = 0.0f;
			array[6].touchY = -85.0f;
			ItemFactory.buildJewelrySlots(array, 7, jewelrydata);
			array[7].frameUvX = 63.0f;
			array[7].frameUvY = 63.0f;
			array[7].touchX = 81.0f;
			array[7].touchY = -85.0f;
			array[8].frameUvX = 63.0f;
			array[8].frameUvY = 63.0f;
			array[8].touchX = 81.0f;
			array[8].touchY = -85.0f;
			array[9] = new Sprite();
			array[9].spriteKey = "gailv1_sub_id" + this.slotIndex;
			// The chance text depends on the card index and the item's Rak value, as chanceLabel
			// shows.
			array[9].displayText = chanceLabel(i, weapondata.Rak);
			array[9].text = "ty_all20_cn";
			try {
				// Centers each label on an offset column: the left edge is -74 minus half the
				// measured width, and the dress and jewelry labels add 81 and 162. A 40-wide text
				// gives -94, -13 and 68.
				array[9].touchX = -74.0f - ItemFactory.measureTextWidth(array[9].text, array[9].displayText) / 2.0f;
			} catch (GameException ex) {
				ex.printStackTrace();
			}
			array[9].touchY = -126.0f;
			array[9].velocityX = 0.0f;
			array[9].velocityY = 0.0f;
			array[9].alive = false;
			array[10] = new Sprite();
			array[10].spriteKey = "gailv1_sub_id" + this.slotIndex;
			array[10].displayText = chanceLabel(i, dresseddata.Rak);
			array[10].text = "ty_all20_cn";
			try {
				array[10].touchX = -74.0f - ItemFactory.measureTextWidth(array[10].text, array[10].displayText) / 2.0f + 81.0f;
			} catch (GameException ex2) {
				ex2.printStackTrace();
			}
			array[10].touchY = -126.0f;
			array[10].velocityX = 0.0f;
			array[10].velocityY = 0.0f;
			array[10].alive = false;
			array[11] = new Sprite();
			array[11].spriteKey = "gailv1_sub_id" + this.slotIndex;
			array[11].displayText = chanceLabel(i, jewelrydata.Rak);
			array[11].text = "ty_all20_cn";
			try {
				array[11].touchX = -74.0f - ItemFactory.measureTextWidth(array[11].text, array[11].displayText) / 2.0f + 162.0f;
			} catch (GameException ex3) {
				ex3.printStackTrace();
			}
			array[11].touchY = -126.0f;
			array[11].velocityX = 0.0f;
			array[11].velocityY = 0.0f;
			array[11].alive = false;
			array[12] = new Sprite();
			array[12].spriteKey = "choosebtn_sub_id" + this.slotIndex;
			array[12].text = "chooserole_choosebtn";
			array[12].frameUvX = 181.0f;
			array[12].frameUvY = 70.0f;
			array[12].touchX = 0.0f;
			array[12].touchY = -198.0f;
			array[12].velocityX = 0.0f;
			array[12].velocityY = 0.0f;
			array[12].alive = false;
			// Lets hit-testing reach this child, so onInput can match the "choosebtn_sub_id" key.
			array[12].childTouchable = true;
			array[12].gridCols = this.slotIndex;
			array[12].tagName = LocalizedText.challengeLabel[GamingControl.phaseStep];
			array[12].lineSpacing = 2.0f;
			array[12].textScale = 2.0f;
			array[12].placeholderColor = GameUtils.argbToColor(0xff318a10);
			array[12].borderColor = Color.WHITE;
			array[12].groupName = "ty_all28_cn";
			array[12].offsetY = 2.0f;
			array[12].flipY = false;
			array[12].skinName = RoleName[this.slotIndex];
			// The button carries what onInput needs for the dialog: frameCount is the cost,
			// frameStart the card number 1 to 3, and skinName the card title.
			array[12].frameCount = cap;
			array[12].frameStart = this.slotIndex + 1;
			// Locked state replaces the label, text color and image with the gray variants, but
			// the button stays tappable so onInput can show the unlock message.
			if (this.unlockLevel < 5) {
				array[12].tagName = LocalizedText.closedLabel[GamingControl.phaseStep];
				array[12].placeholderColor = GameUtils.argbToColor(0xff666666);
				array[12].text = "chooserole_choosebtn_gray";
			}
			sprite.childArray = array;
			// The carousel lays the card out, and mainGroup draws it and hit-tests it.
			this.scroller.addItem(sprite);
			this.mainGroup.putItem(sprite);
			this.slotIndex++;
		}
		// The carousel's arrows get the "ty_jt" image and join mainGroup so they are drawn and
		// receive presses.
		final Sprite sprite2 = this.scroller.getLeftArrow();
		final Sprite sprite3 = this.scroller.getRightArrow();
		sprite2.text = "ty_jt";
		sprite3.text = "ty_jt";
		this.mainGroup.putItem(sprite2);
		this.mainGroup.putItem(sprite3);
	}

	/**
	 * Maps card index and item rank to a localized chance word. Card 0 gives normal for rank 1 and
	 * low otherwise. Card 1 gives high for rank 1, normal for rank 2 and low otherwise. Card 2 is
	 * always normal, and any other index returns "". For example, card 1 with rank 2 gives
	 * normalChance.
	 */
	private static String chanceLabel(int slotIdx, int rank) {
		String rateStr = "";
		switch (slotIdx) {
		case 0: {
			rateStr = ((rank == 1) ? LocalizedText.normalChance[GamingControl.phaseStep] : LocalizedText.lowChance[GamingControl.phaseStep]);
			break;
		}
		case 1: {
			rateStr = ((rank == 1) ? LocalizedText.highChance[GamingControl.phaseStep] : ((rank == 2) ? LocalizedText.normalChance[GamingControl.phaseStep]
					: LocalizedText.lowChance[GamingControl.phaseStep]));
			break;
		}
		case 2:
			rateStr = LocalizedText.normalChance[GamingControl.phaseStep];
			break;
		}
		return rateStr;
	}

	/**
	 * A weapon tier other than 4 goes straight to createWeapon with the hero's role type. Tier 4
	 * picks a named item per role type 0, 1 or 2, chosen by whether rollChance(0.7f) returns true;
	 * other role types get null. Role type 1 gets the queen staff on both outcomes.
	 */
	private static Weapondata pickWeapon(int[] indices) {
		Weapondata weapondata;
		if (indices[0] == 4) {
			if (ItemFactory.rollChance(0.7f)) {
				if (Hero.roleType == 0) {
					weapondata = ItemFactory.createStarterWeapon();
				} else if (Hero.roleType == 1) {
					weapondata = ItemFactory.createQueenStaff();
				} else if (Hero.roleType == 2) {
					weapondata = ItemFactory.createGamblerGun();
				} else {
					weapondata = null;
				}
			} else if (Hero.roleType == 0) {
				weapondata = ItemFactory.createHeroSword();
			} else if (Hero.roleType == 1) {
				weapondata = ItemFactory.createQueenStaff();
			} else if (Hero.roleType == 2) {
				weapondata = ItemFactory.createSemonBeretta();
			} else {
				weapondata = null;
			}
		} else {
			weapondata = ItemFactory.createWeapon(Hero.roleType, indices[0]);
		}
		return weapondata;
	}

	/**
	 * Same pattern for the dress, using indices[1]. Tier 4 gives a role-specific named piece that
	 * depends on rollChance(0.7f), and role types outside 0 to 2 get null.
	 */
	private static Dresseddata pickDress(int[] indices) {
		Dresseddata dresseddata2;
		if (indices[1] == 4) {
			if (ItemFactory.rollChance(0.7f)) {
				if (Hero.roleType == 0) {
					dresseddata2 = ItemFactory.createHeroHelmet();
				} else if (Hero.roleType == 1) {
					dresseddata2 = ItemFactory.createQueenCrown();
				} else if (Hero.roleType == 2) {
					dresseddata2 = ItemFactory.createGamblerGlasses();
				} else {
					dresseddata2 = null;
				}
			} else if (Hero.roleType == 0) {
				dresseddata2 = ItemFactory.createStarterDress();
			} else if (Hero.roleType == 1) {
				dresseddata2 = ItemFactory.createPrincessHeadgear();
			} else if (Hero.roleType == 2) {
				dresseddata2 = ItemFactory.createSemonVeil();
			} else {
				dresseddata2 = null;
			}
		} else {
			dresseddata2 = ItemFactory.createRandomDress(Hero.roleType, indices[1]);
		}
		return dresseddata2;
	}

	/**
	 * Same pattern for jewelry, using indices[2]. With tier 4, role types 0 and 2 get the same
	 * item whatever the roll; only type 1 differs between the queen and princess pieces.
	 */
	private static Jewelrydata pickJewelry(int[] indices) {
		Jewelrydata jewelrydata2;
		if (indices[2] == 4) {
			if (ItemFactory.rollChance(0.7f)) {
				if (Hero.roleType == 0) {
					jewelrydata2 = ItemFactory.createHeroRing();
				} else if (Hero.roleType == 1) {
					jewelrydata2 = ItemFactory.createPrincessRing();
				} else if (Hero.roleType == 2) {
					jewelrydata2 = ItemFactory.createSemonCross();
				} else {
					jewelrydata2 = null;
				}
			} else if (Hero.roleType == 0) {
				jewelrydata2 = ItemFactory.createHeroRing();
			} else if (Hero.roleType == 1) {
				jewelrydata2 = ItemFactory.createQueenJewelry();
			} else if (Hero.roleType == 2) {
				jewelrydata2 = ItemFactory.createSemonCross();
			} else {
				jewelrydata2 = null;
			}
		} else {
			jewelrydata2 = ItemFactory.createRandomJewelry(Hero.roleType, indices[2]);
		}
		return jewelrydata2;
	}

	/**
	 * Card counter used by buildRoleSlots for key suffixes, the RoleName index and the button's
	 * frameStart.
	 */
	private int slotIndex;

	@Override
	public final int getState() {
		return this.status;
	}

	@Override
	public final void onInput(final TouchEvent touchEvent) {
		try {
			if (touchEvent != null && touchEvent.up) {
				if (this.dragging || !this.scroller.isTouchInside()) {
					//下面是处理可操作的按钮
					for (final Sprite sprite : this.mainGroup.hitTestActive(touchEvent.x, touchEvent.y)) {
						// Sprites are matched by key rather than by reference, so any hit sprite
						// with the same key triggers the handler.
						if (sprite.spriteKey.equals(this.returnButton.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							// Status 1 tells the owner the scene is leaving. The groups are handed
							// to removeContainer and the fonts in assetNames are disposed. The three
							// shared atlases are released only when fullUnload is set, but "raid"
							// is always released.
							this.status = 1;
							DrawEngine.getInstance().removeContainer(this.bgGroup);
							DrawEngine.getInstance().removeContainer(this.mainGroup);
							this.releaseAssets();
							// Leaves the loop after the first match, so only one handler runs per
							// release.
							break;
						} else if (this.coinLabel.spriteKey.equals(sprite.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							final RoleSelectScene roleSelectScene3 = new RoleSelectScene();
							// The coin and gem dialogs receive this scene through their start
							// handlers.
							roleSelectScene3.setOnStart(new CoinGemUpdaterA(this));
							roleSelectScene3.show();
							break;
						} else if (this.gemLabel.spriteKey.equals(sprite.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							final ChooseRoleScene chooseRoleScene = new ChooseRoleScene();
							chooseRoleScene.setOnStart(new CoinGemUpdaterB(this));
							chooseRoleScene.show();
							break;
						}
					}
				} else {
					//下面处理可点击的东西
					try {
						for (final Sprite sprite2 : this.mainGroup.hitTestActive(touchEvent.x, touchEvent.y)) {
							// contains is used because the keys end with the card index, for
							// example "choosebtn_sub_id2".
							if (sprite2.spriteKey.contains("choosebtn_sub_id")) {
								try {
									SoundEngine.getInstance().playSound("sound_btn");
								} catch (GameException ex5) {
									ex5.printStackTrace();
								}
								// Guide progress in guide3: "2" fixes the first card's roll and
								// show() points at its button, tapping sets "3", and opening the
								// dialog while at "3" points at OK and sets "4".
								if (TouchArea.visible) {
									GuideManager.getInstance().hideGuide();
									SaveData.writeEncrypted("guide3", "3");
								}
								if (this.unlockLevel < 5) {
									ItemFactory.showMessage(LocalizedText.openAfterStage4[GamingControl.phaseStep]);
									break;
								}
								// A saved coin value that is not a number throws
								// NumberFormatException, which the surrounding catch prints, and
								// no dialog opens.
								final int coins = Integer.parseInt(SaveData.readEncrypted("c"));
								final int n2 = sprite2.frameCount;
								final int idx = sprite2.frameStart;
								final String title = LocalizedText.challengeLabel[GamingControl.phaseStep] + " " + sprite2.skinName + "?";
								final ConfirmDialog confirmDialog = new ConfirmDialog(2);
								confirmDialog.addWrappedText(title, 400.0f, 32);
								// The reward row gets the card's cost and the player's current
								// coins.
								confirmDialog.addRewardIcon(1, n2, coins);
								// ClaimHandler gets the coins read above, the cost and the card
								// number.
								confirmDialog.setOnStart(new ClaimHandler(this, coins, n2, idx)).show();
								if (SaveData.readEncrypted("guide3").equals("3")) {
									// The guide bounces from the OK button's position to 55 units
									// above it.
									GuideManager.getInstance().showBouncingGuide(confirmDialog.getOkButton().shadowY, confirmDialog.getOkButton().tilt, confirmDialog.getOkButton().posX, confirmDialog.getOkButton().posY, confirmDialog.getOkButton().posX, confirmDialog.getOkButton().posY + 55.0f);
									SaveData.writeEncrypted("guide3", "4");
								}
								break;
							} else if (sprite2.spriteKey.contains("weapondi_sub_id")) {
								try {
									SoundEngine.getInstance().playSound("sound_btn");
								} catch (GameException ex6) {
									ex6.printStackTrace();
								}
								// userData2 holds the item attached by ItemFactory; the key prefix
								// decides the cast, so a mismatched prefix would throw
								// ClassCastException into the catch.
								new WeaponInfoDialog().showWeapon((Weapondata)sprite2.userData2);
								break;
							} else if (sprite2.spriteKey.contains("dresseddi_sub_id")) {
								try {
									SoundEngine.getInstance().playSound("sound_btn");
								} catch (GameException ex7) {
									ex7.printStackTrace();
								}
								new ItemInfoDialog().showItem((Dresseddata)sprite2.userData2);
								break;
							} else {
								// Hits that match no prefix are skipped and the loop tries the
								// next sprite.
								if (!sprite2.spriteKey.contains("jewelrydi_sub_id")) {
									continue;
								}
								try {
									SoundEngine.getInstance().playSound("sound_btn");
								} catch (GameException ex8) {
									ex8.printStackTrace();
								}
								new JewelryInfoDialog().showJewelry((Jewelrydata)sprite2.userData2);
								break;
							}
						}
					} catch (Exception ex3) {
						ex3.printStackTrace();
					}
				}
			} else if (touchEvent != null && touchEvent.down) {
				this.lastTouch.x = touchEvent.x;
				this.lastTouch.y = touchEvent.y;
				// Every new touch-down clears the drag flag, so the next release counts as a tap
				// until movement passes 8 units.
				this.dragging = false;
			} else if (touchEvent != null && touchEvent.dragged
					&& (Math.abs(this.lastTouch.x - touchEvent.x) > 8.0f || Math.abs(this.lastTouch.y - touchEvent.y) > 8.0f)) {
				this.dragging = true;
			}
			// Runs after the tap handling for each event, so the group and the carousel also see
			// the release that triggered a handler.
			this.mainGroup.pressItems(touchEvent);
			this.scroller.handleTouch(touchEvent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void show() {
		// Reset so a scene shown again reports itself as active.
		this.status = 0;
		try {
			DrawEngine.getInstance().addContainer(this.bgGroup);
			DrawEngine.getInstance().addContainer(this.mainGroup);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.show();
		// While the guide waits at step "2", it points at the first card's challenge button.
		if (SaveData.readEncrypted("guide3").equals("2")) {
			GuideManager.getInstance().showBouncingGuide(181.0f, 70.0f, 200.0f, 94.0f, 200.0f, 149.0f);
		}
	}

    @Override
    public final void refresh() {
        // Updates only the coin and gem labels from saved data.
        this.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        this.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }

	public final void markFinished() {
		// Status 3 tells the owner the scene has finished.
		this.status = 3;
	}

	/**
	 * Removes both groups from DrawEngine without releasing any assets; failures here are ignored
	 * without output.
	 */
	public final void detach() {
		try {
			DrawEngine.getInstance().removeContainer(this.bgGroup);
			DrawEngine.getInstance().removeContainer(this.mainGroup);
		} catch (Exception ex) {
		}
	}

	/** Disposes the fonts and the "raid" atlas; the shared atlases only when fullUnload is set. */
	public final void releaseAssets() {
		try {
			if (this.fullUnload) {
				ResourceEngine.getInstance().disposeAtlas("chooserole");
				ResourceEngine.getInstance().disposeAtlas("startui");
				ResourceEngine.getInstance().disposeAtlas("items");
			}
			for (String name : this.assetNames) {
				ResourceEngine.getInstance().disposeFont(name);
			}
			// Disposed on every call, and every new instance loads the raid regions again in its
			// constructor.
			ResourceEngine.getInstance().disposeAtlas("raid");
		} catch (GameException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rolled rewards for the three cards under keys "wd", "dd" and "jd". They are cleared and
	 * refilled by each constructor run and, being static, stay readable after the scene is gone.
	 */
	public static HashMap<String, Object> stageOneRolls;
	public static HashMap<String, Object> stageTwoRolls;
	public static HashMap<String, Object> stageThreeRolls;

	static {
		// Created once when the class loads, so later code can read the maps even before any
		// instance exists.
		RoleChooseScene2.stageOneRolls = new HashMap<String, Object>();
		RoleChooseScene2.stageTwoRolls = new HashMap<String, Object>();
		RoleChooseScene2.stageThreeRolls = new HashMap<String, Object>();
	}
}
