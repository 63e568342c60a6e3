/*
 * Plays whole levels through the real activity and checks the physics world, the panels and the
 * saved progress. Each test first calls enter, which seeds stars and stage unlocks in the
 * preferences, walks the menus to the level button and waits for the game UI; only after that do
 * scene and level reach the live MyScene and its Level. top and tapBody pick a blue body by kind
 * and tap it in world coordinates, tapAllMice clears a level by repeating that, and label and
 * shown read what the panels display.
 */
package com.zenvonia.cheesetower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.Panel;
import com.doodlemobile.basket.ui.TextView;
import com.zenvonia.cheesetower.level.Level;
import com.zenvonia.cheesetower.myimagesprite.CheeseAnimationSprite;
import com.zenvonia.cheesetower.myimagesprite.MouseAnimationSprite;

import org.junit.Test;

/** Playing levels and the rules of a level's end, through MainActivity. */
public class GameplayTest extends GameTestBase {
	/**
	 * The menu point that enter swipes across, 200 px leftward from x 340 to 140, once per stage,
	 * and then taps to open that stage's level select.
	 */
	private static final float TV_X = 240, TV_Y = 380;

	/**
	 * Starts the game and opens level playNum from its stage's level select, as a player does; the
	 * levels before it get 3 stars and the stages before it are opened first.
	 */
	private void enter(int playNum) throws Exception {
		start();
		// Stages hold 25 levels each, so playNum 50 gives stage 2: the normal and expert flags are
		// set and enter swipes twice.
		int stage = playNum / 25;
		// Every earlier level gets 3 stars; enter(23), for example, fills indices 0 to 22.
		for (int i = 0; i < playNum; i++)
			prefs().saveIndexLevelStar(i, 3);
		if (stage > 0)
			prefs().setNormalFirstTouch();
		if (stage > 1)
			prefs().setExpertFirstTouch();
		if (stage > 2)
			prefs().setInsanceFirstTouch();
		frames(5000);
		tap(R.id.id_mainmenu_play);
		frames(400);
		for (int i = 0; i < stage; i++) {
			swipe(TV_X + 100, TV_X - 100, TV_Y);
			frames(400);
		}
		tapAt(TV_X, TV_Y);
		frames(400);
		// Level buttons carry the id 1234500 plus the zero-based level index, so playNum 23 taps
		// button 1234523.
		tap(1234500 + playNum);
		if (playNum == 0) {
			// level 1 first shows the story; it returns RESULT_OK
			Intent video = shadowOf(activity).getNextStartedActivityForResult().intent;
			shadowOf(activity).receiveResult(video, Activity.RESULT_OK, null);
		}
		// Waits out the loading screen, so that the assertion finds the game UI current.
		frames(2800);
		assertSame(activity.ui_game, activity.mView);
	}

	private MyScene scene() {
		return (MyScene) activity.mScene;
	}

	private Level level() {
		return scene().getLevel();
	}

	/** The topmost blue body of the kind, or null. */
	private Body top(Class<?> kind) {
		Body top = null;
		for (Body b : level().getBlueBodys())
			if (kind.isInstance(b.getUserData()) && (top == null || b.getPosition().y < top.getPosition().y))
				top = b;
		return top;
	}

	/** Taps a point 20 px below the body's origin, inside every shape. */
	private void tapBody(Body b) {
		// The local point turns with the body, so the tap follows a tilted block.
		Vector2 p = b.getWorldPoint(new Vector2(0, 20));
		tapAt(p.x, p.y);
	}

	/** Taps the topmost mouse until none is left, then lets the level-end trailers run. */
	private void tapAllMice() {
		// The cap of 30 taps ends the loop even if a mouse is never removed.
		for (int n = 0; n < 30 && top(MouseAnimationSprite.class) != null; n++) {
			tapBody(top(MouseAnimationSprite.class));
			frames(300);
		}
		frames(1500);
	}

	/**
	 * Compares only the direct children of the game panel against the exact text.
	 */
	private boolean label(String text) {
		Panel panel = activity.getGamePanel();
		for (int i = 0; i < panel.getChildCount(); i++)
			if (panel.getChildAt(i) instanceof TextView && text.equals(((TextView) panel.getChildAt(i)).getText()))
				return true;
		return false;
	}

	private boolean shown(int id) {
		// view searches the main menu tree first and then the game tree.
		return view(id).isVisible();
	}

	@Test
	public void levelOneSleepsUntilFirstTapThenMiceScoreAndCheeseCostsALife() throws Exception {
		enter(0);
		assertEquals(11, scene().getWorld().getBodyCount());
		assertTrue(shown(R.id.id_click_mouse_text));
		assertEquals(R.id.trailer_show_teach_catclaw, activity.getCurrentTrailer().getId());
		Body mouse = top(MouseAnimationSprite.class);
		float y = mouse.getPosition().y;
		frames(1000);
		// Before the first tap the dynamic bodies stay inactive, so a second of frames leaves the
		// mouse's y unchanged.
		assertFalse(mouse.isActive());
		assertEquals(y, mouse.getPosition().y, 0f);
		tapBody(mouse);
		// Taking a mouse destroys its body: 11 becomes 10.
		assertEquals(10, scene().getWorld().getBodyCount());
		assertTrue(label("+20"));
		Body cheese = top(CheeseAnimationSprite.class);
		// The first tap woke the whole tower.
		assertTrue(cheese.isActive());
		tapBody(cheese);
		// A cheese costs 10 points and one life, and its body leaves the blue list.
		assertTrue(label("-10"));
		assertFalse(level().getBlueBodys().contains(cheese));
		tapAllMice();
		// won with one life lost: 2 stars, and the mice's 70 less the cheese's 10
		assertTrue(shown(R.id.id_complete_panel));
		assertSame(view(R.id.id_complete_panel), activity.focusedView);
		assertEquals(2, prefs().getIndexLevelStar(0));
		assertEquals(60, prefs().getIndexPassLevel(0));
	}

	@Test
	public void changeBlockSplitsAndIceFreezesTheTower() throws Exception {
		enter(50);
		Body change = level().getChangeBodys().get(0);
		Vector2 at = change.getPosition().cpy();
		int blue = level().getBlueBodys().size();
		tapBody(change);
		assertTrue(level().getChangeBodys().isEmpty());
		int pieces = level().getBlueBodys().size() - blue;
		// A change block becomes 1 to 3 new blue pieces, each within 60 px of where it stood.
		assertTrue(pieces >= 1 && pieces <= 3);
		for (int i = blue; i < level().getBlueBodys().size(); i++)
			assertTrue(level().getBlueBodys().get(i).getPosition().dst(at) < 60);
		assertTrue(level().getBlueBodys().get(0).isActive());
		tapBody(level().getIceBodys().get(0));
		assertTrue(level().getIceBodys().isEmpty());
		// After 1 s the tower is still inside the ICE_FRAMES countdown; 3 s more runs past its
		// end.
		frames(1000);
		for (Body b : level().getBlueBodys())
			assertFalse(b.isActive());
		frames(3000);
		for (Body b : level().getBlueBodys())
			assertTrue(b.isActive());
	}

	@Test
	public void tiltedBlocksAreTakenAtTheirEndNotAtTheMirrorPoint() throws Exception {
		enter(1);
		Body mouse = top(MouseAnimationSprite.class);
		// Sets the angle to 0.5 rad and keeps the position.
		mouse.setTransform(mouse.getPosition(), 0.5f);
		frames(50);
		// the end at local (45, 0) mirrored across the body's axis lies outside the body
		Vector2 end = mouse.getWorldPoint(new Vector2(45, 0)).cpy();
		// Rotating the local end by -1 rad reflects the world end across the horizontal through
		// the centre: the end sits at (39.5, 21.6) from the centre, the mirror at (39.5, -21.6),
		// which in the body's frame is (24.3, -37.9), beyond the 30 px half-height of a 60 px tall
		// block.
		Vector2 mirror = mouse.getWorldPoint(new Vector2(45, 0).rotateRad(-1f));
		assertFalse(mouse.getFixtureList().get(0).testPoint(mirror));
		tapAt(mirror.x, mirror.y);
		assertTrue(level().getBlueBodys().contains(mouse));
		tapAt(end.x, end.y);
		assertFalse(level().getBlueBodys().contains(mouse));
		// the same for a 120 by 60 change block, on top of level 30's right tower
		enter(29);
		Body change = level().getChangeBodys().get(0);
		change.setTransform(change.getPosition(), 0.5f);
		frames(50);
		end = change.getWorldPoint(new Vector2(45, 0)).cpy();
		mirror = change.getWorldPoint(new Vector2(45, 0).rotateRad(-1f));
		tapAt(mirror.x, mirror.y);
		assertTrue(level().getChangeBodys().contains(change));
		tapAt(end.x, end.y);
		assertFalse(level().getChangeBodys().contains(change));
	}

	@Test
	public void pausePanelResumesReplaysTogglesSoundAndLeaves() throws Exception {
		enter(1);
		tap(R.id.id_pausebutton);
		frames(400);
		assertTrue(shown(R.id.id_pause_panel));
		// playNum 1 shows as stage 1, level 2.
		assertEquals("1-2", ((TextView) view(R.id.id_game_level_number)).getText());
		// the paused scene takes no tap
		int bodies = scene().getWorld().getBodyCount();
		tapBody(top(CheeseAnimationSprite.class));
		assertEquals(bodies, scene().getWorld().getBodyCount());
		// One sound button turns sound and music off and on together.
		tap(R.id.id_pause_sound);
		assertFalse(prefs().getSoundOn());
		assertFalse(prefs().getMusicOn());
		tap(R.id.id_pause_sound);
		assertTrue(prefs().getSoundOn());
		assertTrue(prefs().getMusicOn());
		tap(R.id.id_pause_play);
		frames(400);
		assertFalse(shown(R.id.id_pause_panel));
		tapBody(top(CheeseAnimationSprite.class));
		assertEquals(bodies - 1, scene().getWorld().getBodyCount());
		// The back key also opens the pause panel.
		key(KeyEvent.KEYCODE_BACK);
		frames(400);
		assertTrue(shown(R.id.id_pause_panel));
		tap(R.id.id_pause_replay);
		frames(800);
		// Replay rebuilds the level to its starting body count and clears the game-over flag.
		assertEquals(bodies, scene().getWorld().getBodyCount());
		assertFalse(level().getBGameOver());
		tap(R.id.id_pausebutton);
		frames(400);
		tap(R.id.id_pause_menu);
		frames(2800);
		assertSame(activity.ui_mainmenu, activity.mView);
		// Leaving through the menu lands on stage 1's level select.
		assertTrue(shown(R.id.id_chooselevel_1_panel));
	}

	@Test
	public void levelEndPanelGoesToMenuAndNextThenStageSelect() throws Exception {
		enter(23);
		tapAllMice();
		assertTrue(shown(R.id.id_complete_panel));
		tap(R.id.id_complete_menu);
		frames(2800);
		assertTrue(shown(R.id.id_chooselevel_1_panel));
		// The 23 seeded levels give 69 stars and winning level 24 without a loss adds 3, for 72 of
		// the stage's 75.
		assertEquals("72/75", ((TextView) view(R.id.id_stage1_total_cheese)).getText());
		// Plays level 24 once more from its button.
		tap(1234523);
		frames(2800);
		tapAllMice();
		tap(R.id.id_complete_next);
		frames(800);
		// Next moves playNum on to 24, so the rebuilt level is 25, the stage's last.
		assertEquals(24, MainActivity.getPlayNum());
		assertEquals(25, level().getLevelNumber());
		assertFalse(shown(R.id.id_complete_panel));
		tapAllMice();
		// after the stage's last level: stage select, with the unlock trailer the first time
		tap(R.id.id_complete_next);
		// The normal stage's flag is set as soon as next is tapped on the stage's last level.
		assertTrue(prefs().getNormalFirstTouch());
		frames(3600);
		assertSame(activity.ui_mainmenu, activity.mView);
		assertTrue(shown(R.id.id_stageselect_panel));
		assertEquals(R.id.normal, ((AnimationView) view(R.id.tvanimation)).getAction());
		assertEquals(R.id.lock_open, ((AnimationView) view(R.id.id_lock)).getAction());
	}

	@Test
	public void threeCheesesLoseAndAWorseWinKeepsTheBestScore() throws Exception {
		enter(0);
		// A saved best of 100 is higher than the 70 the mice give on a clean win.
		prefs().saveIndexPassLevel(0, 100);
		for (int i = 0; i < 3; i++) {
			tapBody(top(CheeseAnimationSprite.class));
			frames(300);
		}
		frames(1500);
		assertTrue(level().getBGameOver());
		assertTrue(shown(R.id.id_complete_panel));
		// A loss hides the rate panel and saves no stars.
		assertFalse(shown(R.id.id_complete_panel_rate));
		assertEquals(0, prefs().getIndexLevelStar(0));
		tap(R.id.id_complete_replay);
		frames(800);
		assertEquals(11, scene().getWorld().getBodyCount());
		tapAllMice();
		assertTrue(shown(R.id.id_complete_panel_rate));
		assertEquals(3, prefs().getIndexLevelStar(0));
		// The win stores 3 stars but keeps the best score of 100.
		assertEquals(100, prefs().getIndexPassLevel(0));
	}

	@Test
	public void levelHundredShowsAllLevelsCompleteOnlyOnce() throws Exception {
		enter(99);
		tapAllMice();
		assertTrue(shown(R.id.id_all_level_complete_panel));
		assertFalse(shown(R.id.id_complete_panel));
		assertSame(view(R.id.id_all_level_complete_panel), activity.focusedView);
		// The button leads on to the usual level-end panel and clears the first-time flag.
		tap(R.id.id_all_level_complete_button);
		frames(1000);
		assertFalse(shown(R.id.id_all_level_complete_panel));
		assertTrue(shown(R.id.id_complete_panel));
		assertFalse(prefs().getAllLevelCompleteFirst());
		tap(R.id.id_complete_replay);
		frames(800);
		tapAllMice();
		// With the flag cleared, a second win shows only the usual panel.
		assertTrue(shown(R.id.id_complete_panel));
		assertFalse(shown(R.id.id_all_level_complete_panel));
	}
}
