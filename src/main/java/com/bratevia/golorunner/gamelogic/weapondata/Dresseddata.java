/*
 * Holds one dressed item's data as public fields: identity, price, ownership and equip state, plus
 * boolean switches each paired with a rate or amount field for a bonus.
 */
package com.bratevia.golorunner.gamelogic.weapondata;

public class Dresseddata {
	
	public String ID;
	public int Typ;
	public int Rak;
	public String SetID;
	/**
	 * Defaults to -1 rather than Java's zero.
	 */
	public int category = -1;
	public String Name;
	public String Des;
	public boolean IsShow;
	public int Price = 0;
	public boolean Equiped;
	public boolean IsBloodUp = false;
	public float BloodUpRate = 0;
	public boolean IsUnbeatableUp = false;
	public float UnbeatableUpRate = 0;
	public boolean IsDamageback = false;
	public int Damageback = 0;
	public boolean IsDefense = false;
	public float DefenseRate = 0;
	public boolean IsHitbackoff = false;
	public float HitbackoffRate = 0;
	public boolean IsCoinUp = false;
	public float CoinUpRate = 0;
	public boolean IsGemUp = false;
	public float GemUpRate = 0;
	public boolean NotOwn =false;
	public boolean IsSet = false;
	
	public Dresseddata()
	{
		// IsShow is the only field the constructor changes from its declared default; the other
		// three assignments repeat their initializers.
		IsShow = true;
		IsBloodUp = false;
		NotOwn =false;
		IsSet = false;
	}

}
