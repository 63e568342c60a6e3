// Stand-in for the engine's layout params (not the real engine): a view's centre offset from its
// parent's centre and its size, in logical pixels.
package com.doodlemobile.basket.ui;

public class LayoutParams {
	public float rx;
	public float ry;
	public float width;
	public float height;
}
