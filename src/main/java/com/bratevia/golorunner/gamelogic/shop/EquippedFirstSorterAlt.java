package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.util.Comparator;

/**
 * Puts equipped weapons first for the shop list, and o2 is ignored.
 */
final class EquippedFirstSorterAlt implements Comparator
{
    final ShopScreen owner;

    EquippedFirstSorterAlt(ShopScreen screen) {
        owner = screen;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        final Weapondata weapondata = (Weapondata)o;
        // The result depends on o alone, so this is not a consistent ordering.
        return weapondata.Equiped ? -1 : 0;
    }
}
