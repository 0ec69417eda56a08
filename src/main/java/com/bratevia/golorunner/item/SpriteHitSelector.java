/*
 * Holds a list of sprites for one layer and turns taps into hits. Each sprite is tested as an
 * axis-aligned box around its position plus pivot, offset by the camera position times its
 * velocity factor. Children in childArray are placed relative to their parent, while
 * pendingChildren of a sprite with a stageGroup use their own coordinates. pressItems runs on a
 * down event: it hit-tests with hitTestAll, gives each hit sprite its pressed look, and stores the
 * sprite's own spriteKey in iconName as a press mark. hitTestActive then returns only the marked
 * sprites still under the tap and restores every sprite to its normal look.
 */
package com.bratevia.golorunner.item;

import com.bratevia.game.marker.TouchEvent;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.sprite.source.SpriteSourceBase;
import com.bratevia.golorunner.guide.TouchArea;

import java.util.ArrayList;
import java.util.Iterator;

public final class SpriteHitSelector extends SpriteSourceBase {
    /**
     * When true, both hit tests return an empty list, pressItems does nothing and
     * getVisibleSprites returns null.
     */
    public boolean locked = false;
    /**
     * These four fields keep the bounds from the last getVisibleSprites call; clear resets them to
     * zero.
     */
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;
    private ArrayList<Sprite> items = null;
    /**
     * A reused result list: every hit test clears and refills this same object, so callers must
     * read it before the next test.
     */
    private ArrayList<Sprite> hits = null;

    public SpriteHitSelector() {
        this.items = new ArrayList<>();
        this.hits = new ArrayList<>();
    }

    /**
     * Returns the sprites that pressItems marked (iconName equal to spriteKey) and that contain
     * the tap, clearing the mark on each hit child and top-level sprite. It then restores the
     * pressed look of every sprite.
     */
    public final ArrayList<Sprite> hitTestActive(float tapX, float tapY) {
        // This early return, and the one below, skip the restore pass, so pressed images stay
        // until a call gets past them.
        if (this.locked) {
            this.hits.clear();
            return this.hits;
        }
        // While the touch area is shown, taps outside it hit nothing
        if (TouchArea.visible) {
            this.hits.clear();
            if (!TouchArea.contains(tapX, tapY)) {
                return this.hits;
            }
        }
        try {
            this.hits.clear();
            for (Sprite sprite : this.items) {
                // Reset for each sprite: a hit child stops its parent from also being tested, so a
                // tap on a child is not reported twice.
                boolean existFlag = false;
                if (sprite.childArray != null) {
                    for (Sprite item2 : sprite.childArray) {
                        if (item2.childTouchable && item2.iconName != null && item2.iconName.equals(item2.spriteKey)) {
                            // Child centre X is the parent position plus pivotY, plus touchX
                            // scaled by parent shadowY over frameUvX, minus camera X times the
                            // parent's velocityX. Example: posX 100, pivotY 0, shadowY 200,
                            // frameUvX 400, touchX 100 and camera 0 give 150, and a child shadowY
                            // of 40 spans 130 to 170. A zero frameUvX yields infinite or NaN
                            // bounds, which no tap satisfies.
                            float x = (sprite.posX + sprite.pivotY + ((item2.touchX * sprite.shadowY) / sprite.frameUvX)) - (DrawEngine.getInstance().getCamera().getPosX() * sprite.velocityX);
                            float x2 = x - (item2.shadowY / 2.0f);
                            float y = item2.shadowY + x2;
                            // Y is built the same way, with tilt as the box height and frameUvY as
                            // the divisor; minY holds the larger edge (centre plus half of tilt)
                            // and y3 the smaller.
                            float y2 = (sprite.posY + sprite.shadowX + ((item2.touchY * sprite.tilt) / sprite.frameUvY)) - (DrawEngine.getInstance().getCamera().getPosY() * sprite.velocityY);
                            float minY = y2 + (item2.tilt / 2.0f);
                            float y3 = minY - item2.tilt;
                            if (tapX >= x2 && tapX <= y && tapY >= y3 && tapY <= minY) {
                                this.hits.add(item2);
                                // Clearing the mark stops the same press from being reported by a
                                // later call.
                                item2.iconName = null;
                                existFlag = true;
                            }
                        }
                    }
                }
                // The top-level box has no scaling term: its centre is posX + pivotY and posY +
                // shadowX, each less the camera position times velocity. A velocity of 0 leaves
                // the box in place whatever the camera does, while 1 subtracts the full camera
                // offset.
                if (!existFlag && sprite.touchable && sprite.iconName != null && sprite.iconName.equals(sprite.spriteKey)) {
                    float x3 = (sprite.posX + sprite.pivotY) - (DrawEngine.getInstance().getCamera().getPosX() * sprite.velocityX);
                    float x4 = x3 - (sprite.shadowY / 2.0f);
                    float y4 = sprite.shadowY + x4;
                    float y5 = (sprite.posY + sprite.shadowX) - (DrawEngine.getInstance().getCamera().getPosY() * sprite.velocityY);
                    float y6 = y5 + (sprite.tilt / 2.0f);
                    float y7 = y6 - sprite.tilt;
                    if (tapX >= x4 && tapX <= y4 && tapY >= y7 && tapY <= y6) {
                        this.hits.add(sprite);
                        sprite.iconName = null;
                    }
                }
                // Pending children are tested in their own coordinates, not relative to the
                // parent, and are tested whether or not the parent or a child was hit.
                if (sprite.stageGroup != null && sprite.pendingChildren != null && sprite.pendingChildren.size() > 0) {
                    for (Sprite item3 : sprite.pendingChildren) {
                        if (item3.touchable && item3.iconName != null && item3.iconName.equals(item3.spriteKey)) {
                            float x5 = (item3.posX + item3.pivotY) - (DrawEngine.getInstance().getCamera().getPosX() * item3.velocityX);
                            float x6 = x5 - (item3.shadowY / 2.0f);
                            float y8 = item3.shadowY + x6;
                            float y9 = (item3.posY + item3.shadowX) - (DrawEngine.getInstance().getCamera().getPosY() * item3.velocityY);
                            float minY2 = y9 + (item3.tilt / 2.0f);
                            float y10 = minY2 - item3.tilt;
                            if (tapX >= x6 && tapX <= y8 && tapY >= y10 && tapY <= minY2) {
                                // Unlike the other two cases, the mark is not cleared here; the
                                // restore pass below clears it only if this child shows a pressed
                                // look.
                                this.hits.add(item3);
                            }
                        }
                    }
                }
            }
            // Restore every sprite from its pressed state
            for (Sprite sprite2 : this.items) {
                if (sprite2.childArray != null) {
                    for (Sprite item4 : sprite2.childArray) {
                        // The pressed image is undone by cutting text at the first '@', so
                        // "play@down" becomes "play"; a base name that contains '@' is cut there
                        // as well.
                        if (item4.text != null && item4.text.contains("@down")) {
                            item4.text = item4.text.substring(0, item4.text.indexOf("@"));
                            item4.iconName = null;
                        } else if (item4.selected) {
                            item4.selected = false;
                            item4.iconName = null;
                        }
                        // shadowColor holds the border that pressItems saved before applying
                        // highlightColor.
                        if (item4.shadowColor != null) {
                            item4.borderColor = item4.shadowColor;
                        }
                    }
                }
                if (sprite2.text != null && sprite2.text.contains("@down")) {
                    sprite2.text = sprite2.text.substring(0, sprite2.text.indexOf("@"));
                    sprite2.iconName = null;
                } else if (sprite2.selected) {
                    sprite2.selected = false;
                    sprite2.iconName = null;
                }
                if (sprite2.shadowColor != null) {
                    sprite2.borderColor = sprite2.shadowColor;
                }
                if (sprite2.stageGroup != null && sprite2.pendingChildren != null && sprite2.pendingChildren.size() > 0) {
                    for (Sprite item5 : sprite2.pendingChildren) {
                        if (item5.text != null && item5.text.contains("@down")) {
                            item5.text = item5.text.substring(0, item5.text.indexOf("@"));
                            item5.iconName = null;
                        } else if (item5.selected) {
                            item5.selected = false;
                            item5.iconName = null;
                        }
                        if (item5.shadowColor != null) {
                            item5.borderColor = item5.shadowColor;
                        }
                    }
                }
            }
            return this.hits;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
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
     * Empties the item list and zeroes the bounds; hits keeps its contents until the next hit
     * test.
     */
    public final void clear() {
        this.items.clear();
        this.items.clear();
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.endX = 0.0f;
        this.endY = 0.0f;
    }

    /**
     * Scrolls enabled sprites vertically only: deltaY -5 takes posY from 200 to 195. Sprites with
     * tooltipText also shift spineScaleY by the same amount, and disabled sprites stay put.
     */
    public final void moveItems(float deltaY) {
        for (Sprite item : this.items) {
            if (item.enabled) {
                item.posX += 0.0f;
                item.posY += deltaY;
                if (item.tooltipText != null) {
                    item.spineScaleX += 0.0f;
                    item.spineScaleY += deltaY;
                }
            }
        }
    }

    /**
     * Inserts or updates by spriteKey. For an existing key it copies only text, shadowY, tilt,
     * position and velocity into the stored sprite and discards the argument, so its other fields
     * such as touch flags, children and colours are lost. Every stored sprite needs a non-null
     * spriteKey, or the scan throws.
     */
    public final void putItem(Sprite item2) {
        String key = item2.spriteKey;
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
        // The second scan looks again for the match the first scan already found in the same list,
        // so exitem is set when the copy below runs.
        if (existFlag) {
            String key2 = item2.spriteKey;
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
            exitem.text = item2.text;
            exitem.shadowY = item2.shadowY;
            exitem.tilt = item2.tilt;
            exitem.posX = item2.posX;
            exitem.posY = item2.posY;
            exitem.velocityX = item2.velocityX;
            exitem.velocityY = item2.velocityY;
            return;
        }
        this.items.add(item2);
    }

    public final void pressItems(TouchEvent e) {
        if (!this.locked && e != null && e.down) {
            // hitTestAll ignores press marks, so every touchable sprite under the point counts
            // here.
            Iterator<Sprite> it = hitTestAll(e.x, e.y).iterator();
            while (it.hasNext()) {
                Sprite hitsprite = it.next();
                Iterator<Sprite> it2 = this.items.iterator();
                while (it2.hasNext()) {
                    boolean existFlag = false;
                    Sprite parent = it2.next();
                    if (parent.childArray != null) {
                        for (Sprite item2 : parent.childArray) {
                            if (hitsprite.spriteKey.equals(item2.spriteKey)) {
                                // Any exception from the lookup is swallowed, and the child still
                                // counts as found.
                                try {
                                    // Use the pressed image if one exists, otherwise mark as selected
                                    if (ResourceEngine.getInstance().getRegion(String.valueOf(item2.text) + "@down") != null) {
                                        // String.valueOf turns a null text into "null", so the
                                        // lookup key is then "null@down".
                                        item2.text = String.valueOf(item2.text) + "@down";
                                    } else {
                                        item2.selected = true;
                                    }
                                    if (item2.highlightColor != null) {
                                        item2.shadowColor = item2.borderColor;
                                        item2.borderColor = item2.highlightColor;
                                    }
                                    item2.iconName = item2.spriteKey;
                                } catch (Exception e2) {
                                }
                                existFlag = true;
                                break;
                            } else if (hitsprite.spriteKey.equals(parent.spriteKey) && item2.locked) {
                                try {
                                    if (ResourceEngine.getInstance().getRegion(String.valueOf(item2.text) + "@down") != null) {
                                        item2.text = String.valueOf(item2.text) + "@down";
                                    } else {
                                        item2.selected = true;
                                    }
                                } catch (Exception e3) {
                                }
                            }
                        }
                    }
                    // A matched child ends the search for this hit sprite, so its parent is not
                    // pressed as well.
                    if (existFlag) {
                        break;
                    }
                    // The parent case leaves the parent scan whether the press succeeds or throws.
                    if (!existFlag && hitsprite.spriteKey.equals(parent.spriteKey)) {
                        try {
                            if (ResourceEngine.getInstance().getRegion(String.valueOf(parent.text) + "@down") != null) {
                                parent.text = String.valueOf(parent.text) + "@down";
                            } else {
                                parent.selected = true;
                            }
                            if (parent.highlightColor != null) {
                                parent.shadowColor = parent.borderColor;
                                parent.borderColor = parent.highlightColor;
                            }
                            parent.iconName = parent.spriteKey;
                            break;
                        } catch (Exception e4) {
                            break;
                        }
                    } else if (parent.stageGroup != null && parent.pendingChildren != null && parent.pendingChildren.size() > 0) {
                        for (Sprite item3 : parent.pendingChildren) {
                            if (hitsprite.spriteKey.equals(item3.spriteKey)) {
                                try {
                                    if (ResourceEngine.getInstance().getRegion(String.valueOf(item3.text) + "@down") != null) {
                                        item3.text = String.valueOf(item3.text) + "@down";
                                    } else {
                                        item3.selected = true;
                                    }
                                    if (item3.highlightColor != null) {
                                        item3.shadowColor = item3.borderColor;
                                        item3.borderColor = item3.highlightColor;
                                    }
                                    item3.iconName = item3.spriteKey;
                                    break;
                                } catch (Exception e5) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the first sprite with that key; breaking right after list.remove stops the now-stale
     * iterator from being advanced, which would throw ConcurrentModificationException.
     */
    public final void removeItemByName(String itemName2) {
        Iterator<Sprite> it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Sprite item2 = it.next();
            if (item2.spriteKey.equals(itemName2)) {
                this.items.remove(item2);
                break;
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect hit testing.
     */
    public final ArrayList<Sprite> getItems() {
        return this.items;
    }

    /**
     * Runs the same box tests as hitTestActive but ignores press marks and changes no sprite; on
     * an exception it returns null without printing.
     */
    public final ArrayList<Sprite> hitTestAll(float tapX, float tapY) {
        if (this.locked) {
            this.hits.clear();
            return this.hits;
        }
        // While the touch area is shown, taps outside it hit nothing
        if (TouchArea.visible) {
            this.hits.clear();
            if (!TouchArea.contains(tapX, tapY)) {
                return this.hits;
            }
        }
        try {
            this.hits.clear();
            boolean existFlag2 = false;
            for (Sprite sprite : this.items) {
                if (sprite.childArray != null) {
                    for (Sprite item2 : sprite.childArray) {
                        if (item2.childTouchable) {
                            float x = (sprite.posX + sprite.pivotY + ((item2.touchX * sprite.shadowY) / sprite.frameUvX)) - (DrawEngine.getInstance().getCamera().getPosX() * sprite.velocityX);
                            float x2 = x - (item2.shadowY / 2.0f);
                            float y = item2.shadowY + x2;
                            float y2 = (sprite.posY + sprite.shadowX + ((item2.touchY * sprite.tilt) / sprite.frameUvY)) - (DrawEngine.getInstance().getCamera().getPosY() * sprite.velocityY);
                            float minY = y2 + (item2.tilt / 2.0f);
                            float y3 = minY - item2.tilt;
                            if (tapX >= x2 && tapX <= y && tapY >= y3 && tapY <= minY) {
                                this.hits.add(item2);
                                existFlag2 = true;
                            }
                        }
                    }
                }
                if (!existFlag2 && sprite.touchable) {
                    float x3 = (sprite.posX + sprite.pivotY) - (DrawEngine.getInstance().getCamera().getPosX() * sprite.velocityX);
                    float x4 = x3 - (sprite.shadowY / 2.0f);
                    float y4 = sprite.shadowY + x4;
                    float y5 = (sprite.posY + sprite.shadowX) - (DrawEngine.getInstance().getCamera().getPosY() * sprite.velocityY);
                    float y6 = y5 + (sprite.tilt / 2.0f);
                    float y7 = y6 - sprite.tilt;
                    if (tapX >= x4 && tapX <= y4 && tapY >= y7 && tapY <= y6) {
                        this.hits.add(sprite);
                    }
                }
                if (sprite.stageGroup != null && sprite.pendingChildren != null && sprite.pendingChildren.size() > 0) {
                    for (Sprite item3 : sprite.pendingChildren) {
                        if (item3.touchable) {
                            float x5 = (item3.posX + item3.pivotY) - (DrawEngine.getInstance().getCamera().getPosX() * item3.velocityX);
                            float x6 = x5 - (item3.shadowY / 2.0f);
                            float y8 = item3.shadowY + x6;
                            float y9 = (item3.posY + item3.shadowX) - (DrawEngine.getInstance().getCamera().getPosY() * item3.velocityY);
                            float minY2 = y9 + (item3.tilt / 2.0f);
                            float y10 = minY2 - item3.tilt;
                            if (tapX >= x6 && tapX <= y8 && tapY >= y10 && tapY <= minY2) {
                                this.hits.add(item3);
                            }
                        }
                    }
                }
            }
            return this.hits;
        } catch (Exception e) {
            return null;
        }
    }
}
