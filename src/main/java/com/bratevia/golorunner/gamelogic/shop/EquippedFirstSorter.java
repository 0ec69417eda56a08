/*
 * A raw Comparator that orders Weapondata objects by their Equiped flag alone. Weapons with the
 * same flag compare as equal, so a stable sort keeps their earlier relative order.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.util.Comparator;

/**
 * Sorts equipped weapons toward the front.
 */
final class EquippedFirstSorter implements Comparator
{
    final EquipScreen owner;

    EquippedFirstSorter(EquipScreen screen) {
        owner = screen;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        // Both arguments are cast without checks, so any element that is not a Weapondata throws
        // ClassCastException.
        final Weapondata weapondata = (Weapondata)o;
        final Weapondata weapondata2 = (Weapondata)o2;
        // Equipped weapons come before unequipped ones.
        if (weapondata.Equiped == weapondata2.Equiped) return 0;
        // For example, (equipped, unequipped) gives -1 and (unequipped, equipped) gives 1.
        return weapondata.Equiped ? -1 : 1;
    }
}
