package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;

import java.util.Comparator;

/**
 * Intended to sort equipped dresses first. The second argument is never examined.
 */
final class EquipedFirstSorter implements Comparator {
   final DressScreen owner;

   EquipedFirstSorter(DressScreen screen) {
      this.owner = screen;
   }

   @Override
   public final int compare(Object first, Object second) {
      // The result depends only on the first item, so this ordering isn't symmetric.
      return ((Dresseddata)first).Equiped?-1:0;
   }
}
