/*
 * Callback contract for handing a loaded Bitmap, its target ImageView and key onward.
 */
package com.bridafen.manubhai.ImProcess;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageProcess extends Serializable {
	public void process(Bitmap bitmap,ImageView imageView,String key);
}
