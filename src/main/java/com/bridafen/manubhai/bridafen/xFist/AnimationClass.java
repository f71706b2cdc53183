package com.bridafen.manubhai.bridafen.xFist;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Collapses and expands a chart layout by animating its height: hideChart shrinks it to nothing
 * and sets GONE, showChart measures its natural height and grows it back.
 */
public class AnimationClass {
    private static final long DURATION = 300;

    public static void hideChart(final LinearLayout layout) {
        if (layout == null || layout.getVisibility() == View.GONE) {
            return;
        }
        final int initialHeight = layout.getMeasuredHeight();
        Animation collapse = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    layout.setVisibility(View.GONE);
                } else {
                    layout.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    layout.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        collapse.setDuration(DURATION);
        layout.startAnimation(collapse);
    }

    public static void showChart(final LinearLayout layout) {
        if (layout == null) {
            return;
        }
        View parent = (View) layout.getParent();
        int widthSpec = parent != null
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = layout.getMeasuredHeight();

        layout.getLayoutParams().height = 1;
        layout.setVisibility(View.VISIBLE);
        Animation expand = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                layout.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : Math.max(1, (int) (targetHeight * interpolatedTime));
                layout.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        expand.setDuration(DURATION);
        layout.startAnimation(expand);
    }
}
