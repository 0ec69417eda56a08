/*
 * Names the five scrolling background layers that SceneryManager recycles.
 */
package com.bratevia.golorunner.gamelogic.background;

/**
 * 
 * Background LayerType.
 * 
 */
enum LayerType {

	Grass, Mountain, ShuTiao, Cloud, Front
}
