/*
 * Copies the saved coin and gem counts, read with SaveData.readEncrypted under keys "c" and "g",
 * into the owner scene's two labels as strings whenever run.
 */
package com.bratevia.golorunner.dialog;

import com.bratevia.golorunner.save.SaveData;

final class CounterRefresher implements Callback {
    final RoleSelectScene2 owner;

    CounterRefresher(RoleSelectScene2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.coinLabel.tagName = ("" + SaveData.readEncrypted("c"));
        owner.gemLabel.tagName = ("" + SaveData.readEncrypted("g"));
    }
}
