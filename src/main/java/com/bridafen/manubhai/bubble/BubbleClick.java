/*
 * Callback for a tap on a bubble, receiving the clicked view.
 */
package com.bridafen.manubhai.bubble;

import android.view.View;

public interface BubbleClick {

	public void bubbleClickListener(View v);
}
