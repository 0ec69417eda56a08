/*
 * Tallies how many items in the hero's three equipment slots (weapon, dress, jewelry) belong to
 * each set, and turns those tallies into the shared bonus flags and rates in SetBonusFlags.
 * recountSets has to run again after equipment changes, because it clears the map and the flags
 * and then rebuilds both from Hero's static slot fields. countSetPieces and the two isInSlot
 * checks read the same slots directly and do not use the map. getDescriptionLines supplies the
 * display text for a set and picks one of two languages from GamingControl.phase.
 */
package com.bratevia.golorunner.gamelogic.setbonus;

import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamescenes.GamingControl;

import java.util.ArrayList;
import java.util.HashMap;

public final class SetBonus {

    /**
     * Maps a set ID to the number of equipped pieces from that set. recountSets rebuilds it from
     * scratch, and only IDs with at least one piece appear, so a missing key means zero. Because
     * it is public and static, readers see stale counts until the next recount.
     */
    public static HashMap<String, Integer> setCounts = new HashMap<>();

    /**
     * Counts one set's pieces across the three slots on the fly, without reading setCounts, so the
     * result is correct even before recountSets has run. An item counts only if the slot is
     * non-null, the item is flagged IsSet and its SetID equals setId. For example, a "0-2" weapon
     * and "0-2" jewelry with some other dress gives 2. setId must be non-null because equals is
     * called on it.
     */
    public static int countSetPieces(String setId) {
        int count = 0;
        if (Hero.equippedWeapon != null && Hero.equippedWeapon.IsSet && setId.equals(Hero.equippedWeapon.SetID)) {
            count = 0 + 1;
        }
        if (Hero.equippedDress != null && Hero.equippedDress.IsSet && setId.equals(Hero.equippedDress.SetID)) {
            count++;
        }
        // The jewelry slot is folded into the return: the count goes up by one only when all three
        // conditions hold.
        return (Hero.equippedJewelry == null || !Hero.equippedJewelry.IsSet || !setId.equals(Hero.equippedJewelry.SetID)) ? count : count + 1;
    }

    public static void recountSets() {
        // The map and the flags are both cleared first because the bonuses below are added with
        // +=. Skipping either step would carry old counts or stack rates on every recount.
        setCounts.clear();
        SetBonusFlags.reset();

        // Each of the three slots repeats the same insert-or-increment step, so a set with pieces
        // in two slots ends with a count of 2.
        if (Hero.equippedWeapon != null && Hero.equippedWeapon.IsSet) {
            String setId = Hero.equippedWeapon.SetID;
            if (setCounts.containsKey(setId)) {
                setCounts.put(setId, setCounts.get(setId) + 1);
            } else {
                setCounts.put(setId, 1);
            }
        }
        if (Hero.equippedDress != null && Hero.equippedDress.IsSet) {
            String setId2 = Hero.equippedDress.SetID;
            if (setCounts.containsKey(setId2)) {
                setCounts.put(setId2, setCounts.get(setId2) + 1);
            } else {
                setCounts.put(setId2, 1);
            }
        }
        if (Hero.equippedJewelry != null && Hero.equippedJewelry.IsSet) {
            String setId3 = Hero.equippedJewelry.SetID;
            if (setCounts.containsKey(setId3)) {
                setCounts.put(setId3, setCounts.get(setId3) + 1);
            } else {
                setCounts.put(setId3, 1);
            }
        }

        // Only counts of 2 or more grant anything. With three slots, at most one set can reach 2
        // pieces, so at most one branch below fires per recount and the += never sums two sets'
        // rates.
        for (String sid : setCounts.keySet()) {
            int count = setCounts.get(sid).intValue();
            if (count >= 2) {
                // The two-piece sets ("0-1", "1-1", "2-1") need exactly 2 pieces. The three-piece
                // sets ("0-2", "1-2", "2-2") grant their two-piece rates at 2 or 3 pieces and add
                // a flag-only effect at exactly 3. Any other ID matches no branch and gets no
                // bonus.
                if (sid.equals("0-1")) {
                    if (count == 2) {
                        SetBonusFlags.hasMaxHp = true;
                        SetBonusFlags.maxHpRate += 0.25f;
                        SetBonusFlags.hasDamageReduction = true;
                        SetBonusFlags.damageReductionRate += 0.3f;
                    }
                } else if (sid.equals("0-2")) {
                    if (count >= 2) {
                        SetBonusFlags.hasMaxHp = true;
                        SetBonusFlags.maxHpRate += 0.25f;
                        SetBonusFlags.hasCritRate = true;
                        SetBonusFlags.critRateRate += 0.25f;
                    }
                    // All three "0-2" pieces give maxHpRate 0.25, critRateRate 0.25 and
                    // hasInvincible true. The third-piece effect is only a boolean, and its
                    // strength is not set here.
                    if (count == 3) {
                        SetBonusFlags.hasInvincible = true;
                    }
                } else if (sid.equals("1-1")) {
                    if (count == 2) {
                        SetBonusFlags.hasElementRate = true;
                        SetBonusFlags.elementRateRate += 0.3f;
                        SetBonusFlags.hasElementDamage = true;
                        SetBonusFlags.elementDamageRate += 0.5f;
                    }
                } else if (sid.equals("1-2")) {
                    if (count >= 2) {
                        SetBonusFlags.hasMaxHp = true;
                        SetBonusFlags.maxHpRate += 0.25f;
                        SetBonusFlags.hasDamageReduction = true;
                        SetBonusFlags.damageReductionRate += 0.3f;
                    }
                    if (count == 3) {
                        SetBonusFlags.hasLightningShield = true;
                    }
                } else if (sid.equals("2-1")) {
                    if (count == 2) {
                        SetBonusFlags.hasCritRate = true;
                        SetBonusFlags.critRateRate += 0.2f;
                        SetBonusFlags.hasCritDamage = true;
                        // critDamageRate uses the same fraction scale as the other rates, so 1.0f
                        // corresponds to the "100%" shown in the description text.
                        SetBonusFlags.critDamageRate += 1.0f;
                    }
                } else if (sid.equals("2-2")) {
                    if (count >= 2) {
                        SetBonusFlags.hasMaxHp = true;
                        SetBonusFlags.maxHpRate += 0.25f;
                        SetBonusFlags.hasDamageUp = true;
                        SetBonusFlags.damageUpRate += 0.25f;
                    }
                    if (count == 3) {
                        SetBonusFlags.hasLifeSteal = true;
                    }
                }
            }
        }
    }

    /**
     * True when the weapon slot holds a piece of setId. This is the same test countSetPieces
     * applies to the weapon slot.
     */
    public static boolean isInSlotA(String setId) {
        return Hero.equippedWeapon != null && Hero.equippedWeapon.IsSet && setId.equals(Hero.equippedWeapon.SetID);
    }

    /**
     * True when the dress slot holds a piece of setId. This is the same test countSetPieces
     * applies to the dress slot.
     */
    public static boolean isInSlotC(String setId) {
        return Hero.equippedDress != null && Hero.equippedDress.IsSet && setId.equals(Hero.equippedDress.SetID);
    }

    /**
     * Builds a new list on each call. The first entry is the set's piece count as text, matching
     * the part count in the title. After it come the title, numbered piece names, bonus lines and
     * a closing flavour line, so two-piece sets give 7 entries and three-piece sets give 8. An
     * unrecognised setId returns an empty list, never null.
     */
    public static ArrayList<String> getDescriptionLines(String setId) {
        ArrayList<String> lines;

        // A phase of 0 selects the English text and any other value selects the Chinese text. Both
        // branches cover the same six set IDs in the same order, so callers can rely on the entry
        // layout regardless of language.
        if (GamingControl.phase == 0) {
            lines = new ArrayList<>();
            if (setId.equals("0-1")) {
                lines.add("2");
                lines.add("Heritage(2 Parts)");
                lines.add("1=The Father's Sword");
                lines.add("2=The Father's Helmet");
                lines.add("2 parts：Max HP up 25%");
                lines.add("\b\b\b\b\b\b\bReduce Damage 30%");
                lines.add("-- It is old but still useful.");
            } else if (setId.equals("0-2")) {
                lines.add("3");
                lines.add("Embrace of hero(3 Parts)");
                lines.add("1=The Hero's Sword");
                lines.add("2=The Hero's Helmet");
                lines.add("3=The Hero's Ring");
                lines.add("2 parts： Max HP up 25%, CriRate up 25%");
                lines.add("3 parts： Chance of becoming invincible being hit, lasts 5 senconds");
                lines.add("-- The great hero's treasure");
            } else if (setId.equals("1-1")) {
                lines.add("2");
                lines.add("Dowry(2 Parts)");
                lines.add("2=The Princess's Headgear");
                lines.add("3=The Princess's Ring");
                lines.add("2 parts：ElementDmg Rate up 30%");
                lines.add("\b\b\b\b\b\b\bElementDmg up 50%");
                lines.add("-- Strong element magic");
            } else if (setId.equals("1-2")) {
                lines.add("3");
                lines.add("Mother's arms(3 Parts)");
                lines.add("1=The Queen's Staff");
                lines.add("2=The Queen's Crown");
                lines.add("3=The Queen's Orb");
                lines.add("2 parts： Max HP up 25%, Reduce Damage 30%");
                lines.add("3 parts：Chance of Generating lightning shield when attacking,lasts 5 seconds");
                lines.add("-- A symbol of supreme power");
            } else if (setId.equals("2-1")) {
                lines.add("2");
                lines.add("God of gamblers(2 Parts)");
                lines.add("1=The Gamblers's Gun");
                lines.add("2=The Gamblers's Glasses");
                lines.add("2 parts：CriRate up 20%");
                lines.add("\b\b\b\b\b\b\bCriDmg up 100%");
                lines.add("-- Carry the world before one");
            } else if (setId.equals("2-2")) {
                lines.add("3");
                lines.add("Semon's pursuit(3 Parts)");
                lines.add("1=The Semon's Beretta");
                lines.add("2=The Semon's veil");
                lines.add("3=The Semon's Cross");
                lines.add("2 parts：Max HP up 25%, Damage up 25%");
                lines.add("3 parts：Extra 50 Light Damage,100% Chance of 35 Blood Sucking");
                lines.add("-- A sharpshooter's gear");
            }
        } else {
            lines = new ArrayList<>();
            if (setId.equals("0-1")) {
                lines.add("2");
                lines.add("子承父业(2件套)");
                lines.add("1=父亲的君王之剑");
                lines.add("2=父亲的君王头盔");
                lines.add("2件套：最大生命值增加25%");
                lines.add("受到的伤害减免30%");
                lines.add("-- 虽已陈旧但依然威力无穷");
            } else if (setId.equals("0-2")) {
                lines.add("3");
                lines.add("救世主的拥抱(3件套)");
                lines.add("1=英雄的救世之剑");
                lines.add("2=英雄的救世之盔");
                lines.add("3=英雄的救世之戒");
                lines.add("2件：最大生命值增加25%, 暴击率提高25%");
                lines.add("3件：受到伤害时有一定机率触发英雄气概进入无敌状态, 持续5秒");
                lines.add("-- 伟大英雄遗留的宝藏");
            } else if (setId.equals("1-1")) {
                lines.add("2");
                lines.add("公主嫁装(2件套)");
                lines.add("2=公主的梦幻头套");
                lines.add("3=公主的梦幻魔戒");
                lines.add("2件：元素伤害几率提高30%");
                lines.add("造成的元素伤害提高50%");
                lines.add("-- 蕴藏着强大的元素魔法");
            } else if (setId.equals("1-2")) {
                lines.add("3");
                lines.add("母亲的怀抱(3件套)");
                lines.add("1=皇后的魔法权杖");
                lines.add("2=皇后的闪耀头冠");
                lines.add("3=皇后的传家宝珠");
                lines.add("2件：最大生命值增加25%, 受到伤害减免30%");
                lines.add("3件：攻击时有机率触发闪电护盾,持续5秒");
                lines.add("-- 至尊魔力的象征");
            } else if (setId.equals("2-1")) {
                lines.add("2");
                lines.add("赌神附体(2件套)");
                lines.add("1=赌神的摆酷双枪");
                lines.add("2=赌神的摆酷眼镜");
                lines.add("2件：暴击率提高20%");
                lines.add("暴击伤害提高100%");
                lines.add("-- 戴上它你将所向披靡");
            } else if (setId.equals("2-2")) {
                lines.add("3");
                lines.add("西蒙的追求(3件套)");
                lines.add("1=西蒙的伯莱塔");
                lines.add("2=西蒙的神秘面罩");
                lines.add("3=西蒙的准心十字架");
                lines.add("2件：最大生命值增加25%, 造成的伤害提高25%");
                lines.add("3件：攻击时100%造成额外18点闪电伤害, 攻击时100%造成额外35点吸血效果");
                lines.add("-- 一个神枪手所具备的装置");
            }
        }
        // The list is returned only after one language branch has created and filled it, so it is
        // non-null on every path.
        return lines;
    }
}
