package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;

import java.util.Comparator;

/**
 * Intended to sort equipped dresses first. Both arguments are examined.
 */
final class EquipedFirstSorter implements Comparator {
   final DressScreen owner;

   EquipedFirstSorter(DressScreen screen) {
      this.owner = screen;
   }

   @Override
   public final int compare(Object first, Object second) {
      // Equipped items come before unequipped ones; items of the same state are equal.
      boolean firstEquiped = ((Dresseddata)first).Equiped;
      return firstEquiped == ((Dresseddata)second).Equiped ? 0 : (firstEquiped ? -1 : 1);
   }
}
