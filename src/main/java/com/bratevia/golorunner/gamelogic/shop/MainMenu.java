/*
 * Builds and runs the start menu. The constructor resets the shared DrawEngine and creates the
 * sprites. loadUi lays the sprites out against the screen offset, loads the hero's Spine skeleton
 * and equipment icons, and sets tutorial state from saved keys. onTouch is then called every
 * frame: it plays a slide-in intro and, once that has settled for 0.6 seconds, shows guide dialogs
 * and routes touches. Leaving the menu is only signalled: a handler sets GamingControl.overReason
 * and exitRequested, which the caller reads through isExitRequested, while static flags carry
 * badge, bonus and timer state from one menu instance to the next.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.bratevia.game.animation.AnimationManager;
import com.bratevia.game.animation.SkeletonAnimationState;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.dialog.ConfirmDialog;
import com.bratevia.golorunner.dialog.ConfirmDialog2;
import com.bratevia.golorunner.dialog.GiftDialog;
import com.bratevia.golorunner.dialog.ItemInfoDialog;
import com.bratevia.golorunner.dialog.JewelryInfoDialog;
import com.bratevia.golorunner.dialog.PopupManager;
import com.bratevia.golorunner.dialog.ResultDialog;
import com.bratevia.golorunner.dialog.RoleChooseScene;
import com.bratevia.golorunner.dialog.RoleChooseScene2;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.dialog.RoleSelectScene2;
import com.bratevia.golorunner.dialog.ShopScreen;
import com.bratevia.golorunner.dialog.WeaponInfoDialog;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;
import com.bratevia.golorunner.guide.GuideManager;
import com.bratevia.golorunner.guide.TouchArea;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.UUID;

/**
 * loadUi must run after construction and before onTouch, because roleActor, roleNameLabel,
 * capacityButton and each button's badge child are only created there, and onTouch dereferences
 * all of them.
 */
public final class MainMenu {

	private SpriteHitSelector backgroundGroup=null;
	private SpriteHitSelector stageGroup=null;
	private Sprite backgroundImage=null;
	private Sprite returnButton=null;
	private Sprite topBar=null;
	private Sprite weaponShopButton=null;
	Sprite weaponButton=null;
	private Sprite dressedShopButton=null;
	Sprite dressedButton=null;
	private Sprite jewelryShopButton=null;
	private Sprite jewelryButton=null;
	private Sprite panelFrame=null;
	private Sprite chooseRoleButton=null;
	Sprite endlessButton=null;
	Sprite stageButton=null;
	private Sprite integralIcon=null;
	Sprite coinIcon=null;
	Sprite gemIcon=null;
	private Sprite loginRewardButton=null;
	private Sprite firstGiftButton=null;
	private Sprite storeButton=null;
	private Sprite roleActor=null;
	private Sprite roleNameLabel=null;
	private Sprite weaponSkinActor=null;
	private Sprite jewelryActor=null;
	private Sprite dressedActor=null;
	private Sprite capacityButton=null;
	/**
	 * Starting distance for the slide-in: the panel frame begins this far left of its rest x and
	 * the stage button this far right of its own. A rest x of 184 puts the frame at -416.
	 */
	private float panelOffset=600.f;
	private float stageOffset=600.f;
	/**
	 * Set at the end of loadUi; while it is true, onTouch only animates the intro and ignores
	 * touches.
	 */
	private boolean introPending=false;
	/**
	 * Polled through isExitRequested; every path here that sets it first sets
	 * GamingControl.overReason, so the caller knows where to go next.
	 */
	boolean exitRequested;
	private AnimationManager animationManager=null;
	/**
	 * Guide steps chosen once in loadUi from maxLevel and the saved guide keys; at most one of the
	 * three is set, and onTouch shows the matching story dialog after the intro.
	 */
	private boolean guideStepOne=false;
	private boolean guideStepTwo=false;
	private boolean guideStepThree=false;
	private String pendingText=null;
	String treasureCode=null;
	private RoleSelectScene2 firstGiftPanel=null;
	/**
	 * Taken from SaveData.countLeadingZeros(1) and compared against 1, 2, 5 and 7 to pick guide
	 * steps; at 1 or below the item and shop buttons only show the not-open message.
	 */
	private int maxLevel;
	private int spacing=150;
	/**
	 * Seconds added only on frames where the intro reports completion; reset to zero once 0.6
	 * seconds have passed.
	 */
	private float introTimer=0.f;
	/**
	 * Each pending flag makes onTouch bounce the matching button every frame; loadUi and onTouch
	 * only ever set stageRefreshPending to true.
	 */
	private boolean stageRefreshPending=false;
	boolean chooseRefreshPending=false;
	private boolean endlessRefreshPending=false;
	private RoleChooseScene2 endlessDialog=null;
	/**
	 * Badge flags for the weapon, jewelry and dressed buttons. loadUi sets them when the role owns
	 * such an item but none is held as equipped, and the first guide step sets two of them. This
	 * class never clears them, so they carry over into later menu instances.
	 */
	public static boolean weaponDefaultShown=false, jewelryDefaultShown=false, dressedDefaultShown=false;
	/**
	 * Alternate badge triggers read by refreshItemIcons, which honours them only when
	 * Hero.roleType is 0; hatRollEnabled drives the weapon button's badge.
	 */
	public static boolean hatRollEnabled=false, jewelryRollEnabled=false, dressedRollEnabled=false;
	/**
	 * Bonus badges for the three shop buttons, re-rolled by rollBonusItems each time loadUi runs.
	 */
	public static boolean bonusOne=false, bonusTwo=false, bonusThree=false;
	/**
	 * Holds the class-load time until loadUi replaces it with the time saved under trt, or with
	 * the current time when that key holds 0; a missing key leaves it unchanged.
	 */
	public static long startTimeMillis=System.currentTimeMillis();
	/**
	 * Name of the run atlas loaded last; loadUi compares it with Hero.runAnimName to dispose the
	 * old atlas when the role changes.
	 */
	public static String currentSkinKey=null;
	public static boolean updateRequested=false;
	/**
	 * Static, so the first-run story dialog appears at most once per process; later low-level
	 * visits get the stage button bounce instead.
	 */
	private static boolean firstRunTipShown=false;
	public static boolean offerGiftDialog=false;
	public static boolean tutorialDone=false;

	/**
	 * Any exception is printed and swallowed, so the fields assigned after a failing step stay
	 * null and only fail once loadUi or onTouch uses them.
	 */
	public MainMenu() {
		try {
			LogoLoader.loadMenuAssets();
			// Clearing the engine's containers and filters first removes whatever the previous
			// scene registered before this menu adds its own.
			DrawEngine.getInstance().clearContainers();
			DrawEngine.getInstance().clearFilters();
			this.backgroundGroup=new SpriteHitSelector();
			this.stageGroup=new SpriteHitSelector();
			this.backgroundImage=new Sprite();
			this.returnButton=new Sprite();
			this.topBar=new Sprite();
			this.weaponShopButton=new Sprite();
			this.weaponButton=new Sprite();
			this.dressedShopButton=new Sprite();
			this.dressedButton=new Sprite();
			this.jewelryShopButton=new Sprite();
			this.jewelryButton=new Sprite();
			this.panelFrame=new Sprite();
			this.chooseRoleButton=new Sprite();
			this.endlessButton=new Sprite();
			this.stageButton=new Sprite();
			this.integralIcon=new Sprite();
			this.coinIcon=new Sprite();
			this.gemIcon=new Sprite();
			this.loginRewardButton=new Sprite();
			this.storeButton=new Sprite();
			this.firstGiftButton=new Sprite();
			this.animationManager=new AnimationManager();
			// The animation manager and both selectors are registered while still empty; loadUi
			// fills backgroundGroup and stageGroup later.
			DrawEngine.getInstance().addFilter(this.animationManager);
			DrawEngine.getInstance().addContainer(this.backgroundGroup);
			DrawEngine.getInstance().addContainer(this.stageGroup);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Создаёт дочерний спрайт подсказки (инфо/цена) */
	private static void setSubTip(Sprite parent, String label) {
		// The child starts disabled, and refreshItemIcons enables and bobs it while a badge flag
		// holds. Assigning a new childArray drops any earlier child, so only the last label
		// survives repeated calls.
		Sprite child=new Sprite();
		child.spriteKey="sub_tip_id"; child.text=label;
		child.frameUvX=35.f; child.frameUvY=35.f; child.touchX=32.f; child.touchY=37.f;
		child.dragX=32.f;   child.dragY=37.f;   child.enabled=false;
		parent.childArray=new Sprite[]{child};
	}
	/** Создаёт дочерний спрайт-спиннер */
	private static void setSubSpinner(Sprite parent, String text, boolean bouncing) {
		Sprite child=new Sprite();
		// A random UUID keeps each spinner's key unique, so the store and first-gift spinners
		// never share an entry in animationManager, which onTouch looks up by this key.
		child.spriteKey="sub_ss_id"+UUID.randomUUID(); child.text=text;
		child.frameUvX=130.f; child.frameUvY=130.f;
		child.touchX=0.f; child.touchY=0.f; child.dragX=0.f; child.dragY=0.f;
		// uvAnimated takes the bouncing argument: true for the store button, false for the
		// first-gift button.
		child.enabled=true; child.uvAnimated=bouncing;
		parent.childArray=new Sprite[]{child};
	}

	/** Updates hat slot visibility based on current dressed item */
	private void updateHats(Dresseddata dressed) {
		// A sprite without a skeleton has no slots to change, so the method returns before
		// touching anything.
		if (roleActor.skeletonData==null) return;
		// Every slot from hat1 to hat13 is cleared first, so at most one hat shows afterwards;
		// missing slots are skipped. The change is made on each slot's SlotData, which in Spine
		// belongs to the shared SkeletonData rather than to this one skeleton.
		for (int i=1;i<=13;i++) {
			com.esotericsoftware.spine.Slot slot=roleActor.skeletonData.findSlot("hat"+i);
			if (slot!=null) slot.getData().setAttachmentName(null);
		}
		// Only a dressed item with IsShow set gets a hat back, chosen by Typ: Typ 4 restores
		// attachment hat4 in slot hat4. A null or hidden item leaves every hat off.
		if (dressed!=null&&dressed.IsShow) {
			com.esotericsoftware.spine.Slot slot=roleActor.skeletonData.findSlot("hat"+dressed.Typ);
			if (slot!=null) slot.getData().setAttachmentName("hat"+dressed.Typ);
		}
		// Reapplying the setup pose pushes the new default attachments onto the live slots at
		// once.
		roleActor.skeletonData.setSlotsToSetupPose();
	}

	/** Sets the role skin if it is not already active */
	private String currentAnimName=null;
	/**
	 * A null current skin counts as different. Spine's setSkin by name throws when the skeleton
	 * has no skin of that name, so callers must build names that exist, such as skin_sword21_atk1.
	 */
	private void playRoleAnim(String animName) {
		if (roleActor.skeletonData.getSkin()==null||!roleActor.skeletonData.getSkin().getName().equals(animName)) {
			roleActor.skeletonData.setSkin(animName);
			roleActor.skeletonData.setSlotsToSetupPose();
			this.currentAnimName=animName;
		}
	}

	/** Sends exit message to Android launcher */
	public static boolean exitApp() {
		// Only Android reaches the launcher hook; other platforms send nothing, and the method
		// returns true either way.
		if (Gdx.app.getType()==ApplicationType.Android) {
			try {
				Class cls=ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
				// The launcher class is found by name and its method is called through reflection
				// with the Class object as target, which Java ignores for a static method; any
				// reflection failure is printed and swallowed.
				java.lang.reflect.Method m=cls.getMethod("sendExittMsg");
				m.invoke(cls);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return true;
	}

	/** Clears draw engine containers */
	public static void saveGame() {
		// Nothing is written here; a GameException from clearing is printed and not rethrown.
		try {
			DrawEngine.getInstance().clearContainers();
		} catch (GameException ex) {
			ex.printStackTrace();
		}
	}

	/** No-op */
	public static void onShow() {}

	/** No-op */
	public static void onHide() {}

	/** Shows a dialog when the weapon/dressed/jewelry box holds 10 or more items;
	    returns true if such a dialog was shown */
	private boolean checkMilestoneDialog() {
		// Checks run in a fixed order and only the first full box gets a dialog: with 12 weapons
		// and 10 dresses only the weaponry message appears. The dialog's start action opens that
		// item's screen, and returning true keeps the caller from leaving for a stage or an
		// endless run.
		if (ItemFactory.countWeapons(Hero.roleType)>=10) {
			ConfirmDialog dlg=new ConfirmDialog(2);
			dlg.addText(LocalizedText.weaponryFullMessage[GamingControl.phaseStep],400.f);
			dlg.setOnStart(new OpenWeaponShopAction(this)).show();
		} else if (ItemFactory.countDresses(Hero.roleType)>=10) {
			ConfirmDialog dlg=new ConfirmDialog(2);
			dlg.addText(LocalizedText.armorBoxFullMessage[GamingControl.phaseStep],400.f);
			dlg.setOnStart(new OpenDressedShopAction(this)).show();
		} else if (ItemFactory.countJewelryByCategory(Hero.roleType)>=10) {
			ConfirmDialog dlg=new ConfirmDialog(2);
			dlg.addText(LocalizedText.jewelryBoxFullMessage[GamingControl.phaseStep],400.f);
			dlg.setOnStart(new OpenJewelryShopAction(this)).show();
		} else return false;
		return true;
	}

	/** Per-frame intro animation: slides in all UI panels; returns true when all have arrived */
	private boolean updateIntroAnimation() {
		try {
			// The frame slides right with growing speed: fadeInTime gains 10 each frame and is
			// added to posX, so it moves 10, 20, 30 and so on. It covers the 600 offset on the
			// 11th frame (total 660), then snaps to the rest x stored in timer.
			if (!this.panelFrame.visible) {
				this.panelFrame.fadeInTime+=10.f;
				this.panelFrame.posX+=this.panelFrame.fadeInTime;
				if (this.panelFrame.posX>=this.panelFrame.timer) { this.panelFrame.posX=this.panelFrame.timer; this.panelFrame.visible=true; this.panelFrame.fadeInTime=0.f; }
			}
			// The stage button mirrors the frame, moving left from 600 beyond its rest x and
			// snapping to timer when it gets there.
			if (!this.stageButton.visible) {
				this.stageButton.fadeInTime+=10.f;
				this.stageButton.posX-=this.stageButton.fadeInTime;
				if (this.stageButton.posX<=this.stageButton.timer) { this.stageButton.posX=this.stageButton.timer; this.stageButton.visible=true; this.stageButton.fadeInTime=0.f; }
			}
			// The role actor, equipment icons, name label and buttons are placed again each frame
			// from the frame's or the stage button's current x, so they travel with them.
			if (Hero.roleType==0)      this.roleActor.posX=this.panelFrame.posX-43.f;
			else if (Hero.roleType==1) this.roleActor.posX=this.panelFrame.posX-48.f;
			else if (Hero.roleType==2) this.roleActor.posX=this.panelFrame.posX-55.f;
			if (this.weaponSkinActor!=null) this.weaponSkinActor.posX=this.panelFrame.posX+162.f;
			if (this.jewelryActor!=null)    this.jewelryActor.posX=this.panelFrame.posX+160.f;
			if (this.dressedActor!=null)    this.dressedActor.posX=this.panelFrame.posX+164.f;
			// The label is centred by subtracting half its measured text width, and the capacity
			// button is kept 65 units to its left.
			this.roleNameLabel.posX=this.panelFrame.posX-47.f-ItemFactory.measureTextWidth(this.roleNameLabel.text,this.roleNameLabel.displayText)/2.f+45.f;
			this.capacityButton.posX=this.roleNameLabel.posX-65.f;
			this.chooseRoleButton.posX=this.panelFrame.posX-60.f;
			this.endlessButton.posX=this.stageButton.posX-310.f;
			// Item buttons grow instead of sliding: shadowY passes 10, 30, 60, 100 and 150, and is
			// clamped to frameUvX 142 on the fifth frame.
			if (!this.weaponShopButton.visible) { this.weaponShopButton.fadeInTime+=10.f; this.weaponShopButton.shadowY+=this.weaponShopButton.fadeInTime; if (this.weaponShopButton.shadowY>=this.weaponShopButton.frameUvX) { this.weaponShopButton.shadowY=this.weaponShopButton.frameUvX; this.weaponShopButton.visible=true; this.weaponShopButton.fadeInTime=0.f; } }
			// tilt follows shadowY at the frameUvY/frameUvX ratio, so both grow in proportion:
			// shadowY 71 gives tilt 71*146/142 = 73.
			this.weaponShopButton.tilt=this.weaponShopButton.shadowY*this.weaponShopButton.frameUvY/this.weaponShopButton.frameUvX;
			if (!this.weaponButton.visible) { this.weaponButton.fadeInTime+=10.f; this.weaponButton.shadowY+=this.weaponButton.fadeInTime; if (this.weaponButton.shadowY>=this.weaponButton.frameUvX) { this.weaponButton.shadowY=this.weaponButton.frameUvX; this.weaponButton.visible=true; this.weaponButton.fadeInTime=0.f; } }
			this.weaponButton.tilt=this.weaponButton.shadowY*this.weaponButton.frameUvY/this.weaponButton.frameUvX;
			if (!this.dressedShopButton.visible) { this.dressedShopButton.fadeInTime+=10.f; this.dressedShopButton.shadowY+=this.dressedShopButton.fadeInTime; if (this.dressedShopButton.shadowY>=this.dressedShopButton.frameUvX) { this.dressedShopButton.shadowY=this.dressedShopButton.frameUvX; this.dressedShopButton.visible=true; this.dressedShopButton.fadeInTime=0.f; } }
			this.dressedShopButton.tilt=this.dressedShopButton.shadowY*this.dressedShopButton.frameUvY/this.dressedShopButton.frameUvX;
			if (!this.dressedButton.visible) { this.dressedButton.fadeInTime+=10.f; this.dressedButton.shadowY+=this.dressedButton.fadeInTime; if (this.dressedButton.shadowY>=this.dressedButton.frameUvX) { this.dressedButton.shadowY=this.dressedButton.frameUvX; this.dressedButton.visible=true; this.dressedButton.fadeInTime=0.f; } }
			this.dressedButton.tilt=this.dressedButton.shadowY*this.dressedButton.frameUvY/this.dressedButton.frameUvX;
			if (!this.jewelryShopButton.visible) { this.jewelryShopButton.fadeInTime+=10.f; this.jewelryShopButton.shadowY+=this.jewelryShopButton.fadeInTime; if (this.jewelryShopButton.shadowY>=this.jewelryShopButton.frameUvX) { this.jewelryShopButton.shadowY=this.jewelryShopButton.frameUvX; this.jewelryShopButton.visible=true; this.jewelryShopButton.fadeInTime=0.f; } }
			this.jewelryShopButton.tilt=this.jewelryShopButton.shadowY*this.jewelryShopButton.frameUvY/this.jewelryShopButton.frameUvX;
			if (!this.jewelryButton.visible) { this.jewelryButton.fadeInTime+=10.f; this.jewelryButton.shadowY+=this.jewelryButton.fadeInTime; if (this.jewelryButton.shadowY>=this.jewelryButton.frameUvX) { this.jewelryButton.shadowY=this.jewelryButton.frameUvX; this.jewelryButton.visible=true; this.jewelryButton.fadeInTime=0.f; } }
			this.jewelryButton.tilt=this.jewelryButton.shadowY*this.jewelryButton.frameUvY/this.jewelryButton.frameUvX;
			// Completion is judged on the frame, the stage button and the two weapon buttons.
			// Resetting their flags restarts them next frame, but they already sit at their
			// targets, so they snap back at once and the method keeps returning true while onTouch
			// counts its 0.6 seconds.
			if (this.panelFrame.visible&&this.stageButton.visible&&this.weaponShopButton.visible&&this.weaponButton.visible) {
				// all arrived — reset the flags and report done
				this.panelFrame.visible=false; this.stageButton.visible=false; this.weaponShopButton.visible=false; this.weaponButton.visible=false;
				return true;
			}
		} catch (Exception e) { e.printStackTrace(); }
		return false;
	}

	/** Rolls random bonus item visibility flags */
	private static void rollBonusItems() {
		// Probability per scene state: 0.5 for Open and Gaming; 0.3 for Weapon, Dressed, Jewelry
		// and Stage; 0.2 for the three sell states; 0 for anything else. The chain always
		// overwrites the 0.3 start value.
		float prob=0.3f;
		// All three flags are cleared first, so a zero probability or a failed roll leaves no
		// bonus badges.
		bonusOne=false; bonusTwo=false; bonusThree=false;
		if (GamingControl.sceneState==GamingControl.OverForWhat.Open)         prob=0.5f;
		else if (GamingControl.sceneState==GamingControl.OverForWhat.Weapon||
		         GamingControl.sceneState==GamingControl.OverForWhat.Dressed||
		         GamingControl.sceneState==GamingControl.OverForWhat.Jewelry) prob=0.3f;
		else if (GamingControl.sceneState==GamingControl.OverForWhat.WeaponSell)  prob=0.2f;
		else if (GamingControl.sceneState==GamingControl.OverForWhat.DressedSell) prob=0.2f;
		else if (GamingControl.sceneState==GamingControl.OverForWhat.JewelrySell) prob=0.2f;
		else if (GamingControl.sceneState==GamingControl.OverForWhat.Stage)       prob=0.3f;
		else if (GamingControl.sceneState==GamingControl.OverForWhat.Gaming)      prob=0.5f;
		else prob=0.f;
		// A probability of zero returns before rollChance is consulted.
		if (prob<=0.f||!ItemFactory.rollChance(prob)) return;
		int[] perm=ItemFactory.shuffledIndices(3);
		// Math.random() is below 1, so count is 1 to 3: 0.2 gives 1.6, so 1, and 0.7 gives 3.1, so
		// 3. The first count entries of the shuffled indices decide which flags turn on.
		int count=(int)(Math.random()*3.0+1.0);
		for (int i=0;i<count;i++) {
			int slot=perm[i];
			if (slot==0) bonusOne=true;
			else if (slot==1) bonusTwo=true;
			else if (slot==2) bonusThree=true;
		}
	}

	/** Synchronises badge visibility on item buttons */
	private void refreshItemIcons() {
		// Each item button's badge is childArray[0], the sub-tip that setSubTip creates in loadUi,
		// so this must not run before loadUi. While its flag holds, the badge is enabled and
		// bobbed every frame; otherwise it is disabled.
		if (weaponDefaultShown||(hatRollEnabled&&Hero.roleType==0)) {
			this.weaponButton.childArray[0].enabled=true;
			ItemFactory.bobAnimate(this.weaponButton.childArray[0]);
		} else this.weaponButton.childArray[0].enabled=false;
		if (dressedDefaultShown||(dressedRollEnabled&&Hero.roleType==0)) {
			this.dressedButton.childArray[0].enabled=true;
			ItemFactory.bobAnimate(this.dressedButton.childArray[0]);
		} else this.dressedButton.childArray[0].enabled=false;
		if (jewelryDefaultShown||(jewelryRollEnabled&&Hero.roleType==0)) {
			this.jewelryButton.childArray[0].enabled=true;
			ItemFactory.bobAnimate(this.jewelryButton.childArray[0]);
		} else this.jewelryButton.childArray[0].enabled=false;
		// Shop badges are only switched on here, never off, so once rollBonusItems sets a flag
		// that badge stays enabled for this menu instance.
		if (bonusOne)   { this.weaponShopButton.childArray[0].enabled=true;   ItemFactory.bobAnimate(this.weaponShopButton.childArray[0]); }
		if (bonusTwo)   { this.dressedShopButton.childArray[0].enabled=true;  ItemFactory.bobAnimate(this.dressedShopButton.childArray[0]); }
		if (bonusThree) { this.jewelryShopButton.childArray[0].enabled=true;  ItemFactory.bobAnimate(this.jewelryShopButton.childArray[0]); }
	}

	/** Builds all UI sprites and the hero actor, then prepares guide state */
	public final void loadUi() throws GameException {
		// treasureCode keeps the value read under tre; the two following reads discard their
		// results.
		this.treasureCode=SaveData.readEncrypted("tre");
		SaveData.readEncrypted("s1"); SaveData.readEncrypted("s2");
		// background
		this.backgroundImage.spriteKey="bg_id"; this.backgroundImage.text="startui_bg";
		this.backgroundImage.shadowY=1140.f; this.backgroundImage.tilt=640.f;
		this.backgroundImage.posX=480.f; this.backgroundImage.posY=320.f;
		this.backgroundImage.velocityX=0.f; this.backgroundImage.velocityY=0.f; this.backgroundImage.alive=false;
		// return button (not added to any group)
		this.returnButton.spriteKey="return_id";
		if (GamingControl.phase==1)      this.returnButton.text="startui_return_cn";
		else if (GamingControl.phase==2) this.returnButton.text="startui_return_tw";
		else this.returnButton.text="startui_return";
		this.returnButton.shadowY=183.f; this.returnButton.tilt=69.f;
		// Items pinned to the left edge subtract offsetX/scaleX, while items on the right add it,
		// so each side follows its own screen edge.
		this.returnButton.posX=120.f-DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
		this.returnButton.posY=590.f; this.returnButton.velocityX=0.f; this.returnButton.velocityY=0.f;
		this.returnButton.touchable=true; this.returnButton.alive=false;
		// top bar
		this.topBar.spriteKey="top_id"; this.topBar.text="startui_top";
		this.topBar.shadowY=710.f; this.topBar.tilt=79.f;
		this.topBar.posX=365.f-DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
		this.topBar.posY=593.f; this.topBar.velocityX=0.f; this.topBar.velocityY=0.f; this.topBar.alive=false;
		// repX buckets pick the right-hand margin: 80 or more gives staX 122, 53 up to 80 gives
		// 86, and below 53 gives 74. With repX 60, the jewelry button rests at 960-86+60 = 934.
		float repX=DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
		float staX; if (repX>=80.f) staX=122.f; else if (repX>=53.f&&repX<80.f) staX=86.f; else staX=74.f;
		// jewelry button
		this.jewelryButton.spriteKey="jewelry_id"; this.jewelryButton.text="startui_jewelry";
		this.jewelryButton.shadowY=0.f; this.jewelryButton.tilt=146.f;
		this.jewelryButton.frameUvX=142.f; this.jewelryButton.frameUvY=146.f;
		this.jewelryButton.posX=960.f-staX+DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX(); this.jewelryButton.posY=238.f;
		this.jewelryButton.velocityX=0.f; this.jewelryButton.velocityY=0.f; this.jewelryButton.touchable=true; this.jewelryButton.alive=false;
		this.jewelryButton.tagName=LocalizedText.jewelryBoxTitle[GamingControl.phaseStep];
		this.jewelryButton.groupName="ty_all22_cn"; this.jewelryButton.offsetX=-1.f; this.jewelryButton.offsetY=-42.f;
		this.jewelryButton.borderColor=GameUtils.argbToColor(-266795L);
		setSubTip(this.jewelryButton,"ty_new");
		// jewelry shop button
		this.jewelryShopButton.spriteKey="jewelryshop_id"; this.jewelryShopButton.text="startui_jewelryshop";
		this.jewelryShopButton.shadowY=0.f; this.jewelryShopButton.tilt=146.f;
		this.jewelryShopButton.frameUvX=142.f; this.jewelryShopButton.frameUvY=146.f;
		this.jewelryShopButton.posX=960.f-staX+DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX(); this.jewelryShopButton.posY=412.f;
		this.jewelryShopButton.velocityX=0.f; this.jewelryShopButton.velocityY=0.f; this.jewelryShopButton.touchable=true; this.jewelryShopButton.alive=false;
		this.jewelryShopButton.tagName=LocalizedText.jewelryShopTitle[GamingControl.phaseStep];
		this.jewelryShopButton.groupName="ty_all22_cn"; this.jewelryShopButton.offsetX=2.f; this.jewelryShopButton.offsetY=-43.f;
		this.jewelryShopButton.borderColor=GameUtils.argbToColor(-266795L);
		setSubTip(this.jewelryShopButton,"ty_zhe");
		// dressed button
		this.dressedButton.spriteKey="dressed_id"; this.dressedButton.text="startui_dressed";
		this.dressedButton.shadowY=0.f; this.dressedButton.tilt=146.f;
		this.dressedButton.frameUvX=142.f; this.dressedButton.frameUvY=146.f;
		// Buttons chain leftward from the jewelry column, 175 and then 180 apart when repX is
		// above zero, or 150 and 155 otherwise: 934 gives the dressed button 759 and the weapon
		// button 579.
		this.dressedButton.posX=this.jewelryButton.posX-(repX>0.f?175:150); this.dressedButton.posY=238.f;
		this.dressedButton.velocityX=0.f; this.dressedButton.velocityY=0.f; this.dressedButton.touchable=true; this.dressedButton.alive=false;
		this.dressedButton.tagName=LocalizedText.armorBoxTitle[GamingControl.phaseStep];
		this.dressedButton.groupName="ty_all22_cn"; this.dressedButton.offsetX=2.f; this.dressedButton.offsetY=-49.f;
		this.dressedButton.borderColor=GameUtils.argbToColor(-266795L); this.dressedButton.bold=false;
		setSubTip(this.dressedButton,"ty_new");
		// dressed shop button
		this.dressedShopButton.spriteKey="dressedshop_id"; this.dressedShopButton.text="startui_dressedshop";
		this.dressedShopButton.shadowY=0.f; this.dressedShopButton.tilt=146.f;
		this.dressedShopButton.frameUvX=142.f; this.dressedShopButton.frameUvY=146.f;
		this.dressedShopButton.posX=this.jewelryShopButton.posX-(repX>0.f?175:150); this.dressedShopButton.posY=412.f;
		this.dressedShopButton.velocityX=0.f; this.dressedShopButton.velocityY=0.f; this.dressedShopButton.touchable=true; this.dressedShopButton.alive=false;
		this.dressedShopButton.tagName=LocalizedText.armorShopTitle[GamingControl.phaseStep];
		this.dressedShopButton.groupName="ty_all22_cn"; this.dressedShopButton.offsetX=2.f; this.dressedShopButton.offsetY=-47.f;
		this.dressedShopButton.borderColor=GameUtils.argbToColor(-266795L); this.dressedShopButton.bold=false;
		setSubTip(this.dressedShopButton,"ty_zhe");
		// weapon button
		this.weaponButton.spriteKey="weapon_id"; this.weaponButton.text="startui_weapon";
		this.weaponButton.shadowY=0.f; this.weaponButton.tilt=146.f;
		this.weaponButton.frameUvX=142.f; this.weaponButton.frameUvY=146.f;
		this.weaponButton.posX=this.dressedButton.posX-(repX>0.f?180:155); this.weaponButton.posY=238.f;
		this.weaponButton.velocityX=0.f; this.weaponButton.velocityY=0.f; this.weaponButton.touchable=true; this.weaponButton.alive=false;
		this.weaponButton.tagName=LocalizedText.weaponryTitle[GamingControl.phaseStep];
		this.weaponButton.groupName="ty_all22_cn"; this.weaponButton.offsetX=2.f; this.weaponButton.offsetY=-40.f;
		this.weaponButton.borderColor=GameUtils.argbToColor(-266795L); this.weaponButton.bold=false;
		setSubTip(this.weaponButton,"ty_new");
		// weapon shop button
		this.weaponShopButton.spriteKey="weaponshop_id"; this.weaponShopButton.text="startui_weaponshop";
		this.weaponShopButton.shadowY=0.f; this.weaponShopButton.tilt=146.f;
		this.weaponShopButton.frameUvX=142.f; this.weaponShopButton.frameUvY=146.f;
		this.weaponShopButton.posX=this.dressedShopButton.posX-(repX>0.f?180:155); this.weaponShopButton.posY=412.f;
		this.weaponShopButton.velocityX=0.f; this.weaponShopButton.velocityY=0.f; this.weaponShopButton.touchable=true; this.weaponShopButton.alive=false;
		this.weaponShopButton.tagName=LocalizedText.weaponShopTitle[GamingControl.phaseStep];
		this.weaponShopButton.groupName="ty_all22_cn"; this.weaponShopButton.offsetX=2.f; this.weaponShopButton.offsetY=-50.f;
		this.weaponShopButton.borderColor=GameUtils.argbToColor(-266795L); this.weaponShopButton.bold=false;
		setSubTip(this.weaponShopButton,"ty_zhe");
		// panel frame
		this.panelFrame.spriteKey="kuang_id"; this.panelFrame.text="startui_rwkuang";
		this.panelFrame.shadowY=462.f; this.panelFrame.tilt=418.f;
		// The frame's rest x uses the same repX buckets: repX 60 gives 244-60 = 184, kept in
		// timer. posX starts panelOffset further left, at -416, for the intro.
		float panelBaseX; if (repX>=80.f) panelBaseX=280.f; else if (repX>=53.f&&repX<80.f) panelBaseX=244.f; else panelBaseX=232.f;
		this.panelFrame.posX=panelBaseX-DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX()-this.panelOffset;
		this.panelFrame.timer=panelBaseX-DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
		this.panelFrame.posY=329.f; this.panelFrame.velocityX=0.f; this.panelFrame.velocityY=0.f; this.panelFrame.alive=false;
		// register into selectors
		this.backgroundGroup.putItem(this.backgroundImage);
		this.stageGroup.putItem(this.weaponShopButton); this.stageGroup.putItem(this.weaponButton);
		this.stageGroup.putItem(this.dressedShopButton); this.stageGroup.putItem(this.dressedButton);
		this.stageGroup.putItem(this.jewelryShopButton); this.stageGroup.putItem(this.jewelryButton);
		this.stageGroup.putItem(this.panelFrame); this.stageGroup.putItem(this.topBar);
		// role choose button
		this.chooseRoleButton.spriteKey="choose_id";
		if (GamingControl.phase==1)      this.chooseRoleButton.text="startui_rwxz_cn";
		else if (GamingControl.phase==2) this.chooseRoleButton.text="startui_rwxz_tw";
		else this.chooseRoleButton.text="startui_rwxz";
		this.chooseRoleButton.shadowY=204.f; this.chooseRoleButton.tilt=88.f;
		this.chooseRoleButton.frameUvX=204.f; this.chooseRoleButton.frameUvY=88.f;
		this.chooseRoleButton.posX=this.panelFrame.posX-60.f; this.chooseRoleButton.posY=57.f;
		this.chooseRoleButton.velocityX=0.f; this.chooseRoleButton.velocityY=0.f; this.chooseRoleButton.touchable=true; this.chooseRoleButton.alive=false;
		// stage button
		this.stageButton.spriteKey="stage_id";
		if (GamingControl.phase==1)      this.stageButton.text="startui_chuanguan_cn";
		else if (GamingControl.phase==2) this.stageButton.text="startui_chuanguan_tw";
		else this.stageButton.text="startui_chuanguan";
		this.stageButton.shadowY=263.f; this.stageButton.tilt=85.f;
		this.stageButton.frameUvX=263.f; this.stageButton.frameUvY=85.f;
		// The rest x goes into timer and posY into timeAccum, which onTouch later uses to aim the
		// stage guide. With staX 86 and repX 60 the rest x is 864, and posX starts 600 to the
		// right, at 1464.
		this.stageButton.posX=960.f-(70.f+staX)+DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX()+this.stageOffset;
		this.stageButton.timer=960.f-(staX+70.f)+DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX();
		this.stageButton.posY=62.f; this.stageButton.timeAccum=62.f;
		this.stageButton.velocityX=0.f; this.stageButton.velocityY=0.f; this.stageButton.touchable=true; this.stageButton.alive=false;
		// endless button
		this.endlessButton.spriteKey="endless_id";
		if (GamingControl.phase==1)      this.endlessButton.text="startui_wuxian_cn";
		else if (GamingControl.phase==2) this.endlessButton.text="startui_wuxian_tw";
		else this.endlessButton.text="startui_wuxian";
		this.endlessButton.shadowY=263.f; this.endlessButton.tilt=85.f;
		this.endlessButton.frameUvX=263.f; this.endlessButton.frameUvY=85.f;
		// The endless button stays 310 left of the stage button, both at rest and while
		// updateIntroAnimation slides it.
		this.endlessButton.posX=this.stageButton.posX-310.f; this.endlessButton.posY=62.f;
		this.endlessButton.timer=this.stageButton.timer-310.f; this.endlessButton.timeAccum=62.f;
		this.endlessButton.velocityX=0.f; this.endlessButton.velocityY=0.f; this.endlessButton.touchable=true; this.endlessButton.alive=false;
		this.stageGroup.putItem(this.chooseRoleButton); this.stageGroup.putItem(this.endlessButton); this.stageGroup.putItem(this.stageButton);
		// integral/coin/gem icons
		this.integralIcon.spriteKey="inegral_id"; this.integralIcon.text="";
		this.integralIcon.shadowY=205.f; this.integralIcon.tilt=65.f;
		this.integralIcon.posX=this.topBar.posX-258.f; this.integralIcon.posY=this.topBar.posY;
		this.integralIcon.velocityX=0.f; this.integralIcon.velocityY=0.f; this.integralIcon.alive=false;
		// Currency texts are built by string concatenation, so a missing saved value shows as the
		// text null.
		this.integralIcon.tagName=""+SaveData.readEncrypted("i"); this.integralIcon.groupName="ty_all28_cn";
		this.integralIcon.layer=1; this.integralIcon.offsetX=90.f; this.integralIcon.offsetY=-7.f; this.integralIcon.touchable=true; this.integralIcon.alphaLevel=0.5f;
		this.coinIcon.spriteKey="coin_id"; this.coinIcon.text="";
		this.coinIcon.shadowY=252.f; this.coinIcon.tilt=65.f;
		this.coinIcon.posX=this.topBar.posX-21.f; this.coinIcon.posY=this.topBar.posY;
		this.coinIcon.velocityX=0.f; this.coinIcon.velocityY=0.f; this.coinIcon.alive=false;
		this.coinIcon.tagName=""+SaveData.readEncrypted("c"); this.coinIcon.groupName="ty_all28_cn";
		this.coinIcon.layer=1; this.coinIcon.offsetX=88.f; this.coinIcon.offsetY=-8.f; this.coinIcon.alphaLevel=0.5f; this.coinIcon.touchable=true;
		this.gemIcon.spriteKey="gem_id"; this.gemIcon.text="";
		this.gemIcon.shadowY=250.f; this.gemIcon.tilt=65.f;
		this.gemIcon.posX=this.topBar.posX+234.f; this.gemIcon.posY=this.topBar.posY;
		this.gemIcon.velocityX=0.f; this.gemIcon.velocityY=0.f; this.gemIcon.alive=false;
		this.gemIcon.tagName=""+SaveData.readEncrypted("g"); this.gemIcon.groupName="ty_all28_cn";
		this.gemIcon.layer=1; this.gemIcon.offsetX=81.f; this.gemIcon.offsetY=-8.f; this.gemIcon.alphaLevel=0.5f; this.gemIcon.touchable=true;
		this.stageGroup.putItem(this.integralIcon); this.stageGroup.putItem(this.coinIcon); this.stageGroup.putItem(this.gemIcon);
		// store button
		this.storeButton.spriteKey="store_id";
		if (GamingControl.phase==1)      this.storeButton.text="startui_shopall_cn";
		else if (GamingControl.phase==2) this.storeButton.text="startui_shopall_tw";
		else this.storeButton.text="startui_shopall";
		this.storeButton.shadowY=99.f; this.storeButton.tilt=98.f;
		this.storeButton.frameUvX=99.f; this.storeButton.frameUvY=98.f;
		// The store button sits 70 in from the right edge when repX is above zero and 55
		// otherwise; the first-gift and login buttons chain leftward from it.
		this.storeButton.posX=960-(repX>0.f?70:55)+DrawEngine.getInstance().getOffsetX()/DrawEngine.getInstance().getScaleX(); this.storeButton.posY=this.topBar.posY-20.f;
		this.storeButton.velocityX=0.f; this.storeButton.velocityY=0.f; this.storeButton.alive=false; this.storeButton.touchable=true;
		setSubSpinner(this.storeButton,"",true);
		// first gift button
		this.firstGiftButton.spriteKey="firstgift_id";
		if (GamingControl.phase==1)      this.firstGiftButton.text="startui_firstgift_cn";
		else if (GamingControl.phase==2) this.firstGiftButton.text="startui_firstgift_tw";
		else this.firstGiftButton.text="startui_firstgift";
		this.firstGiftButton.shadowY=130.f; this.firstGiftButton.tilt=120.f;
		this.firstGiftButton.frameUvX=130.f; this.firstGiftButton.frameUvY=120.f;
		this.firstGiftButton.posX=this.storeButton.posX-(repX>0.f?140:125); this.firstGiftButton.posY=this.topBar.posY-30.f;
		this.firstGiftButton.velocityX=0.f; this.firstGiftButton.velocityY=0.f; this.firstGiftButton.alive=false; this.firstGiftButton.touchable=true;
		setSubSpinner(this.firstGiftButton,"",false);
		// login reward button
		this.loginRewardButton.spriteKey="loginreward_id";
		this.loginRewardButton.text="startui_loginreward";
		this.loginRewardButton.shadowY=99.f; this.loginRewardButton.tilt=96.f;
		this.loginRewardButton.frameUvX=99.f; this.loginRewardButton.frameUvY=96.f;
		this.loginRewardButton.posX=this.firstGiftButton.posX-120.f; this.loginRewardButton.posY=this.topBar.posY-20.f;
		this.loginRewardButton.velocityX=0.f; this.loginRewardButton.velocityY=0.f; this.loginRewardButton.alive=false; this.loginRewardButton.touchable=true;
		this.stageGroup.putItem(this.storeButton); this.stageGroup.putItem(this.firstGiftButton); this.stageGroup.putItem(this.loginRewardButton);

		// ---- hero actor setup ----
		Hero.runAnimName=Hero.getRunAnimName(Hero.roleType);
		// On the first load all three run atlases are disposed before loading; after that, only
		// the previous key is disposed, and only when it differs.
		if (currentSkinKey==null) {
			currentSkinKey=Hero.runAnimName;
			ResourceEngine.getInstance().disposeAtlas("jackrun");
			ResourceEngine.getInstance().disposeAtlas("katerun");
			ResourceEngine.getInstance().disposeAtlas("sararun");
		} else if (currentSkinKey!=Hero.runAnimName) {
			ResourceEngine.getInstance().disposeAtlas(currentSkinKey);
			currentSkinKey=Hero.runAnimName;
		}
		ResourceEngine.getInstance().loadAtlas(Hero.runAnimName);
		ResourceEngine.getInstance().loadJson(Hero.runAnimName);
		TextureAtlas atlas=ResourceEngine.getInstance().getAtlas(Hero.runAnimName);
		com.esotericsoftware.spine.SkeletonJson skelLoader=new com.esotericsoftware.spine.SkeletonJson(atlas);
		// The loader scale must be set before readSkeletonData, because Spine applies it while
		// reading bones and attachments; roleType 2 uses 0.78 and the others 1.1.
		if (Hero.roleType==2) skelLoader.setScale(0.78f); else skelLoader.setScale(1.1f);
		com.esotericsoftware.spine.SkeletonData skelData=skelLoader.readSkeletonData(ResourceEngine.getInstance().getJson(Hero.runAnimName));
		com.esotericsoftware.spine.Skeleton skeleton=new com.esotericsoftware.spine.Skeleton(skelData);
		com.esotericsoftware.spine.AnimationStateData animData=new com.esotericsoftware.spine.AnimationStateData(skelData);
		com.esotericsoftware.spine.AnimationState animState=new SkeletonAnimationState(animData);
		animState.clearTracks();
		// The run animation loops on track 0 at 2.8 times normal speed.
		animState.setAnimation(0,"run",true);
		animState.setTimeScale(2.8f);
		this.roleActor=new Sprite();
		this.roleActor.spriteKey="role_id"; this.roleActor.text="";
		// Each role type has its own x offset from the frame, and role type 2 also sits lower, at
		// y 224; updateIntroAnimation reapplies these offsets every intro frame.
		if (Hero.roleType==0)      this.roleActor.posX=this.panelFrame.posX-43.f;
		else if (Hero.roleType==1) this.roleActor.posX=this.panelFrame.posX-48.f;
		else if (Hero.roleType==2) this.roleActor.posX=this.panelFrame.posX-55.f;
		this.roleActor.posY=232.f;
		if (Hero.roleType==2) this.roleActor.posY=224.f;
		this.roleActor.shadowY=252.f; this.roleActor.tilt=0.f;
		this.roleActor.skeletonData=skeleton; this.roleActor.animState=animState;

		// equip weapon/jewelry/dressed sprites
		if (Hero.equippedWeapon!=null) {
			// The skin name joins Typ and SubTyp as text, so Typ 2 and SubTyp 1 give
			// skin_sword21_atk1. Any old icon is removed by key first, so reloading leaves no
			// duplicate in stageGroup.
			this.playRoleAnim("skin_sword"+Hero.equippedWeapon.Typ+Hero.equippedWeapon.SubTyp+"_atk1");
			if (this.weaponSkinActor!=null) { this.stageGroup.removeItemByName(this.weaponSkinActor.spriteKey); this.weaponSkinActor=null; }
			this.weaponSkinActor=ItemFactory.createWeaponSprite(Hero.equippedWeapon);
			this.weaponSkinActor.shadowY=81.f; this.weaponSkinActor.tilt=81.f;
			this.weaponSkinActor.posX=this.panelFrame.posX+162.f; this.weaponSkinActor.posY=this.panelFrame.posY+135.f;
			this.weaponSkinActor.touchable=true;
			this.stageGroup.putItem(this.weaponSkinActor);
		} else if (ItemFactory.hasWeapon(Hero.roleType)) weaponDefaultShown=true;
		if (Hero.equippedJewelry!=null) {
			// Jewelry and dress icons appear only when the held item's Equiped flag is set; a held
			// but unequipped item gets neither an icon nor a badge.
			if (Hero.equippedJewelry.Equiped) {
				if (this.jewelryActor!=null) { this.stageGroup.removeItemByName(this.jewelryActor.spriteKey); this.jewelryActor=null; }
				this.jewelryActor=ItemFactory.createJewelrySprite(Hero.equippedJewelry);
				this.jewelryActor.shadowY=81.f; this.jewelryActor.tilt=81.f;
				this.jewelryActor.posX=this.panelFrame.posX+160.f; this.jewelryActor.posY=this.panelFrame.posY-138.f;
				this.jewelryActor.touchable=true;
				this.stageGroup.putItem(this.jewelryActor);
			}
		} else if (ItemFactory.hasJewelry(Hero.roleType)) jewelryDefaultShown=true;
		if (Hero.equippedDress!=null) {
			if (Hero.equippedDress.Equiped) {
				if (this.dressedActor!=null) { this.stageGroup.removeItemByName(this.dressedActor.spriteKey); this.dressedActor=null; }
				this.dressedActor=ItemFactory.createDressedSprite(Hero.equippedDress);
				this.dressedActor.shadowY=81.f; this.dressedActor.tilt=81.f;
				this.dressedActor.posX=this.panelFrame.posX+166.f; this.dressedActor.posY=this.panelFrame.posY-3.f;
				this.dressedActor.touchable=true;
				this.stageGroup.putItem(this.dressedActor);
				// Hats follow the equipped dress; the branch below clears every hat slot when no
				// dress is held.
				this.updateHats(Hero.equippedDress);
			}
		} else {
			if (ItemFactory.hasDress(Hero.roleType)) dressedDefaultShown=true;
			this.updateHats(null);
		}
		this.stageGroup.putItem(this.roleActor);
		// role name label
		this.roleNameLabel=new Sprite();
		this.roleNameLabel.spriteKey="rolename_id"; this.roleNameLabel.displayText=Hero.getRoleName(Hero.roleType);
		this.roleNameLabel.text="ty_all36_cn";
		// Centres the role name by subtracting half its measured width: width 100 at frame x 184
		// gives 184-47-50+40 = 127.
		this.roleNameLabel.posX=this.panelFrame.posX-47.f-ItemFactory.measureTextWidth(this.roleNameLabel.text,this.roleNameLabel.displayText)/2.f+40.f;
		this.roleNameLabel.posY=214.f;
		this.roleNameLabel.color=GameUtils.argbToColor(-13159L); this.roleNameLabel.placeholderColor=Color.BLACK;
		this.roleNameLabel.lineSpacing=2.f; this.roleNameLabel.textScale=1.25f;
		this.stageGroup.putItem(this.roleNameLabel);
		// capacity button
		this.capacityButton=new Sprite();
		this.capacityButton.spriteKey="capacity_id"; this.capacityButton.text="itemui_price";
		this.capacityButton.shadowY=87.f; this.capacityButton.tilt=40.f;
		this.capacityButton.posX=this.roleNameLabel.posX-50.f; this.capacityButton.posY=200.f;
		this.capacityButton.tagName=LocalizedText.capacityLabel[GamingControl.phaseStep]; this.capacityButton.offsetY=2.f; this.capacityButton.groupName="ty_all24_cn";
		this.capacityButton.velocityX=0.f; this.capacityButton.velocityY=0.f; this.capacityButton.touchable=true; this.capacityButton.alive=false;
		this.stageGroup.putItem(this.capacityButton);
		// cap icon
		Sprite capIcon=new Sprite();
		capIcon.spriteKey="cap_id"; capIcon.text="";
		capIcon.shadowY=200.f; capIcon.tilt=250.f;
		// This icon's position is fixed and ignores the screen offset; touching it opens the same
		// ResultDialog as the capacity button.
		capIcon.posX=140.f; capIcon.posY=350.f;
		capIcon.velocityX=0.f; capIcon.velocityY=0.f; capIcon.touchable=true; capIcon.alive=false;
		this.stageGroup.putItem(capIcon);
		// Starts the intro in onTouch; touch routing stays off until it settles.
		this.introPending=true;
		// guide setup
		this.maxLevel=SaveData.countLeadingZeros(1);
		if (this.maxLevel>=7&&SaveData.readEncrypted("guide2").equals("0")) {
			// guide2 is marked done even when the story is skipped because countUnlocked() is 2 or
			// more.
			if (SaveData.countUnlocked()<2) this.guideStepTwo=true;
			SaveData.writeEncrypted("guide2","1");
		} else if (this.maxLevel>=5&&SaveData.readEncrypted("guide3").equals("0")) {
			this.guideStepThree=true;
			SaveData.writeEncrypted("guide3","1");
		} else if (this.maxLevel>1&&SaveData.readEncrypted("guide1").equals("0")) {
			this.guideStepOne=true;
			Dresseddata starterDress=ItemFactory.createDress(0);
			Jewelrydata starterJewelry=ItemFactory.createDefaultJewelry(0);
			SaveData.dresses.add(starterDress);
			SaveData.jewelry.add(starterJewelry);
			SaveData.writeEncrypted("dress",SaveData.dressesJson());
			SaveData.writeEncrypted("jewe",SaveData.jewelryJson());
			dressedDefaultShown=true; jewelryDefaultShown=true;
			SaveData.writeEncrypted("guide1","1");
		} else if (this.maxLevel==2&&SaveData.readEncrypted("guide1").equals("1")) {
			this.stageRefreshPending=true;
		} else {
			this.stageRefreshPending=false;
			this.chooseRefreshPending=false; this.endlessRefreshPending=false;
			this.guideStepOne=false; this.guideStepThree=false; this.guideStepTwo=false;
		}
		// Bonus badges are re-rolled on each load, based on the scene state that led back here.
		rollBonusItems();
		String trtSaved=SaveData.readEncrypted("trt");
		// A trt value of 0 means no start time is stored yet, so the current time is stored and
		// saved; any other value is parsed with Long.valueOf, which throws on non-numeric text.
		if (trtSaved!=null) {
			if (trtSaved.equals("0")) { startTimeMillis=System.currentTimeMillis(); SaveData.writeEncrypted("trt",""+startTimeMillis); }
			else startTimeMillis=Long.valueOf(trtSaved);
		}
		// tutorial highlights
		if (SaveData.readEncrypted("guide8").equals("1")) {
			// guide8 at 1 bounces a guide from the weapon shop button up to 70 units above it; at
			// 6 it shows the weaponry hint dialog instead. Otherwise guide1 at 3 points at the
			// jewelry button and moves guide1 on to 4.
			GuideManager.getInstance().showBouncingGuide(this.weaponShopButton.frameUvX,this.weaponShopButton.frameUvY,this.weaponShopButton.posX,this.weaponShopButton.posY,this.weaponShopButton.posX,this.weaponShopButton.posY+70.f);
		} else if (SaveData.readEncrypted("guide8").equals("6")) {
			ConfirmDialog2 d=new ConfirmDialog2(1);
			d.addText(LocalizedText.goToWeaponryHint[GamingControl.phaseStep],400.f,28);
			d.setOnStart(new HighlightTopButtonAction(this)).show();
		} else if (SaveData.readEncrypted("guide1").equals("3")) {
			GuideManager.getInstance().showBouncingGuide(this.jewelryButton.frameUvX,this.jewelryButton.frameUvY,this.jewelryButton.posX,this.jewelryButton.posY,this.jewelryButton.posX,this.jewelryButton.posY+55.f);
			SaveData.writeEncrypted("guide1","4");
		}
	}

	/** Selects game mode and triggers overReason=Raid */
	public final void startRaid(int mode) {
		// Leaves through the same overReason and exitRequested path as the buttons, after storing
		// the mode in RoleChooseScene2.defaultMode.
		RoleChooseScene2.defaultMode=mode;
		GamingControl.overReason=GamingControl.OverForWhat.Raid;
		this.exitRequested=true;
	}

	/** Called every frame with touch event — main input handler.
	 *  Handles intro animation, guide popups, and all hit-test routing. */
	public final void onTouch(TouchEvent touch) {
		try {
			// While the intro runs, touches are ignored; only the slide, the badges and the guide
			// animation advance.
			if (this.introPending) {
				// Time is added only on frames where the tracked sprites have arrived, so the
				// dialogs wait 0.6 seconds after the slide ends.
				if (this.updateIntroAnimation()) {
					this.introTimer+=Gdx.graphics.getDeltaTime();
					if (this.introTimer>=0.6d) {
						this.introPending=false;
						// Exactly one of the new-player and guide-step dialogs can show; the
						// bouncing guides and the gift below are checked separately afterwards.
						if (this.maxLevel<=1) {
							if (!firstRunTipShown) {
								ConfirmDialog2 d=new ConfirmDialog2(1);
								d.addText(LocalizedText.castleUnderAttackStory[GamingControl.phaseStep],400.f,28);
								d.setOnStart(new HighlightBottomButtonAction(this));
								d.show();
								firstRunTipShown=true;
							} else this.stageRefreshPending=true;
						} else if (this.guideStepOne) {
							ConfirmDialog2 d=new ConfirmDialog2(1);
							d.addText(LocalizedText.victoryStory[GamingControl.phaseStep],420.f,28); d.addText("",303.f,24);
							d.setOnStart(new HighlightGuideButtonAction(this));
							d.show();
						} else if (this.guideStepTwo) {
							ConfirmDialog2 d=new ConfirmDialog2(1);
							d.addText(LocalizedText.otherHerosStandbyStory[GamingControl.phaseStep],400.f,28);
							d.setOnStart(new CloseOverlayAction(this));
							d.show();
						} else if (this.guideStepThree) {
							ConfirmDialog2 d=new ConfirmDialog2(1);
							d.addText(LocalizedText.treasureFamOpenStory[GamingControl.phaseStep],400.f,28);
							d.setOnStart(new HighlightShopButtonAction(this));
							d.show();
						}
						// Saved guide stages take priority over the gift: guide1 at 5 or guide8 at
						// 9 aims a guide at the stage button's rest position and advances its key.
						if (SaveData.readEncrypted("guide1").equals("5")) {
							GuideManager.getInstance().showBouncingGuide(this.stageButton.shadowY,this.stageButton.tilt,this.stageButton.timer,this.stageButton.timeAccum,this.stageButton.timer,this.stageButton.timeAccum+55.f);
							SaveData.writeEncrypted("guide1","6");
						} else if (SaveData.readEncrypted("guide8").equals("9")) {
							GuideManager.getInstance().showBouncingGuide(this.stageButton.shadowY,this.stageButton.tilt,this.stageButton.timer,this.stageButton.timeAccum,this.stageButton.timer,this.stageButton.timeAccum+55.f);
							SaveData.writeEncrypted("guide8","10");
						} else if (this.maxLevel>=5&&GamingControl.sceneState==GamingControl.OverForWhat.Open&&!PopupManager.getInstance().hasPopups()&&!TouchArea.visible) {
							int setIndex=ItemFactory.findFreeGiftSlot(Hero.roleType);
							if (setIndex>=0) {
								GiftDialog gift=new GiftDialog(ItemFactory.getItemSetTitle(setIndex),true,this.roleActor.skeletonData);
								gift.open(Hero.roleType,ItemFactory.createWeapon2(Hero.roleType,setIndex),ItemFactory.createDress(Hero.roleType,setIndex),ItemFactory.createJewelry(Hero.roleType,setIndex));
								gift.setOnStart(new BuyPrinceProductAction(this,setIndex));
							}
							offerGiftDialog=false;
						}
						// Clearing the timer means any later intro starts counting from zero.
						this.introTimer=0.f;
					}
				}
				this.refreshItemIcons();
				if (TouchArea.visible) GuideManager.getInstance().animateGuide();
			} else {
				// After the intro, the bounce animations run every frame, with or without touch
				// input.
				if (TouchArea.visible) GuideManager.getInstance().animateGuide();
				if (this.stageRefreshPending) ItemFactory.bounceAnimate(this.stageButton);
				if (this.chooseRefreshPending) ItemFactory.bounceAnimate(this.chooseRoleButton);
				if (this.endlessRefreshPending) ItemFactory.bounceAnimate(this.endlessButton);
				this.refreshItemIcons();
				// Routing happens only on release; a null event skips it, but pressItems below
				// still receives the event.
				if (touch!=null&&touch.up) {
					// Hits are matched by sprite key. Most branches break after the first match,
					// but the weapon, jewelry and dressed buttons do not, so another sprite under
					// the same touch is also handled.
					for (Sprite hit : this.stageGroup.hitTestActive(touch.x,touch.y)) {
						if (hit.spriteKey.equals("stage_id")) {
							SoundEngine.getInstance().playSound("sound_btn");
							if (TouchArea.visible) GuideManager.getInstance().hideGuide();
							// If a full-box dialog is shown the menu stays; otherwise it leaves
							// for a stage.
							if (!this.checkMilestoneDialog()) { GamingControl.overReason=GamingControl.OverForWhat.Stage; this.exitRequested=true; }
							break;
						} else if (hit.spriteKey.equals("endless_id")) {
							SoundEngine.getInstance().playSound("sound_btn");
							// Touching endless while the guide is visible hides the guide and sets
							// guide3 to 2.
							if (TouchArea.visible) { GuideManager.getInstance().hideGuide(); SaveData.writeEncrypted("guide3","2"); }
							if (!this.checkMilestoneDialog()) {
								this.endlessDialog=new RoleChooseScene2();
								this.endlessDialog.setOnExit(new ShowPanelAction(this));
								this.endlessDialog.show();
							}
							break;
						} else if (hit.spriteKey.equals("choose_id")) {
							SoundEngine.getInstance().playSound("sound_btn");
							// Resets shadowY and tilt to their frame values before leaving.
							this.chooseRoleButton.shadowY=this.chooseRoleButton.frameUvX; this.chooseRoleButton.tilt=this.chooseRoleButton.frameUvY;
							GamingControl.overReason=GamingControl.OverForWhat.ChooseRole; this.exitRequested=true;
							break;
						} else if (hit.spriteKey.equals(this.weaponButton.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							if (TouchArea.visible) GuideManager.getInstance().hideGuide();
							// At maxLevel 1 or below, every item and shop button only shows the
							// not-open message.
							if (this.maxLevel<=1) ItemFactory.showMessage(LocalizedText.notOpenYet[GamingControl.phaseStep]);
							else { GamingControl.overReason=GamingControl.OverForWhat.Weapon; this.exitRequested=true; }
						} else if (hit.spriteKey.equals(this.weaponShopButton.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							// Touching the weapon shop while the guide is visible hides the guide
							// and sets guide8 to 2.
							if (TouchArea.visible) { GuideManager.getInstance().hideGuide(); SaveData.writeEncrypted("guide8","2"); }
							if (this.maxLevel<=1) ItemFactory.showMessage(LocalizedText.notOpenYet[GamingControl.phaseStep]);
							else { GamingControl.overReason=GamingControl.OverForWhat.WeaponShop; this.exitRequested=true; }
							break;
						} else if (hit.spriteKey.equals(this.jewelryButton.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							if (TouchArea.visible) GuideManager.getInstance().hideGuide();
							if (this.maxLevel<=1) ItemFactory.showMessage(LocalizedText.notOpenYet[GamingControl.phaseStep]);
							else { GamingControl.overReason=GamingControl.OverForWhat.Jewelry; this.exitRequested=true; }
						} else if (hit.spriteKey.equals(this.jewelryShopButton.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							if (this.maxLevel<=1) ItemFactory.showMessage(LocalizedText.notOpenYet[GamingControl.phaseStep]);
							else { GamingControl.overReason=GamingControl.OverForWhat.JewelryShop; this.exitRequested=true; }
							break;
						} else if (hit.spriteKey.equals(this.dressedButton.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							if (TouchArea.visible) GuideManager.getInstance().hideGuide();
							if (this.maxLevel<=1) ItemFactory.showMessage(LocalizedText.notOpenYet[GamingControl.phaseStep]);
							else { GamingControl.overReason=GamingControl.OverForWhat.Dressed; this.exitRequested=true; }
						} else if (hit.spriteKey.equals(this.dressedShopButton.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							if (this.maxLevel<=1) ItemFactory.showMessage(LocalizedText.notOpenYet[GamingControl.phaseStep]);
							else { GamingControl.overReason=GamingControl.OverForWhat.DressedShop; this.exitRequested=true; }
							break;
						} else if (this.coinIcon.spriteKey.equals(hit.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							RoleSelectScene sel=new RoleSelectScene(); sel.setOnStart(new RefreshLabelsAction(this)); sel.show();
							break;
						} else if (this.gemIcon.spriteKey.equals(hit.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							ChooseRoleScene sel=new ChooseRoleScene(); sel.setOnStart(new RefreshLabelsAction2(this)); sel.show();
							break;
						} else if (this.capacityButton.spriteKey.equals(hit.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							new ResultDialog().show();
							break;
						} else if ("cap_id".equals(hit.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							new ResultDialog().show();
							break;
						} else if (this.storeButton.spriteKey.equals(hit.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							ShopScreen shop=new ShopScreen(); shop.setOnStart(new RefreshLabelsAction3(this)); shop.show();
							break;
						} else if (this.firstGiftButton.spriteKey.equals(hit.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							this.firstGiftPanel=new RoleSelectScene2(); this.firstGiftPanel.show();
							break;
						} else if (this.loginRewardButton.spriteKey.equals(hit.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							RoleChooseScene rcs=new RoleChooseScene(); rcs.setOnStart(new RefreshLabelsWithTreasureAction(this)); rcs.show();
							break;
						} else if (this.weaponSkinActor!=null&&this.weaponSkinActor.spriteKey.equals(hit.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							new WeaponInfoDialog().showWeapon(Hero.equippedWeapon);
							break;
						} else if (this.jewelryActor!=null&&this.jewelryActor.spriteKey.equals(hit.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							new JewelryInfoDialog().showJewelry(Hero.equippedJewelry);
							break;
						} else if (this.dressedActor!=null&&this.dressedActor.spriteKey.equals(hit.spriteKey)) {
							SoundEngine.getInstance().playSound("sound_btn");
							new ItemInfoDialog().showItem(Hero.equippedDress);
							break;
						}
					}
				}
				// pressItems runs every frame after routing, even when the event is null.
				this.stageGroup.pressItems(touch);
				// The store's spinner animation starts again whenever the manager holds no state
				// for its unique key.
				if (this.animationManager.getState(this.storeButton.childArray[0].spriteKey)==null)
					this.animationManager.playAnimation(this.storeButton.childArray[0].spriteKey,"anim_ss");
				ItemFactory.updateBob(this.firstGiftButton);
				this.animationManager.update();
			}
		} catch (Exception ex) { ex.printStackTrace(); }
	}

	/** Forwards the value to the first-gift panel if open and refreshes coin/gem labels */
	public final void refreshCounters(int starter) {
		// The panel from the last first-gift touch gets the value; coin and gem labels are
		// re-read, while the integral label is left as it was.
		if (this.firstGiftPanel!=null) this.firstGiftPanel.grantReward(starter);
		this.coinIcon.tagName=""+SaveData.readEncrypted("c");
		this.gemIcon.tagName=""+SaveData.readEncrypted("g");
	}

	/** Closes endless dialog and resets default mode */
	public final void hideEndlessDialog() {
		// The default mode reverts to 3 even when no endless dialog was ever opened.
		RoleChooseScene2.defaultMode=3;
		if (this.endlessDialog!=null) { this.endlessDialog.detach(); this.endlessDialog.releaseAssets(); }
	}

	/** Equips the item set at the given index and rebuilds the equipment sprites */
	public final void equipLoadout(int weaponIndex) {
		// The same index selects the weapon, dress and jewelry of one set; the jewelry result is
		// not kept here.
		Weapondata w=ItemFactory.createWeapon2(Hero.roleType,weaponIndex);
		Dresseddata d=ItemFactory.createDress(Hero.roleType,weaponIndex);
		ItemFactory.createJewelry(Hero.roleType,weaponIndex);
		// equipItems receives the role skeleton, then each icon is rebuilt as in loadUi, with any
		// old icon removed by key first.
		ItemFactory.equipItems(w,d,this.roleActor.skeletonData);
		if (Hero.equippedWeapon!=null) {
			this.playRoleAnim("skin_sword"+Hero.equippedWeapon.Typ+Hero.equippedWeapon.SubTyp+"_atk1");
			if (this.weaponSkinActor!=null) { this.stageGroup.removeItemByName(this.weaponSkinActor.spriteKey); this.weaponSkinActor=null; }
			this.weaponSkinActor=ItemFactory.createWeaponSprite(Hero.equippedWeapon);
			this.weaponSkinActor.shadowY=81.f; this.weaponSkinActor.tilt=81.f;
			this.weaponSkinActor.posX=this.panelFrame.posX+162.f; this.weaponSkinActor.posY=this.panelFrame.posY+135.f;
			this.weaponSkinActor.touchable=true;
			this.stageGroup.putItem(this.weaponSkinActor);
		}
		if (Hero.equippedJewelry!=null&&Hero.equippedJewelry.Equiped) {
			if (this.jewelryActor!=null) { this.stageGroup.removeItemByName(this.jewelryActor.spriteKey); this.jewelryActor=null; }
			this.jewelryActor=ItemFactory.createJewelrySprite(Hero.equippedJewelry);
			this.jewelryActor.shadowY=81.f; this.jewelryActor.tilt=81.f;
			this.jewelryActor.posX=this.panelFrame.posX+160.f; this.jewelryActor.posY=this.panelFrame.posY-138.f;
			this.jewelryActor.touchable=true;
			this.stageGroup.putItem(this.jewelryActor);
		}
		if (Hero.equippedDress!=null&&Hero.equippedDress.Equiped) {
			if (this.dressedActor!=null) { this.stageGroup.removeItemByName(this.dressedActor.spriteKey); this.dressedActor=null; }
			this.dressedActor=ItemFactory.createDressedSprite(Hero.equippedDress);
			this.dressedActor.shadowY=81.f; this.dressedActor.tilt=81.f;
			this.dressedActor.posX=this.panelFrame.posX+166.f; this.dressedActor.posY=this.panelFrame.posY-3.f;
			this.dressedActor.touchable=true;
			this.stageGroup.putItem(this.dressedActor);
		}
		// Stores 1 at this set index for the current role.
		ItemFactory.replaceStoredChar(Hero.roleType,weaponIndex,"1");
	}

	/** Returns whether the menu asked to leave the scene */
	public final boolean isExitRequested() {
		// exitRequested is never cleared in this class, so once set the menu keeps reporting an
		// exit.
		return this.exitRequested;
	}
}
