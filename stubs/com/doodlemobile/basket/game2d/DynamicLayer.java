// Stand-in for the engine's sprite layer (not the real engine): updates its sprites and hands a touch
// to the topmost visible sprite that it hits.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.util.MotionHelper;

import java.util.ArrayList;

public class DynamicLayer {
	private final ArrayList<Sprite> sprites = new ArrayList<Sprite>();

	public void addSprite(Sprite sprite) {
		sprites.add(sprite);
		sprite.layer = this;
	}

	/** Takes the sprite out at once; safe while the layer updates. */
	public void removeSprite(Sprite sprite) {
		if (sprites.remove(sprite))
			sprite.layer = null;
	}

	/** Drops sprites that no longer belong to this layer. */
	public void removeDeadSprites() {
		for (int i = sprites.size() - 1; i >= 0; i--)
			if (sprites.get(i).layer != this)
				sprites.remove(i);
	}

	public int getSpriteCount() {
		return sprites.size();
	}

	public Sprite getSprite(int index) {
		return sprites.get(index);
	}

	public void update(long timeSpan) {
		for (Sprite sprite : new ArrayList<Sprite>(sprites))
			if (sprite.layer == this)
				sprite.update(timeSpan);
	}

	/** The topmost (last added) visible sprite whose hitTest is true gets the touch. */
	public boolean onTouchEvent(MotionHelper ev, Camera camera) {
		for (int i = sprites.size() - 1; i >= 0; i--) {
			Sprite sprite = sprites.get(i);
			if (sprite.isVisible() && sprite.hitTest(ev, camera))
				return sprite.onTouchEvent(ev);
		}
		return false;
	}
}
