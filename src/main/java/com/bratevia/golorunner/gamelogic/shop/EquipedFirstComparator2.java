package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;

import java.util.Comparator;

/**
 * Puts equipped jewelry first; items with the same equipped state compare as equal.
 */
final class EquipedFirstComparator2 implements Comparator {
    final EquipmentScreen owner;

    EquipedFirstComparator2(EquipmentScreen screen) {
        this.owner = screen;
    }

    @Override
    public final int compare(Object a, Object b) {
        boolean ea = ((Jewelrydata) a).Equiped;
        boolean eb = ((Jewelrydata) b).Equiped;
        return ea == eb ? 0 : (ea ? -1 : 1);
    }
}
