/*
 * Maps a named start position to an x,y offset inside a view, computed from the view's width and
 * height.
 */
package com.bridafen.manubhai.bubble;

import android.view.View;

public class BubblePosition {
	public static final int leftTop = 0;
	public static final int leftBottom = 1;
	public static final int leftCenter = 2;
	public static final int rightTop = 3;
	public static final int rightBottom = 4;
	public static final int rightCenter = 5;
	public static final int centerTop = 6;
	public static final int centerBottom = 7;
	public static final int center = 8;

	/**
	 * Returns {x, y} for the given constant; for a 400 by 800 view, leftBottom gives (100, 800),
	 * rightBottom gives (300, 800) and center gives (200, 400). Unknown values give (0, 0). On an
	 * exception it prints the trace and returns the offsets set so far.
	 */
	public static int[] getXYPosition(View mainView, int Position) {
		int[] offset = { 0, 0 };

		try {
			switch (Position) {
			case leftTop:
				offset[0] = 0;
				offset[1] = 0;
				break;
			case leftBottom:
				offset[0] = mainView.getWidth() / 4;
				offset[1] = mainView.getHeight();
				break;
			case leftCenter:
				offset[0] = 0;
				offset[1] = mainView.getHeight() / 2;
				break;
			case rightTop:
				offset[0] = mainView.getWidth();
				offset[1] = 0;
				break;
			case rightBottom:
				offset[0] = mainView.getWidth() - 100;
				offset[1] = mainView.getHeight();
				break;
			case rightCenter:
				offset[0] = mainView.getWidth();
				offset[1] = mainView.getHeight() / 2;
				break;
			case centerTop:
				offset[0] = mainView.getWidth() / 2;
				offset[1] = 0;
				break;
			case center:
				offset[0] = mainView.getWidth() / 2;
				offset[1] = mainView.getHeight() / 2;
				break;
			case centerBottom:
				offset[0] = mainView.getWidth() / 2;
				offset[1] = mainView.getHeight();
				break;
			default:
				offset[0] = 0;
				offset[1] = 0;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return offset;
	}

}
