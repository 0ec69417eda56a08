package com.bratevia.golorunner.item;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.ReflectionUtil;
import com.bratevia.golorunner.save.SaveData;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

/**
 * Builds preset weapons, dresses and jewelry, and shows or hides ads on Android.
 */
public final class ItemFactory {

    private static int baseValue = 440;
    private static HashMap<Integer, String> cachedDescriptions = new HashMap<>();

    private static int fourSlot;
    private static int effectRateIndex;
    private static int effectAtkSlot;
    private static int criIndex;
    private static HashMap<Integer,String> idNames = new HashMap<>();

    /**
     * Creates a burning-type weapon.
     * @param category weapon category
     * @return the weapon data
     */
    public static Weapondata createBurningWeapon(int category) {
        // Builds one of three preset burning weapons, chosen by category 0, 1 or 2. Any other
        // category returns a Weapondata with only category set: it has no ID, no stats and no
        // computed price.
        Weapondata weapon;
        // phase 0 uses the English item texts
        if(GamingControl.phase==0) {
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
                weapon.Name = "Burning Fire Sword";
                weapon.Des = "Raging flames";
                // A fresh random UUID is used on every call, so two calls with the same category
                // give items with different IDs.
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                // The price is computed last because calculateWeaponPrice reads the fields set
                // above it. Moving this line earlier would price an unfinished weapon.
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
     * Shows the regular ad only on Android, and only when the stored "ad" flag reads exactly "0".
     * Any other value skips the ad, and so does running on any other platform.
     */
    public static void showAdIfEnabled(){
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            if (SaveData.readEncrypted("ad").equals("0")){
                try {
                    // The launcher class is reached by name through reflection, so this module
                    // needs no compile-time link to it. Renaming that class or its showAd method
                    // breaks this call only at run time.
                    Class<?> c = ReflectionUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    Method m = c.getMethod("showAd");
                    m.invoke(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one of three preset dresses, chosen by category 0, 1 or 2. Any other category returns
     * a Dresseddata with only category set. Every preset is marked NotOwn = false.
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
                // Math.round turns the dress score into the stored price, so a score of 12.5 gives
                // 13. This has to run after every flag and rate is set.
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
                // This preset sets IsUnbeatableUp rather than IsBloodUp, while still giving
                // BloodUpRate a value.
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
     * Unlike the show methods, this one does not read the "ad" flag. Hiding is tried on every
     * Android call, whatever the flag says.
     */
    public static void hideAdOnAndroid(){
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
                Class<?> c = ReflectionUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                Method m = c.getMethod("hideAd");
                m.invoke(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one of three preset jewelry items, chosen by category 0, 1 or 2. Any other category
     * returns a Jewelrydata with only category set. The two phase branches share the same numbers.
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
                // The price is the rounded jewelry score, computed only after all the flags and
                // rates are set.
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
                // Only this preset turns on blood sucking, with both a rate and a flat SuckBlood
                // amount. It leaves IsCriDamage unset.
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
     * Works the same way as showAdIfEnabled, with the same "ad" flag check, but calls showLAd
     * instead of showAd.
     */
    public static void showLargeAdIfEnabled(){
        if(Gdx.app.getType() == Application.ApplicationType.Android) {
            if (SaveData.readEncrypted("ad").equals("0")){
                try {
                    // The class name here has to match the one in showAdIfEnabled and
                    // hideAdOnAndroid.
                    Class<?> c = ReflectionUtil.loadClassByName("com.bratevia.launcher.GameApplication");
                    Method m = c.getMethod("showLAd");
                    m.invoke(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one of three preset rapid weapons, chosen by category 0, 1 or 2. Any other category
     * returns a Weapondata with only category set.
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
                // Only this preset gives Typ a different value from ExtraEffectTyp, and only this
                // one sets SubTyp. Both phase branches have to keep that pairing.
                weapon.Typ = 1;
                weapon.SubTyp = "-1";
                weapon.Rag = 250;
                weapon.Hitback = 5;
                weapon.Name = "Rapid Hot Gun";
                weapon.Des = "Deep burn";
                weapon.ID = "weapon_" + UUID.randomUUID().toString();
                // The price has to be computed after every stat is assigned, because it is derived
                // from them.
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

}
