package com.bratevia.golorunner.gamescenes;

public enum GamingControl$OverForWhat
{
  /**
   * The order of these values is their ordinal; any code storing ordinals depends on it.
   */
  Open,  Restart,  Main,  PauseBack,  Back,  WinBack,  Forward,  Stage,  Raid,  ChooseRole,  Weapon,  WeaponShop,  Jewelry,  JewelryShop,  Dressed,  DressedShop,  Gaming,  WeaponSell,  JewelrySell,  DressedSell,  GemSell;
  
  private GamingControl$OverForWhat() {}
}
