/*
 * Holds the current background bitmap, chosen by index from ImageGroups.IMGBacks, and draws it at
 * the canvas's top-left corner each frame.
 */
package com.lantalor.mold;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BackGround {
	private int backIndex = 0;
	private Bitmap img;

	public BackGround() {
		img = ImageGroups.IMGBacks[backIndex];
	}

	public void drawBackGround(Canvas canvas) {
		canvas.drawBitmap(img, 0, 0, null);
	}

	public void changeBackImage(int backIndex) {
		this.backIndex = backIndex;
		img = ImageGroups.IMGBacks[this.backIndex];
	}
}
