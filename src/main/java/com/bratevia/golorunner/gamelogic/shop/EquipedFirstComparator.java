package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;

import java.util.Comparator;

/**
 * Puts equipped jewelry first. Unequipped pairs return 0, so their relative order is whatever the
 * sort leaves.
 */
final class EquipedFirstComparator implements Comparator {
    final ShopScene owner;

    EquipedFirstComparator(ShopScene owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Only o1 is inspected, so compare(a,b) and compare(b,a) can both be -1 when both are
        // equipped.
        return ((Jewelrydata) o1).Equiped ? -1 : 0;
    }
}
