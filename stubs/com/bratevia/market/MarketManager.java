package com.bratevia.market;

import android.app.Activity;
import android.content.Intent;

import com.bratevia.golorunner.gamelogic.shop.OpeningScene;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the billing service: every order it takes stays unpaid, so nothing is granted and
 * the game never gets the "dopay:<product>" message that a paid order would bring.
 */
public final class MarketManager {
	private static MarketManager instance = null;
	/** Ids of the orders taken. */
	private final HashSet<String> orders = new HashSet<String>();

	public static MarketManager getInstance() {
		if (instance == null)
			instance = new MarketManager();
		return instance;
	}

	public void init() {
	}

	/** No ads are configured. */
	public String getAdConfig() {
		return "";
	}

	public boolean handleActivityResult(int requestCode, int responseCode, Intent intent) {
		return false;
	}

	public void pay(Activity activity, String productId, String orderId) {
		orders.add(orderId);
	}

	/** The store finds no paid order and answers at once, which lets the title go on. */
	public void queryOrders() {
		OpeningScene.introPlayed = false;
	}

	/** Order ids taken and not paid. */
	public Set<String> unpaidOrders() {
		return orders;
	}
}
