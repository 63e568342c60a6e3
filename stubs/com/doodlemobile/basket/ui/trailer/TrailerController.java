// Stand-in for the engine's trailer controller (not the real engine): one element of a trailer. It
// is triggered once when the trailer's time reaches `at` (ms), then follows its `duration`.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.util.Attrs;

public class TrailerController {
	protected IContext context;
	protected UIView view;
	private final int target;
	private final long at;
	private final long duration;
	private boolean triggered;

	/** Attributes target="@id/x", at and duration (ms). */
	public TrailerController(IContext context, AttributeSet attrs) {
		this.context = context;
		target = Attrs.ref(attrs, "target", 0);
		at = (long) Attrs.num(attrs, "at", 0);
		duration = (long) Attrs.num(attrs, "duration", 0);
	}

	/** Called once when the trailer reaches this element. */
	public void trigger() {
	}

	/** progress runs from 0 to 1 over the element's duration. */
	protected void apply(float progress) {
	}

	void prepare(UIView root) {
		if (target != 0)
			view = root.findViewById(target);
	}

	void update(long elapsed) {
		if (elapsed < at)
			return;
		if (!triggered) {
			triggered = true;
			trigger();
		}
		apply(duration <= 0 ? 1 : Math.min(1, (elapsed - at) / (float) duration));
	}

	void reset() {
		triggered = false;
	}
}
