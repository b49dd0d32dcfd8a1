/*
 * Covers the title and game over activities and the image cleanup between games. Each test builds
 * its activities fresh, and canMusic is reset to true because it is static in Const and other
 * tests switch it off.
 */
package com.lantalor.mold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The title and game over screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceSurface.class)
public class ScreensTest {

	@Before
	public void setUp() {
		// Host set-up: Robolectric's MediaPlayer.create needs media info.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Const.canMusic = true;
	}

	static String nextStarted(Activity activity) {
		// getNextStartedActivity hands back and removes the oldest pending intent. With none
		// pending, this throws a NullPointerException.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void titleFadesInWithMusicWhenItIsOn() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ImageView title = activity.findViewById(R.id.start_view01);
		assertEquals(180, title.getImageAlpha());
		assertTrue(activity.mp.isPlaying());
		assertTrue(activity.mp.isLooping());

		Const.canMusic = false;
		// canMusic is read as the activity is set up, so clearing it first leaves the new title
		// silent.
		assertFalse(Robolectric.setupActivity(MainActivity.class).mp.isPlaying());
	}

	@Test
	public void startOpensTheGame() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.btn_gamestart).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// The game screen may be hidden before its surface exists.
		Robolectric.buildActivity(GameActivity.class, intent).setup().pause().stop();
	}

	@Test
	public void backFreesTheImagesAndALaterGameLoadsThemAgain() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Const.disW = 320;
		Const.disH = 470;
		new ImageGroups(activity);
		// Back on the title frees the static images that ImageGroups loaded just before.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertNull(ImageGroups.IMGBoss);
		assertNull(ImageGroups.IMGMold[5][1]);

		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		ShadowDeviceSurface surface = Shadow.extract(game.gameview);
		// The new game's first surface loads the images again. stopGame follows at once, and after
		// that only the images are checked.
		surface.createSurface();
		game.gameview.stopGame();
		assertNotNull(ImageGroups.IMGBoss);
		assertNotNull(ImageGroups.IMGMold[5][1]);
	}

	@Test
	public void gameOverRestartsOrExits() {
		GameOverActivity over = Robolectric.setupActivity(GameOverActivity.class);
		over.findViewById(R.id.btn_gameover_restart).performClick();
		assertEquals(GameActivity.class.getName(), nextStarted(over));
		assertTrue(over.isFinishing());

		GameOverActivity exit = Robolectric.setupActivity(GameOverActivity.class);
		exit.findViewById(R.id.btn_gameover_exit).performClick();
		assertTrue(exit.isFinishing());
		// Exit finishes without starting another screen.
		assertNull(shadowOf(exit).getNextStartedActivity());
	}
}
