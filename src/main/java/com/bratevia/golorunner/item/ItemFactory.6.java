package com.bratevia.golorunner.item;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import java.util.HashMap;

/**
 * This holds only static state and helpers, and the shown code never creates an instance. The
 * static fields are shared by every caller.
 */
public final class ItemFactory {
	private static HashMap<Integer, String> idNames = new HashMap<Integer, String>();
	private static int baseValue = 440;

	// Sets the jewelry's name and description from its type (n) and rank, in English or Chinese.
	private static void setJewelryText(Jewelrydata jdata, int n) {
		// Only phase 0 picks the English text. Any other phase value, including negatives, falls
		// through to the Chinese branch.
		if (GamingControl.phase == 0) {
			// The category must be 0, 1 or 2. Any other value throws
			// ArrayIndexOutOfBoundsException before Name or Des are touched. The suffix is chosen
			// before the switch, so it is applied even when n or Rak match no case.
			String factor = new String[] { "(Jack)", "(Kate)", "(Alice)" }[jdata.category];
			// Item types run from 1 to 13. The Chinese switch below uses the same numbering. A
			// type added or renumbered here must also change there, or the two languages will
			// describe different items.
			switch (n) {
			// In every case, only ranks 0 to 3 are handled. Any other Rak leaves Name and Des
			// exactly as they were.
			case 1:
				// All four ranks share one Name, so rank shows only in Des. For example, n = 1,
				// Rak = 2 and category = 0 give Des = "Burning hot(Jack)".
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Fire Ring";
					jdata.Des = "Warm";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Fire Ring";
					jdata.Des = "Hot";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Fire Ring";
					jdata.Des = "Burning hot";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Fire Ring";
					jdata.Des = "The Helios";
				}
				break;
			case 2:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Water Ring";
					jdata.Des = "Moist";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Water Ring";
					jdata.Des = "Cold";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Water Ring";
					jdata.Des = "Waterflood";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Water Ring";
					jdata.Des = "Ice force";
				}
				break;
			case 3:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Flashing Ring";
					jdata.Des = "Numb";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Flashing Ring";
					jdata.Des = "Electric";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Flashing Ring";
					jdata.Des = "Charged";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Flashing Ring";
					jdata.Des = "The Thor";
				}
				break;
			case 4:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Blu ray Ring";
					jdata.Des = "Bleak";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Blu ray Ring";
					jdata.Des = "Glimmer";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Blu ray Ring";
					jdata.Des = "Shining";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Blu ray Ring";
					jdata.Des = "Blue dream";
				}
				break;
			case 5:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Crimson Ring";
					jdata.Des = "General";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Crimson Ring";
					jdata.Des = "Bloodstone";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Crimson Ring";
					jdata.Des = "Activating";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Crimson Ring";
					jdata.Des = "Leisurely";
				}
				break;

			case 6:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Jungle Ring";
					jdata.Des = "Incomplete";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Jungle Ring";
					jdata.Des = "Shrub";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Jungle Ring";
					jdata.Des = "Spirit force";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Jungle Ring";
					jdata.Des = "Nature force";
				}
				break;

			case 7:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Gem Necklace";
					jdata.Des = "Fragment";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Gem Necklace";
					jdata.Des = "Complete";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Gem Necklace";
					jdata.Des = "Perfect";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Gem Necklace";
					jdata.Des = "Glaring";
				}
				break;

			case 8:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Diamond Pendant";
					jdata.Des = "Broken";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Diamond Pendant";
					jdata.Des = "Flashy";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Diamond Pendant";
					jdata.Des = "Ten carat";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Diamond Pendant";
					jdata.Des = "Priceless";
				}
				break;

			case 9:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Green Agate";
					jdata.Des = "Impurity";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Green Agate";
					jdata.Des = "Dark green";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Green Agate";
					jdata.Des = "Strong green";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Green Agate";
					jdata.Des = "Marvelous";
				}
				break;

			case 10:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Ruby";
					jdata.Des = "Small";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Ruby";
					jdata.Des = "Corundum";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Ruby";
					jdata.Des = "Magician";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Ruby";
					jdata.Des = "Boundless magic";
				}
				break;

			case 11:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Cupid Ring";
					jdata.Des = "Secret love";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Cupid Ring";
					jdata.Des = "Encounter";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Cupid Ring";
					jdata.Des = "Deep in love";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Cupid Ring";
					jdata.Des = "Eternal love";
				}
				break;

			case 12:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Magic ring";
					jdata.Des = "Trainee";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Magic ring";
					jdata.Des = "Magical Boy";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Magic ring";
					jdata.Des = "Magic master";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Magic ring";
					jdata.Des = "Transformers";
				}
				break;

			case 13:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "Lord ring";
					jdata.Des = "Fledgling";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "Lord ring";
					jdata.Des = "Aperitif";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "Lord ring";
					jdata.Des = "Heroism";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "Lord ring";
					jdata.Des = "Royal";
				}
				break;
			// An unknown type leaves Name and Des untouched, but the category suffix is still
			// appended at line 222.
			default:
				break;
			}
			// The suffix is added after the switch, so it lands on whatever Des already held.
			// Calling this twice on the same object appends it twice, for example
			// "Warm(Jack)(Jack)". If no case assigned Des and it was null, Java string
			// concatenation produces "null(Jack)".
			jdata.Des += factor;
		} else {
			// The suffixes are indexed by category in the same order as the English ones, so index
			// 0, 1 and 2 must stay aligned across both arrays. As in the English branch, a
			// category outside 0 to 2 throws here.
			String factor = new String[] { "(王子用)", "(公主用)", "(游侠用)" }[jdata.category];
			switch (n) {
			// This mirrors the English switch case for case and rank for rank. The Chinese text is
			// not a literal translation, so each language has to be edited on its own.
			case 1:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "炎火之戒";
					jdata.Des = "可以取暖";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "炎火之戒";
					jdata.Des = "有些烫手";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "炎火之戒";
					jdata.Des = "无穷热量";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "炎火之戒";
					jdata.Des = "太阳神专用";
				}
				break;
			case 2:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "宝瓶之戒";
					jdata.Des = "滋润的";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "宝瓶之戒";
					jdata.Des = "寒冷的";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "宝瓶之戒";
					jdata.Des = "洪灾力量";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "宝瓶之戒";
					jdata.Des = "冰川之力";
				}
				break;
			case 3:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "闪电之戒";
					jdata.Des = "有点麻";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "闪电之戒";
					jdata.Des = "小心触电";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "闪电之戒";
					jdata.Des = "巨大电能";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "闪电之戒";
					jdata.Des = "雷神之力";
				}
				break;
			case 4:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "蓝光戒指";
					jdata.Des = "色泽黯淡";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "蓝光戒指";
					jdata.Des = "大小刚好";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "蓝光戒指";
					jdata.Des = "一丝寒气";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "蓝光戒指";
					jdata.Des = "蓝色梦幻";
				}
				break;
			case 5:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "赤红宝戒";
					jdata.Des = "一般品质";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "赤红宝戒";
					jdata.Des = "鸡血石铸造";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "赤红宝戒";
					jdata.Des = "活血化瘀";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "赤红宝戒";
					jdata.Des = "气定神闲";
				}
				break;

			case 6:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "丛林指环";
					jdata.Des = "残缺的";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "丛林指环";
					jdata.Des = "灌木丛中";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "丛林指环";
					jdata.Des = "精灵之力";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "丛林指环";
					jdata.Des = "自然之力";
				}
				break;

			case 7:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "宝石项链";
					jdata.Des = "碎片";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "宝石项链";
					jdata.Des = "完整的";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "宝石项链";
					jdata.Des = "无暇的";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "宝石项链";
					jdata.Des = "闪耀的";
				}
				break;

			case 8:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "钻石吊坠";
					jdata.Des = "破碎";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "钻石吊坠";
					jdata.Des = "闪光的";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "钻石吊坠";
					jdata.Des = "10克拉";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "钻石吊坠";
					jdata.Des = "无价之宝";
				}
				break;

			case 9:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "绿玛瑙";
					jdata.Des = "掺杂质";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "绿玛瑙";
					jdata.Des = "暗绿色";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "绿玛瑙";
					jdata.Des = "浓绿色";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "绿玛瑙";
					jdata.Des = "奇丽珍宝";
				}
				break;

			case 10:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "红宝石";
					jdata.Des = "小块";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "红宝石";
					jdata.Des = "化名刚玉";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "红宝石";
					jdata.Des = "法师专用";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "红宝石";
					jdata.Des = "法力无边";
				}
				break;

			case 11:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "丘比特戒";
					jdata.Des = "暗恋";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "丘比特戒";
					jdata.Des = "邂逅";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "丘比特戒";
					jdata.Des = "形影不离";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "丘比特戒";
					jdata.Des = "永不分离";
				}
				break;

			case 12:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "魔力指环";
					jdata.Des = "实习生";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "魔力指环";
					jdata.Des = "神奇少年";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "魔力指环";
					jdata.Des = "魔术大师";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "魔力指环";
					jdata.Des = "七十二变";
				}
				break;

			case 13:
				if (jdata.Rak == 0) {
					jdata.Name = jewelryPrefix(jdata) + "领主指环";
					jdata.Des = "初出茅庐";
				} else if (jdata.Rak == 1) {
					jdata.Name = jewelryPrefix(jdata) + "领主指环";
					jdata.Des = "小试身手";
				} else if (jdata.Rak == 2) {
					jdata.Name = jewelryPrefix(jdata) + "领主指环";
					jdata.Des = "英雄气概";
				} else if (jdata.Rak == 3) {
					jdata.Name = jewelryPrefix(jdata) + "领主指环";
					jdata.Des = "王者风范";
				}
				break;
			// As in the English branch, an unknown type only gets the suffix appended to the
			// existing Des.
			default:
				break;
			}
			// This has the same effect as line 222. The suffix is appended unconditionally, so
			// repeated calls stack it and a null Des becomes "null" plus the suffix.
			jdata.Des += factor;
		}
	}

}
