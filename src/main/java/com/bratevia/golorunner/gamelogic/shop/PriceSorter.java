/*
 * Orders Weapondata by price, highest first. compare returns the second price minus the first, so
 * 500 against 200 gives -300 and 500 sorts ahead.
 */
package com.bratevia.golorunner.gamelogic.shop;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.util.Comparator;

final class PriceSorter implements Comparator
{
    final ShopScreen owner;

    PriceSorter(ShopScreen screen) {
        owner = screen;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        final Weapondata weapondata = (Weapondata)o;
        return ((Weapondata)o2).price - weapondata.price;
    }
}
