/*
 * A reward dialog. The constructor loads four "gift" atlas regions and builds a backdrop, a frame,
 * a title and a gift icon, plus OK and close buttons placed relative to the frame. open registers
 * the containers, picks a price from the weapon rank, fills the item panel, adds name labels to
 * the text cache and adds touchable weapon and outfit icons to the button selector. onInput closes
 * on OK (result 1) or close (result 2), which removes the containers, disposes the atlas and
 * detaches the panel. Tapping an item icon instead opens an info dialog while this one stays open.
 * getState returns the result and releases the collected fonts.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.graphics.Color;
import com.esotericsoftware.spine.Skeleton;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.sprite.cache.SpriteCache;
import com.bratevia.golorunner.gamelogic.shop.RoleDialog;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;

import java.util.ArrayList;
import java.util.Iterator;

public final class GiftDialog extends Scene
{
	private SpriteList spriteGroup;
	private SpriteHitSelector buttonGroup;
	private SpriteCache textLayer;
	private Sprite backdrop;
	private Sprite frame;	
	private Sprite okButton;
	private Sprite closeButton;
	private Sprite titleSprite;
	private Sprite giftSprite;
	private RoleDialog itemPanel;
	private ArrayList<String> textKeys;
	private Skeleton skeleton;
	/**
	 * Shifts the whole layout down by 45. The frame sits at y = 275 and the panel is built with
	 * 390 - 45 = 345.
	 */
	private int offsetY = 45;
	
	/**
	 * Stays -1 unless open sees a rank of 1 to 3. Once set, it keeps its value on later calls to
	 * open whose rank matches none of them.
	 */
	private int price = -1;
	private Weapondata weapon;
	private Dresseddata dressed;
	private Jewelrydata jewelry;
	
	/**
	 * 0 while open, 1 after OK, 2 after close; open resets it.
	 */
	private int result = 0;
	
	/**
	 * text becomes the title and gets its own font. showbg false disables the backdrop sprite.
	 * skeleton is only stored.
	 */
	public GiftDialog(String text, boolean showbg, Skeleton skeleton) {
		try {
			// All four loads share one try, so a failure skips the regions after it.
			ResourceEngine.getInstance().loadRegion("gift", "bg");
			ResourceEngine.getInstance().loadRegion("gift", "btn");
			ResourceEngine.getInstance().loadRegion("gift", "title");
			ResourceEngine.getInstance().loadRegion("gift", "close");
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		this.skeleton = skeleton;
		
		textKeys = new ArrayList<String>();
		spriteGroup = new SpriteList();
		buttonGroup = new SpriteHitSelector();
		textLayer = new SpriteCache();	
		backdrop = new Sprite();
		frame = new Sprite();
		titleSprite = new Sprite();
		giftSprite = new Sprite();
		
		itemPanel = new RoleDialog(390-offsetY);
		
		backdrop.spriteKey = "dialog_black";
		backdrop.text = "ty_black";
		backdrop.shadowY = 1140;
		backdrop.tilt = 640;
		backdrop.posX = 480f;
		backdrop.posY = 320f;
		backdrop.alphaLevel = 0.8f;
		backdrop.velocityX = 0f;
		backdrop.velocityY = 0f;
		backdrop.alive = false;
		if(!showbg)
			backdrop.enabled = false;
		
		frame.spriteKey = "dialog_bg";
		frame.text = "gift_bg";
		frame.shadowY = 625f;
		frame.tilt = 482f;
		frame.posX = 480f;
		// The other sprites derive from this: the title at y 493, the gift icon at (230, 418), OK
		// at y 111 and close at (754, 470).
		frame.posY = 320f-offsetY;
		frame.velocityX = 0f;
		frame.velocityY = 0f;
		frame.alive = false;
		
		titleSprite.spriteKey = "dialog_title";
		titleSprite.text = "gift_title";
		titleSprite.shadowY = 425f;
		titleSprite.tilt = 108f;
		titleSprite.posX = frame.posX;
		titleSprite.posY = frame.posY+218f;
		titleSprite.velocityX = 0f;
		titleSprite.velocityY = 0f;
		titleSprite.alive = false;
		
		titleSprite.tagName = text;
		// The title font is generated from the title text at size 36 and recorded in textKeys so
		// getState releases it.
		titleSprite.groupName = ItemFactory.ensureFont(titleSprite.tagName, 36);
		titleSprite.offsetY = 20;
		textKeys.add(titleSprite.groupName);
		titleSprite.placeholderColor = GameUtils.argbToColor(0xff0f635c);
		titleSprite.lineSpacing = 3f;
		titleSprite.textScale = 2f;
		
		giftSprite.spriteKey = "dialog_gift";
		giftSprite.text = "ty_biggift";
		giftSprite.shadowY = 258f;
		giftSprite.tilt = 185f;
		giftSprite.posX = frame.posX-250f;
		giftSprite.posY = frame.posY+143f;
		giftSprite.velocityX = 0f;
		giftSprite.velocityY = 0f;
		giftSprite.alive = false;
		
		spriteGroup.putItem(backdrop);
		spriteGroup.putItem(frame);
		spriteGroup.putItem(titleSprite);
		spriteGroup.putItem(giftSprite);
		
		okButton = new Sprite();
		okButton.spriteKey = "dialogok";
		okButton.text = "gift_btn";
		okButton.shadowY = 205f;
		okButton.tilt = 74f;
		okButton.posX = frame.posX;
		okButton.posY = frame.posY-164f;
		okButton.touchable = true;
		okButton.velocityX = 0f;
		okButton.velocityY = 0f;
		okButton.alive = false;
		
		okButton.tagName = LocalizedText.priceLabel[GamingControl.phaseStep];
		// The font group is picked from a two-entry array, so phaseStep must be 0 or 1 here.
		okButton.groupName = new String[]{"ty_all36_cn", "ty_all36"}[GamingControl.phaseStep];
		
		okButton.borderColor = Color.WHITE;
		okButton.placeholderColor = GameUtils.argbToColor(0xffb06a00);
		okButton.textScale = 2f;
		okButton.lineSpacing = 3f;
		okButton.offsetX = 4f;
		okButton.offsetY = 3f;
		
		closeButton = new Sprite();
		closeButton.spriteKey = "dialogcancel";
		closeButton.text = "gift_close";
		closeButton.shadowY = 82f;
		closeButton.tilt = 83f;
		closeButton.posX = frame.posX+274f;
		closeButton.posY = frame.posY+195f;
		closeButton.touchable = true;
		closeButton.velocityX = 0f;
		closeButton.velocityY = 0f;
		closeButton.alive = false;
				
		buttonGroup.putItem(okButton);
		buttonGroup.putItem(closeButton);
	}

	@Override
	public int getState()
	{
		// Fonts are released once a choice exists, and again on each later call because textKeys
		// is not cleared.
		if(result != 0) {
			try {
				Iterator<String> itr = textKeys.iterator();
				while(itr.hasNext())
					ResourceEngine.getInstance().disposeFont(itr.next());
			} catch(GameException ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Plays the role of show for this dialog. thisw and thisd must be non-null because their
	 * fields are read; thisj is only stored.
	 */
	public void open(int nowindex, Weapondata thisw, Dresseddata thisd, Jewelrydata thisj)
	{
		result = 0;
		
		try {
			DrawEngine.getInstance().addContainer(spriteGroup);
			DrawEngine.getInstance().addContainer(textLayer);
			DrawEngine.getInstance().addContainer(buttonGroup);
			
			weapon = thisw;
			dressed = thisd;
			jewelry = thisj;
			
			// price depends on the weapon's rank
			if(thisw.Rak == 1)
				price = 6;
			else if(thisw.Rak == 2)
				price = 8;
			else if(thisw.Rak == 3)
				price = 10;
			
			if(price > 0) {
				try {
					Sprite priceSprite = new Sprite();
					priceSprite.spriteKey = "pricermb_id";
					priceSprite.displayText = "点击[确定]将从您手机账户中立即支付"+price+"元话费(费用扣取与运营商合作操作,不含通信费)\b客服电话:4000000000";
					priceSprite.text = ItemFactory.ensureFont(priceSprite.displayText, 18);
					priceSprite.posX = 480f - ItemFactory.measureTextWidth(priceSprite.text, priceSprite.displayText)/2f;
					priceSprite.posY = 50f;
					priceSprite.velocityX = 0f;
					priceSprite.velocityY = 0f;
					priceSprite.color = GameUtils.argbToColor(0xffffffbb);
					// The notice's font key goes into ids, not textKeys, so getState does not
					// release it.
					ids.add(priceSprite.text);
				} catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			
			// The panel receives the index together with the weapon and outfit being granted.
			itemPanel.setRole(nowindex, thisw, thisd);
						
			try {
				Sprite weaponName = new Sprite();
				weaponName.spriteKey = "wdgift_id";
				weaponName.displayText = thisw.Name+" x1";
				weaponName.text = ItemFactory.ensureFont(weaponName.displayText, 26);
				textKeys.add(weaponName.text);
				weaponName.posX = 480f - ItemFactory.measureTextWidth(weaponName.text, weaponName.displayText)/2f;
				// Both labels are centred on 480, with the weapon at y 220 (265 - 45) and the
				// outfit 30 lower at 190.
				weaponName.posY = 265-offsetY;
				// Index 0 of the rarity colours fills the text and index 1 is used as its
				// placeholder colour.
				weaponName.color = ItemFactory.getRarityColors(thisw)[0];
				weaponName.placeholderColor = ItemFactory.getRarityColors(thisw)[1];
				weaponName.lineSpacing = 3f;
				weaponName.velocityX = 0f;
				weaponName.velocityY = 0f;
				weaponName.alive = false;
				
				Sprite dressedName = new Sprite();
				dressedName.spriteKey = "ddgift_id";
				dressedName.displayText = thisd.Name+" x1";
				dressedName.text = ItemFactory.ensureFont(dressedName.displayText, 26);
				textKeys.add(dressedName.text);
				dressedName.posX = 480f - ItemFactory.measureTextWidth(dressedName.text, dressedName.displayText)/2f;
				dressedName.posY = 235-offsetY;
				dressedName.color = ItemFactory.getRarityColors(thisd)[0];
				dressedName.placeholderColor = ItemFactory.getRarityColors(thisd)[1];
				dressedName.lineSpacing = 3f;
				dressedName.velocityX = 0f;
				dressedName.velocityY = 0f;
				dressedName.alive = false;
				
				textLayer.updateSprite(weaponName);
				textLayer.updateSprite(dressedName);
				
				// This local shadows the weapon field. The icon goes into the hit selector so it
				// can be tapped, and userData2 carries the data that the info dialog reads.
				Sprite weapon = ItemFactory.createWeaponSprite(thisw);
				weapon.shadowY = 70f;
				weapon.tilt = 70f;
				weapon.posX = 660f;
				weapon.posY = 380f;
				weapon.touchable = true;
				weapon.userData2 = thisw;
				weapon.velocityX = 0f;
				weapon.velocityY = 0f;
				weapon.alive = false;
				
				buttonGroup.putItem(weapon);
				
				Sprite dressed = ItemFactory.createDressedSprite(thisd);
				dressed.shadowY = 70f;
				dressed.tilt = 70f;
				dressed.posX = 660f;
				dressed.posY = 290f;
				dressed.touchable = true;
				dressed.userData2 = thisd;
				dressed.velocityX = 0f;
				dressed.velocityY = 0f;
				dressed.alive = false;
				
				buttonGroup.putItem(dressed);
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		super.show();
		
		ItemFactory.showAdIfEnabled();
	}
	
	@Override
	public void onInput(TouchEvent input)
	{
		if(input != null)
			if(input.down)
				;
			
		// the else belongs to the inner if: only a release that is not a drag is processed
		if(input != null)
			if(input.dragged)
				;
		else
			if(input != null)
				if(input.up) {
					ArrayList<Sprite> sprites = buttonGroup.hitTestActive(input.x, input.y);
					if(sprites != null && sprites.size() > 0) {
						// Only the first hit is checked, in order: OK, close, then substring
						// matches for weapon and outfit icons.
						if(sprites.get(0).spriteKey.equals(okButton.spriteKey)) {
							try {
								SoundEngine.getInstance().playSound("sound_btn");
							} catch(GameException ex) {
								ex.printStackTrace();
							}
							
							result = 1;
							
							try {
								DrawEngine.getInstance().removeContainer(spriteGroup);
								DrawEngine.getInstance().removeContainer(textLayer);								
								DrawEngine.getInstance().removeContainer(buttonGroup);

								// Only the constructor loads the gift atlas, so after this the
								// dialog's sprites cannot be drawn again without building a new
								// instance.
								ResourceEngine.getInstance().disposeAtlas("gift");

								itemPanel.detach();
							} catch(Exception ex) {
								ex.printStackTrace();
							}
							
							ItemFactory.hideAdOnAndroid();
						}
						else if(sprites.get(0).spriteKey.equals(closeButton.spriteKey)) {
							try {
								SoundEngine.getInstance().playSound("sound_btn");
							} catch(GameException ex) {
								ex.printStackTrace();
							}
							
							result = 2;
							
							try {
								DrawEngine.getInstance().removeContainer(spriteGroup);
								DrawEngine.getInstance().removeContainer(textLayer);		
								DrawEngine.getInstance().removeContainer(buttonGroup);

								ResourceEngine.getInstance().disposeAtlas("gift");

								// Detaching the panel is the last step, after the containers and
								// the atlas are released.
								itemPanel.detach();
							} catch(Exception ex) {
								
							}
							
							ItemFactory.hideAdOnAndroid();
						}
						else if(sprites.get(0).spriteKey.contains("weapon_id")) {
							try {
								SoundEngine.getInstance().playSound("sound_btn");
							} catch(GameException ex) {
								ex.printStackTrace();
							}
							
							// The info dialog opens over this one. result stays 0, so the gift
							// dialog remains active.
							WeaponInfoDialog wifo = new WeaponInfoDialog();
							wifo.showWeapon((Weapondata)sprites.get(0).userData2);
						}
						else if(sprites.get(0).spriteKey.contains("dressed_id")) {
							try {
								SoundEngine.getInstance().playSound("sound_btn");
							} catch(GameException ex) {
								ex.printStackTrace();
							}
							
							// The cast relies on open having stored the outfit data in this icon's
							// userData2.
							ItemInfoDialog bifo = new ItemInfoDialog();
							bifo.showItem((Dresseddata)sprites.get(0).userData2);
						}
					}
				}
		// Every event reaches pressItems, including taps that opened an info dialog.
		buttonGroup.pressItems(input);
	}
}
