/*
 * Shows a modal info dialog for one weapon: its icon, name and description lines, plus a second
 * panel listing set bonuses when the weapon's IsSet flag is true. The constructor builds the fixed
 * sprites (dim backdrop, info panel, icon slot, title, OK button) once. showWeapon resets the
 * result, rebuilds the panel layer, registers the panel, overlay and button containers with
 * DrawEngine, places every text sprite relative to frame, then calls super.show(). onInput
 * hit-tests the button layer on release; a hit sets result, removes the three containers and hides
 * the ad. getState returns that result, and while it is nonzero it disposes the font keys gathered
 * in textKeys.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.sprite.cache.SpriteCache;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonus;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.resources.LocalizedText;

import java.util.ArrayList;

//Info说明对话框
public final class WeaponInfoDialog extends Scene
{
    /**
     * 0 while the dialog is open; onInput sets 1 for a hit on okButton's key and 2 for a hit on
     * cancelButton's key, and getState returns it.
     */
    private int result = 0;
    /**
     * Holds the panel sprites; showWeapon replaces it with a new list on every call, so onInput
     * removes the list from the latest show.
     */
    private SpriteList dialogLayer = null;
    /**
     * Only okButton is put into this layer; onInput hit-tests it and passes every event to its
     * pressItems.
     */
    private SpriteHitSelector buttonLayer = null;
    /**
     * Added to and removed from DrawEngine together with the other two layers; within this class
     * no sprite is put into it.
     */
    private SpriteCache overlay = null;

    //实例
    private Sprite background = null;
    /**
     * Main info panel; showWeapon resets its posX to 480 and derives the position of every weapon
     * text sprite from it.
     */
    private Sprite frame = null;
    private Sprite okButton = null;
    private Sprite cancelButton = null;
    private Sprite title = null;
    /**
     * Slot drawn behind the weapon icon, kept 175 left of and 65 above the panel centre.
     */
    private Sprite selectionFrame = null;
    /**
     * Set-bonus panel, kept 490 to the right of frame (the value frame.shadowY holds); it joins
     * the layer only for set weapons.
     */
    private Sprite setFrame = null;
    /**
     * Font keys returned by ItemFactory.ensureFont for description and set lines; getState
     * disposes each one once the dialog has a result.
     */
    private ArrayList<String> textKeys = null;
    private Sprite weaponIcon = null;
    private Sprite nameLabel = null;
    private Sprite firstLine = null;
    /**
     * When true, the set-bonus lines get full colours whether or not the weapon is equipped or
     * enough pieces are counted.
     */
    private boolean forceSetEffects = false;

    /**
     * Builds the sprites that outlive every showWeapon call; all start with zero velocity and
     * alive set to false.
     */
    public WeaponInfoDialog()
    {
        textKeys = new ArrayList<String>();
        dialogLayer = new SpriteList();
        buttonLayer = new SpriteHitSelector();
        overlay = new SpriteCache();
        background = new Sprite();
        frame = new Sprite();
        title = new Sprite();

        setFrame = new Sprite();

        // Backdrop centred on (480, 320) with alpha 0.8, so the scene behind stays visible but
        // dimmed.
        background.spriteKey = "dialog_black";
        background.text = "ty_black";
        background.shadowY = 1140.0f;
        background.tilt = 640.0f;
        background.posX = 480.0f;
        background.posY = 320.0f;
        background.alphaLevel = 0.8f;
        background.velocityX = 0.0f;
        background.velocityY = 0.0f;
        background.alive = false;

        frame.spriteKey = "dialog_bg";
        frame.text = "itemui_infopanel";
        frame.shadowY = 490.0f;
        frame.tilt = 272.0f;
        frame.posX = 480.0f;
        // The panel sits 30 above the backdrop centre, at y 350; later offsets such as the icon
        // slot and text rows are added to this.
        frame.posY = 320.0f + 30.0f;
        frame.velocityX = 0.0f;
        frame.velocityY = 0.0f;
        frame.alive = false;

        // Same key text and extents as frame but its own sprite key; only its x is offset.
        setFrame.spriteKey = "setdialog_bg";
        setFrame.text = "itemui_infopanel";
        setFrame.shadowY = 490.0f;
        setFrame.tilt = 272.0f;
        setFrame.posX = frame.posX + 490.0f;
        setFrame.posY = 320.0f + 30.0f;
        setFrame.velocityX = 0.0f;
        setFrame.velocityY = 0.0f;
        setFrame.alive = false;

        title.spriteKey = "dialog_title";
        title.text = "ty_title";
        // The label is read from LocalizedText.notificationLabel at construction time, indexed by
        // GamingControl.phaseStep, so a later change of phaseStep does not update it.
        title.tagName = LocalizedText.notificationLabel[GamingControl.phaseStep];
        title.offsetY = 20.0f;
        title.groupName = "ty_all32_cn";
        title.lineSpacing = 2.0f;
        title.textScale = 2;
        // Placeholder colour comes from an ARGB int; the same value is used for the OK button
        // label.
        title.placeholderColor = GameUtils.argbToColor(0xFF2F8B10);
        title.shadowY = 396.0f;
        title.tilt = 101.0f;
        title.posX = 480.0f;
        title.posY = 495.0f;
        title.velocityX = 0.0f;
        title.velocityY = 0.0f;
        title.alive = false;
        // Only backdrop and panel go in here; showWeapon builds a fresh list and adds them again
        // with the icon slot.
        dialogLayer.putItem(background);
        dialogLayer.putItem(frame);

        selectionFrame = new Sprite();
        selectionFrame.spriteKey = "mItemSel_id";
        selectionFrame.text = "itemui_itemsel";
        selectionFrame.shadowY = 88.0f;
        selectionFrame.tilt = 84.0f;
        selectionFrame.frameUvX = 88.0f;
        selectionFrame.frameUvY = 84.0f;
        // With frame at (480, 350) this puts the slot at (305, 415); showWeapon repeats the same
        // formula after moving frame.
        selectionFrame.posX = frame.posX - 170.0f - 5.0f;
        selectionFrame.posY = frame.posY + 60.0f + 5.0f;
        selectionFrame.velocityX = 0.0f;
        selectionFrame.velocityY = 0.0f;
        selectionFrame.alive = false;
        dialogLayer.putItem(selectionFrame);

        okButton = new Sprite();
        okButton.spriteKey = "dialogok";
        okButton.text = "ty_ok";
        okButton.tagName = LocalizedText.confirmLabel[GamingControl.phaseStep];
        okButton.groupName = "ty_all32_cn";
        okButton.lineSpacing = 2.0f;
        okButton.textScale = 2;
        okButton.placeholderColor = GameUtils.argbToColor(0xFF2F8B10);
        okButton.shadowY = 180.0f;
        okButton.tilt = 67.0f;
        okButton.posX = 480.0f;
        okButton.posY = 150;
        // Marks the button as touchable, as hitTestActive in onInput looks for touchable sprites.
        okButton.touchable = true;
        okButton.velocityX = 0.0f;
        okButton.velocityY = 0.0f;
        okButton.alive = false;
        buttonLayer.putItem(okButton);
    }

    /**
     * Callers poll this to learn whether the dialog has closed; 0 means still open.
     */
    @Override
    public final int getState()
    {
        if (result != 0)
        {
            try
            {
                // The try wraps the whole loop, so a GameException from one key stops disposal of
                // the keys after it; the error is only printed.
                for (String key : textKeys)
                {
                    ResourceEngine.getInstance().disposeFont(key);
                }
            }
            catch (GameException e1)
            {
                e1.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Only a release on the OK or cancel key changes state; every event, including null ones,
     * still reaches pressItems at the end.
     */
    @Override
    public final void onInput(TouchEvent input)
    {
        boolean moved = input != null ? input.dragged : false;
        boolean down = input != null ? input.down : false;
        boolean up = (input != null ? input.up : false);
        // Acts only on a release event (up set and down not set); a null input or a drag skips
        // straight to pressItems.
        if (!down && input != null && up)
        {
            ArrayList<Sprite> items;
            // Only the first sprite returned is checked, compared by spriteKey rather than by
            // reference.
            items = buttonLayer.hitTestActive(input.x, input.y);
            if (items != null && items.size() > 0)
            {
                if (items.get(0).spriteKey.equals(this.okButton.spriteKey))
                {
                    try
                    {
                        // A failure to play the click sound is printed and does not stop the
                        // close.
                        SoundEngine.getInstance().playSound("sound_btn");
                    }
                    catch (GameException e)
                    {
                        e.printStackTrace();
                    }
                    // result is set before the containers are removed, so getState reports the
                    // close even if a removal throws.
                    this.result = 1;
                    try
                    {
                        // Removes the same three containers that showWeapon added, in the same
                        // order.
                        DrawEngine.getInstance().removeContainer(dialogLayer);
                        DrawEngine.getInstance().removeContainer(overlay);
                        DrawEngine.getInstance().removeContainer(buttonLayer);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Pairs with showAdIfEnabled at the end of showWeapon.
                    ItemFactory.hideAdOnAndroid();
                }
                else if (items.get(0).spriteKey.equals(this.cancelButton.spriteKey))
                {
                    try
                    {
                        SoundEngine.getInstance().playSound("sound_btn");
                    }
                    catch (GameException e)
                    {
                        e.printStackTrace();
                    }
                    // 2 lets a caller tell this close apart from OK, which gives 1; removal errors
                    // in this branch are dropped without printing.
                    this.result = 2;
                    try
                    {
                        DrawEngine.getInstance().removeContainer(dialogLayer);
                        DrawEngine.getInstance().removeContainer(overlay);
                        DrawEngine.getInstance().removeContainer(buttonLayer);
                    }
                    catch (Exception e)
                    {
                    }
                    ItemFactory.hideAdOnAndroid();
                }
            }
        }
        // Passing every event keeps the button's pressed state in step with touch down, drag and
        // up.
        buttonLayer.pressItems(input);
    }

    /**
     * Fills the dialog for one weapon and makes it visible; the dialog can be shown again for
     * another weapon, since result and layout are reset here.
     */
    public final void showWeapon(Weapondata weaponData)
    {
        // Clearing result makes getState report the dialog as open again when the instance is
        // reused.
        result = 0;
        // The panel layer is rebuilt, so no sprite of an earlier weapon stays on it.
        dialogLayer = new SpriteList();
        // Fixed sprites are added first, in drawing order backdrop, panel, slot, so the weapon
        // sprites added later sit on top.
        dialogLayer.putItem(background);
        dialogLayer.putItem(frame);
        dialogLayer.putItem(selectionFrame);
        try
        {
            // Each failure is printed and the method carries on building the sprites.
            DrawEngine.getInstance().addContainer(dialogLayer);
            DrawEngine.getInstance().addContainer(overlay);
            DrawEngine.getInstance().addContainer(buttonLayer);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // frame and setFrame are reset each call because a set weapon shifts them; without this
        // the shift would add up over repeated shows.
        frame.posX = 480.0f;
        setFrame.posX = frame.posX + 490.0f;
        if (weaponData.IsSet)
        {
            // Shifting both by 245, half of 490, centres the pair: frame at 235 and setFrame at
            // 725 have midpoint (235 + 725) / 2 = 480.
            frame.posX -= 245.0f;
            setFrame.posX -= 245.0f;
        }
        // Recomputed from the shifted frame: x is 305 for a plain weapon and 60 for a set weapon,
        // y stays 415.
        selectionFrame.posX = frame.posX - 170.0f - 5.0f;
        selectionFrame.posY = frame.posY + 60.0f + 5.0f;

        {
            // The icon is set to 70 by 70 in the same fields that give the slot 88 and 84, and is
            // placed 1 left of the slot centre.
            weaponIcon = ItemFactory.createWeaponSprite(weaponData);
            weaponIcon.shadowY = 70.0f;
            weaponIcon.tilt = 70.0f;

            weaponIcon.posX = selectionFrame.posX - 1.0f;
            weaponIcon.posY = selectionFrame.posY + 0.0f;
            dialogLayer.putItem(weaponIcon);
        }
        if (weaponData != null)
        {
            // Show weapon infomation - descriptions.
            final ArrayList<String> descs = ItemFactory.describeWeapon(weaponData);
            nameLabel = new Sprite();
            nameLabel.spriteKey = "wdes_name_id";
            nameLabel.displayText = weaponData.Name;
            // ensureFont gets the text plus "_info" and size 28, and its returned key is stored in
            // text for drawing.
            nameLabel.text = ItemFactory.ensureFont(nameLabel.displayText + "_info", 28);
            nameLabel.posX = frame.posX - 100 - 24.0f;
            // With frame.posY at 350 the name row is at y 447, 124 left of the panel centre.
            nameLabel.posY = frame.posY + 237.0f - 140.0f;
            // Element 0 of the rarity colours goes to color and element 1 to placeholderColor; the
            // set name and active effect lines use the same pair.
            Color[] descColors = ItemFactory.getRarityColors(weaponData);
            nameLabel.color = descColors[0];
            nameLabel.textScale = 2;
            nameLabel.placeholderColor = descColors[1];
            nameLabel.lineSpacing = 3.0f;
            dialogLayer.putItem(this.nameLabel);
            firstLine = new Sprite();
            firstLine.spriteKey = "wDes0_id";
            firstLine.displayText = descs.get(0);
            firstLine.color = GameUtils.argbToColor(0xFFFFFFFF);
            firstLine.text = ItemFactory.ensureFont(firstLine.displayText + "_info", 26);
            textKeys.add(firstLine.text);
            ArrayList<Color> firstLineColors = new ArrayList<Color>();
            firstLineColors.add(GameUtils.argbToColor(0xFFFFFF96));
            // setColoredText gets the sprite, its text and a one-colour list.
            ItemFactory.setColoredText(firstLine, firstLine.displayText, firstLineColors);
            firstLine.posX = frame.posX - 100 - 24.0f;
            // Gives y 406, one row below the name.
            firstLine.posY = frame.posY + 196.0f - 140.0f;
            dialogLayer.putItem(this.firstLine);

            final int descsLength = 4;
            Sprite[] descsSprites = new Sprite[descsLength];
            // Four line sprites are always made; a list with fewer than five elements leaves the
            // later ones with empty text.
            for (int descIndex = 0; descIndex < descsLength; ++descIndex)
            {
                descsSprites[descIndex] = new Sprite();
                descsSprites[descIndex].spriteKey = "wdes_id" + descIndex;
                descsSprites[descIndex].displayText = descIndex + 1 < descs.size() ? descs.get(descIndex + 1) : "";
                descsSprites[descIndex].color = GameUtils.argbToColor(0xFFFFFFFF);
                descsSprites[descIndex].text = ItemFactory.ensureFont(descsSprites[descIndex].displayText + "_info", 22);
                this.textKeys.add(descsSprites[descIndex].text);
                ArrayList<Color> descColorList = new ArrayList<Color>();
                descColorList.add(GameUtils.argbToColor(0xFFFFFF96));
                if (descIndex == 2 || descIndex == 3)
                {
                    descColorList.add(GameUtils.argbToColor(0xFFFFFF96));
                }
                ItemFactory.setColoredText(descsSprites[descIndex], descsSprites[descIndex].displayText, descColorList);
                // These lines start 215 left of the panel centre, further left than the name; rows
                // step down 29 from y 362, giving 362, 333, 304 and 275.
                descsSprites[descIndex].posX = frame.posX - 215.0f;
                descsSprites[descIndex].posY = frame.posY + 152.0f - 140.0f - descIndex * 29;
                dialogLayer.putItem(descsSprites[descIndex]);
            }
        }

        if (weaponData.IsSet)
        {
            if (weaponData != null)
            {
                try
                {
                    dialogLayer.putItem(setFrame);
                    // Element 0 holds the piece count as text and picks the layout: count 2 reads
                    // elements 1 to 6, count 3 reads elements 1 to 7, and any other count shows
                    // the set panel with no text.
                    ArrayList<String> detailedDescs = SetBonus.getDescriptionLines(weaponData.SetID);
                    // A non-numeric element 0 throws NumberFormatException, which the
                    // GameException catch below does not handle.
                    int detailedDescsCount = Integer.parseInt(detailedDescs.get(0));

                    //套装效果 2件
                    if (detailedDescsCount == 2)
                    {
                        {
                            String setName = detailedDescs.get(1);
                            Sprite setNameSprite = new Sprite();
                            setNameSprite.spriteKey = "setdes_name_id";
                            setNameSprite.displayText = setName;
                            // Set lines use the "_infosetdes34" suffix for their font keys, apart
                            // from the "_info" keys of the weapon panel.
                            setNameSprite.text = ItemFactory.ensureFont(setName + "_infosetdes34", 28);
                            this.textKeys.add(setNameSprite.text);
                            // 210 left of the set panel centre; with setFrame at 725 this is x
                            // 515, and the row is at y 447, level with the weapon name.
                            setNameSprite.posX = setFrame.posX - 100 - 110f;
                            setNameSprite.posY = setFrame.posY + 237.0f - 140.0f;
                            Color[] setNameColor = ItemFactory.getRarityColors(weaponData);
                            setNameSprite.color = setNameColor[0];
                            setNameSprite.textScale = 2;
                            setNameSprite.placeholderColor = setNameColor[1];
                            setNameSprite.lineSpacing = 3.0f;
                            dialogLayer.putItem(setNameSprite);
                        }


                        {
                            String detailedDescLineDataView = detailedDescs.get(2);
                            // Each piece line is split on "=" and only the text after the first
                            // "=" is shown; for "a=Blade" it shows "Blade", and a line with no "="
                            // throws ArrayIndexOutOfBoundsException.
                            String[] splitedSetItemOneDescriptionAndColor = detailedDescLineDataView.split("=");
                            String setItemOneDescription = splitedSetItemOneDescriptionAndColor[1];
                            Sprite setItemOneDescriptionSprite = new Sprite();
                            setItemOneDescriptionSprite.spriteKey = "setname1des_name_id";
                            setItemOneDescriptionSprite.displayText = setItemOneDescription;
                            setItemOneDescriptionSprite.text = ItemFactory.ensureFont(setItemOneDescription + "_infosetdes34", 22);
                            this.textKeys.add(setItemOneDescriptionSprite.text);
                            setItemOneDescriptionSprite.posX = setFrame.posX - 100 - 110f;
                            setItemOneDescriptionSprite.posY = setFrame.posY + 237.0f - 174.0f;
                            // The first piece line always uses the default colours, whatever the
                            // equip state.
                            Color[] setItemOneDescriptionColor = ItemFactory.defaultColors();
                            setItemOneDescriptionSprite.color = setItemOneDescriptionColor[0];
                            setItemOneDescriptionSprite.textScale = 2;
                            setItemOneDescriptionSprite.placeholderColor = setItemOneDescriptionColor[1];
                            setItemOneDescriptionSprite.lineSpacing = 2.0f;
                            dialogLayer.putItem(setItemOneDescriptionSprite);
                        }

                        {
                            String detailedDescLineDataView = detailedDescs.get(3);
                            String[] splitedSetItemTwoDescriptionAndColor = detailedDescLineDataView.split("=");
                            String setItemTwoDescription = splitedSetItemTwoDescriptionAndColor[1];
                            Sprite setItemTwoDescriptionSprite = new Sprite();
                            setItemTwoDescriptionSprite.spriteKey = "setname2des_name_id";
                            setItemTwoDescriptionSprite.displayText = setItemTwoDescription;
                            setItemTwoDescriptionSprite.text = ItemFactory.ensureFont(setItemTwoDescription + "_infosetdes34", 22);
                            this.textKeys.add(setItemTwoDescriptionSprite.text);

                            setItemTwoDescriptionSprite.posX = setFrame.posX - 100 - 110f;
                            // y 386, one 27-pixel row under the first piece line at 413.
                            setItemTwoDescriptionSprite.posY = setFrame.posY + 237.0f - 201.0f;

                            Color[] setItemTwoDescriptionColor;
                            // The second piece is shown active only when SetBonus counts at least
                            // two pieces for this set and this weapon is equipped, or when
                            // forceSetEffects is set; otherwise it is grey.
                            if ((SetBonus.countSetPieces(weaponData.SetID) >= 2 && weaponData.Equiped) || this.forceSetEffects)
                            {
                                setItemTwoDescriptionColor = ItemFactory.defaultColors();
                            }
                            else
                            {
                                setItemTwoDescriptionColor = ItemFactory.getGrayPalette();
                            }

                            setItemTwoDescriptionSprite.color = setItemTwoDescriptionColor[0];
                            setItemTwoDescriptionSprite.textScale = 2;
                            setItemTwoDescriptionSprite.placeholderColor = setItemTwoDescriptionColor[1];
                            setItemTwoDescriptionSprite.lineSpacing = 2.0f;

                            dialogLayer.putItem(setItemTwoDescriptionSprite);
                        }

                        {
                            String detailedDescLineDataView = detailedDescs.get(4);
                            // Effect lines are shown as given, with no "=" split.
                            String setOwn2Description = detailedDescLineDataView;
                            Sprite setOwn2DescriptionSprite = new Sprite();
                            setOwn2DescriptionSprite.spriteKey = "seteffectdes1_name_id";
                            setOwn2DescriptionSprite.displayText = setOwn2Description;
                            setOwn2DescriptionSprite.text = ItemFactory.ensureFont(setOwn2Description + "_infosetdes34", 24);
                            this.textKeys.add(setOwn2DescriptionSprite.text);

                            setOwn2DescriptionSprite.posX = setFrame.posX - 100 - 110f;
                            // Offsets 237 - 200 - 35 give y 352; the second effect row below uses
                            // - 65 for y 322.
                            setOwn2DescriptionSprite.posY = setFrame.posY + 237.0f - 200.0f - 35.0f;

                            Color[] setOwn2DescriptionColor;
                            // An active two-piece effect takes the rarity colours, while the piece
                            // lines above take the default colours.
                            if ((SetBonus.countSetPieces(weaponData.SetID) >= 2 && weaponData.Equiped) || this.forceSetEffects)
                            {
                                setOwn2DescriptionColor = ItemFactory.getRarityColors(weaponData);
                            }
                            else
                            {
                                setOwn2DescriptionColor = ItemFactory.getGrayPalette();
                            }

                            setOwn2DescriptionSprite.color = setOwn2DescriptionColor[0];
                            setOwn2DescriptionSprite.textScale = 2;
                            setOwn2DescriptionSprite.placeholderColor = setOwn2DescriptionColor[1];
                            setOwn2DescriptionSprite.lineSpacing = 2.0f;

                            dialogLayer.putItem(setOwn2DescriptionSprite);
                        }

                        {
                            String detailedDescLineDataView = detailedDescs.get(5);
                            String setOwn3Description = detailedDescLineDataView;
                            Sprite setOwn3DescriptionSprite = new Sprite();
                            setOwn3DescriptionSprite.spriteKey = "seteffectdes2_name_id";
                            setOwn3DescriptionSprite.displayText = setOwn3Description;
                            setOwn3DescriptionSprite.text = ItemFactory.ensureFont(setOwn3Description + "_infosetdes34", 24);
                            this.textKeys.add(setOwn3DescriptionSprite.text);

                            setOwn3DescriptionSprite.posX = setFrame.posX - 100 - 110f;
                            setOwn3DescriptionSprite.posY = setFrame.posY + 237.0f - 200.0f - 65.0f;

                            Color[] setOwn3DescriptionColor;
                            // In the two-piece layout both effect lines use the same two-piece
                            // test.
                            if ((SetBonus.countSetPieces(weaponData.SetID) >= 2 && weaponData.Equiped) || this.forceSetEffects)
                            {
                                setOwn3DescriptionColor = ItemFactory.getRarityColors(weaponData);
                            }
                            else
                            {
                                setOwn3DescriptionColor = ItemFactory.getGrayPalette();
                            }

                            setOwn3DescriptionSprite.color = setOwn3DescriptionColor[0];
                            setOwn3DescriptionSprite.textScale = 2;
                            setOwn3DescriptionSprite.placeholderColor = setOwn3DescriptionColor[1];
                            setOwn3DescriptionSprite.lineSpacing = 2.0f;

                            dialogLayer.putItem(setOwn3DescriptionSprite);
                        }

                        {
                            String detailedDescLineDataView = detailedDescs.get(6);
                            String setDescription = detailedDescLineDataView;
                            Sprite setDescriptionSprite = new Sprite();
                            setDescriptionSprite.spriteKey = "setdes_id";
                            setDescriptionSprite.displayText = setDescription;
                            setDescriptionSprite.text = ItemFactory.ensureFont(setDescription + "_infosetdes34", 24);
                            this.textKeys.add(setDescriptionSprite.text);

                            // right-aligned against the set panel's right edge
                            setDescriptionSprite.posX = setFrame.posX + 223.0f;
                            setDescriptionSprite.posY = setFrame.posY + 237.0f - 195.0f - 125.0f;
                            // Subtracting the measured width makes the text end at the anchor;
                            // this needs the font key already in text, so ensureFont must run
                            // first.
                            setDescriptionSprite.posX -= ItemFactory.measureTextWidth(setDescriptionSprite.text, setDescriptionSprite.displayText);

                            dialogLayer.putItem(setDescriptionSprite);
                        }
                    }
                    else if (detailedDescsCount == 3)
                    {
                        {
                            String setName = detailedDescs.get(1);
                            Sprite setNameSprite = new Sprite();
                            setNameSprite.spriteKey = "setdes_name_id";
                            setNameSprite.displayText = setName;
                            setNameSprite.text = ItemFactory.ensureFont(setName + "_infosetdes34", 28);
                            this.textKeys.add(setNameSprite.text);
                            setNameSprite.posX = setFrame.posX - 100 - 110f;
                            setNameSprite.posY = setFrame.posY + 237.0f - 140.0f;
                            Color[] setNameColor = ItemFactory.getRarityColors(weaponData);
                            setNameSprite.color = setNameColor[0];
                            setNameSprite.textScale = 2;
                            setNameSprite.placeholderColor = setNameColor[1];
                            setNameSprite.lineSpacing = 3.0f;
                            dialogLayer.putItem(setNameSprite);
                        }


                        {
                            String detailedDescLineDataView = detailedDescs.get(2);
                            String[] splitedSetItemOneDescriptionAndColor = detailedDescLineDataView.split("=");
                            String setItemOneDescription = splitedSetItemOneDescriptionAndColor[1];
                            Sprite setItemOneDescriptionSprite = new Sprite();
                            setItemOneDescriptionSprite.spriteKey = "setname1des_name_id";
                            setItemOneDescriptionSprite.displayText = setItemOneDescription;
                            setItemOneDescriptionSprite.text = ItemFactory.ensureFont(setItemOneDescription + "_infosetdes34", 22);
                            this.textKeys.add(setItemOneDescriptionSprite.text);
                            setItemOneDescriptionSprite.posX = setFrame.posX - 100 - 110f;
                            setItemOneDescriptionSprite.posY = setFrame.posY + 237.0f - 174.0f;
                            Color[] setItemOneDescriptionColor = ItemFactory.defaultColors();
                            setItemOneDescriptionSprite.color = setItemOneDescriptionColor[0];
                            setItemOneDescriptionSprite.textScale = 2;
                            setItemOneDescriptionSprite.placeholderColor = setItemOneDescriptionColor[1];
                            setItemOneDescriptionSprite.lineSpacing = 2.0f;
                            dialogLayer.putItem(setItemOneDescriptionSprite);
                        }

                        {
                            String detailedDescLineDataView = detailedDescs.get(3);
                            String[] splitedSetItemTwoDescriptionAndColor = detailedDescLineDataView.split("=");
                            String setItemTwoDescription = splitedSetItemTwoDescriptionAndColor[1];
                            Sprite setItemTwoDescriptionSprite = new Sprite();
                            setItemTwoDescriptionSprite.spriteKey = "setname2des_name_id";
                            setItemTwoDescriptionSprite.displayText = setItemTwoDescription;
                            setItemTwoDescriptionSprite.text = ItemFactory.ensureFont(setItemTwoDescription + "_infosetdes34", 22);
                            this.textKeys.add(setItemTwoDescriptionSprite.text);

                            // x is setFrame.posX + 2 (−210 + 110 + 102), putting the second piece
                            // on the same row as the first piece, at y 413, to its right.
                            setItemTwoDescriptionSprite.posX = setFrame.posX - 100 - 110f + 110.0f +
                                                               102.0f;
                            setItemTwoDescriptionSprite.posY = setFrame.posY + 237.0f - 174.0f;

                            Color[] setItemTwoDescriptionColor;
                            // Here the second piece's state comes from SetBonus.isInSlotC instead
                            // of a piece count.
                            if ((SetBonus.isInSlotC(weaponData.SetID) && weaponData.Equiped) || this.forceSetEffects)
                            {
                                setItemTwoDescriptionColor = ItemFactory.defaultColors();
                            }
                            else
                            {
                                setItemTwoDescriptionColor = ItemFactory.getGrayPalette();
                            }

                            setItemTwoDescriptionSprite.color = setItemTwoDescriptionColor[0];
                            setItemTwoDescriptionSprite.textScale = 2;
                            setItemTwoDescriptionSprite.placeholderColor = setItemTwoDescriptionColor[1];
                            setItemTwoDescriptionSprite.lineSpacing = 2.0f;

                            dialogLayer.putItem(setItemTwoDescriptionSprite);
                        }

                        {
                            String detailedDescLineDataView = detailedDescs.get(4);
                            String[] splitedSetItemThreeDescriptionAndColor = detailedDescLineDataView.split("=");
                            String setItemThreeDescription = splitedSetItemThreeDescriptionAndColor[1];
                            Sprite setItemThreeDescriptionSprite = new Sprite();
                            setItemThreeDescriptionSprite.spriteKey = "setname3des_name_id";
                            setItemThreeDescriptionSprite.displayText = setItemThreeDescription;
                            setItemThreeDescriptionSprite.text = ItemFactory.ensureFont(setItemThreeDescription + "_infosetdes34", 22);
                            this.textKeys.add(setItemThreeDescriptionSprite.text);

                            setItemThreeDescriptionSprite.posX = setFrame.posX - 100 - 110f;
                            // The third piece takes the y 386 row that the second piece used in
                            // the two-piece layout.
                            setItemThreeDescriptionSprite.posY = setFrame.posY + 237.0f - 201.0f;

                            Color[] setItemThreeDescriptionColor;
                            // The third piece line, like the second effect line below, needs at
                            // least three counted pieces plus this weapon equipped.
                            if ((SetBonus.countSetPieces(weaponData.SetID) >= 3 && weaponData.Equiped) || this.forceSetEffects)
                            {
                                setItemThreeDescriptionColor = ItemFactory.defaultColors();
                            }
                            else
                            {
                                setItemThreeDescriptionColor = ItemFactory.getGrayPalette();
                            }

                            setItemThreeDescriptionSprite.color = setItemThreeDescriptionColor[0];
                            setItemThreeDescriptionSprite.textScale = 2;
                            setItemThreeDescriptionSprite.placeholderColor = setItemThreeDescriptionColor[1];
                            setItemThreeDescriptionSprite.lineSpacing = 2.0f;

                            dialogLayer.putItem(setItemThreeDescriptionSprite);
                        }

                        {
                            String detailedDescLineDataView = detailedDescs.get(5);
                            String setOwn2Description = detailedDescLineDataView;
                            Sprite setOwn2DescriptionSprite = new Sprite();
                            setOwn2DescriptionSprite.spriteKey = "seteffectdes1_name_id";
                            setOwn2DescriptionSprite.displayText = setOwn2Description;
                            setOwn2DescriptionSprite.text = ItemFactory.ensureFont(setOwn2Description + "_infosetdes34", 22);
                            this.textKeys.add(setOwn2DescriptionSprite.text);

                            setOwn2DescriptionSprite.posX = setFrame.posX - 100 - 110f;
                            setOwn2DescriptionSprite.posY = setFrame.posY + 237.0f - 200.0f - 35.0f;

                            Color[] setOwn2DescriptionColor;
                            // The first effect still needs only two pieces, so it can be active
                            // while the three-piece lines are grey.
                            if ((SetBonus.countSetPieces(weaponData.SetID) >= 2 && weaponData.Equiped) || this.forceSetEffects)
                            {
                                setOwn2DescriptionColor = ItemFactory.getRarityColors(weaponData);
                            }
                            else
                            {
                                setOwn2DescriptionColor = ItemFactory.getGrayPalette();
                            }

                            setOwn2DescriptionSprite.color = setOwn2DescriptionColor[0];
                            setOwn2DescriptionSprite.textScale = 2;
                            setOwn2DescriptionSprite.placeholderColor = setOwn2DescriptionColor[1];
                            setOwn2DescriptionSprite.lineSpacing = 2.0f;

                            dialogLayer.putItem(setOwn2DescriptionSprite);
                        }

                        {
                            String detailedDescLineDataView = detailedDescs.get(6);
                            String setOwn3Description = detailedDescLineDataView;
                            Sprite setOwn3DescriptionSprite = new Sprite();
                            setOwn3DescriptionSprite.spriteKey = "seteffectdes2_name_id";
                            setOwn3DescriptionSprite.displayText = setOwn3Description;
                            setOwn3DescriptionSprite.text = ItemFactory.ensureFont(setOwn3Description + "_infosetdes34", 22);
                            this.textKeys.add(setOwn3DescriptionSprite.text);

                            setOwn3DescriptionSprite.posX = setFrame.posX - 100 - 110f;
                            setOwn3DescriptionSprite.posY = setFrame.posY + 237.0f - 200.0f - 65.0f;

                            Color[] setOwn3DescriptionColor;
                            if ((SetBonus.countSetPieces(weaponData.SetID) >= 3 && weaponData.Equiped) || this.forceSetEffects)
                            {
                                setOwn3DescriptionColor = ItemFactory.getRarityColors(weaponData);
                            }
                            else
                            {
                                setOwn3DescriptionColor = ItemFactory.getGrayPalette();
                            }

                            setOwn3DescriptionSprite.color = setOwn3DescriptionColor[0];
                            setOwn3DescriptionSprite.textScale = 2;
                            setOwn3DescriptionSprite.placeholderColor = setOwn3DescriptionColor[1];
                            setOwn3DescriptionSprite.lineSpacing = 2.0f;
                            // Sets maxWidth to 440 on the second effect line, the only line here
                            // given a width limit.
                            setOwn3DescriptionSprite.maxWidth = 420 + 20;

                            dialogLayer.putItem(setOwn3DescriptionSprite);
                        }

                        {
                            String detailedDescLineDataView = detailedDescs.get(7);
                            String setDescription = detailedDescLineDataView;
                            Sprite setDescriptionSprite = new Sprite();
                            setDescriptionSprite.spriteKey = "setdes_id";
                            setDescriptionSprite.displayText = setDescription;
                            setDescriptionSprite.text = ItemFactory.ensureFont(setDescription + "_infosetdes34", 24);
                            this.textKeys.add(setDescriptionSprite.text);

                            // right-aligned against the set panel's right edge
                            setDescriptionSprite.posX = setFrame.posX + 223.0f;
                            setDescriptionSprite.posY = setFrame.posY + 237.0f - 195.0f - 125.0f;
                            // Same right alignment to x = setFrame.posX + 223 as in the two-piece
                            // layout.
                            setDescriptionSprite.posX -= ItemFactory.measureTextWidth(setDescriptionSprite.text, setDescriptionSprite.displayText);

                            dialogLayer.putItem(setDescriptionSprite);
                        }
                    }
                }
                catch (GameException e1)
                {
                    e1.printStackTrace();
                }
            }
        }

        // Shown only after every sprite is placed, then the ad that onInput hides on close is
        // requested.
        super.show();
        ItemFactory.showAdIfEnabled();
    }
}
