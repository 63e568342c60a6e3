package com.zenvonia.cheesetower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenvonia.cheesetower.other.GamePreference;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Music by name and effects by number, as the sound and music settings allow. */
public class SoundTest extends GameTestBase {
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** Starts the game with sound and music on or off, level 1 won, and every MediaPlayer recorded. */
	private void startWith(boolean on) throws Exception {
		GamePreference p = prefs();
		p.setSoundOn(on);
		p.setMusicOn(on);
		p.saveIndexLevelStar(0, 3);
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		start();
		frames(4000);
	}

	/** The state of the last player made for that raw file, null if none was made. */
	private State last(int rawId) {
		State s = null;
		for (ShadowMediaPlayer p : players)
			if (p.getSourceResId() == rawId)
				s = p.getState();
		return s;
	}

	/** Play, the kids stage, level 2, then its only mouse: the level is won and its panel shows. */
	private void winLevel2() {
		tap(R.id.id_mainmenu_play);
		frames(1500);
		tap(R.id.id_tvpanel);
		frames(1500);
		tap(1234501);
		frames(3000);
		tapAt(240, 555);
		frames(3000);
	}

	@Test
	public void musicAndEffectsPlayWhenOn() throws Exception {
		startWith(true);
		assertEquals(State.STARTED, last(R.raw.backgroundmenu));
		activity.onWindowFocusChanged(false);
		assertEquals(State.PAUSED, last(R.raw.backgroundmenu));
		activity.onWindowFocusChanged(true);
		frames(50);
		assertEquals(State.STARTED, last(R.raw.backgroundmenu));

		winLevel2();
		assertNotNull(last(R.raw.sound107));
		// the game music replaced the menu music
		assertEquals(State.END, last(R.raw.backgroundmenu));
		assertEquals(State.STARTED, last(R.raw.background));
		// the level-end panel's trailer plays 116 through SoundTrigger
		assertNotNull(last(R.raw.sound116));
	}

	@Test
	public void nothingPlaysWhenOff() throws Exception {
		startWith(false);
		winLevel2();
		assertTrue(view(R.id.id_complete_panel).isVisible());
		assertTrue(players.isEmpty());
	}
}
