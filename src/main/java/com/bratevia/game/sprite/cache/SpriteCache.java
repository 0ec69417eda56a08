/*
 * Keeps sprites in a map by spriteKey plus a separate pending list, and hands callers one combined
 * list. updateSprite and setSprite either refresh fields on the stored sprite or insert a new one.
 * getVisibleSprites rebuilds the shared output list from both collections on every call.
 */
package com.bratevia.game.sprite.cache;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.sprite.api.SpriteProvider;

import java.util.ArrayList;
import java.util.HashMap;

public final class SpriteCache implements SpriteProvider {

    /* list returned to callers, rebuilt on each request */
    private ArrayList<Sprite> visibleSprites = null;

    /**
     * Listed ahead of the keyed sprites in every result.
     */
    private ArrayList<Sprite> pendingSprites = null;
    /* all sprites */
    private HashMap<String, Sprite> spritesByKey = null;

    public SpriteCache() {
        /* init */
        visibleSprites = new ArrayList<Sprite>();
        pendingSprites = new ArrayList<Sprite>();
        spritesByKey = new HashMap<>();
    }

    public final Sprite getSprite(String skey) {
        return spritesByKey.get(skey);
    }

    /**
     * returns pending sprites followed by all keyed sprites; the bounds are not used
     */
    @Override
    public final ArrayList<Sprite> getVisibleSprites(float x, float y, float w, float h) {
        // The same list object is cleared and refilled on each call, so a list kept from an
        // earlier call changes under its holder; map values follow HashMap order, not insertion
        // order.
        visibleSprites.clear();
        visibleSprites.addAll(pendingSprites);
        visibleSprites.addAll(spritesByKey.values());

        return visibleSprites;
    }

    public final void updateSprite(Sprite s) {
        if (spritesByKey != null) {
            // An existing entry keeps its identity: only the eight fields below are copied from s,
            // and everything else on the stored sprite stays.
            if (spritesByKey.get(s.spriteKey) != null) {
                spritesByKey.get(s.spriteKey).displayText = s.displayText;
                spritesByKey.get(s.spriteKey).posX = s.posX;
                spritesByKey.get(s.spriteKey).posY = s.posY;
                spritesByKey.get(s.spriteKey).velocityX = s.velocityX;
                spritesByKey.get(s.spriteKey).velocityY = s.velocityY;
                spritesByKey.get(s.spriteKey).text = s.text;
                spritesByKey.get(s.spriteKey).alphaLevel = s.alphaLevel;
                spritesByKey.get(s.spriteKey).color = s.color;


            } else {
                // A new key stores s itself, so later changes the caller makes to s show in the
                // cache.
                spritesByKey.put(s.spriteKey, s);
            }
        }
    }

    /**
     * key is the map key, fontKey the font the sprite is drawn with and displayText the text it
     * shows; velocity is zeroed and alive cleared in both branches.
     */
    public final void setSprite(String key, String fontKey, String displayText, Color col, float x, float y, float mw) {
        if (spritesByKey != null) {
            if (spritesByKey.get(key) != null) {

                // renderEnabled is turned back on even if it had been switched off.
                spritesByKey.get(key).renderEnabled = true;
                spritesByKey.get(key).displayText = displayText;
                spritesByKey.get(key).color = col;
                spritesByKey.get(key).posX = x;
                spritesByKey.get(key).posY = y;
                spritesByKey.get(key).velocityX = 0.0f;

                spritesByKey.get(key).velocityY = 0.0f;
                // The font key goes into text, the same field applyAnimations overwrites with a
                // frame resource, so an animation state under this key replaces it on the next
                // apply.
                spritesByKey.get(key).text = fontKey;
                spritesByKey.get(key).alive = false;
                spritesByKey.get(key).maxWidth = mw;
            } else {
                Sprite v = new Sprite();
                v.renderEnabled = true;
                v.color = col;
                v.posX = x;
                v.posY = y;
                v.velocityX = 0.0f;
                v.velocityY = 0.0f;
                v.displayText = displayText;
                v.spriteKey = key;
                v.text = fontKey;
                v.alive = false;
                v.maxWidth = mw;
                spritesByKey.put(key, v);
            }
        }

    }
}
