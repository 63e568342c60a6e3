/*
 * Drives MainActivity through Robolectric from a fresh start. The helpers build up state in order:
 * start, the intro played in, then Play tapped. Each test then taps, swipes or presses keys and
 * advances frames before reading back panel visibility, animation actions, texts and saved
 * preferences. Star counts are written straight into the preferences mid-test, so the taps that
 * follow see the unlocked content at once. A switch that goes through a loading screen only
 * reaches activity.ui_game after enough frames, which is why the level tests run 2200 before
 * checking mView.
 */
package com.zenvonia.cheesetower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.LayoutParams;
import com.doodlemobile.basket.ui.Panel;
import com.doodlemobile.basket.ui.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The menus played through MainActivity's touches, keys and frames. */
public class MenuTest extends GameTestBase {
	/**
	 * Logical point of the TV on the stage-select screen; a tap there enters the stage on the
	 * current channel, and a swipe across it changes channel.
	 */
	private static final float TV_X = 240, TV_Y = 380;

	/** The main menu with its intro played in. */
	private void menu() throws Exception {
		start();
		frames(5000);
	}

	/**
	 * Each stage-select test starts here, so the main menu intro must finish before Play is
	 * tapped; the 400 after the tap lets the panel change finish before visibility is read.
	 */
	private void stageSelect() throws Exception {
		menu();
		tap(R.id.id_mainmenu_play);
		frames(400);
	}

	private boolean shown(int id) {
		return view(id).isVisible();
	}

	private int action(int id) {
		return ((AnimationView) view(id)).getAction();
	}

	private String text(int id) {
		return ((TextView) view(id)).getText();
	}

	@Test
	public void startShowsBeginingLoadingThenMenuIntro() throws Exception {
		start();
		assertSame(activity.ui_mainmenu, activity.mView);
		// 2.5 s have run, but the first 2 s showed the beginning loading screen: the mouse has
		// only started to slide in and Play is still below the screen.
		assertTrue(view(R.id.mouse).getLayoutParams().rx > 300);
		assertTrue(view(R.id.id_mainmenu_play).getLayoutParams().ry > 400);
		frames(5000);
		assertEquals(145f, view(R.id.mouse).getLayoutParams().rx, 0.01f);
		assertEquals(-280f, view(R.id.cheese).getLayoutParams().ry, 0.01f);
		assertTrue(shown(R.id.tower));
		assertTrue(view(R.id.tower).getAlpha() >= 1f);
		assertTrue(view(R.id.id_mainmenu_play).getLayoutParams().ry <= 130);
		assertTrue(view(R.id.id_mainmenu_help).getLayoutParams().ry <= 330);
		assertEquals(1f, view(R.id.id_mainmenu_rate).getAlpha(), 0.001f);
	}

	@Test
	public void playOpensStageSelectWithClockAndCheeseCount() throws Exception {
		stageSelect();
		assertTrue(shown(R.id.id_stageselect_panel));
		assertFalse(shown(R.id.id_mainmenu_panel));
		// the hands sit 12 and 16 px from the clock centre, along their angles
		LayoutParams h = view(R.id.hourhand).getLayoutParams();
		LayoutParams m = view(R.id.minutehand).getLayoutParams();
		// Distance of each hand from (-133, -296), the clock centre; a hand at angle t and radius
		// 12 sits at the centre plus 12·(cos t, sin t), so the hypot is 12 at any time of day.
		assertEquals(12.0, Math.hypot(h.rx + 133, h.ry + 296), 0.01);
		assertEquals(16.0, Math.hypot(m.rx + 133, m.ry + 296), 0.01);
		assertEquals("0", text(R.id.id_total_cheese));
		assertFalse(shown(R.id.id_trophy));
		assertNotEquals(0f, ((AnimationView) view(R.id.id_signal)).getRotation(), 0f);
	}

	@Test
	public void tvSwipeTurnsChannelAndTapNeedsStars() throws Exception {
		stageSelect();
		// Runs from x 340 to 140 at y 380, right to left across the TV, which changes channel (the
		// TV animation goes to its normal action) and briefly shows snow.
		swipe(TV_X + 100, TV_X - 100, TV_Y);
		assertEquals(R.id.normal, action(R.id.tvanimation));
		assertTrue(shown(R.id.tv_snow));
		assertTrue(shown(R.id.id_lock));
		// The locked stage asks for 30 stars; with none saved, the tap below leaves the
		// stage-select panel up.
		assertEquals("30", text(R.id.id_unlock_cheese_num));
		frames(400);
		assertFalse(shown(R.id.tv_snow));
		tapAt(TV_X, TV_Y);
		frames(400);
		assertTrue(shown(R.id.id_stageselect_panel));
		assertFalse(shown(R.id.id_chooselevel_2_panel));
		// Ten levels at 3 stars each give exactly the 30 the lock asks for.
		for (int i = 0; i < 10; i++)
			prefs().saveIndexLevelStar(i, 3);
		// the first tap with 30 stars opens the lock, the next one enters the stage
		tapAt(TV_X, TV_Y);
		assertEquals(R.id.lock_open, action(R.id.id_lock));
		frames(700);
		assertFalse(shown(R.id.id_lock));
		tapAt(TV_X, TV_Y);
		frames(400);
		assertTrue(shown(R.id.id_chooselevel_2_panel));
		assertFalse(shown(R.id.id_stageselect_panel));
	}

	@Test
	public void levelSelectLocksAndOpensLevelsWithStageLoading() throws Exception {
		stageSelect();
		for (int i = 0; i < 10; i++)
			prefs().saveIndexLevelStar(i, 3);
		prefs().setNormalFirstTouch();
		swipe(TV_X + 100, TV_X - 100, TV_Y);
		frames(400);
		tapAt(TV_X, TV_Y);
		frames(400);
		Panel stage2 = (Panel) view(R.id.id_chooselevel_2_panel);
		assertTrue(stage2.isVisible());
		// A child panel counts only if its first child's id is 1234525 plus the number found so
		// far, so the ids must run without gaps; 25 means ids 1234525 to 1234549.
		int buttons = 0;
		for (int i = 0; i < stage2.getChildCount(); i++)
			if (stage2.getChildAt(i) instanceof Panel
					&& ((Panel) stage2.getChildAt(i)).getChildAt(0).getId() == 1234525 + buttons)
				buttons++;
		assertEquals(25, buttons);
		assertEquals(R.id.stage2icon, ((Button) view(1234525)).getAction());
		assertEquals(R.id.lockicon, ((Button) view(1234526)).getAction());
		// This stage's stars out of 25 levels × 3 = 75; the ten levels saved above do not count
		// here.
		assertEquals("0/75", text(R.id.id_stage2_total_cheese));
		// A tap on a locked level switches nothing: the activity's UI stays ui_mainmenu.
		tap(1234526);
		frames(200);
		assertSame(activity.ui_mainmenu, activity.mView);
		tap(R.id.id_chooselevel_2_back);
		frames(400);
		assertTrue(shown(R.id.id_stageselect_panel));
		assertFalse(stage2.isVisible());
		tapAt(TV_X, TV_Y);
		frames(400);
		tap(1234525);
		// Right after the tap the loading view is current, with the stage-2 background; the game
		// UI only replaces it once the loading time has passed.
		ImageView bg = (ImageView) activity.mView.findViewById(R.id.id_loading_bg);
		assertEquals(R.drawable.chooselevel2_bg, bg.getTexture().getResourceId());
		frames(2200);
		assertSame(activity.ui_game, activity.mView);
		// The first stage-2 button maps to play number 25, while the story button 1234500 on stage
		// 1 maps to 0.
		assertEquals(25, MainActivity.getPlayNum());
	}

	@Test
	public void storyVideoReturnsOkAndStartsLevelOne() throws Exception {
		stageSelect();
		tapAt(TV_X, TV_Y);
		frames(400);
		// Stage 1's first button starts the story video as an activity for result, not the level.
		tap(1234500);
		ShadowActivity.IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(VideoActivity.class.getName(), video.intent.getComponent().getClassName());
		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video.intent).setup().get();
		long now = SystemClock.uptimeMillis();
		// A touch on the video view ends it: the player finishes with RESULT_OK, and that result
		// is then fed back to MainActivity by hand.
		player.findViewById(R.id.id_myvideo).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(player.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
		shadowOf(activity).receiveResult(video.intent, Activity.RESULT_OK, null);
		frames(2200);
		assertSame(activity.ui_game, activity.mView);
		assertEquals(0, MainActivity.getPlayNum());
	}

	@Test
	public void optionsToggleAndResetAsksFirst() throws Exception {
		menu();
		tap(R.id.id_mainmenu_options);
		frames(400);
		assertTrue(shown(R.id.id_options_panel));
		assertEquals(R.id.soundon, action(R.id.id_sound_on));
		tap(R.id.id_sound_on);
		tap(R.id.id_music_on);
		assertEquals(R.id.soundoff, action(R.id.id_sound_on));
		assertEquals(R.id.musicoff, action(R.id.id_music_on));
		assertFalse(prefs().getSoundOn());
		assertFalse(prefs().getMusicOn());
		prefs().saveIndexLevelStar(0, 3);
		tap(R.id.id_reset_game);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work the dialog click posted on the main looper before the prefs are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, prefs().getIndexLevelStar(0));
		tap(R.id.id_reset_game);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming resets the saved stars and turns sound back on, undoing the toggle above.
		assertEquals(0, prefs().getIndexLevelStar(0));
		assertTrue(prefs().getSoundOn());
	}

	@Test
	public void helpOpensAndGoesBack() throws Exception {
		menu();
		tap(R.id.id_mainmenu_help);
		frames(400);
		assertTrue(shown(R.id.id_help_panel));
		assertFalse(shown(R.id.id_mainmenu_panel));
		tap(R.id.id_help_back);
		frames(400);
		assertTrue(shown(R.id.id_mainmenu_panel));
		assertFalse(shown(R.id.id_help_panel));
	}

	@Test
	public void rateOpensMarketPageOrToasts() throws Exception {
		menu();
		tap(R.id.id_mainmenu_rate);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.zenvonia.cheesetower", market.getDataString());
		// From here the application fails startActivity for intents that no activity resolves, so
		// the second tap takes the failure path and shows a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		tap(R.id.id_mainmenu_rate);
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyWalksBackThenCloses() throws Exception {
		stageSelect();
		tapAt(TV_X, TV_Y);
		frames(400);
		assertTrue(shown(R.id.id_chooselevel_1_panel));
		// Back steps one panel up at a time; only on the main menu does it finish the activity.
		key(KeyEvent.KEYCODE_BACK);
		frames(400);
		assertTrue(shown(R.id.id_stageselect_panel));
		assertFalse(shown(R.id.id_chooselevel_1_panel));
		key(KeyEvent.KEYCODE_BACK);
		frames(400);
		assertTrue(shown(R.id.id_mainmenu_panel));
		assertFalse(activity.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}
}
