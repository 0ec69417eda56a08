/*
 * Decides what loot an encounter yields and animates the resulting pickups on screen. Static roll
 * methods turn a kill, a pickup, a raid clear or a run of misses into lists of Loadout entries.
 * Each entry carries a drop level (small numbers for the plain drops, 105 to 107 for weapon, dress
 * and jewelry), a quantity, a scale and a start position. The pity counters and pendingDropChance
 * are static, so their build-up carries across calls and instances. An instance turns such a list
 * into Sprites via spawnDrops or spawnDropsEmphasized, and update then advances their fall,
 * landing, culling and fade-out by one frame per call; attachToStage hands the shared SpriteList
 * to DrawEngine for drawing.
 */
package com.bratevia.golorunner.gamelogic.drops;

import com.badlogic.gdx.Gdx;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.golorunner.dialog.RoleChooseScene2;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.battle.GameplayScreen;
import com.bratevia.golorunner.gamelogic.enemy.BullEnemy;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.stageselect.StageSelect;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.item.ItemFactory;
import com.bratevia.golorunner.item.SpriteList;
import com.bratevia.golorunner.save.SaveData;

import java.util.ArrayList;
import java.util.UUID;

public final class DropManager {
	/**
	 * Single container for both drop lists; every method that adds or prunes sprites calls
	 * setItems with the list it changed, and attachToStage registers this container with
	 * DrawEngine.
	 */
	private SpriteList spriteList = null;
	/**
	 * Sprites made by spawnDropsEmphasized; in update they slide to the right (posX grows) while
	 * falling.
	 */
	private ArrayList<Sprite> primaryDrops = null;
	/**
	 * Sprites made by spawnDrops; update moves them the same way as primaryDrops but slides them
	 * to the left.
	 */
	private ArrayList<Sprite> secondaryDrops = null;
	/**
	 * Static unlock flags, refreshed from save data in every constructor call and read by
	 * rollRaidDrops to choose between the fixed priority order and a random pick.
	 */
	public static boolean raid1Unlocked = false;
	public static boolean raid2Unlocked = false;
	public static boolean raid3Unlocked = false;
	/**
	 * Counts rollEnemyDrops calls since the last level-2 drop; each count adds 0.01 to the level-2
	 * chance there, and a level-2 drop in rollEnemyDrops or rollPickupDrops resets it.
	 */
	private static int pityCounter = 0;
	/**
	 * Same as pityCounter, but for the level-6 drop; it adds 0.01 per count to the rare chance in
	 * rollEnemyDrops.
	 */
	private static int rarePityCounter = 0;
	private static int spawnIndex = 1;
	/**
	 * Running chance used by rollAccumulatedDrops; it grows with every failed first roll and goes
	 * back to 0 once that method returns a non-empty list.
	 */
	public static float pendingDropChance = 0;

	/**
	 * Both lists start empty and are handed to the SpriteList; atlas regions are loaded for the
	 * selected stage before any sprite can be sized from them.
	 */
	public DropManager() {
		this.spriteList = new SpriteList();
		this.primaryDrops = new ArrayList<Sprite>();
		this.secondaryDrops = new ArrayList<Sprite>();
		this.spriteList.setItems(primaryDrops);
		this.spriteList.setItems(secondaryDrops);
		try {
			// Stage 1 reads from the "gaming" atlas and stage 2 from "gamingsl"; any other
			// selectedStage loads nothing. The spawn methods build region names with the matching
			// prefix, so both places must agree.
			if (StageSelect.selectedStage == 1) {
				ResourceEngine.getInstance().loadRegion("gaming", "drop0");
				ResourceEngine.getInstance().loadRegion("gaming", "drop1");
				ResourceEngine.getInstance().loadRegion("gaming", "drop2");
				ResourceEngine.getInstance().loadRegion("gaming", "drop3");
				ResourceEngine.getInstance().loadRegion("gaming", "drop4");
				ResourceEngine.getInstance().loadRegion("gaming", "drop6");
				ResourceEngine.getInstance().loadRegion("gaming", "drop5-0");
				ResourceEngine.getInstance().loadRegion("gaming", "drop5-1");
				ResourceEngine.getInstance().loadRegion("gaming", "drop5-2");
				ResourceEngine.getInstance().loadRegion("gaming", "drop5-3");
			} else if (StageSelect.selectedStage == 2) {
				ResourceEngine.getInstance().loadRegion("gamingsl", "drop0");
				ResourceEngine.getInstance().loadRegion("gamingsl", "drop1");
				ResourceEngine.getInstance().loadRegion("gamingsl", "drop2");
				ResourceEngine.getInstance().loadRegion("gamingsl", "drop3");
				ResourceEngine.getInstance().loadRegion("gamingsl", "drop4");
				ResourceEngine.getInstance().loadRegion("gamingsl", "drop6");
				ResourceEngine.getInstance().loadRegion("gamingsl", "drop5-0");
				ResourceEngine.getInstance().loadRegion("gamingsl", "drop5-1");
				ResourceEngine.getInstance().loadRegion("gamingsl", "drop5-2");
				ResourceEngine.getInstance().loadRegion("gamingsl", "drop5-3");
			}
		} catch (GameException e) {
			// A failed load is only printed; construction goes on and later region size lookups
			// may then fail inside the spawn methods' own catch blocks.
			e.printStackTrace();
		}
		// Only pityCounter is reset per instance; rarePityCounter and pendingDropChance keep their
		// values from earlier instances.
		pityCounter = 0;
		// Each flag is true when the stored value reads exactly "0" and false for any other
		// string.
		raid1Unlocked = SaveData.readEncrypted("raid1").equals("0");
		raid2Unlocked = SaveData.readEncrypted("raid2").equals("0");
		raid3Unlocked = SaveData.readEncrypted("raid3").equals("0");
	}

	/**
	 * Builds the reward for a raid clear: starts from rollBaseDrops and may append one equipment
	 * piece taken from the rolls RoleChooseScene2 keeps for the current defaultMode. The single
	 * bonus Loadout is reused across branches, so at most one equipment entry is added. Its
	 * critChance is 5 lower than the others, so it comes to rest 5 units lower than the base
	 * drops.
	 */
	public static ArrayList<Loadout> rollRaidDrops(float power, float speed, float critChance) {
		ArrayList<Loadout> base = rollBaseDrops(power, speed, critChance);
		Loadout bonus = new Loadout();
		bonus.itemId = "drops_" + UUID.randomUUID();
		bonus.level = 105;
		bonus.scale = 0.8f;
		bonus.quantity = 1;
		bonus.power = power;
		bonus.speed = speed;
		bonus.critChance = critChance - 5;
		// Mode 1 uses stageOneRolls, whose "wd", "dd" and "jd" entries must hold weapon, dress and
		// jewelry data or the casts fail.
		if (RoleChooseScene2.defaultMode == 1) {
			if (RoleChooseScene2.stageOneRolls == null) {
				// With no stored rolls the whole result, base drops included, becomes null, so
				// callers must handle a null list.
				base = null;
			} else {
				Weapondata w = (Weapondata) RoleChooseScene2.stageOneRolls.get("wd");
				Dresseddata d = (Dresseddata) RoleChooseScene2.stageOneRolls.get("dd");
				Jewelrydata j = (Jewelrydata) RoleChooseScene2.stageOneRolls.get("jd");
				// When raid1 is unlocked the bonus is deterministic: the first rank-1 piece in the
				// order jewelry, dress, weapon is added; if none of the three has rank 1, nothing
				// is added.
				if (raid1Unlocked) {
					if (j.Rak == 1) {
						bonus.level = 107;
						bonus.itemName = "items_jewe" + j.Typ;
						bonus.jewelry = j;
						bonus.rank = j.Rak;
						base.add(bonus);
					} else if (d.Rak == 1) {
						bonus.level = 106;
						bonus.itemName = "items_dress" + d.Typ;
						bonus.dress = d;
						bonus.rank = d.Rak;
						base.add(bonus);
					} else if (w.Rak == 1) {
						bonus.level = 105;
						bonus.itemName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
						bonus.weapon = w;
						bonus.rank = w.Rak;
						base.add(bonus);
					}
				} else {
					// Math.random() is in [0, 1), so this gives 1, 2 or 3 with equal odds; for
					// example 0.7 * 3 + 1 = 3.1 truncates to 3 and selects jewelry.
					int pick = (int) (Math.random() * 3.0 + 1);
					if (pick == 1) {
						bonus.level = 105;
						bonus.itemName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
						// Locked mode 1 only pays out for low ranks: rank 1 has a 0.5 chance, rank
						// 2 has 0.08, and any other rank keeps 0.
						float chance = 0.0f;
						if (w.Rak == 1) {
							chance = 0.5f;
						} else if (w.Rak == 2) {
							chance = 0.08f;
						}
						if (ItemFactory.rollChance(chance)) {
							bonus.rank = w.Rak;
							bonus.weapon = w;
							base.add(bonus);
						}
					} else if (pick == 2) {
						bonus.level = 106;
						bonus.itemName = "items_dress" + d.Typ;
						float chance = 0.0f;
						if (d.Rak == 1) {
							chance = 0.5f;
						} else if (d.Rak == 2) {
							chance = 0.08f;
						}
						if (ItemFactory.rollChance(chance)) {
							bonus.rank = d.Rak;
							bonus.dress = d;
							base.add(bonus);
						}
					} else if (pick == 3) {
						bonus.level = 107;
						bonus.itemName = "items_jewe" + j.Typ;
						float chance = 0.0f;
						if (j.Rak == 1) {
							chance = 0.5f;
						} else if (j.Rak == 2) {
							chance = 0.08f;
						}
						if (ItemFactory.rollChance(chance)) {
							bonus.rank = j.Rak;
							bonus.jewelry = j;
							base.add(bonus);
						}
					}
				}
			}
		} else if (RoleChooseScene2.defaultMode == 2) {
			// Mode 2 mirrors mode 1 with stageTwoRolls, a different priority order when unlocked
			// and a wider chance table when locked.
			if (RoleChooseScene2.stageTwoRolls == null) {
				base = null;
			} else {
				Weapondata w = (Weapondata) RoleChooseScene2.stageTwoRolls.get("wd");
				Dresseddata d = (Dresseddata) RoleChooseScene2.stageTwoRolls.get("dd");
				Jewelrydata j = (Jewelrydata) RoleChooseScene2.stageTwoRolls.get("jd");
				// Yields 105, 106 or 107 and picks the matching item name; every later branch that
				// adds the bonus sets level and itemName again for the piece it chooses.
				bonus.level = (int) (Math.random() * 3.0 + 105);
				if (bonus.level == 105) {
					bonus.itemName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
				} else if (bonus.level == 106) {
					bonus.itemName = "items_dress" + d.Typ;
				} else if (bonus.level == 107) {
					bonus.itemName = "items_jewe" + j.Typ;
				}
				// When raid2 is unlocked the first rank-1 piece in the order weapon, dress,
				// jewelry is added; if none has rank 1, nothing is added.
				if (raid2Unlocked) {
					if (w.Rak == 1) {
						bonus.level = 105;
						bonus.itemName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
						bonus.weapon = w;
						bonus.rank = w.Rak;
						base.add(bonus);
					} else if (d.Rak == 1) {
						bonus.level = 106;
						bonus.itemName = "items_dress" + d.Typ;
						bonus.dress = d;
						bonus.rank = d.Rak;
						base.add(bonus);
					} else if (j.Rak == 1) {
						bonus.level = 107;
						bonus.itemName = "items_jewe" + j.Typ;
						bonus.jewelry = j;
						bonus.rank = j.Rak;
						base.add(bonus);
					} else if (d.Rak == 1) {
						bonus.level = 106;
						bonus.itemName = "items_dress" + d.Typ;
						bonus.dress = d;
						bonus.rank = d.Rak;
						base.add(bonus);
					} else if (j.Rak == 1) {
						bonus.level = 107;
						bonus.itemName = "items_jewe" + j.Typ;
						bonus.jewelry = j;
						bonus.rank = j.Rak;
						base.add(bonus);
					}
				} else {
					int pick = (int) (Math.random() * 3.0 + 1);
					if (pick == 1) {
						bonus.level = 105;
						bonus.itemName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
						// Locked mode 2 table for weapons and dresses: rank 1 to 4 give 0.6, 0.18,
						// 0.065 and 0.03, and any other rank keeps 0.
						float chance = 0.0f;
						if (w.Rak == 1) {
							chance = 0.6f;
						} else if (w.Rak == 2) {
							chance = 0.18f;
						} else if (w.Rak == 3) {
							chance = 0.065f;
						} else if (w.Rak == 4) {
							chance = 0.03f;
						}
						if (ItemFactory.rollChance(chance)) {
							bonus.rank = w.Rak;
							bonus.weapon = w;
							base.add(bonus);
						}
					} else if (pick == 2) {
						bonus.level = 106;
						bonus.itemName = "items_dress" + d.Typ;
						float chance = 0.0f;
						if (d.Rak == 1) {
							chance = 0.6f;
						} else if (d.Rak == 2) {
							chance = 0.18f;
						} else if (d.Rak == 3) {
							chance = 0.065f;
						} else if (d.Rak == 4) {
							chance = 0.03f;
						}
						if (ItemFactory.rollChance(chance)) {
							bonus.rank = d.Rak;
							bonus.dress = d;
							base.add(bonus);
						}
					} else if (pick == 3) {
						bonus.level = 107;
						bonus.itemName = "items_jewe" + j.Typ;
						float chance = 0.0f;
						// Jewelry differs only at rank 1, where the chance is 0.8 instead of 0.6.
						if (j.Rak == 1) {
							chance = 0.8f;
						} else if (j.Rak == 2) {
							chance = 0.18f;
						} else if (j.Rak == 3) {
							chance = 0.065f;
						} else if (j.Rak == 4) {
							chance = 0.03f;
						}
						if (ItemFactory.rollChance(chance)) {
							bonus.rank = j.Rak;
							bonus.jewelry = j;
							base.add(bonus);
						}
					}
				}
			}
		} else if (RoleChooseScene2.defaultMode == 3) {
			// Mode 3 uses stageThreeRolls and does not consult raid3Unlocked; it always goes
			// through a random pick.
			if (RoleChooseScene2.stageThreeRolls == null) {
				base = null;
			} else {
				Weapondata w = (Weapondata) RoleChooseScene2.stageThreeRolls.get("wd");
				Dresseddata d = (Dresseddata) RoleChooseScene2.stageThreeRolls.get("dd");
				Jewelrydata j = (Jewelrydata) RoleChooseScene2.stageThreeRolls.get("jd");
				bonus.level = (int) (Math.random() * 3.0 + 105);
				if (bonus.level == 105) {
					bonus.itemName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
				} else if (bonus.level == 106) {
					bonus.itemName = "items_dress" + d.Typ;
				} else if (bonus.level == 107) {
					bonus.itemName = "items_jewe" + j.Typ;
				}
				int pick = (int) (Math.random() * 3.0 + 1);
				if (pick == 1) {
					bonus.level = 105;
					bonus.itemName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
					// In mode 3 rank 1 keeps a chance of 0 and the table covers rank 2 and ranks 3
					// and 4: weapons 0.3 and 0.2, dresses 0.25 and 0.11, jewelry 0.22 and 0.09.
					float chance = 0.0f;
					if (w.Rak == 2) {
						chance = 0.3f;
					} else if (w.Rak == 3 || w.Rak == 4) {
						chance = 0.2f;
					}
					if (ItemFactory.rollChance(chance)) {
						bonus.rank = w.Rak;
						bonus.weapon = w;
						base.add(bonus);
					}
				} else if (pick == 2) {
					bonus.level = 106;
					bonus.itemName = "items_dress" + d.Typ;
					float chance = 0.0f;
					if (d.Rak == 2) {
						chance = 0.25f;
					} else if (d.Rak == 3 || d.Rak == 4) {
						chance = 0.11f;
					}
					if (ItemFactory.rollChance(chance)) {
						bonus.rank = d.Rak;
						bonus.dress = d;
						base.add(bonus);
					}
				} else if (pick == 3) {
					bonus.level = 107;
					bonus.itemName = "items_jewe" + j.Typ;
					float chance = 0.0f;
					if (j.Rak == 2) {
						chance = 0.22f;
					} else if (j.Rak == 3 || j.Rak == 4) {
						chance = 0.09f;
					}
					if (ItemFactory.rollChance(chance)) {
						bonus.rank = j.Rak;
						bonus.jewelry = j;
						base.add(bonus);
					}
				}
			}
		}
		// For a defaultMode outside 1 to 3 the base drops are returned without a bonus.
		return base;
	}

	/**
	 * Rolls loot for a pickup that is not tied to an enemy; wild selects the lower chance of
	 * returning an empty list.
	 */
	public static ArrayList<Loadout> rollPickupDrops(float power, float speed, float critChance,
			boolean wild) {
		ArrayList<Loadout> list = new ArrayList<Loadout>();
		// A wild pickup is empty 30% of the time, any other pickup 60% of the time; the list is
		// then returned before any Loadout is built.
		if (wild) {
			if (ItemFactory.rollChance(0.3f)) {
				return list;
			}
		} else if (ItemFactory.rollChance(0.6f)) {
			return list;
		}
		// Each bonus is 1 only while a dress is equipped with the matching flag set, and it widens
		// the random quantity ranges below.
		int coinBonus = (Hero.equippedDress != null && Hero.equippedDress.Equiped
				&& Hero.equippedDress.IsCoinUp) ? 1 : 0;
		int gemBonus = (Hero.equippedDress != null && Hero.equippedDress.Equiped
				&& Hero.equippedDress.IsGemUp) ? 1 : 0;
		Loadout small = new Loadout();
		small.itemId = "drops_" + UUID.randomUUID();
		small.level = 0;
		small.scale = 0.35f;
		// Rounding random * 3 gives 0 to 3 (0 to 4 with the coin bonus); a result of 0 leaves the
		// entry out.
		small.quantity = (int) Math.round(Math.random() * (3 + coinBonus));
		small.power = power;
		small.speed = speed;
		small.critChance = critChance;
		if (small.quantity > 0) {
			list.add(small);
		}
		Loadout big = new Loadout();
		big.itemId = "drops_" + UUID.randomUUID();
		big.level = 1;
		big.scale = 0.87f;
		big.quantity = (int) Math.round(Math.random() * (1 + coinBonus));
		big.power = power;
		big.speed = speed;
		big.critChance = critChance;
		if (big.quantity > 0) {
			list.add(big);
		}
		// The level-4, level-3, level-2 and level-6 drops are rolled independently, so a single
		// pickup can yield any mix of them.
		if (ItemFactory.rollChance(0.1f)) {
			Loadout gemBig = new Loadout();
			gemBig.itemId = "drops_" + UUID.randomUUID();
			gemBig.level = 4;
			gemBig.scale = 0.6f;
			gemBig.quantity = (int) Math.round(Math.random() * (gemBonus + 2));
			gemBig.power = power;
			gemBig.speed = speed;
			gemBig.critChance = critChance;
			if (gemBig.quantity > 0) {
				list.add(gemBig);
			}
		}
		if (ItemFactory.rollChance(0.1f)) {
			Loadout gemSmall = new Loadout();
			gemSmall.itemId = "drops_" + UUID.randomUUID();
			gemSmall.level = 3;
			gemSmall.scale = 0.6f;
			gemSmall.quantity = (int) Math.round(Math.random() * (gemBonus + 2));
			gemSmall.power = power;
			gemSmall.speed = speed;
			gemSmall.critChance = critChance;
			if (gemSmall.quantity > 0) {
				list.add(gemSmall);
			}
		}
		// Taking the level-2 drop here resets the same pity counter that rollEnemyDrops raises.
		if (ItemFactory.rollChance(0.1f)) {
			pityCounter = 0;
			Loadout pity = new Loadout();
			pity.itemId = "drops_" + UUID.randomUUID();
			pity.level = 2;
			pity.scale = 0.6f;
			pity.quantity = 1;
			pity.power = power;
			pity.speed = speed;
			pity.critChance = critChance;
			list.add(pity);
		}
		// Stage 101 never yields the level-6 drop from a pickup; elsewhere it comes with chance
		// 0.075 and resets rarePityCounter.
		if (GameplayScreen.stageNumber != 101) {
			if (ItemFactory.rollChance(0.075f)) {
				rarePityCounter = 0;
				Loadout rare = new Loadout();
				rare.itemId = "drops_" + UUID.randomUUID();
				rare.level = 6;
				rare.scale = 0.556f;
				rare.quantity = 1;
				rare.power = power;
				rare.speed = speed;
				rare.critChance = critChance;
				list.add(rare);
			}
		}
		return list;
	}

	/**
	 * Rolls loot for a defeated enemy from its stats: a coin entry always, then level-4, level-3,
	 * level-2 and level-6 drops by chance, and for late-stage bosses possibly one equipment piece.
	 * damageRatio must be below 0.7 for the level-2 roll and below 0.5 for the level-6 roll, and
	 * the lower it is the higher those chances.
	 */
	public static ArrayList<Loadout> rollEnemyDrops(float damageRatio, EnemyBase enemy,
			float power, float speed, float critChance) {
		ArrayList<Loadout> list = new ArrayList<Loadout>();
		// Both counters rise on every call, so each kill without the matching drop raises the next
		// chance by 0.01.
		pityCounter++;
		rarePityCounter++;
		int coinBonus = 0;
		if (Hero.equippedDress != null && Hero.equippedDress.Equiped
				&& Hero.equippedDress.IsCoinUp) {
			coinBonus = 1;
		}
		int gemBonus = 0;
		if (Hero.equippedDress != null && Hero.equippedDress.Equiped
				&& Hero.equippedDress.IsGemUp) {
			gemBonus = 1;
		}
		// Enemies under 100 max health give level-0 drops; tougher ones give level-1 drops scaled
		// by health and difficulty.
		if (enemy.maxHealth < 100) {
			Loadout small = new Loadout();
			small.itemId = "drops_" + UUID.randomUUID();
			small.level = 0;
			small.scale = 0.35f;
			// 1 plus up to 2 (3 with the coin bonus), rounded, so 1 to 3 or 1 to 4.
			small.quantity = (int) Math.round(1.0 + (2 + coinBonus) * Math.random());
			small.power = power;
			small.speed = speed;
			small.critChance = critChance;
			if (enemy instanceof BullEnemy) {
				// range is added to tintRed when spawning, so drops from a BullEnemy slide 8 units
				// farther.
				small.range += 8;
			}
			list.add(small);
		} else {
			Loadout coin = new Loadout();
			coin.itemId = "drops_" + UUID.randomUUID();
			coin.level = 1;
			coin.scale = 0.87f;
			// One unit per 75 health, rounded up and capped at 4 plus the coin bonus; for example
			// 200 health gives ceil(2.67) = 3.
			coin.quantity = (int) Math.ceil(enemy.maxHealth / 75.0f);
			if (coin.quantity >= 4 + coinBonus) {
				coin.quantity = 4 + coinBonus;
			}
			// Difficulty 3 adds 1 to 3, 4 adds 2 to 5 and 5 or more adds 3 to 6 (each range one
			// wider with the coin bonus); lower levels add nothing.
			int difficultyLevel = ItemFactory.calculateLevel(enemy);
			if (difficultyLevel == 3) {
				coin.quantity += (int) Math.round(Math.random() * (2 + coinBonus) + 1f);
			} else if (difficultyLevel == 4) {
				coin.quantity += (int) Math.round(Math.random() * (3 + coinBonus) + 2f);
			} else if (difficultyLevel >= 5) {
				coin.quantity += (int) Math.round(Math.random() * (3 + coinBonus) + 3f);
			}
			// Removes 0 or 1 unit, floored at 0.
			if (enemy.scoreValue == 2) {
				coin.quantity -= (int) Math.round(Math.random() * 1);
				if (coin.quantity <= 0) {
					coin.quantity = 0;
				}
			}
			coin.power = power;
			coin.speed = speed;
			coin.critChance = critChance;
			if (enemy instanceof BullEnemy) {
				coin.range += 8;
			}
			// The coin entry is added even at quantity 0; the spawn loops then create no sprite
			// for it.
			list.add(coin);
		}
		// Faster attacks, a larger targetX, knockbackDistance or health all raise the chance,
		// which is capped at 1. For example attackInterval 2, targetX 0, knockbackDistance 0 and
		// 600 health give 0.04 + 0.5 = 0.54. An attackInterval of 0 makes the float quotient
		// infinite, so the cap turns it into 1.
		float dropChance = 0.08f / enemy.attackInterval + enemy.targetX / 800f
				+ enemy.knockbackDistance / 400f + enemy.maxHealth / 1200f;
		if (dropChance >= 1) {
			dropChance = 1;
		}
		boolean heartDrop = ItemFactory.rollChance(dropChance);
		// A boss gets this drop whatever the roll said.
		if (enemy.isBoss) {
			heartDrop = true;
		}
		if (heartDrop) {
			Loadout heart = new Loadout();
			heart.itemId = "drops_" + UUID.randomUUID();
			heart.level = 4;
			heart.scale = 0.6f;
			heart.quantity = (int) Math.ceil((enemy.knockbackDistance * 2 + enemy.maxHealth) / 100);
			// The base amount is capped at 2 plus the gem bonus before the difficulty and boss
			// extras are added, so those extras can push the total past the cap.
			if (heart.quantity >= 2 + gemBonus) {
				heart.quantity = 2 + gemBonus;
			}
			// Difficulty 3 adds 1 to 2, 4 and above add 2 to 3 (one more at the top with the gem
			// bonus); bosses then get 1, 2 or 3 more depending on the level.
			int difficultyLevel = ItemFactory.calculateLevel(enemy);
			if (difficultyLevel == 3) {
				heart.quantity += (int) Math.round(Math.random() * (gemBonus + 1) + 1f);
				if (enemy.isBoss) {
					heart.quantity += 1;
				}
			} else if (difficultyLevel == 4) {
				heart.quantity += (int) Math.round(Math.random() * (gemBonus + 1) + 2f);
				if (enemy.isBoss) {
					heart.quantity += 2;
				}
			} else if (difficultyLevel >= 5) {
				heart.quantity += (int) Math.round(Math.random() * (gemBonus + 1) + 2f);
				if (enemy.isBoss) {
					heart.quantity += 3;
				}
			}
			if (enemy.scoreValue == 2) {
				heart.quantity += (int) Math.round(Math.random() * (gemBonus + 2));
			}
			heart.power = power;
			heart.speed = speed;
			heart.critChance = critChance;
			if (enemy instanceof BullEnemy) {
				heart.range += 8;
			}
			list.add(heart);
		}
		// Same shape as the level-4 chance with larger weights, so for equal stats this level-3
		// drop is more likely.
		dropChance = 0.1f / enemy.attackInterval + enemy.targetX / 500f
				+ enemy.knockbackDistance / 300f + enemy.maxHealth / 1000f;
		if (dropChance >= 1) {
			dropChance = 1;
		}
		boolean gemDrop = ItemFactory.rollChance(dropChance);
		if (enemy.isBoss) {
			gemDrop = true;
		}
		if (gemDrop) {
			Loadout gem = new Loadout();
			gem.itemId = "drops_" + UUID.randomUUID();
			gem.level = 3;
			gem.scale = 0.6f;
			gem.quantity = (int) Math.ceil((enemy.knockbackDistance * 2 + enemy.maxHealth) / 100);
			// Capped at 3 plus the gem bonus before extras; bosses add 3, 5 or 6 at difficulty 3,
			// 4 and 5 or more.
			if (gem.quantity >= 3 + gemBonus) {
				gem.quantity = 3 + gemBonus;
			}
			int difficultyLevel = ItemFactory.calculateLevel(enemy);
			if (difficultyLevel == 3) {
				gem.quantity += (int) Math.round(Math.random() * (gemBonus + 1) + 0f);
				if (enemy.isBoss) {
					gem.quantity += 3;
				}
			} else if (difficultyLevel == 4) {
				gem.quantity += (int) Math.round(Math.random() * (gemBonus + 1) + 1f);
				if (enemy.isBoss) {
					gem.quantity += 5;
				}
			} else if (difficultyLevel >= 5) {
				gem.quantity += (int) Math.round(Math.random() * (gemBonus + 1) + 1f);
				if (enemy.isBoss) {
					gem.quantity += 6;
				}
			}
			if (enemy.scoreValue == 2) {
				gem.quantity += (int) Math.round(Math.random() * (gemBonus + 1));
			}
			gem.power = power;
			gem.speed = speed;
			gem.critChance = critChance;
			if (enemy instanceof BullEnemy) {
				gem.range += 8;
			}
			list.add(gem);
		}
		// Only kills with damageRatio under 0.7 can give a level-2 drop. For example damageRatio
		// 0.3 gives 0.7 / 4 = 0.175, and a pityCounter of 20 adds 0.2 more before the enemy terms.
		if (damageRatio < 0.7f) {
			dropChance = (1 - damageRatio) / 4f + enemy.knockbackDistance / 400
					+ enemy.maxHealth / 1200 + pityCounter / 100f;
			if (dropChance >= 1) {
				dropChance = 1;
			}
			boolean pityDrop = ItemFactory.rollChance(dropChance);
			if (pityDrop) {
				pityCounter = 0;
				Loadout pity = new Loadout();
				pity.itemId = "drops_" + UUID.randomUUID();
				pity.level = 2;
				pity.scale = 0.6f;
				pity.quantity = 1;
				pity.power = power;
				pity.speed = speed;
				pity.critChance = critChance;
				if (enemy instanceof BullEnemy) {
					pity.range += 8;
				}
				list.add(pity);
			}
		}
		// Stricter and smaller: damageRatio must be under 0.5 and its share is divided by 9, so
		// most of the chance comes from the enemy terms and rarePityCounter.
		if (damageRatio < 0.5f) {
			dropChance = (1 - damageRatio) / 9f + enemy.knockbackDistance / 300
					+ enemy.maxHealth / 800 + rarePityCounter / 100f;
			if (dropChance >= 1) {
				dropChance = 1;
			}
			boolean rareDrop = ItemFactory.rollChance(dropChance);
			if (rareDrop) {
				rarePityCounter = 0;
				Loadout rare = new Loadout();
				rare.itemId = "drops_" + UUID.randomUUID();
				rare.level = 6;
				rare.scale = 0.556f;
				rare.quantity = 1;
				rare.power = power;
				rare.speed = speed;
				rare.critChance = critChance;
				if (enemy instanceof BullEnemy) {
					rare.range += 8;
				}
				list.add(rare);
			}
		}
		// Bosses of the late stages may drop equipment; rank 3 is tried first, then 2, then 1
		if (enemy.isBoss) {
			// Below stage 117 bosses get no equipment. The defaults 0.01, 0.05 and 0.25 apply past
			// stage 120 and whenever selectedStage is neither 1 nor 2.
			if (GameplayScreen.stageNumber >= 117) {
				float scrollChance1 = 0.01f;
				float scrollChance2 = 0.05f;
				float scrollChance3 = 0.25f;
				if (StageSelect.selectedStage == 1) {
					if (GameplayScreen.stageNumber == 117) {
						scrollChance1 = 0.048f;
						scrollChance2 = 0.20f;
						scrollChance3 = 0.30f;
					} else if (GameplayScreen.stageNumber == 118) {
						scrollChance1 = 0.05f;
						scrollChance2 = 0.25f;
						scrollChance3 = 0.35f;
					} else if (GameplayScreen.stageNumber == 119) {
						scrollChance1 = 0.08f;
						scrollChance2 = 0.30f;
						scrollChance3 = 0.38f;
					} else if (GameplayScreen.stageNumber == 120) {
						scrollChance1 = 0.15f;
						scrollChance2 = 0.35f;
						scrollChance3 = 0.45f;
					}
				} else if (StageSelect.selectedStage == 2) {
					if (GameplayScreen.stageNumber == 117) {
						scrollChance1 = 0.08f;
						scrollChance2 = 0.30f;
						scrollChance3 = 0.32f;
					} else if (GameplayScreen.stageNumber == 118) {
						scrollChance1 = 0.10f;
						scrollChance2 = 0.40f;
						scrollChance3 = 0.35f;
					} else if (GameplayScreen.stageNumber == 119) {
						scrollChance1 = 0.15f;
						scrollChance2 = 0.45f;
						scrollChance3 = 0.40f;
					} else if (GameplayScreen.stageNumber == 120) {
						scrollChance1 = 0.3f;
						scrollChance2 = 0.5f;
						scrollChance3 = 0.6f;
					}
				}
				// The rolls are chained with else, so a boss gives at most one piece; the rank-2
				// roll only happens after the rank-3 roll fails, making its real chance (1 -
				// scrollChance1) * scrollChance2.
				if (ItemFactory.rollChance(scrollChance1)) {
					// Equal odds for weapon, dress and jewelry; the piece is created for the
					// hero's current roleType.
					int pick = (int) (Math.random() * 3.0 + 1);
					if (pick == 1) {
						Weapondata w = ItemFactory.createWeapon(Hero.roleType, 3);
						Loadout gear = new Loadout();
						gear.itemId = "drops_" + UUID.randomUUID();
						gear.scale = 0.8f;
						gear.quantity = 1;
						gear.power = power;
						gear.speed = speed;
						// As in rollRaidDrops, equipment rests 5 units below the other drops.
						gear.critChance = critChance - 5;
						gear.level = 105;
						gear.itemName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
						gear.weapon = w;
						gear.rank = w.Rak;
						list.add(gear);
					} else if (pick == 2) {
						Dresseddata d = ItemFactory.createRandomDress(Hero.roleType, 3);
						Loadout gear = new Loadout();
						gear.itemId = "drops_" + UUID.randomUUID();
						gear.scale = 0.8f;
						gear.quantity = 1;
						gear.power = power;
						gear.speed = speed;
						gear.critChance = critChance - 5;
						gear.level = 106;
						gear.itemName = "items_dress" + d.Typ;
						gear.dress = d;
						gear.rank = d.Rak;
						list.add(gear);
					} else if (pick == 3) {
						Jewelrydata j = ItemFactory.createRandomJewelry(Hero.roleType, 3);
						Loadout gear = new Loadout();
						gear.itemId = "drops_" + UUID.randomUUID();
						gear.scale = 0.8f;
						gear.quantity = 1;
						gear.power = power;
						gear.speed = speed;
						gear.critChance = critChance - 5;
						gear.level = 107;
						gear.itemName = "items_jewe" + j.Typ;
						gear.jewelry = j;
						gear.rank = j.Rak;
						list.add(gear);
					}
				} else if (ItemFactory.rollChance(scrollChance2)) {
					int pick = (int) (Math.random() * 3.0 + 1);
					if (pick == 1) {
						Weapondata w = ItemFactory.createWeapon(Hero.roleType, 2);
						Loadout gear = new Loadout();
						gear.itemId = "drops_" + UUID.randomUUID();
						gear.scale = 0.8f;
						gear.quantity = 1;
						gear.power = power;
						gear.speed = speed;
						gear.critChance = critChance - 5;
						gear.level = 105;
						gear.itemName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
						gear.weapon = w;
						gear.rank = w.Rak;
						list.add(gear);
					} else if (pick == 2) {
						Dresseddata d = ItemFactory.createRandomDress(Hero.roleType, 2);
						Loadout gear = new Loadout();
						gear.itemId = "drops_" + UUID.randomUUID();
						gear.scale = 0.8f;
						gear.quantity = 1;
						gear.power = power;
						gear.speed = speed;
						gear.critChance = critChance - 5;
						gear.level = 106;
						gear.itemName = "items_dress" + d.Typ;
						gear.dress = d;
						gear.rank = d.Rak;
						list.add(gear);
					} else if (pick == 3) {
						Jewelrydata j = ItemFactory.createRandomJewelry(Hero.roleType, 2);
						Loadout gear = new Loadout();
						gear.itemId = "drops_" + UUID.randomUUID();
						gear.scale = 0.8f;
						gear.quantity = 1;
						gear.power = power;
						gear.speed = speed;
						gear.critChance = critChance - 5;
						gear.level = 107;
						gear.itemName = "items_jewe" + j.Typ;
						gear.jewelry = j;
						gear.rank = j.Rak;
						list.add(gear);
					}
				} else if (ItemFactory.rollChance(scrollChance3)) {
					int pick = (int) (Math.random() * 3.0 + 1);
					if (pick == 1) {
						Weapondata w = ItemFactory.createWeapon(Hero.roleType, 1);
						Loadout gear = new Loadout();
						gear.itemId = "drops_" + UUID.randomUUID();
						gear.scale = 0.8f;
						gear.quantity = 1;
						gear.power = power;
						gear.speed = speed;
						gear.critChance = critChance - 5;
						gear.level = 105;
						gear.itemName = "items_w" + w.category + "-" + w.Typ + w.SubTyp;
						gear.weapon = w;
						gear.rank = w.Rak;
						list.add(gear);
					} else if (pick == 2) {
						Dresseddata d = ItemFactory.createRandomDress(Hero.roleType, 1);
						Loadout gear = new Loadout();
						gear.itemId = "drops_" + UUID.randomUUID();
						gear.scale = 0.8f;
						gear.quantity = 1;
						gear.power = power;
						gear.speed = speed;
						gear.critChance = critChance - 5;
						gear.level = 106;
						gear.itemName = "items_dress" + d.Typ;
						gear.dress = d;
						gear.rank = d.Rak;
						list.add(gear);
					} else if (pick == 3) {
						Jewelrydata j = ItemFactory.createRandomJewelry(Hero.roleType, 1);
						Loadout gear = new Loadout();
						gear.itemId = "drops_" + UUID.randomUUID();
						gear.scale = 0.8f;
						gear.quantity = 1;
						gear.power = power;
						gear.speed = speed;
						gear.critChance = critChance - 5;
						gear.level = 107;
						gear.itemName = "items_jewe" + j.Typ;
						gear.jewelry = j;
						gear.rank = j.Rak;
						list.add(gear);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Gives a fallback drop to kills that fail the main roll, raising the chance with each miss.
	 * Returns null, not an empty list, when the main roll succeeds or when neither fallback drop
	 * comes out, so callers must check for null.
	 */
	public static ArrayList<Loadout> rollAccumulatedDrops(EnemyBase enemy, float damageRatio,
			int killCount, float power, float speed, float critChance) {
		ArrayList<Loadout> list = null;
		// The main roll succeeds with chance 0.8 * damageRatio; on success nothing is rolled here
		// and null comes back.
		if (!ItemFactory.rollChance(0.8f * damageRatio)) {
			// The chance builds up with every miss and is reset once something drops
			if (enemy.isBoss) {
				// The step grows with killCount; for example killCount 10 adds 0.015 per miss for
				// an ordinary enemy and 0.03 for a boss.
				pendingDropChance += 0.003f * killCount;
			} else {
				pendingDropChance += 0.0015f * killCount;
			}
			if (ItemFactory.rollChance(pendingDropChance)) {
				list = new ArrayList<Loadout>();
				Loadout pity = new Loadout();
				pity.itemId = "drops_" + UUID.randomUUID();
				pity.level = 2;
				pity.scale = 0.6f;
				pity.quantity = 1;
				// With killCount 10 the level-2 drop is doubled with chance 0.01.
				if (ItemFactory.rollChance(0.001f * killCount)) {
					pity.quantity = 2;
				}
				pity.power = power;
				pity.speed = speed;
				pity.critChance = critChance;
				// range sets how far the drop slides in the spawn methods; here it comes from the
				// enemy's tiltVelocity divided by 120.
				pity.range = enemy.tiltVelocity / 120f;
				list.add(pity);
			}
			// The level-6 drop uses 12% of the running chance, for example 0.0036 when
			// pendingDropChance is 0.03.
			if (ItemFactory.rollChance(pendingDropChance * 0.12f)) {
				if (list == null) {
					list = new ArrayList<Loadout>();
				}
				Loadout rare = new Loadout();
				rare.itemId = "drops_" + UUID.randomUUID();
				rare.level = 6;
				rare.scale = 0.556f;
				rare.quantity = 1;
				rare.power = power;
				rare.speed = speed;
				rare.critChance = critChance;
				rare.range = enemy.tiltVelocity / 120f;
				list.add(rare);
			}
			// The running chance resets only when something was added, so a run of empty misses
			// keeps raising it.
			if (list != null && list.size() > 0) {
				pendingDropChance = 0;
			}
		}
		return list;
	}

	/**
	 * Fixed loot used as the base of rollRaidDrops: one coin entry plus two independent 90% rolls
	 * for level-4 and level-3 drops.
	 */
	public static ArrayList<Loadout> rollBaseDrops(float power, float speed, float critChance) {
		ArrayList<Loadout> list = new ArrayList<Loadout>();
		int coinBonus = (Hero.equippedDress != null && Hero.equippedDress.Equiped
				&& Hero.equippedDress.IsCoinUp) ? 1 : 0;
		int gemBonus = (Hero.equippedDress != null && Hero.equippedDress.Equiped
				&& Hero.equippedDress.IsGemUp) ? 1 : 0;
		Loadout coin = new Loadout();
		coin.itemId = "drops_" + UUID.randomUUID();
		coin.level = 1;
		coin.scale = 0.87f;
		// 2 plus up to 2 (3 with the coin bonus), rounded, so 2 to 4 or 2 to 5.
		coin.quantity = (int) Math.round(2.0 + (2 + coinBonus) * Math.random());
		coin.power = power;
		coin.speed = speed;
		coin.critChance = critChance;
		if (coin.quantity > 0) {
			list.add(coin);
		}
		boolean heartDrop = ItemFactory.rollChance(0.9f);
		if (heartDrop) {
			Loadout heart = new Loadout();
			heart.itemId = "drops_" + UUID.randomUUID();
			heart.level = 4;
			heart.scale = 0.6f;
			// Level 4 gives 2 to 3 units, or 2 to 4 with the gem bonus.
			heart.quantity = (int) Math.round(2.0 + (1 + gemBonus) * Math.random());
			heart.power = power;
			heart.speed = speed;
			heart.critChance = critChance;
			if (heart.quantity > 0) {
				list.add(heart);
			}
		}
		heartDrop = ItemFactory.rollChance(0.9f);
		if (heartDrop) {
			Loadout heart = new Loadout();
			heart.itemId = "drops_" + UUID.randomUUID();
			heart.level = 3;
			heart.scale = 0.6f;
			// Level 3 gives 1 to 4 units, or 1 to 5 with the gem bonus.
			heart.quantity = (int) Math.round(1.0 + (3 + gemBonus) * Math.random());
			heart.power = power;
			heart.speed = speed;
			heart.critChance = critChance;
			if (heart.quantity > 0) {
				list.add(heart);
			}
		}
		return list;
	}

	/**
	 * Advances both drop lists by one frame: spawn delay, arc, landing, pruning and on-screen
	 * checks, then the fade-out of sprites flagged with flipY. Each list has its own try block, so
	 * an exception in one list does not stop the other from updating.
	 */
	public final void update() {
		try {
			if (this.primaryDrops.size() > 0) {
				for (int i = 0; i < this.primaryDrops.size(); i++) {
					Sprite sprite = this.primaryDrops.get(i);
					if (sprite.visible) {
						Loadout loadout = (Loadout) sprite.userData2;
						// fadeOutTime works as a spawn delay counted down by the frame time;
						// movement starts only once it has reached 0, so sprites spawned together
						// leave 0.1 seconds apart.
						sprite.fadeOutTime -= Gdx.graphics.getDeltaTime();
						if (sprite.fadeOutTime <= 0) {
							sprite.fadeOutTime = 0;
						}
						if (sprite.fadeOutTime == 0) {
							// tintGreen is a vertical speed that drops by 2 per frame: starting at
							// 18, the steps are 16, 14 and so on down to 0 after eight frames and
							// then become negative, which gives the rise and fall.
							sprite.tintGreen += -2;
							sprite.posY += sprite.tintGreen;
							// The floor is the Loadout's critChance plus half the sprite height
							// (tilt); the sprite is clamped there instead of passing through.
							if (sprite.posY <= loadout.critChance + sprite.tilt / 2) {
								sprite.posY = loadout.critChance + sprite.tilt / 2;
							}
							// tintRed is a sideways speed that loses 1 per frame and stops at 0;
							// with a start of 23 the sprite covers 22 + 21 + ... + 1 = 253 units
							// before stopping.
							sprite.tintRed += -1;
							if (sprite.tintRed <= 0) {
								sprite.tintRed = 0;
							}
							sprite.posX += sprite.tintRed;
							// Fades in over five frames at 0.2 per frame; the rank background of
							// an equipment drop fades in with it.
							sprite.alphaLevel += 0.2f;
							if (sprite.alphaLevel >= 1) {
								sprite.alphaLevel = 1;
							}
							if (sprite.siblingArray != null) {
								sprite.siblingArray[0].alphaLevel += 0.2f;
								if (sprite.siblingArray[0].alphaLevel >= 1) {
									sprite.siblingArray[0].alphaLevel = 1;
								}
							}
							// A sprite counts as landed only when it sits on the floor and has no
							// sideways speed left; it is then made invisible and its angle and
							// tiltVelocity are set as shown.
							if (sprite.posY == loadout.critChance + sprite.tilt / 2 && sprite.tintRed == 0) {
								sprite.visible = false;
								sprite.angle = 500 - sprite.tiltVelocity / 2;
								sprite.tiltVelocity = 1000;
							}
						}
					}
				}
				// Once the list holds 8 or more sprites, the first one is dropped when the second
				// one's anchorY is negative; at most one sprite is removed per frame.
				if (this.primaryDrops.size() >= 8) {
					if (this.primaryDrops.get(1).anchorY < 0) {
						this.primaryDrops.remove(0);
						this.spriteList.setItems(this.primaryDrops);
					}
				}
				// A sprite stays interactive only while anchorY, widened by opacity, is within the
				// screen width and pivotX, widened by pixelX, is within the screen height.
				for (Sprite sprite2 : this.primaryDrops) {
					if (sprite2.anchorY + sprite2.opacity < 0
							|| sprite2.anchorY - sprite2.opacity > DrawEngine.getInstance()
									.getScreenWidth()) {
						sprite2.interactive = false;
						continue;
					}
					if (sprite2.pivotX + sprite2.pixelX < 0
							|| sprite2.pivotX - sprite2.pixelX > DrawEngine.getInstance()
									.getScreenHeight()) {
						sprite2.interactive = false;
						continue;
					}
					sprite2.interactive = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (this.secondaryDrops.size() > 0) {
				for (int i = 0; i < this.secondaryDrops.size(); i++) {
					Sprite sprite = this.secondaryDrops.get(i);
					if (sprite.visible) {
						Loadout loadout = (Loadout) sprite.userData2;
						sprite.fadeOutTime -= Gdx.graphics.getDeltaTime();
						if (sprite.fadeOutTime <= 0) {
							sprite.fadeOutTime = 0;
						}
						if (sprite.fadeOutTime == 0) {
							sprite.tintGreen += -2;
							sprite.posY += sprite.tintGreen;
							if (sprite.posY <= loadout.critChance + sprite.tilt / 2) {
								sprite.posY = loadout.critChance + sprite.tilt / 2;
							}
							sprite.tintRed += -1;
							if (sprite.tintRed <= 0) {
								sprite.tintRed = 0;
							}
							// The only difference from the primary list: these sprites slide
							// toward smaller posX.
							sprite.posX -= sprite.tintRed;
							sprite.alphaLevel += 0.2f;
							if (sprite.alphaLevel >= 1) {
								sprite.alphaLevel = 1;
							}
							if (sprite.siblingArray != null) {
								sprite.siblingArray[0].alphaLevel += 0.2f;
								if (sprite.siblingArray[0].alphaLevel >= 1) {
									sprite.siblingArray[0].alphaLevel = 1;
								}
							}
							if (sprite.posY == loadout.critChance + sprite.tilt / 2 && sprite.tintRed == 0) {
								sprite.visible = false;
								sprite.angle = 500 - sprite.tiltVelocity / 2;
								sprite.tiltVelocity = 1000;
							}
						}
					}
				}
				if (this.secondaryDrops.size() >= 8) {
					if (this.secondaryDrops.get(1).anchorY < 0) {
						this.secondaryDrops.remove(0);
						this.spriteList.setItems(this.secondaryDrops);
					}
				}
				for (Sprite sprite2 : this.secondaryDrops) {
					if (sprite2.anchorY + sprite2.opacity < 0
							|| sprite2.anchorY - sprite2.opacity > DrawEngine.getInstance()
									.getScreenWidth()) {
						sprite2.interactive = false;
						continue;
					}
					if (sprite2.pivotX + sprite2.pixelX < 0
							|| sprite2.pivotX - sprite2.pixelX > DrawEngine.getInstance()
									.getScreenHeight()) {
						sprite2.interactive = false;
						continue;
					}
					sprite2.interactive = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Collected drops float upwards and fade out
		for (Sprite sprite2 : this.primaryDrops) {
			if (!sprite2.visible) {
				if (sprite2.flipY) {
					// Upward speed starts at 13 and falls by 0.8 per frame (12.2, 11.4, ...),
					// while alpha drops by 0.05 so the sprite is gone after 20 frames.
					sprite2.fadeInTime -= 0.8f;
					sprite2.posY += 13 + sprite2.fadeInTime;
					sprite2.alphaLevel -= 0.05f;
					sprite2.shadowY -= 1f;
					// Width shrinks by 1 per frame down to 5 below the spawn width, and the height
					// follows the spawn aspect ratio frameUvY / frameUvX.
					if (sprite2.shadowY <= sprite2.frameUvX - 5) {
						sprite2.shadowY = sprite2.frameUvX - 5;
					}
					sprite2.tilt = (sprite2.frameUvY / sprite2.frameUvX) * sprite2.shadowY;
					// At full transparency the fade state is cleared and the sprite is disabled;
					// it stays in the list until pruned.
					if (sprite2.alphaLevel <= 0) {
						sprite2.alphaLevel = 0;
						sprite2.fadeInTime = 0;
						sprite2.flipY = false;
						sprite2.enabled = false;
					}
				}
			}
		}
		for (Sprite sprite2 : this.secondaryDrops) {
			// Same fade-out for the secondary list.
			if (!sprite2.visible) {
				if (sprite2.flipY) {
					sprite2.fadeInTime -= 0.8f;
					sprite2.posY += 13 + sprite2.fadeInTime;
					sprite2.alphaLevel -= 0.05f;
					sprite2.shadowY -= 1f;
					if (sprite2.shadowY <= sprite2.frameUvX - 5) {
						sprite2.shadowY = sprite2.frameUvX - 5;
					}
					sprite2.tilt = (sprite2.frameUvY / sprite2.frameUvX) * sprite2.shadowY;
					if (sprite2.alphaLevel <= 0) {
						sprite2.alphaLevel = 0;
						sprite2.fadeInTime = 0;
						sprite2.flipY = false;
						sprite2.enabled = false;
					}
				}
			}
		}
	}

	/**
	 * Turns rolled loot into sprites in secondaryDrops, one per unit of quantity, all starting at
	 * the Loadout's power and speed. The Loadout stays attached as userData2, because update reads
	 * its critChance as the floor.
	 */
	public final void spawnDrops(ArrayList<Loadout> list) {
		try {
			int index = 0;
			Sprite sprite = null;
			for (Loadout loadout : list) {
				// index counts across all Loadouts, not per Loadout, so the delays and slide
				// distances keep rising through the whole list.
				for (int i = 0; i < loadout.quantity; i++) {
					sprite = new Sprite();
					sprite.spriteKey = loadout.itemId;
					if (StageSelect.selectedStage == 1) {
						sprite.text = "gaming_drop" + loadout.level;
					} else if (StageSelect.selectedStage == 2) {
						sprite.text = "gamingsl_drop" + loadout.level;
					}
					// Width and height come from the atlas region scaled by the Loadout's scale;
					// frameUvX and frameUvY keep these start sizes for the fade-out aspect ratio.
					sprite.shadowY = ResourceEngine.getInstance().getRegionSize(sprite.text)[0] * loadout.scale;
					sprite.tilt = ResourceEngine.getInstance().getRegionSize(sprite.text)[1] * loadout.scale;
					sprite.tiltVelocity = sprite.shadowY;
					sprite.glow = sprite.tilt;
					sprite.frameUvX = sprite.shadowY;
					sprite.frameUvY = sprite.tilt;
					// Note the mapping: speed is the start posY and power the start posX.
					sprite.posY = loadout.speed;
					sprite.posX = loadout.power;
					sprite.userData2 = loadout;
					sprite.tintGreen = 18;
					// The sideways speed grows by 1.5 per earlier sprite, so the third sprite gets
					// 23 + 3 + range and lands farther out.
					sprite.tintRed = 23 + (index * 1.5f) + loadout.range;
					sprite.visible = true;
					// Spawn delay of 0.1 seconds per earlier sprite, counted down in update.
					sprite.fadeOutTime = index * 0.1f;
					sprite.alphaLevel = 0;
					sprite.gridCols = loadout.level;
					sprite.autoRotate = false;
					sprite.glow = 1280;
					this.secondaryDrops.add(sprite);
					index++;
				}
			}
			// The container is pointed back at secondaryDrops after the additions.
			this.spriteList.setItems(this.secondaryDrops);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Like spawnDrops, but fills primaryDrops and supports equipment levels 105 to 107, which use
	 * their own item icon.
	 */
	public final void spawnDropsEmphasized(ArrayList<Loadout> list, boolean emphasized) {
		try {
			int index = 0;
			Sprite sprite = null;
			for (Loadout loadout : list) {
				for (int i = 0; i < loadout.quantity; i++) {
					sprite = new Sprite();
					sprite.spriteKey = loadout.itemId;
					if (StageSelect.selectedStage == 1) {
						sprite.text = "gaming_drop" + loadout.level;
					} else if (StageSelect.selectedStage == 2) {
						sprite.text = "gamingsl_drop" + loadout.level;
					}
					// Equipment drops show their own icon over a rank background
					if (loadout.level == 105 || loadout.level == 106 || loadout.level == 107) {
						sprite.text = loadout.itemName;
						// The background is a single child sprite at 120 by 120 named after the
						// rank, starting invisible so that update can fade it in with its parent.
						sprite.siblingArray = new Sprite[1];
						sprite.siblingArray[0] = new Sprite();
						sprite.siblingArray[0].spriteKey = "backsub_id";
						sprite.siblingArray[0].text = "items_rank" + loadout.rank;
						sprite.siblingArray[0].frameUvX = 120f;
						sprite.siblingArray[0].frameUvY = 120f;
						sprite.siblingArray[0].touchX = 0f;
						sprite.siblingArray[0].touchY = 0f;
						sprite.siblingArray[0].alphaLevel = 0f;
					}
					// For equipment this sizes the sprite from the item icon region, because text
					// was replaced above.
					sprite.shadowY = ResourceEngine.getInstance().getRegionSize(sprite.text)[0] * loadout.scale;
					sprite.tilt = ResourceEngine.getInstance().getRegionSize(sprite.text)[1] * loadout.scale;
					sprite.tiltVelocity = sprite.shadowY;
					sprite.glow = sprite.tilt;
					sprite.frameUvX = sprite.shadowY;
					sprite.frameUvY = sprite.tilt;
					sprite.posY = loadout.speed;
					sprite.posX = loadout.power;
					// emphasized only sets both velocities to 0.6; without it they keep the values
					// a new Sprite starts with.
					if (emphasized) {
						sprite.velocityX = 0.6f;
						sprite.velocityY = 0.6f;
					}
					sprite.userData2 = loadout;
					sprite.tintGreen = 18;
					sprite.tintRed = 23 + (index * 1.5f) + loadout.range;
					// Level-2 and equipment drops start with 2 more sideways speed, so they land a
					// little past the others spawned at the same index.
					if (loadout.level == 2 || loadout.level == 105 || loadout.level == 106
							|| loadout.level == 107) {
						sprite.tintRed = 23 + (index * 1.5f) + 2 + loadout.range;
					}
					sprite.visible = true;
					sprite.fadeOutTime = index * 0.1f;
					sprite.alphaLevel = 0;
					sprite.gridCols = loadout.level;
					sprite.autoRotate = false;
					sprite.glow = 1280;
					this.primaryDrops.add(sprite);
					index++;
				}
			}
			this.spriteList.setItems(this.primaryDrops);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Registers the shared container with DrawEngine once; the hasContainer check means repeated
	 * calls do not add it twice.
	 */
	public final void attachToStage() {
		try {
			if (!DrawEngine.getInstance().hasContainer(this.spriteList)) {
				DrawEngine.getInstance().addContainer(this.spriteList);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the live list, so changes made by callers are seen by update and drawing.
	 */
	public final ArrayList<Sprite> getPrimaryDrops() {
		return this.primaryDrops;
	}

	public final ArrayList<Sprite> getSecondaryDrops() {
		return this.secondaryDrops;
	}
}
