package com.bridafen.manubhai.bubble;

/**
 * Velocity of one Droid: a step size per axis (pixels per update) and a direction per axis, +1 or
 * -1. The animations bounce a bubble by toggling the direction of the axis that hit an edge.
 */
public class Speed {
	public static final int DIRECTION_RIGHT = 1;
	public static final int DIRECTION_LEFT = -1;
	public static final int DIRECTION_UP = -1;
	public static final int DIRECTION_DOWN = 1;

	private int xv = 1;
	private int yv = 1;

	private int xDirection = DIRECTION_RIGHT;
	private int yDirection = DIRECTION_DOWN;

	public Speed() {
	}

	public Speed(int xv, int yv) {
		this.xv = xv;
		this.yv = yv;
	}

	public int getXv() {
		return xv;
	}

	public int getYv() {
		return yv;
	}

	public int getxDirection() {
		return xDirection;
	}

	public int getyDirection() {
		return yDirection;
	}

	public void toggleXDirection() {
		xDirection = xDirection * -1;
	}

	public void toggleYDirection() {
		yDirection = yDirection * -1;
	}
}
