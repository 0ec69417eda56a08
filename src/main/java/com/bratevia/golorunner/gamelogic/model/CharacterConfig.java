/*
 * Holds one configuration record as public, mutable fields, with no behaviour beyond construction,
 * so callers read and write the fields directly. Besides the no-argument constructor, six take
 * long numeric lists and copy them, zeroing or fixing the fields they omit. One more takes only
 * two int arrays and fills every other field with fixed numbers. Because several constructors
 * share a length and differ only in argument types, a caller must match positions exactly, since
 * swapped arguments of equal type still compile.
 */
package com.bratevia.golorunner.gamelogic.model;

/**
 * A road segment of the first area (StageConfig.objectConfigs, read by RoadSpawner), with public
 * fields; each constructor fills a different subset and leaves the rest at Java defaults.
 */
public final class CharacterConfig {
    /**
     * Fixed at 1 by five constructors and chosen by the caller in the two that take it first; the
     * no-argument constructor leaves it 0.
     */
    public int type;
    public int lives;
    public float speed;
    public boolean flipped;
    public int jumps;
    public int shots;
    public float width;
    public float height;
    public float radius;
    /**
     * Left at 0 by the first numeric constructor and both type-first constructors; only the other
     * two numeric ones and the array constructor set it.
     */
    public float velocity;
    public boolean grounded;
    public int score;
    public int combo;
    public float originX;
    public float originY;
    /**
     * False unless one of the four constructors taking a dead argument sets it.
     */
    public boolean dead;
    public int cooldown;
    public int ammo;
    public int enemyCount;
    public int burst;
    public int frames;
    public int startFrame;
    public int endFrame;
    public int loops;
    public float damage;
    public float range;
    public float knockback;
    /**
     * Starts at 0 except under the four constructors that take timer and elapsed as arguments.
     */
    public float timer;
    public float elapsed;
    public boolean looping;
    public int phase;
    public int index;
    public float offsetX;
    public float offsetY;
    public float rotation;
    /**
     * Keeps this initializer of 1 under the no-argument constructor and the four that take no
     * scale argument; the others assign it.
     */
    public float scale = 1f;
    /**
     * Set only by the array constructor, which stores the caller's array itself, so later changes
     * to that array show here; null otherwise.
     */
    public int[] frameIds;
    /**
     * Assigned only by the array constructor, as 394, and 0 elsewhere.
     */
    public float pivot;
    /**
     * Like frameIds, stored by reference only by the array constructor and null otherwise.
     */
    public int[] pathPoints;
    public float progress;

    /** Every field at its default; the stage data sets the rest. */
    public CharacterConfig() {
    }

    /**
     * Takes no flipped, velocity or offsetY argument, so flipped stays false and velocity and
     * offsetY stay 0, with offsetX, rotation and scale following directly after index. Type is
     * fixed at 1, dead at false and timer and elapsed at 0.
     */
    public CharacterConfig(int lives, float speed, int jumps, int shots, float width, float height, float radius, boolean grounded, int score, int combo, float originX, float originY, int cooldown, int ammo, int enemyCount, int burst, int frames, int startFrame, int endFrame, int loops, float damage, float range, float knockback, boolean looping, int phase, int index, float offsetX, float rotation, float scale) {
        this.type = 1;
        this.lives = lives;
        this.speed = speed;
        this.flipped = false;
        this.jumps = jumps;
        this.shots = shots;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.grounded = grounded;
        this.score = score;
        this.combo = combo;
        this.originX = originX;
        this.originY = originY;
        this.dead = false;
        this.cooldown = cooldown;
        this.ammo = ammo;
        this.enemyCount = enemyCount;
        this.burst = burst;
        this.frames = frames;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loops = loops;
        this.damage = damage;
        this.range = range;
        this.knockback = knockback;
        this.timer = 0f;
        this.elapsed = 0f;
        this.looping = looping;
        this.phase = phase;
        this.index = index;
        this.offsetX = offsetX;
        this.offsetY = 0f;
        this.rotation = rotation;
        this.scale = scale;
    }

    /**
     * Shares its length of 28 with two other constructors, which the compiler separates only by
     * parameter types. Here velocity takes the slot the others give radius, and radius, score,
     * ammo and knockback are fixed at 0.
     */
    public CharacterConfig(int lives, float speed, boolean flipped, int jumps, int shots, float width, float height, float velocity, boolean grounded, int combo, float originX, float originY, int cooldown, int enemyCount, int burst, int frames, int startFrame, int endFrame, int loops, float damage, float range, boolean looping, int phase, int index, float offsetX, float offsetY, float rotation, float scale) {
        this.type = 1;
        this.lives = lives;
        this.speed = speed;
        this.flipped = flipped;
        this.jumps = jumps;
        this.shots = shots;
        this.width = width;
        this.height = height;
        this.radius = 0f;
        this.velocity = velocity;
        this.grounded = grounded;
        this.score = 0;
        this.combo = combo;
        this.originX = originX;
        this.originY = originY;
        this.dead = false;
        this.cooldown = cooldown;
        this.ammo = 0;
        this.enemyCount = enemyCount;
        this.burst = burst;
        this.frames = frames;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loops = loops;
        this.damage = damage;
        this.range = range;
        this.knockback = 0f;
        this.timer = 0f;
        this.elapsed = 0f;
        this.looping = looping;
        this.phase = phase;
        this.index = index;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
        this.scale = scale;
    }

    /**
     * Copies type and the next 27 fields as given, while velocity, looping, phase, index, both
     * offsets and rotation keep their defaults and scale stays 1.
     */
    public CharacterConfig(int type, int lives, float speed, boolean flipped, int jumps, int shots, float width, float height, float radius, boolean grounded, int score, int combo, float originX, float originY, boolean dead, int cooldown, int ammo, int enemyCount, int burst, int frames, int startFrame, int endFrame, int loops, float damage, float range, float knockback, float timer, float elapsed) {
        this.type = type;
        this.lives = lives;
        this.speed = speed;
        this.flipped = flipped;
        this.jumps = jumps;
        this.shots = shots;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.grounded = grounded;
        this.score = score;
        this.combo = combo;
        this.originX = originX;
        this.originY = originY;
        this.dead = dead;
        this.cooldown = cooldown;
        this.ammo = ammo;
        this.enemyCount = enemyCount;
        this.burst = burst;
        this.frames = frames;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loops = loops;
        this.damage = damage;
        this.range = range;
        this.knockback = knockback;
        this.timer = timer;
        this.elapsed = elapsed;
    }

    /**
     * Extends the type-first 28-argument form with looping through rotation; velocity still stays
     * 0 and scale 1.
     */
    public CharacterConfig(int type, int lives, float speed, boolean flipped, int jumps, int shots, float width, float height, float radius, boolean grounded, int score, int combo, float originX, float originY, boolean dead, int cooldown, int ammo, int enemyCount, int burst, int frames, int startFrame, int endFrame, int loops, float damage, float range, float knockback, float timer, float elapsed, boolean looping, int phase, int index, float offsetX, float offsetY, float rotation) {
        this.type = type;
        this.lives = lives;
        this.speed = speed;
        this.flipped = flipped;
        this.jumps = jumps;
        this.shots = shots;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.grounded = grounded;
        this.score = score;
        this.combo = combo;
        this.originX = originX;
        this.originY = originY;
        this.dead = dead;
        this.cooldown = cooldown;
        this.ammo = ammo;
        this.enemyCount = enemyCount;
        this.burst = burst;
        this.frames = frames;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loops = loops;
        this.damage = damage;
        this.range = range;
        this.knockback = knockback;
        this.timer = timer;
        this.elapsed = elapsed;
        this.looping = looping;
        this.phase = phase;
        this.index = index;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
    }

    /**
     * Mirrors the type-first 28-argument constructor but fixes type at 1 and takes velocity right
     * after radius.
     */
    public CharacterConfig(int lives, float speed, boolean flipped, int jumps, int shots, float width, float height, float radius, float velocity, boolean grounded, int score, int combo, float originX, float originY, boolean dead, int cooldown, int ammo, int enemyCount, int burst, int frames, int startFrame, int endFrame, int loops, float damage, float range, float knockback, float timer, float elapsed) {
        this.type = 1;
        this.lives = lives;
        this.speed = speed;
        this.flipped = flipped;
        this.jumps = jumps;
        this.shots = shots;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.velocity = velocity;
        this.grounded = grounded;
        this.score = score;
        this.combo = combo;
        this.originX = originX;
        this.originY = originY;
        this.dead = dead;
        this.cooldown = cooldown;
        this.ammo = ammo;
        this.enemyCount = enemyCount;
        this.burst = burst;
        this.frames = frames;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loops = loops;
        this.damage = damage;
        this.range = range;
        this.knockback = knockback;
        this.timer = timer;
        this.elapsed = elapsed;
    }

    /**
     * Mirrors the type-first 34-argument constructor the same way, with type fixed at 1, velocity
     * taken after radius and scale left at 1.
     */
    public CharacterConfig(int lives, float speed, boolean flipped, int jumps, int shots, float width, float height, float radius, float velocity, boolean grounded, int score, int combo, float originX, float originY, boolean dead, int cooldown, int ammo, int enemyCount, int burst, int frames, int startFrame, int endFrame, int loops, float damage, float range, float knockback, float timer, float elapsed, boolean looping, int phase, int index, float offsetX, float offsetY, float rotation) {
        this.type = 1;
        this.lives = lives;
        this.speed = speed;
        this.flipped = flipped;
        this.jumps = jumps;
        this.shots = shots;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.velocity = velocity;
        this.grounded = grounded;
        this.score = score;
        this.combo = combo;
        this.originX = originX;
        this.originY = originY;
        this.dead = dead;
        this.cooldown = cooldown;
        this.ammo = ammo;
        this.enemyCount = enemyCount;
        this.burst = burst;
        this.frames = frames;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.loops = loops;
        this.damage = damage;
        this.range = range;
        this.knockback = knockback;
        this.timer = timer;
        this.elapsed = elapsed;
        this.looping = looping;
        this.phase = phase;
        this.index = index;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
    }

    /**
     * Fills every field but the two arrays with fixed numbers, for example height 400, radius 300,
     * offsetX 3946 and index 1. Only this constructor sets pivot, frameIds, pathPoints and
     * progress, and it stores both arrays as passed, so a null argument stays null.
     */
    public CharacterConfig(int[] frameIds, int[] pathPoints) {
        this.type = 1;
        this.lives = 2;
        this.speed = 0f;
        this.flipped = true;
        this.jumps = 2;
        this.shots = 10;
        this.width = 1f;
        this.height = 400f;
        this.radius = 300f;
        this.velocity = 50f;
        this.grounded = true;
        this.score = 0;
        this.combo = 2;
        this.originX = 560f;
        this.originY = 300f;
        this.frameIds = frameIds;
        this.pivot = 394f;
        this.dead = false;
        this.cooldown = 0;
        this.ammo = 0;
        this.enemyCount = 0;
        this.burst = 0;
        this.frames = 0;
        this.startFrame = 0;
        this.endFrame = 0;
        this.loops = 0;
        this.damage = 0f;
        this.range = 0f;
        this.knockback = 0f;
        this.timer = 0f;
        this.elapsed = 0f;
        this.looping = true;
        this.phase = 0;
        this.index = 1;
        this.offsetX = 3946f;
        this.offsetY = 130f;
        this.rotation = 0f;
        this.scale = 1f;
        this.pathPoints = pathPoints;
        this.progress = 0f;
    }
}
