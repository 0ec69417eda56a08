/*
 * Comparator that orders Dresseddata items by descending Price, so sorting with it puts the most
 * expensive item first.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;

import java.util.Comparator;

final class DressedPriceSorter implements Comparator {
    final GameplayScreen owner;

    DressedPriceSorter(GameplayScreen screen) {
        this.owner = screen;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Example: prices 50 and 120 give 120 - 50 = 70 > 0, so the 120 item sorts ahead; a
        // non-Dresseddata argument throws ClassCastException.
        return ((Dresseddata) b).Price - ((Dresseddata) a).Price;
    }
}
