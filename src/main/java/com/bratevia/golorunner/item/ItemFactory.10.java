package com.bratevia.golorunner.item;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import java.util.HashMap;
import java.util.UUID;

public final class ItemFactory {

    /**
     * The mapping between id-> names
     */
    private static HashMap<Integer, String> idNames = new HashMap<Integer, String>();

    private static int baseValue = 440;


    //--------------------------------- equipment ----------------------------------------------


    /**
     * Creates a preset weapon of the given category (0 sword, 1 staff, 2 gun) and level (0 to 2).
     * Names and descriptions follow the language phase; other levels give null.
     *
     * @param category weapon category
     * @param level    weapon level
     */
    public static Weapondata createWeapon2(int category, int level) {
        // Stays null when level is outside 0 to 2, and that null is what the caller receives.
        Weapondata weapon = null;

        // Every level is split by language phase. The two halves use the same stats and differ
        // only in Name and Des, so a balance change must be made in both.
        if (level == 0) {
            // Weapons of level 0

            if (GamingControl.phase == 0) {
                //English phase settings

                weapon = new Weapondata();
                // The object is created before the category check. A category outside 0 to 2 still
                // returns a Weapondata with only category set, plus the ID and price assigned
                // below.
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


                    // At level 0 this ID and price are overwritten after the name is chosen, so
                    // the values at the end of the block are the ones returned.
                    weapon.ID = "weapon_" + UUID.randomUUID();


                    // Price is derived from the fields already set, so this call must stay after
                    // all stat assignments.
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


                // Level 0 names are assigned after the stat blocks, unlike levels 1 and 2, where
                // Name is set inside each category branch.
                if (category == 0) {
                    weapon.Name = "Sword";
                } else if (category == 1) {
                    weapon.Name = "Staff";
                } else if (category == 2) {
                    weapon.Name = "Gun";
                }

                // A fresh random UUID replaces the one from the category branch. Two calls never
                // return the same ID, even for identical presets.
                weapon.ID = "weapon_" + UUID.randomUUID();


                // Recomputed here, after Name is set, so the returned price reflects the finished
                // weapon.
                weapon.price = calculateWeaponPrice(weapon);
            } else {
                //The Chinese phase

                weapon = new Weapondata();
                // Same layout as the English phase: category first, then stats, then name, ID and
                // price.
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

                // As in the English phase, this final ID and price are the ones the weapon keeps.
                weapon.ID = "weapon_" + UUID.randomUUID();


                weapon.price = calculateWeaponPrice(weapon);

            }


        } else if (level == 1) {
            // LV1 weapons
            if (GamingControl.phase == 0) {
                // Level 1 and level 2 weapons leave SubTyp at its Weapondata default, while level
                // 0 sets it per category.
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

                    // The ID prefix "weapon_" is shared by every level and phase, so IDs from this
                    // method can be told apart by that prefix.
                    weapon.ID = "weapon_" + UUID.randomUUID();


                    // Name and Des are already set in this branch, so the price is computed once,
                    // on the complete object.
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
                    // Spd gets smaller as the level rises (0.49 at level 0, about 0.42 at level 1,
                    // about 0.35 at level 2). Check any change here against that trend.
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
                // Chinese-phase level 1 mirrors the English stats exactly. Only the text fields
                // differ.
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
                // Level 2 presets use Typ and ExtraEffectTyp 4 for all three categories.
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
                // Chinese-phase level 2. Compare each stat with the English block above when
                // editing, since the two are kept by hand.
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


        // Returns null only for an unknown level. An unknown category still returns a partly
        // filled object.
        return weapon;
    }

    //-----------------------------armor-----------------------------------


    /**
     * Picks a name prefix for a dress from its attributes: each set attribute may win at random,
     * else the first set attribute is used, else a plain prefix.
     */
    private static String dressedPrefix(Dresseddata dress) {
        // Starts empty. The length checks below use emptiness to mean that no prefix was picked
        // yet.
        String prefix = "";


        // As in createWeapon2, phase 0 is English and every other value is Chinese.
        if (GamingControl.phase == 0) {
            //English phase surface
            prefix = "";
            // The && operator short-circuits, so rollChance is called only for attributes that are
            // set. The number of random draws equals the number of set flags.
            if (dress.IsGemUp && ItemFactory.rollChance(0.5f)) {
                prefix = "Noble ";
            }
            // Each successful roll overwrites the previous one, so later attributes in this list
            // win over earlier ones. With only IsGemUp and IsCoinUp set, "Rich " comes from its
            // own roll with chance 1/2. "Noble " comes from its roll with chance 1/4, or from the
            // first-flag fallback below with chance 1/4, for 1/2 overall.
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
            // Reached when no roll succeeded. The first set attribute in list order is then used,
            // so a dress with any flag set always gets a matching prefix.
            if (prefix.length() <= 0) {
                // With exactly one flag set, the result is always that flag's prefix: half the
                // time from the roll, otherwise from this fallback.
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
            // Only a dress with no attribute flags reaches this default.
            if (prefix.length() <= 0) {
                // English prefixes carry their own trailing space, while the Chinese ones end in 的
                // with no space, so the prefix can be joined directly to a name.
                prefix = "Normal ";
            }
        } else {
            // Chinese phase. It follows the same roll order, overwrite rule and fallback order as
            // the English branch, so any reordering must be done in both.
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
            // First-set-attribute fallback, as in the English branch.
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
            // Default for a dress with no attribute flags, matching "Normal " in the English
            // branch.
            if (prefix.length() <= 0) {
                prefix = "实用的";
            }
        }

        // Never empty. Every path ends in one of the listed prefixes.
        return prefix;
    }

}//end class
