/*
 * Orders Jewelrydata by price from highest to lowest; the ShopScene reference is stored but
 * compare reads only the two Price fields.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;

import java.util.Comparator;

final class PriceComparator implements Comparator {
    final ShopScene owner;

    PriceComparator(ShopScene owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Jewelrydata a = (Jewelrydata) o1;
        Jewelrydata b = (Jewelrydata) o2;
        // For example, a.Price 100 and b.Price 300 give 200, which is positive, so a sorts after
        // b.
        return b.Price - a.Price;
    }
}
