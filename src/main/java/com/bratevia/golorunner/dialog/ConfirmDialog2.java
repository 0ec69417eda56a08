/*
 * A modal confirmation scene. The constructor puts a dimmed backdrop, a frame and a title into a
 * sprite list, and one or two touchable buttons into a hit selector. addText places centred
 * message lines into a text cache. show resets the result and registers the three containers with
 * the draw engine. onInput records 1 for OK or 2 for cancel and unregisters the containers. The
 * caller polls getState, which returns 0 while the dialog is open and releases the fonts made by
 * addText once a choice exists.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.sprite.cache.SpriteCache;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public final class ConfirmDialog2 extends Scene
{
	private SpriteList spriteGroup;
	private SpriteHitSelector buttonGroup;
	private SpriteCache textLayer;
	private Sprite backdrop;
	private Sprite frame;	
	private Sprite okButton;
	private Sprite cancelButton;
	private Sprite titleSprite;
	/**
	 * Font keys created by addText; getState releases them after a choice is made.
	 */
	private ArrayList<String> textKeys;
	
	/**
	 * -1 means no price notice. setPrice sets it to 8, so it must be called before show for show
	 * to build the notice.
	 */
	private int price = -1;
	
	/**
	 * 0 while undecided, 1 after OK, 2 after cancel; show resets it to 0 so a reused dialog starts
	 * undecided.
	 */
	private int result = 0;
	
	/**
	 * gothrough 1 builds only the OK button and leaves cancelButton null. Any value other than 1
	 * or 2 leaves both buttons null and the hit selector empty.
	 */
	public ConfirmDialog2(int gothrough) {
		textKeys = new ArrayList<String>();
		spriteGroup = new SpriteList();
		buttonGroup = new SpriteHitSelector();
		textLayer = new SpriteCache();
		backdrop = new Sprite();
		frame = new Sprite();
		titleSprite = new Sprite();
		
		backdrop.spriteKey = "dialog_black";
		backdrop.text = "ty_black";
		backdrop.shadowY = 1140f;
		backdrop.tilt = 640f;
		backdrop.posX = 480f;
		backdrop.posY = 320f;
		backdrop.alphaLevel = 0.7f;
		backdrop.velocityX = 0f;
		backdrop.velocityY = 0f;
		backdrop.alive = false;
		
		frame.spriteKey = "dialog_bg";
		frame.text = "ty_dialogbg";
		frame.shadowY = 656f;
		frame.tilt = 390f;
		frame.posX = 480f;
		frame.posY = 320f;
		frame.velocityX = 0f;
		frame.velocityY = 0f;
		frame.alive = false;
				
		titleSprite.spriteKey = "dialog_title";
		titleSprite.text = "ty_title";
		// The label arrays are indexed by GamingControl.phaseStep, so phaseStep must be a valid
		// index into each of them.
		titleSprite.tagName = LocalizedText.notificationLabel[GamingControl.phaseStep];
		titleSprite.offsetY = 20;
		titleSprite.groupName = "ty_all32_cn";
		titleSprite.lineSpacing = 2;
		titleSprite.textScale = 2f;
		titleSprite.placeholderColor = GameUtils.argbToColor(0xff2f8b10);
		titleSprite.shadowY = 396f;
		titleSprite.tilt = 101f;
		titleSprite.posX = 480f;
		titleSprite.posY = 495f;
		titleSprite.velocityX = 0f;
		titleSprite.velocityY = 0f;
		titleSprite.alive = false;
		
		spriteGroup.putItem(backdrop);
		spriteGroup.putItem(frame);
		spriteGroup.putItem(titleSprite);
		
		// 1: single confirm button, 2: confirm and cancel buttons
		if(gothrough == 1) {		
			okButton = new Sprite();
			okButton.spriteKey = "dialogok";
			okButton.text = "ty_ok";
			okButton.tagName = LocalizedText.confirmLabel[GamingControl.phaseStep];
			okButton.groupName = "ty_all32_cn";
			okButton.lineSpacing = 2;
			okButton.textScale = 2f;
			okButton.placeholderColor = GameUtils.argbToColor(0xff2f8b10);
			okButton.shadowY = 180f;
			okButton.tilt = 67f;
			okButton.posX = 480f;
			okButton.posY = 200f;
			okButton.touchable = true;
			okButton.velocityX = 0f;
			okButton.velocityY = 0f;
			okButton.alive = false;
			
			buttonGroup.putItem(okButton);
		}
		else if(gothrough == 2) {
			okButton = new Sprite();
			okButton.spriteKey = "dialogok";
			okButton.text = "ty_ok";
			okButton.tagName = LocalizedText.confirmLabel[GamingControl.phaseStep];
			okButton.groupName = "ty_all32_cn";
			okButton.lineSpacing = 2;
			okButton.textScale = 2f;
			okButton.placeholderColor = GameUtils.argbToColor(0xff2f8b10);
			okButton.shadowY = 180f;
			okButton.tilt = 67f;
			// OK sits 120 right of centre and cancel 120 left (600 and 360), so the pair is
			// symmetric about x = 480.
			okButton.posX = 480f+120f;
			okButton.posY = 200f;
			okButton.touchable = true;
			okButton.velocityX = 0f;
			okButton.velocityY = 0f;
			okButton.alive = false;
			
			cancelButton = new Sprite();
			cancelButton.spriteKey = "dialogcancel";
			cancelButton.text = "ty_cancel";
			cancelButton.tagName = LocalizedText.cancelButton[GamingControl.phaseStep];
			cancelButton.groupName = "ty_all32_cn";
			cancelButton.lineSpacing = 2;
			cancelButton.textScale = 2f;
			cancelButton.placeholderColor = Color.GRAY;
			cancelButton.shadowY = 180f;
			cancelButton.tilt = 67f;
			cancelButton.posX = 480f-120f;
			cancelButton.posY = 200f;
			cancelButton.touchable = true;
			cancelButton.velocityX = 0f;
			cancelButton.velocityY = 0f;
			cancelButton.alive = false;
			
			buttonGroup.putItem(okButton);
			buttonGroup.putItem(cancelButton);
		}
	}

	@Override
	public int getState()
	{
		// Fonts are released only once a choice exists. textKeys is not cleared, so every later
		// call disposes the same keys again.
		if(result != 0) {
			try {
				// The try wraps the whole loop, so a GameException on one key stops disposal of
				// the keys after it.
				Iterator<String> itr = textKeys.iterator();
				while(itr.hasNext())
					ResourceEngine.getInstance().disposeFont(itr.next());
			} catch(GameException ex) {
				ex.printStackTrace();
			}
		}
		return result;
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
					// Only the first sprite returned by the hit test decides the action. It is
					// matched against each button by comparing spriteKey.
					ArrayList<Sprite> sprites = buttonGroup.hitTestActive(input.x, input.y);
					if(sprites != null && sprites.size() > 0) {
						if(sprites.get(0).spriteKey.equals(okButton.spriteKey)) {
							try {
								SoundEngine.getInstance().playSound("sound_btn");
							} catch(GameException ex) {
								ex.printStackTrace();
							}
							
							// The result is set before the containers are removed, so a failure
							// during removal still reports the choice.
							result = 1;
							
							try {
								DrawEngine.getInstance().removeContainer(spriteGroup);
								DrawEngine.getInstance().removeContainer(textLayer);								
								DrawEngine.getInstance().removeContainer(buttonGroup);
							} catch(Exception ex) {
								ex.printStackTrace();
							}
							
							ItemFactory.hideAdOnAndroid();
						}
						else if(sprites.get(0).spriteKey.equals(cancelButton.spriteKey)) {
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
							} catch(Exception ex) {
								
							}
							
							ItemFactory.hideAdOnAndroid();
						}
					}
				}
		// Every event reaches pressItems, including ones that arrive after a choice has been made.
		buttonGroup.pressItems(input);
	}
	
	public void addText(String text, float height, int width)
	{
		// The font is generated for this exact text at size width. Its key is kept so getState can
		// release it.
		String fid = ItemFactory.ensureFont(text+"%_eyuhnbdx82134", width);
		textKeys.add(fid);
		try {
			// A random id keeps repeated calls with the same text from replacing each other's
			// sprite.
			String txtid = "text_id"+UUID.randomUUID();
			// Lines are centred on x = 480 and wrapped at 520: a measured width of 400 gives x =
			// 280. height is used directly as the y position.
			textLayer.setSprite(txtid, fid, text, Color.WHITE, 480f - ItemFactory.measureWrappedTextWidth(fid, text, 520)/2f, height, 520f);
			ArrayList<Color> colors = new ArrayList<Color>();
			// A one-entry colour list is handed to setColoredText for this sprite.
			colors.add(GameUtils.argbToColor(0xffffff96));
			ItemFactory.setColoredText(textLayer.getSprite(txtid), text, colors);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public void show()
	{
		result = 0;
		
		try {
			DrawEngine.getInstance().addContainer(spriteGroup);
			DrawEngine.getInstance().addContainer(textLayer);
			DrawEngine.getInstance().addContainer(buttonGroup);
			
			// This is true only when setPrice ran before show, since price starts at -1.
			if(price > 0) {
				try {
					Sprite priceSprite = new Sprite();
					priceSprite.spriteKey = "pricermb_id";
					priceSprite.displayText = "点击[确定]将从您手机账户中立即支付"+price+"元话费(费用扣取与运营商合作操作,不含通信费)\b客服电话:4000000000";
					priceSprite.text = ItemFactory.ensureFont(priceSprite.displayText, 18);
					// The notice is centred horizontally on 480 and placed at y = 90 (320 - 230).
					priceSprite.posX = 480f - ItemFactory.measureTextWidth(priceSprite.text, priceSprite.displayText)/2f;
					priceSprite.posY = 320f-230f;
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
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// The base show runs after the containers are registered with the draw engine.
		super.show();
		
		ItemFactory.showAdIfEnabled();
	}
	
	public void setPrice()
	{
		price = 8;
	}
}
