// Stand-in for MPAndroidChart's Chart: the common part of the project's chart views - keeps the
// description and legend switches, extra offsets, the entrance animation phases, the current
// selection, and turns a tap into an OnChartValueSelectedListener call.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart extends View {

    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;

    /** Extra space around the content, in dp: left, top, right, bottom. */
    protected final float[] mExtraOffsets = new float[4];
    /** Animation progress along x and y, 0..1; 1 when not animating. */
    protected float mPhaseX = 1f, mPhaseY = 1f;

    private OnChartValueSelectedListener mSelectionListener;
    protected Highlight mHighlight;
    protected Entry mHighlightedEntry;

    private float mDownX, mDownY;
    private boolean mTapCandidate;
    private final int mTouchSlop;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextSize(10f * mDensity);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Extra space (dp) kept free around the chart content. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Grows the drawn values from zero over the given time, y phase only. */
    public void animateY(int durationMillis, TimeInterpolator easing) {
        mPhaseY = 0f;
        startPhaseAnimator(durationMillis, easing, false, true);
    }

    /** Grows the drawn values along both x and y over the given times. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        mPhaseX = 0f;
        mPhaseY = 0f;
        startPhaseAnimator(durationMillisX, new LinearInterpolator(), true, false);
        startPhaseAnimator(durationMillisY, new LinearInterpolator(), false, true);
    }

    private void startPhaseAnimator(int duration, TimeInterpolator interpolator, final boolean x, final boolean y) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (Float) animation.getAnimatedValue();
                if (x) mPhaseX = v;
                if (y) mPhaseY = v;
                postInvalidate();
            }
        });
        animator.start();
    }

    /** The current selection, or null. */
    public Highlight getHighlighted() {
        return mHighlight;
    }

    /** The entry nearest the touch point, as a Highlight, or null when none is there. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** The entry a highlight refers to, or null. */
    protected abstract Entry getEntryForHighlight(Highlight h);

    /** Selects the given entry (null clears) and tells the listener. */
    public void highlightValue(Highlight h) {
        Entry e = h == null ? null : getEntryForHighlight(h);
        if (h == null || e == null || h.equalTo(mHighlight)) {
            mHighlight = null;
            mHighlightedEntry = null;
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
        } else {
            mHighlight = h;
            mHighlightedEntry = e;
            if (mSelectionListener != null) {
                mSelectionListener.onValueSelected(e, h);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mTapCandidate = true;
                onDrag(event, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mTapCandidate = false;
                }
                if (!mTapCandidate) {
                    onDrag(event, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mTapCandidate) {
                    performClick();
                    highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
                }
                mTapCandidate = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTapCandidate = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Called for a press (start=true) and for each move once the finger leaves the tap slop. */
    protected void onDrag(MotionEvent event, boolean start) {
    }

    /** Sets the content rectangle to the view minus the extra offsets and the given room (px). */
    protected void computeContentRect(float left, float top, float right, float bottom) {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(
                getPaddingLeft() + mExtraOffsets[0] * mDensity + left,
                getPaddingTop() + mExtraOffsets[1] * mDensity + top,
                getPaddingRight() + mExtraOffsets[2] * mDensity + right,
                getPaddingBottom() + mExtraOffsets[3] * mDensity + bottom);
    }

    /** Room (px) the legend needs along the bottom edge, 0 when disabled. */
    protected float legendHeight() {
        return mLegend.isEnabled() ? 16f * mDensity : 0f;
    }

    /** Draws colour squares and labels along the bottom edge. */
    protected void drawLegend(Canvas canvas, int[] colors, String[] labels) {
        if (!mLegend.isEnabled() || colors.length == 0) {
            return;
        }
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        float size = 8f * mDensity;
        float x = getPaddingLeft() + 4f * mDensity;
        float baseline = getHeight() - getPaddingBottom() - 4f * mDensity;
        mTextPaint.setColor(Color.GRAY);
        for (int i = 0; i < colors.length; i++) {
            p.setColor(colors[i]);
            canvas.drawRect(x, baseline - size, x + size, baseline, p);
            x += size + 3f * mDensity;
            String label = labels[i] == null ? "" : labels[i];
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + 8f * mDensity;
        }
    }

    /** Draws a centred message when there is nothing to show. */
    protected void drawNoData(Canvas canvas) {
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("No chart data", getWidth() / 2f, getHeight() / 2f, mTextPaint);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }
}
