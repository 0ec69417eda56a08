package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;

import java.util.Comparator;

/**
 * Sorts equipped items first for the item shop. Items with the same equipped state compare
 * as equal.
 */
final class EquipedFirstSorterAlt implements Comparator {
   final ItemShop owner;

   EquipedFirstSorterAlt(ItemShop shop) {
      this.owner = shop;
   }

   @Override
   public final int compare(Object first, Object second) {
      boolean firstEquiped = ((Dresseddata)first).Equiped;
      boolean secondEquiped = ((Dresseddata)second).Equiped;
      return firstEquiped == secondEquiped ? 0 : (firstEquiped ? -1 : 1);
   }
}
