/*
 * Checks the three shops in turn on a save with stage 3 open and chosen gems, coins and points.
 * Each test enters a shop from the main menu, taps grid cells and the option button, then checks
 * the save keys "g", "c" and "i" and the bag's saved JSON through GameDriver.bag and saved. The
 * tests cover gem purchases, the gem shop offered when gems run short, the counters' top-ups, the
 * mystery box's rank, the counteroffer's cost and result, and selling back.
 */
package com.bratevia.golorunner.gamelogic.shop;

import static com.bratevia.golorunner.GameDriver.bag;
import static com.bratevia.golorunner.GameDriver.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bratevia.game.screen.GameScreen;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.input.InputScene;
import com.bratevia.golorunner.gamescenes.input.LevelScreenAdapter;
import com.bratevia.golorunner.gamescenes.input.SimpleInputHandler;
import com.bratevia.golorunner.gamescenes.input.StageInputScene;
import com.bratevia.golorunner.resources.LocalizedText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

/**
 * The weapon, armour and jewelry shops. The save holds, before the start, a player past the
 * tutorial with stage 3 open and the given gems, coins and points.
 */
public class ShopsTest {
	/** Each shop: its main menu button, its scene and the bag its goods go to. */
	private static final Object[][] SHOPS = {{"Weapons", StageInputScene.class, "wps"},
			{"Armors", LevelScreenAdapter.class, "dress"}, {"Jewelries", SimpleInputHandler.class, "jewe"}};

	/**
	 * The gems, coins and points are written as the save pairs "g", "c" and "i".
	 */
	private static GameDriver player(String gems, String coins, String points) {
		return GameDriver.pastTutorial("00011111111111111111", "g", gems, "c", coins, "i", points);
	}

	private static void enter(GameDriver driver, Object[] shop) {
		driver.open((String) shop[0], ((Class<?>) shop[1]).asSubclass(GameScreen.class), 30);
	}

	private static void leave(GameDriver driver) {
		// 90 frames are allowed for the return to the main menu.
		driver.open("return_id", InputScene.class, 90);
	}

	/**
	 * The newest bag entry is the last one; an empty bag makes the index -1 and the call throws.
	 */
	private static JsonObject last(JsonArray bag) {
		return bag.get(bag.size() - 1).getAsJsonObject();
	}

	/** Buys what is selected: the buy button, then the dialog's confirm button. */
	private static void buy(GameDriver driver) {
		driver.tap("mOptBtn_id");
		driver.tap("dialogok");
		// The five frames let the sale reach the save before it is read.
		driver.frames(5);
	}

	private static int price(GameDriver driver) {
		// The price is the integer in the price label's tag; any other text fails the parse.
		return Integer.parseInt(driver.shown("price_btnid").tagName);
	}

	@Test
	public void eachShopSellsItsGoodsForGemsIntoTheBag() {
		GameDriver driver = player("100000", "100", "0");
		// The running total subtracts each shop's price, so with a price of 500 the first check
		// expects 99500.
		int gems = 100000;
		for (Object[] shop : SHOPS) {
			enter(driver, shop);
			int owned = bag((String) shop[2]).size();
			driver.tap("shopgrid_id0");
			String name = driver.shown("wdes_name_id").text;
			gems -= price(driver);
			buy(driver);
			assertEquals(shop[0] + " takes the price", gems, saved("g"));
			assertEquals("" + gems, driver.shown("gem_id").tagName);
			assertEquals(shop[0] + " puts it in the bag", owned + 1, bag((String) shop[2]).size());
			assertEquals(name, last(bag((String) shop[2])).get("Name").getAsString());
			leave(driver);
		}
		// The shops charge only gems, so the 100 coins stay untouched.
		assertEquals(100, saved("c"));
	}

	@Test
	public void tooFewGemsOfferTheGemShopAndBuyNothing() {
		GameDriver driver = player("150", "100", "0");
		for (Object[] shop : SHOPS) {
			enter(driver, shop);
			int owned = bag((String) shop[2]).size();
			driver.tap("shopgrid_id0");
			driver.tap("mOptBtn_id");
			// With 150 gems, the first cell's price is not met, so the confirm button reads
			// ty_recharge and opens the gem shop. The gem shop's title is picked by
			// GamingControl.phaseStep.
			assertEquals("ty_recharge", driver.shown("dialogok").text);
			driver.tap("dialogok");
			assertNotNull(shop[0] + " opens the gem shop", driver.shown(LocalizedText.gemPackI[GamingControl.phaseStep]));
			assertEquals(150, saved("g"));
			assertEquals(owned, bag((String) shop[2]).size());
			// The first return closes the gem shop and leave then goes back to the main menu.
			driver.tap("return_id");
			leave(driver);
		}
	}

	@Test
	public void theCountersOpenTheirOwnTopUps() {
		GameDriver driver = player("150", "100", "0");
		for (Object[] shop : SHOPS) {
			enter(driver, shop);
			driver.tap("coin_id");
			assertNotNull(shop[0] + ": coins", driver.shown(LocalizedText.coinPackI[GamingControl.phaseStep]));
			driver.tap("return_id");
			driver.tap("gem_id");
			assertNotNull(shop[0] + ": gems", driver.shown(LocalizedText.gemPackI[GamingControl.phaseStep]));
			driver.tap("return_id");
			leave(driver);
		}
	}

	@Test
	public void theMysteryBoxDrawsARankItsTierAllows() {
		// Stage 3 is the first tier: rank 0 or 1.
		GameDriver driver = player("100000", "100", "0");
		int gems = 100000;
		for (Object[] shop : SHOPS) {
			enter(driver, shop);
			// Cell 11 holds the mystery box, and its rank is read from the bag entry's "Rak"
			// field.
			driver.tap("shopgrid_id11");
			gems -= price(driver);
			buy(driver);
			assertEquals(gems, saved("g"));
			int rank = last(bag((String) shop[2])).get("Rak").getAsInt();
			assertTrue(shop[0] + " drew rank " + rank, rank == 0 || rank == 1);
			leave(driver);
		}
	}

	@Test
	public void aCounterofferChargesItsPointsAndCoinsAndOnlySuccessCutsThePrice() {
		GameDriver driver = player("100000", "2000", "2000");
		for (Object[] shop : SHOPS) {
			enter(driver, shop);
			driver.tap("shopgrid_id0");
			// The full price and the coin and point totals are taken before the offer so the
			// charge and the cut can be measured.
			int full = price(driver), coins = saved("c"), points = saved("i");
			driver.tap("shopjifenbtn_id");
			// The offer (30, 40 or 50% off) names its cost in points and coins.
			int off = 0, needPoints = 0, needCoins = 0;
			// The offer label's digits give the percentage off, for example "Counteroffer to 30"
			// gives 30. Among the right_id sprites, the one whose text is ty_star holds the points
			// cost and the other holds the coins cost.
			for (Sprite shown : driver.shown()) {
				if (shown.spriteKey.startsWith("text_id") && shown.displayText.startsWith("Counteroffer to "))
					off = Integer.parseInt(shown.displayText.replaceAll("[^0-9]", ""));
				if (shown.spriteKey.startsWith("right_id"))
					if (shown.text.equals("ty_star"))
						needPoints = Integer.parseInt(shown.tagName);
					else
						needCoins = Integer.parseInt(shown.tagName);
			}
			// The cost must match the discount: 50% costs 600 points and 300 coins, 40% costs 500
			// and 260, and any other value costs 400 and 200.
			assertEquals(shop[0] + " at " + off + "% off", off == 50 ? 600 : off == 40 ? 500 : 400, needPoints);
			assertEquals(off == 50 ? 300 : off == 40 ? 260 : 200, needCoins);
			driver.tap("dialogok");
			// Both costs are charged whether the counteroffer succeeds or fails.
			assertEquals(points - needPoints, saved("i"));
			assertEquals(coins - needCoins, saved("c"));
			boolean success = driver.shown(LocalizedText.failMessage[GamingControl.phaseStep]) == null;
			// Success means no fail message is shown, and only then may the shown price drop below
			// the full price.
			assertEquals(shop[0] + (success ? " succeeded" : " failed"), success, price(driver) < full);
			leave(driver);
		}
	}

	@Test
	public void sellingFromTheBagPaysATenthOfItsPriceInGems() {
		GameDriver driver = player("100000", "100", "0");
		for (Object[] shop : SHOPS) {
			enter(driver, shop);
			// Two bought, so one stays: the shops select the bag's first piece after a sale.
			for (int cell = 0; cell < 2; cell++) {
				driver.tap("shopgrid_id" + cell);
				buy(driver);
			}
			// The bag size already counts both purchases, so the last cell holds the newest piece.
			int owned = bag((String) shop[2]).size(), gems = saved("g");
			// The goods just bought sit in the last cell of the bag.
			driver.tap("itemgrid_id" + (owned - 1));
			int price = price(driver);
			driver.tap("mOptBtn_id");
			driver.tap("dialogok");
			// The sale pays a tenth of the price, rounded down by integer division, so a price of
			// 1234 gives 123 gems.
			assertEquals((String) shop[0], gems + price / 10, saved("g"));
			assertEquals(owned - 1, bag((String) shop[2]).size());
			leave(driver);
		}
	}
}
