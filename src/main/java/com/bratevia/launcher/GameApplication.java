/*
 * Base activity that hosts the libGDX game, holds a GameHelper that supplies the GoogleApiClient
 * and sign-in state, and exposes static entry points for game code. Each static sender builds a
 * Message with a code from GoloRunnerStart and posts it to the handler of the GoloRunnerStart
 * instance stored in mApp. That handler runs on the main looper, so UI, ad and Play Games work
 * happens there whichever thread sent the request. The instance methods forward lifecycle
 * callbacks and queries to mHelper, so they depend on onCreate having created and set it up.
 */
package com.bratevia.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.common.api.GoogleApiClient;
import com.bratevia.basegameutils.GameHelper;
import com.bratevia.basegameutils.GameHelperListener;
import com.bratevia.basegameutils.SignInFailureReason;
import com.bratevia.finalhero.R;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;

import java.util.HashMap;
import java.util.Locale;

public class GameApplication extends AndroidApplication implements GameHelperListener {
	private static final String TAG = "BaseGameActivity";

	protected GameHelper mHelper;

	// What we request as side-login-services from the helper. Defaults
	// to CLIENT_GAMES only:
	protected int mRequestedClients = CLIENT_GAMES;

	protected boolean mDebugLog = false;

	public static void doUMEnvent(HashMap<String, String> m, String id) {

	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getLang() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Every static sender casts mApp to GoloRunnerStart and uses its myHandler.
	 * GoloRunnerStart.onCreate sets both, and both must be set before any sender is called.
	 */
	public static void hideAd() {
		Message msg = new Message();
		msg.what = GoloRunnerStart.HIDEAD;
		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(msg);
	}

	/**
	 * Chooses the language index used by every localized text lookup. "zh" gives phase 1 and
	 * phaseStep 0, while "en" and every other language give phase 0 and phaseStep 1. For example,
	 * a device language of "fr" falls to the else branch, so phaseStep is 1.
	 */
	public static void init() {
		String lang = ItemFactory.getLanguage();
		if (lang.equalsIgnoreCase("en")) {
			GamingControl.phase = 0;
			GamingControl.phaseStep = 1;
		} else if (lang.equalsIgnoreCase("zh")) {

			GamingControl.phase = 1;
			GamingControl.phaseStep = 0;
		} else {
			GamingControl.phase = 0;
			GamingControl.phaseStep = 1;
		}
	}

	public static void query() {
		Message msg = new Message();
		msg.what = GoloRunnerStart.Query;
		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(msg);
	}

	public static void sendExittMsg() {
		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler
				.sendEmptyMessage(GoloRunnerStart.SHOWEXITDIALOG);
	}

	/**
	 * The product string travels in msg.obj, and MessageHandler passes it to MarketManager.pay.
	 */
	public static void sendMsg(String p, int price) {
		Message msg = new Message();
		msg.what = GoloRunnerStart.DoOrder;
		msg.obj = p;
		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(msg);
	}

	public static void sendToastMsg(String msg) {
		Message toastmsg = new Message();
		toastmsg.what = GoloRunnerStart.SHOWDTOAST;
		toastmsg.obj = msg;
		// arg1 becomes the Toast duration in showToast, and 0 equals Toast.LENGTH_SHORT.
		toastmsg.arg1 = 0;
		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(toastmsg);

	}

	public static void showAd() {
		Message msg = new Message();
		msg.what = GoloRunnerStart.SHOWAD;
		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(msg);
	}

	public static void showCJ() {
		Message msg = new Message();
		msg.what = GoloRunnerStart.SHOWCJ;
		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(msg);
	}

	/**
	 * MessageHandler answers SHOWIAP by loading an interstitial ad, while the SHOWLAd code sent by
	 * showLAd shows one.
	 */
	public static void showIAP() {
		Message msg = new Message();
		msg.what = GoloRunnerStart.SHOWIAP;
		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(msg);
	}

	public static void showLAd() {
		Message msg = new Message();
		msg.what = GoloRunnerStart.SHOWLAd;
		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(msg);
	}

	public static void showLBD() {
		Message msg = new Message();
		msg.what = GoloRunnerStart.SHOWLBD;
		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(msg);
	}

	public static void signIn() {
		Message msg = new Message();
		msg.what = GoloRunnerStart.SIGNIN;
		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(msg);
	}

	public static void submit(int i, int val) {
		Message msg = new Message();
		msg.what = GoloRunnerStart.SUBMIT;

		// i from 1 to 5 picks a leaderboard string resource id. The handler resolves it with
		// getString and submits arg2 as the score, but only when signed in.
		if (i == 1)
			msg.arg1 = R.string.leaderboard_fighting_power__jack_ranking;
		else if (i == 2)
			msg.arg1 = R.string.leaderboard_fighting_power__kate_ranking;
		else if (i == 3)
			msg.arg1 = R.string.leaderboard_fighting_power__alice_ranking;
		else if (i == 4)
			msg.arg1 = R.string.leaderboard_unlocking_stages_in_castle;
		else if (i == 5)
			msg.arg1 = R.string.leaderboard_unlocking_stages_in_forest;
		msg.arg2 = val;

		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(msg);
	}

	public static void unlockAch(int i) {
		Message msg = new Message();
		msg.what = GoloRunnerStart.UNLOCKACHIEVE;
		// i from 1 to 5 maps to the achievement resource that AchievementCallback later compares
		// ids against, so this mapping and the reward branches there must stay aligned.
		if (i == 1)
			msg.arg1 = R.string.achievement_beat_first_boss;
		else if (i == 2)
			msg.arg1 = R.string.achievement_pass_first_satge;
		else if (i == 3)
			msg.arg1 = R.string.achievement_enter_forest;
		else if (i == 4)
			msg.arg1 = R.string.achievement_enter_treasure_fam;
		else if (i == 5)
			msg.arg1 = R.string.achievement_super_warrior;

		((GoloRunnerStart) GoloRunnerStart.mApp).myHandler.sendMessage(msg);
	}

	protected void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	protected void enableDebugLog(boolean enabled) {
		// The flag is stored even before the helper exists, so getGameHelper can apply it when it
		// creates the helper.
		mDebugLog = enabled;
		if (mHelper != null) {
			mHelper.enableDebugLog(enabled);
		}
	}

	/**
	 * @deprecated Use {@link #enableDebugLog(boolean)} instead.
	 */
	protected void enableDebugLog(boolean enabled, String tag) {
		Log.w(TAG,
				"BaseGameActivity.enabledDebugLog(bool,String) is deprecated. "
						+ "Use enableDebugLog(boolean)");
		enableDebugLog(enabled);
	}

	/** Returns the client for further manipulation. */
	protected GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}

	/** Returns the game helper object, creating it if necessary. */
	public GameHelper getGameHelper() {
		// Lazy creation reads mRequestedClients and mDebugLog at this moment. setRequestedClients
		// and enableDebugLog therefore only shape the helper if they are called before the first
		// call, which onCreate makes.
		if (mHelper == null) {
			mHelper = new GameHelper(this, mRequestedClients);
			mHelper.enableDebugLog(mDebugLog);
		}
		return mHelper;
	}

	protected String getInvitationId() {
		return mHelper.getInvitationId();
	}

	protected SignInFailureReason getSignInError() {
		return mHelper.getSignInError();
	}

	protected boolean hasSignInError() {
		return mHelper.hasSignInError();
	}

	public void initGameApplication(int orientation) {
		this.setRequestedOrientation(orientation);
	}

	protected boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		// GoloRunnerStart overrides this method and routes results to MarketManager first, so a
		// result reaches here only when MarketManager does not handle its code.
		mHelper.onActivityResult(request, response);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mHelper == null) {
			getGameHelper();
		}

		// This runs after getGameHelper so mHelper is non-null. onStart and onActivityResult then
		// use the helper that was set up here.
		mHelper.setup(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mHelper.onStop();
	}

	protected void reconnectClient() {
		mHelper.reconnectClient();
	}

	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}

	protected void showAlert(String message) {
		mHelper.makeSimpleDialog(message).show();
	}

	protected void showAlert(String title, String message) {
		mHelper.makeSimpleDialog(title, message).show();
	}

	protected void signOut() {
		mHelper.signOut();
	}

	/**
	 * Bit flags for mRequestedClients, combined with bitwise OR. For example, CLIENT_GAMES |
	 * CLIENT_PLUS is 3.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;
	public static final int CLIENT_ALL = 15;

}
