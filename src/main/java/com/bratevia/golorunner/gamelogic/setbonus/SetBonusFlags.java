/*
 * Holds the global set-bonus state: paired boolean and float fields for stat bonuses, plus three
 * flag-only effects. SetBonus.recountSets writes all of them after calling reset.
 */
package com.bratevia.golorunner.gamelogic.setbonus;

/**
 * Set bonus flags and rates, recomputed from the equipped items.
 */
public final class SetBonusFlags {
    /**
     * Each has* flag is set together with its rate. Rates are fractions added with +=, for example
     * 0.25f for 25%.
     */
    public static boolean hasDamageUp = false;
    public static float damageUpRate = 0.0f;
    public static boolean hasDamageReduction = false;
    public static float damageReductionRate = 0.0f;
    public static boolean hasMaxHp = false;
    public static float maxHpRate = 0.0f;
    public static boolean hasCritRate = false;
    public static float critRateRate = 0.0f;
    public static boolean hasElementRate = false;
    public static float elementRateRate = 0.0f;
    public static boolean hasElementDamage = false;
    public static float elementDamageRate = 0.0f;
    public static boolean hasCritDamage = false;
    public static float critDamageRate = 0.0f;
    /**
     * These three have no rate and only mark that a three-piece effect is active.
     */
    public static boolean hasInvincible = false;
    public static boolean hasLightningShield = false;
    public static boolean hasLifeSteal = false;

    /**
     * Returns every field to its initial value. recountSets calls this before adding rates,
     * because leftover values would otherwise accumulate.
     */
    public static void reset() {
        hasDamageUp = false;
        damageUpRate = 0.0f;
        hasDamageReduction = false;
        damageReductionRate = 0.0f;
        hasMaxHp = false;
        maxHpRate = 0.0f;
        hasCritRate = false;
        critRateRate = 0.0f;
        hasElementRate = false;
        elementRateRate = 0.0f;
        hasElementDamage = false;
        elementDamageRate = 0.0f;
        hasCritDamage = false;
        critDamageRate = 0.0f;
        hasInvincible = false;
        hasLightningShield = false;
        hasLifeSteal = false;
    }
}
