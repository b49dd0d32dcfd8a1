/*
 * A mold carrying a bubble drops from above the screen to a random resting height, then drifts
 * sideways and bounces off the edges. moldMove animates and moves it, and drawMold paints it
 * centered on posx and posy. setBubble fades the bubble in, then removeCheck fades the mold out
 * until islife turns false.
 */
package com.lantalor.mold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Molds {
	int mw,mh;
	int bw,bh;
	int posx,posy;
	int maxy, dy, dx, index, indexCnt, bubblecnt;
	int kind;
	int bAlpha;
	int mAlpha = 255;
	int moldLifeCnt[] = new int[]{70,60,50,40,30,20};
	int moldDeadBubble[] = new int[]{80,70,60,50,40,30};

	boolean ismoldalpha =true;
	boolean bubbleal = false;
	boolean isHole = false;
	boolean islife = true;
	long startTime;
	long imgTime;
	int imgindex;
	
	Bitmap imgB,imgM;
	public Molds(int kind){

		Random rand = new Random();
		index = 0;
		imgB = ImageGroups.IMGBubble[index];
		this.kind = kind;
		
		// imgindex is still 0 here, so the half sizes below come from size step 0; the random step
		// is chosen afterwards.
		imgM = ImageGroups.IMGMolds[kind][index][imgindex];

		mw = imgM.getWidth()/2;
		mh = imgM.getHeight()/2;
		bw = imgB.getWidth()/2;
		bh = imgB.getHeight()/2;
		posx = rand.nextInt(Const.disW-mw);
		posy = -mh;
		// The resting height lies in the range from 1.5 half heights to screen height minus 1.5
		// half heights: with disH 1000 and mh 50 that is 75 to 924. disH must exceed 3*mh, or
		// nextInt throws.
		maxy = rand.nextInt(Const.disH-mh*3)+(int)(mh*1.5f);
		dy = rand.nextInt(50)+2;
		int k = rand.nextInt(2)==0 ? -1:1;
		dx = (rand.nextInt(3)+2)*k;
		startTime = System.currentTimeMillis();
		imgTime = startTime;
		imgindex = rand.nextInt(4);
	}

	public void drawMold(Canvas canvas) {
		Paint mp = new Paint();
		Paint bp = new Paint();

		mp.setAlpha(mAlpha);
		bp.setAlpha(bAlpha);

		canvas.drawBitmap(imgM, posx-mw, posy-mh, mp);
		if(kind==2||kind==3){
			canvas.drawBitmap(imgB, posx-bw, posy-(int)(bh*1.3f), bp);	
		}else{
			canvas.drawBitmap(imgB, posx-bw, posy-(int)(bh*1.5f), bp);
		}

	}

	public void moldMove() {
		long thistime = System.currentTimeMillis();
		// Every 300 ms the frame flips and the size step cycles through 0 to 3, so the mold
		// pulses.
		if (thistime - startTime > 300) {
			index = 1 - index;
			imgindex ++;
			if(imgindex>3){imgindex=0;}
			imgM = ImageGroups.IMGMolds[kind][index][imgindex];
			imgB = ImageGroups.IMGBubble[index];
			startTime = thistime;
		}
		if (posy < maxy) {
			posy += dy;
		}

		if (posy >= maxy) {
			posx += dx;
		}

		if (posx < mw) {
			posx = mw;
			dx = -dx;
		}

		if (posx > Const.disW - mw) {
			posx = Const.disW - mw;
			dx = -dx;
		}
	}

	public void removeCheck() {
		if (bAlpha > 255) {
			bAlpha = 255;
			ismoldalpha = false;
		}
		if(!bubbleal){	
			bAlpha -= moldDeadBubble[kind];
			if (bAlpha < 0) {
				bAlpha = 0;
			}
		}
		if (!ismoldalpha) {
			// For kind 0 the alpha goes 255, 185, 115, 45, then clamps to 0 and sets islife false
			// on the fourth call.
			mAlpha -= moldLifeCnt[kind];
			if (mAlpha<0) {
				mAlpha = 0;
				islife = false;
			}
			if(mAlpha<150&&bubbleal){
				bubbleal = false;
			}
		}
	}

	public void setBubble() {
		bubblecnt++;
		if(bubblecnt%10==0&&bubbleal){
			bAlpha += moldDeadBubble[kind];
			if (bAlpha > 255) {
				bAlpha = 255;
				bubblecnt++;
				ismoldalpha = false;
			}
		}	
	}
}
