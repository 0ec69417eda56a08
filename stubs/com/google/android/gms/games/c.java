package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.o;
import com.google.android.gms.common.api.y;

import java.util.HashMap;

/**
 * Stand-in for Play Games' entry points under the names the launcher uses: g for achievements,
 * j for leaderboards. Scores are kept on the device and unlocks are answered at once; the show
 * intents name what they would show. No Google service is reached.
 */
public final class c {
	public static final Achievements g = new Achievements();
	public static final Leaderboards j = new Leaderboards();

	public static final class Achievements {
		public Intent a(o client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		/** The callback handed to the result gets the unlocked achievement at once. */
		public PendingUnlock a(o client, String achievementId) {
			return new PendingUnlock(new com.google.android.gms.games.achievement.c(achievementId));
		}
	}

	public static final class PendingUnlock {
		private final com.google.android.gms.games.achievement.c result;

		PendingUnlock(com.google.android.gms.games.achievement.c result) {
			this.result = result;
		}

		public void a(y callback) {
			callback.a(result);
		}
	}

	public static final class Leaderboards {
		/** Best score per leaderboard id. */
		public final HashMap<String, Integer> scores = new HashMap<String, Integer>();

		public Intent a(o client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		public void a(o client, String leaderboardId, long score) {
			Integer best = scores.get(leaderboardId);
			if (best == null || score > best)
				scores.put(leaderboardId, (int) score);
		}
	}
}
