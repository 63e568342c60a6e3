/*
 * Wraps the startup loading view as an ILoading; the constructor finds its animation once by id,
 * and reInit sets that animation back to its loading action.
 */
package com.zenvonia.cheesetower;

import com.doodlemobile.basket.interfaces.ILoading;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.UIView;

/**
 * Loading screen shown while the game first starts.
 */
public class BeginingLoading implements ILoading {
	private UIView view;
	private AnimationView anim;

	public BeginingLoading(UIView view, MainActivity main) {
		this.view = view;
		anim = (AnimationView) view.findViewById(R.id.id_beginingloading_anim);
	}

	@Override
	public UIView getLoadingView() {
		return view;
	}

	public void reInit() {
		anim.changeAction(R.id.loading);
	}
}
