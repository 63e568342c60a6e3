// Stand-in for the engine's view group (not the real engine): hands a touch to its visible children,
// topmost (last added) first, unless interceptAllTouchEvent makes it swallow the touch.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

import java.util.ArrayList;

public class UIViewGroup extends UIView {
	public boolean interceptAllTouchEvent = false;
	private final ArrayList<UIView> children = new ArrayList<UIView>();

	public UIViewGroup(IContext context) {
		super(context);
	}

	public UIViewGroup(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addView(UIView view) {
		children.add(view);
		view.parent = this;
	}

	public void removeView(UIView view) {
		if (children.remove(view))
			view.parent = null;
	}

	public int getChildCount() {
		return children.size();
	}

	public UIView getChildAt(int index) {
		return children.get(index);
	}

	@Override
	public UIView findViewById(int id) {
		if (getId() == id)
			return this;
		for (UIView child : children) {
			UIView found = child.findViewById(id);
			if (found != null)
				return found;
		}
		return null;
	}

	@Override
	public UIView dispatchTouch(MotionHelper event) {
		if (!isVisible() || !contains(event))
			return null;
		if (interceptAllTouchEvent)
			return this;
		for (int i = children.size() - 1; i >= 0; i--) {
			UIView taker = children.get(i).dispatchTouch(event);
			if (taker != null)
				return taker;
		}
		return onTouchEvent(event) ? this : null;
	}

	@Override
	public void step() {
		for (UIView child : new ArrayList<UIView>(children))
			child.step();
	}
}
