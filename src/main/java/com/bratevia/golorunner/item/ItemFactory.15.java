package com.bratevia.golorunner.item;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.save.SaveData;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;

public final class ItemFactory {
	private static int state;
	private static HashMap<Integer, String> idNames = new HashMap<Integer, String>();
	private static HashMap<Integer, String> cachedDescriptions = new HashMap<Integer, String>();
	private static int baseValue = 440;

    // The platform hooks below call static methods of the launcher's GameApplication by reflection.
    public static void showCjAd() {
        // Only Android and iOS reach a hook; on any other backend, desktop included, this method
        // does nothing.
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {
            // The class is looked up by name at run time, so this file compiles without the
            // launcher module on its classpath. Renaming the launcher class or its package breaks
            // the call only at run time.
            Class<?> mycalssJava = ClassLoaderUtil.loadClassByName("com.bratevia.launcher.GameApplication");
			Method method = mycalssJava.getMethod("showCJ");
			// The target is static, so invoke ignores the receiver; passing the Class object only
			// fills that argument.
			method.invoke(mycalssJava);
			 } catch (Exception e) {
            e.printStackTrace();
            }
        } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
			try {
            
			// The iOS launcher lives in a different package from the Android one. Both must expose
			// a public static no-argument method with the same name.
			Class<?> myclassSwift = ClassLoaderUtil.loadClassByName("com.bratevia.glwz.GameApplication");
			Method method = myclassSwift.getMethod("showCJ");
			method.invoke(myclassSwift);
			} catch (Exception e) {
            e.printStackTrace();
			}
        }
    }

    /**
     * This follows the same reflection pattern as showCjAd, but calls showLBD.
     */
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
     * The offer is Android only. It is shown only while the saved "ad" value is exactly "0", and
     * then only when rollChance(0.8f) passes.
     */
    public static void showIapAd() {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            // The flag is compared as a string. A stored "1" or any other text suppresses the
            // offer.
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
     * This calls the launcher's init hook on each mobile platform. Other platform hooks may depend
     * on it, so call it before them.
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

    /**
     * This follows the same reflection pattern as initPlatform, but calls signIn.
     */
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
	 * Builds a fresh rank-1 water weapon for category 0, 1 or 2. Phase 0 gets English names, and
	 * every other phase gets Chinese names with the same stats. Any other category returns an
	 * object with only category set; its ID, name and price are left at their defaults.
	 */
	public static Weapondata createWeapon3(int category) {
		Weapondata result = new Weapondata();
		if (GamingControl.phase == 0) {
			// category is stored before the branch, so it is set even when no branch matches.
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
				// The rank score is written as a sum, which gives 25.
				result.RakScore = 10 + 15;
				result.ExtraEffectTyp = 3;
				result.Typ = 1;
				result.SubTyp = "-1";
				result.Rag = 110;
				result.Hitback = 5;
				result.Name = "Skilled Water Sword";
				result.Des = "Torrent shock";
				// A random UUID gives every call a distinct ID, even for identical stats.
				result.ID = "weapon_" + UUID.randomUUID();
				// The price is computed from the fields set above, so it must stay the last
				// assignment. Moving it earlier would price an incomplete weapon.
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
			// The stats below must stay equal to the phase 0 branch. Only Name and Des differ, so
			// a balance change has to be made in both places.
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
	 * Builds a fresh rank-1 ring for category 0, 1 or 2. Each ring combines elemental damage with
	 * an attack speed bonus. Phase selects the language, and an unknown category returns a ring
	 * with only category set.
	 */
	public static Jewelrydata createJewelry2(int category) {
		Jewelrydata result = new Jewelrydata();
		if (GamingControl.phase == 0) {
			result.category = category;
			if (category == 0) {
				// The prefix is joined to the UUID with no separator, for example "jewelry_id"
				// followed directly by the 36-character UUID.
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
				// jewelryScore reads the fields set above, so it runs last. Its result is rounded
				// to the whole-number Price.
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
			// The values here mirror the phase 0 branch field for field. Only Name and Des are
			// localized.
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
	 * Builds a fresh rank-1 face item for category 0, 1 or 2. Each item has damage reflection plus
	 * knockback reduction. An unknown category returns an item with only category set.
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
				// The value 900 is replaced on the next line by the computed score, so the stored
				// Price always comes from dressScore.
				result.Price = 900;
				// dressScore runs after every stat is set and after Price has been assigned. Keep
				// it as the final step.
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
			// The values here mirror the phase 0 branch. Only Name and Des change with the phase.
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
	 * Builds a fresh rank-2 headgear item for category 0, 1 or 2. Each item has defense and damage
	 * reflection plus one category-specific bonus: blood for 0, unbeatable for 1 and coins for 2.
	 * An unknown category returns an item with only category set.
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
				// The computed score replaces the 2500 written just above, so Price always ends as
				// dressScore rounded.
				result.Price = Math.round(dressScore(result));
			} else if (category == 1) {
				result.ID = "dress_id" + UUID.randomUUID();
				result.Typ = 2;
				result.Rak = 2;
				result.Name = "Charged Devil Mask";
				result.Des = "From The Abyss(Kate)";
				result.IsDefense = true;
				result.DefenseRate = 0.14f;
				// Category 1 sets IsUnbeatableUp instead of IsBloodUp, so its BloodUp fields stay
				// at their defaults.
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
				// Category 2 sets the coin bonus instead of blood or unbeatable, so those flags
				// stay at their defaults.
				result.IsCoinUp = true;
				result.CoinUpRate = 0.15f;
				result.IsDamageback = true;
				result.Damageback = 10;
				result.NotOwn = false;
				result.Price = 2500;
				result.Price = Math.round(dressScore(result));
			}
		} else {
			// The values here mirror the phase 0 branch, and only the text differs. Keep stat
			// edits in both branches in step.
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
}
