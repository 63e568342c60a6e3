// Part of the engine stand-in (not the real engine): reads the attributes of the engine's XML files.
// aapt keeps each value's raw text, so numbers are parsed from it.
package com.doodlemobile.basket.util;

import android.util.AttributeSet;

public final class Attrs {
	private Attrs() {
	}

	public static int ref(AttributeSet attrs, String name, int def) {
		return attrs == null ? def : attrs.getAttributeResourceValue(null, name, def);
	}

	public static String text(AttributeSet attrs, String name) {
		return attrs == null ? null : attrs.getAttributeValue(null, name);
	}

	public static float num(AttributeSet attrs, String name, float def) {
		String value = text(attrs, name);
		return value == null ? def : Float.parseFloat(value);
	}
}
