package com.bridafen.chartxtrem.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.bridafen.chartxtrem.view.PieChartView;

/**
 * Turns a pie chart from startRotation by degreeScroll degrees.
 */
public class PieChartRotationAnimatorV14 implements PieChartRotationAnimator, Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

    private final PieChartView chart;
    private final ValueAnimator animator;
    private float startRotation = 0;
    private float targetRotation = 0;
    private ChartAnimationListener animationListener = new DummyChartAnimationListener();

    public PieChartRotationAnimatorV14(PieChartView chart) {
        this(chart, FAST_ANIMATION_DURATION);
    }

    public PieChartRotationAnimatorV14(PieChartView chart, long duration) {
        this.chart = chart;
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.addListener(this);
        animator.addUpdateListener(this);
    }

    @Override
    public void startAnimation(float startRotation, float degreeScroll) {
        this.startRotation = (startRotation % 360 + 360) % 360;
        this.targetRotation = this.startRotation + degreeScroll;
        animator.start();
    }

    @Override
    public void cancelAnimation() {
        animator.cancel();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = animation.getAnimatedFraction();
        float rotation = startRotation + (targetRotation - startRotation) * scale;
        chart.setChartRotation((int) ((rotation % 360 + 360) % 360), false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        chart.setChartRotation((int) ((targetRotation % 360 + 360) % 360), false);
        animationListener.onAnimationFinished();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animationListener.onAnimationStarted();
    }

    @Override
    public boolean isAnimationStarted() {
        return animator.isStarted();
    }

    @Override
    public void setChartAnimationListener(ChartAnimationListener animationListener) {
        this.animationListener = animationListener == null ? new DummyChartAnimationListener() : animationListener;
    }
}
