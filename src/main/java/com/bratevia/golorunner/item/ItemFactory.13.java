package com.bratevia.golorunner.item;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelect;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.save.SaveData;
import java.util.HashMap;
import java.util.UUID;

public final class ItemFactory {
    private static HashMap<Integer, String> idNames = new HashMap<>();
    private static HashMap<Integer, String> cachedDescriptions = new HashMap<>();
    private static int baseLimit = 440;
    private static int maxLevel2 = 5;
    private static float bonusMultiplier = 1.5f;
    private static float halfChance = 0.5f;
    private static int capacity = 200;
    private static int defaultLevel = 1;
    private static float rateFactor = 20.0f;
    private static Integer[] presetValues = {32, 17, 15, 16, 20};
    private static int attackIndex;

    /**
     * The two branches differ only in Name and Des, chosen by GamingControl.phase (0 gives the
     * English text), so a stat change must be made in both.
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
            // Each rate is a whole percent from the first factor's range; for example
            // Math.random() * 11 + 30 truncates to 30..40, giving 0.30..0.40.
            item.ElemDamageRate = ((int) ((Math.random() * 11.0) + 30.0)) / 100.0f;
            item.IsSuckBlood = true;
            item.SuckBloodRate = ((int) ((Math.random() * 11.0) + 20.0)) / 100.0f;
            // Truncating Math.random() * 14 + 22 gives a flat value from 22 to 35.
            item.SuckBlood = (int) ((Math.random() * 14.0) + 22.0);
            item.IsAtkSpeed = true;
            item.AtkSpeedRate = ((int) ((Math.random() * 11.0) + 20.0)) / 100.0f;
            item.IsCriDamage = true;
            item.CriDamageRate = ((int) ((Math.random() * 11.0) + 30.0)) / 100.0f;
            item.NotOwn = false;
            // The fixed price is overwritten below once jewelryScore has seen the rolled stats, so
            // it must stay after every stat assignment.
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
     * Returns 0 when SaveData.jewelry is null, so it is safe to call before jewelry is loaded.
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
     * Both branches roll the same stats; only Name and Des differ by GamingControl.phase.
     */
    public static Weapondata createGamblerGun() {
        Weapondata weapon;
        if (GamingControl.phase == 0) {
            weapon = new Weapondata();
            // Atk truncates to 16..23 and Cri to 22..35.
            weapon.Atk = (int) ((Math.random() * 8.0) + 16.0);
            weapon.Cri = (int) ((Math.random() * 14.0) + 22.0);
            weapon.ExraEffectRate = (int) ((Math.random() * 10.0) + 10.0);
            // Spd is a whole percent from 35 to 46, stored as 0.35..0.46.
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
            // The price is computed last because calculateWeaponPrice reads the rolled stats.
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

    public static int rollEnemyTier(int enemyId) {
        int tier;
        int maxTier = 2;
        // Only stages 1 and 2 have per-enemy tiers; any other stage always gets maxTier (2).
        if (StageSelect.selectedStage == 1) {
            switch (enemyId) {
                // On stage 1 the listed enemies roll tier 1 and every other enemy id rolls tier 2.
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
            // A stage number that falls short of the SaveData count for this stage overrides the
            // per-enemy tier with a coin flip between the two tiers of that stage.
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
                // On stage 2 the listed enemies roll tier 3 and every other enemy id rolls tier 4.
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
            // The same stage-number test as stage 1, here choosing 4 or 3 with even odds.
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
     * Both branches share one stat layout and differ only in text chosen by GamingControl.phase.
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
            // Exactly one of the two effects is set: 80% of rolls give BloodUp at a fixed 0.3 and
            // the rest give Damageback from 20 to 30.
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
            // Replaces the fixed 2100 with a score of the final stats, so it must stay after the
            // effect roll.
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
     * Returns 0 for enemy id 0 and for stage 2, before any roll is made.
     */
    public static int rollDropCount(int enemyId) {
        int maxDrop = 0;
        if (enemyId != 0 && StageSelect.selectedStage != 2) {
            // Ids 104 and 112 give 1, ids 105 and 111 give 2, ids 109 and 114 give 5, and every
            // other id gives 0.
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
            // When the stage-number test holds, the fixed per-enemy count is ignored: a 22% roll
            // takes the first of a shuffled {1, 2, 5}, otherwise 0.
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

    /**
     * Unlike the other sets, the phase 0 branch rolls higher Atk (22..40) and Cri (42..78) than
     * the other branch (15..25 and 32..58).
     */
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
            // These lower Atk and Cri ranges apply only when GamingControl.phase is not 0.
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
     * Stage 2 always yields 0; on other stages ids 103, 109 and 112 keep the default of 1.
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
                        // Ids 114 and 116 map to 2 and 5; an id not listed anywhere maps to 0, not
                        // to the default 1.
                        mapped = enemyId == 114 ? 2 : enemyId == 116 ? 5 : 0;
                    }
                }
            }
            tier = mapped;
        }
        return tier;
    }

    /**
     * Both branches roll the same stats; only Name and Des differ.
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
            // DefenseRate is 0.25..0.45 and HitbackoffRate is 0.30..0.50, each a whole percent.
            dressed.DefenseRate = ((int) ((Math.random() * 21.0) + 25.0)) / 100.0f;
            dressed.IsHitbackoff = true;
            dressed.HitbackoffRate = ((int) ((Math.random() * 21.0) + 30.0)) / 100.0f;
            dressed.IsDamageback = true;
            dressed.Damageback = (int) ((Math.random() * 11.0) + 20.0);
            dressed.IsUnbeatableUp = true;
            // UnbeatableUpRate truncates to 30..55 percent.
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
            // The "pushgift" string holds three flag characters per group, so group 2 reads
            // indexes 6 to 8; a string shorter than groupIndex * 3 + 3 throws
            // StringIndexOutOfBoundsException.
            if (SaveData.readEncrypted("pushgift").charAt((groupIndex * 3) + i) != '1') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Both branches roll the same stats; only Name and Des differ.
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
            // CriDamageRate spans 0.30..0.58, with 29 possible whole-percent values.
            item.CriDamageRate = ((int) ((Math.random() * 29.0) + 30.0)) / 100.0f;
            item.NotOwn = false;
            item.Price = 2080;
            item.IsSet = true;
            item.SetID = "2-2";
            // The price must be scored after every rate above has been rolled.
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

    public static String getItemSetTitle(int set) {
        // Throws ArrayIndexOutOfBoundsException unless set is 0, 1 or 2; both arrays must keep the
        // same order so one index names the same set in either language.
        return GamingControl.phase == 0 ? new String[]{"Brave Venturer", "Super Warrior", "Ultimate Avenger"}[set] : new String[]{"欢乐英雄礼包", "变身超级战士", "变身究极复仇者"}[set];
    }

    public static boolean hasCompletedSet() {
        // The same Hero.roleType value is passed as the category to all three counts; any one
        // count reaching 10 is enough.
        return countWeapons(Hero.roleType) >= 10 || countDresses(Hero.roleType) >= 10 || countJewelryByCategory(Hero.roleType) >= 10;
    }
}
