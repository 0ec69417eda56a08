package com.bratevia.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper: the player is signed in when they ask
 * (beginUserInitiatedSignIn) and the listener is told; nothing signs in on its own and no Google
 * service is reached.
 */
public class GameHelper {
	private final Activity activity;
	private GameHelperListener listener = null;
	private GoogleApiClient client = null;

	public GameHelper(Activity activity, int requestedClients) {
		this.activity = activity;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void enableDebugLog(boolean enabled) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop() {
	}

	public void onActivityResult(int requestCode, int responseCode) {
	}

	public void beginUserInitiatedSignIn() {
		client = new GoogleApiClient();
		if (listener != null)
			listener.onSignInSucceeded();
	}

	public void signOut() {
		client = null;
	}

	public void reconnectClient() {
	}

	public boolean isSignedIn() {
		return client != null;
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public String getInvitationId() {
		return null;
	}

	public boolean hasSignInError() {
		return false;
	}

	public SignInFailureReason getSignInError() {
		return null;
	}

	public Dialog makeSimpleDialog(String message) {
		return new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String message) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
	}
}
