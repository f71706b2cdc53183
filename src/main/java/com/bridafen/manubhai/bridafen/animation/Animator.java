package com.bridafen.manubhai.bridafen.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides a header view down into place when it is shown and up out of sight when it is hidden.
 * The new visibility is applied when the slide ends. Not android.animation.Animator: import this
 * one by its full name.
 */
public class Animator {
    private static final long DURATION = 300;
    private final Context context;

    public Animator(Context context) {
        this.context = context;
    }

    /**
     * VISIBLE slides the view down from one own height above; GONE or INVISIBLE slides it up by
     * its own height and then sets that visibility.
     */
    public void setUpDownAnimation(final View view, final int newVisibility) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        TranslateAnimation slide;
        if (newVisibility == View.VISIBLE) {
            slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        } else {
            slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        }
        slide.setDuration(DURATION);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(newVisibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The slide must be seen, so the view stays visible until the animation ends.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(slide);
    }
}
