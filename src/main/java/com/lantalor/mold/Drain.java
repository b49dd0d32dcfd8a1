/*
 * Draws the drain centred horizontally, with a hole overlay on top for 300 ms after timeStart().
 * The drain field is the rectangle that other code tests mold positions against.
 */
package com.lantalor.mold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Drain {
	Bitmap img;
	Bitmap imghole;
	int w;
	int h;
	int x;
	int y;

	int hw;
	int hh;

	boolean ishole = false;
	long startTime;
	Rect drain;

	public Drain() {
		img = ImageGroups.IMGDrain;
		imghole = ImageGroups.IMGHOLEGREEN;
		// image 중점중기
		w = img.getWidth() / 2;
		h = img.getHeight() / 2;

		// 배수구의 중점
		x = Const.disW / 2;
		// The centre sits h above mid-screen, so the drain's bottom edge lies on the horizontal
		// midline.
		y = (Const.disH / 2) - h;

		hw = imghole.getWidth() / 2;
		hh = imghole.getHeight() / 2;
		drain = new Rect(x - w, y - h, x + w, y + h);
	}

	public void drawDrain(Canvas canvas) {
		canvas.drawBitmap(img, x - w, y - h, null);
		if (ishole) {
			canvas.drawBitmap(imghole, x - hw, y - hh, null);
		}
	}

	public void timeStart() {
		startTime = System.currentTimeMillis();
	}

	public void timeCheck() {
		if (ishole) {
			long thisTime = System.currentTimeMillis();
			if (thisTime - startTime > 300) {
				ishole = false;
			}
		}
	}

}
