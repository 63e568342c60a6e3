// Stand-in for the engine's text view (not the real engine): keeps its font and text.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.graphics.Font;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.Attrs;

public class TextView extends UIView {
	private Font font;
	private int align;
	private String text = "";

	public TextView(IContext context, Font font, int align) {
		super(context);
		this.font = font;
		this.align = align;
	}

	/** Attributes font="@drawable/x" and text. */
	public TextView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		font = Font.loadResource(context, Attrs.ref(attrs, "font", 0));
		String t = Attrs.text(attrs, "text");
		if (t != null)
			text = t;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
