package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.x;

/**
 * Stand-in for the result of an achievement unlock, under the name the launcher uses: a() is its
 * status (e() tells success), b() the achievement id.
 */
public final class c implements x {
	private final String achievementId;

	public c(String achievementId) {
		this.achievementId = achievementId;
	}

	public Status a() {
		return new Status();
	}

	public String b() {
		return achievementId;
	}

	public static final class Status {
		public boolean e() {
			return true;
		}
	}
}
