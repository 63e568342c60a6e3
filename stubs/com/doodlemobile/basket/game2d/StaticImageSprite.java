// Stand-in for the engine's image sprite (not the real engine): keeps the texture it shows.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;

public class StaticImageSprite extends Sprite {
	private final Texture texture;

	public StaticImageSprite(IContext context, Texture texture) {
		super(context);
		this.texture = texture;
	}
}
