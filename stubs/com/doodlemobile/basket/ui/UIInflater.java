// Stand-in for the engine's UI inflater (not the real engine): builds a view tree from a res/xml
// file; the factory is asked first for each element, then the engine's own tags.
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.util.Xml;

import com.doodlemobile.basket.interfaces.IContext;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayDeque;

public class UIInflater {
	public interface Factory {
		UIView onCreateView(String name, IContext context, AttributeSet attrs);
	}

	private final IContext context;
	private final Factory factory;

	public UIInflater(IContext context, Factory factory) {
		this.context = context;
		this.factory = factory;
	}

	public UIView inflate(XmlPullParser parser) {
		ArrayDeque<UIView> open = new ArrayDeque<UIView>();
		UIView root = null;
		try {
			AttributeSet attrs = Xml.asAttributeSet(parser);
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG) {
					UIView view = create(parser.getName(), attrs);
					if (open.isEmpty())
						root = view;
					else
						((UIViewGroup) open.peek()).addView(view);
					open.push(view);
				} else if (e == XmlPullParser.END_TAG) {
					open.pop();
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("ui inflate", e);
		}
		return root;
	}

	private UIView create(String name, AttributeSet attrs) {
		UIView view = factory == null ? null : factory.onCreateView(name, context, attrs);
		if (view != null)
			return view;
		if (name.equals("Panel"))
			return new Panel(context, attrs);
		if (name.equals("ImageView"))
			return new ImageView(context, attrs);
		if (name.equals("AnimationView"))
			return new AnimationView(context, attrs);
		if (name.equals("Button"))
			return new Button(context, attrs);
		if (name.equals("TextView"))
			return new TextView(context, attrs);
		throw new IllegalArgumentException("unknown view " + name);
	}
}
