package com.zenvonia.cheesetower;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;

import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.UIViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's start (not a test): builds MainActivity as Android would, runs its frames for a few
 * seconds of the looper clock and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void start() {
		// Robolectric's MediaPlayer plays a source only when it knows its length.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int ms = 0; ms < 6000; ms += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		System.out.println("current UI: " + name(activity.getResources(), activity.mView));
		System.out.println("focused panel: " + name(activity.getResources(), activity.focusedView));
		System.out.println("views that show:");
		print(activity.getResources(), activity.mView, "  ");
	}

	private static String name(Resources res, UIView view) {
		if (view == null) {
			return "none";
		}
		try {
			return res.getResourceEntryName(view.getId());
		} catch (Resources.NotFoundException e) {
			// not a resource id, e.g. a generated level button
			return String.valueOf(view.getId());
		}
	}

	private static void print(Resources res, UIView view, String indent) {
		if (view == null || !view.isVisible()) {
			return;
		}
		if (view.getId() != 0 && view.getId() != -1) {
			System.out.println(indent + name(res, view));
			indent += "  ";
		}
		if (view instanceof UIViewGroup) {
			UIViewGroup group = (UIViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(res, group.getChildAt(i), indent);
			}
		}
	}
}
