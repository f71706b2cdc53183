/*
 * Moves one bubble view around a RelativeLayout. displayAnimation resets the static droid1 list
 * and wraps the view in a Droid with a start position and speed. Each collideNUpdate call runs
 * update, which reverses a direction when the view's edge reaches a layout edge and then steps the
 * Droid. draw then posts the new positions to the UI thread. Droid coordinates are view centres,
 * and draw turns them into top-left positions.
 */
package com.bridafen.manubhai.bubble;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class BubbleGridViewAnimation implements CollideNUpdate{

	private static final String TAG = SingleBubbleAnimation.class
			.getSimpleName();
	public static int arrLenth=10;

	/**
	 * Step size given to the Droid on both axes; setSteppingSpeed keeps the old value when given
	 * 0.
	 */
	private int bubbleSpeed = 7;
	private int bubbleStartDelay = 0;
	private Typeface textTypeFace;

	private int bubblePos = -1;
	private int delay = 100;

	private BubbleClick bubbleClick;
	private boolean starting = true;

	private RelativeLayout mainLayout;

	private final Context context;

	/**
	 * Static, so every instance shares it; displayAnimation replaces it with a new list.
	 */
	public static  ArrayList<Droid> droid1;

	private final View bubble;

	private int count=0;	

	private boolean	collide=true;

	public BubbleGridViewAnimation(Context context, RelativeLayout mainLayout,
			View bubble) {
		this.mainLayout = mainLayout;

		this.context = context;
		this.bubble = bubble;
	}

	public void setBubblePosition(int bubbelPosition) {
		this.bubblePos = bubbelPosition;

	}

	public void setOnBubbleClickListener(BubbleClick bubbleClick) {
		this.bubbleClick = bubbleClick;

	}

	public void setStartDelay(int startdelay) {
		this.bubbleStartDelay = startdelay;

	}

	public void setSpeed(int speed) {
		// A speed of 0 keeps the previous delay.
		if(speed!=0){
			this.delay = speed;
		}


	}

	public void setSteppingSpeed(int steppingSpeed) {
		if(steppingSpeed!=0){
			this.bubbleSpeed = steppingSpeed;

		}

	}

	public void setColiision(boolean colission){
		this.collide=colission;

	}

	public void setTypeFace(Typeface TypeFace) {
		this.textTypeFace = TypeFace;

	}

	public void displayAnimation() {
		try {
			// update runs on the new empty list, so it only posts an empty draw; createView adds
			// the Droid afterwards.
			droid1=new ArrayList<Droid>();
			update();
			count=0;
			createView();
			starting = true;
			Log.d(TAG, "View added");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void createView(){
		try {

			 final View card = bubble;

				int[] xy;
				// With no start delay the bubble starts at (0, 0). Otherwise BubblePosition picks
				// a spot from bubblePos, or slot 8 when none was set.
				if (bubbleStartDelay == 0) {
					xy = new int[] { 0, 0 };
				} else if(bubblePos!=-1) {
					xy = BubblePosition.getXYPosition(mainLayout,
							bubblePos);
				}else {
					xy = BubblePosition.getXYPosition(mainLayout, 8);
				}
				Droid dr=new Droid(card, xy[0], xy[1], bubbleSpeed, bubbleSpeed);
				dr.setParentlayout(mainLayout);
				droid1.add(dr);
				card.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The listener is checked at click time, so one set after createView still
						// receives clicks.
						if (bubbleClick != null)
							bubbleClick.bubbleClickListener(arg0);
					}
				});


			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelAnimation(){
		try {
			if(timer!=null)
				timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void update() {

		try {
			for (int i =0;i<droid1.size();i++) {
				
				// Directions flip only when moving toward an edge. For example, xDirection 1,
				// x=380, view width 40 and layout width 400 give 380+20=400 >= 400, so the Droid
				// turns back. The direction test stops a view past the edge from flipping every
				// step.
				if(droid1.get(i).getSpeed().getxDirection()==1&&droid1.get(i).getX()+droid1.get(i).getView().getWidth()/2>=mainLayout.getWidth())
					droid1.get(i).getSpeed().toggleXDirection();
				if(droid1.get(i).getSpeed().getxDirection()==-1&&droid1.get(i).getX()-droid1.get(i).getView().getWidth()/2<=0)
					droid1.get(i).getSpeed().toggleXDirection();

				if(droid1.get(i).getSpeed().getyDirection()==1&&droid1.get(i).getY()+droid1.get(i).getView().getHeight()/2>=mainLayout.getHeight())
					droid1.get(i).getSpeed().toggleYDirection();
				if(droid1.get(i).getSpeed().getyDirection()==-1&&droid1.get(i).getY()-droid1.get(i).getView().getHeight()/2<=0)
					droid1.get(i).getSpeed().toggleYDirection();

					// The Droid moves only after its directions are corrected.
					droid1.get(i).update();
					
			}
			draw();
			starting = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void draw() {

		try {
			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					for (int i =0;i<droid1.size();i++) {
						// Converts the centre to a top-left position by subtracting half the view
						// width and height.
						float left=droid1.get(i).getX()-droid1.get(i).getView().getWidth()/2;
						float top= droid1.get(i).getY()-droid1.get(i).getView().getHeight()/2;
						// Halving the width is integer division, so a 41 px view centred at x=100
						// gets left 100-20=80.
						droid1.get(i).getView().setX(left);
						droid1.get(i).getView().setY(top);
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Positions only the given Droid's view; the parameter hides the static list of the same name.
	 */
	public void draw(final Droid droid1) {

		try {
			 ((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

						float left=droid1.getX()-droid1.getView().getWidth()/2;
						float top= droid1.getY()-droid1.getView().getHeight()/2;
						droid1.getView().setX(left);
						droid1.getView().setY(top);

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	TimerClass timer;
	/**
	 * Each call advances the animation one step, so the caller sets the frame rate.
	 */
	@Override
	public void collideNUpdate() {
		update();
	}


}
