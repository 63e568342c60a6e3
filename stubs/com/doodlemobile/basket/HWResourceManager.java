// Stand-in for the engine's resource manager (not the real engine): keeps the minimum time a loading
// screen stays up.
package com.doodlemobile.basket;

public class HWResourceManager {
	static int minumLoadingTime = 0;

	public static void setMinumLoadingTime(int ms) {
		minumLoadingTime = ms;
	}
}
