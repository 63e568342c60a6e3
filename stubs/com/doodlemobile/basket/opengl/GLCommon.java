// Stand-in for the engine's GL wrapper (not the real engine): nothing is drawn, so it only keeps the
// viewport it is given.
package com.doodlemobile.basket.opengl;

public class GLCommon {
	public final int[] viewport = new int[4];

	public void glViewport(int x, int y, int width, int height) {
		viewport[0] = x;
		viewport[1] = y;
		viewport[2] = width;
		viewport[3] = height;
	}

	public void glTexParameterf(int target, int pname, float param) {
	}
}
