/*
 * Runs a gem-for-coin exchange screen. The constructor loads three texture atlases and builds two
 * sprite panels: a background panel, and a main panel with the return button, top bar,
 * score/coin/gem labels and a carousel of three packs. Each pack's buy button stores its gem cost
 * and coin reward as fields. onInput reads those fields back when the button is tapped without a
 * drag, checks the saved gem count, and rewrites the saved gem and coin totals. show adds both
 * panels to the draw engine, and tapping return removes them and sets the scene state to 1.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.ui.ItemCarousel;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;

/**
 * Screen that displays a carousel of coin packs with their gem prices
 * and lets the player exchange gems for coins.
 */
public final class RoleSelectScene extends Scene {

	/**
	 * Stays 0 while the scene is open. The return button sets it to 1, and show resets it to 0, so
	 * a caller polling getState can tell when the player has left.
	 */
	private int state = 0;
	private SpriteHitSelector topPanel = null;
	private SpriteHitSelector mainPanel = null;
	private Sprite bgSprite = null;
	private Sprite returnButton = null;
	private Sprite topBar = null;
	private Sprite integralLabel = null;
	private Sprite coinLabel = null;
	private Sprite gemLabel = null;
	private Sprite listBg = null;
	private ItemCarousel roleSelector = null;
	/**
	 * Where the last touch-down happened. Drag events compare against it to decide whether the
	 * gesture became a swipe.
	 */
	private Vector2 touchPos = new Vector2();
	private boolean dragging = false;
	/**
	 * When true, tapping return also disposes the three atlases the constructor loaded.
	 */
	private boolean fromMenu;
	/**
	 * Used only as the loop counter in initRoles, so it is 3 once construction finishes.
	 */
	private int roleIndex;

	public RoleSelectScene() {
		this(false);
	}

	public RoleSelectScene(boolean fromMenu) {
		super();
		this.fromMenu = fromMenu;
		try {
			// The atlases must be loaded before any sprite below names a region from them. Any
			// failure here or later in construction is only printed, which can leave the scene
			// half-built.
			ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
			ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
			ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
			ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");
			ResourceEngine.getInstance().loadRegion("startui", "bg");
			ResourceEngine.getInstance().loadRegion("startui", "return");
			ResourceEngine.getInstance().loadRegion("startui", "top");
			ResourceEngine.getInstance().loadRegion("items", "coin1");
			ResourceEngine.getInstance().loadRegion("items", "coin2");
			ResourceEngine.getInstance().loadRegion("items", "coin3");
			topPanel = new SpriteHitSelector();
			Sprite spr_0 = null;
			mainPanel = new SpriteHitSelector();
			listBg = new Sprite();
			bgSprite = new Sprite();
			returnButton = new Sprite();
			topBar = new Sprite();
			integralLabel = new Sprite();
			coinLabel = new Sprite();
			gemLabel = new Sprite();
			// The carousel is created before initRoles, which copies its area size and center into
			// every pack slot.
			roleSelector = new ItemCarousel(280.0F);
			// bg
			spr_0 = bgSprite;
			spr_0.spriteKey = "bg_id";
			spr_0.text = "startui_bg";
			spr_0.shadowY = 1140.0F;
			spr_0.tilt = 640.0F;
			spr_0.posX = 480.0F;
			spr_0.posY = 320.0F;
			spr_0.velocityX = 0.0F;
			spr_0.velocityY = 0.0F;
			spr_0.alive = false;

			// return
			spr_0 = returnButton;
			spr_0.spriteKey = "return_id";
			// The return button's texture key depends on GamingControl.phase: 1 gives the _cn
			// variant, 2 gives the _tw variant, and any other value gives the plain key.
			if (GamingControl.phase == 1) {
				spr_0.text = "startui_return_cn";
			} else if (GamingControl.phase == 2) {
				spr_0.text = "startui_return_tw";
			} else {
				spr_0.text = "startui_return";
			}
			spr_0.shadowY = 183.0F;
			spr_0.tilt = 69.0F;
			// The return button moves left and the top bar moves right by the draw engine's X
			// offset divided by its X scale. For example, offset 40 and scale 2 put them at 100
			// and 620.
			spr_0.posX = 120.0F - DrawEngine.getInstance().getOffsetX()
					/ DrawEngine.getInstance().getScaleX();
			spr_0.posY = 590.0F;
			spr_0.velocityX = 0.0F;
			spr_0.velocityY = 0.0F;
			spr_0.touchable = true;
			spr_0.alive = false;
			// top
			spr_0 = topBar;
			spr_0.spriteKey = "top_id";
			spr_0.text = "startui_top";
			spr_0.shadowY = 710.0F;
			spr_0.tilt = 79.0F;
			spr_0.posX = 600+ DrawEngine.getInstance().getOffsetX()
					/ DrawEngine.getInstance().getScaleX();
			spr_0.posY = 593;
			spr_0.velocityX = 0.0F;
			spr_0.velocityY = 0.0F;
			spr_0.alive = false;

			// Only the background goes into topPanel. Every interactive sprite goes into
			// mainPanel, the only panel onInput hit-tests.
			topPanel.putItem(bgSprite);
			mainPanel.putItem(returnButton);
			mainPanel.putItem(topBar);
			spr_0 = integralLabel;
			spr_0.spriteKey = "inegral_id";
			spr_0.text = "";
			spr_0.shadowY = 205.0F;
			spr_0.tilt = 65.0F;
			// The three labels sit at fixed distances from the top bar. With the bar at 600 they
			// land at 342, 579 and 834.
			spr_0.posX = topBar.posX - 258;
			spr_0.posY = topBar.posY;
			spr_0.velocityX = 0.0F;
			spr_0.velocityY = 0.0F;
			spr_0.alive = false;
			// The score, coin and gem labels show the saved values, read once here. Afterwards
			// only refresh updates them, and it covers coins and gems only.
			spr_0.tagName = SaveData.readEncrypted("i") + "";
			spr_0.groupName = "ty_all28_cn";
			spr_0.layer = 1;
			spr_0.offsetX = 90;
			spr_0.offsetY = -7;
			spr_0.touchable = true;
			spr_0.alphaLevel = 0.5f;

			spr_0 = coinLabel;
			spr_0.spriteKey = "coin_id";
			spr_0.text = "";
			spr_0.shadowY = 252.0F;
			spr_0.tilt = 65.0F;
			spr_0.posX = topBar.posX - 21;
			spr_0.posY = topBar.posY;
			spr_0.velocityX = 0.0F;
			spr_0.velocityY = 0.0F;
			spr_0.alive = false;
			spr_0.tagName = SaveData.readEncrypted("c") + "";
			spr_0.groupName = "ty_all28_cn";
			spr_0.layer = 1;
			spr_0.offsetX = 88;
			spr_0.offsetY = -8;
			spr_0.alphaLevel = 0.5f;

			spr_0 = gemLabel;
			spr_0.spriteKey = "gem_id";
			spr_0.text = "";
			spr_0.shadowY = 250.0F;
			spr_0.tilt = 65.0F;
			spr_0.posX = topBar.posX + 234;
			spr_0.posY = topBar.posY;
			spr_0.velocityX = 0.0F;
			spr_0.velocityY = 0.0F;
			spr_0.alive = false;
			spr_0.tagName = SaveData.readEncrypted("g") + "";
			spr_0.groupName = "ty_all28_cn";
			spr_0.layer = 1;
			spr_0.offsetX = 81;
			spr_0.offsetY = -8;
			spr_0.alphaLevel = 0.5f;

			mainPanel.putItem(integralLabel);
			mainPanel.putItem(coinLabel);
			mainPanel.putItem(gemLabel);

			// listbg
			spr_0 = listBg;
			spr_0.spriteKey = "listbg_id";
			spr_0.text = "chooserole_choosebg";
			spr_0.shadowY = 950.0F;
			spr_0.tilt = 490.0F;
			spr_0.posX = 480;
			spr_0.posY = 276;
			spr_0.velocityX = 0.0F;
			spr_0.velocityY = 0.0F;
			spr_0.alive = false;
			mainPanel.putItem(listBg);
			// Must run after listBg is added, so the pack slots are put into mainPanel after the
			// frame behind them.
			initRoles();
			Sprite spr_1 = new Sprite();
			spr_1.spriteKey = "tipprice_id";
			spr_1.displayText = "点击[价格]将从您手机账户中立即支付相对应的话费(费用扣取与运营商合作操作,不含通信费)\b客服电话:4001234567";
			spr_1.text = ItemFactory.ensureFont(spr_1.displayText, 18);
			// Centers the tip on x 480 using its measured width. A width of 600 gives 180.
			spr_1.posX = 480 - ItemFactory.measureTextWidth(spr_1.text, spr_1.displayText) / 2f;
			spr_1.posY = 26;
			spr_1.velocityX = 0.0F;
			spr_1.velocityY = 0.0F;
			spr_1.color =GameUtils.argbToColor(0xffffffbb);
			// Records the generated font key in the list inherited from Scene.
			ids.add(spr_1.text);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** Initializes item carousel with 3 coin package entries. */
	private void initRoles() {
		Sprite _localSprite = null;
		// Each pass builds one slot and five children: a name plate, a coin image, a coin amount,
		// a buy button and a gem icon.
		roleIndex = 0;
		for (; roleIndex < 3; roleIndex++) {
			_localSprite = new Sprite();
			_localSprite.spriteKey = "roleselslotidMT_" + roleIndex;
			_localSprite.text = "chooserole_renwubg";
			_localSprite.shadowY = 271.0F;
			_localSprite.tilt = 322.0F;
			_localSprite.frameUvX = 271.0F;
			_localSprite.frameUvY = 322.0F;
			_localSprite.posY = 292F;
			_localSprite.tooltipText = "mask_masksq";
			// These values are copied from the carousel once here. Later changes to the carousel
			// area do not reach existing slots.
			_localSprite.spineRotation = roleSelector.getAreaWidth();
			_localSprite.spineAlpha = roleSelector.getAreaHeight();
			_localSprite.spineScaleX = roleSelector.getCenterX();
			_localSprite.spineScaleY = roleSelector.getCenterY();
			_localSprite.alive = false;
			_localSprite.velocityX = 0.0F;
			_localSprite.velocityY = 0.0F;
			_localSprite.gridCols = roleIndex;
			
			Sprite _tempSprite = null;
			_tempSprite = new Sprite();
			_tempSprite.spriteKey = "title_sub_id" + roleIndex;
			_tempSprite.text = "chooserole_namebg";
			_tempSprite.frameUvX = 235.0F;
			_tempSprite.frameUvY = 69.0F;
			_tempSprite.touchX = 0.0F;
			_tempSprite.touchY = 160;
			_tempSprite.velocityX = 0.0F;
			_tempSprite.velocityY = 0.0F;
			_tempSprite.alive = false;
			// Pack names are picked by GamingControl.phaseStep, which must be a valid index into
			// all three LocalizedText arrays.
			String[] tmpArr=new String[]{LocalizedText.coinPackI[GamingControl.phaseStep],LocalizedText.coinPackII[GamingControl.phaseStep],LocalizedText.coinPackIII[GamingControl.phaseStep]};
			_tempSprite.tagName = tmpArr[roleIndex];
			_tempSprite.offsetY = 6.0F;
			_tempSprite.lineSpacing = 2;
			_tempSprite.textScale = 2;
			_tempSprite.placeholderColor = GameUtils.argbToColor(0xff318a10);
			_tempSprite.offsetY = 6.0F;
			_tempSprite.groupName = "ty_all28_cn";
			_tempSprite.borderColor = GameUtils.argbToColor(0xffffffff);
			Sprite spr_1 = _tempSprite;
			_tempSprite = new Sprite();
			_tempSprite.spriteKey = "renwu_sub_id" + roleIndex;
			// Index 0 to 2 maps to items_coin1 to items_coin3, which are the regions loaded in the
			// constructor.
			_tempSprite.text = "items_coin" + (roleIndex+1);
			_tempSprite.frameUvX = 175.0F;
			_tempSprite.frameUvY = 170.0F;
			_tempSprite.touchX = 0.0F;
			_tempSprite.touchY = 23;
			_tempSprite.velocityX = 0.0F;
			_tempSprite.velocityY = 0.0F;
			_tempSprite.alive = false;
			Sprite spr_2 = _tempSprite;

			_tempSprite = new Sprite();
			_tempSprite.spriteKey = "des_sub_id" + roleIndex;
			_tempSprite.text = "ty_coin";
			_tempSprite.frameUvX = 50.0F;
			_tempSprite.frameUvY = 54.0F;
			_tempSprite.touchX = -55;
			_tempSprite.touchY = -108;
			_tempSprite.velocityX = 0.0F;
			_tempSprite.velocityY = 0.0F;
			_tempSprite.alive = false;
			// The displayed coin amounts are separate from the reward values stored on the button
			// below. Changing a pack means editing both arrays.
			String[] tmpArr1=new String[]{"2000","8000","20000"};
			_tempSprite.tagName = tmpArr1[roleIndex];
			_tempSprite.groupName = "ty_all30_cn";
			_tempSprite.layer = 1;
			_tempSprite.offsetX = 60 + 5.0F;
			_tempSprite.borderColor = GameUtils.argbToColor( 0xffffffbb);
			Sprite spr_3 = _tempSprite;

			_tempSprite = new Sprite();
			_tempSprite.spriteKey = "choosebtn_sub_id" + roleIndex;
			_tempSprite.text = "chooserole_choosebtn";
			_tempSprite.frameUvX = 181.0F;
			_tempSprite.frameUvY = 70.0F;
			_tempSprite.touchX = 0.0F;
			_tempSprite.touchY = -198;
			_tempSprite.velocityX = 0.0F;
			_tempSprite.velocityY = 0.0F;
			_tempSprite.alive = false;
			_tempSprite.childTouchable = true;
			_tempSprite.gridCols = roleIndex;
			// The displayed gem prices must also stay in step with the cost array read by onInput.
			String[] tmpArr2=new String[]{"400","1500","3500"};
			_tempSprite.tagName = tmpArr2[roleIndex];
			_tempSprite.offsetX = 16 + 4.0F;
			_tempSprite.lineSpacing = 2;
			_tempSprite.textScale = 2;
			_tempSprite.placeholderColor = GameUtils.argbToColor( 0xff318a10);
			_tempSprite.borderColor =Color.WHITE;
			_tempSprite.groupName = "ty_all30_cn";
			_tempSprite.offsetY = 2;
			Sprite spr_4 = _tempSprite;

			// gem cost, coin reward and pack id of this entry
			Integer[] tmpArr3=new Integer[]{400,1500,3500};
			spr_4.gridRows = tmpArr3[roleIndex];
			Integer[] tmpArr4=new Integer[]{2000,8000,20000};
			spr_4.frameIndex = tmpArr4[roleIndex];
			spr_4.animName = "coinpack_id"+(roleIndex+1);

			_tempSprite = new Sprite();
			_tempSprite.spriteKey = "price_sub_id" + roleIndex;
			_tempSprite.text = "ty_gem";
			_tempSprite.frameUvX = 40.0F;
			_tempSprite.frameUvY = 38.0F;
			_tempSprite.touchX = -30.0F;
			_tempSprite.touchY = -197.0F;
			_tempSprite.velocityX = 0.0F;
			_tempSprite.velocityY = 0.0F;
			_tempSprite.alive = false;
			Sprite spr_5 = _tempSprite;
			// Child order is fixed here. Since the button is a child of the slot, its spriteKey
			// carries the choosebtn_sub_id prefix that onInput looks for.
			_localSprite.childArray = new Sprite[] { spr_1, spr_2, spr_3 , spr_4, spr_5};
			roleSelector.addItem(_localSprite);
			mainPanel.putItem(_localSprite);
		}
		// The carousel arrows get the ty_jt texture and join mainPanel so they are drawn and
		// receive presses.
		Sprite tmpSprite = roleSelector.getLeftArrow();
		Sprite tmpSprite2 = roleSelector.getRightArrow();
		tmpSprite.text = "ty_jt";
		tmpSprite2.text = "ty_jt";
		mainPanel.putItem(tmpSprite);
		mainPanel.putItem(tmpSprite2);
	}
	
	@Override
	public final int getState() {
		return state;
	}
	
	@Override
	public final void onInput(TouchEvent t) {
		try {
			// Purchase or return is decided only on touch-up. Touch-down and drag events just
			// track movement.
			if (t != null && t.up) {
				// A release inside the carousel that was not a swipe may buy a pack. Any other
				// release, including one after a drag, only checks the return button.
				if (!dragging && roleSelector.isTouchInside()) {
					try {
						ArrayList<Sprite> _localArrayList = mainPanel
								.hitTestActive(t.x, t.y);
						for (Sprite _temp1 : _localArrayList) {
							// Only the first buy button among the hit sprites is handled, because
							// of the break below.
							if (_temp1.spriteKey.contains("choosebtn_sub_id")) {
								try {
									SoundEngine.getInstance().playSound(
											"sound_btn");
								} catch (GameException e) {
									e.printStackTrace();
								}
								int selectedIndex = _temp1.gridCols;
								int costGems = _temp1.gridRows;
								int rewardCoins = _temp1.frameIndex;
								String coinPackName = _temp1.animName;
								// Both saved totals are parsed before anything is written. A
								// non-numeric value throws into the catch below, and no write
								// happens.
								int currentGems = Integer.parseInt(SaveData
										.readEncrypted("g"));
								// A player with exactly the cost may buy, ending at 0 gems. Too
								// few gems opens ChooseRoleScene instead and changes nothing.
								if (costGems > currentGems) {
									new ChooseRoleScene().show();
								} else {
									
									int currentCoins = Integer
											.parseInt(SaveData
													.readEncrypted("c"));
									
									String[] msgOK=new String[]{LocalizedText.exchangeSuccess[GamingControl.phaseStep]};
									// Example: cost 1500, 2000 gems and 100 coins leave 500 gems
									// and 8100 coins.
									SaveData.writeEncrypted("g", (currentGems - costGems)
											+ "");
									SaveData.writeEncrypted("c", (rewardCoins + currentCoins)
											+ "");
									// Updates the coin and gem labels from the values just saved,
									// so the player sees the new totals before the message
									// appears.
									refresh();
									
									ItemFactory.showMessage(msgOK[0]);
								}
								break;
							}
						}
					} catch (Exception ex7) {
						ex7.printStackTrace();
					}
				} else {
					// Reached on any release after a drag or outside the carousel. Of the hit
					// sprites, only the return button does anything.
					ArrayList<Sprite> _localArrayList = mainPanel.hitTestActive(t.x, t.y);
					for (Sprite _temp1 : _localArrayList) {
						if (_temp1.spriteKey.equals(returnButton.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							// The panels are removed from the draw engine here, so calling show
							// again re-adds them.
							state = 1;
							DrawEngine.getInstance().removeContainer(
									topPanel);
							DrawEngine.getInstance().removeContainer(
						
									mainPanel);
							if(fromMenu){
								ResourceEngine.getInstance().disposeAtlas("chooserole");
								ResourceEngine.getInstance().disposeAtlas("startui");
								ResourceEngine.getInstance().disposeAtlas("items");
							}
						
							break;
						}
					}
				}
			} else if (t != null && t.down) {
				// Each new press records its start point and clears the drag flag left by the
				// previous gesture.
				touchPos.x = t.x;
				touchPos.y = t.y;
				dragging = false;
			} else {
				if (t != null && t.dragged) {
					// Movement over 8 units on either axis counts as a drag, so a swipe of the
					// carousel does not buy.
					if (Math.abs(touchPos.x - t.x) > 8 || Math.abs(touchPos.y - t.y) > 8) {
						dragging = true;
					}
				}
			}
			// These calls run for every event, after the branches above have read the drag flag.
			mainPanel.pressItems(t);
			roleSelector.handleTouch(t);
		} catch (Exception err) {
			err.printStackTrace();
		}

	}
	
	@Override
	public final void show() {
		// Resetting the state before adding the panels means a scene reopened after return reports
		// 0 again.
		state = 0;
		try {
			DrawEngine.getInstance().addContainer(
					topPanel);
			DrawEngine.getInstance().addContainer(
					mainPanel);
		} catch (Exception ex0) {
			ex0.printStackTrace();
		}
		super.show();
	}
	
	@Override
	public final void refresh(){
		// The score label is not refreshed here, because the exchange changes only coins and gems.
		coinLabel.tagName = SaveData.readEncrypted("c") + "";
		gemLabel.tagName = SaveData.readEncrypted("g") + "";
	}

}
