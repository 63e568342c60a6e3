/*
 * Checks that saved star counts are stored encoded yet still drive the menu totals and level
 * locks. It also checks that the scale and offsets in MotionHelper map a screen of another shape
 * onto the logical layout, with bands on the short side.
 */
package com.zenvonia.cheesetower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.basket.ui.TextView;
import com.doodlemobile.basket.util.MotionHelper;
import com.zenvonia.cheesetower.other.RSA;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Saved progress and screen fit. */
public class ProgressAndScreenTest extends GameTestBase {

	private String text(int id) {
		return ((TextView) view(id)).getText();
	}

	@Test
	public void savedStarsAreCodedAndRebuildTheMenus() throws Exception {
		prefs().saveIndexLevelStar(0, 3);
		prefs().saveIndexLevelStar(1, 2);
		String stored = RuntimeEnvironment.getApplication()
				.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("STAR0", null);
		// The value under STAR0 is not the plain count, but RSA.decrypt turns it back into "3".
		assertNotEquals("3", stored);
		assertEquals("3", RSA.decrypt(stored));

		start();
		frames(5000);
		tap(R.id.id_mainmenu_play);
		frames(400);
		// The total is the sum of the saved stars, 3 + 2 = 5, shown here and again out of 75 on
		// stage 1.
		assertEquals("5", text(R.id.id_total_cheese));
		tapAt(240, 380);
		frames(400);
		assertEquals("5/75", text(R.id.id_stage1_total_cheese));
		// levels 1 and 2 have stars, level 3 is the next one open, level 4 stays locked
		assertEquals(R.id.stage1icon, ((Button) view(1234501)).getAction());
		assertEquals(R.id.stage1icon, ((Button) view(1234502)).getAction());
		assertEquals(R.id.lockicon, ((Button) view(1234503)).getAction());
	}

	@Test
	@Config(qualifiers = "w540dp-h960dp-mdpi")
	public void tallSurfaceIsLetterboxedAndTouchesMapIntoTheLogicalScreen() throws Exception {
		start();
		// too tall: 540 wide fits 480, and 60 px are left above and below the 900 px picture
		assertEquals(480f / 540, MotionHelper.globalMotionFactoryX, 1e-5f);
		assertEquals(480f / 540, MotionHelper.globalMotionFactoryY, 1e-5f);
		assertEquals(0f, MotionHelper.globalMotionAdjustX, 0f);
		// The 30 px band above is scaled into logical units: -30 × 0.889 ≈ -26.67.
		assertEquals(-30 * 480f / 540, MotionHelper.globalMotionAdjustY, 1e-3f);
		frames(5000);
		tap(R.id.id_mainmenu_play);
		frames(400);
		assertTrue(view(R.id.id_stageselect_panel).isVisible());

	}

	@Test
	@Config(qualifiers = "w600dp-h800dp-mdpi")
	public void wideSurfaceGetsSideBands() throws Exception {
		start();
		// at the logical height: no scale, 60 px bands left and right
		assertEquals(1f, MotionHelper.globalMotionFactoryX, 0f);
		// A height of 800 matches the logical height, so a width of 600 leaves (600 - 480) / 2 =
		// 60 px on each side.
		assertEquals(-60f, MotionHelper.globalMotionAdjustX, 0f);
		assertEquals(0f, MotionHelper.globalMotionAdjustY, 0f);
	}
}
