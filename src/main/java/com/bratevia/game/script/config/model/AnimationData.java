/*
 * One parsed animation entry: a frame count plus a frames list created empty for the parser to
 * fill.
 */
package com.bratevia.game.script.config.model;

import com.bratevia.game.script.config.model.data.FrameData;

import java.util.ArrayList;

// 以下代码为模型数据类
public final class AnimationData extends ConfigEntry
{
    public int frameCount = 0;
    public ArrayList<FrameData> frames = new ArrayList<FrameData>();
}
