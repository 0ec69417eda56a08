/*
 * Gson type token letting load deserialize the saved Dresseddata list.
 */
package com.bratevia.golorunner.save;

import com.google.gson.reflect.TypeToken;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;

import java.util.ArrayList;

final class DressListType extends TypeToken<ArrayList<Dresseddata>> {
}
