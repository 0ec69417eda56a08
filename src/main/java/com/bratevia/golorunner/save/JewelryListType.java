/*
 * Gson type token letting load deserialize the saved Jewelrydata list.
 */
package com.bratevia.golorunner.save;

import com.google.gson.reflect.TypeToken;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;

import java.util.ArrayList;

final class JewelryListType extends TypeToken<ArrayList<Jewelrydata>> {
}
