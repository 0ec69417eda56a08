package com.bratevia.golorunner.item;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.aa;
import com.esotericsoftware.spine.ab;
import com.esotericsoftware.spine.ac;
import com.esotericsoftware.spine.o;
import com.esotericsoftware.spine.s;
import com.bratevia.game.core.engine.resource.ResourceManager;
import com.bratevia.game.core.entity.GameSprite;
import com.bratevia.game.font.FontUtil;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonus;
import com.bratevia.golorunner.gamelogic.setbonus.SetBonusFlags;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.json.JSONException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public final class ItemFactory {
    private static int attackIndex;
    private static int criIndex;
    private static int effectAtkSlot;
    private static int effectRateIndex;
    private static int fourSlot;
    private static HashMap<Integer, String> textById = new HashMap<Integer, String>();

    private static int baseValue = 0b110111000;
    private static int defaultLevel = 1;
    private static Integer[] maxLevels = new Integer[]{32, 17, 15, 16, 20};
    public static DecimalFormat decimalFormat = new DecimalFormat("0.0");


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
        // Category 0 has no branch of its own and takes the final else block, so a base attack of
        // 38 applies to category 0 as well as to any unknown category.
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
        // The quality score is drawn from a rank-specific integer range: rank 0 gives 10..17, rank
        // 1 gives 20..30, rank 2 gives 40..56 and rank 3 gives 70..100. Any other rank gives
        // 0..24.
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
        // Each stat's quality is its share of the points over that stat's cap in maxLevels, so per
        // runs from 0 to 1. Attack scales from a floor of 6 up to the category base. For example,
        // with base 28 and per 0.5, Atk = round(22 * 0.5 + 6) = 17.
        float per = (float) cc[attackIndex] / (float) maxLevels[0];
        weapondata.Atk = Math.round((weapon_baseAttack - 6) * per + 6f);
        // The minimum offset is stored as a negative value between 5% and 20% of Atk. The maximum
        // offset is a separate, independent positive roll in the same range, so the attack spread
        // is usually asymmetric.
        weapondata.ExraMinAtk = -(int) Math.round(weapondata.Atk * (Math.random() * 15 + 5) / 100);
        weapondata.ExraMaxAtk = (int) Math.round(weapondata.Atk * (Math.random() * 15 + 5) / 100);
        weapondata.Cri = Math.round(weapon_criMin + (weapon_criMax - weapon_criMin) * ((float) cc[criIndex] / (float) maxLevels[1]));
        // The element attack has its own 5–20% jitter on each side of xx. With xx 20, the minimum
        // falls in 16..19 and the maximum in 21..24.
        int xx = Math.round(weapon_effectAtkMin + (weapon_effectAtkMax - weapon_effectAtkMin) * ((float) cc[effectAtkSlot] / maxLevels[2]));
        weapondata.ExraEffectMinAtk = xx - (int) Math.round(xx * (Math.random() * 15 + 5) / 100);
        weapondata.ExraEffectMaxAtk = xx + (int) Math.round(xx * (Math.random() * 15 + 5) / 100);
        weapondata.ExraEffectRate = Math.round(weapon_effectRateMin + (weapon_effectRateMax - weapon_effectRateMin) * ((float) cc[effectRateIndex] / maxLevels[3]));
        // Speed is an attack interval, so a lower value means faster. More points in this slot
        // move Spd from the maximum down toward the minimum.
        weapondata.Spd = weapon_baseSpeedMax - (weapon_baseSpeedMax - weapon_baseSpeedMin) * ((float) cc[fourSlot] / maxLevels[4]);
        if (rank == 0 && weapondata.Spd < 0.55f) //最差随机也不能低于0.55速度
        {
            weapondata.Spd = 0.55f;
        }

        weapondata.Rak = rank;
        weapondata.RakScore = rakScore;
        //随机额外属性
        weapondata.category = category;
        // tt takes values from 10 to 100. Values 10..45 give type 2, 46..70 give type 3, and
        // 71..100 give type 4, so the shares are roughly 36%, 25% and 30%. This roll is
        // overwritten below when type is above 1.
        int tt = (int) Math.round(Math.random() * 90 + 10);
        if (tt >= 10 && tt <= 45) {
            weapondata.ExtraEffectTyp = 2;
        } else if (tt > 45 && tt <= 70) {
            weapondata.ExtraEffectTyp = 3;
        } else {
            weapondata.ExtraEffectTyp = 4;
        }
        weapondata.SubTyp = subType;
        if (type > 1) {
            weapondata.Typ = type;
            weapondata.ExtraEffectTyp = weapondata.Typ;
            // For category 0, a 10% chance turns a typed weapon back into type 1 while keeping its
            // element. The SubTyp codes set here mirror the mapping in the else branch, where -6
            // gives 2, -4 gives 3 and -5 gives 4.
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
                // Range is a base value plus an integer offset from -5 to +5. Typed weapons get
                // the larger base.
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
            // Hitback is 5 or 6 with roughly equal odds.
            weapondata.Hitback = (int) Math.round(Math.random()) + 5;
        } else if (category == 2) {			//枪
            if (weapondata.Typ == 1) {
                weapondata.Rag = (int) Math.round(Math.random() * 10 - 5) + 220;
            } else {
                weapondata.Rag = (int) Math.round(Math.random() * 10 - 5) + 260;
            }
            weapondata.Hitback = (int) Math.round(Math.random()) + 5;
        }

        float a = (float) cc[attackIndex] / (float) maxLevels[0];
        float b = (float) cc[criIndex] / (float) maxLevels[1];
        float c = (float) cc[fourSlot] / (float) maxLevels[4];
        float d = (float) cc[effectRateIndex] / (float) maxLevels[3];
        String au = "";
        if (a >= 0.4 && a <= 0.8) {
            au = com.bratevia.golorunner.resources.LocalizedText.ak[GamingControl.phaseStep];
        } else if (a > 0.8) {
            au = com.bratevia.golorunner.resources.LocalizedText.al[GamingControl.phaseStep];
        }
        String bu = "";
        if (b >= 0.4 && b <= 0.8) {
            bu = com.bratevia.golorunner.resources.LocalizedText.am[GamingControl.phaseStep];
        } else if (b > 0.8) {
            bu = com.bratevia.golorunner.resources.LocalizedText.an[GamingControl.phaseStep];
        }
        String cu = "";
        if (c >= 0.5 && c <= 0.82) {
            cu = com.bratevia.golorunner.resources.LocalizedText.ao[GamingControl.phaseStep];
        } else if (c > 0.82) {
            cu = com.bratevia.golorunner.resources.LocalizedText.ap[GamingControl.phaseStep];
        }
        String zu = "";
        if (d >= 0.5) {
            String[] txts = new String[]{com.bratevia.golorunner.resources.LocalizedText.aq[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.ar[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.as[GamingControl.phaseStep]};
            // This index requires ExtraEffectTyp to be between 2 and 4. It is replaced by the
            // typed text when Typ is above 1.
            zu = txts[weapondata.ExtraEffectTyp - 2];
        }
        if (weapondata.Typ > 1) {
            String[] txts = new String[]{com.bratevia.golorunner.resources.LocalizedText.at[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.au[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.av[GamingControl.phaseStep]};
            zu = txts[weapondata.Typ - 2];
        }
        String su = "";
        // The prefix comes from whichever ratio among attack, crit and speed is largest. Ties
        // favour crit, then attack, then speed. An empty pick falls back to the default text
        // below.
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
            su = com.bratevia.golorunner.resources.LocalizedText.aw[GamingControl.phaseStep];
        }
        // When no element word applies, the second word is another stat adjective that differs
        // from the prefix, checked in the order crit, speed, attack.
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

        String[] txts1 = new String[]{com.bratevia.golorunner.resources.LocalizedText.ax[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.ay[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.az[GamingControl.phaseStep]};
        // The category indexes these three-entry arrays, so it must be between 0 and 2. The second
        // set of nouns is used when a middle word exists.
        String eu = txts1[category];

        String[] txts2 = new String[]{com.bratevia.golorunner.resources.LocalizedText.aA[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.aB[GamingControl.phaseStep], com.bratevia.golorunner.resources.LocalizedText.aC[GamingControl.phaseStep]};
        if (zu.length() > 0) {
            eu = txts2[category];
        }

        if (weapondata.Typ > 1) {
            eu = "";
        }
        // The Name is built as prefix, separator, middle word, then noun. The noun is dropped for
        // typed weapons.
        weapondata.Name = su + com.bratevia.golorunner.resources.LocalizedText.aD[GamingControl.phaseStep] + zu + eu;
        // A random UUID gives every generated weapon a distinct ID.
        weapondata.ID = "weapon_" + UUID.randomUUID();
        weapondata.price = calculateWeaponPrice(weapondata);
        return weapondata;
    }

    /**
     * Any non-null argument replaces the matching equipped item. Passing all nulls scores the
     * current gear. Set bonuses are recounted first because the flags read below depend on them.
     */
    public static com.bratevia.json.JsonValue2 calcPowerStats(Weapondata weapondata, Dresseddata dresseddata, Jewelrydata jewelrydata) {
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

        com.bratevia.json.JsonValue2 json = new com.bratevia.json.JsonValue2();
        float dps = 1;
        float atk = 0;
        float def = 0;
        float atkE = 0;
        float rateE = 0;
        float atkspeed = 1;
        float cri = 0;
        float criAtk = 0;
        if (wdata != null) {
            // The average of Atk+min and Atk+max is taken. ExraMinAtk is already negative, so it
            // is added rather than subtracted.
            atk = (wdata.Atk + wdata.ExraMaxAtk + wdata.Atk + wdata.ExraMinAtk) / 2f;//平均攻击
            //攻击力上升
            if (SetBonusFlags.hasDamageUp) {
                float damageUpAdd = atk * (1f + SetBonusFlags.damageUpRate);
                // The bonus adds atk*(1+rate) on top of atk. With atk 20 and a rate of 0.2 the
                // result is 44.
                atk += damageUpAdd;
            }
            rateE = wdata.ExraEffectRate / 100f;
            //属性概率上升
            if (SetBonusFlags.hasElementRate) {
                rateE += SetBonusFlags.elementRateRate;
            }
            atkE = (wdata.ExraEffectMaxAtk + wdata.ExraEffectMinAtk) / 2f;
            cri = wdata.Cri / 100f;
            // This equals Spd. Dividing by it turns the swing interval into a rate.
            atkspeed = 1f / (1f / wdata.Spd);
            criAtk = 1.8f * atk;
            // Dividing by 1/cri is the same as multiplying by cri, and crits deal 1.8x. With atk
            // 20, cri 0.2 and Spd 0.5, dps = (16*0.2 + 20) / 0.5 = 46.4. When cri is 0 this
            // evaluates to atk/Spd because float division by infinity yields 0.
            dps = ((criAtk - atk) / (1f / cri) + atk) / atkspeed;
        }

        if (jdata != null) {
            if (wdata != null && jdata != null && jdata.IsElemDamage && wdata.ExtraEffectTyp == jdata.ElemDamageType) {
                atkE = Math.round(atkE * (1f + jdata.ElemDamageRate));
            }
            float atkECri = atkE;
            //属性伤害上升
            if (SetBonusFlags.hasElementDamage) {
                float elementDamageAdd = atkECri * (1f + SetBonusFlags.elementDamageRate);
                atkECri += elementDamageAdd;
            }
            // Element damage is weighted by its proc rate. A rate of 0 contributes nothing.
            float baseDps = atkECri / (1f / rateE) + atk;
            if (jdata != null && jdata.IsSuckBlood) {
                baseDps += jdata.SuckBlood / (1f / jdata.SuckBloodRate);
                def += jdata.SuckBlood * 2 + jdata.SuckBloodRate * 150f;
            }
            if (jdata != null && jdata.IsCri) {
                cri = jdata.CriRate + cri;
            }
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
            float criDPS = criAtk * (criDamage + 1f);
            float criAtkSpeed = 0f;
            if (jdata != null && jdata.IsAtkSpeed) {
                criAtkSpeed += jdata.AtkSpeedRate;
            }
            // The jewel's attack-speed rate shortens the interval to Spd/(1+rate). Without a
            // weapon the earlier atkspeed of 1 is used.
            dps = ((criDPS - baseDps) / (1f / criE) + baseDps) / (wdata != null ? (1f / ((criAtkSpeed + 1f) * (1f / wdata.Spd))) : atkspeed);
        }
        if (ddata != null) {
            if (ddata.IsDamageback) {
                // Dress and set effects are folded into def through fixed weights, so def is a
                // comparison score rather than a damage reduction.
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
            // Phase 0 gets English descriptions and any other phase gets Chinese. An unknown
            // roleType leaves "des" unset.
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

    public static String ensureFont(String t, int fontSize) {
        // Fonts are generated at no less than 32 px, and the rest of the size is made up by a
        // stored scale. For a request of 20, the font is generated at 32 with a scale of 0.625.
        int fs = 32;
        if (fontSize >= 50) {
            fs = fontSize;
        }
        try {
            // The font is cached under the text itself. Its glyph set is only that text plus a few
            // fixed symbols, so other strings drawn with it may lack glyphs.
            if (ResourceManager.getInstance().getFont(t) == null) {
                BitmapFont font = ResourceManager.getInstance().getFontGenerator("fzcy").generateFont(FontUtil.toFontSize(fs), FontUtil.toCharset(t + ",+-z^e^1%$rtdvh"), false);
                font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
                FontUtil.fontScales.put(t, (float) fontSize / (float) fs);
                ResourceManager.getInstance().putFont(t, font);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Each combination is a comma list of "name:value" entries. The first one whose values sum to
     * at least minScore is returned, or null if none does.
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

    public static void addEndScore(int allScore, int boss, float ta, int Combo) {
        // The score adds a time bonus that shrinks as ta grows, plus the cube of the combo. With
        // allScore 10, boss 4, ta 2 and combo 3: (160 + 10 + 300) / 25 + 27 = 45.8, which rounds
        // to 46.
        int score = (int) Math.round(((allScore * 16 + boss * 2.5f + 1f / ta * 600f) / 25f) + Math.pow(Combo, 3));
        try {
            // End scores accumulate in the save rather than replacing the stored value.
            if (SaveData.store.contains("escore")) {
                SaveData.store.putInt("escore", score + SaveData.store.getInt("escore"));
            } else {
                SaveData.store.putInt("escore", score);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStageState(int id, int allCount, String t) {
        String stages = SaveData.get("st" + allCount);
        // Stage ids start at 101, which maps to slot 0. An id outside the list rewrites the string
        // unchanged.
        int si = id - 101;
        String[] ss = stages.split(",");
        String s = "";
        for (int i = 0; i < ss.length; i++) {
            if (i == si) {
                ss[i] = t;
            }
            s += ss[i] + ",";
        }
        // This strips the trailing comma added by the loop. It assumes the stored list is
        // non-empty.
        s = s.substring(0, s.length() - 1);
        SaveData.put("st" + allCount, s);
    }

    public static void setTreasureSlot(int id, String t) {
        String[] slots = SaveData.get("tre").split(",");
        String s1 = "";
        for (int i = 0; i < slots.length; i++) {
            if (i == id) {
                slots[i] = t;
            }
            s1 += slots[i] + ",";
        }
        s1 = s1.substring(0, s1.length() - 1);
        SaveData.put("tre", s1);
    }

    public static void setFgSlot(int id, String t, int level) {
        String tre = "fg";
        // Any level other than 1 or 2 uses the base "fg" list.
        if (level == 0) {
            tre = "fg";
        } else {
            if (level == 1) {
                tre = "fg_1";
            } else if (level == 2) {
                tre = "fg_2";
            }
        }
        String[] slots = SaveData.get(tre).split(",");
        String s1 = "";
        for (int i = 0; i < slots.length; i++) {
            if (i == id) {
                slots[i] = t;
            }
            s1 += slots[i] + ",";
        }
        s1 = s1.substring(0, s1.length() - 1);
        SaveData.put(tre, s1);
    }

    public static boolean enabled = true;

    public static void vibrate(long millis) {
        if (enabled) {
            // The duration is narrowed to int for the input API.
            Gdx.input.vibrate((int) millis);
        }
    }

    /**
     * 弹起动画
     */
    public static void bounceAnimate(GameSprite p) {
        // Call this once per frame. The width moves by 1.2 between baseWidth-10 and baseWidth+10,
        // reversing at each bound, and the height follows to keep the aspect ratio.
        if (p != null) {
            if (p.shrinking == false) {
                p.width += 1.2f;
                if (p.width >= p.baseWidth + 10) {
                    p.width = p.baseWidth + 10;
                    p.shrinking = true;
                }
                p.height = p.width * p.baseHeight / p.baseWidth;
            } else {
                p.width -= 1.2f;
                if (p.width <= p.baseWidth - 10) {
                    p.width = p.baseWidth - 10;
                    p.shrinking = false;
                }
                p.height = p.width * p.baseHeight / p.baseWidth;
            }
        }
    }

    public static void loadSkeleton(GameSprite p, String path, String animation) {
        try {
            // The load blocks until the atlas is ready. On failure the sprite keeps its previous
            // skeleton and animation state.
            ResourceManager.getInstance().load(path);
            ResourceManager.getInstance().finishLoading(path);
            TextureAtlas atlas = ResourceManager.getInstance().getAtlas(path);
            ac attachmentLoader = new ac(atlas);
            attachmentLoader.a(1f);
            ab skeletonData = attachmentLoader.a(path);
            aa skeletonJson = new aa(skeletonData);
            s stateData = new s(skeletonData);
            o state = new o(stateData);
            state.a();
            state.a(animation, false);
            state.b(1f);
            p.skeleton = skeletonJson;
            p.animationState = state;
        } catch (Exception e) {

        }
    }
}
