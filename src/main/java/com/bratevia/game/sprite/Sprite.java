/*
 * Plain mutable record of what a drawable needs: position, motion, transform, text, colour, a
 * Spine skeleton and many flags, with no behaviour of its own. AnimationManager writes the current
 * frame into text, alphaLevel and either frameUvX/frameUvY or shadowY/tilt, matched by spriteKey.
 * SpriteCache keys its map by spriteKey and rewrites position, velocity, text and colour fields in
 * place.
 */
package com.bratevia.game.sprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.ArrayList;
import java.util.HashMap;

/* sprite data */
public class Sprite {

    public int gridRows;
    public int gridCols;
    public int frameStart;
    public int frameCount;
    public int layer;
    public long spawnTime;
    public String animName;
    public String skinName;
    public float scaleFrom;
    public float scaleTo;
    public float fadeInTime;
    public float fadeOutTime;
    public float moveSpeed;
    /**
     * Not advanced by AnimationManager, which keeps its own frameIndex and writes text instead.
     */
    public int frameIndex;
    public boolean paused;
    public boolean looping;

    public boolean visible;
    public float offsetX;
    public float offsetY;
    public boolean flipX;
    public boolean flipY;
    public boolean hidden;

    public boolean clipEnabled;
    public float spineScaleX;
    public float spineScaleY;
    public float spineRotation;
    public float spineAlpha;
    /**
     * Spine types with loose names: skeleton holds the JSON loader, skeletonData the Skeleton, and
     * animState is Spine's AnimationState, not the game's animation class.
     */
    public SkeletonJson skeleton;
    public Skeleton skeletonData;
    public AnimationState animState;

    /* unique string name */
    public String spriteKey = "";

    public boolean selected = false;
    public boolean enabled = true;
    public boolean interactive = true;
    public boolean dragging = false;
    /**
     * Defaults to true; SpriteCache.setSprite sets it false for the sprites it configures.
     */
    public boolean alive = true;
    public float scale = 1.0f;
    /**
     * Velocity defaults to 1 on both axes; setSprite zeroes it.
     */
    public float velocityX = 1.0f;
    public float velocityY = 1.0f;
    public float posX = 0.0f;
    public float posY = 0.0f;
    public float angle = 0.0f;
    public float anchorX = 0.0f;
    public float anchorY = 0.0f;
    public float pivotX = 0.0f;
    public float pivotY = 0.0f;

    public float shadowX = 0.0f;

    /**
     * When uvAnimated is set and uvMode is off, applyAnimations writes the frame's width here and
     * its height into tilt.
     */
    public float shadowY = 0.0f;
    public float tilt = 0.0f;

    public float tiltVelocity = 0.0f;
    public float glow = 0.0f;

    public boolean autoRotate = true;
    /**
     * Starts at 0 and is separate from alphaLevel, which is the field alpha animation writes.
     */
    public float opacity = 0.0f;

    public float tintRed;
    public float tintGreen;
    public float pixelX = 0.0f;
    public float pixelY = 0.0f;
    public Vector2 pivotVector = null;
    public boolean keepAlive = false;
    public boolean blink = false;
    public boolean mirror = false;
    /**
     * Range 0–1; when alphaAnimated is set, frame alpha 0–255 is divided by 255 into this field.
     */
    public float alphaLevel = 1.0f;
    public boolean alphaAnimated = false;
    public boolean uvAnimated = false;
    public float scaleBase = 1.0f;
    /**
     * Replaced by the current frame's resourceId while an animation state exists for spriteKey,
     * and by the font key in SpriteCache.setSprite.
     */
    public String text = "";
    /**
     * Text set by setSprite and copied across by updateSprite.
     */
    public String displayText = null;

    public float widthScale = 1.0f;
    public float heightScale = 1.0f;

    /**
     * 960 unless setSprite passes another width.
     */
    public float maxWidth = 960.0f;

    /**
     * Child lists and arrays here and below start null, so readers must check before use.
     */
    public ArrayList<Sprite> children = null;

    public HashMap<Vector2, Color> colorMap = null;
    public ArrayList<Sprite> subSprites = null;
    public BitmapFontCache fontCache = null;
    /**
     * Defaults to the shared libGDX Color.WHITE object, as do borderColor, placeholderColor and
     * textColor; assign a new Color instead of changing its components, or every user of that
     * constant changes too.
     */
    public Color color = Color.WHITE;
    public int renderOrder = 0;
    public float timer = 0.0f;
    public float timeAccum = 0.0f;
    /**
     * Written from frame width and height when uvAnimated and uvMode are both set.
     */
    public float frameUvX = 0.0f;
    public float frameUvY = 0.0f;
    public boolean touchable = false;
    public String iconName = null;
    public String tagName = null;
    public String groupName = null;
    public Color borderColor = Color.WHITE;
    public Color highlightColor = null;
    public Color shadowColor = null;
    public float borderWidth = 1.0f;
    public boolean bold = false;
    public int fontSize = 0;
    public boolean renderEnabled = true;
    public int maxLines = 8;
    public float lineSpacing = 1.0f;
    public Color placeholderColor = Color.DARK_GRAY;
    public float textScale = 1.0f;
    public Color textColor = Color.WHITE;
    public Sprite[] childArray = null;
    public Sprite[] siblingArray = null;
    public Sprite parentSprite = null;
    public boolean childTouchable = false;
    public float touchX = 0.0f;
    public float touchY = 0.0f;
    public float dragX = 0.0f;
    public float dragY = 0.0f;
    public boolean snapToGrid = true;
    public boolean uvMode = false;
    public boolean autoFit = true;
    public boolean locked = false;
    public boolean focusable = false;
    public boolean dirty = false;
    public boolean debugDraw = false;
    /**
     * Untyped slots; readers cast to whatever type the writer stored.
     */
    public Object userData1 = null;
    public Object userData2 = null;
    public Object userData3 = null;
    public Object userData4 = null;
    public Object userData5 = null;
    public Object userData6 = null;
    public String tooltipText = null;
    public float marginLeft = 0.0f;
    public float marginTop = 0.0f;
    public float marginRight = 0.0f;
    public float marginBottom = 0.0f;
    public float paddingX = 0.0f;
    public float paddingY = 0.0f;
    public float zoom = 1.0f;
    public boolean clipChildren = false;
    public Group stageGroup = null;

    public ArrayList<Sprite> pendingChildren = null;

    public float waitTime = 0.0f;
    // delay
    public float delayTime = 0.0f;


    public boolean removed = false;

}
