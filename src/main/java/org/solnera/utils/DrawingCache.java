/*
 * Keeps one offscreen bitmap and canvas sized like a target canvas. getParams reuses the pair
 * across calls and rebuilds it when the size changes or the pair was recycled. Params holds the
 * pair, and verifyParams decides whether it can be reused.
 */
package org.solnera.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class DrawingCache
{
	public class Params
	{
		public Bitmap bitmap;
		public Canvas canvas;
		
		public boolean isValid()
		{
			return canvas != null && bitmap != null;
		}
		
		public void recycle()
		{
			if(canvas != null) {
				canvas = null;
			}
			if(bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
		}
	}

	private Params params = null;

	public Params getParams(Canvas canvas) 
	{
		// A null params, a recycled pair, or any width or height change releases the old bitmap
		// and allocates a fresh ARGB_8888 bitmap sized to the given canvas.
		if(!verifyParams(params, canvas)) {
			recycle();
			params = new Params();
			params.bitmap = 
				Bitmap.createBitmap(
						canvas.getWidth(), 
						canvas.getHeight(), 
						Bitmap.Config.ARGB_8888);
			params.canvas = new Canvas(params.bitmap);
		}
		return params;
	}
	
	public void recycle()
	{
		if(params != null) {
			params.recycle();
		}
	}	
	
	public static boolean verifyParams(Params params, Canvas canvas)
	{
		if(params == null) {
			return false;
		}
		if(!params.isValid()) {
			return false;
		}
		if(params.canvas.getWidth() != canvas.getWidth()) {
			return false;
		}
		if(params.canvas.getHeight() != canvas.getHeight()) {
			return false;
		}
		return true;
	}
}
