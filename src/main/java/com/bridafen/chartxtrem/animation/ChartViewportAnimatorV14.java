package com.bridafen.chartxtrem.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.bridafen.chartxtrem.model.Viewport;
import com.bridafen.chartxtrem.view.AbstractChartView;

/**
 * Moves a chart's current viewport from a start viewport to a target viewport, side by side, over
 * the given duration.
 */
public class ChartViewportAnimatorV14 implements ChartViewportAnimator, Animator.AnimatorListener,
        ValueAnimator.AnimatorUpdateListener {

    private final AbstractChartView chart;
    private final ValueAnimator animator;
    private final Viewport startViewport = new Viewport();
    private final Viewport targetViewport = new Viewport();
    private final Viewport newViewport = new Viewport();
    private ChartAnimationListener animationListener = new DummyChartAnimationListener();

    public ChartViewportAnimatorV14(AbstractChartView chart) {
        this.chart = chart;
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setDuration(FAST_ANIMATION_DURATION);
    }

    @Override
    public void startAnimation(Viewport startViewport, Viewport targetViewport) {
        startAnimation(startViewport, targetViewport, FAST_ANIMATION_DURATION);
    }

    @Override
    public void startAnimation(Viewport startViewport, Viewport targetViewport, long duration) {
        this.startViewport.set(startViewport);
        this.targetViewport.set(targetViewport);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void cancelAnimation() {
        animator.cancel();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = animation.getAnimatedFraction();
        float diffLeft = (targetViewport.left - startViewport.left) * scale;
        float diffTop = (targetViewport.top - startViewport.top) * scale;
        float diffRight = (targetViewport.right - startViewport.right) * scale;
        float diffBottom = (targetViewport.bottom - startViewport.bottom) * scale;
        newViewport.set(startViewport.left + diffLeft, startViewport.top + diffTop,
                startViewport.right + diffRight, startViewport.bottom + diffBottom);
        chart.setCurrentViewport(newViewport);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        chart.setCurrentViewport(targetViewport);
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
