/*
 * Grants a reward for a recognised code by reading values from SaveData, updating them, writing
 * them back through writeEncrypted, queuing a tag on GamingControl.pendingMessages, and showing a
 * text chosen from a RewardTexts array by GamingControl.phaseStep. The "ad" check and
 * hideAdOnAndroid run on every call before any code is matched, so an unknown code changes nothing
 * beyond those two steps. Each branch reads the stored string, changes it and writes it back, so
 * SaveData and its weapons, dresses and jewelry lists must already be loaded when redeem is
 * called. Gift packs add new items to those lists and then save each changed list in full.
 */
package com.bratevia.golorunner.reward;

import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.gamelogic.shop.MainMenu;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.resources.RewardTexts;
import com.bratevia.golorunner.save.SaveData;

/**
 * 按 prince00XX 码发放对应奖励，写入存档并提示
 */
public final class GiftCodeRedeemer {

    /**
     * Codes are compared with exact equals, one after another, and the first match wins. A null
     * code throws NullPointerException at the first comparison, after the "ad" step and
     * hideAdOnAndroid have already run. In the counter branches, a stored value that is not a
     * number makes Integer.parseInt throw NumberFormatException before that branch writes
     * anything.
     */
    public static void redeem(String code) {
        // The flag changes only when it is exactly "0". Any other stored value is left as it is.
        if (SaveData.readEncrypted("ad").equals("0")) {
            SaveData.writeEncrypted("ad", "1");
        }
        ItemFactory.hideAdOnAndroid();
        if (code.equals("prince0012")) {
            // The gem counter under "g" goes through parse, add and write. For example, a stored
            // "100" becomes 2600 and is saved as "2600". The int sum wraps to a negative number if
            // it passes Integer.MAX_VALUE.
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 2500;
            SaveData.writeEncrypted("g", temgems + "");
            // The tag is queued before the message is shown. GamingControl.phaseStep must be a
            // valid index into the text array, or the lookup throws
            // ArrayIndexOutOfBoundsException.
            GamingControl.pendingMessages.add("dialogupdate");
            ItemFactory.showMessage(RewardTexts.gems2500[GamingControl.phaseStep]);
        } else if (code.equals("prince0013")) {
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 8000;
            SaveData.writeEncrypted("g", temgems + "");
            GamingControl.pendingMessages.add("dialogupdate");
            ItemFactory.showMessage(RewardTexts.gems8000[GamingControl.phaseStep]);
        } else if (code.equals("prince0014")) {
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 18000;
            SaveData.writeEncrypted("g", temgems + "");
            GamingControl.pendingMessages.add("dialogupdate");
            ItemFactory.showMessage(RewardTexts.gems18000[GamingControl.phaseStep]);
        } else if (code.equals("prince0015")) {
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 30000;
            SaveData.writeEncrypted("g", temgems + "");
            GamingControl.pendingMessages.add("dialogupdate");
            ItemFactory.showMessage(RewardTexts.gems30000[GamingControl.phaseStep]);
        } else if (code.equals("prince0016")) {
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 60000;
            SaveData.writeEncrypted("g", temgems + "");
            GamingControl.pendingMessages.add("dialogupdate");
            ItemFactory.showMessage(RewardTexts.gems60000[GamingControl.phaseStep]);
        } else if (code.equals("prince0017")) {
            // Coin codes follow the same read-add-write steps on the "c" value and report the
            // result with the coins texts.
            int temcoins = Integer.parseInt(SaveData.readEncrypted("c"));
            temcoins += 2000;
            SaveData.writeEncrypted("c", temcoins + "");
            GamingControl.pendingMessages.add("dialogupdate");
            ItemFactory.showMessage(RewardTexts.coins2000[GamingControl.phaseStep]);
        } else if (code.equals("prince0018")) {
            int temcoins = Integer.parseInt(SaveData.readEncrypted("c"));
            temcoins += 8000;
            SaveData.writeEncrypted("c", temcoins + "");
            GamingControl.pendingMessages.add("dialogupdate");
            ItemFactory.showMessage(RewardTexts.coins8000[GamingControl.phaseStep]);
        } else if (code.equals("prince0019")) {
            int temcoins = Integer.parseInt(SaveData.readEncrypted("c"));
            temcoins += 20000;
            SaveData.writeEncrypted("c", temcoins + "");
            GamingControl.pendingMessages.add("dialogupdate");
            ItemFactory.showMessage(RewardTexts.coins20000[GamingControl.phaseStep]);
        } else if (code.equals("prince007")) {
            // Each character of the "r" string is a role flag, and this code checks the character
            // at index 1. The string must have at least two characters, or charAt throws.
            String role = SaveData.readEncrypted("r");
            if (role.charAt(1) == '1') {
                String head = role.substring(0, 1);
                String tail = role.substring(2);
                // The character at index 1 is replaced by '0' and the rest is kept. For example,
                // "0110" splits into head "0" and tail "10", and is written back as "0010".
                SaveData.writeEncrypted("r", head + "0" + tail);
                Weapondata wdata = ItemFactory.createWeapon2(1);
                Dresseddata ddata = ItemFactory.createDress(1);
                Jewelrydata jdata = ItemFactory.createDefaultJewelry(1);
                // New items are added before the lists are serialized, so the saved JSON includes
                // them. Each of the three lists is rewritten in full under its own key.
                SaveData.weapons.add(wdata);
                SaveData.dresses.add(ddata);
                SaveData.jewelry.add(jdata);
                SaveData.writeEncrypted("wps", SaveData.weaponsJson());
                SaveData.writeEncrypted("dress", SaveData.dressesJson());
                SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
            }
            // The tag and message are outside the check, so redeeming the code again still shows
            // them. The items are added only while the flag at index 1 is '1'.
            GamingControl.pendingMessages.add("unlockrole_1");
            ItemFactory.showMessage(RewardTexts.unlockPrincess[GamingControl.phaseStep]);
        } else if (code.equals("prince008")) {
            String role = SaveData.readEncrypted("r");
            // This code uses index 2, so "r" needs at least three characters. For example, "0110"
            // becomes head "01" plus "0" plus tail "0", giving "0100".
            if (role.charAt(2) == '1') {
                String head = role.substring(0, 2);
                String tail = role.substring(3);
                SaveData.writeEncrypted("r", head + "0" + tail);
                Weapondata wdata = ItemFactory.createWeapon2(2);
                Dresseddata ddata = ItemFactory.createDress(2);
                Jewelrydata jdata = ItemFactory.createDefaultJewelry(2);
                SaveData.weapons.add(wdata);
                SaveData.dresses.add(ddata);
                SaveData.jewelry.add(jdata);
                SaveData.writeEncrypted("wps", SaveData.weaponsJson());
                SaveData.writeEncrypted("dress", SaveData.dressesJson());
                SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
            }
            GamingControl.pendingMessages.add("unlockrole_2");
            ItemFactory.showMessage(RewardTexts.unlockAlice[GamingControl.phaseStep]);
        } else if (code.equals("prince0020")) {
            // "s1" is overwritten with twenty '0' characters, whatever it held before.
            SaveData.writeEncrypted("us1", "1");
            SaveData.writeEncrypted("s1", "00000000000000000000");
            // Each guide flag is raised only from exactly "0". A flag holding any other value
            // keeps it.
            if (SaveData.readEncrypted("guide2").equals("0")) {
                SaveData.writeEncrypted("guide2", "1");
            }
            if (SaveData.readEncrypted("guide3").equals("0")) {
                SaveData.writeEncrypted("guide3", "1");
            }
            if (SaveData.readEncrypted("guide4").equals("0")) {
                SaveData.writeEncrypted("guide4", "1");
            }
            if (SaveData.readEncrypted("guide5").equals("0")) {
                SaveData.writeEncrypted("guide5", "1");
            }
            if (SaveData.readEncrypted("guide6").equals("0")) {
                SaveData.writeEncrypted("guide6", "1");
            }
            // Only the tag and the message differ from the "prince0021" branch, which does the
            // same work on "us2" and "s2".
            GamingControl.pendingMessages.add("unlock_s1");
            ItemFactory.showMessage(RewardTexts.unlockCastleStages[GamingControl.phaseStep]);
        } else if (code.equals("prince0021")) {
            SaveData.writeEncrypted("us2", "1");
            SaveData.writeEncrypted("s2", "00000000000000000000");
            if (SaveData.readEncrypted("guide2").equals("0")) {
                SaveData.writeEncrypted("guide2", "1");
            }
            if (SaveData.readEncrypted("guide3").equals("0")) {
                SaveData.writeEncrypted("guide3", "1");
            }
            if (SaveData.readEncrypted("guide4").equals("0")) {
                SaveData.writeEncrypted("guide4", "1");
            }
            if (SaveData.readEncrypted("guide5").equals("0")) {
                SaveData.writeEncrypted("guide5", "1");
            }
            if (SaveData.readEncrypted("guide6").equals("0")) {
                SaveData.writeEncrypted("guide6", "1");
            }
            GamingControl.pendingMessages.add("unlock_s2");
            ItemFactory.showMessage(RewardTexts.unlockForestStages[GamingControl.phaseStep]);
        } else if (code.equals("prince001")) {
            // Pack items are built for Hero.roleType as it is at call time, so they match
            // whichever role is active when the code is redeemed. This pack adds 19000 to "g".
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 19000;
            SaveData.writeEncrypted("g", temgems + "");
            Weapondata wdata = ItemFactory.createBurningWeapon(Hero.roleType);
            Dresseddata ddata = ItemFactory.createGuardDress(Hero.roleType);
            Jewelrydata jdata = ItemFactory.createEnergyJewelry(Hero.roleType);
            SaveData.weapons.add(wdata);
            SaveData.dresses.add(ddata);
            SaveData.jewelry.add(jdata);
            SaveData.writeEncrypted("wps", SaveData.weaponsJson());
            SaveData.writeEncrypted("dress", SaveData.dressesJson());
            SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
            // Each pack marks its own slot number, 0 to 3, with "1" for the current role.
            ItemFactory.setFgSlot(0, "1", Hero.roleType);
            GamingControl.pendingMessages.add("biggift_30");
            // The shop display flags are set after the items are saved, and only for the item
            // kinds this pack added.
            MainMenu.weaponDefaultShown = true;
            MainMenu.dressedDefaultShown = true;
            MainMenu.jewelryDefaultShown = true;
            ItemFactory.showMessage(RewardTexts.giftPackIV[GamingControl.phaseStep]);
        } else if (code.equals("prince002")) {
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 11000;
            SaveData.writeEncrypted("g", temgems + "");
            Weapondata wdata = ItemFactory.createRapidWeapon(Hero.roleType);
            Dresseddata ddata = ItemFactory.createDressArmor(Hero.roleType);
            Jewelrydata jdata = ItemFactory.createJewelry2(Hero.roleType);
            // The three adds sit on one line but still come before serialization. Moving a write
            // above its add would save the list without the new item.
            SaveData.weapons.add(wdata);SaveData.dresses.add(ddata);SaveData.jewelry.add(jdata);
            SaveData.writeEncrypted("wps", SaveData.weaponsJson());
            SaveData.writeEncrypted("dress", SaveData.dressesJson());
            SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
            ItemFactory.setFgSlot(1, "1", Hero.roleType);
            GamingControl.pendingMessages.add("biggift_20");
            MainMenu.weaponDefaultShown = true;MainMenu.dressedDefaultShown = true;MainMenu.jewelryDefaultShown = true;
            ItemFactory.showMessage(RewardTexts.giftPackIII[GamingControl.phaseStep]);
        } else if (code.equals("prince003")) {
            // This pack adds only a weapon and a dress, so only "wps" and "dress" are rewritten
            // and the jewelry list is not saved here.
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 3000;
            SaveData.writeEncrypted("g", temgems + "");
            Weapondata wdata = ItemFactory.createWeapon3(Hero.roleType);
            Dresseddata ddata = ItemFactory.createDressGlasses(Hero.roleType);
            SaveData.weapons.add(wdata);
            SaveData.dresses.add(ddata);
            SaveData.writeEncrypted("wps", SaveData.weaponsJson());
            SaveData.writeEncrypted("dress", SaveData.dressesJson());
            ItemFactory.setFgSlot(2, "1", Hero.roleType);
            GamingControl.pendingMessages.add("biggift_8");
            MainMenu.weaponDefaultShown = true;MainMenu.dressedDefaultShown = true;
            ItemFactory.showMessage(RewardTexts.giftPackII[GamingControl.phaseStep]);
        } else if (code.equals("prince004")) {
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 2000;
            SaveData.writeEncrypted("g", temgems + "");
            // This pack adds a dress and jewelry but no weapon, so "wps" is left unchanged.
            Dresseddata ddata = ItemFactory.createDressed(Hero.roleType);
            Jewelrydata jdata = ItemFactory.createJewelry(Hero.roleType);
            SaveData.dresses.add(ddata);
            SaveData.jewelry.add(jdata);
            SaveData.writeEncrypted("dress", SaveData.dressesJson());
            SaveData.writeEncrypted("jewe", SaveData.jewelryJson());
            ItemFactory.setFgSlot(3, "1", Hero.roleType);
            GamingControl.pendingMessages.add("biggift_6");
            MainMenu.dressedDefaultShown = true;MainMenu.jewelryDefaultShown = true;
            ItemFactory.showMessage(RewardTexts.giftPackI[GamingControl.phaseStep]);
        } else if (code.equals("prince009")) {
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 8000;
            SaveData.writeEncrypted("g", temgems + "");
            // Gem-only offer codes queue "gemsell" rather than "dialogupdate".
            GamingControl.pendingMessages.add("gemsell");
            // This branch sets the dressed and jewelry display flags even though it adds no items.
            MainMenu.dressedDefaultShown = true;MainMenu.jewelryDefaultShown = true;
            ItemFactory.showMessage(RewardTexts.bonusGems8000[GamingControl.phaseStep]);
        } else if (code.equals("prince0010")) {
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 4500;
            SaveData.writeEncrypted("g", temgems + "");
            GamingControl.pendingMessages.add("gemsell");
            ItemFactory.showMessage(RewardTexts.gems4500[GamingControl.phaseStep]);
        } else if (code.equals("prince0011")) {
            int temgems = Integer.parseInt(SaveData.readEncrypted("g"));
            temgems += 3200;
            SaveData.writeEncrypted("g", temgems + "");
            GamingControl.pendingMessages.add("gemsell");
            ItemFactory.showMessage(RewardTexts.gems3200[GamingControl.phaseStep]);
        } else if (code.equals("prince0023")) {
            // "bd" is increased by 10. The ""+ prefix gives the same decimal string as the temgems
            // + "" form used above.
            int temblood = Integer.parseInt(SaveData.readEncrypted("bd"));
            temblood += 10;
            SaveData.writeEncrypted("bd", "" + temblood);
            GamingControl.pendingMessages.add("addblood");
            ItemFactory.showMessage(RewardTexts.bloodVials10[GamingControl.phaseStep]);
        } else if (code.equals("prince0022")) {
            // "invincible" is increased by 6 with the same parse-add-write steps.
            int tempti = Integer.parseInt(SaveData.readEncrypted("invincible"));
            tempti += 6;
            SaveData.writeEncrypted("invincible", "" + tempti);
            GamingControl.pendingMessages.add("addinvincible");
            ItemFactory.showMessage(RewardTexts.invincibleVials6[GamingControl.phaseStep]);
        } else if (code.equals("prince0024")) {
            // The two counters are updated one after the other. If parsing "invincible" fails, the
            // "bd" increase has already been written.
            int temblood = Integer.parseInt(SaveData.readEncrypted("bd"));
            temblood += 10;
            SaveData.writeEncrypted("bd", "" + temblood);
            int tempti = Integer.parseInt(SaveData.readEncrypted("invincible"));
            tempti += 6;
            SaveData.writeEncrypted("invincible", "" + tempti);
            GamingControl.pendingMessages.add("addinvincibleRewards");
            ItemFactory.showMessage(RewardTexts.bloodAndInvincibleVials[GamingControl.phaseStep]);
        } else if (code.equals("prince006")) {
            // This branch and the next write nothing to SaveData. They only queue a tag and show a
            // message.
            GamingControl.pendingMessages.add("pushgift2");
            ItemFactory.showMessage(RewardTexts.superWarriorSet[GamingControl.phaseStep]);
        } else if (code.equals("prince005")) {
            GamingControl.pendingMessages.add("pushgift3");
            ItemFactory.showMessage(RewardTexts.ultimateAvengerSet[GamingControl.phaseStep]);
        }
    }
}
