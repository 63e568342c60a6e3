// Stand-in for the engine's image view (not the real engine): keeps the texture it shows.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.Attrs;

public class ImageView extends UIView {
	private Texture texture;

	/** Attribute texture="@drawable/x". */
	public ImageView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		int id = Attrs.ref(attrs, "texture", 0);
		if (id != 0)
			texture = Texture.loadResource(context, id);
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public Texture getTexture() {
		return texture;
	}
}
