// Part of the engine stand-in (not the real engine): the engine's own trailer elements, which set a
// view's state: Show, Hide, Action (action="@id/x"), Move (fromRx/toRx/fromRy/toRy) and Alpha
// (from/to). Move and Alpha start from the view's current value where no from is given.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.util.Attrs;

class ViewController extends TrailerController {
	private final String kind;
	private final int action;
	private final float[] from = new float[3];
	private final float[] to = new float[3];
	private final boolean[] given = new boolean[3];
	private final float[] start = new float[3];

	ViewController(String kind, IContext context, AttributeSet attrs) {
		super(context, attrs);
		this.kind = kind;
		action = Attrs.ref(attrs, "action", 0);
		String[][] names = { { "fromRx", "toRx" }, { "fromRy", "toRy" }, { "from", "to" } };
		for (int i = 0; i < 3; i++) {
			given[i] = Attrs.text(attrs, names[i][1]) != null;
			from[i] = Attrs.num(attrs, names[i][0], Float.NaN);
			to[i] = Attrs.num(attrs, names[i][1], 0);
		}
		if (!kind.equals("Show") && !kind.equals("Hide") && !kind.equals("Action")
				&& !kind.equals("Move") && !kind.equals("Alpha"))
			throw new IllegalArgumentException("unknown trailer element " + kind);
	}

	@Override
	public void trigger() {
		if (view == null)
			return;
		if (kind.equals("Show"))
			view.setVisible(true);
		else if (kind.equals("Hide"))
			view.setVisible(false);
		else if (kind.equals("Action"))
			((AnimationView) view).changeAction(action);
		float[] now = { view.getLayoutParams().rx, view.getLayoutParams().ry, view.getAlpha() };
		for (int i = 0; i < 3; i++)
			start[i] = Float.isNaN(from[i]) ? now[i] : from[i];
	}

	@Override
	protected void apply(float progress) {
		if (view == null)
			return;
		float[] v = new float[3];
		for (int i = 0; i < 3; i++)
			v[i] = start[i] + (to[i] - start[i]) * progress;
		if (kind.equals("Move")) {
			LayoutParams lp = view.getLayoutParams();
			if (given[0])
				lp.rx = v[0];
			if (given[1])
				lp.ry = v[1];
			view.setLayoutParams(lp);
		} else if (kind.equals("Alpha") && given[2]) {
			view.setAlpha(v[2]);
		}
	}
}
