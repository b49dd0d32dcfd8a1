/*
 * Unlike a real SurfaceView, whose surface appears when its window attaches, a surface here exists
 * only between createSurface and destroySurface, and each posted frame is only counted.
 */
package com.lantalor.mold;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's surface, a host part. Robolectric gives a SurfaceView no surface, so
 * this shadow's holder draws each frame into a Bitmap of the view's size, and a caller creates and
 * destroys the surface as a device does.
 */
@Implements(SurfaceView.class)
public class ShadowDeviceSurface extends ShadowSurfaceView {
	@RealObject
	SurfaceView view;
	final Holder holder = new Holder();
	volatile Bitmap frame;
	volatile int frames;

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public void createSurface() {
		frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		}
	}

	public void destroySurface() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
		frame = null;
	}

	class Holder extends FakeSurfaceHolder {
		@Override
		public Canvas lockCanvas() {
			// A device hands out a frame per display refresh, about 60 a second.
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
			}
			Bitmap bitmap = frame;
			return bitmap == null ? null : new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}
	}
}
