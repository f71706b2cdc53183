/*
 * Static helpers for the bubble screen: a random int in a range, a dp-to-pixel conversion and a
 * footer bar with a looping frame animation.
 */
package com.bridafen.manubhai.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;

import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public class ModuleClass {
    public static ArrayList swadeshiList = new ArrayList();
    public static ArrayList videshiList = new ArrayList();
    public static Vector vectorCategories = new Vector();

    /**
     * Both ends are inclusive: min 3 and max 5 give nextInt(3) plus 3, so 3 to 5. A max below min
     * makes the bound non-positive, and nextInt then throws IllegalArgumentException.
     */
    public static int getRandomIntFromRange(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }

    /**
     * Treats the argument as dp and scales it by the display density, so 5 on a density 2.0 screen
     * gives 10; the cast drops any fraction.
     */
    public static int intTODP(Context context, int valueInPixels) {
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInPixels,
                context.getResources().getDisplayMetrics());
        return pixels;
    }

    /**
     * Builds a black RelativeLayout footer with an animated image centred in it. The image is half
     * the display width and 20 pixels high. Its animation_list background is started as an
     * AnimationDrawable, so a background of any other type throws ClassCastException.
     */
    public static View getFooterContent(final Context context) {

        RelativeLayout footerParent = new RelativeLayout(context);
        footerParent.setId(eColumns.THREE.value);

        TextView footertv = new TextView(context);
        footertv.setGravity(android.view.Gravity.CENTER_VERTICAL);
        footertv.setId(eColumns.ONE.value);
        footertv.setTypeface(Screencolor.getTypeface(context, false));
        footertv.setTextSize(10);
        footertv.setTextColor(Color.YELLOW);
        footertv.setText("");

        // An empty click listener makes the footer clickable, so taps on it stop there instead of
        // reaching the views behind it.
        footerParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        footerParent.setBackgroundColor(Color.BLACK);

        LinearLayout.LayoutParams reportProgressParams = new LinearLayout.LayoutParams(Screencolor.getDisplayWidth(context) / 2, 20);

        ImageView progressBar = new ImageView(context);
        progressBar.setBackgroundResource(R.drawable.animation_list);
        progressBar.setId(eColumns.ONE.value);
        progressBar.setLayoutParams(reportProgressParams);

        // Get the background, which has been compiled to an AnimationDrawable object.
        AnimationDrawable frameAnimation = (AnimationDrawable) progressBar.getBackground();
        // Start the animation (looped playback by default).
        frameAnimation.start();

        LinearLayout layoutBar = new LinearLayout(context);
        layoutBar.setPadding(0, 0, 0, 0);
        layoutBar.setOrientation(LinearLayout.HORIZONTAL);
        layoutBar.setGravity(17);
        layoutBar.addView(progressBar);

        RelativeLayout.LayoutParams layoutBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        footerParent.addView(layoutBar, layoutBarParams);

        return footerParent;
    }

}
