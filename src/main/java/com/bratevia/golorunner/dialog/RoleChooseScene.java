/*
 * Builds and runs a seven-day login reward screen: a header with a return button and integral,
 * coin and gem counters read from SaveData, plus a carousel of seven slots. Each slot offers a gem
 * reward that unlocks one day after the previous one. The constructor loads the atlas regions and
 * builds the sprites, and buildSlots fills the carousel, picking each claim button's look from
 * elapsed time and the "tre" record. show attaches the two sprite groups to DrawEngine. onInput
 * then tells drags from taps, grants gems when a claim button is tapped and sets state 1 when
 * return is tapped.
 */
package com.bratevia.golorunner.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.ui.ItemCarousel;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.golorunner.gamelogic.shop.MainMenu;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteHitSelector;

import java.util.Iterator;

public final class RoleChooseScene extends Scene
{

    /**
     * Slot counter used while buildSlots builds sprite keys; it equals the loop counter on each
     * pass and ends at 7.
     */
    private int slotIndex;
    /**
     * Value returned by getState: show resets it to 0 and a tap on the return button sets it to 1.
     */
    private int result = 0;

    /**
     * Holds only backgroundSprite; show and the return path add and remove it as its own
     * DrawEngine container.
     */
    private SpriteHitSelector backgroundGroup = null;

    /**
     * Holds every other sprite, including each slot and both carousel arrows; onInput hit-tests
     * only this group.
     */
    private SpriteHitSelector widgetGroup = null;

    private Sprite backgroundSprite = null;
    private Sprite returnButton = null;
    private Sprite topBar = null;
    private Sprite integralLabel = null;
    private Sprite coinLabel = null;
    private Sprite gemLabel = null;
    private Sprite listBackground = null;

    private ItemCarousel roleList = null;

    /**
     * Position of the last press; moving more than 8 units from it on either axis sets dragging,
     * so the release that follows is not taken as a slot tap.
     */
    private Vector2 touchPosition = new Vector2();
    private boolean dragging = false;

    /**
     * Disposal of the chooserole, startui and items atlases on the return path happens only when
     * this is true; it starts false.
     */
    private boolean assetsLoaded = false;
    // comma-separated claim flags, one per slot ("0" = not yet claimed)
    private String claimedRecord;

    public RoleChooseScene()
    {
        this((byte)0);
    }

    /**
     * Loads every atlas region, then builds the header sprites, the list background and the slots.
     * The whole body shares one catch, so a failure at any step is printed and the rest of the
     * setup is skipped, leaving fields not yet assigned at null.
     */
    private RoleChooseScene(byte unused)
    {
        try
        {
            ResourceEngine.getInstance().loadRegion("chooserole", "choosebg");
            ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn");
            ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn_gray");
            ResourceEngine.getInstance().loadRegion("chooserole", "choosebtn2");
            ResourceEngine.getInstance().loadRegion("chooserole", "namebg");
            ResourceEngine.getInstance().loadRegion("chooserole", "renwubg");
            ResourceEngine.getInstance().loadRegion("startui", "bg");
            ResourceEngine.getInstance().loadRegion("startui", "return");
            ResourceEngine.getInstance().loadRegion("startui", "top");
            ResourceEngine.getInstance().loadRegion("items", "gem1");
            ResourceEngine.getInstance().loadRegion("items", "gem2");
            ResourceEngine.getInstance().loadRegion("items", "gem3");
            ResourceEngine.getInstance().loadRegion("items", "gem4");
            ResourceEngine.getInstance().loadRegion("items", "gem5");
            ResourceEngine.getInstance().loadRegion("items", "gem6");

            this.backgroundGroup = new SpriteHitSelector();
            this.widgetGroup = new SpriteHitSelector();
            this.listBackground = new Sprite();
            this.backgroundSprite = new Sprite();
            this.returnButton = new Sprite();
            this.topBar = new Sprite();
            this.integralLabel = new Sprite();
            this.coinLabel = new Sprite();
            this.gemLabel = new Sprite();
            this.roleList = new ItemCarousel(270.0F);
            backgroundSprite.spriteKey = "bg_id";
            backgroundSprite.text = "startui_bg";
            backgroundSprite.shadowY = 1140.0F;
            backgroundSprite.tilt = 640.0F;
            backgroundSprite.posX = 480.0F;
            backgroundSprite.posY = 320.0F;
            backgroundSprite.velocityX = 0.0F;
            backgroundSprite.velocityY = 0.0F;
            backgroundSprite.alive = false;
            returnButton.spriteKey = "return_id";
            // Phase 1 and phase 2 pick the _cn and _tw variants of the return artwork; any other
            // phase uses the plain region.
            if (GamingControl.phase == 1) {
                this.returnButton.text = "startui_return_cn";
            } else if (GamingControl.phase == 2) {
                this.returnButton.text = "startui_return_tw";
            } else {
                this.returnButton.text = "startui_return";
            }
            returnButton.shadowY = 183.0F;
            returnButton.tilt = 69.0F;
            // Moves the button left by the draw engine's X offset divided by its X scale; topBar
            // below moves right by the same amount.
            returnButton.posX = 120.0F - DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            returnButton.posY = 590.0F;
            returnButton.velocityX = 0.0F;
            returnButton.velocityY = 0.0F;
            returnButton.touchable = true;
            returnButton.alive = false;
            topBar.spriteKey = "top_id";
            topBar.text = "startui_top";
            topBar.shadowY = 710.0F;
            topBar.tilt = 79.0F;
            topBar.posX = 600.0F + DrawEngine.getInstance().getOffsetX() / DrawEngine.getInstance().getScaleX();
            topBar.posY = 593.0F;
            topBar.velocityX = 0.0F;
            topBar.velocityY = 0.0F;
            topBar.alive = false;
            backgroundGroup.putItem(backgroundSprite);
            widgetGroup.putItem(returnButton);
            widgetGroup.putItem(topBar);
            integralLabel.spriteKey = "inegral_id";
            integralLabel.text = "";
            integralLabel.shadowY = 205.0F;
            integralLabel.tilt = 65.0F;
            // The three counters sit at fixed distances from topBar (-258, -21 and +234), so they
            // follow its offset; e.g. with no offset topBar is at 600 and the coin label is at
            // 579.
            integralLabel.posX = topBar.posX - 258.0F;
            integralLabel.posY = topBar.posY;
            integralLabel.velocityX = 0.0F;
            integralLabel.velocityY = 0.0F;
            integralLabel.alive = false;
            integralLabel.tagName = "" + SaveData.readEncrypted("i");
            integralLabel.groupName = "ty_all28_cn";
            integralLabel.layer = 1;
            integralLabel.offsetX = 90.0F;
            integralLabel.offsetY = -7.0F;
            integralLabel.touchable = true;
            integralLabel.alphaLevel = 0.5F;
            coinLabel.spriteKey = "coin_id";
            coinLabel.text = "";
            coinLabel.shadowY = 252.0F;
            coinLabel.tilt = 65.0F;
            coinLabel.posX = topBar.posX - 21.0F;
            coinLabel.posY = topBar.posY;
            coinLabel.velocityX = 0.0F;
            coinLabel.velocityY = 0.0F;
            coinLabel.alive = false;
            coinLabel.tagName = "" + SaveData.readEncrypted("c");
            coinLabel.groupName = "ty_all28_cn";
            coinLabel.layer = 1;
            coinLabel.offsetX = 88.0F;
            coinLabel.offsetY = -8.0F;
            coinLabel.alphaLevel = 0.5F;
            gemLabel.spriteKey = "gem_id";
            gemLabel.text = "";
            gemLabel.shadowY = 250.0F;
            gemLabel.tilt = 65.0F;
            gemLabel.posX = topBar.posX + 234.0F;
            gemLabel.posY = topBar.posY;
            gemLabel.velocityX = 0.0F;
            gemLabel.velocityY = 0.0F;
            gemLabel.alive = false;
            gemLabel.tagName = "" + SaveData.readEncrypted("g");
            gemLabel.groupName = "ty_all28_cn";
            gemLabel.layer = 1;
            gemLabel.offsetX = 81.0F;
            gemLabel.offsetY = -8.0F;
            gemLabel.alphaLevel = 0.5F;
            widgetGroup.putItem(integralLabel);
            widgetGroup.putItem(coinLabel);
            widgetGroup.putItem(gemLabel);
            listBackground.spriteKey = "listbg_id";
            listBackground.text = "chooserole_choosebg";
            listBackground.shadowY = 950.0F;
            listBackground.tilt = 490.0F;
            listBackground.posX = 480.0F;
            listBackground.posY = 276.0F;
            listBackground.velocityX = 0.0F;
            listBackground.velocityY = 0.0F;
            listBackground.alive = false;
            widgetGroup.putItem(listBackground);
            // Must be read before buildSlots, which splits it and indexes it by slot to pick each
            // button's state.
            claimedRecord = SaveData.readEncrypted("tre");
            buildSlots();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds seven slot sprites with five children each (title, gem picture, reward text, claim
     * button, empty price sprite) and adds each slot to both the carousel and widgetGroup. It then
     * gives the carousel's two arrows their artwork and adds them to widgetGroup.
     */
    private void buildSlots() {
        slotIndex = 0;

        for(int slot = 0; slot < 7; ++slot)
        {
            Sprite slotSprite;
            (slotSprite = new Sprite()).spriteKey = "roleselslotidMT_" + this.slotIndex;
            slotSprite.text ="chooserole_renwubg";
            slotSprite.shadowY = 260.0F;
            slotSprite.tilt = 322.0F;
            slotSprite.frameUvX = 260.0F;
            slotSprite.frameUvY = 322.0F;
            slotSprite.posY = 292.0F;
            slotSprite.tooltipText = "mask_masksq";
            slotSprite.spineRotation = this.roleList.getAreaWidth();
            slotSprite.spineAlpha = this.roleList.getAreaHeight();
            slotSprite.spineScaleX = this.roleList.getCenterX();
            slotSprite.spineScaleY = this.roleList.getCenterY();
            slotSprite.alive = false;
            slotSprite.velocityX = 0.0F;
            slotSprite.velocityY = 0.0F;
            slotSprite.gridCols = this.slotIndex;
            Sprite[] children;
            (children = slotSprite.childArray = new Sprite[5])[0] = new Sprite();
            children[0].spriteKey = ("title_sub_id" + this.slotIndex);
            children[0].text = "chooserole_namebg";
            children[0].frameUvX = 235.0F;
            children[0].frameUvY = 69.0F;
            children[0].touchX = 0.0F;
            children[0].touchY = 160.0F;
            children[0].velocityX = 0.0F;
            children[0].velocityY = 0.0F;
            children[0].alive = false;
            // Title shows login day slot+1, from day 1 to day 7.
            children[0].tagName = new String[]{"累计登录1天","累计登录2天","累计登录3天","累计登录4天","累计登录5天","累计登录6天","累计登录7天"}[slot];
            children[0].offsetY = 6.0F;
            children[0].lineSpacing = 3.0F;
            children[0].textScale = 2.0F;
            children[0].placeholderColor = GameUtils.argbToColor(-13530608L);
            children[0].groupName = "ty_all32_cn";
            children[0].borderColor = GameUtils.argbToColor(-1L);
            children[1] = new Sprite();
            children[1].spriteKey = ("renwu_sub_id" + this.slotIndex);
            // Gem picture number is slot+1 capped at 5, so slots 4, 5 and 6 all show items_gem5;
            // e.g. slot 6 gives 7, which becomes 5.
            int gemNumber = slot + 1;
            if (gemNumber > 5)
            {
                gemNumber = 5;
            }
            children[1].text = "items_gem" + gemNumber;
            children[1].frameUvX = 172.0F;
            children[1].frameUvY = 184.0F;
            children[1].touchX = 0.0F;
            children[1].touchY = 23.0F;
            children[1].velocityX = 0.0F;
            children[1].velocityY = 0.0F;
            children[1].alive = false;
            children[2] = new Sprite();
            children[2].spriteKey = ("des_sub_id" + this.slotIndex);
            children[2].text = "ty_gem";
            children[2].frameUvX = 55.0F;
            children[2].frameUvY = 50.0F;
            children[2].touchX = -25.0F;
            children[2].touchY = -108.0F;
            children[2].velocityX = 0.0F;
            children[2].velocityY = 0.0F;
            children[2].alive = false;
            // Displayed reward is 50 plus 10 per slot; it must match the button's gridRows, which
            // is the amount onInput actually adds.
            children[2].tagName = new String[]{"50","60","70","80","90","100","110"}[slot];
            children[2].groupName = "ty_all30_cn";
            children[2].layer = 1;
            children[2].offsetX = 65.0F;
            children[2].borderColor = GameUtils.argbToColor(-69L);
            children[3] = new Sprite();
            children[3].spriteKey = ("choosebtn_sub_id" + this.slotIndex);
            children[3].text = "chooserole_choosebtn";
            children[3].frameUvX = 181.0F;
            children[3].frameUvY = 70.0F;
            children[3].touchX = 0.0F;
            children[3].touchY = -198.0F;
            children[3].velocityX = 0.0F;
            children[3].velocityY = 0.0F;
            children[3].alive = false;
            // Default state; every branch below overrides childTouchable, text and label.
            children[3].childTouchable = true;
            // gridCols and gridRows carry the slot index and gem reward to onInput, which reads
            // them from the tapped button.
            children[3].gridCols = this.slotIndex;
            children[3].tagName = "";
            children[3].borderColor = Color.WHITE;
            children[3].groupName = "ty_all32_cn";
            children[3].offsetY = 2.0F;
            children[3].gridRows = (new Integer[]{50,60,70,80,90,100,110}[slot]).intValue();
            children[3].animName = "gempack_id" + (this.slotIndex + 1);
            // each slot unlocks one day after the previous one
            if (System.currentTimeMillis() - MainMenu.startTimeMillis < (long)(86400000*slot))
            {
                // Locked while the time since MainMenu.startTimeMillis is under slot days; e.g.
                // slot 2 needs 172,800,000 ms. For slot 0 the bound is 0, so it locks only if the
                // clock reads earlier than the start time. The product fits in an int because slot
                // is at most 6.
                children[3].text = "chooserole_choosebtn";
                children[3].childTouchable = false;
                children[3].tagName = "未领取";
                children[3].lineSpacing = 3.0F;
                children[3].textScale = 2.0F;
                children[3].placeholderColor = GameUtils.argbToColor(-13530608L);
            } else if(claimedRecord.split(",")[slot].equals("0"))
            {
                // Unlocked and this slot's entry in claimedRecord is "0", so the button can be
                // claimed. The record needs at least slot+1 comma-separated entries; a shorter one
                // throws, which ends buildSlots and leaves the later slots and the arrows unbuilt.
                children[3].text = "chooserole_choosebtn2";
                children[3].tagName = "领取";
                children[3].childTouchable = true;
                children[3].lineSpacing = 3.0F;
                children[3].textScale = 2.0F;
                children[3].placeholderColor = GameUtils.argbToColor(-2522624L);
            } else {
                // Any entry other than "0" counts as claimed, so the button is grayed and cannot
                // be touched.
                children[3].text = "chooserole_choosebtn_gray";
                children[3].tagName = "已领取";
                children[3].childTouchable = false;
                children[3].lineSpacing = 3.0F;
                children[3].textScale = 2.0F;
                children[3].placeholderColor = GameUtils.argbToColor(-10066330L);
            }
            (children[4] = new Sprite()).spriteKey = ("price_sub_id" + this.slotIndex);
            children[4].text = "";
            children[4].frameUvX = 44.0F;
            children[4].frameUvY = 45.0F;
            children[4].touchX = -40.0F;
            children[4].touchY = -200.0F;
            children[4].velocityX = 0.0F;
            children[4].velocityY = 0.0F;
            children[4].alive = false;
            // Registered in both the carousel and widgetGroup; onInput looks for claim buttons
            // among widgetGroup's hits.
            this.roleList.addItem(slotSprite);
            this.widgetGroup.putItem(slotSprite);
            this.slotIndex++;
        }

        Sprite leftArrow = this.roleList.getLeftArrow();
        Sprite rightArrow = this.roleList.getRightArrow();
        leftArrow.text = "ty_jt";
        rightArrow.text = "ty_jt";
        this.widgetGroup.putItem(leftArrow);
        this.widgetGroup.putItem(rightArrow);
    }

    @Override
    public final int getState()
    {
        return this.result;
    }

    @Override
    public final void onInput(TouchEvent event)
    {
        try
        {
            // Each branch that finishes, or finds no hit, leaves the handled block, so pressItems
            // and roleList.handleTouch below still get every event, including the release that
            // closes the scene.
            handled:
            {
                if (event != null && event.up)
                {
                    // A release after a drag, or one outside the carousel, is checked only against
                    // the return button; a claim can only come from a tap that stayed inside the
                    // carousel without dragging.
                    if (dragging || !this.roleList.isTouchInside())
                    {
                        // Scans the active hits for the return button's key; if none match, the
                        // release does nothing here.
                        Iterator<Sprite> hits = this.widgetGroup.hitTestActive(event.x, event.y).iterator();

                        do
                        {
                            if (!hits.hasNext())
                            {
                                break handled;
                            }
                        } while(!hits.next().spriteKey.equals(this.returnButton.spriteKey));

                        SoundEngine.getInstance().playSound("sound_btn");
                        this.result = 1;
                        DrawEngine.getInstance().removeContainer(this.backgroundGroup);
                        DrawEngine.getInstance().removeContainer(this.widgetGroup);
                        // The atlases are disposed only when assetsLoaded is true; otherwise only
                        // the two containers are detached.
                        if(this.assetsLoaded)
                        {
                            ResourceEngine.getInstance().disposeAtlas("chooserole");
                            ResourceEngine.getInstance().disposeAtlas("startui");
                            ResourceEngine.getInstance().disposeAtlas("items");
                        }
                    }
                    else
                    {
                        try
                        {
                            // Takes the first hit whose key contains choosebtn_sub_id, which is
                            // any slot's claim button; a tap on another part of a slot ends here.
                            Iterator<Sprite> hits = this.widgetGroup.hitTestActive(event.x, event.y).iterator();
                            Sprite button;

                            do
                            {
                                if (!hits.hasNext())
                                {
                                    break handled;
                                }
                                button = hits.next();
                            } while(!button.spriteKey.contains("choosebtn_sub_id"));

                            // A sound failure is caught on its own, so the reward is still
                            // granted.
                            try
                            {
                                SoundEngine.getInstance().playSound("sound_btn");
                            }
                            catch (GameException e)
                            {
                                e.printStackTrace();
                            }

                            int slot = button.gridCols;
                            int gems = button.gridRows;
                            // Adds the button's gridRows to the stored gem count; e.g. "30" and
                            // slot 2 (70 gems) give "100". If the stored value is not numeric,
                            // parseInt throws into the catch below before anything is written.
                            SaveData.writeEncrypted("g", (new Integer(Integer.parseInt(SaveData.readEncrypted("g")) + gems)).toString());
                            // Marks this slot "1" through ItemFactory; the button is then restyled
                            // to match the claimed branch of buildSlots.
                            ItemFactory.setTreasureSlot(slot,"1");
                            this.coinLabel.tagName = "" + SaveData.readEncrypted("c");
                            this.gemLabel.tagName = "" + SaveData.readEncrypted("g");
                            button.text = "chooserole_choosebtn_gray";
                            button.tagName = "已领取";
                            button.childTouchable = false;
                            button.lineSpacing = 3.0F;
                            button.textScale = 2.0F;
                            button.placeholderColor = GameUtils.argbToColor(-10066330L);
                            // Reports the amount granted, e.g. 已领取70钻石 for slot 2.
                            ItemFactory.showMessage("已领取" + gems + "钻石");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else if (event != null && event.down)
                {
                    // A new press clears dragging, so each gesture is judged only by its own
                    // movement.
                    touchPosition.x = event.x;
                    touchPosition.y = event.y;
                    dragging = false;
                }
                else if (event != null && event.dragged
                        && (Math.abs(touchPosition.x - event.x) > 8.0F || Math.abs(touchPosition.y - event.y) > 8.0F))
                {
                    // Once set, dragging stays true until the next press.
                    dragging = true;
                }
            }
            this.widgetGroup.pressItems(event);
            this.roleList.handleTouch(event);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void show()
    {
        // Resetting first means a reopened scene does not still report 1 from an earlier return.
        this.result = 0;

        try
        {
            // If adding the containers fails, the error is printed and super.show still runs.
            DrawEngine.getInstance().addContainer(this.backgroundGroup);
            DrawEngine.getInstance().addContainer(this.widgetGroup);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.show();
    }

    @Override
    public final void refresh()
    {
        // Only the coin and gem counters are reread; the integral label keeps the value read in
        // the constructor.
        this.coinLabel.tagName = "" + SaveData.readEncrypted("c");
        this.gemLabel.tagName = "" + SaveData.readEncrypted("g");
    }
}
