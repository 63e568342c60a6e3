// Stand-in for the engine's view (not the real engine): keeps a view's state and takes touches that
// fall in its box; nothing is drawn.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.Attrs;
import com.doodlemobile.basket.util.MotionHelper;

public class UIView {
	protected IContext context;
	protected LayoutParams lp = new LayoutParams();
	private int id = -1;
	private boolean visible = true;
	private float alpha = 1;
	private float scale = 1;
	UIViewGroup parent;

	public UIView(IContext context) {
		this.context = context;
	}

	/** Reads the attributes every view has: id, rx, ry, width, height, visible, alpha, scale. */
	public UIView(IContext context, AttributeSet attrs) {
		this(context);
		id = Attrs.ref(attrs, "id", -1);
		lp.rx = Attrs.num(attrs, "rx", 0);
		lp.ry = Attrs.num(attrs, "ry", 0);
		lp.width = Attrs.num(attrs, "width", 0);
		lp.height = Attrs.num(attrs, "height", 0);
		visible = !"false".equals(Attrs.text(attrs, "visible"));
		alpha = Attrs.num(attrs, "alpha", 1);
		scale = Attrs.num(attrs, "scale", 1);
	}

	public UIView findViewById(int id) {
		return this.id == id ? this : null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public LayoutParams getLayoutParams() {
		return lp;
	}

	public void setLayoutParams(LayoutParams lp) {
		this.lp = lp;
	}

	/** Centre on the logical screen: the root's centre is (240, 400) plus its own offset. */
	public float getCenterX() {
		return (parent == null ? 240 : parent.getCenterX()) + lp.rx;
	}

	public float getCenterY() {
		return (parent == null ? 400 : parent.getCenterY()) + lp.ry;
	}

	public boolean onTouchEvent(MotionHelper event) {
		return false;
	}

	/** A view with no size is not bounded; else the point must lie in its (scaled) box. */
	protected boolean contains(MotionHelper event) {
		if (lp.width <= 0 || lp.height <= 0)
			return true;
		return Math.abs(event.getX() - getCenterX()) <= lp.width * scale / 2
				&& Math.abs(event.getY() - getCenterY()) <= lp.height * scale / 2;
	}

	/** Returns the view that takes this touch down, or null. A hidden view takes nothing. */
	public UIView dispatchTouch(MotionHelper event) {
		return visible && contains(event) && onTouchEvent(event) ? this : null;
	}

	/** One frame of the view's own animation. */
	public void step() {
	}
}
