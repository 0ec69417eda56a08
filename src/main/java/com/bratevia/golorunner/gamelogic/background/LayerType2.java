/*
 * Lists the layer kinds that ParallaxBackground's updateLayer uses to pick which add method to
 * call.
 */
package com.bratevia.golorunner.gamelogic.background;

enum LayerType2 {
    Grass,
    Mountain,
    ShuTiao,
    Cloud,
    Front,
}
