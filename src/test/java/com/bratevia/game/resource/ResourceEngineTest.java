/*
 * Loads regions from the test atlas found by scanning the images folder, then checks which names
 * resolve. A region is looked up by its atlas and region joined with an underscore. A missing
 * atlas or region yields null rather than an exception, and disposing an atlas drops its regions.
 * tearDown destroys the engine between tests.
 */
package com.bratevia.game.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bratevia.game.HeadlessGdx;
import com.bratevia.game.exception.GameException;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class ResourceEngineTest {
	@After
	public void tearDown() throws GameException {
		ResourceEngine.getInstance().destroy();
	}

	@Test
	public void loadsRegionsFromAnAtlasWithAScrambledPage() throws GameException {
		HeadlessGdx.start(HeadlessGdx.testFolder("/engine"));
		ResourceEngine.initialize(1f, 1f);
		ResourceEngine engine = ResourceEngine.getInstance();
		engine.scanResourcePaths(new ArrayList<>(Arrays.asList("images")));

		engine.loadRegion("test", "red");
		engine.loadRegion("test", "green");
		engine.loadRegion("test", "blue");
		// Loading from an atlas that no scanned folder holds does not throw.
		engine.loadRegion("nosuchatlas", "red");

		assertNotNull(engine.getAtlas("test"));
		assertArrayEquals(new int[] {4, 4}, engine.getRegionSize("test_red"));
		assertArrayEquals(new int[] {2, 2}, engine.getRegionSize("test_green"));
		assertNull("a region the atlas lacks", engine.getRegion("test_blue"));
		assertNull("an atlas no folder holds", engine.getRegion("nosuchatlas_red"));

		// After disposal the atlas's regions are gone from lookup too.
		engine.disposeAtlas("test");
		assertNull(engine.getRegion("test_red"));
	}
}
