package com.bratevia.basegameutils;

/**
 * Stand-in for the sign-in helper's listener: told when a sign-in succeeds or fails.
 */
public interface GameHelperListener {
	void onSignInFailed();

	void onSignInSucceeded();
}
