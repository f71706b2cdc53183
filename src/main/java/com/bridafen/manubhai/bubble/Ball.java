/*
 * Animates a set of labelled circles on a SurfaceView. The constructor strips the $ and @ markers
 * from each title into the ModuleClass lists, picks start corners, random velocities and colours,
 * and sizes each circle from its text width. A single-thread executor raises initialNoOfBallCount
 * every millisecond, so balls appear one by one. Meanwhile a BallThread repeatedly calls onDraw,
 * which paints the background bitmap and the visible balls, then calls update to bounce and move
 * them. The surface callbacks start and stop that thread.
 */
package com.bridafen.manubhai.bubble;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bridafen.manubhai.R;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Ball extends SurfaceView implements SurfaceHolder.Callback {

	private BallThread ballThread;
	private int numberOfCircles;
	private String[] titleArrays;


	private float[] x;
	private float[] y;
	private float[] vx;
	private float[] vy;
	Paint[] paint;
	Paint[] circlePaint;
	Paint[] outercirclePaint;

	ScheduledThreadPoolExecutor exec;

	/**
	 * Number of balls drawn, moved and hit-tested. MyTask raises it on the executor thread and the
	 * drawing thread reads it, hence volatile. It never exceeds numberOfCircles.
	 */
	volatile int initialNoOfBallCount = 0;
	int startingIndex = 0;
	int lastIndex = 0;
	int width;
	int height;
	Context context;
	int[] radious;


	/**
	 * Background bitmap, drawn at the bottom-right. If any title carried $ or @, it ends up as the
	 * launcher icon scaled to the full display size; otherwise it stays the unscaled icon.
	 */
	Bitmap bmt;
	private int[] colorArray;
	public Ball(Context context, String [] titleArrays) {
		super(context);
		ballThread = null;
		numberOfCircles = 5;

		this.context = context;
		bmt = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

		// Every per-ball array below is sized from the titles array, so an empty array gives no
		// balls.
		this.numberOfCircles = titleArrays.length;

		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();


		this.titleArrays = new String[numberOfCircles];
		x = new float[numberOfCircles];
		y = new float[numberOfCircles];
		vx = new float[numberOfCircles];
		vy = new float[numberOfCircles];
		paint = new Paint[numberOfCircles];
		circlePaint = new Paint[numberOfCircles];
		outercirclePaint = new Paint[numberOfCircles];
		radious = new int[numberOfCircles];
		colorArray = new int[numberOfCircles];


		// Both static lists are cleared so they hold only this view's titles, stored without their
		// marker.
		ModuleClass.swadeshiList.clear();
		ModuleClass.videshiList.clear();

		for (int i = 0; i < numberOfCircles; i++) {

			this.titleArrays[i] = titleArrays[i];
			// By default a ball starts 150 px left of and 125 px above the display's bottom-right.
			// $ titles start at the bottom-right corner and @ titles at the top-left.
			x[i] =width-150;
			y[i] = height-125;

			if(titleArrays[i].contains("$")){
				ModuleClass.swadeshiList.add(titleArrays[i].replace("$",""));
				x[i] =width;
				y[i] = height;
				bmt = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
				bmt = Bitmap.createScaledBitmap(bmt, width, height, false);
			}else if(titleArrays[i].contains("@")){
				ModuleClass.videshiList.add(titleArrays[i].replace("@", ""));
				x[i] =0;
				y[i] = 0;
				bmt = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
				bmt = Bitmap.createScaledBitmap(bmt, width, height, false);
			}

			// The random integer goes straight to cos and sin as radians, so each velocity
			// component lies between -1 and 1 px per frame.
			vx[i] = (float)Math.cos(ModuleClass.getRandomIntFromRange(10,80));
			vy[i] = (float)Math.sin(ModuleClass.getRandomIntFromRange(10, 80));
			colorArray[i] = Color.argb(255, ModuleClass.getRandomIntFromRange(150, 255), ModuleClass.getRandomIntFromRange(150, 255), ModuleClass.getRandomIntFromRange(200, 255));
			paint[i] = new Paint();
			circlePaint[i] = new Paint();
			outercirclePaint[i] = new Paint();
			paint[i].setColor(Color.BLACK);
			paint[i].setTextSize(20);
			paint[i].setTypeface(Typeface.DEFAULT_BOLD);
			paint[i].setAntiAlias(true);
			paint[i].setTextAlign(Paint.Align.CENTER);

			String tempTitle = this.titleArrays[i];
			int color = 0;
			// Outer ring colour is translucent green (alpha 60) for $, translucent red for @, and
			// 0, fully transparent, for unmarked titles.
			if(tempTitle.contains("$")){
				color = Color.argb(60, 0, 255, 0);
			}else if(tempTitle.contains("@")){
				color = Color.argb(60, 255, 0, 0);
			}

			tempTitle = tempTitle.replace("$","").replace("@","");
			this.titleArrays[i] = tempTitle;
			outercirclePaint[i].setColor(color);
			outercirclePaint[i].setAntiAlias(true);




			Rect re = new Rect();
			paint[i].getTextBounds(tempTitle, 0, tempTitle.length(), re);
			circlePaint[i].setColor(colorArray[i]);
			circlePaint[i].setAntiAlias(true);

			// Markers were removed before measuring, so the radius fits only the visible text. For
			// example, a label 80 px wide gives 40 plus intTODP(context, 5).
			radious[i] = re.width()/2+ModuleClass.intTODP(context, 5);
		}

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);

		// The thread is only built here; surfaceCreated starts it once the surface exists.
		startTimer();
		ballThread = new BallThread(getHolder(), this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(canvas == null){
			return;
		}else{
			canvas.drawARGB(255, 255, 255, 255);

			Rect src = new Rect(0, 0, bmt.getWidth(), bmt.getHeight());

			// The destination's right and bottom edges match the canvas, so the bitmap sits in the
			// bottom-right corner at its own size.
			Rect dst = new Rect(canvas.getWidth()-bmt.getWidth(), canvas.getHeight()-bmt.getHeight(), canvas.getWidth(), canvas.getHeight());

			canvas.drawBitmap(bmt,src,dst,null);

			for (int i = 0; i < initialNoOfBallCount;i++) {

				// The ring is drawn first so the inner circle and the centred label paint over it.
				canvas.drawCircle(x[i], y[i], radious[i]+ModuleClass.intTODP(context, 20), outercirclePaint[i]);
				canvas.drawCircle(x[i], y[i], radious[i], circlePaint[i]);

				canvas.drawText(titleArrays[i], x[i], y[i] , paint[i]);

			}
			// Positions move after drawing, so each frame shows the balls before this step.
			update(canvas);
		}

	}

	// adds one more visible ball per tick until all are shown
	class MyTask implements Runnable
	{
		public void run(){
			System.err.println("index : "+initialNoOfBallCount);
			// Runs every millisecond. Once the count equals numberOfCircles, the executor shuts
			// down and exec is cleared so a later startTimer builds a new one.
			if(initialNoOfBallCount < numberOfCircles){
				initialNoOfBallCount++;
			}else{

				// Cancel if required
				if (exec != null)
					exec.shutdown();
				exec = null;
			}
		}
	}

	private void startTimer(){
		if (exec == null) {
			exec = new ScheduledThreadPoolExecutor(1);
		}

		// There is no initial delay and a 1 ms period, so with 5 titles every ball is visible
		// after about 5 ms.
		exec.scheduleAtFixedRate(new MyTask(), 0, 1, TimeUnit.MILLISECONDS);
	}

	public boolean onTouchEvent(MotionEvent e) {
		if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) 
		{
			float eventX = e.getX();
			float eventY = e.getY();

			int index = -1;
			for (int i = 0; i < initialNoOfBallCount; i++) {
				// The hit test uses the square around the inner circle, and the first match in
				// index order wins.
				if (eventX > x[i] - radious[i] && eventX < (x[i] + radious[i]) && eventY > y[i] - radious[i] && eventY < (y[i] + radious[i])) {
					index = i;
					break;
				}

			}
			if(index != -1){
				String tempTitle = titleArrays[index].toString().trim();
				ModuleClass.vectorCategories.contains(tempTitle);
			}

			// Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
			return true;
		}

		return true;
	}	

	public void update(Canvas canvas)
	{
		for (int i = 0; i < initialNoOfBallCount;i++) 
		{
			checkCollisions(canvas, i);

			// then update ball's position
			x[i] += vx[i];
			y[i] += vy[i];
		}
	}

	// collision handling code
	public void checkCollisions(Canvas canvas, int i) 
	{
		// check boundaries with the walls first
		if (x[i] - vx[i] - radious[i] < 0) 
			vx[i] = Math.abs(vx[i]);
		else if (x[i] + vx[i] + radious[i] > canvas.getWidth()) 
			vx[i] = -Math.abs(vx[i]);

		// A ball whose edge would cross a wall gets its speed pointed inward. For example, x=20,
		// vx=-3 and radius 25 give 20+3-25=-2 < 0, so vx becomes 3.
		if (y[i] - vy[i] - radious[i] < 0) 
			vy[i] = Math.abs(vy[i]);
		else if (y[i] + vy[i] + radious[i] > canvas.getHeight()) 
			vy[i] = -Math.abs(vy[i]);
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceDestroyed leaves ballThread null, and a Thread cannot be started twice, so a
		// fresh one is built here.
		if (ballThread == null) {
			startTimer();
			ballThread = new BallThread(getHolder(), this);
		}
		ballThread.setRunnable(true);
		ballThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Clearing the flag ends the loop, and join waits for the current frame to finish before
		// the surface goes.
		ballThread.setRunnable(false);
		try {
			ballThread.join();
		} catch (InterruptedException e) {

		}
		ballThread = null;

	}

}
