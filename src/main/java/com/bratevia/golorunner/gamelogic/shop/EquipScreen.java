/*
 * Builds and runs the equipment screen for the current hero role. It shows a running Spine preview
 * of the role, currency labels, slots for the equipped weapon, jewelry and dress, a ten-cell grid
 * of the role's weapons, and an info panel for the selected weapon. The constructor creates the
 * sprites and registers three sprite groups. enter() lays them out and fills the grid from the
 * save data, and handleTouch() reacts to taps. isFinished() reports a chosen exit, whose reason is
 * left in GamingControl.overReason, and dispose() releases the groups and the recorded fonts.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Slot;
import com.bratevia.game.animation.SkeletonAnimationState;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.dialog.ResultDialog;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.dialog.WeaponInfoDialog;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonus;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.TouchArea;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class EquipScreen {

	   /**
	    * Set when a tap asks to leave the screen; nothing in this class resets it, so a new
	    * instance is needed for a new visit.
	    */
	   private boolean finished;

	   /**
	    * Holds only the background; it is registered with the draw engine before the other two
	    * groups.
	    */
	   private SpriteHitSelector popupGroup = null;
	   /**
	    * Holds every interactive element of the screen; handleTouch hit-tests it first on each
	    * release.
	    */
	   private SpriteHitSelector mainGroup = null;
	   /**
	    * Holds the set-bonus panel and its close button; it is emptied when that panel closes and
	    * whenever a weapon's details are shown.
	    */
	   private SpriteHitSelector dialogGroup = null;

	   private Sprite background = null;
	   private Sprite returnButton = null;
	   private Sprite topBar = null;
	   private Sprite chooseButton = null;
	   private Sprite roleFrame = null;
	   private Sprite itemFrame = null;
	   private Sprite itemTitle = null;
	   private Sprite infoPanel = null;
	   private Sprite setDialog = null;
	   private Sprite setInfoButton = null;
	   private Sprite integralLabel = null;
	   /**
	    * Unlike the other sprites, these two labels are package-private, so other classes in this
	    * package can reach them.
	    */
	   Sprite coinLabel = null;
	   Sprite gemLabel = null;
	   private Sprite roleActor = null;
	   private Sprite roleNameLabel = null;
	   /**
	    * Ten cells are created in enter(). Cell i sits at column i % 5 and row i / 5, and its
	    * gridCols field stores i so a tap can be mapped back to weaponList.
	    */
	   private Sprite[] weaponGrids = null;
	   private Sprite selectedItem = null;
	   private Sprite priceInfo = null;
	   private Sprite priceButton = null;
	   private Sprite optionButton = null;
	   private Sprite chooseMarker = null;
	   private Sprite equippedWeaponSprite = null;
	   private Sprite jewelrySprite = null;
	   private Sprite dressedSprite = null;
	   private Sprite weaponPreview = null;
	   private Sprite capacityLabel = null;
	   private Sprite gridsHighlight = null;

	   /**
	    * The current role's weapons in display order. Index i matches grid cell i, so
	    * refreshWeaponGrid, showGuide and the grid tap handler all rely on the same order.
	    */
	   private ArrayList<Weapondata> weaponList = new ArrayList<>();
	   /**
	    * Every font name obtained through ItemFactory.ensureFont while this screen runs; dispose()
	    * passes each one to the resource engine. Entries are appended on every detail or set
	    * display, so a name can appear more than once.
	    */
	   private ArrayList<String> textureNames = new ArrayList<>();

	   private Sprite descNameLabel = null;
	   private Sprite descTextLabel = null;
	   private Sprite[] descItems = null;

	   /**
	    * Name of the last skin applied by setSkin; it is only written here.
	    */
	   private String currentSkin = null;
	   /**
	    * True while the set-bonus panel is open. Grid taps and the set-info button are ignored
	    * until the panel's close button clears it.
	    */
	   private boolean busy = false;

	   /**
	    * Loads the role-selection image regions and creates the sprites and groups; all layout
	    * waits for enter(). Each try block prints its exception and carries on, so a failure in
	    * the second block leaves later fields null.
	    */
	   public EquipScreen() {
	      try {
	         ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
	         ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
	         ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
	         ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");
	         ResourceEngine.getInstance().loadRegion("chooserole", "role0");
	         ResourceEngine.getInstance().loadRegion("chooserole", "role1");
	         ResourceEngine.getInstance().loadRegion("chooserole", "role2");
	      } catch (Exception loadError) {
	         loadError.printStackTrace();
	      }

	      try {
	         // Drops the containers and filters the previous screen registered before this screen
	         // adds its own.
	         DrawEngine.getInstance().clearContainers();
	         DrawEngine.getInstance().clearFilters();
	         this.popupGroup = new SpriteHitSelector();
	         this.mainGroup = new SpriteHitSelector();
	         this.dialogGroup = new SpriteHitSelector();
	         this.background = new Sprite();
	         this.returnButton = new Sprite();
	         this.topBar = new Sprite();
	         this.roleFrame = new Sprite();
	         this.integralLabel = new Sprite();
	         this.coinLabel = new Sprite();
	         this.gemLabel = new Sprite();
	         this.chooseButton = new Sprite();
	         this.itemTitle = new Sprite();
	         this.itemFrame = new Sprite();
	         this.infoPanel = new Sprite();
	         this.setDialog = new Sprite();
	         this.selectedItem = new Sprite();
	         this.priceInfo = new Sprite();
	         this.optionButton = new Sprite();
	         this.chooseMarker = new Sprite();
	         this.priceButton = new Sprite();
	         this.setInfoButton = new Sprite();
	         this.gridsHighlight = new Sprite();
	         // The groups are added in the order popupGroup, mainGroup, dialogGroup, so the
	         // set-bonus group is the last container the draw engine holds.
	         DrawEngine.getInstance().addContainer(this.popupGroup);
	         DrawEngine.getInstance().addContainer(this.mainGroup);
	         DrawEngine.getInstance().addContainer(this.dialogGroup);
	      } catch (Exception initError) {
	         initError.printStackTrace();
	      }

	   }

	   /**
	    * Shows at most one hat on the role preview. It first clears the setup attachment name of
	    * each existing slot from hat1 to hat13. If a dress is given with IsShow set, it restores
	    * the attachment named after the dress type, so Typ 4 puts attachment hat4 into slot hat4.
	    * These edits go to the slot data, not the live slots, so the final setSlotsToSetupPose
	    * call makes them visible. Nothing happens when the actor has no skeleton.
	    */
	   private void applyDressed(Dresseddata dress) {
	      if(this.roleActor.skeletonData != null) {
	         for(int hatIndex = 1; hatIndex <= 13; ++hatIndex) {
	            Slot hatSlot = this.roleActor.skeletonData.findSlot("hat" + hatIndex);
	            if(hatSlot != null) {
	               hatSlot.getData().setAttachmentName(null);
	            }
	         }

	         // A null dress, or one whose IsShow is false, leaves every hat slot empty.
	         if(dress != null && dress.IsShow) {
	            Slot hatSlot = this.roleActor.skeletonData.findSlot("hat" + dress.Typ);
	            if(hatSlot != null) {
	               hatSlot.getData().setAttachmentName("hat" + dress.Typ);
	            }
	         }

	         this.roleActor.skeletonData.setSlotsToSetupPose();
	      }
	   }

	   /**
	    * Replaces the large weapon picture in the info panel. The previous preview is removed from
	    * the main group by its key, and a new sprite from ItemFactory is placed one unit left of
	    * the selection frame at the same height. It relies on selectedItem having been positioned
	    * by enter().
	    */
	   private void showWeaponPreview(Weapondata weapon) {
	      if(this.weaponPreview != null) {
	         this.mainGroup.removeItemByName(this.weaponPreview.spriteKey);
	         this.weaponPreview = null;
	      }

	      this.weaponPreview = ItemFactory.createWeaponSprite(weapon);
	      this.weaponPreview.shadowY = 70.0F;
	      this.weaponPreview.tilt = 70.0F;
	      this.weaponPreview.posX = this.selectedItem.posX - 1.0F;
	      this.weaponPreview.posY = this.selectedItem.posY + 0.0F;
	      this.mainGroup.putItem(this.weaponPreview);
	   }

	   /**
	    * Switches the role skeleton to the named skin only when no skin is set or the current skin
	    * has another name, so repeated calls for the same weapon leave the pose alone. Afterwards
	    * the slots are reset to the setup pose under the new skin, and callers run applyDressed
	    * next to set the hat slots again.
	    */
	   private void setSkin(String skinName) {
	      if(this.roleActor.skeletonData.getSkin() == null || !this.roleActor.skeletonData.getSkin().getName().equals(skinName)) {
	         this.roleActor.skeletonData.setSkin(skinName);
	         this.roleActor.skeletonData.setSlotsToSetupPose();
	         this.currentSkin = skinName;
	      }
	   }

	   /**
	    * Fills the info panel for one weapon. It builds a name label in the weapon's rarity
	    * colors, one description line and four detail rows from ItemFactory.describeWeapon. It
	    * then shows or hides the set-info button and enables the equip button only for an
	    * unequipped weapon. Each label keeps a fixed key and is removed by that key before being
	    * added, so showing another weapon replaces the labels instead of stacking them. A null
	    * weapon changes nothing.
	    */
	   private void showWeaponDetail(Weapondata weapon) {
	      if(weapon != null) {
	         // Any open set-bonus panel content is discarded when a new weapon is shown.
	         this.dialogGroup.clear();
	         // Index 0 is the main description and indices 1 to 4 fill the detail rows; the list
	         // needs at least one entry, or get(0) throws.
	         ArrayList<String> lines = ItemFactory.describeWeapon(weapon);
	         this.descNameLabel = new Sprite();
	         this.descNameLabel.spriteKey = "wdes_name_id";
	         this.descNameLabel.displayText = weapon.Name;
	         this.descNameLabel.text = ItemFactory.ensureFont(this.descNameLabel.displayText, 30);
	         // Recorded so dispose() can release this font later; the same holds for every
	         // textureNames.add below.
	         this.textureNames.add(this.descNameLabel.text);
	         this.descNameLabel.posX = this.infoPanel.posX - 124.0F;
	         this.descNameLabel.posY = 237.0F;
	         // Element 0 becomes the text color and element 1 the placeholderColor, the pairing
	         // used for every palette in this file.
	         Color[] rarityColors = ItemFactory.getRarityColors(weapon);
	         this.descNameLabel.color = rarityColors[0];
	         this.descNameLabel.textScale = 2.0F;
	         this.descNameLabel.placeholderColor = rarityColors[1];
	         this.descNameLabel.lineSpacing = 3.0F;
	         this.mainGroup.removeItemByName(this.descNameLabel.spriteKey);
	         this.mainGroup.putItem(this.descNameLabel);
	         this.descTextLabel = new Sprite();
	         this.descTextLabel.spriteKey = "wDes0_id";
	         this.descTextLabel.displayText = lines.get(0);
	         this.descTextLabel.color = GameUtils.argbToColor(-1L);
	         this.descTextLabel.text = ItemFactory.ensureFont(this.descTextLabel.displayText, 26);
	         this.textureNames.add(this.descTextLabel.text);
	         // One highlight color is passed to setColoredText for the description line; how it is
	         // applied is decided there.
	         ArrayList<Color> highlightColors = new ArrayList<>();
	         highlightColors.add(GameUtils.argbToColor(-106L));
	         ItemFactory.setColoredText(this.descTextLabel, this.descTextLabel.displayText, highlightColors);
	         this.descTextLabel.posX = this.infoPanel.posX - 124.0F;
	         this.descTextLabel.posY = 196.0F;
	         this.mainGroup.removeItemByName(this.descTextLabel.spriteKey);
	         this.mainGroup.putItem(this.descTextLabel);
	         // The four detail rows are recreated on every call.
	         this.descItems = new Sprite[4];

	         for(int itemIndex = 0; itemIndex < this.descItems.length; ++itemIndex) {
	            this.descItems[itemIndex] = new Sprite();
	            this.descItems[itemIndex].spriteKey = "wdes_id" + itemIndex;
	            this.descItems[itemIndex].displayText = itemIndex + 1 < lines.size()?lines.get(itemIndex + 1):"";
	            this.descItems[itemIndex].color = GameUtils.argbToColor(-1L);
	            this.descItems[itemIndex].text = ItemFactory.ensureFont(this.descItems[itemIndex].displayText, 22);
	            this.textureNames.add(this.descItems[itemIndex].text);
	            ArrayList<Color> itemColors = new ArrayList<>();
	            itemColors.add(GameUtils.argbToColor(-106L));
	            // The third and fourth rows receive two highlight colors, the first two rows one.
	            if(itemIndex == 2 || itemIndex == 3) {
	               itemColors.add(GameUtils.argbToColor(-106L));
	            }

	            ItemFactory.setColoredText(this.descItems[itemIndex], this.descItems[itemIndex].displayText, itemColors);
	            this.descItems[itemIndex].posX = this.infoPanel.posX - 215.0F;
	            // Rows step down 29 units from 152, giving 152, 123, 94 and 65.
	            this.descItems[itemIndex].posY = (float)(152 - itemIndex * 29);
	            this.mainGroup.removeItemByName(this.descItems[itemIndex].spriteKey);
	            this.mainGroup.putItem(this.descItems[itemIndex]);
	         }

	         // A set weapon shows the set-info button at 120 and moves the equip button down to
	         // 60. Otherwise the set-info button is disabled and the equip button takes its place
	         // at 120. The weapon stored in userData2 is what the set-info tap handler reads.
	         if(weapon.IsSet) {
	            this.setInfoButton.enabled = true;
	            this.setInfoButton.touchable = true;
	            this.setInfoButton.userData2 = weapon;
	            this.setInfoButton.posY = 120.0F;
	            this.optionButton.posY = 60.0F;
	         } else {
	            this.setInfoButton.enabled = false;
	            this.setInfoButton.touchable = false;
	            this.optionButton.posY = 120.0F;
	         }

	         // The weapon already worn cannot be equipped again, so the button is disabled for it.
	         if(weapon.Equiped) {
	            this.optionButton.enabled = false;
	            this.optionButton.touchable = false;
	         } else {
	            this.optionButton.enabled = true;
	            this.optionButton.touchable = true;
	         }

	         // The price display uses the gem icon region and shows weapon.price as its tag text.
	         this.priceButton.text = "ty_gem2";
	         this.priceButton.shadowY = 38.0F;
	         this.priceButton.tilt = 34.0F;
	         this.priceButton.tagName = "" + weapon.price;
	      }
	   }

	   /**
	    * Acts only when the encrypted guide8 value reads "6". The chosen cell's shadowY, tilt and
	    * position are passed to the bouncing guide, with a second point 55 units above the cell.
	    * It must run after refreshWeaponGrid has filled weaponList and placed weaponGrids.
	    */
	   private void showGuide() {
	      String guideStep = SaveData.readEncrypted("guide8");
	      if(guideStep.equals("6")) {
	         // points at the grid of the guide weapon, or at the first grid if there is none
	         int guideIndex = 0;

	         while(true) {
	            // Reaching the end of the list without a match resets the index to 0 before
	            // leaving the loop.
	            if(guideIndex >= this.weaponList.size()) {
	               guideIndex = 0;
	               break;
	            }

	            if(this.weaponList.get(guideIndex).ID.contains("_guide")) {
	               break;
	            }

	            ++guideIndex;
	         }

	         GuideManager.getInstance().showBouncingGuide(this.weaponGrids[guideIndex].shadowY, this.weaponGrids[guideIndex].tilt, this.weaponGrids[guideIndex].posX, this.weaponGrids[guideIndex].posY, this.weaponGrids[guideIndex].posX, this.weaponGrids[guideIndex].posY + 55.0F);
	      }

	   }

	   /**
	    * Rebuilds weaponList from SaveData.weapons, keeping only weapons whose category equals
	    * Hero.roleType, and sorts it with EquippedFirstSorter. Each weapon is then drawn into the
	    * cell with the same index. When the save holds no weapon list, weaponList stays empty and
	    * the grid and info panel are left as they are.
	    */
	   private void refreshWeaponGrid() {
	      this.weaponList.clear();
	      if(SaveData.weapons != null) {
	         for(int weaponIndex = 0; weaponIndex < SaveData.weapons.size(); ++weaponIndex) {
	            Weapondata weapon = (Weapondata)SaveData.weapons.get(weaponIndex);
	            if(weapon.category == Hero.roleType) {
	               this.weaponList.add(weapon);
	            }
	         }

	         // The sorter gets this screen as its constructor argument; the resulting order
	         // decides which cell each weapon occupies.
	         Collections.sort(this.weaponList, new EquippedFirstSorter(this));

	         // All cells are made fully opaque first, then each cell that receives a weapon is set
	         // to alpha 0, so only empty cells keep their grid image. With three weapons, cells 0
	         // to 2 turn transparent and cells 3 to 9 stay visible.
	         for(int gridIndex = 0; gridIndex < this.weaponGrids.length; ++gridIndex) {
	            this.weaponGrids[gridIndex].alphaLevel = 1.0F;
	         }

	         // the first weapon of the sorted list is the one shown in the info panel
	         Weapondata shownWeapon = null;

	         for(int listIndex = 0; listIndex < this.weaponList.size(); ++listIndex) {
	            Weapondata weapon = this.weaponList.get(listIndex);
	            // Each call creates a new sprite at the cell position; these sprites are not kept
	            // in a field.
	            Sprite weaponSprite = ItemFactory.createWeaponSprite(weapon);
	            weaponSprite.shadowY = 82.0F;
	            weaponSprite.tilt = 82.0F;
	            weaponSprite.posX = this.weaponGrids[listIndex].posX;
	            weaponSprite.posY = this.weaponGrids[listIndex].posY;
	            this.mainGroup.putItem(weaponSprite);
	            this.weaponGrids[listIndex].alphaLevel = 0.0F;
	            if(shownWeapon == null) {
	               shownWeapon = weapon;
	            }
	         }

	         // The shown weapon also becomes the equip button's target. If it is the equipped one,
	         // the equipment slot beside the role frame is redrawn with it.
	         if(shownWeapon != null) {
	            this.showWeaponDetail(shownWeapon);
	            this.optionButton.userData2 = shownWeapon;
	            this.showWeaponPreview(shownWeapon);
	            if(shownWeapon.Equiped) {
	               if(this.equippedWeaponSprite != null) {
	                  this.mainGroup.removeItemByName(this.equippedWeaponSprite.spriteKey);
	                  this.equippedWeaponSprite = null;
	               }

	               this.equippedWeaponSprite = ItemFactory.createWeaponSprite(shownWeapon);
	               this.equippedWeaponSprite.shadowY = 81.0F;
	               this.equippedWeaponSprite.tilt = 81.0F;
	               // The equipped-weapon slot sits 162 units right of and 135 units above the role
	               // frame position; the equip handler uses the same offsets.
	               this.equippedWeaponSprite.posX = this.roleFrame.posX + 162.0F;
	               this.equippedWeaponSprite.posY = this.roleFrame.posY + 135.0F;
	               this.equippedWeaponSprite.touchable = true;
	               this.mainGroup.putItem(this.equippedWeaponSprite);
	            }
	         }
	      }

	   }

	   /**
	    * Lays out the whole screen. Call it once after construction and before handleTouch,
	    * because the touch handler reads sprites and keys set here. The order is: frame and
	    * labels, the Spine role preview, equipment slots, grid and info-panel controls, then
	    * refreshWeaponGrid, the selection marker and the guide. refreshWeaponGrid depends on the
	    * grid cells, info panel, selection frame and buttons already being placed.
	    */
	   public final void enter() throws GameException {
	      MainMenu.weaponDefaultShown = false;
	      MainMenu.hatRollEnabled = false;
	      this.background.spriteKey = "bg_id";
	      this.background.text = "startui_bg";
	      this.background.shadowY = 1140.0F;
	      this.background.tilt = 640.0F;
	      this.background.posX = 480.0F;
	      this.background.posY = 320.0F;
	      this.background.velocityX = 0.0F;
	      this.background.velocityY = 0.0F;
	      this.background.alive = false;
	      this.returnButton.spriteKey = "return_id";
	      // GamingControl.phase picks the texture variant: 1 uses the _cn region, 2 the _tw
	      // region, and any other value the plain one. The choose button below follows the same
	      // rule.
	      if(GamingControl.phase == 1) {
	         this.returnButton.text = "startui_return_cn";
	      } else if(GamingControl.phase == 2) {
	         this.returnButton.text = "startui_return_tw";
	      } else {
	         this.returnButton.text = "startui_return";
	      }

	      this.returnButton.shadowY = 183.0F;
	      this.returnButton.tilt = 69.0F;
	      // The draw offset divided by the scale gives the shift in layout units, and the button
	      // moves left by it. With offset 60 and scale 1.5, posX goes from 120 to 80.
	      this.returnButton.posX = 120.0F - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
	      this.returnButton.posY = 590.0F;
	      this.returnButton.velocityX = 0.0F;
	      this.returnButton.velocityY = 0.0F;
	      this.returnButton.touchable = true;
	      this.returnButton.alive = false;
	      this.topBar.spriteKey = "top_id";
	      this.topBar.text = "startui_top";
	      this.topBar.shadowY = 710.0F;
	      this.topBar.tilt = 79.0F;
	      // The top bar moves right by the same scaled offset that moves the return button left.
	      this.topBar.posX = 600.0F + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
	      this.topBar.posY = 593.0F;
	      this.topBar.velocityX = 0.0F;
	      this.topBar.velocityY = 0.0F;
	      this.topBar.alive = false;
	      this.roleFrame.spriteKey = "kuang_id";
	      this.roleFrame.text = "startui_rwkuang";
	      this.roleFrame.shadowY = 462.0F;
	      this.roleFrame.tilt = 418.0F;
	      float screenOffset = DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
	      int frameX;
	      // With a positive offset the frame base is 280 instead of 235, and the offset is then
	      // subtracted: offset 30 gives 250, and offset 0 gives 235.
	      if(screenOffset > 0.0F) {
	         frameX = 45;
	      } else {
	         frameX = 0;
	      }

	      frameX += 235;
	      this.roleFrame.posX = (float)frameX - screenOffset;
	      this.roleFrame.posY = 329.0F;
	      this.roleFrame.velocityX = 0.0F;
	      this.roleFrame.velocityY = 0.0F;
	      this.roleFrame.alive = false;
	      this.chooseButton.spriteKey = "choose_id";
	      if(GamingControl.phase == 1) {
	         this.chooseButton.text = "startui_rwxz_cn";
	      } else if(GamingControl.phase == 2) {
	         this.chooseButton.text = "startui_rwxz_tw";
	      } else {
	         this.chooseButton.text = "startui_rwxz";
	      }

	      this.chooseButton.shadowY = 204.0F;
	      this.chooseButton.tilt = 88.0F;
	      this.chooseButton.posX = this.roleFrame.posX - 62.0F;
	      this.chooseButton.posY = 57.0F;
	      this.chooseButton.velocityX = 0.0F;
	      this.chooseButton.velocityY = 0.0F;
	      this.chooseButton.touchable = true;
	      this.chooseButton.alive = false;
	      // The background goes into popupGroup; every other element of the screen goes into
	      // mainGroup.
	      this.popupGroup.putItem(this.background);
	      this.mainGroup.putItem(this.returnButton);
	      this.mainGroup.putItem(this.roleFrame);
	      this.mainGroup.putItem(this.chooseButton);
	      this.mainGroup.putItem(this.topBar);
	      this.integralLabel.spriteKey = "inegral_id";
	      this.integralLabel.text = "";
	      this.integralLabel.shadowY = 205.0F;
	      this.integralLabel.tilt = 65.0F;
	      this.integralLabel.posX = this.topBar.posX - 258.0F;
	      this.integralLabel.posY = this.topBar.posY;
	      this.integralLabel.velocityX = 0.0F;
	      this.integralLabel.velocityY = 0.0F;
	      this.integralLabel.alive = false;
	      // The three currency labels show the encrypted save values under keys "i", "c" and "g"
	      // as tag text. They sit 258 left of, 21 left of and 234 right of the top bar position.
	      this.integralLabel.tagName = "" + SaveData.readEncrypted("i");
	      this.integralLabel.groupName = "ty_all28_cn";
	      this.integralLabel.layer = 1;
	      this.integralLabel.offsetX = 90.0F;
	      this.integralLabel.offsetY = -7.0F;
	      // All three are touchable, but handleTouch reacts only to the coin and gem labels.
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
	      // The role's run animation name is used as both the atlas key and the JSON key for the
	      // preview skeleton.
	      Hero.runAnimName = Hero.getRunAnimName(Hero.roleType);
	      // On first entry, with no key recorded, the jackrun, katerun and sararun atlases are
	      // released before the current one is loaded.
	      if(MainMenu.currentSkinKey == null) {
	         MainMenu.currentSkinKey = Hero.runAnimName;
	         ResourceEngine.getInstance().disposeAtlas("jackrun");
	         ResourceEngine.getInstance().disposeAtlas("katerun");
	         ResourceEngine.getInstance().disposeAtlas("sararun");
	      } else if(MainMenu.currentSkinKey != Hero.runAnimName) {
	         ResourceEngine.getInstance().disposeAtlas(MainMenu.currentSkinKey);
	         MainMenu.currentSkinKey = Hero.runAnimName;
	      }

	      ResourceEngine.getInstance().loadAtlas(Hero.runAnimName);
	      ResourceEngine.getInstance().loadJson(Hero.runAnimName);
	      TextureAtlas atlas = ResourceEngine.getInstance().getAtlas(Hero.runAnimName);
	      SkeletonJson skeletonReader = new SkeletonJson(atlas);
	      // Role type 2 is read at scale 0.78 and other roles at 1.1, which sizes every bone and
	      // attachment loaded from the JSON.
	      if(Hero.roleType == 2) {
	         skeletonReader.setScale(0.78F);
	      } else {
	         skeletonReader.setScale(1.1F);
	      }

	      SkeletonData skeletonData = skeletonReader.readSkeletonData(ResourceEngine.getInstance().getJson(Hero.runAnimName));
	      Skeleton skeleton = new Skeleton(skeletonData);
	      AnimationStateData stateData = new AnimationStateData(skeletonData);
	      AnimationState animationState = new SkeletonAnimationState(stateData);
	      // Track 0 loops the "run" animation at 2.8 times normal speed.
	      animationState.clearTracks();
	      animationState.setAnimation(0, "run", true);
	      animationState.setTimeScale(2.8F);
	      this.roleActor = new Sprite();
	      this.roleActor.spriteKey = "role_id";
	      this.roleActor.text = "";
	      // Each role gets its own horizontal offset from the role frame: 43, 48 or 55 units to
	      // the left for role types 0, 1 and 2. Any other role type leaves posX unassigned here.
	      if(Hero.roleType == 0) {
	         this.roleActor.posX = this.roleFrame.posX - 43.0F;
	      } else if(Hero.roleType == 1) {
	         this.roleActor.posX = this.roleFrame.posX - 48.0F;
	      } else if(Hero.roleType == 2) {
	         this.roleActor.posX = this.roleFrame.posX - 55.0F;
	      }

	      this.roleActor.posY = 232.0F;
	      // Role type 2 also stands 8 units lower, at 224.
	      if(Hero.roleType == 2) {
	         this.roleActor.posY = 224.0F;
	      }

	      this.roleActor.shadowY = 252.0F;
	      this.roleActor.tilt = 0.0F;
	      // The sprite's skeletonData field holds the Skeleton instance, not the SkeletonData;
	      // applyDressed and setSkin call Skeleton methods on it.
	      this.roleActor.skeletonData = skeleton;
	      this.roleActor.animState = animationState;
	      // With a weapon equipped, its Typ and SubTyp select the skin, so Typ 2 with SubTyp 3
	      // gives skin_sword23_atk1. The hat is applied after the skin.
	      if(Hero.equippedWeapon != null) {
	         this.setSkin("skin_sword" + Hero.equippedWeapon.Typ + Hero.equippedWeapon.SubTyp + "_atk1");
	      }

	      if(Hero.equippedDress != null) {
	         this.applyDressed(Hero.equippedDress);
	      } else {
	         this.applyDressed((Dresseddata)null);
	      }

	      this.mainGroup.putItem(this.roleActor);
	      this.roleNameLabel = new Sprite();
	      this.roleNameLabel.spriteKey = "rolename_id";
	      this.roleNameLabel.displayText = Hero.getRoleName(Hero.roleType);
	      this.roleNameLabel.text = "ty_all36_cn";
	      // The name is centred by subtracting half its measured width. With a width of 100, posX
	      // is roleFrame.posX - 47 - 50 + 45, which is 52 units left of the frame position.
	      this.roleNameLabel.posX = this.roleFrame.posX - 47.0F - ItemFactory.measureTextWidth(this.roleNameLabel.text, this.roleNameLabel.displayText) / 2.0F + 45.0F;
	      this.roleNameLabel.posY = 214.0F;
	      this.roleNameLabel.color = GameUtils.argbToColor(-13159L);
	      this.roleNameLabel.placeholderColor = Color.BLACK;
	      this.roleNameLabel.lineSpacing = 2.0F;
	      this.roleNameLabel.textScale = 1.25F;
	      this.mainGroup.putItem(this.roleNameLabel);
	      this.capacityLabel = new Sprite();
	      this.capacityLabel.spriteKey = "capacity_id";
	      this.capacityLabel.text = "itemui_price";
	      this.capacityLabel.shadowY = 87.0F;
	      this.capacityLabel.tilt = 40.0F;
	      this.capacityLabel.posX = this.roleNameLabel.posX - 65.0F;
	      this.capacityLabel.posY = 200.0F;
	      // Localized strings come from arrays indexed by GamingControl.phaseStep, here and for
	      // the other button labels below.
	      this.capacityLabel.tagName = LocalizedText.capacityLabel[GamingControl.phaseStep];
	      this.capacityLabel.offsetY = 2.0F;
	      this.capacityLabel.groupName = "ty_all24_cn";
	      this.capacityLabel.velocityX = 0.0F;
	      this.capacityLabel.velocityY = 0.0F;
	      this.capacityLabel.touchable = true;
	      this.capacityLabel.alive = false;
	      this.mainGroup.putItem(this.capacityLabel);
	      // An untextured, touchable area at (140, 350) with shadowY 200 and tilt 250. Tapping it
	      // opens the same ResultDialog as the capacity label.
	      Sprite capArea = new Sprite();
	      capArea.spriteKey = "cap_id";
	      capArea.text = "";
	      capArea.shadowY = 200.0F;
	      capArea.tilt = 250.0F;
	      capArea.posX = 140.0F;
	      capArea.posY = 350.0F;
	      capArea.velocityX = 0.0F;
	      capArea.velocityY = 0.0F;
	      capArea.touchable = true;
	      capArea.alive = false;
	      this.mainGroup.putItem(capArea);
	      this.itemFrame.spriteKey = "itemkuang_id";
	      this.itemFrame.text = "itemui_itemkuang";
	      this.itemFrame.shadowY = 490.0F;
	      this.itemFrame.tilt = 272.0F;
	      // The item frame uses 709, minus 45 when the offset is positive, plus the offset. An
	      // offset of 30 gives 694, and an offset of 0 gives 709.
	      this.itemFrame.posX = (float)(709 - (screenOffset > 0.0F?45:0)) + screenOffset;
	      this.itemFrame.posY = 412.0F;
	      this.itemFrame.velocityX = 0.0F;
	      this.itemFrame.velocityY = 0.0F;
	      this.itemFrame.alive = false;
	      this.mainGroup.putItem(this.itemFrame);
	      // Ten cells are laid out in two rows of five.
	      this.weaponGrids = new Sprite[10];

	      for(int gridIndex = 0; gridIndex < this.weaponGrids.length; ++gridIndex) {
	         this.weaponGrids[gridIndex] = new Sprite();
	         this.weaponGrids[gridIndex].spriteKey = "itemgrid_id" + gridIndex;
	         this.weaponGrids[gridIndex].text = "itemui_grid";
	         this.weaponGrids[gridIndex].shadowY = 82.0F;
	         this.weaponGrids[gridIndex].tilt = 82.0F;
	         // A cell's x starts at the frame position minus half the frame's shadowY, plus half
	         // the cell's shadowY and a 26-unit margin, then steps 90 per column. Rows step down
	         // 94 from 444. With the frame at 709, cell 0 lands at (531, 444), and cell 7, in
	         // column 2 of row 1, at (711, 350).
	         this.weaponGrids[gridIndex].posX = this.itemFrame.posX - this.itemFrame.shadowY / 2.0F + this.weaponGrids[gridIndex].shadowY / 2.0F + 26.0F + (float)(gridIndex % 5 * 90);
	         this.weaponGrids[gridIndex].posY = (float)(444 - gridIndex / 5 * 94);
	         this.weaponGrids[gridIndex].velocityX = 0.0F;
	         this.weaponGrids[gridIndex].velocityY = 0.0F;
	         this.weaponGrids[gridIndex].alive = false;
	         this.weaponGrids[gridIndex].touchable = true;
	         // gridCols stores the cell index, which the grid tap handler reads back to index
	         // weaponList.
	         this.weaponGrids[gridIndex].gridCols = gridIndex;
	         this.mainGroup.putItem(this.weaponGrids[gridIndex]);
	      }

	      this.itemTitle.spriteKey = "itemtitle_id";
	      this.itemTitle.text = "itemui_itemtitle1";
	      this.itemTitle.shadowY = 211.0F;
	      this.itemTitle.tilt = 63.0F;
	      this.itemTitle.posX = this.itemFrame.posX;
	      // The title sits 32 units below the frame's top computed from its tilt: 412 + 136 - 32 =
	      // 380.
	      this.itemTitle.posY = this.itemFrame.posY + this.itemFrame.tilt / 2.0F - 32.0F;
	      this.itemTitle.velocityX = 0.0F;
	      this.itemTitle.velocityY = 0.0F;
	      this.itemTitle.alive = false;
	      this.itemTitle.tagName = LocalizedText.weaponryButton[GamingControl.phaseStep];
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
	      // The info panel uses the same x rule as the item frame, so both share one column.
	      this.infoPanel.posX = (float)(709 - (screenOffset > 0.0F?45:0)) + screenOffset;
	      this.infoPanel.posY = 140.0F;
	      this.infoPanel.velocityX = 0.0F;
	      this.infoPanel.velocityY = 0.0F;
	      this.infoPanel.alive = false;
	      this.mainGroup.putItem(this.infoPanel);
	      // The set panel is configured here but added to dialogGroup only when the set-info
	      // button is tapped. It sits 260 units above the info panel, at y 400.
	      this.setDialog.spriteKey = "setdialog_id";
	      this.setDialog.text = "itemui_infopanel";
	      this.setDialog.shadowY = 490.0F;
	      this.setDialog.tilt = 270.0F;
	      this.setDialog.posX = this.infoPanel.posX;
	      this.setDialog.posY = this.infoPanel.posY + 260.0F;
	      this.setDialog.velocityX = 0.0F;
	      this.setDialog.velocityY = 0.0F;
	      this.setDialog.alive = false;
	      // Weapon previews are drawn on this selection frame, which sits 175 units left of the
	      // info panel position.
	      this.selectedItem.spriteKey = "mItemSel_id";
	      this.selectedItem.text = "itemui_itemsel";
	      this.selectedItem.shadowY = 88.0F;
	      this.selectedItem.tilt = 84.0F;
	      this.selectedItem.frameUvX = 88.0F;
	      this.selectedItem.frameUvY = 84.0F;
	      this.selectedItem.posX = this.infoPanel.posX - 175.0F;
	      this.selectedItem.posY = 205.0F;
	      this.selectedItem.velocityX = 0.0F;
	      this.selectedItem.velocityY = 0.0F;
	      this.selectedItem.alive = false;
	      this.mainGroup.putItem(this.selectedItem);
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
	      this.optionButton.spriteKey = "mOptBtn_id";
	      // The equip button starts disabled; showWeaponDetail enables it for an unequipped
	      // weapon.
	      this.optionButton.text = "itemui_buy2";
	      this.optionButton.shadowY = 114.0F;
	      this.optionButton.tilt = 52.0F;
	      this.optionButton.posX = this.infoPanel.posX + 162.0F;
	      this.optionButton.posY = 120.0F;
	      this.optionButton.velocityX = 0.0F;
	      this.optionButton.velocityY = 0.0F;
	      this.optionButton.alive = false;
	      this.optionButton.tagName = LocalizedText.equipLabel[GamingControl.phaseStep];
	      this.optionButton.groupName = "ty_all26_cn";
	      this.optionButton.lineSpacing = 2.0F;
	      this.optionButton.textScale = 2.0F;
	      this.optionButton.placeholderColor = GameUtils.argbToColor(-7904761L);
	      this.optionButton.touchable = true;
	      this.optionButton.enabled = false;
	      this.mainGroup.putItem(this.optionButton);
	      // The set-info button also starts disabled and is enabled only for weapons with IsSet.
	      this.setInfoButton.spriteKey = "mSetInfoBtn_id";
	      this.setInfoButton.text = "itemui_buy";
	      this.setInfoButton.shadowY = 114.0F;
	      this.setInfoButton.tilt = 52.0F;
	      this.setInfoButton.posX = this.infoPanel.posX + 162.0F;
	      this.setInfoButton.posY = 60.0F;
	      this.setInfoButton.velocityX = 0.0F;
	      this.setInfoButton.velocityY = 0.0F;
	      this.setInfoButton.alive = false;
	      this.setInfoButton.tagName = LocalizedText.detailLabel[GamingControl.phaseStep];
	      this.setInfoButton.groupName = "ty_all26_cn";
	      this.setInfoButton.lineSpacing = 2.0F;
	      this.setInfoButton.textScale = 2.0F;
	      this.setInfoButton.placeholderColor = GameUtils.argbToColor(-7904761L);
	      this.setInfoButton.touchable = true;
	      this.setInfoButton.enabled = false;
	      this.mainGroup.putItem(this.setInfoButton);
	      // A new Sprite replaces the one made in the constructor; showWeaponDetail later sets its
	      // region, size and price text.
	      this.priceButton = new Sprite();
	      this.priceButton.spriteKey = "price_btnid";
	      this.priceButton.text = "";
	      this.priceButton.shadowY = 36.0F;
	      this.priceButton.tilt = 39.0F;
	      // It is placed 30 units left of the price panel, with a layer 1 text offset of 38.
	      this.priceButton.posX = this.priceInfo.posX - 30.0F;
	      this.priceButton.posY = this.priceInfo.posY;
	      this.priceButton.velocityX = 0.0F;
	      this.priceButton.velocityY = 0.0F;
	      this.priceButton.alive = false;
	      this.priceButton.tagName = "";
	      this.priceButton.groupName = "ty_all24_cn";
	      this.priceButton.layer = 1;
	      this.priceButton.offsetX = 38.0F;
	      this.mainGroup.putItem(this.priceButton);
	      // The jewelry and dress slots are drawn only for an item that is set on Hero and marked
	      // equipped, and any earlier sprite of that slot is removed first. Jewelry sits 160 right
	      // of and 138 below the role frame; the dress sits 164 right of it at the same height.
	      if(Hero.equippedJewelry != null && Hero.equippedJewelry.Equiped) {
	         if(this.jewelrySprite != null) {
	            this.mainGroup.removeItemByName(this.jewelrySprite.spriteKey);
	            this.jewelrySprite = null;
	         }

	         this.jewelrySprite = ItemFactory.createJewelrySprite(Hero.equippedJewelry);
	         this.jewelrySprite.shadowY = 81.0F;
	         this.jewelrySprite.tilt = 81.0F;
	         this.jewelrySprite.posX = this.roleFrame.posX + 160.0F;
	         this.jewelrySprite.posY = this.roleFrame.posY - 138.0F;
	         this.jewelrySprite.touchable = true;
	         this.mainGroup.putItem(this.jewelrySprite);
	      }

	      if(Hero.equippedDress != null && Hero.equippedDress.Equiped) {
	         if(this.dressedSprite != null) {
	            this.mainGroup.removeItemByName(this.dressedSprite.spriteKey);
	            this.dressedSprite = null;
	         }

	         this.dressedSprite = ItemFactory.createDressedSprite(Hero.equippedDress);
	         this.dressedSprite.shadowY = 81.0F;
	         this.dressedSprite.tilt = 81.0F;
	         this.dressedSprite.posX = this.roleFrame.posX + 164.0F;
	         this.dressedSprite.posY = this.roleFrame.posY;
	         this.dressedSprite.touchable = true;
	         this.mainGroup.putItem(this.dressedSprite);
	      }

	      // This must come after the layout above, because it reads the grid cells, info panel,
	      // selection frame and both buttons.
	      this.refreshWeaponGrid();
	      this.chooseMarker.spriteKey = "mchoosek_id";
	      this.chooseMarker.text = "itemui_choose";
	      this.chooseMarker.shadowY = 86.0F;
	      this.chooseMarker.tilt = 86.0F;
	      // The marker starts on cell 0, the weapon that refreshWeaponGrid shows first.
	      this.chooseMarker.posX = this.weaponGrids[0].posX;
	      this.chooseMarker.posY = this.weaponGrids[0].posY;
	      this.chooseMarker.velocityX = 0.0F;
	      this.chooseMarker.velocityY = 0.0F;
	      this.chooseMarker.alive = false;
	      this.mainGroup.putItem(this.chooseMarker);
	      // Runs last, so the guide can point at a filled grid.
	      this.showGuide();
	   }

	   /**
	    * Handles one touch event; only a release (event.up) triggers actions. The main group's hit
	    * sprites are checked in order, and the first one matching a control is handled before the
	    * loop stops; then the dialog group is checked for the close button. Press feedback goes to
	    * both groups for every event. Any exception is printed and swallowed, so a bad tap does
	    * not stop the screen.
	    */
	   public final void handleTouch(TouchEvent event) {
	      try {
	         // While the guide overlay is visible, it is animated on every event, not only on
	         // release.
	         if(TouchArea.visible) {
	            GuideManager.getInstance().animateGuide();
	         }

	         if(event != null && event.up) {
	            Iterator hits = this.mainGroup.hitTestActive(event.x, event.y).iterator();

	            while(hits.hasNext()) {
	               Sprite hit = (Sprite)hits.next();
	               // Return: if the guide is showing, it is hidden and guide8 is saved as "9"
	               // before the screen ends with reason Main.
	               if(hit.spriteKey.equals(this.returnButton.spriteKey)) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  if(TouchArea.visible) {
	                     GuideManager.getInstance().hideGuide();
	                     SaveData.writeEncrypted("guide8", "9");
	                  }

	                  GamingControl.overReason = OverForWhat.Main;
	                  this.finished = true;
	                  break;
	               }

	               // Choose-role ends the screen with reason ChooseRole.
	               if(hit.spriteKey.equals(this.chooseButton.spriteKey)) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  GamingControl.overReason = OverForWhat.ChooseRole;
	                  this.finished = true;
	                  break;
	               }

	               // The capacity label and the untextured cap_id area open the same result
	               // dialog.
	               if(this.capacityLabel.spriteKey.equals(hit.spriteKey)) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  ResultDialog capacityDialog = new ResultDialog();
	                  capacityDialog.show();
	                  break;
	               }

	               if("cap_id".equals(hit.spriteKey)) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  ResultDialog capacityDialog = new ResultDialog();
	                  capacityDialog.show();
	                  break;
	               }

	               // Grid taps are ignored while the set panel is open. A tap on a cell beyond the
	               // weapon count only plays the sound and, if the guide is visible, moves it.
	               if(hit.spriteKey.contains("itemgrid_id") && !this.busy) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  int gridIndex = hit.gridCols;
	                  // For a filled cell, the marker moves there, and the info panel, equip
	                  // target and preview switch to that weapon. With five weapons, a tap on cell
	                  // 6 changes none of these.
	                  if(gridIndex < this.weaponList.size()) {
	                     this.chooseMarker.posX = this.weaponGrids[gridIndex].posX;
	                     this.chooseMarker.posY = this.weaponGrids[gridIndex].posY;
	                     Weapondata chosenWeapon = this.weaponList.get(gridIndex);
	                     this.showWeaponDetail(chosenWeapon);
	                     this.optionButton.userData2 = chosenWeapon;
	                     this.showWeaponPreview(chosenWeapon);
	                  }

	                  // During the guide, the pointer moves from the grid to the equip button and
	                  // guide8 advances to "7".
	                  if(TouchArea.visible) {
	                     GuideManager.getInstance().hideGuide();
	                     GuideManager.getInstance().showBouncingGuide(this.optionButton.shadowY, this.optionButton.tilt, this.optionButton.posX, this.optionButton.posY, this.optionButton.posX, this.optionButton.posY + 55.0F);
	                     SaveData.writeEncrypted("guide8", "7");
	                  }
	                  break;
	               }

	               // Set-info opens the set panel: the dialog group is emptied, the panel added,
	               // and labels built from SetBonus.getDescriptionLines, whose first entry is the
	               // piece count as a decimal string. Counts 2 and 3 have their own layouts; any
	               // other count shows only the panel and close button. A non-numeric count makes
	               // parseInt throw, and the outer catch prints it, leaving the panel shown with
	               // busy unchanged.
	               if(hit.spriteKey.equals(this.setInfoButton.spriteKey) && !this.busy) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  if(this.setInfoButton.userData2 != null) {
	                     Weapondata setWeapon = (Weapondata)this.setInfoButton.userData2;
	                     if(setWeapon != null) {
	                        this.dialogGroup.clear();
	                        this.dialogGroup.putItem(this.setDialog);
	                        ArrayList<String> setLines = SetBonus.getDescriptionLines(setWeapon.SetID);
	                        int pieceCount = Integer.parseInt(setLines.get(0));
	                        // Two-piece layout: entry 1 is the title, entries 2 and 3 are piece
	                        // names, 4 and 5 are effects, and 6 is a footer. With setDialog at y
	                        // 400, the title lands at 400 + 237 - 140 = 497 and the piece names at
	                        // 463 and 436.
	                        if(pieceCount == 2) {
	                           String lineText = setLines.get(1);
	                           Sprite label = new Sprite();
	                           label.spriteKey = "setdes_name_id";
	                           label.displayText = lineText;
	                           // The "_setdes34" suffix changes only the key passed to ensureFont,
	                           // which is also the name recorded for disposal; displayText keeps
	                           // the plain line.
	                           label.text = ItemFactory.ensureFont(lineText + "_setdes34", 28);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX - 210.0F;
	                           label.posY = this.setDialog.posY + 237.0F - 140.0F;
	                           Color[] titleColors = ItemFactory.getRarityColors(setWeapon);
	                           label.color = titleColors[0];
	                           label.textScale = 2.0F;
	                           label.placeholderColor = titleColors[1];
	                           label.lineSpacing = 3.0F;
	                           this.dialogGroup.putItem(label);
	                           // Piece entries are split on '=' and the second field is shown, so
	                           // "a=b" displays b. An entry without '=' throws
	                           // ArrayIndexOutOfBoundsException.
	                           lineText = setLines.get(2).split("=")[1];
	                           label = new Sprite();
	                           label.spriteKey = "setname1des_name_id";
	                           label.displayText = lineText;
	                           label.text = ItemFactory.ensureFont(lineText + "_setdes34", 22);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX - 210.0F;
	                           label.posY = this.setDialog.posY + 237.0F - 174.0F;
	                           // The first piece name always uses the default palette.
	                           Color[] firstPieceColors = ItemFactory.defaultColors();
	                           label.color = firstPieceColors[0];
	                           label.textScale = 2.0F;
	                           label.placeholderColor = firstPieceColors[1];
	                           label.lineSpacing = 2.0F;
	                           this.dialogGroup.putItem(label);
	                           lineText = setLines.get(3).split("=")[1];
	                           label = new Sprite();
	                           label.spriteKey = "setname2des_name_id";
	                           label.displayText = lineText;
	                           label.text = ItemFactory.ensureFont(lineText + "_setdes34", 22);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX - 210.0F;
	                           label.posY = this.setDialog.posY + 237.0F - 201.0F;
	                           Color[] secondPieceColors;
	                           // The second piece name and both effects keep their normal colors
	                           // only when the set counts at least two pieces and this weapon is
	                           // equipped; otherwise they use the gray palette.
	                           if(SetBonus.countSetPieces(setWeapon.SetID) >= 2 && setWeapon.Equiped) {
	                              secondPieceColors = ItemFactory.defaultColors();
	                           } else {
	                              secondPieceColors = ItemFactory.getGrayPalette();
	                           }

	                           label.color = secondPieceColors[0];
	                           label.textScale = 2.0F;
	                           label.placeholderColor = secondPieceColors[1];
	                           label.lineSpacing = 2.0F;
	                           this.dialogGroup.putItem(label);
	                           String effectText = setLines.get(4);
	                           label = new Sprite();
	                           label.spriteKey = "seteffectdes1_name_id";
	                           label.displayText = effectText;
	                           label.text = ItemFactory.ensureFont(effectText + "_setdes34", 24);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX - 210.0F;
	                           // The effects sit 235 and 265 units below the panel's top
	                           // reference, at 400 + 237 - 235 = 402 and 372.
	                           label.posY = this.setDialog.posY + 237.0F - 200.0F - 35.0F;
	                           Color[] firstEffectColors;
	                           if(SetBonus.countSetPieces(setWeapon.SetID) >= 2 && setWeapon.Equiped) {
	                              firstEffectColors = ItemFactory.getRarityColors(setWeapon);
	                           } else {
	                              firstEffectColors = ItemFactory.getGrayPalette();
	                           }

	                           label.color = firstEffectColors[0];
	                           label.textScale = 2.0F;
	                           label.placeholderColor = firstEffectColors[1];
	                           label.lineSpacing = 2.0F;
	                           this.dialogGroup.putItem(label);
	                           effectText = setLines.get(5);
	                           label = new Sprite();
	                           label.spriteKey = "seteffectdes2_name_id";
	                           label.displayText = effectText;
	                           label.text = ItemFactory.ensureFont(effectText + "_setdes34", 24);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX - 210.0F;
	                           label.posY = this.setDialog.posY + 237.0F - 200.0F - 65.0F;
	                           Color[] secondEffectColors;
	                           if(SetBonus.countSetPieces(setWeapon.SetID) >= 2 && setWeapon.Equiped) {
	                              secondEffectColors = ItemFactory.getRarityColors(setWeapon);
	                           } else {
	                              secondEffectColors = ItemFactory.getGrayPalette();
	                           }

	                           label.color = secondEffectColors[0];
	                           label.textScale = 2.0F;
	                           label.placeholderColor = secondEffectColors[1];
	                           label.lineSpacing = 2.0F;
	                           this.dialogGroup.putItem(label);
	                           effectText = setLines.get(6);
	                           label = new Sprite();
	                           label.spriteKey = "setdes_id";
	                           label.displayText = effectText;
	                           label.text = ItemFactory.ensureFont(effectText + "_setdes34", 24);
	                           this.textureNames.add(label.text);
	                           // The footer is right-aligned: posX is the panel position plus 223,
	                           // minus the measured text width, so wider text starts further left.
	                           label.posX = this.setDialog.posX + 223.0F - ItemFactory.measureTextWidth(label.text, label.displayText);
	                           label.posY = this.setDialog.posY + 237.0F - 195.0F - 125.0F;
	                           this.dialogGroup.putItem(label);
	                        } else if(pieceCount == 3) {
	                           String lineText = setLines.get(1);
	                           Sprite label = new Sprite();
	                           label.spriteKey = "setdes_name_id";
	                           label.displayText = lineText;
	                           label.text = ItemFactory.ensureFont(lineText + "_setdes34", 28);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX - 210.0F;
	                           label.posY = this.setDialog.posY + 237.0F - 140.0F;
	                           Color[] titleColors = ItemFactory.getRarityColors(setWeapon);
	                           label.color = titleColors[0];
	                           label.textScale = 2.0F;
	                           label.placeholderColor = titleColors[1];
	                           label.lineSpacing = 3.0F;
	                           this.dialogGroup.putItem(label);
	                           lineText = setLines.get(2).split("=")[1];
	                           label = new Sprite();
	                           label.spriteKey = "setname1des_name_id";
	                           label.displayText = lineText;
	                           label.text = ItemFactory.ensureFont(lineText + "_setdes34", 22);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX - 210.0F;
	                           label.posY = this.setDialog.posY + 237.0F - 174.0F;
	                           Color[] firstPieceColors = ItemFactory.defaultColors();
	                           label.color = firstPieceColors[0];
	                           label.textScale = 2.0F;
	                           label.placeholderColor = firstPieceColors[1];
	                           label.lineSpacing = 2.0F;
	                           this.dialogGroup.putItem(label);
	                           lineText = setLines.get(3).split("=")[1];
	                           label = new Sprite();
	                           label.spriteKey = "setname2des_name_id";
	                           label.displayText = lineText;
	                           label.text = ItemFactory.ensureFont(lineText + "_setdes34", 22);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX - 210.0F + 212.0F;
	                           label.posY = this.setDialog.posY + 237.0F - 174.0F;
	                           Color[] secondPieceColors;
	                           // The second piece name is lit by SetBonus.isInSlotC, and the third
	                           // by a count of at least three. The first effect needs two pieces
	                           // and the second effect three. Each also requires the weapon to be
	                           // equipped.
	                           if(SetBonus.isInSlotC(setWeapon.SetID) && setWeapon.Equiped) {
	                              secondPieceColors = ItemFactory.defaultColors();
	                           } else {
	                              secondPieceColors = ItemFactory.getGrayPalette();
	                           }

	                           label.color = secondPieceColors[0];
	                           label.textScale = 2.0F;
	                           label.placeholderColor = secondPieceColors[1];
	                           label.lineSpacing = 2.0F;
	                           this.dialogGroup.putItem(label);
	                           lineText = setLines.get(4).split("=")[1];
	                           label = new Sprite();
	                           label.spriteKey = "setname3des_name_id";
	                           label.displayText = lineText;
	                           label.text = ItemFactory.ensureFont(lineText + "_setdes34", 22);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX - 210.0F;
	                           label.posY = this.setDialog.posY + 237.0F - 201.0F;
	                           Color[] thirdPieceColors;
	                           if(SetBonus.countSetPieces(setWeapon.SetID) >= 3 && setWeapon.Equiped) {
	                              thirdPieceColors = ItemFactory.defaultColors();
	                           } else {
	                              thirdPieceColors = ItemFactory.getGrayPalette();
	                           }

	                           label.color = thirdPieceColors[0];
	                           label.textScale = 2.0F;
	                           label.placeholderColor = thirdPieceColors[1];
	                           label.lineSpacing = 2.0F;
	                           this.dialogGroup.putItem(label);
	                           String effectText = setLines.get(5);
	                           label = new Sprite();
	                           label.spriteKey = "seteffectdes1_name_id";
	                           label.displayText = effectText;
	                           label.text = ItemFactory.ensureFont(effectText + "_setdes34", 22);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX - 210.0F;
	                           label.posY = this.setDialog.posY + 237.0F - 200.0F - 35.0F;
	                           Color[] firstEffectColors;
	                           if(SetBonus.countSetPieces(setWeapon.SetID) >= 2 && setWeapon.Equiped) {
	                              firstEffectColors = ItemFactory.getRarityColors(setWeapon);
	                           } else {
	                              firstEffectColors = ItemFactory.getGrayPalette();
	                           }

	                           label.color = firstEffectColors[0];
	                           label.textScale = 2.0F;
	                           label.placeholderColor = firstEffectColors[1];
	                           label.lineSpacing = 2.0F;
	                           this.dialogGroup.putItem(label);
	                           effectText = setLines.get(6);
	                           label = new Sprite();
	                           label.spriteKey = "seteffectdes2_name_id";
	                           label.displayText = effectText;
	                           label.text = ItemFactory.ensureFont(effectText + "_setdes34", 22);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX - 210.0F;
	                           label.posY = this.setDialog.posY + 237.0F - 200.0F - 65.0F;
	                           Color[] secondEffectColors;
	                           if(SetBonus.countSetPieces(setWeapon.SetID) >= 3 && setWeapon.Equiped) {
	                              secondEffectColors = ItemFactory.getRarityColors(setWeapon);
	                           } else {
	                              secondEffectColors = ItemFactory.getGrayPalette();
	                           }

	                           label.color = secondEffectColors[0];
	                           label.textScale = 2.0F;
	                           label.placeholderColor = secondEffectColors[1];
	                           label.lineSpacing = 2.0F;
	                           // Only this effect line gets a maxWidth, 440.
	                           label.maxWidth = 440.0F;
	                           this.dialogGroup.putItem(label);
	                           effectText = setLines.get(7);
	                           label = new Sprite();
	                           label.spriteKey = "setdes_id";
	                           label.displayText = effectText;
	                           label.text = ItemFactory.ensureFont(effectText + "_setdes34", 24);
	                           this.textureNames.add(label.text);
	                           label.posX = this.setDialog.posX + 223.0F - ItemFactory.measureTextWidth(label.text, label.displayText);
	                           label.posY = this.setDialog.posY + 237.0F - 195.0F - 125.0F;
	                           this.dialogGroup.putItem(label);
	                        }

	                        // The dialog loop below looks for this close button by its key
	                        // selose_id. Setting busy afterwards blocks grid and set-info taps
	                        // until it is pressed.
	                        Sprite closeButton = new Sprite();
	                        closeButton.spriteKey = "selose_id";
	                        closeButton.text = "itemui_buy";
	                        closeButton.shadowY = 93.0F;
	                        closeButton.tilt = 45.0F;
	                        closeButton.posX = this.setDialog.posX + 182.0F;
	                        closeButton.posY = this.setDialog.posY + 82.0F;
	                        closeButton.tagName = LocalizedText.closeLabel[GamingControl.phaseStep];
	                        closeButton.groupName = "ty_all24_cn";
	                        closeButton.touchable = true;
	                        closeButton.velocityX = 0.0F;
	                        closeButton.velocityY = 0.0F;
	                        closeButton.alive = false;
	                        this.dialogGroup.putItem(closeButton);
	                        this.busy = true;
	                     }
	                  }
	                  break;
	               }

	               // Equip clears Equiped on every weapon of the current role in SaveData.weapons.
	               // It sets Equiped on the one whose ID matches the selected weapon, which also
	               // becomes Hero.equippedWeapon. The list is written back under "wps" only when
	               // SaveData.loaded is set. The button is then disabled, the equipment slot
	               // redrawn, and the preview skin and hat updated.
	               if(hit.spriteKey.equals(this.optionButton.spriteKey)) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  // During the guide, a static pointer moves to the return button, 55 units
	                  // below it, and guide8 is saved as "0".
	                  if(TouchArea.visible) {
	                     GuideManager.getInstance().hideGuide();
	                     GuideManager.getInstance().showStaticGuide(this.returnButton.shadowY, this.returnButton.tilt, this.returnButton.posX, this.returnButton.posY, this.returnButton.posX, this.returnButton.posY - 55.0F);
	                     SaveData.writeEncrypted("guide8", "0");
	                  }

	                  if(this.optionButton.userData2 != null) {
	                     Weapondata chosenWeapon = (Weapondata)this.optionButton.userData2;

	                     // Matching is by ID, so Hero.equippedWeapon ends up referencing the entry
	                     // inside SaveData.weapons whose ID matched.
	                     for(Weapondata weapon : SaveData.weapons) {
	                        if(weapon.category == Hero.roleType) {
	                           weapon.Equiped = false;
	                           if(weapon.ID.equals(chosenWeapon.ID)) {
	                              weapon.Equiped = true;
	                              Hero.equippedWeapon = weapon;
	                           }
	                        }
	                     }

	                     if(SaveData.weapons != null && SaveData.loaded) {
	                        SaveData.writeEncrypted("wps", SaveData.weaponsJson());
	                     }

	                     this.optionButton.enabled = false;
	                     this.optionButton.touchable = false;
	                     if(this.equippedWeaponSprite != null) {
	                        this.mainGroup.removeItemByName(this.equippedWeaponSprite.spriteKey);
	                        this.equippedWeaponSprite = null;
	                     }

	                     this.equippedWeaponSprite = ItemFactory.createWeaponSprite(chosenWeapon);
	                     this.equippedWeaponSprite.shadowY = 81.0F;
	                     this.equippedWeaponSprite.tilt = 81.0F;
	                     this.equippedWeaponSprite.posX = this.roleFrame.posX + 162.0F;
	                     this.equippedWeaponSprite.posY = this.roleFrame.posY + 135.0F;
	                     this.equippedWeaponSprite.touchable = true;
	                     this.mainGroup.putItem(this.equippedWeaponSprite);
	                     // Same skin-then-hat order as in enter(), so the preview shows the newly
	                     // equipped weapon.
	                     if(Hero.equippedWeapon != null) {
	                        this.setSkin("skin_sword" + Hero.equippedWeapon.Typ + Hero.equippedWeapon.SubTyp + "_atk1");
	                     }

	                     if(Hero.equippedDress != null) {
	                        this.applyDressed(Hero.equippedDress);
	                     } else {
	                        this.applyDressed((Dresseddata)null);
	                     }
	                  }
	                  break;
	               }

	               // The coin and gem labels open different scenes. Each scene is given, through
	               // setOnStart, a callback object built with this screen.
	               if(this.coinLabel.spriteKey.equals(hit.spriteKey)) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  RoleSelectScene coinScene = new RoleSelectScene();
	                  coinScene.setOnStart(new CurrencyLabelRefresh(this));
	                  coinScene.show();
	                  break;
	               }

	               if(this.gemLabel.spriteKey.equals(hit.spriteKey)) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  ChooseRoleScene gemScene = new ChooseRoleScene();
	                  gemScene.setOnStart(new CurrencyLabelRefreshAlt(this));
	                  gemScene.show();
	                  break;
	               }

	               // Tapping the equipped-weapon slot opens an info dialog for
	               // Hero.equippedWeapon.
	               if(this.equippedWeaponSprite != null && this.equippedWeaponSprite.spriteKey.equals(hit.spriteKey)) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  WeaponInfoDialog weaponInfo = new WeaponInfoDialog();
	                  weaponInfo.showWeapon(Hero.equippedWeapon);
	                  break;
	               }

	               // The jewelry and dress slots end the screen with reasons Jewelry and Dressed.
	               if(this.jewelrySprite != null && this.jewelrySprite.spriteKey.equals(hit.spriteKey)) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  GamingControl.overReason = OverForWhat.Jewelry;
	                  this.finished = true;
	                  break;
	               }

	               if(this.dressedSprite != null && this.dressedSprite.spriteKey.equals(hit.spriteKey)) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  GamingControl.overReason = OverForWhat.Dressed;
	                  this.finished = true;
	                  break;
	               }
	            }

	            // Runs after the main loop on the same release, so a close tap is checked even
	            // when the main loop already matched a sprite.
	            Iterator dialogHits = this.dialogGroup.hitTestActive(event.x, event.y).iterator();

	            while(dialogHits.hasNext()) {
	               Sprite hit = (Sprite)dialogHits.next();
	               if(hit.spriteKey.equals("selose_id")) {
	                  SoundEngine.getInstance().playSound("sound_btn");
	                  this.dialogGroup.clear();
	                  this.busy = false;
	                  break;
	               }
	            }
	         }

	         // Every event, press or release, is passed on to both groups.
	         this.mainGroup.pressItems(event);
	         this.dialogGroup.pressItems(event);
	      } catch (Exception touchError) {
	         touchError.printStackTrace();
	      }

	   }

	   /**
	    * True once a tap has set GamingControl.overReason and asked to leave.
	    */
	   public final boolean isFinished() {
	      return this.finished;
	   }

	   /**
	    * Clears all draw-engine containers, then disposes each recorded font name. A GameException
	    * ends the loop early and is printed.
	    */
	   public final void dispose() {
	      try {
	         DrawEngine.getInstance().clearContainers();
	         for (String textureName : this.textureNames) {
	            ResourceEngine.getInstance().disposeFont(textureName);
	         }
	      } catch (GameException disposeError) {
	         disposeError.printStackTrace();
	      }

	   }
	}
