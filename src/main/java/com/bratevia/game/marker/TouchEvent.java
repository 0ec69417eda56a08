package com.bratevia.game.marker;

/**
 * One touch as the input scenes queue it: screen position and whether it went down, up or was
 * dragged.
 */
public final class TouchEvent {
	public int x;
	public int y;
	/**
	 * GameplayScreen checks down before up, so down wins when both are set.
	 */
	public boolean down;
	public boolean up;
	public boolean dragged;
}
