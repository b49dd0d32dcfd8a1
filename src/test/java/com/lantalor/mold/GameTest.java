/*
 * Drives the real game loop end to end under Robolectric. setUp builds GameActivity and creates
 * the shadow surface, which is what starts the GameThread, then takes the thread's mold and
 * cockroach lists by reflection so tests can plant pieces and set private fields. Edits the loop
 * could be reading are made while holding surface.holder, the same holder GameView passed to the
 * thread. tearDown stops the loop and waits for it, so threads do not pile up between tests.
 */
package com.lantalor.mold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The game screen as the app joins it: GameActivity, its GameView and the GameThread it starts,
 * drawn on the stand-in surface. The loop reads the real clock, so waits are real and bounded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceSurface.class)
public class GameTest {
	ActivityController<GameActivity> controller;
	GameActivity activity;
	ShadowDeviceSurface surface;
	GameThread thread;
	ArrayList<Molds> molds;
	ArrayList<Cockroach> roaches;

	@Before
	public void setUp() {
		// Host set-up: Robolectric's MediaPlayer.create needs media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		surface = Shadow.extract(activity.gameview);
		surface.createSurface();
		thread = activity.gameview.thread;
		// These are the thread's own lists, not copies, so adding to them puts pieces on the live
		// board.
		molds = get(thread, "m_Molds");
		roaches = get(thread, "m_cockroach");
	}

	@After
	public void tearDown() throws Exception {
		activity.gameview.stopGame();
		// The join is bounded, and a loop still alive after two seconds is not reported here.
		thread.join(2000);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Polls about every 5 ms and idles the main looper on each pass, so work the loop posts to the
	 * UI thread gets run. A condition that is already true returns at once, and one still false
	 * after ms fails the test.
	 */
	static void waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Stops the spawning so that only the molds a test places are on the board. */
	void noSpawns() {
		synchronized (surface.holder) {
			set(thread, "startTime", Long.MAX_VALUE);
		}
	}

	/** Places still molds of kind 0 at x, y. */
	void place(int count, int x, int y) {
		synchronized (surface.holder) {
			for (int i = 0; i < count; i++) {
				Molds mold = new Molds(0);
				mold.posx = x;
				mold.posy = mold.maxy = y;
				mold.dx = mold.dy = 0;
				molds.add(mold);
			}
		}
	}

	void touch(int action, int x, int y) {
		activity.gameview.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static int soundIcon(Activity activity) {
		ImageView sound = activity.findViewById(R.id.btn_sound);
		return shadowOf(sound.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void gameScreenSpawnsMoldsAndDraws() {
		waitFor(() -> molds.size() > 0 && surface.frames > 10, 6000);
		assertTrue(activity.mp.isPlaying());
		assertTrue(activity.mp.isLooping());
	}

	@Test
	public void scrubbingWashesAMoldAway() {
		noSpawns();
		place(1, 60, 400);
		Molds mold = molds.get(0);
		// The down at mid-screen picks up the sponge, whose x starts at disW / 2 as RulesTest
		// shows, so the move carries it onto the mold.
		touch(MotionEvent.ACTION_DOWN, Const.disW / 2, Const.disH / 2);
		touch(MotionEvent.ACTION_MOVE, 60, 400);
		waitFor(() -> mold.bAlpha == 255 && !mold.ismoldalpha, 3000);
		waitFor(() -> molds.isEmpty(), 3000);
		touch(MotionEvent.ACTION_UP, 60, 400);
		assertEquals(0, mold.mAlpha);
		assertEquals(1, (int) get(thread, "moldDeadCnt"));
		assertEquals(1, (int) get(thread, "skill"));
	}

	@Test
	public void fullSoapClearsTheBoard() {
		noSpawns();
		Object soap = get(thread, "m_Soap");
		// Each pass sets skill to SOAPIMG and waits for the loop to bring it back to 0, which
		// moves the soap one step, so four passes leave index at 4.
		for (int stage = 1; stage <= 4; stage++) {
			synchronized (surface.holder) {
				set(thread, "skill", Const.SOAPIMG);
			}
			waitFor(() -> (int) get(thread, "skill") == 0, 1000);
			assertEquals(stage, (int) get(soap, "index"));
		}
		place(3, 60, 100);
		Object back = get(thread, "m_Back");
		synchronized (surface.holder) {
			// Two roaches go in but the skill leaves only one. The background is set to index 2 so
			// that its reset to 0 can be seen.
			roaches.add(new Cockroach(100, 100, 10, 10));
			roaches.add(new Cockroach(100, 100, 10, 10));
			((BackGround) back).changeBackImage(2);
			for (Cockroach roach : roaches)
				roach.cloud.setEmpty();
			// The tap is near the bottom-left spot where RulesTest finds a full soap's hit area.
			// Sending it under the lock keeps the loop from running a frame between the setup and
			// the tap.
			touch(MotionEvent.ACTION_DOWN, 10, Const.disH - 30);
		}
		View skill = activity.findViewById(R.id.skill_view);
		assertEquals(View.VISIBLE, skill.getVisibility());
		// The animation's start and end run as separate main looper tasks.
		ShadowSoundPool sounds = shadowOf(GameTest.<SoundPool>get(thread, "sp"));
		// Running one task at a time, up to ten, stops after the animation's start, so isWait can
		// be seen true before idle runs the animation's end.
		for (int i = 0; i < 10 && !sounds.wasResourcePlayed(R.raw.skill); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(sounds.wasResourcePlayed(R.raw.skill));
		assertTrue((boolean) get(thread, "isWait"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, skill.getVisibility());
		assertFalse((boolean) get(thread, "isWait"));
		assertTrue(molds.isEmpty());
		assertEquals(1, roaches.size());
		assertEquals(0, (int) get(back, "backIndex"));
		assertEquals(0, (int) get(soap, "index"));
	}

	@Test
	public void drainSwallowsMoldsAndTheFifthBringsACockroach() {
		noSpawns();
		Drain drain = get(thread, "m_Drain");
		place(4, drain.x, drain.y);
		// Four molds in the drain open the hole and vanish without counting as kills or bringing a
		// roach. The fifth is the one that brings a cockroach, which animates in, then comes alive
		// and moves.
		waitFor(() -> drain.ishole, 1000);
		waitFor(() -> molds.isEmpty(), 1000);
		assertTrue(roaches.isEmpty());
		assertEquals(0, (int) get(thread, "moldDeadCnt"));
		place(1, drain.x, drain.y);
		waitFor(() -> roaches.size() == 1, 1000);
		Cockroach roach = roaches.get(0);
		assertTrue(roach.isAnim);
		waitFor(() -> roach.isLife, 3000);
		int x = roach.x, y = roach.y;
		waitFor(() -> roach.x != x || roach.y != y, 1000);

		Sponge sponge = get(thread, "m_Sponge");
		int sx = sponge.x, sy = sponge.y;
		synchronized (surface.holder) {
			// A cloud over the whole screen makes greenCloud swallow the down, so the sponge is
			// neither grabbed nor moved.
			roach.cloud.set(0, 0, Const.disW, Const.disH);
			touch(MotionEvent.ACTION_DOWN, sx, sy);
			touch(MotionEvent.ACTION_MOVE, 60, 400);
		}
		assertFalse(sponge.touch);
		assertEquals(sx, sponge.x);
		assertEquals(sy, sponge.y);
	}

	@Test
	public void soundButtonFlipsAndIsSaved() {
		activity.findViewById(R.id.btn_sound).performClick();
		assertFalse(Const.canMusic);
		assertFalse(Const.canSound);
		assertFalse(activity.mp.isPlaying());
		assertEquals(R.drawable.sound_off, soundIcon(activity));
		// The setting is written while the activity stops. On restart, the flags that were forced
		// back to true are replaced by the saved off values.
		controller.pause().stop();
		assertFalse(activity.getSharedPreferences("setting", Activity.MODE_PRIVATE).getBoolean("music", true));
		Const.canMusic = Const.canSound = true;
		controller.restart().resume();
		assertFalse(Const.canMusic);
		assertFalse(Const.canSound);
		assertFalse(activity.mp.isPlaying());
	}

	@Test
	public void soundIconShowsTheSavedSettingOnAFreshStart() {
		activity.getSharedPreferences("setting", Activity.MODE_PRIVATE).edit().putBoolean("music", false)
				.putBoolean("sound", false).commit();
		Const.canMusic = Const.canSound = true;
		// Only create runs here, so the icon can only come from the saved setting read during
		// onCreate.
		GameActivity fresh = Robolectric.buildActivity(GameActivity.class).create().get();
		assertEquals(R.drawable.sound_off, soundIcon(fresh));
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The open dialog pauses the loop. The negative button and a cancel both resume it, and
		// the positive button finishes the activity and ends the thread.
		assertTrue((boolean) get(thread, "isWait"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse((boolean) get(thread, "isWait"));

		// Back or a tap outside dismisses the dialog without a button.
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse((boolean) get(thread, "isWait"));

		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void hiddenAndBackGoesOnWithTheSameGame() throws Exception {
		place(2, 60, 100);
		ArrayList<Molds> before = new ArrayList<>(molds);
		controller.pause().stop();
		surface.destroySurface();
		// isWait is already set when the surface goes, since surfaceDestroyed does nothing, and
		// the next surfaceCreated resumes the same thread.
		assertTrue((boolean) get(thread, "isWait"));
		controller.restart().resume();
		surface.createSurface();
		int frames = surface.frames;
		waitFor(() -> surface.frames > frames + 5, 2000);
		assertSame(thread, activity.gameview.thread);
		assertTrue(thread.isAlive());
		assertTrue(molds.containsAll(before));
	}

	@Test
	public void fullBoardForFiveSecondsIsGameOver() throws Exception {
		noSpawns();
		long start = System.currentTimeMillis();
		// A full board of still molds is held until the loop declares game over, which must take
		// longer than Const.GAMEDEAD ms from placing them.
		place(Const.MAXGOM, 40, 420);
		waitFor(() -> thread.isgameover, 8000);
		assertTrue(System.currentTimeMillis() - start > Const.GAMEDEAD);
		waitFor(() -> activity.isFinishing(), 1000);
		assertEquals(GameOverActivity.class.getName(), ScreensTest.nextStarted(activity));
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void gameOverTimeRestartsWhenTheBoardClears() throws Exception {
		noSpawns();
		place(Const.MAXGOM, 40, 420);
		// Neither 3000 ms span alone lasts as long as the full-board wait in
		// fullBoardForFiveSecondsIsGameOver, but together they would, so clearing the board must
		// restart the timer. The 100 ms gap lets the loop, at about one frame per 16 ms, see the
		// empty board.
		Thread.sleep(3000);
		synchronized (surface.holder) {
			molds.clear();
		}
		Thread.sleep(100);
		place(Const.MAXGOM, 40, 420);
		Thread.sleep(3000);
		assertFalse(thread.isgameover);
	}

	@Test
	public void emptyBoardAtStageSixWins() throws Exception {
		synchronized (surface.holder) {
			molds.clear();
			set(thread, "stage", 6);
			set(thread, "startTime", 0L);
		}
		View win = activity.findViewById(R.id.game_win);
		waitFor(() -> win.getVisibility() == View.VISIBLE, 3000);
		thread.join(2000);
		assertFalse((boolean) get(thread, "isRun"));
		win.performClick();
		assertTrue(activity.isFinishing());
	}
}
