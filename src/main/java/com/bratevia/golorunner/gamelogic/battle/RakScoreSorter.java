/*
 * Comparator that orders Weapondata items by descending RakScore, so the highest score sorts
 * first.
 */
package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.util.Comparator;

final class RakScoreSorter implements Comparator {
    final GameplayScreen owner;

    RakScoreSorter(GameplayScreen screen) {
        this.owner = screen;
    }

    @Override
    public final int compare(Object a, Object b) {
        // Example: scores 4 and 9 give 9 - 4 = 5 > 0, so the 9 item comes ahead of the 4 item.
        return ((Weapondata) b).RakScore - ((Weapondata) a).RakScore;
    }
}
