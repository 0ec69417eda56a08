package com.bratevia.golorunner.gamelogic.drops;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;

/**
 * Holds an item entry together with its weapon, clothing and jewelry data.
 */
public final class Loadout {
	/**
	 * Every field is public and mutable, and the three equipment slots start as null until they
	 * are assigned.
	 */
	public String itemId;
	public String itemName;
	public float power;
	public float speed;
	public float critChance;
	public float range;
	public int level; // level
	public int rank;
	/**
	 * The default of 1 keeps the scale neutral and the quantity at a single item when nothing else
	 * is set.
	 */
	public float scale = 1f; // scale
	public int quantity = 1; // Quantity
	
	// Equipped Weapon
	public Weapondata weapon = null;
	
	// Equipped Clothing
	public Dresseddata dress = null;
	
	// Equipped Jewelry
	public Jewelrydata jewelry = null;
}
