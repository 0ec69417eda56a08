/*
 * Builds and runs a dialog that offers one playable role for sale. The constructor lays out the
 * fixed backdrop and buttons. show() loads that role's Spine running skeleton, applies the given
 * weapon skin and hat, adds the name, price and equipment icons, and registers the three sprite
 * containers with DrawEngine. onInput reacts to touch releases: confirm deducts the price from the
 * saved "g" balance, trial and close just finish, and the equipment icons open detail dialogs. The
 * caller polls getState(), which reports the outcome and releases atlases once it is non-zero.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Slot;
import com.bratevia.game.animation.SkeletonAnimationState;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.sprite.cache.SpriteCache;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.shop.MainMenu;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.reward.GiftCodeRedeemer;

/**
 * 角色购买提示框的绘制与处理.
 */
public final class PurchaseDialog extends Scene {

	/**
	 * Outcome read through getState(). show() resets it to 0, and onInput sets it to 2 on an
	 * affordable confirm, 1 on trial and 2 on close.
	 */
	private int result = 0;

	/**
	 * Static, so it can be read outside this class. It is set true at the end of a show() that
	 * completes, and cleared when any of the three closing buttons removes the containers.
	 */
	public static boolean purchased = false;

	/**
	 * The three containers are added to DrawEngine together by show() and removed together by each
	 * closing branch of onInput; buttonPanel holds the touchable sprites that onInput hit-tests.
	 */
	private SpriteList itemPanel = null;
	private SpriteHitSelector buttonPanel = null;
	private SpriteCache listeners = null;

	private Sprite background = null;
	private Sprite frame = null;
	private Sprite okButton = null;
	private Sprite trialButton = null;
	private Sprite titleLabel = null;

	/**
	 * Atlas names that getState() disposes once the dialog has an outcome.
	 */
	private java.util.ArrayList<String> loadedAssets = null;

	/**
	 * Lays out only the parts that do not depend on the role. show() later places the role, name
	 * and icons relative to frame.posX and frame.posY, which are 480 and 340.
	 */
	public PurchaseDialog() {
		this.loadedAssets = new java.util.ArrayList<String>();

		this.itemPanel = new SpriteList();
		this.buttonPanel = new SpriteHitSelector();
		this.listeners = new SpriteCache();

		Sprite back = new Sprite();
		this.background = back;

		Sprite uper = new Sprite();
		this.frame = uper;

		Sprite barTitle = new Sprite();
		this.titleLabel = barTitle;

		back.spriteKey = "dialog_black";
		back.text = "ty_black";
		back.shadowY = 1140.0f;
		back.tilt = 640.0f;
		back.posX = 480.0f;
		back.posY = 320.0f;
		back.alphaLevel = 0.8f;
		back.velocityX = 0f;
		back.velocityY = 0f;
		back.alive = false;

		uper.spriteKey = "dialog_bg";
		uper.text = "startui_rwkuang";
		uper.shadowY = 462;
		uper.tilt = 418;
		uper.posX = 480.0f;
		uper.posY = 340.0f;
		uper.velocityX = 0f;
		uper.velocityY = 0f;
		uper.alive = false;

		barTitle.spriteKey = "dialog_title";
		barTitle.text = "ty_title";
		// The label is picked from a LocalizedText array by GamingControl.phaseStep, so that index
		// is read once at construction and not on each show().
		barTitle.tagName = LocalizedText.buyLabel[GamingControl.phaseStep];
		barTitle.offsetY = 20;
		barTitle.groupName = "ty_all32_cn";
		barTitle.lineSpacing = 2;
		barTitle.textScale = 2.0f;
		barTitle.placeholderColor = GameUtils
				.argbToColor(-13661424L);
		barTitle.shadowY = 396;
		barTitle.tilt = 101;
		barTitle.posX = 480.0f;
		barTitle.posY = 495.0f;
		barTitle.velocityX = 0f;
		barTitle.velocityY = 0f;
		barTitle.alive = false;

		this.itemPanel.putItem(back);
		this.itemPanel.putItem(uper);

		Sprite ok = new Sprite();
		ok.spriteKey = "dialogok";
		ok.text = "ty_ok";
		ok.tagName = LocalizedText.confirmLabel[GamingControl.phaseStep];
		ok.groupName = "ty_all32_cn";
		ok.lineSpacing = 2;
		ok.textScale = 2.0f;
		ok.placeholderColor = GameUtils
				.argbToColor(-13661424L);
		ok.shadowY = 180;
		ok.tilt = 67;
		ok.posX = 610.0f;
		ok.posY = 80.0f;
		ok.touchable = true;
		ok.velocityX = 0f;
		ok.velocityY = 0f;
		ok.alive = false;

		this.okButton = ok;

		// The same local is reused for each button. okButton and trialButton keep their own
		// references, while onInput finds the close button only by its spriteKey "qx_id".
		ok = new Sprite();
		ok.spriteKey = "try_id";
		ok.text = "ty_choosebtn2";
		ok.tagName = LocalizedText.tryPlayLabel[GamingControl.phaseStep];
		ok.groupName = "ty_all32_cn";
		ok.lineSpacing = 2;
		ok.textScale = 2.0f;
		ok.placeholderColor = Color.GRAY;
		ok.shadowY = 180;
		ok.tilt = 67;
		ok.posX = 350.0f;
		ok.posY = 80.0f;
		ok.touchable = true;
		ok.velocityX = 0f;
		ok.velocityY = 0f;
		ok.alive = false;

		this.trialButton = ok;

		ok = new Sprite();
		ok.spriteKey = "qx_id";
		ok.text = "ty_blue";
		ok.shadowY = 80;
		ok.tilt = 60;
		ok.posX = 670.0f;
		ok.posY = 570.0f;
		ok.touchable = true;
		ok.velocityX = 0f;
		ok.velocityY = 0f;
		ok.alive = false;

		this.buttonPanel.putItem(okButton);
		this.buttonPanel.putItem(trialButton);
		this.buttonPanel.putItem(ok);
	}

	private int role = 0;
	private String skinName = null;
	private Sprite roleSprite = null;
	private Sprite weaponIcon = null;
	private Sprite jewelryIcon = null;
	private Sprite dressedIcon = null;

	/**
	 * Clears the setup attachment of every existing slot hat1 to hat13, then sets slot "hatN" to
	 * attachment "hatN" for the given index, and applies the setup pose so the change appears at
	 * once. With hatIndex -1, or an index with no matching slot, no hat is shown. Nothing happens
	 * if roleSprite has no skeleton, and roleSprite must already be assigned.
	 */
	private void setHat(int hatIndex) {
		if (roleSprite.skeletonData != null) {
			for (int i = 1; i <= 13; i++) {
				Slot slot = roleSprite.skeletonData
						.findSlot("hat" + i);
				if (slot != null) {
					slot.getData().setAttachmentName(null);
				}
			}

			if (hatIndex != -1) {
				Slot slot = roleSprite.skeletonData
						.findSlot("hat" + hatIndex);
				if (slot != null) {
					slot.getData().setAttachmentName("hat" + hatIndex);
				}
			}

			roleSprite.skeletonData.setSlotsToSetupPose();
		}
	}

	/**
	 * 获取当前提示窗口的输出状态,0代表选择中,1代表"试用",2代表购买完成或取消
	 */
	@Override
	public int getState() {
		// The atlases are released only after an outcome exists, while the dialog no longer needs
		// them. The catch wraps the whole loop, so the first failing disposal skips the rest, and
		// the loop runs again on every call while result is non-zero.
		if (result != 0) {
			try {
				for (String one : loadedAssets) {
					ResourceEngine.getInstance().disposeAtlas(one);
				}
			} catch (GameException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 显示购买角色的提示框.
	 * 
	 * @param role
	 *            购买的角色代号.
	 * @param holdingWeapon
	 *            角色手持的武器数据，可能为null.
	 * @param holdingDressed
	 *            角色头部佩戴的头饰.
	 * @param holdingJew
	 *            角色配戴的首饰.
	 */
	public void show(int role, Weapondata holdingWeapon,
			Dresseddata holdingDressed, Jewelrydata holdingJew) {
		// Resetting here lets one instance be shown again after an earlier outcome.
		result = 0;

		try {
			DrawEngine.getInstance().addContainer(itemPanel);
			DrawEngine.getInstance().addContainer(listeners);
			DrawEngine.getInstance().addContainer(buttonPanel);

			// Hero.runAnimName is static and names both the atlas and the JSON loaded below.
			Hero.runAnimName = Hero.getRunAnimName(role);

			this.role = role;

			// Only one run skin is kept loaded. On the first show all three run atlases are
			// released; later, the previous one is released when the role's skin differs.
			if (MainMenu.currentSkinKey == null) {
				MainMenu.currentSkinKey = Hero.runAnimName;
				ResourceEngine.getInstance().disposeAtlas("jackrun");
				ResourceEngine.getInstance().disposeAtlas("katerun");
				ResourceEngine.getInstance().disposeAtlas("sararun");
			} else if (MainMenu.currentSkinKey != Hero.runAnimName) {
				ResourceEngine.getInstance().disposeAtlas(
						MainMenu.currentSkinKey);
				MainMenu.currentSkinKey = Hero.runAnimName;
			}

			ResourceEngine.getInstance().loadAtlas(Hero.runAnimName);
			ResourceEngine.getInstance().loadJson(Hero.runAnimName);

			TextureAtlas skinAtlas = ResourceEngine.getInstance().getAtlas(
					Hero.runAnimName);
			SkeletonJson atlasLoader = new SkeletonJson(
					skinAtlas);
			// Role 2 reads its skeleton at scale 0.78 and the other roles at 1.1. Its position
			// offsets below differ as well.
			if (role == 2) {
				atlasLoader.setScale(0.78f);
			} else {
				atlasLoader.setScale(1.1f);
			}

			SkeletonData jsonData = atlasLoader
					.readSkeletonData(ResourceEngine.getInstance().getJson(Hero.runAnimName));

			Skeleton skinRender = new Skeleton(
					jsonData);
			AnimationStateData skeljs = new AnimationStateData(jsonData);
			AnimationState bindSke = new SkeletonAnimationState(
					skeljs);
			// The run animation loops on track 0 at 2.8 times normal speed, so the preview keeps
			// moving.
			bindSke.clearTracks();
			bindSke.setAnimation(0, "run", true);
			bindSke.setTimeScale(2.8f);

			Sprite roleView = new Sprite();
			roleSprite = roleView;
			roleView.spriteKey = "role_id";
			roleView.text = "";
			// Example: with frame.posX 480, role 0 sits at x 437, role 1 at 432 and role 2 at 425,
			// and y is 240, or 235 for role 2. Any other role keeps the posX of a new Sprite.
			if (role == 0) {
				roleView.posX = this.frame.posX - 43;
			} else if (role == 1) {
				roleView.posX = this.frame.posX - 48;
			} else if (role == 2) {
				roleView.posX = this.frame.posX - 55;
			}
			roleView.posY = this.frame.posY - 100;
			if (role == 2) {
				roleView.posY = this.frame.posY - 105;
			}
			roleView.shadowY = 252;
			roleView.tilt = 0;
			roleView.skeletonData = skinRender;
			roleView.animState = bindSke;

			// The skin name joins Typ and SubTyp; for example, Typ 1 and SubTyp 2 give
			// "skin_sword12_atk1". The skin is set, and skinName recorded, only when it differs
			// from the current one.
			if (holdingWeapon != null) {
				String weaponSkin = "skin_sword"
						+ holdingWeapon.Typ
						+ holdingWeapon.SubTyp + "_atk1";

				if (roleView.skeletonData.getSkin() == null
						|| !roleView.skeletonData.getSkin().getName().equals(
								weaponSkin)) {
					roleView.skeletonData.setSkin(weaponSkin);
					roleView.skeletonData.setSlotsToSetupPose();
					this.skinName = weaponSkin;
				}
			}

			// This call must come after roleSprite is assigned above, since setHat reads its
			// skeleton.
			this.setHat(holdingDressed.Typ);

			this.itemPanel.putItem(roleView);

			Sprite rolName = new Sprite();
			rolName.spriteKey = "rolename_id";
			rolName.displayText = Hero.getRoleName(role);
			rolName.text = "ty_all36_cn";
			// Centres the name on x 433 (the frame centre minus 47); for example, a name 100 wide
			// starts at 383.
			rolName.posX = this.frame.posX
					- 47
					- ItemFactory.measureTextWidth(rolName.text,
							rolName.displayText) / 2.0f;
			rolName.posY = 214;
			rolName.color = GameUtils.argbToColor(-13159L);
			rolName.placeholderColor = Color.BLACK;
			rolName.lineSpacing = 2;
			rolName.textScale = 1.25f;

			this.itemPanel.putItem(rolName);

			// Only roles 1 and 2 show a price, and it matches the amount onInput deducts. The name
			// moves 50 left to make room. Example in phase 0 for role 1: the gem icon sits at name
			// x + 103 and the amount at + 127.
			if (role == 1 || role == 2) {
				rolName.posX -= 50;
				Sprite priceText = new Sprite();
				priceText.spriteKey = "yuan_id";
				priceText.displayText = role == 1 ? "2000" : "4000";
				priceText.text = "ty_all26";
				if (GamingControl.phase == 0) {
					priceText.posX = (role == 1 ? 127 : 140) + rolName.posX;
				} else {
					priceText.posX = (role == 1 ? 197 : 190) + rolName.posX;
				}

				priceText.posY = 210;
				priceText.color = GameUtils
						.argbToColor(-1L);
				priceText.placeholderColor = Color.BLACK;
				priceText.lineSpacing = 2;
				priceText.textScale = 1.25f;

				this.itemPanel.putItem(priceText);

				Sprite icon = new Sprite();
				icon.spriteKey = "yuan2_id";
				icon.text = "ty_gem";
				icon.shadowY = 36;
				icon.tilt = 34.2f;
				if (GamingControl.phase == 0) {
					icon.posX = (role == 1 ? 103 : 116) + rolName.posX;
				} else {
					icon.posX = (role == 1 ? 167 : 160) + rolName.posX;
				}

				icon.posY = 200;

				this.itemPanel.putItem(icon);
			}

			// An icon from an earlier show() is first removed by spriteKey, so repeated calls do
			// not leave old copies in buttonPanel.
			if (this.weaponIcon != null) {
				this.buttonPanel.removeItemByName(this.weaponIcon.spriteKey);
				this.weaponIcon = null;
			}

			this.weaponIcon = ItemFactory.createWeaponSprite(holdingWeapon);
			this.weaponIcon.shadowY = 81;
			this.weaponIcon.tilt = 81;
			this.weaponIcon.posX = this.frame.posX + 162;
			this.weaponIcon.posY = this.frame.posY + 135;
			this.weaponIcon.touchable = true;
			// userData2 carries the equipment object, so onInput can hand it to the detail dialog.
			this.weaponIcon.userData2 = holdingWeapon;

			this.buttonPanel.putItem(this.weaponIcon);

			if (this.jewelryIcon != null) {
				this.buttonPanel.removeItemByName(this.jewelryIcon.spriteKey);
				this.jewelryIcon = null;
			}

			this.jewelryIcon = ItemFactory.createJewelrySprite(holdingJew);
			this.jewelryIcon.shadowY = 81;
			this.jewelryIcon.tilt = 81;
			this.jewelryIcon.posX = this.frame.posX + 160;
			this.jewelryIcon.posY = this.frame.posY - 138;
			this.jewelryIcon.touchable = true;
			this.jewelryIcon.userData2 = holdingJew;

			this.buttonPanel.putItem(this.jewelryIcon);

			if (this.dressedIcon != null) {
				this.buttonPanel.removeItemByName(this.dressedIcon.spriteKey);
				this.dressedIcon = null;
			}

			this.dressedIcon = ItemFactory.createDressedSprite(holdingDressed);
			this.dressedIcon.shadowY = 81;
			this.dressedIcon.tilt = 81;
			this.dressedIcon.posX = this.frame.posX + 166;
			this.dressedIcon.posY = this.frame.posY - 3;
			this.dressedIcon.touchable = true;
			this.dressedIcon.userData2 = holdingDressed;

			this.buttonPanel.putItem(this.dressedIcon);

			// 提示文字只登记其字体名, 精灵本身不加入任何容器
			final Sprite line1 = new Sprite();
			line1.spriteKey = "tipprice_id";
			line1.displayText = "点击[确定]将从您手机账户中立即支付"
					+ (role == 1 ? 6 : 8) + "元话费(费用扣取与运营商合作操作,不含通信费)"
					+ '\b' + "客服电话:4000000000";
			// ensureFont returns the font name that both text and measureTextWidth use, and the
			// line is centred on x 480. The font name is then recorded in ids.
			line1.text = ItemFactory.ensureFont(line1.displayText, 18);
			line1.posX = 480.0f
					- ItemFactory.measureTextWidth(line1.text,
							line1.displayText) / 2.0f;
			line1.posY = 26.0f;
			line1.velocityX = 0;
			line1.velocityY = 0;
			line1.color = GameUtils.argbToColor(-69L);

			ids.add(line1.text);

			// This is reached only if nothing above threw. On an exception the stack trace is
			// printed, purchased keeps its previous value, and super.show() still runs.
			purchased = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.show();
	}

	/**
	 * 当用户的触摸输入事件发生.
	 * 
	 * @param e
	 *            触摸的参数.
	 */
	@Override
	public void onInput(TouchEvent e) {
		boolean autoPilot = e != null && e.down;

		// A null or dragged event skips button handling, but it is still passed to
		// pressItems at the end.
		if (e == null || !e.dragged) {
			// Buttons react only on release. hitTestActive returns the sprites under the touch
			// point, and each branch breaks after the first one it handles.
			if (e != null && e.up) {
				java.util.List<Sprite> clickedItems = this.buttonPanel
						.hitTestActive(e.x, e.y);

				for (Sprite clicked : clickedItems) {
					if (clicked.spriteKey.equals(this.okButton.spriteKey)) {
						try {
							SoundEngine.getInstance().playSound(
									"sound_btn");
						} catch (GameException e1) {
							e1.printStackTrace();
						}

						// The balance is stored as decimal text under key "g". Integer.parseInt
						// throws NumberFormatException for any other text, and that exception is
						// not caught in this method.
						int credits = Integer
								.parseInt(com.bratevia.golorunner.save.SaveData
										.readEncrypted("g"));
						// Price is 2000 for role 1, 4000 for role 2 and 2000 for any other role.
						// Example: a balance of 5000 with role 2 stores "1000". A balance of 3000
						// with role 2 opens ChooseRoleScene instead, which leaves result at 0 and
						// the dialog open.
						int reward = role == 1 ? 2000
								: role == 2 ? 4000
										: 2000;
						if (reward > credits) {
							new ChooseRoleScene().show();
						} else {
							com.bratevia.golorunner.save.SaveData
									.writeEncrypted("g",
											"" + (credits - reward));
							refresh();
							// For role 1 the redeemed code is "prince007", and for role 2 it is
							// "prince008".
							GiftCodeRedeemer.redeem("prince00" + (this.role + 6));

							// The outcome is set before the containers are removed, so it holds
							// even if removal throws.
							result = 2;

							try {
								DrawEngine.getInstance().removeContainer(
										itemPanel);
								DrawEngine.getInstance().removeContainer(
										listeners);
								DrawEngine.getInstance().removeContainer(
										buttonPanel);

								purchased = false;
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							ItemFactory.hideAdOnAndroid();
						}

						break;
					} else if (clicked.spriteKey.equals("qx_id")) {
						try {
							SoundEngine.getInstance().playSound(
									"sound_btn");
						} catch (GameException e1) {
							e1.printStackTrace();
						}

						// Close gives the same outcome as a completed purchase, without touching
						// the balance.
						result = 2;

						try {
							DrawEngine.getInstance().removeContainer(itemPanel);
							DrawEngine.getInstance().removeContainer(listeners);
							DrawEngine.getInstance().removeContainer(
									buttonPanel);

							purchased = false;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						ItemFactory.hideAdOnAndroid();
						break;
					} else if (clicked.spriteKey.equals(this.trialButton.spriteKey)) {
						try {
							SoundEngine.getInstance().playSound(
									"sound_btn");
						} catch (GameException e1) {
							e1.printStackTrace();
						}

						// Trial is the only branch that reports 1, and it finishes without
						// touching the balance.
						result = 1;

						try {
							DrawEngine.getInstance().removeContainer(itemPanel);
							DrawEngine.getInstance().removeContainer(listeners);
							DrawEngine.getInstance().removeContainer(
									buttonPanel);

							purchased = false;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						ItemFactory.hideAdOnAndroid();
						break;
					} else if (this.weaponIcon != null
							&& this.weaponIcon.spriteKey
									.equals(clicked.spriteKey)) {
						try {
							SoundEngine.getInstance().playSound(
									"sound_btn");
						} catch (GameException e1) {
							e1.printStackTrace();
						}

						// The cast relies on show() having stored a Weapondata in userData2; the
						// jewelry and dressed branches below rely on the same thing.
						Weapondata form = (Weapondata) this.weaponIcon.userData2;
						new WeaponInfoDialog().showWeapon(form);

						break;
					} else if (this.jewelryIcon != null
							&& this.jewelryIcon.spriteKey
									.equals(clicked.spriteKey)) {
						try {
							SoundEngine.getInstance().playSound(
									"sound_btn");
						} catch (GameException e1) {
							e1.printStackTrace();
						}

						Jewelrydata form = (Jewelrydata) this.jewelryIcon.userData2;
						new JewelryInfoDialog().showJewelry(form);

						break;
					} else if (this.dressedIcon != null
							&& this.dressedIcon.spriteKey
									.equals(clicked.spriteKey)) {
						try {
							SoundEngine.getInstance().playSound(
									"sound_btn");
						} catch (GameException e1) {
							e1.printStackTrace();
						}

						Dresseddata form = (Dresseddata) this.dressedIcon.userData2;
						new ItemInfoDialog().showItem(form);

						break;
					}
				}
			}
		}

		// This runs for every event, including null and dragged ones, and also after a click has
		// been handled.
		this.buttonPanel.pressItems(e);
	}
}
