package com.bratevia.golorunner.item;

import com.badlogic.gdx.graphics.Color;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.resources.LocalizedText;
import java.util.HashMap;
import java.util.UUID;

/**
 * Weapon, dress and jewelry factory.
 */
public final class ItemFactory {

	private static HashMap<Integer, String> firstTextMap = new HashMap<>();
	private static HashMap<Integer, String> secondTextMap = new HashMap<>();
	private static int presetValue = 440;

	// ====================================================================
	// Starter items
	// ====================================================================
	public static Weapondata createStarterWeapon() {
		Weapondata w;
		// Phase 0 gets English text, every other phase the Chinese text; the stats are rolled the
		// same way in both branches.
		if (GamingControl.phase == 0) {
			w = new Weapondata();
			// Atk is rolled in 22..32, Cri in 18..28, effect rate in 20..35 and Spd in 0.30..0.36.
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
		if (!sprite.bb) {
			sprite.r += 0.3f*4;
			// r moves 1.2 per call between U-7 and U+7, and bb flips direction at each bound.
			if (sprite.r >= sprite.U + 7) {
				sprite.r = sprite.U + 7;
				sprite.bb = true;
			}
			// s follows r so that the s:r ratio stays V:U while bobbing.
			sprite.s = sprite.r * sprite.V / sprite.U;
		} else {
			sprite.r -= 0.3f*4;
			if (sprite.r <= sprite.U - 7) {
				sprite.r = sprite.U - 7;
				sprite.bb = false;
			}
			sprite.s = sprite.r * sprite.V / sprite.U;
		}
	}

	public static Color[] getRarityColors(Dresseddata dd) {
		Color[] base = {GameUtils.argbToColor(0xffffffff),
				GameUtils.argbToColor(0xffacffff),
				GameUtils.argbToColor(0xfff0c6fd),GameUtils.argbToColor(0xfffdcfa2),
				GameUtils.argbToColor(0xffb0ffb0)};
		Color[] bors = {GameUtils.argbToColor(0xff5d5d5d),GameUtils.argbToColor(0xff3e9cfe),
				GameUtils.argbToColor(0xff663399),GameUtils.argbToColor(0xffa64200),GameUtils.argbToColor(0xff006a00)};
		// Rak indexes a five-entry table, so it must be 0 to 4; the result is {fill, border}.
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
			// Price example with Atk 6, ExraMin -1, ExraMax 2, effect 1..3, rate 20, Cri 8, Spd
			// 0.55: atk 6.5, df 6.5+2*0.2=6.9, crit adds 0.8*6.9*0.08 giving 7.34, dps
			// 7.34/0.55=13.35, price round(13.35*20/2)=133.
			float atk=(wd.Atk+wd.ExraMaxAtk+wd.Atk+wd.ExraMinAtk)/2.f;
			float effch=wd.ExraEffectRate/100f;
			float effatk=(wd.ExraEffectMaxAtk+wd.ExraEffectMinAtk)/2.f;
			float effrnd=1/effch;
			// Dividing by 1/effch amounts to scaling the effect damage by its chance, so the
			// result is an expected value per hit.
			float df=atk+effatk/effrnd;
			float spd=1/wd.Spd;
			float crirate=wd.Cri/100f;
			float crirnd=1/crirate;
			// A crit deals 1.8x, so only the extra 0.8x is added, weighted by the crit chance.
			float cridf=1.8f*df-df;
			float dfp=df+cridf/crirnd;
			// This equals dfp / wd.Spd, so Spd works as seconds per attack and a smaller value
			// raises the price.
			dps=dfp/(1/spd);
		}
		// The price grows linearly with rank: rank 4 multiplies the rank-0 base by 5.
		float basedps=baseval*(wd.Rak+1);
		return Math.round(dps*basedps/2);
	}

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
			// Exactly one of blood-up or damage-back is set on the helmet, never both.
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
			// The final price comes from dressScore, replacing the 2100 assigned above.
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
		// Types other than 1 and 2 keep the rank-0 defaults set above.
		if(type==1) {
			wd.Atk=5;wd.Cri = 6;atk2=7;wd.ExraEffectRate = 35;wd.Spd = 0.55f;wd.Equiped=true;wd.Rak=0;wd.RakScore=16;}
		else if(type==2) {
			wd.Atk=10;wd.Cri = 18;atk2=4;wd.ExraEffectRate = 22;wd.Spd = 0.43f;wd.Equiped=true;wd.Rak=1;wd.RakScore=32;}
		wd.ExraMinAtk=-1;
		wd.ExraMaxAtk = 2;
		// The effect damage spans atk2-1 to atk2+1, so its midpoint in the price is atk2.
		wd.ExraEffectMinAtk =atk2-1;
		wd.ExraEffectMaxAtk =atk2+1;
		wd.category= type;
		// sr2 falls in 10..100, with the two ends half as likely, so effect type 2 is picked about
		// 56% of the time and type 4 otherwise.
		int sr2=(int)(Math.round(Math.random()*90+10));
		if(sr2>=10 && sr2<=60) {
			wd.ExtraEffectTyp = 2;
		} else {
			wd.ExtraEffectTyp = 4;
		}
		wd.Typ=1;
		wd.SubTyp="";
		// Only types 0 to 2 get a range, hitback and name; any other type leaves them unset.
		if(type==0) {
			wd.Rag = 110;wd.Hitback = 5;}
		else if(type==1) {
			wd.Rag = 180;wd.Hitback = 5;}
		else if(type==2) {
			wd.Rag = 230;wd.Hitback = 6;}
		// GamingControl.phaseStep must be a valid index into each localized name array.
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

}
