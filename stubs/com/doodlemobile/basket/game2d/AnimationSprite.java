// Stand-in for the engine's animation sprite (not the real engine): follows its animation's actions
// one frame per update.
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;

public class AnimationSprite extends Sprite {
	private final Animation animation;
	private int action;
	private int frame;

	public AnimationSprite(IContext context, Animation animation) {
		super(context);
		this.animation = animation;
		action = animation.getFirstAction();
	}

	public void changeAction(int action) {
		this.action = action;
		frame = 0;
	}

	public int getAction() {
		return action;
	}

	@Override
	public void update(long timeSpan) {
		int next = animation.nextAction(action, ++frame);
		if (next != action)
			changeAction(next);
	}
}
