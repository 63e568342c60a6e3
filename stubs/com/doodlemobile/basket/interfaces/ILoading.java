// Stand-in for the engine's loading type (not the real engine): what setLoading takes.
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.ui.UIView;

public interface ILoading {
	/** The screen shown while a UI switch loads. */
	UIView getLoadingView();
}
