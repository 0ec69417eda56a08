package com.bratevia.golorunner.item;

import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.resources.LocalizedText;
import java.util.HashMap;
import java.util.UUID;

/**
 * Static factory for randomly rolled jewelry (Dresseddata) and weapons (Weapondata). Each call
 * draws fresh random values and a fresh UUID-based ID.
 */
public final class ItemFactory {
  // Indices into the distributed point array for attack, crit, effect attack, effect rate and speed
  private static int attackIndex;
  private static int criIndex;
  private static int effectAtkSlot;
  private static int effectRateIndex;
  private static int fourSlot;
  /**
   * Integer-keyed string caches kept beside the factory methods.
   */
  private static HashMap<Integer, String> idNames = new HashMap<>();
  private static HashMap<Integer, String> cachedDescriptions = new HashMap<>();
  private static int baseValue = 440;
  /**
   * Per-stat point caps for weapons, in the order attack, crit, effect attack, effect rate, speed.
   * They sum to 100, which matches the top of the rak 3 score range (70..100).
   */
  private static Integer[] maxLevels = {
    32, 17, 15, 16, 20
  };

  /**
   * Builds one jewelry piece. rakk sets how many effects it gets (rakk + 1), and part picks the
   * candidate effect table.
   */
  public static Dresseddata createJewelry(int category, int rakk, int part) {
    Dresseddata dres = new Dresseddata();
    dres.ID = "jewe_id_" + UUID.randomUUID().toString();
    dres.category = category;
    dres.Rak = rakk;
    // Default effect order when part matches none of the branches below: an array of length 7 from
    // shuffledIndices.
    int[] effectSlots = shuffledIndices(7);
    dres.Typ = part;
    if (part == 1) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        // Slots left unset in a new int[4] stay 0, and 0 selects the blood-up effect in the switch
        // below.
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 3;
        effectSlots[3] = 4;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[1] = 1;
        effectSlots[3] = 4;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[2] = 3;
        effectSlots[3] = 4;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[1] = 1;
        effectSlots[2] = 3;
        effectSlots[3] = 4;
      }
    } else if (part == 2) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 2;
        effectSlots[1] = 1;
        effectSlots[3] = 4;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 2;
        effectSlots[3] = 4;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[1] = 2;
        effectSlots[2] = 3;
        effectSlots[3] = 1;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 2;
        effectSlots[3] = 3;
      }
    } else if (part == 3) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 5;
        effectSlots[3] = 6;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[1] = 3;
        effectSlots[2] = 6;
        effectSlots[3] = 5;
      } else if (roll == 3) {
        effectSlots = new int[] {
          1, 3, 5, 6
        };
      } else if (roll == 4) {
        effectSlots = new int[] {
          3, 1, 6, 5
        };
      }
    } else if (part == 4) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[1] = 1;
        effectSlots[2] = 4;
        effectSlots[3] = 3;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[1] = 1;
        effectSlots[2] = 3;
        effectSlots[3] = 4;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[2] = 4;
        effectSlots[3] = 3;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 3;
        effectSlots[3] = 4;
      }
    } else if (part == 5) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 3;
        effectSlots[2] = 4;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 4;
        effectSlots[2] = 3;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 3;
        effectSlots[3] = 4;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 4;
        effectSlots[3] = 3;
      }
    } else if (part == 6) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[] {
          1, 3, 5, 6
        };
      } else if (roll == 2) {
        effectSlots = new int[] {
          3, 1, 5, 6
        };
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 6;
        effectSlots[3] = 5;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[1] = 3;
        effectSlots[2] = 6;
        effectSlots[3] = 5;
      }
    } else if (part == 7) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[2] = 4;
        effectSlots[3] = 2;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[2] = 2;
        effectSlots[3] = 4;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 4;
        effectSlots[3] = 2;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 1;
        effectSlots[1] = 4;
        effectSlots[2] = 2;
      }
    } else if (part == 8) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[1] = 4;
        effectSlots[2] = 1;
      } else if (roll == 2) {
        effectSlots = new int[] {
          3, 4, 1, 2
        };
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[1] = 3;
        effectSlots[3] = 1;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[1] = 3;
        effectSlots[3] = 2;
      }
    } else if (part == 9) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 4;
        effectSlots[3] = 1;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 1;
        effectSlots[3] = 4;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[1] = 3;
        effectSlots[2] = 1;
        effectSlots[3] = 4;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[1] = 3;
        effectSlots[2] = 4;
        effectSlots[3] = 1;
      }
    } else if (part == 10) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[1] = 2;
        effectSlots[3] = 1;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[1] = 2;
        effectSlots[2] = 1;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[1] = 4;
        effectSlots[2] = 2;
        effectSlots[3] = 1;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[2] = 2;
        effectSlots[3] = 1;
      }
    } else if (part == 11) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 1;
        effectSlots[3] = 2;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[1] = 1;
        effectSlots[3] = 2;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[1] = 1;
        effectSlots[3] = 2;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[2] = 1;
        effectSlots[3] = 2;
      }
    } else if (part == 12) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[4];
        effectSlots[1] = 3;
        effectSlots[2] = 5;
        effectSlots[3] = 6;
      } else if (roll == 2) {
        effectSlots = new int[4];
        effectSlots[1] = 1;
        effectSlots[2] = 6;
        effectSlots[3] = 5;
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 3;
        effectSlots[2] = 5;
        effectSlots[3] = 6;
      } else if (roll == 4) {
        effectSlots = new int[] {
          1, 3, 6, 5
        };
      }
    } else if (part == 13) {
      int roll = ((int) Math.random()) * 4;
      if (roll == 0) {
        effectSlots = new int[] {
          3, 4, 2, 1
        };
      } else if (roll == 2) {
        effectSlots = new int[] {
          3, 4, 1, 2
        };
      } else if (roll == 3) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[1] = 3;
        effectSlots[2] = 2;
      } else if (roll == 4) {
        effectSlots = new int[4];
        effectSlots[0] = 4;
        effectSlots[1] = 3;
        effectSlots[3] = 2;
      }
    }
    // Takes the first Rak + 1 slots, so Rak 0..3 gives one to four effects. With the length-4
    // tables Rak must stay at or below 3, or the index runs past the end. A value repeated in the
    // first slots rolls the same effect again, and the last roll wins.
    for (int i = 0; i < dres.Rak + 1; i++) {
      switch (effectSlots[i]) {
        case 0:
          dres.IsBloodUp = true;
          if (dres.Rak == 0) {
            // Truncation gives whole percents: rak 0 draws 10..20, so a rate of 0.10..0.20. Rak 3
            // draws 60..80, so 0.60..0.80.
            dres.BloodUpRate = ((int) ((Math.random() * 11.0d) + 10.0d)) / 100.0f;
          } else if (dres.Rak == 1) {
            dres.BloodUpRate = ((int) ((Math.random() * 11.0d) + 20.0d)) / 100.0f;
          } else if (dres.Rak == 2) {
            dres.BloodUpRate = ((int) ((Math.random() * 11.0d) + 40.0d)) / 100.0f;
          } else if (dres.Rak == 3) {
            dres.BloodUpRate = ((int) ((Math.random() * 21.0d) + 60.0d)) / 100.0f;
          }
          // Local copy of the rolled rate. It is not read afterwards.
          float Kk = dres.BloodUpRate;
          break;
        case 1:
          dres.IsUnbeatableUp = true;
          // The spread grows with Rak: rak 0 gives round(r*5+10), 10..15%. Rak 3 gives 3*35/3 + 5
          // = 40, so 10..50%.
          dres.UnbeatableUpRate = Math.round(
                  Math.random() * (dres.Rak * 35 / 3.0f + 5.0f) + 10.0d)
              / 100.0f;
          float Kk2 = dres.UnbeatableUpRate;
          break;
        case 2:
          dres.IsDamageback = true;
          // Default of 1 applies when Rak is outside 0..3.
          dres.Damageback = 1;
          if (dres.Rak == 0) {
            // Integer reflect amount: rak 0 gives 1..2, rak 1 gives 2..4, rak 2 gives 10..15, rak
            // 3 gives 20..30.
            dres.Damageback = (int) ((Math.random() * 2.0d) + 1.0d);
          } else if (dres.Rak == 1) {
            dres.Damageback = (int) ((Math.random() * 3.0d) + 2.0d);
          } else if (dres.Rak == 2) {
            dres.Damageback = (int) ((Math.random() * 6.0d) + 10.0d);
          } else if (dres.Rak == 3) {
            dres.Damageback = (int) ((Math.random() * 11.0d) + 20.0d);
          }
          int Kk3 = dres.Damageback;
          break;
        case 3:
          dres.IsDefense = true;
          if (dres.Rak == 0) {
            // Rak 0 gives 5..12%, rak 1 gives 15..23%, rak 2 gives 25..38%, rak 3 gives 45..65%.
            dres.DefenseRate = ((int) ((Math.random() * 8.0d) + 5.0d)) / 100.0f;
          } else if (dres.Rak == 1) {
            dres.DefenseRate = ((int) ((Math.random() * 9.0d) + 15.0d)) / 100.0f;
          } else if (dres.Rak == 2) {
            dres.DefenseRate = ((int) ((Math.random() * 14.0d) + 25.0d)) / 100.0f;
          } else if (dres.Rak == 3) {
            dres.DefenseRate = ((int) ((Math.random() * 21.0d) + 45.0d)) / 100.0f;
          }
          float Kk4 = dres.DefenseRate;
          break;
        case 4:
          dres.IsHitbackoff = true;
          // Rak 3 gives a spread of 3*70/3 + 5 = 75, so round(r*75+15) falls in 15..90%. Rak 0
          // gives 15..20%.
          dres.HitbackoffRate = Math.round(
                  Math.random() * (dres.Rak * 70 / 3.0f + 5.0f) + 15.0d)
              / 100.0f;
          float kk5 = dres.HitbackoffRate;
          break;
        case 5:
          dres.IsCoinUp = true;
          // Rak 3 gives a spread of 13 + 2 = 15, so 5..20%. Rak 0 gives 5..7%. The gem rate below
          // uses the same formula.
          dres.CoinUpRate = Math.round(
                  Math.random() * (dres.Rak * 13 / 3.0f + 2.0f) + 5.0d)
              / 100.0f;
          break;
        case 6:
          dres.IsGemUp = true;
          dres.GemUpRate = Math.round(
                  Math.random() * (dres.Rak * 13 / 3.0f + 2.0f) + 5.0d)
              / 100.0f;
          break;
        default:
          break;
      }
    }
    // Price is computed from the rolled effects, so it must come after the effect loop.
    dres.Price = Math.round(dressScore(dres));
    decorateDressed(dres, dres.Typ);
    return dres;
  }

  /**
   * Builds one weapon. category picks the base stat ranges and the name tables, rak picks the
   * total stat budget.
   */
  public static Weapondata createWeapon(int category, int rak) {
    int maxEffectRate;
    int minEffectRate;
    float maxSpd;
    float minSpd;
    int maxEffectAtk;
    int minEffectAtk;
    int maxCri;
    int minCri;
    Weapondata wd = new Weapondata();
    int atk;
    // Base stat ranges per category. Every category other than 1 or 2, including 0, uses the last
    // column. Spd is stored so that more points give a lower value.
    if (category == 1) {
      atk = 28;
      maxCri = 40;
      minCri = 0;
      maxEffectAtk = 40;
      minEffectAtk = 12;
      maxEffectRate = 90;
      minEffectRate = 10;
      minSpd = 0.28f;
      maxSpd = 0.68f;
    } else if (category == 2) {
      atk = 24;
      maxCri = 58;
      minCri = 5;
      maxEffectAtk = 18;
      minEffectAtk = 8;
      maxEffectRate = 50;
      minEffectRate = 1;
      minSpd = 0.29f;
      maxSpd = 0.7f;
    } else {
      atk = 38;
      maxCri = 40;
      minCri = 0;
      maxEffectAtk = 20;
      minEffectAtk = 8;
      maxEffectRate = 60;
      minEffectRate = 1;
      minSpd = 0.3f;
      maxSpd = 0.7f;
    }
    // Total stat budget by rarity: rak 0 is 10..17, rak 1 is 20..30, rak 2 is 40..56, rak 3 is
    // 70..100. Any other rak gives 0..24.
    int rakScore;
    if (rak == 0) {
      rakScore = (int) (Math.random() * 8.0d + 10.0d);
    } else if (rak == 1) {
      rakScore = (int) (Math.random() * 11.0d + 20.0d);
    } else if (rak == 2) {
      rakScore = (int) (Math.random() * 17.0d + 40.0d);
    } else if (rak == 3) {
      rakScore = (int) (Math.random() * 31.0d + 70.0d);
    } else {
      rakScore = (int) (Math.random() * 25.0d);
    }
    // Splits rakScore across the five stats against the caps in maxLevels. Each ratio below is
    // points / cap.
    int[] Prices = distributePoints(maxLevels, rakScore);
    float alv1 = (float) Prices[attackIndex] / maxLevels[0].intValue();
    // Linear from 6 at zero points up to atk at full points. Example: category 1 (atk 28) at ratio
    // 0.5 gives 22*0.5 + 6 = 17.
    wd.Atk = Math.round((atk - 6) * alv1 + 6.0f);
    // The spread below and above Atk is each 5..20% of Atk. The min value is stored as a negative
    // offset.
    wd.ExraMinAtk = -(int) Math.round(wd.Atk * (Math.random() * 15.0d + 5.0d) / 100.0d);
    wd.ExraMaxAtk = (int) Math.round(wd.Atk * (Math.random() * 15.0d + 5.0d) / 100.0d);
    wd.Cri = Math.round(minCri + (maxCri - minCri) * ((float) Prices[criIndex] / maxLevels[1].intValue()));
    int Edm = Math.round(minEffectAtk
        + (maxEffectAtk - minEffectAtk)
            * ((float) Prices[effectAtkSlot] / maxLevels[2].intValue()));
    // The effect damage band is Edm minus and plus 5..20% of Edm. Here the min value is stored as
    // an absolute value, not an offset.
    wd.ExraEffectMinAtk = Edm
        - (int) Math.round(Edm * (Math.random() * 15.0d + 5.0d) / 100.0d);
    wd.ExraEffectMaxAtk = Edm
        + (int) Math.round(Edm * (Math.random() * 15.0d + 5.0d) / 100.0d);
    wd.ExraEffectRate = Math.round(minEffectRate
        + (maxEffectRate - minEffectRate)
            * ((float) Prices[effectRateIndex] / maxLevels[3].intValue()));
    // Inverted: full speed points give minSpd, zero points give maxSpd.
    wd.Spd = maxSpd - (maxSpd - minSpd) * ((float) Prices[fourSlot] / maxLevels[4].intValue());
    // Floor of 0.55 for rak 0 weapons.
    if (rak == 0 && wd.Spd < 0.55f) {
      wd.Spd = 0.55f;
    }
    wd.Rak = rak;
    wd.RakScore = rakScore;
    wd.category = category;
    // rr is 10..100. 10..45 gives effect type 2, 46..70 gives type 3, 71..100 gives type 4. So
    // ExtraEffectTyp is always 2..4, which the name lookup per[ExtraEffectTyp - 2] depends on.
    int rr = (int) Math.round((Math.random() * 90.0d) + 10.0d);
    if (rr < 10 || rr > 45) {
      if (rr > 45 && rr <= 70) {
        wd.ExtraEffectTyp = 3;
      } else {
        wd.ExtraEffectTyp = 4;
      }
    } else {
      wd.ExtraEffectTyp = 2;
    }
    // A weapon gets a special Typ (2..4) only when effect rate is at least 45% and effect attack
    // at least 40% of their caps. Otherwise Typ is 1 with a SubTyp suffix.
    if ((float) Prices[effectRateIndex] / maxLevels[3].intValue() >= 0.45f
        && (float) Prices[effectAtkSlot] / maxLevels[2].intValue() >= 0.4f) {
      // For category 0, rollChance decides between the special Typ and Typ 1 with a SubTyp tied to
      // the effect type.
      if (category == 0) {
        if (rollChance(0.9f)) {
          wd.Typ = wd.ExtraEffectTyp;
        } else if (wd.ExtraEffectTyp == 2) {
          wd.Typ = 1;
          wd.SubTyp = "-6";
        } else if (wd.ExtraEffectTyp == 3) {
          wd.Typ = 1;
          wd.SubTyp = "-4";
        } else if (wd.ExtraEffectTyp == 4) {
          wd.Typ = 1;
          wd.SubTyp = "-5";
        }
      } else {
        wd.Typ = wd.ExtraEffectTyp;
      }
    } else {
      wd.Typ = 1;
      if (category == 0) {
        // The value is 1..600 in buckets of 100. Category 0 draws from a different suffix set than
        // the other categories.
        int rr2 = (int) ((Math.random() * 600.0d) + 1.0d);
        if (rr2 < 100) {
          wd.SubTyp = "";
        } else if (rr2 >= 100 && rr2 < 200) {
          wd.SubTyp = "-1";
        } else if (rr2 >= 200 && rr2 < 300) {
          wd.SubTyp = "-2";
        } else if (rr2 >= 300 && rr2 < 400) {
          wd.SubTyp = "-3";
        } else if (rr2 >= 400 && rr2 < 500) {
          wd.SubTyp = "-7";
        } else if (rr2 >= 500 && rr2 < 600) {
          wd.SubTyp = "-8";
        }
      } else {
        int rr3 = (int) Math.round((Math.random() * 700.0d) + 1.0d);
        if (rr3 < 100) {
          wd.SubTyp = "";
        } else if (rr3 >= 100 && rr3 < 200) {
          wd.SubTyp = "-1";
        } else if (rr3 >= 200 && rr3 < 300) {
          wd.SubTyp = "-2";
        } else if (rr3 >= 300 && rr3 < 400) {
          wd.SubTyp = "-3";
        } else if (rr3 >= 400 && rr3 < 500) {
          wd.SubTyp = "-4";
        } else if (rr3 >= 500 && rr3 < 600) {
          wd.SubTyp = "-5";
        } else if (rr3 >= 600 && rr3 < 700) {
          wd.SubTyp = "-6";
        }
      }
    }
    // Rag and Hitback depend on category, and special types get a higher Rag. Example: category 1
    // Typ 1 gives 175..185, a special type gives 195..205.
    if (category == 0) {
      if (wd.Typ == 1) {
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 100;
      } else {
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 110;
      }
      wd.Hitback = 5;
    } else if (category == 1) {
      if (wd.Typ == 1) {
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 180;
      } else {
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 200;
      }
      wd.Hitback = ((int) Math.round(Math.random())) + 5;
    } else if (category == 2) {
      if (wd.Typ == 1) {
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 220;
      } else {
        wd.Rag = ((int) Math.round((Math.random() * 10.0d) - 5.0d)) + 260;
      }
      wd.Hitback = ((int) Math.round(Math.random())) + 5;
    }
    float atkRatio = (float) Prices[attackIndex] / maxLevels[0].intValue();
    float criRatio = (float) Prices[criIndex] / maxLevels[1].intValue();
    float spdRatio = (float) Prices[fourSlot] / maxLevels[4].intValue();
    float effectRateRatio = (float) Prices[effectRateIndex] / maxLevels[3].intValue();
    String atkPrefix = "";
    // Prefix tiers: 0.4..0.8 of the cap gives the lower word, above 0.8 the higher word, below 0.4
    // no word. Speed uses 0.5 and 0.82 instead.
    if (atkRatio >= 0.4d && atkRatio <= 0.8d) {
      atkPrefix = LocalizedText.sharpPrefix[GamingControl.phaseStep];
    } else if (atkRatio > 0.8d) {
      atkPrefix = LocalizedText.powerfulPrefix[GamingControl.phaseStep];
    }
    String criPrefix = "";
    if (criRatio >= 0.4d && criRatio <= 0.8d) {
      criPrefix = LocalizedText.skilledPrefix[GamingControl.phaseStep];
    } else if (criRatio > 0.8d) {
      criPrefix = LocalizedText.fataPrefix[GamingControl.phaseStep];
    }
    String spdPrefix = "";
    if (spdRatio >= 0.5d && spdRatio <= 0.82d) {
      spdPrefix = LocalizedText.sensitivePrefix[GamingControl.phaseStep];
    } else if (spdRatio > 0.82d) {
      spdPrefix = LocalizedText.rapidPrefix[GamingControl.phaseStep];
    }
    String effectPrefix = "";
    if (effectRateRatio >= 0.5d) {
      String[] per = {
        LocalizedText.firePrefix[GamingControl.phaseStep],
        LocalizedText.torrentPrefix[GamingControl.phaseStep],
        LocalizedText.lightningPrefix[GamingControl.phaseStep]
      };
      // The element prefix is shown when effect rate is at least half its cap.
      effectPrefix = per[wd.ExtraEffectTyp - 2];
    }
    if (wd.Typ > 1) {
      String[] per2 = {
        LocalizedText.moltenFury[GamingControl.phaseStep],
        LocalizedText.waterFlood[GamingControl.phaseStep],
        LocalizedText.thorsHammer[GamingControl.phaseStep]
      };
      // Special types override the element prefix. This needs Typ 2..4.
      effectPrefix = per2[wd.Typ - 2];
    }
    String name_pre = "";
    // The main prefix comes from the highest ratio. Ties go to crit first, then attack. That
    // prefix may be empty when its ratio sits under the lowest tier.
    if (criRatio >= atkRatio && criRatio >= spdRatio) {
      name_pre = criPrefix;
    } else if (atkRatio >= criRatio && atkRatio >= spdRatio) {
      name_pre = atkPrefix;
    } else if (spdRatio >= criRatio && spdRatio >= atkRatio) {
      name_pre = spdPrefix;
    } else if (criPrefix.length() > 0) {
      name_pre = criPrefix;
    } else if (spdPrefix.length() > 0) {
      name_pre = spdPrefix;
    } else if (atkPrefix.length() > 0) {
      name_pre = atkPrefix;
    }
    // Falls back to the normal word so the name always has a leading prefix.
    if (name_pre.length() <= 0) {
      name_pre = LocalizedText.normalPrefix[GamingControl.phaseStep];
    }
    // With no element word, the second slot takes another stat prefix that differs from name_pre.
    if (effectPrefix.length() <= 0) {
      if (criPrefix.length() > 0 && !name_pre.equals(criPrefix)) {
        effectPrefix = criPrefix;
      } else if (spdPrefix.length() > 0 && !name_pre.equals(spdPrefix)) {
        effectPrefix = spdPrefix;
      } else if (atkPrefix.length() > 0 && !name_pre.equals(atkPrefix)) {
        effectPrefix = atkPrefix;
      } else {
        effectPrefix = "";
      }
    }
    String other = "";
    String[] per3 = {
      LocalizedText.swordType[GamingControl.phaseStep],
      LocalizedText.staffType[GamingControl.phaseStep],
      LocalizedText.gunType[GamingControl.phaseStep]
    };
    // category indexes the name arrays directly, so it must be 0..2.
    String tp = per3[category];
    if (effectPrefix.length() > 0) {
      String[] per4 = {
        LocalizedText.swordOf[GamingControl.phaseStep],
        LocalizedText.staffOf[GamingControl.phaseStep],
        LocalizedText.gunOf[GamingControl.phaseStep]
      };
      other = per4[category];
    } else {
      other = tp;
    }
    // Special-type names end with the effect title and no weapon-type word.
    if (wd.Typ > 1) {
      other = "";
    }
    String name_cen = LocalizedText.ofParticle[GamingControl.phaseStep];
    wd.Name = name_pre + name_cen + effectPrefix + other;
    wd.ID = "weapon_" + UUID.randomUUID();
    // Price is computed last because it reads the finished weapon fields.
    wd.price = calculateWeaponPrice(wd);
    return wd;
  }

}
