package com.bridafen.chartxtrem.animation;

/**
 * Chart data animation interface. Implementing classes should be responsible for calculating
 * and applying new values to chart data during animation.
 *
 */
public interface ChartDataAnimator {

    /**
     * Default duration for startAnimation, in the same unit as its duration argument.
     */
    public static final long DEFAULT_ANIMATION_DURATION = 500;

    /**
     * Starts animation of new data set.
     */
    public void startAnimation(long duration);

    public void cancelAnimation();

    /**
     * The listener gets the started and finished callbacks for this animator's runs.
     */
    public void setChartAnimationListener(ChartAnimationListener animationListener);

    public boolean isAnimationStarted();

}
