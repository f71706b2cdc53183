/*
 * VectorDrawable subclass that adds no behavior; the annotation silences lint's API-level check.
 */
package com.bridafen.manubhai.appColor;

import android.annotation.SuppressLint;
import android.graphics.drawable.VectorDrawable;

@SuppressLint("NewApi")
public class VDrawable extends VectorDrawable {
}
