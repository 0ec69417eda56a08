/*
 * Builds and runs a discounted dress sale screen. The constructor creates the sprite groups and
 * registers them with DrawEngine. show() loads texture regions, lays out the top bar with the
 * saved integral, coin and gem balances, and turns five random dresses into carousel cards.
 * handleTouch() turns taps into info, buy, shop or leave dialogs, and the buy dialogs pass their
 * work to the Buy*Callback classes, which read coinLabel, gemLabel, roleList and selectedRole from
 * here. The owner polls isExitRequested(), and unloadResources() clears the containers, item
 * assets and fonts made for this screen.
 */
package com.bratevia.golorunner.gamelogic.chooserole;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.ui.ItemCarousel;
import com.bratevia.golorunner.dialog.ChooseRoleScene;
import com.bratevia.golorunner.dialog.ConfirmDialog;
import com.bratevia.golorunner.dialog.ItemInfoDialog;
import com.bratevia.golorunner.dialog.RoleSelectScene;
import com.bratevia.golorunner.dialog.RoleSelectScene2;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.LogoLoader;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;

public final class RoleChooser {
    /**
     * Holds only the full-screen background; actorGroup holds everything else and is the group
     * hit-tested in handleTouch.
     */
    private SpriteHitSelector backgroundGroup;
    private SpriteHitSelector actorGroup;
    private Sprite backgroundImage;
    private Sprite returnButton;
    private Sprite topBar;
    private Sprite integralLabel;
    /**
     * Package-private so the buy and refresh callbacks can rewrite the shown balance through
     * tagName.
     */
    Sprite coinLabel;
    Sprite gemLabel;
    private Sprite listBackground;
    /**
     * Carousel of dress cards; the buy callbacks look a card up by index to blank its button and
     * price.
     */
    ItemCarousel roleList;
    private RoleSelectScene2 hintPanel;
    /**
     * Price multiplier for every card; reset to 0.8 in show(), and exactly 0.5 would switch the
     * discount label and headline.
     */
    private float discount;
    private ArrayList<Dresseddata> roles;
    /**
     * Font keys returned by ItemFactory.ensureFont for card names and the headline, disposed in
     * unloadResources.
     */
    private ArrayList<String> resourceKeys;
    /**
     * Position of the last down event, used to tell a tap from a drag.
     */
    private Vector2 lastTouch;
    private boolean scrolling;
    /**
     * Dress of the last tapped choose button; set before the buy dialog opens and marked owned by
     * the purchase callbacks.
     */
    Dresseddata selectedRole;
    /**
     * Loop counter of buildRoleCards kept as a field; after the loop it equals the number of
     * roles.
     */
    private int slotIndex;
    /**
     * Set by ExitToMenuCallback and returned by isExitRequested.
     */
    boolean exitRequested;

    public RoleChooser() {
        this.backgroundGroup = null;
        this.actorGroup = null;
        this.backgroundImage = null;
        this.returnButton = null;
        this.topBar = null;
        this.integralLabel = null;
        this.coinLabel = null;
        this.gemLabel = null;
        this.listBackground = null;
        this.roleList = null;
        this.hintPanel = null;
        this.discount = 0.8f;
        this.roles = new ArrayList<>();
        this.resourceKeys = new ArrayList<>();
        this.lastTouch = new Vector2();
        this.scrolling = false;
        this.selectedRole = null;
        // A failure here is printed and swallowed, so some fields may still be null when show()
        // runs.
        try {
            // Clears DrawEngine's containers and filters from the previous screen before this
            // screen adds its two groups.
            DrawEngine.getInstance().clearContainers();
            DrawEngine.getInstance().clearFilters();
            this.backgroundGroup = new SpriteHitSelector();
            this.actorGroup = new SpriteHitSelector();
            this.listBackground = new Sprite();
            this.backgroundImage = new Sprite();
            this.returnButton = new Sprite();
            this.topBar = new Sprite();
            this.integralLabel = new Sprite();
            this.coinLabel = new Sprite();
            this.gemLabel = new Sprite();
            this.roleList = new ItemCarousel(280.0f);
            // Both groups are added here, so show() only has to fill them with sprites.
            DrawEngine.getInstance().addContainer(this.backgroundGroup);
            DrawEngine.getInstance().addContainer(this.actorGroup);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns each entry of roles into a card sprite with six children and adds it to both roleList
     * and actorGroup, then adds the carousel's arrows. The choose button (child 4) carries
     * everything a purchase needs: the dress in userData2, the discounted price in gridRows, the
     * currency in gridCols and the card index in frameIndex. The buy callbacks later use that
     * index to find the card and blank children 4 and 5.
     */
    private void buildRoleCards() {
        for (this.slotIndex = 0; this.slotIndex < this.roles.size(); ++this.slotIndex) {
            final Sprite card = new Sprite();
            // Card and child keys end in the slot index so each is distinct; handleTouch matches
            // buttons by the key prefix.
            card.spriteKey = "roleselslotidMT_" + this.slotIndex;
            card.text = "chooserole_renwubg";
            card.shadowY = 271.0f;
            card.tilt = 322.0f;
            card.frameUvX = 271.0f;
            card.frameUvY = 322.0f;
            card.posY = 292.0f;
            card.tooltipText = "mask_masksq";
            // The carousel's area width, height and centre are copied onto each card.
            card.spineRotation = this.roleList.getAreaWidth();
            card.spineAlpha = this.roleList.getAreaHeight();
            card.spineScaleX = this.roleList.getCenterX();
            card.spineScaleY = this.roleList.getCenterY();
            card.alive = false;
            card.velocityX = 0.0f;
            card.velocityY = 0.0f;
            card.gridCols = this.slotIndex;
            final Sprite[] children = new Sprite[6];
            children[0] = new Sprite();
            children[0].spriteKey = "title_sub_id" + this.slotIndex;
            children[0].text = "chooserole_namebg";
            children[0].frameUvX = 235.0f;
            children[0].frameUvY = 69.0f;
            children[0].touchX = 0.0f;
            children[0].touchY = 160.0f;
            children[0].velocityX = 0.0f;
            children[0].velocityY = 0.0f;
            children[0].alive = false;
            // Child 0 shows the discount tag: fifty percent when discount is exactly 0.5, twenty
            // percent otherwise.
            if (this.discount == 0.5f) {
                children[0].tagName = LocalizedText.fiftyPercentOff[GamingControl.phaseStep];
            }
            else {
                children[0].tagName = LocalizedText.twentyPercentOff[GamingControl.phaseStep];
            }
            children[0].offsetY = 6.0f;
            children[0].groupName = "ty_all36_cn";
            final Dresseddata dress = this.roles.get(this.slotIndex);
            // Children 1 and 2 are not set in this method and are left to
            // ItemFactory.buildDressSlots, which receives the array, the index 1 and the dress.
            ItemFactory.buildDressSlots(children, 1, dress);
            children[3] = new Sprite();
            children[3].spriteKey = "des_sub_id" + this.slotIndex;
            children[3].text = "";
            children[3].frameUvX = 235.0f;
            children[3].frameUvY = 69.0f;
            children[3].touchX = 0.0f;
            children[3].touchY = -100.0f;
            children[3].velocityX = 0.0f;
            children[3].velocityY = 0.0f;
            children[3].alive = false;
            // Child 3 shows the dress name in a size-24 font created for that text; its key is
            // kept for disposal.
            children[3].tagName = new StringBuilder().append(dress.Name).toString();
            children[3].groupName = ItemFactory.ensureFont(children[3].tagName, 24);
            this.resourceKeys.add(children[3].groupName);
            // Rarity colours for the name: the first becomes the border colour, the second the
            // placeholder colour.
            final Color[] colors = ItemFactory.getRarityColors(dress);
            children[3].borderColor = colors[0];
            children[3].textScale = 2.0f;
            children[3].placeholderColor = colors[1];
            children[3].lineSpacing = 3.0f;
            children[4] = new Sprite();
            children[4].spriteKey = "choosebtn_sub_id" + this.slotIndex;
            children[4].text = "chooserole_choosebtn";
            children[4].frameUvX = 181.0f;
            children[4].frameUvY = 70.0f;
            children[4].touchX = 0.0f;
            children[4].touchY = -198.0f;
            children[4].velocityX = 0.0f;
            children[4].velocityY = 0.0f;
            children[4].alive = false;
            children[4].childTouchable = true;
            // The button carries its dress so handleTouch can start the purchase without a lookup.
            children[4].userData2 = dress;
            // frameIndex equals the card's position in roleList, which the buy callbacks pass to
            // getItems().get().
            children[4].frameIndex = this.slotIndex;
            children[5] = new Sprite();
            children[5].spriteKey = "price_sub_id" + this.slotIndex;
            children[5].text = "";
            children[5].frameUvX = 46.0f;
            children[5].frameUvY = 41.0f;
            children[5].touchX = -40.0f;
            children[5].touchY = -200.0f;
            children[5].velocityX = 0.0f;
            children[5].velocityY = 0.0f;
            children[5].alive = false;
            children[5].tagName = "";
            children[5].groupName = "ty_all30_cn";
            children[5].layer = 1;
            children[5].offsetX = 53.0f;
            children[5].text = "ty_gem";
            // the button holds the discounted price (80%) and the currency type (1 = gems)
            children[4].gridRows = Math.round(dress.Price * this.discount);
            children[4].gridCols = 1;
            // The price label shows the rounded discounted price; a dress price of 333 becomes
            // round(333 × 0.8) = 266.
            children[5].tagName = new StringBuilder().append(children[4].gridRows).toString();
            children[5].groupName = "ty_all30_cn";
            card.childArray = children;
            this.roleList.addItem(card);
            this.actorGroup.putItem(card);
        }
        // The arrows go into actorGroup as well, so they receive pressItems along with the cards.
        final Sprite leftArrow = this.roleList.getLeftArrow();
        final Sprite rightArrow = this.roleList.getRightArrow();
        leftArrow.text = "ty_jt";
        rightArrow.text = "ty_jt";
        this.actorGroup.putItem(leftArrow);
        this.actorGroup.putItem(rightArrow);
    }

    /**
     * Loads the texture regions and item assets, lays out the background, return button, top bar
     * and the three balance labels, then builds five random discounted dress cards and a centred
     * headline, and opens the RoleSelectScene2 hint panel last. Balances are shown as the stored
     * text from SaveData.readEncrypted. A GameException from the calls here propagates to the
     * caller.
     */
    public final void show() throws GameException {
        ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
        ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
        ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
        ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");
        ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn_gray");
        ResourceEngine.getInstance().loadRegion("startui", "bg");
        ResourceEngine.getInstance().loadRegion("startui", "return");
        ResourceEngine.getInstance().loadRegion("startui", "return_cn");
        ResourceEngine.getInstance().loadRegion("startui", "return_tw");
        ResourceEngine.getInstance().loadRegion("startui", "top");
        ResourceEngine.getInstance().loadRegion("itemui", "itemkuang");
        ResourceEngine.getInstance().loadRegion("itemui", "infopanel");
        ResourceEngine.getInstance().loadRegion("itemui", "price");
        ResourceEngine.getInstance().loadRegion("itemui", "buy");
        ResourceEngine.getInstance().loadRegion("itemui", "itemsel");
        LogoLoader.loadItemAssets();
        this.backgroundImage.spriteKey = "bg_id";
        this.backgroundImage.text = "startui_bg";
        this.backgroundImage.shadowY = 1140.0f;
        this.backgroundImage.tilt = 640.0f;
        this.backgroundImage.posX = 480.0f;
        this.backgroundImage.posY = 320.0f;
        this.backgroundImage.velocityX = 0.0f;
        this.backgroundImage.velocityY = 0.0f;
        this.backgroundImage.alive = false;
        this.returnButton.spriteKey = "return_id";
        // The return button art depends on GamingControl.phase: 1 picks the _cn region, 2 the _tw
        // region, anything else the default.
        if (GamingControl.phase == 1) {
            this.returnButton.text = "startui_return_cn";
        }
        else if (GamingControl.phase == 2) {
            this.returnButton.text = "startui_return_tw";
        }
        else {
            this.returnButton.text = "startui_return";
        }
        this.returnButton.shadowY = 183.0f;
        this.returnButton.tilt = 69.0f;
        // Shifts the return button left and the top bar right by the screen offset converted into
        // layout units; with offsetX 40 and scaleX 2 they end at x 100 and 620.
        this.returnButton.posX = 120.0f - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        this.returnButton.posY = 590.0f;
        this.returnButton.velocityX = 0.0f;
        this.returnButton.velocityY = 0.0f;
        this.returnButton.touchable = true;
        this.returnButton.alive = false;
        this.topBar.spriteKey = "top_id";
        this.topBar.text = "startui_top";
        this.topBar.shadowY = 710.0f;
        this.topBar.tilt = 79.0f;
        this.topBar.posX = 600.0f + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
        this.topBar.posY = 593.0f;
        this.topBar.velocityX = 0.0f;
        this.topBar.velocityY = 0.0f;
        this.topBar.alive = false;
        this.backgroundGroup.putItem(this.backgroundImage);
        this.actorGroup.putItem(this.returnButton);
        this.actorGroup.putItem(this.topBar);
        this.integralLabel.spriteKey = "inegral_id";
        this.integralLabel.text = "";
        this.integralLabel.shadowY = 205.0f;
        this.integralLabel.tilt = 65.0f;
        // Balance labels sit relative to the top bar: with the bar at x 600, the integral, coin
        // and gem labels land at 342, 579 and 834.
        this.integralLabel.posX = this.topBar.posX - 258.0f;
        this.integralLabel.posY = this.topBar.posY;
        this.integralLabel.velocityX = 0.0f;
        this.integralLabel.velocityY = 0.0f;
        this.integralLabel.alive = false;
        // The integral, coin and gem labels show the stored text under keys i, c and g; the
        // callbacks later rewrite only coin and gem.
        this.integralLabel.tagName = new StringBuilder().append(SaveData.readEncrypted("i")).toString();
        this.integralLabel.groupName = "ty_all28_cn";
        this.integralLabel.layer = 1;
        this.integralLabel.offsetX = 90.0f;
        this.integralLabel.offsetY = -7.0f;
        this.integralLabel.touchable = true;
        this.integralLabel.alphaLevel = 0.5f;
        this.coinLabel.spriteKey = "coin_id";
        this.coinLabel.text = "";
        this.coinLabel.shadowY = 252.0f;
        this.coinLabel.tilt = 65.0f;
        this.coinLabel.posX = this.topBar.posX - 21.0f;
        this.coinLabel.posY = this.topBar.posY;
        this.coinLabel.velocityX = 0.0f;
        this.coinLabel.velocityY = 0.0f;
        this.coinLabel.alive = false;
        this.coinLabel.tagName = new StringBuilder().append(SaveData.readEncrypted("c")).toString();
        this.coinLabel.groupName = "ty_all28_cn";
        this.coinLabel.layer = 1;
        this.coinLabel.offsetX = 88.0f;
        this.coinLabel.offsetY = -8.0f;
        this.coinLabel.alphaLevel = 0.5f;
        this.gemLabel.spriteKey = "gem_id";
        this.gemLabel.text = "";
        this.gemLabel.shadowY = 250.0f;
        this.gemLabel.tilt = 65.0f;
        this.gemLabel.posX = this.topBar.posX + 234.0f;
        this.gemLabel.posY = this.topBar.posY;
        this.gemLabel.velocityX = 0.0f;
        this.gemLabel.velocityY = 0.0f;
        this.gemLabel.alive = false;
        this.gemLabel.tagName = new StringBuilder().append(SaveData.readEncrypted("g")).toString();
        this.gemLabel.groupName = "ty_all28_cn";
        this.gemLabel.layer = 1;
        this.gemLabel.offsetX = 81.0f;
        this.gemLabel.offsetY = -8.0f;
        this.gemLabel.alphaLevel = 0.5f;
        this.actorGroup.putItem(this.integralLabel);
        this.actorGroup.putItem(this.coinLabel);
        this.actorGroup.putItem(this.gemLabel);
        this.listBackground.spriteKey = "listbg_id";
        this.listBackground.text = "chooserole_choosebg";
        this.listBackground.shadowY = 950.0f;
        this.listBackground.tilt = 490.0f;
        this.listBackground.posX = 480.0f;
        this.listBackground.posY = 276.0f;
        this.listBackground.velocityX = 0.0f;
        this.listBackground.velocityY = 0.0f;
        this.listBackground.alive = false;
        this.actorGroup.putItem(this.listBackground);
        // Resetting the discount means every show() builds 80% cards, whatever value an earlier
        // run left.
        this.discount = 0.8f;
        // The card list is rebuilt on every show(): five random dresses for the current hero type,
        // with second arguments 3, 2, 1, 2, 3 in card order.
        this.roles.clear();
        this.roles.add(ItemFactory.createRandomDress(Hero.roleType, 3));
        this.roles.add(ItemFactory.createRandomDress(Hero.roleType, 2));
        this.roles.add(ItemFactory.createRandomDress(Hero.roleType, 1));
        this.roles.add(ItemFactory.createRandomDress(Hero.roleType, 2));
        this.roles.add(ItemFactory.createRandomDress(Hero.roleType, 3));
        this.buildRoleCards();
        final Sprite customSprite = new Sprite();
        // Prompt 6 replaces prompt 5 only when the discount is 0.5, which never happens here because
        // discount was just set to 0.8.
        customSprite.displayText = LocalizedText.updateEquipmentPrompt5[GamingControl.phaseStep];
        if (this.discount == 0.5f) {
            customSprite.displayText = LocalizedText.updateEquipmentPrompt6[GamingControl.phaseStep];
        }
        // The headline gets its own size-36 font, whose key joins resourceKeys so unloadResources
        // disposes it.
        customSprite.text = ItemFactory.ensureFont(customSprite.displayText, 36);
        this.resourceKeys.add(customSprite.text);
        // Centres the headline on x 480; a measured width of 300 puts its left edge at 330.
        customSprite.posX = 480.0f - ItemFactory.measureTextWidth(customSprite.text, customSprite.displayText) / 2.0f;
        customSprite.posY = 530.0f;
        customSprite.color = GameUtils.argbToColor(-256L);
        customSprite.lineSpacing = 3.0f;
        customSprite.placeholderColor = GameUtils.argbToColor(-52429L);
        customSprite.textScale = 2.0f;
        customSprite.maxWidth = 960.0f;
        this.actorGroup.putItem(customSprite);
        (this.hintPanel = new RoleSelectScene2()).show();
    }

    /**
     * Passes amount to the hint panel's grantReward once show() has created the panel, then
     * reloads both balance labels from the save.
     */
    public final void refreshPrices(final int amount) {
        if (this.hintPanel != null) {
            this.hintPanel.grantReward(amount);
        }
        this.coinLabel.tagName = new StringBuilder().append(SaveData.readEncrypted("c")).toString();
        this.gemLabel.tagName = new StringBuilder().append(SaveData.readEncrypted("g")).toString();
    }

    /**
     * Tracks down and drag events to tell taps from drags, and acts only on the up event. An up
     * after a drag, or one outside the card list, is tested against the top bar: the return button
     * and the coin and gem labels. Any other up is tested against card children for the info
     * dialog or a purchase. Exceptions are printed and swallowed.
     */
    public final void handleTouch(final TouchEvent touchEvent) {
        try {
            // Every non-up event lands here; a null event skips both inner branches.
            if (touchEvent == null || (!touchEvent.up)) {
                if (touchEvent != null && touchEvent.down) {
                    this.lastTouch.x = touchEvent.x;
                    this.lastTouch.y = touchEvent.y;
                    this.scrolling = false;
                }
                else if (touchEvent != null && touchEvent.dragged
                        && (Math.abs(this.lastTouch.x - touchEvent.x) > 8.0f || Math.abs(this.lastTouch.y - touchEvent.y) > 8.0f)) {
                    // A drag more than 8 units from the down point on either axis marks a scroll;
                    // down at (100, 200) and a drag to (105, 210) moves 10 in y, so the release is
                    // not taken as a card tap.
                    this.scrolling = true;
                }
            }
            // while scrolling, or outside the card list, only the top bar reacts
            else if (this.scrolling || !this.roleList.isTouchInside()) {
                // Only the first matching sprite acts: each branch breaks after opening its
                // dialog, and other hits are skipped.
                for (final Sprite hit : this.actorGroup.hitTestActive(touchEvent.x, touchEvent.y)) {
                    if (hit.spriteKey.equals(this.returnButton.spriteKey)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        // A two-button confirm dialog; confirming runs ExitToMenuCallback, which
                        // sets exitRequested.
                        final ConfirmDialog confirmDialog = new ConfirmDialog(2);
                        confirmDialog.addText(LocalizedText.leaveSalesPromotionPrompt[GamingControl.phaseStep], 400.0f);
                        confirmDialog.setOnStart(new ExitToMenuCallback(this));
                        confirmDialog.show();
                        break;
                    }
                    else if (this.coinLabel.spriteKey.equals(hit.spriteKey)) {
                        SoundEngine.getInstance().playSound("sound_btn");
                        // Tapping the coin label opens the coin shop, and its start callback
                        // refreshes both labels.
                        final RoleSelectScene coinShop = new RoleSelectScene();
                        coinShop.setOnStart(new RefreshBalanceCallback(this));
                        coinShop.show();
                        break;
                    }
                    else {
                        if (!this.gemLabel.spriteKey.equals(hit.spriteKey)) {
                            continue;
                        }
                        SoundEngine.getInstance().playSound("sound_btn");
                        final ChooseRoleScene gemShop = new ChooseRoleScene();
                        gemShop.setOnStart(new RefreshBalanceOnCancelCallback(this));
                        gemShop.show();
                        break;
                    }
                }
            }
            else {
                try {
                    // The first hit that is an info slot or a choose button decides the action;
                    // other hits are passed over.
                    for (final Sprite hit : this.actorGroup.hitTestActive(touchEvent.x, touchEvent.y)) {
                        if (hit.spriteKey.contains("dresseddi_sub_id")) {
                            try {
                                SoundEngine.getInstance().playSound("sound_btn");
                            }
                            catch (GameException ex2) {
                                ex2.printStackTrace();
                            }
                            // Info slots carry their dress in userData2, which is shown in an
                            // ItemInfoDialog.
                            new ItemInfoDialog().showItem((Dresseddata)hit.userData2);
                            break;
                        }
                        if (hit.spriteKey.contains("choosebtn_sub_id")) {
                            try {
                                SoundEngine.getInstance().playSound("sound_btn");
                            }
                            catch (GameException ex3) {
                                ex3.printStackTrace();
                            }
                            // Values stored on the button by buildRoleCards: currency in gridCols,
                            // discounted price in gridRows and card index in frameIndex.
                            final int currencyType = hit.gridCols;
                            final int price = hit.gridRows;
                            final int frameIndex = hit.frameIndex;
                            this.selectedRole = (Dresseddata)hit.userData2;
                            // A dress with a positive category needs that hero unlocked; otherwise
                            // a one-button notice names the hero and no purchase starts.
                            if (this.selectedRole.category > 0 && !SaveData.isUnlocked(this.selectedRole.category)) {
                                final ConfirmDialog confirmDialog2 = new ConfirmDialog(1);
                                confirmDialog2.addText(LocalizedText.notGotHeroLabel[GamingControl.phaseStep], 400.0f);
                                confirmDialog2.addWrappedText(new StringBuilder("(").append(Hero.getRoleName(this.selectedRole.category)).append(")").toString(), 300.0f, 26);
                                confirmDialog2.show();
                                break;
                            }
                            // With 10 or more weapons for the current hero type, the slot-full
                            // notice opens instead of the buy dialog.
                            if (ItemFactory.countWeapons(Hero.roleType) >= 10) {
                                final ConfirmDialog confirmDialog3 = new ConfirmDialog(1);
                                confirmDialog3.addText(LocalizedText.itemSlotFull[GamingControl.phaseStep], 400.0f);
                                confirmDialog3.show();
                                break;
                            }
                            // A zero or negative price ends the tap without any dialog.
                            if (price <= 0) {
                                break;
                            }
                            // Currency 0 buys with coins and any other value with gems; every card
                            // built in this class sets currency 1.
                            if (currencyType == 0) {
                                // The balance is parsed from its stored text; a non-numeric value
                                // throws and is caught below, so no dialog opens.
                                final int coins = Integer.parseInt(SaveData.readEncrypted("c"));
                                final ConfirmDialog confirmDialog4 = new ConfirmDialog(2);
                                confirmDialog4.addText(LocalizedText.buyPrompt[GamingControl.phaseStep], 400.0f);
                                confirmDialog4.addRewardIcon(1, price, coins);
                                // With a short balance, such as 150 coins against a price of 200,
                                // the OK button reads ty_recharge and the callback opens the shop
                                // instead of buying; the callback captures this balance and price
                                // at this point.
                                if (coins < price) {
                                    confirmDialog4.setOkText("ty_recharge");
                                }
                                ((ConfirmDialog)confirmDialog4.setOnStart(new BuyWithCoinCallback(this, coins, price, frameIndex))).show();
                                break;
                            }
                            // Gem path: the same dialog as the coin path, with reward icon type 2
                            // and the gem balance captured for BuyWithGemCallback.
                            final int gems = Integer.parseInt(SaveData.readEncrypted("g"));
                            final ConfirmDialog confirmDialog5 = new ConfirmDialog(2);
                            confirmDialog5.addText(LocalizedText.buyPrompt[GamingControl.phaseStep], 400.0f);
                            confirmDialog5.addRewardIcon(2, price, gems);
                            if (gems < price) {
                                confirmDialog5.setOkText("ty_recharge");
                            }
                            ((ConfirmDialog)confirmDialog5.setOnStart(new BuyWithGemCallback(this, gems, price, frameIndex))).show();
                            break;
                        }
                    }
                }
                catch (Exception ex4) {
                    ex4.printStackTrace();
                }
            }
            // Runs after both branches and for down and drag events too, so actorGroup and the
            // carousel see every event.
            this.actorGroup.pressItems(touchEvent);
            this.roleList.handleTouch(touchEvent);
        }
        catch (Exception ex5) {
            ex5.printStackTrace();
        }
    }

    /**
     * Polled by the caller; it becomes true only after the leave dialog is confirmed.
     */
    public final boolean isExitRequested() {
        return this.exitRequested;
    }

    /**
     * Clears DrawEngine's containers, unloads the item assets and disposes every font key
     * collected in resourceKeys; a GameException from any step is printed and skips the steps
     * after it.
     */
    public final void unloadResources() {
        try {
            DrawEngine.getInstance().clearContainers();
            LogoLoader.unloadItemAssets();
            for (final String key : this.resourceKeys) {
                ResourceEngine.getInstance().disposeFont(key);
            }
        }
        catch (GameException ex) {
            ex.printStackTrace();
        }
    }
}
