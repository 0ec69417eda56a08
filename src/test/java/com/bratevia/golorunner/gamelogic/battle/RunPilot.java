package com.bratevia.golorunner.gamelogic.battle;

import com.bratevia.game.sprite.Sprite;
import com.bratevia.golorunner.GameDriver;
import com.bratevia.golorunner.gamelogic.animation.Hero;
import com.bratevia.golorunner.gamelogic.enemy.EnemyBase;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Plays the run shown by a GameDriver as a player would: it watches the road ahead of the hero,
 * presses the jump button before a pit or a rock (again in the air over a wide pit) and the
 * attack button while a foe or a box stands in the way.
 */
public final class RunPilot {
	public final GameDriver driver;
	public final GameplayScreen run;
	public final Hero hero;
	/** Off, the hero runs on without jumping. */
	public boolean jumping = true;
	private final Object road;
	private final boolean castle;
	private final Sprite attack, jump;
	private int frame;

	public RunPilot(GameDriver driver) {
		this.driver = driver;
		run = (GameplayScreen) read(driver.scene(), "logic");
		hero = run.player;
		// read throws on a missing field, so GameplayScreen must declare both road and level; a
		// non-null road marks a castle stage.
		castle = read(run, "road") != null;
		road = castle ? read(run, "road") : read(run, "level");
		driver.frames(1);
		attack = driver.shown("left_id");
		jump = driver.shown("right_id");
	}

	/**
	 * getDeclaredField sees only fields declared on the owner's own class, not inherited ones.
	 */
	static Object read(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private List<Sprite> list(String castleList, String forestList) {
		try {
			// getMethod finds only public methods; the castle and the forest name the same lists
			// differently.
			return (List<Sprite>) road.getClass().getMethod(castle ? castleList : forestList).invoke(road);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Plays frames until the stage is won, the hero dies or the frames run out. */
	public void play(int frames) {
		for (int i = 0; i < frames && !run.resultPanel.isActive() && !hero.isDead(); i++)
			step();
	}

	public void press(Sprite button) {
		driver.tap(button.anchorY, button.pivotX, 1);
	}

	/** Plays one frame, pressing what the road ahead asks for. */
	public void step() {
		Sprite h = hero.getHeroActor();
		float x = h.posX + h.angle, feet = h.posY + h.anchorX - h.glow / 2;
		boolean ground = false, wall = false, foe = false;
		// ground stays false, and a jump follows, unless some piece spans x + 110 or x + 125
		// within half its tiltVelocity: with x at 100, a piece at 215 with tiltVelocity 20 covers
		// 210.
		for (Sprite g : list("getEnemies", "getWalls"))
			ground |= (Math.abs(x + 110 - g.posX) < g.tiltVelocity / 2 || Math.abs(x + 125 - g.posX) < g.tiltVelocity / 2)
					&& g.posY + g.glow / 2 < feet + 10; // a crack between two rocks is no pit
		for (Sprite rock : castle ? list("getCoins", "getCoins") : java.util.Collections.<Sprite>emptyList())
			wall |= ahead(rock.posX - rock.tiltVelocity / 2 - x, 0, 140) && rock.posY + rock.glow / 2 > feet + 5;
		for (Sprite e : list("getBlocks", "getCoins"))
			foe |= e instanceof EnemyBase && !((EnemyBase) e).isDead() && ahead(e.posX + e.angle - x, -40, 220);
		for (Sprite o : list("getPlatforms", "getItems"))
			if (o.autoRotate && o.enabled && ahead(o.posX - x, -40, 200)) {
				boolean opened = o.text.endsWith("-2");
				foe |= !opened;
				wall |= opened;
			}
		frame++;
		// An attack is pressed only on every sixth frame, and on the others the jump checks still
		// run. The second jump needs a fall and fewer than two jumps so far.
		if (frame < 30) // the hero drops onto the road first
			driver.frames(1);
		else if (foe && frame % 6 == 0)
			press(attack);
		else if (jumping && (!ground || wall) && hero.isOnGround())
			press(jump);
		else if (jumping && !ground && !hero.isOnGround() && (Float) read(hero, "verticalSpeed") < 0
				&& (Integer) read(hero, "jumpCount") < 2)
			press(jump);
		else
			driver.frames(1);
	}

	private static boolean ahead(float gap, float from, float to) {
		return gap > from && gap < to;
	}
}
