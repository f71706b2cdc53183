package com.bridafen.chartxtrem.animation;

import com.bridafen.chartxtrem.model.Viewport;

/**
 * Animates the chart viewport from a start viewport to a target viewport.
 */
public interface ChartViewportAnimator {

    /**
     * Shorter preset duration, in ms like the duration argument of startAnimation.
     */
    public static final int FAST_ANIMATION_DURATION = 300;

    /**
     * Starts animation of new viewport in given time.
     *
     * @param duration - duration of animation in ms.
     */
    public void startAnimation(Viewport startViewport, Viewport targetViewport, long duration);

    /**
     * Starts animation of new viewport with predefined duration.
     */
    public void startAnimation(Viewport startViewport, Viewport targetViewport);

    public void cancelAnimation();

    public void setChartAnimationListener(ChartAnimationListener animationListener);

    public boolean isAnimationStarted();

}
