/*
 * Shows a dialog previewing a playable character. The constructor places a background and a shadow
 * at a given y. setRole loads that role's Spine skeleton, runs a looping run animation, applies a
 * weapon skin and a hat, and registers both groups with the draw engine. Nothing is drawn before
 * the first setRole call, and detach removes the groups again.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.bratevia.game.animation.SkeletonAnimationState;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.item.SpriteHitSelector;
import com.bratevia.golorunner.item.SpriteList;

public final class RoleDialog 
{

    private SpriteList roleGroup;
    private SpriteHitSelector roleStage;
    private Sprite dialogBg;
    private Sprite shadow;
    private Sprite roleActor;

    private Sprite rolePreview;
    private Sprite roleHighlight;
    private Sprite roleFrame;
    private String skinName;

    /**
     * n is the y position of the background; its x is fixed at 540. The shadow sits 65 left and
     * 100 below, so n = 300 puts it at (475, 200).
     */
    public RoleDialog(float n)
    {

        roleGroup=null;
        roleStage=null;
        dialogBg=null;
        shadow=null;
        roleActor=null;
        rolePreview=null;
        roleHighlight=null;
        roleFrame=null;
        skinName=null;

        roleGroup=new SpriteList();
        roleStage=new SpriteHitSelector();

        dialogBg=new Sprite();
        dialogBg.spriteKey="dialogrole_bg";
        dialogBg.text="";
        dialogBg.shadowY=436.0f;
        dialogBg.tilt=450.0f;
        dialogBg.posX=540.0f;
        dialogBg.posY=n;
        dialogBg.velocityX=0.0f;
        dialogBg.velocityY=0.0f;
        dialogBg.alive=false;

        roleGroup.putItem(dialogBg);

        shadow=new Sprite();
        shadow.spriteKey="shadow_id";
        shadow.text="ty_shadow";
        shadow.shadowY=110.0f;
        shadow.tilt=46.0f;
        shadow.alphaLevel=0.9f;
        shadow.posX=dialogBg.posX-65.0f;
        shadow.posY=dialogBg.posY-100.0f;
        shadow.velocityX=0.0f;
        shadow.velocityY=0.0f;
        shadow.alive=false;
        roleGroup.putItem(shadow);
    }

    /**
     * Clears slots hat1 to hat13, then turns on only slot hatN with attachment hatN. n = -1 leaves
     * all hats off. A number with no matching slot does the same, because findSlot returns null.
     * Returns early if the actor has no skeleton.
     */
    private void equipHat(final int n) 
    {
        if (this.roleActor.skeletonData == null) {
            return;
        }
        for (int i = 1; i <= 13; ++i) {
            final com.esotericsoftware.spine.Slot bone = this.roleActor.skeletonData.findSlot("hat" + i);
            if (bone != null) {
                // This edits SlotData, the setup pose stored with the skeleton data, not the live
                // slot.
                bone.getData().setAttachmentName(null);
            }
        }
        if (n != -1) {
            final com.esotericsoftware.spine.Slot bone2 = this.roleActor.skeletonData.findSlot("hat" + n);
            if (bone2 != null) {
                bone2.getData().setAttachmentName("hat" + n);
            }
        }
        // Copies the edited setup attachments onto the live slots; without this call the change
        // would show only after a later reset to setup pose.
        this.roleActor.skeletonData.setSlotsToSetupPose();
    }

    /**
     * Removes both groups from the draw engine.
     */
    public final void detach() {
        try {
            DrawEngine.getInstance().removeContainer(this.roleGroup);
            DrawEngine.getInstance().removeContainer(this.roleStage);
        }
        catch (GameException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * n selects the role. The previous role's atlas is disposed only when the run animation name
     * changes. The first call disposes all three named run atlases before loading. weapondata and
     * dresseddata may be null.
     */
    public final void setRole(final int n, final Weapondata weapondata, final Dresseddata dresseddata) throws GameException
    {
        Hero.runAnimName = Hero.getRunAnimName(n);
        if (MainMenu.currentSkinKey == null) {
            MainMenu.currentSkinKey = Hero.runAnimName;
            ResourceEngine.getInstance().disposeAtlas("jackrun");
            ResourceEngine.getInstance().disposeAtlas("katerun");
            ResourceEngine.getInstance().disposeAtlas("sararun");
        }
        else if (MainMenu.currentSkinKey != Hero.runAnimName) {
            ResourceEngine.getInstance().disposeAtlas(MainMenu.currentSkinKey);
            MainMenu.currentSkinKey = Hero.runAnimName;
        }
        ResourceEngine.getInstance().loadAtlas(Hero.runAnimName);
        ResourceEngine.getInstance().loadJson(Hero.runAnimName);
        final TextureAtlas atlas = ResourceEngine.getInstance().getAtlas(Hero.runAnimName);
        final com.esotericsoftware.spine.SkeletonJson skeletonJson = new com.esotericsoftware.spine.SkeletonJson(atlas);
        // Role 2 is built at 0.78 scale and every other role at 1.1.
        if (n == 2) {
            skeletonJson.setScale(0.78f);
        }
        else {
            skeletonJson.setScale(1.1f);
        }
        final com.esotericsoftware.spine.SkeletonData skeletonData = skeletonJson.readSkeletonData(ResourceEngine.getInstance().getJson(Hero.runAnimName));
        final com.esotericsoftware.spine.Skeleton skeleton = new com.esotericsoftware.spine.Skeleton(skeletonData);
        final com.esotericsoftware.spine.AnimationStateData animationStateData = new com.esotericsoftware.spine.AnimationStateData(skeletonData);
        final com.esotericsoftware.spine.AnimationState state = new SkeletonAnimationState(animationStateData);
        state.clearTracks();

        state.setAnimation(0, "run", true);
        // The run animation loops on track 0 at 2.8 times normal speed.
        state.setTimeScale(2.8f);
        (this.roleActor = new Sprite()).spriteKey = "rolechange_id";
        this.roleActor.text = "";
        // Positions are relative to the background. With it at (540, 300), role 1 stands at (472,
        // 190) and role 2 at (485, 198). Any other n leaves posX at the new Sprite's default.
        if (n == 0) {
            this.roleActor.posX = this.dialogBg.posX - 63.0f;
        }
        else if (n == 1) {
            this.roleActor.posX = this.dialogBg.posX - 68.0f;
        }
        else if (n == 2) {
            this.roleActor.posX = this.dialogBg.posX - 55.0f;
        }
        this.roleActor.posY = this.dialogBg.posY - 110.0f;
        if (n == 2) {
            this.roleActor.posY = this.dialogBg.posY - 102.0f;
        }
        this.roleActor.shadowY = 252.0f;
        this.roleActor.tilt = 0.0f;
        this.roleActor.skeletonData = skeleton;
        this.roleActor.animState = state;
        this.roleActor.velocityX = 0.0f;
        this.roleActor.velocityY = 0.0f;
        this.roleActor.alive = false;
        if (weapondata != null) {
            // For example, Typ 3 and SubTyp 2 give skin_sword32_atk1. The skin is set only when
            // the current one differs, followed by a setup-pose reset so the new attachments
            // appear.
            final String s = "skin_sword" + weapondata.Typ + weapondata.SubTyp + "_atk1";
            if (this.roleActor.skeletonData.getSkin() == null || !this.roleActor.skeletonData.getSkin().getName().equals(s)) {
                this.roleActor.skeletonData.setSkin(s);
                this.roleActor.skeletonData.setSlotsToSetupPose();
                this.skinName = s;
            }
        }
        if (dresseddata != null) {
            // dresseddata.Typ is used directly as the hat slot number.
            this.equipHat(dresseddata.Typ);
        }
        // A later call replaces the earlier actor, and the containers are added once.
        this.roleGroup.removeItemByName(this.roleActor.spriteKey);
        this.roleGroup.putItem(this.roleActor);
        this.detach();
        DrawEngine.getInstance().addContainer(this.roleGroup);
        DrawEngine.getInstance().addContainer(this.roleStage);
    }
}
