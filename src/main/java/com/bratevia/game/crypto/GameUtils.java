/*
 * Helpers for resolution-aware drawing and display formatting. getFontScale maps a font name to a
 * base scale, then enlarges it by DrawEngine's horizontal scale when that exceeds 1. scaleInt does
 * the opposite, shrinking values by that scale but never enlarging them. The remaining methods
 * convert ARGB longs to libgdx colors, flip y coordinates, format seconds as clock text and strip
 * repeated characters.
 */
package com.bratevia.game.crypto;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.exception.GameException;

import java.util.HashMap;

/**
 * 提供创建Vector2的帮助类,提供游戏在不同分辨率免疫处理
 */
final public class GameUtils {

    /**
     * Fallback scales for font names that match none of the fixed patterns; a name missing here
     * scales to 1.0.
     */
    public static HashMap<String, Float> fontScaleCache = new HashMap<String, Float>();

    /**
     * 根据字体名称获取缩放比例
     *
     * @param fontName 字体名称
     * @return 缩放比例
     */
    public static float getFontScale(String fontName) {
        float result = 1.0f;
        // Checks use contains and the first match wins. Most ty_all sizes give size/32, e.g. 18/32
        // = 0.5625, whereas ty_all80 gives 1.0.
        if (fontName.contains("ty_all18")) {
            result = 0.5625f;
        } else if (fontName.contains("ty_all14")) {
            result = 0.4375f;
        } else if (fontName.contains("ty_all12")) {
            result = 0.375f;
        } else if (fontName.contains("ty_all20")) {
            result = 0.625f;
        } else if (fontName.contains("ty_all22")) {
            result = 0.6875f;
        } else if (fontName.contains("ty_all24")) {
            result = 0.75f;
        } else if (fontName.contains("ty_all26")) {
            result = 0.8125f;
        } else if (fontName.contains("ty_all28")) {
            result = 0.875f;
        } else if (fontName.contains("ty_all30")) {
            result = 0.9375f;
        } else if (fontName.contains("ty_all32")) {
            result = 1.0f;
        } else if (fontName.contains("ty_all36")) {
            result = 1.125f;
        } else if (fontName.contains("ty_all50")) {
            result = 1.5625f;
        } else if (fontName.contains("ty_all80")) {
            result = 1.0f;
        } else if (fontName.contains("start_32")) {
            result = 1.0f;
        } else if (fontName.contains("start_26")) {
            result = 0.8125f;
        } else if (fontName.contains("start_24")) {
            result = 0.75f;
        } else {
            try {
                if (fontScaleCache.get(fontName) != null) {
                    result = fontScaleCache.get(fontName);
                } else {
                    result = 1.0f;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = 1.0f;
            }
        }
        // 分辨率缩放大于1.0时放大，否则保持原样并且不可缩小
        try {
            double scale = DrawEngine.getInstance().getScaleX();
            // The resolution factor only enlarges: scaleX 1.5 turns 0.75 into 1.125, while scaleX
            // 0.8 leaves it at 0.75. On a GameException the unscaled value is returned.
            if (scale <= 1.0) {
                scale = 1.0;
            } else {
                scale = DrawEngine.getInstance().getScaleX();
            }
            result = (float) (result * scale);
        } catch (GameException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * int值缩放
     */
    public static int scaleInt(int x) {
        try {
            float scale = DrawEngine.getInstance().getScaleX();
            // Capped at 1.0, so this only shrinks: x = 100 with scaleX 0.75 gives 75, and with
            // scaleX 2 it stays 100. Any exception returns x unchanged.
            if (scale > 1.0f) {
                scale = 1.0f;
            } else {
                scale = DrawEngine.getInstance().getScaleX();//最大不超过1
            }
            return Math.round(x * scale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return x;
    }

    /**
     * 将argb类型颜色转化为libgdx颜色类型
     *
     * @param argb ARGB颜色表达
     */
    public static Color argbToColor(long argb) {
        // Alpha sits in bits 24-31, red in 16-23, green in 8-15 and blue in 0-7, so 0xFF00FF00L
        // yields opaque pure green.
        float r = (float) (((0xff0000L & argb) >> 16) / 255.0f);
        float g = (float) (((0xff00L & argb) >> 8) / 255.0f);
        float b = (float) ((0xffL & argb) / 255.0f);
        float a = (float) (((0xff000000L & argb) >> 24) / 255.0f);
        return new Color((float) r, g, b, a);
    }

    /**
     * 创建二维向量的辅助方法
     */
    public static Vector2 createVector(int x, int y, int h) {
        Vector2 vector2 = new Vector2();
        vector2.x = x;
        // Converts a top-down y to libgdx's bottom-up y within height h: y = 10 with h = 480 gives
        // 470.
        vector2.y = h - y;
        return vector2;
    }

    public static String formatHours(int time) {
        // 3725 seconds splits into 1 h, 2 m and 5 s and prints "01:02:05"; hours above 99 just
        // print more digits.
        int h = (int) (time / 3600);
        int m = (int) ((time - h * 3600) / 60);
        int s = time - h * 3600 - m * 60;
        String strh = h + "";
        String strm = m + "";
        String strs = s + "";
        if (h < 10)
            strh = "0" + h;
        if (m < 10)
            strm = "0" + m;
        if (s < 10)
            strs = "0" + s;
        return strh + ":" + strm + ":" + strs;
    }

    public static String formatMinutes(int time) {
        // Same split as formatHours but the hours are dropped, so 3725 prints "02:05" and minutes
        // never exceed 59.
        int h = (int) (time / 3600);
        int m = (int) ((time - h * 3600) / 60);
        int s = time - h * 3600 - m * 60;
        String strh = h + "";
        String strm = m + "";
        String strs = s + "";
        if (h < 10) {
            strh = "0" + h;
        }
        if (m < 10) {
            strm = "0" + m;
        }
        if (s < 10) {
            strs = "0" + s;
        }
        return strm + ":" + strs;
    }

    public static String uniqueChars(String input) {
        if (input != null) {
            StringBuilder unique = new StringBuilder();
            // Keeps the first occurrence of each character in order, so "banana" gives "ban"; null
            // gives an empty string.
            for (int i = 0; i < input.length(); i++) {
                char charToCheck = input.charAt(i);
                boolean unique2 = true;
                for (int j = 0; j < unique.length(); j++) {
                    if (unique.charAt(j) == charToCheck) {
                        unique2 = false;
                        break;
                    }
                }
                if (unique2) {
                    unique.append(charToCheck);
                }
            }
            return unique.toString();
        }
        return "";

    }

}
