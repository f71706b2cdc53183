/*
 * Runs the render loop for a Ball. While the run flag is set, it locks the holder's canvas, calls
 * onDraw while holding the holder's lock, and posts the canvas in finally. Ball starts the loop
 * and clears the flag to stop it.
 */
package com.bridafen.manubhai.bubble;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class BallThread extends Thread{

	private SurfaceHolder sh;

	private Ball ball;	

	private volatile boolean run = false;  

	private Canvas canvas;
	public BallThread(SurfaceHolder surfaceHolder, Ball ball) {
		this.sh = surfaceHolder;
		this.ball = ball;

	}

	public void setRunnable(boolean run) {
		this.run = run;
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() {
		while (run) {   
			canvas = null;
			try {   
				canvas = sh.lockCanvas(null);
				synchronized (sh) {
					if (canvas == null) {
						// A null canvas ends the thread; finally then posts nothing.
						return;
					} else {
						try {
							ball.onDraw(canvas);   
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}   

			}
			finally {   
				if (canvas != null) {   
					sh.unlockCanvasAndPost(canvas);   
				}   
			} 
        }
	}

	public Canvas getCanvas(){
		if(canvas != null){
			return canvas;
		}
		return null;
	}
}
