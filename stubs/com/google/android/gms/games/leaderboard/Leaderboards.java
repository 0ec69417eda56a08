package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

/**
 * Stand-in for Play Games' leaderboards: scores stay on the device; the show intent names what it
 * would show.
 */
public final class Leaderboards {
	/** Best score per leaderboard id. */
	public final HashMap<String, Integer> scores = new HashMap<String, Integer>();

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	/**
	 * The score stays on the device as an int, while Play Games uploads it.
	 */
	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		Integer best = scores.get(leaderboardId);
		if (best == null || score > best)
			scores.put(leaderboardId, (int) score);
	}
}
