/*
 * Hosts the game screen: it wires up the GameView, the background music and the sound toggle, and
 * relays the game thread's end-of-game message. The handler turns that message into either a
 * switch to GameOverActivity or a display of the win image, and it stops the game in both cases.
 * Lifecycle callbacks pause the game view and save and reload the sound settings. They also start,
 * pause or release the looping music player, which stays null after onDestroy.
 */
package com.lantalor.mold;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class GameActivity extends Activity {

	SoundPool sp;
	GameView gameview;
	MediaPlayer mp;
	ImageView sound;
	ImageView gamewin;

	/**
	 * Created with the activity, so it handles messages on that thread and the game thread can
	 * post here instead of touching views. getgameover() picks between the two outcomes.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (gameview.getgameover()) {
				Intent intent = new Intent(GameActivity.this,
						GameOverActivity.class);
				startActivity(intent);
				gameview.stopGame();
				finish();
			} else {
				gamewin.setVisibility(View.VISIBLE);
				gameview.stopGame();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on during play and makes the volume keys adjust the music stream,
		// which both the player and the game's sound pool use.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// The player is created only here, so later callbacks check for null because onDestroy
		// clears it.
		mp = MediaPlayer.create(this, R.raw.playbgm);
		mp.setVolume(0.4f, 0.4f);
		mp.setLooping(true);

		setContentView(R.layout.activity_game);
		gameview = findViewById(R.id.game_view);
		sound = findViewById(R.id.btn_sound);
		gamewin = findViewById(R.id.game_win);
		// The icon shows the saved setting from the first frame.
		loadSharedPref();
		if (Const.canMusic) {
			sound.setImageResource(R.drawable.sound_on);
		} else {
			sound.setImageResource(R.drawable.sound_off);
		}

	}

	public void mOnClick(View v) {
		switch (v.getId()) {

		case R.id.btn_sound:
			// Music and sound always toggle together; onStop stores them through saveSharedPref.
			Const.canMusic = !Const.canMusic;
			Const.canSound = !Const.canSound;

			if (Const.canMusic) {
				if (mp != null)
					if (!mp.isPlaying())
						mp.start();

				sound.setImageResource(R.drawable.sound_on);
			} else {
				sound.setImageResource(R.drawable.sound_off);
				if (mp != null)
					mp.pause();
			}
			break;
		// Tapping the win image ends the game and closes the screen.
		case R.id.game_win:
			gameview.stopGame();
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The game stays paused while the dialog is up. Cancel, back or a tap outside resumes it;
		// OK stops the game and finishes.
		gameview.pauseGame();
		new AlertDialog.Builder(this).setTitle("게임 종료")
				.setMessage("게임 종료 하겠습니까?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						gameview.stopGame();
						finish();

					}

				}).setNegativeButton("Cancle", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						gameview.resumeGame();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						gameview.resumeGame();
					}
				}).create().show();

	}

	@Override
	protected void onResume() {
		// Settings are read again in case they changed while the activity was stopped. Music then
		// restarts only if it is enabled and not already playing.
		loadSharedPref();
		if (Const.canMusic) {
			if (mp != null)
				if (!mp.isPlaying())
					mp.start();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		saveSharedPref();
		// Music is paused rather than stopped so that onResume can start it again without
		// preparing the player anew.
		if (mp != null) {
			mp.pause();
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		gameview.pauseGame();
		super.onPause();
	}

	void loadSharedPref() {
		SharedPreferences soundsetting = getSharedPreferences("setting",
				Activity.MODE_PRIVATE);
		// Both flags default to true when nothing has been saved yet.
		Const.canMusic = soundsetting.getBoolean("music", true);
		Const.canSound = soundsetting.getBoolean("sound", true);
	}

	void saveSharedPref() {
		SharedPreferences soundsetting = getSharedPreferences("setting",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = soundsetting.edit();
		editor.putBoolean("music", Const.canMusic);
		editor.putBoolean("sound", Const.canSound);
		// commit() writes synchronously, so the settings are stored before onStop returns.
		editor.commit();
	}

}
