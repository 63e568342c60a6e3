// Stand-in for the engine's trailer (not the real engine): a timed set of elements that change views
// and run controllers. The activity advances it each frame.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.util.Attrs;

import java.util.ArrayList;

public class Trailer {
	private final int id;
	private final long duration;
	final ArrayList<TrailerController> controllers = new ArrayList<TrailerController>();
	private long startTime = -1;

	/** Attributes id="@+id/x" and duration (ms). */
	public Trailer(IContext context, AttributeSet attrs) {
		id = Attrs.ref(attrs, "id", -1);
		duration = (long) Attrs.num(attrs, "duration", 0);
	}

	public int getId() {
		return id;
	}

	/** Runs from its beginning, counted from the next frame. */
	public void start() {
		reset();
	}

	/** Advances to time now; true once the duration is up, with every element at its end. */
	public boolean update(long now) {
		if (startTime < 0)
			startTime = now;
		long elapsed = now - startTime;
		for (TrailerController c : controllers)
			c.update(elapsed);
		if (elapsed < duration)
			return false;
		playToEnd();
		return true;
	}

	public void playToEnd() {
		for (TrailerController c : controllers)
			c.update(Long.MAX_VALUE / 2);
	}

	public void reset() {
		startTime = -1;
		for (TrailerController c : controllers)
			c.reset();
	}

	void prepare(UIView root) {
		for (TrailerController c : controllers)
			c.prepare(root);
	}
}
