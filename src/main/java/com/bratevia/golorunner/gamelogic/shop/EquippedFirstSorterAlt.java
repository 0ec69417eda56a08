package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.util.Comparator;

/**
 * Puts equipped weapons first for the shop list.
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
        final Weapondata weapondata2 = (Weapondata)o2;
        // Equipped weapons sort before unequipped ones; equal states compare equal.
        if (weapondata.Equiped == weapondata2.Equiped) {
            return 0;
        }
        return weapondata.Equiped ? -1 : 1;
    }
}
