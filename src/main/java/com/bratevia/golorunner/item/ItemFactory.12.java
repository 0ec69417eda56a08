package com.bratevia.golorunner.item;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.save.SaveData;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

/**
 * Item factory: builds fixed and randomly rolled weapons, dresses and jewelry, and answers
 * ownership queries against the lists in SaveData.
 */
public final class ItemFactory{

    private static HashMap<Integer, String> idNames;
    private static HashMap<Integer, String> cachedDescriptions;
    private static HashMap<Integer, String> cachedSetNames;
    private static HashMap<Integer, String> categoryNames;
    private static int baseValue = 440;
    private static int maxLevel = 6;
    private static int baseHeight = 116;
    private static int maxLevel2 = 5;
    private static float bonusMultiplier = 1.5f;
    static {
        idNames = new HashMap<Integer, String>();
        cachedDescriptions = new HashMap<Integer, String>();
        cachedSetNames = new HashMap<Integer, String>();
        categoryNames = new HashMap<Integer, String>();
    }

    /**
     * itemType must be 0, 1 or 2, because it indexes three-element arrays; any other value throws
     * ArrayIndexOutOfBoundsException. An itemCategory other than 0, 1 or 2 returns an item with
     * only category set, so its ID, Name and Price keep their defaults.
     */
    public static Jewelrydata createJewelry(int itemCategory, int itemType){
        Jewelrydata jeweldata = new Jewelrydata();
        jeweldata.category = itemCategory;
        if(itemCategory == 0){
            jeweldata.ID = "jewelry_id"+UUID.randomUUID();
            // Each category maps the same three item types to its own Typ codes, so Typ depends on
            // both arguments.
            jeweldata.Typ = new int[]{6,2,7}[itemType];
            jeweldata.Rak = 0;
            jeweldata.Name = new String[]{"生命祖母绿宝石","祝福蓝宝石戒指","光辉天使吊坠"}[itemType];
            jeweldata.Des = new String[]{"吸血(王子用)","加速(王子用)","技巧(王子用)"}[itemType];
            // The three categories give identical stats per itemType and differ only in Typ, Name
            // and Des.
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
            // Price is computed last because jewelryScore reads the stat fields set above.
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
     * Both branches roll identical stats and differ only in the English or Chinese Name and Des
     * chosen by GamingControl.phase.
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
            // (int)(random*11+20) yields an integer from 20 to 30, so the rate is 0.20 to 0.30 in
            // steps of 0.01.
            jeweldata.ElemDamageRate = ((int)(Math.random()*11+20))/100.0f;
            jeweldata.IsCri = true;
            // Integer from 10 to 18, giving a crit rate of 0.10 to 0.18.
            jeweldata.CriRate = ((int)(Math.random()*9+10))/100.0f;
            jeweldata.IsSuckBlood = true;
            jeweldata.SuckBloodRate = ((int)(Math.random()*11+20))/100.0f;
            // Flat value from 20 to 30, kept as a whole number rather than divided by 100.
            jeweldata.SuckBlood = ((int)(Math.random()*11+20));
            jeweldata.IsAtkSpeed = true;
            jeweldata.AtkSpeedRate = ((int)(Math.random()*11+20))/100.0f;
            jeweldata.NotOwn = false;
            jeweldata.Price = 2080;
            //setdata
            jeweldata.IsSet = true;
            // The set ID ties this ring to the other items that carry the same SetID.
            jeweldata.SetID = "0-2"; 
            // The score is computed after every flag and rate is set, so it reflects the rolled
            // values.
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
                Method submit = launcher.getMethod("submit",int.class,int.class);
                // Any lookup or invocation failure is printed and swallowed, so scoring never
                // interrupts the caller.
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
     * False when the weapon list is null or holds no weapon of this category.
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
     * The English text is used when GamingControl.phase is 0 and the Chinese text otherwise. The
     * rolled stats are the same in both branches.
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
            // Integer from 25 to 40, giving a defense rate of 0.25 to 0.40.
            dressdata.DefenseRate = ((int)(Math.random()*16+25))/100.0f;
            // The item gets exactly one of these two bonuses: either the health bonus or damage
            // reflection, never both.
            if(rollChance(0.8f)){
                dressdata.IsBloodUp = true;
                dressdata.BloodUpRate = 0.5f;
            }else{
                dressdata.IsDamageback = true;
                // Flat reflection from 20 to 30.
                dressdata.Damageback = (int)(Math.random()*11+20);
            }
            dressdata.IsUnbeatableUp = true;
            // Integer from 30 to 50, giving 0.30 to 0.50.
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
     * False when the dress list is null or holds no dress of this category.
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
            // Element type is 2, 3 or 4.
            jeweldata.ElemDamageType = (int)(Math.random()*3+2);
            // Integer from 35 to 65, giving 0.35 to 0.65.
            jeweldata.ElemDamageRate = ((int)(Math.random()*31+35))/100.0f;
            jeweldata.IsAtkSpeed = true;
            // Integer from 20 to 39, giving 0.20 to 0.39. Note the multiplier is 20 rather than
            // 21.
            jeweldata.AtkSpeedRate = ((int)(Math.random()*20+20))/100.0f;
            jeweldata.IsCriDamage = true;
            // Integer from 30 to 40, giving 0.30 to 0.40.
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
     * False when the jewelry list is null or holds no piece of this category.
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
     * Stats depend on the phase. When phase is 0, Atk is 20 to 34 and ExraEffectRate is 35 to 60.
     * Otherwise Atk is 16 to 25 and ExraEffectRate is 25 to 40. The other rolls are shared by both
     * branches.
     */
    public static Weapondata createQueenStaff(){
        Weapondata weapondata;
        if(GamingControl.phase == 0){
            weapondata = new Weapondata();
            weapondata.Atk = (int)(Math.random()*15+20);
            // Integer from 18 to 37.
            weapondata.Cri = (int)(Math.random()*20+18);
            weapondata.ExraEffectRate = (int)(Math.random()*26+35);
            // Integer from 28 to 42, giving a speed of 0.28 to 0.42.
            weapondata.Spd = ((int)(Math.random()*15+28))/100.0f;
            weapondata.ExraMinAtk = -2;
            // The extra attack range runs from a fixed -2 to a rolled 6 to 14.
            weapondata.ExraMaxAtk = (int)(Math.random()*9+6);
            // Effect attack spans a minimum of 30 to 35 and a maximum of 60 to 84, so the minimum
            // always stays below the maximum.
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
            // The price is computed after all stats are filled, since it is derived from them.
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
     * key must be 0 to 4 and selects a matching foreground and background pair. The arrays are
     * rebuilt on every call.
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
     * Returns 0 when the weapon list is null.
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
            // Integer from 15 to 30, giving 0.15 to 0.30.
            dressdata.DefenseRate = ((int)(Math.random()*16+15))/100.0f;
            dressdata.IsBloodUp = true;
            dressdata.BloodUpRate = 0.55f;
            dressdata.IsHitbackoff = true;
            // Integer from 40 to 61, giving 0.40 to 0.61.
            dressdata.HitbackoffRate = ((int)(Math.random()*22+40))/100.0f;
            dressdata.IsGemUp = true;
            // Integer from 5 to 20, giving 0.05 to 0.20.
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
     * Returns 0 when the dress list is null.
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
}
