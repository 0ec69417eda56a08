package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.util.Comparator;

/**
 * Sorts equipped weapons toward the front, and o2 is ignored.
 */
final class EquippedFirstSorter implements Comparator
{
    final EquipScreen owner;

    EquippedFirstSorter(EquipScreen screen) {
        owner = screen;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        final Weapondata weapondata = (Weapondata)o;
        // Never returns a positive value, so this ordering is not symmetric.
        return weapondata.Equiped ? -1 : 0;
    }
}
