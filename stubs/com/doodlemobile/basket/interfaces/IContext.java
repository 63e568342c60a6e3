// Stand-in for the engine's IContext (not the real engine): the game's handle on the host.
package com.doodlemobile.basket.interfaces;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

public interface IContext {
	XmlPullParser getXmlResource(int id);

	Context getContext();
}
