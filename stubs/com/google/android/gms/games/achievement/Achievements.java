package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games' achievements: an unlock is answered at once and succeeds; the show
 * intent names what it would show.
 */
public final class Achievements {
	/** The result of an unlock: its status and the achievement's id. */
	public interface UpdateAchievementResult extends Result {
		String getAchievementId();
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
	}

	/**
	 * Reaches no service and always succeeds, unlike Play Games.
	 */
	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, final String achievementId) {
		return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
			@Override
			public Status getStatus() {
				return new Status();
			}

			@Override
			public String getAchievementId() {
				return achievementId;
			}
		});
	}
}
