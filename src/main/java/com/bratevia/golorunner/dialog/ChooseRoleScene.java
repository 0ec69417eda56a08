/*
 * Builds a shop screen with a background, a top bar with three currency readouts, a return button
 * and a five-slot swipeable carousel of gem packs, each slot carrying a buy button. The
 * constructor loads atlas regions and lays the sprites into two hit-test groups: backGroup for the
 * background and mainGroup for everything drawn above it. show() hands both groups to the
 * DrawEngine and resets state. onInput tracks press, drag and release to tell a tap from a swipe,
 * then either leaves the screen or starts a platform purchase found by reflection. refresh()
 * re-reads the coin and gem counts from SaveData.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.ui.ItemCarousel;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class ChooseRoleScene extends Scene {
	/**
	 * 0 while the screen is active; set to 1 by a return-button tap, and reported to the caller
	 * through getState().
	 */
	private int state = 0;

	private SpriteHitSelector backGroup = null;
	private SpriteHitSelector mainGroup = null;	

	private Sprite backgroundImage = null;
	private Sprite returnButton = null;

	private Sprite topBar = null;
	private Sprite integralLabel = null;
	private Sprite coinLabel = null;
	private Sprite gemLabel = null;

	private Sprite listBackground = null;

	private ItemCarousel roleSelector = null;

	private ArrayList<Sprite> roleSlots = new ArrayList<Sprite>();
	/**
	 * Press position, compared on each drag event to decide whether the gesture has become a
	 * swipe.
	 */
	private Vector2 touchStart = new Vector2();
	/**
	 * Once true, the following release is never treated as a buy-button tap.
	 */
	private boolean dragging = false;
	/**
	 * When true, the return path disposes the "chooserole", "startui" and "items" atlases after
	 * the groups leave the DrawEngine.
	 */
	private boolean ownsResources = false;

	/**
	 * Running slot counter used while slots are built; createRoleSlots resets it to 0, and it ends
	 * at 5.
	 */
	private int slotIndex = 0;

	/**
	 * Leaves ownsResources false, so returning from the screen keeps the atlases loaded.
	 */
	public ChooseRoleScene() {
		this(false);
	}

	public ChooseRoleScene(boolean ownsResources) {
		this.ownsResources = ownsResources;
		try {
			// Regions must be loaded before any sprite names them, because a sprite's text is the
			// atlas and region joined by an underscore, as in "chooserole_choosebg".
			ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
			ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
			ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
			ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");

			ResourceEngine.getInstance().loadRegion("startui", "bg");
			ResourceEngine.getInstance().loadRegion("startui", "return");
			ResourceEngine.getInstance().loadRegion("startui", "return_cn");
			ResourceEngine.getInstance().loadRegion("startui", "top");
			
			ResourceEngine.getInstance().loadRegion("items", "gem1");
			ResourceEngine.getInstance().loadRegion("items", "gem2");
			ResourceEngine.getInstance().loadRegion("items", "gem3");
			ResourceEngine.getInstance().loadRegion("items", "gem4");
			ResourceEngine.getInstance().loadRegion("items", "gem5");
			ResourceEngine.getInstance().loadRegion("items", "gem6");
			backGroup = new SpriteHitSelector();
			mainGroup = new SpriteHitSelector();
			
			this.listBackground = new Sprite();
			
			backgroundImage = new Sprite();
			returnButton = new Sprite();
			topBar = new Sprite();
			integralLabel = new Sprite();
			coinLabel = new Sprite();
			gemLabel = new Sprite();

			this.roleSelector = new ItemCarousel(265f);
			
			// bg
			backgroundImage.spriteKey = "bg_id";
			backgroundImage.text = "startui_bg";
			backgroundImage.shadowY = 1140f;
			backgroundImage.tilt = 640f;
			backgroundImage.posX = 480f;
			backgroundImage.posY = 320f;
			backgroundImage.velocityX = 0;
			backgroundImage.velocityY = 0;
			backgroundImage.alive = false;									

			// return button
			returnButton.spriteKey = "return_id";

            // The return button art depends on GamingControl.phase: 1 gives the "_cn" region, 2
            // gives "_tw", and any other value gives the plain one.
            if (GamingControl.phase == 1)
                returnButton.text = "startui_return_cn";
            else if (GamingControl.phase == 2)
                returnButton.text = "startui_return_tw";
            else
                returnButton.text = "startui_return";

			returnButton.shadowY = 183f;
			returnButton.tilt = 69f;
			// The draw offset is divided by the scale to convert it to scene units before shifting
			// the button left. For example, offset 40 and scale 2 give posX 120 - 20 = 100. topBar
			// below is shifted right by the same amount.
			returnButton.posX = 120f - DrawEngine.getInstance().getOffsetX()
					/ (DrawEngine.getInstance().getScaleX());
			returnButton.posY = 590f;
			returnButton.velocityX = 0;
			returnButton.velocityY = 0;
			returnButton.touchable = true;
			returnButton.alive = false;
			
			// topBar
			topBar.spriteKey = "top_id";
			topBar.text = "startui_top";
			topBar.shadowY = 710f;
			topBar.tilt = 79f;			
			topBar.posX = 600f + DrawEngine.getInstance().getOffsetX()
					/ (DrawEngine.getInstance().getScaleX());
			topBar.posY = 593f;
			topBar.velocityX = 0;
			topBar.velocityY = 0;
			topBar.alive = false;
			
			// integralLabel
			integralLabel.spriteKey = "inegral_id";
			integralLabel.text = "";	
			integralLabel.shadowY = 205f;
			integralLabel.tilt = 65f;			
			// The three labels are placed relative to topBar.posX (-258, -21 and +234), so they
			// follow the bar's offset shift.
			integralLabel.posX = topBar.posX - 258f;
			integralLabel.posY = topBar.posY;
			integralLabel.velocityX = 0f;
			integralLabel.velocityY = 0f;
			integralLabel.alive = false;

			// The displayed number is read from SaveData key "i" and turned into a string by
			// concatenation. Unlike coins and gems, it is not re-read in refresh().
			integralLabel.tagName = "" + SaveData.readEncrypted("i");
			integralLabel.groupName = "ty_all28" + "_cn";
			integralLabel.layer = 1;
			integralLabel.offsetX = 90f;
			integralLabel.offsetY = -7f;
			integralLabel.touchable = true;
			integralLabel.alphaLevel = 0.5f;

			// coinLabel
			coinLabel.spriteKey = "coin_id";
			coinLabel.text = "";	
			coinLabel.shadowY = 252f;
			coinLabel.tilt = 65f;			
			coinLabel.posX = topBar.posX - 21f;
			coinLabel.posY = topBar.posY;
			coinLabel.velocityX = 0f;
			coinLabel.velocityY = 0f;
			coinLabel.alive = false;

			coinLabel.tagName = "" + SaveData.readEncrypted("c");
			coinLabel.groupName = "ty_all28" + "_cn";
			coinLabel.layer = 1;
			coinLabel.offsetX = 88f;
			coinLabel.offsetY = -8f;
			coinLabel.alphaLevel = 0.5f;
			
			// gemLabel
			gemLabel.spriteKey = "gem_id";
			gemLabel.text = "";	
			gemLabel.shadowY = 250f;
			gemLabel.tilt = 65f;			
			gemLabel.posX = topBar.posX + 234f;
			gemLabel.posY = topBar.posY;
			gemLabel.velocityX = 0f;
			gemLabel.velocityY = 0f;
			gemLabel.alive = false;

			gemLabel.tagName = "" + SaveData.readEncrypted("g");
			gemLabel.groupName = "ty_all28" + "_cn";

			gemLabel.layer = 1;
			gemLabel.offsetX = 81f;
			gemLabel.offsetY = -8f;
			gemLabel.alphaLevel = 0.5f;
			
			
			// add bottom elements
			backGroup.putItem(backgroundImage);
					
			mainGroup.putItem(returnButton);		
			mainGroup.putItem(topBar);
			
			mainGroup.putItem(integralLabel);
			mainGroup.putItem(coinLabel);
			mainGroup.putItem(gemLabel);
					
			this.listBackground.spriteKey = "listbg_id";
			this.listBackground.text = "chooserole_choosebg";
			this.listBackground.shadowY = 950f;
			this.listBackground.tilt = 490f;
			this.listBackground.posX = 480f;
			this.listBackground.posY = 276f;
			this.listBackground.velocityX = 0;
			this.listBackground.velocityY = 0;
			this.listBackground.alive = false;
			
			// add list background
			mainGroup.putItem(this.listBackground);

			// role items
			createRoleSlots();

			Sprite tipPrice = new Sprite();
			tipPrice.spriteKey = "tipprice_id";
			tipPrice.displayText = "点击[价格]将从您手机账户中立即支付相对应的话费(费用扣取与运营商合作操作,不含通信费)\b"
					+ "客服电话:4000000000";
			// ensureFont returns a name for the notice text at size 18. That name becomes the
			// sprite's text and is used to measure its width. posX then centres the line on x =
			// 480 by subtracting half of that width.
			tipPrice.text = ItemFactory.ensureFont(tipPrice.displayText, 18);
			tipPrice.posX = 480f - (ItemFactory.measureTextWidth(tipPrice.text, tipPrice.displayText) / 2.0F);
			tipPrice.posY = 26f;
			tipPrice.velocityX = 0;
			tipPrice.velocityY = 0;
			tipPrice.color = GameUtils.argbToColor(-69L);
			// The generated font name is recorded in the inherited ids list.
			ids.add(tipPrice.text);

		} catch (Exception err) {
			err.printStackTrace();
		}
	}
	
	/**
	 * Builds five carousel slots, each with five child sprites: a name plate, a gem image, a
	 * coin-price label, a buy button and a price box. Each slot is added to both the carousel and
	 * mainGroup, and afterwards the carousel's two arrows are added to mainGroup.
	 */
	private void createRoleSlots() {
		this.roleSlots.clear();
		this.slotIndex = 0;
		// The count of 5 must match the five-entry arrays indexed by slotIndex below; a sixth pass
		// would go past their ends.
		for (int i = 0; i < 5; i++) {
			// role slot
			Sprite roleSlot = new Sprite();
			roleSlot.spriteKey = "roleselslotidMT_" + this.slotIndex;
			roleSlot.text = "chooserole_renwubg";
			roleSlot.shadowY = 255f;
			roleSlot.tilt = 322f;
			roleSlot.frameUvX = 255f;
			roleSlot.frameUvY = 322f;
			roleSlot.posY = 292f;
			roleSlot.tooltipText = "mask_masksq";
			// The carousel's area size and centre are copied into the slot's spine fields so that
			// each slot holds the carousel geometry.
			roleSlot.spineRotation = this.roleSelector.getAreaWidth();
			roleSlot.spineAlpha = this.roleSelector.getAreaHeight();
			roleSlot.spineScaleX = this.roleSelector.getCenterX();
			roleSlot.spineScaleY = this.roleSelector.getCenterY();

			roleSlot.alive = false;
			roleSlot.velocityX = 0;
			roleSlot.velocityY = 0;
			// gridCols holds the slot's position, 0 to 4.
			roleSlot.gridCols = this.slotIndex;

			// role slot children
			Sprite[] roleSlotChilds = new Sprite[5];

			roleSlotChilds[0] = new Sprite();
			roleSlotChilds[0].spriteKey = "title_sub_id"
					+ this.slotIndex;
			roleSlotChilds[0].text = "chooserole_namebg";

			roleSlotChilds[0].frameUvX = 235f;
			roleSlotChilds[0].frameUvY = 69f;

			roleSlotChilds[0].touchX = 0f;
			roleSlotChilds[0].touchY = 160f;

			roleSlotChilds[0].velocityX = 0;
			roleSlotChilds[0].velocityY = 0;
			roleSlotChilds[0].alive = false;

			// GamingControl.phaseStep selects the language entry in each LocalizedText pack array,
			// and slot i takes the i-th pack.
			String[] gemNames = new String[] {
					LocalizedText.gemPackI[GamingControl.phaseStep],
                    LocalizedText.gemPackII[GamingControl.phaseStep],
                    LocalizedText.gemPackIII[GamingControl.phaseStep],
                    LocalizedText.gemPackIV[GamingControl.phaseStep],
                    LocalizedText.gemPackV[GamingControl.phaseStep]
			};

			roleSlotChilds[0].tagName = gemNames[this.slotIndex];
			roleSlotChilds[0].offsetY = 6f;
			roleSlotChilds[0].groupName = "ty_all28_cn";
			roleSlotChilds[0].borderColor = GameUtils.argbToColor(-1L);

			roleSlotChilds[0].lineSpacing = 2f;
			roleSlotChilds[0].textScale = 2f;
			roleSlotChilds[0].placeholderColor = GameUtils.argbToColor(-13530608L);

			roleSlotChilds[1] = new Sprite();
			roleSlotChilds[1].spriteKey = "renwu_sub_id"
					+ this.slotIndex;
			// slotIndex + 2 maps slots 0 to 4 onto regions items_gem2 to items_gem6.
			roleSlotChilds[1].text = "items_gem" + (this.slotIndex + 2);
			roleSlotChilds[1].frameUvX = 172f;
			roleSlotChilds[1].frameUvY = 184f;
			roleSlotChilds[1].touchX = 0f;

			roleSlotChilds[1].touchY = 23f;
			roleSlotChilds[1].velocityX = 0;
			roleSlotChilds[1].velocityY = 0;

			roleSlotChilds[1].alive = false;

			roleSlotChilds[2] = new Sprite();
			roleSlotChilds[2].spriteKey = "des_sub_id"
					+ this.slotIndex;
			roleSlotChilds[2].text = "ty_gem";
			roleSlotChilds[2].frameUvX = 55f;
			roleSlotChilds[2].frameUvY = 50f;
			roleSlotChilds[2].touchX = -55f;
			roleSlotChilds[2].touchY = -108f;
			roleSlotChilds[2].velocityX = 0;
			roleSlotChilds[2].velocityY = 0;

			roleSlotChilds[2].alive = false;
			String[] priceStrings = new String[] { "2500", "8000", "18000",
					"30000", "60000" };

			roleSlotChilds[2].tagName = priceStrings[this.slotIndex];
			roleSlotChilds[2].groupName = "ty_all30_cn";
			roleSlotChilds[2].layer = 1;
			roleSlotChilds[2].offsetX = 65f;
			roleSlotChilds[2].borderColor = GameUtils.argbToColor(-69L);

			roleSlotChilds[3] = new Sprite();
			roleSlotChilds[3].spriteKey = "choosebtn_sub_id"
					+ this.slotIndex;
			roleSlotChilds[3].text = "chooserole_choosebtn";
			roleSlotChilds[3].frameUvX = 181f;
			roleSlotChilds[3].frameUvY = 70f;
			roleSlotChilds[3].touchX = 0f;

			roleSlotChilds[3].touchY = -198f;
			roleSlotChilds[3].velocityX = 0;
			roleSlotChilds[3].velocityY = 0;

			roleSlotChilds[3].alive = false;
			// Only the buy button child sets childTouchable.
			roleSlotChilds[3].childTouchable = true;

			// The buy button carries what the tap handler reads: gridCols is the slot index,
			// gridRows is the gem amount and frameIndex is the coin price. For slot 2 these are 2,
			// 599 and 18000, and its label is "$ 5.99" in phase 0 or "40元" otherwise.
			roleSlotChilds[3].gridCols = this.slotIndex;
			// Phase 0 uses dollar labels with font group "ty_all30"; every other phase uses yuan
			// labels with "ty_all30_cn".
			if (GamingControl.phase == 0) {
			priceStrings = new String[] { "$ 0.99", "$ 2.99", "$ 5.99",
					"$ 9.99", "$ 19.99" };
			} else {
				priceStrings = new String[] { "6元", "18元", "40元", "68元", "128元" };
			}
			roleSlotChilds[3].tagName = priceStrings[this.slotIndex];					
			roleSlotChilds[3].borderColor = Color.WHITE;
			if (GamingControl.phase == 0) {
				roleSlotChilds[3].groupName = "ty_all30";
			} else {
				roleSlotChilds[3].groupName = "ty_all30_cn";
			}
			roleSlotChilds[3].offsetY = 2f;
			roleSlotChilds[3].lineSpacing = 2f;
			roleSlotChilds[3].textScale = 2f;
			roleSlotChilds[3].placeholderColor = GameUtils.argbToColor(-13530608L);

			Integer[] rechargeGems = new Integer[] { 99, 299, 599, 999,
					1999 };
			roleSlotChilds[3].gridRows = rechargeGems[this.slotIndex];
			// gem amount
			Integer[] coinPrice = new Integer[] { 2500, 8000, 18000,
					30000, 60000 };
			roleSlotChilds[3].frameIndex = coinPrice[this.slotIndex];
			roleSlotChilds[3].animName = "gempack_id" + (this.slotIndex + 1);

			roleSlotChilds[4] = new Sprite();
			roleSlotChilds[4].spriteKey = "price_sub_id"
					+ this.slotIndex;
			roleSlotChilds[4].text = "";

			roleSlotChilds[4].frameUvX = 44f;
			roleSlotChilds[4].frameUvY = 45f;

			roleSlotChilds[4].touchX = -40f;
			roleSlotChilds[4].touchY = -200f;
			roleSlotChilds[4].velocityX = 0;
			roleSlotChilds[4].velocityY = 0;

			roleSlotChilds[4].alive = false;

			roleSlot.childArray = roleSlotChilds;

			this.roleSelector.addItem(roleSlot);
			this.mainGroup.putItem(roleSlot);

			this.roleSlots.add(roleSlot);

			this.slotIndex++;
		}

		// The arrow sprites belong to the carousel; only their region is set here before they join
		// mainGroup so they are drawn and hit-tested.
		Sprite leftItem = this.roleSelector.getLeftArrow();
		Sprite rightItem = this.roleSelector.getRightArrow();

		leftItem.text = "ty_jt";
		rightItem.text = "ty_jt";

		this.mainGroup.putItem(leftItem);
		this.mainGroup.putItem(rightItem);

	}

	@Override
	public final int getState() {
		return state;
	}

	@Override
	public final void onInput(TouchEvent e) {						
		try {
			if (e != null && e.up) {
				// After a drag, or a release outside the carousel, only the return button is
				// checked, so a swipe that ends over a buy button buys nothing.
				if (this.dragging || !this.roleSelector.isTouchInside()) {
					ArrayList<Sprite> touchedItems = this.mainGroup
							.hitTestActive(e.x, e.y);					
					for (Sprite uiItem : touchedItems) {
						// Touched sprites are matched by spriteKey, not by object identity.
						if (uiItem.spriteKey.equals(this.returnButton.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							this.state = 1;					
							// Both groups are removed before the atlases they draw from are
							// disposed.
							DrawEngine.getInstance().removeContainer(backGroup);
							DrawEngine.getInstance().removeContainer(mainGroup);
							// The atlases are disposed only after both groups have been removed from
							// the draw engine.
							if (this.ownsResources) {
								ResourceEngine.getInstance().disposeAtlas(
										"chooserole");
								ResourceEngine.getInstance().disposeAtlas("startui");
								ResourceEngine.getInstance().disposeAtlas("items");
							}
							// Stops at the first match, so overlapping hits cannot run the exit
							// twice.
							break;
						}
					}
				} else {
					// A still tap inside the carousel: the first touched sprite whose key contains
					// "choosebtn_sub_id" starts a purchase for its slot.
					try {
						ArrayList<Sprite> touchedItems = this.mainGroup
								.hitTestActive(e.x, e.y);
						for (Sprite uiItem : touchedItems) {
							if (uiItem.spriteKey.contains("choosebtn_sub_id")) {
								try {
									SoundEngine.getInstance().playSound("sound_btn");
								} catch (GameException e1) {
									e1.printStackTrace();
								}
								// gridCols is the slot index (0 to 4) that picks both the product
								// id and the amount below.
								int phaseStepindex = uiItem.gridCols;
								int ccRechargeTotal = uiItem.gridRows;
								int priceCoin = uiItem.frameIndex;
								// On Android, sendMsg(String, int) is looked up on a launcher
								// class by name. The id is "prince00" followed by index + 12, so
								// slot 0 gives "prince0012" and slot 3 gives "prince0015". The int
								// comes from {6,8,10,20,30} at the slot index, so slot 3 sends 20.
								// Reflection errors are printed and ignored.
								if (Gdx.app.getType() == ApplicationType.Android) {								
										try {
											Class<?> pboxClass = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
											Method ddd = pboxClass.getMethod("sendMsg", String.class, int.class);
											ddd.invoke(pboxClass, "prince00" + (phaseStepindex + 12), new int[] {6,8,10,20,30}[phaseStepindex]);
										}catch(Exception error) {
											error.printStackTrace();
										}									
								} else if (Gdx.app.getType() == ApplicationType.iOS) {
									try {
										Class<?> pboxClass = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
										Method ddd = pboxClass.getMethod("purchase", String.class);
										ddd.invoke(pboxClass, "prince00" + (phaseStepindex + 12));
									}catch(Exception error) {
										error.printStackTrace();
									}
								}

								// Stops after the first buy button, so one tap starts at most one
								// purchase.
								break;
							}
						}
					} catch (Exception error) {
						error.printStackTrace();
					}
				}
			} else if (e != null && e.down) {
				// A new press clears dragging, so each gesture starts as a possible tap.
				this.touchStart.x = e.x;
				this.touchStart.y = e.y;
				this.dragging = false;
			} else if (e != null && e.dragged
					&& (Math.abs(this.touchStart.x - e.x) > 8f
					|| Math.abs(this.touchStart.y - e.y) > 8f)) {
				this.dragging = true;
			}

			// Every event, whatever branch ran above, is also passed to mainGroup and the
			// carousel. The carousel scrolls from these same events, and exceptions here are
			// printed rather than thrown.
			this.mainGroup.pressItems(e);
			this.roleSelector.handleTouch(e);
		} catch (Exception err) {		
			err.printStackTrace();
		}
	}

	@Override
	public final void show() {
		// Resetting state lets a scene that was left with the return button be shown again without
		// reporting as finished at once.
		this.state = 0;					
		
		try {
			// backGroup is added before mainGroup.
			DrawEngine.getInstance().addContainer(backGroup);
			DrawEngine.getInstance().addContainer(mainGroup);
		} catch (Exception err) {
			err.printStackTrace();
		}
		
		// The base show() runs only after both groups are registered.
		super.show();  
	}
	
	@Override
	public final void refresh() {
		// Only coins and gems are re-read from SaveData here; the integral label keeps the value
		// read in the constructor.
		this.coinLabel.tagName = "" + SaveData.readEncrypted("c");
		this.gemLabel.tagName = "" + SaveData.readEncrypted("g");
	}

}
