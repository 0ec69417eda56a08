package com.bratevia.golorunner.gamelogic.building;

/**
 * 铺路舞台
 */
enum SegmentType {
	/**
	 * This is the only segment kind, so the spawn check in StageLayout.update() always passes.
	 */
	Building;
	// 建筑区
}
