/*
 * Lists the kinds of stage section; Building is its only constant.
 */
package com.bratevia.golorunner.gamelogic.building;

enum SectionType {
	Building;
}
