/*
 * Loads each stage's config from the real assets through a headless libGDX started before every
 * test. It checks that stages 101 to 120 all have roads and waves in both areas and that only
 * stages 117 and later have a boss. It also checks that each of three raids replaces the stage
 * lists with its own larger map, and that loading stage 101 again restores the stage's original
 * size.
 */
package com.bratevia.golorunner.gamelogic.stageconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratevia.game.HeadlessGdx;
import com.bratevia.golorunner.gamelogic.model.CharacterConfig;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

public class StageConfigTest {
	@Before
	public void setUp() {
		HeadlessGdx.start(new File("src/main/assets"));
	}

	@Test
	public void everyStageTheMapsStartHasRoadsAndWavesInBothAreasAndTheLateOnesTheirBoss() {
		for (int stage = 101; stage <= 120; stage++) {
			StageConfig.loadStage(stage);
			assertFalse("" + stage, StageConfig.objectConfigs.isEmpty() || StageConfig.WAVES.isEmpty());
			assertFalse("" + stage, StageConfig.enemyConfigs.isEmpty() || StageConfig.waveConfigs.isEmpty());
			boolean boss1 = false, boss2 = false;
			// A boss is an entry flagged dead with more than 20000 frames in area 1, or one with
			// enemies and an enemy number above 20000 in area 2; both areas must agree with the
			// stage number 117 cutoff.
			for (CharacterConfig road : StageConfig.objectConfigs)
				boss1 |= road.dead && road.frames > 20000;
			for (StageConfig.RoadSegment road : StageConfig.enemyConfigs)
				boss2 |= road.hasEnemies && road.enemyNo > 20000;
			assertEquals("boss of area 1, stage " + stage, stage >= 117, boss1);
			assertEquals("boss of area 2, stage " + stage, stage >= 117, boss2);
		}
	}

	@Test
	public void aRaidLoadsItsOwnMapInPlaceOfTheStage() {
		StageConfig.loadStage(101);
		int stageRoads = StageConfig.objectConfigs.size();
		for (int raid = 1; raid <= 3; raid++) {
			// The raid overload replaces the lists instead of adding to them, which the final
			// reload of stage 101 confirms by its unchanged size.
			StageConfig.loadStage(raid, true);
			assertTrue(StageConfig.objectConfigs.size() > stageRoads);
			assertEquals(StageConfig.objectConfigs.size(), StageConfig.enemyConfigs.size());
			assertFalse(StageConfig.WAVES.isEmpty() || StageConfig.waveConfigs.isEmpty());
		}
		StageConfig.loadStage(101);
		assertEquals(stageRoads, StageConfig.objectConfigs.size());
	}
}
