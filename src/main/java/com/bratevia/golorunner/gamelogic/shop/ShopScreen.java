/*
 * Runs the weapon shop screen: it lays out the wallet labels, a ten-cell grid of the player's
 * weapons for the current hero role, a twelve-cell shop grid and a detail panel with its buttons.
 * It then turns taps into selection, buy, sell, set-info and price-exchange dialogs. The
 * constructor registers six sprite groups with DrawEngine, initialize builds every sprite, fills
 * both grids and rolls the shop stock, and onTouchEvent handles each touch until isExitRequested
 * turns true, after which dispose releases the fonts. Selection state is shared through
 * optionButton.userData2 (the weapon the next action targets), priceButton.gridCols (the shown
 * price) and popupOpen, which blocks grid, set-info and points taps while the set popup is up.
 * Shop stock comes from generateShopItems, cell 11 holds a tiered mystery draw, and saved balances
 * go through SaveData.readEncrypted and writeEncrypted.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.dialog.ConfirmDialog;
import com.bratevia.golorunner.dialog.EquipPreviewPanel;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonus;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.GamingControl.OverForWhat;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.TouchArea;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Holds every sprite and all selection state as fields; several are package-visible, and helper
 * objects such as SellWeaponAction, BuyWeaponGemAction and ExchangeItemsAction are constructed
 * with this instance.
 */
public final class ShopScreen {
	/**
	 * Six groups registered with DrawEngine: background, widgets (every control, label and detail
	 * text), owned-weapon icons, shop-weapon icons, the choose frame, and detail (the set popup).
	 * onTouchEvent hit-tests only widgetGroup and detailGroup.
	 */
	private SpriteHitSelector backgroundGroup = null;
	SpriteHitSelector widgetGroup = null;
	private SpriteHitSelector weaponListGroup = null;
	private SpriteHitSelector setListGroup = null;
	private SpriteHitSelector chooseGroup = null;
	private SpriteHitSelector detailGroup = null;
	private Sprite backgroundImage = null;
	Sprite returnButton = null;
	private Sprite topBar = null;
	private Sprite itemFrame = null;
	private Sprite itemTitle = null;
	
	/**
	 * Detail panel background; almost every detail text, button and the set dialog are positioned
	 * as offsets from its posX.
	 */
	private Sprite infoPanel = null;
	
	/**
	 * Wallet labels; each shows a saved balance as text in tagName, and taps on the coin and gem
	 * labels open scenes in onTouchEvent.
	 */
	Sprite integralLabel = null;
	Sprite coinLabel = null;
	Sprite gemLabel = null;
	/**
	 * Ten cells for owned weapons and twelve for the shop; each cell's gridCols holds its own
	 * index so a tap maps back to itemsList or shopItems. A cell's alphaLevel is 0 while a weapon
	 * icon covers it and 1 when empty.
	 */
	Sprite[] itemCells = null;
	private Sprite[] shopCells = null;
	/**
	 * Anchor for the large icon of the selected weapon in the detail panel; showSelectedIcon
	 * places the icon one unit left of it.
	 */
	private Sprite selectionHighlight = null;
	private Sprite priceInfo = null;
	/**
	 * Price display: gridCols holds the numeric price that the buy and sell dialogs use, tagName
	 * the same number as text, and userData2 the weapon shown.
	 */
	Sprite priceButton = null;
	/**
	 * Main action button labelled buy, sell, identify or equipped; userData2 holds the weapon the
	 * next buy, sell or try-on acts on.
	 */
	Sprite optionButton = null;
	private Sprite tryButton = null;
	Sprite pointsButton = null;
	/**
	 * Frame moved onto the last tapped grid cell; sized 86 for owned cells and 95 for shop cells.
	 */
	Sprite chooseFrame = null;
	Sprite shopFrame = null;
	private Sprite shopTitle = null;
	/**
	 * Replaced on each selection; the previous icon is removed from widgetGroup by spriteKey
	 * before a new one is added.
	 */
	private Sprite selectedIcon;
	/**
	 * Background of the set popup; it only enters detailGroup when the set-info button is tapped.
	 */
	private Sprite setDialog;
	private Sprite setInfoButton;

	

	
	/**
	 * Exchange discount multiplier; starts at 0.7 and initialize redraws it as 0.5, 0.6 or 0.7. It
	 * picks the exchange costs and odds, and while discounted is true it scales the price of
	 * unowned weapons.
	 */
	private float discountRate = 1.0F * 0.7F;
	/**
	 * Reset to false by initialize; while true, showWeaponDetail applies discountRate in place of
	 * the 0.8 bonus price.
	 */
	boolean discounted = false;

	/**
	 * Owned weapons of the current role, rebuilt by refreshItemGrid; index i matches itemCells[i].
	 * Buying is refused once it holds 10.
	 */
	ArrayList<Weapondata> itemsList = new ArrayList();
	/**
	 * Every font key returned by ItemFactory.ensureFont, kept so dispose can release them.
	 */
	private ArrayList<String> resourceKeys = new ArrayList();
	private Sprite nameText = null;
	private Sprite descText = null;
	/**
	 * Four stat lines under the description, keyed wdes_id0 to wdes_id3.
	 */
	private Sprite[] descLines = null;
	/**
	 * Weapon the last buy or sell dialog was opened for.
	 */
	Weapondata selectedWeapon = null;
	/**
	 * The ten weapons rolled by generateShopItems; index i matches shopCells[i].
	 */
	private ArrayList<Weapondata> shopItems = null;
	/**
	 * Set in generateShopItems from SaveData.countLeadingZeros(1) and read by initialize to choose
	 * drawTier.
	 */
	private int playerLevel;
	/**
	 * 1, 2 or 3 once initialize runs; picks the mystery draw's text, price and odds for shop cell
	 * 11.
	 */
	private int drawTier = 0;
	/**
	 * Set only by the return button; reported through isExitRequested.
	 */
	private boolean exitRequested;
	/**
	 * True while the set popup is in detailGroup; grid, set-info and points taps are ignored until
	 * the popup's close button clears it.
	 */
	private boolean popupOpen = false;

	/**
	 * Loads the chooserole regions and creates empty sprites and groups; all layout is left to
	 * initialize. The two steps sit in separate try blocks, so a failed region load is only
	 * printed and the groups are still created and registered.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "unused"})
	public ShopScreen() {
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
			// Clearing first drops the containers and filters of the previous screen, so only
			// these six groups remain registered afterwards.
			DrawEngine.getInstance().clearContainers();
			DrawEngine.getInstance().clearFilters();

			this.backgroundGroup = new SpriteHitSelector();
			this.widgetGroup = new SpriteHitSelector();
			this.weaponListGroup = new SpriteHitSelector();
			this.setListGroup = new SpriteHitSelector();
			this.chooseGroup = new SpriteHitSelector();
			this.detailGroup = new SpriteHitSelector();
			this.backgroundImage = new Sprite();
			this.returnButton = new Sprite();
			this.topBar = new Sprite();
			this.integralLabel = new Sprite();
			this.coinLabel = new Sprite();
			this.gemLabel = new Sprite();
			this.itemTitle = new Sprite();
			this.itemFrame = new Sprite();
			this.infoPanel = new Sprite();
			this.selectionHighlight = new Sprite();
			this.priceInfo = new Sprite();
			this.optionButton = new Sprite();
			this.tryButton = new Sprite();
			this.chooseFrame = new Sprite();
			this.priceButton = new Sprite();
			this.shopFrame = new Sprite();
			this.shopTitle = new Sprite();
			this.pointsButton = new Sprite();
			this.setDialog = new Sprite();
			this.setInfoButton = new Sprite();
			DrawEngine.getInstance().addContainer(this.backgroundGroup);
			DrawEngine.getInstance().addContainer(this.widgetGroup);
			DrawEngine.getInstance().addContainer(this.weaponListGroup);
			DrawEngine.getInstance().addContainer(this.setListGroup);
			DrawEngine.getInstance().addContainer(this.chooseGroup);
			DrawEngine.getInstance().addContainer(this.detailGroup);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}

	/**
	 * Fills the detail panel for the mystery draw in cell 11 instead of a real weapon: a generic
	 * name, a damage line without numbers, one tier line and a tier price. tier is drawTier; 1, 2
	 * and 3 cost 199, 399 and 1499 in the gem price style.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "unused"})
	private void buildGemDetail(int tier) {
		this.nameText = new Sprite();
		this.nameText.spriteKey = "wdes_name_id";
		// The name uses font size 30 here against 28 for real weapons in showWeaponDetail.
		this.nameText.displayText = LocalizedText.mysteriousWeapon[GamingControl.phaseStep];
		this.nameText.text = ItemFactory.ensureFont(this.nameText.displayText, 30);
		this.resourceKeys.add(this.nameText.text);
		this.nameText.posX = (this.infoPanel.posX - 124.0F);
		this.nameText.posY = 237.0F;
		this.nameText.textScale = 2.0F;
		this.nameText.lineSpacing = 3.0F;
		// Removing by key before putting keeps a single name sprite in widgetGroup across repeated
		// selections; the same pattern is used for every detail text.
		this.widgetGroup.removeItemByName(this.nameText.spriteKey);
		this.widgetGroup.putItem(this.nameText);

		this.descText = new Sprite();
		this.descText.spriteKey = "wDes0_id";
		this.descText.displayText = "$?$-$?$" + LocalizedText.damageLabel[GamingControl.phaseStep];
		this.descText.color = GameUtils.argbToColor(-1L);
		this.descText.text = ItemFactory.ensureFont(this.descText.displayText, 28);
		this.resourceKeys.add(this.descText.text);
		ArrayList highlightColors = new ArrayList();
		 highlightColors.add(GameUtils.argbToColor(-106L));
		ItemFactory.setColoredText(this.descText, this.descText.displayText, highlightColors);
		this.descText.posX = (this.infoPanel.posX - 124.0F);
		this.descText.posY = 196.0F;
		this.widgetGroup.removeItemByName(this.descText.spriteKey);
		this.widgetGroup.putItem(this.descText);

		Sprite tierText = new Sprite();
		tierText.spriteKey = "wdes_id";
		if (tier == 1) {
			tierText.displayText = LocalizedText.normalOrExcellentWeapon[GamingControl.phaseStep];
		} else if (tier == 2) {
			tierText.displayText = LocalizedText.excellentOrRareWeapon[GamingControl.phaseStep];
		} else if (tier == 3) {
			tierText.displayText = LocalizedText.excellentOrRareOrLegendWeapon[GamingControl.phaseStep];
		}
		tierText.color = GameUtils.argbToColor(-1L);
		tierText.text = ItemFactory.ensureFont(tierText.displayText, 26);
		this.resourceKeys.add(tierText.text);
		tierText.posX = (this.infoPanel.posX - 215.0F);
		tierText.posY = 65.0F;
		// Removes the four stat lines a previous showWeaponDetail may have left, since the draw
		// shows one tier line under key wdes_id in their place.
		for (int i = 0; i < 4; i++) {
			this.widgetGroup.removeItemByName("wdes_id" + i);
		}
		this.widgetGroup.removeItemByName(tierText.spriteKey);
		this.widgetGroup.putItem(tierText);

		// The draw is bought through the same option button, labelled identify, and cannot be
		// tried on or opened as a set.
		this.optionButton.tagName = LocalizedText.identifyLabel[GamingControl.phaseStep];
		this.optionButton.touchable = true;
		this.optionButton.text = "itemui_buy2";

		this.tryButton.enabled = false;
		this.tryButton.touchable = false;

		this.setInfoButton.enabled = false;
		this.setInfoButton.touchable = false;

		// With try and set-info hidden, the option button moves up from 62 to 118.
		this.optionButton.posY = 118.0F;

		
		// gridCols is the value the buy branch compares with the saved gem balance and tagName
		// shows it as text. A tier outside 1 to 3 leaves the previous price in place.
		if (tier == 1) {
			this.priceButton.text = "ty_gem2";
			this.priceButton.shadowY = 36.0F;
			this.priceButton.tilt = 39.0F;
			this.priceButton.gridCols = 199;
			this.priceButton.tagName = ("" + this.priceButton.gridCols);
		} else if (tier == 2) {
			this.priceButton.text = "ty_gem2";
			this.priceButton.shadowY = 38.0F;
			this.priceButton.tilt = 34.0F;
			this.priceButton.gridCols = 399;
			this.priceButton.tagName = ("" + this.priceButton.gridCols);
		} else if (tier == 3) {
			this.priceButton.text = "ty_gem2";
			this.priceButton.shadowY = 38.0F;
			this.priceButton.tilt = 34.0F;
			this.priceButton.gridCols = 1499;
			this.priceButton.tagName = ("" + this.priceButton.gridCols);
		}
	}

	/**
	 * Swaps the large icon beside the detail text for the given weapon, created at 70 by 70 and
	 * placed one unit left of selectionHighlight.
	 */
	final void showSelectedIcon(Weapondata weapon) {
		if (this.selectedIcon != null) {
			this.widgetGroup.removeItemByName(this.selectedIcon.spriteKey);
			this.selectedIcon = null;
		}
		this.selectedIcon = ItemFactory.createWeaponSprite(weapon);
		this.selectedIcon.shadowY = 70.0F;
		this.selectedIcon.tilt = 70.0F;
		this.selectedIcon.posX = (this.selectionHighlight.posX - 1.0F);
		this.selectedIcon.posY = (this.selectionHighlight.posY + 0.0F);
		this.widgetGroup.putItem(this.selectedIcon);
	}

	/**
	 * Rewrites the detail panel for a weapon: name in rarity colours, the first description line,
	 * four stat lines, the price, and the state of the option, try and set-info buttons. A null
	 * weapon leaves everything unchanged. It also clears detailGroup, which drops any set popup
	 * sprites.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "unused"})
	final void showWeaponDetail(Weapondata weapon) {
		if (weapon != null) {
			this.detailGroup.clear();

			// Entry 0 of this list becomes the description line; entries 1 to 4 feed the four stat
			// lines.
			ArrayList descriptions = ItemFactory.describeWeapon(weapon);

			this.nameText = new Sprite();
			this.nameText.spriteKey = "wdes_name_id";
			this.nameText.displayText = weapon.Name;
			this.nameText.text = ItemFactory.ensureFont(this.nameText.displayText, 28);
			this.resourceKeys.add(this.nameText.text);
			this.nameText.posX = (this.infoPanel.posX - 124.0F);
			this.nameText.posY = 237.0F;

			// Index 0 of the rarity colours becomes the text colour and index 1 the
			// placeholderColor.
			Color[] colors = ItemFactory.getRarityColors(weapon);
			this.nameText.color = colors[0];

			this.nameText.textScale = 2.0F;
			this.nameText.placeholderColor = colors[1];
			this.nameText.lineSpacing = 3.0F;
			this.widgetGroup.removeItemByName(this.nameText.spriteKey);
			this.widgetGroup.putItem(this.nameText);

			this.descText = new Sprite();
			this.descText.spriteKey = "wDes0_id";
			this.descText.displayText = ((String)descriptions.get(0));
			this.descText.color = GameUtils.argbToColor(-1L);
			this.descText.text = ItemFactory.ensureFont(this.descText.displayText, 26);
			this.resourceKeys.add(this.descText.text);
			ArrayList highlightColors = new ArrayList();
			highlightColors.add(GameUtils.argbToColor(-106L));
			ItemFactory.setColoredText(this.descText, this.descText.displayText, highlightColors);
			this.descText.posX = (this.infoPanel.posX - 124.0F);
			this.descText.posY = 196.0F;
			this.widgetGroup.removeItemByName(this.descText.spriteKey);
			this.widgetGroup.putItem(this.descText);

			// Drops the tier line buildGemDetail may have added under wdes_id, so switching from
			// the draw back to a weapon leaves no leftover.
			this.widgetGroup.removeItemByName("wdes_id");
	
			this.descLines = new Sprite[4];
			for (int i = 0; i < this.descLines.length; i++) {
				this.descLines[i] = new Sprite();
				this.descLines[i].spriteKey = ("wdes_id" + i);
				this.descLines[i].displayText = ((i + 1 < descriptions.size()) ? (String)descriptions.get(i + 1) : "");
				this.descLines[i].color = GameUtils.argbToColor(-1L);
				this.descLines[i].text = ItemFactory.ensureFont(this.descLines[i].displayText, 22);
				this.resourceKeys.add(this.descLines[i].text);
				ArrayList lineColors = new ArrayList();
				lineColors.add(GameUtils.argbToColor(-106L));
				if ((i == 2) || (i == 3)) {
					lineColors.add(GameUtils.argbToColor(-106L));
				}
				ItemFactory.setColoredText(this.descLines[i], this.descLines[i].displayText, lineColors);
				this.descLines[i].posX = (this.infoPanel.posX - 215.0F);
				// Rows step down 29 units from 147: 147, 118, 89 and 60.
				this.descLines[i].posY = (147 - i * 29);
				this.widgetGroup.removeItemByName(this.descLines[i].spriteKey);
				this.widgetGroup.putItem(this.descLines[i]);
			}

			// Unowned weapon: buy label, try-on available, no set info, option button at the lower
			// slot 62.
			if (weapon.NotOwn) {
				this.optionButton.tagName = LocalizedText.buyLabel[GamingControl.phaseStep];
				this.optionButton.touchable = true;
				this.optionButton.text = "itemui_buy2";

				this.tryButton.enabled = true;
				this.tryButton.touchable = true;

				this.setInfoButton.enabled = false;
				this.setInfoButton.touchable = false;

				this.optionButton.posY = 62.0F;
			} else {
				// Owned weapon: no try-on; set weapons show set-info at 122 above the option
				// button at 62, others move the option button up to 118.
				this.optionButton.text = "itemui_buy";

				this.tryButton.enabled = false;
				this.tryButton.touchable = false;

				if (weapon.IsSet) {
					this.setInfoButton.enabled = true;
					this.setInfoButton.touchable = true;
					this.setInfoButton.userData2 = weapon;
					this.setInfoButton.posY = 122.0F;

					this.optionButton.posY = 62.0F;
				} else {
					this.setInfoButton.enabled = false;
					this.setInfoButton.touchable = false;
					this.optionButton.posY = 118.0F;
				}

				// An equipped weapon shows the equipped label and cannot be tapped, so it cannot
				// be sold from here; otherwise the button offers selling.
				if (weapon.Equiped) {
					this.optionButton.tagName = LocalizedText.equippedLabel[GamingControl.phaseStep];
					this.optionButton.touchable = false;
				} else {
					this.optionButton.tagName = LocalizedText.sellLabel[GamingControl.phaseStep];
					this.optionButton.touchable = true;
				}
			}

			this.priceButton.userData2 = weapon;
			this.priceButton.text = "ty_gem2";
			this.priceButton.shadowY = 38.0F;
			this.priceButton.tilt = 34.0F;
			// Starts from the weapon's own price; only for unowned weapons a discounted state
			// takes precedence over the 0.8 bonus. Example: price 250 with discountRate 0.6 gives
			// Math.round(150.0) = 150, and with MainMenu.bonusOne instead gives 200.
			this.priceButton.gridCols = weapon.price;

			if (weapon.NotOwn) {
				if (this.discounted) {
					this.priceButton.gridCols = Math.round(this.priceButton.gridCols * this.discountRate);
				} else if (MainMenu.bonusOne) {
					this.priceButton.gridCols = Math.round(this.priceButton.gridCols * 0.8F);
				}
			}

			this.priceButton.tagName = ("" + this.priceButton.gridCols);
		}
	}

	/**
	 * Rebuilds itemsList from SaveData.weapons, keeping weapons whose category equals
	 * Hero.roleType, sorts them with EquippedFirstSorterAlt and places one icon per weapon on the
	 * matching cell. With no saved weapon list, itemsList is left empty and the existing icons
	 * stay.
	 */
	final void refreshItemGrid() {
		this.itemsList.clear();
		if (SaveData.weapons != null) {
			for (int i = 0; i < SaveData.weapons.size(); i++) {
				Weapondata weapon = (Weapondata)SaveData.weapons.get(i);
				if (weapon.category == Hero.roleType) {
					this.itemsList.add(weapon);
				}
			}

			Collections.sort(this.itemsList, new EquippedFirstSorterAlt(this));

			// Every cell is shown first and only cells that receive an icon are hidden, so a cell
			// freed by a sale shows its grid background again.
			for (int i = 0; i < this.itemCells.length; i++) {
				this.itemCells[i].alphaLevel = 1.0F;
			}

			this.weaponListGroup.clear();
			// itemCells[i] needs at most ten matching weapons; the buy branch refuses purchases at
			// ten.
			for (int i = 0; i < this.itemsList.size(); i++) {
				Sprite sprite = ItemFactory.createWeaponSprite((Weapondata)this.itemsList.get(i));
				sprite.shadowY = 82.0F;
				sprite.tilt = 82.0F;
				sprite.posX = this.itemCells[i].posX;
				sprite.posY = this.itemCells[i].posY;
				this.weaponListGroup.putItem(sprite);

				this.itemCells[i].alphaLevel = 0.0F;
			}
		}
	}

	/**
	 * Sorts shopItems with PriceSorter, draws an icon in the cell of each unowned item and selects
	 * the first unowned one in the detail panel. Owned entries keep their index but leave their
	 * cell empty, so shop indices stay aligned with shopCells.
	 */
	final void refreshShopGrid() {
		if (this.shopItems != null) {
			Collections.sort(this.shopItems, new PriceSorter(this));

			this.setListGroup.clear();

			for (int i = 0; i < this.shopCells.length; i++) {
				this.shopCells[i].alphaLevel = 1.0F;
			}
			// the first unowned item is shown in the detail panel
			Weapondata firstWeapon = null;
			for (int i = 0; i < this.shopItems.size(); i++) {
				Weapondata weapon = (Weapondata)this.shopItems.get(i);
				if (weapon.NotOwn) {
					// Unowned items in slots 4 to 7, the second row, get a flip: vertical for
					// category 0, horizontal for categories 1 and 2; other slots have the vertical
					// flip cleared.
					if ((i >= 4) && (i <= 7)) {
						if (weapon.category == 0) {
							weapon.IsFlipY = true;
						} else if (weapon.category == 1) {
							weapon.IsFlipX = true;
						} else if (weapon.category == 2) {
							weapon.IsFlipX = true;
						}
					} else {
						weapon.IsFlipY = false;
					}

					Sprite sprite = ItemFactory.createWeaponSprite(weapon);
					sprite.shadowY = 92.0F;
					sprite.tilt = 92.0F;
					sprite.posX = this.shopCells[i].posX;
					sprite.posY = this.shopCells[i].posY;
					this.setListGroup.putItem(sprite);

					this.shopCells[i].alphaLevel = 0.0F;
					if (firstWeapon == null) {
						firstWeapon = weapon;
					}
				}
			}

			// With every item owned nothing is selected and the detail panel keeps its previous
			// content.
			if (firstWeapon != null) {
				showWeaponDetail(firstWeapon);
				this.optionButton.userData2 = firstWeapon;
				showSelectedIcon(firstWeapon);
			}
		}
	}

	/**
	 * Rolls ten shop weapons for Hero.roleType, each marked NotOwn. Slots 0 to 2 use styles 2, 3
	 * and 4 in shuffled order; slots 3 to 9 use style 1 with a suffix from the role's shuffled
	 * variant lists. Each slot's quality comes from one of three patterns, picked at random per
	 * slot.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "unused"})
	private ArrayList<Weapondata> generateShopItems() {
		ArrayList shopList = new ArrayList();

		// Also stores the level that initialize later maps to the draw tier.
		this.playerLevel = SaveData.countLeadingZeros(1);

		// Each pattern has ten entries but only indices 0 to 7 are set, so slots 8 and 9 take
		// quality 0 from any pattern.
		int[] qualityPattern1 = new int[10];
		qualityPattern1[0] = 3;
		qualityPattern1[1] = 3;
		qualityPattern1[2] = 2;
		qualityPattern1[3] = 2;
		qualityPattern1[4] = 2;
		qualityPattern1[5] = 2;
		qualityPattern1[6] = 1;
		qualityPattern1[7] = 1;

		int[] qualityPattern2 = new int[10];
		qualityPattern2[0] = 3;
		qualityPattern2[1] = 2;
		qualityPattern2[2] = 2;
		qualityPattern2[3] = 2;
		qualityPattern2[4] = 2;
		qualityPattern2[5] = 2;
		qualityPattern2[6] = 1;
		qualityPattern2[7] = 1;

		int[] qualityPattern3 = new int[10];
		qualityPattern3[0] = 3;
		qualityPattern3[1] = 3;
		qualityPattern3[2] = 3;
		qualityPattern3[3] = 2;
		qualityPattern3[4] = 2;
		qualityPattern3[5] = 2;
		qualityPattern3[6] = 1;
		qualityPattern3[7] = 1;

		int[][] qualityPatterns = new int[3][];
		qualityPatterns[0] = qualityPattern1;
		qualityPatterns[1] = qualityPattern2;
		qualityPatterns[2] = qualityPattern3;

		int[] baseStyles = ItemFactory.shuffleArray(new int[] { 2, 3, 4 });
		int[] styleVariants = null;
		int[] extraVariants = null;

		// Each role's two lists together hold seven values, one for each of slots 3 to 9; they are
		// only set for roles 0, 1 and 2.
		if (Hero.roleType == 0) {
			styleVariants = ItemFactory.shuffleArray(new int[] { 7, 8, 6 });
			extraVariants = ItemFactory.shuffleArray(new int[] { 0, 1, 2, 3 });
		} else if (Hero.roleType == 1) {
			styleVariants = ItemFactory.shuffleArray(new int[] { 2, 3, 4, 5, 6 });
			extraVariants = ItemFactory.shuffleArray(new int[] { 0, 1 });
		} else if (Hero.roleType == 2) {
			styleVariants = ItemFactory.shuffleArray(new int[] { 1, 2, 3, 4, 5, 6 });
			extraVariants = ItemFactory.shuffleArray(new int[] { 0 });
		}

		for (int i = 0; i < 10; i++) {
			// Math.random() * 3 truncates to 0, 1 or 2, choosing a pattern row for each slot
			// independently. Example: row 1 at slot 0 gives quality 3, row 0 at slot 1 gives 3,
			// and row 1 at slot 1 gives 2.
			int row = (int)(Math.random() * 3.0D);

			int quality = qualityPatterns[row][i];
			Weapondata weapon = null;

			if (i < 3) {
				weapon = ItemFactory.createWeapon(Hero.roleType, quality, baseStyles[i], "");
			} else {
				int variant = 0;
				String suffix = "";
				// Slots past the first list spill into the second: for role 1, slot 8 gives i - 3
				// = 5, equal to styleVariants.length, so it takes extraVariants[0]. Variant 0
				// gives an empty suffix, any other gives a dash and the number, such as -4.
				if (i - 3 < styleVariants.length) {
					variant = styleVariants[(i - 3)];
				} else {
					variant = extraVariants[(i - 3 - styleVariants.length)];
				}
				suffix = (variant == 0) ? "" : ("-" + variant);

				weapon = ItemFactory.createWeapon(Hero.roleType, quality, 1, suffix);
			}

			// For role 0, slots 6 to 9 are replaced: 6 and 7 with random rarity-1 weapons, 8 with
			// an extra weapon and 9 with the guide sword.
			if (Hero.roleType == 0) {
				if (i == 7) {
					weapon = ItemFactory.createWeapon(Hero.roleType, 1);
				}
				if (i == 6) {
					weapon = ItemFactory.createWeapon(Hero.roleType, 1);
				}
				if (i == 9) {
					weapon = ItemFactory.createSpecialWeapon(Hero.roleType);
				}
				if (i == 8) {
					weapon = ItemFactory.createWeaponVariant(Hero.roleType);
				}

			}

			// Every rolled weapon is unowned, which refreshShopGrid and the shop-cell tap require
			// before they show or select it.
			weapon.NotOwn = true;
			shopList.add(weapon);
		}

		return shopList;
	}

	/**
	 * Builds and positions every sprite, fills both grids, rolls the exchange rate and the shop
	 * stock, puts the draw box in cell 11, then starts the shop guide step or shows an ad. It
	 * needs the constructor's sprites, and the order matters: cells exist before the grids are
	 * filled, and the detail buttons exist before refreshShopGrid selects a weapon. In the guide
	 * branch a non-numeric saved gem balance makes Integer.parseInt throw out of this method.
	 */
	@SuppressWarnings("unused")
	public final void initialize() throws GameException {
		// (int)(5 + random * 3) is 5, 6 or 7, so the rate is 0.5, 0.6 or 0.7, the three values the
		// exchange branch in onTouchEvent tests.
		this.discountRate = (int)(5.0D + Math.random() * 3.0D) / 10.0F;

		this.discounted = false;
		this.backgroundImage.spriteKey = "bg_id";
		this.backgroundImage.text = "startui_bg";
		this.backgroundImage.shadowY = 1140.0F;
		this.backgroundImage.tilt = 640.0F;
		this.backgroundImage.posX = 480.0F;
		this.backgroundImage.posY = 320.0F;
		this.backgroundImage.velocityX = 0.0F;
		this.backgroundImage.velocityY = 0.0F;
		this.backgroundImage.alive = false;

		this.returnButton.spriteKey = "return_id";
		// GamingControl.phase picks one of three return-button textures.
		if (GamingControl.phase == 1)
			this.returnButton.text = "startui_return_cn";
		else if (GamingControl.phase == 2)
			this.returnButton.text = "startui_return_tw";
		else
			this.returnButton.text = "startui_return";
		this.returnButton.shadowY = 183.0F;
		this.returnButton.tilt = 69.0F;
		// Offset divided by scale converts the screen offset into layout units; the return button
		// moves left and the top bar right by that same amount.
		this.returnButton.posX = (120.0F - DrawEngine.getInstance().getOffsetX() / DrawEngine
				.getInstance().getScaleX());
		this.returnButton.posY = 590.0F;
		this.returnButton.velocityX = 0.0F;
		this.returnButton.velocityY = 0.0F;
		this.returnButton.touchable = true;
		this.returnButton.alive = false;

		this.topBar.spriteKey = "top_id";
		this.topBar.text = "startui_top";
		this.topBar.shadowY = 710.0F;
		this.topBar.tilt = 79.0F;
		this.topBar.posX = (600.0F + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance()
				.getScaleX());
		this.topBar.posY = 593.0F;
		this.topBar.velocityX = 0.0F;
		this.topBar.velocityY = 0.0F;
		this.topBar.alive = false;

		// Reused below: when positive, the shop and item frames first move 45 units toward the
		// middle and then out by offsetX. Example: offsetX 60 puts the shop frame at 725 - 45 + 60
		// = 740 and the item frame at 45 + 245 - 60 = 230; offsetX 0 gives 725 and 245.
		float offsetX = DrawEngine.getInstance().getOffsetX()
				/ DrawEngine.getInstance().getScaleX();

		this.backgroundGroup.putItem(this.backgroundImage);
		this.widgetGroup.putItem(this.returnButton);
		this.widgetGroup.putItem(this.topBar);

		this.integralLabel.spriteKey = "inegral_id";
		this.integralLabel.text = "";
		this.integralLabel.shadowY = 205.0F;
		this.integralLabel.tilt = 65.0F;
		this.integralLabel.posX = (this.topBar.posX - 258.0F);
		this.integralLabel.posY = this.topBar.posY;
		this.integralLabel.velocityX = 0.0F;
		this.integralLabel.velocityY = 0.0F;
		this.integralLabel.alive = false;
		// Each wallet label shows its saved balance as text; the keys i, c and g are the same ones
		// the touch handler reads and writes.
		this.integralLabel.tagName = ("" + SaveData.readEncrypted("i"));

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
		this.coinLabel.posX = (this.topBar.posX - 21.0F);
		this.coinLabel.posY = this.topBar.posY;
		this.coinLabel.velocityX = 0.0F;
		this.coinLabel.velocityY = 0.0F;
		this.coinLabel.alive = false;
		this.coinLabel.tagName = ("" + SaveData.readEncrypted("c"));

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
		this.gemLabel.posX = (this.topBar.posX + 234.0F);
		this.gemLabel.posY = this.topBar.posY;
		this.gemLabel.velocityX = 0.0F;
		this.gemLabel.velocityY = 0.0F;
		this.gemLabel.alive = false;
		this.gemLabel.tagName = ("" + SaveData.readEncrypted("g"));

		this.gemLabel.groupName = "ty_all28_cn";

		this.gemLabel.layer = 1;
		this.gemLabel.offsetX = 81.0F;
		this.gemLabel.offsetY = -8.0F;
		this.gemLabel.alphaLevel = 0.5F;
		this.gemLabel.touchable = true;

		this.widgetGroup.putItem(this.integralLabel);
		this.widgetGroup.putItem(this.coinLabel);
		this.widgetGroup.putItem(this.gemLabel);

		this.shopFrame.spriteKey = "shopkuang_id";
		this.shopFrame.text = "shopui_shopbg";
		this.shopFrame.shadowY = 470.0F;
		this.shopFrame.tilt = 508.0F;
		this.shopFrame.posX = (725 - (offsetX > 0.0F ? 45 : 0) + offsetX);
		this.shopFrame.posY = 275.0F;
		this.shopFrame.velocityX = 0.0F;
		this.shopFrame.velocityY = 0.0F;
		this.shopFrame.alive = false;
		this.widgetGroup.putItem(this.shopFrame);

		this.shopTitle.spriteKey = "shoptitle_id";
		this.shopTitle.text = "shopui_shoptitle1";
		this.shopTitle.shadowY = 396.0F;
		this.shopTitle.tilt = 102.0F;
		this.shopTitle.posX = this.shopFrame.posX;
		this.shopTitle.posY = 486.0F;
		this.shopTitle.velocityX = 0.0F;
		this.shopTitle.velocityY = 0.0F;
		this.shopTitle.alive = false;
		this.shopTitle.tagName = LocalizedText.weaponShopButton[GamingControl.phaseStep];

		this.shopTitle.groupName = "ty_all36_cn";
		this.shopTitle.borderColor = Color.WHITE;
		this.shopTitle.placeholderColor = GameUtils.argbToColor(-14914715L);
		this.shopTitle.lineSpacing = 3.0F;
		this.shopTitle.textScale = 2.0F;
		this.shopTitle.offsetY = 19.0F;
		this.widgetGroup.putItem(this.shopTitle);

		this.pointsButton.spriteKey = "shopjifenbtn_id";
		this.pointsButton.text = "ty_choosebtn3";
		this.pointsButton.shadowY = 213.0F;
		this.pointsButton.tilt = 71.0F;
		this.pointsButton.posX = this.shopFrame.posX;
		this.pointsButton.posY = 35.0F;
		this.pointsButton.velocityX = 0.0F;
		this.pointsButton.velocityY = 0.0F;
		this.pointsButton.alive = false;
		this.pointsButton.touchable = true;
		this.pointsButton.tagName = LocalizedText.counterofferLabel[GamingControl.phaseStep];

		this.pointsButton.groupName = "ty_all32_cn";
		this.pointsButton.borderColor = Color.WHITE;
		this.pointsButton.placeholderColor = GameUtils.argbToColor(-6548982L);
		this.pointsButton.lineSpacing = 3.0F;
		this.pointsButton.textScale = 2.0F;
		this.pointsButton.offsetY = 4.0F;
		this.widgetGroup.putItem(this.pointsButton);

		// Twelve shop cells in rows of four, 103 apart across and 112 apart down, starting 34
		// units inside the frame's left edge. Example: cell 6 is column 2 and row 1, so it sits
		// 206 units right of cell 0 at posY 371 - 112 = 259. Cells 0 to 9 take shop weapons, cell
		// 10 stays empty and cell 11 holds the draw box.
		this.shopCells = new Sprite[12];
		for (int i = 0; i < this.shopCells.length; i++) {
			this.shopCells[i] = new Sprite();
			this.shopCells[i].spriteKey = ("shopgrid_id" + i);
			this.shopCells[i].text = "itemui_grid";
			this.shopCells[i].shadowY = 92.0F;
			this.shopCells[i].tilt = 92.0F;
			this.shopCells[i].posX = (this.shopFrame.posX - this.shopFrame.shadowY / 2.0F + this.shopCells[i].shadowY / 2.0F + 34.0F + i % 4 * 103);
			this.shopCells[i].posY = (371 - i / 4 * 112);
			this.shopCells[i].velocityX = 0.0F;
			this.shopCells[i].velocityY = 0.0F;
			this.shopCells[i].alive = false;
			this.shopCells[i].touchable = true;
			// The cell index stored here is what onTouchEvent reads back to find the item.
			this.shopCells[i].gridCols = i;
			this.widgetGroup.putItem(this.shopCells[i]);
		}

		this.itemFrame.spriteKey = "itemkuang_id";
		this.itemFrame.text = "itemui_itemkuang";
		this.itemFrame.shadowY = 490.0F;
		this.itemFrame.tilt = 272.0F;
		this.itemFrame.posX = ((offsetX > 0.0F ? 45 : 0) + 245 - offsetX);
		this.itemFrame.posY = 412.0F;
		this.itemFrame.velocityX = 0.0F;
		this.itemFrame.velocityY = 0.0F;
		this.itemFrame.alive = false;
		this.widgetGroup.putItem(this.itemFrame);

		// Ten owned cells in two rows of five, 90 apart across and 94 down. Example: cell 7 is
		// column 2 and row 1, 180 right of cell 0 at posY 444 - 94 = 350.
		this.itemCells = new Sprite[10];
		for (int i = 0; i < this.itemCells.length; i++) {
			this.itemCells[i] = new Sprite();
			this.itemCells[i].spriteKey = ("itemgrid_id" + i);
			this.itemCells[i].text = "itemui_grid";
			this.itemCells[i].shadowY = 82.0F;
			this.itemCells[i].tilt = 82.0F;
			this.itemCells[i].posX = (this.itemFrame.posX - this.itemFrame.shadowY / 2.0F + this.itemCells[i].shadowY / 2.0F + 26.0F + i % 5 * 90);
			this.itemCells[i].posY = (444 - i / 5 * 94);
			this.itemCells[i].velocityX = 0.0F;
			this.itemCells[i].velocityY = 0.0F;
			this.itemCells[i].alive = false;
			this.itemCells[i].touchable = true;
			this.itemCells[i].gridCols = i;
			this.widgetGroup.putItem(this.itemCells[i]);
		}

		this.itemTitle.spriteKey = "itemtitle_id";
		this.itemTitle.text = "itemui_itemtitle1";
		this.itemTitle.shadowY = 211.0F;
		this.itemTitle.tilt = 63.0F;
		this.itemTitle.posX = this.itemFrame.posX;
		// The title sits 32 below the frame's top edge, found from the frame's posY plus half its
		// tilt.
		this.itemTitle.posY = (this.itemFrame.posY + this.itemFrame.tilt / 2.0F - 32.0F);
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
		this.widgetGroup.putItem(this.itemTitle);

		this.infoPanel.spriteKey = "InfoKuang_id";
		this.infoPanel.text = "itemui_infopanel";
		this.infoPanel.shadowY = 490.0F;
		this.infoPanel.tilt = 270.0F;
		this.infoPanel.posX = ((offsetX > 0.0F ? 45 : 0) + 245 - offsetX);
		this.infoPanel.posY = 140.0F;
		this.infoPanel.velocityX = 0.0F;
		this.infoPanel.velocityY = 0.0F;
		this.infoPanel.alive = false;
		this.widgetGroup.putItem(this.infoPanel);

		// Placed 480 right of the info panel and not added to any group here; the set-info tap
		// adds it to detailGroup.
		this.setDialog.spriteKey = "setdialog_id";
		this.setDialog.text = "itemui_infopanel";
		this.setDialog.shadowY = 490.0F;
		this.setDialog.tilt = 270.0F;
		this.setDialog.posX = (this.infoPanel.posX + 480.0F);
		this.setDialog.posY = this.infoPanel.posY;
		this.setDialog.velocityX = 0.0F;
		this.setDialog.velocityY = 0.0F;
		this.setDialog.alive = false;

		this.selectionHighlight.spriteKey = "mItemSel_id";
		this.selectionHighlight.text = "itemui_itemsel";
		this.selectionHighlight.shadowY = 88.0F;
		this.selectionHighlight.tilt = 84.0F;
		this.selectionHighlight.posX = (this.infoPanel.posX - 175.0F);
		this.selectionHighlight.posY = 205.0F;
		this.selectionHighlight.velocityX = 0.0F;
		this.selectionHighlight.velocityY = 0.0F;
		this.selectionHighlight.alive = false;
		this.widgetGroup.putItem(this.selectionHighlight);

		this.priceInfo.spriteKey = "mPriceInfo_id";
		this.priceInfo.text = "itemui_price";
		this.priceInfo.shadowY = 114.0F;
		this.priceInfo.tilt = 52.0F;
		this.priceInfo.posX = (this.infoPanel.posX + 162.0F);
		this.priceInfo.posY = 182.0F;
		this.priceInfo.velocityX = 0.0F;
		this.priceInfo.velocityY = 0.0F;
		this.priceInfo.alive = false;
		this.widgetGroup.putItem(this.priceInfo);

		this.optionButton.spriteKey = "mOptBtn_id";
		this.optionButton.text = "itemui_buy";
		this.optionButton.shadowY = 114.0F;
		this.optionButton.tilt = 55.0F;
		this.optionButton.posX = (this.infoPanel.posX + 162.0F);
		this.optionButton.posY = 62.0F;
		this.optionButton.velocityX = 0.0F;
		this.optionButton.velocityY = 0.0F;
		this.optionButton.alive = false;
		// Initial label only; showWeaponDetail, called from refreshShopGrid, overwrites it when
		// any shop item is unowned.
		this.optionButton.tagName = LocalizedText.equippedLabel[GamingControl.phaseStep];

		this.optionButton.groupName = "ty_all26_cn";
		this.optionButton.lineSpacing = 2.0F;
		this.optionButton.textScale = 2.0F;

		this.optionButton.placeholderColor = GameUtils.argbToColor(-7904761L);

		this.optionButton.touchable = true;

		this.widgetGroup.putItem(this.optionButton);

		this.setInfoButton.spriteKey = "mSetInfoBtn_id";
		this.setInfoButton.text = "itemui_buy";
		this.setInfoButton.shadowY = 114.0F;
		this.setInfoButton.tilt = 55.0F;
		this.setInfoButton.posX = (this.infoPanel.posX + 162.0F);
		this.setInfoButton.posY = 122.0F;
		this.setInfoButton.velocityX = 0.0F;
		this.setInfoButton.velocityY = 0.0F;
		this.setInfoButton.alive = false;
		this.setInfoButton.tagName = LocalizedText.detailLabel[GamingControl.phaseStep];

		this.setInfoButton.groupName = "ty_all26_cn";
		this.setInfoButton.lineSpacing = 2.0F;
		this.setInfoButton.textScale = 2.0F;

		this.setInfoButton.placeholderColor = GameUtils.argbToColor(-7904761L);

		this.setInfoButton.touchable = true;

		// Set-info and try start disabled until showWeaponDetail selects a weapon that needs them.
		this.setInfoButton.enabled = false;

		this.widgetGroup.putItem(this.setInfoButton);

		this.tryButton.spriteKey = "mTryBtn_id";
		this.tryButton.text = "itemui_buy";
		this.tryButton.shadowY = 114.0F;
		this.tryButton.tilt = 55.0F;
		this.tryButton.posX = (this.infoPanel.posX + 162.0F);
		this.tryButton.posY = 122.0F;
		this.tryButton.velocityX = 0.0F;
		this.tryButton.velocityY = 0.0F;
		this.tryButton.alive = false;
		this.tryButton.tagName = LocalizedText.tryOnLabel[GamingControl.phaseStep];

		this.tryButton.groupName = "ty_all26_cn";
		this.tryButton.lineSpacing = 2.0F;
		this.tryButton.textScale = 2.0F;

		this.tryButton.placeholderColor = GameUtils.argbToColor(-7904761L);

		this.tryButton.touchable = false;

		this.tryButton.enabled = false;

		this.widgetGroup.putItem(this.tryButton);

		// A fresh sprite replaces the constructor's one; this instance is the one added to
		// widgetGroup and read by the buy and sell branches.
		this.priceButton = new Sprite();
		this.priceButton.spriteKey = "price_btnid";
		this.priceButton.text = "";
		this.priceButton.shadowY = 36.0F;
		this.priceButton.tilt = 39.0F;
		this.priceButton.posX = (this.priceInfo.posX - 30.0F);
		this.priceButton.posY = this.priceInfo.posY;
		this.priceButton.velocityX = 0.0F;
		this.priceButton.velocityY = 0.0F;
		this.priceButton.alive = false;
		this.priceButton.tagName = "";
		this.priceButton.groupName = "ty_all24_cn";

		this.priceButton.layer = 1;
		this.priceButton.offsetX = 38.0F;
		this.widgetGroup.putItem(this.priceButton);

		// Needs itemCells, created above.
		refreshItemGrid();

		this.chooseFrame.spriteKey = "mshopchoosek_id";
		this.chooseFrame.text = "itemui_choose";
		this.chooseFrame.shadowY = 95.0F;
		this.chooseFrame.tilt = 95.0F;
		this.chooseFrame.posX = this.shopCells[0].posX;
		this.chooseFrame.posY = this.shopCells[0].posY;
		this.chooseFrame.velocityX = 0.0F;
		this.chooseFrame.velocityY = 0.0F;
		this.chooseFrame.alive = false;
		this.chooseGroup.putItem(this.chooseFrame);

		// Stock is rolled here, then refreshShopGrid sorts it and selects the first unowned item.
		this.shopItems = generateShopItems();

		refreshShopGrid();

		
			// Level 3 or below gives tier 1, 4 to 10 tier 2, above 10 tier 3. Example: level 7
			// gives tier 2, a 399-gem draw.
			if (this.playerLevel <= 3) {
				this.drawTier = 1;
			} else if ((this.playerLevel > 3) && (this.playerLevel <= 10)) {
				this.drawTier = 2;
			} else {
				this.drawTier = 3;
			}

			Sprite drawBoxSprite = ItemFactory.createWeaponItem(this.drawTier);
			drawBoxSprite.shadowY = 92.0F;
			drawBoxSprite.tilt = 92.0F;
			drawBoxSprite.posX = this.shopCells[11].posX;
			drawBoxSprite.posY = this.shopCells[11].posY;
			this.widgetGroup.putItem(drawBoxSprite);

			// Hides cell 11's empty grid background under the draw box icon.
			this.shopCells[11].alphaLevel = 0.0F;

			// With MainMenu.bonusOne a sale label is added over the shop frame, placed half its
			// measured width left of the frame's posX; this matches the 0.8 price applied in
			// showWeaponDetail.
			if (MainMenu.bonusOne) {
				Sprite saleLabel = new Sprite();
				saleLabel.spriteKey = "selloff_id";
				saleLabel.displayText = LocalizedText.eightTenthsOff[GamingControl.phaseStep];
				saleLabel.text = "ty_all24_cn";
				saleLabel.posX = (this.shopFrame.posX - 2.0F - ItemFactory.measureTextWidth(saleLabel.text, saleLabel.displayText) / 2.0F);
				saleLabel.posY = 452.0F;
				saleLabel.color = GameUtils.argbToColor(268435455L);
				saleLabel.placeholderColor = GameUtils.argbToColor(-65536L);
				saleLabel.lineSpacing = 3.0F;
				saleLabel.textScale = 1.25F;
				this.widgetGroup.putItem(saleLabel);
			}

			// Guide step 2 points the guide at shop cell 9 and adds 202 gems to the saved balance
			// and the label; any other step shows an ad through ItemFactory.showIapAd instead.
			if (SaveData.readEncrypted("guide8").equals("2")) {
				
				GuideManager.getInstance().showBouncingGuide(this.shopCells[9].shadowY, this.shopCells[9].tilt, this.shopCells[9].posX, this.shopCells[9].posY, this.shopCells[9].posX, this.shopCells[9].posY + 60.0F);

				int gems = Integer.parseInt(SaveData.readEncrypted("g"));
				SaveData.writeEncrypted("g", "" + (gems + 202));
				this.gemLabel.tagName = ("" + (gems + 202));
			} else {
				ItemFactory.showIapAd();
			}
			
		
	}

	/**
	 * Handles one touch: on release it walks the widgetGroup sprites under the point and runs the
	 * first branch that matches, then checks detailGroup for the popup's close button, and finally
	 * passes the event to both groups' pressItems. Any exception is printed and swallowed, so a
	 * failing tap leaves the screen running.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public final void onTouchEvent(TouchEvent touchEvent)  {
	try {
		// While the guide is visible it is animated on every event, press or release.
		if (TouchArea.visible) {
			GuideManager.getInstance().animateGuide();
		}

		if ((touchEvent != null) && (touchEvent.up)) {
			// Sprites that match no branch are skipped with continue; the first match ends the
			// loop with break, so one release triggers at most one widget action.
			for (Sprite touched : this.widgetGroup.hitTestActive(touchEvent.x, touchEvent.y)) {
				if (touched.spriteKey.equals(this.returnButton.spriteKey)) {
					SoundEngine.getInstance().playSound("sound_btn");
					
					// Leaving while the guide is visible records guide step 6.
					if (TouchArea.visible) {
						GuideManager.getInstance().hideGuide();
						SaveData.writeEncrypted("guide8", "6");
					}
			
					// The screen does not close itself; isExitRequested reports this flag.
					GamingControl.overReason = OverForWhat.Main;
					this.exitRequested = true;
					break;
				}
				// Builds the set popup from SetBonus.getDescriptionLines. Entry 0 is the piece
				// count. For 2 pieces, entries 1 to 6 are name, two "x=name" pieces, two effects
				// and the description. For 3 pieces, entries 1 to 7 are name, three pieces, two
				// effects and the description.
				if (touched.spriteKey.equals(this.setInfoButton.spriteKey) && !this.popupOpen) {
					// Only reached while no popup is open; the branch breaks whether or not a
					// weapon was attached.
					SoundEngine.getInstance().playSound("sound_btn");
					if (this.setInfoButton.userData2 != null) {
						Weapondata setWeapon = (Weapondata)this.setInfoButton.userData2;
						if (setWeapon != null) {
							this.detailGroup.clear();
							// Clearing first means a second open replaces the popup text instead
							// of stacking it.
							this.detailGroup.putItem(this.setDialog);

							ArrayList<String> setInfo = SetBonus.getDescriptionLines(setWeapon.SetID);

							// Only counts 2 and 3 build text; any other count shows just the
							// dialog background and close button.
							int pieceCount = Integer.parseInt(setInfo.get(0));
						
							if (pieceCount == 2) {
								String setName = setInfo.get(1);

								Sprite setNameText = new Sprite();
								setNameText.spriteKey = "setdes_name_id";
								setNameText.displayText = setName;
								// Each font key is the text with a _setdes34 suffix, recorded for
								// dispose.
								setNameText.text = ItemFactory.ensureFont(setName + "_setdes34", 28);
								this.resourceKeys.add(setNameText.text);
								setNameText.posX = (this.setDialog.posX - 210.0F);
								setNameText.posY = (this.setDialog.posY + 237.0F - 140.0F);

								Color[] setNameColors = ItemFactory.getRarityColors(setWeapon);
								setNameText.color = setNameColors[0];

								setNameText.textScale = 2.0F;
								setNameText.placeholderColor = setNameColors[1];
								setNameText.lineSpacing = 3.0F;
								this.detailGroup.putItem(setNameText);

								// split("=")[1] keeps the text after the first equals sign: an
								// entry a=Blade shows Blade.
								String pieceOneName = setInfo.get(2).split("=")[1];

								Sprite pieceOneText = new Sprite();
								pieceOneText.spriteKey = "setname1des_name_id";
								pieceOneText.displayText = pieceOneName;
								pieceOneText.text = ItemFactory.ensureFont(pieceOneName + "_setdes34", 22);
								this.resourceKeys.add(pieceOneText.text);
								pieceOneText.posX = (this.setDialog.posX - 210.0F);
								pieceOneText.posY = (this.setDialog.posY + 237.0F - 174.0F);

								// The first piece is always drawn in the default colours.
								Color[] pieceOneColors = ItemFactory.defaultColors();
								pieceOneText.color = pieceOneColors[0];

								pieceOneText.textScale = 2.0F;
								pieceOneText.placeholderColor = pieceOneColors[1];
								pieceOneText.lineSpacing = 2.0F;
								this.detailGroup.putItem(pieceOneText);

								String pieceTwoName = setInfo.get(3).split("=")[1];

								Sprite pieceTwoText = new Sprite();
								pieceTwoText.spriteKey = "setname2des_name_id";
								pieceTwoText.displayText = pieceTwoName;
								pieceTwoText.text = ItemFactory.ensureFont(pieceTwoName + "_setdes34", 22);
								this.resourceKeys.add(pieceTwoText.text);
								pieceTwoText.posX = (this.setDialog.posX - 210.0F);
								pieceTwoText.posY = (this.setDialog.posY + 237.0F - 201.0F);

								Color[] pieceTwoColors;
								// The second piece and both effects switch from the gray palette
								// to live colours only when the weapon is equipped and
								// SetBonus.countSetPieces reports at least 2 for this set.
								if ((SetBonus.countSetPieces(setWeapon.SetID) >= 2) && (setWeapon.Equiped))
									pieceTwoColors = ItemFactory.defaultColors();
								else {
									pieceTwoColors = ItemFactory.getGrayPalette();
								}
								pieceTwoText.color = pieceTwoColors[0];

								pieceTwoText.textScale = 2.0F;
								pieceTwoText.placeholderColor = pieceTwoColors[1];
								pieceTwoText.lineSpacing = 2.0F;
								this.detailGroup.putItem(pieceTwoText);

								String effectOneName = setInfo.get(4);

								Sprite effectOneText = new Sprite();
								effectOneText.spriteKey = "seteffectdes1_name_id";
								effectOneText.displayText = effectOneName;
								effectOneText.text = ItemFactory.ensureFont(effectOneName + "_setdes34", 24);
								this.resourceKeys.add(effectOneText.text);
								effectOneText.posX = (this.setDialog.posX - 210.0F);
								effectOneText.posY = (this.setDialog.posY + 237.0F - 200.0F - 35.0F);

								Color[] effectOneColors;
								if ((SetBonus.countSetPieces(setWeapon.SetID) >= 2) && (setWeapon.Equiped))
									effectOneColors = ItemFactory.getRarityColors(setWeapon);
								else {
									effectOneColors = ItemFactory.getGrayPalette();
								}
								effectOneText.color = effectOneColors[0];

								effectOneText.textScale = 2.0F;
								effectOneText.placeholderColor = effectOneColors[1];
								effectOneText.lineSpacing = 2.0F;
								this.detailGroup.putItem(effectOneText);

								String effectTwoName = setInfo.get(5);

								Sprite effectTwoText = new Sprite();
								effectTwoText.spriteKey = "seteffectdes2_name_id";
								effectTwoText.displayText = effectTwoName;
								effectTwoText.text = ItemFactory.ensureFont(effectTwoName + "_setdes34", 24);
								this.resourceKeys.add(effectTwoText.text);
								effectTwoText.posX = (this.setDialog.posX - 210.0F);
								effectTwoText.posY = (this.setDialog.posY + 237.0F - 200.0F - 65.0F);

								Color[] effectTwoColors;
								if ((SetBonus.countSetPieces(setWeapon.SetID) >= 2) && (setWeapon.Equiped))
									effectTwoColors = ItemFactory.getRarityColors(setWeapon);
								else {
									effectTwoColors = ItemFactory.getGrayPalette();
								}
								effectTwoText.color = effectTwoColors[0];

								effectTwoText.textScale = 2.0F;
								effectTwoText.placeholderColor = effectTwoColors[1];
								effectTwoText.lineSpacing = 2.0F;
								this.detailGroup.putItem(effectTwoText);

								String setDescription = setInfo.get(6);
							
								Sprite setDescText = new Sprite();
								setDescText.spriteKey = "setdes_id";
								setDescText.displayText = setDescription;
								setDescText.text = ItemFactory.ensureFont(setDescription + "_setdes34", 24);
								this.resourceKeys.add(setDescText.text);
								// Right-aligned so the text ends 223 units right of the dialog's
								// posX. Example: a measured width of 100 starts it at
								// setDialog.posX + 123.
								setDescText.posX = (this.setDialog.posX + 223.0F - ItemFactory
										.measureTextWidth(setDescText.text, setDescText.displayText));
								setDescText.posY = (this.setDialog.posY + 237.0F - 195.0F - 125.0F);
								this.detailGroup.putItem(setDescText);
							} else if (pieceCount == 3) {
								String setName = setInfo.get(1);
			
								Sprite setNameText = new Sprite();
								setNameText.spriteKey = "setdes_name_id";
								setNameText.displayText = setName;
								setNameText.text = ItemFactory.ensureFont(setName + "_setdes34", 28);
								this.resourceKeys.add(setNameText.text);
								setNameText.posX = (this.setDialog.posX - 210.0F);
								setNameText.posY = (this.setDialog.posY + 237.0F - 140.0F);

								Color[] setNameColors = ItemFactory.getRarityColors(setWeapon);
								setNameText.color = setNameColors[0];

								setNameText.textScale = 2.0F;
								setNameText.placeholderColor = setNameColors[1];
								setNameText.lineSpacing = 3.0F;
								this.detailGroup.putItem(setNameText);

								String pieceOneName = setInfo.get(2).split("=")[1];

								Sprite pieceOneText = new Sprite();
								pieceOneText.spriteKey = "setname1des_name_id";
								pieceOneText.displayText = pieceOneName;
								pieceOneText.text = ItemFactory.ensureFont(pieceOneName + "_setdes34", 22);
								this.resourceKeys.add(pieceOneText.text);
								pieceOneText.posX = (this.setDialog.posX - 210.0F);
								pieceOneText.posY = (this.setDialog.posY + 237.0F - 174.0F);

								Color[] pieceOneColors = ItemFactory.defaultColors();
								pieceOneText.color = pieceOneColors[0];

								pieceOneText.textScale = 2.0F;
								pieceOneText.placeholderColor = pieceOneColors[1];
								pieceOneText.lineSpacing = 2.0F;
								this.detailGroup.putItem(pieceOneText);

								String pieceTwoName = setInfo.get(3).split("=")[1];

								Sprite pieceTwoText = new Sprite();
								pieceTwoText.spriteKey = "setname2des_name_id";
								pieceTwoText.displayText = pieceTwoName;
								pieceTwoText.text = ItemFactory.ensureFont(pieceTwoName + "_setdes34", 22);
								this.resourceKeys.add(pieceTwoText.text);
								// In the three-piece layout the second piece shares the first
								// piece's row, 212 units to its right, and the third piece takes
								// the next row.
								pieceTwoText.posX = (this.setDialog.posX - 210.0F + 212.0F);
								pieceTwoText.posY = (this.setDialog.posY + 237.0F - 174.0F);

								Color[] pieceTwoColors;
								// Unlike the other lines, the second piece's colour depends on
								// SetBonus.isInSlotC instead of a piece count.
								if ((SetBonus.isInSlotC(setWeapon.SetID)) && (setWeapon.Equiped))
									pieceTwoColors = ItemFactory.defaultColors();
								else {
									pieceTwoColors = ItemFactory.getGrayPalette();
								}
								pieceTwoText.color = pieceTwoColors[0];

								pieceTwoText.textScale = 2.0F;
								pieceTwoText.placeholderColor = pieceTwoColors[1];
								pieceTwoText.lineSpacing = 2.0F;
								this.detailGroup.putItem(pieceTwoText);

								String pieceThreeName = setInfo.get(4).split("=")[1];

								Sprite pieceThreeText = new Sprite();
								pieceThreeText.spriteKey = "setname3des_name_id";
								pieceThreeText.displayText = pieceThreeName;
								pieceThreeText.text = ItemFactory.ensureFont(pieceThreeName + "_setdes34", 22);
								this.resourceKeys.add(pieceThreeText.text);
								pieceThreeText.posX = (this.setDialog.posX - 210.0F);
								pieceThreeText.posY = (this.setDialog.posY + 237.0F - 201.0F);

								Color[] pieceThreeColors;
								// The third piece and the second effect need a count of at least
								// 3, the first effect at least 2; all also need the weapon
								// equipped.
								if ((SetBonus.countSetPieces(setWeapon.SetID) >= 3) && (setWeapon.Equiped))
									pieceThreeColors = ItemFactory.defaultColors();
								else {
									pieceThreeColors = ItemFactory.getGrayPalette();
								}
								pieceThreeText.color = pieceThreeColors[0];

								pieceThreeText.textScale = 2.0F;
								pieceThreeText.placeholderColor = pieceThreeColors[1];
								pieceThreeText.lineSpacing = 2.0F;
								this.detailGroup.putItem(pieceThreeText);

								String effectOneName = setInfo.get(5);

								Sprite effectOneText = new Sprite();
								effectOneText.spriteKey = "seteffectdes1_name_id";
								effectOneText.displayText = effectOneName;
								effectOneText.text = ItemFactory.ensureFont(effectOneName + "_setdes34", 22);
								this.resourceKeys.add(effectOneText.text);
								effectOneText.posX = (this.setDialog.posX - 210.0F);
								effectOneText.posY = (this.setDialog.posY + 237.0F - 200.0F - 35.0F);

								Color[] effectOneColors;
								if ((SetBonus.countSetPieces(setWeapon.SetID) >= 2) && (setWeapon.Equiped))
									effectOneColors = ItemFactory.getRarityColors(setWeapon);
								else {
									effectOneColors = ItemFactory.getGrayPalette();
								}
								effectOneText.color = effectOneColors[0];

								effectOneText.textScale = 2.0F;
								effectOneText.placeholderColor = effectOneColors[1];
								effectOneText.lineSpacing = 2.0F;
								this.detailGroup.putItem(effectOneText);

								String effectTwoName = setInfo.get(6);

								Sprite effectTwoText = new Sprite();
								effectTwoText.spriteKey = "seteffectdes2_name_id";
								effectTwoText.displayText = effectTwoName;
								effectTwoText.text = ItemFactory.ensureFont(effectTwoName + "_setdes34", 22);
								this.resourceKeys.add(effectTwoText.text);
								effectTwoText.posX = (this.setDialog.posX - 210.0F);
								effectTwoText.posY = (this.setDialog.posY + 237.0F - 200.0F - 65.0F);

								Color[] effectTwoColors;
								if ((SetBonus.countSetPieces(setWeapon.SetID) >= 3) && (setWeapon.Equiped))
									effectTwoColors = ItemFactory.getRarityColors(setWeapon);
								else {
									effectTwoColors = ItemFactory.getGrayPalette();
								}
								effectTwoText.color = effectTwoColors[0];

								effectTwoText.textScale = 2.0F;
								effectTwoText.placeholderColor = effectTwoColors[1];
								effectTwoText.lineSpacing = 2.0F;
								// Only this line gets a maxWidth, 440.
								effectTwoText.maxWidth = 440.0F;
								this.detailGroup.putItem(effectTwoText);

								String setDescription = setInfo.get(7);

								Sprite setDescText = new Sprite();
								setDescText.spriteKey = "setdes_id";
								setDescText.displayText = setDescription;
								setDescText.text = ItemFactory.ensureFont(setDescription + "_setdes34", 24);
								this.resourceKeys.add(setDescText.text);
								setDescText.posX = (this.setDialog.posX + 223.0F - ItemFactory
										.measureTextWidth(setDescText.text, setDescText.displayText));
								setDescText.posY = (this.setDialog.posY + 237.0F - 195.0F - 125.0F);
								this.detailGroup.putItem(setDescText);
							}

							// Its key selose_id is what the detailGroup hit test after the loop
							// looks for to close the popup.
							Sprite closeButton = new Sprite();
							closeButton.spriteKey = "selose_id";
							closeButton.text = "itemui_buy";
							closeButton.shadowY = 93.0F;
							closeButton.tilt = 45.0F;
							closeButton.posX = (this.setDialog.posX + 182.0F);
							closeButton.posY = (this.setDialog.posY + 82.0F);
							closeButton.tagName = LocalizedText.closeLabel[GamingControl.phaseStep];
							closeButton.groupName = "ty_all24_cn";
							closeButton.touchable = true;
							closeButton.velocityX = 0.0F;
							closeButton.velocityY = 0.0F;
							closeButton.alive = false;

							this.detailGroup.putItem(closeButton);
							// Set after the popup is built; it blocks grid, set-info and points
							// taps until the close button is hit.
							this.popupOpen = true;
						}
					}
					break;
				}
				// Owned-cell tap; contains is used because each key carries the cell index. Cells
				// past the end of itemsList only play the sound.
				if ((touched.spriteKey.contains("itemgrid_id")) && 
						(!this.popupOpen)) {
						SoundEngine.getInstance().playSound("sound_btn");
						int cellIndex = touched.gridCols;
						if (cellIndex < this.itemsList.size()) {
							this.chooseFrame.shadowY = 86.0F;
							this.chooseFrame.tilt = 86.0F;
							this.chooseFrame.posX = this.itemCells[cellIndex].posX;
							this.chooseFrame.posY = this.itemCells[cellIndex].posY;				
								Weapondata ownedWeapon = (Weapondata)this.itemsList.get(cellIndex);
								showWeaponDetail(ownedWeapon);
								this.optionButton.userData2 = ownedWeapon;
								showSelectedIcon(ownedWeapon);

						}

						break;
				}
				// Shop-cell tap: indices below shopItems.size() select an unowned item and ignore
				// owned ones, 11 opens the draw, and with ten stock items cell 10 only plays the
				// sound and moves the guide.
				if ((touched.spriteKey.contains("shopgrid_id")) && 
						(!this.popupOpen)) {
				
						SoundEngine.getInstance().playSound("sound_btn");

						int cellIndex = touched.gridCols;
						if (cellIndex < this.shopItems.size()) {
							Weapondata shopWeapon = (Weapondata)this.shopItems.get(cellIndex);
							if (shopWeapon.NotOwn) {
								this.chooseFrame.shadowY = 95.0F;
								this.chooseFrame.tilt = 95.0F;
								this.chooseFrame.posX = this.shopCells[cellIndex].posX;
								this.chooseFrame.posY = this.shopCells[cellIndex].posY;
								showWeaponDetail(shopWeapon);
								this.optionButton.userData2 = shopWeapon;
								showSelectedIcon(shopWeapon);
							}
						} else if (cellIndex == 11) {
							this.chooseFrame.shadowY = 95.0F;
							this.chooseFrame.tilt = 95.0F;
							this.chooseFrame.posX = this.shopCells[11].posX;
							this.chooseFrame.posY = this.shopCells[11].posY;
							// The panel shows the tier's generic text and price while the actual
							// weapon is rolled now, at selection; each new tap on this cell rolls
							// again.
							buildGemDetail(this.drawTier);

							Weapondata drawnWeapon;

							// Outcome by tier, going by the rollChance results: tier 1 gives level
							// 1 when rollChance(0.24) is true, else level 0; tier 2 gives 2 on
							// rollChance(0.1), else 0 when rollChance(0.5) is false, else 1; any
							// other tier gives 3 on rollChance(0.09), else 2 on rollChance(0.3),
							// else 1.
							if (this.drawTier == 1)
							{
								if (!ItemFactory.rollChance(0.24F)) {
									drawnWeapon = ItemFactory.createWeapon(Hero.roleType, 0);
								}
								else
									drawnWeapon = ItemFactory.createWeapon(Hero.roleType, 1);
							}
							else if (this.drawTier == 2) {
								if (ItemFactory.rollChance(0.1F))
									drawnWeapon = ItemFactory.createWeapon(Hero.roleType, 2);
								else if (!ItemFactory.rollChance(0.5F))
									drawnWeapon = ItemFactory.createWeapon(Hero.roleType, 0);
								else
									drawnWeapon = ItemFactory.createWeapon(Hero.roleType, 1);
							}
							else if (ItemFactory.rollChance(0.09F))
								drawnWeapon = ItemFactory.createWeapon(Hero.roleType, 3);
							else if (ItemFactory.rollChance(0.3F))
								drawnWeapon = ItemFactory.createWeapon(Hero.roleType, 2);
							else {
								drawnWeapon = ItemFactory.createWeapon(Hero.roleType, 1);
							}
							if (drawnWeapon != null) {
								drawnWeapon.NotOwn = true;
							}
							// The rolled weapon becomes the option button's target, so buying buys
							// it, while the icon shown stays the draw box.
							this.optionButton.userData2 = drawnWeapon;
							if (this.selectedIcon != null) {
								this.widgetGroup.removeItemByName(this.selectedIcon.spriteKey);
								this.selectedIcon = null;
							}
							this.selectedIcon = ItemFactory.createWeaponItem(this.drawTier);
							this.selectedIcon.shadowY = 70.0F;
							this.selectedIcon.tilt = 70.0F;
							this.selectedIcon.posX = (this.selectionHighlight.posX - 1.0F);
							this.selectedIcon.posY = (this.selectionHighlight.posY + 0.0F);
							this.widgetGroup.putItem(this.selectedIcon);
						}
						// A shop tap during the guide moves the guide to the option button and
						// records step 3.
						if (TouchArea.visible) {
							GuideManager.getInstance().hideGuide();
							GuideManager.getInstance().showBouncingGuide(this.optionButton.shadowY, this.optionButton.tilt, this.optionButton.posX, this.optionButton.posY, this.optionButton.posX, this.optionButton.posY + 56.0F);
							SaveData.writeEncrypted("guide8", "3");
						}

						break;
				}
				// Opens EquipPreviewPanel for the option button's weapon; this branch and the
				// option branch run whether or not the set popup is open.
				if (touched.spriteKey.equals(this.tryButton.spriteKey)) {
					SoundEngine.getInstance().playSound("sound_btn");
					if (this.optionButton.userData2 != null) {
					    new EquipPreviewPanel().showWeaponRole((Weapondata)this.optionButton.userData2);
					}

					break;
				}
				// Acts on optionButton.userData2: owned weapons go to a sell dialog, unowned ones
				// to a coin or gem buy dialog, unless ten owned weapons are already held.
				if (touched.spriteKey.equals(this.optionButton.spriteKey)) {
					SoundEngine.getInstance().playSound("sound_btn");
					// Pressing during the guide records step 4, which the gem branch below checks
					// to point the guide at the dialog's OK button.
					if (TouchArea.visible) {
						GuideManager.getInstance().hideGuide();
						SaveData.writeEncrypted("guide8", "4");
					}

					if (this.optionButton.userData2 != null) {
						this.selectedWeapon = ((Weapondata)this.optionButton.userData2);
						if (!this.selectedWeapon.NotOwn)
						{
							
							ConfirmDialog sellDialog = new ConfirmDialog(2);
							// The refund follows the price style: half the price for coin prices,
							// a tenth for gem prices, using integer division. Example: 399 gems
							// refunds 39; 300 coins refunds 150.
							if (this.priceButton.text.equals("ty_coin2"))
							{
								sellDialog.addText(LocalizedText.sellPromptHalfRefund[GamingControl.phaseStep], 400.0F);
								sellDialog.addRewardIcon(1, this.priceButton.gridCols / 2, this.priceButton.gridCols / 2);
							}
							else {
								sellDialog.addText(LocalizedText.sellPromptTenPercent[GamingControl.phaseStep], 400.0F);
								sellDialog.addRewardIcon(2, this.priceButton.gridCols / 10, this.priceButton.gridCols / 10);
							}
							
							sellDialog.setOnStart(new SellWeaponAction(this)).show();
						} else if (this.itemsList.size() >= 10) {				
							ItemFactory.showMessage(LocalizedText.packFullLabel[GamingControl.phaseStep]);
						}
						else if (this.priceButton.text.equals("ty_coin2"))
						{
							// Price and balance both go to the dialog; when the balance is below
							// the price the OK button uses the ty_recharge text instead.
							int coins = Integer.parseInt(SaveData.readEncrypted("c"));
							ConfirmDialog buyDialog = new ConfirmDialog(2);
							buyDialog.addText(LocalizedText.whetherToPrefix[GamingControl.phaseStep] + this.optionButton.tagName + "?", 400.0F);
							buyDialog.addRewardIcon(1, this.priceButton.gridCols, coins);
							
								if (coins < this.priceButton.gridCols) {
									buyDialog.setOkText("ty_recharge");
								}
								buyDialog.setOnStart(new BuyWeaponCoinAction(this, coins)).show();

							
						}
						else {
							int gems = Integer.parseInt(SaveData.readEncrypted("g"));
							ConfirmDialog buyDialog = new ConfirmDialog(2);
							buyDialog.addText(LocalizedText.whetherToPrefix[GamingControl.phaseStep] + this.optionButton.tagName + "?", 400.0F);
							buyDialog.addRewardIcon(2, this.priceButton.gridCols, gems);
							
								if (gems < this.priceButton.gridCols) {
									buyDialog.setOkText("ty_recharge");
								}
								buyDialog.setOnStart(new BuyWeaponGemAction(this, gems)).show();
								

								// With guide step 4 recorded, the guide bounces on the buy
								// dialog's OK button.
								if (SaveData.readEncrypted("guide8").equals("4")) {
									
									GuideManager.getInstance().showBouncingGuide(buyDialog.getOkButton().shadowY, buyDialog.getOkButton().tilt, buyDialog.getOkButton().posX, buyDialog.getOkButton().posY, buyDialog.getOkButton().posX, 
											buyDialog.getOkButton().posY + 55.0F);
								}
						
						}
					}
					break;
				}

				// Coin tap opens RoleSelectScene and gem tap opens ChooseRoleScene, each with
				// RefreshWalletLabelsAlt or RefreshWalletLabels, built with this instance, as the
				// start action.
				if (coinLabel.spriteKey.equals(touched.spriteKey)) {
					SoundEngine.getInstance().playSound("sound_btn");
					
					RoleSelectScene coinScene = new RoleSelectScene();
					coinScene.setOnStart(new RefreshWalletLabelsAlt(this));
					coinScene.show();
						
					
				} else if (gemLabel.spriteKey.equals(touched.spriteKey)) {
					SoundEngine.getInstance().playSound("sound_btn");
					
					ChooseRoleScene gemScene = new ChooseRoleScene();
					gemScene.setOnStart(new RefreshWalletLabels(this));
					gemScene.show();
						
					
				} else {
					// Points button, skipped while the popup is open; its offer depends on
					// discountRate.
					if (!pointsButton.spriteKey.equals(touched.spriteKey) || this.popupOpen) {
						continue;
					}
					SoundEngine.getInstance().playSound("sound_btn");
					ConfirmDialog exchangeDialog = new ConfirmDialog(2);
					String discountText = LocalizedText.thirtyPercentOff[GamingControl.phaseStep];

					int needIntegral = 0; int needCoins = 0;
					float successRate = 0.0F;
					// Costs and odds per rate: 0.5 needs 600 integral and 300 coins at 20% (30%
					// with bonusOne); 0.6 needs 500 and 260 at 30% (40%); 0.7 needs 400 and 200 at
					// 40% (60%). The equality tests match because discountRate only ever holds
					// 0.7F or one of the quotients 5, 6 or 7 over 10.0F.
					if (this.discountRate == 0.5F) {
						discountText = LocalizedText.fiftyPercentDiscount[GamingControl.phaseStep];
						needIntegral = 600;
						needCoins = 300;
						if (MainMenu.bonusOne)
							successRate = 0.3F;
						else
							successRate = 0.2F;
					}
					else if (this.discountRate == 0.6F) {
						discountText = LocalizedText.fortyPercentOff[GamingControl.phaseStep];
						needIntegral = 500;
						needCoins = 260;
						if (!MainMenu.bonusOne)
							successRate = 0.3F;
						else
							successRate = 0.4F;
					}
					else if (this.discountRate == 0.7F) {
						discountText = LocalizedText.thirtyPercentOff[GamingControl.phaseStep];
						needIntegral = 400;
						needCoins = 200;
						if (MainMenu.bonusOne)
							successRate = 0.6F;
						else
							successRate = 0.4F;
					}

					int coins = Integer.parseInt(SaveData.readEncrypted("c"));
					int integral = Integer.parseInt(SaveData.readEncrypted("i"));

					exchangeDialog.addWrappedText(LocalizedText.counterofferToLabel[GamingControl.phaseStep] + discountText + "$?", 410.0F, 30);

					// (int)(100 * successRate) turns 0.4 into 40 for the shown percentage.
					exchangeDialog.addWrappedText(LocalizedText.successRateLabel[GamingControl.phaseStep] + (int)(100.0F * successRate) + "%$)", 360.0F, 30);

					exchangeDialog.addRewardIconAt(3, needIntegral, integral, 380.0F, 290.0F);
					exchangeDialog.addRewardIconAt(1, needCoins, coins, 525.0F, 290.0F);

					// Both balances, both costs, the rate and the discount text travel to
					// ExchangeItemsAction in one JSONObject under these keys.
					JSONObject exchangeInfo = new JSONObject();
					exchangeInfo.put("havei", integral);
					exchangeInfo.put("needi", needIntegral);
					exchangeInfo.put("havec", coins);
					exchangeInfo.put("needc", needCoins);
					exchangeInfo.put("successrate", successRate);
					exchangeInfo.put("zhe", discountText);

					exchangeDialog.setOnStart(new ExchangeItemsAction(this, exchangeInfo)).show();
		
				}
				break;
			}

			// Runs for every release after the widget loop: a hit on the popup's close button
			// clears detailGroup and lets grid taps through again.
			Iterator<Sprite> detailIterator = this.detailGroup.hitTestActive(touchEvent.x, touchEvent.y).iterator();
			while (detailIterator.hasNext()) {
				if (detailIterator.next().spriteKey.equals("selose_id")) {
					SoundEngine.getInstance().playSound("sound_btn");
					this.detailGroup.clear();
					this.popupOpen = false;
					break;
				}
			}
		}
		// pressItems receives every event, not only releases.
		this.widgetGroup.pressItems(touchEvent);
		this.detailGroup.pressItems(touchEvent);
		
	} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True once the return button was released; nothing in this class resets it.
	 */
	public final boolean isExitRequested() {
		return this.exitRequested;
	}

	/**
	 * Unregisters all DrawEngine containers and disposes every font key gathered in resourceKeys;
	 * a GameException stops the loop and is only printed.
	 */
	public final void dispose() {
		try {
			DrawEngine.getInstance().clearContainers();
			Iterator<String> keyIterator = this.resourceKeys.iterator();
			while (keyIterator.hasNext()) {
				String fontKey = keyIterator.next();
				ResourceEngine.getInstance().disposeFont(fontKey);
				
				
			}
		} catch (GameException e) {
			e.printStackTrace();
		}
	}
}
