/*
 * A draggable sponge starts at the screen center. spongeMoveCheck grabs it when a point falls
 * inside its image and records that point. spongeMove then shifts it by each later delta while
 * setTouch is true.
 */
package com.lantalor.mold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class Sponge {
	int x,y;
	int tempX, tempY;
	int movex, movey;
	int w, h, rad;
	boolean touch = false;
	boolean isMove = false;
	Bitmap imgSponge = ImageGroups.IMGSponge;
	public Sponge(){
		x = Const.disW/2;
		y = Const.disH/2;
		w = imgSponge.getWidth()/2;
		h = imgSponge.getHeight()/2;
		rad = x/2;
	}

	/**
	 * Moves by the change since the last reference point. After each call the reference becomes
	 * the touch point.
	 */
	public void spongeMove(int tX, int tY) {
		if(touch){
			movex = tX - tempX;
			movey = tY - tempY;
			if(isMove){
				x+= movex;
				y+= movey;
				// Clamps the center so the whole image stays on screen.
				if(x<w){x=w;}
				if(y<h){y=h;}
				if(x>Const.disW-w){x=Const.disW-w;}
				if(y>Const.disH-h){y=Const.disH-h;}
			}
			tempX = tX;
			tempY = tY;
		}

	}
	public void setTouch(boolean touch) {
		this.touch = touch;
	}

	public void drawSponge(Canvas canvas) {
		
		canvas.drawBitmap(imgSponge, x-w, y-h, null);
	}
	
	public void spongeMoveCheck(int checkX, int checkY){
		int left = x-w;
		int top = y-h;
		int right = x+w;
		int bottom = y+h;
		Rect spongeCheck = new Rect(left, top, right, bottom);
		// A point outside the image releases the sponge: moves stop shifting it, though spongeMove
		// keeps updating the reference point.
		if(spongeCheck.contains(checkX, checkY)){
			isMove = true;
			tempX = checkX;
			tempY = checkY;
		}else{
			isMove = false;
		}
	}
}
