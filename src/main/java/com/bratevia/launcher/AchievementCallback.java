/*
 * Grants in-game rewards after a Play Games achievement unlock succeeds. MessageHandler attaches
 * one instance to each unlockImmediate request, so the cast of the result to
 * UpdateAchievementResult holds. The returned achievement id is matched against the five
 * achievement string resources. The matching branch writes a flag, adds fixed amounts to counters
 * stored through SaveData, and then shows a toast chosen by GamingControl.phaseStep.
 */
package com.bratevia.launcher;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievements;
import com.bratevia.finalhero.R;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.resources.RewardTexts;
import com.bratevia.golorunner.save.SaveData;

final class AchievementCallback implements ResultCallback<Result> {
	/**
	 * Used only to reach the activity for the string resource lookups below.
	 */
	final MessageHandler messageHandler;

	AchievementCallback(MessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	@Override
	public final void onResult(Result result) {
		// Grant the achievement's reward once the unlock succeeded
		if (((Achievements.UpdateAchievementResult) result).getStatus().isSuccess()) {
			// A failed unlock skips everything, so nothing is written unless the unlock reported
			// success. An id that matches none of the five resources changes nothing either.
			final String arg = ((Achievements.UpdateAchievementResult) result)
					.getAchievementId();
			if (arg.equals(this.messageHandler.activity
					.getString(R.string.achievement_beat_first_boss))) {
				SaveData.writeEncrypted("cj1", "1");
				// This is a read-modify-write, so the value stored under "c" must parse as a
				// decimal integer or parseInt throws. For example, a stored "250" becomes "1250",
				// and the "" + int form turns the sum back into a string.
				SaveData.writeEncrypted("c", ""
						+ (Integer.parseInt(SaveData.readEncrypted("c")) + 1000));
				SaveData.writeEncrypted("g", ""
						+ (Integer.parseInt(SaveData.readEncrypted("g")) + 200));
				// phaseStep indexes the localized text arrays: GameApplication.init sets it to 0
				// for Chinese and 1 otherwise.
				ItemFactory
						.showToast(RewardTexts.reward1000CoinsGems200[GamingControl.phaseStep]);
			} else if (arg.equals(this.messageHandler.activity
					.getString(R.string.achievement_pass_first_satge))) {
				SaveData.writeEncrypted("cj2", "1");
				SaveData.writeEncrypted("g", ""
						+ (Integer.parseInt(SaveData.readEncrypted("g")) + 30));
				ItemFactory
						.showToast(RewardTexts.reward30Gems[GamingControl.phaseStep]);
			} else if (arg.equals(this.messageHandler.activity
					.getString(R.string.achievement_enter_forest))) {
				SaveData.writeEncrypted("cj3", "1");
				SaveData.writeEncrypted("g", ""
						+ (Integer.parseInt(SaveData.readEncrypted("g")) + 100));
				ItemFactory
						.showToast(RewardTexts.reward100Gems[GamingControl.phaseStep]);
			} else if (arg.equals(this.messageHandler.activity
					.getString(R.string.achievement_enter_treasure_fam))) {
				SaveData.writeEncrypted("cj4", "1");
				SaveData.writeEncrypted("c", ""
						+ (Integer.parseInt(SaveData.readEncrypted("c")) + 600));
				SaveData.writeEncrypted("g", ""
						+ (Integer.parseInt(SaveData.readEncrypted("g")) + 50));
				ItemFactory
						.showToast(RewardTexts.reward600CoinsGems50[GamingControl.phaseStep]);
			} else if (arg.equals(this.messageHandler.activity
					.getString(R.string.achievement_super_warrior))) {
				SaveData.writeEncrypted("cj5", "1");
				SaveData.writeEncrypted("c", ""
						+ (Integer.parseInt(SaveData.readEncrypted("c")) + 2000));
				SaveData.writeEncrypted("g", ""
						+ (Integer.parseInt(SaveData.readEncrypted("g")) + 1000));
				ItemFactory
						.showToast(RewardTexts.reward2000CoinsGems1000[GamingControl.phaseStep]);
			}
		}
	}
}
