/*
 * A soap bar at the bottom-left of the screen grows one size step per changeSoapImage call, up to
 * step 4. collisionCheck resets it to the smallest step only when it is fully grown and the point
 * is close enough.
 */
package com.lantalor.mold;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Soap {
	private int posx,posy;
	private int h;
	private int index = 0;
	private int soapW[] = {0,10,20,30,40};
	private int soapH[] = {0,20,40,50,60};
	private Bitmap img;
	public Soap(){
		img = ImageGroups.IMGSoap[index];
		h = img.getHeight();
		posx = 0;
		posy = Const.disH - h;
	}
	public void drawSoap(Canvas canvas) {
		canvas.drawBitmap(img, (posx-soapW[index]), posy+soapH[index], null);	
	}
	public void changeSoapImage(){
		if(index<4){
			index++;
			if(index>4){
				index = 4;
			}
		}
		imageResizing();
	}
	private void imageResizing(){
		img = ImageGroups.IMGSoap[index];
		h = img.getHeight();
		posy = Const.disH - h;
	}
	public boolean collisionCheck(int checkX, int checkY){
		boolean isSoap = false;
		int soapx = posx-soapW[index];
		int soapy = posy +soapH[index];
		// Measures from the drawn top-left corner and compares squared distances: with h at 100, a
		// point 60 right and 80 down gives 10000, which still counts as a hit.
		double dist = Math.pow((checkX -soapx), 2) + Math.pow((checkY - soapy), 2);
		if(dist<=Math.pow(h, 2)){
			if(index>=4){
				index=0;
				imageResizing();
				isSoap = true;
			}
		}

		return isSoap;
		
	}
	
}
