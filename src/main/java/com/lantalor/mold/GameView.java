/*
 * Connects one GameThread to the surface's life and to the user's touches. The first
 * surfaceCreated records the view's size in Const before loading ImageGroups and starting the
 * thread, and any later one only unpauses that same thread. Touch events become thread calls, and
 * callers pause, resume or stop the loop through the three methods at the end.
 */
package com.lantalor.mold;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The game screen. The first surface loads the images for the view's size and starts the loop;
 * later surfaces, after the activity was hidden, resume the same loop.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Null until the first surface arrives; nothing here sets it back, so once it is set every
	 * later surface takes the resume path.
	 */
	GameThread thread;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (thread != null) {
			thread.pauseThread(false);
			return;
		}
		// ImageGroups, Molds and Cockroach need the size set first.
		Const.disW = getWidth();
		Const.disH = getHeight();
		new ImageGroups(getContext());
		thread = new GameThread(getContext(), holder);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The green cloud covers what lies under it.
			if (thread.greenCloud(x, y))
				break;
			thread.moveCheck(x, y);
			thread.touch(true);
			thread.checkSkill(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			thread.move(x, y);
			break;
		case MotionEvent.ACTION_UP:
			thread.touch(false);
			break;
		}
		// Returning true for every action keeps the gesture's later MOVE and UP events coming to
		// this view.
		return true;
	}

	boolean getgameover() {
		return thread.isgameover;
	}

	void stopGame() {
		if (thread != null)
			thread.stopThread();
	}

	// A pause can come before the surface exists.
	void pauseGame() {
		if (thread != null)
			thread.pauseThread(true);
	}

	void resumeGame() {
		if (thread != null)
			thread.pauseThread(false);
	}
}
