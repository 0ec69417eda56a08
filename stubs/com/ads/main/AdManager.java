package com.ads.main;

import android.app.Activity;

/**
 * Stand-in for the banner and interstitial ad manager: there are no ads to show, so every call
 * does nothing and never fails.
 */
public class AdManager {
	public AdManager(Activity activity, String adConfig) {
	}

	public void addBannerView() {
	}

	public void showBanner() {
	}

	public void hideBanner() {
	}

	public void pauseBanner() {
	}

	public void resumeBanner() {
	}

	public void destroyBanner() {
	}

	public void loadInterstitial() {
	}

	public void showInterstitial() {
	}
}
