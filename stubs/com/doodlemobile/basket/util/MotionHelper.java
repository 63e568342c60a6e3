// Stand-in for the engine's touch event (not the real engine): raw surface coordinates mapped into
// the 480x800 logical screen by the global factors and offsets.
package com.doodlemobile.basket.util;

public class MotionHelper {
	public static float globalMotionAdjustX = 0;
	public static float globalMotionAdjustY = 0;
	public static float globalMotionFactoryX = 1;
	public static float globalMotionFactoryY = 1;

	private final int action;
	private final float rawX;
	private final float rawY;

	/** action: 0 down, 1 up, 2 move. */
	public MotionHelper(int action, float rawX, float rawY) {
		this.action = action;
		this.rawX = rawX;
		this.rawY = rawY;
	}

	public int getAction() {
		return action;
	}

	public float getX() {
		return rawX * globalMotionFactoryX + globalMotionAdjustX;
	}

	public float getY() {
		return rawY * globalMotionFactoryY + globalMotionAdjustY;
	}
}
