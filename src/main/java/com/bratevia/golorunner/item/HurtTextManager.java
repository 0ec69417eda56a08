/*
 * Builds floating damage-text sprites and animates them frame by frame. Each text is a parent box
 * sprite with one child text sprite, appended to the public texts list, and that list is handed to
 * a SpriteList which attach() registers with DrawEngine. updateTexts() is meant to run once per
 * frame. It moves each sprite through a state held in gridCols: 0 grows and fades in, 1 holds for
 * scaleFrom seconds, 2 shrinks and fades out. Then it sets visible to true, which the same call
 * uses as the signal to drop that sprite. Once the list empties after attach(), the container is
 * unregistered and the fonts recorded by showBurstText are disposed.
 */
package com.bratevia.golorunner.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * 伤害文本管理器
 */
public final class HurtTextManager {
    /**
     * The container that DrawEngine draws; every add or removal hands it the whole texts list
     * again through setItems.
     */
    private SpriteList engineListener = null;
    /** hurtTexts使用的字体名称数组，用来在remove之后将其应用的字体销毁掉*/
    private ArrayList<String> textureNames = new ArrayList<String>();
    /**
     * Set by attach(); only when it is true does updateTexts unregister the container and dispose
     * fonts once no text is left.
     */
    private boolean attached = false;
    /** 当前显示的伤害文本*/
    public ArrayList<Sprite> texts = new ArrayList<Sprite>();

    /** 默认构造器*/
    public HurtTextManager() {
        // Without an argument the manager creates and owns a fresh SpriteList.
        this.engineListener = new SpriteList();
    }

    /**
     * Uses a caller-supplied SpriteList, so texts can be drawn through a container the caller
     * already holds.
     */
    public HurtTextManager(SpriteList item) {
        super();
        this.engineListener = item;
    }

    /**
     * 新增listener到DrawEngine中
     */
    public final void attach() {
        // attached is set before the DrawEngine calls, so it stays true even if registration
        // throws and only the stack trace is printed.
        try {
            attached = true;
            // An existing registration is removed before the add, so a second attach re-registers
            // the container rather than adding it twice.
            if (DrawEngine.getInstance().hasContainer(engineListener)) {
                DrawEngine.getInstance().removeContainer(engineListener);
            }
            if (!DrawEngine.getInstance().hasContainer(engineListener)) {
                DrawEngine.getInstance().addContainer(engineListener);//将listener加入到DrawEngine中
            }
        } catch (GameException e) {
            e.printStackTrace();
        }
    }

    /**
     * 伤害文本的显示
     */
    public final void showDamageText(String text, int grid, Color color, float posX, float posY) {
        // On the parent, shadowY and tilt act as the drawn width and height, while frameUvX and
        // frameUvY hold the base size that updateTexts scales from and returns to.
        Sprite maxSprite = new Sprite();
        // A random UUID gives every text its own key, so any number of texts can be on screen at
        // once.
        maxSprite.spriteKey = "hurttext_" + UUID.randomUUID();
        maxSprite.shadowY = 160.0F;
        maxSprite.tilt = 50.0F;
        maxSprite.frameUvX = 160.0F;
        maxSprite.frameUvY = 50.0F;
        maxSprite.posX = posX;
        maxSprite.posY = posY;
        //相对相机超出580时拉回到边界
        try {
            // A text 580 or more above the camera's Y is pulled to exactly camera Y + 580; e.g.
            // camera 100 and posY 750 give 650 ≥ 580, so posY drops by 70 to 680.
            if (maxSprite.posY - DrawEngine.getInstance().getCamera().getPosY() >= 580.0F) {
                maxSprite.posY -= maxSprite.posY - DrawEngine.getInstance().getCamera().getPosY() - 580.0F;
            }
        } catch (Exception drawEngineEx) {
            //相机不可用时不调整位置
        }
        maxSprite.alive = false;
        // The child carries the text itself; it has no offset from the parent and uses the
        // parent's base size.
        Sprite subItem = new Sprite();
        subItem.touchX = 0.0F;
        subItem.touchY = 0.0F;
        subItem.frameUvX = 160.0F;
        subItem.frameUvY = 50.0F;
        subItem.spriteKey = "hurt_sub";
        subItem.tagName = text;
        // The font key is built from grid and is not added to textureNames, so updateTexts never
        // disposes it.
        subItem.groupName = "ty_all" + grid;
        subItem.borderColor = color;
        subItem.borderWidth = 0.0F;
        // Border width and alpha start at 0 so the text is invisible until updateTexts fades it
        // in.
        subItem.alphaLevel = 0.0F;
        subItem.alive = false;
        maxSprite.childArray = new Sprite[] { subItem };
        // Damage texts are appended without clearing, so several can animate at the same time.
        texts.add(maxSprite);
        engineListener.setItems(texts);
    }

    /**
     * 伤害爆炸文本的显示
     * @param font 背景图片名称
     * @param hurtText 显示的文本
     * @param fontType 字体类型
     * @param borderColor 文本描边颜色
     * @param shadeColor 文本颜色
     * @param posY 显示的Y坐标
     * @param timeScale 文本停留显示的时间
     */
    public final void showBurstText(String font, String hurtText, int fontType, Color borderColor, Color shadeColor, float posY, float timeScale) {
        Sprite maxSprite = new Sprite();
        maxSprite.spriteKey = "hurttext_" + UUID.randomUUID();
        // The parent's text holds the background image name passed as font.
        maxSprite.text = font;
        maxSprite.alphaLevel = 0.6F;
        maxSprite.shadowY = 200.0F;
        maxSprite.tilt = 100.0F;
        maxSprite.frameUvX = 200.0F;
        maxSprite.frameUvY = 100.0F;
        // The horizontal position is fixed at 480 whatever the caller's position; only posY comes
        // from the argument.
        maxSprite.posX = 480.0F;
        maxSprite.posY = posY;
        try {
            if (maxSprite.posY - DrawEngine.getInstance().getCamera().getPosY() >= 580.0F) {
                maxSprite.posY -= maxSprite.posY - DrawEngine.getInstance().getCamera().getPosY() - 580.0F;
            }
        } catch (Exception drawEngineEx) {
            //相机不可用时不调整位置
        }
        maxSprite.alive = false;

        Sprite subItem = new Sprite();
        subItem.touchX = 0.0F;
        subItem.touchY = 0.0F;
        subItem.frameUvX = 160.0F;
        subItem.frameUvY = 50.0F;
        subItem.spriteKey = "hurt_sub";
        subItem.tagName = hurtText;
        // ensureFont yields the font key for this text and fontType; it is recorded so updateTexts
        // can dispose it when the list empties.
        subItem.groupName = ItemFactory.ensureFont(subItem.tagName, fontType);//确定字体
        textureNames.add(subItem.groupName);
        try {
            // The box is sized from the measured text, wrapped at 800: width + 26 by height + 20,
            // e.g. 300 × 40 text gives a 326 × 60 box. If measuring throws, the 200 × 100 defaults
            // set above remain.
            float width = ItemFactory.measureWrappedTextWidth(subItem.groupName, subItem.tagName, 800);
            float height = ItemFactory.measureTextHeight2(subItem.groupName, subItem.tagName);
            maxSprite.shadowY = 26.0F + width;//边框宽度应包含文字宽度
            maxSprite.tilt = 20.0F + height;//边框高度应包含文字高度
            maxSprite.frameUvX = width + 26.0F;//动态重置宽度
            maxSprite.frameUvY = 20.0F + height;//动态重置高度
        } catch (GameException e) {
            e.printStackTrace();
        }
        subItem.borderColor = borderColor;
        subItem.borderWidth = 0.0F;
        subItem.placeholderColor = shadeColor;//补充设置字体颜色项
        subItem.lineSpacing = 2.0F;
        subItem.alphaLevel = 0.0F;
        subItem.alive = false;

        maxSprite.velocityX = 0.0F;
        maxSprite.velocityY = 0.0F;
        maxSprite.alive = false;
        subItem.velocityX = 0.0F;
        subItem.velocityY = 0.0F;
        subItem.alive = false;
        // looping selects the fixed per-frame growth branch in updateTexts, and scaleFrom is how
        // long, in seconds, the text holds at full size.
        maxSprite.looping = true;
        maxSprite.scaleFrom = timeScale;
        maxSprite.childArray = new Sprite[] { subItem };
        //将文字加入到listener分发列表
        texts.clear();
        texts.add(maxSprite);
        engineListener.setItems(texts);
    }

    /**
     * 伤害浮字的显示
     * @param hurtText 显示的文字
     * @param font 字体设置
     */
    public final void showFloatingText(String hurtText, String font, Color borderColor, Color shadeColor, float posX, float posY, boolean needSlide, boolean isClear, float timeScale) {
        Sprite maxSprite = new Sprite();
        maxSprite.spriteKey = "hurttext_" + UUID.randomUUID();
        maxSprite.shadowY = 160.0F;
        maxSprite.tilt = 50.0F;
        maxSprite.frameUvX = 160.0F;
        maxSprite.frameUvY = 50.0F;
        maxSprite.posX = posX;
        maxSprite.posY = posY;
        try {
            if (maxSprite.posY - DrawEngine.getInstance().getCamera().getPosY() >= 580.0F) {
                maxSprite.posY -= maxSprite.posY - DrawEngine.getInstance().getCamera().getPosY() - 580.0F;
            }
        } catch (Exception drawEngineEx) {
            //相机不可用时不调整位置
        }
        maxSprite.alive = false;
        Sprite subItem = new Sprite();
        subItem.touchX = 0.0F;
        subItem.touchY = 0.0F;
        subItem.frameUvX = 160.0F;
        subItem.frameUvY = 50.0F;
        subItem.spriteKey = "hurt_sub";
        subItem.tagName = hurtText;
        // The font key is used as given and not recorded in textureNames, so it is never disposed
        // here.
        subItem.groupName = font;
        subItem.borderColor = borderColor;
        subItem.borderWidth = 0.0F;
        subItem.placeholderColor = shadeColor;//补充设置字体颜色项
        subItem.lineSpacing = 2.0F;
        subItem.alphaLevel = 0.0F;
        subItem.alive = false;

        maxSprite.velocityX = 0.0F;
        maxSprite.velocityY = 0.0F;
        maxSprite.alive = false;
        subItem.velocityX = 0.0F;
        subItem.velocityY = 0.0F;
        subItem.alive = false;
        // needSlide selects the animation: true grows and shrinks by fixed amounts per frame
        // without moving; false scales by frame time and moves posY while fading out.
        maxSprite.looping = needSlide;
        maxSprite.scaleFrom = timeScale;
        maxSprite.childArray = new Sprite[] { subItem };
        // With isClear false the new text joins those already animating; with true it replaces
        // them.
        if (isClear) texts.clear();
        texts.add(maxSprite);
        engineListener.setItems(texts);
    }

    /**
     * 更新伤害文本
     */
    public final void updateTexts() {
        // With no texts nothing runs, including the container removal and font disposal at the
        // end.
        if (texts.size() > 0) {
            for (Iterator<Sprite> iterator = texts.iterator(); iterator.hasNext();) {
                // Rates are per second and are multiplied by the frame time: border width +4/s,
                // alpha +8/s, width +400/s in the non-looping branch.
                int step = 4;    //逐渐显示步长
                int alphaStep = 8;
                int velocityStep = 400;
                //帧时间
                float frameTime = Gdx.graphics.getDeltaTime();
                // Frame time is capped at 0.03 s so one long frame cannot jump an animation
                // forward; e.g. a 0.1 s stall advances only as much as 0.03 s.
                if (frameTime >= 0.03F)
                    frameTime = 0.03F;
                Sprite textItem = iterator.next();
                // scaleTo is a start delay counted down by frame time and clamped at 0; while it
                // is still positive the sprite stays disabled.
                textItem.scaleTo -= frameTime;
                if (textItem.scaleTo <= 0.0F)//延时结束后再显示
                    textItem.scaleTo = 0.0F;
                if (textItem.scaleTo > 0.0F) {
                    textItem.enabled = false;
                } else {
                    textItem.enabled = true;
                    // The looping branch changes size by a fixed amount per frame, so its speed
                    // depends on the frame rate.
                    if (textItem.looping) {
                        if (textItem.gridCols == 0) {
                            // Border width rises to 1 and alpha to 2; at 0.03 s per frame border
                            // width gains 0.12 per frame and reaches 1 on the ninth frame.
                            textItem.childArray[0].borderWidth += step * frameTime;
                            textItem.childArray[0].alphaLevel += alphaStep * frameTime;
                            if (textItem.childArray[0].borderWidth >= 1.0F)
                                textItem.childArray[0].borderWidth = 1.0F;
                            if (textItem.childArray[0].alphaLevel >= 2.0F)
                                textItem.childArray[0].alphaLevel = 2.0F;
                            // Width grows 20 per frame up to 1.5 × the base width, and height is
                            // recomputed to keep the base aspect; a 160 × 50 base stops at 240 ×
                            // 75.
                            textItem.shadowY += 20.0F;
                            textItem.tilt = textItem.shadowY * textItem.frameUvY / textItem.frameUvX;
                            if (textItem.shadowY >= textItem.frameUvX * 1.5) {
                                textItem.shadowY = textItem.frameUvX * 1.5F;
                                textItem.tilt = textItem.shadowY * textItem.frameUvY / textItem.frameUvX;
                            }
                            // The exact equality checks work because both values are clamped to
                            // exactly these numbers; the hold phase starts only when both have
                            // reached them.
                            if (textItem.childArray[0].borderWidth == 1.0F && textItem.shadowY == textItem.frameUvX * 1.5F) {
                                textItem.gridCols = 1;
                                textItem.fadeInTime = 0.0F;
                            }
                        } else if (textItem.gridCols == 1) {
                            // fadeInTime counts the seconds spent at full size until it reaches
                            // scaleFrom.
                            textItem.fadeInTime += frameTime;
                            if (textItem.fadeInTime >= textItem.scaleFrom) {
                                textItem.fadeInTime = 0.0F;
                                textItem.gridCols = 2;
                            }
                        } else if (textItem.gridCols == 2) {
                            // Fade-out lowers border width and alpha at the fade-in rates and
                            // shrinks width by 18 per frame, never below the base width.
                            textItem.childArray[0].borderWidth -= step * frameTime;
                            textItem.childArray[0].alphaLevel -= alphaStep * frameTime;
                            if (textItem.childArray[0].borderWidth <= 0.0F)
                                textItem.childArray[0].borderWidth = 0.0F;
                            if (textItem.childArray[0].alphaLevel <= 0.0F)
                                textItem.childArray[0].alphaLevel = 0.0F;
                            textItem.shadowY -= 18.0F;
                            if (textItem.shadowY <= textItem.frameUvX)
                                textItem.shadowY = textItem.frameUvX;
                            textItem.tilt = textItem.shadowY * textItem.frameUvY / textItem.frameUvX;
                            // The text ends as soon as border width and alpha are both 0, even if
                            // its width has not yet returned to the base; visible set to true
                            // marks it for removal below.
                            if (textItem.childArray[0].borderWidth == 0.0F && textItem.childArray[0].alphaLevel == 0.0F && textItem.childArray[0].alphaLevel == 0.0F) {
                                textItem.gridCols = 0;
                                textItem.fadeOutTime = 0.0F;
                                textItem.visible = true;
                            }
                        }
                    } else {
                        if (textItem.gridCols == 0) {
                            textItem.childArray[0].borderWidth += step * frameTime;
                            textItem.childArray[0].alphaLevel += alphaStep * frameTime;
                            if (textItem.childArray[0].borderWidth >= 1.0F)
                                textItem.childArray[0].borderWidth = 1.0F;
                            if (textItem.childArray[0].alphaLevel >= 2.0F)
                                textItem.childArray[0].alphaLevel = 2.0F;
                            // Width grows 400 units per second; at 0.016 s per frame that is 6.4
                            // per frame.
                            textItem.shadowY = frameTime * velocityStep + textItem.shadowY;
                            textItem.tilt = textItem.shadowY * textItem.frameUvY / textItem.frameUvX;
                            if (textItem.shadowY >= textItem.frameUvX * 1.5) {
                                textItem.shadowY = textItem.frameUvX * 1.5F;
                                textItem.tilt = textItem.shadowY * textItem.frameUvY / textItem.frameUvX;
                            }
                            if (textItem.childArray[0].borderWidth == 1.0F && textItem.shadowY == textItem.frameUvX * 1.5F) {
                                textItem.gridCols = 1;
                                textItem.fadeInTime = 0.0F;
                            }
                        } else if (textItem.gridCols == 1) {
                            textItem.fadeInTime += frameTime;
                            if (textItem.fadeInTime >= textItem.scaleFrom) {
                                textItem.fadeInTime = 0.0F;
                                textItem.gridCols = 2;
                            }
                        } else if (textItem.gridCols == 2) {
                            textItem.childArray[0].borderWidth -= step * frameTime;
                            textItem.childArray[0].alphaLevel -= alphaStep * frameTime;
                            if (textItem.childArray[0].borderWidth <= 0.0F)
                                textItem.childArray[0].borderWidth = 0.0F;
                            if (textItem.childArray[0].alphaLevel <= 0.0F)
                                textItem.childArray[0].alphaLevel = 0.0F;
                            // Width shrinks 300 units per second down to the base width, with
                            // height keeping the base aspect.
                            textItem.shadowY -= 300.0F * frameTime;
                            textItem.tilt = textItem.shadowY * textItem.frameUvY / textItem.frameUvX;
                            //缩小到原始宽度为止
                            if (textItem.shadowY <= textItem.frameUvX) {
                                textItem.shadowY = textItem.frameUvX;
                                textItem.tilt = textItem.shadowY * textItem.frameUvY / textItem.frameUvX;
                            }
                            // fadeOutTime rises by 5 each frame, so posY moves at (80 +
                            // fadeOutTime) units per second and speeds up; on the third fade-out
                            // frame at 0.03 s it moves 0.03 × 95 = 2.85.
                            textItem.fadeOutTime += 5F;
                            //消失时纵向加速移动
                            float itemY = textItem.posY;
                            textItem.posY = frameTime * (80.0F + textItem.fadeOutTime) + itemY;
                            if (textItem.childArray[0].borderWidth == 0.0F && textItem.childArray[0].alphaLevel == 0.0F && textItem.childArray[0].alphaLevel == 0.0F) {
                                textItem.gridCols = 0;
                                textItem.fadeOutTime = 0.0F;
                                textItem.visible = true;
                            }
                        }
                    }
                }
            }
            // Finished texts are removed in a second pass, through the iterator, so the list is
            // not changed while the animation loop walks it.
            for (Iterator<Sprite> iterator = texts.listIterator(); iterator.hasNext();) {
                Sprite textItem = iterator.next();
                if (textItem.visible) {
                    iterator.remove();
                    engineListener.setItems(texts);
                }
            }
            // Because the whole block is skipped while texts is empty, this cleanup runs only on a
            // call in which texts started non-empty.
            if (attached && engineListener.getItems().isEmpty()) {
                try {
                    if (DrawEngine.getInstance().hasContainer(engineListener)) {
                        DrawEngine.getInstance().removeContainer(engineListener);//从DrawEngine中移除listener
                    }
                } catch (GameException e) {
                    e.printStackTrace();
                }
                if (textureNames.size() > 0) {
                    for (String fontKey : textureNames) {
                        try {
                            ResourceEngine.getInstance().disposeFont(fontKey);
                        } catch (GameException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
