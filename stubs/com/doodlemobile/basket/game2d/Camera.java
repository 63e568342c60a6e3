// Stand-in for the engine's camera (not the real engine): the scene is not scrolled, so it holds
// nothing.
package com.doodlemobile.basket.game2d;

public class Camera {
}
