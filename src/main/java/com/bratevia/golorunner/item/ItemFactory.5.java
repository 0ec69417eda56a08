package com.bratevia.golorunner.item;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import java.util.HashMap;

/**
 * Static-only helper: all state lives in static fields shared by every caller.
 */
public final class ItemFactory {
	/**
	 * Static map shared by all callers of this class, keyed by integer id.
	 */
	private static HashMap<Integer, String> idNames = new HashMap<Integer, String>();
	/**
	 * Evaluates to 440 (220 * 2) once, at class load.
	 */
	private static int baseValue = 220*2;
	
	
	/***
	 * 按类型和品级设置饰品的名称与描述，描述末尾附加角色后缀。
	 */
	private static void decorateDressed(Dresseddata dressed,int type){
		// Any phase value other than 0 takes the Chinese table in the else branch, so a new phase
		// value gets Chinese text unless this check is widened.
		if (GamingControl.phase == 0) {
			String[] necksuffix = { "(Jack)", "(Kate)", "(Alice)" };
			// The suffix is looked up before the switch, so category must be 0, 1 or 2 for every
			// call. Any other value throws ArrayIndexOutOfBoundsException even when type matches
			// no case.
			String suffix = necksuffix[dressed.category];
			// Only types 1 to 13 and grades (Rak) 0 to 3 set Name and Des. For any other type or
			// grade both fields keep their previous values, but the suffix is still appended to
			// the old Des below.
			switch(type){
			// In the English table every grade of a type shares one base name and only Des
			// changes. In the Chinese table the base name also changes with the grade.
			case 1:
				if (dressed.Rak == 0) {
					// dressedPrefix is called again in each branch, so the prefix reflects the
					// object's state at this moment, before Name and Des are replaced.
					dressed.Name = dressedPrefix(dressed) + "Brave Headband";
					dressed.Des = "Flutter";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Brave Headband";
					dressed.Des = "Young hero";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Brave Headband";
					dressed.Des = "Motivated";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Brave Headband";
					dressed.Des = "Martial arts";
				}
				break;
			case 2:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Demons Mask";
					dressed.Des = "Can't see";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Demons Mask";
					dressed.Des = "Scared";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Demons Mask";
					dressed.Des = "Rhino horn";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Demons Mask";
					dressed.Des = "From hell";
				}
				break;	
			case 3:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Shining Crown";
					dressed.Des = "Just model";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Shining Crown";
					dressed.Des = "Worth";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Shining Crown";
					dressed.Des = "Certified";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Shining Crown";
					dressed.Des = "Impayable";
				}
				break;	
			case 4:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Haze Masks";
					dressed.Des = "Filtration";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Haze Masks";
					dressed.Des = "Comfortable";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Haze Masks";
					dressed.Des = "Filtering";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Haze masks";
					dressed.Des = "Fresh air";
				}
				break;	
			case 5:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Black Hooded";
					dressed.Des = "Strange";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Black Hooded";
					dressed.Des = "Stranger";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Black Hooded";
					dressed.Des = "Intellectual";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Black Hooded";
					dressed.Des = "Handsome";
				}
				break;
			case 6:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Phoenix Coronet";
					dressed.Des = "Maid";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Phoenix Coronet";
					dressed.Des = "Teresa";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Phoenix Coronet";
					dressed.Des = "Auspicious";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Phoenix Coronet";
					dressed.Des = "Queen";
				}
				break;	
			case 7:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Bats Glasses";
					dressed.Des = "No lens";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Bats Glasses";
					dressed.Des = "Vision";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Bats Glasses";
					dressed.Des = "Cool";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Bats Glasses";
					dressed.Des = "Lethal";
				}
				break;	
			case 8:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Hero Helmet";
					dressed.Des = "Security";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Hero Helmet";
					dressed.Des = "Momentum";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Hero Helmet";
					dressed.Des = "Charge";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Hero Helmet";
					dressed.Des = "The king";
				}
				break;	
			case 9:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Metal Lid";
					dressed.Des = "Bit of good";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Metal Lid";
					dressed.Des = "Sinangag";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Metal Lid";
					dressed.Des = "Bit Stuffy";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Metal Lid";
					dressed.Des = "Treasure";
				}
				break;	
			case 10:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Baby Bear";
					dressed.Des = "Cute";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Baby Bear";
					dressed.Des = "Not fool";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Baby Bear";
					dressed.Des = "Cute";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Baby Bear";
					dressed.Des = "Powerful";
				}
				break;
			case 11:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Baby Rabbit";
					dressed.Des = "Cute";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Baby Rabbit";
					dressed.Des = "Front teeth";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Baby Rabbit";
					dressed.Des = "Front teeth";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Baby Rabbit";
					dressed.Des = "Powerful";
				}
				break;	
			case 12:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Red Crown";
					dressed.Des = "Imitation";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Red Crown";
					dressed.Des = "Dynasties";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Red Crown";
					dressed.Des = "Rich";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Red Crown";
					dressed.Des = "Treasure";
				}
				break;	
			case 13:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "Overlord Helmet";
					dressed.Des = "Normal";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "Overlord Helmet";
					dressed.Des = "Fearless";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "Overlord Helmet";
					dressed.Des = "Invincible";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "Overlord Helmet";
					dressed.Des = "Dominate";
				}
				break;
			}
			String Des = dressed.Des;		
			// This appends to whatever Des holds, so calling the method twice on the same object
			// adds the suffix twice, e.g. "Flutter(Jack)(Jack)". If Des was never set and is null,
			// StringBuilder writes "null", giving "null(Jack)".
			dressed.Des = new StringBuilder().append(Des).append(suffix).toString();// Append His Des. 
		} else {
			// The order of these suffixes must match the English array above, because both are
			// indexed by the same category value.
			String[] necksuffix = { "(王子用)", "(公主用)", "(游侠用)" };
			String suffix = necksuffix[dressed.category];
			switch(type){
			// Type numbers here must stay in step with the English cases, since the same type
			// value selects both tables.
			case 1:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通头带";
					dressed.Des = "飘逸的感觉";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "励志头带";
					dressed.Des = "英雄出少年";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "奋进头带";
					dressed.Des = "奋发向上";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "无惧头带";
					dressed.Des = "武斗家专用";
				}
				break;
			case 2:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通面具";
					dressed.Des = "看不到我";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "带刺面具";
					dressed.Des = "怕了吧";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "牛角面具";
					dressed.Des = "珍贵犀牛角";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "恶魔面具";
					dressed.Des = "来自地狱";
				}
				break;	
			case 3:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通皇冠";
					dressed.Des = "模型而已";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "镀金皇冠";
					dressed.Des = "值点钱";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "闪耀皇冠";
					dressed.Des = "正品价高";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "至尊皇冠";
					dressed.Des = "无价之宝";
				}
				break;	
			case 4:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通口罩";
					dressed.Des = "过滤一般";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "弹力口罩";
					dressed.Des = "舒适感强";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "防尘口罩";
					dressed.Des = "过滤神器";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "雾霾口罩";
					dressed.Des = "新鲜空气";
				}
				break;	
			case 5:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通头巾";
					dressed.Des = "好奇怪";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "染黑头巾";
					dressed.Des = "外地来的";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "神秘头巾";
					dressed.Des = "小看你了";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "无敌头巾";
					dressed.Des = "再战一回";
				}
				break;
			case 6:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通凤冠";
					dressed.Des = "丫头带的";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "铜质凤冠";
					dressed.Des = "嬷嬷来了";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "闪烁凤冠";
					dressed.Des = "小主吉祥";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "尊贵凤冠";
					dressed.Des = "娘娘千岁";
				}
				break;	
			case 7:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通眼镜";
					dressed.Des = "没镜片";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "洞察眼镜";
					dressed.Des = "视力矫正";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "蝙蝠眼镜";
					dressed.Des = "蝙蝠侠专用";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "魔鬼眼镜";
					dressed.Des = "眼神杀死你";
				}
				break;	
			case 8:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通头盔";
					dressed.Des = "安全感";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "牛角头盔";
					dressed.Des = "有气势";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "英雄头盔";
					dressed.Des = "冲锋将军";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "君王头盔";
					dressed.Des = "保命神器";
				}
				break;	
			case 9:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通锅盖";
					dressed.Des = "有点作用";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "铁质锅盖";
					dressed.Des = "不光炒饭";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "密封锅盖";
					dressed.Des = "有点闷了";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "黄金锅盖";
					dressed.Des = "宝物宝物";
				}
				break;	
			case 10:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通熊熊";
					dressed.Des = "游乐园招牌";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "傻头熊熊";
					dressed.Des = "其实我不傻";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "可爱熊熊";
					dressed.Des = "抱着睡觉";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "好色熊熊";
					dressed.Des = "好色之徒";
				}
				break;
			case 11:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通兔宝";
					dressed.Des = "我很可爱";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "门牙兔宝";
					dressed.Des = "有颗大门牙";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "乖兔宝宝";
					dressed.Des = "萌萌哒";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "玉兔宝宝";
					dressed.Des = "月神爱宠";
				}
				break;	
			case 12:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "普通王冠";
					dressed.Des = "演出专业";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "高仿王冠";
					dressed.Des = "以假乱真";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "加冕王冠";
					dressed.Des = "历代流传";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "无价王冠";
					dressed.Des = "国家宝藏";
				}
				break;	
			case 13:
				if (dressed.Rak == 0) {
					dressed.Name = dressedPrefix(dressed) + "战士头盔";
					dressed.Des = "战场实用";
				} else if (dressed.Rak == 1) {
					dressed.Name = dressedPrefix(dressed) + "英勇头盔";
					dressed.Des = "无所畏惧";
				} else if (dressed.Rak == 2) {
					dressed.Name = dressedPrefix(dressed) + "领主头盔";
					dressed.Des = "所向披靡";
				} else if (dressed.Rak == 3) {
					dressed.Name = dressedPrefix(dressed) + "霸王头盔";
					dressed.Des = "称霸群雄";
				}
				break;
			}
			// Same rule as the English branch: the suffix is appended to the current Des, so
			// repeated calls stack suffixes and a null Des becomes the text "null" before the
			// suffix.
			String Des = dressed.Des;		
			dressed.Des = new StringBuilder().append(Des).append(suffix).toString();// Append His Des. 
		}
	}
}
