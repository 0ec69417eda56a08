/*
 * Creates short-lived Spine effect sprites and keeps them in one list that it hands to a
 * SpriteList. Each add method loads an atlas and skeleton JSON from ResourceEngine and builds the
 * skeleton and animation state. It then starts one non-looping animation on track 0 and attaches a
 * listener that sets the sprite's visible flag to true on completion. moveEffect repositions an
 * effect by its animName and, in the same call, removes every effect whose visible flag is set, so
 * a finished effect stays in the list until moveEffect next runs. Through setItems, the SpriteList
 * and this class hold one and the same ArrayList.
 */
package com.bratevia.golorunner.item;

import com.bratevia.game.animation.SkeletonAnimationState;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.bratevia.game.animation.AnimationManager;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public final class EffectManager {
    /**
     * Receives the effects list by reference through setItems, so its getItems and
     * getVisibleSprites return this very list.
     */
    private SpriteList store = null;
    private AnimationManager context = null;
    /**
     * Public and live: the shared SpriteList sees every change made to it, including changes by
     * outside code.
     */
    public ArrayList<Sprite> effects = new ArrayList<Sprite>();

    public EffectManager(SpriteList store, AnimationManager context) {
        this.store = store;
        this.context = context;
    }

    /**
     * Moves only the first effect whose animName equals the argument; a null argument matches
     * nothing. It then sweeps out finished effects, so this call is also the cleanup step.
     */
    public final void moveEffect(String animName, float x, float y) {
        if (this.effects.size() > 0) {
            for (Sprite item : this.effects) {
                if (item.animName != null && item.animName.equals(animName)) {
                    item.posX = x;
                    item.posY = y;
                    break;
                }
            }
            // Drop effects whose animation has completed
            Iterator<Sprite> it = this.effects.listIterator();
            while (it.hasNext()) {
                Sprite item2 = it.next();
                if (item2.visible) {
                    it.remove();
                    // Hands the same list object to the store again; the removal above is already
                    // visible there because both hold one list.
                    this.store.setItems(this.effects);
                }
            }
        }
    }

    /**
     * effectPlayName serves three purposes: atlas key, skeleton JSON key and animation name, so
     * all three must match in the resources. Any failure, such as a missing resource or an unknown
     * animation, is printed and the sprite is never added, because the add comes last.
     */
    public final void addEffect(String animName, String effectPlayName, float x, float y) {
        try {
            Sprite effect = new Sprite();
            // The random UUID suffix keeps keys distinct, which SpriteList.putItem and
            // removeItemByName rely on to tell sprites apart.
            effect.spriteKey = "effect_" + UUID.randomUUID();
            effect.posX = x;
            effect.posY = y;
            TextureAtlas atlas = ResourceEngine.getInstance().getAtlas(effectPlayName);
            SkeletonJson loader = new SkeletonJson(atlas);
            // Scale must be set before readSkeletonData, because the loader applies it while
            // reading; here the skeleton comes out at half size.
            loader.setScale(0.5f);
            SkeletonData skeletondata = loader.readSkeletonData(ResourceEngine.getInstance().getJson(effectPlayName));
            effect.skeletonData = new Skeleton(skeletondata);
            effect.skeletonData.setSlotsToSetupPose();
            AnimationStateData animState = new AnimationStateData(skeletondata);
            effect.animState = new SkeletonAnimationState(animState);
            effect.animState.clearTracks();
            // Loop is false, so the animation plays once and its completion fires the listener
            // that flags the sprite for removal.
            effect.animState.setAnimation(0, effectPlayName, false);
            effect.animState.addListener(new EffectEndListener(this, effect));
            effect.animName = animName;
            this.effects.add(effect);
            this.store.setItems(this.effects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always loads the "hiteffact" resources and plays their "animation" animation; effectScin
     * only picks the skin. The final scale is 0.8 × scale, so scale 1.5 gives 1.2.
     */
    public final void addScaledEffect(String animName, String effectScin, float scale, float x, float y) {
        try {
            Sprite effect = new Sprite();
            effect.spriteKey = "effect_" + UUID.randomUUID();
            effect.posX = x;
            effect.posY = y;
            TextureAtlas atlas = ResourceEngine.getInstance().getAtlas("hiteffact");
            SkeletonJson loader = new SkeletonJson(atlas);
            loader.setScale(0.8f * scale);
            SkeletonData skeletondata = loader.readSkeletonData(ResourceEngine.getInstance().getJson("hiteffact"));
            effect.skeletonData = new Skeleton(skeletondata);
            // The skin is set before setSlotsToSetupPose so that the reset slots resolve their
            // attachments through the chosen skin.
            effect.skeletonData.setSkin(effectScin);
            effect.skeletonData.setSlotsToSetupPose();
            AnimationStateData animState = new AnimationStateData(skeletondata);
            effect.animState = new SkeletonAnimationState(animState);
            effect.animState.clearTracks();
            effect.animState.setAnimation(0, "animation", false);
            effect.animState.addListener(new HitEffectEndListener(this, effect));
            effect.animName = animName;
            this.effects.add(effect);
            this.store.setItems(this.effects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like addEffect but at full scale, with the animation named separately by
     * animEffectName, so one resource can hold several effects.
     */
    public final void addEffectAnimation(String animName, String effectPlayName, String animEffectName, float x, float y) {
        try {
            Sprite effect = new Sprite();
            effect.spriteKey = "effect_" + UUID.randomUUID();
            effect.posX = x;
            effect.posY = y;
            TextureAtlas atlas = ResourceEngine.getInstance().getAtlas(effectPlayName);
            SkeletonJson loader = new SkeletonJson(atlas);
            loader.setScale(1.0f);
            SkeletonData skeletondata = loader.readSkeletonData(ResourceEngine.getInstance().getJson(effectPlayName));
            effect.skeletonData = new Skeleton(skeletondata);
            effect.skeletonData.setSlotsToSetupPose();
            AnimationStateData animState = new AnimationStateData(skeletondata);
            effect.animState = new SkeletonAnimationState(animState);
            effect.animState.clearTracks();
            effect.animState.setAnimation(0, animEffectName, false);
            effect.animState.addListener(new SkillEffectEndListener(this, effect));
            effect.animName = animName;
            this.effects.add(effect);
            this.store.setItems(this.effects);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
