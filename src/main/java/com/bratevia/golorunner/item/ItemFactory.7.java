package com.bratevia.golorunner.item;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.esotericsoftware.spine.aa;
import com.esotericsoftware.spine.ah;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.resource.ResourceEngine;
import com.bratevia.game.sprite.Sprite;
import com.bratevia.game.exception.GameException;
import com.bratevia.game.crypto.GameUtils;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamelogic.weapondata.Weapondata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.gamescenes.ClassLoaderUtil;
import com.bratevia.golorunner.save.SaveData;
import com.bratevia.golorunner.resources.LocalizedText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public final class ItemFactory {
    private static HashMap<Integer, String> idNames = new HashMap<>();
    private static HashMap<Integer, String> cachedDescriptions = new HashMap<>();
    private static HashMap<Integer, String> cachedSetNames = new HashMap<>();
    private static HashMap<Integer, String> categoryNames = new HashMap<>();
    private static int baseValue = 440;
    private static int maxLevel = 6;
    private static int attackIndex, criIndex, effectRateIndex, effectAtkSlot, fourSlot;

    public static void equipItems(Weapondata weapon, Dresseddata dress, aa skeleton) {
        // Swaps happen only when something is already equipped, so a null current weapon means the
        // new weapon is never equipped here. The new weapon is added to the save list and the list
        // is persisted right away.
        if (Hero.equippedWeapon != null) {
            Hero.equippedWeapon.Equiped = false;
            Hero.equippedWeapon = weapon;
            weapon.Equiped = true;
            SaveData.weapons.add(Hero.equippedWeapon);
            SaveData.writeEncrypted("wps", SaveData.weaponsJson());
            if (skeleton != null) {
                String animationName = "skin_sword" + Hero.equippedWeapon.Typ + Hero.equippedWeapon.SubTyp + "_atk1";
                // Switches the attack animation only when it differs from the current one, so the
                // running animation is not restarted.
                if (skeleton.d() == null || !skeleton.d().a().equals(animationName)) {
                    skeleton.c(animationName);
                    skeleton.c();
                }
            }
        }

        if (Hero.equippedDress != null) {
            Hero.equippedDress.Equiped = false;
            Hero.equippedDress = dress;
            dress.Equiped = true;
            SaveData.dresses.add(Hero.equippedDress);
            SaveData.writeEncrypted("dress", SaveData.dressesJson());
        }

        if (skeleton != null) {
            // Clears every hat attachment from hat1 to hat13 first, so at most the one matching
            // the dress type stays visible.
            for (int i = 1; i <= 13; i++) {
                ah slot = skeleton.b("hat" + i);
                if (slot != null) {
                    slot.a().a(null);
                }
            }
            if (dress != null && dress.IsShow) {
                ah activeSlot = skeleton.b("hat" + dress.Typ);
                if (activeSlot != null) {
                    activeSlot.a().a("hat" + dress.Typ);
                }
            }
            // Reapplies the skeleton after the attachment changes. This call runs even when the
            // dress is hidden, which leaves every hat cleared.
            skeleton.c();
        }
    }

    public static void showToast(String message) {
        if (Gdx.app.getType() == Application.ApplicationType.Android) {
            try {

                // Toasts on Android go through reflection into the launcher application. The
                // invoke passes the Class object as the receiver, so this only works for a static
                // method. Other platforms queue the message for GamingControl instead.
                Class<?>gpc=ClassLoaderUtil.loadClassByName("com.bratevia.laucher.GameApplication");
                java.lang.reflect.Method methodRef = gpc.getMethod("sendToastMsg", String.class);
                methodRef.invoke(gpc, message);

            } catch(Exception e) {
                e.printStackTrace();
            }
        }else {

            GamingControl.pendingMessages.add("showtoast:"+message);

        }
    }

    // Collects every ordered pick of "remaining" distinct indices as "index:value," entries.
    private static void collectCombinations(List<String> output, int[] values,
                                            String current,
                                            List<Integer> usedIndices,
                                            int remaining) {
        if (remaining == 0) {
            output.add(current);
            return;
        }
        // Every step copies the used list, so sibling branches never see each other's picks. The
        // output grows as n!/(n-remaining)!.
        for (int i = 0; i < values.length; i++) {
            List<Integer> nextUsed = new ArrayList<>();
            nextUsed.addAll(usedIndices);
            if (!usedIndices.contains(i)) {
                String next = current + i + ":" + values[i] + ",";
                nextUsed.add(i);
                collectCombinations(output, values, next, nextUsed, remaining - 1);
            }
        }
    }

    /**
     * Fills two adjacent entries: the framed item sprite at startIndex and its type label at
     * startIndex+1. The array must have room for startIndex+1. Both are created inactive and
     * motionless.
     */
    public static void buildDressSlots(Sprite[] result, int startIndex,
                                       Dresseddata weaponData) {
        result[startIndex] = new Sprite();
        // The random suffix keeps each item sprite key unique. The label sprite at startIndex+1
        // shares a fixed key.
        result[startIndex].spriteKey = "dresseddi_sub_id" + UUID.randomUUID();
        // The rank is 0-based, while the frame names start at 1.
        result[startIndex].text = "items_itemk" + (weaponData.Rak + 1);
        result[startIndex].frameUvX = 152;
        result[startIndex].frameUvY = 152;
        result[startIndex].touchX = 0f;
        result[startIndex].touchY = 10f;
        result[startIndex].touched = true;
        result[startIndex].userData2 = weaponData;

        result[startIndex + 1] = new Sprite();
        result[startIndex + 1].spriteKey = "w_sub_id";
        result[startIndex + 1].text = "items_dress" + weaponData.Typ;
        result[startIndex + 1].frameUvX = 152;
        result[startIndex + 1].frameUvY = 152;
        result[startIndex + 1].touchX = 0f;
        result[startIndex + 1].touchY = 10f;

        result[startIndex].velocityX = 0;
        result[startIndex].velocityY = 0;
        result[startIndex].alive = false;
        result[startIndex + 1].velocityX = 0;
        result[startIndex + 1].velocityY = 0;
        result[startIndex + 1].alive = false;
    }

    public static void buildJewelrySlots(Sprite[] result, int startIndex,
                                         Jewelrydata weaponData) {
        result[startIndex] = new Sprite();
        result[startIndex].spriteKey = "jewelrydi_sub_id" + UUID.randomUUID();
        result[startIndex].text = "items_itemk" + (weaponData.Rak + 1);
        result[startIndex].frameUvX = 152;
        result[startIndex].frameUvY = 152;
        result[startIndex].touchX = 0f;
        result[startIndex].touchY = 10f;
        result[startIndex].touched = true;
        result[startIndex].userData2 = weaponData;

        result[startIndex + 1] = new Sprite();
        result[startIndex + 1].spriteKey = "w_sub_id";
        result[startIndex + 1].text = "items_jewe" + weaponData.Typ;
        result[startIndex + 1].frameUvX = 152;
        result[startIndex + 1].frameUvY = 152;
        result[startIndex + 1].touchX = 0f;
        result[startIndex + 1].touchY = 10f;

        result[startIndex].velocityX = 0;
        result[startIndex].velocityY = 0;
        result[startIndex].alive = false;
        result[startIndex + 1].velocityX = 0;
        result[startIndex + 1].velocityY = 0;
        result[startIndex + 1].alive = false;
    }

    public static void buildWeaponSlots(Sprite[] result, int startIndex,
                                        Weapondata weaponData) {
        result[startIndex] = new Sprite();
        result[startIndex].spriteKey = "weapondi_sub_id" + UUID.randomUUID();
        result[startIndex].text = "items_itemk" + (weaponData.Rak + 1);
        result[startIndex].frameUvX = 152;
        result[startIndex].frameUvY = 152;
        result[startIndex].touchX = 0f;
        result[startIndex].touchY = 10f;
        result[startIndex].touched = true;
        result[startIndex].userData2 = weaponData;

        result[startIndex + 1] = new Sprite();
        result[startIndex + 1].spriteKey = "w_sub_id";
        result[startIndex + 1].text = "items_w" + weaponData.category + "-" +
                weaponData.Typ + weaponData.SubTyp;
        result[startIndex + 1].frameUvX = 152;
        result[startIndex + 1].frameUvY = 152;
        result[startIndex + 1].touchX = 0f;
        result[startIndex + 1].touchY = 10f;

        result[startIndex].velocityX = 0;
        result[startIndex].velocityY = 0;
        result[startIndex].alive = false;
        result[startIndex + 1].velocityX = 0;
        result[startIndex + 1].velocityY = 0;
        result[startIndex + 1].alive = false;
    }

    // Returns true with a chance of roughly "percentage" (a fraction between 0 and 1).
    public static boolean rollChance(float percentage) {
        // Start of the window, drawn from 1 up to 99999 minus the window width, so the window
        // always fits inside the 1..100000 roll range.
        int lowerBound = (int) Math.round(
                Math.random() * (99999.0F - percentage * 100000.0F) + 1.0);
        int roll = (int) Math.round(Math.random() * 99999.0 + 1.0);
        // Passes when the roll falls inside a window of width percentage*100000 whose start is
        // itself random, so two independent draws decide the outcome. For 0.25 the window spans
        // 25000 values and starts between 1 and 74999.
        return roll >= lowerBound && roll <= lowerBound + percentage *
                100000.0F;
    }

    /**
     * Reorders the values by a shuffled index permutation and returns a new array, leaving the
     * input untouched.
     */
    public static int[] shuffleArray(int[] original) {
        int[] indices = shuffledIndices(original.length);
        int[] shuffled = new int[original.length];
        for (int i = 0; i < indices.length; i++) {
            shuffled[i] = original[indices[i]];
        }
        return shuffled;
    }

    // Shuffles the values and remembers where each of the first five categories ended up.
    public static int[] indexCategories(Integer[] invertedIndex) {
        int[] indices = shuffledIndices(invertedIndex.length);
        int[] orderLeastToMost = new int[invertedIndex.length];
        for (int i = 0; i < indices.length; i++) {
            orderLeastToMost[i] = invertedIndex[indices[i]];
            // indices[i] is the original position that was moved to slot i. The original positions
            // 0-4 are the fixed stat categories, and each one's new slot is stored statically for
            // distributePoints.
            if (indices[i] == 0) {
                attackIndex = i;
            } else if (indices[i] == 1) {
                criIndex = i;
            } else if (indices[i] == 2) {
                effectAtkSlot = i;
            } else if (indices[i] == 3) {
                effectRateIndex = i;
            } else if (indices[i] == 4) {
                fourSlot = i;
            }
        }
        return orderLeastToMost;
    }

    private static int[] distributePoints(Integer[] minimumThresholds,
                                          int budget) {
        // Works on a clone so that sorting in descending order leaves the caller's threshold
        // array, which is shuffled later, untouched.
        List<Integer> sortedValues = Arrays.asList(minimumThresholds.clone());
        Collections.sort(sortedValues, new DescendingIntComparator());
        int baseline = 0;
        int remaining = budget;
        for (int i = 0; i < sortedValues.size(); i++) {
            remaining -= sortedValues.get(i);
            baseline++;
            if (remaining <= 0) break;
        }
        // Draws the number of stat entries between the baseline and 5. The baseline is how many of
        // the largest thresholds it takes to use up the budget, so the entries chosen can hold all
        // of it.
        int maxTier = (int) Math.round(baseline + Math.random() * (5 - baseline));
        // Must run before the slot fixes below, because it sets the static slot positions
        // (attackIndex, criIndex and so on) that those fixes read.
        int[] order = indexCategories(minimumThresholds);
        for (int i = 0; i < order.length; i++)
            System.out.println("" + order[i]);
        String formatted = findMatchingCombo(order, maxTier, budget);
        // Each entry has the form "index:value" as written by collectCombinations. The index is
        // the position in the shuffled order, and the value is that stat's maximum.
        List<String> byIndex = Arrays.asList(formatted.split(","));
        int compare = byIndex.size();
        int[] result = new int[minimumThresholds.length];
        int remaining2 = budget;
        for (int i = 0; i < byIndex.size(); i++) {
            // Upper cap for this entry: what is left of the budget minus one point for each entry
            // still to come, so later entries can still receive at least one point.
            int c = remaining2 - (compare - 1 - i);
            int foundIndex = Integer.parseInt(byIndex.get(i).split(":")[1]);
            int pos = Integer.parseInt(byIndex.get(i).split(":")[0]);
            if (foundIndex >= c) foundIndex = c;
            int leftLimit = 0;
            for (int n = i + 1; n < byIndex.size(); n++)
                leftLimit += Integer.parseInt(byIndex.get(n).split(":")[1]);
            // Lower bound for this entry: whatever the remaining entries could not absorb even at
            // their full values, floored at 1 so every chosen entry gets a point.
            int lowerBound = remaining2 - leftLimit;
            if (lowerBound <= 0) lowerBound = 1;
            // Random allotment between the lower bound and the cap. With 10 left, a cap of 6 and
            // later entries summing to 7, the result lies in 3..6.
            int allot = (int) Math.round(Math.random() * (foundIndex - lowerBound)) + lowerBound;
            remaining2 -= allot;
            result[pos] = allot;
        }

        // Moves half of the effect-attack points into effect rate so that an item with effect
        // attack never ends up with zero effect rate. For 5 points, rate gets 2 and attack keeps
        // 3.
        if (result[effectRateIndex] == 0 && result[effectAtkSlot] > 0) {
            result[effectRateIndex] += result[effectAtkSlot] / 2;
            result[effectAtkSlot] -= result[effectAtkSlot] / 2;
        }
        // The following tiers rebalance the attack slot toward a per-budget band. Budgets that
        // fall in none of these ranges, such as 18-19, 31-39 and 58-69, keep the raw distribution.
        if (budget <= 17) {
            // Caps attack at 3 for small budgets. The excess is split so that crit gets the larger
            // half when the excess is odd, which keeps the total unchanged.
            if (result[attackIndex] > 3) {
                int extra = result[attackIndex] - 3;
                result[effectRateIndex] += extra / 2;
                result[criIndex] += extra - extra / 2;
                result[attackIndex] = 3;
            }
        } else if (budget >= 20 && budget <= 30) {
            if (result[attackIndex] > 12) {
                int extra = result[attackIndex] - 12;
                result[attackIndex] = 12;
                // The excess above the cap is handed out at random to crit, effect rate and effect
                // attack. Points not drawn by any of the three draws are dropped, so the total can
                // fall below the budget.
                int r1 = (int) (Math.random() * (extra + 1));
                result[criIndex] += r1;
                int r2 = (int) (Math.random() * (extra - r1 + 1));
                result[effectRateIndex] += r2;
                int r3 = (int) ((extra - r1 - r2 + 1) * Math.random());
                result[effectAtkSlot] += r3;
            }
            if (result[attackIndex] < 4) {
                int changes = 0;
                int needed = 4 - result[attackIndex];
                // Takes single points from the other slots in a fixed priority order until attack
                // reaches its floor. This loop only ends once enough points exist elsewhere; if
                // every other slot is empty, it never ends.
                while (true) {
                    if (result[effectAtkSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectAtkSlot]--;
                        if (changes >= needed) break;
                    } else if (result[effectRateIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectRateIndex]--;
                        if (changes >= needed) break;
                    } else if (result[criIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[criIndex]--;
                        if (changes >= needed) break;
                    } else if (result[fourSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[fourSlot]--;
                        if (changes >= needed) break;
                    }
                }
            }
        } else if (budget >= 40 && budget <= 57) {
            if (result[attackIndex] > 23) {
                int extra = result[attackIndex] - 23;
                result[attackIndex] = 23;
                int r1 = (int) (Math.random() * (extra + 1));
                result[criIndex] += r1;
                int r2 = (int) (Math.random() * (extra - r1 + 1));
                result[effectRateIndex] += r2;
                int r3 = (int) ((extra - r1 - r2 + 1) * Math.random());
                result[effectAtkSlot] += r3;
            }
            // Raises the fourth slot to at least 10 before attack is raised to at least 11.
            // Because the fourth-slot pass can take points from attack, the order of these two
            // passes matters.
            if (result[fourSlot] < 10) {
                int changes = 0;
                int needed = 10 - result[fourSlot];
                while (true) {
                    if (result[effectAtkSlot] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[effectAtkSlot]--;
                        if (changes >= needed) break;
                    } else if (result[effectRateIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[effectRateIndex]--;
                        if (changes >= needed) break;
                    } else if (result[criIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[criIndex]--;
                        if (changes >= needed) break;
                    } else if (result[attackIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[attackIndex]--;
                        if (changes >= needed) break;
                    }
                }
            }
            if (result[attackIndex] < 11) {
                int changes = 0;
                int needed = 11 - result[attackIndex];
                while (true) {
                    if (result[effectAtkSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectAtkSlot]--;
                        if (changes >= needed) break;
                    } else if (result[effectRateIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectRateIndex]--;
                        if (changes >= needed) break;
                    } else if (result[criIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[criIndex]--;
                        if (changes >= needed) break;
                    } else if (result[fourSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[fourSlot]--;
                        if (changes >= needed) break;
                    }
                }
            }
        } else if (budget >= 70) {
            if (result[attackIndex] < 28) {
                int changes = 0;
                int needed = 28 - result[attackIndex];
                while (true) {
                    if (result[effectAtkSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectAtkSlot]--;
                        if (changes >= needed) break;
                    } else if (result[effectRateIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[effectRateIndex]--;
                        if (changes >= needed) break;
                    } else if (result[criIndex] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[criIndex]--;
                        if (changes >= needed) break;
                    } else if (result[fourSlot] > 0) {
                        changes++;
                        result[attackIndex]++;
                        result[fourSlot]--;
                        if (changes >= needed) break;
                    }
                }
            }
            // Runs after attack has been raised to 28, and it can take points back from attack
            // once the other slots are empty.
            if (result[fourSlot] < 13) {
                int changes = 0;
                int needed = 13 - result[fourSlot];
                while (true) {
                    if (result[effectAtkSlot] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[effectAtkSlot]--;
                        if (changes >= needed) break;
                    } else if (result[effectRateIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[effectRateIndex]--;
                        if (changes >= needed) break;
                    } else if (result[criIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[criIndex]--;
                        if (changes >= needed) break;
                    } else if (result[attackIndex] > 0) {
                        changes++;
                        result[fourSlot]++;
                        result[attackIndex]--;
                        if (changes >= needed) break;
                    }
                }
            }
        }
        return result;
    }

    public static Color[] defaultColors() {
        return new Color[]{GameUtils.argbToColor(0xFFFFFFFF),
                GameUtils.argbToColor(0xFF666666)};
    }

    public static String[] buildBonusLabels(EnemyBase target) {
        idNames.put(1, "");
        idNames.put(2, LocalizedText.healthyTrait[GamingControl.phaseStep]);
        idNames.put(3, LocalizedText.strongTrait[GamingControl.phaseStep]);
        idNames.put(4, LocalizedText.sturdyTrait[GamingControl.phaseStep]);
        cachedDescriptions.put(1, "");
        cachedDescriptions.put(2, LocalizedText.guardTrait[GamingControl.phaseStep]);
        cachedDescriptions.put(3, LocalizedText.tenacityTrait[GamingControl.phaseStep]);
        cachedDescriptions.put(4, LocalizedText.standTrait[GamingControl.phaseStep]);
        cachedSetNames.put(1, "");
        cachedSetNames.put(2, LocalizedText.damagingTrait[GamingControl.phaseStep]);
        cachedSetNames.put(3, LocalizedText.powerfulTrait[GamingControl.phaseStep]);
        cachedSetNames.put(4, LocalizedText.destroyTrait[GamingControl.phaseStep]);
        categoryNames.put(1, "");
        categoryNames.put(2, LocalizedText.fastTrait[GamingControl.phaseStep]);
        categoryNames.put(3, LocalizedText.rapidTrait[GamingControl.phaseStep]);
        categoryNames.put(4, LocalizedText.crazyTrait[GamingControl.phaseStep]);
        // Knockback is bucketed into steps of 26 and clamped to 1..4 below.
        int strengthLevel = Math.round(target.knockbackDistance / 26.0F);
        // Shorter attack intervals give a higher metric. An interval of 0.49 maps to 5 and each
        // 0.23 added lowers it by one, then it is clamped to 1..4.
        int defenseMetric = 5 - Math.round((target.attackInterval - 0.49f) / 0.23f);
        int enemyPw = target.attackPower;

        // Attack powers above 10000 carry an offset. Because the second check also matches values
        // above 20000, in that case it overrides the first and only 10000 is removed.
        if (target.attackPower>20000){enemyPw = target.attackPower - 20000;}
        if (target.attackPower>10000){enemyPw = target.attackPower - 10000;}
        Math.round(target.maxHealth / 100.0f);
        Math.round(enemyPw / 45.0f);
        // Power is the average of attack/45 and health/100, clamped to 1..4 below. For attack 90
        // and health 300 the result is round(2.5) = 3.
        int power = Math.round((enemyPw / 45.0f + target.maxHealth / 100.0f) / 2.0f);



        if (strengthLevel >= 4) {
            strengthLevel = 4;
        }
        if (defenseMetric <= 0) {
            defenseMetric = 1;
        }
        if (power >= 4) {
            power = 4;
        }
        if (strengthLevel <= 0) {
            strengthLevel = 1;
        }
        if (defenseMetric >= 5) {
            defenseMetric = 4;
        }
        if (power <= 0) {
            power = 1;
        }
        // Counts the labels first so the array is sized exactly. The fill order below must match
        // these checks one for one, or an index will overrun.
        int bonusCount = 0;
        if (power > 1) {
            bonusCount += 1;
        }
        if (strengthLevel > 1) {
            bonusCount++;
        }
        if (defenseMetric > 1) {
            bonusCount++;
        }
        if (target.canApplyStatus) {
            bonusCount++;
        }
        if (target.canJump) {
            bonusCount++;
        }
        if (target.isShielded) {
            bonusCount++;
        }
        if (target.canDebuff) {
            bonusCount++;
        }

        if (target.isMultiStrike) {
            bonusCount++;
        }
        if (target.isFlying) {
            bonusCount++;
        }
        int slotIndex = 0;
        // Stays null when the enemy has no bonus, and callers must handle that.
        String[] labels = null;
        if (bonusCount > 0) {
            labels = new String[bonusCount];
            if (power > 1) {
                if (target.maxHealth >= 1000) {
                    labels[slotIndex] = LocalizedText.hardSkill[GamingControl.phaseStep];
                } else {
                    labels[slotIndex] = idNames.get(power);
                }
                slotIndex++;
            }
            if (strengthLevel > 1) {
                labels[slotIndex] = cachedSetNames.get(strengthLevel);
                slotIndex++;
            }
            if (defenseMetric > 1) {
                labels[slotIndex] = categoryNames.get(defenseMetric);
                // Very fast attackers, with an interval of 0.5 or less, replace the speed label
                // with the craze skill label.
                if (target.attackInterval<=0.5f){labels[slotIndex] = LocalizedText.crazeSkill[GamingControl.phaseStep];}
                slotIndex++;
            }
            if (target.canApplyStatus) {
                labels[slotIndex] = LocalizedText.invincibleSkill[GamingControl.phaseStep];
                slotIndex++;
            }
            if (target.canJump) {
                labels[slotIndex] = LocalizedText.slaySkill[GamingControl.phaseStep];
                slotIndex++;
            }
            if (target.isShielded) {
                labels[slotIndex] = LocalizedText.fightbackSkill[GamingControl.phaseStep];
                slotIndex++;
            }
            if (target.canDebuff) {
                labels[slotIndex] = LocalizedText.reflectionSkill[GamingControl.phaseStep];
                slotIndex++;
            }
            if (target.isMultiStrike) {
                labels[slotIndex] = LocalizedText.thumpSkill[GamingControl.phaseStep];
                slotIndex++;
            }
            if (target.isFlying) {
                labels[slotIndex] = LocalizedText.hideSkill[GamingControl.phaseStep];
            }
        }
        return labels;
    }

    public static float measureTextHeight(String fontName, String text) throws GameException {
        BitmapFont font = ResourceEngine.getInstance().getFont(fontName);
        // The scale must be set before the layout is measured. The result is divided by the draw
        // scale to give logical units.
        font.getData().setScale(GameUtils.getFontScale(fontName));
        DrawEngine.layout.setText(font, text);
        return (DrawEngine.layout.height / DrawEngine.getInstance().getScaleX());
    }

    public static int calculateLevel(EnemyBase target) {
        Math.round(target.maxHealth / 100.0f);
        int strengthLevel = Math.round(target.knockbackDistance / 26.0F);
        int defenseMetric = 5 - Math.round((target.attackInterval - 0.49f) / 0.23f);
        int enemyPw = target.attackPower;

        if (target.attackPower>20000){enemyPw = target.attackPower - 20000;}
        if (target.attackPower>10000){enemyPw = target.attackPower - 10000;}
        Math.round(enemyPw / 45.0f);
        int power = Math.round((enemyPw / 45.0f + target.maxHealth / 100.0f) / 2.0f);

        if (strengthLevel >= 4) {
            strengthLevel = 4;
        }
        if (defenseMetric <= 0) {
            defenseMetric = 1;
        }
        if (power >= 4) {
            power = 4;
        }
        if (strengthLevel <= 0) {
            strengthLevel = 1;
        }
        if (defenseMetric >= 5) {
            defenseMetric = 4;
        }
        if (power <= 0) {
            power = 1;
        }
        // Special cases override the clamped values: fast attackers count speed as 6 and enemies
        // with at least 1000 health count power as 6.
        if (target.attackInterval<=0.5f){defenseMetric = 6;}
        if (target.maxHealth >= 1000) {
            power = 6;
        }

        int level =0;

        int scored=0;
        // Each special ability adds 6. The first one uses plain assignment, but since scored
        // starts at 0 this gives the same result.
        if (target.canApplyStatus) {
            scored=6;
        }
        if (target.isShielded) {
            scored+=6;
        }
        if (target.canJump) {
            scored+=6;
        }
        if (target.canDebuff) {
            scored+=6;
        }
        if (target.isMultiStrike) {
            scored+=6;
        }
        if (target.isFlying) {
            scored+=6;
        }
        if(scored>0){
            level=scored;
        }else {
            level=1;
        }

        // The level is the average of the four scores, rounded. Averages of 1 or below give 0. For
        // example, power 3, strength 2, speed 1 and one ability (6) average 3.0, so the level is
        // 3.
        float standard = (power+strengthLevel+defenseMetric+level)/4.0f;
         if (standard>1){
            level = (int)Math.round(standard);
         }else {
            level = 0;
         }
        return level;
    }

}
