/*
 * Wraps text in a SpannableStringBuilder with a single foreground span, in one fixed color,
 * covering the whole string; empty text gets a zero-length span.
 */
package com.bridafen.manubhai.appColor;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class ErrorHandler {
    public static SpannableStringBuilder getError(String text) {
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#E61239"));
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(fcsRed, 0, text.length(), 0);
        return ssb;
    }
}
