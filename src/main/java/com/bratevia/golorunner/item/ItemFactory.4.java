package com.bratevia.golorunner.item;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import com.bratevia.golorunner.save.SaveData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public final class ItemFactory {

    private static int baseValue = 440;

    // Removes the '$' markers from the text and maps the index range of each marked
    // segment to a color; segments beyond the color list reuse its last color.
    public static void setColoredText(Sprite target, String text, List<Color> colors) {
        // Each entry holds the start (x) and exclusive end (y) of one marked segment, indexed in
        // the text after the '$' markers are removed.
        List<Vector2> indexList = new ArrayList<>();
        int startIndex = 0;
        int inc = 0;
        // The lazy match needs at least one character between the markers, so each segment ends at
        // the next '$'.
        Pattern pattern = Pattern.compile("\\$.+?\\$");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String str = text.substring(startIndex, start);
            inc += countLines(str);
            startIndex = end;
            // Every earlier match has removed two '$' characters, so the offsets shift left by two
            // per entry already added; inc subtracts what countLines reports for the text so far.
            int x = matcher.start() - (indexList.size() * 2) - inc;
            str = text.substring(start, end);
            inc += countLines(str);
            // The extra 2 drops this segment's own markers. When countLines adds nothing,
            // "$a$b$c$" gives (0,1) for "a" and then (2,3) for "c", which matches their places in
            // "abc".
            int y = matcher.end() - (indexList.size() * 2) - 2 - inc;
            indexList.add(new Vector2(x, y));
        }
        if (!indexList.isEmpty()) {
            HashMap<Vector2, Color> map = new HashMap<>();
            int size = indexList.size();
            for (int i = 0; i < size; i++) {
                map.put(indexList.get(i), (i > colors.size() - 1) ? colors.get(colors.size() - 1) : colors.get(i));
            }
            target.fontName = text.replaceAll("\\$", "");
            target.colorMap = map;
        } else {
            target.fontName = text;
            target.colorMap = null;
        }
    }

    // Coins or gems are added to the saved total, and a missing key starts at the amount granted.
    // Only index 0 pays for Item; the other indices apply to Drop only.
    public static void rewardForCollision(StageConfig.CollisionType type, int index) {
        try {
            if (index == 0 && type == StageConfig.CollisionType.Item) {
                if (SaveData.containsKey("coin")) {
                    SaveData.setValue("coin", SaveData.getValue("coin") + 1);
                } else {
                    SaveData.setValue("coin", 1);
                }
                SoundEngine.getInstance().playSound("sound_coin");
            }
            if (index == 0 && type == StageConfig.CollisionType.Drop) {
                if (SaveData.containsKey("coin")) {
                    SaveData.setValue("coin", SaveData.getValue("coin") + 1);
                } else {
                    SaveData.setValue("coin", 1);
                }
                SoundEngine.getInstance().playSound("sound_coin");
            }
            if (index == 1 && type == StageConfig.CollisionType.Drop) {
                if (SaveData.containsKey("coin")) {
                    SaveData.setValue("coin", SaveData.getValue("coin") + 4);
                } else {
                    SaveData.setValue("coin", 4);
                }
                SoundEngine.getInstance().playSound("sound_coin2");
            }
            if (index == 2 && type == StageConfig.CollisionType.Drop) {
                // Nothing is granted for this drop.
            }
            if (index == 4 && type == StageConfig.CollisionType.Drop) {
                if (SaveData.containsKey("gem")) {
                    SaveData.setValue("gem", SaveData.getValue("gem") + 1);
                } else {
                    SaveData.setValue("gem", 1);
                }
                SoundEngine.getInstance().playSound("sound_getgem");
            }
            // Index 3 grants two gems, while index 4 grants one.
            if (index == 3 && type == StageConfig.CollisionType.Drop) {
                if (SaveData.containsKey("gem")) {
                    SaveData.setValue("gem", SaveData.getValue("gem") + 2);
                } else {
                    SaveData.setValue("gem", 2);
                }
                SoundEngine.getInstance().playSound("sound_getgem2");
            }
        } catch (Exception e) {
            // A failure is only printed and never reaches the caller, so a failed save or sound
            // leaves the collision unrewarded.
            e.printStackTrace();
        }
    }

}
