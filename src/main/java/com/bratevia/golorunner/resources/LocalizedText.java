/*
 * Holds the game's user-visible texts as public static two-element String arrays, with the Chinese
 * text at index 0 and the English text at index 1. A caller picks a language by reading every
 * array at the same index. The class has no methods, so other code reads the fields directly.
 * Inline section comments group the fields by screen or purpose. Some entries embed '$' markers
 * around spans and '\n' line breaks, and the last group lists character sets rather than
 * sentences.
 */
package com.bratevia.golorunner.resources;

/**
 * Being final, the class cannot be subclassed, and it has no instance members. Its fields are not
 * final, so any class can replace an array or change one of its elements, and every later reader
 * sees that change.
 */
public final class LocalizedText {
	/**
	 * Both slots of one array describe the same text. The index order, Chinese then English, is
	 * the same in every field, which is what lets a single language index select the right slot
	 * everywhere.
	 */
	public static String[] gameTitle = { "咕噜王国大冒险", "Prince Journey-Hero Run" };

	// Main menu
	public static String[] exitPrompt = { "是否退出?", "Exit?" };
	public static String[] exitLabel = { "退出", "Exit" };
	public static String[] cancelLabel = { "取消", "Cancel" };

	// Hero Menu
	public static String[] damageLabel = { "伤害", " Dmg" };
	public static String[] attackSpeedLabel = { "攻击速度", "AtkSpd " };
	public static String[] secondsPerAttack = { "秒/次", "s/atk" };
	public static String[] critRateLabel = { "爆击几率", "CriRate " };
	public static String[] attackRangeLabel = { "攻击范围", "AtkRang " };
	public static String[] hitBackLabel = { "击退", "HitBack " };
	public static String[] fireElement = { "火焰", " Fire" };
	public static String[] waterElement = { "水流", " Water" };
	public static String[] lightElement = { "电击", " Light" };
	public static String[] chanceOfLabel = { "几率造成", " ChanceOf " };
	public static String[] pointSuffix = { "点", "" };
	/**
	 * The hero entries pair a descriptive Chinese title with an English personal name, so the two
	 * slots are not word-for-word translations of each other.
	 */
	public static String[] jackHero = { "咕噜王子", "Jack" };
	public static String[] kateHero = { "咕噜公主", "Kate" };
	public static String[] aliceHero = { "咕噜游侠", "Alice" };
	public static String[] moreHeroes = { "更多角色", "More" };
	public static String[] chooseLabel = { "选择", "Choose" };
	public static String[] buyPrompt = { "是否购买?", "Buy?" };
	public static String[] equipLabel = { "佩戴", "Equip" };
	public static String[] weaponryTitle = { "武器库", "Weaponry" };
	public static String[] weaponShopTitle = { "武器店", "Weapons" };
	public static String[] jewelryBoxTitle = { "首饰盒", "JewelryBox" };
	public static String[] jewelryShopTitle = { "首饰店", "Jewelries" };
	public static String[] armorBoxTitle = { "防具箱", "ArmorBox" };
	public static String[] armorShopTitle = { "防具店", "Armors" };
	public static String[] testPackageNotice = { "此为测试包,仅用于内部评审测试", "Test" };

	// Info Text
	public static String[] tapToStart = { "点击开始", "Tap to start" };
	public static String[] versionNumber = { "1.65", "" };
	public static String[] equippedLabel = { "已佩戴", "Equiped" };
	public static String[] buyLabel = { "购买", "Buy" };
	public static String[] sellLabel = { "出售", "Sell" };
	public static String[] savingNotice = { "存档中,请勿关闭电源", "Saving" };
	public static String[] saveFailed = { "存档失败", "Save fail" };
	public static String[] getLabel = { "获得", "Get" };
	public static String[] notOpenLabel = { "测试版本暂未开放", "Not open" };

	// Iaps
	public static String[] coinPackI = { "一串金币", "Coin Pack I" };
	public static String[] coinPackII = { "一袋金币", "Coin Pack II" };
	public static String[] coinPackIII = { "一箱金币", "Coin Pack III" };
	public static String[] gemPack = { "一些钻石", "Gem Pack" };
	public static String[] gemPackI = { "一堆钻石", "Gem Pack I" };
	public static String[] gemPackII = { "一大堆钻石", "Gem Pack II" };
	public static String[] gemPackIII = { "一包钻石", "Gem Pack III" };
	public static String[] gemPackIV = { "一大包钻石", "Gem Pack IV" };
	public static String[] gemPackV = { "一箱钻石", "Gem Pack V" };

	// Equipment Text
	public static String[] healthyTrait = { "厚实", "Healthy" };
	public static String[] strongTrait = { "强壮", "Strong" };
	public static String[] sturdyTrait = { "坚硬", "Sturdy" };
	public static String[] guardTrait = { "防护", "Guard" };
	public static String[] tenacityTrait = { "坚韧", "Tenacity" };
	public static String[] standTrait = { "屹立", "Stand" };
	public static String[] damagingTrait = { "强力", "Damaging" };
	public static String[] powerfulTrait = { "破坏", "Powerful" };
	public static String[] destroyTrait = { "毁灭", "Destroy" };
	public static String[] fastTrait = { "快速", "Fast" };
	public static String[] rapidTrait = { "疾速", "Rapid" };
	public static String[] crazyTrait = { "疯狂", "Crazy" };
	/**
	 * The three beginner weapons differ only in their last word, and each language keeps that one
	 * shared phrasing pattern.
	 */
	public static String[] beginnerSword = { "实用的新手剑", "Beginner Sword" };
	public static String[] beginnerStaff = { "实用的新手杖", "Beginner Staff" };
	public static String[] beginnerGun = { "实用的新手枪", "Beginner Gun" };
	/**
	 * The English prefixes end with a space, so a word appended right after them stays separate;
	 * the Chinese prefixes have no space because Chinese text needs none.
	 */
	public static String[] sharpPrefix = { "伤害", "Sharp " };
	public static String[] powerfulPrefix = { "强力", "Powerful " };
	public static String[] skilledPrefix = { "技巧", "Skilled " };
	public static String[] fataPrefix = { "致命", "Fata " };
	public static String[] sensitivePrefix = { "灵敏", "Sensitive " };
	public static String[] rapidPrefix = { "疾速", "Rapid " };
	public static String[] firePrefix = { "炎火", "Fire " };
	public static String[] torrentPrefix = { "激流", "Torrent " };
	public static String[] lightningPrefix = { "闪电", "Lightning " };
	public static String[] moltenFury = { "熔岩之怒", "Molten Fury" };
	public static String[] waterFlood = { "激流之洪", "Water Flood" };
	public static String[] thorsHammer = { "雷神之击", "Thor's Hammer" };
	public static String[] normalPrefix = { "实用", "Normal " };
	public static String[] swordType = { "单手剑", "Sword" };
	public static String[] staffType = { "双手杖", "Staff" };
	public static String[] gunType = { "双枪", "Gun" };
	/**
	 * The Chinese entries are suffix forms that read after another word, while the English entries
	 * are the bare noun, so word order is not parallel between the languages.
	 */
	public static String[] swordOf = { "之剑", "Sword" };
	public static String[] staffOf = { "之杖", "Staff" };
	public static String[] gunOf = { "之枪", "Gun" };
	public static String[] ofParticle = { "的", "" };
	public static String[] mummy = { "木乃伊", "Mummy" };
	/**
	 * Most English monster titles in this run start with a space so they separate from text placed
	 * before them; the two base names without a space are the exception.
	 */
	public static String[] slave = { "奴隶", " Slave" };
	public static String[] guarder = { "侍从", " Guarder" };
	public static String[] minister = { "宰相", " Minister" };
	public static String[] pharaoh = { "法老", " Pharaoh" };
	public static String[] skull = { "骷髅", "Skull" };
	/**
	 * The English text here is the same as in guarder, while the Chinese texts differ, so English
	 * screens show one word for both entries.
	 */
	public static String[] soldier = { "卫兵", " Guarder" };
	public static String[] warrior = { "勇士", " Warrior" };
	public static String[] knight = { "骑士", " Knight" };
	public static String[] general = { "将军", " General" };

	// Success/Failed Message
	public static String[] notOpenYet = { "闯关模式中完成新手一道关后开启", "Not open yet" };
	public static String[] weaponryFullMessage = { "武器库已满,请前往武器店出售多余物品", "Weaponry is full.Go to shop to sell unnecessary weapons" };
	public static String[] armorBoxFullMessage = { "防具箱已满,请前往防具店出售多余物品", "Armor Box is full.Go to shop to sell unnecessary Armors" };
	public static String[] jewelryBoxFullMessage = { "首饰盒已满,请前往首饰店出售多余物品", "Jewelry Box is full.Go to shop to sell unnecessary Jewelrys" };
	/**
	 * The three mysterious-item entries share one English word and differ only in Chinese, so in
	 * English the item kind must come from elsewhere on screen.
	 */
	public static String[] mysteriousWeapon = { "神秘武器", "Mysterious" };
	public static String[] mysteriousArmor = { "神秘防具", "Mysterious" };
	public static String[] mysteriousJewelry = { "神秘首饰", "Mysterious" };
	/**
	 * The three weapon tier hints name the possible quality tiers. The Chinese text uses colour
	 * words and the English text uses tier names, so matching tiers across languages depends on
	 * their order here.
	 */
	public static String[] normalOrExcellentWeapon = { "可能是白色或蓝色武器", "Normal Or Excellent Weapon" };
	public static String[] excellentOrRareWeapon = { "可能是白色,蓝色或紫色武器", "Excellent Or Rare Weapon" };
	public static String[] excellentOrRareOrLegendWeapon = { "可能是蓝色,紫色或橙色武器", "Excellent Or Rare Or Legend Weapon" };
	public static String[] identifyLabel = { "鉴定", "Identify" };
	/**
	 * The Chinese text gives the buy-back rate in the 折 convention and the English text omits it.
	 * 五折 means half the price, so a 200-coin item would return 100. In sellPromptTenPercent, 一折
	 * means a tenth, so the same item would return 20.
	 */
	public static String[] sellPromptHalfRefund = { "是否出售(商店以五折回收)?", "Whether to sell?" };
	public static String[] sellPromptTenPercent = { "是否出售(商店以一折回收)?", "Whether to sell?" };
	public static String[] whetherToPrefix = { "是否", "Whether to " };
	public static String[] damageBonusBreak = { "伤害奖励中断", "Damage bonus break" };
	public static String[] comboLabel = { "连击!", " Combo!" };
	public static String[] cumulativeLabel = { "累计", "" };
	public static String[] damageBonusLabel = { "伤害奖励", " Damage bonus" };
	public static String[] attackKillLabel = { "击击杀!!", " Attack kill!" };
	public static String[] clearCooldownPrompt = { "是否立即消除等待时间?", "Clear cooldown times?" };
	/**
	 * The six prompts hold equal text but are distinct array instances, so editing one leaves the
	 * others unchanged.
	 */
	public static String[] updateEquipmentPrompt1 = { "是否怪物太强?提升下装备试试！", "Try to update your equipments!" };
	public static String[] updateEquipmentPrompt2 = { "是否怪物太强?提升下装备试试！", "Try to update your equipments!" };
	public static String[] updateEquipmentPrompt3 = { "是否怪物太强?提升下装备试试！", "Try to update your equipments!" };
	public static String[] updateEquipmentPrompt4 = { "是否怪物太强?提升下装备试试！", "Try to update your equipments!" };
	public static String[] updateEquipmentPrompt5 = { "是否怪物太强?提升下装备试试！", "Try to update your equipments!" };
	public static String[] updateEquipmentPrompt6 = { "是否怪物太强?提升下装备试试！", "Try to update your equipments!" };
	/**
	 * In the Chinese notation the number names the fraction paid, while the English names the
	 * reduction. 五折 pays 5 tenths, which is 50% off; 八折 pays 8 tenths, which is 20% off.
	 */
	public static String[] fiftyPercentOff = { "五折促销", "50% off" };
	public static String[] twentyPercentOff = { "八折促销", "20% off" };
	public static String[] leaveSalesPromotionPrompt = { "真的要退出促销活动吗?", "Leave out sales promotion?" };
	public static String[] notGotHeroLabel = { "还未获得该人物", "Not got this hero" };
	public static String[] itemSlotFull = { "物品栏已满", "Full of items" };
	public static String[] boughtEquipHint = { "已购买,记得装备上", "Remeber to equip it on" };
	public static String[] reviveQuestion = { "是否复活?", "Revive?" };
	/**
	 * The three-second duration exists here only as literal text in both languages. Nothing in
	 * this class ties it to a timer value, so a changed duration needs a matching edit here.
	 */
	public static String[] invincibleThreeSeconds = { "(并获得3秒无敌时间)", "(become invincible for 3 seconds)" };
	public static String[] noEscapeInFam = { "宝藏秘境中不能逃跑", "No escape in Fam" };
	public static String[] loadingLabel = { "加载中...", "Loading..." };

	// Tips Text
	public static String[] coolDownDescription = { "每次挥动武器都有冷却时间。攻击速度描述了该属性。", "There is a cool down time every attack" };
	public static String[] treasureChestHint = { "宝箱往往有较强的怪物镇守。", "The treasure chest always guarded by monsters" };
	public static String[] attackRhythmHint = { "把握攻击节奏能有效避免怪物对你的伤害。", "Grasp the rhythm of attacks" };
	public static String[] rooftopHint = { "楼房顶部也可以奔跑。", "It's possible to run on top of buildings" };
	public static String[] multipleRoutesHint = { "有些关卡会有多条线路,等待你去探索。", "Not only one way out in some stages" };
	public static String[] weaponTypesHint = { "剑类武器攻击均衡,杖类武器魔法伤害高,枪类武器射程远。", "Sword is easy to use,Staff has powerful magic,Gun is good at long-range attack" };
	public static String[] equipAfterBuyHint = { "装备购买以后别忘了去物品栏佩戴上。", "Don't forget to equip the weapon" };
	public static String[] superPotionHint = { "无敌道具能暂时让你免疫所有伤害。", "Super potion can make you avoiding any damage temporarily" };
	public static String[] rewardAfterStageHint = { "普通关卡通关以后才会结算所得战利品。", "Get reward only after passing the stage" };

	// Score Text
	public static String[] meterLabel = { "米", " Meter" };
	public static String[] killsLabel = { "击杀", " Kills" };
	public static String[] coinsLabel = { "金币", " Coins" };
	public static String[] gemsLabel = { "钻石", " Gems" };
	public static String[] totalLabel = { "累计", " Total" };
	public static String[] starsLabel = { "积分", " Stars" };

	/**
	 * The jewelry and armor tier hints follow the same three-step pattern and order as the weapon
	 * tier hints.
	 */
	public static String[] normalOrExcellentJewelry = { "可能是白色或蓝色首饰", "Normal Or Excellent Jewelry" };
	public static String[] excellentOrRareJewelry = { "可能是白色,蓝色或紫色首饰", "Excellent Or Rare Jewelry" };
	public static String[] excellentOrRareOrLegendJewelry = { "可能是蓝色,紫色或橙色首饰", "Excellent Or Rare Or Legend Jewelry" };
	public static String[] normalOrExcellentArmor = { "可能是白色或蓝色装饰", "Normal Or Excellent Armor" };
	public static String[] excellentOrRareArmor = { "可能是白色,蓝色或紫色装饰", "Excellent Or Rare Armor" };
	public static String[] excellentOrRareOrLegendArmor = { "可能是蓝色,紫色或橙色装饰", "Excellent Or Rare Or Legend Armor" };

	// IAP Text
	public static String[] packageIV = { "尊贵豪华大礼包", "Package IV" };
	public static String[] packageIII = { "特级豪华大礼包", "Package III" };
	public static String[] packageII = { "优质豪华大礼包", "Package II" };
	public static String[] packageI = { "普通豪华大礼包", "Package I" };
	public static String[] caseOfGems = { "一箱钻石", "A case of gems" };
	public static String[] boxOfGems = { "一袋钻石", "A box of gems" };
	public static String[] bagOfGems = { "一包钻石", "A bag of gems" };
	public static String[] pileOfGems = { "一堆钻石", "A pile of gems" };

	// Stage Text
	public static String[] treasureFam = { "宝藏秘境", "Treasure Fam" };
	public static String[] lootRateLabel = { "掉落", "Loot rate" };
	public static String[] closedLabel = { "未开启", "Closed" };
	public static String[] challengeLabel = { "挑战", "Challenge" };

	public static String[] highChance = { "高概率", "High" };
	public static String[] normalChance = { "中概率", "Normal" };
	public static String[] lowChance = { "小概率", "Low" };

	// Other texts
	public static String[] dpsLabel = { "每秒伤害", "DPS" };
	public static String[] dressEffectLabel = { "防具效果", "Dress effect" };
	public static String[] fightingPowerLabel = { "总战力", "Fighting Power" };
	public static String[] weaponLabel = { "专用武器", "Weapon" };
	public static String[] selectedLabel = { "已选择", "Selected" };
	public static String[] getNowLabel = { "立即获取", "Get Now!" };
	public static String[] superBoss = { "超强BOSS", "Super Boss" };
	/**
	 * The embedded '\n' splits each hint into two lines. Each language carries its own break, so
	 * line layout is set per slot rather than by the caller.
	 */
	public static String[] useSwordHint = { "使用剑类武器\n强力的物理攻击!", "Use sword\nPhysics attack!" };
	public static String[] useStaffHint = { "使用杖类武器\n强大的魔法伤害!", "Use Staff\nMagic damage!" };
	public static String[] useGunHint = { "使用枪类武器\n致命的远程攻击!", "Use Gun\nDistance shoot!" };
	public static String[] capacityLabel = { "能力", "Cap" };
	public static String[] detailLabel = { "详细", "Detail" };
	public static String[] hideLabel = { "隐藏", "Hide" };
	public static String[] showLabel = { "显示", "Show" };
	public static String[] closeLabel = { "关闭", "Close" };
	public static String[] tryOnLabel = { "预览", "Try on" };

	// Storyboard texts
	public static String[] goToWeaponryHint = { "王子殿下,新的武器已经购买了,快去$武器库$佩戴上吧。", "Go to $Weaponry$ to eqiup it on" };
	public static String[] packFullHint = { "包裹已满,请先清理", "Full of items.Please clear up first" };
	/**
	 * The Chinese slot marks more spans than the English one. Both rely on '\n\n' to put a blank
	 * line before the bracketed instruction.
	 */
	public static String[] castleUnderAttackStory = { "王子殿下,我们的城堡正在遭到攻击。\n快快去赶跑这些怪物！\n\n(点击$确定$之后选择右下角$闯关模式$进入)", "Your Highness,Our castle is under attack!\n\n(Tap $Adventure$ to get in)" };
	public static String[] victoryStory = { "恭喜王子殿下,成功击破了一波怪物。\n\n我们为你准备了一份小礼物,已经放入你的$防具箱$和$首饰盒$。快去$佩戴$上它们吧!", "Congratulations,Success to repel the first wave of enemies.\n\nWe have a gift for you,put in $Armor Box$ and $Jewelry Box$.Go and Equip them on!" };
	public static String[] otherHerosStandbyStory = { "王子殿下,$其他小伙伴$已经准备就绪。\n快去看看!\n\n(点击$选择人物$进入)", "Your Highness,other $Heros$ are standby!\n\n(Tap$ Heros$)" };
	public static String[] treasureFamOpenStory = { "王子殿下,$宝藏秘境$已经开启。\n\n宝藏秘境里宝箱会掉落各种$高品质装备$。\n(这里是人物$专有套装$唯一产出的地方)", "Your Highness,$Treasure Fam$ is open.\n\n(You can get more powerful equipments in this place)" };

	// Menu buttons
	public static String[] achievementLabel = { "成就", "ACHV" };
	public static String[] leaderboardLabel = { "排行", "LEAD" };
	public static String[] stageLabel = { "关卡", "Stage" };
	public static String[] castleStage = { "咕噜城堡", "Castle" };
	public static String[] forestStage = { "暗夜森林", "Forest" };

	/**
	 * This entry ends with one unpaired '$' and allRemainingStages begins with one. The marked
	 * span therefore runs across whatever text is placed between the two, and both must be used
	 * together to keep the markers balanced.
	 */
	public static String[] unlockStagesStory = { "王子殿下,看来这道关卡有些困难。如果想传送去其他关卡讨伐魔物,我可以帮助开启所有关卡哦。\n\n是否解锁$", "Your Highness,it seems too difficult to pass.\n\nDo you want unlock all stages o$f " };
	public static String[] allRemainingStages = { "$所有剩余关卡?", "$?" };

	public static String[] needMoreBloodsPrompt = { "是否增加更多血瓶道具和无敌道具?", "Need more Bloods and Invincibles?" };
	/**
	 * The counts 10 and 6 exist only as literal text in these prompts, so any change to the
	 * granted amounts needs the text changed here too.
	 */
	public static String[] addTenBloodsPrompt = { "是否增加10个血瓶道具?", "Add 10 Bloods?" };
	public static String[] addSixInvinciblesPrompt = { "是否增加6个无敌道具?", "Add 6 Invincibles?" };

	public static String[] jumpUpHint = { "起跳", "Jump up" };
	public static String[] crossPitHint = { "越过坑道", "Cross the pit" };
	public static String[] jumpOnRockHint = { "跳上石块", "Jump on rock" };
	public static String[] rollUpHint = { "空中翻滚", "Roll up" };
	public static String[] breakWoodenBoxHint = { "击碎木箱", "Break up" };
	public static String[] jumpOnRoofHint = { "跳上屋顶", "Jump on roof" };
	public static String[] crossSpikeBarrelHint = { "越过针刺杯", "Cross" };
	public static String[] crossForkHint = { "越过叉子", "Cross" };
	public static String[] killSkullHint = { "教训骷髅怪", "Kill the skull" };
	public static String[] takeBloodsHint = { "喝血瓶", "Take Bloods" };
	public static String[] takeInvincibleHint = { "喝无敌药水", "Take Invincibles" };
	public static String[] openChestHint = { "击开宝箱", "Open the chest" };
	public static String[] holdOnLabel = { "按住", "Hold on" };
	public static String[] holdBlockHint = { "怒气足够时按住格挡键来抵挡攻击", "Hold on to block when fury is enough" };
	public static String[] releaseLabel = { "松开", "Release" };
	public static String[] releaseBlockButton = { "松开格挡键", "Release block button" };
	public static String[] releaseFuryHint = { "释放你的愤怒!", "Release your fury!" };
	public static String[] castSkillHint = { "怒气满时施放大招", "Cast skill when fury is max" };
	/**
	 * The stage numbers in these unlock messages are literal text and are not derived from any
	 * value in this class.
	 */
	public static String[] openAfterStage5 = { "在咕噜城堡通过第5关后开启", "Open after passing the 5th stage in Castle" };
	public static String[] replayLabel = { "重玩", "Replay" };
	public static String[] reviveLabel = { "复活", "Revive" };
	public static String[] returnLabel = { "返回", "Return" };
	public static String[] reviveOnGroundPrompt = { "是否原地复活?", "Revive on the ground?" };
	public static String[] reviveLimitReached = { "已达复活上限", "Reached maximum of reviving" };
	/**
	 * This holds the same text as reviveQuestion but is a separate array instance, as
	 * leaveSalesPromotionConfirm is with leaveSalesPromotionPrompt.
	 */
	public static String[] reviveConfirm = { "是否复活?", "Revive?" };
	public static String[] landOnSafePlaceHint = { "(将在安全地点着落)", "(Land on safety place)" };

	public static String[] superBossDropStory = { "王子殿下,$超强关卡$中的BOSS将有几率掉落除套装以外的$所有品质装备$！\n\n快去挑战试试！", "Your Highness,There is a high chance of dropping equipments when$ Super Boss$ beaten!\n\nGo to fight!" };

	public static String[] unlockAllStagesPrompt = { "是否解锁所有剩余关卡?", "Unlock all stages?" };
	public static String[] updateWeaponStory = { "王子殿下,前方的魔物越来越强,是时候提升$武器$装备了。去$武器店$逛逛吧。", "Your Highness,it's time to update your weapon.Go to the$ Weapons$ for a look." };
	public static String[] forestStory = { "王子殿下,郊外的$暗夜森林$有可疑情况。\n\n我们去看看！", "Your Highness,There are abnormal in$ Forest$ outskirts.\n\nGo and look into." };

	// Skill Names
	public static String[] hardSkill = { "$强命$", "$Hard$" };
	public static String[] crazeSkill = { "$狂热$", "$Craze$" };
	public static String[] invincibleSkill = { "$无敌$", "$Invincible$" };
	public static String[] slaySkill = { "$必杀$", "$Slay$" };
	public static String[] fightbackSkill = { "$反击$", "$Fightback$" };
	public static String[] reflectionSkill = { "$反弹$", "$Reflection$" };
	public static String[] thumpSkill = { "$重击$", "$Thump$" };
	public static String[] hideSkill = { "$潜伏$", "$Hide$" };

	// Freebies
	public static String[] beginnerBandeau = { "防御的新手头带", "Beginner Bandeau" };
	public static String[] freebiesLabel = { "新手赠品", "Freebies" };
	public static String[] beginnerCoronet = { "防御的新手凤冠", "Beginner Coronet" };
	public static String[] beginnerFaceMask = { "防御的新手面罩", "Beginner FaceMask" };
	/**
	 * The three rings share one English name but have distinct Chinese names, so in English they
	 * are told apart only by context.
	 */
	public static String[] beginnerDamageRing = { "伤害的新手戒指", "Beginner Ring" };
	public static String[] beginnerSpeedRing = { "速度的丘比特戒", "Beginner Ring" };
	public static String[] beginnerMagicRing = { "技巧的魔力指环", "Beginner Ring" };

	// Reward texts
	public static String[] rewardLabel = { "战斗奖励", "REWARD" };
	/**
	 * The two slots hold prices in different currencies as fixed display text. Nothing in this
	 * class derives them from a store price, so they change only when edited here.
	 */
	public static String[] priceLabel = { "18元", "$ 2.99" };
	/**
	 * These repeat the storage and shop titles from the hero menu group as separate arrays, so
	 * changing one copy does not update the other.
	 */
	public static String[] weaponryButton = { "武器库", "Weaponry" };
	public static String[] armorBoxButton = { "防具箱", "ArmorBox" };
	public static String[] jewelryBoxButton = { "首饰盒", "JewerlyBox" };
	public static String[] weaponShopButton = { "武器店", "Weapons" };
	public static String[] armorShopButton = { "防具店", "Armors" };
	public static String[] jewelryShopButton = { "首饰店", "Jewelries" };
	public static String[] counterofferLabel = { "还价", "Counteroffer" };
	/**
	 * The Chinese number again names the fraction paid. 7折 means paying 70 of 100 coins, which is
	 * 30% off; 6折 is 40% off, and 8折, further down, is 20% off.
	 */
	public static String[] thirtyPercentOff = { "7折", "30% off" };
	public static String[] fiftyPercentDiscount = { "5折", "50% off" };
	public static String[] fortyPercentOff = { "6折", "40% off" };
	/**
	 * Each slot here holds a single '$' at or near its end, unlike the paired markers in the story
	 * texts.
	 */
	public static String[] counterofferToLabel = { "还价至$", "Counteroffer to $" };
	public static String[] successRateLabel = { "(成功率$", "(Success rate $" };
	public static String[] confirmLabel = { "确定", "Confirm" };
	public static String[] submitLabel = { "提交", "Submit" };
	public static String[] leaderboardTitle = { "排行榜", "Learderboard" };
	public static String[] cancelButton = { "取消", "Cancel" };
	public static String[] tryPlayLabel = { "试玩", "Try" };
	public static String[] eightTenthsOff = { "8折", "20% off" };

	public static String[] notificationLabel = { "通知", "Notification" };
	public static String[] queryingInventoryHint = { "正在查询已购物品...", "Waitting for query inventory." };

	public static String[] receivedLabel = { "已获取", "Received" };
	public static String[] gemsTitle = { "钻石", "Gems" };

	public static String[] openAfterStage4 = { "通过第4关后开启", "Open after passing the 4th stage" };

	public static String[] packFullLabel = { "包裹已满", "Full" };
	public static String[] successMessage = { "成功!", "Success!" };
	public static String[] failMessage = { "失敗!", "Fail!" };

	public static String[] taurenEnemy = { "牛头人", "Tauren" };
	public static String[] ghostEnemy = { "幽灵", "Ghost" };

	public static String[] leaveSalesPromotionConfirm = { "真的要退出促销活动吗?", "Leave out sales promotion?" };
	public static String[] noEnoughStarsLabel = { "没油足够的星星", "No enough stars" };

	/**
	 * This is a notice text only; nothing in this class reads purchase state or controls ads.
	 */
	public static String[] inAppBillingNote = { "注意：一旦你购买了内购道具,将永远移除广告显示", "Note: Once you purchase in-app billing, ads will no longer be displayed" };
	public static String[] exchangeSuccess = { "兑换成功!", "Success!" };
	public static String[] tutorialLabel = { "教程(根据指令操作)", "Tutorial(Follow the instructions)" };

	// Font charsets
	public static String[] fontCharset = { ":,%+-(!)$HVCritLEDATK1234567890[]./", ":,%+-(!)$HVCritLEDATK1234567890[]./" };
	/**
	 * The two slots hold different character lists, each containing characters used by that
	 * language's texts, so the list is chosen per language like any other entry.
	 */
	public static String[] fontCharsetAlt = { "@#1234567890.v成就排行点击开始正在查询已购物品,%+-", "@#1234567890.PpWaittingforsqueryinventory:STARTvI,%+-" };
	/**
	 * This array's second element continues on the following line. The Chinese slot includes Han
	 * characters, while the English slot lists the full upper- and lower-case Latin alphabet along
	 * with digits and punctuation.
	 */
	public static String[] glyphCharset = { "@#.1234567890！^——tTrUPROSABCvINEW:(),%+-[]x/&尊贵隐特级优知斗高还立即变身价质试玩普通超强积赠预确定取消览分五六七八折促销潜伏装备即更连个豪华能力关卡闭热立即强公主命幽厚实灵牛头人挑战反串袋重击无弹敌必杀天启伤害中不充闪电水系火焰概率礼未详细情燃烧显示城断武器库登录领取佩戴试穿宝藏掉落秘境城堡暗夜森林店首饰盒防具箱奖励多累计全场得奴隶宰相法获得老木乃伊点暴击开始加载中一些元箱堆大包小鉴定钻角色商店出售已购买咕噜结算妹妹游侠选择小时分秒米击杀金币王子宝石积分骷髅卫兵勇士健壮坚韧毁灭疾速骑士将军强壮坚硬防护屹立强力破坏疯狂快速快速他们重玩返回复活提交排行榜cvbszlkjhg侍从!",
		"@#.1234567890！：^!——~'`QWERTYUIOPLKJHGFDSAZXCVBNMqwertyuioplkjhgfdsazxcvbnm:(),%+-[]x/&" };
}
