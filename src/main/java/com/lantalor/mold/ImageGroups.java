/*
 * Decodes every game bitmap from drawable resources, scales it against Const.disW and Const.disH,
 * and keeps it in static fields that Molds, Soap and Sponge read directly. The constructor must
 * run after the screen size is set and before those classes are built. removeImage recycles the
 * bitmaps and nulls their slots, so loading must run again before the images are reused.
 */
package com.lantalor.mold;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageGroups {
	public static Bitmap IMGBubble[]  = new Bitmap[2];
	public static Bitmap ImgGreen[]   = new Bitmap[Const.CLOUD];
	public static Bitmap IMGCockroach[][];
	public static Bitmap IMGBossGreen;
	public static Bitmap IMGBoss;
	public static Bitmap IMGBossLight;
	public static Bitmap IMGDrain,IMGHOLEGREEN,IMGSponge;
	
	public static Bitmap IMGBacks[];
	public static Bitmap IMGSoap[];
	/**
	 * Indexed by mold kind, animation frame (0 or 1) and size step (0 to 3); step 0 is the same
	 * Bitmap object as the matching IMGMold entry.
	 */
	public static Bitmap IMGMolds[][][];
	public static Bitmap IMGMold[][];
	
	/**
	 * Divisor per soap step, so step 0 is drawn at half its decoded size and step 4 at full size;
	 * Const.SOAPIMG must not exceed these five entries.
	 */
	float soapsize[] = {2,1.75f,1.5f,1.25f,1};
	/**
	 * Growth factors for mold size steps 1 to 3; entry 0 is never read because step 0 is the base
	 * image. A 120-pixel mold gives 132, 138 and 144.
	 */
	float moldsize[] = {1,1.1f,1.15f,1.2f};
	
	static{
		IMGCockroach = new Bitmap[2][Const.MAXIMG];
		IMGBacks     = new Bitmap[Const.BACKS];
		IMGSoap      = new Bitmap[Const.SOAPIMG];
		IMGMolds     = new Bitmap[Const.MAXGOMS][2][4];
		IMGMold      = new Bitmap[Const.MAXGOMS][2];
	}
	
	public ImageGroups(Context context){
		Resources res = context.getResources();
		soapImage(res);
		gameBackImage(res);
		moldImage(res);
		cockroachImage(res);
	}

	private void cockroachImage(Resources res) {
		for(int i=0;i<Const.CLOUD;i++){
			// Assumes the CLOUD frames have consecutive resource ids starting at intro01; each is
			// squared to a third of the screen height.
			ImgGreen[i] = BitmapFactory.decodeResource(res, R.drawable.intro01+i);
			ImgGreen[i] = Bitmap.createScaledBitmap(ImgGreen[i], Const.disH/3, Const.disH/3, true);
		}

		IMGBossGreen = BitmapFactory.decodeResource(res, R.drawable.boss_intro_01);
		// Shrinks by a factor of 1.3 and keeps the aspect ratio, so a 390 by 260 image becomes 300
		// by 200.
		int newW = (int)(IMGBossGreen.getWidth()/1.3f);
		int newH = (int)(IMGBossGreen.getHeight()/1.3f);
		IMGBossGreen = Bitmap.createScaledBitmap(IMGBossGreen, newW, newH, true);
		
		IMGBossLight = BitmapFactory.decodeResource(res, R.drawable.boss_intro_02);
		newW = (int)(IMGBossLight.getWidth()/1.3f);
		newH = (int)(IMGBossLight.getHeight()/1.3f);
		IMGBossLight = Bitmap.createScaledBitmap(IMGBossLight, newW, newH, true);
		
		IMGBoss = BitmapFactory.decodeResource(res, R.drawable.boss);
		IMGBoss = Bitmap.createScaledBitmap(IMGBoss, Const.disH/3, Const.disH/3, true);

		for(int i=0;i<2;i++){
			for(int j=0;j<Const.MAXIMG;j++){
				IMGCockroach[i][j] = BitmapFactory.decodeResource(res, R.drawable.nor_front00+j+(i*Const.MAXIMG));
				IMGCockroach[i][j] = Bitmap.createScaledBitmap(IMGCockroach[i][j], Const.disH/3, Const.disH/4, true);
			}
		}
	}

	private void moldImage(Resources res) {
		for(int i=0;i<Const.MAXGOMS;i++){
			for(int j=0;j<2;j++){
				IMGMold[i][j] = BitmapFactory.decodeResource(res, R.drawable.bluemold00+j+(i*2));
				// Kinds 2 and 3 are made taller (a quarter of screen height instead of a sixth);
				// Molds.drawMold raises the bubble less for these kinds.
				if(i==2||i==3){
					IMGMold[i][j] = Bitmap.createScaledBitmap(IMGMold[i][j], Const.disH/6, Const.disH/4, true);
				}else{
					IMGMold[i][j] = Bitmap.createScaledBitmap(IMGMold[i][j], Const.disH/6, Const.disH/6, true);
				}
			}
		}
		for(int i=0;i<Const.MAXGOMS;i++){
			for(int j=0;j<2;j++){
				// Step 0 reuses the base bitmap rather than copying it, which is why removeImage
				// only recycles steps 1 to 3 of IMGMolds.
				IMGMolds[i][j][0] = IMGMold[i][j];
				int w = IMGMolds[i][j][0].getWidth();
				int h = IMGMolds[i][j][0].getHeight();
				for(int k=1;k<4;k++){
					IMGMolds[i][j][k] = Bitmap.createScaledBitmap(IMGMolds[i][j][0], 
						(int)(w*moldsize[k]), (int)(h*moldsize[k]), true);
				}
			}
		}

		for(int i=0;i<2;i++){
			IMGBubble[i] = BitmapFactory.decodeResource(res, R.drawable.bubl01+i);
			IMGBubble[i] = Bitmap.createScaledBitmap(IMGBubble[i], Const.disH/6, Const.disH/6, true);	
		}
	}

	private void gameBackImage(Resources res) {
		for(int i=0;i<Const.BACKS;i++){
			IMGBacks[i] = BitmapFactory.decodeResource(res, R.drawable.bk01+i);
			IMGBacks[i] = Bitmap.createScaledBitmap(IMGBacks[i], Const.disW, Const.disH, true);
		}

		IMGDrain = BitmapFactory.decodeResource(res, R.drawable.drain);
		IMGDrain = Bitmap.createScaledBitmap(IMGDrain, Const.disH/4, Const.disH/5, true);
		IMGSponge = BitmapFactory.decodeResource(res, R.drawable.sponge);
		IMGSponge = Bitmap.createScaledBitmap(IMGSponge, Const.disH/5, Const.disH/5, true);
		IMGHOLEGREEN = BitmapFactory.decodeResource(res, R.drawable.holegreen);
	}

	private void soapImage(Resources res){
		for(int i=0;i<Const.SOAPIMG;i++){
			IMGSoap[i] = BitmapFactory.decodeResource(res, R.drawable.soap00+i);
			// Each step gets a different size: a 200-pixel-wide source becomes 100 at step 0, 133
			// at step 2 and stays 200 at step 4.
			IMGSoap[i] = Bitmap.createScaledBitmap(IMGSoap[i], (int)(IMGSoap[i].getWidth()/soapsize[i]), 
					(int)(IMGSoap[i].getHeight()/soapsize[i]), true);
		}
	}
	
	/**
	 * The null checks let a repeated call, or one made before loading, skip empty slots; every
	 * recycled slot is set to null.
	 */
	public static void removeImage(){
		if(IMGBoss!=null){
			IMGBoss.recycle();
			IMGBoss = null;
		}
		if(IMGBossLight!=null){
			IMGBossLight.recycle();
			IMGBossLight = null;
		}
		if(IMGBossGreen!=null){
			IMGBossGreen.recycle();
			IMGBossGreen = null;
		}
		if(IMGSponge!=null){
			IMGSponge.recycle();
			IMGSponge = null;
		}
		for(int i=0;i<Const.CLOUD;i++){
			if(ImgGreen[i]!=null){
				ImgGreen[i].recycle();
				ImgGreen[i] = null;
			}
		}
		for(int i=0;i<2;i++){
			if(IMGBubble[i]!=null){
				IMGBubble[i].recycle();
				IMGBubble[i] = null;
			}
		}
		
		for(int i=0;i<Const.SOAPIMG;i++){
			if(IMGSoap[i]!=null){
				IMGSoap[i].recycle();
				IMGSoap[i] = null;
			}
		}
		
		for(int i=0;i<Const.BACKS;i++){
			if(IMGBacks[i]!=null){
				IMGBacks[i].recycle();
				IMGBacks[i] = null;
			}
		}
		
		for(int i=0;i<2;i++){
			for(int j=0;j<Const.MAXIMG;j++){
				if(IMGCockroach[i][j]!=null){
					IMGCockroach[i][j].recycle();
					IMGCockroach[i][j] = null;
				}
			}
		}
		
		for(int i=0;i<Const.MAXGOMS;i++){
			for(int j=0;j<2;j++){
				if(IMGMold[i][j]!=null){
					IMGMold[i][j].recycle();
					IMGMold[i][j] = null;
				}
				for(int k=1;k<4;k++){
					if(IMGMolds[i][j][k]!=null){
						IMGMolds[i][j][k].recycle();
						IMGMolds[i][j][k] = null;
					}
				}
			}
		}
		
		if(IMGDrain!=null){
			IMGDrain.recycle();
			IMGDrain = null;
		}
		if(IMGHOLEGREEN!=null){
			IMGHOLEGREEN.recycle();
			IMGHOLEGREEN = null;
		}
		
	}
}
