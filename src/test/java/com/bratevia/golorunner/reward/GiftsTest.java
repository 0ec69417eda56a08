package com.bratevia.golorunner.reward;

import static com.bratevia.golorunner.GameDriver.bag;
import static com.bratevia.golorunner.GameDriver.saved;
import static com.bratevia.golorunner.GameDriver.worn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.RewardTexts;
import com.bratevia.golorunner.save.SaveData;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;

/**
 * Gift packs and the products the store hands the game as "dopay:<product>" messages. The save
 * holds, before the start, a player past the tutorial with the given stages open, wearing the
 * starter armour and jewelry the tutorial grants and has the player equip.
 */
public class GiftsTest {
	private static GameDriver player(String stages) {
		Dresseddata dress = ItemFactory.createDress(0);
		Jewelrydata jewelry = ItemFactory.createDefaultJewelry(0);
		// Both start equipped, so the worn checks below show that a pack has replaced them.
		dress.Equiped = jewelry.Equiped = true;
		return GameDriver.pastTutorial(stages, "dress", new Gson().toJson(Arrays.asList(dress)),
				"jewe", new Gson().toJson(Arrays.asList(jewelry)));
	}

	@Test
	public void theOfferedGiftPackOnceBoughtDressesTheHeroInWhatItNames() {
		// From stage 5 on, the first visit to the main menu offers the next gift pack not yet had.
		GameDriver driver = player("00000111111111111111");
		// The offer's names are read before it closes; each carries a trailing " x1".
		String weapon = driver.shown("wdgift_id").displayText, dress = driver.shown("ddgift_id").displayText;
		driver.tap("dialogok");
		// The store hands the paid pack (Super Warrior, product prince006) to the game.
		GamingControl.pendingMessages.add("dopay:prince006");
		driver.frames(10);
		// phaseStep picks the entry of the text table, as it does for the other localized texts.
		assertNotNull(driver.shown(RewardTexts.superWarriorSet[GamingControl.phaseStep]));
		assertEquals(weapon, Hero.equippedWeapon.Name + " x1");
		assertEquals(dress, Hero.equippedDress.Name + " x1");
		assertEquals(weapon, worn("wps") + " x1");
		assertEquals(dress, worn("dress") + " x1");
		// Super Warrior is the second pack, so its flag is character 1 of pushgift.
		assertEquals("the pack is had", '1', SaveData.readEncrypted("pushgift").charAt(1));
	}

	@Test
	public void eachGiftPackMessageDressesTheHeroInItsSet() {
		GameDriver driver = player("00011111111111111111");
		for (int pack = 0; pack < 3; pack++) {
			// The pushgift messages count packs from 1, while the flags count from 0.
			GamingControl.pendingMessages.add("pushgift" + (pack + 1));
			driver.frames(5);
			assertEquals(ItemFactory.createWeapon2(0, pack).Name, worn("wps"));
			assertEquals(ItemFactory.createDress(0, pack).Name, worn("dress"));
			assertEquals('1', SaveData.readEncrypted("pushgift").charAt(pack));
		}
		// With all three packs had, no free gift slot is left, so -1.
		assertEquals(-1, ItemFactory.findFreeGiftSlot(Hero.roleType));
	}

	@Test
	public void eachProductGivesWhatItNames() {
		GameDriver driver = player("00011111111111111111");
		// Product, then each saved value and what it gains.
		Object[][] products = {{"prince0017", "c", 2000}, {"prince0023", "bd", 10}, {"prince0022", "invincible", 6},
				{"prince001", "g", 19000, "wps", 1, "dress", 1, "jewe", 1}, {"prince003", "g", 3000, "wps", 1, "dress", 1},
				{"prince004", "g", 2000, "dress", 1, "jewe", 1}};
		for (Object[] product : products) {
			// Sized like the row, so before[i] lines up with key i; the even slots stay unused.
			int[] before = new int[product.length];
			for (int i = 1; i < product.length; i += 2)
				before[i] = amount((String) product[i]);
			GamingControl.pendingMessages.add("dopay:" + product[0]);
			driver.frames(5);
			for (int i = 1; i < product.length; i += 2)
				assertEquals(product[0] + " " + product[i], before[i] + (Integer) product[i + 1], amount((String) product[i]));
		}
		// The princess and the castle stages.
		GamingControl.pendingMessages.add("dopay:prince007");
		GamingControl.pendingMessages.add("dopay:prince0020");
		driver.frames(10);
		// The princess sets character 1 of r to 0, and the castle purchase opens all 20 stages of
		// area 1, counted as leading zeros.
		assertEquals('0', SaveData.readEncrypted("r").charAt(1));
		assertEquals(20, SaveData.countLeadingZeros(1));
	}

	/** A saved balance, or the number of pieces in a saved bag, which must be saved. */
	private static int amount(String key) {
		if (!Arrays.asList("wps", "dress", "jewe").contains(key))
			return saved(key);
		// A bag must be saved before it is counted, so a missing key fails here with its name.
		assertNotNull(key, SaveData.readEncrypted(key));
		return bag(key).size();
	}
}
