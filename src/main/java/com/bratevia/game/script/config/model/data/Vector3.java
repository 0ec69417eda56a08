/*
 * Three float fields, x, y and t, each defaulting to zero; PathData stores them as its moves.
 */
package com.bratevia.game.script.config.model.data;

public final class Vector3 
{
	public float x = 0.0f;
	public float y = 0.0f;
	public float t = 0.0f;
}
