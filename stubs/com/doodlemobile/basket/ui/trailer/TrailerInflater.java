// Stand-in for the engine's trailer inflater (not the real engine): builds a TrailerSet from a
// res/xml file (TrailerSet > Trailer > elements); the factory is asked first at each level.
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;
import android.util.Xml;

import com.doodlemobile.basket.interfaces.IContext;

import org.xmlpull.v1.XmlPullParser;

public class TrailerInflater {
	public interface Factory {
		Trailer onCreateTrailer(String name, IContext context, AttributeSet attrs);

		TrailerController onCreateTrailerController(String name, IContext context, AttributeSet attrs);

		TrailerSet onCreateTrailerSet(String name, IContext context, AttributeSet attrs);
	}

	private final IContext context;
	private final Factory factory;

	public TrailerInflater(IContext context, Factory factory) {
		this.context = context;
		this.factory = factory;
	}

	public TrailerSet inflate(XmlPullParser parser) {
		TrailerSet set = null;
		Trailer trailer = null;
		try {
			AttributeSet attrs = Xml.asAttributeSet(parser);
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e != XmlPullParser.START_TAG)
					continue;
				String name = parser.getName();
				if (parser.getDepth() == 1) {
					set = factory.onCreateTrailerSet(name, context, attrs);
					if (set == null)
						set = new TrailerSet();
				} else if (parser.getDepth() == 2) {
					trailer = factory.onCreateTrailer(name, context, attrs);
					if (trailer == null)
						trailer = new Trailer(context, attrs);
					set.trailers.add(trailer);
				} else {
					TrailerController c = factory.onCreateTrailerController(name, context, attrs);
					trailer.controllers.add(c != null ? c : new ViewController(name, context, attrs));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("trailer inflate", e);
		}
		return set;
	}
}
