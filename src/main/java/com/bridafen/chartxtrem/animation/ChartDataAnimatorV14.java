package com.bridafen.chartxtrem.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.bridafen.chartxtrem.view.AbstractChartView;

/**
 * ValueAnimator based data animator: feeds the chart a scale from 0 to 1 on every frame and tells
 * it when the run ends, so the chart can move its values from their origin to their targets.
 */
public class ChartDataAnimatorV14 implements ChartDataAnimator, Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

    private final AbstractChartView chart;
    private final ValueAnimator animator;
    private ChartAnimationListener animationListener = new DummyChartAnimationListener();

    public ChartDataAnimatorV14(AbstractChartView chart) {
        this.chart = chart;
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addListener(this);
        animator.addUpdateListener(this);
    }

    @Override
    public void startAnimation(long duration) {
        if (duration >= 0) {
            animator.setDuration(duration);
        } else {
            animator.setDuration(DEFAULT_ANIMATION_DURATION);
        }
        animator.start();
    }

    @Override
    public void cancelAnimation() {
        animator.cancel();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        chart.animationDataUpdate(animation.getAnimatedFraction());
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        chart.animationDataFinished();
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
