/*
 * Shows the game-over screen. Restart opens a fresh GameActivity and closes this one, while exit
 * only closes it.
 */
package com.lantalor.mold;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class GameOverActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_over);
	}
 
	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gameover_restart:
			Intent intent = new Intent(this, GameActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_gameover_exit:
			finish();
			break;
		}
	}

}
