package com.zenvonia.cheesetower;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.util.MotionHelper;
import com.zenvonia.cheesetower.other.GamePreference;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts MainActivity under Robolectric as a player would meet it and drives it with touches, keys
 * and frames. Coordinates are logical (480x800); they are sent as raw surface coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected MainActivity activity;

	/** Each test begins with fresh singletons and saved state, as after a new install. */
	@Before
	public void resetGame() throws Exception {
		for (String name : new String[] { "other.GamePreference", "sound.AudioController",
				"level.TextureResource" }) {
			Class<?> c = Class.forName("com.zenvonia.cheesetower." + name);
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
		}
		setStatic(MainActivity.class, "playNum", 1);
		GamePreference.bPlayVideoEnd = false;
	}

	/** Starts the game and runs it past the beginning loading screen to the main menu. */
	protected MainActivity start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		frames(2500);
		return activity;
	}

	protected static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs frames for ms milliseconds of the looper clock. */
	protected void frames(long ms) {
		for (long t = 0; t < ms; t += 16)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	protected UIView view(int id) {
		UIView v = activity.ui_mainmenu.findViewById(id);
		return v != null ? v : activity.ui_game.findViewById(id);
	}

	protected GamePreference prefs() {
		return GamePreference.getInstance(RuntimeEnvironment.getApplication());
	}

	/** A down and an up on the centre of the view, then a few frames. */
	protected void tap(int id) {
		UIView v = view(id);
		tapAt(v.getCenterX(), v.getCenterY());
	}

	protected void tapAt(float x, float y) {
		swipe(x, x, y);
	}

	protected void swipe(float fromX, float toX, float y) {
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		touch(MotionEvent.ACTION_UP, toX, y);
		frames(50);
	}

	private void touch(int action, float x, float y) {
		float rawX = (x - MotionHelper.globalMotionAdjustX) / MotionHelper.globalMotionFactoryX;
		float rawY = (y - MotionHelper.globalMotionAdjustY) / MotionHelper.globalMotionFactoryY;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	protected void key(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(50);
	}
}
