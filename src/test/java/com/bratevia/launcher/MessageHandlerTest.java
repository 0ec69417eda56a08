package com.bratevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.bratevia.finalhero.R;
import com.bratevia.golorunner.gamelogic.shop.OpeningScene;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.market.MarketManager;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The messages the game posts through GameApplication's static senders, run by the real handler. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MessageHandlerTest {
	private GoloRunnerStart start;

	@Before
	public void start() {
		start = Robolectric.setupActivity(GoloRunnerStart.class);
		// The language must be set before the localized dialog texts are compared.
		ItemFactory.initPlatform(); // as GamingControl.create does: the language picks the texts
	}

	private void handle() {
		// The senders only queue messages, so nothing reaches the handler until the main looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void toastShowsItsText() {
		ItemFactory.showToast("Not enough gems");
		handle();
		assertEquals("Not enough gems", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitDialogIsLocalizedAndItsExitButtonFinishes() {
		GameApplication.sendExittMsg();
		handle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(LocalizedText.gameTitle[GamingControl.phaseStep], shadowOf(dialog).getTitle());
		assertEquals("Exit?", shadowOf(dialog).getMessage());
		assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertFalse(start.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's work is queued as well, so the looper runs again before finishing is
		// checked.
		handle();
		assertTrue(start.isFinishing());
	}

	@Test
	public void waitingDialogShowsAndHides() {
		start.myHandler.obtainMessage(GoloRunnerStart.WAITTING, "Paying...").sendToTarget();
		handle();
		assertTrue(start.waitingdialog.isShowing());
		assertEquals("Paying...", shadowOf(start.waitingdialog).getMessage());
		start.myHandler.sendEmptyMessage(GoloRunnerStart.WAITTINGEND);
		handle();
		assertFalse(start.waitingdialog.isShowing());
	}

	@Test
	public void leaderboardsWaitForSignIn() {
		String jack = start.getString(R.string.leaderboard_fighting_power__jack_ranking);
		// A score sent before sign-in is dropped, which is why the check below finds no score.
		ItemFactory.submitScore(1, 500);
		ItemFactory.signInPlatform();
		handle();
		assertNull("no score while signed out", Games.Leaderboards.scores.get(jack));
		assertTrue(start.isSignedIn());
		ItemFactory.submitScore(1, 500);
		ItemFactory.showLbdAd();
		handle();
		assertEquals(500, (int) Games.Leaderboards.scores.get(jack));
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", shadowOf(start).getNextStartedActivity().getAction());
	}

	@Test
	public void unlockedAchievementGrantsItsReward() {
		SaveData.writeEncrypted("c", "250"); // the player's balances, as the game saves them
		SaveData.writeEncrypted("g", "10");
		// By the second call the player is signed in, so the achievements screen starts.
		ItemFactory.showCjAd(); // signed out: asks the player to sign in
		ItemFactory.unlockAchievement(1);
		handle();
		ItemFactory.showCjAd();
		handle();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(start).getNextStartedActivity().getAction());
		// The achievement's reward is added to the saved balances: 250 + 1000 coins gives 1250,
		// and 10 + 200 gems gives 210.
		assertEquals("1250", SaveData.readEncrypted("c"));
		assertEquals("210", SaveData.readEncrypted("g"));
		assertEquals("1", SaveData.readEncrypted("cj1"));
		assertEquals("Reward 1000 Coins, 200 Gems", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidOrderGrantsNothingAndTheQueryAnswerLetsTheTitleGo() {
		SaveData.writeEncrypted("g", "10");
		GameApplication.sendMsg("prince0012", 10);
		OpeningScene.introPlayed = true; // as the title's start tap sets it
		ItemFactory.queryLauncher();
		// The query is only posted, so the flag holds until the handler runs the store's answer.
		assertTrue("the title waits for the answer", OpeningScene.introPlayed);
		handle();
		assertFalse(OpeningScene.introPlayed);
		assertEquals(1, MarketManager.getInstance().unpaidOrders().size());
		// No paid order means no pay message is queued and the 10 gems stay.
		assertTrue(GamingControl.pendingMessages.isEmpty());
		assertEquals("10", SaveData.readEncrypted("g"));
	}
}
