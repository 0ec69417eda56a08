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
        // Both sides are inspected, so compare(a,b) and compare(b,a) always have opposite signs.
        boolean e1 = ((Jewelrydata) o1).Equiped;
        boolean e2 = ((Jewelrydata) o2).Equiped;
        return e1 == e2 ? 0 : (e1 ? -1 : 1);
    }
}
