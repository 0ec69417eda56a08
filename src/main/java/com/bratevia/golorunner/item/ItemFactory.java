/*
 * Creates the game's weapons, dresses and jewelry, either as fixed preset items or by rolling
 * random stats from a rank, and prices every item from its own stats through calculateWeaponPrice,
 * dressScore or jewelryScore. Random weapons spend a rank budget through distributePoints, which
 * shuffles five stat caps via indexCategories and leaves the shuffled slot positions in static
 * fields; createWeapon reads those fields right afterwards, so another distributePoints call in
 * between would change which slots it reads. Random dresses and jewelry roll one attribute per
 * rank step and then take their names from decorateDressed or setJewelryText. GamingControl.phase
 * chooses English texts when it is 0 and Chinese otherwise, and phaseStep indexes the
 * LocalizedText tables. The class also builds item sprites, measures text, derives enemy trait
 * labels and levels, rewrites encrypted save lists and forwards platform calls, by reflection, to
 * launcher classes loaded by name.
 */
package com.bratevia.golorunner.item;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelect;
import com.bratevia.golorunner.gamelogic.shop.OpeningScene;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.save.SaveData;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.UUID;
import com.bratevia.golorunner.resources.LocalizedText;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.bratevia.game.animation.SkeletonAnimationState;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonus;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonusFlags;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;
import com.badlogic.gdx.math.Vector2;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.golorunner.gamelogic.stageconfig.StageConfig;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.esotericsoftware.spine.Slot;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import java.util.Arrays;
import java.util.Collections;
import com.badlogic.gdx.utils.Align;
import java.util.Random;
import com.badlogic.gdx.Application.ApplicationType;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;


// Builds item data and sprites, measures text, picks rank colours and reads the stage countdown.
public final class ItemFactory {
    private static int lastIndex;
    private static int lastCount;
    private static int lastLevel;
    private static int lastScore;
    private static int lastTotal;
    /**
     * Power-level labels keyed by level 2 to 4, with level 1 mapped to an empty string;
     * buildBonusLabels refills this map on every call so that the texts follow the current
     * phaseStep.
     */
    private static HashMap<Integer, String> idNames = new HashMap<>();

    /**
     * Attack-speed labels keyed by level, refilled by buildBonusLabels on every call in the same
     * way as idNames.
     */
    private static HashMap<Integer, String> categoryNames = new HashMap<>();
    private static HashMap<Integer, String> typeNames = new HashMap<>();
    private static HashMap<Integer, String> rankNames = new HashMap<>();
    private static int baseValue = 440;
    private static int maxLevel = 6;
    private static int baseHeight = 116;
    private static int levelStep = 5;
    private static float scaleFactor = 1.5F;
    private static float halfScale = 0.5F;
    private static int capacity = 200;
    private static int defaultLevel = 1;
    private static float bonusCap = 20f;

    /**
     * One decimal place, used by formatNumber: 3.14159 prints as "3.1".
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.0");
    public static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    /**
     * Gates vibrate: while this is false, vibrate returns without touching Gdx.input.
     */
    public static boolean enabled = true;

    /**
     * Builds one of three fixed rank-1 dresses for role index 0, 1 or 2. The stats are the same in
     * both language branches; only the name and description change. An index outside 0 to 2
     * returns a dress with only its category set. The price is not a constant: it is dressScore of
     * the rates set just above, so changing a rate also changes the price.
     */
    public static Dresseddata createDressed(int index) {
        Dresseddata data = new Dresseddata();
        // Here a nonzero phase selects the Chinese texts and phase 0 the English ones, which is
        // the opposite test from most methods further down.
        if (GamingControl.phase != 0) {
            data.category = index;
            if (index == 0) {
                data.ID = "dress_id" + UUID.randomUUID();
                data.Typ = 9;
                data.Rak = 1;
                data.Name = "防御的铁质锅盖";
                data.Des = "安全第一(王子用)";
                data.IsDefense = true;
                data.DefenseRate = 0.2f;
                data.IsBloodUp = true;
                data.BloodUpRate = 0.22f;

                data.NotOwn = false;
                // The price is rounded from dressScore only after every rate is set. Moving this
                // line above the rate assignments would price the dress from zero rates.
                data.Price = Math.round(dressScore(data));
            } else if (index == 1) {
                data.ID = "dress_id" + UUID.randomUUID();
                data.Typ = 10;
                data.Rak = 1;
                data.Name = "无敌的傻头熊熊";
                data.Des = "我很强大(公主用)";
                data.IsDefense = true;
                data.DefenseRate = 0.22f;
                data.IsUnbeatableUp = true;
                data.UnbeatableUpRate = 0.22f;


                data.NotOwn = false;
                data.Price = Math.round(dressScore(data));
            } else if (index == 2) {
                data.ID = "dress_id" + UUID.randomUUID();
                data.Typ = 5;
                data.Rak = 1;
                data.Name = "防御的棉质头巾";
                data.Des = "可以遮沙(游侠用)";
                data.IsDefense = true;
                data.DefenseRate = 0.2f;
                data.IsUnbeatableUp = true;
                data.UnbeatableUpRate = 0.22f;

                data.NotOwn = false;
                data.Price = Math.round(dressScore(data));
            }
        } else {
            // English texts for the same three items. The stats must be kept equal to the branch
            // above by hand, because nothing else ties the two languages together.
            data.category = index;
            if (index == 0) {
                data.ID = "dress_id" + UUID.randomUUID();
                data.Typ = 9;
                data.Rak = 1;
                data.Name = "Stable Iron Lid";
                data.Des = "Safty First(Jack)";
                data.IsDefense = true;
                data.DefenseRate = 0.2f;
                data.IsBloodUp = true;
                data.BloodUpRate = 0.22f;

                data.NotOwn = false;
                data.Price = Math.round(dressScore(data));
            } else if (index == 1) {
                data.ID = "dress_id" + UUID.randomUUID();
                data.Typ = 10;
                data.Rak = 1;
                data.Name = "Invincible Baby Bear";
                data.Des = "Cute(Kate)";
                data.IsDefense = true;
                data.DefenseRate = 0.22f;
                data.IsUnbeatableUp = true;
                data.UnbeatableUpRate = 0.22f;


                data.NotOwn = false;
                data.Price = Math.round(dressScore(data));
            } else if (index == 2) {
                data.ID = "dress_id" + UUID.randomUUID();
                data.Typ = 5;
                data.Rak = 1;
                data.Name = "Defense Cotton Scarf";
                data.Des = "Block Sand(Alice)";
                data.IsDefense = true;
                data.DefenseRate = 0.2f;
                data.IsUnbeatableUp = true;
                data.UnbeatableUpRate = 0.22f;

                data.NotOwn = false;
                data.Price = Math.round(dressScore(data));
            }
        }
        return data;
    }

    /**
     * Only asks on Android, whose launcher answers by clearing OpeningScene.introPlayed; other
     * starts have no purchases to wait for and clear it at once. Any reflection failure is printed
     * and swallowed, so callers get no error.
     */
    public static void queryLauncher() {
        // 使用自定义类加载器加载 Launcher
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                // The launcher class is looked up by name through ClassLoaderUtil, so this code
                // has no compile-time dependency on it. query is static, so the Class object
                // passed as the receiver to invoke is ignored.
                Class<?> initClass = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                Method queryMethod = initClass.getMethod("query");
                queryMethod.invoke(initClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            OpeningScene.introPlayed = false;
        }

    }

    /**
     * Builds one of three fixed rank-0 starter jewels for role index 0, 1 or 2. Each has one
     * bonus: attack speed 0.09, element-4 damage 0.15, or crit damage 0.08. The price comes from
     * jewelryScore. Traced for index 0, that is 212, as worked through in jewelryScore. An index
     * outside 0 to 2 returns a jewel with only its category set.
     */
    public static Jewelrydata createJewelry(int index) {
        Jewelrydata data = new Jewelrydata();
        if (GamingControl.phase != 0) {
            data.category = index;
            if (index == 0) {
                data.ID = "jewelry_id" + UUID.randomUUID();
                data.Typ = 10;
                data.Rak = 0;
                data.Name = "速度的红宝石";
                data.Des = "提速灵巧(王子用)";
                data.IsAtkSpeed = true;
                data.AtkSpeedRate = 0.09f;

                data.NotOwn = false;
                data.Price = Math.round(jewelryScore(data));
            } else if (index == 1) {
                data.ID = "jewelry_id" + UUID.randomUUID();
                data.Typ = 3;
                data.Rak = 0;
                data.Name = "发麻的电磁魔戒";
                data.Des = "电精灵(公主用)";
                data.IsElemDamage = true;
                data.ElemDamageType = 4;
                data.ElemDamageRate = 0.15f;


                data.NotOwn = false;
                data.Price = Math.round(jewelryScore(data));
            } else if (index == 2) {
                data.ID = "jewelry_id" + UUID.randomUUID();
                data.Typ = 6;
                data.Rak = 0;
                data.Name = "致伤的丛林之戒";
                data.Des = "绿精灵(游侠用)";
                data.IsCriDamage = true;
                data.CriDamageRate = 0.08f;

                data.NotOwn = false;
                data.Price = Math.round(jewelryScore(data));
            }
        } else {
            // English texts for the same stats as the branch above.
            data.category = index;
            if (index == 0) {
                data.ID = "jewelry_id" + UUID.randomUUID();
                data.Typ = 10;
                data.Rak = 0;
                data.Name = "Fast Ruby";
                data.Des = "Dexterous(Jack)";
                data.IsAtkSpeed = true;
                data.AtkSpeedRate = 0.09f;

                data.NotOwn = false;
                data.Price = Math.round(jewelryScore(data));
            } else if (index == 1) {
                data.ID = "jewelry_id" + UUID.randomUUID();
                data.Typ = 3;
                data.Rak = 0;
                data.Name = "Numb Electric Ring";
                data.Des = "Electric elves(Kate)";
                data.IsElemDamage = true;
                data.ElemDamageType = 4;
                data.ElemDamageRate = 0.15f;


                data.NotOwn = false;
                data.Price = Math.round(jewelryScore(data));
            } else if (index == 2) {
                data.ID = "jewelry_id" + UUID.randomUUID();
                data.Typ = 6;
                data.Rak = 0;
                data.Name = "Fata Jungle Ring";
                data.Des = "Green elves(Alice)";
                data.IsCriDamage = true;
                data.CriDamageRate = 0.08f;

                data.NotOwn = false;
                data.Price = Math.round(jewelryScore(data));
            }
        }
        return data;
    }

    /**
     * Asks the launcher for a language code, on Android only. Every other platform, and any
     * reflection failure, gets "en". The invoke result is cast straight to String, so getLang must
     * return one or the cast fails into the catch.
     */
    public static String getLanguage() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                Class<?> initClass = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                Method callLang = initClass.getMethod("getLang");
                return (String) callLang.invoke(initClass);
            } catch (Exception e) {
                e.printStackTrace();
                return "en"; // 默认返回英文
            }

        }
        return "en"; // 不支持的类型返回默认值
    }

    /**
     * The map index is 1-based: 1 gives the first name and 2 the second. Any other value falls
     * outside the two-entry array and throws ArrayIndexOutOfBoundsException.
     */
    public static String getMapName(int index) {
        String misName = "";
        if (GamingControl.phase != 0) {
            String nmaes[] = {"咕噜城堡", "暗夜森林"};
            misName = nmaes[index - 1];
        } else {
            String names[] = {"Castle", "Forest"};
            misName = names[index - 1];
        }
        return misName;
    }

    /**
     * Uses the same 1-based lookup as getMapName. Each entry is a single comma-separated string of
     * two monster names for that map, and the caller splits it.
     */
    public static String getMonsterNames(int index) {
        String monsterNames = "";
        if (GamingControl.phase != 0) {
            String nmaesChina[] = {"木乃伊,骷髅", "牛头人,幽灵"};
            monsterNames = nmaesChina[index - 1];
        } else {
            String names[] = {"Mummy,Skull", "Tauren,Ghost"};
            monsterNames = names[index - 1];
        }
        return monsterNames;
    }

    /**
     * Returns how many seconds remain of a 25-minute wait that started at the timestamp saved for
     * the stage. StageSelect.selectedStage chooses the "st1" or "st2" list; each is a comma list
     * holding one millisecond timestamp per stage. Example: a timestamp 10 minutes old gives 1500
     * - 600 = 900 seconds, and anything older than 25 minutes gives 0.
     */
    public static int getCountdownSeconds(int stageId) {
        String time1Str = SaveData.readEncrypted("st1");
        String time2Str = SaveData.readEncrypted("st2");
        // Stage ids start at 101, so stage 103 reads the third entry of the list.
        int mapIndex = stageId - 101;
        String goForTime = "";
        if (StageSelect.selectedStage == 1) {
            String[] timeData = time1Str.split(",");
            goForTime = timeData[mapIndex];
        } else if (StageSelect.selectedStage == 2) {
            String[] timeData = time2Str.split(",");
            goForTime = timeData[mapIndex];
        }
        // When selectedStage is neither 1 nor 2, goForTime is still empty here and Long.valueOf
        // throws NumberFormatException.
        long lastTime = Long.valueOf(goForTime);
        // 25 * 60 * 1000 is the wait in milliseconds. Dividing by 1000f before Math.round rounds
        // to the nearest second instead of truncating, so 899.6 seconds left reports 900.
        int countdownSeconds = Math.round((25 * 60 * 1000 - (System.currentTimeMillis() - lastTime)) / 1000f);
        if (countdownSeconds <= 0) countdownSeconds = 0;
        return countdownSeconds;
    }

    /**
     * Builds the three fixed rank-0 starter weapons. Index 0 is the sword, 1 the staff and 2 the
     * gun, with ranges 105, 140 and 195. Defaults are set first and indices 1 and 2 override some
     * of them, so index 0 runs on the defaults. Index 0 also swaps its random ID for a fixed one.
     * Indices outside 0 to 2 keep the default stats but get no range, hit-back, type or name.
     */
    public static Weapondata createWeapon(int index) {
        Weapondata data = new Weapondata();
        data.ID = "weapon_" + UUID.randomUUID();
        data.Atk = 10;
        data.Cri = 9;
        data.ExraEffectRate = 10;
        data.Spd = 0.55f;
        // Effect damage is centred on effectBase, one either side: 3 gives 2 to 4, and 9 gives 8
        // to 10.
        int effectBase = 3;
        if (index == 1) {
            data.Atk = 6;
            data.Cri = 7;
            effectBase = 9;
            data.ExraEffectRate = 37;
            data.Spd = 0.55f;
        } else if (index == 2) {
            data.Atk = 6;
            data.Cri = 19;
            data.ExraEffectRate = 20;
            data.Spd = 0.49f;
            effectBase = 2;
        }

        data.ExraMinAtk = -2;
        data.ExraMaxAtk = 2;
        data.ExraEffectMinAtk = (effectBase - 1);
        data.ExraEffectMaxAtk = (effectBase + 1);
        data.Rak = 0;
        data.RakScore = 16;

        data.category = index;
        data.ExtraEffectTyp = 2;

        // Index 0 overwrites the random ID set at the top with the constant "weapon_id_guide", so
        // every index-0 weapon built here carries the same ID.
        if (index == 0) {
            data.Rag = 105;
            data.Hitback = 5;
            data.Typ = 1;
            data.SubTyp = "-2";

            data.ID = "weapon_id_guide";
        } else if (index == 1) {
            data.Rag = 140;
            data.Hitback = 5;
            data.Typ = 1;
            data.SubTyp = "-4";
        } else if (index == 2) {
            data.Rag = 195;
            data.Hitback = 6;
            data.Typ = 1;
            data.SubTyp = "-5";
        }
        if (GamingControl.phase != 0) {
            if (index == 0) {
                data.Name = "实用的士兵之剑";
            } else if (index == 1) {
                data.Name = "实用的魔法之杖";
            } else if (index == 2) {
                data.Name = "实用的突击双枪";
            }
        } else {
            if (index == 0) {
                data.Name = "Iron Sword";
            } else if (index == 1) {
                data.Name = "Magic Staff";
            } else if (index == 2) {
                data.Name = "Double Gun";
            }
        }
        // The price must be computed last, after every stat it reads is set. For index 0: average
        // attack is 10; the effect adds 3 * 0.10; crits add 0.8 * 10.3 * 0.09. That makes about
        // 11.04 per hit, which divided by speed 0.55 gives about 20.08 damage per second. Times 20
        // / 2, that rounds to 201.
        data.price = calculateWeaponPrice(data);
        return data;
    }

    /**
     * The guide sword: createWeapon(int), whose index 0 has the ID "weapon_id_guide". The weapon
     * shop offers it in role 0's last slot, where guide8 points and grants the gems it costs.
     */
    public static Weapondata createSpecialWeapon(int category) {
        return createWeapon(category);
    }

    /**
     * Same layout as createWeapon(int), but with stronger stats, other sprite subtypes and no
     * fixed ID for index 0. Index 0 is priced at 264: average attack 12 plus 4 * 0.12 of effect
     * gives 12.48 per hit; crits add 0.8 * 12.48 * 0.10; and 13.48 / 0.51 * 10 rounds to 264.
     */
    public static Weapondata createWeaponVariant(int index) {
        Weapondata data = new Weapondata();
        data.Atk = 12;
        data.Cri = 10;
        data.ExraEffectRate = 12;
        data.Spd = 0.51f;

        int effectBase = 4;
        if (index == 1) {
            data.Atk = 9;
            data.Cri = 8;
            effectBase = 11;
            data.ExraEffectRate = 40;
            data.Spd = 0.52f;
        } else if (index == 2) {
            data.Atk = 7;
            data.Cri = 22;
            data.ExraEffectRate = 20;
            data.Spd = 0.45f;
            effectBase = 5;
        }

        data.ExraMinAtk = -2;
        data.ExraMaxAtk = 2;
        data.ExraEffectMinAtk = (effectBase - 1);
        data.ExraEffectMaxAtk = (effectBase + 1);
        data.Rak = 0;
        data.RakScore = 16;

        data.category = index;
        data.ExtraEffectTyp = 2;

        data.Typ = 1;
        // Blank-subtype default for indices outside 0 to 2, which also receive no range, hit-back
        // or name below.
        data.SubTyp = "";
        if (index == 0) {
            data.Rag = 105;
            data.Hitback = 5;
            data.Typ = 1;
            data.SubTyp = "-3";
        } else if (index == 1) {
            data.Rag = 140;
            data.Hitback = 5;
            data.Typ = 1;
            data.SubTyp = "-1";
        } else if (index == 2) {
            data.Rag = 195;
            data.Hitback = 6;
            data.Typ = 1;
            data.SubTyp = "-2";
        }

        if (GamingControl.phase != 0) {
            if (index == 0) {
                data.Name = "锋利的佣兵之剑";
            } else if (index == 1) {
                data.Name = "魔力的修女之杖";
            } else if (index == 2) {
                data.Name = "灵巧的准心双枪";
            }
        } else {
            if (index == 0) {
                data.Name = "Soldiers Sword";
            } else if (index == 1) {
                data.Name = "Nun Staff";
            } else if (index == 2) {
                data.Name = "Accurate Gun";
            }
        }
        data.ID = "weapon_" + UUID.randomUUID();
        data.price = calculateWeaponPrice(data);
        return data;
    }

    /**
     * Android and iOS call unlockAch on their own launcher class. On other platforms this does
     * nothing, and failures are only printed.
     */
    public static void unlockAchievement(int id) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                Class<?> cls = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                // getMethod needs int.class rather than Integer.class to match a primitive int
                // parameter. The boxed id passed to invoke is unboxed to fit it.
                Method m = cls.getMethod("unlockAch", int.class);
                m.invoke(cls, id);
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            try {
                Class<?> cls = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
                Method m = cls.getMethod("unlockAch", int.class);
                m.invoke(cls, id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Width of the text in the given font, divided by the layout scale
    public static float measureTextWidth(String fontName, String text) throws GameException {
        BitmapFont font = ResourceEngine.getInstance().getFont(fontName);
        // The font's scale is set from GameUtils.getFontScale before layout, so the measured width
        // includes that scale. DrawEngine.layout is a single shared static layout, and every
        // measurement overwrites its contents.
        font.getData().setScale(GameUtils.getFontScale(fontName));
        DrawEngine.layout.setText(font, text);
        return DrawEngine.layout.width / DrawEngine.getInstance().getScaleX();
    }

    // Same as measureTextWidth, but wraps the text at widthUnits times the layout scale
    public static float measureWrappedTextWidth(String fontName, String text, int widthUnits) throws GameException {
        BitmapFont font = ResourceEngine.getInstance().getFont(fontName);
        font.getData().setScale(GameUtils.getFontScale(fontName));
        // The wrap width is widthUnits scaled into screen pixels. 8 is passed as a raw alignment
        // int; it is the value libGDX's Align.left has, the same alignment measureTextHeight2
        // passes by name. With wrapping on, the width returned is that of the widest wrapped line.
        DrawEngine.layout.setText(font, text, Color.WHITE,
                DrawEngine.getInstance().getScaleX() * widthUnits, 8, true);
        return DrawEngine.layout.width / DrawEngine.getInstance().getScaleX();
    }

    /**
     * Returns white for rank 0 and a colour from a five-entry table for ranks 1 to 5. Ranks 6 and
     * up reuse the same ARGB value as rank 5. Rank 0 returns the shared Color.WHITE instance
     * itself, so changing the returned colour in place would change white everywhere it is used.
     */
    public static Color getRankColor(int rank) {
        Color color = Color.WHITE;
        if (rank == 0) {
            return color;
        }
        if (rank >= 6) {
            return GameUtils.argbToColor(-5241338L);
        }
        Color[] colors = new Color[]{GameUtils.argbToColor(-10027264L), GameUtils.argbToColor(-6617345L),
                GameUtils.argbToColor(-200955L), GameUtils.argbToColor(-2396928L), GameUtils.argbToColor(-5241338L)};
        return colors[rank - 1];
    }

    /**
     * Builds a two-layer item icon. The frame sprite uses the texture "items_itemk" + (Rak + 1),
     * so rank 0 draws itemk1, and its child uses the dress icon "items_dress" + Typ. Both are 200
     * units square. shadowY and tilt start at the frame size, which the bob animations treat as
     * the resting size. The random spriteKey keeps each frame distinct, while every child shares
     * the key "w_sub_id".
     */
    public static Sprite createDressedSprite(Dresseddata data) {
        Sprite sprite = new Sprite();
        sprite.spriteKey = "dressed_id" + UUID.randomUUID();
        sprite.text = "items_itemk" + (data.Rak + 1);

        sprite.shadowY = 200f;
        sprite.tilt = 200f;
        sprite.frameUvX = 200f;
        sprite.frameUvY = 200f;
        Sprite childSprite = new Sprite();
        childSprite.spriteKey = "w_sub_id";
        childSprite.text = "items_dress" + data.Typ;

        childSprite.frameUvX = 200f;
        childSprite.frameUvY = 200f;
        childSprite.touchX = 0f;
        childSprite.touchY = 0f;
        childSprite.velocityX = 0f;
        childSprite.velocityY = 0f;
        childSprite.alive = false;
        sprite.childArray = new Sprite[]{childSprite};
        return sprite;
    }

    /**
     * Same layout as createDressedSprite, with the jewelry icon "items_jewe" + Typ. The frame key
     * uses the "weapon_id" prefix, just as the weapon sprite does.
     */
    public static Sprite createJewelrySprite(Jewelrydata data) {
        Sprite sprite = new Sprite();
        sprite.spriteKey = "weapon_id" + UUID.randomUUID();
        sprite.text = "items_itemk" + (data.Rak + 1);

        sprite.shadowY = 200f;
        sprite.tilt = 200f;
        sprite.frameUvX = 200f;
        sprite.frameUvY = 200f;
        Sprite childSprite = new Sprite();
        childSprite.spriteKey = "w_sub_id";
        childSprite.text = "items_jewe" + data.Typ;

        childSprite.frameUvX = 200f;
        childSprite.frameUvY = 200f;
        childSprite.touchX = 0f;
        childSprite.touchY = 0f;
        childSprite.velocityX = 0f;
        childSprite.velocityY = 0f;
        childSprite.alive = false;
        sprite.childArray = new Sprite[]{childSprite};
        return sprite;
    }

    /**
     * Weapon icon names join category, type and subtype. Category 0, Typ 1 and SubTyp "-2" give
     * "items_w0-1-2"; an empty subtype gives "items_w0-1". Unlike the dress and jewelry sprites,
     * the child also copies the weapon's flip flags.
     */
    public static Sprite createWeaponSprite(Weapondata data) {
        Sprite sprite = new Sprite();
        sprite.spriteKey = "weapon_id" + UUID.randomUUID();
        sprite.text = "items_itemk" + (data.Rak + 1);

        sprite.shadowY = 200f;
        sprite.tilt = 200f;
        sprite.frameUvX = 200f;
        sprite.frameUvY = 200f;
        Sprite childSprite = new Sprite();
        childSprite.spriteKey = "w_sub_id";
        childSprite.text = "items_w" + data.category + "-" + data.Typ + data.SubTyp;

        childSprite.frameUvX = 200f;
        childSprite.frameUvY = 200f;
        childSprite.touchX = 0f;
        childSprite.touchY = 0f;
        childSprite.flipX = data.IsFlipX;
        childSprite.flipY = data.IsFlipY;
        childSprite.velocityX = 0f;
        childSprite.velocityY = 0f;
        childSprite.alive = false;
        sprite.childArray = new Sprite[]{childSprite};
        return sprite;
    }

  // Indices into the distributed point array for attack, crit, effect attack, effect rate and speed
  private static int attackIndex;
  private static int criIndex;
  private static int effectAtkSlot;
  private static int effectRateIndex;
  private static int fourSlot;
  private static HashMap<Integer, String> cachedDescriptions = new HashMap<>();
  /**
   * Point caps per stat, in the order attack, crit, effect attack, effect rate, speed. They add up
   * to 100, the top of the rank-3 budget, so a budget of 100 can only be spent by filling every
   * stat to its cap.
   */
  private static Integer[] maxLevels = {
    32, 17, 15, 16, 20
  };

  /**
   * Builds a random Dresseddata of icon type part and rank rakk. It starts from a shuffled order
   * of the seven attribute slots, which the per-part tables may replace, and applies the first
   * rakk + 1 slots, so rank 0 gets one attribute and rank 3 gets four. Slot numbers are 0
   * blood-up, 1 invincibility time, 2 damage back, 3 defense, 4 hit-back reduction, 5 coin drop
   * and 6 gem drop. After the rolls it prices the dress and names it through decorateDressed.
   */
  public static Dresseddata createJewelry(int category, int rakk, int part) {
    Dresseddata dres = new Dresseddata();
    dres.ID = "jewe_id_" + UUID.randomUUID().toString();
    dres.category = category;
    dres.Rak = rakk;
    int[] effectSlots = shuffledIndices(7);
    dres.Typ = part;
    if (part == 1) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 3;
        effectSlots[3] = 4;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[1] = 1;
        effectSlots[3] = 4;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[2] = 3;
        effectSlots[3] = 4;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[1] = 1;
        effectSlots[2] = 3;
        effectSlots[3] = 4;
      }
    } else if (part == 2) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 2;
        effectSlots[1] = 1;
        effectSlots[3] = 4;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 2;
        effectSlots[3] = 4;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[1] = 2;
        effectSlots[2] = 3;
        effectSlots[3] = 1;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 2;
        effectSlots[3] = 3;
      }
    } else if (part == 3) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 5;
        effectSlots[3] = 6;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[1] = 3;
        effectSlots[2] = 6;
        effectSlots[3] = 5;
      } else if (roll == 3) {
        effectSlots = new int[] {
          1, 3, 5, 6
        };
      } else if (roll == 4) {
        effectSlots = new int[] {
          3, 1, 6, 5
        };
      }
    } else if (part == 4) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[1] = 1;
        effectSlots[2] = 4;
        effectSlots[3] = 3;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[1] = 1;
        effectSlots[2] = 3;
        effectSlots[3] = 4;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[2] = 4;
        effectSlots[3] = 3;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 3;
        effectSlots[3] = 4;
      }
    } else if (part == 5) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 3;
        effectSlots[2] = 4;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 4;
        effectSlots[2] = 3;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 3;
        effectSlots[3] = 4;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 4;
        effectSlots[3] = 3;
      }
    } else if (part == 6) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[] {
          1, 3, 5, 6
        };
      } else if (roll == 2) {
        effectSlots = new int[] {
          3, 1, 5, 6
        };
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 6;
        effectSlots[3] = 5;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[1] = 3;
        effectSlots[2] = 6;
        effectSlots[3] = 5;
      }
    } else if (part == 7) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[2] = 4;
        effectSlots[3] = 2;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[2] = 2;
        effectSlots[3] = 4;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 4;
        effectSlots[3] = 2;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 4;
        effectSlots[2] = 2;
      }
    } else if (part == 8) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[1] = 4;
        effectSlots[2] = 1;
      } else if (roll == 2) {
        effectSlots = new int[] {
          3, 4, 1, 2
        };
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[1] = 3;
        effectSlots[3] = 1;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[1] = 3;
        effectSlots[3] = 2;
      }
    } else if (part == 9) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 4;
        effectSlots[3] = 1;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 1;
        effectSlots[3] = 4;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[1] = 3;
        effectSlots[2] = 1;
        effectSlots[3] = 4;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[1] = 3;
        effectSlots[2] = 4;
        effectSlots[3] = 1;
      }
    } else if (part == 10) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[1] = 2;
        effectSlots[3] = 1;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[1] = 2;
        effectSlots[2] = 1;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[1] = 4;
        effectSlots[2] = 2;
        effectSlots[3] = 1;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[2] = 2;
        effectSlots[3] = 1;
      }
    } else if (part == 11) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 1;
        effectSlots[3] = 2;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[1] = 1;
        effectSlots[3] = 2;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[1] = 1;
        effectSlots[3] = 2;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[2] = 1;
        effectSlots[3] = 2;
      }
    } else if (part == 12) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[1] = 3;
        effectSlots[2] = 5;
        effectSlots[3] = 6;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[1] = 1;
        effectSlots[2] = 6;
        effectSlots[3] = 5;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 5;
        effectSlots[3] = 6;
      } else if (roll == 4) {
        effectSlots = new int[] {
          1, 3, 6, 5
        };
      }
    } else if (part == 13) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[] {
          3, 4, 2, 1
        };
      } else if (roll == 2) {
        effectSlots = new int[] {
          3, 4, 1, 2
        };
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[1] = 3;
        effectSlots[2] = 2;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[1] = 3;
        effectSlots[3] = 2;
      }
    }
    // One attribute per rank step. The slot order alone decides which attributes a dress of a
    // given rank ends up with.
    for (int i = 0; i < dres.Rak + 1; i++) {
      switch (effectSlots[i]) {
        case 0:
          dres.IsBloodUp = true;
          if (dres.Rak == 0) {
            // The (int) cast keeps each roll a whole percent. Math.random() * 11 + 10 spans 10 to
            // just under 21, so rank 0 gets 10% to 20% blood-up.
            dres.BloodUpRate = ((int) ((Math.random() * 11.0d) + 10.0d)) / 100.0f;
          } else if (dres.Rak == 1) {
            dres.BloodUpRate = ((int) ((Math.random() * 11.0d) + 20.0d)) / 100.0f;
          } else if (dres.Rak == 2) {
            dres.BloodUpRate = ((int) ((Math.random() * 11.0d) + 40.0d)) / 100.0f;
          } else if (dres.Rak == 3) {
            dres.BloodUpRate = ((int) ((Math.random() * 21.0d) + 60.0d)) / 100.0f;
          }
          float Kk = dres.BloodUpRate;
          break;
        case 1:
          dres.IsUnbeatableUp = true;
          // The span widens with rank: Rak * 35 / 3.0f + 5 is 5 at rank 0 and 40 at rank 3, so the
          // rate runs 10% to 15% at rank 0 and 10% to 50% at rank 3. Rak * 35 is integer
          // arithmetic before the float division; at rank 1 that gives 11.67 + 5, a range of 10%
          // to 27% after rounding.
          dres.UnbeatableUpRate = Math.round(
                  Math.random() * (dres.Rak * 35 / 3.0f + 5.0f) + 10.0d)
              / 100.0f;
          float Kk2 = dres.UnbeatableUpRate;
          break;
        case 2:
          dres.IsDamageback = true;
          dres.Damageback = 1;
          if (dres.Rak == 0) {
            // Damage back is a flat amount, not a rate: 1 to 2 at rank 0, 2 to 4 at rank 1, 10 to
            // 15 at rank 2 and 20 to 30 at rank 3.
            dres.Damageback = (int) ((Math.random() * 2.0d) + 1.0d);
          } else if (dres.Rak == 1) {
            dres.Damageback = (int) ((Math.random() * 3.0d) + 2.0d);
          } else if (dres.Rak == 2) {
            dres.Damageback = (int) ((Math.random() * 6.0d) + 10.0d);
          } else if (dres.Rak == 3) {
            dres.Damageback = (int) ((Math.random() * 11.0d) + 20.0d);
          }
          int Kk3 = dres.Damageback;
          break;
        case 3:
          dres.IsDefense = true;
          if (dres.Rak == 0) {
            // Defense rates by rank: 5% to 12%, 15% to 23%, 25% to 38% and 45% to 65%.
            dres.DefenseRate = ((int) ((Math.random() * 8.0d) + 5.0d)) / 100.0f;
          } else if (dres.Rak == 1) {
            dres.DefenseRate = ((int) ((Math.random() * 9.0d) + 15.0d)) / 100.0f;
          } else if (dres.Rak == 2) {
            dres.DefenseRate = ((int) ((Math.random() * 14.0d) + 25.0d)) / 100.0f;
          } else if (dres.Rak == 3) {
            dres.DefenseRate = ((int) ((Math.random() * 21.0d) + 45.0d)) / 100.0f;
          }
          float Kk4 = dres.DefenseRate;
          break;
        case 4:
          dres.IsHitbackoff = true;
          // Hit-back reduction spans 15% to 20% at rank 0. At rank 3, Rak * 70 / 3.0f + 5 reaches
          // 75, so it spans 15% to 90%.
          dres.HitbackoffRate = Math.round(
                  Math.random() * (dres.Rak * 70 / 3.0f + 5.0f) + 15.0d)
              / 100.0f;
          float kk5 = dres.HitbackoffRate;
          break;
        case 5:
          dres.IsCoinUp = true;
          // Coin and gem drop rates share one formula: 5% to 7% at rank 0, widening to 5% to 20%
          // at rank 3.
          dres.CoinUpRate = Math.round(
                  Math.random() * (dres.Rak * 13 / 3.0f + 2.0f) + 5.0d)
              / 100.0f;
          break;
        case 6:
          dres.IsGemUp = true;
          dres.GemUpRate = Math.round(
                  Math.random() * (dres.Rak * 13 / 3.0f + 2.0f) + 5.0d)
              / 100.0f;
          break;
        default:
          break;
      }
    }
    // The price is set before decorateDressed, which only writes the name and description, so
    // swapping these two calls would not change the price.
    dres.Price = Math.round(dressScore(dres));
    decorateDressed(dres, dres.Typ);
    return dres;
  }

  /**
   * Rolls a random weapon of category 0, 1 or 2 at rank rak. A rank score is drawn from the rank's
   * band and spread over five stats by distributePoints. Each stat's share of its cap in maxLevels
   * then places it linearly between the category's minimum and maximum. Element, type, subtype,
   * range and hit-back are rolled next, and the name is assembled from the stat shares. Categories
   * other than 1 and 2 use the first stat table, the sword's.
   */
  public static Weapondata createWeapon(int category, int rak) {
    int maxEffectRate;
    int minEffectRate;
    float maxSpd;
    float minSpd;
    int maxEffectAtk;
    int minEffectAtk;
    int maxCri;
    int minCri;
    Weapondata wd = new Weapondata();
    int atk;
    if (category == 1) {
      atk = 28;
      maxCri = 40;
      minCri = 0;
      maxEffectAtk = 40;
      minEffectAtk = 12;
      maxEffectRate = 90;
      minEffectRate = 10;
      minSpd = 0.28f;
      maxSpd = 0.68f;
    } else if (category == 2) {
      atk = 24;
      maxCri = 58;
      minCri = 5;
      maxEffectAtk = 18;
      minEffectAtk = 8;
      maxEffectRate = 50;
      minEffectRate = 1;
      minSpd = 0.29f;
      maxSpd = 0.7f;
    } else {
      atk = 38;
      maxCri = 40;
      minCri = 0;
      maxEffectAtk = 20;
      minEffectAtk = 8;
      maxEffectRate = 60;
      minEffectRate = 1;
      minSpd = 0.3f;
      maxSpd = 0.7f;
    }
    int rakScore;
    // Rank bands for the score: rank 0 gives 10 to 17, rank 1 gives 20 to 30, rank 2 gives 40 to
    // 56, rank 3 gives 70 to 100, and any other rank gives 0 to 24. distributePoints keys its
    // later corrections to these same bands.
    if (rak == 0) {
      rakScore = (int) (Math.random() * 8.0d + 10.0d);
    } else if (rak == 1) {
      rakScore = (int) (Math.random() * 11.0d + 20.0d);
    } else if (rak == 2) {
      rakScore = (int) (Math.random() * 17.0d + 40.0d);
    } else if (rak == 3) {
      rakScore = (int) (Math.random() * 31.0d + 70.0d);
    } else {
      rakScore = (int) (Math.random() * 25.0d);
    }
    // Prices holds the points of each shuffled slot. attackIndex and the other slot fields were
    // set during this distributePoints call, so they must all be read before distributePoints runs
    // again.
    int[] Prices = distributePoints(maxLevels, rakScore);
    float alv1 = (float) Prices[attackIndex] / maxLevels[0].intValue();
    // Attack runs from 6 with no points up to the category base at the full cap. A sword with 16
    // of 32 points gets (38 - 6) * 0.5 + 6 = 22.
    wd.Atk = Math.round((atk - 6) * alv1 + 6.0f);
    // The random spread below and above attack is 5% to 20% of attack in each direction. At attack
    // 22, a 10% draw gives -2 and +2.
    wd.ExraMinAtk = -(int) Math.round(wd.Atk * (Math.random() * 15.0d + 5.0d) / 100.0d);
    wd.ExraMaxAtk = (int) Math.round(wd.Atk * (Math.random() * 15.0d + 5.0d) / 100.0d);
    wd.Cri = Math.round(minCri + (maxCri - minCri) * ((float) Prices[criIndex] / maxLevels[1].intValue()));
    int Edm = Math.round(minEffectAtk
        + (maxEffectAtk - minEffectAtk)
            * ((float) Prices[effectAtkSlot] / maxLevels[2].intValue()));
    wd.ExraEffectMinAtk = Edm
        - (int) Math.round(Edm * (Math.random() * 15.0d + 5.0d) / 100.0d);
    wd.ExraEffectMaxAtk = Edm
        + (int) Math.round(Edm * (Math.random() * 15.0d + 5.0d) / 100.0d);
    wd.ExraEffectRate = Math.round(minEffectRate
        + (maxEffectRate - minEffectRate)
            * ((float) Prices[effectRateIndex] / maxLevels[3].intValue()));
    // Spd is the time per attack, so more points lower it. 20 of 20 speed points give the category
    // minimum, 0.3 for a sword, and 0 points give the maximum, 0.7.
    wd.Spd = maxSpd - (maxSpd - minSpd) * ((float) Prices[fourSlot] / maxLevels[4].intValue());
    // Rank-0 speeds below 0.55 are raised to 0.55, so rank-0 weapons never attack faster than
    // that.
    if (rak == 0 && wd.Spd < 0.55f) {
      wd.Spd = 0.55f;
    }
    wd.Rak = rak;
    wd.RakScore = rakScore;
    wd.category = category;
    // rr runs from 10 to 100. 10 to 45 picks element 2, 46 to 70 element 3, and 71 to 100 element
    // 4: roughly 39%, 28% and 33%.
    int rr = (int) Math.round((Math.random() * 90.0d) + 10.0d);
    if (rr < 10 || rr > 45) {
      if (rr > 45 && rr <= 70) {
        wd.ExtraEffectTyp = 3;
      } else {
        wd.ExtraEffectTyp = 4;
      }
    } else {
      wd.ExtraEffectTyp = 2;
    }
    // Only weapons with at least 45% of the effect-rate points and 40% of the effect-attack points
    // become elemental, and for them Typ takes the element number. Swords stay elemental 90% of
    // the time; otherwise they keep Typ 1 with the subtype sprite tied to their element.
    if ((float) Prices[effectRateIndex] / maxLevels[3].intValue() >= 0.45f
        && (float) Prices[effectAtkSlot] / maxLevels[2].intValue() >= 0.4f) {
      if (category == 0) {
        if (rollChance(0.9f)) {
          wd.Typ = wd.ExtraEffectTyp;
        } else if (wd.ExtraEffectTyp == 2) {
          wd.Typ = 1;
          wd.SubTyp = "-6";
        } else if (wd.ExtraEffectTyp == 3) {
          wd.Typ = 1;
          wd.SubTyp = "-4";
        } else if (wd.ExtraEffectTyp == 4) {
          wd.Typ = 1;
          wd.SubTyp = "-5";
        }
      } else {
        wd.Typ = wd.ExtraEffectTyp;
      }
    } else {
      wd.Typ = 1;
      if (category == 0) {
        // Plain swords pick one of six subtype sprites from a draw of 1 to 600, in bands of 100.
        // Staffs and guns use seven bands from a draw of 1 to 701.
        int rr2 = (int) ((Math.random() * 600.0d) + 1.0d);
        if (rr2 < 100) {
          wd.SubTyp = "";
        } else if (rr2 >= 100 && rr2 < 200) {
          wd.SubTyp = "-1";
        } else if (rr2 >= 200 && rr2 < 300) {
          wd.SubTyp = "-2";
        } else if (rr2 >= 300 && rr2 < 400) {
          wd.SubTyp = "-3";
        } else if (rr2 >= 400 && rr2 < 500) {
          wd.SubTyp = "-7";
        } else if (rr2 >= 500 && rr2 < 600) {
          wd.SubTyp = "-8";
        }
      } else {
        int rr3 = (int) Math.round((Math.random() * 700.0d) + 1.0d);
        if (rr3 < 100) {
          wd.SubTyp = "";
        } else if (rr3 >= 100 && rr3 < 200) {
          wd.SubTyp = "-1";
        } else if (rr3 >= 200 && rr3 < 300) {
          wd.SubTyp = "-2";
        } else if (rr3 >= 300 && rr3 < 400) {
          wd.SubTyp = "-3";
        } else if (rr3 >= 400 && rr3 < 500) {
          wd.SubTyp = "-4";
        } else if (rr3 >= 500 && rr3 < 600) {
          wd.SubTyp = "-5";
        } else if (rr3 >= 600 && rr3 < 700) {
          wd.SubTyp = "-6";
        }
      }
    }
    if (category == 0) {
      if (wd.Typ == 1) {
        // Range is the base plus or minus 5. Swords get 95 to 105 when plain or 105 to 115 when
        // elemental, staffs 175 to 185 or 195 to 205, and guns 215 to 225 or 255 to 265.
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 100;
      } else {
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 110;
      }
      wd.Hitback = 5;
    } else if (category == 1) {
      if (wd.Typ == 1) {
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 180;
      } else {
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 200;
      }
      // Staffs and guns get hit-back 5 or 6, each about half the time; swords always get 5.
      wd.Hitback = ((int) Math.round(Math.random())) + 5;
    } else if (category == 2) {
      if (wd.Typ == 1) {
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 220;
      } else {
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 260;
      }
      wd.Hitback = ((int) Math.round(Math.random())) + 5;
    }
    // The shares are computed again here for naming. They are the same values that set the stats
    // above.
    float atkRatio = (float) Prices[attackIndex] / maxLevels[0].intValue();
    float criRatio = (float) Prices[criIndex] / maxLevels[1].intValue();
    float spdRatio = (float) Prices[fourSlot] / maxLevels[4].intValue();
    float effectRateRatio = (float) Prices[effectRateIndex] / maxLevels[3].intValue();
    String atkPrefix = "";
    // Each stat gets a mild prefix for a share from 0.4 to 0.8 (0.5 to 0.82 for speed), a strong
    // prefix above that, and none below.
    if (atkRatio >= 0.4d && atkRatio <= 0.8d) {
      atkPrefix = LocalizedText.sharpPrefix[GamingControl.phaseStep];
    } else if (atkRatio > 0.8d) {
      atkPrefix = LocalizedText.powerfulPrefix[GamingControl.phaseStep];
    }
    String criPrefix = "";
    if (criRatio >= 0.4d && criRatio <= 0.8d) {
      criPrefix = LocalizedText.skilledPrefix[GamingControl.phaseStep];
    } else if (criRatio > 0.8d) {
      criPrefix = LocalizedText.fataPrefix[GamingControl.phaseStep];
    }
    String spdPrefix = "";
    if (spdRatio >= 0.5d && spdRatio <= 0.82d) {
      spdPrefix = LocalizedText.sensitivePrefix[GamingControl.phaseStep];
    } else if (spdRatio > 0.82d) {
      spdPrefix = LocalizedText.rapidPrefix[GamingControl.phaseStep];
    }
    String effectPrefix = "";
    // An effect-rate share of 0.5 or more names the weapon after its element. Elemental types then
    // replace that with their own stronger element name.
    if (effectRateRatio >= 0.5d) {
      String[] per = {
        LocalizedText.firePrefix[GamingControl.phaseStep],
        LocalizedText.torrentPrefix[GamingControl.phaseStep],
        LocalizedText.lightningPrefix[GamingControl.phaseStep]
      };
      effectPrefix = per[wd.ExtraEffectTyp - 2];
    }
    if (wd.Typ > 1) {
      String[] per2 = {
        LocalizedText.moltenFury[GamingControl.phaseStep],
        LocalizedText.waterFlood[GamingControl.phaseStep],
        LocalizedText.thorsHammer[GamingControl.phaseStep]
      };
      effectPrefix = per2[wd.Typ - 2];
    }
    String name_pre = "";
    // The leading prefix belongs to the largest of the crit, attack and speed shares. Ties go to
    // crit first, then attack.
    if (criRatio >= atkRatio && criRatio >= spdRatio) {
      name_pre = criPrefix;
    } else if (atkRatio >= criRatio && atkRatio >= spdRatio) {
      name_pre = atkPrefix;
    } else if (spdRatio >= criRatio && spdRatio >= atkRatio) {
      name_pre = spdPrefix;
    } else if (criPrefix.length() > 0) {
      name_pre = criPrefix;
    } else if (spdPrefix.length() > 0) {
      name_pre = spdPrefix;
    } else if (atkPrefix.length() > 0) {
      name_pre = atkPrefix;
    }
    // When the top stat's share is below its prefix thresholds, its prefix is empty and the name
    // falls back to the plain prefix.
    if (name_pre.length() <= 0) {
      name_pre = LocalizedText.normalPrefix[GamingControl.phaseStep];
    }
    // With no element name, the second part of the name is another stat prefix. Candidates are
    // tried in crit, speed, attack order, and the one chosen is never the same text as the leading
    // prefix; if none is left, the part stays empty.
    if (effectPrefix.length() <= 0) {
      if (criPrefix.length() > 0 && !name_pre.equals(criPrefix)) {
        effectPrefix = criPrefix;
      } else if (spdPrefix.length() > 0 && !name_pre.equals(spdPrefix)) {
        effectPrefix = spdPrefix;
      } else if (atkPrefix.length() > 0 && !name_pre.equals(atkPrefix)) {
        effectPrefix = atkPrefix;
      } else {
        effectPrefix = "";
      }
    }
    String other = "";
    String[] per3 = {
      LocalizedText.swordType[GamingControl.phaseStep],
      LocalizedText.staffType[GamingControl.phaseStep],
      LocalizedText.gunType[GamingControl.phaseStep]
    };
    String tp = per3[category];
    // The category word takes its joined form when an effect or second prefix comes before it, and
    // its plain form otherwise. Elemental types drop the category word entirely.
    if (effectPrefix.length() > 0) {
      String[] per4 = {
        LocalizedText.swordOf[GamingControl.phaseStep],
        LocalizedText.staffOf[GamingControl.phaseStep],
        LocalizedText.gunOf[GamingControl.phaseStep]
      };
      other = per4[category];
    } else {
      other = tp;
    }
    if (wd.Typ > 1) {
      other = "";
    }
    String name_cen = LocalizedText.ofParticle[GamingControl.phaseStep];
    // Example: attack share 0.9, crit 0.3, speed 0.6, effect rate 0.2 on a Typ-1 sword gives the
    // strong attack prefix, the particle, the mild speed prefix and the sword's joined word.
    wd.Name = name_pre + name_cen + effectPrefix + other;
    wd.ID = "weapon_" + UUID.randomUUID();
    // The ID and price are assigned last, once every stat is final.
    wd.price = calculateWeaponPrice(wd);
    return wd;
  }

    private static HashMap<Integer, String> textById = new HashMap<Integer, String>();



    /**
     * 创建武器
     */
    public static Weapondata createWeapon(int category, int rank, int type, String subType) {
        Weapondata weapondata = new Weapondata();
        int weapon_baseAttack;
        int weapon_criMax;
        int weapon_criMin;
        int weapon_effectAtkMax;
        int weapon_effectAtkMin;
        int weapon_effectRateMax;
        int weapon_effectRateMin;
        float weapon_baseSpeedMin;
        float weapon_baseSpeedMax;
        // Uses the same stat tables, rank bands and point spreading as createWeapon(int, int), but
        // the caller chooses Typ and SubTyp instead of having them rolled.
        if (category == 1) {
            weapon_baseAttack = 28;
            weapon_criMax = 40;
            weapon_criMin = 0;
            weapon_effectAtkMax = 40;
            weapon_effectAtkMin = 12;
            weapon_effectRateMax = 90;
            weapon_effectRateMin = 10;
            weapon_baseSpeedMin = 0.28f;
            weapon_baseSpeedMax = 0.68f;
        } else if (category == 2) {
            weapon_baseAttack = 24;
            weapon_criMax = 58;
            weapon_criMin = 5;
            weapon_effectAtkMax = 18;
            weapon_effectAtkMin = 8;
            weapon_effectRateMax = 50;
            weapon_effectRateMin = 1;
            weapon_baseSpeedMin = 0.29f;
            weapon_baseSpeedMax = 0.7f;
        } else {
            weapon_baseAttack = 38;
            weapon_criMax = 40;
            weapon_criMin = 0;
            weapon_effectAtkMax = 20;
            weapon_effectAtkMin = 8;
            weapon_effectRateMax = 60;
            weapon_effectRateMin = 1;
            weapon_baseSpeedMin = 0.3f;
            weapon_baseSpeedMax = 0.7f;
        }
        int rakScore;
        switch (rank) {
            case 0:
                rakScore = (int) (Math.random() * 8 + 10);
                break;
            case 1:
                rakScore = (int) (Math.random() * 11 + 20);
                break;
            case 2:
                rakScore = (int) (Math.random() * 17 + 40);
                break;
            case 3:
                rakScore = (int) (Math.random() * 31 + 70);
                break;
            default:
                rakScore = (int) (Math.random() * 25);
                break;
        }
        // 将品质分数分配到五项属性
        int[] cc = distributePoints(maxLevels, rakScore);
        // cc is indexed by shuffled slot, so each stat reads its points through the slot field set
        // during distributePoints. maxLevels[n] is the cap for stat n in its original order, so
        // attack is always divided by 32.
        float per = (float) cc[attackIndex] / (float) maxLevels[0];
        weapondata.Atk = Math.round((weapon_baseAttack - 6) * per + 6f);
        weapondata.ExraMinAtk = -(int) Math.round(weapondata.Atk * (Math.random() * 15 + 5) / 100);
        weapondata.ExraMaxAtk = (int) Math.round(weapondata.Atk * (Math.random() * 15 + 5) / 100);
        weapondata.Cri = Math.round(weapon_criMin + (weapon_criMax - weapon_criMin) * ((float) cc[criIndex] / (float) maxLevels[1]));
        int xx = Math.round(weapon_effectAtkMin + (weapon_effectAtkMax - weapon_effectAtkMin) * ((float) cc[effectAtkSlot] / maxLevels[2]));
        weapondata.ExraEffectMinAtk = xx - (int) Math.round(xx * (Math.random() * 15 + 5) / 100);
        weapondata.ExraEffectMaxAtk = xx + (int) Math.round(xx * (Math.random() * 15 + 5) / 100);
        weapondata.ExraEffectRate = Math.round(weapon_effectRateMin + (weapon_effectRateMax - weapon_effectRateMin) * ((float) cc[effectRateIndex] / maxLevels[3]));
        weapondata.Spd = weapon_baseSpeedMax - (weapon_baseSpeedMax - weapon_baseSpeedMin) * ((float) cc[fourSlot] / maxLevels[4]);
        if (rank == 0 && weapondata.Spd < 0.55f) //最差随机也不能低于0.55速度
        {
            weapondata.Spd = 0.55f;
        }

        weapondata.Rak = rank;
        weapondata.RakScore = rakScore;
        //随机额外属性
        weapondata.category = category;
        // The element is rolled first, then overwritten below whenever the requested type fixes
        // it.
        int tt = (int) Math.round(Math.random() * 90 + 10);
        if (tt >= 10 && tt <= 45) {
            weapondata.ExtraEffectTyp = 2;
        } else if (tt > 45 && tt <= 70) {
            weapondata.ExtraEffectTyp = 3;
        } else {
            weapondata.ExtraEffectTyp = 4;
        }
        weapondata.SubTyp = subType;
        // An elemental type sets the element to match. Swords then have a 10% chance to revert to
        // Typ 1 with the subtype sprite tied to that element: element 2 gives "-6", 3 gives "-4"
        // and 4 gives "-5".
        if (type > 1) {
            weapondata.Typ = type;
            weapondata.ExtraEffectTyp = weapondata.Typ;
            if (rollChance(0.1f) && category == 0) {
                weapondata.Typ = 1;
                if (weapondata.ExtraEffectTyp == 2) {
                    weapondata.SubTyp = "-6";
                } else if (weapondata.ExtraEffectTyp == 3) {
                    weapondata.SubTyp = "-4";
                } else if (weapondata.ExtraEffectTyp == 4) {
                    weapondata.SubTyp = "-5";
                }
            }
        } else {
            weapondata.Typ = type;
            // For plain swords the mapping runs the other way: subtypes "-4", "-5" and "-6" fix
            // the element to 3, 4 and 2, so the sprite and the element agree. Other subtypes keep
            // the rolled element.
            if (category == 0) {
                if (subType.equals("-4")) {
                    weapondata.ExtraEffectTyp = 3;
                } else if (subType.equals("-5")) {
                    weapondata.ExtraEffectTyp = 4;
                } else if (subType.equals("-6")) {
                    weapondata.ExtraEffectTyp = 2;
                }
            }
        }
        if (category == 0) {
            //剑
            if (weapondata.Typ == 1) {
                weapondata.Rag = (int) Math.round(Math.random() * 10 - 5) + 100;
            } else {
                weapondata.Rag = (int) Math.round(Math.random() * 10 - 5) + 110;
            }
            weapondata.Hitback = 5;
        } else if (category == 1) {
            //杖
            if (weapondata.Typ == 1) {
                weapondata.Rag = (int) Math.round(Math.random() * 10 - 5) + 180;
            } else {
                weapondata.Rag = (int) Math.round(Math.random() * 10 - 5) + 200;
            }
            weapondata.Hitback = (int) Math.round(Math.random()) + 5;
        } else if (category == 2) {			//枪
            if (weapondata.Typ == 1) {
                weapondata.Rag = (int) Math.round(Math.random() * 10 - 5) + 220;
            } else {
                weapondata.Rag = (int) Math.round(Math.random() * 10 - 5) + 260;
            }
            weapondata.Hitback = (int) Math.round(Math.random()) + 5;
        }

        // The naming below repeats createWeapon(int, int) step for step. When changing a threshold
        // or a text, change both methods so that names stay consistent.
        float a = (float) cc[attackIndex] / (float) maxLevels[0];
        float b = (float) cc[criIndex] / (float) maxLevels[1];
        float c = (float) cc[fourSlot] / (float) maxLevels[4];
        float d = (float) cc[effectRateIndex] / (float) maxLevels[3];
        String au = "";
        if (a >= 0.4 && a <= 0.8) {
            au = com.bratevia.golorunner.resources.LocalizedText.sharpPrefix[GamingControl.phaseStep];
        } else if (a > 0.8) {
            au = com.bratevia.golorunner.resources.LocalizedText.powerfulPrefix[GamingControl.phaseStep];
        }
        String bu = "";
        if (b >= 0.4 && b <= 0.8) {
            bu = com.bratevia.golorunner.resources.LocalizedText.skilledPrefix[GamingControl.phaseStep];
        } else if (b > 0.8) {
            bu = com.bratevia.golorunner.resources.LocalizedText.fataPrefix[GamingControl.phaseStep];
        }
        String cu = "";
        if (c >= 0.5 && c <= 0.82) {
            cu = com.bratevia.golorunner.resources.LocalizedText.sensitivePrefix[GamingControl.phaseStep];
        } else if (c > 0.82) {
            cu = com.bratevia.golorunner.resources.LocalizedText.rapidPrefix[GamingControl.phaseStep];
        }
        String zu = "";
        if (d >= 0.5) {
            String[] txts = new String[]{com.bratevia.golorunner.resources.LocalizedText.firePrefix[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.torrentPrefix[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.lightningPrefix[GamingControl.phaseStep]};
            zu = txts[weapondata.ExtraEffectTyp - 2];
        }
        if (weapondata.Typ > 1) {
            String[] txts = new String[]{com.bratevia.golorunner.resources.LocalizedText.moltenFury[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.waterFlood[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.thorsHammer[GamingControl.phaseStep]};
            zu = txts[weapondata.Typ - 2];
        }
        String su = "";
        if (b >= a && b >= c) {
            su = bu;
        } else if (a >= b && a >= c) {
            su = au;
        } else if (c >= b && c >= a) {
            su = cu;
        } else {
            if (bu.length() > 0) {
                su = bu;
            } else if (cu.length() > 0) {
                su = cu;
            } else if (au.length() > 0) {
                su = au;
            }
        }

        if (su.length() <= 0) {
            su = com.bratevia.golorunner.resources.LocalizedText.normalPrefix[GamingControl.phaseStep];
        }
        if (zu.length() <= 0) {
            if (bu.length() > 0 && su.equals(bu) == false) {
                zu = bu;
            } else if (cu.length() > 0 && su.equals(cu) == false) {
                zu = cu;
            } else if (au.length() > 0 && su.equals(au) == false) {
                zu = au;
            } else {
                zu = "";
            }
        }

        String[] txts1 = new String[]{com.bratevia.golorunner.resources.LocalizedText.swordType[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.staffType[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.gunType[GamingControl.phaseStep]};
        String eu = txts1[category];

        String[] txts2 = new String[]{com.bratevia.golorunner.resources.LocalizedText.swordOf[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.staffOf[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.gunOf[GamingControl.phaseStep]};
        if (zu.length() > 0) {
            eu = txts2[category];
        }

        if (weapondata.Typ > 1) {
            eu = "";
        }
        weapondata.Name = su + com.bratevia.golorunner.resources.LocalizedText.ofParticle[GamingControl.phaseStep] + zu + eu;
        weapondata.ID = "weapon_" + UUID.randomUUID();
        weapondata.price = calculateWeaponPrice(weapondata);
        return weapondata;
    }

    /**
     * Rates a gear combination as a JSON object with "dps", "def" and a role description under
     * "des". Any argument that is not null replaces the hero's equipped item of that kind, so
     * passing only a candidate weapon compares it against the rest of the current gear.
     * SetBonus.recountSets runs first because the SetBonusFlags it refreshes feed the numbers.
     * With no weapon and no jewelry, dps stays 1.
     */
    public static JSONObject calcPowerStats(Weapondata weapondata, Dresseddata dresseddata, Jewelrydata jewelrydata) {
        //设置加成统计
        SetBonus.recountSets();
        //战力对比
        Weapondata wdata = Hero.equippedWeapon;
        Dresseddata ddata = Hero.equippedDress;
        Jewelrydata jdata = Hero.equippedJewelry;

        if (weapondata != null) {
            wdata = weapondata;
        }
        if (dresseddata != null) {
            ddata = dresseddata;
        }
        if (jewelrydata != null) {
            jdata = jewelrydata;
        }

        JSONObject json = new JSONObject();
        float dps = 1;
        float atk = 0;
        float def = 0;
        float atkE = 0;
        float rateE = 0;
        float atkspeed = 1;
        float cri = 0;
        float criAtk = 0;
        if (wdata != null) {
            // The average hit is the mean of the lowest and highest attack: Atk 10 with a spread
            // of -2 to +2 gives 10.
            atk = (wdata.Atk + wdata.ExraMaxAtk + wdata.Atk + wdata.ExraMinAtk) / 2f;//平均攻击
            //攻击力上升
            if (SetBonusFlags.hasDamageUp) {
                float damageUpAdd = atk * (1f + SetBonusFlags.damageUpRate);
                atk += damageUpAdd;
            }
            // Effect chance as a fraction; a set bonus adds straight to it.
            rateE = wdata.ExraEffectRate / 100f;
            //属性概率上升
            if (SetBonusFlags.hasElementRate) {
                rateE += SetBonusFlags.elementRateRate;
            }
            atkE = (wdata.ExraEffectMaxAtk + wdata.ExraEffectMinAtk) / 2f;
            cri = wdata.Cri / 100f;
            // atkspeed comes out equal to Spd itself, the time per attack, so dividing by it turns
            // damage per hit into damage per second.
            atkspeed = 1f / (1f / wdata.Spd);
            criAtk = 1.8f * atk;
            // Weapon-only dps: each hit deals atk, and crits add 0.8 * atk at chance cri. Atk 10,
            // crit 9% and Spd 0.55 give (10 + 8 * 0.09) / 0.55, about 19.5.
            dps = ((criAtk - atk) / (1f / cri) + atk) / atkspeed;
        }

        if (jdata != null) {
            // Jewelry of the same element as the weapon's effect multiplies the effect damage by 1
            // + ElemDamageRate, and the result is rounded to a whole number.
            if (wdata != null && jdata != null && jdata.IsElemDamage && wdata.ExtraEffectTyp == jdata.ElemDamageType) {
                atkE = Math.round(atkE * (1f + jdata.ElemDamageRate));
            }
            float atkECri = atkE;
            //属性伤害上升
            if (SetBonusFlags.hasElementDamage) {
                float elementDamageAdd = atkECri * (1f + SetBonusFlags.elementDamageRate);
                atkECri += elementDamageAdd;
            }
            // Base damage per hit adds the effect damage, weighted by its chance rateE, to the
            // average attack. Dividing by 1 / rateE is the same as multiplying by it.
            float baseDps = atkECri / (1f / rateE) + atk;
            if (jdata != null && jdata.IsSuckBlood) {
                // Life steal adds its amount times its chance to damage, and also counts toward
                // def at 2 per point plus 150 per unit of chance.
                baseDps += jdata.SuckBlood / (1f / jdata.SuckBloodRate);
                def += jdata.SuckBlood * 2 + jdata.SuckBloodRate * 150f;
            }
            if (jdata != null && jdata.IsCri) {
                cri = jdata.CriRate + cri;
            }
            // criE is the crit chance including the set bonus; jewelry crit rate was already added
            // to cri just above.
            float criE = cri;
            //暴击率上升
            if (SetBonusFlags.hasCritRate) {
                criE += SetBonusFlags.critRateRate;
            }
            float criDamage = 0f;
            if (jdata != null && jdata.IsCriDamage) {
                criDamage += jdata.CriDamageRate;
            }
            //暴击伤害上升
            if (SetBonusFlags.hasCritDamage) {
                criDamage += SetBonusFlags.critDamageRate;
            }
            // Crit hits deal 1.8 times attack, raised further by crit-damage bonuses from jewelry
            // and sets.
            float criDPS = criAtk * (criDamage + 1f);
            float criAtkSpeed = 0f;
            if (jdata != null && jdata.IsAtkSpeed) {
                criAtkSpeed += jdata.AtkSpeedRate;
            }
            // With a weapon, the time per attack is Spd divided by 1 + the attack-speed bonus, so
            // a 0.5-second weapon with a 25% bonus attacks every 0.4 seconds.
            dps = ((criDPS - baseDps) / (1f / criE) + baseDps) / (wdata != null ? (1f / ((criAtkSpeed + 1f) * (1f / wdata.Spd))) : atkspeed);
        }
        // def is a weighted sum of dress bonuses, not a damage figure. Defense rate counts 90 per
        // unit, hit-back reduction 40, the two potion bonuses 45 and the two drop bonuses 200, and
        // damage back 4 per point. Set flags add fixed amounts here, but only when a dress is
        // present.
        if (ddata != null) {
            if (ddata.IsDamageback) {
                // Damage back counts toward dps as a flat amount, and toward def at 4 per point.
                dps += ddata.Damageback / 1f;
                def += ddata.Damageback * 4;
            }
            if (ddata != null && ddata.IsDefense) {
                def += ddata.DefenseRate * 90f;
            }
            //免伤上升
            if (SetBonusFlags.hasDamageReduction) {
                def += SetBonusFlags.damageReductionRate * 90f;
            }
            if (ddata.IsHitbackoff) {
                def += ddata.HitbackoffRate * 40f;
            }
            if (ddata.IsBloodUp) {
                def += ddata.BloodUpRate * 45f;
            }
            if (ddata.IsUnbeatableUp) {
                def += ddata.UnbeatableUpRate * 45f;
            }
            if (ddata.IsCoinUp) {
                def += ddata.CoinUpRate * 200f;
            }
            if (ddata.IsGemUp) {
                def += ddata.GemUpRate * 200f;
            }
            //血量上升
            if (SetBonusFlags.hasMaxHp) {
                def += 80f;
            }
            //电盾上升
            if (SetBonusFlags.hasLightningShield) {
                def += 100f;
            }
            //无敌上升
            if (SetBonusFlags.hasInvincible) {
                def += 100f;
            }
            //吸血上升
            if (SetBonusFlags.hasLifeSteal) {
                def += 100f;
            }
        }
        try {
            json.put("dps", dps);
            json.put("def", def);
            // The description follows the hero's role, not the weapon passed in. Phase 0 gives
            // English and other phases Chinese. A role outside 0 to 2 leaves "des" unset.
            if (GamingControl.phase == 0) {
                if (Hero.roleType == 0) {
                    //剑
                    json.put("des", "Sword.Powerful physics attack");
                } else if (Hero.roleType == 1) {
                    //杖
                    json.put("des", "Staff.Fire magic damage");
                } else if (Hero.roleType == 2) {
                    //枪
                    json.put("des", "Gun.Long-distance shooting");
                }
            } else {
                if (Hero.roleType == 0) {
                    json.put("des", "使用剑类武器,强劲的物理攻击");
                } else if (Hero.roleType == 1) {
                    json.put("des", "使用杖类武器,强大的魔法伤害");
                } else if (Hero.roleType == 2) {
                    json.put("des", "使用枪类武器,致命的远程射击");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String formatNumber(double value) {
        return decimalFormat.format(value);
    }

    /**
     * Makes sure a font exists whose cache name is the text itself, holding the glyphs of that
     * text plus a fixed set of extra symbols, and returns the text so the caller can use it as the
     * font name. The font is rasterized at size 32, or at fontSize when that is 50 or more. The
     * ratio fontSize / rasterized size goes to GameUtils.fontScaleCache: fontSize 24 stores 0.75
     * and fontSize 60 stores 1. A font already cached under this text is left alone even if
     * fontSize differs. Errors are printed, and the text is still returned.
     */
    public static String ensureFont(String t, int fontSize) {
        int fs = 32;
        if (fontSize >= 50) {
            fs = fontSize;
        }
        try {
            if (ResourceEngine.getInstance().getFont(t) == null) {
                FreeTypeFontParameter parameter = new FreeTypeFontParameter();
                parameter.size = GameUtils.scaleInt(fs);
                parameter.characters = GameUtils.uniqueChars(t + ",+-z^e^1%$rtdvh");
                parameter.flip = false;
                // An opaque white of its own: the default is the shared Color.WHITE, whose alpha
                // the drawing fades, and glyphs would be baked with that alpha.
                parameter.color = new Color(1f, 1f, 1f, 1f);
                BitmapFont font = ResourceEngine.getInstance().getFontGenerator("fzcy").generateFont(parameter);
                // Linear filtering smooths the glyphs when the scale stored in fontScaleCache
                // stretches or shrinks them.
                font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
                GameUtils.fontScaleCache.put(t, (float) fontSize / (float) fs);
                ResourceEngine.getInstance().cacheFont(t, font);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Enumerates every ordered pick of match distinct entries of cc and returns the first pick, in
     * enumeration order, whose values add up to at least minScore, formatted as "index:value,"
     * pairs; it returns null if no pick qualifies. Lower indices come first, so for values [16,
     * 32, 15], match 2 and minScore 25, the first candidate "0:16,1:32," (sum 48) wins. The
     * trailing comma leaves no empty piece, because String.split drops trailing empty strings.
     */
    private static String findMatchingCombo(int[] cc, int match, int minScore) {
        List<String> get = new ArrayList<>();
        collectCombinations(get, cc, "", new ArrayList<>(), match);
        for (int t = 0; t < get.size(); t++) {
            String st = get.get(t);
            String[] ss = st.split(",");
            int score = 0;
            for (String s : ss) {
                int vv = Integer.parseInt(s.split(":")[1]);
                score += vv;
            }
            if (score >= minScore) {
                return st;
            }
        }
        return null;
    }

    /**
     * Adds a run score to the encrypted running total "escore", starting the total when it is
     * missing. The score is (allScore * 16 + boss * 2.5 + 600 / ta) / 25 plus Combo cubed.
     * allScore 10, boss 4, ta 2 and Combo 3 give (160 + 10 + 300) / 25 = 18.8, plus 27, rounded to
     * 46. A smaller ta gives a larger score. A stored total that does not parse as an int ends in
     * a printed exception, and nothing is written.
     */
    public static void addEndScore(int allScore, int boss, float ta, int Combo) {
        int score = (int) Math.round(((allScore * 16 + boss * 2.5f + 1f / ta * 600f) / 25f) + Math.pow(Combo, 3));
        try {
            if (SaveData.readEncrypted("escore") != null) {
                SaveData.writeEncrypted("escore", "" + (score + Integer.parseInt(SaveData.readEncrypted("escore"))));
            } else {
                SaveData.writeEncrypted("escore", "" + score);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces entry id - 101 of the comma list stored under "st" + allCount with t, and writes
     * the list back with the other entries unchanged. Example: stored "a,b,c" with id 102 and t
     * "x" gives "a,x,c". An id outside the list changes no entry, but the same string is still
     * written back.
     */
    public static void setStageState(int id, int allCount, String t) {
        String stages = SaveData.readEncrypted("st" + allCount);
        int si = id - 101;
        String[] ss = stages.split(",");
        String s = "";
        for (int i = 0; i < ss.length; i++) {
            if (i == si) {
                ss[i] = t;
            }
            s += ss[i] + ",";
        }
        // Drops the trailing comma that the loop appends after every entry.
        s = s.substring(0, s.length() - 1);
        SaveData.writeEncrypted("st" + allCount, s);
    }

    /**
     * Same rewrite for the "tre" list, where id is the entry index itself, starting at 0.
     */
    public static void setTreasureSlot(int id, String t) {
        String[] slots = SaveData.readEncrypted("tre").split(",");
        String s1 = "";
        for (int i = 0; i < slots.length; i++) {
            if (i == id) {
                slots[i] = t;
            }
            s1 += slots[i] + ",";
        }
        s1 = s1.substring(0, s1.length() - 1);
        SaveData.writeEncrypted("tre", s1);
    }

    /**
     * Same rewrite for one of three lists: level 0 uses "fg", level 1 "fg_1" and level 2 "fg_2".
     * Any other level falls back to "fg".
     */
    public static void setFgSlot(int id, String t, int level) {
        String tre = "fg";
        if (level == 0) {
            tre = "fg";
        } else {
            if (level == 1) {
                tre = "fg_1";
            } else if (level == 2) {
                tre = "fg_2";
            }
        }
        String[] slots = SaveData.readEncrypted(tre).split(",");
        String s1 = "";
        for (int i = 0; i < slots.length; i++) {
            if (i == id) {
                slots[i] = t;
            }
            s1 += slots[i] + ",";
        }
        s1 = s1.substring(0, s1.length() - 1);
        SaveData.writeEncrypted(tre, s1);
    }


    public static void vibrate(long millis) {
        if (enabled) {
            // The long duration is cast to int, the type Gdx.input.vibrate takes.
            Gdx.input.vibrate((int) millis);
        }
    }

    /**
     * 弹起动画
     */
    public static void bounceAnimate(Sprite p) {
        // Call this once per frame. The width (shadowY) moves by 1.2 between frameUvX-10 and
        // frameUvX+10, reversing at each bound, and the height (tilt) keeps the aspect ratio.
        if (p != null) {
            if (p.flipY == false) {
                p.shadowY += 1.2f;
                if (p.shadowY >= p.frameUvX + 10) {
                    p.shadowY = p.frameUvX + 10;
                    p.flipY = true;
                }
                // Recomputing tilt from shadowY after clamping keeps the proportions: frameUvX
                // 200, frameUvY 100 and shadowY 210 give tilt 105.
                p.tilt = p.shadowY * p.frameUvY / p.frameUvX;
            } else {
                p.shadowY -= 1.2f;
                if (p.shadowY <= p.frameUvX - 10) {
                    p.shadowY = p.frameUvX - 10;
                    p.flipY = false;
                }
                p.tilt = p.shadowY * p.frameUvY / p.frameUvX;
            }
        }
    }

    /**
     * Loads the atlas and skeleton JSON registered under path, then gives the sprite a fresh
     * skeleton and an animation state playing the named animation on track 0, not looping, at
     * normal speed. The atlas must be loaded before SkeletonJson reads the data, because
     * attachments are resolved from it. Any exception, such as an unknown animation name, is
     * swallowed; the sprite fields are assigned only in the last two steps, so a failure leaves
     * them unchanged.
     */
    public static void loadSkeleton(Sprite p, String path, String animation) {
        try {
            ResourceEngine.getInstance().loadAtlas(path);
            TextureAtlas atlas = ResourceEngine.getInstance().getAtlas(path);
            SkeletonJson attachmentLoader = new SkeletonJson(atlas);
            attachmentLoader.setScale(1f);
            SkeletonData skeletonData = attachmentLoader.readSkeletonData(ResourceEngine.getInstance().getJson(path));
            Skeleton skeletonJson = new Skeleton(skeletonData);
            AnimationStateData stateData = new AnimationStateData(skeletonData);
            AnimationState state = new SkeletonAnimationState(stateData);
            state.clearTracks();
            state.setAnimation(0, animation, false);
            state.setTimeScale(1f);
            p.skeletonData = skeletonJson;
            p.animState = state;
        } catch (Exception e) {

        }
    }


    // Removes the '$' markers from the text and maps the index range of each marked
    // segment to a color; segments beyond the color list reuse its last color.
    public static void setColoredText(Sprite target, String text, List<Color> colors) {
        List<Vector2> indexList = new ArrayList<>();
        int startIndex = 0;
        int inc = 0;
        Pattern pattern = Pattern.compile("\\$.+?\\$");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String str = text.substring(startIndex, start);
            inc += countLines(str);
            startIndex = end;
            // Indices refer to the text after the '$' signs are removed: each earlier marked
            // segment removed two signs, and the newlines counted so far are subtracted as well.
            // For "a $bc$ d", the match spans 2 to 6, giving x 2 and y 4, which covers "bc" in "a
            // bc d".
            int x = matcher.start() - (indexList.size() * 2) - inc;
            str = text.substring(start, end);
            inc += countLines(str);
            int y = matcher.end() - (indexList.size() * 2) - 2 - inc;
            indexList.add(new Vector2(x, y));
        }
        if (!indexList.isEmpty()) {
            HashMap<Vector2, Color> map = new HashMap<>();
            int size = indexList.size();
            for (int i = 0; i < size; i++) {
                // Segments beyond the colour list take its last colour. An empty colour list with
                // at least one marked segment makes colors.get(-1) throw.
                map.put(indexList.get(i), (i > colors.size() - 1) ? colors.get(colors.size() - 1) : colors.get(i));
            }
            target.displayText = text.replaceAll("\\$", "");
            target.colorMap = map;
        } else {
            target.displayText = text;
            target.colorMap = null;
        }
    }

    // Coins or gems are added to the run's tally in SaveData.saveJson (the result panel shows it),
    // and a missing key starts at the amount granted.
    // Only index 0 pays for Item; the other indices apply to Drop only.
    public static void rewardForCollision(StageConfig.CollisionType type, int index) {
        try {
            if (index == 0 && type == StageConfig.CollisionType.Item) {
                if (SaveData.saveJson.has("coin")) {
                    SaveData.saveJson.put("coin", SaveData.saveJson.getInt("coin") + 1);
                } else {
                    SaveData.saveJson.put("coin", 1);
                }
                SoundEngine.getInstance().playSound("sound_coin");
            }
            if (index == 0 && type == StageConfig.CollisionType.Drop) {
                if (SaveData.saveJson.has("coin")) {
                    SaveData.saveJson.put("coin", SaveData.saveJson.getInt("coin") + 1);
                } else {
                    SaveData.saveJson.put("coin", 1);
                }
                SoundEngine.getInstance().playSound("sound_coin");
            }
            // Drop 1 is worth 4 coins and plays its own sound.
            if (index == 1 && type == StageConfig.CollisionType.Drop) {
                if (SaveData.saveJson.has("coin")) {
                    SaveData.saveJson.put("coin", SaveData.saveJson.getInt("coin") + 4);
                } else {
                    SaveData.saveJson.put("coin", 4);
                }
                SoundEngine.getInstance().playSound("sound_coin2");
            }
            if (index == 2 && type == StageConfig.CollisionType.Drop) {
                // Nothing is granted for this drop.
            }
            if (index == 4 && type == StageConfig.CollisionType.Drop) {
                if (SaveData.saveJson.has("gem")) {
                    SaveData.saveJson.put("gem", SaveData.saveJson.getInt("gem") + 1);
                } else {
                    SaveData.saveJson.put("gem", 1);
                }
                SoundEngine.getInstance().playSound("sound_getgem");
            }
            // Drop 3 gives 2 gems, where drop 4 above gives 1.
            if (index == 3 && type == StageConfig.CollisionType.Drop) {
                if (SaveData.saveJson.has("gem")) {
                    SaveData.saveJson.put("gem", SaveData.saveJson.getInt("gem") + 2);
                } else {
                    SaveData.saveJson.put("gem", 2);
                }
                SoundEngine.getInstance().playSound("sound_getgem2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	
	
	/***
	 * 按类型和品级设置饰品的名称与描述，描述末尾附加角色后缀。
	 */
	private static void decorateDressed(Dresseddata dressed,int type){
		// English names depend only on the type; rank shows only in the description. The Chinese
		// branch below varies the name by rank as well. Every name starts with dressedPrefix,
		// which rolls random prefixes, so the same dress can be named differently on another call.
		if (GamingControl.phase == 0) {
			String[] necksuffix = { "(Jack)", "(Kate)", "(Alice)" };
			// category picks the role suffix, so it must be 0, 1 or 2.
			String suffix = necksuffix[dressed.category];
			switch(type){
			case 1:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Brave Headband";
					dressed.Des = "Flutter";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Brave Headband";
					dressed.Des = "Young hero";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Brave Headband";
					dressed.Des = "Motivated";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Brave Headband";
					dressed.Des = "Martial arts";
				}
				break;
			case 2:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Demons Mask";
					dressed.Des = "Can't see";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Demons Mask";
					dressed.Des = "Scared";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Demons Mask";
					dressed.Des = "Rhino horn";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Demons Mask";
					dressed.Des = "From hell";
				}
				break;	
			case 3:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Shining Crown";
					dressed.Des = "Just model";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Shining Crown";
					dressed.Des = "Worth";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Shining Crown";
					dressed.Des = "Certified";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Shining Crown";
					dressed.Des = "Impayable";
				}
				break;	
			case 4:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Haze Masks";
					dressed.Des = "Filtration";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Haze Masks";
					dressed.Des = "Comfortable";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Haze Masks";
					dressed.Des = "Filtering";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Haze masks";
					dressed.Des = "Fresh air";
				}
				break;	
			case 5:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Black Hooded";
					dressed.Des = "Strange";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Black Hooded";
					dressed.Des = "Stranger";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Black Hooded";
					dressed.Des = "Intellectual";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Black Hooded";
					dressed.Des = "Handsome";
				}
				break;
			case 6:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Phoenix Coronet";
					dressed.Des = "Maid";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Phoenix Coronet";
					dressed.Des = "Teresa";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Phoenix Coronet";
					dressed.Des = "Auspicious";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Phoenix Coronet";
					dressed.Des = "Queen";
				}
				break;	
			case 7:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Bats Glasses";
					dressed.Des = "No lens";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Bats Glasses";
					dressed.Des = "Vision";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Bats Glasses";
					dressed.Des = "Cool";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Bats Glasses";
					dressed.Des = "Lethal";
				}
				break;	
			case 8:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Hero Helmet";
					dressed.Des = "Security";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Hero Helmet";
					dressed.Des = "Momentum";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Hero Helmet";
					dressed.Des = "Charge";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Hero Helmet";
					dressed.Des = "The king";
				}
				break;	
			case 9:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Metal Lid";
					dressed.Des = "Bit of good";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Metal Lid";
					dressed.Des = "Sinangag";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Metal Lid";
					dressed.Des = "Bit Stuffy";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Metal Lid";
					dressed.Des = "Treasure";
				}
				break;	
			case 10:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Baby Bear";
					dressed.Des = "Cute";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Baby Bear";
					dressed.Des = "Not fool";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Baby Bear";
					dressed.Des = "Cute";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Baby Bear";
					dressed.Des = "Powerful";
				}
				break;
			case 11:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Baby Rabbit";
					dressed.Des = "Cute";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Baby Rabbit";
					dressed.Des = "Front teeth";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Baby Rabbit";
					dressed.Des = "Front teeth";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Baby Rabbit";
					dressed.Des = "Powerful";
				}
				break;	
			case 12:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Red Crown";
					dressed.Des = "Imitation";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Red Crown";
					dressed.Des = "Dynasties";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Red Crown";
					dressed.Des = "Rich";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Red Crown";
					dressed.Des = "Treasure";
				}
				break;	
			case 13:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Overlord Helmet";
					dressed.Des = "Normal";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Overlord Helmet";
					dressed.Des = "Fearless";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Overlord Helmet";
					dressed.Des = "Invincible";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Overlord Helmet";
					dressed.Des = "Dominate";
				}
				break;
			}
			// The suffix is appended after the switch, so every handled type and rank ends with
			// the role in parentheses. A type or rank outside the switch keeps whatever Des held
			// before, with the suffix added.
			String Des = dressed.Des;		
			dressed.Des = new StringBuilder().append(Des).append(suffix).toString();// Append His Des. 
		} else {
			String[] necksuffix = { "(王子用)", "(公主用)", "(游侠用)" };
			String suffix = necksuffix[dressed.category];
			switch(type){
			case 1:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通头带";
					dressed.Des = "飘逸的感觉";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "励志头带";
					dressed.Des = "英雄出少年";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "奋进头带";
					dressed.Des = "奋发向上";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "无惧头带";
					dressed.Des = "武斗家专用";
				}
				break;
			case 2:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通面具";
					dressed.Des = "看不到我";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "带刺面具";
					dressed.Des = "怕了吧";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "牛角面具";
					dressed.Des = "珍贵犀牛角";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "恶魔面具";
					dressed.Des = "来自地狱";
				}
				break;	
			case 3:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通皇冠";
					dressed.Des = "模型而已";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "镀金皇冠";
					dressed.Des = "值点钱";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "闪耀皇冠";
					dressed.Des = "正品价高";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "至尊皇冠";
					dressed.Des = "无价之宝";
				}
				break;	
			case 4:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通口罩";
					dressed.Des = "过滤一般";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "弹力口罩";
					dressed.Des = "舒适感强";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "防尘口罩";
					dressed.Des = "过滤神器";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "雾霾口罩";
					dressed.Des = "新鲜空气";
				}
				break;	
			case 5:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通头巾";
					dressed.Des = "好奇怪";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "染黑头巾";
					dressed.Des = "外地来的";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "神秘头巾";
					dressed.Des = "小看你了";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "无敌头巾";
					dressed.Des = "再战一回";
				}
				break;
			case 6:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通凤冠";
					dressed.Des = "丫头带的";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "铜质凤冠";
					dressed.Des = "嬷嬷来了";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "闪烁凤冠";
					dressed.Des = "小主吉祥";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "尊贵凤冠";
					dressed.Des = "娘娘千岁";
				}
				break;	
			case 7:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通眼镜";
					dressed.Des = "没镜片";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "洞察眼镜";
					dressed.Des = "视力矫正";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "蝙蝠眼镜";
					dressed.Des = "蝙蝠侠专用";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "魔鬼眼镜";
					dressed.Des = "眼神杀死你";
				}
				break;	
			case 8:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通头盔";
					dressed.Des = "安全感";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "牛角头盔";
					dressed.Des = "有气势";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "英雄头盔";
					dressed.Des = "冲锋将军";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "君王头盔";
					dressed.Des = "保命神器";
				}
				break;	
			case 9:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通锅盖";
					dressed.Des = "有点作用";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "铁质锅盖";
					dressed.Des = "不光炒饭";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "密封锅盖";
					dressed.Des = "有点闷了";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "黄金锅盖";
					dressed.Des = "宝物宝物";
				}
				break;	
			case 10:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通熊熊";
					dressed.Des = "游乐园招牌";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "傻头熊熊";
					dressed.Des = "其实我不傻";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "可爱熊熊";
					dressed.Des = "抱着睡觉";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "好色熊熊";
					dressed.Des = "好色之徒";
				}
				break;
			case 11:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通兔宝";
					dressed.Des = "我很可爱";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "门牙兔宝";
					dressed.Des = "有颗大门牙";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "乖兔宝宝";
					dressed.Des = "萌萌哒";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "玉兔宝宝";
					dressed.Des = "月神爱宠";
				}
				break;	
			case 12:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通王冠";
					dressed.Des = "演出专业";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "高仿王冠";
					dressed.Des = "以假乱真";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "加冕王冠";
					dressed.Des = "历代流传";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "无价王冠";
					dressed.Des = "国家宝藏";
				}
				break;	
			case 13:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "战士头盔";
					dressed.Des = "战场实用";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "英勇头盔";
					dressed.Des = "无所畏惧";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "领主头盔";
					dressed.Des = "所向披靡";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "霸王头盔";
					dressed.Des = "称霸群雄";
				}
				break;
			}
			String Des = dressed.Des;		
			dressed.Des = new StringBuilder().append(Des).append(suffix).toString();// Append His Des. 
		}
	}

	// Sets the jewelry's name and description from its type (n) and rank, in English or Chinese.
	private static void setJewelryText(Jewelrydata jdata, int n) {
		// Unlike decorateDressed, jewelry names stay the same across ranks in both languages; only
		// the description changes with rank.
		if (GamingControl.phase == 0) {
			String factor = new String[] { "(Jack)", "(Kate)", "(Alice)" }[jdata.category];
			switch (n) {
			case 1:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Fire Ring";
					jdata.Des = "Warm";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Fire Ring";
					jdata.Des = "Hot";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Fire Ring";
					jdata.Des = "Burning hot";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Fire Ring";
					jdata.Des = "The Helios";
				}
				break;
			case 2:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Water Ring";
					jdata.Des = "Moist";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Water Ring";
					jdata.Des = "Cold";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Water Ring";
					jdata.Des = "Waterflood";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Water Ring";
					jdata.Des = "Ice force";
				}
				break;
			case 3:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Flashing Ring";
					jdata.Des = "Numb";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Flashing Ring";
					jdata.Des = "Electric";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Flashing Ring";
					jdata.Des = "Charged";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Flashing Ring";
					jdata.Des = "The Thor";
				}
				break;
			case 4:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Blu ray Ring";
					jdata.Des = "Bleak";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Blu ray Ring";
					jdata.Des = "Glimmer";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Blu ray Ring";
					jdata.Des = "Shining";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Blu ray Ring";
					jdata.Des = "Blue dream";
				}
				break;
			case 5:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Crimson Ring";
					jdata.Des = "General";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Crimson Ring";
					jdata.Des = "Bloodstone";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Crimson Ring";
					jdata.Des = "Activating";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Crimson Ring";
					jdata.Des = "Leisurely";
				}
				break;

			case 6:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Jungle Ring";
					jdata.Des = "Incomplete";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Jungle Ring";
					jdata.Des = "Shrub";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Jungle Ring";
					jdata.Des = "Spirit force";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Jungle Ring";
					jdata.Des = "Nature force";
				}
				break;

			case 7:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Gem Necklace";
					jdata.Des = "Fragment";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Gem Necklace";
					jdata.Des = "Complete";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Gem Necklace";
					jdata.Des = "Perfect";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Gem Necklace";
					jdata.Des = "Glaring";
				}
				break;

			case 8:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Diamond Pendant";
					jdata.Des = "Broken";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Diamond Pendant";
					jdata.Des = "Flashy";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Diamond Pendant";
					jdata.Des = "Ten carat";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Diamond Pendant";
					jdata.Des = "Priceless";
				}
				break;

			case 9:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Green Agate";
					jdata.Des = "Impurity";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Green Agate";
					jdata.Des = "Dark green";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Green Agate";
					jdata.Des = "Strong green";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Green Agate";
					jdata.Des = "Marvelous";
				}
				break;

			case 10:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Ruby";
					jdata.Des = "Small";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Ruby";
					jdata.Des = "Corundum";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Ruby";
					jdata.Des = "Magician";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Ruby";
					jdata.Des = "Boundless magic";
				}
				break;

			case 11:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Cupid Ring";
					jdata.Des = "Secret love";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Cupid Ring";
					jdata.Des = "Encounter";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Cupid Ring";
					jdata.Des = "Deep in love";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Cupid Ring";
					jdata.Des = "Eternal love";
				}
				break;

			case 12:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Magic ring";
					jdata.Des = "Trainee";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Magic ring";
					jdata.Des = "Magical Boy";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Magic ring";
					jdata.Des = "Magic master";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Magic ring";
					jdata.Des = "Transformers";
				}
				break;

			case 13:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Lord ring";
					jdata.Des = "Fledgling";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Lord ring";
					jdata.Des = "Aperitif";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Lord ring";
					jdata.Des = "Heroism";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Lord ring";
					jdata.Des = "Royal";
				}
				break;
			default:
				break;
			}
			// The role suffix is appended with +=, so a Des left null by an unhandled type or rank
			// becomes "null" followed by the suffix.
			jdata.Des += factor;
		} else {
			String factor = new String[] { "(王子用)", "(公主用)", "(游侠用)" }[jdata.category];
			switch (n) {
			case 1:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "炎火之戒";
					jdata.Des = "可以取暖";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "炎火之戒";
					jdata.Des = "有些烫手";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "炎火之戒";
					jdata.Des = "无穷热量";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "炎火之戒";
					jdata.Des = "太阳神专用";
				}
				break;
			case 2:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "宝瓶之戒";
					jdata.Des = "滋润的";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "宝瓶之戒";
					jdata.Des = "寒冷的";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "宝瓶之戒";
					jdata.Des = "洪灾力量";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "宝瓶之戒";
					jdata.Des = "冰川之力";
				}
				break;
			case 3:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "闪电之戒";
					jdata.Des = "有点麻";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "闪电之戒";
					jdata.Des = "小心触电";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "闪电之戒";
					jdata.Des = "巨大电能";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "闪电之戒";
					jdata.Des = "雷神之力";
				}
				break;
			case 4:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "蓝光戒指";
					jdata.Des = "色泽黯淡";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "蓝光戒指";
					jdata.Des = "大小刚好";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "蓝光戒指";
					jdata.Des = "一丝寒气";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "蓝光戒指";
					jdata.Des = "蓝色梦幻";
				}
				break;
			case 5:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "赤红宝戒";
					jdata.Des = "一般品质";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "赤红宝戒";
					jdata.Des = "鸡血石铸造";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "赤红宝戒";
					jdata.Des = "活血化瘀";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "赤红宝戒";
					jdata.Des = "气定神闲";
				}
				break;

			case 6:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "丛林指环";
					jdata.Des = "残缺的";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "丛林指环";
					jdata.Des = "灌木丛中";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "丛林指环";
					jdata.Des = "精灵之力";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "丛林指环";
					jdata.Des = "自然之力";
				}
				break;

			case 7:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "宝石项链";
					jdata.Des = "碎片";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "宝石项链";
					jdata.Des = "完整的";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "宝石项链";
					jdata.Des = "无暇的";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "宝石项链";
					jdata.Des = "闪耀的";
				}
				break;

			case 8:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "钻石吊坠";
					jdata.Des = "破碎";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "钻石吊坠";
					jdata.Des = "闪光的";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "钻石吊坠";
					jdata.Des = "10克拉";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "钻石吊坠";
					jdata.Des = "无价之宝";
				}
				break;

			case 9:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "绿玛瑙";
					jdata.Des = "掺杂质";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "绿玛瑙";
					jdata.Des = "暗绿色";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "绿玛瑙";
					jdata.Des = "浓绿色";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "绿玛瑙";
					jdata.Des = "奇丽珍宝";
				}
				break;

			case 10:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "红宝石";
					jdata.Des = "小块";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "红宝石";
					jdata.Des = "化名刚玉";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "红宝石";
					jdata.Des = "法师专用";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "红宝石";
					jdata.Des = "法力无边";
				}
				break;

			case 11:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "丘比特戒";
					jdata.Des = "暗恋";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "丘比特戒";
					jdata.Des = "邂逅";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "丘比特戒";
					jdata.Des = "形影不离";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "丘比特戒";
					jdata.Des = "永不分离";
				}
				break;

			case 12:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "魔力指环";
					jdata.Des = "实习生";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "魔力指环";
					jdata.Des = "神奇少年";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "魔力指环";
					jdata.Des = "魔术大师";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "魔力指环";
					jdata.Des = "七十二变";
				}
				break;

			case 13:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "领主指环";
					jdata.Des = "初出茅庐";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "领主指环";
					jdata.Des = "小试身手";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "领主指环";
					jdata.Des = "英雄气概";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "领主指环";
					jdata.Des = "王者风范";
				}
				break;
			default:
				break;
			}
			jdata.Des += factor;
		}
	}

    private static HashMap<Integer, String> cachedSetNames = new HashMap<>();

    /**
     * Swaps the hero's equipped weapon and dress for the given ones, writes the owned lists, and
     * updates the skeleton. Each swap happens only when the hero already has an item of that kind
     * equipped; with none, the passed item is neither equipped nor added to the list. The new item
     * is added to SaveData's list before the list is serialized and written.
     */
    public static void equipItems(Weapondata weapon, Dresseddata dress, Skeleton skeleton) {
        if (Hero.equippedWeapon != null) {
            Hero.equippedWeapon.Equiped = false;
            Hero.equippedWeapon = weapon;
            weapon.Equiped = true;
            SaveData.weapons.add(Hero.equippedWeapon);
            SaveData.writeEncrypted("wps", SaveData.weaponsJson());
            if (skeleton != null) {
                // The skin name is built from type and subtype: Typ 1 and SubTyp "-2" give
                // "skin_sword1-2_atk1". It is set only when it differs from the current skin, so
                // re-equipping the same look does not reset the pose.
                String animationName = "skin_sword" + Hero.equippedWeapon.Typ + Hero.equippedWeapon.SubTyp + "_atk1";
                if (skeleton.getSkin() == null || !skeleton.getSkin().getName().equals(animationName)) {
                    skeleton.setSkin(animationName);
                    skeleton.setSlotsToSetupPose();
                }
            }
        }

        // Same swap for the dress, saved under "dress".
        if (Hero.equippedDress != null) {
            Hero.equippedDress.Equiped = false;
            Hero.equippedDress = dress;
            dress.Equiped = true;
            SaveData.dresses.add(Hero.equippedDress);
            SaveData.writeEncrypted("dress", SaveData.dressesJson());
        }

        if (skeleton != null) {
            // Hat slots 1 to 13 match dress types 1 to 13. All of them are cleared in the slot
            // setup data, only the dress's own hat is restored, and setSlotsToSetupPose then
            // applies the setup data to the live slots. This part runs even when no swap happened
            // above.
            for (int i = 1; i <= 13; i++) {
                Slot slot = skeleton.findSlot("hat" + i);
                if (slot != null) {
                    slot.getData().setAttachmentName(null);
                }
            }
            // A dress with IsShow false leaves every hat slot empty.
            if (dress != null && dress.IsShow) {
                Slot activeSlot = skeleton.findSlot("hat" + dress.Typ);
                if (activeSlot != null) {
                    activeSlot.getData().setAttachmentName("hat" + dress.Typ);
                }
            }
            skeleton.setSlotsToSetupPose();
        }
    }

    /**
     * On Android the toast is shown through the launcher by reflection. On other platforms the
     * message is queued in GamingControl.pendingMessages as "showtoast:" followed by the text, for
     * whatever reads that queue.
     */
    public static void showToast(String message) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {

                Class<?>gpc=ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                java.lang.reflect.Method methodRef = gpc.getMethod("sendToastMsg", String.class);
                methodRef.invoke(gpc, message);

            } catch(Exception e) {
                e.printStackTrace();
            }
        }else {

            GamingControl.pendingMessages.add("showtoast:"+message);

        }
    }

    // Collects every ordered pick of "remaining" distinct indices as "index:value," entries.
    private static void collectCombinations(List<String> output, int[] values,
                                            String current,
                                            List<Integer> usedIndices,
                                            int remaining) {
        if (remaining == 0) {
            output.add(current);
            return;
        }
        for (int i = 0; i < values.length; i++) {
            // Each branch gets a fresh copy of the used list, so sibling branches never see each
            // other's picks. Five values and two picks give 5 * 4 = 20 strings.
            List<Integer> nextUsed = new ArrayList<>();
            nextUsed.addAll(usedIndices);
            if (!usedIndices.contains(i)) {
                String next = current + i + ":" + values[i] + ",";
                nextUsed.add(i);
                collectCombinations(output, values, next, nextUsed, remaining - 1);
            }
        }
    }

    /**
     * Fills two consecutive entries of result: the rank frame at startIndex, which holds the dress
     * in userData2 and has childTouchable set, and the dress icon at startIndex + 1. result must
     * have room for startIndex + 2 entries. Both are 152 units square, smaller than the 200 of the
     * createXSprite icons, with touchY 10.
     */
    public static void buildDressSlots(Sprite[] result, int startIndex,
                                       Dresseddata weaponData) {
        result[startIndex] = new Sprite();
        result[startIndex].spriteKey = "dresseddi_sub_id" + UUID.randomUUID();
        result[startIndex].text = "items_itemk" + (weaponData.Rak + 1);
        result[startIndex].frameUvX = 152;
        result[startIndex].frameUvY = 152;
        result[startIndex].touchX = 0f;
        result[startIndex].touchY = 10f;
        result[startIndex].childTouchable = true;
        result[startIndex].userData2 = weaponData;

        result[startIndex + 1] = new Sprite();
        result[startIndex + 1].spriteKey = "w_sub_id";
        result[startIndex + 1].text = "items_dress" + weaponData.Typ;
        result[startIndex + 1].frameUvX = 152;
        result[startIndex + 1].frameUvY = 152;
        result[startIndex + 1].touchX = 0f;
        result[startIndex + 1].touchY = 10f;

        result[startIndex].velocityX = 0;
        result[startIndex].velocityY = 0;
        result[startIndex].alive = false;
        result[startIndex + 1].velocityX = 0;
        result[startIndex + 1].velocityY = 0;
        result[startIndex + 1].alive = false;
    }

    /**
     * Same two-entry layout for jewelry, with the "items_jewe" + Typ icon.
     */
    public static void buildJewelrySlots(Sprite[] result, int startIndex,
                                         Jewelrydata weaponData) {
        result[startIndex] = new Sprite();
        result[startIndex].spriteKey = "jewelrydi_sub_id" + UUID.randomUUID();
        result[startIndex].text = "items_itemk" + (weaponData.Rak + 1);
        result[startIndex].frameUvX = 152;
        result[startIndex].frameUvY = 152;
        result[startIndex].touchX = 0f;
        result[startIndex].touchY = 10f;
        result[startIndex].childTouchable = true;
        result[startIndex].userData2 = weaponData;

        result[startIndex + 1] = new Sprite();
        result[startIndex + 1].spriteKey = "w_sub_id";
        result[startIndex + 1].text = "items_jewe" + weaponData.Typ;
        result[startIndex + 1].frameUvX = 152;
        result[startIndex + 1].frameUvY = 152;
        result[startIndex + 1].touchX = 0f;
        result[startIndex + 1].touchY = 10f;

        result[startIndex].velocityX = 0;
        result[startIndex].velocityY = 0;
        result[startIndex].alive = false;
        result[startIndex + 1].velocityX = 0;
        result[startIndex + 1].velocityY = 0;
        result[startIndex + 1].alive = false;
    }

    /**
     * Same two-entry layout for a weapon, with the icon named from category, type and subtype as
     * in createWeaponSprite.
     */
    public static void buildWeaponSlots(Sprite[] result, int startIndex,
                                        Weapondata weaponData) {
        result[startIndex] = new Sprite();
        result[startIndex].spriteKey = "weapondi_sub_id" + UUID.randomUUID();
        result[startIndex].text = "items_itemk" + (weaponData.Rak + 1);
        result[startIndex].frameUvX = 152;
        result[startIndex].frameUvY = 152;
        result[startIndex].touchX = 0f;
        result[startIndex].touchY = 10f;
        result[startIndex].childTouchable = true;
        result[startIndex].userData2 = weaponData;

        result[startIndex + 1] = new Sprite();
        result[startIndex + 1].spriteKey = "w_sub_id";
        result[startIndex + 1].text = "items_w" + weaponData.category + "-" +
                weaponData.Typ + weaponData.SubTyp;
        result[startIndex + 1].frameUvX = 152;
        result[startIndex + 1].frameUvY = 152;
        result[startIndex + 1].touchX = 0f;
        result[startIndex + 1].touchY = 10f;

        result[startIndex].velocityX = 0;
        result[startIndex].velocityY = 0;
        result[startIndex].alive = false;
        result[startIndex + 1].velocityX = 0;
        result[startIndex + 1].velocityY = 0;
        result[startIndex + 1].alive = false;
    }

    // Returns true with a chance of roughly "percentage" (a fraction between 0 and 1).
    public static boolean rollChance(float percentage) {
        // A window percentage * 100000 wide starts at a random lowerBound between 1 and 100000
        // minus that width, and the roll lands inside it with a chance of about percentage. For
        // 0.8 the window is 80000 wide and starts somewhere from 1 to about 20000.
        int lowerBound = (int) Math.round(
                Math.random() * (99999.0F - percentage * 100000.0F) + 1.0);
        int roll = (int) Math.round(Math.random() * 99999.0 + 1.0);
        return roll >= lowerBound && roll <= lowerBound + percentage *
                100000.0F;
    }

    /**
     * Returns a new array holding the same values in the order given by shuffledIndices; original
     * is not changed. rollDropCount takes element 0 of a shuffled {1, 2, 5} to pick one of those
     * values at random.
     */
    public static int[] shuffleArray(int[] original) {
        int[] indices = shuffledIndices(original.length);
        int[] shuffled = new int[original.length];
        for (int i = 0; i < indices.length; i++) {
            shuffled[i] = original[indices[i]];
        }
        return shuffled;
    }

    // Shuffles the values and remembers where each of the first five categories ended up.
    public static int[] indexCategories(Integer[] invertedIndex) {
        int[] indices = shuffledIndices(invertedIndex.length);
        int[] orderLeastToMost = new int[invertedIndex.length];
        for (int i = 0; i < indices.length; i++) {
            orderLeastToMost[i] = invertedIndex[indices[i]];
            // The five slot fields are static and rewritten on every call, so they always describe
            // the most recent shuffle. distributePoints relies on that when it corrects stats
            // right after calling this method.
            if (indices[i] == 0) {
                attackIndex = i;
            } else if (indices[i] == 1) {
                criIndex = i;
            } else if (indices[i] == 2) {
                effectAtkSlot = i;
            } else if (indices[i] == 3) {
                effectRateIndex = i;
            } else if (indices[i] == 4) {
                fourSlot = i;
            }
        }
        return orderLeastToMost;
    }

    /**
     * Spends budget points over five stats, each capped by minimumThresholds, and returns the
     * points indexed by shuffled slot. It first counts how many of the sorted caps the budget
     * needs (baseline), picks a random number of stats from that count up to 5, and shuffles the
     * caps. It then takes the first combination of that many slots whose caps reach the budget.
     * Points are dealt slot by slot, each between what the later slots can still absorb and its
     * own cap. Finally, budget bands move points toward attack and speed.
     */
    private static int[] distributePoints(Integer[] minimumThresholds,
                                          int budget) {
        List<Integer> sortedValues = Arrays.asList(minimumThresholds.clone());
        // Sorting is done with DescendingIntComparator on a clone, so minimumThresholds itself is
        // untouched; it is shuffled separately below.
        Collections.sort(sortedValues, new DescendingIntComparator());
        int baseline = 0;
        int remaining = budget;
        // baseline counts caps until the budget is covered: for budget 40, if the sorted list
        // starts 32, 20, then 40 - 32 = 8 and 8 - 20 < 0, giving baseline 2.
        for (int i = 0; i < sortedValues.size(); i++) {
            remaining -= sortedValues.get(i);
            baseline++;
            if (remaining <= 0) break;
        }
        // maxTier lies between baseline and 5: with baseline 2, Math.round of 2 + random * 3
        // yields 2 to 5.
        int maxTier = (int) Math.round(baseline + Math.random() * (5 - baseline));
        int[] order = indexCategories(minimumThresholds);
        for (int i = 0; i < order.length; i++)
            System.out.println("" + order[i]);
        // When the sort puts the largest caps first, the baseline largest caps already reach the
        // budget, and maxTier is at least baseline, so a qualifying pick of maxTier slots exists
        // among all orders of the shuffled caps.
        String formatted = findMatchingCombo(order, maxTier, budget);
        List<String> byIndex = Arrays.asList(formatted.split(","));
        int compare = byIndex.size();
        int[] result = new int[minimumThresholds.length];
        int remaining2 = budget;
        for (int i = 0; i < byIndex.size(); i++) {
            // c keeps one point in reserve for each slot still to come, so an early slot cannot
            // take the whole budget.
            int c = remaining2 - (compare - 1 - i);
            int foundIndex = Integer.parseInt(byIndex.get(i).split(":")[1]);
            int pos = Integer.parseInt(byIndex.get(i).split(":")[0]);
            if (foundIndex >= c) foundIndex = c;
            int leftLimit = 0;
            for (int n = i + 1; n < byIndex.size(); n++)
                leftLimit += Integer.parseInt(byIndex.get(n).split(":")[1]);
            // lowerBound is the part of the remaining budget that the later slots cannot absorb
            // with their caps, so the whole budget gets spent. It never drops below 1.
            int lowerBound = remaining2 - leftLimit;
            if (lowerBound <= 0) lowerBound = 1;
            // Worked example, budget 25 over picks with caps 16 then 32: the first slot may take 1
            // to 16, say 10, leaving 15; the second slot's range is then clipped to exactly 15.
            int allot = (int) Math.round(Math.random() * (foundIndex - lowerBound)) + lowerBound;
            remaining2 -= allot;
            result[pos] = allot;
        }

        // When effect rate got no points but effect attack has some, half of the effect-attack
        // points move across: 7 effect-attack points become 4, with 3 on effect rate.
        if (result[effectRateIndex] == 0 && result[effectAtkSlot] > 0) {
            result[effectRateIndex] += result[effectAtkSlot] / 2;
            result[effectAtkSlot] -= result[effectAtkSlot] / 2;
        }
        // Band for budgets of 17 or less (rank 0, and the low end of the 0-to-24 fallback). Attack
        // keeps at most 3 points; the excess goes half, rounded down, to effect rate and the rest
        // to crit. Budget 15 with 8 attack points moves 5: 2 to effect rate and 3 to crit.
        if (budget <= 17) {
            if (result[attackIndex] > 3) {
                int extra = result[attackIndex] - 3;
                result[effectRateIndex] += extra / 2;
                result[criIndex] += extra - extra / 2;
                result[attackIndex] = 3;
            }
        } else if (budget >= 20 && budget <= 30) {
            if (result[attackIndex] > 12) {
                int extra = result[attackIndex] - 12;
                result[attackIndex] = 12;
                int r1 = (int) (Math.random() * (extra + 1));
                result[criIndex] += r1;
                int r2 = (int) (Math.random() * (extra - r1 + 1));
                result[effectRateIndex] += r2;
                int r3 = (int) ((extra - r1 - r2 + 1) * Math.random());
                result[effectAtkSlot] += r3;
            }
            if (result[attackIndex] < 4) {
                int changes = 0;
                int needed = 4 - result[attackIndex];
                while (true) {
                    if (result[effectAtkSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectAtkSlot]--;
                        if (changes >= needed) break;
                    } else if (result[effectRateIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectRateIndex]--;
                        if (changes >= needed) break;
                    } else if (result[criIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[criIndex]--;
                        if (changes >= needed) break;
                    } else if (result[fourSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[fourSlot]--;
                        if (changes >= needed) break;
                    }
                }
            }
        } else if (budget >= 40 && budget <= 57) {
            if (result[attackIndex] > 23) {
                int extra = result[attackIndex] - 23;
                result[attackIndex] = 23;
                int r1 = (int) (Math.random() * (extra + 1));
                result[criIndex] += r1;
                int r2 = (int) (Math.random() * (extra - r1 + 1));
                result[effectRateIndex] += r2;
                int r3 = (int) ((extra - r1 - r2 + 1) * Math.random());
                result[effectAtkSlot] += r3;
            }
            if (result[fourSlot] < 10) {
                int changes = 0;
                int needed = 10 - result[fourSlot];
                while (true) {
                    if (result[effectAtkSlot] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[effectAtkSlot]--;
                        if (changes >= needed) break;
                    } else if (result[effectRateIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[effectRateIndex]--;
                        if (changes >= needed) break;
                    } else if (result[criIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[criIndex]--;
                        if (changes >= needed) break;
                    } else if (result[attackIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[attackIndex]--;
                        if (changes >= needed) break;
                    }
                }
            }
            if (result[attackIndex] < 11) {
                int changes = 0;
                int needed = 11 - result[attackIndex];
                while (true) {
                    if (result[effectAtkSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectAtkSlot]--;
                        if (changes >= needed) break;
                    } else if (result[effectRateIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectRateIndex]--;
                        if (changes >= needed) break;
                    } else if (result[criIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[criIndex]--;
                        if (changes >= needed) break;
                    } else if (result[fourSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[fourSlot]--;
                        if (changes >= needed) break;
                    }
                }
            }
        } else if (budget >= 70) {
            if (result[attackIndex] < 28) {
                int changes = 0;
                int needed = 28 - result[attackIndex];
                while (true) {
                    if (result[effectAtkSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectAtkSlot]--;
                        if (changes >= needed) break;
                    } else if (result[effectRateIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectRateIndex]--;
                        if (changes >= needed) break;
                    } else if (result[criIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[criIndex]--;
                        if (changes >= needed) break;
                    } else if (result[fourSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[fourSlot]--;
                        if (changes >= needed) break;
                    }
                }
            }
            if (result[fourSlot] < 13) {
                int changes = 0;
                int needed = 13 - result[fourSlot];
                while (true) {
                    if (result[effectAtkSlot] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[effectAtkSlot]--;
                        if (changes >= needed) break;
                    } else if (result[effectRateIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[effectRateIndex]--;
                        if (changes >= needed) break;
                    } else if (result[criIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[criIndex]--;
                        if (changes >= needed) break;
                    } else if (result[attackIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[attackIndex]--;
                        if (changes >= needed) break;
                    }
                }
            }
        }
        return result;
    }

    public static Color[] defaultColors() {
        return new Color[]{GameUtils.argbToColor(0xFFFFFFFF),
                GameUtils.argbToColor(0xFF666666)};
    }

    /**
     * Turns an enemy's stats and flags into display labels. Knock-back, attack interval and a
     * power mix are each scaled to levels 1 to 4, and each level above 1 adds a label from a table
     * refilled on every call from LocalizedText, so a language change is picked up. Each true
     * ability flag adds its own label. The array is sized to the number of labels and is null when
     * there are none.
     */
    public static String[] buildBonusLabels(EnemyBase target) {
        idNames.put(1, "");
        idNames.put(2, LocalizedText.healthyTrait[GamingControl.phaseStep]);
        idNames.put(3, LocalizedText.strongTrait[GamingControl.phaseStep]);
        idNames.put(4, LocalizedText.sturdyTrait[GamingControl.phaseStep]);
        cachedDescriptions.put(1, "");
        cachedDescriptions.put(2, LocalizedText.guardTrait[GamingControl.phaseStep]);
        cachedDescriptions.put(3, LocalizedText.tenacityTrait[GamingControl.phaseStep]);
        cachedDescriptions.put(4, LocalizedText.standTrait[GamingControl.phaseStep]);
        cachedSetNames.put(1, "");
        cachedSetNames.put(2, LocalizedText.damagingTrait[GamingControl.phaseStep]);
        cachedSetNames.put(3, LocalizedText.powerfulTrait[GamingControl.phaseStep]);
        cachedSetNames.put(4, LocalizedText.destroyTrait[GamingControl.phaseStep]);
        categoryNames.put(1, "");
        categoryNames.put(2, LocalizedText.fastTrait[GamingControl.phaseStep]);
        categoryNames.put(3, LocalizedText.rapidTrait[GamingControl.phaseStep]);
        categoryNames.put(4, LocalizedText.crazyTrait[GamingControl.phaseStep]);
        // knockbackDistance 52 gives level 2; anything from 91 up gives 4 after clamping, since 91
        // / 26 = 3.5 rounds to 4.
        int strengthLevel = Math.round(target.knockbackDistance / 26.0F);
        // Shorter attack intervals rank higher: 0.72 gives 5 - 1 = 4, 1.18 gives 5 - 3 = 2, and
        // 0.49 gives 5, which is clamped to 4.
        int defenseMetric = 5 - Math.round((target.attackInterval - 0.49f) / 0.23f);
        int enemyPw = target.attackPower;

        // After these two checks, any attack power above 10000 ends up 10000 lower before scaling.
        if (target.attackPower>20000){enemyPw = target.attackPower - 20000;}
        if (target.attackPower>10000){enemyPw = target.attackPower - 10000;}
        Math.round(target.maxHealth / 100.0f);
        Math.round(enemyPw / 45.0f);
        // power averages attack / 45 and max health / 100: attack 90 and health 300 give (2 + 3) /
        // 2 = 2.5, which Math.round takes to 3.
        int power = Math.round((enemyPw / 45.0f + target.maxHealth / 100.0f) / 2.0f);



        if (strengthLevel >= 4) {
            strengthLevel = 4;
        }
        if (defenseMetric <= 0) {
            defenseMetric = 1;
        }
        if (power >= 4) {
            power = 4;
        }
        if (strengthLevel <= 0) {
            strengthLevel = 1;
        }
        if (defenseMetric >= 5) {
            defenseMetric = 4;
        }
        if (power <= 0) {
            power = 1;
        }
        int bonusCount = 0;
        if (power > 1) {
            bonusCount += 1;
        }
        if (strengthLevel > 1) {
            bonusCount++;
        }
        if (defenseMetric > 1) {
            bonusCount++;
        }
        if (target.canApplyStatus) {
            bonusCount++;
        }
        if (target.canJump) {
            bonusCount++;
        }
        if (target.isShielded) {
            bonusCount++;
        }
        if (target.canDebuff) {
            bonusCount++;
        }

        if (target.isMultiStrike) {
            bonusCount++;
        }
        if (target.isFlying) {
            bonusCount++;
        }
        // slotIndex fills the labels in the same order the count was built, so every slot counted
        // above gets filled.
        int slotIndex = 0;
        String[] labels = null;
        if (bonusCount > 0) {
            labels = new String[bonusCount];
            // A power label on an enemy with 1000 or more health uses the hard-skill text instead
            // of the level name.
            if (power > 1) {
                if (target.maxHealth >= 1000) {
                    labels[slotIndex] = LocalizedText.hardSkill[GamingControl.phaseStep];
                } else {
                    labels[slotIndex] = idNames.get(power);
                }
                slotIndex++;
            }
            if (strengthLevel > 1) {
                labels[slotIndex] = cachedSetNames.get(strengthLevel);
                slotIndex++;
            }
            if (defenseMetric > 1) {
                labels[slotIndex] = categoryNames.get(defenseMetric);
                // An attack interval of 0.5 or less replaces the speed label with the craze text.
                if (target.attackInterval<=0.5f){labels[slotIndex] = LocalizedText.crazeSkill[GamingControl.phaseStep];}
                slotIndex++;
            }
            if (target.canApplyStatus) {
                labels[slotIndex] = LocalizedText.invincibleSkill[GamingControl.phaseStep];
                slotIndex++;
            }
            if (target.canJump) {
                labels[slotIndex] = LocalizedText.slaySkill[GamingControl.phaseStep];
                slotIndex++;
            }
            if (target.isShielded) {
                labels[slotIndex] = LocalizedText.fightbackSkill[GamingControl.phaseStep];
                slotIndex++;
            }
            if (target.canDebuff) {
                labels[slotIndex] = LocalizedText.reflectionSkill[GamingControl.phaseStep];
                slotIndex++;
            }
            if (target.isMultiStrike) {
                labels[slotIndex] = LocalizedText.thumpSkill[GamingControl.phaseStep];
                slotIndex++;
            }
            if (target.isFlying) {
                labels[slotIndex] = LocalizedText.hideSkill[GamingControl.phaseStep];
            }
        }
        return labels;
    }

    /**
     * Height of the laid-out text, without wrapping, in layout units, measured the same way as
     * measureTextWidth.
     */
    public static float measureTextHeight(String fontName, String text) throws GameException {
        BitmapFont font = ResourceEngine.getInstance().getFont(fontName);
        font.getData().setScale(GameUtils.getFontScale(fontName));
        DrawEngine.layout.setText(font, text);
        return (DrawEngine.layout.height / DrawEngine.getInstance().getScaleX());
    }

    /**
     * Rates an enemy's overall level from the same levels as buildBonusLabels, with overrides: an
     * attack interval of 0.5 or less sets the speed level to 6, and 1000 or more health sets power
     * to 6. Each of six ability flags adds 6, and the score is 1 when none is set. The rounded
     * mean of the four numbers is the level, or 0 when the mean is 1 or less. Example: all levels
     * 1 and no flags give 1.0, so 0; adding canJump gives (1 + 1 + 1 + 6) / 4 = 2.25, so 2.
     */
    public static int calculateLevel(EnemyBase target) {
        Math.round(target.maxHealth / 100.0f);
        int strengthLevel = Math.round(target.knockbackDistance / 26.0F);
        int defenseMetric = 5 - Math.round((target.attackInterval - 0.49f) / 0.23f);
        int enemyPw = target.attackPower;

        if (target.attackPower>20000){enemyPw = target.attackPower - 20000;}
        if (target.attackPower>10000){enemyPw = target.attackPower - 10000;}
        Math.round(enemyPw / 45.0f);
        int power = Math.round((enemyPw / 45.0f + target.maxHealth / 100.0f) / 2.0f);

        if (strengthLevel >= 4) {
            strengthLevel = 4;
        }
        if (defenseMetric <= 0) {
            defenseMetric = 1;
        }
        if (power >= 4) {
            power = 4;
        }
        if (strengthLevel <= 0) {
            strengthLevel = 1;
        }
        if (defenseMetric >= 5) {
            defenseMetric = 4;
        }
        if (power <= 0) {
            power = 1;
        }
        if (target.attackInterval<=0.5f){defenseMetric = 6;}
        if (target.maxHealth >= 1000) {
            power = 6;
        }

        int level =0;

        int scored=0;
        if (target.canApplyStatus) {
            scored=6;
        }
        if (target.isShielded) {
            scored+=6;
        }
        if (target.canJump) {
            scored+=6;
        }
        if (target.canDebuff) {
            scored+=6;
        }
        if (target.isMultiStrike) {
            scored+=6;
        }
        if (target.isFlying) {
            scored+=6;
        }
        if(scored>0){
            level=scored;
        }else {
            level=1;
        }

        float standard = (power+strengthLevel+defenseMetric+level)/4.0f;
         if (standard>1){
            level = (int)Math.round(standard);
         }else {
            level = 0;
         }
        return level;
    }


	/**
	 * Two decimals for attack times in describeWeapon: 0.55 prints "0.55" and 0.5 prints "0.50".
	 */
	public static DecimalFormat speedFormat = new DecimalFormat("0.00");

	// ======================== 描述生成 ========================

	public static ArrayList<String> describeDressed(Dresseddata dressed) {
		ArrayList<String> desc;
		if (GamingControl.phase == 0) {
			desc = new ArrayList<String>();
			shuffledIndices(7);
			if (dressed.IsDefense)
				desc.add("Reduce Damage $" + (int) (dressed.DefenseRate * 100) + "%$");
			if (dressed.IsHitbackoff)
				desc.add("Reduce HitBack $" + (int) (dressed.HitbackoffRate * 100) + "%$");
			if (dressed.IsBloodUp)
				desc.add("Bloods effect up $" + (int) (dressed.BloodUpRate * 100) + "%$");
			if (dressed.IsUnbeatableUp)
				desc.add("Invincibles time up $" + (int) (dressed.UnbeatableUpRate * 100) + "%$");
			if (dressed.IsDamageback)
				desc.add("$Charged$." + "Cause $" + dressed.Damageback + "$" + " Damage back");
			if (dressed.IsCoinUp)
				desc.add("$Coin Drop Rate up$");
			if (dressed.IsGemUp)
				desc.add("$Gem Drop Rate up$");
		} else {
			desc = new ArrayList<String>();
			shuffledIndices(7);
			if (dressed.IsDefense)
				desc.add("受到的伤害减免$" + (int) (dressed.DefenseRate * 100) + "%$");
			if (dressed.IsHitbackoff)
				desc.add("被击退的距离减少$" + (int) (dressed.HitbackoffRate * 100) + "%$");
			if (dressed.IsBloodUp)
				desc.add("血瓶恢复量额外增加$" + (int) (dressed.BloodUpRate * 100) + "%$");
			if (dressed.IsUnbeatableUp)
				desc.add("无敌药水的时间延长$" + (int) (dressed.UnbeatableUpRate * 100) + "%$");
			if (dressed.IsDamageback)
				desc.add("$带电体$,造成$" + dressed.Damageback + "$点伤害反弹");
			if (dressed.IsCoinUp)
				desc.add("$金币掉落量增加$");
			if (dressed.IsGemUp)
				desc.add("$宝石掉落量增加$");
		}
		return desc;
	}

	/**
	 * Uses the same line format for jewelry. The element line picks its label with ElemDamageType
	 * - 2, so types 2, 3 and 4 map to the three labels. The life-steal line shows the chance
	 * first, then the amount.
	 */
	public static ArrayList<String> describeJewelry(Jewelrydata jew) {
		ArrayList<String> desc;
		String typeName;
		if (GamingControl.phase == 0) {
			desc = new ArrayList<String>();
			shuffledIndices(5);
			if (jew.IsElemDamage) {
				typeName = new String[] { "FireDmg ", "WaterDmg ", "LightDmg " }[jew.ElemDamageType
						- 2];
				desc.add(typeName + "up $" + (int) (jew.ElemDamageRate * 100) + "%$");
			}
			if (jew.IsCri)
				desc.add(LocalizedText.critRateLabel[GamingControl.phaseStep] + "up $" + (int) (jew.CriRate * 100) + "%$");
			if (jew.IsCriDamage)
				desc.add("CriDmg up $" + (int) (jew.CriDamageRate * 100) + "%$");
			if (jew.IsAtkSpeed)
				desc.add(LocalizedText.attackSpeedLabel[GamingControl.phaseStep] + "up $" + (int) (jew.AtkSpeedRate * 100) + "%$");
			if (jew.IsSuckBlood)
				desc.add("$" + (int) (jew.SuckBloodRate * 100) + "%$ ChanceOf $" + jew.SuckBlood + "$ SuckBlood");
		} else {
			desc = new ArrayList<String>();
			shuffledIndices(5);
			if (jew.IsElemDamage) {
				typeName = new String[] { LocalizedText.fireElement[GamingControl.phaseStep],
						LocalizedText.waterElement[GamingControl.phaseStep], LocalizedText.lightElement[GamingControl.phaseStep] }[jew.ElemDamageType
						- 2];
				desc.add(typeName + "伤害的威力增加$" + (int) (jew.ElemDamageRate * 100) + "%$");
			}
			if (jew.IsCri)
				desc.add(LocalizedText.critRateLabel[GamingControl.phaseStep] + "增加$" + (int) (jew.CriRate * 100) + "%$");
			if (jew.IsCriDamage)
				desc.add("爆击伤害增加$" + (int) (jew.CriDamageRate * 100) + "%$");
			if (jew.IsAtkSpeed)
				desc.add(LocalizedText.attackSpeedLabel[GamingControl.phaseStep] + "增加$" + (int) (jew.AtkSpeedRate * 100) + "%$");
			if (jew.IsSuckBlood)
				desc.add("$" + (int) (jew.SuckBloodRate * 100) + "%$几率造成$" + jew.SuckBlood + "$点吸血效果");
		}
		return desc;
	}

	/**
	 * Always produces four lines (damage range, attack time, crit, and range with hit-back), plus
	 * an effect line when the effect rate is above 0. The damage line shows Atk plus each spread:
	 * Atk 10 with -2 and +2 gives "$8$-$12$".
	 */
	public static ArrayList<String> describeWeapon(Weapondata weapon) {
		ArrayList<String> desc = new ArrayList<String>();
		desc.add("$" + (weapon.Atk + weapon.ExraMinAtk) + "$-$" + (weapon.Atk + weapon.ExraMaxAtk) + "$"
				+ LocalizedText.damageLabel[GamingControl.phaseStep]);
		desc.add(LocalizedText.attackSpeedLabel[GamingControl.phaseStep] + "$"
				+ speedFormat.format(weapon.Spd) + "$"
				+ LocalizedText.secondsPerAttack[GamingControl.phaseStep]);
		desc.add(LocalizedText.critRateLabel[GamingControl.phaseStep] + "$" + weapon.Cri + "%$");
		desc.add(LocalizedText.attackRangeLabel[GamingControl.phaseStep] + "$" + weapon.Rag
				+ "$  " + LocalizedText.hitBackLabel[GamingControl.phaseStep]
				+ "$" + weapon.Hitback + "$");
		if (weapon.ExraEffectRate > 0) {
			// ExtraEffectTyp must be 2, 3 or 4 here, because it indexes a three-entry array after
			// subtracting 2.
			String typeName = new String[] { LocalizedText.fireElement[GamingControl.phaseStep],
					LocalizedText.waterElement[GamingControl.phaseStep],
					LocalizedText.lightElement[GamingControl.phaseStep] }[weapon.ExtraEffectTyp
					- 2];
			desc.add("$" + weapon.ExraEffectRate + "%$"
					+ LocalizedText.chanceOfLabel[GamingControl.phaseStep]
					+ "$" + weapon.ExraEffectMinAtk + "-" + weapon.ExraEffectMaxAtk
					+ "$" + LocalizedText.pointSuffix[GamingControl.phaseStep]
					+ typeName + LocalizedText.damageLabel[GamingControl.phaseStep]);
		}
		return desc;
	}

	// Replaces one character of the stored "pushgift" flags; each index owns three characters.
	public static void replaceStoredChar(int index, int edgeSide, String newChar) {
		String raw = com.bratevia.golorunner.save.SaveData.readEncrypted("pushgift");
		// Group 2, side 1 writes position 7. The write happens only when a character follows pos,
		// so in a 9-character string positions 0 to 7 can change. newChar should be a single
		// character, or the later groups shift out of their three-character places.
		int pos = index * 3 + edgeSide;
		if (pos + 1 < raw.length()) {
			String updated = raw.substring(0, pos) + newChar + raw.substring(pos + 1);
			com.bratevia.golorunner.save.SaveData.writeEncrypted("pushgift", updated);
		}
	}

	// Pulses the sprite up and down twice, then pauses for one second before pulsing again.
	public static void updateBob(Sprite spr) {
		if (spr == null)
			return;
		if (spr.flipX) {
			spr.fadeInTime += Gdx.graphics.getDeltaTime();
			if (spr.fadeInTime >= 1.0F) {
				spr.flipX = false;
				spr.fadeInTime = 0.0F;
			}
		} else if (!spr.flipY) {
			spr.shadowY += 1.1F;
			if (spr.shadowY >= spr.frameUvX + 8.0F) {
				spr.shadowY = spr.frameUvX + 8.0F;
				spr.flipY = true;
			}
			spr.tilt = spr.shadowY * spr.frameUvY / spr.frameUvX;
		} else {
			spr.shadowY -= 1.1F;
			// gridCols counts finished pulses. After the first pulse, the next lower bound is
			// frameUvX itself instead of frameUvX - 8. When the count reaches 2 it resets, and
			// flipX starts the pause, which is timed by adding frame deltas to fadeInTime.
			float threshold = spr.gridCols == 1 ? spr.frameUvX : spr.frameUvX - 8.0F;
			if (spr.shadowY <= threshold) {
				spr.shadowY = threshold;
				spr.flipY = false;
				spr.gridCols++;
				if (spr.gridCols == 2) {
					spr.gridCols = 0;
					spr.flipX = true;
				}
			}
			spr.tilt = spr.shadowY * spr.frameUvY / spr.frameUvX;
		}
	}

	/**
	 * Shows burst text with font key "ty_black", size 18, white and black, then attaches the
	 * ticker. It does nothing while GamingControl.frameTicker is null.
	 */
	public static void showMessage(String text) {
		if (GamingControl.frameTicker != null) {
			GamingControl.frameTicker.showBurstText(
					"ty_black", text, 18,
					Color.WHITE, Color.BLACK,
					100.0F, 1.0F);
			GamingControl.frameTicker.attach();
		}
	}

	public static Color[] getGrayPalette() {
		return new Color[] {
				GameUtils.argbToColor(-3355444L),
				GameUtils.argbToColor(-10066330L)
		};
	}

	/**
	 * Height of text wrapped at 800 layout units and left-aligned. The wrap width is scaled to
	 * screen pixels first, and the height is scaled back into layout units.
	 */
	public static float measureTextHeight2(String fontId, String text) throws GameException {
		BitmapFont font = ResourceEngine.getInstance().getFont(fontId);
		font.getData().setScale(GameUtils.getFontScale(fontId));
		DrawEngine.layout.setText(font, text, Color.WHITE,
				DrawEngine.getInstance().getScaleX() * 800.0F, Align.left, true);
		return DrawEngine.layout.height / DrawEngine.getInstance().getScaleX();
	}

	/**
	 * Counts '\n' characters only, so it returns the number of line breaks rather than lines: text
	 * without a newline gives 0.
	 */
	private static int countLines(String text) {
		int n = 0;
		int len = text.length();
		for (int i = 0; i < len; i++) {
			if (text.charAt(i) == '\n')
				n++;
		}
		return n;
	}

	/**
	 * Free starter jewelry per role. Category 0 gets one crit-damage bonus, 1 one attack-speed
	 * bonus, and 2 crit rate plus crit damage at rank 1. The price of 80 set in each branch is
	 * replaced by jewelryScore at the end, and only categories 1 and 2 start equipped. Other
	 * categories return an item with only category and ID.
	 */
	public static Jewelrydata createDefaultJewelry(int category) {
		Jewelrydata jew = new Jewelrydata();
		jew.category = category;
		jew.ID = "jewelry_id" + UUID.randomUUID();
		if (category == 0) {
			jew.Typ = 1;
			jew.Name = LocalizedText.beginnerDamageRing[GamingControl.phaseStep];
			jew.Des = LocalizedText.freebiesLabel[GamingControl.phaseStep];
			jew.IsCriDamage = true;
			jew.CriDamageRate = 0.06F;
			jew.NotOwn = false;
			jew.Price = 80;
			jew.Rak = 0;
		} else if (category == 1) {
			jew.Typ = 11;
			jew.Name = LocalizedText.beginnerSpeedRing[GamingControl.phaseStep];
			jew.Des = LocalizedText.freebiesLabel[GamingControl.phaseStep];
			jew.IsAtkSpeed = true;
			jew.AtkSpeedRate = 0.06F;
			jew.NotOwn = false;
			jew.Price = 80;
			jew.Equiped = true;
			jew.Rak = 0;
		} else if (category == 2) {
			jew.Typ = 12;
			jew.Name = LocalizedText.beginnerMagicRing[GamingControl.phaseStep];
			jew.Des = LocalizedText.freebiesLabel[GamingControl.phaseStep];
			jew.IsCri = true;
			jew.CriRate = 0.07F;
			jew.IsCriDamage = true;
			jew.CriDamageRate = 0.12F;
			jew.NotOwn = false;
			jew.Price = 80;
			jew.Equiped = true;
			jew.Rak = 1;
		}
		jew.Price = Math.round(jewelryScore(jew));
		return jew;
	}

	// Rolls one bonus per rarity level, then picks an icon type that fits the rolled bonuses.
	public static Jewelrydata createRandomJewelry(int category, int rarity) {
		Jewelrydata jew = new Jewelrydata();
		jew.ID = "jewe_id_" + UUID.randomUUID().toString();
		jew.category = category;
		jew.Rak = rarity;
		// Bonus numbers are 0 element damage, 1 crit rate, 2 crit damage, 3 attack speed and 4
		// life steal. The first Rak + 1 of a five-way shuffle are applied, so rank 0 gets one
		// bonus and rank 3 four.
		int[] perm = shuffledIndices(5);
		for (int i = 0; i < jew.Rak + 1; i++) {
			switch (perm[i]) {
			case 0:
				jew.IsElemDamage = true;
				// Element type 2, 3 or 4, each about a third of the time.
				jew.ElemDamageType = (int) (Math.random() * 3.0D + 2.0D);
				if (jew.Rak == 0)
					jew.ElemDamageRate = (int) (Math.random() * 6.0D + 5.0D) / 100.0F;
				else if (jew.Rak == 1)
					jew.ElemDamageRate = (int) (Math.random() * 11.0D + 15.0D) / 100.0F;
				else if (jew.Rak == 2)
					jew.ElemDamageRate = (int) (Math.random() * 11.0D + 30.0D) / 100.0F;
				else if (jew.Rak == 3)
					jew.ElemDamageRate = (int) (Math.random() * 11.0D + 50.0D) / 100.0F;
				float elemRate = jew.ElemDamageRate;
				break;
			case 1:
				jew.IsCri = true;
				if (jew.Rak == 0)
					jew.CriRate = (int) (Math.random() * 5.0D + 2.0D) / 100.0F;
				else if (jew.Rak == 1)
					jew.CriRate = (int) (Math.random() * 5.0D + 5.0D) / 100.0F;
				else if (jew.Rak == 2)
					jew.CriRate = (int) (Math.random() * 7.0D + 12.0D) / 100.0F;
				else if (jew.Rak == 3)
					jew.CriRate = (int) (Math.random() * 6.0D + 20.0D) / 100.0F;
				float criRate = jew.CriRate;
				break;
			case 2:
				jew.IsCriDamage = true;
				if (jew.Rak == 0)
					jew.CriDamageRate = (int) (Math.random() * 4.0D + 5.0D) / 100.0F;
				else if (jew.Rak == 1)
					jew.CriDamageRate = (int) (Math.random() * 9.0D + 10.0D) / 100.0F;
				else if (jew.Rak == 2)
					jew.CriDamageRate = (int) (Math.random() * 11.0D + 25.0D) / 100.0F;
				else if (jew.Rak == 3)
					jew.CriDamageRate = (int) (Math.random() * 11.0D + 40.0D) / 100.0F;
				float criDamageRate = jew.CriDamageRate;
				break;
			case 3:
				jew.IsAtkSpeed = true;
				if (jew.Rak == 0)
					jew.AtkSpeedRate = (int) (Math.random() * 4.0D + 5.0D) / 100.0F;
				else if (jew.Rak == 1)
					jew.AtkSpeedRate = (int) (Math.random() * 9.0D + 10.0D) / 100.0F;
				else if (jew.Rak == 2)
					jew.AtkSpeedRate = (int) (Math.random() * 11.0D + 25.0D) / 100.0F;
				else if (jew.Rak == 3)
					jew.AtkSpeedRate = (int) (Math.random() * 11.0D + 40.0D) / 100.0F;
				float atkSpeedRate = jew.AtkSpeedRate;
				break;
			case 4:
				jew.IsSuckBlood = true;
				if (jew.Rak == 0) {
					// Life steal at rank 0 has a fixed amount of 2 and a 2% to 5% chance.
					jew.SuckBloodRate = (int) (Math.random() * 4.0D + 2.0D) / 100.0F;
					jew.SuckBlood = 2;
				} else if (jew.Rak == 1) {
					jew.SuckBloodRate = (int) (Math.random() * 5.0D + 6.0D) / 100.0F;
					jew.SuckBlood = (int) (Math.random() * 4.0D + 5.0D);
				} else if (jew.Rak == 2) {
					jew.SuckBloodRate = (int) (Math.random() * 6.0D + 11.0D) / 100.0F;
					jew.SuckBlood = (int) (Math.random() * 6.0D + 10.0D);
				} else if (jew.Rak == 3) {
					jew.SuckBloodRate = (int) (Math.random() * 11.0D + 20.0D) / 100.0F;
					jew.SuckBlood = (int) (Math.random() * 8.0D + 18.0D);
				}
				float suckBloodRate = jew.SuckBloodRate;
				int suckBlood = jew.SuckBlood;
				break;
			default:
				break;
			}
		}
		// The price is computed before the icon type because jewelryScore reads neither Typ nor
		// the element type.
		jew.Price = Math.round(jewelryScore(jew));
		// The icon type starts as a random value from 1 to 13 and is then biased by the bonuses,
		// checked in this order: life steal, each element, crit rate with crit damage, crit alone,
		// crit damage alone, attack speed. When a branch's last chance fails, the random type
		// stays.
		jew.Typ = (int) (Math.random() * 13.0D + 1.0D);
		if (jew.IsSuckBlood) {
			if (rollChance(0.6F))
				jew.Typ = 10;
			else if (rollChance(0.5F))
				jew.Typ = 5;
		} else if (jew.IsElemDamage && jew.ElemDamageType == 2) {
			if (rollChance(0.6F))
				jew.Typ = 1;
			else
				jew.Typ = 5;
		} else if (jew.IsElemDamage && jew.ElemDamageType == 3) {
			if (rollChance(0.7F))
				jew.Typ = 2;
			else
				jew.Typ = 4;
		} else if (jew.IsElemDamage && jew.ElemDamageType == 4) {
			if (rollChance(0.8F))
				jew.Typ = 3;
			else
				jew.Typ = 12;
		} else if (jew.IsCri && jew.IsCriDamage) {
			if (rollChance(0.8F))
				jew.Typ = 13;
			else
				jew.Typ = 9;
		} else if (jew.IsCri) {
			if (rollChance(0.6F))
				jew.Typ = 6;
			else if (rollChance(0.6F))
				jew.Typ = 7;
			else
				jew.Typ = 8;
		} else if (jew.IsCriDamage) {
			if (rollChance(0.6F))
				jew.Typ = 9;
			else if (rollChance(0.6F))
				jew.Typ = 7;
		} else if (jew.IsAtkSpeed) {
			if (rollChance(0.5F))
				jew.Typ = 11;
			else if (rollChance(0.6F))
				jew.Typ = 8;
		}
		// Icons 1, 2 and 3 belong to elements 2, 3 and 4, so an elemental jewel that ended up on
		// one of them takes that element. This only changes anything when the life-steal branch
		// kept or set a type that does not follow the element.
		if (jew.IsElemDamage) {
			if (jew.Typ == 1)
				jew.ElemDamageType = 2;
			else if (jew.Typ == 2)
				jew.ElemDamageType = 3;
			else if (jew.Typ == 3)
				jew.ElemDamageType = 4;
		}
		// Texts come last, because setJewelryText chooses the name from the final Typ.
		setJewelryText(jew, jew.Typ);
		return jew;
	}



	private static HashMap<Integer, String> firstTextMap = new HashMap<>();
	private static HashMap<Integer, String> secondTextMap = new HashMap<>();
	private static int presetValue = 440;

	// ====================================================================
	// Starter items
	// ====================================================================
	public static Weapondata createStarterWeapon() {
		Weapondata w;
		if (GamingControl.phase == 0) {
			w = new Weapondata();
			w.Atk=22+(int)(Math.random()*11);
			w.Cri = 18+(int)(Math.random()*11);
			w.ExraEffectRate = 20+(int)(Math.random()*16);
			w.Spd = (30+(int)(Math.random()*7))/100f;
			w.ExraMinAtk=-2;
			w.ExraMaxAtk = 10+(int)(Math.random()*9);
			w.ExraEffectMinAtk =15+(int)(Math.random()*6);
			w.ExraEffectMaxAtk =25+(int)(Math.random()*15);
			w.Rak=4;
			w.RakScore=88;
			w.category= 0;
			w.ExtraEffectTyp = 2;
			w.Typ=1;
			w.SubTyp="-8";
			w.Rag = 100;
			w.Hitback = 5;
			w.Name="The Father's Sword";
			w.Des="Heritage";
			w.ID = "weapon_"+ UUID.randomUUID();
			w.IsSet=true;
			w.SetID="0-1";
			w.price=calculateWeaponPrice(w);
		} else {
			w = new Weapondata();
			w.Atk=22+(int)(Math.random()*11);
			w.Cri = 18+(int)(Math.random()*11);
			w.ExraEffectRate = 20+(int)(Math.random()*16);
			w.Spd = (30+(int)(Math.random()*7))/100f;
			w.ExraMinAtk=-2;
			w.ExraMaxAtk = 10+(int)(Math.random()*9);
			w.ExraEffectMinAtk =15+(int)(Math.random()*6);
			w.ExraEffectMaxAtk =25+(int)(Math.random()*15);
			w.Rak=4;
			w.RakScore=88;
			w.category= 0;
			w.ExtraEffectTyp = 2;
			w.Typ=1;
			w.SubTyp="-8";
			w.Rag = 100;
			w.Hitback = 5;
			w.Name="父亲的君王之剑";
			w.Des="子承父业";
			w.ID = "weapon_"+ UUID.randomUUID();
			w.IsSet=true;
			w.SetID="0-1";
			w.price=calculateWeaponPrice(w);
		}
		return w;
	}
	
	public static void animateBob(Sprite sprite) {
		if (sprite==null) return;
		if (!sprite.flipY) {
			sprite.shadowY += 0.3f*4;
			// shadowY moves 1.2 per call between frameUvX-7 and frameUvX+7, flipY flips at each bound.
			if (sprite.shadowY >= sprite.frameUvX + 7) {
				sprite.shadowY = sprite.frameUvX + 7;
				sprite.flipY = true;
			}
			// tilt follows shadowY so that tilt:shadowY stays frameUvY:frameUvX while bobbing.
			sprite.tilt = sprite.shadowY * sprite.frameUvY / sprite.frameUvX;
		} else {
			sprite.shadowY -= 0.3f*4;
			if (sprite.shadowY <= sprite.frameUvX - 7) {
				sprite.shadowY = sprite.frameUvX - 7;
				sprite.flipY = false;
			}
			sprite.tilt = sprite.shadowY * sprite.frameUvY / sprite.frameUvX;
		}
	}

	/**
	 * Fill and border colour pair chosen by rank 0 to 4. The three overloads share the same tables
	 * and differ only in which item type Rak is read from.
	 */
	public static Color[] getRarityColors(Dresseddata dd) {
		Color[] base = {GameUtils.argbToColor(0xffffffff),
				GameUtils.argbToColor(0xffacffff),
				GameUtils.argbToColor(0xfff0c6fd),GameUtils.argbToColor(0xfffdcfa2),
				GameUtils.argbToColor(0xffb0ffb0)};
		Color[] bors = {GameUtils.argbToColor(0xff5d5d5d),GameUtils.argbToColor(0xff3e9cfe),
				GameUtils.argbToColor(0xff663399),GameUtils.argbToColor(0xffa64200),GameUtils.argbToColor(0xff006a00)};
		return new Color[]{base[dd.Rak],bors[dd.Rak]};
	}

	public static Color[] getRarityColors(Jewelrydata jd) {
		Color[] base = {GameUtils.argbToColor(0xffffffff),
				GameUtils.argbToColor(0xffacffff),
				GameUtils.argbToColor(0xfff0c6fd),GameUtils.argbToColor(0xfffdcfa2),
				GameUtils.argbToColor(0xffb0ffb0)};
		Color[] bors = {GameUtils.argbToColor(0xff5d5d5d),GameUtils.argbToColor(0xff3e9cfe),
				GameUtils.argbToColor(0xff663399),GameUtils.argbToColor(0xffa64200),GameUtils.argbToColor(0xff006a00)};
		return new Color[]{base[jd.Rak],bors[jd.Rak]}; 
	}

	public static Color[] getRarityColors(Weapondata wd) {
		Color[] base = {GameUtils.argbToColor(0xffffffff),
				GameUtils.argbToColor(0xffacffff),
				GameUtils.argbToColor(0xfff0c6fd),GameUtils.argbToColor(0xfffdcfa2),
				GameUtils.argbToColor(0xffb0ffb0)};
		Color[] bors = {GameUtils.argbToColor(0xff5d5d5d),GameUtils.argbToColor(0xff3e9cfe),
				GameUtils.argbToColor(0xff663399),GameUtils.argbToColor(0xffa64200),GameUtils.argbToColor(0xff006a00)};
		return new Color[]{base[wd.Rak],bors[wd.Rak]}; 
	}

	// --- Price Functions ---

	public static int calculateWeaponPrice(Weapondata wd){
		int baseval=20;
		if(wd.Rak==0) baseval=20;
		else if(wd.Rak==1) baseval=18;
		else if(wd.Rak==2) baseval=20;
		else if(wd.Rak==3) baseval=20;
		else if(wd.Rak==4) baseval=20;

		float dps=0;
		if(wd!=null) {
			float atk=(wd.Atk+wd.ExraMaxAtk+wd.Atk+wd.ExraMinAtk)/2.f;
			float effch=wd.ExraEffectRate/100f;
			float effatk=(wd.ExraEffectMaxAtk+wd.ExraEffectMinAtk)/2.f;
			float effrnd=1/effch;
			float df=atk+effatk/effrnd;
			float spd=1/wd.Spd;
			float crirate=wd.Cri/100f;
			float crirnd=1/crirate;
			float cridf=1.8f*df-df;
			float dfp=df+cridf/crirnd;
			dps=dfp/(1/spd);
		}
		// Example: a rank-0 weapon at 20.08 damage per second costs round(20.08 * 20 / 2) = 201;
		// the same damage at rank 2 costs 602.
		float basedps=baseval*(wd.Rak+1);
		return Math.round(dps*basedps/2);
	}

	/**
	 * Rolls the rank-4 inherited helmet of set "0-1". It gets defense 30% to 45%; then, 80% of the
	 * time, blood-up 0.5, otherwise damage back 20 to 30; plus hit-back reduction 40% to 65%. The
	 * fixed 2100 price is immediately replaced by dressScore.
	 */
	public static Dresseddata createStarterDress() {
		Dresseddata sd;
		if (GamingControl.phase != 0) {
			sd = new Dresseddata();
			sd.category = 0;
			sd.ID = "dress_id"+UUID.randomUUID();
			sd.Typ = 8;
			sd.Rak = 4;
			sd.Name = "父亲的君王头盔";
			sd.Des = "子承父业";
			sd.IsDefense=true;
			sd.DefenseRate= (30+(int)(Math.random()*16))/100f;
			if(rollChance(0.8f)){
				sd.IsBloodUp=true;
				sd.BloodUpRate=0.5f;
			}
			else{
				sd.IsDamageback=true;
				sd.Damageback=20+(int)(Math.random()*11);
			}
			sd.IsHitbackoff = true;
			sd.HitbackoffRate = (40+(int)(Math.random()*26))/100f;
			sd.NotOwn = false;
			sd.Price = 2100;
			sd.IsSet = true;
			sd.SetID = "0-1";
			sd.Price=Math.round(dressScore(sd));
		} else {
			sd = new Dresseddata();
			sd.category = 0;
			sd.ID = "dress_id"+UUID.randomUUID();
			sd.Typ = 8;
			sd.Rak = 4;
			sd.Name = "The Father's Helmet";
			sd.Des = "Heritage(Jack)";
			sd.IsDefense=true;
			sd.DefenseRate= (30+(int)(Math.random()*16))/100f;
			if(rollChance(0.8f)){
				sd.IsBloodUp=true;
				sd.BloodUpRate=0.5f;
			}
			else{
				sd.IsDamageback=true;
				sd.Damageback=20+(int)(Math.random()*11);
			}
			sd.IsHitbackoff = true;
			sd.HitbackoffRate = (40+(int)(Math.random()*26))/100f;
			sd.NotOwn = false;
			sd.Price = 2100;
			sd.IsSet = true;
			sd.SetID = "0-1";
			sd.Price=Math.round(dressScore(sd));
		}
		return sd;
	}

	// ====================================================================
	// Beginner weapon factory
	// ====================================================================

	public static Weapondata createWeapon2(int type) {
		Weapondata wd = new Weapondata();
		wd.Atk=6;wd.Cri = 8;wd.ExraEffectRate = 20;wd.Spd = 0.55f;wd.Rak=0;wd.RakScore=16;
		int atk2=2;
		if(type==1) {
			wd.Atk=5;wd.Cri = 6;atk2=7;wd.ExraEffectRate = 35;wd.Spd = 0.55f;wd.Equiped=true;wd.Rak=0;wd.RakScore=16;}
		else if(type==2) {
			wd.Atk=10;wd.Cri = 18;atk2=4;wd.ExraEffectRate = 22;wd.Spd = 0.43f;wd.Equiped=true;wd.Rak=1;wd.RakScore=32;}
		wd.ExraMinAtk=-1;
		wd.ExraMaxAtk = 2;
		wd.ExraEffectMinAtk =atk2-1;
		wd.ExraEffectMaxAtk =atk2+1;
		wd.category= type;
		int sr2=(int)(Math.round(Math.random()*90+10));
		if(sr2>=10 && sr2<=60) {
			wd.ExtraEffectTyp = 2;
		} else {
			wd.ExtraEffectTyp = 4;
		}
		wd.Typ=1;
		wd.SubTyp="";
		if(type==0) {
			wd.Rag = 110;wd.Hitback = 5;}
		else if(type==1) {
			wd.Rag = 180;wd.Hitback = 5;}
		else if(type==2) {
			wd.Rag = 230;wd.Hitback = 6;}
		if(type==0)
			wd.Name=LocalizedText.beginnerSword[GamingControl.phaseStep];
		else if(type==1)
			wd.Name=LocalizedText.beginnerStaff[GamingControl.phaseStep];
		else if(type==2)
			wd.Name=LocalizedText.beginnerGun[GamingControl.phaseStep];
		wd.ID = "weapon_"+UUID.randomUUID();
		wd.price=calculateWeaponPrice(wd);
		return wd;
	}





    //--------------------------------- equipment ----------------------------------------------


    /**
     * Creates a preset weapon of the given category (0 sword, 1 staff, 2 gun) and level (0 to 2).
     * Names and descriptions follow the language phase; other levels give null.
     *
     * @param category weapon category
     * @param level    weapon level
     */
    public static Weapondata createWeapon2(int category, int level) {
        Weapondata weapon = null;

        // Level 0 weapons are plain Typ 1 with a subtype sprite at rank 1. Levels 1 and 2 are
        // elemental at ranks 2 and 3, with Typ equal to their element.
        if (level == 0) {
            // Weapons of level 0

            if (GamingControl.phase == 0) {
                //English phase settings

                weapon = new Weapondata();
                weapon.category = category;

                if (category == 0) {
                    // sword

                    weapon.Atk = 8;
                    weapon.Cri = 10;
                    weapon.ExraEffectRate = 25;
                    weapon.Spd = 0.49f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 6;
                    weapon.ExraEffectMinAtk = 8;
                    weapon.ExraEffectMaxAtk = 15;
                    weapon.Rak = 1;
                    weapon.RakScore = 25;
                    weapon.ExtraEffectTyp = 3;
                    weapon.Typ = 1;
                    weapon.SubTyp = "-4";
                    weapon.Rag = 105;

                    weapon.Hitback = 5;
                    weapon.Des = "Water Flood";


                    weapon.ID = "weapon_" + UUID.randomUUID();


                    weapon.price = calculateWeaponPrice(weapon);

                } else if (category == 1) {
                    // staff

                    weapon.Atk = 7;
                    weapon.Cri = 9;
                    weapon.ExraEffectRate = 28;
                    weapon.Spd = 0.49f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 4;
                    weapon.ExraEffectMinAtk = 12;
                    weapon.ExraEffectMaxAtk = 22;
                    weapon.Rak = 1;
                    weapon.RakScore = 25;
                    weapon.ExtraEffectTyp = 3;
                    weapon.Typ = 1;
                    weapon.SubTyp = "-5";
                    weapon.Rag = 180;

                    weapon.Hitback = 5;
                    weapon.Des = "The impact force";


                    weapon.ID = "weapon_" + UUID.randomUUID();


                    weapon.price = calculateWeaponPrice(weapon);


                } else if (category == 2) {
                    // Gun

                    weapon.Atk = 7;
                    weapon.Cri = 15;
                    weapon.ExraEffectRate = 15;
                    weapon.Spd = 0.49f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 6;
                    weapon.ExraEffectMinAtk = 7;
                    weapon.ExraEffectMaxAtk = 15;
                    weapon.Rak = 1;
                    weapon.RakScore = 25;
                    weapon.ExtraEffectTyp = 2;
                    weapon.Typ = 1;
                    weapon.SubTyp = "-1";
                    weapon.Rag = 220;

                    weapon.Hitback = 5;
                    weapon.Des = "Fire a shotgun";


                    weapon.ID = "weapon_" + UUID.randomUUID();


                    weapon.price = calculateWeaponPrice(weapon);
                }


                // At level 0 the names are set after the stats for the category, and the ID and
                // price are assigned a second time; the second values are the ones kept.
                if (category == 0) {
                    weapon.Name = "Sword";
                } else if (category == 1) {
                    weapon.Name = "Staff";
                } else if (category == 2) {
                    weapon.Name = "Gun";
                }

                weapon.ID = "weapon_" + UUID.randomUUID();


                weapon.price = calculateWeaponPrice(weapon);
            } else {
                //The Chinese phase

                weapon = new Weapondata();
                weapon.category = category;

                if (category == 0) {
                    // sword

                    weapon.Atk = 8;
                    weapon.Cri = 10;
                    weapon.ExraEffectRate = 25;
                    weapon.Spd = 0.49f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 6;
                    weapon.ExraEffectMinAtk = 8;
                    weapon.ExraEffectMaxAtk = 15;
                    weapon.Rak = 1;
                    weapon.RakScore = 25;
                    weapon.ExtraEffectTyp = 3;
                    weapon.Typ = 1;
                    weapon.SubTyp = "-4";
                    weapon.Rag = 105;

                    weapon.Hitback = 5;
                    weapon.Des = "冰霜打击";


                    weapon.ID = "weapon_" + UUID.randomUUID();


                    weapon.price = calculateWeaponPrice(weapon);

                } else if (category == 1) {
                    // staff

                    weapon.Atk = 7;
                    weapon.Cri = 9;
                    weapon.ExraEffectRate = 28;
                    weapon.Spd = 0.49f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 4;
                    weapon.ExraEffectMinAtk = 12;
                    weapon.ExraEffectMaxAtk = 22;
                    weapon.Rak = 1;
                    weapon.RakScore = 25;
                    weapon.ExtraEffectTyp = 3;
                    weapon.Typ = 1;
                    weapon.SubTyp = "-5";
                    weapon.Rag = 180;

                    weapon.Hitback = 5;
                    weapon.Des = "暗涌冲击";


                    weapon.ID = "weapon_" + UUID.randomUUID();


                    weapon.price = calculateWeaponPrice(weapon);


                } else if (category == 2) {
                    // Gun

                    weapon.Atk = 7;
                    weapon.Cri = 15;
                    weapon.ExraEffectRate = 15;
                    weapon.Spd = 0.49f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 6;
                    weapon.ExraEffectMinAtk = 7;
                    weapon.ExraEffectMaxAtk = 15;
                    weapon.Rak = 1;
                    weapon.RakScore = 25;
                    weapon.ExtraEffectTyp = 2;
                    weapon.Typ = 1;
                    weapon.SubTyp = "-1";
                    weapon.Rag = 220;

                    weapon.Hitback = 5;
                    weapon.Des = "炎爆散弹";


                    weapon.ID = "weapon_" + UUID.randomUUID();


                    weapon.price = calculateWeaponPrice(weapon);
                }


                if (category == 0) {
                    weapon.Name = "冰霜之剑";
                } else if (category == 1) {
                    weapon.Name = "月影魔杖";
                } else if (category == 2) {
                    weapon.Name = "暴走散弹枪";
                }

                weapon.ID = "weapon_" + UUID.randomUUID();


                weapon.price = calculateWeaponPrice(weapon);

            }


        } else if (level == 1) {
            // LV1 weapons
            if (GamingControl.phase == 0) {
                weapon = new Weapondata();
                weapon.category = category;

                if (category == 0) {
                    // sword

                    weapon.Atk = 20;
                    weapon.Cri = 15;
                    weapon.ExraEffectRate = 36;
                    weapon.Spd = 0.42f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 9;
                    weapon.ExraEffectMinAtk = 15;
                    weapon.ExraEffectMaxAtk = 20;
                    weapon.Rak = 2;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 2;
                    weapon.Typ = 2;
                    weapon.Rag = 110;

                    weapon.Hitback = 5;
                    weapon.Name = "Lava Epee";
                    weapon.Des = "Fire sword";

                    weapon.ID = "weapon_" + UUID.randomUUID();


                    weapon.price = calculateWeaponPrice(weapon);

                } else if (category == 1) {
                    // staff

                    weapon.Atk = 16;
                    weapon.Cri = 12;
                    weapon.ExraEffectRate = 58;
                    weapon.Spd = 0.43f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 7;
                    weapon.ExraEffectMinAtk = 20;
                    weapon.ExraEffectMaxAtk = 32;
                    weapon.Rak = 2;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 2;
                    weapon.Typ = 2;
                    weapon.Rag = 190;

                    weapon.Hitback = 5;
                    weapon.Name = "Fire Magic Staff";
                    weapon.Des = "Hell fire";


                    weapon.ID = "weapon_" + UUID.randomUUID();

                    weapon.price = calculateWeaponPrice(weapon);
                } else if (category == 2) {
                    // gun

                    weapon.Atk = 19;
                    weapon.Cri = 30;
                    weapon.ExraEffectRate = 20;
                    weapon.Spd = 0.38f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 8;
                    weapon.ExraEffectMinAtk = 9;
                    weapon.ExraEffectMaxAtk = 14;
                    weapon.Rak = 2;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 3;
                    weapon.Typ = 3;
                    weapon.Rag = 250;

                    weapon.Hitback = 5;
                    weapon.Name = "Accurate Torrent Gun";
                    weapon.Des = "Torrent Shock";


                    weapon.ID = "weapon_" + UUID.randomUUID();

                    weapon.price = calculateWeaponPrice(weapon);
                }
            } else {
                weapon = new Weapondata();
                weapon.category = category;

                if (category == 0) {
                    // sword

                    weapon.Atk = 20;
                    weapon.Cri = 15;
                    weapon.ExraEffectRate = 36;
                    weapon.Spd = 0.42f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 9;
                    weapon.ExraEffectMinAtk = 15;
                    weapon.ExraEffectMaxAtk = 20;
                    weapon.Rak = 2;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 2;
                    weapon.Typ = 2;
                    weapon.Rag = 110;

                    weapon.Hitback = 5;
                    weapon.Name = "熔岩重剑";
                    weapon.Des = "千锤百炼";


                    weapon.ID = "weapon_" + UUID.randomUUID();


                    weapon.price = calculateWeaponPrice(weapon);

                } else if (category == 1) {
                    // staff

                    weapon.Atk = 16;
                    weapon.Cri = 12;
                    weapon.ExraEffectRate = 58;
                    weapon.Spd = 0.43f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 7;
                    weapon.ExraEffectMinAtk = 20;
                    weapon.ExraEffectMaxAtk = 32;
                    weapon.Rak = 2;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 2;
                    weapon.Typ = 2;
                    weapon.Rag = 190;

                    weapon.Hitback = 5;
                    weapon.Name = "火焰魔杖";
                    weapon.Des = "地狱火舌";


                    weapon.ID = "weapon_" + UUID.randomUUID();

                    weapon.price = calculateWeaponPrice(weapon);
                } else if (category == 2) {
                    // gun

                    weapon.Atk = 19;
                    weapon.Cri = 30;
                    weapon.ExraEffectRate = 20;
                    weapon.Spd = 0.38f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 8;
                    weapon.ExraEffectMinAtk = 9;
                    weapon.ExraEffectMaxAtk = 14;
                    weapon.Rak = 2;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 3;
                    weapon.Typ = 3;
                    weapon.Rag = 250;

                    weapon.Hitback = 5;
                    weapon.Name = "敏捷激光枪";
                    weapon.Des = "激流穿透";


                    weapon.ID = "weapon_" + UUID.randomUUID();

                    weapon.price = calculateWeaponPrice(weapon);
                }
            }

        } else if (level == 2) {

            // LV2 weapons
            if (GamingControl.phase == 0) {
                weapon = new Weapondata();
                weapon.category = category;

                if (category == 0) {
                    // sword

                    weapon.Atk = 26;
                    weapon.Cri = 22;
                    weapon.ExraEffectRate = 33;
                    weapon.Spd = 0.35f;
                    weapon.ExraMinAtk = -4;
                    weapon.ExraMaxAtk = 13;
                    weapon.ExraEffectMinAtk = 10;
                    weapon.ExraEffectMaxAtk = 19;
                    weapon.Rak = 3;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 4;
                    weapon.Typ = 4;
                    weapon.Rag = 110;

                    weapon.Hitback = 5;
                    weapon.Name = "King's Golden Sword";
                    weapon.Des = "Holy Wrath";


                    weapon.ID = "weapon_" + UUID.randomUUID();


                    weapon.price = calculateWeaponPrice(weapon);

                } else if (category == 1) {
                    // staff

                    weapon.Atk = 23;
                    weapon.Cri = 18;
                    weapon.ExraEffectRate = 42;
                    weapon.Spd = 0.36f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 10;
                    weapon.ExraEffectMinAtk = 15;
                    weapon.ExraEffectMaxAtk = 24;
                    weapon.Rak = 3;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 4;
                    weapon.Typ = 4;
                    weapon.Rag = 200;

                    weapon.Hitback = 5;
                    weapon.Name = "Angel's Golden Staff";
                    weapon.Des = "Lightning strike";


                    weapon.ID = "weapon_" + UUID.randomUUID();

                    weapon.price = calculateWeaponPrice(weapon);
                } else if (category == 2) {
                    // gun

                    weapon.Atk = 23;
                    weapon.Cri = 35;
                    weapon.ExraEffectRate = 25;
                    weapon.Spd = 0.36f;
                    weapon.ExraMinAtk = -4;
                    weapon.ExraMaxAtk = 10;
                    weapon.ExraEffectMinAtk = 8;
                    weapon.ExraEffectMaxAtk = 15;
                    weapon.Rak = 3;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 4;
                    weapon.Typ = 4;
                    weapon.Rag = 260;

                    weapon.Hitback = 5;
                    weapon.Name = "The Golden Sniper";
                    weapon.Des = "Charged weapon";


                    weapon.ID = "weapon_" + UUID.randomUUID();

                    weapon.price = calculateWeaponPrice(weapon);
                }
            } else {
                weapon = new Weapondata();
                weapon.category = category;

                if (category == 0) {
                    // sword

                    weapon.Atk = 26;
                    weapon.Cri = 22;
                    weapon.ExraEffectRate = 33;
                    weapon.Spd = 0.35f;
                    weapon.ExraMinAtk = -4;
                    weapon.ExraMaxAtk = 13;
                    weapon.ExraEffectMinAtk = 10;
                    weapon.ExraEffectMaxAtk = 19;
                    weapon.Rak = 3;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 4;
                    weapon.Typ = 4;
                    weapon.Rag = 110;

                    weapon.Hitback = 5;
                    weapon.Name = "黄金王者之剑";
                    weapon.Des = "圣战之怒";


                    weapon.ID = "weapon_" + UUID.randomUUID();


                    weapon.price = calculateWeaponPrice(weapon);

                } else if (category == 1) {
                    // staff

                    weapon.Atk = 23;
                    weapon.Cri = 18;
                    weapon.ExraEffectRate = 56;
                    weapon.Spd = 0.36f;
                    weapon.ExraMinAtk = -2;
                    weapon.ExraMaxAtk = 10;
                    weapon.ExraEffectMinAtk = 15;
                    weapon.ExraEffectMaxAtk = 24;
                    weapon.Rak = 3;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 4;
                    weapon.Typ = 4;
                    weapon.Rag = 200;

                    weapon.Hitback = 5;
                    weapon.Name = "黄金天使魔杖";
                    weapon.Des = "闪电之击";


                    weapon.ID = "weapon_" + UUID.randomUUID();

                    weapon.price = calculateWeaponPrice(weapon);
                } else if (category == 2) {
                    // gun

                    weapon.Atk = 23;
                    weapon.Cri = 35;
                    weapon.ExraEffectRate = 25;
                    weapon.Spd = 0.36f;
                    weapon.ExraMinAtk = -4;
                    weapon.ExraMaxAtk = 10;
                    weapon.ExraEffectMinAtk = 8;
                    weapon.ExraEffectMaxAtk = 15;
                    weapon.Rak = 3;
                    weapon.RakScore = 42;
                    weapon.ExtraEffectTyp = 4;
                    weapon.Typ = 4;
                    weapon.Rag = 260;

                    weapon.Hitback = 5;
                    weapon.Name = "土豪金狙击枪";
                    weapon.Des = "充能武器";


                    weapon.ID = "weapon_" + UUID.randomUUID();

                    weapon.price = calculateWeaponPrice(weapon);
                }
            }

        }


        return weapon;
    }

    //-----------------------------armor-----------------------------------


    /**
     * Picks a name prefix for a dress from its attributes: each set attribute may win at random,
     * else the first set attribute is used, else a plain prefix.
     */
    private static String dressedPrefix(Dresseddata dress) {
        String prefix = "";


        if (GamingControl.phase == 0) {
            //English phase surface
            prefix = "";
            // Each set attribute takes the prefix with a 50% chance, and later checks overwrite
            // earlier winners, so attributes lower in this list win more often: with all seven
            // set, the last one is chosen about half the time.
            if (dress.IsGemUp && ItemFactory.rollChance(0.5f)) {
                prefix = "Noble ";
            }
            if (dress.IsCoinUp && ItemFactory.rollChance(0.5f)) {
                prefix = "Rich ";
            }
            if (dress.IsDefense && ItemFactory.rollChance(0.5f)) {
                prefix = "Solid ";
            }
            if (dress.IsDamageback && ItemFactory.rollChance(0.5f)) {
                prefix = "Charged ";
            }
            if (dress.IsHitbackoff && ItemFactory.rollChance(0.5f)) {
                prefix = "Tenacious ";
            }
            if (dress.IsBloodUp && ItemFactory.rollChance(0.5f)) {
                prefix = "Life ";
            }
            if (dress.IsUnbeatableUp && ItemFactory.rollChance(0.5f)) {
                prefix = "Fearless ";
            }
            // If every roll failed, the first set attribute in the same order supplies the prefix,
            // and a dress with no attribute gets the plain prefix.
            if (prefix.length() <= 0) {
                if (dress.IsGemUp) {
                    prefix = "Noble ";
                } else if (dress.IsCoinUp) {
                    prefix = "Rich ";
                } else if (dress.IsDefense) {
                    prefix = "Solid ";
                } else if (dress.IsDamageback) {
                    prefix = "Charged ";
                } else if (dress.IsHitbackoff) {
                    prefix = "Tenacious ";
                } else if (dress.IsBloodUp) {
                    prefix = "Life ";
                } else if (dress.IsUnbeatableUp) {
                    prefix = "Fearless ";
                }
            }
            if (prefix.length() <= 0) {
                prefix = "Normal ";
            }
        } else {
            prefix = "";
            if (dress.IsGemUp && ItemFactory.rollChance(0.5f)) {
                prefix = "高贵的";
            }
            if (dress.IsCoinUp && ItemFactory.rollChance(0.5f)) {
                prefix = "财宝的";
            }
            if (dress.IsDefense && ItemFactory.rollChance(0.5f)) {
                prefix = "防御的";
            }
            if (dress.IsDamageback && ItemFactory.rollChance(0.5f)) {
                prefix = "带电的";
            }
            if (dress.IsHitbackoff && ItemFactory.rollChance(0.5f)) {
                prefix = "坚韧的";
            }
            if (dress.IsBloodUp && ItemFactory.rollChance(0.5f)) {
                prefix = "生命的";
            }
            if (dress.IsUnbeatableUp && ItemFactory.rollChance(0.5f)) {
                prefix = "无畏的";
            }
            if (prefix.length() <= 0) {
                if (dress.IsGemUp) {
                    prefix = "高贵的";
                } else if (dress.IsCoinUp) {
                    prefix = "财宝的";
                } else if (dress.IsDefense) {
                    prefix = "防御的";
                } else if (dress.IsDamageback) {
                    prefix = "带电的";
                } else if (dress.IsHitbackoff) {
                    prefix = "坚韧的";
                } else if (dress.IsBloodUp) {
                    prefix = "生命的";
                } else if (dress.IsUnbeatableUp) {
                    prefix = "无畏的";
                }
            }
            if (prefix.length() <= 0) {
                prefix = "实用的";
            }
        }

        return prefix;
    }



    /**
     * Uses the same scheme as dressedPrefix for jewelry bonuses: random 50% picks where the later
     * ones win, then the first set bonus, then the plain prefix.
     */
    private static String jewelryPrefix(Jewelrydata jewelry) {
        String result;
        // phase 0 selects the English texts
        if (GamingControl.phase == 0) {
            result = "";
            if (jewelry.IsSuckBlood && rollChance(0.5F)) {
                result = "Vampire ";
            }
            if (jewelry.IsAtkSpeed && rollChance(0.5F)) {
                result = "Speed ";
            }
            if (jewelry.IsCri && rollChance(0.5F)) {
                result = "Fata ";
            }
            if (jewelry.IsCriDamage && rollChance(0.5F)) {
                result = "Sharp ";
            }
            if (jewelry.IsElemDamage && rollChance(0.5F)) {
                result = "Elemental ";
            }
            if (result.length() <= 0) {
                if (jewelry.IsSuckBlood) {
                    result = "Vampire ";
                } else if (jewelry.IsAtkSpeed) {
                    result = "Speed ";
                } else if (jewelry.IsCri) {
                    result = "Fata ";
                } else if (jewelry.IsCriDamage) {
                    result = "Sharp ";
                } else if (jewelry.IsElemDamage) {
                    result = "Elemental ";
                }
            }
            if (result.length() <= 0) {
                result = "Normal ";
            }
        } else {
            result = "";
            if (jewelry.IsSuckBlood && rollChance(0.5F)) {
                result = "虹吸的";
            }
            if (jewelry.IsAtkSpeed && rollChance(0.5F)) {
                result = "速度的";
            }
            if (jewelry.IsCri && rollChance(0.5F)) {
                result = "致命的";
            }
            if (jewelry.IsCriDamage && rollChance(0.5F)) {
                result = "伤害的";
            }
            if (jewelry.IsElemDamage && rollChance(0.5F)) {
                result = "元素的";
            }
            if (result.length() <= 0) {
                if (jewelry.IsSuckBlood) {
                    result = "虹吸的";
                } else if (jewelry.IsAtkSpeed) {
                    result = "速度的";
                } else if (jewelry.IsCri) {
                    result = "致命的";
                } else if (jewelry.IsCriDamage) {
                    result = "伤害的";
                } else if (jewelry.IsElemDamage) {
                    result = "元素的";
                }
            }
            if (result.length() <= 0) {
                result = "实用的";
            }
        }
        return result;
    }
    /**
     * Moves touchY by 0.5 per call between dragY - 5 and dragY + 5, reversing at each bound. flipY
     * holds the direction and is true while touchY is falling.
     */
    public static void bobAnimate(Sprite target) {
        if (target != null) {
            if (!target.flipY) {
                target.touchY += 0.5f;
                if (target.touchY >= target.dragY + 5.0f) {
                    target.touchY = target.dragY + 5.0f;
                    target.flipY = true;
                }
            } else {
                target.touchY -= 0.5f;
                if (target.touchY <= target.dragY - 5.0f) {
                    target.touchY = target.dragY - 5.0f;
                    target.flipY = false;
                }
            }
        }
    }

    /**
     * Scores a dress as a weighted sum of its bonuses times a rank weight, halved; the factory
     * methods round this into Price. Weights are 4 per point of damage back, 130 for defense, 70
     * for hit-back reduction, 45 for blood-up and invincibility, and 200 for coin and gem drops.
     * Rank weights are 45, 50, 65, 80 and 95 for ranks 0 to 4. Example: defense 0.3 and damage
     * back 5 at rank 1 give (39 + 20) * 50 / 2 = 1475.
     */
    private static float dressScore(Dresseddata armor) {
        float benefitScore = 0.0F;
        int tierWeight = 45;
        if (armor != null) {
            if (armor.IsDamageback) {
                benefitScore += armor.Damageback * 4;
            }
            if (armor != null && armor.IsDefense) {
                benefitScore += armor.DefenseRate * 130.0F;
            }
            if (armor.IsHitbackoff) {
                benefitScore += armor.HitbackoffRate * 70.0F;
            }
            if (armor.IsBloodUp) {
                benefitScore += armor.BloodUpRate * 45.0F;
            }
            if (armor.IsUnbeatableUp) {
                benefitScore += armor.UnbeatableUpRate * 45.0F;
            }
            if (armor.IsCoinUp) {
                benefitScore += armor.CoinUpRate * 200.0F;
            }
            if (armor.IsGemUp) {
                benefitScore += armor.GemUpRate * 200.0F;
            }
        }
        int rarity = armor.Rak;
        if (rarity != 0) {
            if (rarity == 1) {
                tierWeight = 50;
            } else if (rarity == 2) {
                tierWeight = 65;
            } else if (rarity == 3) {
                tierWeight = 80;
            } else if (rarity == 4) {
                tierWeight = 95;
            }
        }
        return benefitScore * tierWeight / 2.0F;
    }

    /**
     * Scores jewelry as an offensive weight plus a life-steal term. The weight starts at 1.2, or
     * at 1.4 when the element rate is 0.5 or more, and adds life-steal amount times chance. It
     * then grows by (1.8 * (1 + crit damage) * w - w) * (1 + crit rate) and is multiplied by 2 *
     * (1 + attack speed). Life steal also adds (amount * 2 + chance * 120) * (Rak + 1) outside the
     * weight.
     */
    private static float jewelryScore(Jewelrydata jewelry) {
        float resultA = 0.0F;
        float resultB = 1.0F;
        if (jewelry != null) {
            float baseScore = 1.0F;
            if (jewelry != null && jewelry.IsElemDamage) {
                baseScore *= Math.round((1 + jewelry.ElemDamageRate));
            }
            float elemWeight = (baseScore / 5 + 1);
            if (jewelry != null && jewelry.IsSuckBlood) {
                elemWeight += (jewelry.SuckBlood / ((1 / jewelry.SuckBloodRate)));
                resultA += 0 + jewelry.SuckBlood * 2 + jewelry.SuckBloodRate * 120.0F;
            }
            float multiplierR = 1.8F;
            float ratioBonus = elemWeight * multiplierR;
            float tempR = 1.0F;
            if (jewelry != null && jewelry.IsCri) {
                tempR += jewelry.CriRate;
            }
            float tempO = 1.0F;
            if (jewelry != null && jewelry.IsCriDamage) {
                tempO += jewelry.CriDamageRate;
            }
            float criWeight = ratioBonus * tempO;
            float speedWeight = 1.0F;
            if (jewelry != null && jewelry.IsAtkSpeed) {
                speedWeight += jewelry.AtkSpeedRate;
            }
            float baseWeight = elemWeight;
            elemWeight += ((criWeight - baseWeight) / (1 / tempR));
            elemWeight = elemWeight / (1 / (speedWeight * 2));
            resultB = elemWeight;
        }
        int rankBase = 90;
        // rankBase by rank: 90, 120, 150, 160 and 170; any other rank keeps 90.
        if (jewelry.Rak == 0) {
            rankBase = 90;
        } else if (jewelry.Rak == 1) {
            rankBase = 120;
        } else if (jewelry.Rak == 2) {
            rankBase = 150;
        } else if (jewelry.Rak == 3) {
            rankBase = 160;
        } else if (jewelry.Rak == 4) {
            rankBase = 170;
        }
        // For one attack-speed bonus of 0.09 at rank 0: the weight starts at 1.2, the crit step
        // gives 2.16, the speed step gives 2.16 * 2.18 = 4.71, and 4.71 / 2 * 90 rounds to 212.
        float score = resultB / 2.0F * (rankBase * (jewelry.Rak + 1));
        return (resultA * ((jewelry.Rak + 1) * 1)) + score;
    }

    /**
     * Three fixed rank-1 dresses per role. typeIndex 0 to 2 picks the icon type through typeMap
     * (for role 0, types 9, 8 and 13), together with the matching name, description and pair of
     * bonuses. Prices come from dressScore: role 0, typeIndex 2 is defense 0.3 with damage back 5,
     * so 1475.
     */
    public static Dresseddata createDress(int category, int typeIndex) {
        if (GamingControl.phase == 0) {
            Dresseddata dress = new Dresseddata();
            dress.category = category;
            if (category == 0) {
                dress.ID = "dress_id" + UUID.randomUUID();
                int[] typeMap = {9, 8, 13};
                dress.Typ = typeMap[typeIndex];
                dress.Rak = 1;
                String[] names = {"Helmet", "Fearless Charge Helmet", "The Warrior's Helmet"};
                dress.Name = names[typeIndex];
                String[] descriptions = {"Safty(Jack)", "Heroic(Jack)", "Ancient legacy(Jack)"};
                dress.Des = descriptions[typeIndex];
                if (typeIndex == 0) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.2F;
                    dress.IsBloodUp = true;
                    dress.BloodUpRate = 0.25F;
                } else if (typeIndex == 1) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.2F;
                    dress.IsUnbeatableUp = true;
                    dress.UnbeatableUpRate = 0.26F;
                } else if (typeIndex == 2) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.3F;
                    dress.IsDamageback = true;
                    dress.Damageback = 5;
                }
                dress.NotOwn = false;
                float temp = dressScore(dress);
                dress.Price = Math.round(temp);
            } else if (category == 1) {
                dress.ID = "dress_id" + UUID.randomUUID();
                int[] typeMap = {6, 7, 11};
                dress.Typ = typeMap[typeIndex];
                dress.Rak = 1;
                String[] names = {"Helmet", "Queen's Night Mask", "Baby Bunny Hat"};
                dress.Name = names[typeIndex];
                String[] descriptions = {"Cool(Kate)", "Magnificent(Kate)", "Cute(Kate)"};
                dress.Des = descriptions[typeIndex];
                if (typeIndex == 0) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.2F;
                    dress.IsBloodUp = true;
                    dress.BloodUpRate = 0.25F;
                } else if (typeIndex == 1) {
                    dress.IsBloodUp = true;
                    dress.BloodUpRate = 0.3F;
                    dress.IsDamageback = true;
                    dress.Damageback = 8;
                } else if (typeIndex == 2) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.3F;
                    dress.IsDamageback = true;
                    dress.Damageback = 5;
                }
                dress.NotOwn = false;
                float temp = dressScore(dress);
                dress.Price = Math.round(temp);
            } else if (category == 2) {
                dress.ID = "dress_id" + UUID.randomUUID();
                int[] typeMap = {5, 2, 7};
                dress.Typ = typeMap[typeIndex];
                dress.Rak = 1;
                String[] names = {"Helmet", "Horn Devil Mask", "Cool Bat Glasses"};
                dress.Name = names[typeIndex];
                String[] descriptions = {"Nomarl(Alice)", "Stay away(Alice)", "Cool and powerful(Alice)"};
                dress.Des = descriptions[typeIndex];
                if (typeIndex == 0) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.2F;
                    dress.IsBloodUp = true;
                    dress.BloodUpRate = 0.25F;
                } else if (typeIndex == 1) {
                    dress.IsBloodUp = true;
                    dress.BloodUpRate = 0.3F;
                    dress.IsDamageback = true;
                    dress.Damageback = 8;
                } else if (typeIndex == 2) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.3F;
                    dress.IsDamageback = true;
                    dress.Damageback = 5;
                }
                dress.NotOwn = false;
                float temp = dressScore(dress);
                dress.Price = Math.round(temp);
            }
            return dress;
        } else {
            // Chinese texts for the same stats as the English branch above.
            Dresseddata dress = new Dresseddata();
            dress.category = category;
            if (category == 0) {
                dress.ID = "dress_id" + UUID.randomUUID();
                int[] typeMap = {9, 8, 13};
                dress.Typ = typeMap[typeIndex];
                dress.Rak = 1;
                String[] names = {"圣光锅盖头盔", "无畏冲锋头盔", "独角勇士头盔"};
                dress.Name = names[typeIndex];
                String[] descriptions = {"安全第一(王子用)", "英勇无敌(王子用)", "远古遗留(王子用)"};
                dress.Des = descriptions[typeIndex];
                if (typeIndex == 0) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.2F;
                    dress.IsBloodUp = true;
                    dress.BloodUpRate = 0.25F;
                } else if (typeIndex == 1) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.2F;
                    dress.IsUnbeatableUp = true;
                    dress.UnbeatableUpRate = 0.26F;
                } else if (typeIndex == 2) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.3F;
                    dress.IsDamageback = true;
                    dress.Damageback = 5;
                }
                dress.NotOwn = false;
                float temp = dressScore(dress);
                dress.Price = Math.round(temp);
            } else if (category == 1) {
                dress.ID = "dress_id" + UUID.randomUUID();
                int[] typeMap = {6, 7, 11};
                dress.Typ = typeMap[typeIndex];
                dress.Rak = 1;
                String[] names = {"妖精森林王冠", "女王夜假面", "萌萌兔子帽"};
                dress.Name = names[typeIndex];
                String[] descriptions = {"炫酷闪亮(公主用)", "颜值高(公主用)", "我最萌(公主用)"};
                dress.Des = descriptions[typeIndex];
                if (typeIndex == 0) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.2F;
                    dress.IsBloodUp = true;
                    dress.BloodUpRate = 0.25F;
                } else if (typeIndex == 1) {
                    dress.IsBloodUp = true;
                    dress.BloodUpRate = 0.3F;
                    dress.IsDamageback = true;
                    dress.Damageback = 8;
                } else if (typeIndex == 2) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.3F;
                    dress.IsDamageback = true;
                    dress.Damageback = 5;
                }
                dress.NotOwn = false;
                float temp = dressScore(dress);
                dress.Price = Math.round(temp);
            } else if (category == 2) {
                dress.ID = "dress_id" + UUID.randomUUID();
                int[] typeMap = {5, 2, 7};
                dress.Typ = typeMap[typeIndex];
                dress.Rak = 1;
                String[] names = {"沙漠王子头带", "牛角恶魔面具", "假面魔鬼眼镜"};
                dress.Name = names[typeIndex];
                String[] descriptions = {"游侠专用(游侠用)", "离我远点(游侠用)", "炫酷无敌(游侠用)"};
                dress.Des = descriptions[typeIndex];
                if (typeIndex == 0) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.2F;
                    dress.IsBloodUp = true;
                    dress.BloodUpRate = 0.25F;
                } else if (typeIndex == 1) {
                    dress.IsBloodUp = true;
                    dress.BloodUpRate = 0.3F;
                    dress.IsDamageback = true;
                    dress.Damageback = 8;
                } else if (typeIndex == 2) {
                    dress.IsDefense = true;
                    dress.DefenseRate = 0.3F;
                    dress.IsDamageback = true;
                    dress.Damageback = 5;
                }
                dress.NotOwn = false;
                float temp = dressScore(dress);
                dress.Price = Math.round(temp);
            }
            return dress;
        }
    }

    /**
     * Rank-4 sword of set "0-2", the set shared with createHeroHelmet and createHeroRing. Attack
     * rolls 35 to 53 in phase 0 and 25 to 35 in other phases; the other stats roll the same in
     * both. Range is 116 and hit-back 6.
     */
    public static Weapondata createHeroSword() {
        if (GamingControl.phase == 0) {
            Weapondata sword = new Weapondata();
            sword.Atk = ((int) ((Math.random() * 19 + 35)));
            sword.Cri = ((int) ((Math.random() * 11 + 18)));
            sword.ExraEffectRate = ((int) ((Math.random() * 16 + 25)));
            sword.Spd = ((int) ((Math.random() * 7 + 30)) / 100.0f);
            sword.ExraMinAtk = (-2);
            sword.ExraMaxAtk = ((int) ((Math.random() * 9 + 10)));
            sword.ExraEffectMinAtk = ((int) ((Math.random() * 6 + 20)));
            sword.ExraEffectMaxAtk = ((int) ((Math.random() * 15 + 30)));
            sword.Rak = (4);
            sword.RakScore = (88);
            sword.category = (0);
            sword.ExtraEffectTyp = (4);
            sword.Typ = (1);
            sword.SubTyp = ("-" + 7);
            sword.Rag = (4 * 29);
            sword.Hitback = (3 * 2);
            sword.Name = ("The Hero's Sword");
            sword.Des = ("Embrace of hero");
            sword.ID = ("weapon_" + UUID.randomUUID());
            sword.IsSet = (true);
            sword.SetID = ("" + 0 + "-" + 2);
            int price = calculateWeaponPrice(sword);
            sword.price = (price);
            return sword;
        } else {
            Weapondata sword = new Weapondata();
            sword.Atk = ((int) ((Math.random() * 11 + 25)));
            sword.Cri = ((int) ((Math.random() * 11 + 18)));
            sword.ExraEffectRate = ((int) ((Math.random() * 16 + 25)));
            sword.Spd = ((int) ((Math.random() * 7 + 30)) / 100.0f);
            sword.ExraMinAtk = (-2);
            sword.ExraMaxAtk = ((int) ((Math.random() * 9 + 10)));
            sword.ExraEffectMinAtk = ((int) ((Math.random() * 6 + 20)));
            sword.ExraEffectMaxAtk = ((int) ((Math.random() * 15 + 30)));
            sword.Rak = (4);
            sword.RakScore = (88);
            sword.category = (0);
            sword.ExtraEffectTyp = (4);
            sword.Typ = (1);
            sword.SubTyp = ("-" + 7);
            sword.Rag = (4 * 29);
            sword.Hitback = (3 * 2);
            sword.Name = ("英雄的救世之剑");
            sword.Des = ("救世主的拥抱");
            sword.ID = ("weapon_" + UUID.randomUUID());
            sword.IsSet = (true);
            sword.SetID = ("" + 0 + "-" + 2);
            int price = calculateWeaponPrice(sword);
            sword.price = (price);
            return sword;
        }
    }

    /**
     * Returns the values 0 to count - 1 in random order, each exactly once, by swapping every
     * position with a random position; count 0 gives an empty array. A new Random is created on
     * each call.
     */
    public static int[] shuffledIndices(int count) {
        int[] indices = new int[count];
        for (int i = 0; i < count; i++) indices[i] = i;
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            int j = random.nextInt(count);
            int temp = indices[i];
            indices[i] = indices[j];
            indices[j] = temp;
        }
        return indices;
    }

    /**
     * Icon for an unknown weapon: the frame uses typeId + 1 for its rank texture, and the child
     * uses the fixed "items_w-unknow" texture. Unlike the other item sprites, the child's velocity
     * and alive fields keep their defaults.
     */
    public static Sprite createWeaponItem(int typeId) {
        Sprite root = new Sprite();
        root.spriteKey = ("weapon_id" + UUID.randomUUID());
        root.text = ("items_itemk" + (typeId + 1));
        root.shadowY =(200.0f);
        root.tilt =(200.0f);
        root.frameUvX = (200.0f);
        root.frameUvY = (200.0f);
        Sprite child = new Sprite();
        child.spriteKey = ("w_sub_id");
        child.text = ("items_w-unknow");
        child.frameUvX = (200.0f);
        child.frameUvY = (200.0f);
        child.touchX = (0.0f);
        child.touchY = (0.0f);
        root.childArray = new Sprite[]{child};
        return root;
    }

    /**
     * Rank-4 helmet of set "0-2": defense 35% to 55%, blood-up 0.30, damage back 20 to 30 and
     * hit-back reduction 55% to 80%. It is priced by dressScore, replacing the 2100 set first.
     */
    public static Dresseddata createHeroHelmet() {
        if (GamingControl.phase == 0) {
            Dresseddata helmet = new Dresseddata();
            helmet.category = (0);
            helmet.ID = ("dress_id" + UUID.randomUUID());
            helmet.Typ = (13);
            helmet.Rak = (4);
            helmet.Name = ("The Hero's Helmet");
            helmet.Des = ("Embrace of hero");
            helmet.IsDefense = (true);
            helmet.DefenseRate = (((int) ((Math.random() * 21 + 35)) / 100.0f));
            helmet.IsBloodUp = (true);
            helmet.BloodUpRate = (0.30f);
            helmet.IsDamageback = (true);
            helmet.Damageback = ((int) (Math.random() * 11 + 20));
            helmet.IsHitbackoff = (true);
            helmet.HitbackoffRate = (((int) ((Math.random() * 26 + 55)) / 100.0f));
            helmet.NotOwn = (false);
            helmet.Price = (1400 + 700);
            helmet.IsSet = (true);
            helmet.SetID = ("" + 0 + "-" + 2);
            float temp = dressScore(helmet);
            helmet.Price = (Math.round(temp));
            return helmet;
        } else {
            Dresseddata helmet = new Dresseddata();
            helmet.category = (0);
            helmet.ID = ("dress_id" + UUID.randomUUID());
            helmet.Typ = (13);
            helmet.Rak = (4);
            helmet.Name = ("英雄的救世之盔");
            helmet.Des = ("救世主的拥抱");
            helmet.IsDefense = (true);
            helmet.DefenseRate = (((int) ((Math.random() * 21 + 35)) / 100.0f));
            helmet.IsBloodUp = (true);
            helmet.BloodUpRate = (0.30f);
            helmet.IsDamageback = (true);
            helmet.Damageback = ((int) (Math.random() * 11 + 20));
            helmet.IsHitbackoff = (true);
            helmet.HitbackoffRate = (((int) ((Math.random() * 26 + 55)) / 100.0f));
            helmet.NotOwn = (false);
            helmet.Price = (1400 + 700);
            helmet.IsSet = (true);
            helmet.SetID = ("" + 0 + "-" + 2);
            float temp = dressScore(helmet);
            helmet.Price = (Math.round(temp));
            return helmet;
        }
    }


    private static int maxLevel2 = 5;
    private static float bonusMultiplier = 1.5f;

    /**
     * Three fixed rank-0 jewels per role. itemType 0 is life steal of 5 at a 10% chance, 1 is
     * attack speed 0.15, and 2 is crit rate 0.07. The icon type comes from the role's three-entry
     * table.
     */
    public static Jewelrydata createJewelry(int itemCategory, int itemType){
        Jewelrydata jeweldata = new Jewelrydata();
        jeweldata.category = itemCategory;
        if(itemCategory == 0){
            jeweldata.ID = "jewelry_id"+UUID.randomUUID();
            jeweldata.Typ = new int[]{6,2,7}[itemType];
            jeweldata.Rak = 0;
            jeweldata.Name = new String[]{"生命祖母绿宝石","祝福蓝宝石戒指","光辉天使吊坠"}[itemType];
            jeweldata.Des = new String[]{"吸血(王子用)","加速(王子用)","技巧(王子用)"}[itemType];
            if(itemType == 0){
                jeweldata.IsSuckBlood = true;
                jeweldata.SuckBloodRate = 0.10f;
                jeweldata.SuckBlood = 5;
            }else if(itemType == 1){
                jeweldata.IsAtkSpeed = true;
                jeweldata.AtkSpeedRate = 0.15f;
            }else if(itemType == 2){
                jeweldata.IsCri = true;
                jeweldata.CriRate = 0.07f;
            }
            jeweldata.Price = Math.round(jewelryScore(jeweldata));
        }else if(itemCategory == 1){
            jeweldata.ID = "jewelry_id"+UUID.randomUUID();
            jeweldata.Typ = new int[]{4,3,11}[itemType];
            jeweldata.Rak = 0;
            jeweldata.Name = new String[]{"荆棘海蓝戒指","闪电魔法环","爱心秘银戒指"}[itemType];
            jeweldata.Des = new String[]{"吸血(公主用)","加速(公主用)","技巧(公主用)"}[itemType];
            if(itemType == 0){
                jeweldata.IsSuckBlood = true;
                jeweldata.SuckBloodRate = 0.10f;
                jeweldata.SuckBlood = 5;
            }else if(itemType == 1){
                jeweldata.IsAtkSpeed = true;
                jeweldata.AtkSpeedRate = 0.15f;
            }else if(itemType == 2){
                jeweldata.IsCri = true;
                jeweldata.CriRate = 0.07f;
            }
            jeweldata.Price = Math.round(jewelryScore(jeweldata));
        }else if(itemCategory == 2){
            jeweldata.ID = "jewelry_id"+UUID.randomUUID();
            jeweldata.Typ = new int[]{8,12,5}[itemType];
            jeweldata.Rak = 0;
            jeweldata.Name = new String[]{"冰锥之石","暗夜骑士戒指","珊瑚希望戒指"}[itemType];
            jeweldata.Des = new String[]{"吸血(游侠用)","加速(游侠用)","技巧(游侠用)"}[itemType];
            if(itemType == 0){
                jeweldata.IsSuckBlood = true;
                jeweldata.SuckBloodRate = 0.10f;
                jeweldata.SuckBlood = 5;
            }else if(itemType == 1){
                jeweldata.IsAtkSpeed = true;
                jeweldata.AtkSpeedRate = 0.15f;
            }else if(itemType == 2){
                jeweldata.IsCri = true;
                jeweldata.CriRate = 0.07f;
            }
            jeweldata.Price = Math.round(jewelryScore(jeweldata));
        }
        return jeweldata;
    }

    /**
     * Rank-4 ring of set "0-2" with four bonuses: element type 4 at 20% to 30%, crit 10% to 18%,
     * life steal of 20 to 30 at a 20% to 30% chance, and attack speed 20% to 30%.
     */
    public static Jewelrydata createHeroRing(){
        Jewelrydata jeweldata;
        if(GamingControl.phase == 0){
            jeweldata = new Jewelrydata();
            jeweldata.category = 0;
            jeweldata.ID = "jewelry_id"+UUID.randomUUID();
            jeweldata.Typ = 13;
            jeweldata.Rak = 4;
            jeweldata.Name = "The Hero's Ring";
            jeweldata.Des = "Embrace of hero";
            jeweldata.IsElemDamage = true;
            jeweldata.ElemDamageType = 4;
            jeweldata.ElemDamageRate = ((int)(Math.random()*11+20))/100.0f;
            jeweldata.IsCri = true;
            jeweldata.CriRate = ((int)(Math.random()*9+10))/100.0f;
            jeweldata.IsSuckBlood = true;
            jeweldata.SuckBloodRate = ((int)(Math.random()*11+20))/100.0f;
            jeweldata.SuckBlood = ((int)(Math.random()*11+20));
            jeweldata.IsAtkSpeed = true;
            jeweldata.AtkSpeedRate = ((int)(Math.random()*11+20))/100.0f;
            jeweldata.NotOwn = false;
            jeweldata.Price = 2080;
            //setdata
            jeweldata.IsSet = true;
            jeweldata.SetID = "0-2"; 
            jeweldata.Price = Math.round(jewelryScore(jeweldata));
        }else{
            jeweldata = new Jewelrydata();
            jeweldata.category = 0;
            jeweldata.ID = "jewelry_id"+UUID.randomUUID();
            jeweldata.Typ = 13;
            jeweldata.Rak = 4;
            jeweldata.Name = "英雄的救世之戒";
            jeweldata.Des = "救世主的拥抱";
            jeweldata.IsElemDamage = true;
            jeweldata.ElemDamageType = 4;
            jeweldata.ElemDamageRate = ((int)(Math.random()*11+20))/100.0f;
            jeweldata.IsCri = true;
            jeweldata.CriRate = ((int)(Math.random()*9+10))/100.0f;
            jeweldata.IsSuckBlood = true;
            jeweldata.SuckBloodRate = ((int)(Math.random()*11+20))/100.0f;
            jeweldata.SuckBlood = ((int)(Math.random()*11+20));
            jeweldata.IsAtkSpeed = true;
            jeweldata.AtkSpeedRate = ((int)(Math.random()*11+20))/100.0f;
            jeweldata.NotOwn = false;
            jeweldata.Price = 2080;
            //setdata
            jeweldata.IsSet = true;
            jeweldata.SetID = "0-2"; 
            jeweldata.Price = Math.round(jewelryScore(jeweldata));
        }
        return jeweldata;
    }

    //通过反射调用平台启动类的 submit 方法
    public static void submitScore(int room,int score){
        if(Gdx.app.getType() == ApplicationType.Android){
            try{
                Class<?> launcher = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                // Both int.class arguments must match the launcher's submit(int, int) exactly, or
                // getMethod throws NoSuchMethodException, which is printed.
                Method submit = launcher.getMethod("submit",int.class,int.class);
                submit.invoke(launcher,room,score);
            }catch(Exception exception){
                exception.printStackTrace();
            }
        }else if(Gdx.app.getType() == ApplicationType.iOS){
            try{
                Class<?> launcher = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
                Method submit = launcher.getMethod("submit",int.class,int.class);
                submit.invoke(launcher,room,score);
            }catch(Exception exception){
                exception.printStackTrace();
            }
        }
    }

    /**
     * True when any saved weapon has this category; a null list counts as none.
     */
    public static boolean hasWeapon(int category){
        if(SaveData.weapons != null){
            for(Weapondata weapon:SaveData.weapons){
                if(weapon.category == category){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }

    /**
     * Rank-4 headgear of set "1-1", the set shared with createPrincessRing. It gets defense 25% to
     * 40%; then, 80% of the time, blood-up 0.5, otherwise damage back 20 to 30; plus invincibility
     * 30% to 50%.
     */
    public static Dresseddata createPrincessHeadgear(){
        Dresseddata dressdata;
        if(GamingControl.phase == 0){
            dressdata = new Dresseddata();
            dressdata.category = 1;
            dressdata.ID = "dress_id"+UUID.randomUUID();
            dressdata.Typ = 11;
            dressdata.Rak = 4;
            dressdata.Name = "The Princess's Headgear";
            dressdata.Des = "Dowry";
            dressdata.IsDefense = true;
            dressdata.DefenseRate = ((int)(Math.random()*16+25))/100.0f;
            if(rollChance(0.8f)){
                dressdata.IsBloodUp = true;
                dressdata.BloodUpRate = 0.5f;
            }else{
                dressdata.IsDamageback = true;
                dressdata.Damageback = (int)(Math.random()*11+20);
            }
            dressdata.IsUnbeatableUp = true;
            dressdata.UnbeatableUpRate = ((int)(Math.random()*21+30))/100.0f;
            dressdata.NotOwn = false;
            dressdata.Price = 2100;
             //setdata
            dressdata.IsSet = true;
            dressdata.SetID = "1-1"; 
            dressdata.Price = Math.round(dressScore(dressdata));
        }else{
            dressdata = new Dresseddata();
            dressdata.category = 1;
            dressdata.ID = "dress_id"+UUID.randomUUID();
            dressdata.Typ = 11;
            dressdata.Rak = 4;
            dressdata.Name = "公主的梦幻头套";
            dressdata.Des = "公主嫁装";
            dressdata.IsDefense = true;
            dressdata.DefenseRate = ((int)(Math.random()*16+25))/100.0f;
            if(rollChance(0.8f)){
                dressdata.IsBloodUp = true;
                dressdata.BloodUpRate = 0.5f;
            }else{
                dressdata.IsDamageback = true;
                dressdata.Damageback = (int)(Math.random()*11+20);
            }
            dressdata.IsUnbeatableUp = true;
            dressdata.UnbeatableUpRate = ((int)(Math.random()*21+30))/100.0f;
            dressdata.NotOwn = false;
            dressdata.Price = 2100;
             //setdata
            dressdata.IsSet = true;
            dressdata.SetID = "1-1"; 
            dressdata.Price = Math.round(dressScore(dressdata));
        }
        return dressdata;
    }

    /**
     * True when any saved dress has this category; a null list counts as none.
     */
    public static boolean hasDress(int category){
        if(SaveData.dresses != null){
            for(Dresseddata dress:SaveData.dresses){
                if(dress.category == category){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }

    /**
     * Rank-4 ring of set "1-1" with a random element at 35% to 65%, attack speed 20% to 39% and
     * crit damage 30% to 40%.
     */
    public static Jewelrydata createPrincessRing(){
        Jewelrydata jeweldata;
        if(GamingControl.phase == 0){
            jeweldata = new Jewelrydata();
            jeweldata.category = 1;
            jeweldata.ID = "jewelry_id"+UUID.randomUUID();
            jeweldata.Typ = 11;
            jeweldata.Rak = 4;
            jeweldata.Name = "The Princess's Ring";
            jeweldata.Des = "Dowry";
            jeweldata.IsElemDamage = true;
            jeweldata.ElemDamageType = (int)(Math.random()*3+2);
            jeweldata.ElemDamageRate = ((int)(Math.random()*31+35))/100.0f;
            jeweldata.IsAtkSpeed = true;
            jeweldata.AtkSpeedRate = ((int)(Math.random()*20+20))/100.0f;
            jeweldata.IsCriDamage = true;
            jeweldata.CriDamageRate = ((int)(Math.random()*11+30))/100.0f;
            jeweldata.NotOwn = false;
            jeweldata.Price = 2080;
            //setdata
            jeweldata.IsSet = true;
            jeweldata.SetID = "1-1";  
            jeweldata.Price = Math.round(jewelryScore(jeweldata));
        }else{
            jeweldata = new Jewelrydata();
            jeweldata.category = 1;
            jeweldata.ID = "jewelry_id"+UUID.randomUUID();
            jeweldata.Typ = 11;
            jeweldata.Rak = 4;
            jeweldata.Name = "公主的梦幻魔戒";
            jeweldata.Des = "公主嫁装";
            jeweldata.IsElemDamage = true;
            jeweldata.ElemDamageType = (int)(Math.random()*3+2);
            jeweldata.ElemDamageRate = ((int)(Math.random()*31+35))/100.0f;
            jeweldata.IsAtkSpeed = true;
            jeweldata.AtkSpeedRate = ((int)(Math.random()*20+20))/100.0f;
            jeweldata.IsCriDamage = true;
            jeweldata.CriDamageRate = ((int)(Math.random()*11+30))/100.0f;
            jeweldata.NotOwn = false;
            jeweldata.Price = 2080;
            //setdata
            jeweldata.IsSet = true;
            jeweldata.SetID = "1-1";  
            jeweldata.Price = Math.round(jewelryScore(jeweldata));
        }
        return jeweldata;
    }

    /**
     * True when any saved jewel has this category; a null list counts as none.
     */
    public static boolean hasJewelry(int category){
        if(SaveData.jewelry != null){
            for(Jewelrydata jewel:SaveData.jewelry){
                if(jewel.category == category){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }
    }

    /**
     * Rank-4 elemental staff of set "1-2", whose Typ 4 equals its element. Phase 0 rolls attack 20
     * to 34 and effect rate 35 to 60; other phases roll 16 to 25 and 25 to 40.
     */
    public static Weapondata createQueenStaff(){
        Weapondata weapondata;
        if(GamingControl.phase == 0){
            weapondata = new Weapondata();
            weapondata.Atk = (int)(Math.random()*15+20);
            weapondata.Cri = (int)(Math.random()*20+18);
            weapondata.ExraEffectRate = (int)(Math.random()*26+35);
            weapondata.Spd = ((int)(Math.random()*15+28))/100.0f;
            weapondata.ExraMinAtk = -2;
            weapondata.ExraMaxAtk = (int)(Math.random()*9+6);
            weapondata.ExraEffectMinAtk = (int)(Math.random()*6+30);
            weapondata.ExraEffectMaxAtk = (int)(Math.random()*25+60);
            weapondata.Rak = 4;
            weapondata.RakScore = 88;
            weapondata.category = 1;
            weapondata.ExtraEffectTyp = 4;
            weapondata.Typ = 4;
            weapondata.Rag = 200;
            weapondata.Hitback = 6;
            weapondata.Name = "The Queen's Staff";
            weapondata.Des = "Mother's arms";
            weapondata.ID = "weapon_"+UUID.randomUUID();
            weapondata.IsSet = true;
            weapondata.SetID = "1-2";
            weapondata.price = calculateWeaponPrice(weapondata);
        }else{
            weapondata = new Weapondata();
            weapondata.Atk = (int)(Math.random()*10+16);
            weapondata.Cri = (int)(Math.random()*20+18);
            weapondata.ExraEffectRate = (int)(Math.random()*16+25);
            weapondata.Spd = ((int)(Math.random()*15+28))/100.0f;
            weapondata.ExraMinAtk = -2;
            weapondata.ExraMaxAtk = (int)(Math.random()*9+6);
            weapondata.ExraEffectMinAtk = (int)(Math.random()*6+30);
            weapondata.ExraEffectMaxAtk = (int)(Math.random()*25+60);
            weapondata.Rak = 4;
            weapondata.RakScore = 88;
            weapondata.category = 1;
            weapondata.ExtraEffectTyp = 4;
            weapondata.Typ = 4;
            weapondata.Rag = 200;
            weapondata.Hitback = 6;
            weapondata.Name = "皇后的魔法权杖";
            weapondata.Des = "母亲的怀抱";
            weapondata.ID = "weapon_"+UUID.randomUUID();
            weapondata.IsSet = true;
            weapondata.SetID = "1-2";
            weapondata.price = calculateWeaponPrice(weapondata);
        }
        return weapondata;
    }

    /**
     * Foreground and background colours for key 0 to 4, taken from two parallel five-entry tables;
     * any other key is out of range.
     */
    public static Color[] getColorPair(int key){
        // 前景色
        Color[] foregroundColors = new Color[]{
            GameUtils.argbToColor(-1L),
            GameUtils.argbToColor(-5439489L),
            GameUtils.argbToColor(-997635L),
            GameUtils.argbToColor(-143454L),
            GameUtils.argbToColor(-5177424L)
         };
        // 背景色
        Color[] backgroundColors = new Color[]{
            GameUtils.argbToColor(-10658467L),
            GameUtils.argbToColor(-12673794L),
            GameUtils.argbToColor(-10079335L),
            GameUtils.argbToColor(-5881344L),
            GameUtils.argbToColor(-16750080L)
         };
         return new Color[]{foregroundColors[key],backgroundColors[key]};
    }

    /**
     * Number of saved weapons of a category, 0 for a null list.
     */
    public static int countWeapons(int category){
        if(SaveData.weapons!=null){
            int temp=0;
            for(Weapondata data :SaveData.weapons){
                if(data.category == category){
                    temp += 1;
                }
            }
            return temp;
        }else{
            return 0;
        }
    }

    /**
     * Rank-4 crown of set "1-2": defense 15% to 30%, blood-up 0.55, hit-back reduction 40% to 61%
     * and gem drop 5% to 20%.
     */
    public static Dresseddata createQueenCrown(){
        Dresseddata dressdata;
        if(GamingControl.phase == 0){
            dressdata = new Dresseddata();
            dressdata.category = 1;
            dressdata.ID = "dress_id"+UUID.randomUUID();
            dressdata.Typ = 6;
            dressdata.Rak = 4;
            dressdata.Name = "The Queen's Crown";
            dressdata.Des = "Mother's arms";
            dressdata.IsDefense = true;
            dressdata.DefenseRate = ((int)(Math.random()*16+15))/100.0f;
            dressdata.IsBloodUp = true;
            dressdata.BloodUpRate = 0.55f;
            dressdata.IsHitbackoff = true;
            dressdata.HitbackoffRate = ((int)(Math.random()*22+40))/100.0f;
            dressdata.IsGemUp = true;
            dressdata.GemUpRate = ((int)(Math.random()*16+5))/100.0f;
            dressdata.NotOwn = false;
            dressdata.Price = 2100;
             //setdata
            dressdata.IsSet = true;
            dressdata.SetID = "1-2"; 
            dressdata.Price = Math.round(dressScore(dressdata));
        }else{
            dressdata = new Dresseddata();
            dressdata.category = 1;
            dressdata.ID = "dress_id"+UUID.randomUUID();
            dressdata.Typ = 6;
            dressdata.Rak = 4;
            dressdata.Name = "皇后的闪耀头冠";
            dressdata.Des = "母亲的怀抱";
            dressdata.IsDefense = true;
            dressdata.DefenseRate = ((int)(Math.random()*16+15))/100.0f;
            dressdata.IsBloodUp = true;
            dressdata.BloodUpRate = 0.55f;
            dressdata.IsHitbackoff = true;
            dressdata.HitbackoffRate = ((int)(Math.random()*22+40))/100.0f;
            dressdata.IsGemUp = true;
            dressdata.GemUpRate = ((int)(Math.random()*16+5))/100.0f;
            dressdata.NotOwn = false;
            dressdata.Price = 2100;
             //setdata
            dressdata.IsSet = true;
            dressdata.SetID = "1-2"; 
            dressdata.Price = Math.round(dressScore(dressdata));
        }
        return dressdata;
    }

    /**
     * Number of saved dresses of a category, 0 for a null list.
     */
    public static int countDresses(int category){
        if(SaveData.dresses!=null){
            int temp=0;
            for(Dresseddata data :SaveData.dresses){
                if(data.category == category){
                    temp += 1;
                }
            }
            return temp;
        }else{
            return 0;
        }
    }
    private static int baseLimit = 440;
    private static float halfChance = 0.5f;
    private static float rateFactor = 20.0f;
    private static Integer[] presetValues = {32, 17, 15, 16, 20};

    /**
     * Rank-4 orb of set "1-2": element type 4 at 30% to 40%, life steal of 22 to 35 at a 20% to
     * 30% chance, attack speed 20% to 30% and crit damage 30% to 40%.
     */
    public static Jewelrydata createQueenJewelry() {
        Jewelrydata item;
        if (GamingControl.phase == 0) {
            item = new Jewelrydata();
            item.category = 1;
            item.ID = "jewelry_id" + UUID.randomUUID();
            item.Typ = 9;
            item.Rak = 4;
            item.Name = "The Queen's Orb";
            item.Des = "Mother's arms";
            item.IsElemDamage = true;
            item.ElemDamageType = 4;
            item.ElemDamageRate = ((int) ((Math.random() * 11.0) + 30.0)) / 100.0f;
            item.IsSuckBlood = true;
            item.SuckBloodRate = ((int) ((Math.random() * 11.0) + 20.0)) / 100.0f;
            item.SuckBlood = (int) ((Math.random() * 14.0) + 22.0);
            item.IsAtkSpeed = true;
            item.AtkSpeedRate = ((int) ((Math.random() * 11.0) + 20.0)) / 100.0f;
            item.IsCriDamage = true;
            item.CriDamageRate = ((int) ((Math.random() * 11.0) + 30.0)) / 100.0f;
            item.NotOwn = false;
            item.Price = 2080;
            item.IsSet = true;
            item.SetID = "1-2";
            item.Price = Math.round(jewelryScore(item));
        } else {
            item = new Jewelrydata();
            item.category = 1;
            item.ID = "jewelry_id" + UUID.randomUUID();
            item.Typ = 9;
            item.Rak = 4;
            item.Name = "皇后的传家宝珠";
            item.Des = "母亲的怀抱";
            item.IsElemDamage = true;
            item.ElemDamageType = 4;
            item.ElemDamageRate = ((int) ((Math.random() * 11.0) + 30.0)) / 100.0f;
            item.IsSuckBlood = true;
            item.SuckBloodRate = ((int) ((Math.random() * 11.0) + 20.0)) / 100.0f;
            item.SuckBlood = (int) ((Math.random() * 14.0) + 22.0);
            item.IsAtkSpeed = true;
            item.AtkSpeedRate = ((int) ((Math.random() * 11.0) + 20.0)) / 100.0f;
            item.IsCriDamage = true;
            item.CriDamageRate = ((int) ((Math.random() * 11.0) + 30.0)) / 100.0f;
            item.NotOwn = false;
            item.Price = 2080;
            item.IsSet = true;
            item.SetID = "1-2";
            item.Price = Math.round(jewelryScore(item));
        }
        return item;
    }

    /**
     * Number of saved jewels of a category, 0 for a null list.
     */
    public static int countJewelryByCategory(int category) {
        int count = 0;
        if (SaveData.jewelry != null) {
            for (Jewelrydata item : SaveData.jewelry) {
                if (item.category == category) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Rank-4 gun of set "2-1": Typ 2 with element 2, range 250 and hit-back 6 or 7. Its stats roll
     * the same in both phases.
     */
    public static Weapondata createGamblerGun() {
        Weapondata weapon;
        if (GamingControl.phase == 0) {
            weapon = new Weapondata();
            weapon.Atk = (int) ((Math.random() * 8.0) + 16.0);
            weapon.Cri = (int) ((Math.random() * 14.0) + 22.0);
            weapon.ExraEffectRate = (int) ((Math.random() * 10.0) + 10.0);
            weapon.Spd = ((int) ((Math.random() * 12.0) + 35.0)) / 100.0f;
            weapon.ExraMinAtk = -2;
            weapon.ExraMaxAtk = (int) ((Math.random() * 9.0) + 10.0);
            weapon.ExraEffectMinAtk = (int) ((Math.random() * 6.0) + 10.0);
            weapon.ExraEffectMaxAtk = (int) ((Math.random() * 15.0) + 15.0);
            weapon.Rak = 4;
            weapon.RakScore = 88;
            weapon.category = 2;
            weapon.ExtraEffectTyp = 2;
            weapon.Typ = 2;
            weapon.Rag = 250;
            weapon.Hitback = (int) ((Math.random() * 2.0) + 6.0);
            weapon.Name = "The Gamblers's Gun";
            weapon.Des = "God of gamblers";
            weapon.ID = "weapon_" + UUID.randomUUID();
            weapon.IsSet = true;
            weapon.SetID = "2-1";
            weapon.price = calculateWeaponPrice(weapon);
        } else {
            weapon = new Weapondata();
            weapon.Atk = (int) ((Math.random() * 8.0) + 16.0);
            weapon.Cri = (int) ((Math.random() * 14.0) + 22.0);
            weapon.ExraEffectRate = (int) ((Math.random() * 10.0) + 10.0);
            weapon.Spd = ((int) ((Math.random() * 12.0) + 35.0)) / 100.0f;
            weapon.ExraMinAtk = -2;
            weapon.ExraMaxAtk = (int) ((Math.random() * 9.0) + 10.0);
            weapon.ExraEffectMinAtk = (int) ((Math.random() * 6.0) + 10.0);
            weapon.ExraEffectMaxAtk = (int) ((Math.random() * 15.0) + 15.0);
            weapon.Rak = 4;
            weapon.RakScore = 88;
            weapon.category = 2;
            weapon.ExtraEffectTyp = 2;
            weapon.Typ = 2;
            weapon.Rag = 250;
            weapon.Hitback = (int) ((Math.random() * 2.0) + 6.0);
            weapon.Name = "赌神的摆酷双枪";
            weapon.Des = "赌神附体";
            weapon.ID = "weapon_" + UUID.randomUUID();
            weapon.IsSet = true;
            weapon.SetID = "2-1";
            weapon.price = calculateWeaponPrice(weapon);
        }
        return weapon;
    }

    /**
     * Picks a tier for an enemy id from the selected stage. On stage 1, the listed ids get tier 1
     * and the rest 2; on stage 2, the listed ids get 3 and the rest 4; any other stage gives 2.
     * When GameplayScreen.stageNumber - 100 is below SaveData.countLeadingZeros for the selected
     * stage, the id is ignored and the tier is a coin flip between that stage's two tiers.
     */
    public static int rollEnemyTier(int enemyId) {
        int tier;
        int maxTier = 2;
        if (StageSelect.selectedStage == 1) {
            switch (enemyId) {
                case 103:
                case 105:
                case 106:
                case 109:
                case 110:
                case 112:
                case 114:
                case 115:
                case 116:
                case 117:
                case 118:
                case 119:
                case 120:
                    tier = 1;
                    break;
                default:
                    tier = 2;
                    break;
            }
            if (GameplayScreen.stageNumber - 100 < SaveData.countLeadingZeros(StageSelect.selectedStage)) {
                if (rollChance(0.5f)) {
                    return maxTier;
                }
                return 1;
            }
        } else {
            if (StageSelect.selectedStage != 2) {
                return maxTier;
            }
            switch (enemyId) {
                case 103:
                case 105:
                case 107:
                case 109:
                case 110:
                case 111:
                case 112:
                case 114:
                case 116:
                case 117:
                case 118:
                case 119:
                case 120:
                    tier = 3;
                    break;
                default:
                    tier = 4;
                    break;
            }
            if (GameplayScreen.stageNumber - 100 < SaveData.countLeadingZeros(StageSelect.selectedStage)) {
                if (rollChance(0.5f)) {
                    return 4;
                }
                return 3;
            }
        }
        return tier;
    }

    /**
     * Rank-4 glasses of set "2-1". They get defense 22% to 39%; then, 80% of the time, blood-up
     * 0.3, otherwise damage back 20 to 30; plus invincibility 25% to 40%.
     */
    public static Dresseddata createGamblerGlasses() {
        Dresseddata dressed;
        if (GamingControl.phase == 0) {
            dressed = new Dresseddata();
            dressed.category = 2;
            dressed.ID = "dress_id" + UUID.randomUUID();
            dressed.Typ = 7;
            dressed.Rak = 4;
            dressed.Name = "The Gamblers's Glasses";
            dressed.Des = "God of gamblers";
            dressed.IsDefense = true;
            dressed.DefenseRate = ((int) ((Math.random() * 18.0) + 22.0)) / 100.0f;
            if (rollChance(0.8f)) {
                dressed.IsBloodUp = true;
                dressed.BloodUpRate = 0.3f;
            } else {
                dressed.IsDamageback = true;
                dressed.Damageback = (int) ((Math.random() * 11.0) + 20.0);
            }
            dressed.IsUnbeatableUp = true;
            dressed.UnbeatableUpRate = ((int) ((Math.random() * 16.0) + 25.0)) / 100.0f;
            dressed.NotOwn = false;
            dressed.Price = 2100;
            dressed.IsSet = true;
            dressed.SetID = "2-1";
            dressed.Price = Math.round(dressScore(dressed));
        } else {
            dressed = new Dresseddata();
            dressed.category = 2;
            dressed.ID = "dress_id" + UUID.randomUUID();
            dressed.Typ = 7;
            dressed.Rak = 4;
            dressed.Name = "赌神的摆酷眼镜";
            dressed.Des = "赌神附体";
            dressed.IsDefense = true;
            dressed.DefenseRate = ((int) ((Math.random() * 18.0) + 22.0)) / 100.0f;
            if (rollChance(0.8f)) {
                dressed.IsBloodUp = true;
                dressed.BloodUpRate = 0.3f;
            } else {
                dressed.IsDamageback = true;
                dressed.Damageback = (int) ((Math.random() * 11.0) + 20.0);
            }
            dressed.IsUnbeatableUp = true;
            dressed.UnbeatableUpRate = ((int) ((Math.random() * 16.0) + 25.0)) / 100.0f;
            dressed.NotOwn = false;
            dressed.Price = 2100;
            dressed.IsSet = true;
            dressed.SetID = "2-1";
            dressed.Price = Math.round(dressScore(dressed));
        }
        return dressed;
    }

    /**
     * Drop count for an enemy on stages other than 2: ids 104 and 112 give 1, 105 and 111 give 2,
     * 109 and 114 give 5, and other ids 0. Id 0 and stage 2 always give 0. Under the same
     * stage-number test as rollEnemyTier, the id is ignored: a 22% chance picks 1, 2 or 5 at
     * random, and otherwise the result is 0.
     */
    public static int rollDropCount(int enemyId) {
        int maxDrop = 0;
        if (enemyId != 0 && StageSelect.selectedStage != 2) {
            if (enemyId != 104) {
                if (enemyId == 105) {
                    maxDrop = 2;
                } else if (enemyId == 109) {
                    maxDrop = 5;
                } else if (enemyId != 111) {
                    if (enemyId == 112) {
                        maxDrop = 1;
                    } else if (enemyId == 114) {
                        maxDrop = 5;
                    }
                } else {
                    maxDrop = 2;
                }
            } else {
                maxDrop = 1;
            }
            if (GameplayScreen.stageNumber - 100 < SaveData.countLeadingZeros(StageSelect.selectedStage)) {
                if (rollChance(0.22f)) {
                    return shuffleArray(new int[]{1, 2, 5})[0];
                }
                return 0;
            }
            return maxDrop;
        }
        return maxDrop;
    }

    public static Weapondata createSemonBeretta() {
        Weapondata weapon;
        if (GamingControl.phase == 0) {
            weapon = new Weapondata();
            weapon.Atk = (int) ((Math.random() * 19.0) + 22.0);
            weapon.Cri = (int) ((Math.random() * 37.0) + 42.0);
            weapon.ExraEffectRate = (int) ((Math.random() * 16.0) + 15.0);
            weapon.Spd = ((int) ((Math.random() * 10.0) + 28.0)) / 100.0f;
            weapon.ExraMinAtk = -2;
            weapon.ExraMaxAtk = (int) ((Math.random() * 9.0) + 10.0);
            weapon.ExraEffectMinAtk = (int) ((Math.random() * 6.0) + 15.0);
            weapon.ExraEffectMaxAtk = (int) ((Math.random() * 15.0) + 20.0);
            weapon.Rak = 4;
            weapon.RakScore = 88;
            weapon.category = 2;
            weapon.ExtraEffectTyp = 4;
            weapon.Typ = 1;
            weapon.SubTyp = "-1";
            weapon.Rag = 260;
            weapon.Hitback = 7;
            weapon.Name = "The Semon's Beretta";
            weapon.Des = "Semon's pursuit";
            weapon.ID = "weapon_" + UUID.randomUUID();
            weapon.IsSet = true;
            weapon.SetID = "2-2";
            weapon.price = calculateWeaponPrice(weapon);
        } else {
            weapon = new Weapondata();
            weapon.Atk = (int) ((Math.random() * 11.0) + 15.0);
            weapon.Cri = (int) ((Math.random() * 27.0) + 32.0);
            weapon.ExraEffectRate = (int) ((Math.random() * 16.0) + 15.0);
            weapon.Spd = ((int) ((Math.random() * 10.0) + 28.0)) / 100.0f;
            weapon.ExraMinAtk = -2;
            weapon.ExraMaxAtk = (int) ((Math.random() * 9.0) + 10.0);
            weapon.ExraEffectMinAtk = (int) ((Math.random() * 6.0) + 15.0);
            weapon.ExraEffectMaxAtk = (int) ((Math.random() * 15.0) + 20.0);
            weapon.Rak = 4;
            weapon.RakScore = 88;
            weapon.category = 2;
            weapon.ExtraEffectTyp = 4;
            weapon.Typ = 1;
            weapon.SubTyp = "-1";
            weapon.Rag = 260;
            weapon.Hitback = 7;
            weapon.Name = "西蒙的伯莱塔";
            weapon.Des = "西蒙的追求";
            weapon.ID = "weapon_" + UUID.randomUUID();
            weapon.IsSet = true;
            weapon.SetID = "2-2";
            weapon.price = calculateWeaponPrice(weapon);
        }
        return weapon;
    }

    /**
     * Maps enemy ids to a value on stages other than 2: 103, 109 and 112 give 1; 105, 111 and 114
     * give 2; 107, 110 and 116 give 5; other ids give 0. Stage 2 always gives 0. mapped starts at
     * 1, so ids that pass every branch without an assignment keep 1.
     */
    public static int getMinTierFor(int enemyId) {
        int tier = 0;
        int mapped = 1;
        if (StageSelect.selectedStage != 2) {
            if (enemyId != 103) {
                if (enemyId == 105) {
                    mapped = 2;
                } else if (enemyId == 107) {
                    mapped = 5;
                } else if (enemyId != 109) {
                    if (enemyId == 110) {
                        mapped = 5;
                    } else if (enemyId == 111) {
                        mapped = 2;
                    } else if (enemyId != 112) {
                        mapped = enemyId == 114 ? 2 : enemyId == 116 ? 5 : 0;
                    }
                }
            }
            tier = mapped;
        }
        return tier;
    }

    /**
     * Rank-4 veil of set "2-2" with four bonuses: defense 25% to 45%, hit-back reduction 30% to
     * 50%, damage back 20 to 30 and invincibility 30% to 55%.
     */
    public static Dresseddata createSemonVeil() {
        Dresseddata dressed;
        if (GamingControl.phase == 0) {
            dressed = new Dresseddata();
            dressed.category = 2;
            dressed.ID = "dress_id" + UUID.randomUUID();
            dressed.Typ = 4;
            dressed.Rak = 4;
            dressed.Name = "The Semon's veil";
            dressed.Des = "Semon's pursui";
            dressed.IsDefense = true;
            dressed.DefenseRate = ((int) ((Math.random() * 21.0) + 25.0)) / 100.0f;
            dressed.IsHitbackoff = true;
            dressed.HitbackoffRate = ((int) ((Math.random() * 21.0) + 30.0)) / 100.0f;
            dressed.IsDamageback = true;
            dressed.Damageback = (int) ((Math.random() * 11.0) + 20.0);
            dressed.IsUnbeatableUp = true;
            dressed.UnbeatableUpRate = ((int) ((Math.random() * 26.0) + 30.0)) / 100.0f;
            dressed.NotOwn = false;
            dressed.Price = 2100;
            dressed.IsSet = true;
            dressed.SetID = "2-2";
            dressed.Price = Math.round(dressScore(dressed));
        } else {
            dressed = new Dresseddata();
            dressed.category = 2;
            dressed.ID = "dress_id" + UUID.randomUUID();
            dressed.Typ = 4;
            dressed.Rak = 4;
            dressed.Name = "西蒙的神秘面罩";
            dressed.Des = "西蒙的追求";
            dressed.IsDefense = true;
            dressed.DefenseRate = ((int) ((Math.random() * 21.0) + 25.0)) / 100.0f;
            dressed.IsHitbackoff = true;
            dressed.HitbackoffRate = ((int) ((Math.random() * 21.0) + 30.0)) / 100.0f;
            dressed.IsDamageback = true;
            dressed.Damageback = (int) ((Math.random() * 11.0) + 20.0);
            dressed.IsUnbeatableUp = true;
            dressed.UnbeatableUpRate = ((int) ((Math.random() * 26.0) + 30.0)) / 100.0f;
            dressed.NotOwn = false;
            dressed.Price = 2100;
            dressed.IsSet = true;
            dressed.SetID = "2-2";
            dressed.Price = Math.round(dressScore(dressed));
        }
        return dressed;
    }

    // First slot of the group whose flag is not '1', or -1 when all three are set
    public static int findFreeGiftSlot(int groupIndex) {
        for (int i = 0; i < 3; i++) {
            // The stored string is read again on each of the three checks. It needs at least
            // groupIndex * 3 + 3 characters, or charAt throws once the loop reaches past its end.
            if (SaveData.readEncrypted("pushgift").charAt((groupIndex * 3) + i) != '1') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rank-4 cross of set "2-2": attack speed 10% to 25%, crit 15% to 30%, life steal of 15 to 25
     * at a 20% to 30% chance, and crit damage 30% to 58%.
     */
    public static Jewelrydata createSemonCross() {
        Jewelrydata item;
        if (GamingControl.phase == 0) {
            item = new Jewelrydata();
            item.category = 2;
            item.ID = "jewelry_id" + UUID.randomUUID();
            item.Typ = 7;
            item.Rak = 4;
            item.Name = "The Semon's Cross";
            item.Des = "Semon's pursui";
            item.IsAtkSpeed = true;
            item.AtkSpeedRate = ((int) ((Math.random() * 16.0) + 10.0)) / 100.0f;
            item.IsCri = true;
            item.CriRate = ((int) ((Math.random() * 16.0) + 15.0)) / 100.0f;
            item.IsSuckBlood = true;
            item.SuckBloodRate = ((int) ((Math.random() * 11.0) + 20.0)) / 100.0f;
            item.SuckBlood = (int) ((Math.random() * 11.0) + 15.0);
            item.IsCriDamage = true;
            item.CriDamageRate = ((int) ((Math.random() * 29.0) + 30.0)) / 100.0f;
            item.NotOwn = false;
            item.Price = 2080;
            item.IsSet = true;
            item.SetID = "2-2";
            item.Price = Math.round(jewelryScore(item));
        } else {
            item = new Jewelrydata();
            item.category = 2;
            item.ID = "jewelry_id" + UUID.randomUUID();
            item.Typ = 7;
            item.Rak = 4;
            item.Name = "西蒙的准心十字架";
            item.Des = "西蒙的追求(游侠用)";
            item.IsAtkSpeed = true;
            item.AtkSpeedRate = ((int) ((Math.random() * 16.0) + 10.0)) / 100.0f;
            item.IsCri = true;
            item.CriRate = ((int) ((Math.random() * 16.0) + 15.0)) / 100.0f;
            item.IsSuckBlood = true;
            item.SuckBloodRate = ((int) ((Math.random() * 11.0) + 20.0)) / 100.0f;
            item.SuckBlood = (int) ((Math.random() * 11.0) + 15.0);
            item.IsCriDamage = true;
            item.CriDamageRate = ((int) ((Math.random() * 29.0) + 30.0)) / 100.0f;
            item.NotOwn = false;
            item.Price = 2080;
            item.IsSet = true;
            item.SetID = "2-2";
            item.Price = Math.round(jewelryScore(item));
        }
        return item;
    }

    /**
     * set must be 0, 1 or 2, the three entries of each title table.
     */
    public static String getItemSetTitle(int set) {
        return GamingControl.phase == 0 ? new String[]{"Brave Venturer", "Super Warrior", "Ultimate Avenger"}[set] : new String[]{"欢乐英雄礼包", "变身超级战士", "变身究极复仇者"}[set];
    }

    /**
     * True once the current role owns at least 10 weapons, 10 dresses or 10 jewels, each counted
     * by the role's category.
     */
    public static boolean hasCompletedSet() {
        return countWeapons(Hero.roleType) >= 10 || countDresses(Hero.roleType) >= 10 || countJewelryByCategory(Hero.roleType) >= 10;
    }



    /**
     * Creates a burning-type weapon.
     * @param category weapon category
     * @return the weapon data
     */
    public static Weapondata createBurningWeapon(int category) {
        Weapondata weapon;
        // phase 0 uses the English item texts
        if(GamingControl.phase==0) {
            weapon = new Weapondata();
            weapon.category = category;
            // Rank-2 elemental shop weapons: the sword and staff are Typ 2 with element 2, and the
            // gun is Typ 4 with element 4. Both language branches carry the same stats, and the
            // Chinese texts are written as Unicode escapes.
            if (category == 0) {
                weapon.Atk = 20;
                weapon.Cri = 16;
                weapon.ExraEffectRate = 18;
                weapon.Spd = 0.42f;
                weapon.ExraMinAtk = -4;
                weapon.ExraMaxAtk = 13;
                weapon.ExraEffectMinAtk = 10;
                weapon.ExraEffectMaxAtk = 19;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 2;
                weapon.Typ = 2;
                weapon.Rag = 112;
                weapon.Hitback = 5;
                weapon.Name = "Burning Fire Sword";
                weapon.Des = "Raging flames";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            } else if (category == 1) {
                weapon.Atk = 12;
                weapon.Cri = 10;
                weapon.ExraEffectRate = 42;
                weapon.Spd = 0.44f;
                weapon.ExraMinAtk = -2;
                weapon.ExraMaxAtk = 5;
                weapon.ExraEffectMinAtk = 15;
                weapon.ExraEffectMaxAtk = 24;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 2;
                weapon.Typ = 2;
                weapon.Rag = 200;
                weapon.Hitback = 5;
                weapon.Name = "Burning Fire Staff";
                weapon.Des = "Flames rising";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            } else if (category == 2) {
                weapon.Atk = 14;
                weapon.Cri = 23;
                weapon.ExraEffectRate = 11;
                weapon.Spd = 0.40f;
                weapon.ExraMinAtk = -4;
                weapon.ExraMaxAtk = 6;
                weapon.ExraEffectMinAtk = 8;
                weapon.ExraEffectMaxAtk = 15;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 4;
                weapon.Typ = 4;
                weapon.Rag = 260;
                weapon.Hitback = 5;
                weapon.Name = "Fata lightning Gun";
                weapon.Des = "Charged weapon";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            }
        }else{
            weapon = new Weapondata();
            weapon.category = category;
            if (category == 0) {
                weapon.Atk = 20;
                weapon.Cri = 16;
                weapon.ExraEffectRate = 18;
                weapon.Spd = 0.42f;
                weapon.ExraMinAtk = -4;
                weapon.ExraMaxAtk = 13;
                weapon.ExraEffectMinAtk = 10;
                weapon.ExraEffectMaxAtk = 19;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 2;
                weapon.Typ = 2;
                weapon.Rag = 112;
                weapon.Hitback = 5;
                weapon.Name = "\u71c3\u70e7\u7684\u706b\u7130\u4e4b\u5251";
                weapon.Des = "\u718a\u718a\u70c8\u706b";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            } else if (category == 1) {
                weapon.Atk = 12;
                weapon.Cri = 10;
                weapon.ExraEffectRate = 42;
                weapon.Spd = 0.44f;
                weapon.ExraMinAtk = -2;
                weapon.ExraMaxAtk = 5;
                weapon.ExraEffectMinAtk = 15;
                weapon.ExraEffectMaxAtk = 24;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 2;
                weapon.Typ = 2;
                weapon.Rag = 200;
                weapon.Hitback = 5;
                weapon.Name = "\u71c3\u70e7\u7684\u706b\u7130\u4e4b\u6756";
                weapon.Des = "\u70c8\u7130\u9ad8\u6da8";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            } else if (category == 2) {
                weapon.Atk = 14;
                weapon.Cri = 23;
                weapon.ExraEffectRate = 11;
                weapon.Spd = 0.40f;
                weapon.ExraMinAtk = -4;
                weapon.ExraMaxAtk = 6;
                weapon.ExraEffectMinAtk = 8;
                weapon.ExraEffectMaxAtk = 15;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 4;
                weapon.Typ = 4;
                weapon.Rag = 260;
                weapon.Hitback = 5;
                weapon.Name = "\u81f4\u547d\u7684\u7535\u51fb\u53cc\u67aa";
                weapon.Des = "\u5145\u80fd\u6b66\u5668";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            }
        }
        return weapon;
    }

    /**
     * Asks the launcher for an ad on Android only, and only while the stored "ad" value equals
     * "0"; any other stored value skips the call.
     */
    public static void showAdIfEnabled(){
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            if (SaveData.readEncrypted("ad").equals("0")){
                try {
                    Class<?> c = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    Method m = c.getMethod("showAd");
                    m.invoke(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rank-2 shop dresses per role, each with three bonuses and priced by dressScore.
     */
    public static Dresseddata createGuardDress(int category){
        Dresseddata dress;
        if(GamingControl.phase==0) {
            dress = new Dresseddata();
            dress.category = category;
            if (category == 0) {
                dress.ID = "dress_id" + UUID.randomUUID().toString();
                dress.Typ = 8;
                dress.Rak = 2;
                dress.Name = "The King's Helmet";
                dress.Des = "Ancient legacy(Jack)";
                dress.IsDefense = true;
                dress.DefenseRate = 0.31f;
                dress.IsBloodUp = true;
                dress.BloodUpRate = 0.40f;
                dress.IsHitbackoff = true;
                dress.HitbackoffRate = 0.5f;
                dress.NotOwn = false;
                dress.Price = Math.round(dressScore(dress));
            } else if (category == 1) {
                dress.ID = "dress_id" + UUID.randomUUID().toString();
                dress.Typ = 11;
                dress.Rak = 2;
                dress.Name = "Tutelar Rabbit";
                dress.Des = "Dream headgear(Kate)";
                dress.IsDefense = true;
                dress.DefenseRate = 0.29f;
                dress.IsBloodUp = true;
                dress.BloodUpRate = 0.50f;
                dress.IsHitbackoff = true;
                dress.HitbackoffRate = 0.40f;
                dress.NotOwn = false;
                dress.Price = Math.round(dressScore(dress));
            } else if (category == 2) {
                dress.ID = "dress_id" + UUID.randomUUID().toString();
                dress.Typ = 7;
                dress.Rak = 2;
                dress.Name = "Invincible Goggles";
                dress.Des = "Ignore everything(Alice)";
                dress.IsDefense = true;
                dress.DefenseRate = 0.28f;
                dress.IsUnbeatableUp = true;
                dress.BloodUpRate = 0.60f;
                dress.IsHitbackoff = true;
                dress.HitbackoffRate = 0.40f;
                dress.NotOwn = false;
                dress.Price = Math.round(dressScore(dress));
            }
        }else{
            dress = new Dresseddata();
            dress.category = category;
            if (category == 0) {
                dress.ID = "dress_id" + UUID.randomUUID().toString();
                dress.Typ = 8;
                dress.Rak = 2;
                dress.Name = "\u5b88\u62a4\u7684\u541b\u738b\u5934\u76d4";
                dress.Des = "\u53e4\u4ee3\u9057\u7559(\u738b\u5b50\u7528)";
                dress.IsDefense = true;
                dress.DefenseRate = 0.31f;
                dress.IsBloodUp = true;
                dress.BloodUpRate = 0.40f;
                dress.IsHitbackoff = true;
                dress.HitbackoffRate = 0.5f;
                dress.NotOwn = false;
                dress.Price = Math.round(dressScore(dress));
            } else if (category == 1) {
                dress.ID = "dress_id" + UUID.randomUUID().toString();
                dress.Typ = 11;
                dress.Rak = 2;
                dress.Name = "\u5b88\u62a4\u7684\u840c\u5154\u5b9d\u5b9d";
                dress.Des = "\u68a6\u5e7b\u5934\u5957(\u516c\u4e3b\u7528)";
                dress.IsDefense = true;
                dress.DefenseRate = 0.29f;
                dress.IsBloodUp = true;
                dress.BloodUpRate = 0.50f;
                dress.IsHitbackoff = true;
                dress.HitbackoffRate = 0.40f;
                dress.NotOwn = false;
                dress.Price = Math.round(dressScore(dress));
            } else if (category == 2) {
                dress.ID = "dress_id" + UUID.randomUUID().toString();
                dress.Typ = 7;
                dress.Rak = 2;
                dress.Name = "\u65e0\u654c\u7684\u62a4\u76ee\u773c\u955c";
                dress.Des = "\u65e0\u89c6\u4e00\u5207(\u6e38\u4fa0\u7528)";
                dress.IsDefense = true;
                dress.DefenseRate = 0.28f;
                dress.IsUnbeatableUp = true;
                dress.BloodUpRate = 0.60f;
                dress.IsHitbackoff = true;
                dress.HitbackoffRate = 0.40f;
                dress.NotOwn = false;
                dress.Price = Math.round(dressScore(dress));
            }
        }
        return dress;
    }
    /**
     * Android only; other platforms do nothing.
     */
    public static void hideAdOnAndroid(){
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                Class<?> c = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                Method m = c.getMethod("hideAd");
                m.invoke(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rank-2 shop jewels per role, each with three bonuses: roles 0 and 1 use element 2, and role
     * 2 uses element 4. Prices come from jewelryScore.
     */
    public static Jewelrydata createEnergyJewelry(int category){
        Jewelrydata jewelry;
        if(GamingControl.phase==0) {
            jewelry = new Jewelrydata();
            jewelry.category = category;
            if (category == 0) {
                jewelry.ID = "jewelry_id" + UUID.randomUUID().toString();
                jewelry.Typ = 5;
                jewelry.Rak = 2;
                jewelry.Name = "Energy Crimson Ring";
                jewelry.Des = "Noble symbol(Jack)";
                jewelry.IsElemDamage = true;
                jewelry.ElemDamageType = 2;
                jewelry.ElemDamageRate = 0.38f;
                jewelry.IsCri = true;
                jewelry.CriRate = 0.15f;
                jewelry.IsCriDamage = true;
                jewelry.CriDamageRate = 0.25f;
                jewelry.NotOwn = false;
                jewelry.Price = Math.round(jewelryScore(jewelry));
            } else if (category == 1) {
                jewelry.ID = "jewelry_id" + UUID.randomUUID().toString();
                jewelry.Typ = 13;
                jewelry.Rak = 2;
                jewelry.Name = "Vampire's Ring";
                jewelry.Des = "Wearing(Kate)";
                jewelry.IsElemDamage = true;
                jewelry.ElemDamageType = 2;
                jewelry.ElemDamageRate = 0.42f;
                jewelry.IsSuckBlood = true;
                jewelry.SuckBloodRate = 0.15f;
                jewelry.SuckBlood = 10;
                jewelry.IsCri = true;
                jewelry.CriRate = 0.15f;
                jewelry.NotOwn = false;
                jewelry.Price = Math.round(jewelryScore(jewelry));
            } else if (category == 2) {
                jewelry.ID = "jewelry_id" + UUID.randomUUID().toString();
                jewelry.Typ = 3;
                jewelry.Rak = 2;
                jewelry.Name = "Fata Charged Ring";
                jewelry.Des = "Powerful(Alice)";
                jewelry.IsElemDamage = true;
                jewelry.ElemDamageType = 4;
                jewelry.ElemDamageRate = 0.28f;
                jewelry.IsCri = true;
                jewelry.CriRate = 0.2f;
                jewelry.IsCriDamage = true;
                jewelry.CriDamageRate = 0.33f;
                jewelry.NotOwn = false;
                jewelry.Price = Math.round(jewelryScore(jewelry));
            }
        }else{
            jewelry = new Jewelrydata();
            jewelry.category = category;
            if (category == 0) {
                jewelry.ID = "jewelry_id" + UUID.randomUUID().toString();
                jewelry.Typ = 5;
                jewelry.Rak = 2;
                jewelry.Name = "\u80fd\u91cf\u7684\u8d64\u7ea2\u5b9d\u6212";
                jewelry.Des = "\u8d35\u65cf\u8c61\u5f81(\u738b\u5b50\u7528)";
                jewelry.IsElemDamage = true;
                jewelry.ElemDamageType = 2;
                jewelry.ElemDamageRate = 0.38f;
                jewelry.IsCri = true;
                jewelry.CriRate = 0.15f;
                jewelry.IsCriDamage = true;
                jewelry.CriDamageRate = 0.25f;
                jewelry.NotOwn = false;
                jewelry.Price = Math.round(jewelryScore(jewelry));
            } else if (category == 1) {
                jewelry.ID = "jewelry_id" + UUID.randomUUID().toString();
                jewelry.Typ = 13;
                jewelry.Rak = 2;
                jewelry.Name = "\u8679\u5438\u7684\u541b\u4e3b\u9b54\u6212";
                jewelry.Des = "\u968f\u8eab\u4f69\u6234(\u516c\u4e3b\u7528)";
                jewelry.IsElemDamage = true;
                jewelry.ElemDamageType = 2;
                jewelry.ElemDamageRate = 0.42f;
                jewelry.IsSuckBlood = true;
                jewelry.SuckBloodRate = 0.15f;
                jewelry.SuckBlood = 10;
                jewelry.IsCri = true;
                jewelry.CriRate = 0.15f;
                jewelry.NotOwn = false;
                jewelry.Price = Math.round(jewelryScore(jewelry));
            } else if (category == 2) {
                jewelry.ID = "jewelry_id" + UUID.randomUUID().toString();
                jewelry.Typ = 3;
                jewelry.Rak = 2;
                jewelry.Name = "\u81f4\u547d\u7684\u5145\u80fd\u6307\u73af";
                jewelry.Des = "\u5f3a\u529b\u6740\u4f24(\u6e38\u4fa0\u7528)";
                jewelry.IsElemDamage = true;
                jewelry.ElemDamageType = 4;
                jewelry.ElemDamageRate = 0.28f;
                jewelry.IsCri = true;
                jewelry.CriRate = 0.2f;
                jewelry.IsCriDamage = true;
                jewelry.CriDamageRate = 0.33f;
                jewelry.NotOwn = false;
                jewelry.Price = Math.round(jewelryScore(jewelry));
            }
        }
        return jewelry;
    }
    /**
     * Same gate as showAdIfEnabled, for the launcher's showLAd.
     */
    public static void showLargeAdIfEnabled(){
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            if (SaveData.readEncrypted("ad").equals("0")){
                try {
                    Class<?> c = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    Method m = c.getMethod("showLAd");
                    m.invoke(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rank-2 fast shop weapons: the sword and staff are Typ 4 with element 4 and attack times 0.35
     * and 0.36; the gun is plain Typ 1, subtype "-1", with element 2 at 0.33.
     */
    public static Weapondata createRapidWeapon(int category) {
        Weapondata weapon;
        if(GamingControl.phase==0) {
            weapon = new Weapondata();
            weapon.category = category;
            if (category == 0) {
                weapon.Atk = 12;
                weapon.Cri = 12;
                weapon.ExraEffectRate = 36;
                weapon.Spd = 0.35f;
                weapon.ExraMinAtk = -2;
                weapon.ExraMaxAtk = 9;
                weapon.ExraEffectMinAtk = 10;
                weapon.ExraEffectMaxAtk = 15;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 4;
                weapon.Typ = 4;
                weapon.Rag = 112;
                weapon.Hitback = 5;
                weapon.Name = "Rapid Light Sword";
                weapon.Des = "Across the sky";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            } else if (category == 1) {
                weapon.Atk = 8;
                weapon.Cri = 11;
                weapon.ExraEffectRate = 55;
                weapon.Spd = 0.36f;
                weapon.ExraMinAtk = -2;
                weapon.ExraMaxAtk = 7;
                weapon.ExraEffectMinAtk = 15;
                weapon.ExraEffectMaxAtk = 20;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 4;
                weapon.Typ = 4;
                weapon.Rag = 190;
                weapon.Hitback = 5;
                weapon.Name = "Rapid Electric Staff";
                weapon.Des = "Sparkle";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            } else if (category == 2) {
                weapon.Atk = 10;
                weapon.Cri = 17;
                weapon.ExraEffectRate = 33;
                weapon.Spd = 0.33f;
                weapon.ExraMinAtk = -2;
                weapon.ExraMaxAtk = 8;
                weapon.ExraEffectMinAtk = 9;
                weapon.ExraEffectMaxAtk = 14;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 2;
                weapon.Typ = 1;
                weapon.SubTyp = "-1";
                weapon.Rag = 250;
                weapon.Hitback = 5;
                weapon.Name = "Rapid Hot Gun";
                weapon.Des = "Deep burn";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            }
        }else{
            weapon = new Weapondata();
            weapon.category = category;
            if (category == 0) {
                weapon.Atk = 12;
                weapon.Cri = 12;
                weapon.ExraEffectRate = 36;
                weapon.Spd = 0.35f;
                weapon.ExraMinAtk = -2;
                weapon.ExraMaxAtk = 9;
                weapon.ExraEffectMinAtk = 10;
                weapon.ExraEffectMaxAtk = 15;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 4;
                weapon.Typ = 4;
                weapon.Rag = 112;
                weapon.Hitback = 5;
                weapon.Name = "\u901f\u5ea6\u7684\u95ea\u7535\u4e4b\u5251";
                weapon.Des = "\u5212\u7834\u957f\u7a7a";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            } else if (category == 1) {
                weapon.Atk = 8;
                weapon.Cri = 11;
                weapon.ExraEffectRate = 55;
                weapon.Spd = 0.36f;
                weapon.ExraMinAtk = -2;
                weapon.ExraMaxAtk = 7;
                weapon.ExraEffectMinAtk = 15;
                weapon.ExraEffectMaxAtk = 20;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 4;
                weapon.Typ = 4;
                weapon.Rag = 190;
                weapon.Hitback = 5;
                weapon.Name = "\u5feb\u901f\u7684\u7535\u51fb\u4e4b\u6756";
                weapon.Des = "\u5149\u8292\u95ea\u8000";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            } else if (category == 2) {
                weapon.Atk = 10;
                weapon.Cri = 17;
                weapon.ExraEffectRate = 33;
                weapon.Spd = 0.33f;
                weapon.ExraMinAtk = -2;
                weapon.ExraMaxAtk = 8;
                weapon.ExraEffectMinAtk = 9;
                weapon.ExraEffectMaxAtk = 14;
                weapon.Rak = 2;
                weapon.RakScore = 42;
                weapon.ExtraEffectTyp = 2;
                weapon.Typ = 1;
                weapon.SubTyp = "-1";
                weapon.Rag = 250;
                weapon.Hitback = 5;
                weapon.Name = "\u901f\u5ea6\u7684\u707c\u70ed\u53cc\u67aa";
                weapon.Des = "\u6df1\u5ea6\u707c\u4f24";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                weapon.price = calculateWeaponPrice(weapon);
            }
        }

        return weapon;
    }

	private static int state;

    // The platform hooks below call static methods of the launcher's GameApplication by reflection.
    public static void showCjAd() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
            // Android and iOS load different launcher classes by name; a failure on either
            // platform is printed and ignored.
            Class<?> mycalssJava = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
			Method method = mycalssJava.getMethod("showCJ");
			method.invoke(mycalssJava);
			 } catch (Exception e) {
            e.printStackTrace();
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			try {
            
			Class<?> myclassSwift = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
			Method method = myclassSwift.getMethod("showCJ");
			method.invoke(myclassSwift);
			} catch (Exception e) {
            e.printStackTrace();
			}
        }
    }

    public static void showLbdAd() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
            Class<?> mycalssJava = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
			Method method = mycalssJava.getMethod("showLBD");
			method.invoke(mycalssJava);
			 } catch (Exception e) {
            e.printStackTrace();
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			try {
            
			Class<?> myclassSwift = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
			Method method = myclassSwift.getMethod("showLBD");
			method.invoke(myclassSwift);
			} catch (Exception e) {
            e.printStackTrace();
			}
        }
    }

    /**
     * Android only, when "ad" is "0", and even then only about 80% of the time.
     */
    public static void showIapAd() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            if (SaveData.readEncrypted("ad").equals("0")) {
				if (rollChance(0.8f)) {
					try {
					Class<?> myclassSwift = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
					Method method = myclassSwift.getMethod("showIAP");
					method.invoke(myclassSwift);
					} catch (Exception e) {
					e.printStackTrace();
					}
				}
			}
        }
    }

    /**
     * Calls the launcher's init on Android or iOS; other platforms make no call.
     */
    public static void initPlatform() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
            Class<?> mycalssJava = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
			Method method = mycalssJava.getMethod("init");
			method.invoke(mycalssJava);
			 } catch (Exception e) {
            e.printStackTrace();
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			try {
            
			Class<?> myclassSwift = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
			Method method = myclassSwift.getMethod("init");
			method.invoke(myclassSwift);
			} catch (Exception e) {
            e.printStackTrace();
			}
        }
    }

    public static void signInPlatform() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
            Class<?> myclassJava = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
			Method method = myclassJava.getMethod("signIn");
			method.invoke(myclassJava);
			 } catch (Exception e) {
            e.printStackTrace();
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			try {
            Class<?> myclassSwift = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
			Method method = myclassSwift.getMethod("signIn");
			method.invoke(myclassSwift);
			} catch (Exception e) {
            e.printStackTrace();
			}
        }
    }
	
	/**
	 * Rank-1 shop weapons, all with element 3. The sword and staff are Typ 1 with subtypes "-1"
	 * and "-6", and the gun is Typ 3, the element's own type. RakScore 25 lies inside the rank-1
	 * band of 20 to 30.
	 */
	public static Weapondata createWeapon3(int category) {
		Weapondata result = new Weapondata();
		if (GamingControl.phase == 0) {
			result.category = category;
			if (category == 0) {
				result.Atk = 12;
				result.Cri = 9;
				result.ExraEffectRate = 12;
				result.Spd = 0.49f;
				result.ExraMinAtk = -2;
				result.ExraMaxAtk = 6;
				result.ExraEffectMinAtk = 8;
				result.ExraEffectMaxAtk = 16;
				result.Rak = 1;
				result.RakScore = 10 + 15;
				result.ExtraEffectTyp = 3;
				result.Typ = 1;
				result.SubTyp = "-1";
				result.Rag = 110;
				result.Hitback = 5;
				result.Name = "Skilled Water Sword";
				result.Des = "Torrent shock";
				result.ID = "weapon_" + UUID.randomUUID();
				result.price = calculateWeaponPrice(result);
			} else if (category == 1) {
				result.Atk = 8;
				result.Cri = 9;
				result.ExraEffectRate = 22;
				result.Spd = 0.49f;
				result.ExraMinAtk = -2;
				result.ExraMaxAtk = 4;
				result.ExraEffectMinAtk = 10;
				result.ExraEffectMaxAtk = 20;
				result.Rak = 1;
				result.RakScore = 10 + 15;
				result.ExtraEffectTyp = 3;
				result.Typ = 1;
				result.SubTyp = "-6";
				result.Rag = 180;
				result.Hitback = 5;
				result.Name = "Skileed Water Staff";
				result.Des = "Torrent shock";
				result.ID = "weapon_" + UUID.randomUUID();
				result.price = calculateWeaponPrice(result);
			} else if (category == 2) {
				result.Atk = 10;
				result.Cri = 12;
				result.ExraEffectRate = 11;
				result.Spd = 0.49f;
				result.ExraMinAtk = -2;
				result.ExraMaxAtk = 6;
				result.ExraEffectMinAtk = 7;
				result.ExraEffectMaxAtk = 15;
				result.Rak = 1;
				result.RakScore = 10 + 15;
				result.ExtraEffectTyp = 3;
				result.Typ = 3;
				result.Rag = 220;
				result.Hitback = 5;
				result.Name = "Skileed Water Gun";
				result.Des = "Torrent shock";
				result.ID = "weapon_" + UUID.randomUUID();
				result.price = calculateWeaponPrice(result);
			}
		} else {
			result.category = category;
			if (category == 0) {
				result.Atk = 12;
				result.Cri = 9;
				result.ExraEffectRate = 12;
				result.Spd = 0.49f;
				result.ExraMinAtk = -2;
				result.ExraMaxAtk = 6;
				result.ExraEffectMinAtk = 8;
				result.ExraEffectMaxAtk = 16;
				result.Rak = 1;
				result.RakScore = 10 + 15;
				result.ExtraEffectTyp = 3;
				result.Typ = 1;
				result.SubTyp = "-1";
				result.Rag = 110;
				result.Hitback = 5;
				result.Name = "技巧的激流之剑";
				result.Des = "水流震击";
				result.ID = "weapon_" + UUID.randomUUID();
				result.price = calculateWeaponPrice(result);
			} else if (category == 1) {
				result.Atk = 8;
				result.Cri = 9;
				result.ExraEffectRate = 22;
				result.Spd = 0.49f;
				result.ExraMinAtk = -2;
				result.ExraMaxAtk = 4;
				result.ExraEffectMinAtk = 10;
				result.ExraEffectMaxAtk = 20;
				result.Rak = 1;
				result.RakScore = 10 + 15;
				result.ExtraEffectTyp = 3;
				result.Typ = 1;
				result.SubTyp = "-6";
				result.Rag = 180;
				result.Hitback = 5;
				result.Name = "技巧的激流之杖";
				result.Des = "水流冲击";
				result.ID = "weapon_" + UUID.randomUUID();
				result.price = calculateWeaponPrice(result);
			} else if (category == 2) {
				result.Atk = 10;
				result.Cri = 12;
				result.ExraEffectRate = 11;
				result.Spd = 0.49f;
				result.ExraMinAtk = -2;
				result.ExraMaxAtk = 6;
				result.ExraEffectMinAtk = 7;
				result.ExraEffectMaxAtk = 15;
				result.Rak = 1;
				result.RakScore = 10 + 15;
				result.ExtraEffectTyp = 3;
				result.Typ = 3;
				result.Rag = 220;
				result.Hitback = 5;
				result.Name = "技巧的激流双枪";
				result.Des = "水流之击";
				result.ID = "weapon_" + UUID.randomUUID();
				result.price = calculateWeaponPrice(result);
			}
		}
		return result;
	}
	
	/**
	 * Rank-1 shop jewels per role, each pairing element damage with attack speed: roles 0 and 1
	 * use element 4, and role 2 uses element 2.
	 */
	public static Jewelrydata createJewelry2(int category) {
		Jewelrydata result = new Jewelrydata();
		if (GamingControl.phase == 0) {
			result.category = category;
			if (category == 0) {
				result.ID = "jewelry_id" + UUID.randomUUID();
				result.Typ = 3;
				result.Rak = 1;
				result.Name = "Fast Flashing Ring";
				result.Des = "Powerful(Jack)";
				result.IsElemDamage = true;
				result.ElemDamageType = 4;
				result.ElemDamageRate = 0.2f;
				result.IsAtkSpeed = true;
				result.AtkSpeedRate = 0.18f;
				result.NotOwn = false;
				result.Price = Math.round(jewelryScore(result));
			} else if (category == 1) {
				result.ID = "jewelry_id" + UUID.randomUUID();
				result.Typ = 12;
				result.Rak = 1;
				result.Name = "Agile Electric Ring";
				result.Des = "Charged fast(Kate)";
				result.IsElemDamage = true;
				result.ElemDamageType = 4;
				result.ElemDamageRate = 0.26f;
				result.IsAtkSpeed = true;
				result.AtkSpeedRate = 0.2f;
				result.NotOwn = false;
				result.Price = Math.round(jewelryScore(result));
			} else if (category == 2) {
				result.ID = "jewelry_id" + UUID.randomUUID();
				result.Typ = 5;
				result.Rak = 1;
				result.Name = "Fast Red Ring";
				result.Des = "Heating fast(Alice)";
				result.IsElemDamage = true;
				result.ElemDamageType = 2;
				result.ElemDamageRate = 0.2f;
				result.IsAtkSpeed = true;
				result.AtkSpeedRate = 0.18f;
				result.NotOwn = false;
				result.Price = Math.round(jewelryScore(result));
			}
		} else {
			result.category = category;
			if (category == 0) {
				result.ID = "jewelry_id" + UUID.randomUUID();
				result.Typ = 3;
				result.Rak = 1;
				result.Name = "速度的闪电之戒";
				result.Des = "强力电能(王子用)";
				result.IsElemDamage = true;
				result.ElemDamageType = 4;
				result.ElemDamageRate = 0.2f;
				result.IsAtkSpeed = true;
				result.AtkSpeedRate = 0.18f;
				result.NotOwn = false;
				result.Price = Math.round(jewelryScore(result));
			} else if (category == 1) {
				result.ID = "jewelry_id" + UUID.randomUUID();
				result.Typ = 12;
				result.Rak = 1;
				result.Name = "敏捷的电击指环";
				result.Des = "快速充能(公主用)";
				result.IsElemDamage = true;
				result.ElemDamageType = 4;
				result.ElemDamageRate = 0.26f;
				result.IsAtkSpeed = true;
				result.AtkSpeedRate = 0.2f;
				result.NotOwn = false;
				result.Price = Math.round(jewelryScore(result));
			} else if (category == 2) {
				result.ID = "jewelry_id" + UUID.randomUUID();
				result.Typ = 5;
				result.Rak = 1;
				result.Name = "迅捷的赤红宝戒";
				result.Des = "快速加热(游侠用)";
				result.IsElemDamage = true;
				result.ElemDamageType = 2;
				result.ElemDamageRate = 0.2f;
				result.IsAtkSpeed = true;
				result.AtkSpeedRate = 0.18f;
				result.NotOwn = false;
				result.Price = Math.round(jewelryScore(result));
			}
		}
		return result;
	}

	/**
	 * Rank-1 shop dresses with damage back and hit-back reduction; the 900 placeholder gives way
	 * to dressScore. Role 0: (5 * 4 + 0.4 * 70) * 50 / 2 = 1200.
	 */
	public static Dresseddata createDressGlasses(int category) {
		Dresseddata result = new Dresseddata();
		if (GamingControl.phase == 0) {
			result.category = category;
			if (category == 0) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 7;
				result.Rak = 1;
				result.Name = "Cool Insight Glasses";
				result.Des = "Cool(Jack)";
				result.IsDamageback = true;
				result.Damageback = 5;
				result.IsHitbackoff = true;
				result.HitbackoffRate = 0.4f;
				result.NotOwn = false;
				result.Price = 900;
				result.Price = Math.round(dressScore(result));
			} else if (category == 1) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 7;
				result.Rak = 1;
				result.Name = "Cool Fashion Glasses";
				result.Des = "Cool(Kate)";
				result.IsDamageback = true;
				result.Damageback = 5;
				result.IsHitbackoff = true;
				result.HitbackoffRate = 0.4f;
				result.NotOwn = false;
				result.Price = 900;
				result.Price = Math.round(dressScore(result));
			} else if (category == 2) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 2;
				result.Rak = 1;
				result.Name = "Barbed Horn Mask";
				result.Des = "Stay back(Alice)";
				result.IsDamageback = true;
				result.Damageback = 6;
				result.IsHitbackoff = true;
				result.HitbackoffRate = 0.22f;
				result.NotOwn = false;
				result.Price = 900;
				result.Price = Math.round(dressScore(result));
			}
		} else {
			result.category = category;
			if (category == 0) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 7;
				result.Rak = 1;
				result.Name = "无敌的洞察眼镜";
				result.Des = "炫酷造型(王子用)";
				result.IsDamageback = true;
				result.Damageback = 5;
				result.IsHitbackoff = true;
				result.HitbackoffRate = 0.4f;
				result.NotOwn = false;
				result.Price = 900;
				result.Price = Math.round(dressScore(result));
			} else if (category == 1) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 7;
				result.Rak = 1;
				result.Name = "酷炫的时尚镜框";
				result.Des = "回头率高(公主用)";
				result.IsDamageback = true;
				result.Damageback = 5;
				result.IsHitbackoff = true;
				result.HitbackoffRate = 0.4f;
				result.NotOwn = false;
				result.Price = 900;
				result.Price = Math.round(dressScore(result));
			} else if (category == 2) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 2;
				result.Rak = 1;
				result.Name = "带刺的牛角面具";
				result.Des = "别靠近我(游侠用)";
				result.IsDamageback = true;
				result.Damageback = 6;
				result.IsHitbackoff = true;
				result.HitbackoffRate = 0.22f;
				result.NotOwn = false;
				result.Price = 900;
				result.Price = Math.round(dressScore(result));
			}
		}
		return result;
	}

	/**
	 * Rank-2 shop dresses with defense, a second bonus and damage back of 10 to 12. Role 0: (12 *
	 * 4 + 0.13 * 130 + 0.4 * 45) * 65 / 2 = 82.9 * 32.5, about 2694.
	 */
	public static Dresseddata createDressArmor(int category) {
		Dresseddata result = new Dresseddata();
		if (GamingControl.phase == 0) {
			result.category = category;
			if (category == 0) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 2;
				result.Rak = 2;
				result.Name = "Charged Devil Mask";
				result.Des = "Ancient ruins(Jack)";
				result.IsDefense = true;
				result.DefenseRate = 0.13f;
				result.IsBloodUp = true;
				result.BloodUpRate = 0.4f;
				result.IsDamageback = true;
				result.Damageback = 12;
				result.NotOwn = false;
				result.Price = 2500;
				result.Price = Math.round(dressScore(result));
			} else if (category == 1) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 2;
				result.Rak = 2;
				result.Name = "Charged Devil Mask";
				result.Des = "From The Abyss(Kate)";
				result.IsDefense = true;
				result.DefenseRate = 0.14f;
				result.IsUnbeatableUp = true;
				result.UnbeatableUpRate = 0.4f;
				result.IsDamageback = true;
				result.Damageback = 11;
				result.NotOwn = false;
				result.Price = 2500;
				result.Price = Math.round(dressScore(result));
			} else if (category == 2) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 6;
				result.Rak = 2;
				result.Name = "Shining Rebound Crown";
				result.Des = "Tomb treasure(Alice)";
				result.IsDefense = true;
				result.DefenseRate = 0.12f;
				result.IsCoinUp = true;
				result.CoinUpRate = 0.15f;
				result.IsDamageback = true;
				result.Damageback = 10;
				result.NotOwn = false;
				result.Price = 2500;
				result.Price = Math.round(dressScore(result));
			}
		} else {
			result.category = category;
			if (category == 0) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 2;
				result.Rak = 2;
				result.Name = "充能的恶魔面具";
				result.Des = "远古遗迹(王子用)";
				result.IsDefense = true;
				result.DefenseRate = 0.13f;
				result.IsBloodUp = true;
				result.BloodUpRate = 0.4f;
				result.IsDamageback = true;
				result.Damageback = 12;
				result.NotOwn = false;
				result.Price = 2500;
				result.Price = Math.round(dressScore(result));
			} else if (category == 1) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 2;
				result.Rak = 2;
				result.Name = "充能的魔鬼面具";
				result.Des = "来自深渊(公主用)";
				result.IsDefense = true;
				result.DefenseRate = 0.14f;
				result.IsUnbeatableUp = true;
				result.UnbeatableUpRate = 0.4f;
				result.IsDamageback = true;
				result.Damageback = 11;
				result.NotOwn = false;
				result.Price = 2500;
				result.Price = Math.round(dressScore(result));
			} else if (category == 2) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 6;
				result.Rak = 2;
				result.Name = "反弹的闪耀头冠";
				result.Des = "盗墓宝藏(游侠用)";
				result.IsDefense = true;
				result.DefenseRate = 0.12f;
				result.IsCoinUp = true;
				result.CoinUpRate = 0.15f;
				result.IsDamageback = true;
				result.Damageback = 10;
				result.NotOwn = false;
				result.Price = 2500;
				result.Price = Math.round(dressScore(result));
			}
		}
		return result;
	}

    /**
     * Free beginner dress per role. Categories 1 and 2 start equipped, and category 2 is rank 1
     * with two bonuses. The 80 price gives way to dressScore: category 2 is (0.17 * 130 + 0.22 *
     * 45) * 50 / 2 = 32 * 25 = 800.
     */
    public static Dresseddata createDress(final int category){
        final Dresseddata dress=new Dresseddata();
        dress.category=category;
        dress.ID="dress_id"+ UUID.randomUUID();
        dress.Rak=0;

        if (category==0){
            dress.Typ=1;
            dress.Name= LocalizedText.beginnerBandeau[GamingControl.phaseStep];
            dress.Des=LocalizedText.freebiesLabel[GamingControl.phaseStep];
            dress.IsDefense=true;
            dress.DefenseRate=0.06f;
            dress.NotOwn=false;
            dress.Price=80;
            dress.Rak=0;
        }
        else if (category==1) {
            dress.Typ=6;
            dress.Name=LocalizedText.beginnerCoronet[GamingControl.phaseStep];
            dress.Des=LocalizedText.freebiesLabel[GamingControl.phaseStep];
            dress.IsDefense=true;
            dress.DefenseRate=0.06f;
            dress.NotOwn=false;
            dress.Price=80;
            dress.Equiped=true;
            dress.Rak=0;
        }
        else if (category==2) {
            dress.Typ=4;
            dress.Name=LocalizedText.beginnerFaceMask[GamingControl.phaseStep];
            dress.Des=LocalizedText.freebiesLabel[GamingControl.phaseStep];
            dress.IsDefense=true;
            dress.DefenseRate=0.17f;
            dress.IsBloodUp=true;
            dress.BloodUpRate=0.22f;
            dress.NotOwn=false;
            dress.Price=80;
            dress.Equiped=true;
            dress.Rak=1;
        }


        dress.Price=Math.round(dressScore(dress));

        return dress;
    }

    /**
     * Rolls a random dress of role category at rank Rak. The icon type is drawn per role, with
     * some types redrawn into other ranges, so role 0 never gets types 5 or 6, role 1 never 3 or
     * 5, and role 2 never 3 or 8. One attribute per rank step is then applied from a shuffled
     * order of the seven slots, which the per-type tables may replace, using the same rate ranges
     * as createJewelry(int, int, int). Pricing comes before naming.
     */
    public static Dresseddata createRandomDress(int category,int Rak ){
        final Dresseddata dress=new Dresseddata();
        dress.ID="jewe_id_"+ UUID.randomUUID().toString();
        dress.category=category;
        dress.Rak=Rak;

        // attribute slots in roll order; the first Rak+1 of them are applied
        int[] fixer=shuffledIndices(7);

        if (category==0){
            dress.Typ=(int) (Math.random()*13+1);
            if (dress.Typ==5){
                dress.Typ=(int) (Math.random()*4+1);
            }else if (dress.Typ==6) {
                dress.Typ=(int) (Math.random()*7+7);
            }
        }
        else if (category==1) {
            dress.Typ=(int) (Math.random()*12+1);
            if (dress.Typ==5){
                dress.Typ=(int) (Math.random()*7+6);
            }else if (dress.Typ==3) {
                dress.Typ=(int) (Math.random()*7+6);
            }
        }
        else if (category==2) {
            dress.Typ=(int) (Math.random()*12+1);
            if (dress.Typ==3){
                dress.Typ=(int) (Math.random()*9+4);
            }
            if (dress.Typ==8){
                dress.Typ=(int) (Math.random()*4+9);
            }
        }


        if (dress.Typ==1){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{1,3,0,4};
            }else if (us==2){
                fixer=new int[]{3,1,0,4};
            }else if (us==3){
                fixer=new int[]{1,0,3,4};
            }else if (us==4){
                fixer=new int[]{0,1,3,4};
            }
        }
        else if (dress.Typ==2){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{2,1,0,4};
            }else if (us==2){
                fixer=new int[]{1,2,0,4};
            }else if (us==3){
                fixer=new int[]{0,2,3,1};
            }else if (us==4){
                fixer=new int[]{1,2,0,3};
            }
        }
        else if (dress.Typ==3){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{3,0,5,6};
            }else if (us==2){
                fixer=new int[]{0,3,6,5};
            }else if (us==3){
                fixer=new int[]{1,3,5,6};
            }else if (us==4){
                fixer=new int[]{3,1,6,5};
            }
        }
        else if (dress.Typ==4){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{0,1,4,3};
            }else if (us==2){
                fixer=new int[]{0,1,3,4};
            }else if (us==3){
                fixer=new int[]{1,0,4,3};
            }else if (us==4){
                fixer=new int[]{1,3,0,4};
            }
        }
        else if (dress.Typ==5){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{1,3,4,0};
            }else if (us==2){
                fixer=new int[]{1,4,3,0};
            }else if (us==3){
                fixer=new int[]{1,3,0,4};
            }else if (us==4){
                fixer=new int[]{1,4,0,3};
            }
        }
        else if (dress.Typ==6){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{1,3,5,6};
            }else if (us==2){
                fixer=new int[]{3,1,5,6};
            }else if (us==3){
                fixer=new int[]{3,0,6,5};
            }else if (us==4){
                fixer=new int[]{0,3,6,5};
            }
        }
        else if (dress.Typ==7){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{1,0,4,2};
            }else if (us==2){
                fixer=new int[]{1,0,2,4};
            }else if (us==3){
                fixer=new int[]{1,3,0,2};
            }else if (us==4){
                fixer=new int[]{1,3,2,0};
            }
        }
        else if (dress.Typ==8){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{3,4,1,0};
            }else if (us==2){
                fixer=new int[]{3,4,1,2};
            }else if (us==3){
                fixer=new int[]{4,3,0,1};
            }else if (us==4){
                fixer=new int[]{4,3,0,2};
            }
        }
        else if (dress.Typ==9){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{3,0,4,1};
            }else if (us==2){
                fixer=new int[]{3,0,1,4};
            }else if (us==3){
                fixer=new int[]{0,3,1,4};
            }else if (us==4){
                fixer=new int[]{0,3,4,1};
            }
        }
        else if (dress.Typ==10){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{2,3,0,1};
            }else if (us==2){
                fixer=new int[]{2,1,3,0};
            }else if (us==3){
                fixer=new int[]{0,4,2,1};
            }else if (us==4){
                fixer=new int[]{4,0,2,1};
            }
        }
        else if (dress.Typ==11){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{0,3,1,2};
            }else if (us==2){
                fixer=new int[]{1,3,0,2};
            }else if (us==3){
                fixer=new int[]{0,1,3,2};
            }else if (us==4){
                fixer=new int[]{4,0,1,2};
            }
        }
        else if (dress.Typ==12){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{0,3,5,6};
            }else if (us==2){
                fixer=new int[]{0,1,6,5};
            }else if (us==3){
                fixer=new int[]{3,0,5,6};
            }else if (us==4){
                fixer=new int[]{1,3,6,5};
            }
        }
        else if (dress.Typ==13){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{3,4,2,1};
            }else if (us==2){
                fixer=new int[]{3,4,1,2};
            }else if (us==3){
                fixer=new int[]{4,3,2,0};
            }else if (us==4){
                fixer=new int[]{4,3,0,2};
            }
        }

        // Slot numbers: 0 blood-up, 1 invincibility, 2 damage back, 3 defense, 4 hit-back
        // reduction, 5 coin drop, 6 gem drop.
        for (int is=0 ;is<dress.Rak+1 ;is++){
            int ix=fixer[is];
            switch (ix){
                case 1:
                    dress.IsUnbeatableUp=true;
                    dress.UnbeatableUpRate=(Math.round(Math.random()*((5+dress.Rak*35/3f))+10))/100f;
                    float di1=dress.UnbeatableUpRate;
                    break;
                case 2:
                    dress.IsDamageback=true;
                    dress.Damageback=  1;
                    if (dress.Rak==0){
                        dress.Damageback=(int) (Math.random()*2+1);
                    }else if (dress.Rak==1){
                        dress.Damageback=(int) (Math.random()*3+2);
                    }else if (dress.Rak==2){
                        dress.Damageback=(int) (Math.random()*6+10);
                    }else if (dress.Rak==3){
                        dress.Damageback=(int) (Math.random()*11+20);
                    }
                    int di2=dress.Damageback;
                    break;
                case 3:
                    dress.IsDefense=true;
                    if (dress.Rak==0){
                        dress.DefenseRate=(int)(Math.random()*8+5)/100f;
                    }else if (dress.Rak==1){
                        dress.DefenseRate=(int)(Math.random()*9+15)/100f;
                    }else if (dress.Rak==2){
                        dress.DefenseRate=(int)(Math.random()*14+25)/100f;
                    }else if (dress.Rak==3){
                        dress.DefenseRate=(int)(Math.random()*21+45)/100f;
                    }
                    float di3=dress.DefenseRate;
                    break;
                case 4:
                    dress.IsHitbackoff=true;
                    dress.HitbackoffRate=(Math.round(Math.random()*((5+dress.Rak*70/3f))+15))/100f;
                    float di4=dress.HitbackoffRate;
                    break;
                case 5:
                    dress.IsCoinUp=true;
                    dress.CoinUpRate=(Math.round(Math.random()*((2+dress.Rak*13/3f))+5))/100f;
                    break;
                case 6:
                    dress.IsGemUp=true;
                    dress.GemUpRate=(Math.round(Math.random()*((2+dress.Rak*13/3f))+5))/100f;
                    break;
                case 0:
                    dress.IsBloodUp=true;
                    if (dress.Rak==0){
                        dress.BloodUpRate=(int) (Math.random()*11+10)/100f;
                    }else if (dress.Rak==1){
                        dress.BloodUpRate=(int) (Math.random()*11+20)/100f;
                    }else if (dress.Rak==2){
                        dress.BloodUpRate=(int) (Math.random()*11+40)/100f;
                    }else if (dress.Rak==3){
                        dress.BloodUpRate=(int) (Math.random()*21+60)/100f;
                    }
                    float df=dress.BloodUpRate;
                    break;
            }

        }


        dress.Price=Math.round(dressScore(dress));

        decorateDressed(dress,dress.Typ);

        return dress;
    }


    /**
     * Rolls jewelry with one bonus per rank step from a five-way shuffle, like
     * createRandomJewelry(int, int), but the caller's main becomes the icon type. A main of 1, 2
     * or 3 also fixes the element to 2, 3 or 4; any other main keeps the random element. Texts are
     * set from main.
     */
    public static Jewelrydata createRandomJewelry(int category, int Rak, int main){
        final Jewelrydata jewelry=new Jewelrydata();
        jewelry.ID="jewe_id_"+ UUID.randomUUID().toString();
        jewelry.category=category;
        jewelry.Rak=Rak;


        int[] fixer=shuffledIndices(5);

        for (int is=0 ;is<jewelry.Rak+1 ;is++){
            int ix=fixer[is];
            switch (ix){
                case 1:
                    jewelry.IsCri=true;
                    if (jewelry.Rak==0){
                        jewelry.CriRate=(int)(Math.random()*5+2)/100f;
                    }else if (jewelry.Rak==1){
                        jewelry.CriRate=(int)(Math.random()*5+5)/100f;
                    }else if (jewelry.Rak==2){
                        jewelry.CriRate=(int)(Math.random()*7+12)/100f;
                    }else if (jewelry.Rak==3){
                        jewelry.CriRate=(int)(Math.random()*6+20)/100f;
                    }
                    float inf1=jewelry.CriRate;
                    break;
                case 2:
                    jewelry.IsCriDamage=true;
                    if (jewelry.Rak==0){
                        jewelry.CriDamageRate=(int)(Math.random()*4+5)/100f;
                    }else if (jewelry.Rak==1){
                        jewelry.CriDamageRate=(int)(Math.random()*9+10)/100f;
                    }else if (jewelry.Rak==2){
                        jewelry.CriDamageRate=(int)(Math.random()*11+25)/100f;
                    }else if (jewelry.Rak==3){
                        jewelry.CriDamageRate=(int)(Math.random()*11+40)/100f;
                    }
                    float inf2=jewelry.CriDamageRate;
                    break;
                case 3:
                    jewelry.IsAtkSpeed=true;
                    if (jewelry.Rak==0){
                        jewelry.AtkSpeedRate=(int)(Math.random()*4+5)/100f;
                    }else if (jewelry.Rak==1){
                        jewelry.AtkSpeedRate=(int)(Math.random()*9+10)/100f;
                    }else if (jewelry.Rak==2){
                        jewelry.AtkSpeedRate=(int)(Math.random()*11+25)/100f;
                    }else if (jewelry.Rak==3){
                        jewelry.AtkSpeedRate=(int)(Math.random()*11+40)/100f;
                    }
                    float inf3=jewelry.AtkSpeedRate;
                    break;
                case 4:
                    jewelry.IsSuckBlood=true;
                    if (jewelry.Rak==0){
                        jewelry.SuckBloodRate=(int)(Math.random()*4+2)/100f;
                        jewelry.SuckBlood=2;
                    }else if (jewelry.Rak==1){
                        jewelry.SuckBloodRate=(int)(Math.random()*5+6)/100f;
                        jewelry.SuckBlood= (int) (Math.random()*4+5);
                    }else if (jewelry.Rak==2){
                        jewelry.SuckBloodRate=(int)(Math.random()*6+11)/100f;
                        jewelry.SuckBlood=(int) (Math.random()*6+10);
                    }else if (jewelry.Rak==3){
                        jewelry.SuckBloodRate=(int)(Math.random()*11+20)/100f;
                        jewelry.SuckBlood= (int) (Math.random()*8+18);
                    }
                    float inf4=jewelry.SuckBloodRate;
                    int inf5= jewelry.SuckBlood;
                    break;
                case 0:
                    jewelry.IsElemDamage=true;
                    jewelry.ElemDamageType=  (int)(Math.random()*3+2);
                    if (main==1){
                        jewelry.ElemDamageType =2;
                    }else if (main==2){
                        jewelry.ElemDamageType =3;
                    }else if (main==3){
                        jewelry.ElemDamageType =4;
                    }
                    if (jewelry.Rak==0){
                        jewelry.ElemDamageRate=(int)(Math.random()*6+5)/100f;
                    }else if (jewelry.Rak==1){
                        jewelry.ElemDamageRate=(int)(Math.random()*11+15)/100f;
                    }else if (jewelry.Rak==2){
                        jewelry.ElemDamageRate=(int)(Math.random()*11+30)/100f;
                    }else if (jewelry.Rak==3){
                        jewelry.ElemDamageRate=(int)(Math.random()*11+50)/100f;
                    }
                    float inf8=jewelry.ElemDamageRate;
                    break;
            }


        }
        jewelry.Price=Math.round(jewelryScore(jewelry));
        jewelry.Typ=main;

        setJewelryText(jewelry,jewelry.Typ);

        return jewelry;
    }

}
