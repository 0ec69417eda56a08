/*
 * Builds and runs a shop scene with eight purchasable slots in two rows of four over a list
 * background, plus a return button. The constructor loads atlas regions and creates every sprite
 * once. show() hands the two sprite groups to the DrawEngine, and onInput() hit-tests touch
 * releases against the item group. Slots 0 to 4 pass a purchase by reflection to a platform
 * launcher class. Slots 5 to 7 take an amount from the value stored under key "g" and add an
 * amount to the value under key "c" through SaveData. Releasing the return button sets the state
 * that getState() reports to 1 and removes both groups from drawing.
 */
package com.bratevia.golorunner.dialog;

import java.lang.reflect.Method;
import java.util.List;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;

public final class ShopScreen extends Scene
{
	/**
	 * Scene state polled through getState(): 0 after show(), 1 once the return button has been
	 * released.
	 */
	private int result;

	/**
	 * Holds only the full-screen background, so that sprite is never hit-tested.
	 */
	private SpriteHitSelector bgGroup;
	/**
	 * Holds the list background, the return button and all eight slots, and is the only group
	 * onInput hit-tests.
	 */
	private SpriteHitSelector itemGroup;
	private Sprite bgSprite, returnButton, listBg;
	private Vector2 touchPos;
	private boolean dragging;
	/**
	 * When true, the "allshop" atlas is disposed on return; the constructor sets it to false.
	 */
	private boolean unloadOnExit;
	/**
	 * Slot counter used while building; it advances together with the loop variable, so both hold
	 * the same value in each pass and it ends at 8.
	 */
	private int itemIndex;

	public ShopScreen()
	{
		this.unloadOnExit = false;
		this.result = 0;
		this.bgGroup = null;
		this.itemGroup = null;
		this.bgSprite = null;
		this.returnButton = null;
		this.listBg = null;
		this.touchPos = new Vector2();
		this.dragging = false;

		try{
			// Loads the five "allshop" regions; the sprites below refer to them by names such as
			// "allshop_bg" and "allshop_buy".
			ResourceEngine.getInstance().loadRegion("allshop", "bg");
			ResourceEngine.getInstance().loadRegion("allshop", "buy");
			ResourceEngine.getInstance().loadRegion("allshop", "price");
			ResourceEngine.getInstance().loadRegion("allshop", "sbg");
			ResourceEngine.getInstance().loadRegion("allshop", "title");

			this.bgGroup = new SpriteHitSelector();
			this.itemGroup = new SpriteHitSelector();

			this.listBg = new Sprite();
			this.bgSprite = new Sprite();
			this.returnButton = new Sprite();

			this.bgSprite.spriteKey = "bg_id";
			this.bgSprite.text = "startui_bg";
			this.bgSprite.shadowY = 1140;
			this.bgSprite.tilt = 640;
			this.bgSprite.posX = 480;
			this.bgSprite.posY = 640 / 2f;
			this.bgSprite.velocityX = 0;
			this.bgSprite.velocityY = 0;
			this.bgSprite.alive = false;

			this.returnButton.spriteKey = "return_id";
			// Phase 1 and phase 2 pick their own return image; any other phase falls back to the
			// default one.
			if(GamingControl.phase == 1)
				this.returnButton.text = "startui_return_cn";
			else if(GamingControl.phase == 2)
				this.returnButton.text = "startui_return_tw";
			else 
				this.returnButton.text = "startui_return";
			this.returnButton.shadowY = 183;
			this.returnButton.tilt = 69;
			// Shifts the button left by the draw engine's horizontal offset divided by its x
			// scale, e.g. offset 80 at scale 2 gives posX 70 instead of 110.
			this.returnButton.posX = 110 - DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
			this.returnButton.posY = 720-130;
			this.returnButton.velocityX = 0;
			this.returnButton.velocityY = 0;
			this.returnButton.touchable = true;
			this.returnButton.alive = false;

			this.bgGroup.putItem(this.bgSprite);

			this.listBg.spriteKey = "listbg_id";
			this.listBg.text = "allshop_bg";
			this.listBg.shadowY = 960;
			this.listBg.tilt = 554;
			this.listBg.posX = 480;
			this.listBg.posY = 310;
			this.listBg.velocityX = 0;
			this.listBg.velocityY = 0;
			this.listBg.alive = false;

			this.itemGroup.putItem(this.listBg);

			// Placed in itemGroup so that hitTestActive in onInput can find it by spriteKey.
			this.itemGroup.putItem(this.returnButton);
			this.itemIndex=0;
			for(int i = 0; i < 8; i++)
			{
				Sprite roleSprite = new Sprite();
				roleSprite.spriteKey = "roleselslotid" + "MT" + "_" + this.itemIndex;
				roleSprite.text = "allshop_sbg";
				roleSprite.shadowY = 161;
				roleSprite.tilt = 184;
				roleSprite.frameUvX = 161;
				roleSprite.frameUvY = 184;
				// Slots 0-3 form the top row at y 450 (310+140) and slots 4-7 the bottom row at y
				// 195 (310-115); x runs 215, 390, 565, 740 in both rows.
				if(this.itemIndex < 4)
				{
					roleSprite.posX = this.listBg.posX - 265 + (175 * i);
					roleSprite.posY = this.listBg.posY + 140;
				}
				else
				{
					roleSprite.posX = this.listBg.posX - 265 + (175 * (i - 4));
					roleSprite.posY = this.listBg.posY - 115;
				}
				roleSprite.alive = false;
				roleSprite.velocityX = 0;
				roleSprite.velocityY = 0;
				// 商品序号、宝石价格与所得金币
				roleSprite.gridCols = this.itemIndex;
				// gridCols, gridRows and frameIndex carry the slot index, its gem cost and its
				// coin yield; onInput reads them back from whichever sprite was hit, which is why
				// the buy button at child 2 copies the same three values.
				Integer[] iap_g = new Integer[]{1999, 999, 599, 299,  99, 3500, 1500, 400};
				roleSprite.gridRows = iap_g[this.itemIndex];
				Integer[] iap_c = new Integer[]{60000, 30000, 18000, 8000, 2500, 20000, 8000, 2000};
				roleSprite.frameIndex = iap_c[this.itemIndex];
				roleSprite.touchable = true;
				// Six children: 0 icon, 1 title, 2 buy button, 3 price tag, 4 and 5 small currency
				// icons; they are filled out of order, with 5 set before 4 and 3.
				roleSprite.childArray = new Sprite[6];

				roleSprite.childArray[0] = new Sprite();
				roleSprite.childArray[0].spriteKey =  "renwu_sub_id" + this.itemIndex;
				// Icon names count down with the index: slot 0 uses "items_gem6" and slot 4
				// "items_gem2"; slots 5-7 use "items_coin3" to "items_coin1".
				if(this.itemIndex < 5){
					roleSprite.childArray[0].text = "items_gem" + (6-this.itemIndex);
					roleSprite.childArray[0].frameUvX = 98;
					roleSprite.childArray[0].frameUvY = 104;
					roleSprite.childArray[0].touchX = -2;
					roleSprite.childArray[0].touchY = -10;	
				}
				else{
					roleSprite.childArray[0].text = "items_coin" + (8-this.itemIndex);
					roleSprite.childArray[0].frameUvX = 99;
					roleSprite.childArray[0].frameUvY = 96;
					roleSprite.childArray[0].touchX = -5;
					roleSprite.childArray[0].touchY = -10;
				}
				roleSprite.childArray[0].velocityX = 0;
				roleSprite.childArray[0].velocityY = 0;
				roleSprite.childArray[0].alive = false;

				roleSprite.childArray[1] = new Sprite();
				roleSprite.childArray[1].spriteKey = "title_sub_id" + this.itemIndex;
				roleSprite.childArray[1].text = "allshop_title";
				roleSprite.childArray[1].frameUvX = 171;
				roleSprite.childArray[1].frameUvY = 66;
				roleSprite.childArray[1].touchX = 0;
				roleSprite.childArray[1].touchY = 67;
				roleSprite.childArray[1].velocityX = 0;
				roleSprite.childArray[1].velocityY = 0;
				roleSprite.childArray[1].alive = false;
				//语言支持
				String[] iap_t = new String[]{LocalizedText.gemPackV[GamingControl.phaseStep], 
					LocalizedText.gemPackIV[GamingControl.phaseStep], 
					LocalizedText.gemPackIII[GamingControl.phaseStep], 
					LocalizedText.gemPackII[GamingControl.phaseStep], 
					LocalizedText.gemPackI[GamingControl.phaseStep], 
					LocalizedText.coinPackIII[GamingControl.phaseStep], 
					LocalizedText.coinPackII[GamingControl.phaseStep], 
					LocalizedText.coinPackI[GamingControl.phaseStep]};
				// The localized names are ordered largest pack first, matching the order of iap_g
				// and iap_c, and phaseStep selects the language column.
				roleSprite.childArray[1].tagName = iap_t[this.itemIndex];
				roleSprite.childArray[1].groupName = "ty_all20_cn";
				roleSprite.childArray[1].offsetY = 10;
				roleSprite.childArray[1].borderColor = GameUtils.argbToColor(0xFFFFFFCC);
				roleSprite.childArray[1].placeholderColor = GameUtils.argbToColor(0xFF333333);
				roleSprite.childArray[1].lineSpacing = 2;
				roleSprite.childArray[1].textScale = 2;

				roleSprite.childArray[2] = new Sprite();
				roleSprite.childArray[2].spriteKey = "buybtn_id" + this.itemIndex;
				roleSprite.childArray[2].text = "allshop_buy";
				roleSprite.childArray[2].frameUvX = 120;
				roleSprite.childArray[2].frameUvY = 43;
				roleSprite.childArray[2].touchX = 0;
				roleSprite.childArray[2].touchY = -119;
				//语言支持
				if(GamingControl.phase == 0)
				{
					// Phase 0 gets the first label set; entries 5-7 in both sets are the gem costs
					// from iap_g rather than money amounts.
					String[] iap_r = new String[]{"$ 19.99", "$ 9.99", "$ 5.99", "$ 2.99", "$ 0.99", "3500", "1500", "400"};
					roleSprite.childArray[2].tagName = iap_r[this.itemIndex];
				}
				else 
				{
					String[] iap_r = new String[]{"128元", "68元", "40元", "18元", "6元", "3500", "1500", "400"};
					roleSprite.childArray[2].tagName=iap_r[this.itemIndex];
				}

				//语言支持
				if(GamingControl.phase == 0)
					roleSprite.childArray[2].groupName = "ty_all24";
				else
					roleSprite.childArray[2].groupName = "ty_all24_cn";
				roleSprite.childArray[2].layer = 1;
				roleSprite.childArray[2].offsetX = 32;
				// Exchange slots get a wider text offset because their buy label sits beside the
				// gem icon of child 5.
				if(this.itemIndex>=5){
					roleSprite.childArray[2].offsetX = 50;
				}
				roleSprite.childArray[2].offsetY = 2;
				roleSprite.childArray[2].borderColor = GameUtils.argbToColor(0xFFFFFFFF);
				roleSprite.childArray[2].placeholderColor = GameUtils.argbToColor(0xFF333333);
				roleSprite.childArray[2].lineSpacing = 2;
				roleSprite.childArray[2].textScale = 2;
				roleSprite.childArray[2].gridCols = this.itemIndex;
				roleSprite.childArray[2].gridRows = iap_g[this.itemIndex];
				roleSprite.childArray[2].frameIndex = iap_c[this.itemIndex];

				// onInput also treats a released sprite whose spriteKey contains "buybtn_id" as a
				// purchase, which is why this child is marked as touchable.
				roleSprite.childArray[2].childTouchable = true;
				roleSprite.childArray[5] = new Sprite();
				roleSprite.childArray[5].spriteKey = "coinprice_sub_id" + this.itemIndex;
				// For slots 0-4 child 5 has an empty image and child 4 shows the gem icon; for
				// exchange slots child 5 shows the gem icon next to the buy label and child 4 the
				// coin icon.
				if(this.itemIndex < 5){
					roleSprite.childArray[5].text = "";
					roleSprite.childArray[5].frameUvX = 22;
					roleSprite.childArray[5].frameUvY = 24;
					roleSprite.childArray[5].touchX = 19;
					roleSprite.childArray[5].touchY = -45;	
				}
				else{
					roleSprite.childArray[5].text = "ty_gem";
					roleSprite.childArray[5].frameUvX = 24;
					roleSprite.childArray[5].frameUvY = 23;
					roleSprite.childArray[5].touchX = -30;
					roleSprite.childArray[5].touchY = -116;
				}
				roleSprite.childArray[5].velocityX = 0;
				roleSprite.childArray[5].velocityY = 0;
				roleSprite.childArray[5].alive = false;

				roleSprite.childArray[4] = new Sprite();
				roleSprite.childArray[4].spriteKey = "des_sub_id" + this.itemIndex;
				if(this.itemIndex < 5){
					roleSprite.childArray[4].text = "ty_gem";
					roleSprite.childArray[4].frameUvX = 24;
					roleSprite.childArray[4].frameUvY = 23;
					roleSprite.childArray[4].touchX = 19;
					roleSprite.childArray[4].touchY = -45;	
				}
				else{
					roleSprite.childArray[4].text = "ty_coin";
					roleSprite.childArray[4].frameUvX = 22;
					roleSprite.childArray[4].frameUvY = 24;
					roleSprite.childArray[4].touchX = 19;
					roleSprite.childArray[4].touchY = -45;
				}
				roleSprite.childArray[4].velocityX = 0;
				roleSprite.childArray[4].velocityY = 0;
				roleSprite.childArray[4].alive = false;

				roleSprite.childArray[3] = new Sprite();
				roleSprite.childArray[3].spriteKey = "choosebtn_sub_id" + this.itemIndex;
				roleSprite.childArray[3].text = "allshop_price";
				roleSprite.childArray[3].frameUvX = 95;
				roleSprite.childArray[3].frameUvY = 41;
				roleSprite.childArray[3].touchX = 32;
				roleSprite.childArray[3].touchY = -46;
				roleSprite.childArray[3].velocityX = 0;
				roleSprite.childArray[3].velocityY = 0;
				roleSprite.childArray[3].alive = false;
				roleSprite.childArray[3].gridCols = this.itemIndex;
				// Repeats the iap_c yields as the text of the price tag.
				String[] iap_u = new String[]{"60000", "30000", "18000", "8000", "2500", "20000", "8000", "2000"};
				roleSprite.childArray[3].tagName = iap_u[this.itemIndex];
				roleSprite.childArray[3].borderColor = Color.WHITE;
				roleSprite.childArray[3].placeholderColor = GameUtils.argbToColor(0xFF333333);
				roleSprite.childArray[3].lineSpacing = 2;
				roleSprite.childArray[3].textScale = 2;
				roleSprite.childArray[3].groupName = "ty_all20_cn";
				roleSprite.childArray[3].offsetX = 22;

				// Animation names run from "gempack_id1" for slot 0 to "gempack_id8" for slot 7.
				roleSprite.childArray[3].animName = "gempack_id" + (this.itemIndex + 1);

				this.itemGroup.putItem(roleSprite);
				this.itemIndex++;
			}


			// 添加服务电话
			Sprite tipsSprite = new Sprite();
			tipsSprite.spriteKey = "tipprice_id";
			tipsSprite.displayText="点击[价格]将从您手机账户中立即支付相对应的话费(费用扣取与运营商合作操作,不含通信费)\b客服电话:4000000000";
			// text holds what ensureFont returns for the tip string at size 18, and that value is
			// also the one measured below.
			tipsSprite.text = ItemFactory.ensureFont(tipsSprite.displayText,18);
			// Centres the tip on x = 480 by subtracting half its measured width, e.g. a width of
			// 600 gives posX 180.
			tipsSprite.posX = 480-ItemFactory.measureTextWidth(tipsSprite.text, tipsSprite.displayText)/2f;
			tipsSprite.posY = 26;
			tipsSprite.velocityX = 0;
			tipsSprite.velocityY = 0;
			tipsSprite.color = GameUtils.argbToColor(0xFFFFFFBB);
			// Adds the tip's text value to the ids collection inherited from Scene.
			ids.add(tipsSprite.text);

		}
		catch(Exception ex)
		{
			// A failure is only printed, so the object is still built with whichever fields were
			// assigned before the exception.
			ex.printStackTrace();
		}

	}



	@Override
	public void refresh()
	{



	}

	@Override
	public int getState()
	{
		return this.result;
	}

	@Override
	public void onInput(TouchEvent t)
	{
		try
		{
			// Only a release triggers actions; a press just records the starting point below.
			if (t != null && t.up==true)
			{
				// The loop handles at most one sprite, because every handled branch ends with a
				// break.
				List<Sprite> localList = this.itemGroup.hitTestActive(t.x, t.y);

				for (Sprite s : localList)
				{
					// Removing both containers stops the scene from being drawn, and result 1
					// tells the caller to leave.
					if (s.spriteKey.equals(this.returnButton.spriteKey) == true)
					{
						// 特殊音效播放
						SoundEngine.getInstance().playSound("sound_btn");

						// 将结果更改为返回
						this.result = 1;

						// 删除对象
						DrawEngine.getInstance().removeContainer(this.bgGroup);
						DrawEngine.getInstance().removeContainer(this.itemGroup);

						if(unloadOnExit)
						{
							ResourceEngine.getInstance().disposeAtlas("allshop");
						}
						// Pairs with showAdIfEnabled in show().
						ItemFactory.hideAdOnAndroid();
						break;

					}
					else if(s.spriteKey.contains("buybtn_id") || s.spriteKey.contains("roleselslotidMT_"))
					{
						// 特殊音效播放
						SoundEngine.getInstance().playSound("sound_btn");


						// Works for both a slot and its buy button because both carry the same
						// three values; e.g. slot 6 gives index 6, cost 1500 and yield 8000.
						int curIndex=s.gridCols;
						int gemprice = s.gridRows;
						int coinprice = s.frameIndex;
						// Slots 5-7 exchange stored values inside the game, while slots 0-4 go to
						// the platform.
						if(curIndex >= 5)
						{
							// 用宝石兑换金币
							int c =  Integer.parseInt(SaveData.readEncrypted("g"));
							// With 2000 stored under "g", slot 6 writes 500 back to "g" and adds
							// 8000 to "c"; a value that does not parse throws
							// NumberFormatException, which the outer catch prints.
							if(gemprice <= c)
							{
								SaveData.writeEncrypted("g", (c - gemprice) + "");
								c = Integer.parseInt(SaveData.readEncrypted("c"));
								SaveData.writeEncrypted("c", (c + coinprice) + "");
								ItemFactory.showMessage(LocalizedText.exchangeSuccess[GamingControl.phaseStep]);
							}
							else
							{
								// When the balance is too small, a ChooseRoleScene is shown
								// instead.
								new ChooseRoleScene().show();

							}
						}
						else
						{
							// On platform types other than Android and iOS, pressing slots 0-4
							// only plays the sound.
							if(Gdx.app.getType() == Application.ApplicationType.Android)
							{
								try
								{
									// The launcher class is looked up by name at run time, so this
									// code holds no compile-time reference to it.
									Class<?> cls = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");

									Method softMethod = cls.getMethod("sendMsg", String.class, int.class);
									int[] p={10,8,6,4,2};
									// Slot 0 sends "prince0016" with p[0] = 10 and slot 4 sends
									// "prince0012" with 2; p has one entry for each slot from 0 to
									// 4.
									softMethod.invoke(cls, "prince00"+ (16 - curIndex),p[curIndex]);
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
								}
								// Leaves the loop early; the iOS path reaches the break after this
								// block instead.
								break;
							}
							else if(Gdx.app.getType() == Application.ApplicationType.iOS)
							{
								try
								{
									Class<?> cls = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");

									Method softMethod = cls.getMethod("purchase", String.class);
									// Uses the same id string as Android, but without the integer
									// argument.
									softMethod.invoke(cls,"prince00"+ (16 - curIndex));
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
								}
							}

						}

						break;
					}
				}
			}
			else if (t != null && t.down == true)
			{
				// Records the press point and clears dragging, so each gesture is measured from
				// its own start.
				touchPos.x = t.x;
				touchPos.y = t.y;
				dragging = false;
			}
			else if (t != null && t.dragged == true && Math.abs(touchPos.y - t.y) > 8)
			{

				// Set once the vertical travel since the press exceeds 8 pixels.
				dragging = true;

			}

			// Runs for every event, including a release that has just removed the groups.
			this.itemGroup.pressItems(t);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void show()
	{
		// Resets the state so a scene shown again reports 0 until return is pressed again.
		this.result = 0;
		try
		{
			// 向集合添加元素
			DrawEngine.getInstance().addContainer(this.bgGroup);
			DrawEngine.getInstance().addContainer(this.itemGroup);

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		// Called after the containers are added, so both groups are registered before the base
		// show runs.
		super.show();
		ItemFactory.showAdIfEnabled();
	}


}
