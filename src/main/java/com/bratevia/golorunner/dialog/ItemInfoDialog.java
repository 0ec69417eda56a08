/*
 * Shows a modal panel describing one dressed item, plus a second panel with its set bonus lines
 * for a set item, then reports the player's choice as a polled result. The constructor builds the
 * fixed sprites once. showItem rebuilds the sprite group with per-item labels, registers the
 * group, the effect cache and the input router with DrawEngine, and shows the scene. onInput turns
 * a released, non-dragged touch on the OK sprite into result 1, removes the three containers and
 * hides the ad. getState returns that result and, once it is nonzero, disposes the font keys
 * collected in infoTexts.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.cache.SpriteCache;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonus;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;

import java.util.ArrayList;

public final class ItemInfoDialog extends Scene {
	/**
	 * Dialog outcome polled through getState: 0 while open, 1 after OK, 2 after cancel; showItem
	 * resets it to 0.
	 */
	private int result = 0;
	/**
	 * Sprites drawn by this dialog; showItem replaces it with a fresh list each call.
	 */
	private SpriteList rootGroup = null;
	/**
	 * Touchable sprites for hit testing in onInput; only the OK button is put into it.
	 */
	private SpriteHitSelector inputRouter = null;
	private SpriteCache effects = null;
	private Sprite maskImage = null;
	private Sprite dialogBg = null;
	private Sprite okButton = null;
	private Sprite cancelButton = null;
	private Sprite titleImage = null;
	private Sprite itemSelector = null;
	private Sprite setDialogBg = null;
	/**
	 * Font keys from ItemFactory.ensureFont for the description, detail and set lines, kept so
	 * getState can dispose them.
	 */
	private ArrayList<String> infoTexts = null;

	private Sprite dressedIcon = null;
	private Sprite nameLabel = null;
	private Sprite descLabel = null;
	/**
	 * When true, the conditional set lines in showItem take their active colors regardless of
	 * equipped state or piece count.
	 */
	private boolean allUnlocked = false;

	public ItemInfoDialog() {
		this.infoTexts = new ArrayList<>();
		this.rootGroup = new SpriteList();
		this.inputRouter = new SpriteHitSelector();
		this.effects = new SpriteCache();
		this.setDialogBg = new Sprite();
		this.maskImage = new Sprite();
		this.dialogBg = new Sprite();
		this.titleImage = new Sprite();
		this.maskImage.spriteKey = "dialog_black";
		this.maskImage.text = "ty_black";
		this.maskImage.shadowY = 1140.0F;
		this.maskImage.tilt = 640.0F;
		this.maskImage.posX = 480.0F;
		this.maskImage.posY = 320.0F;
		// Mask sits behind the panel at 0.8 alpha; like every sprite built here it starts with
		// zero velocity and alive set to false.
		this.maskImage.alphaLevel = 0.8F;
		this.maskImage.velocityX = 0.0F;
		this.maskImage.velocityY = 0.0F;
		this.maskImage.alive = false;

		this.dialogBg.spriteKey = "dialog_bg";
		this.dialogBg.text = "itemui_infopanel";
		this.dialogBg.shadowY = 490.0F;
		this.dialogBg.tilt = 272.0F;
		this.dialogBg.posX = 480.0F;
		this.dialogBg.posY = 350.0F;
		this.dialogBg.velocityX = 0.0F;
		this.dialogBg.velocityY = 0.0F;
		this.dialogBg.alive = false;
		
		this.setDialogBg.spriteKey = "setdialog_bg";
		this.setDialogBg.text = "itemui_infopanel";
		this.setDialogBg.shadowY = 490.0F;
		this.setDialogBg.tilt = 272.0F;
		// The set panel sits 490 to the right of the item panel, 480 + 490 = 970 here; showItem
		// recomputes it from the reset item panel.
		this.setDialogBg.posX = this.dialogBg.posX + 490.0F;
		this.setDialogBg.posY = 350.0F;
		this.setDialogBg.velocityX = 0.0F;
		this.setDialogBg.velocityY = 0.0F;
		this.setDialogBg.alive = false;

		this.titleImage.spriteKey = "dialog_title";
		this.titleImage.text = "ty_title";
		// Title and button labels are picked from the LocalizedText arrays by
		// GamingControl.phaseStep, read once here at construction.
		this.titleImage.tagName = LocalizedText.notificationLabel[GamingControl.phaseStep];
		this.titleImage.offsetY = 20.0F;
		this.titleImage.groupName = "ty_all32_cn";
		this.titleImage.lineSpacing = 2.0F;
		this.titleImage.textScale = 2.0F;
		this.titleImage.placeholderColor = GameUtils.argbToColor(-13661424L);
		this.titleImage.shadowY = 396.0F;
		this.titleImage.tilt = 101.0F;
		this.titleImage.posX = 480.0F;
		this.titleImage.posY = 495.0F;
		this.titleImage.velocityX = 0.0F;
		this.titleImage.velocityY = 0.0F;
		this.titleImage.alive = false;

		// Only mask and panel go in the group here; showItem puts them into its own new list along
		// with the selector.
		this.rootGroup.putItem(maskImage);
		this.rootGroup.putItem(dialogBg);

		this.itemSelector = new Sprite();
		this.itemSelector.spriteKey = "mItemSel_id";
		this.itemSelector.text = "itemui_itemsel";
		this.itemSelector.shadowY = 88.0F;
		this.itemSelector.tilt = 84.0F;
		this.itemSelector.frameUvX = 88.0F;
		this.itemSelector.frameUvY = 84.0F;
		// Selector sits 175 left and 65 above the panel center: 305, 415 for the centered panel.
		this.itemSelector.posX = this.dialogBg.posX - 175.0F;
		this.itemSelector.posY = this.dialogBg.posY + 65.0F;
		this.itemSelector.velocityX = 0.0F;
		this.itemSelector.velocityY = 0.0F;
		this.itemSelector.alive = false;
		this.rootGroup.putItem(this.itemSelector);

		this.okButton = new Sprite();
		this.okButton.spriteKey = "dialogok";
		this.okButton.text = "ty_ok";
		this.okButton.tagName = LocalizedText.confirmLabel[GamingControl.phaseStep];
		this.okButton.groupName = "ty_all32_cn";
		this.okButton.lineSpacing = 2.0F;
		this.okButton.textScale = 2.0F;
		this.okButton.placeholderColor = GameUtils.argbToColor(-13661424L);
		this.okButton.shadowY = 180.0F;
		this.okButton.tilt = 67.0F;
		this.okButton.posX = 480.0F;
		this.okButton.posY = 150.0F;
		this.okButton.touchable = true;
		this.okButton.velocityX = 0.0F;
		this.okButton.velocityY = 0.0F;
		this.okButton.alive = false;
		this.inputRouter.putItem(this.okButton);
	}

	@Override
	public final int getState() {
		// Once a result exists, every recorded key is disposed; a GameException on one key ends
		// the loop, so later keys in the list are skipped. Nothing removes the keys, so each later
		// poll with a nonzero result disposes them again.
		if (this.result != 0) {
			try {
				for (String string : this.infoTexts) {
					ResourceEngine.getInstance().disposeFont(string);
				}
			} catch (GameException localGameException) {
				localGameException.printStackTrace();
			}
		}
		return this.result;
	}

	@Override
	public final void onInput(TouchEvent event) {
		if (event != null) {
			boolean flag1 = event.down;
		}
		// Acts only on a non-null release that is not part of a drag; presses and drags skip
		// straight to pressItems.
		if ((event == null || !event.dragged) && event != null && event.up) {
			ArrayList<Sprite> localArrayList = this.inputRouter.hitTestActive(event.x, event.y);
			if ((localArrayList != null) && (localArrayList.size() > 0)) {
				// The first hit sprite is matched by spriteKey, not by identity, so any sprite
				// sharing the OK key counts as OK.
				if (localArrayList.get(0).spriteKey.equals(this.okButton.spriteKey)) {
					try {
						SoundEngine.getInstance().playSound("sound_btn");
					} catch (GameException localGameException3) {
						localGameException3.printStackTrace();
					}
					// Result is set before the containers are removed, so a failure during removal
					// still leaves the result visible to the poller.
					this.result = 1;
					try {
						DrawEngine.getInstance().removeContainer(this.rootGroup);
						DrawEngine.getInstance().removeContainer(this.effects);
						DrawEngine.getInstance().removeContainer(this.inputRouter);
					} catch (Exception localException2) {
						localException2.printStackTrace();
					}
					// Paired with ItemFactory.showAdIfEnabled at the end of showItem.
					ItemFactory.hideAdOnAndroid();
				} else if (localArrayList.get(0).spriteKey.equals(this.cancelButton.spriteKey)) {
					try {
						SoundEngine.getInstance().playSound("sound_btn");
					} catch (GameException localGameException2) {
						localGameException2.printStackTrace();
					}
					// This path mirrors OK but sets 2, and removal errors are not printed.
					this.result = 2;
					try {
						DrawEngine.getInstance().removeContainer(this.rootGroup);
						DrawEngine.getInstance().removeContainer(this.effects);
						DrawEngine.getInstance().removeContainer(this.inputRouter);
					} catch (Exception localException3) {
					}
					ItemFactory.hideAdOnAndroid();
				}
			}
		}
		// Every event, including null and drag events, is forwarded to the router after the hit
		// handling.
		this.inputRouter.pressItems(event);
	}

	/**
	 * Fills and shows the dialog for one item and clears any earlier result. Each call rebuilds
	 * the sprite group and shifts a set item's panels 245 left of center, but appends font keys
	 * without clearing the previous ones.
	 */
	public final void showItem(Dresseddata dresseddata) {
		this.result = 0;
		// A new list per call drops the previous item's labels; the mask, panel and selector
		// sprites are reused.
		this.rootGroup = new SpriteList();
		this.rootGroup.putItem(maskImage);
		this.rootGroup.putItem(dialogBg);
		this.rootGroup.putItem(this.itemSelector);
		try {
			// If one add throws, the remaining adds in this block are skipped but the rest of the
			// method still runs.
			DrawEngine.getInstance().addContainer(this.rootGroup);
			DrawEngine.getInstance().addContainer(this.effects);
			DrawEngine.getInstance().addContainer(this.inputRouter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Both positions are reset before the set shift so repeated calls do not move the panels
		// further; for a set item the item panel lands at 235 and the set panel at 725, a pair
		// centered on 480.
		this.dialogBg.posX = 480.0F;
		this.setDialogBg.posX = this.dialogBg.posX + 490.0F;
		if (dresseddata.IsSet) {
			this.dialogBg.posX -= 245.0F;
			this.setDialogBg.posX -= 245.0F;
		}
		this.dressedIcon = ItemFactory.createDressedSprite(dresseddata);
		this.dressedIcon.shadowY = 70.0F;
		this.dressedIcon.tilt = 70.0F;

		this.itemSelector.posX = (this.dialogBg.posX - 175.0F);
		this.itemSelector.posY = (this.dialogBg.posY + 65.0F);

		// Icon follows the selector, 1 to its left: for a set item the selector is at 60, 415, so
		// the icon is at 59, 415.
		this.dressedIcon.posX = (this.itemSelector.posX - 1.0F);
		this.dressedIcon.posY = (this.itemSelector.posY + 0.0F);
		this.rootGroup.putItem(this.dressedIcon);
		if (dresseddata != null) {
			// Lines from describeDressed fill the four detail rows below; fewer entries leave
			// blank rows and entries past the fourth are not shown.
			ArrayList<String> localArrayList = ItemFactory.describeDressed(dresseddata);
			this.nameLabel = new Sprite();
			this.nameLabel.spriteKey = "wdes_name_id";
			this.nameLabel.displayText = dresseddata.Name;
			this.nameLabel.text = ItemFactory.ensureFont(this.nameLabel.displayText + "_info", 28);
			this.nameLabel.posX = (this.dialogBg.posX - 124.0F);
			// Name row is 237 - 140 = 97 above the panel center, at y 447; the description row
			// below is at 406.
			this.nameLabel.posY = (this.dialogBg.posY + 237.0F - 140.0F);
			// Index 0 gives the text color and index 1 the placeholder color; the set lines below
			// use the same pairing.
			Color[] arrayOfColor = ItemFactory.getRarityColors(dresseddata);
			this.nameLabel.color = arrayOfColor[0];
			this.nameLabel.textScale = 2.0F;
			this.nameLabel.placeholderColor = arrayOfColor[1];
			this.nameLabel.lineSpacing = 3.0F;
			this.rootGroup.putItem(this.nameLabel);
			this.descLabel = new Sprite();
			this.descLabel.spriteKey = "wDes0_id";
			this.descLabel.displayText = dresseddata.Des;
			this.descLabel.color = GameUtils.argbToColor(-106L);
			this.descLabel.text = ItemFactory.ensureFont(this.descLabel.displayText + "_info", 24);
			this.infoTexts.add(this.descLabel.text);
			// One-color list handed to setColoredText along with the description text.
			ArrayList<Color> localArrayList2 = new ArrayList<>();
			localArrayList2.add(GameUtils.argbToColor(-106L));
			ItemFactory.setColoredText(this.descLabel, this.descLabel.displayText, localArrayList2);
			this.descLabel.posX = (this.dialogBg.posX - 124.0F);
			this.descLabel.posY = (this.dialogBg.posY + 196.0F - 140.0F);
			this.rootGroup.putItem(this.descLabel);
			// Four detail rows step down 29 each from y 362 (362, 333, 304, 275), 215 left of the
			// panel center.
			Sprite[] arrayOfSprite = new Sprite[4];
			for (int i = 0; i < arrayOfSprite.length; i++) {
				arrayOfSprite[i] = new Sprite();
				arrayOfSprite[i].spriteKey = ("wdes_id" + i);
				arrayOfSprite[i].displayText = (i < localArrayList.size() ? localArrayList.get(i) : "");
				arrayOfSprite[i].color = GameUtils.argbToColor(-1L);
				arrayOfSprite[i].text = ItemFactory.ensureFont(arrayOfSprite[i].displayText + "_info", 22);
				this.infoTexts.add(arrayOfSprite[i].text);
				ArrayList<Color> localArrayList3 = new ArrayList<>();
				localArrayList3.add(GameUtils.argbToColor(-106L));
				// Rows 2 and 3 get a two-color list, rows 0 and 1 a single color.
				if ((i == 2) || (i == 3)) {
					localArrayList3.add(GameUtils.argbToColor(-106L));
				}
				ItemFactory.setColoredText(arrayOfSprite[i], arrayOfSprite[i].displayText, localArrayList3);
				arrayOfSprite[i].posX = (this.dialogBg.posX - 215.0F);
				arrayOfSprite[i].posY = (this.dialogBg.posY + 152.0F - 140.0F - i * 29);
				this.rootGroup.putItem(arrayOfSprite[i]);
			}
		}
		
		if (dresseddata.IsSet && dresseddata != null) {
			try {
				// The set panel joins the group only for set items, so plain items show one panel.
				rootGroup.putItem(this.setDialogBg);
				// entry 0 selects the layout, the following entries are the texts to show
				ArrayList<String> ls = SetBonus.getDescriptionLines(dresseddata.SetID);
		        // Entry 0 must parse as an integer; a layout other than 2 or 3 leaves the set
		        // panel without text.
		        int number = Integer.parseInt(ls.get(0));

		        // Layout 2 reads entries 1 to 6: set name, two "prefix=text" piece lines, two
		        // effect lines and a right-aligned footer.
		        if (number == 2) {
		        		
					String s = ls.get(1);
					Sprite localSprite1 = new Sprite();
					localSprite1.spriteKey = "setdes_name_id";
					localSprite1.displayText = s;
					localSprite1.text = ItemFactory.ensureFont(s + "_infosetdes34", 28);
					this.infoTexts.add(localSprite1.text);
					localSprite1.posX = (this.setDialogBg.posX - 210.0F);
					localSprite1.posY = (this.setDialogBg.posY + 237.0F - 140.0F);
					Color[] arrayOfColor = ItemFactory.getRarityColors(dresseddata);
					localSprite1.color = arrayOfColor[0];
					localSprite1.textScale = 2.0F;
					localSprite1.placeholderColor = arrayOfColor[1];
					localSprite1.lineSpacing = 3.0F;
					rootGroup.putItem(localSprite1);

					// Each piece line must contain "="; the part after it is shown and the part
					// before picks the coloring.
					s = ls.get(2).split("=")[1];
					String ss =ls.get(2).split("=")[0];
					Sprite temp1 = new Sprite();
					temp1.spriteKey = "setname1des_name_id";
					temp1.displayText = s;
					temp1.text = ItemFactory.ensureFont(s + "_infosetdes34", 22);
					this.infoTexts.add(temp1.text);
					temp1.posX = (this.setDialogBg.posX - 210.0F);
					temp1.posY = (this.setDialogBg.posY + 237.0F - 160.0F - 14);
					// Prefix "1" is active when SetBonus.isInSlotA holds and the item is equipped;
					// prefix "2" always is; any other prefix keeps the rarity colors left over
					// from the name line.
					if (ss.equals("1")) {  
						 if ((SetBonus.isInSlotA(dresseddata.SetID) && dresseddata.Equiped) || allUnlocked) {
							arrayOfColor = ItemFactory.defaultColors();
						} else {
							arrayOfColor = ItemFactory.getGrayPalette();
						}
					} else if(ss.equals("2")) {
						arrayOfColor = ItemFactory.defaultColors();
					}
					temp1.color = arrayOfColor[0];
					temp1.textScale = 2.0F;
					temp1.placeholderColor = arrayOfColor[1];
					temp1.lineSpacing = 2.0F;
					rootGroup.putItem(temp1);

					s = ls.get(3).split("=")[1];
					ss =ls.get(3).split("=")[0];
					temp1 = new Sprite();
					temp1.spriteKey = "setname2des_name_id";
					temp1.displayText = s;
					temp1.text = ItemFactory.ensureFont(s + "_infosetdes34", 22);
					this.infoTexts.add(temp1.text);
					temp1.posX = (this.setDialogBg.posX - 210.0F);
					// Second piece line sits one 27-unit row below the first: y 413, then 386.
					temp1.posY = (this.setDialogBg.posY + 237.0F - 160.0F - 14 - 27);
					if (ss.equals("2")) {
						arrayOfColor = ItemFactory.defaultColors();
					} else {
						// Prefixes other than "2" need at least two pieces from
						// SetBonus.countSetPieces with the item equipped.
						if ((SetBonus.countSetPieces(dresseddata.SetID) >= 2 && dresseddata.Equiped) || allUnlocked) {
							arrayOfColor = ItemFactory.defaultColors();
						} else {
							arrayOfColor = ItemFactory.getGrayPalette();
						}
					}
					temp1.color = arrayOfColor[0];
					temp1.textScale = 2.0F;
					temp1.placeholderColor = arrayOfColor[1];
					temp1.lineSpacing = 2.0F;
					rootGroup.putItem(temp1);

					s = ls.get(4);
					temp1 = new Sprite();
					temp1.spriteKey = "seteffectdes1_name_id";
					temp1.displayText = s;
					temp1.text = ItemFactory.ensureFont(s + "_infosetdes34", 24);
					this.infoTexts.add(temp1.text);
					temp1.posX = (this.setDialogBg.posX - 210.0F);
					// Effect lines at y 352 and 322 take rarity colors when active and the gray
					// palette otherwise.
					temp1.posY = (this.setDialogBg.posY + 237.0F - 200.0F - 35.0F);
					if ((SetBonus.countSetPieces(dresseddata.SetID) >= 2 && dresseddata.Equiped) || allUnlocked) {
						arrayOfColor = ItemFactory.getRarityColors(dresseddata);
					} else {
						arrayOfColor = ItemFactory.getGrayPalette();
					}
					temp1.color = arrayOfColor[0];
					temp1.textScale = 2.0F;
					temp1.placeholderColor = arrayOfColor[1];
					temp1.lineSpacing = 2.0F;
					rootGroup.putItem(temp1);
					
					s = ls.get(5);
					temp1 = new Sprite();
					temp1.spriteKey = "seteffectdes2_name_id";
					temp1.displayText = s;
					temp1.text = ItemFactory.ensureFont(s + "_infosetdes34", 24);
					this.infoTexts.add(temp1.text);
					temp1.posX = (this.setDialogBg.posX - 210.0F);
					temp1.posY = (this.setDialogBg.posY + 237.0F - 200.0F - 65.0F);
					if ((SetBonus.countSetPieces(dresseddata.SetID) >= 2 && dresseddata.Equiped) || allUnlocked) {
						arrayOfColor = ItemFactory.getRarityColors(dresseddata);
					} else {
						arrayOfColor = ItemFactory.getGrayPalette();
					}
					temp1.color = arrayOfColor[0];
					temp1.textScale = 2.0F;
					temp1.placeholderColor = arrayOfColor[1];
					temp1.lineSpacing = 2.0F;
					rootGroup.putItem(temp1);
					
					s = ls.get(6);
					temp1 = new Sprite();
					temp1.spriteKey = "setdes_id";
					temp1.displayText = s;
					temp1.text = ItemFactory.ensureFont(s + "_infosetdes34", 24);
					this.infoTexts.add(temp1.text);
					// Right-aligned by subtracting the measured width: for a set item posX is 725
					// + 223 = 948 minus that width, so longer text starts further left.
					temp1.posX = (this.setDialogBg.posX + 223.0F - ItemFactory.measureTextWidth(temp1.text, temp1.displayText)) ;
					// y = 350 + 237 - 195 - 125 = 267.
					temp1.posY = (this.setDialogBg.posY + 237.0F - 195.0F - 125.0F);
					rootGroup.putItem(temp1);
				}else if (number == 3) {
	        		
					String s = ls.get(1);
					Sprite localSprite1 = new Sprite();
					localSprite1.spriteKey = "setdes_name_id";
					localSprite1.displayText = s;
					localSprite1.text = ItemFactory.ensureFont(s + "_infosetdes34", 28);
					this.infoTexts.add(localSprite1.text);
					localSprite1.posX = (this.setDialogBg.posX - 210.0F);
					localSprite1.posY = (this.setDialogBg.posY + 237.0F - 140.0F);
					Color[] arrayOfColor = ItemFactory.getRarityColors(dresseddata);
					localSprite1.color = arrayOfColor[0];
					localSprite1.textScale = 2.0F;
					localSprite1.placeholderColor = arrayOfColor[1];
					localSprite1.lineSpacing = 3.0F;
					rootGroup.putItem(localSprite1);

					s = ls.get(2).split("=")[1];
					Sprite temp1 = new Sprite();
					temp1.spriteKey = "setname1des_name_id";
					temp1.displayText = s;
					temp1.text = ItemFactory.ensureFont(s + "_infosetdes34", 22);
					this.infoTexts.add(temp1.text);
					temp1.posX = (this.setDialogBg.posX - 210.0F);
					temp1.posY = (this.setDialogBg.posY + 237.0F - 160.0F - 14);
					// First piece line uses the same slot and equipped test as layout 2.
					if ((SetBonus.isInSlotA(dresseddata.SetID) && dresseddata.Equiped) || allUnlocked) {
						arrayOfColor = ItemFactory.defaultColors();
					} else {
						arrayOfColor = ItemFactory.getGrayPalette();
					}
					temp1.color = arrayOfColor[0];
					temp1.textScale = 2.0F;
					temp1.placeholderColor = arrayOfColor[1];
					temp1.lineSpacing = 2.0F;
					rootGroup.putItem(temp1);

					s = ls.get(3).split("=")[1];
					temp1 = new Sprite();
					temp1.spriteKey = "setname2des_name_id";
					temp1.displayText = s;
					temp1.text = ItemFactory.ensureFont(s + "_infosetdes34", 22);
					this.infoTexts.add(temp1.text);
					// Second piece line shares the first line's row, 212 further right, and always
					// uses default colors.
					temp1.posX = (this.setDialogBg.posX - 210.0F + 212.0F);
					temp1.posY = (this.setDialogBg.posY + 237.0F - 160.0F - 14);
					arrayOfColor = ItemFactory.defaultColors();
					temp1.color = arrayOfColor[0];
					temp1.textScale = 2.0F;
					temp1.placeholderColor = arrayOfColor[1];
					temp1.lineSpacing = 2.0F;
					rootGroup.putItem(temp1);
					
					s = ls.get(4).split("=")[1];
					temp1 = new Sprite();
					temp1.spriteKey = "setname3des_name_id";
					temp1.displayText = s;
					temp1.text = ItemFactory.ensureFont(s + "_infosetdes34", 22);
					this.infoTexts.add(temp1.text);
					temp1.posX = (this.setDialogBg.posX - 210.0F);
					temp1.posY = (this.setDialogBg.posY + 237.0F - 160.0F - 14 - 27);
					// Third piece line needs at least three pieces with the item equipped.
					if ((SetBonus.countSetPieces(dresseddata.SetID) >= 3 && dresseddata.Equiped) || allUnlocked) {
						arrayOfColor = ItemFactory.defaultColors();
					} else {
						arrayOfColor = ItemFactory.getGrayPalette();
					}
					temp1.color = arrayOfColor[0];
					temp1.textScale = 2.0F;
					temp1.placeholderColor = arrayOfColor[1];
					temp1.lineSpacing = 2.0F;
					rootGroup.putItem(temp1);

					s = ls.get(5);
					temp1 = new Sprite();
					temp1.spriteKey = "seteffectdes1_name_id";
					temp1.displayText = s;
					temp1.text = ItemFactory.ensureFont(s + "_infosetdes34", 22);
					this.infoTexts.add(temp1.text);
					temp1.posX = (this.setDialogBg.posX - 210.0F);
					temp1.posY = (this.setDialogBg.posY + 237.0F - 200.0F - 35.0F);
					// First effect line needs two pieces and the second needs three, matching the
					// piece lines above.
					if ((SetBonus.countSetPieces(dresseddata.SetID) >= 2 && dresseddata.Equiped) || allUnlocked) {
						arrayOfColor = ItemFactory.getRarityColors(dresseddata);
					} else {
						arrayOfColor = ItemFactory.getGrayPalette();
					}
					temp1.color = arrayOfColor[0];
					temp1.textScale = 2.0F;
					temp1.placeholderColor = arrayOfColor[1];
					temp1.lineSpacing = 2.0F;
					rootGroup.putItem(temp1);
					
					s = ls.get(6);
					temp1 = new Sprite();
					temp1.spriteKey = "seteffectdes2_name_id";
					temp1.displayText = s;
					temp1.text = ItemFactory.ensureFont(s + "_infosetdes34", 22);
					this.infoTexts.add(temp1.text);
					temp1.posX = (this.setDialogBg.posX - 210.0F);
					temp1.posY = (this.setDialogBg.posY + 237.0F - 200.0F - 65.0F);
					if ((SetBonus.countSetPieces(dresseddata.SetID) >= 3 && dresseddata.Equiped) || allUnlocked) {
						arrayOfColor = ItemFactory.getRarityColors(dresseddata);
					} else {
						arrayOfColor = ItemFactory.getGrayPalette();
					}
					temp1.color = arrayOfColor[0];
					temp1.textScale = 2.0F;
					temp1.placeholderColor = arrayOfColor[1];
					temp1.lineSpacing = 2.0F;
					// Only this line is given a maxWidth, 440.
					temp1.maxWidth = 440.0F;
					rootGroup.putItem(temp1);
					
					s = ls.get(7);
					temp1 = new Sprite();
					temp1.spriteKey = "setdes_id";
					temp1.displayText = s;
					temp1.text = ItemFactory.ensureFont(s + "_infosetdes34", 24);
					this.infoTexts.add(temp1.text);
					temp1.posX = (this.setDialogBg.posX + 223.0F - ItemFactory.measureTextWidth(temp1.text, temp1.displayText)) ;
					temp1.posY = (this.setDialogBg.posY + 237.0F - 195.0F - 125.0F);
					rootGroup.putItem(temp1);
				}

			} catch (GameException ex) {
				// Only GameException is caught; a non-numeric entry 0 or a piece line without "="
				// throws past this block.
				ex.printStackTrace();
			}
		}
		// The scene is shown and the ad requested only after every sprite is in place.
		super.show();
		ItemFactory.showAdIfEnabled();
	}

}
