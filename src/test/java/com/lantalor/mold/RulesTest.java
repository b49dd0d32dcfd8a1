/*
 * Checks single pieces, and GameThread's stage and background rules, with no surface and no
 * running loop. The screen size goes into Const before ImageGroups loads, and the thread is built
 * with a null holder so that makeAll can be called by reflection one step at a time.
 */
package com.lantalor.mold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the game's pieces follow, on a 320x470 screen. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Const.disW = 320;
		Const.disH = 470;
		new ImageGroups(context);
	}

	@Test
	public void spongeDragsOnlyFromItselfAndStaysOnScreen() {
		Sponge sponge = new Sponge();
		sponge.setTouch(true);
		// A down at (0, 0) misses the sponge, so the move leaves it at its starting x.
		sponge.spongeMoveCheck(0, 0);
		sponge.spongeMove(50, 50);
		assertEquals(Const.disW / 2, sponge.x);

		sponge.spongeMoveCheck(sponge.x, sponge.y);
		// A drag far past the corner is held back so that the whole sponge stays on screen.
		sponge.spongeMove(sponge.x + 1000, sponge.y + 1000);
		assertEquals(Const.disW - sponge.w, sponge.x);
		assertEquals(Const.disH - sponge.h, sponge.y);
	}

	@Test
	public void onlyAFullSoapFiresTheSkill() {
		Soap soap = new Soap();
		assertFalse(soap.collisionCheck(10, Const.disH - 10));
		// Six soap steps fill it. Firing then empties it, so the same tap misses the next time.
		for (int i = 0; i < 6; i++)
			soap.changeSoapImage();
		assertTrue(soap.collisionCheck(10, Const.disH - 10));
		assertFalse(soap.collisionCheck(10, Const.disH - 10));
	}

	@Test
	public void killsRaiseTheStageToSixAndMoldsDarkenTheBackground() throws Exception {
		GameThread thread = new GameThread(context, null);
		Method makeAll = GameThread.class.getDeclaredMethod("makeAll");
		makeAll.setAccessible(true);
		for (int stage = 2; stage <= 7; stage++) {
			// Seven kills before each makeAll raise the stage by one, from 2 after the first call
			// up to a cap of 6.
			GameTest.set(thread, "moldDeadCnt", 7);
			makeAll.invoke(thread);
			assertEquals(Math.min(stage, 6), (int) GameTest.get(thread, "stage"));
		}

		ArrayList<Molds> molds = GameTest.get(thread, "m_Molds");
		Object back = GameTest.get(thread, "m_Back");
		// Under 5 molds the background stays as it is.
		((BackGround) back).changeBackImage(2);
		GameTest.set(thread, "startTime", Long.MAX_VALUE);
		// Pairs of mold count and expected backIndex. Molds only accumulate, and from 5 molds up
		// the index follows the count.
		int[][] cases = { { 3, 2 }, { 5, 0 }, { 10, 1 }, { 15, 2 } };
		for (int[] c : cases) {
			while (molds.size() < c[0])
				molds.add(new Molds(0));
			makeAll.invoke(thread);
			assertEquals(c[1], (int) GameTest.get(back, "backIndex"));
		}
	}
}
