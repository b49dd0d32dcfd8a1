/*
 * Start screen: it loops background music, plays an intro animation on the title image and opens
 * GameActivity from the start button. The player is created in onCreate, started only in onResume,
 * paused in onStop and released in onDestroy.
 */
package com.lantalor.mold;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class MainActivity extends Activity{
	MediaPlayer mp;
	int cnt = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mp = MediaPlayer.create(this, R.raw.mainbgm);
		mp.setVolume(0.7f, 0.7f);
		mp.setLooping(true); 
		anim();	
	}
	
	private void anim() {
		final ImageView main = findViewById(R.id.start_view01);
		Animation ani01 = AnimationUtils.loadAnimation(this, R.anim.main_anim_01);
		main.startAnimation(ani01);
		
		ani01.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Dims the image to alpha 180 out of 255 once the animation ends.
				main.setAlpha(180);
			}
		});

	}

	public void mOnClick(View v){
		// Only the start button is handled; clicks from any other view do nothing.
		switch(v.getId()){
		case R.id.btn_gamestart:
			Intent intent = new Intent(this,GameActivity.class);
			startActivity(intent);

			break;		
		}
	}
	
	
	
	@Override
	protected void onStop() {
		// Music is paused when the screen is hidden and restarted in onResume only if
		// Const.canMusic.
		if(mp!=null){
			mp.pause();
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(Const.canMusic){
			if(mp!=null&&!mp.isPlaying()){
				mp.start();
			}
		}
		// onResume also runs right after onCreate, which has already started the animation, so the
		// replay happens only from the second resume on.
		cnt++;
		if(cnt>1){
			anim();
		}
	}
	
	@Override
	protected void onDestroy() {
		if(mp!=null){
			mp.stop();
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Frees the shared bitmaps before leaving; ImageGroups must be built again before any game
		// object reads them.
		ImageGroups.removeImage();
		finish();
	}

}
