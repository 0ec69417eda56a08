package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;

import java.util.Comparator;

/**
 * Sorts equipped items first for the item shop. It uses the same one-sided comparison as
 * EquipedFirstSorter.
 */
final class EquipedFirstSorterAlt implements Comparator {
   final ItemShop owner;

   EquipedFirstSorterAlt(ItemShop shop) {
      this.owner = shop;
   }

   @Override
   public final int compare(Object first, Object second) {
      return ((Dresseddata)first).Equiped?-1:0;
   }
}
