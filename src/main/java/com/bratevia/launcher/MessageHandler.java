/*
 * Main-thread dispatcher for requests posted by GameApplication's static senders. Each message
 * code selects one action on the activity, its ad manager, MarketManager or the Play Games APIs.
 * Play Games actions check isSignedIn first: the screens start sign-in when signed out, while
 * score submits and achievement unlocks are dropped. Codes with no case do nothing beyond
 * super.handleMessage.
 */
package com.bratevia.launcher;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.bratevia.finalhero.R;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.resources.LocalizedText;
import com.bratevia.market.MarketManager;

final class MessageHandler extends Handler {
	final GoloRunnerStart activity;

	MessageHandler(GoloRunnerStart activity, Looper looper) {
		// The looper decides which thread handleMessage runs on. GoloRunnerStart passes the main
		// looper, which the dialogs and toasts here need.
		super(looper);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case GoloRunnerStart.HIDEAD:
			if (this.activity.mAdManager != null) {
				this.activity.mAdManager.hideBanner();
			}
			break;
		case GoloRunnerStart.SHOWAD:
			if (this.activity.mAdManager != null) {
				this.activity.mAdManager.showBanner();
			}
			break;
		case GoloRunnerStart.SHOWDIALOG:
			Toast.makeText(activity, "Submit now...", Toast.LENGTH_LONG).show();
			break;
		case GoloRunnerStart.SHOWDTOAST:
			// arg1 is the toast duration, which sendToastMsg sets to 0.
			GoloRunnerStart.showToast(activity, (String) msg.obj, msg.arg1);
			break;
		case GoloRunnerStart.SHOWEXITDIALOG:
			AlertDialog.Builder exitbuilder = new AlertDialog.Builder(
					activity);
			// The dialog is not cancelable, so it stays until the user picks exit, which finishes
			// the activity, or cancel.
			exitbuilder.setCancelable(false);
			exitbuilder.setTitle(LocalizedText.gameTitle[GamingControl.phaseStep]);
			exitbuilder.setIcon(R.drawable.icon);
			exitbuilder.setMessage(LocalizedText.exitPrompt[GamingControl.phaseStep]);
			exitbuilder.setPositiveButton(LocalizedText.exitLabel[GamingControl.phaseStep],new ExitClickListener(this));
			exitbuilder.setNegativeButton(LocalizedText.cancelLabel[GamingControl.phaseStep],new CancelClickListener(this));
			exitbuilder.show();

			if (activity.gs.getCurrentScene() != null) {
				activity.gs.getCurrentScene();
			}

			activity.mAdManager.showInterstitial();

			break;

		case GoloRunnerStart.SUBMIT:
			if (activity.isSignedIn()) {
				// arg1 holds a string resource id that is resolved here to the leaderboard id, and
				// arg2 is the score.
				com.google.android.gms.games.Games.Leaderboards.submitScore(activity.getApiClient(),
						activity.getString(msg.arg1), msg.arg2);
			}
			break;

		case GoloRunnerStart.PURCHASE:
			Bundle data = msg.getData();
			data.getString("proid");
			data.getString("payload");
			break;

		case GoloRunnerStart.SIGNIN:
			// Sign-in starts only when signed out, so repeated requests don't restart it.
			if (!activity.isSignedIn()) {
				activity.beginUserInitiatedSignIn();
			}
			break;

		case GoloRunnerStart.SHOWLBD:
			if (activity.isSignedIn()) {
				activity.startActivityForResult(
						com.google.android.gms.games.Games.Leaderboards.getAllLeaderboardsIntent(activity.getApiClient()),
						activity.RC_UNUSED);
			} else {
				activity.beginUserInitiatedSignIn();
			}
			break;

		case GoloRunnerStart.SHOWCJ:
			if (activity.isSignedIn()) {
				activity.startActivityForResult(
						com.google.android.gms.games.Games.Achievements.getAchievementsIntent(activity.getApiClient()),
						activity.RC_UNUSED);
			} else {
				activity.beginUserInitiatedSignIn();
			}
			break;

		case GoloRunnerStart.UNLOCKACHIEVE:
			if (activity.isSignedIn()) {
				// AchievementCallback grants the reward only if this unlock result reports
				// success.
				com.google.android.gms.games.Games.Achievements.unlockImmediate(activity.getApiClient(),
						activity.getString(msg.arg1)).setResultCallback(
						new AchievementCallback(this));
			}
			break;
		case GoloRunnerStart.SHOWIAP:
			if (activity.mAdManager != null) {
				activity.mAdManager.loadInterstitial();
			}
			break;
		case GoloRunnerStart.SHOWLAd:
			if (activity.mAdManager != null) {
				activity.mAdManager.showInterstitial();
			}
			break;
		case GoloRunnerStart.DoOrder:
			// Each order gets a reference made of "pay_" plus the current millisecond count.
			// msg.obj is the product string from sendMsg.
			MarketManager.getInstance()
					.pay(GoloRunnerStart.mApp, (String) msg.obj,
							"pay_" + System.currentTimeMillis());
			break;
		case GoloRunnerStart.Query:
			MarketManager.getInstance().queryOrders();
			break;
		case GoloRunnerStart.WAITTING:
			// "" + msg.obj shows the text "null" when no object was attached.
			activity.waitingdialog.setMessage("" + msg.obj);
			activity.waitingdialog.setIndeterminate(true);
			activity.waitingdialog.setCancelable(false);
			activity.waitingdialog.show();
			break;
		case GoloRunnerStart.WAITTINGEND:
			activity.waitingdialog.dismiss();
			break;
		}

		// This runs after every case, and Handler's default handleMessage does nothing.
		super.handleMessage(msg);
	}
}
