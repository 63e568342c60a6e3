// Stand-in for the engine's texture (not the real engine): nothing is drawn, so a texture is the
// drawable resource it names.
package com.doodlemobile.basket.graphics;

import com.doodlemobile.basket.interfaces.IContext;

import java.util.HashMap;

public class Texture {
	private static final HashMap<Integer, Texture> loaded = new HashMap<Integer, Texture>();
	private final int resourceId;

	private Texture(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The resource must exist; a missing one throws Resources.NotFoundException. */
	public static Texture loadResource(IContext context, int id) {
		context.getContext().getResources().getResourceName(id);
		Texture texture = loaded.get(id);
		if (texture == null) {
			texture = new Texture(id);
			loaded.put(id, texture);
		}
		return texture;
	}

	public void active() {
	}

	public int getResourceId() {
		return resourceId;
	}
}
