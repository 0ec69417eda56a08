package com.bratevia.market;

import android.app.Activity;
import android.content.Intent;

import com.bratevia.golorunner.gamescenes.GamingControl;

import java.util.HashMap;

/**
 * Stand-in for the billing service: every order it takes stays unpaid, so nothing is granted.
 * Only a test's own call to markPaid can pay an order; a paid order is handed to the game once,
 * as the "dopay:<product>" message that GamingControl reads.
 */
public final class MarketManager {
	private static MarketManager instance = null;
	/** Product id of each order taken, by order id. */
	private final HashMap<String, String> orders = new HashMap<String, String>();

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
		orders.put(orderId, productId);
	}

	/** The store answers no paid order. */
	public void queryOrders() {
	}

	/** For tests only: pays an order taken by pay and hands its product to the game. */
	public void markPaid(String orderId) {
		String productId = orders.remove(orderId);
		if (productId != null)
			GamingControl.pendingMessages.add("dopay:" + productId);
	}

	/** Order ids taken and not paid. */
	public java.util.Set<String> unpaidOrders() {
		return orders.keySet();
	}
}
