/*
 * Holds one global touch rectangle, written by GuideManager and tested with contains.
 */
package com.bratevia.golorunner.guide;

public final class TouchArea {
    public static float width = 0.0f;
    public static float height = 0.0f;
    public static float centerX = 0.0f;
    public static float centerY = 0.0f;
    public static boolean visible;
    public static String tipText = null;
    public static String tipMessage = "";

    /**
     * Edges are inclusive and top is centerY + height/2: centre (100, 200), width 40, height 20
     * covers x 80..120 and y 190..210.
     */
    public static boolean contains(float x, float y) {
        float left = centerX - width / 2.0f;
        float right = left + width;
        float top = centerY + height / 2.0f;
        float bottom = top - height;
        return (x >= left && x <= right && y >= bottom && y <= top);
    }
}
