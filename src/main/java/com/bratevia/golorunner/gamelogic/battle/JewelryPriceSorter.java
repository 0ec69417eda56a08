/*
 * Comparator that orders Jewelrydata items by descending Price, so sorting with it puts the most
 * expensive piece first.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;

import java.util.Comparator;

final class JewelryPriceSorter implements Comparator {
    final GameplayScreen owner;

    JewelryPriceSorter(GameplayScreen screen) {
        this.owner = screen;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Example: prices 300 and 80 give 80 - 300 = -220 < 0, so the 300 item sorts ahead; any
        // other type throws ClassCastException.
        return ((Jewelrydata) b).Price - ((Jewelrydata) a).Price;
    }
}
