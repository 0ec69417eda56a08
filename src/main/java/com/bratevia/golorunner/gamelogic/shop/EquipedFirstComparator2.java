package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;

import java.util.Comparator;

/**
 * Puts equipped jewelry first; it never returns a positive value and ignores b, so the order is
 * not symmetric.
 */
final class EquipedFirstComparator2 implements Comparator {
    final EquipmentScreen owner;

    EquipedFirstComparator2(EquipmentScreen screen) {
        this.owner = screen;
    }

    @Override
    public final int compare(Object a, Object b) {
        return ((Jewelrydata) a).Equiped ? -1 : 0;
    }
}
