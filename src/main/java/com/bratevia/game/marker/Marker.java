package com.bratevia.game.marker;

/**
 * 标记
 * 
 */
public final class Marker {

}
