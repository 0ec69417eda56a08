/*
 * Shows a swipeable carousel of four purchasable bundles for the current hero role, along with a
 * top bar of integral, coin and gem counters and a return button. The constructor loads atlas
 * regions, fills three sprite groups and calls buildSlots. buildSlots reads the role's per-slot
 * purchase flags from save data and gives each slot sixteen child sprites. show registers the
 * groups with the draw engine, and onInput routes taps either to slot children (buy and item-info
 * buttons) or to the top bar, treating drags separately. grantReward and refresh call resetSlots
 * and then buildSlots, so the slots redraw from the latest saved state.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.ui.ItemCarousel;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.shop.MainMenu;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;

/**
 * 礼包购买场景
 */
public final class RoleSelectScene2 extends Scene {

	/**
	 * Value returned by getState: show sets it to 0, and the return button sets it to 1 after
	 * removing the scene's groups.
	 */
	private int state = 0;

	/**
	 * backgroundGroup holds only the background. buttonGroup holds the top bar, the three counters
	 * and the list background. rollGroup holds the slots and the carousel arrows and is the only
	 * group rebuilt by resetSlots/buildSlots.
	 */
	private SpriteHitSelector backgroundGroup = null;
	private SpriteHitSelector buttonGroup = null;
	private SpriteHitSelector rollGroup = null;

	private Sprite background = null;// 背景
	private Sprite returnButton = null;// 返回按钮
	private Sprite topBar = null;// 顶部信息栏背景
	private Sprite integralLabel = null;// 积分
	/**
	 * The coin and gem labels are re-read from save data in grantReward and refresh, and tapping
	 * them opens another scene from onInput.
	 */
	Sprite coinLabel = null;// 金币
	Sprite gemLabel = null;// 宝石

	private Sprite listBackground = null;// 列表背景
	private ItemCarousel pager = null;// 道具轮播组件

	/**
	 * Index of the slot being built. It is embedded in child spriteKeys and stored in gridCols so
	 * onInput can tell which slot was hit. buildSlots and resetSlots set it back to 0.
	 */
	private int currentSlot;// 当前创建的道具框位置记录

	// 需要及时删除的文字图片列表
	private ArrayList<String> textNames = new ArrayList<String>();

	/**
	 * 构造函数
	 */
	public RoleSelectScene2() {
		// Every step runs inside one try. An exception is only printed, so construction stops at
		// that step and the fields assigned after it stay null.
		try {

			// 加载区域图片
			ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
			ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
			ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
			ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");
			ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn_gray");
			ResourceEngine.getInstance().loadRegion("startui", "bg");
			ResourceEngine.getInstance().loadRegion("startui", "return");
			ResourceEngine.getInstance().loadRegion("startui", "top");

			ResourceEngine.getInstance().loadRegion("items", "gem1");
			ResourceEngine.getInstance().loadRegion("items", "gem2");
			ResourceEngine.getInstance().loadRegion("items", "gem3");
			ResourceEngine.getInstance().loadRegion("items", "gem4");
			ResourceEngine.getInstance().loadRegion("items", "gem5");
			ResourceEngine.getInstance().loadRegion("items", "gem6");

			// 创建精灵组
			backgroundGroup = new SpriteHitSelector();
			buttonGroup = new SpriteHitSelector();
			rollGroup = new SpriteHitSelector();

			// 创建Sprite
			listBackground = new Sprite();
			background = new Sprite();// 背景
			returnButton = new Sprite();// 返回按钮
			topBar = new Sprite();// 顶部信息栏背景
			integralLabel = new Sprite();// 积分
			coinLabel = new Sprite();// 金币
			gemLabel = new Sprite();// 宝石

			// 创建道具轮播组件
			pager = new ItemCarousel(320.0F);

			// 初始化sprite
			background.spriteKey = "bg_id";
			background.text = "startui_bg";
			background.shadowY = 1140;
			background.tilt = 640;
			background.posX = 480;
			background.posY = 320;
			background.velocityX = 0;
			background.velocityY = 0;
			background.alive = false;

			returnButton.spriteKey = "return_id";
			// phase 1 selects the _cn return image, phase 2 the _tw image, and any other value the
			// plain one.
			if (GamingControl.phase == 1) {
				returnButton.text = "startui_return_cn";
			} else if (GamingControl.phase == 2) {
				returnButton.text = "startui_return_tw";
			} else {
				returnButton.text = "startui_return";
			}
			returnButton.shadowY = 183;
			returnButton.tilt = 69;
			// Dividing the draw engine's pixel offset by its scale converts it to scene units,
			// which keeps the button near the left edge when the view is shifted. For example,
			// offset 80 and scale 2 give posX 120 - 40 = 80. topBar adds the same amount to stay
			// toward the right.
			returnButton.posX = 120 - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
			returnButton.posY = 590;
			returnButton.velocityX = 0;
			returnButton.velocityY = 0;
			returnButton.touchable = true;
			returnButton.alive = false;

			topBar.spriteKey = "top_id";
			topBar.text = "startui_top";
			topBar.shadowY = 710;
			topBar.tilt = 79;
			topBar.posX = 600 + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
			topBar.posY = 593;
			topBar.velocityX = 0;
			topBar.velocityY = 0;
			topBar.alive = false;

			backgroundGroup.putItem(background);
			buttonGroup.putItem(returnButton);
			buttonGroup.putItem(topBar);

			// 积分
			integralLabel.spriteKey = "inegral_id";
			integralLabel.text = "";
			integralLabel.shadowY = 205;
			integralLabel.tilt = 65;
			// Counter positions are relative to topBar.posX (-258, -21 and +234 for integral, coin
			// and gem), so they move with the bar.
			integralLabel.posX = topBar.posX - 258;
			integralLabel.posY = topBar.posY;
			integralLabel.velocityX = 0;
			integralLabel.velocityY = 0;
			integralLabel.alive = false;

			// The string concatenation turns the save value under key "i" into display text. A
			// null result would show as the text null.
			integralLabel.tagName = SaveData.readEncrypted("i") + "";
			integralLabel.groupName = "ty_all28_cn";
			integralLabel.layer = 1;
			integralLabel.offsetX = 90;
			integralLabel.offsetY = -7;
			integralLabel.touchable = true;
			integralLabel.alphaLevel = 0.5f;

			// 金币
			coinLabel.spriteKey = "coin_id";
			coinLabel.text = "";
			coinLabel.shadowY = 252;
			coinLabel.tilt = 65;
			coinLabel.posX = topBar.posX - 21;
			coinLabel.posY = topBar.posY;
			coinLabel.velocityX = 0;
			coinLabel.velocityY = 0;
			coinLabel.alive = false;

			coinLabel.tagName = SaveData.readEncrypted("c") + "";
			coinLabel.groupName = "ty_all28_cn";
			coinLabel.layer = 1;
			coinLabel.offsetX = 88;
			coinLabel.offsetY = -8;
			coinLabel.alphaLevel = 0.5f;
			coinLabel.touchable = true;

			// 宝石
			gemLabel.spriteKey = "gem_id";
			gemLabel.text = "";
			gemLabel.shadowY = 250;
			gemLabel.tilt = 65;
			gemLabel.posX = topBar.posX + 234;
			gemLabel.posY = topBar.posY;
			gemLabel.velocityX = 0;
			gemLabel.velocityY = 0;
			gemLabel.alive = false;
			gemLabel.tagName = SaveData.readEncrypted("g") + "";
			gemLabel.groupName = "ty_all28_cn";
			gemLabel.layer = 1;
			gemLabel.offsetX = 81;
			gemLabel.offsetY = -8;
			gemLabel.alphaLevel = 0.5f;
			gemLabel.touchable = true;

			buttonGroup.putItem(integralLabel);
			buttonGroup.putItem(coinLabel);
			buttonGroup.putItem(gemLabel);

			// 列表背景
			listBackground.spriteKey = "listbg_id";
			listBackground.text = "chooserole_choosebg";
			listBackground.shadowY = 950;
			listBackground.tilt = 490;
			listBackground.posX = 480;
			listBackground.posY = 276;
			listBackground.velocityX = 0;
			listBackground.velocityY = 0;
			listBackground.alive = false;

			buttonGroup.putItem(listBackground);

			// 创建道具框
			buildSlots();

			// Footer notice: its font is created at size 18 and then centred on x = 480 by
			// subtracting half its measured width. For example, a width of 600 gives posX 180.
			Sprite tipPrice = new Sprite();
			tipPrice.spriteKey = "tipprice_id";
			tipPrice.displayText = "点击[价格]将从您手机账户中立即支付相对应的话费(费用扣取与运营商合作操作,不含通信费)\b客服电话:4001234567";

			tipPrice.text = ItemFactory.ensureFont(tipPrice.displayText, 18);
			tipPrice.posX = 480 - ItemFactory.measureTextWidth(tipPrice.text, tipPrice.displayText) / 2.0F;
			tipPrice.posY = 26;
			tipPrice.velocityX = 0;
			tipPrice.velocityY = 0;
			tipPrice.color = GameUtils.argbToColor(-69L);

			// Goes into the inherited ids, not textNames, so the return button does not dispose of
			// it.
			ids.add(tipPrice.text);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the slot sprites from the latest buildSlots. buildSlots clears it before adding new
	 * ones.
	 */
	private ArrayList<Sprite> slots = new ArrayList<Sprite>();
	/**
	 * Comma-separated purchase flags for the current role, one per slot. When it is null, every
	 * buy button keeps its default "Get" label.
	 */
	private String priceList = null;

	// 构建所有道具槽
	private void buildSlots() {

		// roleType 0 reads key fg, 1 reads fg_1 and 2 reads fg_2. Any other role falls back to fg.
		String priceType = "fg";
		if (Hero.roleType == 0) {
			priceType = "fg";
		} else if (Hero.roleType == 1) {
			priceType = "fg_1";
		} else if (Hero.roleType == 2) {
			priceType = "fg_2";
		}

		priceList = SaveData.readEncrypted(priceType);

		currentSlot = 0;// 当前创建的道具框位置记录
		slots.clear();

		// i and currentSlot both start at 0 and advance once per pass, so they are equal inside
		// the loop and cover slots 0 to 3.
		for (int i = 0; i < 4; i++) {
			// 道具框
			Sprite slot = new Sprite();
			// The trailing slot index keeps each slot's key unique among the rollGroup contents.
			slot.spriteKey = "roleselslotid" + "MT" + "_" + currentSlot;
			slot.text = "chooserole_renwubg";
			slot.shadowY = 315;
			slot.tilt = 322;

			slot.frameUvX = 315;
			slot.frameUvY = 322;
			slot.posY = 280 + 12;

			// Each slot receives the mask region name and the carousel's area width, height and
			// centre in these fields, read straight from the pager built earlier.
			slot.tooltipText = "mask_masksq";
			slot.spineRotation = pager.getAreaWidth();
			slot.spineAlpha = pager.getAreaHeight();
			slot.spineScaleX = pager.getCenterX();
			slot.spineScaleY = pager.getCenterY();

			slot.alive = false;
			slot.velocityX = 0;
			slot.velocityY = 0;
			slot.gridCols = currentSlot;

			// 子精灵：标题，附属于道具框上
			Sprite[] kids = new Sprite[16];
			// Child layout: 0 is the title, 1–2 the weapon, 3–4 the dress, 5–6 the jewelry, 7–8
			// the gem box and its amount, 9–14 names and descriptions, and 15 the buy button.
			// touchX/touchY place each child, for example the title at y 160 and the button at y
			// -198.
			kids[0] = new Sprite();
			kids[0].spriteKey = "title_sub_id" + currentSlot;
			kids[0].text = "chooserole_namebg";
			kids[0].frameUvX = 235;
			kids[0].frameUvY = 69;
			kids[0].touchX = 0;
			kids[0].touchY = 160;
			kids[0].velocityX = 0;
			kids[0].velocityY = 0;
			kids[0].alive = false;

			// Titles run from packageIV for slot 0 down to packageI for slot 3. phaseStep picks
			// the language entry, and the two trailing "Package" entries are reached only for
			// indexes 4 and 5.
			String tagStrs[] = { LocalizedText.packageIV[GamingControl.phaseStep],
					LocalizedText.packageIII[GamingControl.phaseStep], LocalizedText.packageII[GamingControl.phaseStep],
					LocalizedText.packageI[GamingControl.phaseStep], "Package", "Package" };

			kids[0].tagName = tagStrs[currentSlot];// 标签
			kids[0].offsetY = 6;
			kids[0].lineSpacing = 3;

			kids[0].textScale = 2;
			kids[0].placeholderColor = GameUtils.argbToColor(-13530608L);
			kids[0].groupName = "ty_all26_cn";
			kids[0].borderColor = GameUtils.argbToColor(-1L);

			// 读取本档位的武器、服饰、饰品，并实例化成子精灵

			Weapondata weapondata = null;
			Dresseddata dresseddata = null;
			Jewelrydata jewelrydata = null;

			// Slots 0 and 1 contain all three item kinds, slot 2 has no jewelry and slot 3 has no
			// weapon. grantReward grants the same factories per index, so the two lists must
			// change together.
			if (i == 0) {
				weapondata = ItemFactory.createBurningWeapon(Hero.roleType);
				dresseddata = ItemFactory.createGuardDress(Hero.roleType);
				jewelrydata = ItemFactory.createEnergyJewelry(Hero.roleType);
			} else if (i == 1) {
				weapondata = ItemFactory.createRapidWeapon(Hero.roleType);
				dresseddata = ItemFactory.createDressArmor(Hero.roleType);
				jewelrydata = ItemFactory.createJewelry2(Hero.roleType);
			} else if (i == 2) {
				weapondata = ItemFactory.createWeapon3(Hero.roleType);
				dresseddata = ItemFactory.createDressGlasses(Hero.roleType);
			} else if (i == 3) {
				dresseddata = ItemFactory.createDressed(Hero.roleType);
				jewelrydata = ItemFactory.createJewelry(Hero.roleType);
			}

			// ItemFactory fills the array from index 1 when a weapon exists. Otherwise two
			// disabled placeholders take indexes 1 and 2, so the layout lines below never
			// dereference null.
			if (weapondata != null) {
				ItemFactory.buildWeaponSlots(kids, 1, weapondata);
			} else {
				kids[1] = new Sprite();
				kids[2] = new Sprite();
				kids[1].enabled = false;
				kids[2].enabled = false;
			}

			kids[1].frameUvX = 58;
			kids[1].frameUvY = 58;
			kids[1].touchX = -102;
			kids[1].touchY = 88;

			kids[2].frameUvX = 58;
			kids[2].frameUvY = 58;
			kids[2].touchX = -102;
			kids[2].touchY = 88;

			if (dresseddata != null) {
				ItemFactory.buildDressSlots(kids, 3, dresseddata);
			} else {
				kids[3] = new Sprite();
				kids[4] = new Sprite();
				kids[3].enabled = false;
				kids[4].enabled = false;
			}

			kids[3].frameUvX = 58;
			kids[3].frameUvY = 58;
			kids[3].touchX = -102;
			// Without a weapon, the dress icons move up into the weapon row at y 88 instead of 22.
			// Slot 3, for example, shows its dress at 88 and its jewelry at 22.
			kids[3].touchY = weapondata != null ? 22 : 88;

			kids[4].frameUvX = 58;
			kids[4].frameUvY = 58;
			kids[4].touchX = -102;
			kids[4].touchY = weapondata != null ? 22 : 88;

			if (jewelrydata != null) {
				ItemFactory.buildJewelrySlots(kids, 5, jewelrydata);
			} else {
				kids[5] = new Sprite();
				kids[6] = new Sprite();
				kids[5].enabled = false;
				kids[6].enabled = false;
			}

			kids[5].frameUvX = 58;
			kids[5].frameUvY = 58;
			kids[5].touchX = -102;
			kids[5].touchY = weapondata != null ? -44 : 22;

			kids[6].frameUvX = 58;
			kids[6].frameUvY = 58;
			kids[6].touchX = -102;
			kids[6].touchY = weapondata != null ? -44 : 22;

			if (i == 5) {
				kids[5].touchY = 77;
				kids[6].touchY = 77;
			}

			// 增加宝石
			kids[7] = new Sprite();
			kids[8] = new Sprite();
			kids[7].spriteKey = "zsk_id" + i;
			kids[7].text = "items_itemk3";

			if (i == 0) {
				kids[7].text = "items_itemk3";
			}
			if (i == 1) {
				kids[7].text = "items_itemk2";
			}
			if (i == 2) {
				kids[7].text = "items_itemk2";
			}
			if (i == 3) {
				kids[7].text = "items_itemk1";
			}

			kids[7].frameUvX = 58;
			kids[7].frameUvY = 58;
			kids[7].touchX = -102;
			if (i == 0) {
				kids[7].touchY = -110;
				kids[7].tagName = LocalizedText.caseOfGems[GamingControl.phaseStep];
				kids[7].groupName = "ty_all22_cn";
				// getColorPair is called with 2 for slot 0, 1 for slots 1–2 and 0 for slot 3. The
				// first color goes to the border and the second to the placeholder.
				Color[] cs = ItemFactory.getColorPair(2);
				kids[7].borderColor = cs[0];
				kids[7].textScale = 2;
				kids[7].placeholderColor = cs[1];
				kids[7].lineSpacing = 3;
				kids[7].offsetX = 72;
				kids[7].layer = 1;
				kids[7].offsetY = 14;
			}
			if (i == 1) {
				kids[7].touchY = -110;
				kids[7].tagName = LocalizedText.boxOfGems[GamingControl.phaseStep];
				kids[7].groupName = "ty_all22_cn";
				Color[] cs = ItemFactory.getColorPair(1);
				kids[7].borderColor = cs[0];
				kids[7].textScale = 2;
				kids[7].placeholderColor = cs[1];
				kids[7].lineSpacing = 3;
				kids[7].offsetX = 72;
				kids[7].layer = 1;
				kids[7].offsetY = 14;
			}

			if (i == 2) {
				kids[7].touchY = -44;
				kids[7].tagName = LocalizedText.bagOfGems[GamingControl.phaseStep];
				kids[7].groupName = "ty_all22_cn";
				Color[] cs = ItemFactory.getColorPair(1);
				kids[7].borderColor = cs[0];
				kids[7].textScale = 2;
				kids[7].placeholderColor = cs[1];
				kids[7].lineSpacing = 3;
				kids[7].offsetX = 72;
				kids[7].layer = 1;
				kids[7].offsetY = 14;
			}

			if (i == 3) {
				kids[7].touchY = -44;
				kids[7].tagName = LocalizedText.pileOfGems[GamingControl.phaseStep];
				kids[7].groupName = "ty_all22_cn";
				Color[] cs = ItemFactory.getColorPair(0);
				kids[7].borderColor = cs[0];
				kids[7].textScale = 2;
				kids[7].placeholderColor = cs[1];
				kids[7].lineSpacing = 3;
				kids[7].offsetX = 72;
				kids[7].layer = 1;
				kids[7].offsetY = 14;
			}

			// Gem amounts shown are 19000, 11000, 3000 and 2000 for slots 0–3, matching the counts
			// in grantReward's messages.
			kids[8].spriteKey = "zs_id" + i;
			kids[8].text = "ty_gem2";

			kids[8].frameUvX = 42;
			kids[8].frameUvY = 38;
			kids[8].touchX = -102;
			kids[8].touchY = -110;

			if (i == 0) {
				kids[8].touchY = -110;
				kids[8].tagName = "+" + "19000" + LocalizedText.gemsLabel[GamingControl.phaseStep];
				kids[8].groupName = "ty_all18_cn";
				kids[8].borderColor = GameUtils.argbToColor(-52L);
				kids[8].offsetX = 69;
				kids[8].layer = 1;
				kids[8].offsetY = -13;
			}
			if (i == 1) {
				kids[8].touchY = -110;
				kids[8].tagName = "+" + "11000" + LocalizedText.gemsLabel[GamingControl.phaseStep];
				kids[8].groupName = "ty_all18_cn";
				kids[8].borderColor = GameUtils.argbToColor(-52L);
				kids[8].offsetX = 69;
				kids[8].layer = 1;
				kids[8].offsetY = -13;
			}
			if (i == 2) {
				kids[8].touchY = -44;
				kids[8].tagName = "+" + "3000" + LocalizedText.gemsLabel[GamingControl.phaseStep];
				kids[8].groupName = "ty_all18_cn";
				kids[8].borderColor = GameUtils.argbToColor(-52L);
				kids[8].offsetX = 69;
				kids[8].layer = 1;
				kids[8].offsetY = -13;
			}
			if (i == 3) {
				kids[8].touchY = -44;
				kids[8].tagName = "+" + "2000" + LocalizedText.gemsLabel[GamingControl.phaseStep];
				kids[8].groupName = "ty_all18_cn";
				kids[8].borderColor = GameUtils.argbToColor(-52L);
				kids[8].offsetX = 69;
				kids[8].layer = 1;
				kids[8].offsetY = -13;
			}

			// Each name or description sprite gets its own font texture from ensureFont and
			// records it in textNames so the return button can dispose it. A missing item gives
			// empty text.
			kids[9] = new Sprite();
			kids[9].spriteKey = "weaponname_sub_id" + currentSlot;
			kids[9].displayText = weapondata != null ? weapondata.Name : "";
			kids[9].text = ItemFactory.ensureFont((kids[9].displayText + "_name"), 20);
			textNames.add(kids[9].text);
			kids[9].touchX = -60;
			kids[9].touchY = 112;
			kids[9].velocityX = 0;
			kids[9].velocityY = 0;
			kids[9].alive = false;

			// 设置颜色
			if (weapondata != null) {
				Color[] cs = ItemFactory.getRarityColors(weapondata);
				kids[9].color = cs[0];
				kids[9].textScale = 2;
				kids[9].placeholderColor = cs[1];
				kids[9].lineSpacing = 3;
			}

			kids[10] = new Sprite();
			kids[10].spriteKey = "weapondes_sub_id" + currentSlot;
			kids[10].displayText = weapondata != null ? weapondata.Des : "";

			kids[10].text = ItemFactory.ensureFont((kids[10].displayText), 18);
			textNames.add(kids[10].text);
			kids[10].touchX = -60;
			kids[10].touchY = 78;
			kids[10].velocityX = 0;
			kids[10].velocityY = 0;
			kids[10].alive = false;
			kids[10].color = GameUtils.argbToColor(-52L);

			kids[11] = new Sprite();
			kids[11].spriteKey = "dressname_sub_id" + currentSlot;
			kids[11].displayText = dresseddata != null ? dresseddata.Name : "";
			kids[11].text = ItemFactory.ensureFont((kids[11].displayText + "_name"), 20);
			textNames.add(kids[11].text);
			kids[11].touchX = -60;
			// Without a weapon, the dress name and description shift up by 66, from 46 to 112 and
			// from 12 to 78.
			kids[11].touchY = weapondata != null ? 46 : 112;
			kids[11].velocityX = 0;
			kids[11].velocityY = 0;
			kids[11].alive = false;

			// 设置颜色
			if (dresseddata != null) {
				Color[] cs = ItemFactory.getRarityColors(dresseddata);
				kids[11].color = cs[0];
				kids[11].textScale = 2;
				kids[11].placeholderColor = cs[1];
				kids[11].lineSpacing = 3;
			}

			kids[12] = new Sprite();
			kids[12].spriteKey = "dressdes_sub_id" + currentSlot;
			kids[12].displayText = dresseddata != null ? dresseddata.Des : "";

			kids[12].text = ItemFactory.ensureFont((kids[12].displayText + "_des"), 18);
			textNames.add(kids[12].text);
			kids[12].touchX = -60;
			kids[12].touchY = weapondata != null ? 12 : 78;
			kids[12].velocityX = 0;
			kids[12].velocityY = 0;
			kids[12].alive = false;
			// 设置颜色
			kids[12].color = GameUtils.argbToColor(-52L);

			kids[13] = new Sprite();
			kids[13].spriteKey = "jewelryname_sub_id" + currentSlot;
			kids[13].displayText = jewelrydata != null ? jewelrydata.Name : "";
			kids[13].text = ItemFactory.ensureFont((kids[13].displayText + "_name"), 20);
			textNames.add(kids[13].text);
			kids[13].touchX = -60;

			// The jewelry name sits at -20 below a weapon row, or at 46 when there is no weapon.
			if (weapondata != null) {
				kids[13].touchY = -20;
			} else {
				kids[13].touchY = 46;
			}

			if (i == 5) {
				kids[13].touchY = 106;
			}

			kids[13].velocityX = 0;
			kids[13].velocityY = 0;
			kids[13].alive = false;

			// 设置颜色
			if (jewelrydata != null) {
				Color[] cs = ItemFactory.getRarityColors(jewelrydata);
				kids[13].color = cs[0];
				kids[13].textScale = 2;
				kids[13].placeholderColor = cs[1];
				kids[13].lineSpacing = 3;
			}

			kids[14] = new Sprite();
			kids[14].spriteKey = "jewelrydes_sub_id" + currentSlot;
			kids[14].displayText = jewelrydata != null ? jewelrydata.Des : "";
			kids[14].text = ItemFactory.ensureFont((kids[14].displayText + "_des"), 18);
			textNames.add(kids[14].text);
			kids[14].touchX = -60;

			// The jewelry description follows the same shift, from -54 to 12.
			if (weapondata != null) {
				kids[14].touchY = -54;
			} else {
				kids[14].touchY = 12;
			}

			if (i == 5) {
				kids[14].touchY = 68;
			}

			kids[14].velocityX = 0;
			kids[14].velocityY = 0;
			kids[14].alive = false;
			kids[14].color = GameUtils.argbToColor(-52L);

			kids[15] = new Sprite();
			kids[15].spriteKey = "choosebtn_sub_id" + currentSlot;
			kids[15].text = "chooserole_choosebtn";
			kids[15].frameUvX = 181;
			kids[15].frameUvY = 70;
			kids[15].touchX = 0;
			kids[15].touchY = -198;
			kids[15].velocityX = 0;
			kids[15].velocityY = 0;
			kids[15].alive = false;
			// childTouchable lets the button receive hits. gridCols holds the slot index, which
			// onInput reads as pos when buying.
			kids[15].childTouchable = true;
			kids[15].gridCols = currentSlot;// 记录对应的选择选项

			kids[15].tagName = "Get";// 标签
			kids[15].borderColor = Color.WHITE;
			kids[15].lineSpacing = 3;
			kids[15].textScale = 2;

			kids[15].placeholderColor = GameUtils.argbToColor(-13530608L);
			kids[15].groupName = "ty_all30_cn";
			kids[15].offsetY = 2;

			// The button stores this slot's entries from the two tables in gridRows and
			// frameIndex. Slot 1, for example, gets 20 and 11600.
			Integer prices[] = { 30, 20, 8, 6, 4, 2 };
			kids[15].gridRows = prices[i];
			Integer confirmText[] = { 20000, 11600, 3500, 2500, 1500, 600 };
			kids[15].frameIndex = confirmText[i];

			// Field i of the flags decides the button. "0" shows a price (dollar labels with font
			// ty_all30 in phase 0, yuan labels otherwise). "1" greys the button, turns off its
			// hits and shows the received label. Any other value keeps "Get". Fewer than four
			// fields throws ArrayIndexOutOfBoundsException out of buildSlots.
			if (priceList != null) {

				String[] split = priceList.split(",");
				String priceState = split[i];
				// 0：未支付，1：已支付
				if (priceState.equals("0")) {
					String[] price = { "45元", "30元", "12元", "6元", "6元", "6元" };

					if(GamingControl.phase == 0){
						kids[15].tagName =  new String[] { "$ 6.99", "$ 4.99", "$ 1.99", "$ 0.99", "$ 0.99", "$ 0.99" }[currentSlot];
					}else{
						kids[15].tagName = price[currentSlot];
					}
					
					kids[15].text = "chooserole_choosebtn";
					if(GamingControl.phase == 0){
						kids[15].groupName = "ty_all30";
					}else{
						kids[15].groupName = "ty_all30_cn";	
					}
					kids[15].lineSpacing = 2;
					kids[15].textScale = 2;
					kids[15].placeholderColor = GameUtils.argbToColor(-13530608L);
				} else if (priceState.equals("1")) {
					kids[15].tagName = LocalizedText.receivedLabel[GamingControl.phaseStep];
					kids[15].groupName = "ty_all30_cn";
					kids[15].text = "chooserole_choosebtn_gray";
					kids[15].childTouchable = false;
					kids[15].lineSpacing = 2;
					kids[15].textScale = 2;
					kids[15].placeholderColor = GameUtils.argbToColor(-10066330L);
				}

			}

			// The slot joins slots, the carousel for positioning and rollGroup for drawing and hit
			// tests.
			slot.childArray = kids;
			slots.add(slot);

			pager.addItem(slot);

			rollGroup.putItem(slot);

			currentSlot++;

		}

		// The carousel's own arrow sprites get the ty_jt image and join rollGroup so they are
		// drawn and can be pressed.
		Sprite btnLeft = pager.getLeftArrow();
		Sprite btnRight = pager.getRightArrow();

		btnLeft.text = "ty_jt";
		btnRight.text = "ty_jt";

		rollGroup.putItem(btnLeft);
		rollGroup.putItem(btnRight);

	}

	// 重置所有道具框
	private void resetSlots() {
		// Emptying the carousel and rollGroup first keeps the next buildSlots from stacking a
		// second set of slots and arrows.
		pager.reset();
		rollGroup.clear();
		currentSlot = 0;
	}

	@Override
	public final int getState() {
		return state;
	}

	/**
	 * Position of the last down event, used to measure drag distance.
	 */
	private Vector2 touchPoint = new Vector2();

	/**
	 * 输入处理
	 */
	@Override
	public final void onInput(TouchEvent event) {
		try {

			if (event != null && event.up) {
				// A release after a drag, or one outside the carousel, is handled as a
				// tap on the top bar and return button. A still tap inside the carousel goes to
				// the slot children.
				if (dragging || !pager.isTouchInside()) {

					ArrayList<Sprite> hitTargets = null;

					hitTargets = rollGroup.hitTestActive(event.x, event.y);
					hitTargets = buttonGroup.hitTestActive(event.x, event.y);

					// Only the first matching target is handled, and each branch breaks out after
					// acting.
					for (Sprite target : hitTargets) {

						if (target.spriteKey.equals(returnButton.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");

							// Setting state 1 and removing all three groups from the draw engine
							// takes the scene off screen.
							state = 1;

							// 移除精灵
							DrawEngine.getInstance().removeContainer(backgroundGroup);
							DrawEngine.getInstance().removeContainer(rollGroup);
							DrawEngine.getInstance().removeContainer(buttonGroup);

							// 释放对应图集与文字资源
							if (rewardPending) {
								ResourceEngine.getInstance().disposeAtlas("chooserole");
								ResourceEngine.getInstance().disposeAtlas("startui");
								ResourceEngine.getInstance().disposeAtlas("items");
							}

							// Disposes every font recorded in textNames by buildSlots.
							for (String name : textNames) {
								ResourceEngine.getInstance().disposeFont(name);
							}

							break;
						}

						else if (coinLabel.spriteKey.equals(target.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");

							// The coin label opens RoleSelectScene, passing a CounterRefresher
							// built on this scene as its start callback. The gem label does the
							// same below with ChooseRoleScene and CounterRefresherAlt.
							RoleSelectScene roleSelect = new RoleSelectScene();
							roleSelect.setOnStart(new CounterRefresher(this));
							roleSelect.show();

							break;
						}

						else if (gemLabel.spriteKey.equals(target.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");

							ChooseRoleScene chooseRole = new ChooseRoleScene();

							chooseRole.setOnStart(new CounterRefresherAlt(this));
							chooseRole.show();
							break;
						}
					}

				} else {
					try {
						ArrayList<Sprite> hitTargets = rollGroup.hitTestActive(event.x, event.y);

						for (Sprite target : hitTargets) {
							// Buy buttons match by key prefix because each key ends with its slot
							// index.
							if (target.spriteKey.contains("choosebtn_sub_id")) {
								try {
									SoundEngine.getInstance().playSound("sound_btn");
								} catch (GameException e) {
									e.printStackTrace();
								}
								// 执行发送消息操作
								if (!target.flipY) {

									// pos is the slot index, which forms the product id. Slot 2,
									// for example, sends "prince003" with price 8. On Android a
									// static sendMsg(String, int) is called by reflection, on iOS
									// purchase(String) with the id only, and other platforms do
									// nothing. Reflection failures are printed.
									int pos = target.gridCols;
									int[] prices = { 30, 20, 8, 6 };
									if (Gdx.app.getType() == ApplicationType.Android) {
										try {
											Class<?> cls = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
											cls.getMethod("sendMsg", String.class, int.class).invoke(cls,
													"prince00" + (pos + 1), prices[pos]);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									else if (Gdx.app.getType() == ApplicationType.iOS) {
										try {
											Class<?> cls = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
											cls.getMethod("purchase", new Class[] { String.class }).invoke(cls,
													new Object[] { "prince00" + (pos + 1) });
										} catch (Exception localException1) {
											localException1.printStackTrace();
										}
									}

								}
								break;
							} else if (target.spriteKey.contains("weapondi_sub_id")) {
								try {
									SoundEngine.getInstance().playSound("sound_btn");
								} catch (GameException e) {
									e.printStackTrace();
								}
								WeaponInfoDialog d = new WeaponInfoDialog();

								d.showWeapon((Weapondata) target.userData2);
								break;
							} else if (target.spriteKey.contains("dresseddi_sub_id")) {
								try {
									SoundEngine.getInstance().playSound("sound_btn");
								} catch (GameException e) {
									e.printStackTrace();
								}
								ItemInfoDialog d = new ItemInfoDialog();
								d.showItem((Dresseddata) target.userData2);
								break;
							} else if (target.spriteKey.contains("jewelrydi_sub_id")) {
								try {
									SoundEngine.getInstance().playSound("sound_btn");
								} catch (GameException e) {
									e.printStackTrace();
								}
								JewelryInfoDialog d = new JewelryInfoDialog();
								d.showJewelry((Jewelrydata) target.userData2);
								break;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} else if (event != null && event.down) {
				// A new press records its start point and clears the drag flag, so only motion
				// after this press counts.
				touchPoint.x = event.x;
				touchPoint.y = event.y;
				dragging = false;

			} else if (event != null && event.dragged) {

				// Travel over 8 units on either axis counts as a drag. Horizontal swipes still go to
				// the carousel as well.
				if (Math.abs(touchPoint.y - event.y) > 8.0F || Math.abs(touchPoint.x - event.x) > 8.0F) {
					dragging = true;
				}
			}

			// Runs for every event, including null, after the branch above, so the groups' press
			// states and the carousel scroll update even on taps that were handled.
			buttonGroup.pressItems(event);
			rollGroup.pressItems(event);

			pager.handleTouch(event);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Set by a move past the threshold and cleared on down. On up, it routes a release past the
	 * slot children to the top bar.
	 */
	private boolean dragging;

	/**
	 * 显示场景
	 */
	@Override
	public final void show() {
		// state returns to 0 on each show. A failure while adding groups is printed and super.show
		// still runs.
		state = 0;

		try {
			// 加入精灵组
			DrawEngine.getInstance().addContainer(backgroundGroup);
			DrawEngine.getInstance().addContainer(buttonGroup);
			DrawEngine.getInstance().addContainer(rollGroup);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.show();
	}

	private boolean rewardPending = false;

	/**
	 * For bundle index 0–3, shows a message listing that bundle's items and gem count, re-reads
	 * the coin and gem counters, and sets the MainMenu flags for the item kinds included. It then
	 * rebuilds the slots from save data, and any other index only rebuilds. It writes nothing to
	 * save data itself.
	 */
	public final void grantReward(int itemsIndex) {
		String itemsInfo = "";

		if (itemsIndex == 0) {
			Weapondata w = ItemFactory.createBurningWeapon(Hero.roleType);
			Dresseddata d = ItemFactory.createGuardDress(Hero.roleType);
			Jewelrydata j = ItemFactory.createEnergyJewelry(Hero.roleType);
			// 武装加
			itemsInfo = "Congratulations!Got:\n\n$" + w.Name + " x1$\n$" + d.Name + " x1$\n$" + j.Name + " x1$\n$"
					+ LocalizedText.gemsTitle[GamingControl.phaseStep] + " x19000$";
			// 显示提示就可以
			ConfirmDialog2 d1 = new ConfirmDialog2(1);
			d1.addText(itemsInfo, 420.0F, 28);
			d1.show();

			// 刷新金币、宝石
			coinLabel.tagName = SaveData.readEncrypted("c") + "";
			gemLabel.tagName = SaveData.readEncrypted("g") + "";

			// 标记刷新
			MainMenu.weaponDefaultShown = true;
			MainMenu.dressedDefaultShown = true;
			MainMenu.jewelryDefaultShown = true;
		}

		if (itemsIndex == 1) {
			Weapondata w = ItemFactory.createRapidWeapon(Hero.roleType);
			Dresseddata d = ItemFactory.createDressArmor(Hero.roleType);
			Jewelrydata j = ItemFactory.createJewelry2(Hero.roleType);
			// 武装加
			itemsInfo = "Congratulations!Got:\n\n$" + w.Name + " x1$\n$" + d.Name + " x1$\n$" + j.Name + " x1$\n$"
					+ LocalizedText.gemsTitle[GamingControl.phaseStep] + " x11000$";

			// 显示提示就可以
			ConfirmDialog2 d1 = new ConfirmDialog2(1);
			d1.addText(itemsInfo, 420.0F, 28);
			d1.show();

			// 刷新金币、宝石
			coinLabel.tagName = SaveData.readEncrypted("c") + "";
			gemLabel.tagName = SaveData.readEncrypted("g") + "";

			// 标记刷新
			MainMenu.weaponDefaultShown = true;
			MainMenu.dressedDefaultShown = true;
			MainMenu.jewelryDefaultShown = true;
		} else if (itemsIndex == 2) {
			Weapondata w = ItemFactory.createWeapon3(Hero.roleType);
			Dresseddata d = ItemFactory.createDressGlasses(Hero.roleType);
			// 武装加
			itemsInfo = "Congratulations!Got:\n\n$" + w.Name + " x1$\n$" + d.Name + " x1$\n$"
					+ LocalizedText.gemsTitle[GamingControl.phaseStep] + " x3000$";

			// 显示提示就可以
			ConfirmDialog2 d1 = new ConfirmDialog2(1);
			d1.addText(itemsInfo, 420.0F, 28);
			d1.show();

			// 刷新金币、宝石
			coinLabel.tagName = SaveData.readEncrypted("c") + "";
			gemLabel.tagName = SaveData.readEncrypted("g") + "";

			// 标记刷新
			MainMenu.weaponDefaultShown = true;
			MainMenu.dressedDefaultShown = true;

		}

		else if (itemsIndex == 3) {
			Dresseddata d = ItemFactory.createDressed(Hero.roleType);
			Jewelrydata j = ItemFactory.createJewelry(Hero.roleType);
			// 武装加
			itemsInfo = "Congratulations!Got:\n\n$" + d.Name + " x1$\n$" + j.Name + " x1$\n$"
					+ LocalizedText.gemsTitle[GamingControl.phaseStep] + " x2000$";

			// 显示提示就可以
			ConfirmDialog2 d1 = new ConfirmDialog2(1);
			d1.addText(itemsInfo, 420.0F, 28);
			d1.show();

			// 刷新金币、宝石
			coinLabel.tagName = SaveData.readEncrypted("c") + "";
			gemLabel.tagName = SaveData.readEncrypted("g") + "";

			// 标记刷新
			MainMenu.dressedDefaultShown = true;
			MainMenu.jewelryDefaultShown = true;
		}

		resetSlots();
		buildSlots();
	}

	@Override
	public final void refresh() {

		// 刷新硬币，宝石
		coinLabel.tagName = SaveData.readEncrypted("c") + "";
		gemLabel.tagName = SaveData.readEncrypted("g") + "";

		resetSlots();
		buildSlots();

	}
}
