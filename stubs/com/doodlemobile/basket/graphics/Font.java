// Stand-in for the engine's bitmap font (not the real engine): nothing is drawn, so a font is the
// drawable resource it names.
package com.doodlemobile.basket.graphics;

import com.doodlemobile.basket.interfaces.IContext;

public class Font {
	private final int resourceId;

	private Font(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The resource must exist; a missing one throws Resources.NotFoundException. */
	public static Font loadResource(IContext context, int id) {
		context.getContext().getResources().getResourceName(id);
		return new Font(id);
	}
}
