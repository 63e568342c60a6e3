// Stand-in for the engine's animation view (not the real engine): follows its animation's actions
// one frame per update.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.Attrs;

public class AnimationView extends UIView {
	private final Animation animation;
	private int action;
	private int frame;
	private float rotation;

	public AnimationView(IContext context, Animation animation) {
		super(context);
		this.animation = animation;
		action = animation.getFirstAction();
	}

	/** Attributes animation="@drawable/a_x" and action="@id/y" (default: its first action). */
	public AnimationView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		animation = Animation.loadResource(context, Attrs.ref(attrs, "animation", 0));
		action = Attrs.ref(attrs, "action", animation.getFirstAction());
	}

	public void changeAction(int action) {
		this.action = action;
		frame = 0;
	}

	public int getAction() {
		return action;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public float getRotation() {
		return rotation;
	}

	@Override
	public void step() {
		int next = animation.nextAction(action, ++frame);
		if (next != action)
			changeAction(next);
	}
}
