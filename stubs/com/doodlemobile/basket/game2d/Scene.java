// Stand-in for the engine's scene (not the real engine): one sprite layer, updated each frame, that
// gets the touches the UI did not take.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

public class Scene {
	protected IContext context;
	protected DynamicLayer layer = new DynamicLayer();
	protected Camera camera = new Camera();
	private long lastUpdate = -1;

	public Scene(IContext context) {
		this.context = context;
	}

	public IContext getContext() {
		return context;
	}

	public DynamicLayer getLayer() {
		return layer;
	}

	/** Updates the sprites with the time since the last frame. */
	public void update(long untilWhen) {
		long span = lastUpdate < 0 ? 0 : untilWhen - lastUpdate;
		lastUpdate = untilWhen;
		layer.update(span);
	}

	public boolean onTouchEvent(MotionHelper ev) {
		return layer.onTouchEvent(ev, camera);
	}
}
