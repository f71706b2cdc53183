/*
 * Tracks one moving view as a sprite with a float position, a Speed and a touched flag; update
 * steps the position and handleActionDown hit-tests a touch.
 */
package com.bridafen.manubhai.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

public class Droid {
	private Bitmap bitmap;
	private boolean touched;
	private Speed speed;
	private float x;
	private float y;
	private final View view;
	private RelativeLayout parentLayout;

	/**
	 * Each constructor places the view at the start position at once; this one starts with a
	 * default Speed.
	 */
	public Droid(Context context, View media, int x, int y) {
		this.x = x;
		this.y = y;
		this.speed = new Speed();
		this.view = media;
		view.setX(x);
		view.setY(y);
	}

	public Droid(ViewAnimation viewAni, View media, int x, int y, int xv, int yv) {
		this.x = x;
		this.y = y;
		this.speed = new Speed(xv, yv);
		this.view = media;
		view.setX(x);
		view.setY(y);
	}

	public Droid(View media, int x, int y, int xv, int yv) {
		this.x = x;
		this.y = y;
		this.speed = new Speed(xv, yv);
		this.view = media;
		view.setX(x);
		view.setY(y);
	}

	public View getView() {
		return this.view;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isTouched() {
		return touched;
	}

	public void setTouched(boolean touched) {
		this.touched = touched;
	}

	public Speed getSpeed() {
		return speed;
	}

	public void setSpeed(Speed speed) {
		this.speed = speed;
	}

	/**
	 * Moves the stored position by velocity times direction on each axis; for example, xv 3 with
	 * direction -1 moves x by -3. The view itself is not moved here, and a touched droid stays
	 * where it is.
	 */
	public void update() {
		if (!touched) {
			// No user interaction
			x += (speed.getXv() * speed.getxDirection());
			y += (speed.getYv() * speed.getyDirection());
		}
	}

	/**
	 * Treats x,y as the centre: with width 100 at x 200, a touch counts for eventX from 150 to
	 * 250, and likewise vertically. Any miss clears touched.
	 */
	public void handleActionDown(int eventX, int eventY) {
		if ((eventX >= (x - view.getWidth() / 2)) && (eventX <=
		(x + view.getWidth() / 2))) {
		if (eventY >= (y - view.getHeight() / 2) && eventY <= (y +
		view.getHeight() / 2)) {
		// droid touched
		setTouched(true);
		} else {
			setTouched(false);
		}
		} else {
			setTouched(false);
		}
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	// parentLayout Setter
	public void setParentlayout(RelativeLayout rLayout) {
		this.parentLayout = rLayout;
	}

	// parentLayout Getter
	public RelativeLayout getParentLayout() {
		return parentLayout;
	}

}
