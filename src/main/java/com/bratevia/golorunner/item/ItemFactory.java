package com.bratevia.golorunner.item;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.bratevia.game.engine.ui.font.FontManager;
import com.bratevia.game.engine.ui.text.layout.TextLayoutHelper;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelect;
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

// Builds item data and sprites, measures text, picks rank colours and reads the stage countdown.
public final class ItemFactory {
    private static int lastIndex;
    private static int lastCount;
    private static int lastLevel;
    private static int lastScore;
    private static int lastTotal;
    private static HashMap<Integer, String> idNames = new HashMap<>();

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
    private static Integer[] maxLevels = new Integer[]{32, 17, 15, 16, 20};

    public static DecimalFormat decimalFormat = new DecimalFormat("0.0");
    public static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    public static boolean enabled = true;

    /**
     * Index 0, 1 or 2 selects the item. For any other index only category is set. Both language
     * branches give identical stats and IDs, and only Name and Des differ.
     */
    public static Dresseddata createDressed(int index) {
        Dresseddata data = new Dresseddata();
        // A nonzero phase selects the Chinese texts, and phase 0 selects the English ones. The
        // same switch is used by every name lookup in this class.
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
                // The price is derived from the stats set above, so it must stay the last
                // assignment.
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
     * Only runs on Android. Any reflection failure is printed and swallowed, so callers get no
     * error.
     */
    public static void queryLauncher() {
        // 使用自定义类加载器加载 Launcher
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                Class<?> initClass = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                Method queryMethod = initClass.getMethod("query");
                // The class object is passed as the receiver. For a static method, reflection
                // ignores the receiver.
                queryMethod.invoke(initClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same structure as createDressed. Rak is 0 for every item here, which makes the frame key
     * items_itemk1 in createJewelrySprite.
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
                // Rounded from jewelryScore after the stat fields are in place.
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
     * Falls back to "en" on other platforms and on any reflection failure, so the result is never
     * null unless getLang itself returns null.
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
     * index is 1-based, so 1 is the first map and 2 the second. Any other value throws
     * ArrayIndexOutOfBoundsException.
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
     * index is 1-based like getMapName. Each entry is a comma-joined pair of names, not split
     * here.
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
     * Returns the seconds left in a 25-minute window that starts at the timestamp saved for this
     * stage, clamped to 0. For example, 25 * 60 * 1000 = 1,500,000 ms, so if 600,000 ms have
     * passed since the saved time, the result is 900.
     */
    public static int getCountdownSeconds(int stageId) {
        String time1Str = SaveData.readEncrypted("st1");
        String time2Str = SaveData.readEncrypted("st2");
        // Stage ids start at 101, so stage 101 reads element 0 of the comma-separated list and 102
        // reads element 1. The saved list must hold at least mapIndex + 1 entries.
        int mapIndex = stageId - 101;
        String goForTime = "";
        // Only stage groups 1 and 2 have a saved list. For any other value goForTime stays empty,
        // and Long.valueOf then throws NumberFormatException.
        if (StageSelect.selectedStage == 1) {
            String[] timeData = time1Str.split(",");
            goForTime = timeData[mapIndex];
        } else if (StageSelect.selectedStage == 2) {
            String[] timeData = time2Str.split(",");
            goForTime = timeData[mapIndex];
        }
        long lastTime = Long.valueOf(goForTime);
        // Dividing by 1000f before rounding gives the nearest whole second instead of truncating.
        // For example, 899,600 ms left becomes 900.
        int countdownSeconds = Math.round((25 * 60 * 1000 - (System.currentTimeMillis() - lastTime)) / 1000f);
        if (countdownSeconds <= 0) countdownSeconds = 0;
        return countdownSeconds;
    }

    /**
     * Index 0 keeps the defaults set first, and indices 1 and 2 override them. For any other index
     * the defaults stay, but Rag, Hitback, Typ, SubTyp and Name are never set.
     */
    public static Weapondata createWeapon(int index) {
        Weapondata data = new Weapondata();
        data.ID = "weapon_" + UUID.randomUUID();
        data.Atk = 10;
        data.Cri = 9;
        data.ExraEffectRate = 10;
        data.Spd = 0.55f;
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
        // The extra-effect range is effectBase plus or minus 1. For example, index 1 has base 9
        // and gets 8 to 10.
        data.ExraEffectMinAtk = (effectBase - 1);
        data.ExraEffectMaxAtk = (effectBase + 1);
        data.Rak = 0;
        data.RakScore = 16;

        data.category = index;
        data.ExtraEffectTyp = 2;

        if (index == 0) {
            data.Rag = 105;
            data.Hitback = 5;
            data.Typ = 1;
            data.SubTyp = "-2";

            // Index 0 replaces the random ID with a fixed one, so every call for index 0 returns
            // the same ID.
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
        // Price is computed last because it is derived from the fields set above. Any field
        // assigned after this line is not reflected in the price.
        data.price = calculateWeaponPrice(data);
        return data;
    }

    /**
     * Same layout as createWeapon with stronger stats. Typ and SubTyp get defaults first, so an
     * unknown index still has them set. No index gets a fixed ID here.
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
            // Index 1 gets an effect range of 10 to 12, and index 2 gets 4 to 6. Index 0 keeps
            // base 4 and gets 3 to 5.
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
     * Android and iOS take the same reflective path. On other platforms this does nothing, and
     * failures are only printed.
     */
    public static void unlockAchievement(int id) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                Class<?> cls = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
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
        BitmapFont font = FontManager.getInstance().getFont(fontName);
        font.getData().setScale(GameUtils.getFontScale(fontName));
        TextLayoutHelper.glyphLayout.setText(font, text);
        // Dividing by the layout scale turns pixel width into layout units, the same units the
        // caller passes back as widthUnits.
        return TextLayoutHelper.glyphLayout.width / TextLayoutHelper.getInstance().getScale();
    }

    // Same as measureTextWidth, but wraps the text at widthUnits times the layout scale
    public static float measureWrappedTextWidth(String fontName, String text, int widthUnits) throws GameException {
        BitmapFont font = FontManager.getInstance().getFont(fontName);
        font.getData().setScale(GameUtils.getFontScale(fontName));
        TextLayoutHelper.glyphLayout.setText(font, text, Color.WHITE,
                TextLayoutHelper.getInstance().getScale() * widthUnits, 8, true);
        return TextLayoutHelper.glyphLayout.width / TextLayoutHelper.getInstance().getScale();
    }

    /**
     * Rank 0 maps to white and ranks 1 to 5 map to the table below. Any rank of 6 or more reuses
     * the rank-5 colour. A negative rank indexes outside the table and throws.
     */
    public static Color getRankColor(int rank) {
        Color color = Color.WHITE;
        if (rank == 0) {
            return color;
        }
        if (rank >= 6) {
            return GameUtils.toColor(-5241338L);
        }
        Color[] colors = new Color[]{GameUtils.toColor(-10027264L), GameUtils.toColor(-6617345L),
                GameUtils.toColor(-200955L), GameUtils.toColor(-2396928L), GameUtils.toColor(-5241338L)};
        // The table is 0-based while ranks start at 1, hence rank - 1.
        return colors[rank - 1];
    }

    public static Sprite createDressedSprite(Dresseddata data) {
        Sprite sprite = new Sprite();
        sprite.spriteKey = "dressed_id" + UUID.randomUUID();
        // The frame key is built from rank + 1, so rank 0 uses items_itemk1.
        sprite.text = "items_itemk" + (data.Rak + 1);

        sprite.shadowY = 200f;
        sprite.tilt = 200f;
        sprite.frameUvX = 200f;
        sprite.frameUvY = 200f;
        Sprite childSprite = new Sprite();
        childSprite.spriteKey = "w_sub_id";
        // The icon key is built from the dressed item's Typ. For example, Typ 9 gives
        // items_dress9.
        childSprite.text = "items_dress" + data.Typ;

        childSprite.frameUvX = 200f;
        childSprite.frameUvY = 200f;
        childSprite.touchX = 0f;
        childSprite.touchY = 0f;
        childSprite.velocityX = 0f;
        childSprite.velocityY = 0f;
        // The child starts with alive set to false. The caller is expected to enable it before it
        // shows.
        childSprite.alive = false;
        sprite.childArray = new Sprite[]{childSprite};
        return sprite;
    }

    public static Sprite createJewelrySprite(Jewelrydata data) {
        Sprite sprite = new Sprite();
        // Jewelry sprites share the weapon_id key prefix with weapon sprites.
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
        // For example, category 1, Typ 1 and SubTyp "-4" give items_w1-1-4. An empty SubTyp gives
        // items_w1-1.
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

}
