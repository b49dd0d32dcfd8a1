/*
 * Runs the game loop on its own thread and draws to a SurfaceHolder's canvas while holding the
 * holder's lock. Each frame first moves molds and cockroaches and resolves sponge and drain hits.
 * It then advances the stage, the game-over timer, the background, the soap and spawning, and
 * finally draws everything. Touch calls forward to the sponge and the soap. A soap hit plays an
 * animation that pauses the loop, clears the field and resumes it. Results go back to GameActivity
 * through its handler.
 */
package com.lantalor.mold;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Random;

public class GameThread extends Thread {
	private SoundPool sp;

	private SurfaceHolder m_Holder;

	private ArrayList<Molds> m_Molds = new ArrayList<Molds>();
	private ArrayList<Cockroach> m_cockroach = new ArrayList<Cockroach>();

	private Context m_Context;

	int sp_skill;

	private Soap m_Soap;
	private Sponge m_Sponge;

	private Drain m_Drain;
	private BackGround m_Back;
	private Random rand = new Random();

	private int stage = 1;
	private int moldDeadCnt = 0;
	private int[] checkMold = { 5, 10, 15 };
	private int skill = 0;

	private int cockroachCnt = 0;

	private boolean isRun = true;
	boolean isgameover = false;
	private boolean isWait = false;

	private long startTime;
	Rect dis;
	private long gameTime;
	private int checkcnt;

	public GameThread(Context mContext, SurfaceHolder mSurfaceHolder) {
		m_Context = mContext;
		sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		sp_skill = sp.load(m_Context, R.raw.skill, 1);

		dis = new Rect(0, 0, Const.disW, Const.disH);

		m_Holder = mSurfaceHolder;

		m_Soap = new Soap();
		m_Sponge = new Sponge();
		m_Drain = new Drain();
		m_Back = new BackGround();
		startTime = System.currentTimeMillis();
	}

	private void drawAll(Canvas canvas) {
		m_Back.drawBackGround(canvas);
		m_Drain.drawDrain(canvas);

		for (Molds mold : m_Molds)
			mold.drawMold(canvas);
		for (Cockroach cockroach : m_cockroach)
			cockroach.drawCockroach(canvas);
		m_Soap.drawSoap(canvas);
		m_Sponge.drawSponge(canvas);
	}

	private void moveAll() {

		checkcnt++;
		// Walks backward so that removing index i leaves the lower, unvisited indices in place.
		for (int i = m_Molds.size() - 1; i >= 0; i--) {
			m_Molds.get(i).moldMove();
			if (checkcnt % 10 == 0) {
				m_Molds.get(i).removeCheck();
			}
			if (m_Molds.get(i).isHole) {
				m_Molds.get(i).islife = false;
			}
			// Only molds killed on screen count toward the stage and add kind+1 to the soap
			// charge; molds that fell into the drain do not. A kind-2 mold adds 3.
			if (!m_Molds.get(i).islife) {
				if (!m_Molds.get(i).isHole) {
					moldDeadCnt++;

					skill += ((m_Molds.get(i).kind) + 1);
				}
				m_Molds.remove(i);

			}
		}
		for (int i = m_cockroach.size() - 1; i >= 0; i--) {
			m_cockroach.get(i).move();
			if (!m_cockroach.get(i).isLife && !m_cockroach.get(i).isAnim) {
				m_cockroach.remove(i);
			}
		}
		checkCollision();
	}

	private void moldStage() {
		// The seventh kill since the last advance raises the stage, capped at Const.MAXGOMS.
		// makeAll then spawns kinds 0..stage-1.
		if (moldDeadCnt > Const.GOMSDEAD) {
			stage++;
			moldDeadCnt = 0;
			if (stage > Const.MAXGOMS) {
				stage = Const.MAXGOMS;
			}
		}
	}

	private void makeAll() {
		moldStage();
		// The spawn delay is rolled again every frame, from 1000 to 3999 ms.
		int time = rand.nextInt(Const.MAXTIME) + 1000;
		int kind = rand.nextInt(stage);
		long thisTime = System.currentTimeMillis();
		m_Drain.timeCheck();
		for (Cockroach cockroach : m_cockroach) {
			cockroach.make();
		}

		//게임 오버

		if (Const.MAXGOM <= m_Molds.size() + m_cockroach.size() * 2) {
			// The timer starts once molds plus twice the cockroaches reach 20, for example 12
			// molds and 4 cockroaches. It ends the game after 5 s and resets to 0 whenever the
			// count drops below 20.
			if (gameTime == 0)
				gameTime = System.currentTimeMillis();
			if (thisTime - gameTime > Const.GAMEDEAD) {
				isgameover = true;
				((GameActivity) m_Context).handler.sendEmptyMessage(0);
				gameTime = 0;
			}
		} else {
			gameTime = 0;
		}

		// Each threshold reached overwrites the previous choice, so 11 molds end on image 1. Under
		// 5 molds the current image is kept.
		for (int i = 0; i < Const.BACKS; i++) {
			if (m_Molds.size() >= checkMold[i])
				m_Back.changeBackImage(i);
		}

		if (skill >= Const.SOAPIMG) {
			m_Soap.changeSoapImage();
			skill = 0;
		}
		// A mold is added only when the field holds at most 20 creatures. gameovercheck runs
		// first, so a win is reported only when stage 6 is reached with the field empty.
		if ((thisTime - startTime) > time
				&& m_Molds.size() + m_cockroach.size() <= Const.MAXGOM) {
			gameovercheck();
			m_Molds.add(new Molds(kind));
			startTime = thisTime;
		}
	}

	void gameovercheck() {
		if (stage == Const.MAXGOMS && m_Molds.size()==0 && m_cockroach.size() == 0) {
			// Views belong to the UI thread: the handler shows game_win there.
			((GameActivity) m_Context).handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void run() {
		while (isRun) {
			// The finally block unlocks and posts the canvas even if a frame step throws, and it
			// skips that when lockCanvas returned null.
			Canvas canvas = m_Holder.lockCanvas();

			try {
				synchronized (m_Holder) {
					moveAll();
					makeAll();
					drawAll(canvas);
				}
			} finally {
				if (canvas != null)
					m_Holder.unlockCanvasAndPost(canvas);
			}
			synchronized (this) {
				// Blocks here between frames while paused; pauseThread and stopThread notify to
				// wake it.
				if (isWait)
					try {
						wait();
					} catch (InterruptedException e) {
					}
			}
		}
	}

	/**
	 * The loop rechecks isRun after waking, so notify lets a paused thread exit. The sound pool
	 * goes with the game.
	 */
	public void stopThread() {
		isRun = false;
		sp.release();
		synchronized (this) {
			notify();
		}
	}

	public void pauseThread(boolean isWait) {
		this.isWait = isWait;
		synchronized (this) {
			// With false, notify wakes a loop blocked in wait() so it runs again. With true, the
			// loop blocks at the end of its next frame.
			notify();
		}
	}

	void checkSkill(int x, int y) {
		if (m_Soap.collisionCheck(x, y)) {
			skillView();

		}

	}

	void moveCheck(int x, int y) {

		m_Sponge.spongeMoveCheck(x, y);

	}

	void move(int x, int y) {
		m_Sponge.spongeMove(x, y);

	}

	void touch(boolean isTouch) {
		m_Sponge.setTouch(isTouch);
	}

	boolean greenCloud(int x, int y) {

		for (Cockroach cockroach : m_cockroach) {
			if (cockroach.cloud.contains(x, y)) {
				return true;
			}
		}

		return false;
	}

	void checkCollision() {

		if (m_Sponge.touch) {
			for (Molds mold : m_Molds) {
				// The hit test compares squared distance with rad^1.5. For rad 100 the limit is
				// 1000, about 31.6 px from the sponge centre.
				if ((Math.pow(mold.posx - m_Sponge.x, 2.0) + Math
						.pow(mold.posy - m_Sponge.y, 2.0)) <= Math
							.pow(m_Sponge.rad, 1.5)) {
					if(mold.ismoldalpha)
						mold.bubbleal = true;
					mold.setBubble();
				}
			}

		}
		for (Molds mold : m_Molds) {
			// A mold whose centre enters the drain rectangle is flagged and removed on the next
			// moveAll. Every fifth such mold spawns a cockroach at the drain's centre.
			if (m_Drain.drain.contains(mold.posx, mold.posy)) {
				m_Drain.ishole = true;
				m_Drain.timeStart();
				mold.isHole = true;
				cockroachCnt++;
				if (cockroachCnt == 5) {
					m_cockroach.add(new Cockroach(m_Drain.x, m_Drain.y,
							m_Drain.w, m_Drain.h));
					cockroachCnt = 0;
				}
			}
		}

	}

	/**
	 * 스킬 사용 할 때 주기
	 */
	private void skillView() {
		Animation ani = AnimationUtils.loadAnimation(m_Context,
				R.anim.skill_anim);
		((GameActivity) m_Context).findViewById(R.id.skill_view)
				.setVisibility(View.VISIBLE);
		((GameActivity) m_Context).findViewById(R.id.skill_view)
				.startAnimation(ani);

		ani.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Starting the animation pauses the loop after its current frame, so the field
				// stays still while the animation plays.
				if (Const.canSound) {
					sp.play(sp_skill, 1, 1, 0, 0, 1);
				}
				pauseThread(true);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				sp.stop(sp_skill);
				((GameActivity) m_Context).findViewById(R.id.skill_view)
						.setVisibility(View.GONE);
				synchronized (GameThread.this) {
					// Cleared inside the thread's monitor. Molds removed this way add nothing to
					// the kill count or the soap charge.
					for (int i = m_Molds.size() - 1; i >= 0; i--) {
						m_Molds.remove(i);
					}
					// only the last cockroach is removed
					int last = m_cockroach.size() - 1;
					if (last >= 0) {
						m_cockroach.remove(last);
					}
				}
				m_Back.changeBackImage(0);
				pauseThread(false);

			}
		});

	}
}
