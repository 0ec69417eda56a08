/*
 * Plain sprite container used as a draw source: getVisibleSprites hands back the whole list, or
 * null while locked, and the other methods add, update, remove or empty entries keyed by
 * spriteKey. setItems adopts a caller's list by reference, as EffectManager does with its effects
 * list, so from then on both objects work on one ArrayList.
 */
package com.bratevia.golorunner.item;

import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.sprite.source.SpriteSourceBase;

import java.util.ArrayList;
import java.util.Iterator;

public final class SpriteList extends SpriteSourceBase {
    public boolean locked = false;
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;
    private ArrayList<Sprite> items = null;
    private ArrayList<Sprite> hits = null;

    public SpriteList() {
        this.items = new ArrayList<>();
        this.hits = new ArrayList<>();
    }

    @Override // com.bratevia.game.sprite.source.SpriteSourceBase
    public final ArrayList<Sprite> getVisibleSprites(float startX2, float startY2, float endX2, float endY2) {
        this.startX = startX2;
        this.startY = startY2;
        this.endX = endX2;
        this.endY = endY2;
        if (this.locked) {
            return null;
        }
        return this.items;
    }

    /**
     * Empties the list in place; after setItems this also empties the caller's list, such as
     * EffectManager.effects. reset does exactly the same.
     */
    public final void clear() {
        this.items.clear();
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.endX = 0.0f;
        this.endY = 0.0f;
    }

    /**
     * Inserts or updates by spriteKey with the same partial copy as SpriteHitSelector.putItem:
     * only text, shadowY, tilt, position and velocity reach an existing entry.
     */
    public final void putItem(Sprite item) {
        String key = item.spriteKey;
        boolean existFlag = false;
        Iterator<Sprite> it = this.items.iterator();
        while (true) {
            if (it.hasNext()) {
                if (it.next().spriteKey.equals(key)) {
                    existFlag = true;
                    break;
                }
            } else {
                break;
            }
        }
        if (existFlag) {
            String key2 = item.spriteKey;
            Sprite exitem = null;
            Iterator<Sprite> it2 = this.items.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                Sprite e = it2.next();
                if (e.spriteKey.equals(key2)) {
                    exitem = e;
                    break;
                }
            }
            exitem.text = item.text;
            exitem.shadowY = item.shadowY;
            exitem.tilt = item.tilt;
            exitem.posX = item.posX;
            exitem.posY = item.posY;
            exitem.velocityX = item.velocityX;
            exitem.velocityY = item.velocityY;
            return;
        }
        this.items.add(item);
    }

    /**
     * Index-based loop; returning right after remove(i) means the shifted indices are never
     * visited.
     */
    public final void removeItemByName(String itemName) {
        ArrayList<Sprite> items2 = this.items;
        for (int i = 0; i < items2.size(); i++) {
            Sprite item = items2.get(i);
            if (item.spriteKey.equals(itemName)) {
                items2.remove(i);
                return;
            }
        }
    }

    /**
     * Stores the reference, not a copy, so later changes through either holder are seen by both.
     */
    public final void setItems(ArrayList<Sprite> items2) {
        this.items = items2;
    }

    public final void reset() {
        this.items.clear();
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.endX = 0.0f;
        this.endY = 0.0f;
    }

    /**
     * Removes the first element equal to item; an item not in the list leaves the list unchanged.
     */
    public final void removeItem(Sprite item) {
        this.items.remove(item);
    }

    public final ArrayList<Sprite> getItems() {
        return this.items;
    }
}
