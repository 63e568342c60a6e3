// Stand-in for the engine's GL wrapper (not the real engine): nothing is drawn, so its calls do
// nothing.
package com.doodlemobile.basket.opengl;

public class GLCommon {
	public void glViewport(int x, int y, int width, int height) {
	}

	public void glTexParameterf(int target, int pname, float param) {
	}
}
