/*
 * Runs the app as a user would and reports rather than asserts. The intent produced by the start
 * button is handed to GameActivity, the surface is created to start the loop, and the frame count
 * is printed each second while the main looper is idled, so UI work the loop posts still runs.
 */
package com.lantalor.mold;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app under Robolectric, its host here: the title screen, its start button, then the
 * game on the stand-in surface for ten seconds. Prints what it sees and writes the last frame to
 * target/frame.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceSurface.class)
public class Start {

	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity title = Robolectric.setupActivity(MainActivity.class);
		System.out.println("Title screen, music " + (title.mp.isPlaying() ? "on" : "off"));
		title.findViewById(R.id.btn_gamestart).performClick();
		Intent intent = shadowOf(title).getNextStartedActivity();
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		ShadowDeviceSurface surface = Shadow.extract(game.gameview);
		surface.createSurface();
		System.out.println("Game screen " + Const.disW + "x" + Const.disH);
		for (int second = 1; second <= 10; second++) {
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(second + " s: " + surface.frames + " frames drawn");
		}
		game.gameview.stopGame();
		Bitmap frame;
		synchronized (surface.holder) {
			// stopGame does not wait for the loop, which draws into this bitmap, so the copy is
			// taken while holding the holder's monitor.
			frame = surface.frame.copy(Bitmap.Config.ARGB_8888, false);
		}
		// The path is relative to the working directory, so target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/frame.png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
