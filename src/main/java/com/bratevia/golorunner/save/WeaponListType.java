package com.bratevia.golorunner.save;

import com.google.gson.reflect.TypeToken;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

import java.util.ArrayList;

/**
 * Gson type token letting load deserialize the saved Weapondata list.
 */
final class WeaponListType extends TypeToken<ArrayList<Weapondata>> {
}
