/*
 * Builds a modal confirmation dialog from three sprite containers: a dimming mask, background
 * frame and title in a panel list, one or two touchable buttons and optional reward icons in a
 * hit-testable group, and text lines in a sprite cache. show() resets the result to 0 and
 * registers all three containers with the draw engine. onInput hit-tests a released, non-dragged
 * touch against the buttons, sets the result to 1 for OK or 2 for cancel, and removes the
 * containers. A caller such as PopupManager polls getState(), which reports that result and
 * releases the fonts created for the text once it is nonzero.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.sprite.cache.SpriteCache;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;

import java.util.ArrayList;
import java.util.UUID;

public final class ConfirmDialog extends Scene {
	
	/**
	 * 0 while the dialog is open, 1 after OK, 2 after cancel.
	 */
	private int result = 0;

	private SpriteList panelGroup = null;
	private SpriteHitSelector buttonGroup = null;
	private SpriteCache textLayer = null;

	private Sprite mask = null;
	private Sprite frame = null;
	private Sprite okButton = null;
	private Sprite cancelButton = null;
	private Sprite title = null;
	
	/**
	 * Font ids created by addText and addWrappedText, released by getState once the dialog has a
	 * result.
	 */
	private ArrayList<String> textIds = null;
	/**
	 * Stays at -1 unless setPrice is called, so the billing notice in show() is skipped by
	 * default.
	 */
	private int price = -1;

	/**
	 * buttonMode 1 builds a single OK button centered at x 480. Mode 2 places OK at x 600 and
	 * cancel at x 360, 120 on each side of that center. Any other value adds no buttons and leaves
	 * okButton and cancelButton null.
	 */
	public ConfirmDialog(int buttonMode) {
		this.textIds = new ArrayList<>();
		this.panelGroup = new SpriteList();
		this.buttonGroup = new SpriteHitSelector();
		this.textLayer = new SpriteCache();
		this.mask = new Sprite();
		this.frame = new Sprite();
		this.title = new Sprite();
		this.mask.spriteKey = "dialog_black";
		this.mask.text = "ty_black";
		this.mask.shadowY = 1140;
		this.mask.tilt = 640;
		this.mask.posX = 480;
		this.mask.posY = 320;
		this.mask.alphaLevel = 0.8f;
		this.mask.velocityX = 0;
		this.mask.velocityY = 0;
		this.mask.alive = false;
		this.frame.spriteKey = "dialog_bg";
		this.frame.text = "ty_dialogbg";
		this.frame.shadowY = 656;
		this.frame.tilt = 390;
		this.frame.posX = 480;
		this.frame.posY = 320;
		this.frame.velocityX = 0;
		this.frame.velocityY = 0;
		this.frame.alive = false;

		this.title.spriteKey = "dialog_title";
		this.title.text = "ty_title";
		this.title.tagName = LocalizedText.notificationLabel[GamingControl.phaseStep];
		this.title.offsetY = 20;
		this.title.groupName = "ty_all32_cn";
		this.title.lineSpacing = 2;
		this.title.textScale = 2;
		this.title.placeholderColor = GameUtils.argbToColor(0xff2f8b10);
		this.title.shadowY = 396;
		this.title.tilt = 101;
		this.title.posX = 480;
		this.title.posY = 495;
		this.title.velocityX = 0;
		this.title.velocityY = 0;
		this.title.alive = false;
		this.panelGroup.putItem(this.mask);
		this.panelGroup.putItem(this.frame);
		this.panelGroup.putItem(this.title);
		if (buttonMode == 1) {
			this.okButton = new Sprite();
			this.okButton.spriteKey = "dialogok";
			this.okButton.text = "ty_ok";
			this.okButton.tagName = LocalizedText.confirmLabel[GamingControl.phaseStep];
			this.okButton.groupName = "ty_all32_cn";
			this.okButton.lineSpacing = 2;
			this.okButton.textScale = 2;
			this.okButton.placeholderColor = GameUtils.argbToColor(0xff2f8b10);
			this.okButton.shadowY = 180;
			this.okButton.tilt = 67;
			this.okButton.posX = 480;
			this.okButton.posY = 200;
			this.okButton.touchable = true;
			this.okButton.velocityX = 0;
			this.okButton.velocityY = 0;
			this.okButton.alive = false;
			this.buttonGroup.putItem(this.okButton);
		} else if (buttonMode == 2) {
			this.okButton = new Sprite();
			this.okButton.spriteKey = "dialogok";
			this.okButton.text = "ty_ok";
			this.okButton.tagName = LocalizedText.confirmLabel[GamingControl.phaseStep];
			this.okButton.groupName = "ty_all32_cn";
			this.okButton.lineSpacing = 2;
			this.okButton.textScale = 2;
			this.okButton.placeholderColor = GameUtils.argbToColor(0xff2f8b10);
			this.okButton.tagName = LocalizedText.confirmLabel[GamingControl.phaseStep];
			this.okButton.groupName = "ty_all32_cn";
			this.okButton.lineSpacing = 2;
			this.okButton.textScale = 2;
			this.okButton.placeholderColor = GameUtils.argbToColor(0xff2f8b10);
			this.okButton.shadowY = 180;
			this.okButton.tilt = 67;
			this.okButton.posX = 600;
			this.okButton.posY = 200;
			this.okButton.touchable = true;
			this.okButton.velocityX = 0;
			this.okButton.velocityY = 0;
			this.okButton.alive = false;
			this.cancelButton = new Sprite();
			this.cancelButton.spriteKey = "dialogcancel";
			this.cancelButton.text = "ty_cancel";
			this.cancelButton.tagName = LocalizedText.cancelButton[GamingControl.phaseStep];
			this.cancelButton.groupName = "ty_all32_cn";
			this.cancelButton.lineSpacing = 2;
			this.cancelButton.textScale = 2;
			this.cancelButton.placeholderColor = Color.GRAY;
			this.cancelButton.shadowY = 180;
			this.cancelButton.tilt = 67;
			this.cancelButton.posX = 360;
			this.cancelButton.posY = 200;
			this.cancelButton.touchable = true;
			this.cancelButton.velocityX = 0;
			this.cancelButton.velocityY = 0;
			this.cancelButton.alive = false;
			this.buttonGroup.putItem(this.okButton);
			this.buttonGroup.putItem(this.cancelButton);
		}
	}

	@Override
	public final int getState() {
		// Each call made after a result is set releases every font in textIds, so the text must
		// not be drawn after the dialog closes.
		if (this.result != 0) {
			try {
				for (String id : this.textIds) {
					ResourceEngine.getInstance().disposeFont(id);
				}
			} catch (GameException e) {
				e.printStackTrace();
			}
		}
		return this.result;
	}

	/**
	 * Places a currency icon at the fixed point (595, 336), that is 480 + 115. It shows the amount
	 * as text, offset 66 to the right for kind 1 and 72 for any other kind. Kind 1 and 2 pick
	 * their own art, and every other kind falls back to the star art. The key is made unique with
	 * a random UUID, so the icon never matches the OK or cancel key in onInput and tapping it does
	 * nothing.
	 */
	public final void addRewardIcon(int kind, int amount, int owned) {
		Sprite icon = new Sprite();
		icon.spriteKey = "right_id" + UUID.randomUUID();
		icon.text = kind == 1 ? "ty_coin" : (kind == 2 ? "ty_gem" : "ty_star"); 
		if (kind == 1) {
			icon.shadowY = 56;
			icon.tilt = 60;
		} else if (kind == 2) {
			icon.shadowY = 62;
			icon.tilt = 56;
		} else {
			icon.shadowY = 59;
			icon.tilt = 60;
		}
		icon.posX = 480 + 115;
		icon.posY = 336;
		icon.velocityX = 0;
		icon.velocityY = 0;
		icon.alive = false;
		icon.tagName = "" + amount;
		icon.groupName = "ty_all32_cn";
		icon.layer = 1;
		icon.offsetX = kind == 1 ? 66 : 72;
		icon.offsetY = 0;
		// Highlight the amount differently when the player cannot afford it
		if (owned >= amount) {
			// For example, amount 100 with owned 100 takes this yellow border, while owned 80
			// takes the red one below.
			icon.borderColor = GameUtils.argbToColor(0xfffff858);
		} else {
			icon.borderColor = GameUtils.argbToColor(0xffff2f2f);
		}
		this.buttonGroup.putItem(icon);
	}

	/**
	 * Same as addRewardIcon, except that the icon goes to the absolute position (x, y) given by
	 * the caller instead of the fixed point.
	 */
	public final void addRewardIconAt(int kind, int amount, int owned, float x, float y) {
		Sprite icon = new Sprite();
		icon.spriteKey = "right_id" + UUID.randomUUID();
		icon.text = kind == 1 ? "ty_coin" : (kind == 2 ? "ty_gem" : "ty_star"); 
		if (kind == 1) {
			icon.shadowY = 56;
			icon.tilt = 60;
		} else if (kind == 2) {
			icon.shadowY = 62;
			icon.tilt = 56;
		} else {
			icon.shadowY = 59;
			icon.tilt = 60;
		}
		icon.posX = x;
		icon.posY = y;
		icon.velocityX = 0;
		icon.velocityY = 0;
		icon.alive = false;
		icon.tagName = "" + amount;
		icon.groupName = "ty_all32_cn";
		icon.layer = 1;
		icon.offsetX = kind == 1 ? 66 : 72;
		icon.offsetY = 0;
		if (owned >= amount) {
			icon.borderColor = GameUtils.argbToColor(0xfffff858);
		} else {
			icon.borderColor = GameUtils.argbToColor(0xffff2f2f);
		}
		this.buttonGroup.putItem(icon);
	}
	
	/**
	 * Treats the item's position as an offset from the frame center and changes the passed sprite
	 * itself. For example, (0, -50) becomes (480, 270).
	 */
	public final void addItem(Sprite item) {
		item.posX += this.frame.posX;
		item.posY += this.frame.posY;
		this.panelGroup.putItem(item);
	}

	@Override
	public final void onInput(TouchEvent touch) {
		if (touch != null) {
			@SuppressWarnings("unused")
			boolean moved = touch.down;
		}
		// Only a release that is not part of a drag can choose a button. Down and drag events
		// reach only pressItems below.
		if (touch == null || !touch.dragged)
			if (touch != null && touch.up) {
				ArrayList<Sprite> clipped = this.buttonGroup.hitTestActive(touch.x, touch.y);
				// Only the first sprite returned by the hit test decides the outcome. Buttons are
				// matched by spriteKey, not by reference.
				if (clipped != null && clipped.size() > 0)
					if (clipped.get(0).spriteKey.equals(this.okButton.spriteKey)) {
						try {
							SoundEngine.getInstance().playSound("sound_btn");
						} catch (GameException e) {
							e.printStackTrace();
						}
						// result is set before the removal, so the next getState call removes the
						// dialog.
						this.result = 1;
						try {
							DrawEngine.getInstance().removeContainer(this.panelGroup);
							DrawEngine.getInstance().removeContainer(this.textLayer);
							DrawEngine.getInstance().removeContainer(this.buttonGroup);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Mirrors showAdIfEnabled in show(), so the ad is hidden whichever button
						// closes the dialog.
						ItemFactory.hideAdOnAndroid();
					} else if (this.cancelButton != null
							&& clipped.get(0).spriteKey.equals(this.cancelButton.spriteKey)) {
						try {
							SoundEngine.getInstance().playSound("sound_btn");
						} catch (GameException e1) {
							e1.printStackTrace();
						}
						// In this branch, errors from removing the containers are dropped without
						// being printed.
						this.result = 2;
						try {
							DrawEngine.getInstance().removeContainer(this.panelGroup);
							DrawEngine.getInstance().removeContainer(this.textLayer);
							DrawEngine.getInstance().removeContainer(this.buttonGroup);
						} catch (Exception exception) {}
						ItemFactory.hideAdOnAndroid();
					}
			}
		// Runs for every call, including a null or dragged touch, so press state still updates.
		this.buttonGroup.pressItems(touch);
	}

	/**
	 * Needs button mode 1 or 2, since okButton is null otherwise. It replaces the field the
	 * constructor sets to "ty_ok", while the localized label in tagName is left unchanged.
	 */
	public final void setOkText(String text) {
		this.okButton.text = text;
	}

	/**
	 * Centers the text horizontally with x = 480 - w / 2 and wraps it at 520. For example, a
	 * measured width of 300 gives x = 330. Every call uses the same key "text_id", while
	 * addWrappedText makes a unique key for each line.
	 */
	public final void addText(String text, float yPos) {
		int lineWidth = 520;
		int fontSize = 32;
		String id = ItemFactory.ensureFont(text, fontSize);
		this.textIds.add(id);
		try {
			float w = ItemFactory.measureWrappedTextWidth(id, text, lineWidth);
			this.textLayer.setSprite("text_id", id, text, Color.WHITE, 480 - w / 2.0F, yPos, 520.0F);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The sprite is looked up again by its unique key after setSprite, so setColoredText can apply
	 * the one-color table to that exact sprite.
	 */
	public final void addWrappedText(String text, float yPos, int fontSize) {
		int lineWidth = 520;
		String id = ItemFactory.ensureFont(text, fontSize);
		this.textIds.add(id);
		try {
			String spriteId = "text_id" + UUID.randomUUID();
			float w = ItemFactory.measureWrappedTextWidth(id, text, lineWidth);
			this.textLayer.setSprite(spriteId, id, text, Color.WHITE, 480 - w / 2.0F, yPos, 520.0F);
			ArrayList<Color> colorTable = new ArrayList<>();
			colorTable.add(GameUtils.argbToColor(0xffffff96));
			ItemFactory.setColoredText(this.textLayer.getSprite(spriteId), text, colorTable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void show() {
		// Resetting the result lets the same dialog instance be shown again after it was closed.
		this.result = 0;
		try {
			DrawEngine.getInstance().addContainer(this.panelGroup);
			DrawEngine.getInstance().addContainer(this.textLayer);
			DrawEngine.getInstance().addContainer(this.buttonGroup);
			if (this.price > 0) {
				// Billing notice; only its font id is kept so it is released with the dialog
				try {
					Sprite pricerow = new Sprite();
					pricerow.spriteKey = "pricermb_id";
					pricerow.displayText = "点击[确定]将从您手机账户中立即支付"
									+ this.price
									+ "元话费(费用扣取与运营商合作操作,不含通信费)" + '\b' + "客服电话:4001234567";
					pricerow.text = ItemFactory.ensureFont(pricerow.displayText, 18);
					pricerow.posX = 480 - ItemFactory.measureTextWidth(pricerow.text, pricerow.displayText) / 2.0F;
					pricerow.posY = 90;
					pricerow.velocityX = 0;
					pricerow.velocityY = 0;
					pricerow.color = GameUtils.argbToColor(0xffffffbb);
					ids.add(pricerow.text);
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The base show runs only after the three containers are registered.
		super.show();
		ItemFactory.showAdIfEnabled();
	}

	/**
	 * Only takes effect if called before show(), which is the only place the price is read.
	 */
	public final void setPrice(int price) {
		this.price = price;
	}

	/**
	 * Returns the live sprite, so the caller's changes appear on screen.
	 */
	public final Sprite getMask() {
		return mask;
	}

	/**
	 * Returns null unless the dialog was built with button mode 1 or 2.
	 */
	public final Sprite getOkButton() {
		return okButton;
	}
}
