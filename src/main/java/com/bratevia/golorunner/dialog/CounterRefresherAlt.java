/*
 * Copies the saved coin and gem counts, read with SaveData.readEncrypted under keys "c" and "g",
 * into the owner scene's two labels when run.
 */
package com.bratevia.golorunner.dialog;

import com.bratevia.golorunner.save.SaveData;

final class CounterRefresherAlt implements Callback {
	final RoleSelectScene2 owner;

	CounterRefresherAlt(RoleSelectScene2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.coinLabel.tagName = ("" + SaveData.readEncrypted("c"));
		this.owner.gemLabel.tagName = ("" + SaveData.readEncrypted("g"));
	}
}
