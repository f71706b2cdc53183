// Stand-in for MPAndroidChart's PieChart: keeps the pie data it is given and draws it plainly on
// the Canvas - one arc per entry, an optional centre hole and translucent ring, values on the
// slices when asked - selects the slice under a tap for the OnChartValueSelectedListener (a
// second tap on it clears the selection), and turns with a drag when rotation is enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

public class PieChart extends Chart {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final DecimalFormat mValueFormat = new DecimalFormat("#,##0.#");

    private PieData mData;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mRotationEnabled = true;
    /** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    private float mRotationAngle = 270f;
    private float mDragStartAngle, mDragStartRotation;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PieData data) {
        mData = data;
        mHighlight = null;
        mHighlightedEntry = null;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
        invalidate();
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
        invalidate();
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius (0 = none). */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
        invalidate();
    }

    /** Whether a drag turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    private PieDataSet dataSet() {
        return mData == null ? null : mData.getDataSet();
    }

    private boolean hasData() {
        PieDataSet set = dataSet();
        return set != null && set.getEntryCount() > 0 && mData.getYValueSum() > 0f;
    }

    private float shiftPx() {
        PieDataSet set = dataSet();
        return set == null ? 0f : set.getSelectionShift() * mDensity;
    }

    /** Sets mOval to the pie's bounds; returns the radius. */
    private float layoutPie() {
        computeContentRect(0f, 0f, 0f, legendHeight());
        RectF c = mViewPortHandler.getContentRect();
        float radius = Math.max(0f, Math.min(c.width(), c.height()) / 2f - shiftPx());
        mOval.set(c.centerX() - radius, c.centerY() - radius, c.centerX() + radius, c.centerY() + radius);
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            drawNoData(canvas);
            return;
        }
        PieDataSet set = dataSet();
        float radius = layoutPie();
        float sum = mData.getYValueSum();
        float cx = mOval.centerX(), cy = mOval.centerY();
        float angle = mRotationAngle;
        int count = set.getEntryCount();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / sum * 360f * mPhaseY;
            if (sweep > 0f) {
                RectF oval = mOval;
                if (e == mHighlightedEntry && shiftPx() > 0f) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    oval = new RectF(mOval);
                    oval.offset((float) (Math.cos(mid) * shiftPx()), (float) (Math.sin(mid) * shiftPx()));
                }
                mPaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle, sweep, true, mPaint);
                if (set.getSliceSpace() > 0f && count > 1) {
                    // The gap is the background showing through along each slice edge.
                    Paint gap = new Paint(Paint.ANTI_ALIAS_FLAG);
                    gap.setStyle(Paint.Style.STROKE);
                    gap.setStrokeWidth(set.getSliceSpace() * mDensity);
                    gap.setColor(mHoleColor);
                    double a = Math.toRadians(angle);
                    canvas.drawLine(cx, cy, cx + (float) Math.cos(a) * (radius + shiftPx()),
                            cy + (float) Math.sin(a) * (radius + shiftPx()), gap);
                }
            }
            angle += sweep;
        }
        if (mDrawHole) {
            if (mTransparentCircleRadiusPercent > mHoleRadiusPercent) {
                mPaint.setColor(mHoleColor);
                mPaint.setAlpha(100);
                canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
        if (set.isDrawValuesEnabled()) {
            mTextPaint.setColor(set.getValueTextColor());
            mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
            float textRadius = (inner + radius) / 2f;
            angle = mRotationAngle;
            for (int i = 0; i < count; i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = Math.abs(e.getY()) / sum * 360f * mPhaseY;
                double mid = Math.toRadians(angle + sweep / 2f);
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY(), e, 0, mViewPortHandler)
                        : mValueFormat.format(e.getY());
                canvas.drawText(text == null ? "" : text, cx + (float) Math.cos(mid) * textRadius,
                        cy + (float) Math.sin(mid) * textRadius, mTextPaint);
                angle += sweep;
            }
            mTextPaint.setTextSize(10f * mDensity);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
        }
        int[] colors = new int[count];
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            colors[i] = set.getColor(i);
            labels[i] = set.getEntryForIndex(i).getLabel();
        }
        drawLegend(canvas, colors, labels);
    }

    /** Angle of a point around the pie centre, degrees clockwise from 3 o'clock, 0..360. */
    private float angleOf(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - mOval.centerY(), x - mOval.centerX()));
        return (float) ((a + 360.0) % 360.0);
    }

    @Override
    protected void onDrag(MotionEvent event, boolean start) {
        if (!mRotationEnabled || !hasData()) {
            return;
        }
        layoutPie();
        float a = angleOf(event.getX(), event.getY());
        if (start) {
            mDragStartAngle = a;
            mDragStartRotation = mRotationAngle;
        } else {
            mRotationAngle = (mDragStartRotation + a - mDragStartAngle + 360f) % 360f;
            invalidate();
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasData()) {
            return null;
        }
        float radius = layoutPie();
        float dist = (float) Math.hypot(x - mOval.centerX(), y - mOval.centerY());
        float inner = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        if (dist > radius + shiftPx() || dist < inner) {
            return null;
        }
        PieDataSet set = dataSet();
        float sum = mData.getYValueSum();
        float rel = (angleOf(x, y) - mRotationAngle + 720f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / sum * 360f;
            if (rel >= start && rel < start + sweep) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        PieDataSet set = dataSet();
        int i = (int) h.getX();
        if (set == null || h.getDataSetIndex() != 0 || i < 0 || i >= set.getEntryCount()) {
            return null;
        }
        return set.getEntryForIndex(i);
    }
}
