/*
 * Shows a modal info panel for one jewelry item: a dimmed backdrop and an info panel with the item
 * icon, name, description and four stat rows, plus a second panel that lists the set's pieces and
 * bonuses when the item belongs to a set. The constructor builds the fixed sprites once.
 * showJewelry rebuilds the panel layer for the given item, registers three containers with
 * DrawEngine and records the font keys it creates. onInput waits for a release on the OK button,
 * then sets result and removes the containers. Callers call showJewelry and then poll getState
 * until it returns non-zero, at which point the recorded fonts are disposed.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.sprite.cache.SpriteCache;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonus;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;

import java.util.ArrayList;

/**
 * Scene whose result field is the dialog's outcome. It is 0 while the dialog is open, 1 after the
 * OK branch and 2 after the cancel branch, and each showJewelry call resets it to 0.
 */
public final class JewelryInfoDialog extends Scene {
    /**
     * Layer holding the backdrop, the panels, the slot frame, the icon and every text sprite.
     * showJewelry replaces it with a new list on each call, and onInput removes whichever list is
     * current.
     */
    private SpriteList panelSprites;
    /**
     * Hit-test container for onInput. Only sprites put into it can be matched, and the constructor
     * puts in only the OK button.
     */
    private SpriteHitSelector buttonSprites;
    /**
     * This cache is not filled anywhere in this class. It is added to and removed from DrawEngine
     * together with the other two containers.
     */
    private SpriteCache touchListener;
    private Sprite blackBackground;
    private Sprite dialogBackground;
    /**
     * Second panel, used only for set items. It starts 490 px right of the info panel and is put
     * into the layer only when the item is part of a set.
     */
    private Sprite setBackground;
    private Sprite dialogOkButton;
    // never assigned; only the OK button is registered for hit tests
    private Sprite cancelButton;
    private Sprite dialogOkLabel;
    private Sprite itemSelSprite;
    private Sprite jewelIcon;
    private Sprite descLabel1;
    private Sprite descLabel2;
    /**
     * Outcome read by getState. It stays 0 until a button release in onInput sets it.
     */
    private int result;
    /**
     * Starts false. When true, every set piece and bonus line is drawn in full colour, whatever
     * the equip state or piece count.
     */
    private boolean allEffect;
    /**
     * Font keys handed out by ensureFont during showJewelry, which getState later disposes. Each
     * showJewelry call appends to this list, and this class does not clear it.
     */
    private ArrayList<String> fontkeys;

    /**
     * Builds the fixed sprites once: backdrop, info panel, set panel, title label, slot frame and
     * OK button. Here the backdrop, info panel and slot frame go into panelSprites, and the OK
     * button goes into buttonSprites. Positions set here are the non-set layout, which showJewelry
     * recomputes on each call.
     */
    public JewelryInfoDialog() {
        this.result = 0;
        this.panelSprites = null;
        this.buttonSprites = null;
        this.touchListener = null;
        this.blackBackground = null;
        this.dialogBackground = null;
        this.dialogOkButton = null;
        this.dialogOkLabel = null;
        this.itemSelSprite = null;
        this.descLabel1 = null;
        this.descLabel2 = null;


        this.allEffect = false;
        this.fontkeys = null;
        this.fontkeys = new ArrayList<String>();

        this.panelSprites = new SpriteList();
        this.buttonSprites = new SpriteHitSelector();
        this.touchListener = new SpriteCache();

        this.setBackground = new Sprite();
        this.blackBackground = new Sprite();
        this.dialogBackground = new Sprite();
        this.dialogOkLabel = new Sprite();

        this.blackBackground.spriteKey = "dialog_black";
        this.blackBackground.text = "ty_black";
        this.blackBackground.shadowY = 1140.0f;
        this.blackBackground.tilt = 640.0f;
        this.blackBackground.posX = 480.0f;
        this.blackBackground.posY = 320.0f;
        // The backdrop is drawn at 80 % alpha, so the scene behind the dialog stays faintly
        // visible.
        this.blackBackground.alphaLevel = 0.8f;
        this.blackBackground.velocityX = 0.0f;
        this.blackBackground.velocityY = 0.0f;
        this.blackBackground.alive = false;

        this.dialogBackground.spriteKey = "dialog_bg";
        this.dialogBackground.text = "itemui_infopanel";
        this.dialogBackground.shadowY = 490.0f;
        this.dialogBackground.tilt = 272.0f;
        this.dialogBackground.posX = 480.0f;

        this.dialogBackground.posY = 350.0f;
        this.dialogBackground.velocityX = 0.0f;
        this.dialogBackground.velocityY = 0.0f;
        this.dialogBackground.alive = false;

        this.setBackground.spriteKey = "setdialog_bg";
        this.setBackground.text = "itemui_infopanel";
        this.setBackground.shadowY = 490.0f;
        this.setBackground.tilt = 272.0f;
        // Set panel centre is derived from the info panel rather than fixed, giving 970 with the
        // constructor values (480 + 490).
        this.setBackground.posX = this.dialogBackground.posX + 490.0f;
        this.setBackground.posY = 350.0f;
        this.setBackground.velocityX = 0.0f;
        this.setBackground.velocityY = 0.0f;
        this.setBackground.alive = false;

        this.dialogOkLabel.spriteKey = "dialog_title";
        this.dialogOkLabel.text = "ty_title";
        // The label text is read once, from the LocalizedText array at index
        // GamingControl.phaseStep. A later change to phaseStep does not update this sprite.
        this.dialogOkLabel.tagName = LocalizedText.notificationLabel[GamingControl.phaseStep];
        this.dialogOkLabel.offsetY = 20.0f;
        this.dialogOkLabel.groupName = "ty_all32_cn";
        this.dialogOkLabel.lineSpacing = 2.0f;
        this.dialogOkLabel.textScale = 2.0f;
        // The same colour value is given to the OK button's placeholderColor further down.
        this.dialogOkLabel.placeholderColor = GameUtils.argbToColor(-13661424L);
        this.dialogOkLabel.shadowY = 396.0f;
        this.dialogOkLabel.tilt = 101.0f;
        this.dialogOkLabel.posX = 480.0f;
        this.dialogOkLabel.posY = 495.0f;
        this.dialogOkLabel.velocityX = 0.0f;
        this.dialogOkLabel.velocityY = 0.0f;
        this.dialogOkLabel.alive = false;
        // Insertion order into the layer: backdrop first, then the info panel, then the slot
        // frame.
        this.panelSprites.putItem(this.blackBackground);
        this.panelSprites.putItem(this.dialogBackground);

        this.itemSelSprite = new Sprite();
        this.itemSelSprite.spriteKey = "mItemSel_id";
        this.itemSelSprite.text = "itemui_itemsel";
        this.itemSelSprite.shadowY = 88.0f;
        this.itemSelSprite.tilt = 84.0f;
        this.itemSelSprite.frameUvX = 88.0f;
        this.itemSelSprite.frameUvY = 84.0f;
        // Slot frame sits 175 px left of and 65 px above the info panel centre, which is (305,
        // 415) with the constructor values. showJewelry repeats this offset after it moves the
        // panel.
        this.itemSelSprite.posX = this.dialogBackground.posX - 175.0f;

        this.itemSelSprite.posY = this.dialogBackground.posY + 65.0f;
        this.itemSelSprite.velocityX = 0.0f;
        this.itemSelSprite.velocityY = 0.0f;
        this.itemSelSprite.alive = false;
        this.panelSprites.putItem(this.itemSelSprite);
        this.dialogOkButton = new Sprite();
        this.dialogOkButton.spriteKey = "dialogok";
        this.dialogOkButton.text = "ty_ok";
        // Button text comes from the same phaseStep index as the title, read once at construction.
        this.dialogOkButton.tagName = LocalizedText.confirmLabel[GamingControl.phaseStep];
        this.dialogOkButton.groupName = "ty_all32_cn";
        this.dialogOkButton.lineSpacing = 2.0f;
        this.dialogOkButton.textScale = 2.0f;
        this.dialogOkButton.placeholderColor = GameUtils.argbToColor(-13661424L);
        this.dialogOkButton.shadowY = 180.0f;
        this.dialogOkButton.tilt = 67.0f;
        this.dialogOkButton.posX = 480.0f;
        this.dialogOkButton.posY = 150.0f;
        this.dialogOkButton.touchable = true;
        this.dialogOkButton.velocityX = 0.0f;
        this.dialogOkButton.velocityY = 0.0f;
        this.dialogOkButton.alive = false;
        // This is the only sprite registered for hit tests, so the OK button is the only sprite
        // onInput can match.
        this.buttonSprites.putItem(this.dialogOkButton);
    }

    @Override
    public final int getState() {
        if (this.result != 0) {
            try {
                for (final String s : this.fontkeys) {
                    ResourceEngine.getInstance().disposeFont(s);
                }
            } catch (GameException ex) {
                ex.printStackTrace();
            }
        }
        return this.result;
    }

    @Override
    public final void onInput(final TouchEvent event) {
        if (event != null) {
            final boolean pressed = event.down;
        }
        if (event == null || !event.dragged) {
            if (event != null && event.up) {
                final ArrayList<Sprite> hitTestActive;
                // A null or empty hit list means the release missed every registered button, and
                // result stays as it was.
                if ((hitTestActive = this.buttonSprites.hitTestActive(event.x, event.y)) != null && hitTestActive.size() > 0) {
                    if (hitTestActive.get(0).spriteKey.equals(this.dialogOkButton.spriteKey)) {
                        try {
                            // The click sound is played first. A GameException from the sound
                            // engine is printed and does not stop the dialog from closing.
                            SoundEngine.getInstance().playSound("sound_btn");
                        } catch (GameException ex) {
                            ex.printStackTrace();
                        }
                        // result is set before the containers are removed, so a removal that
                        // throws still leaves the caller seeing 1 on its next getState poll.
                        this.result = 1;
                        try {
                            // Removes the three containers showJewelry registered, so none of the
                            // dialog's sprites stay with DrawEngine. Any exception is printed and
                            // the rest of the close path continues.
                            DrawEngine.getInstance().removeContainer(this.panelSprites);
                            DrawEngine.getInstance().removeContainer(this.touchListener);
                            DrawEngine.getInstance().removeContainer(this.buttonSprites);
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                        // Undoes the showAdIfEnabled call made at the end of showJewelry.
                        ItemFactory.hideAdOnAndroid();

                    } else if (hitTestActive.get(0).spriteKey.equals(this.cancelButton.spriteKey)) {
                        try {
                            SoundEngine.getInstance().playSound("sound_btn");
                        } catch (GameException ex3) {
                            ex3.printStackTrace();
                        }
                        // Same close path as OK, but with result 2. Removal failures on this
                        // branch are swallowed without printing.
                        this.result = 2;
                        try {
                            DrawEngine.getInstance().removeContainer(this.panelSprites);
                            DrawEngine.getInstance().removeContainer(this.touchListener);
                            DrawEngine.getInstance().removeContainer(this.buttonSprites);
                        } catch (Exception ex4) {
                        }
                        ItemFactory.hideAdOnAndroid();

                    }
                }
            }
        }
        // Runs for every event whatever the branches above did, including releases that closed the
        // dialog.
        this.buttonSprites.pressItems(event);
    }

    /**
     * Fills and shows the dialog for one jewel. It resets result, rebuilds the panel layer,
     * registers the containers, and places the panels and slot frame for a set or non-set item. It
     * then adds the icon, the name, the description and four stat rows. For set items it also adds
     * the set panel, whose lines come from SetBonus.getDescriptionLines. Most fonts made through
     * ensureFont here are recorded in fontkeys for getState to dispose.
     */
    public final void showJewelry(final Jewelrydata itemData) {
        // Reset so getState reports 0 again until the next button release.
        this.result = 0;
        // The panel layer is rebuilt, so no sprite of an earlier jewel stays on it.
        this.panelSprites = new SpriteList();
        this.panelSprites.putItem(this.blackBackground);
        this.panelSprites.putItem(this.dialogBackground);
        this.panelSprites.putItem(this.itemSelSprite);
        try {
            // The list is registered first and filled afterwards. DrawEngine receives the same
            // list object that the sprites below are put into.
            DrawEngine.getInstance().addContainer(this.panelSprites);
            DrawEngine.getInstance().addContainer(this.touchListener);
            DrawEngine.getInstance().addContainer(this.buttonSprites);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Both panels start from their places in the constructor on every call. With 490 px
        // between the panel centres, moving both left by 245 centres the pair on 480: the info
        // panel lands at 235 and the set panel at 725.
        this.dialogBackground.posX = 480.0f;
        this.setBackground.posX = this.dialogBackground.posX + 490.0f;
        if (itemData.IsSet) {
            this.dialogBackground.posX -= 245.0f;
            this.setBackground.posX -= 245.0f;
        }
        // ItemFactory builds the icon for this item on each call. It gets 70 in shadowY and tilt
        // and is placed 1 px left of the slot frame centre: (304, 415) for a non-set item, (59,
        // 415) for a set item.
        this.jewelIcon = ItemFactory.createJewelrySprite(itemData);
        this.jewelIcon.shadowY = 70.0f;
        this.jewelIcon.tilt = 70.0f;
        // Slot frame follows the shifted panel. For a set item it moves from 305 to 60, because
        // the panel is now at 235.
        this.itemSelSprite.posX = this.dialogBackground.posX - 175.0f;
        this.itemSelSprite.posY = this.dialogBackground.posY + 65.0f;
        this.jewelIcon.posX = this.itemSelSprite.posX - 1.0f;
        this.jewelIcon.posY = this.itemSelSprite.posY + 0.0f;
        this.panelSprites.putItem(this.jewelIcon);
        if (itemData != null) {
            // Stat lines for the rows below. Only the first four are shown, and any row past the
            // end of the list gets an empty string.
            final ArrayList<String> describeJewelry = ItemFactory.describeJewelry(itemData);
            this.descLabel1 = new Sprite();
            this.descLabel1.spriteKey = "wdes_name_id";
            this.descLabel1.displayText = itemData.Name;
            // ensureFont receives the display text plus a suffix and a size, and its return value
            // becomes the sprite's font key in text. This key is not put into fontkeys.
            this.descLabel1.text = ItemFactory.ensureFont(String.valueOf(this.descLabel1.displayText) + "_info", 28);
            // Name is placed at (panel x − 124, panel y + 97): (356, 447) for a non-set item and
            // (111, 447) for a set item.
            this.descLabel1.posX = this.dialogBackground.posX - 124.0f;
            this.descLabel1.posY = this.dialogBackground.posY + 237.0f - 140.0f;
            // getRarityColors returns two colours. Index 0 goes to color and index 1 goes to
            // placeholderColor, a pattern every coloured line here follows.
            final Color[] rarityColors = ItemFactory.getRarityColors(itemData);
            this.descLabel1.color = rarityColors[0];
            this.descLabel1.textScale = 2.0f;
            this.descLabel1.placeholderColor = rarityColors[1];
            this.descLabel1.lineSpacing = 3.0f;
            this.panelSprites.putItem(this.descLabel1);
            this.descLabel2 = new Sprite();
            this.descLabel2.spriteKey = "wDes0_id";
            this.descLabel2.displayText = itemData.Des;
            this.descLabel2.color = GameUtils.argbToColor(-106L);
            this.descLabel2.text = ItemFactory.ensureFont(String.valueOf(this.descLabel2.displayText) + "_info", 24);
            // This font key is recorded, so getState disposes it when the dialog closes.
            this.fontkeys.add(this.descLabel2.text);
            final ArrayList<Color> list;
            (list = new ArrayList<Color>()).add(GameUtils.argbToColor(-106L));
            // One colour is passed for the description, the same value as its base color.
            ItemFactory.setColoredText(this.descLabel2, this.descLabel2.displayText, list);
            this.descLabel2.posX = this.dialogBackground.posX - 124.0f;
            // Description is placed 41 px below the name: y 406 (350 + 196 − 140).
            this.descLabel2.posY = this.dialogBackground.posY + 196.0f - 140.0f;
            this.panelSprites.putItem(this.descLabel2);
            final Sprite[] array;
            (array = new Sprite[4])[0] = new Sprite();
            final int length = 1;
            array[length] = new Sprite();
            array[(1 + 1)] = new Sprite();
            array[3] = new Sprite();
            // Four stat rows at x panel − 215, stepping down 29 px from panel y + 12. For example,
            // with panel y 350 the rows sit at y 362, 333, 304 and 275.
            for (int i = 0; i < array.length; ++i) {
                array[i].spriteKey = "wdes_id" + i;
                array[i].displayText = ((i < describeJewelry.size()) ? describeJewelry.get(i) : "");
                array[i].color = GameUtils.argbToColor(-1L);
                // Each row, even an empty one, gets a font from ensureFont, and its key is
                // recorded in fontkeys.
                array[i].text = ItemFactory.ensureFont(String.valueOf(array[i].displayText) + "_info", 22);
                this.fontkeys.add(array[i].text);
                final ArrayList<Color> list2;
                (list2 = new ArrayList<Color>()).add(GameUtils.argbToColor(-106L));
                // Rows 2 and 3 pass two colours to setColoredText, while rows 0 and 1 pass one.
                // All entries use the same colour value.
                if (i == 2 || i == 3) {
                    list2.add(GameUtils.argbToColor(-106L));
                }
                ItemFactory.setColoredText(array[i], array[i].displayText, list2);
                array[i].posX = this.dialogBackground.posX - 215.0f;
                array[i].posY = this.dialogBackground.posY + 152.0f - 140.0f - i * 29;
                this.panelSprites.putItem(array[i]);
            }
        }
        // The set panel is built only for set items. A GameException raised inside stops the
        // remaining set lines and is printed, and the sprites already added stay in the layer.
        if (itemData.IsSet && itemData != null) {
            try {
                this.panelSprites.putItem(this.setBackground);
                final ArrayList<String> descriptionLines;
                final int int1;
                if ((int1 = Integer.parseInt((descriptionLines = SetBonus.getDescriptionLines(itemData.SetID)).get(0))) == 2) {
                    final String s = descriptionLines.get(1);
                    final Sprite setsprite1Text;
                    (setsprite1Text = new Sprite()).spriteKey = "setdes_name_id";
                    setsprite1Text.displayText = s;
                    setsprite1Text.text = ItemFactory.ensureFont(String.valueOf(s) + "_infosetdes34", 28);
                    this.fontkeys.add(setsprite1Text.text);
                    // Set name is placed at (set x − 210, 447), which is (515, 447) once the set
                    // panel has moved to 725.
                    setsprite1Text.posX = this.setBackground.posX - 210.0f;
                    setsprite1Text.posY = this.setBackground.posY + 237.0f - 140.0f;
                    Color[] rarityColors2 = ItemFactory.getRarityColors(itemData);
                    setsprite1Text.color = rarityColors2[0];
                    setsprite1Text.textScale = 2.0f;
                    setsprite1Text.placeholderColor = rarityColors2[1];
                    setsprite1Text.lineSpacing = 3.0f;
                    this.panelSprites.putItem(setsprite1Text);
                    // Piece lines have the form marker=name. A line "A=B" shows B and uses A to
                    // choose the colour below. A line without '=' makes the index [1] access
                    // throw.
                    final String s2 = descriptionLines.get(2).split("=")[1];
                    final String str = descriptionLines.get(2).split("=")[0];
                    final Sprite setsprite1Text2;
                    (setsprite1Text2 = new Sprite()).spriteKey = "setname1des_name_id";
                    setsprite1Text2.displayText = s2;
                    setsprite1Text2.text = ItemFactory.ensureFont(String.valueOf(s2) + "_infosetdes34", 22);
                    this.fontkeys.add(setsprite1Text2.text);
                    setsprite1Text2.posX = this.setBackground.posX - 210.0f;
                    setsprite1Text2.posY = this.setBackground.posY + 237.0f - 174.0f;
                    // any other slot marker keeps the set name colours
                    if (str.equals("1")) {
                        if ((SetBonus.isInSlotA(itemData.SetID) && itemData.Equiped) || this.allEffect) {
                            rarityColors2 = ItemFactory.defaultColors();
                        } else {
                            rarityColors2 = ItemFactory.getGrayPalette();
                        }
                    } else if (str.equals("2")) {
                        if ((SetBonus.isInSlotC(itemData.SetID) && itemData.Equiped) || this.allEffect) {
                            rarityColors2 = ItemFactory.defaultColors();
                        } else {
                            rarityColors2 = ItemFactory.getGrayPalette();
                        }
                    }
                    setsprite1Text2.color = rarityColors2[0];
                    setsprite1Text2.textScale = 2.0f;
                    setsprite1Text2.placeholderColor = rarityColors2[1];
                    setsprite1Text2.lineSpacing = 2.0f;
                    this.panelSprites.putItem(setsprite1Text2);
                    // Second piece name of a two-piece set is always drawn in default colours,
                    // with no equip check. Only the part after '=' is shown.
                    final String s3 = descriptionLines.get(3).split("=")[1];
                    final Sprite setsprite1Text3;
                    (setsprite1Text3 = new Sprite()).spriteKey = "setname2des_name_id";
                    setsprite1Text3.displayText = s3;
                    setsprite1Text3.text = ItemFactory.ensureFont(String.valueOf(s3) + "_infosetdes34", 22);
                    this.fontkeys.add(setsprite1Text3.text);
                    setsprite1Text3.posX = this.setBackground.posX - 210.0f;
                    setsprite1Text3.posY = this.setBackground.posY + 237.0f - 201.0f;
                    final Color[] defaultColors3;
                    setsprite1Text3.color = (defaultColors3 = ItemFactory.defaultColors())[0];
                    setsprite1Text3.textScale = 2.0f;
                    setsprite1Text3.placeholderColor = defaultColors3[1];
                    setsprite1Text3.lineSpacing = 2.0f;
                    this.panelSprites.putItem(setsprite1Text3);
                    final String s4 = descriptionLines.get(4);
                    final Sprite setsprite1Text4;
                    (setsprite1Text4 = new Sprite()).spriteKey = "seteffectdes1_name_id";
                    setsprite1Text4.displayText = s4;
                    setsprite1Text4.text = ItemFactory.ensureFont(String.valueOf(s4) + "_infosetdes34", 24);
                    this.fontkeys.add(setsprite1Text4.text);
                    setsprite1Text4.posX = this.setBackground.posX - 210.0f;
                    final Sprite sprite;
                    (sprite = setsprite1Text4).posY = this.setBackground.posY + 237.0f - 200.0f - 35.0f;
                    Color[] rarityColors3;
                    if ((SetBonus.countSetPieces(itemData.SetID) >= 2 && itemData.Equiped) || this.allEffect) {
                        rarityColors3 = ItemFactory.getRarityColors(itemData);
                    } else {
                        rarityColors3 = ItemFactory.getGrayPalette();
                    }
                    sprite.color = rarityColors3[0];
                    setsprite1Text4.textScale = 2.0f;
                    setsprite1Text4.placeholderColor = rarityColors3[1];
                    setsprite1Text4.lineSpacing = 2.0f;
                    this.panelSprites.putItem(setsprite1Text4);
                    final String s5 = descriptionLines.get(5);
                    final Sprite setsprite1Text5;
                    (setsprite1Text5 = new Sprite()).spriteKey = "seteffectdes2_name_id";
                    setsprite1Text5.displayText = s5;
                    setsprite1Text5.text = ItemFactory.ensureFont(String.valueOf(s5) + "_infosetdes34", 24);
                    this.fontkeys.add(setsprite1Text5.text);
                    setsprite1Text5.posX = this.setBackground.posX - 210.0f;
                    final Sprite sprite2;
                    (sprite2 = setsprite1Text5).posY = this.setBackground.posY + 237.0f - 200.0f - 65.0f;
                    Color[] rarityColors4;
                    if ((SetBonus.countSetPieces(itemData.SetID) >= 2 && itemData.Equiped) || this.allEffect) {
                        rarityColors4 = ItemFactory.getRarityColors(itemData);
                    } else {
                        rarityColors4 = ItemFactory.getGrayPalette();
                    }
                    sprite2.color = rarityColors4[0];
                    setsprite1Text5.textScale = 2.0f;
                    setsprite1Text5.placeholderColor = rarityColors4[1];
                    setsprite1Text5.lineSpacing = 2.0f;
                    this.panelSprites.putItem(setsprite1Text5);
                    final String s6 = descriptionLines.get(6);
                    final Sprite setsprite1Text6;
                    (setsprite1Text6 = new Sprite()).spriteKey = "setdes_id";
                    setsprite1Text6.displayText = s6;
                    setsprite1Text6.text = ItemFactory.ensureFont(String.valueOf(s6) + "_infosetdes34", 24);
                    this.fontkeys.add(setsprite1Text6.text);
                    final JewelryInfoDialog jewelryInfoDialog;
                    // Right-aligns the closing line. Its left edge is set x + 223 minus the
                    // measured text width, so the text ends 223 px right of the panel centre: 948
                    // for a set panel at 725. It sits at y 267 (350 + 237 − 320).
                    setsprite1Text6.posX = (jewelryInfoDialog = this).setBackground.posX + 223.0f - ItemFactory.measureTextWidth(setsprite1Text6.text, setsprite1Text6.displayText);
                    setsprite1Text6.posY = jewelryInfoDialog.setBackground.posY + 237.0f - 195.0f - 125.0f;
                    jewelryInfoDialog.panelSprites.putItem(setsprite1Text6);
                } else if (int1 == 3) {
                    final String s7 = descriptionLines.get(1);
                    final Sprite setsprite2Text;
                    (setsprite2Text = new Sprite()).spriteKey = "setdes_name_id";
                    setsprite2Text.displayText = s7;
                    setsprite2Text.text = ItemFactory.ensureFont(String.valueOf(s7) + "_infosetdes34", 28);
                    this.fontkeys.add(setsprite2Text.text);
                    setsprite2Text.posX = this.setBackground.posX - 210.0f;
                    setsprite2Text.posY = this.setBackground.posY + 237.0f - 140.0f;
                    final Color[] rarityColors5 = ItemFactory.getRarityColors(itemData);
                    setsprite2Text.color = rarityColors5[0];
                    setsprite2Text.textScale = 2.0f;
                    setsprite2Text.placeholderColor = rarityColors5[1];
                    setsprite2Text.lineSpacing = 3.0f;
                    this.panelSprites.putItem(setsprite2Text);
                    // Only the name after '=' is used. Unlike the two-piece layout, this first
                    // piece always checks slot A, whatever its marker.
                    final String s8 = descriptionLines.get(2).split("=")[1];
                    final Sprite setsprite2Text2;
                    (setsprite2Text2 = new Sprite()).spriteKey = "setname1des_name_id";
                    setsprite2Text2.displayText = s8;
                    setsprite2Text2.text = ItemFactory.ensureFont(String.valueOf(s8) + "_infosetdes34", 22);
                    this.fontkeys.add(setsprite2Text2.text);
                    setsprite2Text2.posX = this.setBackground.posX - 210.0f;
                    setsprite2Text2.posY = this.setBackground.posY + 237.0f - 174.0f;
                    Color[] rarityColors6;
                    if ((SetBonus.isInSlotA(itemData.SetID) && itemData.Equiped) || this.allEffect) {
                        rarityColors6 = ItemFactory.defaultColors();
                    } else {
                        rarityColors6 = ItemFactory.getGrayPalette();
                    }
                    setsprite2Text2.color = rarityColors6[0];
                    setsprite2Text2.textScale = 2.0f;
                    setsprite2Text2.placeholderColor = rarityColors6[1];
                    setsprite2Text2.lineSpacing = 2.0f;
                    this.panelSprites.putItem(setsprite2Text2);
                    final String s9 = descriptionLines.get(3).split("=")[1];
                    final Sprite setsprite2Text3;
                    (setsprite2Text3 = new Sprite()).spriteKey = "setname2des_name_id";
                    setsprite2Text3.displayText = s9;
                    setsprite2Text3.text = ItemFactory.ensureFont(String.valueOf(s9) + "_infosetdes34", 22);
                    this.fontkeys.add(setsprite2Text3.text);
                    // Second piece shares the first piece's row, 212 px to the right: x 727
                    // against 515 for a set panel at 725.
                    setsprite2Text3.posX = this.setBackground.posX - 210.0f + 212.0f;
                    setsprite2Text3.posY = this.setBackground.posY + 237.0f - 174.0f;
                    Color[] rarityColors7;
                    // Second piece checks slot C, with the same rule of equipped or allEffect.
                    if ((SetBonus.isInSlotC(itemData.SetID) && itemData.Equiped) || this.allEffect) {
                        rarityColors7 = ItemFactory.defaultColors();
                    } else {
                        rarityColors7 = ItemFactory.getGrayPalette();
                    }
                    setsprite2Text3.color = rarityColors7[0];
                    setsprite2Text3.textScale = 2.0f;
                    setsprite2Text3.placeholderColor = rarityColors7[1];
                    setsprite2Text3.lineSpacing = 2.0f;
                    this.panelSprites.putItem(setsprite2Text3);
                    // Third piece goes on the next row down and is always drawn in default
                    // colours.
                    final String s10 = descriptionLines.get(4).split("=")[1];
                    final Sprite setsprite2Text4;
                    (setsprite2Text4 = new Sprite()).spriteKey = "setname3des_name_id";
                    setsprite2Text4.displayText = s10;
                    setsprite2Text4.text = ItemFactory.ensureFont(String.valueOf(s10) + "_infosetdes34", 22);
                    this.fontkeys.add(setsprite2Text4.text);
                    setsprite2Text4.posX = this.setBackground.posX - 210.0f;
                    final Sprite sprite3;
                    (sprite3 = setsprite2Text4).posY = this.setBackground.posY + 237.0f - 201.0f;
                    final Color[] defaultColors4;
                    sprite3.color = (defaultColors4 = ItemFactory.defaultColors())[0];
                    setsprite2Text4.textScale = 2.0f;
                    setsprite2Text4.placeholderColor = defaultColors4[1];
                    setsprite2Text4.lineSpacing = 2.0f;
                    this.panelSprites.putItem(setsprite2Text4);
                    final String s11 = descriptionLines.get(5);
                    final Sprite setsprite2Text5;
                    (setsprite2Text5 = new Sprite()).spriteKey = "seteffectdes1_name_id";
                    setsprite2Text5.displayText = s11;
                    setsprite2Text5.text = ItemFactory.ensureFont(String.valueOf(s11) + "_infosetdes34", 22);
                    this.fontkeys.add(setsprite2Text5.text);
                    setsprite2Text5.posX = this.setBackground.posX - 210.0f;
                    final Sprite sprite4;
                    (sprite4 = setsprite2Text5).posY = this.setBackground.posY + 237.0f - 200.0f - 35.0f;
                    Color[] rarityColors8;
                    // First bonus of a three-piece set lights up at 2 counted pieces when this
                    // item is equipped.
                    if ((SetBonus.countSetPieces(itemData.SetID) >= 2 && itemData.Equiped) || this.allEffect) {
                        rarityColors8 = ItemFactory.getRarityColors(itemData);
                    } else {
                        rarityColors8 = ItemFactory.getGrayPalette();
                    }
                    sprite4.color = rarityColors8[0];
                    setsprite2Text5.textScale = 2.0f;
                    setsprite2Text5.placeholderColor = rarityColors8[1];
                    setsprite2Text5.lineSpacing = 2.0f;
                    this.panelSprites.putItem(setsprite2Text5);
                    final String s12 = descriptionLines.get(6);
                    final Sprite setsprite2Text6;
                    (setsprite2Text6 = new Sprite()).spriteKey = "seteffectdes2_name_id";
                    setsprite2Text6.displayText = s12;
                    setsprite2Text6.text = ItemFactory.ensureFont(String.valueOf(s12) + "_infosetdes34", 22);
                    this.fontkeys.add(setsprite2Text6.text);
                    setsprite2Text6.posX = this.setBackground.posX - 210.0f;
                    final Sprite sprite5;
                    (sprite5 = setsprite2Text6).posY = this.setBackground.posY + 237.0f - 200.0f - 65.0f;
                    Color[] rarityColors9;
                    // Second bonus needs 3 counted pieces, so a set with two equipped pieces shows
                    // this line grey.
                    if ((SetBonus.countSetPieces(itemData.SetID) >= 3 && itemData.Equiped) || this.allEffect) {
                        rarityColors9 = ItemFactory.getRarityColors(itemData);
                    } else {
                        rarityColors9 = ItemFactory.getGrayPalette();
                    }
                    sprite5.color = rarityColors9[0];
                    setsprite2Text6.textScale = 2.0f;
                    setsprite2Text6.placeholderColor = rarityColors9[1];
                    setsprite2Text6.lineSpacing = 2.0f;
                    // Only this line sets maxWidth, at 440, which is smaller than the 490 px
                    // spacing between the two panel centres.
                    setsprite2Text6.maxWidth = 440.0f;
                    this.panelSprites.putItem(setsprite2Text6);
                    final String s13 = descriptionLines.get(7);
                    final Sprite setsprite2Text7;
                    (setsprite2Text7 = new Sprite()).spriteKey = "setdes_id";
                    setsprite2Text7.displayText = s13;
                    setsprite2Text7.text = ItemFactory.ensureFont(String.valueOf(s13) + "_infosetdes34", 24);
                    this.fontkeys.add(setsprite2Text7.text);
                    final JewelryInfoDialog jewelryInfoDialog2;
                    // Right-aligned in the same way as the two-piece closing line: it ends at set
                    // x + 223, at y 267.
                    setsprite2Text7.posX = (jewelryInfoDialog2 = this).setBackground.posX + 223.0f - ItemFactory.measureTextWidth(setsprite2Text7.text, setsprite2Text7.displayText);
                    setsprite2Text7.posY = jewelryInfoDialog2.setBackground.posY + 237.0f - 195.0f - 125.0f;
                    jewelryInfoDialog2.panelSprites.putItem(setsprite2Text7);
                }
            } catch (GameException ex2) {
                ex2.printStackTrace();
            }
        }
        // show is called only after every sprite is in place. The ad call that follows is undone
        // by hideAdOnAndroid when a button closes the dialog.
        super.show();
        ItemFactory.showAdIfEnabled();
    }
}
