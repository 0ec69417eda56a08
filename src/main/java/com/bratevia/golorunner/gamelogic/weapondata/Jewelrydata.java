/*
 * Holds one jewelry item's data as public fields: identity, price and equip state, and bonus
 * switches each paired with a rate; the elemental bonus also carries ElemDamageType.
 */
package com.bratevia.golorunner.gamelogic.weapondata;

public class Jewelrydata {
	
	public String ID;
	public int Typ;
	public int Rak;
	public String SetID;
	public int category = -1;
	public String Name;
	public String Des;
	public int Price = 0;
	public boolean Equiped;
	public boolean IsElemDamage = false;
	public float ElemDamageRate = 0;
	public int ElemDamageType = 0;
	public boolean IsCri = false;
	public float CriRate = 0;
	public boolean IsCriDamage = false;
	public float CriDamageRate = 0;
	public boolean IsAtkSpeed = false;
	public float AtkSpeedRate = 0;
	public boolean IsSuckBlood = false;
	public float SuckBloodRate = 0;
	/**
	 * The SuckBlood bonus has both this flat amount and SuckBloodRate.
	 */
	public int SuckBlood = 0;
	public boolean NotOwn =false;
	public boolean IsSet = false;
	
	public Jewelrydata()
	{
		// These assignments repeat the declared defaults, so the constructor changes no field.
		IsAtkSpeed = false;
		NotOwn =false;
		IsSet = false;
	}

}
