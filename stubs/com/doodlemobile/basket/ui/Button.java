// Stand-in for the engine's button (not the real engine): an animation view that reports down, move
// and up to its touch handler.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

public class Button extends AnimationView {
	public interface IButtonTouchEventHandler {
		void onButtonTouchDown(Button button);

		void onButtonTouchMove(Button button);

		void onButtonTouchUp(Button button);
	}

	private IButtonTouchEventHandler handler;

	/** action: the action it shows (-1 keeps the animation's first); the other actions are unused. */
	public Button(IContext context, Animation animation, int action, int a2, int a3, int a4) {
		super(context, animation);
		if (action != -1)
			changeAction(action);
	}

	public Button(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchHandler(IButtonTouchEventHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onTouchEvent(MotionHelper event) {
		if (handler != null) {
			if (event.getAction() == 0)
				handler.onButtonTouchDown(this);
			else if (event.getAction() == 2)
				handler.onButtonTouchMove(this);
			else if (event.getAction() == 1)
				handler.onButtonTouchUp(this);
		}
		return true;
	}
}
