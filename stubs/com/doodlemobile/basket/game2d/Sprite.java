// Stand-in for the engine's sprite (not the real engine): a centre (x, y) in logical pixels, a
// rotation a in radians and a size (sx, sy); nothing is drawn.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

public class Sprite {
	protected IContext context;
	public float x;
	public float y;
	public float a;
	public float sx;
	public float sy;
	private float alpha = 1;
	private boolean visible = true;
	DynamicLayer layer;

	public Sprite(IContext context) {
		this.context = context;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** The layer the sprite is in; null once removed. */
	public DynamicLayer getLayer() {
		return layer;
	}

	/** True when the touch lies in the sx by sy box around (x, y). */
	public boolean hitTest(MotionHelper ev, Camera camera) {
		return Math.abs(ev.getX() - x) <= sx / 2 && Math.abs(ev.getY() - y) <= sy / 2;
	}

	public boolean onTouchEvent(MotionHelper ev) {
		return false;
	}

	public void update(long timeSpan) {
	}
}
