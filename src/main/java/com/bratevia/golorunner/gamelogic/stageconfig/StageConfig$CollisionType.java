package com.bratevia.golorunner.gamelogic.stageconfig;

/**
 * Kinds of object a stage can put in play for collision checks.
 */
public enum StageConfig$CollisionType
{
	Road,
	Coin,
	Rock,
	RockRoad,
	Build,
	Item,
	Enemy,
	Obstacle,
	Drop;
}
