package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stand-in for the Chartboost ads SDK under the names the launcher calls: it shows nothing, so
 * it never takes the back press, and its lifecycle calls do nothing.
 */
public final class Chartboost {
	/** Whether an ad took the back press. */
	public static boolean e() {
		return false;
	}

	public static void b(Activity activity) {
	}

	public static void d(Activity activity) {
	}

	public static void e(Activity activity) {
	}

	public static void g(Activity activity) {
	}
}
