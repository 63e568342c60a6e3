// Stand-in for the engine's rectangle sprite (not the real engine): a plain sx by sy rectangle.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.interfaces.IContext;

public class RectSprite extends Sprite {
	public RectSprite(IContext context) {
		super(context);
	}
}
