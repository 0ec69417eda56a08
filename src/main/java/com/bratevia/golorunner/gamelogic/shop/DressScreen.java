/*
 * Builds and runs the dress screen for the current hero. The constructor loads atlas regions and
 * registers three sprite groups with the draw engine. buildUi must then run to lay out every
 * sprite, load the hero's run skeleton and fill the item grid from the saved dresses of
 * Hero.roleType. handleTouch routes taps to navigation, selection, equip and show toggles and the
 * set-bonus dialog; leaving raises a flag, with a reason stored in GamingControl, that the caller
 * polls through isLeaveRequested. The chosen dress is passed between steps on the buttons
 * themselves, in optionBtn.userData2 and setInfoBtn.userData2, and dispose frees every font key
 * gathered in texts.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.dialog.ItemInfoDialog;
import com.bratevia.golorunner.dialog.ResultDialog;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonus;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.TouchArea;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.golorunner.resources.LocalizedText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class DressScreen {
	/**
	 * Set together with GamingControl.overReason by taps on the return button, the choose button,
	 * the weapon slot and the jewelry slot. No code here clears it, so once raised it stays raised
	 * for the life of this instance.
	 */
	private boolean leaveRequested;
	/**
	 * backgroundGroup holds only the background. mainGroup holds the layout, the grid icons and
	 * the detail texts. detailGroup holds only the set-bonus dialog and is emptied when that
	 * dialog closes or another dress is shown.
	 */
	private SpriteHitSelector backgroundGroup = null;
	private SpriteHitSelector mainGroup = null;
	private SpriteHitSelector detailGroup = null;
	private Sprite background = null;
	private Sprite returnBtn = null;
	private Sprite topBar = null;
	private Sprite chooseBtn = null;
	private Sprite panel = null;
	private Sprite itemFrame = null;
	private Sprite itemTitle = null;
	private Sprite infoPanel = null;
	private Sprite setDialog = null;
	private Sprite setInfoBtn = null;
	private Sprite integralLabel = null;
	/**
	 * coinLabel and gemLabel are package-visible, unlike the other sprites. Their tagName texts
	 * are the stored values that buildUi reads under keys "c" and "g".
	 */
	Sprite coinLabel = null;
	Sprite gemLabel = null;
	private Sprite role = null;
	private Sprite roleName = null;
	/**
	 * Ten cells are created in buildUi. Each cell's gridCols holds its own index, and handleTouch
	 * uses that index to find the dress at the same position in dresses.
	 */
	private Sprite[] itemGrids = null;
	private Sprite itemSelect = null;
	private Sprite priceInfo = null;
	private Sprite priceBtn = null;
	private Sprite optionBtn = null;
	/**
	 * Frame drawn over the selected grid cell. buildUi places it on cell 0, which matches the
	 * first-entry selection made by refreshDressList.
	 */
	private Sprite selectionMarker = null;
	/**
	 * weaponSlot, jewelrySlot and equippedSlot show the equipped weapon, jewelry and dress beside
	 * the role panel and respond to taps. accessorySlot is a preview of the selected dress in the
	 * info panel. Each is removed from mainGroup by its key before it is replaced, so repeated
	 * updates leave a single copy.
	 */
	private Sprite weaponSlot = null;
	private Sprite jewelrySlot = null;
	private Sprite equippedSlot = null;
	private Sprite accessorySlot = null;
	private Sprite capacityLabel = null;
	/**
	 * Holds only the dresses of Hero.roleType, in comparator order; entry i is drawn on
	 * itemGrids[i]. The entries are the same objects as in SaveData.dresses, so flags changed
	 * through them are the flags that get saved.
	 */
	private ArrayList<Dresseddata> dresses = new ArrayList<>();

	/**
	 * Collects every font key returned by ItemFactory.ensureFont while text sprites are built, so
	 * that dispose can free them. Keys are appended on every rebuild, so the list can hold the
	 * same key more than once.
	 */
	private ArrayList<String> texts = new ArrayList<>();
	private Sprite detailName = null;
	private Sprite detailDesc = null;
	private Sprite[] detailAttrs = null;

	/**
	 * Loads the role-choice regions, then resets the draw engine and registers the groups in
	 * background, main, detail order. Failures in either block are only printed, and construction
	 * carries on with whatever was created. Sprite keys and positions are assigned only in
	 * buildUi, so buildUi has to run before handleTouch.
	 */
	public DressScreen() {
		try {
			ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
			ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
			ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
			ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");
			ResourceEngine.getInstance().loadRegion("chooserole", "role0");
			ResourceEngine.getInstance().loadRegion("chooserole", "role1");
			ResourceEngine.getInstance().loadRegion("chooserole", "role2");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Clears containers and filters registered by earlier screens before this screen adds
			// its own three groups.
			DrawEngine.getInstance().clearContainers();
			DrawEngine.getInstance().clearFilters();
			this.backgroundGroup = new SpriteHitSelector();
			this.mainGroup = new SpriteHitSelector();
			this.detailGroup = new SpriteHitSelector();
			this.background = new Sprite();
			this.returnBtn = new Sprite();
			this.topBar = new Sprite();
			this.panel = new Sprite();
			this.integralLabel = new Sprite();
			this.coinLabel = new Sprite();
			this.gemLabel = new Sprite();
			this.chooseBtn = new Sprite();
			this.itemTitle = new Sprite();
			this.itemFrame = new Sprite();
			this.infoPanel = new Sprite();
			this.itemSelect = new Sprite();
			this.priceInfo = new Sprite();
			this.optionBtn = new Sprite();
			this.selectionMarker = new Sprite();
			this.priceBtn = new Sprite();
			this.setDialog = new Sprite();
			this.setInfoBtn = new Sprite();
			DrawEngine.getInstance().addContainer(this.backgroundGroup);
			DrawEngine.getInstance().addContainer(this.mainGroup);
			DrawEngine.getInstance().addContainer(this.detailGroup);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the preview of the selected dress inside the info panel. shadowY and tilt are the
	 * values this class's layout arithmetic treats as width and height, so the preview is 70 by 70
	 * and sits 1 unit left of the itemSelect frame's position.
	 */
	private void updateAccessorySlot(Dresseddata dress) {
		if (this.accessorySlot != null) {
			this.mainGroup.removeItemByName(this.accessorySlot.spriteKey);
			this.accessorySlot = null;
		}

		this.accessorySlot = ItemFactory.createDressedSprite(dress);
		this.accessorySlot.shadowY = 70.0F;
		this.accessorySlot.tilt = 70.0F;
		this.accessorySlot.posX = this.itemSelect.posX - 1.0F;
		this.accessorySlot.posY = this.itemSelect.posY + 0.0F;
		this.mainGroup.putItem(this.accessorySlot);
	}

	private String currentSkin;
	private boolean dialogOpen = false;

	/**
	 * Changes skin only when none is set or the current skin's name differs, so repeated calls
	 * with the same name skip the slot reset. setSlotsToSetupPose after setSkin makes the slots
	 * take their attachments from the new skin. Example: a weapon with Typ 2 and SubTyp 1 requests
	 * skin_sword21_atk1.
	 */
	private void playSkin(String skinName) {
		if (this.role.skeletonData.getSkin() == null
				|| !this.role.skeletonData.getSkin().getName().equals(skinName)) {
			this.role.skeletonData.setSkin(skinName);
			this.role.skeletonData.setSlotsToSetupPose();
			this.currentSkin = skinName;
		}

	}

	/**
	 * Fills the info panel for one dress and configures the buttons for it; a null dress changes
	 * nothing. Text sprites use fixed keys and are removed from mainGroup by key before being
	 * added, so switching dresses replaces the old texts instead of stacking them. Clearing
	 * detailGroup first drops any set-dialog sprites.
	 */
	private void showDressDetail(Dresseddata dress) {
		if (dress != null) {
			this.detailGroup.clear();
			ArrayList<String> attrLines = ItemFactory.describeDressed(dress);
			this.detailName = new Sprite();
			this.detailName.spriteKey = "wdes_name_id";
			this.detailName.displayText = dress.Name;
			this.detailName.text = ItemFactory.ensureFont(this.detailName.displayText,
					28);
			this.texts.add(this.detailName.text);
			this.detailName.posX = this.infoPanel.posX - 124.0F;
			// Name at y 237 and description at y 196, both 124 left of the info panel's position.
			// The name uses the first rarity colour as text colour and the second as placeholder
			// colour.
			this.detailName.posY = 237.0F;
			Color[] rarityColors = ItemFactory.getRarityColors(dress);
			this.detailName.color = rarityColors[0];
			this.detailName.textScale = 2.0F;
			this.detailName.placeholderColor = rarityColors[1];
			this.detailName.lineSpacing = 3.0F;
			this.mainGroup.removeItemByName(this.detailName.spriteKey);
			this.mainGroup.putItem(this.detailName);
			this.detailDesc = new Sprite();
			this.detailDesc.spriteKey = "wDes0_id";
			this.detailDesc.displayText = dress.Des;
			this.detailDesc.color = GameUtils.argbToColor(-106L);
			this.detailDesc.text = ItemFactory.ensureFont(this.detailDesc.displayText, 24);
			this.texts.add(this.detailDesc.text);
			this.detailDesc.posX = this.infoPanel.posX - 124.0F;
			this.detailDesc.posY = 196.0F;
			this.mainGroup.removeItemByName(this.detailDesc.spriteKey);
			this.mainGroup.putItem(this.detailDesc);
			// Four attribute rows are always built, at y = 152 - index*29, which gives 152, 123,
			// 94 and 65, each 215 left of the info panel.
			this.detailAttrs = new Sprite[4];

			for (int index = 0; index < this.detailAttrs.length; ++index) {
				this.detailAttrs[index] = new Sprite();
				this.detailAttrs[index].spriteKey = "wdes_id" + index;
				// Rows past the end of attrLines get empty text, so a previous dress with more
				// attribute lines does not leave stale rows behind.
				this.detailAttrs[index].displayText = index < attrLines.size()
						? attrLines.get(index)
						: "";
				this.detailAttrs[index].color = GameUtils.argbToColor(-1L);
				this.detailAttrs[index].text = ItemFactory.ensureFont(
						this.detailAttrs[index].displayText, 22);
				this.texts.add(this.detailAttrs[index].text);
				ArrayList<Color> attrColors = new ArrayList<>();
				attrColors.add(GameUtils.argbToColor(-106L));
				// Rows 2 and 3 pass a two-entry colour list to setColoredText; rows 0 and 1 pass a
				// one-entry list.
				if (index == 2 || index == 3) {
					attrColors.add(GameUtils.argbToColor(-106L));
				}

				ItemFactory.setColoredText(this.detailAttrs[index],
						this.detailAttrs[index].displayText, attrColors);
				this.detailAttrs[index].posX = this.infoPanel.posX - 215.0F;
				this.detailAttrs[index].posY = 152 - index * 29;
				this.mainGroup.removeItemByName(this.detailAttrs[index].spriteKey);
				this.mainGroup.putItem(this.detailAttrs[index]);
			}

			// A set dress gets the detail button at y 120 and pushes the option button down to y
			// 60. Otherwise the detail button is disabled and the option button takes y 120.
			// userData2 hands the dress to the set-dialog branch of handleTouch.
			if (dress.IsSet) {
				this.setInfoBtn.enabled = true;
				this.setInfoBtn.touchable = true;
				this.setInfoBtn.userData2 = dress;
				this.setInfoBtn.posY = 120.0F;
				this.optionBtn.posY = 60.0F;
			} else {
				this.setInfoBtn.enabled = false;
				this.setInfoBtn.touchable = false;
				this.optionBtn.posY = 120.0F;
			}

			// Equipped dresses offer hide or show according to IsShow; unequipped ones offer
			// equip. Both branches enable the button, undoing the disabled state buildUi gives it.
			if (dress.Equiped) {
				this.optionBtn.enabled = true;
				this.optionBtn.touchable = true;
				if (dress.IsShow) {
					this.optionBtn.tagName = LocalizedText.hideLabel[GamingControl.phaseStep];
				} else {
					this.optionBtn.tagName = LocalizedText.showLabel[GamingControl.phaseStep];
				}
			} else {
				this.optionBtn.enabled = true;
				this.optionBtn.touchable = true;
				this.optionBtn.tagName = LocalizedText.equipLabel[GamingControl.phaseStep];
			}

			// The price sprite is switched to the gem region at 38 by 34 and shows dress.Price as
			// its text.
			this.priceBtn.text = "ty_gem2";

			this.priceBtn.shadowY = 38.0F;
			this.priceBtn.tilt = 34.0F;
			this.priceBtn.tagName = "" + dress.Price;
		}
	}

	/**
	 * Clears the setup attachment of slots hat1 to hat13, then, only when the dress is non-null
	 * and IsShow is true, restores slot hat<Typ> with the attachment of the same name. Because
	 * this edits slot data rather than live slots, setSlotsToSetupPose is needed to copy the
	 * change into the skeleton. Slots that are not found are skipped. Example: Typ 4 and IsShow
	 * true leave only hat4 attached; a null dress leaves every hat off.
	 */
	private void applyHatSkin(Dresseddata dress) {
		if (this.role.skeletonData != null) {
			for (int hat = 1; hat <= 13; ++hat) {
				com.esotericsoftware.spine.Slot slot = this.role.skeletonData.findSlot("hat" + hat);
				if (slot != null) {
					slot.getData().setAttachmentName(null);
				}
			}

			if (dress != null && dress.IsShow) {
				com.esotericsoftware.spine.Slot slot = this.role.skeletonData.findSlot("hat" + dress.Typ);
				if (slot != null) {
					slot.getData().setAttachmentName("hat" + dress.Typ);
				}
			}

			this.role.skeletonData.setSlotsToSetupPose();
		}

	}

	/**
	 * Rebuilds dresses from SaveData for the current role and puts an icon on the matching grid
	 * cells; a null saved list leaves the grid untouched. Cells are first reset to full opacity,
	 * and each cell that receives an icon is set to alpha 0, so only empty cells show the grid
	 * image. The first dress is then shown in detail, stored on optionBtn, previewed, and, if
	 * equipped, placed in the equipped-dress slot.
	 */
	private void refreshDressList() {
		this.dresses.clear();
		if (SaveData.dresses != null) {
			for (int index = 0; index < SaveData.dresses.size(); ++index) {
				Dresseddata dress = SaveData.dresses.get(index);
				if (dress.category == Hero.roleType) {
					this.dresses.add(dress);
				}
			}

			// Ordered by EquipedFirstSorter. The first entry becomes the selection when the screen
			// opens, so this comparator decides which dress is shown first.
			Collections.sort(this.dresses, new EquipedFirstSorter(this));

			for (int index = 0; index < this.itemGrids.length; ++index) {
				this.itemGrids[index].alphaLevel = 1.0F;
			}

			Dresseddata selected = null;
			for (int index = 0; index < this.dresses.size(); ++index) {
				Dresseddata dress = this.dresses.get(index);
				// Icons are 82 by 82 at the cell's own position, the same size as the cell they
				// cover.
				Sprite icon = ItemFactory.createDressedSprite(dress);
				icon.shadowY = 82.0F;
				icon.tilt = 82.0F;
				icon.posX = this.itemGrids[index].posX;
				icon.posY = this.itemGrids[index].posY;
				this.mainGroup.putItem(icon);
				this.itemGrids[index].alphaLevel = 0.0F;
				// the first dress in sorted order becomes the initial selection
				if (selected == null) {
					selected = dress;
				}
			}

			if (selected != null) {
				this.showDressDetail(selected);
				this.optionBtn.userData2 = selected;
				this.updateAccessorySlot(selected);
				if (selected.Equiped) {
					// Equipped-dress slot at panel.posX + 166, panel.posY - 3. It sits between the
					// weapon slot, 137 above, and the jewelry slot, 138 below.
					if (this.equippedSlot != null) {
						this.mainGroup.removeItemByName(this.equippedSlot.spriteKey);
						this.equippedSlot = null;
					}

					this.equippedSlot = ItemFactory.createDressedSprite(selected);
					this.equippedSlot.shadowY = 81.0F;
					this.equippedSlot.tilt = 81.0F;
					this.equippedSlot.posX = this.panel.posX + 166.0F;
					this.equippedSlot.posY = this.panel.posY - 3.0F;
					this.equippedSlot.touchable = true;
					this.mainGroup.putItem(this.equippedSlot);
				}
			}

		}
	}

	/**
	 * Lays out every sprite, loads the hero's run skeleton and fills the grid; resource failures
	 * surface as GameException. The order of the steps matters. panel must be placed before
	 * chooseBtn, role, roleName and the slots; topBar before the three counters; itemFrame before
	 * the grids; and itemGrids, infoPanel, itemSelect, optionBtn and setInfoBtn must be set up
	 * before refreshDressList reads them.
	 */
	public final void buildUi() throws GameException {
		MainMenu.dressedDefaultShown = false;
		MainMenu.dressedRollEnabled = false;
		this.background.spriteKey = "bg_id";
		this.background.text = "startui_bg";

		this.background.shadowY = 1140.0F;
		this.background.tilt = 640.0F;
		this.background.posX = 480.0F;
		this.background.posY = 320.0F;
		this.background.velocityX = 0.0F;
		this.background.velocityY = 0.0F;
		this.background.alive = false;
		this.returnBtn.spriteKey = "return_id";
		// GamingControl.phase chooses the region: 1 and 2 each have their own suffixed variant,
		// and any other value uses the plain one. chooseBtn follows the same rule.
		if (GamingControl.phase == 1) {
			this.returnBtn.text = "startui_return_cn";
		} else if (GamingControl.phase == 2) {
			this.returnBtn.text = "startui_return_tw";
		} else {
			this.returnBtn.text = "startui_return";
		}
		this.returnBtn.shadowY = 183.0F;
		this.returnBtn.tilt = 69.0F;
		// offsetX divided by scaleX is subtracted here, moving the return button left, while
		// topBar and the item frames add it and move right. The layout therefore spreads apart as
		// the offset grows.
		this.returnBtn.posX = 120.0F - DrawEngine.getInstance().getOffsetX()
				/ DrawEngine.getInstance().getScaleX();
		this.returnBtn.posY = 590.0F;
		this.returnBtn.velocityX = 0.0F;
		this.returnBtn.velocityY = 0.0F;
		this.returnBtn.touchable = true;
		this.returnBtn.alive = false;
		this.topBar.spriteKey = "top_id";
		this.topBar.text = "startui_top";

		this.topBar.shadowY = 710.0F;
		this.topBar.tilt = 79.0F;
		this.topBar.posX = 600.0F + DrawEngine.getInstance().getOffsetX()
				/ DrawEngine.getInstance().getScaleX();
		this.topBar.posY = 593.0F;
		this.topBar.velocityX = 0.0F;
		this.topBar.velocityY = 0.0F;
		this.topBar.alive = false;
		this.panel.spriteKey = "kuang_id";
		this.panel.text = "startui_rwkuang";

		this.panel.shadowY = 462.0F;
		this.panel.tilt = 418.0F;
		float offset = DrawEngine.getInstance().getOffsetX()
				/ DrawEngine.getInstance().getScaleX();
		// Example: an offset of 0 gives panel.posX 235; an offset of 20 gives 280 - 20 = 260,
		// because any positive offset switches the base from 235 to 280.
		this.panel.posX = (offset > 0.0F ? 280 : 235) - offset;
		this.panel.posY = 329.0F;
		this.panel.velocityX = 0.0F;
		this.panel.velocityY = 0.0F;
		this.panel.alive = false;
		this.chooseBtn.spriteKey = "choose_id";
		if (GamingControl.phase == 1) {
			this.chooseBtn.text = "startui_rwxz_cn";
		} else if (GamingControl.phase == 2) {
			this.chooseBtn.text = "startui_rwxz_tw";
		} else {
			this.chooseBtn.text = "startui_rwxz";
		}

		this.chooseBtn.shadowY = 204.0F;
		this.chooseBtn.tilt = 88.0F;
		this.chooseBtn.posX = this.panel.posX - 62.0F;
		this.chooseBtn.posY = 57.0F;
		this.chooseBtn.velocityX = 0.0F;
		this.chooseBtn.velocityY = 0.0F;
		this.chooseBtn.touchable = true;
		this.chooseBtn.alive = false;
		this.backgroundGroup.putItem(this.background);
		this.mainGroup.putItem(this.returnBtn);
		this.mainGroup.putItem(this.panel);
		this.mainGroup.putItem(this.chooseBtn);
		this.mainGroup.putItem(this.topBar);
		this.integralLabel.spriteKey = "inegral_id";
		this.integralLabel.text = "";
		this.integralLabel.shadowY = 205.0F;
		this.integralLabel.tilt = 65.0F;
		// The counters are positioned from topBar: integral 258 left of it, coin 21 left, gem 234
		// right. Each counter shows the stored value read under its one-letter key and uses
		// offsetX and offsetY to place that text within its label.
		this.integralLabel.posX = this.topBar.posX - 258.0F;
		this.integralLabel.posY = this.topBar.posY;
		this.integralLabel.velocityX = 0.0F;
		this.integralLabel.velocityY = 0.0F;
		this.integralLabel.alive = false;
		this.integralLabel.tagName = "" + SaveData.readEncrypted("i");
		this.integralLabel.groupName = "ty_all28_cn";

		this.integralLabel.layer = 1;
		this.integralLabel.offsetX = 90.0F;
		this.integralLabel.offsetY = -7.0F;
		this.integralLabel.touchable = true;
		this.integralLabel.alphaLevel = 0.5F;
		this.coinLabel.spriteKey = "coin_id";
		this.coinLabel.text = "";
		this.coinLabel.shadowY = 252.0F;
		this.coinLabel.tilt = 65.0F;
		this.coinLabel.posX = this.topBar.posX - 21.0F;
		this.coinLabel.posY = this.topBar.posY;
		this.coinLabel.velocityX = 0.0F;
		this.coinLabel.velocityY = 0.0F;
		this.coinLabel.alive = false;
		this.coinLabel.tagName = "" + SaveData.readEncrypted("c");
		this.coinLabel.groupName = "ty_all28_cn";

		this.coinLabel.layer = 1;
		this.coinLabel.offsetX = 88.0F;
		this.coinLabel.offsetY = -8.0F;
		this.coinLabel.alphaLevel = 0.5F;
		this.coinLabel.touchable = true;
		this.gemLabel.spriteKey = "gem_id";
		this.gemLabel.text = "";
		this.gemLabel.shadowY = 250.0F;
		this.gemLabel.tilt = 65.0F;
		this.gemLabel.posX = this.topBar.posX + 234.0F;
		this.gemLabel.posY = this.topBar.posY;
		this.gemLabel.velocityX = 0.0F;
		this.gemLabel.velocityY = 0.0F;
		this.gemLabel.alive = false;
		this.gemLabel.tagName = "" + SaveData.readEncrypted("g");
		this.gemLabel.groupName = "ty_all28_cn";

		this.gemLabel.layer = 1;
		this.gemLabel.offsetX = 81.0F;
		this.gemLabel.offsetY = -8.0F;
		this.gemLabel.alphaLevel = 0.5F;
		this.gemLabel.touchable = true;
		this.mainGroup.putItem(this.integralLabel);
		this.mainGroup.putItem(this.coinLabel);
		this.mainGroup.putItem(this.gemLabel);
		// MainMenu.currentSkinKey records the run atlas that is currently loaded. On first entry
		// all three run atlases are disposed. Later, the previous atlas is disposed only when its
		// key differs from the new run name. The current atlas and JSON are then loaded.
		Hero.runAnimName = Hero.getRunAnimName(Hero.roleType);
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
		TextureAtlas atlas = ResourceEngine.getInstance()
				.getAtlas(Hero.runAnimName);
		com.esotericsoftware.spine.SkeletonJson skeletonLoader = new com.esotericsoftware.spine.SkeletonJson(atlas);
		// Role type 2 is scaled to 0.78 and every other type to 1.1. Type 2 also sits lower, at y
		// 224 instead of 232.
		if (Hero.roleType == 2) {
			skeletonLoader.setScale(0.78F);
		} else {
			skeletonLoader.setScale(1.1F);
		}

		com.esotericsoftware.spine.SkeletonData skeletonData;
		skeletonData = skeletonLoader.readSkeletonData(ResourceEngine.getInstance().getJson(Hero.runAnimName));
		com.esotericsoftware.spine.Skeleton skeleton = new com.esotericsoftware.spine.Skeleton(skeletonData);
		com.esotericsoftware.spine.AnimationStateData stateData = new com.esotericsoftware.spine.AnimationStateData(skeletonData);
		// Tracks are cleared, then the looping "run" animation plays on track 0 at 2.8 times
		// speed.
		com.esotericsoftware.spine.AnimationState animState = new com.bratevia.game.animation.SkeletonAnimationState(stateData);
		animState.clearTracks();
		animState.setAnimation(0, "run", true);
		animState.setTimeScale(2.8F);
		this.role = new Sprite();
		this.role.spriteKey = "role_id";
		this.role.text = "";
		// Each role is placed left of the panel by its own amount: 43, 48 and 55 for types 0, 1
		// and 2. Any other type keeps the sprite's default posX.
		if (Hero.roleType == 0) {
			this.role.posX = this.panel.posX - 43.0F;
		} else if (Hero.roleType == 1) {
			this.role.posX = this.panel.posX - 48.0F;
		} else if (Hero.roleType == 2) {
			this.role.posX = this.panel.posX - 55.0F;
		}

		this.role.posY = 232.0F;
		if (Hero.roleType == 2) {
			this.role.posY = 224.0F;
		}

		this.role.shadowY = 252.0F;
		this.role.tilt = 0.0F;
		this.role.skeletonData = skeleton;
		this.role.animState = animState;
		// The weapon skin is applied before the hats. As a result, the last setSlotsToSetupPose
		// call, made inside applyHatSkin, reflects both.
		if (Hero.equippedWeapon != null) {
			this.playSkin("skin_sword" + Hero.equippedWeapon.Typ
					+ Hero.equippedWeapon.SubTyp + "_atk1");
		}

		if (Hero.equippedDress != null) {
			this.applyHatSkin(Hero.equippedDress);
		} else {
			this.applyHatSkin(null);
		}

		this.mainGroup.putItem(this.role);
		this.roleName = new Sprite();
		this.roleName.spriteKey = "rolename_id";
		this.roleName.displayText = Hero.getRoleName(Hero.roleType);
		this.roleName.text = "ty_all36_cn";

		// Works out to panel.posX - 2 - width/2. For a name measured at 100 units wide, that is
		// panel.posX - 52.
		this.roleName.posX = this.panel.posX - 47.0F
				- ItemFactory.measureTextWidth(this.roleName.text,
						this.roleName.displayText) / 2.0F + 45.0F;
		this.roleName.posY = 214.0F;
		this.roleName.color = GameUtils.argbToColor(-13159L);
		this.roleName.placeholderColor = Color.BLACK;
		this.roleName.lineSpacing = 2.0F;
		this.roleName.textScale = 1.25F;
		this.mainGroup.putItem(this.roleName);
		// capacityLabel and the empty 200 by 250 area at (140, 350) both open a ResultDialog when
		// tapped. The area has no field, so handleTouch matches it by its literal key "cap_id".
		this.capacityLabel = new Sprite();
		this.capacityLabel.spriteKey = "capacity_id";
		this.capacityLabel.text = "itemui_price";
		this.capacityLabel.shadowY = 87.0F;
		this.capacityLabel.tilt = 40.0F;
		this.capacityLabel.posX = this.roleName.posX - 65.0F;
		this.capacityLabel.posY = 200.0F;
		this.capacityLabel.tagName = LocalizedText.capacityLabel[GamingControl.phaseStep];
		this.capacityLabel.offsetY = 2.0F;
		this.capacityLabel.groupName = "ty_all24_cn";

		this.capacityLabel.velocityX = 0.0F;
		this.capacityLabel.velocityY = 0.0F;
		this.capacityLabel.touchable = true;
		this.capacityLabel.alive = false;
		this.mainGroup.putItem(this.capacityLabel);
		Sprite capacityArea = new Sprite();
		capacityArea.spriteKey = "cap_id";
		capacityArea.text = "";
		capacityArea.shadowY = 200.0F;
		capacityArea.tilt = 250.0F;
		capacityArea.posX = 140.0F;
		capacityArea.posY = 350.0F;
		capacityArea.velocityX = 0.0F;
		capacityArea.velocityY = 0.0F;
		capacityArea.touchable = true;
		capacityArea.alive = false;
		this.mainGroup.putItem(capacityArea);
		this.itemFrame.spriteKey = "itemkuang_id";
		this.itemFrame.text = "itemui_itemkuang";
		this.itemFrame.shadowY = 490.0F;
		this.itemFrame.tilt = 272.0F;
		// Example: an offset of 0 gives 709; an offset of 20 gives 709 - 45 + 20 = 684. infoPanel
		// uses the same formula, so the two frames stay stacked.
		this.itemFrame.posX = 709 - (offset > 0.0F ? 45 : 0) + offset;
		this.itemFrame.posY = 412.0F;
		this.itemFrame.velocityX = 0.0F;
		this.itemFrame.velocityY = 0.0F;
		this.itemFrame.alive = false;
		this.mainGroup.putItem(this.itemFrame);
		this.itemGrids = new Sprite[10];

		// two rows of five grid cells inside the item frame
		for (int index = 0; index < this.itemGrids.length; ++index) {
			this.itemGrids[index] = new Sprite();
			this.itemGrids[index].spriteKey = "itemgrid_id" + index;
			this.itemGrids[index].text = "itemui_grid";
			this.itemGrids[index].shadowY = 82.0F;
			this.itemGrids[index].tilt = 82.0F;
			// Column is index % 5 and row is index / 5. Example: cell 7 is column 2, row 1, so
			// posX = frame.posX - 245 + 41 + 26 + 180 = frame.posX + 2, which is 711 at offset 0,
			// and posY = 444 - 94 = 350.
			this.itemGrids[index].posX = this.itemFrame.posX
					- this.itemFrame.shadowY / 2.0F + this.itemGrids[index].shadowY
					/ 2.0F + 26.0F + index % 5 * 90;
			this.itemGrids[index].posY = 444 - index / 5 * 94;
			this.itemGrids[index].velocityX = 0.0F;
			this.itemGrids[index].velocityY = 0.0F;
			this.itemGrids[index].alive = false;
			this.itemGrids[index].touchable = true;
			// gridCols records the cell's index, which handleTouch reads to pick the dress.
			this.itemGrids[index].gridCols = index;
			this.mainGroup.putItem(this.itemGrids[index]);
		}

		this.itemTitle.spriteKey = "itemtitle_id";
		this.itemTitle.text = "itemui_itemtitle2";

		this.itemTitle.shadowY = 211.0F;
		this.itemTitle.tilt = 63.0F;
		this.itemTitle.posX = this.itemFrame.posX;
		// Gives 412 + 136 - 32 = 516, which is 32 below the frame's upper edge.
		this.itemTitle.posY = this.itemFrame.posY + this.itemFrame.tilt / 2.0F
				- 32.0F;
		this.itemTitle.velocityX = 0.0F;
		this.itemTitle.velocityY = 0.0F;
		this.itemTitle.alive = false;
		this.itemTitle.tagName = LocalizedText.armorBoxButton[GamingControl.phaseStep];
		this.itemTitle.groupName = "ty_all32_cn";

		this.itemTitle.borderColor = Color.WHITE;
		this.itemTitle.placeholderColor = GameUtils.argbToColor(-14914715L);
		this.itemTitle.lineSpacing = 3.0F;
		this.itemTitle.textScale = 2.0F;
		this.itemTitle.offsetY = 4.0F;
		this.mainGroup.putItem(this.itemTitle);
		this.infoPanel.spriteKey = "InfoKuang_id";
		this.infoPanel.text = "itemui_infopanel";
		this.infoPanel.shadowY = 490.0F;
		this.infoPanel.tilt = 270.0F;
		this.infoPanel.posX = 709 - (offset > 0.0F ? 45 : 0) + offset;
		this.infoPanel.posY = 140.0F;
		this.infoPanel.velocityX = 0.0F;
		this.infoPanel.velocityY = 0.0F;
		this.infoPanel.alive = false;
		this.mainGroup.putItem(this.infoPanel);
		// Reuses the info-panel image 260 units above it, at y 400. It is added to detailGroup
		// only when the set detail button is tapped.
		this.setDialog.spriteKey = "setdialog_id";
		this.setDialog.text = "itemui_infopanel";
		this.setDialog.shadowY = 490.0F;
		this.setDialog.tilt = 270.0F;
		this.setDialog.posX = this.infoPanel.posX;
		this.setDialog.posY = this.infoPanel.posY + 260.0F;
		this.setDialog.velocityX = 0.0F;
		this.setDialog.velocityY = 0.0F;
		this.setDialog.alive = false;
		this.itemSelect.spriteKey = "mItemSel_id";
		this.itemSelect.text = "itemui_itemsel";
		this.itemSelect.shadowY = 88.0F;
		this.itemSelect.tilt = 84.0F;
		// The frame UV size matches the sprite's 88 by 84 size.
		this.itemSelect.frameUvX = 88.0F;
		this.itemSelect.frameUvY = 84.0F;
		this.itemSelect.posX = this.infoPanel.posX - 175.0F;
		this.itemSelect.posY = 205.0F;
		this.itemSelect.velocityX = 0.0F;
		this.itemSelect.velocityY = 0.0F;
		this.itemSelect.alive = false;
		this.mainGroup.putItem(this.itemSelect);
		this.priceInfo.spriteKey = "mPriceInfo_id";
		this.priceInfo.text = "itemui_price";
		this.priceInfo.shadowY = 114.0F;
		this.priceInfo.tilt = 52.0F;
		this.priceInfo.posX = this.infoPanel.posX + 162.0F;
		this.priceInfo.posY = 182.0F;
		this.priceInfo.velocityX = 0.0F;
		this.priceInfo.velocityY = 0.0F;
		this.priceInfo.alive = false;
		this.mainGroup.putItem(this.priceInfo);
		this.optionBtn.spriteKey = "mOptBtn_id";
		this.optionBtn.text = "itemui_buy2";
		this.optionBtn.shadowY = 114.0F;
		this.optionBtn.tilt = 52.0F;
		this.optionBtn.posX = this.infoPanel.posX + 162.0F;
		this.optionBtn.posY = 120.0F;
		this.optionBtn.velocityX = 0.0F;
		this.optionBtn.velocityY = 0.0F;
		this.optionBtn.alive = false;
		// Starts disabled with the equip label; showDressDetail enables it and sets the right
		// label once a dress is selected.
		this.optionBtn.tagName = LocalizedText.equipLabel[GamingControl.phaseStep];
		this.optionBtn.groupName = "ty_all26_cn";

		this.optionBtn.lineSpacing = 2.0F;
		this.optionBtn.textScale = 2.0F;
		this.optionBtn.placeholderColor = GameUtils.argbToColor(-7904761L);
		this.optionBtn.touchable = true;
		this.optionBtn.enabled = false;
		this.mainGroup.putItem(this.optionBtn);
		this.setInfoBtn.spriteKey = "mSetInfoBtn_id";
		this.setInfoBtn.text = "itemui_buy";
		this.setInfoBtn.shadowY = 114.0F;
		this.setInfoBtn.tilt = 52.0F;
		this.setInfoBtn.posX = this.infoPanel.posX + 162.0F;
		this.setInfoBtn.posY = 60.0F;
		this.setInfoBtn.velocityX = 0.0F;
		this.setInfoBtn.velocityY = 0.0F;
		this.setInfoBtn.alive = false;
		this.setInfoBtn.tagName = LocalizedText.detailLabel[GamingControl.phaseStep];
		this.setInfoBtn.groupName = "ty_all26_cn";

		this.setInfoBtn.lineSpacing = 2.0F;
		this.setInfoBtn.textScale = 2.0F;
		this.setInfoBtn.placeholderColor = GameUtils.argbToColor(-7904761L);
		this.setInfoBtn.touchable = true;
		this.setInfoBtn.enabled = false;
		this.mainGroup.putItem(this.setInfoBtn);
		this.priceBtn = new Sprite();
		this.priceBtn.spriteKey = "price_btnid";
		this.priceBtn.text = "";
		this.priceBtn.shadowY = 36.0F;
		this.priceBtn.tilt = 39.0F;
		// Price text sits 30 left of priceInfo at the same height; layer 1 and offsetX 38 position
		// its number.
		this.priceBtn.posX = this.priceInfo.posX - 30.0F;
		this.priceBtn.posY = this.priceInfo.posY;
		this.priceBtn.velocityX = 0.0F;
		this.priceBtn.velocityY = 0.0F;
		this.priceBtn.alive = false;
		this.priceBtn.tagName = "";
		this.priceBtn.groupName = "ty_all24_cn";
		this.priceBtn.layer = 1;
		this.priceBtn.offsetX = 38.0F;
		this.mainGroup.putItem(this.priceBtn);
		// The weapon and jewelry slots appear only when the hero holds an item flagged Equiped.
		// Tapping either slot leaves this screen with the matching reason.
		if (Hero.equippedWeapon != null && Hero.equippedWeapon.Equiped) {
			if (this.weaponSlot != null) {
				this.mainGroup.removeItemByName(this.weaponSlot.spriteKey);
				this.weaponSlot = null;
			}

			this.weaponSlot = ItemFactory.createWeaponSprite(Hero.equippedWeapon);
			this.weaponSlot.shadowY = 81.0F;
			this.weaponSlot.tilt = 81.0F;
			this.weaponSlot.posX = this.panel.posX + 162.0F;
			this.weaponSlot.posY = this.panel.posY + 137.0F;
			this.weaponSlot.touchable = true;
			this.mainGroup.putItem(this.weaponSlot);
		}

		if (Hero.equippedJewelry != null && Hero.equippedJewelry.Equiped) {
			if (this.jewelrySlot != null) {
				this.mainGroup.removeItemByName(this.jewelrySlot.spriteKey);
				this.jewelrySlot = null;
			}

			this.jewelrySlot = ItemFactory.createJewelrySprite(Hero.equippedJewelry);
			this.jewelrySlot.shadowY = 81.0F;
			this.jewelrySlot.tilt = 81.0F;
			this.jewelrySlot.posX = this.panel.posX + 160.0F;
			this.jewelrySlot.posY = this.panel.posY - 138.0F;
			this.jewelrySlot.touchable = true;
			this.mainGroup.putItem(this.jewelrySlot);
		}

		// Runs after the grids and info sprites exist and before selectionMarker is placed on cell
		// 0, so the marker and the initial selection agree.
		this.refreshDressList();
		this.selectionMarker.spriteKey = "mchoosek_id";
		this.selectionMarker.text = "itemui_choose";
		this.selectionMarker.shadowY = 86.0F;
		this.selectionMarker.tilt = 86.0F;
		this.selectionMarker.posX = this.itemGrids[0].posX;
		this.selectionMarker.posY = this.itemGrids[0].posY;
		this.selectionMarker.velocityX = 0.0F;
		this.selectionMarker.velocityY = 0.0F;
		this.selectionMarker.alive = false;
		this.mainGroup.putItem(this.selectionMarker);
		// When the stored "guide1" value is "2", a bouncing guide points at the option button,
		// with its target 55 above the button. Tapping the option button moves the guide to the
		// return button, and tapping return hides it and stores "3".
		if (SaveData.readEncrypted("guide1").equals("2")) {
			GuideManager.getInstance().showBouncingGuide(this.optionBtn.shadowY,
					this.optionBtn.tilt, this.optionBtn.posX, this.optionBtn.posY,
					this.optionBtn.posX, this.optionBtn.posY + 55.0F);
		}

	}

	/**
	 * On every event, a visible guide is animated and the event is forwarded to pressItems of both
	 * groups. Only release events run tap logic: main-group hits are checked first, then the
	 * detail group for the close button. Any exception thrown while handling the event is printed
	 * and the event is dropped.
	 */
	public final void handleTouch(TouchEvent event) {
		try {
			if (TouchArea.visible) {
				GuideManager.getInstance().animateGuide();
			}

			if (event != null && event.up) {
				Iterator<Sprite> hits = this.mainGroup.hitTestActive(event.x, event.y)
						.iterator();

				// only the first hit sprite that reacts is handled
				while (hits.hasNext()) {
					Sprite hit = hits.next();
					if (hit.spriteKey.equals(this.returnBtn.spriteKey)) {
						SoundEngine.getInstance().playSound("sound_btn");
						if (TouchArea.visible) {
							GuideManager.getInstance().hideGuide();
							SaveData.writeEncrypted("guide1", "3");
						}

						GamingControl.overReason = GamingControl.OverForWhat.Main;
						this.leaveRequested = true;
					} else if (hit.spriteKey.equals(this.chooseBtn.spriteKey)) {
						SoundEngine.getInstance().playSound("sound_btn");
						GamingControl.overReason = GamingControl.OverForWhat.ChooseRole;
						this.leaveRequested = true;
					} else if (this.capacityLabel.spriteKey
							.equals(hit.spriteKey)) {
						SoundEngine.getInstance().playSound("sound_btn");
						(new ResultDialog()).show();
					} else if ("cap_id".equals(hit.spriteKey)) {
						SoundEngine.getInstance().playSound("sound_btn");
						(new ResultDialog()).show();
					} else if (hit.spriteKey.contains("itemgrid_id")
								&& !this.dialogOpen) {
						SoundEngine.getInstance().playSound("sound_btn");
						// Taps on cells beyond the number of dresses only play the sound. While
						// the set dialog is open, grid taps are not handled at all.
						int gridIndex = hit.gridCols;
						if (gridIndex < this.dresses.size()) {
							this.selectionMarker.posX = this.itemGrids[gridIndex].posX;
							this.selectionMarker.posY = this.itemGrids[gridIndex].posY;
							Dresseddata dress = this.dresses.get(gridIndex);
							this.showDressDetail(dress);
							this.optionBtn.userData2 = dress;
							this.updateAccessorySlot(dress);
						}
					} else if (hit.spriteKey.equals(this.setInfoBtn.spriteKey)
								&& !this.dialogOpen) {
						SoundEngine.getInstance().playSound("sound_btn");
						if (this.setInfoBtn.userData2 != null) {
							Dresseddata dress = (Dresseddata) this.setInfoBtn.userData2;
							if (dress != null) {
								// The first entry of setLines is parsed as the piece count. Counts
								// 2 and 3 build text rows; any other count adds only the
								// background and the close button. Piece entries have the form
								// state=text and are split on '='.
								this.detailGroup.putItem(this.setDialog);
								ArrayList<String> setLines = SetBonus
										.getDescriptionLines(dress.SetID);
								int pieceCount = Integer.parseInt(setLines.get(0));
								Sprite label;
								String state;
								Color[] colors;
								Sprite line;
								String content;
								if (pieceCount == 2) {
									content = setLines.get(1);
									label = new Sprite();
									label.spriteKey = "setdes_name_id";
									label.displayText = content;
									label.text = ItemFactory
											.ensureFont(content + "_setdes34", 28);

									this.texts.add(label.text);
									// With infoPanel at y 140, setDialog sits at 400, so the rows
									// land at y 497, 463, 436, 402 and 372, and the footer at 317.
									label.posX = this.setDialog.posX - 210.0F;
									label.posY = this.setDialog.posY + 237.0F
											- 140.0F;
									colors = ItemFactory.getRarityColors(dress);
									label.color = colors[0];
									label.textScale = 2.0F;
									label.placeholderColor = colors[1];
									label.lineSpacing = 3.0F;
									this.detailGroup.putItem(label);
									content = setLines.get(2).split("=")[1];
									state = setLines.get(2).split("=")[0];
									line = new Sprite();
									line.spriteKey = "setname1des_name_id";
									line.displayText = content;
									line.text = ItemFactory.ensureFont(
											content + "_setdes34", 22);

									this.texts.add(line.text);
									line.posX = this.setDialog.posX - 210.0F;
									line.posY = this.setDialog.posY + 237.0F
											- 174.0F;
									// For the first piece, state "1" gives default colours only
									// when SetBonus.isInSlotA holds and this dress is equipped,
									// and gray otherwise. State "2" always gives default colours.
									// Any other state keeps the rarity colours set for the title.
									if (state.equals("1")) {
										if (SetBonus.isInSlotA(dress.SetID)
													&& dress.Equiped) {
											colors = ItemFactory.defaultColors();
										} else {
											colors = ItemFactory.getGrayPalette();
										}
									} else if (state.equals("2")) {
										colors = ItemFactory.defaultColors();
									}

									line.color = colors[0];
									line.textScale = 2.0F;
									line.placeholderColor = colors[1];
									line.lineSpacing = 2.0F;
									this.detailGroup.putItem(line);
									content = setLines.get(3).split("=")[1];
									state = setLines.get(3).split("=")[0];
									line = new Sprite();
									line.spriteKey = "setname2des_name_id";
									line.displayText = content;
									line.text = ItemFactory.ensureFont(
											content + "_setdes34", 22);

									this.texts.add(line.text);
									line.posX = this.setDialog.posX - 210.0F;
									line.posY = this.setDialog.posY + 237.0F
											- 201.0F;
									// For the second piece, state "2" gives default colours.
									// Otherwise it is lit only when at least two pieces of the set
									// count and this dress is equipped.
									if (state.equals("2")) {
										colors = ItemFactory.defaultColors();
									} else if (SetBonus.countSetPieces(dress.SetID)
													>= 2
													&& dress.Equiped) {
										colors = ItemFactory.defaultColors();
									} else {
										colors = ItemFactory.getGrayPalette();
									}

									line.color = colors[0];
									line.textScale = 2.0F;
									line.placeholderColor = colors[1];
									line.lineSpacing = 2.0F;
									this.detailGroup.putItem(line);
									state = setLines.get(4);
									line = new Sprite();
									line.spriteKey = "seteffectdes1_name_id";
									line.displayText = state;
									line.text = ItemFactory.ensureFont(
											state + "_setdes34", 24);

									this.texts.add(line.text);
									line.posX = this.setDialog.posX - 210.0F;
									line.posY = this.setDialog.posY + 237.0F
											- 200.0F - 35.0F;
									// Both effect rows use the dress's rarity colours once two
									// pieces count and this dress is equipped, and gray otherwise.
									if (SetBonus.countSetPieces(dress.SetID) >= 2
												&& dress.Equiped) {
										colors = ItemFactory.getRarityColors(dress);
									} else {
										colors = ItemFactory.getGrayPalette();
									}

									line.color = colors[0];
									line.textScale = 2.0F;
									line.placeholderColor = colors[1];
									line.lineSpacing = 2.0F;
									this.detailGroup.putItem(line);
									state = setLines.get(5);
									line = new Sprite();
									line.spriteKey = "seteffectdes2_name_id";
									line.displayText = state;
									line.text = ItemFactory.ensureFont(
											state + "_setdes34", 24);

									this.texts.add(line.text);
									line.posX = this.setDialog.posX - 210.0F;
									line.posY = this.setDialog.posY + 237.0F
											- 200.0F - 65.0F;
									if (SetBonus.countSetPieces(dress.SetID) >= 2
												&& dress.Equiped) {
										colors = ItemFactory.getRarityColors(dress);
									} else {
										colors = ItemFactory.getGrayPalette();
									}

									line.color = colors[0];
									line.textScale = 2.0F;
									line.placeholderColor = colors[1];
									line.lineSpacing = 2.0F;
									this.detailGroup.putItem(line);
									content = setLines.get(6);
									label = new Sprite();
									label.spriteKey = "setdes_id";
									label.displayText = content;
									label.text = ItemFactory
											.ensureFont(content + "_setdes34", 24);

									this.texts.add(label.text);
									// The footer's x is shifted by its measured width so the text
									// ends at setDialog.posX + 223.
									label.posX = this.setDialog.posX + 223.0F
											- ItemFactory.measureTextWidth(label.text,
													label.displayText);
									label.posY = this.setDialog.posY + 237.0F
											- 195.0F - 125.0F;
									this.detailGroup.putItem(label);
								} else if (pieceCount == 3) {
									content = setLines.get(1);
									label = new Sprite();
									label.spriteKey = "setdes_name_id";
									label.displayText = content;
									label.text = ItemFactory
											.ensureFont(content + "_setdes34", 28);

									this.texts.add(label.text);
									label.posX = this.setDialog.posX - 210.0F;
									label.posY = this.setDialog.posY + 237.0F
											- 140.0F;
									colors = ItemFactory.getRarityColors(dress);
									label.color = colors[0];
									label.textScale = 2.0F;
									label.placeholderColor = colors[1];
									label.lineSpacing = 3.0F;
									this.detailGroup.putItem(label);
									content = setLines.get(2).split("=")[1];
									line = new Sprite();
									line.spriteKey = "setname1des_name_id";
									line.displayText = content;
									line.text = ItemFactory.ensureFont(
											content + "_setdes34", 22);

									this.texts.add(line.text);
									line.posX = this.setDialog.posX - 210.0F;
									line.posY = this.setDialog.posY + 237.0F
											- 174.0F;
									if (SetBonus.isInSlotA(dress.SetID)
												&& dress.Equiped) {
										colors = ItemFactory.defaultColors();
									} else {
										colors = ItemFactory.getGrayPalette();
									}

									line.color = colors[0];
									line.textScale = 2.0F;
									line.placeholderColor = colors[1];
									line.lineSpacing = 2.0F;
									this.detailGroup.putItem(line);
									content = setLines.get(3).split("=")[1];
									line = new Sprite();
									line.spriteKey = "setname2des_name_id";
									line.displayText = content;
									line.text = ItemFactory.ensureFont(
											content + "_setdes34", 22);

									this.texts.add(line.text);
									line.posX = this.setDialog.posX - 210.0F
											+ 212.0F;
									line.posY = this.setDialog.posY + 237.0F
											- 174.0F;
									colors = ItemFactory.defaultColors();
									line.color = colors[0];
									line.textScale = 2.0F;
									line.placeholderColor = colors[1];
									line.lineSpacing = 2.0F;
									this.detailGroup.putItem(line);
									content = setLines.get(4).split("=")[1];
									line = new Sprite();
									line.spriteKey = "setname3des_name_id";
									line.displayText = content;
									line.text = ItemFactory.ensureFont(
											content + "_setdes34", 22);

									this.texts.add(line.text);
									line.posX = this.setDialog.posX - 210.0F;
									line.posY = this.setDialog.posY + 237.0F
											- 201.0F;
									if (SetBonus.countSetPieces(dress.SetID) >= 3
												&& dress.Equiped) {
										colors = ItemFactory.defaultColors();
									} else {
										colors = ItemFactory.getGrayPalette();
									}

									line.color = colors[0];
									line.textScale = 2.0F;
									line.placeholderColor = colors[1];
									line.lineSpacing = 2.0F;
									this.detailGroup.putItem(line);
									state = setLines.get(5);
									line = new Sprite();
									line.spriteKey = "seteffectdes1_name_id";
									line.displayText = state;
									line.text = ItemFactory.ensureFont(
											state + "_setdes34", 22);

									this.texts.add(line.text);
									line.posX = this.setDialog.posX - 210.0F;
									line.posY = this.setDialog.posY + 237.0F
											- 200.0F - 35.0F;
									if (SetBonus.countSetPieces(dress.SetID) >= 2
												&& dress.Equiped) {
										colors = ItemFactory.getRarityColors(dress);
									} else {
										colors = ItemFactory.getGrayPalette();
									}

									line.color = colors[0];
									line.textScale = 2.0F;
									line.placeholderColor = colors[1];
									line.lineSpacing = 2.0F;
									this.detailGroup.putItem(line);
									state = setLines.get(6);
									line = new Sprite();
									line.spriteKey = "seteffectdes2_name_id";
									line.displayText = state;
									line.text = ItemFactory.ensureFont(
											state + "_setdes34", 22);

									this.texts.add(line.text);
									line.posX = this.setDialog.posX - 210.0F;
									line.posY = this.setDialog.posY + 237.0F
											- 200.0F - 65.0F;
									if (SetBonus.countSetPieces(dress.SetID) >= 3
												&& dress.Equiped) {
										colors = ItemFactory.getRarityColors(dress);
									} else {
										colors = ItemFactory.getGrayPalette();
									}

									line.color = colors[0];
									line.textScale = 2.0F;
									line.placeholderColor = colors[1];
									line.lineSpacing = 2.0F;
									line.maxWidth = 440.0F;
									this.detailGroup.putItem(line);
									content = setLines.get(7);
									label = new Sprite();
									label.spriteKey = "setdes_id";
									label.displayText = content;
									label.text = ItemFactory
											.ensureFont(content + "_setdes34", 24);

									this.texts.add(label.text);
									label.posX = this.setDialog.posX + 223.0F
											- ItemFactory.measureTextWidth(label.text,
													label.displayText);
									label.posY = this.setDialog.posY + 237.0F
											- 195.0F - 125.0F;
									this.detailGroup.putItem(label);
								}

								// handleTouch finds the close button by the key "selose_id".
								// dialogOpen blocks grid and detail taps until that button clears
								// it.
								Sprite closeBtn = new Sprite();
								closeBtn.spriteKey = "selose_id";
								closeBtn.text = "itemui_buy";

								closeBtn.shadowY = 93.0F;
								closeBtn.tilt = 45.0F;
								closeBtn.posX = this.setDialog.posX + 182.0F;
								closeBtn.posY = this.setDialog.posY + 82.0F;
								closeBtn.tagName = LocalizedText.closeLabel[GamingControl.phaseStep];
								closeBtn.groupName = "ty_all24_cn";
								closeBtn.touchable = true;
								closeBtn.velocityX = 0.0F;
								closeBtn.velocityY = 0.0F;
								closeBtn.alive = false;
								this.detailGroup.putItem(closeBtn);
								this.dialogOpen = true;
							}
						}
					} else if (hit.spriteKey.equals(this.optionBtn.spriteKey)) {
						SoundEngine.getInstance().playSound("sound_btn");
						if (TouchArea.visible) {
							GuideManager.getInstance().hideGuide();
							GuideManager.getInstance().showStaticGuide(
									this.returnBtn.shadowY, this.returnBtn.tilt,
									this.returnBtn.posX, this.returnBtn.posY,
									this.returnBtn.posX,
									this.returnBtn.posY - 55.0F);
						}

						// An unequipped dress is equipped: it is marked shown, every saved dress
						// of this role is unequipped, and those whose ID matches are re-equipped,
						// shown and made Hero.equippedDress. An equipped, shown dress is hidden,
						// and an equipped, hidden dress is shown again; both toggles only update
						// the label and the hats.
						if (this.optionBtn.userData2 != null) {
							Dresseddata dress = (Dresseddata) this.optionBtn.userData2;
							if (!dress.Equiped) {
								dress.IsShow = true;
								for (Dresseddata saved : SaveData.dresses) {
									if (saved.category == Hero.roleType) {
										saved.Equiped = false;
										if (saved.ID.equals(dress.ID)) {
											saved.Equiped = true;
											saved.IsShow = true;
											Hero.equippedDress = saved;
										}
									}
								}

								// The dress list is written as JSON only while SaveData is loaded.
								// Only the equip branch writes it; the show and hide toggles below
								// change IsShow in memory only.
								if (SaveData.dresses != null
											&& SaveData.loaded) {
									SaveData.writeEncrypted("dress",
											SaveData.dressesJson());
								}

								this.optionBtn.enabled = true;
								this.optionBtn.touchable = true;
								if (dress.IsShow) {
									this.optionBtn.tagName = LocalizedText.hideLabel[GamingControl.phaseStep];
								} else {
									this.optionBtn.tagName = LocalizedText.showLabel[GamingControl.phaseStep];
								}

								// The equipped-dress slot is rebuilt at the same position used by
								// refreshDressList, so the side panel shows the dress just
								// equipped.
								if (this.equippedSlot != null) {
									this.mainGroup
											.removeItemByName(this.equippedSlot.spriteKey);
									this.equippedSlot = null;
								}

								this.equippedSlot = ItemFactory.createDressedSprite(dress);
								this.equippedSlot.shadowY = 81.0F;
								this.equippedSlot.tilt = 81.0F;
								this.equippedSlot.posX = this.panel.posX
										+ 166.0F;
								this.equippedSlot.posY = this.panel.posY
										- 3.0F;
								this.equippedSlot.touchable = true;
								this.mainGroup.putItem(this.equippedSlot);
								// The weapon skin is re-applied before the hats, matching the
								// order used in buildUi.
								if (Hero.equippedWeapon != null) {
									this.playSkin("skin_sword"
											+ Hero.equippedWeapon.Typ
											+ Hero.equippedWeapon.SubTyp
											+ "_atk1");
								}

								if (Hero.equippedDress != null) {
									this.applyHatSkin(Hero.equippedDress);
								} else {
									this.applyHatSkin(null);
								}
							} else if (dress.IsShow) {
								this.optionBtn.tagName = LocalizedText.showLabel[GamingControl.phaseStep];
								dress.IsShow = false;
								this.applyHatSkin(null);
							} else {
								this.optionBtn.tagName = LocalizedText.hideLabel[GamingControl.phaseStep];
								dress.IsShow = true;
								this.applyHatSkin(dress);
							}
						}
					} else if (this.coinLabel.spriteKey.equals(hit.spriteKey)) {
						SoundEngine.getInstance().playSound("sound_btn");
						// The coin and gem labels open their dialogs with an on-start callback
						// built from this screen.
						RoleSelectScene coinDialog = new RoleSelectScene();
						coinDialog.setOnStart(new RefreshSellLabelsJ(this));
						coinDialog.show();
					} else if (this.gemLabel.spriteKey.equals(hit.spriteKey)) {
						SoundEngine.getInstance().playSound("sound_btn");
						ChooseRoleScene gemDialog = new ChooseRoleScene();
						gemDialog.setOnStart(new RefreshSellLabelsK(this));
						gemDialog.show();
					} else if (this.weaponSlot != null
								&& this.weaponSlot.spriteKey
										.equals(hit.spriteKey)) {
						SoundEngine.getInstance().playSound("sound_btn");
						GamingControl.overReason = GamingControl.OverForWhat.Weapon;
						this.leaveRequested = true;
					} else if (this.jewelrySlot != null
								&& this.jewelrySlot.spriteKey
										.equals(hit.spriteKey)) {
						SoundEngine.getInstance().playSound("sound_btn");
						GamingControl.overReason = GamingControl.OverForWhat.Jewelry;
						this.leaveRequested = true;
					} else {
						// A sprite that matches no case is skipped with continue, so the next hit
						// can still be handled. Hitting the equipped-dress slot opens
						// ItemInfoDialog for Hero.equippedDress.
						if (this.equippedSlot == null
									|| !this.equippedSlot.spriteKey
											.equals(hit.spriteKey)) {
							continue;
						}

						SoundEngine.getInstance().playSound("sound_btn");
						(new ItemInfoDialog()).showItem(Hero.equippedDress);
					}
					break;
				}

				// The close button lives only in detailGroup. Clearing that group removes the
				// whole dialog, while the detail texts stay in mainGroup.
				Iterator<Sprite> detailHits = this.detailGroup.hitTestActive(event.x, event.y)
						.iterator();
				while (detailHits.hasNext()) {
					if (detailHits.next().spriteKey.equals("selose_id")) {
						SoundEngine.getInstance().playSound("sound_btn");
						this.detailGroup.clear();
						this.dialogOpen = false;
						break;
					}
				}
			}

			this.mainGroup.pressItems(event);
			this.detailGroup.pressItems(event);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Polled by the caller to learn that GamingControl.overReason holds the destination chosen by
	 * a tap.
	 */
	public final boolean isLeaveRequested() {
		return this.leaveRequested;
	}

	/**
	 * Clears the draw engine's containers, then disposes every font key recorded in texts, repeats
	 * included. A GameException stops the loop and is printed.
	 */
	public final void dispose() {
		try {
			DrawEngine.getInstance().clearContainers();
			for (String fontKey : this.texts) {
				ResourceEngine.getInstance().disposeFont(fontKey);
			}
		} catch (GameException e) {
			e.printStackTrace();
		}

	}
}
