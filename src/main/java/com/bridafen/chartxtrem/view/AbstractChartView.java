package com.bridafen.chartxtrem.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bridafen.chartxtrem.animation.ChartAnimationListener;
import com.bridafen.chartxtrem.animation.ChartDataAnimator;
import com.bridafen.chartxtrem.animation.ChartDataAnimatorV14;
import com.bridafen.chartxtrem.animation.ChartViewportAnimator;
import com.bridafen.chartxtrem.animation.ChartViewportAnimatorV14;
import com.bridafen.chartxtrem.gesture.ZoomType;
import com.bridafen.chartxtrem.listener.ViewportChangeListener;
import com.bridafen.chartxtrem.model.Viewport;
import com.bridafen.chartxtrem.util.AxisAutoValues;

/**
 * Base of the chart views: keeps the maximum viewport (all data) and the current viewport (the
 * part on screen), maps chart values to pixels inside the content rectangle and runs the data and
 * viewport animators.
 */
public abstract class AbstractChartView extends View {

    protected final float density;
    protected final float scaledDensity;

    protected final Viewport maximumViewport = new Viewport();
    protected final Viewport currentViewport = new Viewport();
    protected final Rect contentRect = new Rect();

    protected ChartDataAnimator dataAnimator;
    protected ChartViewportAnimator viewportAnimator;
    protected ViewportChangeListener viewportChangeListener;

    protected boolean zoomEnabled = true;
    protected boolean scrollEnabled = true;
    protected ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;

    public AbstractChartView(Context context) {
        this(context, null, 0);
    }

    public AbstractChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        dataAnimator = new ChartDataAnimatorV14(this);
        viewportAnimator = new ChartViewportAnimatorV14(this);
    }

    // ---------------------------------------------------------------- data animation

    /**
     * Called on each frame of a data animation with a scale from 0 to 1.
     */
    public abstract void animationDataUpdate(float scale);

    /**
     * Called when a data animation ends.
     */
    public abstract void animationDataFinished();

    public void startDataAnimation(long duration) {
        dataAnimator.startAnimation(duration);
    }

    public void cancelDataAnimation() {
        dataAnimator.cancelAnimation();
    }

    public void setDataAnimationListener(ChartAnimationListener listener) {
        dataAnimator.setChartAnimationListener(listener);
    }

    public void setViewportAnimationListener(ChartAnimationListener listener) {
        viewportAnimator.setChartAnimationListener(listener);
    }

    // ---------------------------------------------------------------- viewports

    public Viewport getMaximumViewport() {
        return maximumViewport;
    }

    public void setMaximumViewport(Viewport viewport) {
        maximumViewport.set(viewport);
        constrainViewport(currentViewport);
        invalidate();
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    /**
     * Sets the visible part of the chart, kept inside the maximum viewport, and tells the
     * viewport listener.
     */
    public void setCurrentViewport(Viewport viewport) {
        if (viewport == null) {
            return;
        }
        Viewport v = new Viewport(viewport);
        constrainViewport(v);
        currentViewport.set(v);
        if (viewportChangeListener != null) {
            viewportChangeListener.onViewportChanged(new Viewport(currentViewport));
        }
        invalidate();
    }

    public void setCurrentViewportWithAnimation(Viewport viewport) {
        if (viewport == null) {
            return;
        }
        viewportAnimator.cancelAnimation();
        viewportAnimator.startAnimation(new Viewport(currentViewport), viewport);
    }

    /**
     * Recomputes the maximum viewport from the data and shows all of it.
     */
    public void resetViewports() {
        computeMaximumViewport();
        currentViewport.set(maximumViewport);
        if (viewportChangeListener != null) {
            viewportChangeListener.onViewportChanged(new Viewport(currentViewport));
        }
        invalidate();
    }

    protected abstract void computeMaximumViewport();

    protected void constrainViewport(Viewport v) {
        if (maximumViewport.isEmpty()) {
            return;
        }
        float width = Math.min(v.width(), maximumViewport.width());
        float height = Math.min(v.height(), maximumViewport.height());
        if (width <= 0) {
            width = maximumViewport.width();
        }
        if (height <= 0) {
            height = maximumViewport.height();
        }
        float left = Math.max(maximumViewport.left, Math.min(v.left, maximumViewport.right - width));
        float bottom = Math.max(maximumViewport.bottom, Math.min(v.bottom, maximumViewport.top - height));
        v.set(left, bottom + height, left + width, bottom);
    }

    public void setViewportChangeListener(ViewportChangeListener listener) {
        this.viewportChangeListener = listener;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public ZoomType getZoomType() {
        return zoomType;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType == null ? ZoomType.HORIZONTAL_AND_VERTICAL : zoomType;
    }

    // ---------------------------------------------------------------- value <-> pixel

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        onContentRectChanged();
    }

    protected void onContentRectChanged() {
    }

    /**
     * Viewport the data is drawn in; the current one unless a subclass draws everything.
     */
    protected Viewport drawViewport() {
        return currentViewport;
    }

    public float computeRawX(float valueX) {
        Viewport vp = drawViewport();
        float width = vp.width();
        if (width == 0) {
            return contentRect.left;
        }
        return contentRect.left + (valueX - vp.left) * (contentRect.width() / width);
    }

    public float computeRawY(float valueY) {
        Viewport vp = drawViewport();
        float height = vp.height();
        if (height == 0) {
            return contentRect.bottom;
        }
        return contentRect.bottom - (valueY - vp.bottom) * (contentRect.height() / height);
    }

    public float rawXToValue(float rawX) {
        Viewport vp = drawViewport();
        if (contentRect.width() == 0) {
            return vp.left;
        }
        return vp.left + (rawX - contentRect.left) * (vp.width() / contentRect.width());
    }

    protected int dp(float dp) {
        return (int) (dp * density + 0.5f);
    }

    protected int sp(float sp) {
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * Fills values with about labelCount "round" steps (1, 2 or 5 times a power of ten) between
     * start and stop, and sets the number of decimals they need.
     */
    protected static void computeAutoValues(float start, float stop, int labelCount, AxisAutoValues values) {
        double range = stop - start;
        if (labelCount <= 0 || range <= 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            values.values = new float[0];
            values.valuesNumber = 0;
            values.decimals = 0;
            return;
        }
        double rawInterval = range / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawInterval)));
        double residual = rawInterval / magnitude;
        double interval;
        if (residual > 5) {
            interval = 10 * magnitude;
        } else if (residual > 2) {
            interval = 5 * magnitude;
        } else if (residual > 1) {
            interval = 2 * magnitude;
        } else {
            interval = magnitude;
        }
        double first = Math.ceil(start / interval) * interval;
        double last = Math.floor(stop / interval) * interval;
        int count = 0;
        for (double v = first; v <= last + interval / 2; v += interval) {
            count++;
        }
        values.values = new float[count];
        values.valuesNumber = count;
        double v = first;
        for (int i = 0; i < count; i++, v += interval) {
            values.values[i] = (float) v;
        }
        values.decimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }
}
