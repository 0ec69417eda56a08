/*
 * Drives the hero's attack timing from Spine animation callbacks. A completion while the hero's
 * track 0 plays "knees" ends that pose through the hero. A "hit" event with value 1 sets hurtFlag,
 * places and starts the skill actor when a skill is active, and plays attack and weapon-effect
 * sounds; value 0 clears hurtFlag. Every branch works on the owning Hero's fields and switches on
 * the static Hero.roleType, which all Hero instances share.
 */
package com.bratevia.golorunner.gamelogic.animation;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.bratevia.game.movement.DrawEngine;
import com.bratevia.game.sound.SoundEngine;
import com.bratevia.game.exception.GameException;

import java.util.HashMap;

final class AttackListener extends AnimationState.AnimationStateAdapter {
    final Hero owner;

    AttackListener(Hero hero) {
        this.owner = hero;
    }

    @Override
    public final void complete(AnimationState.TrackEntry entry) {
        // Checks the hero's own track 0 rather than the completed entry, so a completion reported
        // on any track ends the pose while "knees" is current; the chained null checks skip an
        // empty track or an entry without an animation.
        if (owner.hero.animState.getCurrent(0) != null
                && owner.hero.animState.getCurrent(0).getAnimation() != null
                && owner.hero.animState.getCurrent(0).getAnimation().getName().equals("knees")) {
            this.owner.finishKnees();
            this.owner.resumeAfterKnees();
        }
    }

    @Override
    public final void event(AnimationState.TrackEntry entry, Event event) {
        // Events with any other name, and "hit" events whose value is neither 1 nor 0, change
        // nothing.
        if (event.getData().getName().equals("hit")) {
            // value 1 marks the start of the hit window, 0 its end
            if (event.getInt() == 1) {
                this.owner.hurtFlag = true;
                if (this.owner.skillActive) {
                    this.owner.skillActor.enabled = true;
                    if (Hero.roleType == 0) {
                        try {
                            // Places the skill actor in screen coordinates as the hero's world
                            // position plus a per-role offset minus the camera position; with hero
                            // posX 1000 and camera posX 600, role 0 gives 1000 + 480 - 600 = 880.
                            this.owner.skillActor.posX = this.owner.hero.posX + 480.0f
                                    - DrawEngine.getInstance().getCamera().getPosX();
                            this.owner.skillActor.posY = this.owner.hero.posY + 10.0f
                                    - DrawEngine.getInstance().getCamera().getPosY();
                            if (this.owner.skillActor.animState != null) {
                                this.owner.skillActor.animState.clearTracks();
                                // Role 0 plays "skill" once, so its completion can reach
                                // SkillEndListener and end the skill; roles 1 and 2 loop it and
                                // set fadeOutTime instead.
                                this.owner.skillActor.animState.setAnimation(0, "skill", false);
                            }
                        } catch (GameException e) {
                            // A GameException skips the rest of this role's setup, but the actor
                            // stays enabled and the sounds below still play.
                            e.printStackTrace();
                        }
                    } else if (Hero.roleType == 1) {
                        try {
                            this.owner.skillActor.posX = this.owner.hero.posX + 100.0f
                                    - DrawEngine.getInstance().getCamera().getPosX();
                            this.owner.skillActor.posY = this.owner.hero.posY
                                    - DrawEngine.getInstance().getCamera().getPosY();
                            if (this.owner.skillActor.animState != null) {
                                this.owner.skillActor.animState.clearTracks();
                                this.owner.skillActor.animState.setAnimation(0, "skill", true);
                            }
                            // userData2 must hold a HashMap, because the raw cast otherwise throws
                            // ClassCastException, which the GameException handler does not catch.
                            this.owner.skillActor.fadeOutTime = 10.0f;
                            ((HashMap) this.owner.skillActor.userData2).clear();
                        } catch (GameException e) {
                            e.printStackTrace();
                        }
                    } else if (Hero.roleType == 2) {
                        try {
                            this.owner.skillActor.posX = this.owner.hero.posX + 100.0f
                                    - DrawEngine.getInstance().getCamera().getPosX();
                            this.owner.skillActor.posY = this.owner.hero.posY + 10.0f
                                    - DrawEngine.getInstance().getCamera().getPosY();
                            if (this.owner.skillActor.animState != null) {
                                this.owner.skillActor.animState.clearTracks();
                                this.owner.skillActor.animState.setAnimation(0, "skill", true);
                            }
                            this.owner.skillActor.fadeOutTime = 10.0f;
                            ((HashMap) this.owner.skillActor.userData2).clear();
                        } catch (GameException e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Role 0 plays fire2 for a crit or an active skill; roles 1 and 2 play one
                    // sound with the skill and another without; any other role value plays
                    // nothing.
                    if (Hero.roleType == 0) {
                        if (!this.owner.critAttack && !this.owner.skillActive) {
                            SoundEngine.getInstance().playSound("sound_woosh");
                        } else {
                            SoundEngine.getInstance().playSound("sound_fire2");
                        }
                    } else if (Hero.roleType == 1) {
                        if (this.owner.skillActive) {
                            SoundEngine.getInstance().playSound("sound_fire");
                        } else {
                            SoundEngine.getInstance().playSound("sound_magic");
                        }
                    } else if (Hero.roleType == 2) {
                        if (this.owner.skillActive) {
                            SoundEngine.getInstance().playSound("sound_laser");
                        } else {
                            SoundEngine.getInstance().playSound("sound_gun");
                        }
                    }
                } catch (GameException e) {
                    e.printStackTrace();
                }
                try {
                    // Adds an element sound only for a held weapon with a positive ExraEffectRate,
                    // an attackVariant above 1 and no active skill; ExtraEffectTyp 2, 4 and 3 pick
                    // fire, electric and water, and other types stay silent. Any exception here is
                    // swallowed.
                    if (this.owner.currentWeapon != null
                            && this.owner.currentWeapon.ExraEffectRate > 0
                            && this.owner.attackVariant > 1
                            && !this.owner.skillActive) {
                        if (this.owner.currentWeapon.ExtraEffectTyp == 2) {
                            SoundEngine.getInstance().playSound("sound_fire");
                        } else if (this.owner.currentWeapon.ExtraEffectTyp == 4) {
                            SoundEngine.getInstance().playSound("sound_electric");
                        } else if (this.owner.currentWeapon.ExtraEffectTyp == 3) {
                            SoundEngine.getInstance().playSound("sound_water");
                        }
                    }
                } catch (Exception ignored) {
                }
            } else if (event.getInt() == 0) {
                // SkillEndListener also clears hurtFlag when a role 0 skill ends.
                this.owner.hurtFlag = false;
            }
        }
    }
}
