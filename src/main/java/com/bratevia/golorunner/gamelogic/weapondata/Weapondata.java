/*
 * Holds one weapon's stats and catalogue data as public fields, including extra-attack ranges,
 * effect values, durability, ownership and flip flags.
 */
package com.bratevia.golorunner.gamelogic.weapondata;

public class Weapondata {
	
	public String ID;
	public String Name;
	public int Typ;
	public int category;
	public int Rak;
	public int RakScore;
	/**
	 * Only Des and SubTyp start as empty strings; ID, Name and SetID stay null and all numbers
	 * zero until assigned, since the constructor sets nothing.
	 */
	public String Des = "";
	public String SubTyp = "";
	public int Atk;
	public float Spd;
	public int Def;
	public int Hitback;
	public int Cri;
	public int Rag;
	public String SetID;
	public int price;
	public int ExraMinAtk;
	public int ExraMaxAtk;
	public int ExtraEffectTyp;
	public int ExraEffectRate;
	public int ExraEffectMinAtk;
	public int ExraEffectMaxAtk;
	public int durability;
	public boolean Equiped;
	public boolean NotOwn =false;
	public boolean IsSet = false;
	public boolean IsFlipX = false;
	public boolean IsFlipY = false;
	
	public Weapondata()
	{
		
	}

}
