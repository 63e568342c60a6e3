// Stand-in for the engine's animation (not the real engine): the actions of an animation file in
// res/drawable, each with its frame count and the action that follows it.
//   <animation><action id="@+id/a" frames="8" next="@id/b" image="@drawable/x"/>...</animation>
package com.doodlemobile.basket.graphics;

import android.util.AttributeSet;
import android.util.Xml;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.Attrs;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

public class Animation {
	private static final HashMap<Integer, Animation> loaded = new HashMap<Integer, Animation>();
	private final HashMap<Integer, int[]> actions = new HashMap<Integer, int[]>();
	private int firstAction;

	public static Animation loadResource(IContext context, int id) {
		Animation animation = loaded.get(id);
		if (animation == null) {
			animation = new Animation();
			try {
				XmlPullParser parser = context.getXmlResource(id);
				AttributeSet attrs = Xml.asAttributeSet(parser);
				for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
					if (e == XmlPullParser.START_TAG && parser.getName().equals("action")) {
						int action = Attrs.ref(attrs, "id", 0);
						if (animation.actions.isEmpty())
							animation.firstAction = action;
						animation.actions.put(action, new int[] {
								(int) Attrs.num(attrs, "frames", 1), Attrs.ref(attrs, "next", 0) });
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("animation " + id, e);
			}
			loaded.put(id, animation);
		}
		return animation;
	}

	public int getFirstAction() {
		return firstAction;
	}

	/**
	 * The action shown after frame number frame of action: its follower once its frames are up,
	 * else the same action (an action with no follower holds).
	 */
	public int nextAction(int action, int frame) {
		int[] a = actions.get(action);
		if (a == null || frame < a[0] || a[1] == 0)
			return action;
		return a[1];
	}
}
