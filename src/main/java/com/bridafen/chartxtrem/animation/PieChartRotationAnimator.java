package com.bridafen.chartxtrem.animation;

/**
 * Rotation animator for pie chart. Changes pie chart rotation angle from starting angle
 * by specified degrees.
 */
public interface PieChartRotationAnimator {

    /**
     * Preset short duration for rotation runs; shorter than the viewport preset.
     */
    public static final int FAST_ANIMATION_DURATION = 200;

    /**
     * Starts animation of rotation.
     *
     * @param degreeScroll - angle of rotation in degrees.
     * @param startRotation - starting angle of rotation in degrees.
     */
    public void startAnimation(float startRotation, float degreeScroll);

    public void cancelAnimation();

    public void setChartAnimationListener(ChartAnimationListener animationListener);

    /**
     * True while a rotation started by startAnimation is still running.
     */
    public boolean isAnimationStarted();
}
