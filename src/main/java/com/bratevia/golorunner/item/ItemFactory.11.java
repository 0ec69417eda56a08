package com.bratevia.golorunner.item;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

/**
 * Static helpers that build hero gear, dresses and weapon sprites, score items into prices and
 * roll random name prefixes. Each generator has an English branch (language 0) and a Chinese
 * branch with the same stats; change both together.
 */
public final class ItemFactory {

    private static HashMap<Integer, String> idNames = new HashMap<>();
    private static HashMap<Integer, String> cachedDescriptions = new HashMap<>();
    private static HashMap<Integer, String> cachedSetNames = new HashMap<>();
    private static int baseValue = 440;

    /**
     * Returns one prefix for a jewelry item. Each set flag gets its own roll, in a fixed order,
     * and a later success overwrites an earlier one, so with several flags the later ones
     * (elemental last) win more often.
     */
    private static String jewelryPrefix(Jewelrydata jewelry) {
        String result;
        // language 0 selects the English texts
        if (GamingControl.language == 0) {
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
            // If every roll failed, the first set flag in the fixed order decides, so an item with
            // any flag always gets that flag's prefix.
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
            // Reached only when no flag is set at all.
            if (result.length() <= 0) {
                result = "Normal ";
            }
        } else {
            // The Chinese prefixes carry no trailing space, unlike the English ones, because no
            // word gap follows in that language.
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
     * Moves touchY by 0.5 per call between dragY - 5 and dragY + 5. A full sweep from one bound to
     * the other takes 20 calls. flipY holds the direction and is flipped only when a bound is
     * reached.
     */
    public static void bobAnimate(Sprite target) {
        if (target != null) {
            if (!target.flipY) {
                target.touchY += 0.5f;
                // Clamping to the bound keeps the sprite inside the band even if touchY started
                // outside it.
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
     * Price score for a dress: a weighted sum of its enabled bonuses, times a rarity weight,
     * halved. Example, helmet type 0 (defense 0.2, blood 0.25, Rak 1): 0.2*130 + 0.25*45 = 37.25;
     * 37.25*50/2 = 931.25, so the price is 931.
     */
    private static float dressScore(Dresseddata armor) {
        float benefitScore = 0.0F;
        int tierWeight = 45;
        if (armor != null) {
            // Damageback is a flat amount, not a rate, so it gets a small weight of 4 per point.
            // Damageback 5 adds 20.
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
        // Rarity 0, or any value outside 1..4, keeps the default weight of 45.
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
     * Price score for jewelry. resultA is a flat part from life steal. resultB is a multiplicative
     * part built from element, crit, crit damage and attack speed. Both grow with Rak.
     */
    private static float jewelryScore(Jewelrydata jewelry) {
        float resultA = 0.0F;
        float resultB = 1.0F;
        if (jewelry != null) {
            float baseScore = 1.0F;
            if (jewelry != null && jewelry.IsElemDamage) {
                // Math.round turns the element rate into a whole factor: a rate below 0.5 gives 1,
                // and a rate from 0.5 up to just under 1.5 gives 2.
                baseScore *= Math.round((1 + jewelry.ElemDamageRate));
            }
            float elemWeight = (baseScore / 5 + 1);
            if (jewelry != null && jewelry.IsSuckBlood) {
                // Dividing by (1 / SuckBloodRate) is the same as multiplying by the rate.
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
            // Dividing by (1 / tempR) multiplies by tempR. The crit gain over the base is scaled
            // by 1 + CriRate.
            elemWeight += ((criWeight - baseWeight) / (1 / tempR));
            // Multiplies by twice the speed factor. Example, crit only with CriRate 0.1 at Rak 0:
            // elemWeight 1.2, criWeight 2.16, 1.2 + 0.96*1.1 = 2.256, times 2 = 4.512, then
            // 4.512/2 * 90 * 1 = 203.04.
            elemWeight = elemWeight / (1 / (speedWeight * 2));
            resultB = elemWeight;
        }
        int rankBase = 90;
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
        // The rank base is multiplied again by Rak + 1, so rarity grows the score faster than
        // linearly. Rak 2 gives 150*3 = 450 per unit of resultB.
        float score = resultB / 2.0F * (rankBase * (jewelry.Rak + 1));
        return (resultA * ((jewelry.Rak + 1) * 1)) + score;
    }

    /**
     * Builds a fixed rank-1 dress for a hero category (0..2) and a style (typeIndex 0..2).
     * typeIndex indexes three-element arrays, so any other value throws
     * ArrayIndexOutOfBoundsException. A category outside 0..2 returns a dress with only category
     * set.
     */
    public static Dresseddata createDress(int category, int typeIndex) {
        if (GamingControl.language == 0) {
            Dresseddata dress = new Dresseddata();
            dress.category = category;
            if (category == 0) {
                dress.ID = "dress_id" + UUID.randomUUID();
                // Maps the style index to this category's sprite type number. The three tables
                // differ per category.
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
                // The price is derived from the stats set above, so it must stay after them.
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
     * Builds the set sword of set "0-2" with rolled stats. (int)(Math.random()*n + b) yields
     * b..b+n-1, e.g. Atk 35..53 in English and 25..35 in the other branch.
     */
    public static Weapondata createHeroSword() {
        if (GamingControl.language == 0) {
            Weapondata sword = new Weapondata();
            sword.Atk = ((int) ((Math.random() * 19 + 35)));
            sword.Cri = ((int) ((Math.random() * 11 + 18)));
            sword.ExraEffectRate = ((int) ((Math.random() * 16 + 25)));
            // Speed is rolled as a whole 30..36 and then divided to 0.30..0.36.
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
            // Must match the helmet's SetID for both to count as one set.
            sword.SetID = ("" + 0 + "-" + 2);
            // The price is computed after all stats are filled, because it is derived from the
            // finished weapon.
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
     * Returns the numbers 0..count-1 in random order by swapping each slot with a random slot. A
     * count of 0 returns an empty array; a negative count throws from the array allocation.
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
     * Builds a weapon icon sprite. The image key is "items_itemk" plus typeId + 1, so typeId 0
     * maps to itemk1. A single child sprite shows the unknown-item image at the root's origin.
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
     * Builds the set helmet matching the hero sword (SetID "0-2", Rak 4). Rolled ranges: defense
     * 0.35..0.55, damage back 20..30, hit-back reduction 0.55..0.80.
     */
    public static Dresseddata createHeroHelmet() {
        if (GamingControl.language == 0) {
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
            // This value is replaced below by the score-based price.
            helmet.Price = (1400 + 700);
            helmet.IsSet = (true);
            helmet.SetID = ("" + 0 + "-" + 2);
            // The final price comes from dressScore with weight 95. Over the rolled ranges the sum
            // is about 177.5..261, so the price is about 8431..12398.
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

}
