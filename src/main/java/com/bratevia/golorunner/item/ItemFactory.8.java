package com.bratevia.golorunner.item;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.resources.LocalizedText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * Builds localized stat description lines and rolls jewelry items. Text between '$' markers marks
 * a highlighted span, so every opening '$' needs its closing pair.
 */
public final class ItemFactory {

	private static HashMap<Integer, String> cachedDescriptions = new HashMap<Integer, String>();
	private static int baseValue = 440;
	public static DecimalFormat speedFormat = new DecimalFormat("0.00");

	// ======================== 描述生成 ========================

	public static ArrayList<String> describeDressed(Dresseddata dressed) {
		ArrayList<String> desc;
		if (GamingControl.phase == 0) {
			desc = new ArrayList<String>();
			// The returned permutation is discarded, so this call only consumes random values.
			shuffledIndices(7);
			if (dressed.IsDefense)
				desc.add("Reduce Damage $" + (int) (dressed.DefenseRate * 100) + "%$");
			if (dressed.IsHitbackoff)
				desc.add("Reduce HitBack $" + (int) (dressed.HitbackoffRate * 100) + "%$");
			if (dressed.IsBloodUp)
				desc.add("Bloods effect up $" + (int) (dressed.BloodUpRate * 100) + "%$");
			if (dressed.IsUnbeatableUp)
				desc.add("Invincibles time up $" + (int) (dressed.UnbeatableUpRate * 100) + "%$");
			if (dressed.IsDamageback)
				desc.add("$Charged$." + "Cause $" + dressed.Damageback + "$" + " Damage back");
			if (dressed.IsCoinUp)
				desc.add("$Coin Drop Rate up$");
			if (dressed.IsGemUp)
				desc.add("$Gem Drop Rate up$");
		} else {
			desc = new ArrayList<String>();
			shuffledIndices(7);
			if (dressed.IsDefense)
				desc.add("受到的伤害减免$" + (int) (dressed.DefenseRate * 100) + "%$");
			if (dressed.IsHitbackoff)
				desc.add("被击退的距离减少$" + (int) (dressed.HitbackoffRate * 100) + "%$");
			if (dressed.IsBloodUp)
				desc.add("血瓶恢复量额外增加$" + (int) (dressed.BloodUpRate * 100) + "%$");
			if (dressed.IsUnbeatableUp)
				desc.add("无敌药水的时间延长$" + (int) (dressed.UnbeatableUpRate * 100) + "%$");
			if (dressed.IsDamageback)
				desc.add("$带电体$,造成$" + dressed.Damageback + "$点伤害反弹");
			if (dressed.IsCoinUp)
				desc.add("$金币掉落量增加$");
			if (dressed.IsGemUp)
				desc.add("$宝石掉落量增加$");
		}
		return desc;
	}

	public static ArrayList<String> describeJewelry(Jewelrydata jew) {
		ArrayList<String> desc;
		String typeName;
		if (GamingControl.phase == 0) {
			desc = new ArrayList<String>();
			shuffledIndices(5);
			if (jew.IsElemDamage) {
				// The element type must be 2..4, or this indexing throws.
				typeName = new String[] { "FireDmg ", "WaterDmg ", "LightDmg " }[jew.ElemDamageType
						- 2];
				desc.add(typeName + "up $" + (int) (jew.ElemDamageRate * 100) + "%$");
			}
			if (jew.IsCri)
				desc.add(LocalizedText.critText[GamingControl.phaseStep] + "up $" + (int) (jew.CriRate * 100) + "%$");
			if (jew.IsCriDamage)
				desc.add("CriDmg up $" + (int) (jew.CriDamageRate * 100) + "%$");
			if (jew.IsAtkSpeed)
				desc.add(LocalizedText.speedText[GamingControl.phaseStep] + "up $" + (int) (jew.AtkSpeedRate * 100) + "%$");
			if (jew.IsSuckBlood)
				desc.add("$" + (int) (jew.SuckBloodRate * 100) + "%$ ChanceOf $" + jew.SuckBlood + "$ SuckBlood");
		} else {
			desc = new ArrayList<String>();
			shuffledIndices(5);
			if (jew.IsElemDamage) {
				typeName = new String[] { LocalizedText.fireText[GamingControl.phaseStep],
						LocalizedText.waterText[GamingControl.phaseStep], LocalizedText.lightText[GamingControl.phaseStep] }[jew.ElemDamageType
						- 2];
				desc.add(typeName + "伤害的威力增加$" + (int) (jew.ElemDamageRate * 100) + "%$");
			}
			if (jew.IsCri)
				desc.add(LocalizedText.critText[GamingControl.phaseStep] + "增加$" + (int) (jew.CriRate * 100) + "%$");
			if (jew.IsCriDamage)
				desc.add("爆击伤害增加$" + (int) (jew.CriDamageRate * 100) + "%$");
			if (jew.IsAtkSpeed)
				desc.add(LocalizedText.speedText[GamingControl.phaseStep] + "增加$" + (int) (jew.AtkSpeedRate * 100) + "%$");
			if (jew.IsSuckBlood)
				desc.add("$" + (int) (jew.SuckBloodRate * 100) + "%$几率造成$" + jew.SuckBlood + "$点吸血效果");
		}
		return desc;
	}

	public static ArrayList<String> describeWeapon(Weapondata weapon) {
		ArrayList<String> desc = new ArrayList<String>();
		// Shows the attack range as Atk+ExraMinAtk to Atk+ExraMaxAtk.
		desc.add("$" + (weapon.Atk + weapon.ExraMinAtk) + "$-$" + (weapon.Atk + weapon.ExraMaxAtk) + "$"
				+ LocalizedText.attackText[GamingControl.phaseStep]);
		desc.add(LocalizedText.speedText[GamingControl.phaseStep] + "$"
				+ speedFormat.format(weapon.Spd) + "$"
				+ LocalizedText.speedUnitText[GamingControl.phaseStep]);
		desc.add(LocalizedText.critText[GamingControl.phaseStep] + "$" + weapon.Cri + "%$");
		desc.add(LocalizedText.rangeText[GamingControl.phaseStep] + "$" + weapon.Rag
				+ "$  " + LocalizedText.hitbackText[GamingControl.phaseStep]
				+ "$" + weapon.Hitback + "$");
		// The element line appears only when the chance is positive, and then ExtraEffectTyp must
		// be 2..4.
		if (weapon.ExraEffectRate > 0) {
			String typeName = new String[] { LocalizedText.fireText[GamingControl.phaseStep],
					LocalizedText.waterText[GamingControl.phaseStep],
					LocalizedText.lightText[GamingControl.phaseStep] }[weapon.ExtraEffectTyp
					- 2];
			desc.add("$" + weapon.ExraEffectRate + "%$"
					+ LocalizedText.effectChanceText[GamingControl.phaseStep]
					+ "$" + weapon.ExraEffectMinAtk + "-" + weapon.ExraEffectMaxAtk
					+ "$" + LocalizedText.effectDamageText[GamingControl.phaseStep]
					+ typeName + LocalizedText.attackText[GamingControl.phaseStep]);
		}
		return desc;
	}

	// Replaces one character of the stored "pushgift" flags; each index owns three characters.
	public static void replaceStoredChar(int index, int edgeSide, String newChar) {
		String raw = com.bratevia.golorunner.save.SaveData.readEncrypted("pushgift");
		// Index i owns characters 3i to 3i+2, and edgeSide picks one of them. For example, index 2
		// with edgeSide 1 gives position 7.
		int pos = index * 3 + edgeSide;
		// The write is skipped unless at least one character follows pos. This means the last
		// character of the string is never replaced.
		if (pos + 1 < raw.length()) {
			// Only the first character of newChar keeps its place. A longer string would shift
			// every later flag.
			String updated = raw.substring(0, pos) + newChar + raw.substring(pos + 1);
			com.bratevia.golorunner.save.SaveData.writeEncrypted("pushgift", updated);
		}
	}

	// Pulses the sprite up and down twice, then pauses for one second before pulsing again.
	public static void updateBob(Sprite spr) {
		if (spr == null)
			return;
		// flipX marks the one-second rest. fadeInTime counts elapsed seconds while resting.
		if (spr.flipX) {
			spr.fadeInTime += Gdx.graphics.getDeltaTime();
			if (spr.fadeInTime >= 1.0F) {
				spr.flipX = false;
				spr.fadeInTime = 0.0F;
			}
		} else if (!spr.flipY) {
			// Rises 1.1 units per frame until it is 8 above frameUvX. The step is per frame, not
			// per second, so the speed follows the frame rate.
			spr.shadowY += 1.1F;
			if (spr.shadowY >= spr.frameUvX + 8.0F) {
				spr.shadowY = spr.frameUvX + 8.0F;
				spr.flipY = true;
			}
			// Keeps tilt in proportion to the offset, scaled by frameUvY/frameUvX. If frameUvX is
			// 0, this division gives Infinity or NaN.
			spr.tilt = spr.shadowY * spr.frameUvY / spr.frameUvX;
		} else {
			spr.shadowY -= 1.1F;
			// The first descent stops at frameUvX - 8 and the second at frameUvX. This produces
			// the two pulses before the rest.
			float threshold = spr.gridCols == 1 ? spr.frameUvX : spr.frameUvX - 8.0F;
			if (spr.shadowY <= threshold) {
				spr.shadowY = threshold;
				spr.flipY = false;
				// gridCols counts completed pulses. It resets to 0 after two pulses and starts the
				// rest.
				spr.gridCols++;
				if (spr.gridCols == 2) {
					spr.gridCols = 0;
					spr.flipX = true;
				}
			}
			spr.tilt = spr.shadowY * spr.frameUvY / spr.frameUvX;
		}
	}

	public static void showMessage(String text) {
		if (GamingControl.frameTicker != null) {
			GamingControl.frameTicker.setMessage(
					"ty_black", text, 18,
					Color.WHITE, Color.BLACK,
					100.0F, 1.0F);
			GamingControl.frameTicker.show();
		}
	}

	public static Color[] getGrayPalette() {
		return new Color[] {
				GameUtils.argbToColor(-3355444L),
				GameUtils.argbToColor(-10066330L)
		};
	}

	public static float measureTextHeight2(String fontId, String text) throws GameException {
		BitmapFont font = ResourceEngine.getInstance().getFont(fontId);
		// The scale is set on the shared font before layout, so the measurement matches that
		// font's drawn size.
		font.getData().setScale(GameUtils.getFontScale(fontId));
		DrawEngine.layout.setText(font, text, Color.WHITE,
				DrawEngine.getInstance().getScaleX() * 800.0F, Align.left, true);
		return DrawEngine.layout.height / DrawEngine.getInstance().getScaleX();
	}

	private static int countLines(String text) {
		int n = 0;
		int len = text.length();
		for (int i = 0; i < len; i++) {
			// Counts newline characters only. Text without '\n' gives 0, not 1.
			if (text.charAt(i) == '\n')
				n++;
		}
		return n;
	}

	public static Jewelrydata createDefaultJewelry(int category) {
		Jewelrydata jew = new Jewelrydata();
		jew.category = category;
		// The prefix differs from the one used for random jewelry ("jewe_id_").
		jew.ID = "jewelry_id" + UUID.randomUUID();
		if (category == 0) {
			jew.Typ = 1;
			jew.Name = LocalizedText.critDamageJewelryName[GamingControl.phaseStep];
			jew.Des = LocalizedText.defaultJewelryDes[GamingControl.phaseStep];
			jew.IsCriDamage = true;
			jew.CriDamageRate = 0.06F;
			jew.NotOwn = false;
			jew.Price = 80;
			jew.Rak = 0;
		} else if (category == 1) {
			jew.Typ = 11;
			jew.Name = LocalizedText.atkSpeedJewelryName[GamingControl.phaseStep];
			jew.Des = LocalizedText.defaultJewelryDes[GamingControl.phaseStep];
			jew.IsAtkSpeed = true;
			jew.AtkSpeedRate = 0.06F;
			jew.NotOwn = false;
			jew.Price = 80;
			jew.Equiped = true;
			jew.Rak = 0;
		} else if (category == 2) {
			jew.Typ = 12;
			jew.Name = LocalizedText.critJewelryName[GamingControl.phaseStep];
			jew.Des = LocalizedText.defaultJewelryDes[GamingControl.phaseStep];
			jew.IsCri = true;
			jew.CriRate = 0.07F;
			jew.IsCriDamage = true;
			jew.CriDamageRate = 0.12F;
			jew.NotOwn = false;
			jew.Price = 80;
			jew.Equiped = true;
			jew.Rak = 1;
		}
		// Overwrites the preset price of 80 with a value derived from the bonuses. Categories
		// other than 0, 1 and 2 get no bonuses, only an ID and a price.
		jew.Price = Math.round(jewelryScore(jew));
		return jew;
	}

	// Rolls one bonus per rarity level, then picks an icon type that fits the rolled bonuses.
	public static Jewelrydata createRandomJewelry(int category, int rarity) {
		Jewelrydata jew = new Jewelrydata();
		jew.ID = "jewe_id_" + UUID.randomUUID().toString();
		jew.category = category;
		jew.Rak = rarity;
		int[] perm = shuffledIndices(5);
		// Rarity r rolls r+1 distinct bonuses, because the first r+1 entries of a permutation
		// never repeat. Rarity 0 gives one bonus and rarity 3 gives four. A rarity above 4 would
		// read past the five-entry permutation.
		for (int i = 0; i < jew.Rak + 1; i++) {
			switch (perm[i]) {
			case 0:
				jew.IsElemDamage = true;
				// The element type is always 2, 3 or 4. The description code subtracts 2 to index
				// its three-name arrays, so a value outside 2..4 would throw there.
				jew.ElemDamageType = (int) (Math.random() * 3.0D + 2.0D);
				if (jew.Rak == 0)
					jew.ElemDamageRate = (int) (Math.random() * 6.0D + 5.0D) / 100.0F;
				else if (jew.Rak == 1)
					jew.ElemDamageRate = (int) (Math.random() * 11.0D + 15.0D) / 100.0F;
				else if (jew.Rak == 2)
					jew.ElemDamageRate = (int) (Math.random() * 11.0D + 30.0D) / 100.0F;
				else if (jew.Rak == 3)
					jew.ElemDamageRate = (int) (Math.random() * 11.0D + 50.0D) / 100.0F;
				float elemRate = jew.ElemDamageRate;
				break;
			case 1:
				jew.IsCri = true;
				if (jew.Rak == 0)
					jew.CriRate = (int) (Math.random() * 5.0D + 2.0D) / 100.0F;
				else if (jew.Rak == 1)
					jew.CriRate = (int) (Math.random() * 5.0D + 5.0D) / 100.0F;
				else if (jew.Rak == 2)
					jew.CriRate = (int) (Math.random() * 7.0D + 12.0D) / 100.0F;
				else if (jew.Rak == 3)
					jew.CriRate = (int) (Math.random() * 6.0D + 20.0D) / 100.0F;
				float criRate = jew.CriRate;
				break;
			case 2:
				jew.IsCriDamage = true;
				if (jew.Rak == 0)
					jew.CriDamageRate = (int) (Math.random() * 4.0D + 5.0D) / 100.0F;
				else if (jew.Rak == 1)
					jew.CriDamageRate = (int) (Math.random() * 9.0D + 10.0D) / 100.0F;
				else if (jew.Rak == 2)
					jew.CriDamageRate = (int) (Math.random() * 11.0D + 25.0D) / 100.0F;
				else if (jew.Rak == 3)
					jew.CriDamageRate = (int) (Math.random() * 11.0D + 40.0D) / 100.0F;
				float criDamageRate = jew.CriDamageRate;
				break;
			case 3:
				jew.IsAtkSpeed = true;
				if (jew.Rak == 0)
					jew.AtkSpeedRate = (int) (Math.random() * 4.0D + 5.0D) / 100.0F;
				else if (jew.Rak == 1)
					jew.AtkSpeedRate = (int) (Math.random() * 9.0D + 10.0D) / 100.0F;
				else if (jew.Rak == 2)
					jew.AtkSpeedRate = (int) (Math.random() * 11.0D + 25.0D) / 100.0F;
				else if (jew.Rak == 3)
					jew.AtkSpeedRate = (int) (Math.random() * 11.0D + 40.0D) / 100.0F;
				float atkSpeedRate = jew.AtkSpeedRate;
				break;
			case 4:
				jew.IsSuckBlood = true;
				if (jew.Rak == 0) {
					jew.SuckBloodRate = (int) (Math.random() * 4.0D + 2.0D) / 100.0F;
					// At rarity 0 the amount is fixed at 2. Only the chance is rolled.
					jew.SuckBlood = 2;
				} else if (jew.Rak == 1) {
					jew.SuckBloodRate = (int) (Math.random() * 5.0D + 6.0D) / 100.0F;
					jew.SuckBlood = (int) (Math.random() * 4.0D + 5.0D);
				} else if (jew.Rak == 2) {
					jew.SuckBloodRate = (int) (Math.random() * 6.0D + 11.0D) / 100.0F;
					jew.SuckBlood = (int) (Math.random() * 6.0D + 10.0D);
				} else if (jew.Rak == 3) {
					jew.SuckBloodRate = (int) (Math.random() * 11.0D + 20.0D) / 100.0F;
					jew.SuckBlood = (int) (Math.random() * 8.0D + 18.0D);
				}
				float suckBloodRate = jew.SuckBloodRate;
				int suckBlood = jew.SuckBlood;
				break;
			default:
				break;
			}
		}
		// The price is taken from the rolled bonuses before the icon type is chosen, so the icon
		// has no effect on price.
		jew.Price = Math.round(jewelryScore(jew));
		// The default icon is a random value from 1 to 13. The branches below replace it when a
		// bonus fits. In the crit-damage and attack-speed branches, both rolls can fail, and then
		// the random icon stays.
		jew.Typ = (int) (Math.random() * 13.0D + 1.0D);
		// Life-steal takes priority over every other bonus when choosing the icon. After that come
		// element damage, crit together with crit damage, crit alone, crit damage, and attack
		// speed.
		if (jew.IsSuckBlood) {
			if (rollChance(0.6F))
				jew.Typ = 10;
			else if (rollChance(0.5F))
				jew.Typ = 5;
		} else if (jew.IsElemDamage && jew.ElemDamageType == 2) {
			if (rollChance(0.6F))
				jew.Typ = 1;
			else
				jew.Typ = 5;
		} else if (jew.IsElemDamage && jew.ElemDamageType == 3) {
			if (rollChance(0.7F))
				jew.Typ = 2;
			else
				jew.Typ = 4;
		} else if (jew.IsElemDamage && jew.ElemDamageType == 4) {
			if (rollChance(0.8F))
				jew.Typ = 3;
			else
				jew.Typ = 12;
		} else if (jew.IsCri && jew.IsCriDamage) {
			if (rollChance(0.8F))
				jew.Typ = 13;
			else
				jew.Typ = 9;
		} else if (jew.IsCri) {
			if (rollChance(0.6F))
				jew.Typ = 6;
			else if (rollChance(0.6F))
				jew.Typ = 7;
			else
				jew.Typ = 8;
		} else if (jew.IsCriDamage) {
			if (rollChance(0.6F))
				jew.Typ = 9;
			else if (rollChance(0.6F))
				jew.Typ = 7;
		} else if (jew.IsAtkSpeed) {
			if (rollChance(0.5F))
				jew.Typ = 11;
			else if (rollChance(0.6F))
				jew.Typ = 8;
		}
		// Icons 1, 2 and 3 override the element type so the icon and the damage type agree. Other
		// icons keep the rolled type.
		if (jew.IsElemDamage) {
			if (jew.Typ == 1)
				jew.ElemDamageType = 2;
			else if (jew.Typ == 2)
				jew.ElemDamageType = 3;
			else if (jew.Typ == 3)
				jew.ElemDamageType = 4;
		}
		// Must run after the final icon type is set, because the text depends on it.
		setJewelryText(jew, jew.Typ);
		return jew;
	}


}
