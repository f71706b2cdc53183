// Stand-in for MPAndroidChart's Easing: the easing curves the project passes to a chart's
// animate calls, usable as an animator interpolator.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /** Named easing curves; each maps animation progress 0..1 to phase 0..1. */
    public enum EasingOption implements TimeInterpolator {
        /** Quadratic ease-in for the first half, quadratic ease-out for the second. */
        EaseInOutQuad;

        @Override
        public float getInterpolation(float t) {
            if (t < 0.5f) {
                return 2f * t * t;
            }
            float u = -2f * t + 2f;
            return 1f - u * u / 2f;
        }
    }
}
