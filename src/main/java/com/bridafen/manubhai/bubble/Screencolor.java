package com.bridafen.manubhai.bubble;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

/**
 * Screen helpers for the bubble views: the text typeface and the display width in pixels.
 */
public class Screencolor {

	/**
	 * Sans-serif, bold when asked; the context is kept for callers that pass one.
	 */
	public static Typeface getTypeface(Context context, boolean bold) {
		return Typeface.create(Typeface.SANS_SERIF, bold ? Typeface.BOLD : Typeface.NORMAL);
	}

	public static int getDisplayWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}
}
