// Stand-in for the engine's panel (not the real engine): a plain view group.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;

public class Panel extends UIViewGroup {
	public Panel(IContext context) {
		super(context);
	}

	public Panel(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}
}
