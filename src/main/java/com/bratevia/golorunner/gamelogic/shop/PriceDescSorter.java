/*
 * Orders Dresseddata by Price, highest first, as second minus first: prices 100 and 300 give 200,
 * so the 300 dress sorts ahead.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;

import java.util.Comparator;

final class PriceDescSorter implements Comparator {
   final ItemShop owner;

   PriceDescSorter(ItemShop shop) {
      this.owner = shop;
   }

   @Override
   public final int compare(Object first, Object second) {
      Dresseddata firstDress = (Dresseddata)first;
      return ((Dresseddata)second).Price - firstDress.Price;
   }
}
