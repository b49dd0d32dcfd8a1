/*
 * Animates one enemy that comes out of the drain in two phases. First comes a fading intro: the
 * boss image sits at the drain, and two overlays are centred at the top of the screen. Then a
 * creature bounces around the screen while a green cloud pulses and jumps to new spots. move()
 * drives the fade and the motion, make() steps the animation frame and moves the cloud, and
 * drawCockroach() draws whichever phase is active. Both timers use Const.IMGCHANGETIME, so each
 * ticks every 100 ms.
 */
package com.lantalor.mold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

public class Cockroach {
	Bitmap img;

	Bitmap intro01;
	Bitmap intro02;
	Bitmap imgBoss;
	Bitmap imgGreen;

	int imgIndex;
	int gw, gh;

	int bosscnt;
	int bossw, bossh;
	int bossx;
	int gposx;
	int bossy;

	int w;
	int h;
	int x;
	int y;

	int holdy;
	int hold;

	int dx;
	int dy;
	int posindex;
	int imgGIndex;
	double radian;

	boolean isAnim;
	boolean isLife;

	long alphaTime;
	Paint paint = new Paint();
	long startTime;

	int light = 255;
	int gposy;
	/**
	 * Alpha for the green cloud, indexed by imgIndex. make() wraps imgIndex to 0..15, which
	 * matches the 16 entries, so the cloud fades in and out once per animation cycle.
	 */
	int[] green = { 0, 30, 60, 90, 120, 180, 210, 240, 255, 220, 195, 160,
			125, 90, 55, 0 };// 불투명도
	Rect cloud;

	public Cockroach(int drainx, int drainy, int drainw, int drainh) {
		posindex = 0;
		isLife = false;
		isAnim = true;
		Random rand = new Random();
		imgGIndex = rand.nextInt(Const.CLOUD);
		img = ImageGroups.IMGCockroach[posindex][imgIndex];

		intro01 = ImageGroups.IMGBossGreen;
		intro02 = ImageGroups.IMGBossLight;
		imgBoss = ImageGroups.IMGBoss;
		imgGreen = ImageGroups.ImgGreen[imgGIndex];

		gw = imgGreen.getWidth() / 2;
		gh = imgGreen.getHeight() / 2;
		gposx = rand.nextInt(Const.disW) - gw;
		gposy = rand.nextInt(Const.disH) - gh;

		bossw = imgBoss.getWidth() - imgBoss.getWidth() / 3;
		bossh = imgBoss.getHeight() - imgBoss.getHeight() / 5;
		w = img.getWidth() - (int) (img.getWidth() / 1.5f);
		h = img.getHeight();

		x = drainx;
		bossx = drainx;
		y = drainy;
		bossy = drainy;
		holdy = drainh;
		hold = intro01.getWidth() / 2;
		// Speed per axis is w/15+1 with a random sign. For a frame 90 px wide, w is 90-60=30, so
		// each step moves 3 px.
		dx = ((rand.nextInt(2) == 0 ? -1 : 1) * (w / 15 + 1));
		dy = ((rand.nextInt(2) == 0 ? -1 : 1) * (w / 15 + 1));

		// Only the sign of dx decides the image set: moving left uses set 0, moving right uses set
		// 1.
		if (dy > 0 && dx < 0) {
			posindex = 0;
		} else if (dy > 0 && dx > 0) {
			posindex = 1;
		} else if (dy < 0 && dx < 0) {
			posindex = 0;
		} else {
			posindex = 1;
		}

		radian = rand.nextInt(360);

		alphaTime = System.currentTimeMillis();
		startTime = System.currentTimeMillis();
		cloud = new Rect((gposx - gw), (gposy - gh), (gposx + gw),
				(gposy + gh));
	}

	void drawCockroach(Canvas canvas) {
		if (isAnim) {
			paint.setAlpha(light);
			canvas.drawBitmap(imgBoss, bossx - bossw, bossy - bossh, null);
			canvas.drawBitmap(intro01, (Const.disW / 2) - hold, 0, paint);
			canvas.drawBitmap(intro02, (Const.disW / 2) - hold, 0, paint);

		}
		if (isLife) {
			paint.setAlpha(green[imgIndex]);
			canvas.drawBitmap(img, x - w, y - h, null);
			canvas.drawBitmap(imgGreen, gposx - (gw), gposy - (gh), paint);
		}

	}

	void make() {
		Random rand = new Random();
		long thisTime = System.currentTimeMillis();
		if (thisTime - startTime > Const.IMGCHANGETIME) {
			imgIndex++;
			if (imgIndex > 15) {
				imgIndex = 0;
			}
			img = ImageGroups.IMGCockroach[posindex][imgIndex];
			w = img.getWidth() / 2;
			h = img.getHeight() / 2;

			if (imgIndex == 0) {

				// The new centre keeps the whole cloud on screen, since gposx falls in
				// gw..disW-gw-1.
				gposx = (rand.nextInt(Const.disW - (gw) * 2)) + gw;
				gposy = (rand.nextInt(Const.disH - (gh) * 2)) + gh;

				cloud.set((gposx - gw), (gposy - gh), (gposx + gw),
						(gposy + gh));
			}

			startTime = thisTime;
		}
	}

	void move() {
		long thisTime = System.currentTimeMillis();
		// Each tick lowers light by 20. From 255 the intro takes 13 ticks, about 1.3 s, to reach
		// 0, and then the creature phase begins.
		if (thisTime - alphaTime > Const.IMGCHANGETIME) {
			if (isAnim) {
				light = light - 20;
				if (light <= 0) {
					light = 0;
					isAnim = false;
					isLife = true;
				}

				alphaTime = thisTime;
			}

		}

		x += Math.cos(radian) * dx;
		y -= Math.sin(radian) * dy;

		// Bounce: clamp to the edge and reverse that axis; a side wall also flips the facing image
		// set.
		if (x <= w) {
			x = w;
			dx = -dx;
			posindex = 1 - posindex;

		}
		if (x >= Const.disW - w) {
			x = Const.disW - w;
			dx = -dx;

			posindex = 1 - posindex;
		}
		if (y <= h) {
			y = h;
			dy = -dy;

		}
		if (y >= Const.disH - h) {
			y = Const.disH - h;
			dy = -dy;
		}

	}
}
