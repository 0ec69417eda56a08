/*
 * Bilingual reward messages. Each field is a two-element array with the Chinese text at index 0
 * and the English text at index 1, so callers pick a language by index. The fields are public,
 * static and not final, so any code can replace an array or its elements. Arrays with equal text,
 * such as gems8000 and bonusGems8000, are still separate objects.
 */
package com.bratevia.golorunner.resources;

public final class RewardTexts {

    /**
     * 钻石与金币奖励
     */
    public static String[] gems2500 = new String[]{"成功增加2500个钻石!", "Add 2500 Gems!"};// 2500钻石
    /**
     * Amounts are written into the text of both languages, so changing a tier means editing both
     * strings of its array.
     */
    public static String[] gems8000 = new String[]{"成功增加8000个钻石!", "Add 8000 Gems!"};// 8000钻石
    public static String[] gems18000 = new String[]{"成功增加18000个钻石!", "Add 18000 Gems!"};// 18000钻石
    public static String[] gems30000 = new String[]{"成功增加30000个钻石!", "Add 30000 Gems!"};// 30000钻石
    public static String[] gems60000 = new String[]{"成功增加60000个钻石!", "Add 60000 Gems!"};// 60000钻石

    /**
     * Coin entries follow the gem pattern, with the coin amount in both languages.
     */
    public static String[] coins2000 = new String[]{"成功增加2000个金币!", "Add 2000 Coins!"};// 2000金币
    public static String[] coins8000 = new String[]{"成功增加8000个金币!", "Add 8000 Coins!"};// 8000金币
    public static String[] coins20000 = new String[]{"成功增加20000个金币!", "Add 20000 Coins!"};// 20000金币

    /**
     * 解锁公主
     */
    public static String[] unlockPrincess = new String[]{"成功解锁咕噜公主!", "Unlock Kate!"};

    /**
     * 解锁游侠
     */
    public static String[] unlockAlice = new String[]{"成功解锁咕噜游侠!", "Unlock Alice!"};

    /**
     * 解锁城堡关卡
     */
    public static String[] unlockCastleStages = new String[]{"成功解锁咕噜城堡所有关卡!", "Unlock stages in castle!"};

    /**
     * 解锁森林关卡
     */
    public static String[] unlockForestStages = new String[]{"成功解锁暗夜森林所有关卡!", "Unlock stages in forest!"};
    /**
     * 获取大礼包
     */
    public static String[] giftPackIV = new String[]{"成功获取尊贵豪华大礼包!", "Got Spree Pack IV!"};

    /**
     * Pack entries differ only in tier name and numeral; neither language states the contents.
     */
    public static String[] giftPackIII = new String[]{"成功获取特级豪华大礼包!", "Got Spree Pack III!"};

    public static String[] giftPackII = new String[]{"成功获取优良豪华大礼包!", "Got Spree Pack II!"};

    public static String[] giftPackI = new String[]{"成功获取普通豪华大礼包!", "Got Spree Pack I!"};
    /**
     * 8000钻石
     */
    public static String[] bonusGems8000 = new String[]{"成功增加8000个钻石!", "Add 8000 Gems!"};
    /**
     * 增加钻石类
     */
    public static String[] gems4500 = new String[]{"成功增加4500个钻石!", "Add 4500 Gems!"};

    public static String[] gems3200 = new String[]{"成功增加3200个钻石!", "Add 3200 gems!"};
    /**
     * 血瓶与无敌药水
     */
    public static String[] bloodVials10 = new String[]{"成功增加10个血瓶!", "Add 10 Bloods!"};
    public static String[] invincibleVials6 = new String[]{"成功增加6个无敌药水!", "Add 6 Invincibles!"};
    /**
     * Combines the counts of bloodVials10 and invincibleVials6 into a single message.
     */
    public static String[] bloodAndInvincibleVials = new String[]{"成功增加10个血瓶,6个无敌药水!",
            "Add 10 Bloods and 6 Invincibles!"};
    /**
     * 装备类：超级战士，究极复仇者
     */
    public static String[] superWarriorSet = new String[]{"成功获取超级战士套裝!", "Make up Super Warrior!"};
    public static String[] ultimateAvengerSet = new String[]{"成功获取究极复仇者套装!", "Make up Ultimate Avenger!"};
    /**
     * 1000金币与200钻石
     */
    public static String[] reward1000CoinsGems200 = new String[]{"奖励 1000金币,200钻石", "Reward 1000 Coins, 200 Gems"};
    /**
     * 30钻石
     */
    public static String[] reward30Gems = new String[]{"奖励 30钻石", "Reward 30 Gems"};
    /**
     * 100钻石
     */
    public static String[] reward100Gems = new String[]{"奖励 100钻石", "Reward 100 Gems"};
    /**
     * 600金币与50钻石
     */
    public static String[] reward600CoinsGems50 = new String[]{"奖励 600金币,50钻石", "Reward 600 Coins, 50 Gems"};
    /**
     * 2000金币与1000钻石
     */
    public static String[] reward2000CoinsGems1000 = new String[]{"奖励 2000金币,1000钻石", "Reward 2000 Coins, 1000 Gems"};
}
