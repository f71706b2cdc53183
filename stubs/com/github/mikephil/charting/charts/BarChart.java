// Stand-in for MPAndroidChart's BarChart: keeps the bar data and axis settings it is given and
// draws them plainly on the Canvas - one rectangle per entry, Y labels and grid lines on the
// left, X labels under the bars, the entry values above (or inside) the bars - and selects the
// bar under a tap for the OnChartValueSelectedListener. Zooming is not provided: the pinch and
// double-tap zoom switches are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.util.List;
import java.util.TreeSet;

public class BarChart extends Chart {

    /** Share of one x unit a bar is wide. */
    private static final float BAR_WIDTH = 0.85f;

    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final XAxis mXAxis = new XAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mDefaultValueFormat = new DecimalFormat("#,##0.0");

    private BarData mData;
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private boolean mDrawGridBackground = true;
    private boolean mFitBars = false;
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoom = true;
    private int mMaxVisibleValueCount = 100;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        mHighlightedEntry = null;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    /** Draws a full-height grey bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
        invalidate();
    }

    /** Values above the bar tops (true) or just inside them (false). */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
        invalidate();
    }

    /** Fills the plot area with light grey. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    /** Keeps half a bar of room at both ends so the outer bars are shown whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    /** Entry values are written only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleValueCount = count;
        invalidate();
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    private boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    private float[] xRange() {
        float min = mData.getXMin(), max = mData.getXMax();
        float pad = mFitBars ? BAR_WIDTH / 2f : 0.5f;
        return new float[]{min - pad, max + pad};
    }

    private YAxis activeYAxis() {
        return mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? mAxisLeft : mAxisRight;
    }

    private float[] yRange() {
        return activeYAxis().computeRange(mData.getYMin(), mData.getYMax());
    }

    private float[] yLabelValues(float[] range) {
        YAxis axis = activeYAxis();
        int count = axis.getLabelCount();
        float span = range[1] - range[0];
        if (axis.isForceLabelsEnabled()) {
            float[] v = new float[count];
            for (int i = 0; i < count; i++) v[i] = range[0] + span * i / (count - 1);
            return v;
        }
        // A readable step (1, 2, 2.5 or 5 times a power of ten) giving at most `count` labels.
        double raw = span / (count - 1);
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = mag;
        for (double m : new double[]{1, 2, 2.5, 5, 10}) {
            step = m * mag;
            if (step >= raw) break;
        }
        double first = Math.ceil(range[0] / step) * step;
        int n = 0;
        for (double v = first; v <= range[1] + step * 1e-6; v += step) n++;
        float[] v = new float[n];
        for (int i = 0; i < n; i++) v[i] = (float) (first + i * step);
        return v;
    }

    private void layoutContent() {
        float left = 0f, right = 0f;
        float labelWidth = 0f;
        if (hasData()) {
            float[] range = yRange();
            mTextPaint.setTextSize(10f * mDensity);
            for (float v : yLabelValues(range)) {
                labelWidth = Math.max(labelWidth, mTextPaint.measureText(activeYAxis().getFormattedLabel(v)));
            }
            labelWidth += 6f * mDensity;
        }
        if (mAxisLeft.isEnabled()) left = labelWidth;
        if (mAxisRight.isEnabled()) right = labelWidth;
        float bottom = (mXAxis.isEnabled() ? 16f * mDensity : 0f) + legendHeight();
        computeContentRect(left, 8f * mDensity, right, bottom);
    }

    private float toPxX(float x, RectF c, float[] xr) {
        return c.left + (x - xr[0]) / (xr[1] - xr[0]) * c.width();
    }

    private float toPxY(float y, RectF c, float[] yr) {
        return c.bottom - (y - yr[0]) / (yr[1] - yr[0]) * c.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            drawNoData(canvas);
            return;
        }
        layoutContent();
        RectF c = mViewPortHandler.getContentRect();
        float[] xr = xRange();
        float[] yr = yRange();
        List<IBarDataSet> sets = mData.getDataSets();
        int setCount = sets.size();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, mPaint);
        }

        // Y grid lines and labels.
        mPaint.setStrokeWidth(1f);
        mPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(10f * mDensity);
        for (float v : yLabelValues(yr)) {
            float py = toPxY(v, c, yr);
            if (activeYAxis().isDrawGridLinesEnabled()) {
                canvas.drawLine(c.left, py, c.right, py, mPaint);
            }
            String label = activeYAxis().getFormattedLabel(v);
            if (mAxisLeft.isEnabled()) {
                mTextPaint.setColor(mAxisLeft.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, c.left - 3f * mDensity, py + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
            if (mAxisRight.isEnabled()) {
                mTextPaint.setColor(mAxisRight.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, c.right + 3f * mDensity, py + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }

        // X grid lines and labels, one per distinct entry x.
        TreeSet<Float> xs = new TreeSet<>();
        for (IBarDataSet s : sets) for (int i = 0; i < s.getEntryCount(); i++) xs.add(s.getEntryForIndex(i).getX());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mXAxis.getTextColor());
        for (float x : xs) {
            float px = toPxX(x, c, xr);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(px, c.top, px, c.bottom, mPaint);
            }
            if (mXAxis.isEnabled()) {
                canvas.drawText(mXAxis.getFormattedLabel(x), px, c.bottom + 12f * mDensity, mTextPaint);
            }
        }

        // Bars: data sets at the same x share the bar width side by side.
        canvas.save();
        canvas.clipRect(c.left, c.top - 20f * mDensity, c.right, c.bottom);
        float zeroY = toPxY(Math.max(yr[0], Math.min(yr[1], 0f)), c, yr);
        float unit = c.width() / (xr[1] - xr[0]);
        float groupWidth = BAR_WIDTH * unit;
        float barWidth = groupWidth / Math.max(1, setCount);
        boolean drawValues = mData.getEntryCount() < mMaxVisibleValueCount;
        for (int si = 0; si < setCount; si++) {
            IBarDataSet set = sets.get(si);
            int visible = (int) Math.ceil(set.getEntryCount() * mPhaseX);
            for (int i = 0; i < visible; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPxX(e.getX(), c, xr) - groupWidth / 2f + si * barWidth;
                float right = left + barWidth;
                float top = zeroY + (toPxY(e.getY(), c, yr) - zeroY) * mPhaseY;
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.argb(60, 128, 128, 128));
                    canvas.drawRect(left, c.top, right, c.bottom, mPaint);
                }
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, zeroY), right, Math.max(top, zeroY), mPaint);
                if (e == mHighlightedEntry) {
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, Math.min(top, zeroY), right, Math.max(top, zeroY), mPaint);
                }
                if (drawValues && set.isDrawValuesEnabled()) {
                    mTextPaint.setColor(set.getValueTextColor());
                    mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    String text = formatValue(set.getValueFormatter(), e, si);
                    boolean up = e.getY() >= 0;
                    float gap = 3f * mDensity;
                    float ty;
                    if (mDrawValueAboveBar) {
                        ty = up ? top - gap : top + gap + mTextPaint.getTextSize();
                    } else {
                        ty = up ? top + gap + mTextPaint.getTextSize() : top - gap;
                    }
                    canvas.drawText(text, (left + right) / 2f, ty, mTextPaint);
                }
            }
        }
        canvas.restore();
        mTextPaint.setTextSize(10f * mDensity);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        int[] colors = new int[setCount];
        String[] labels = new String[setCount];
        for (int i = 0; i < setCount; i++) {
            colors[i] = sets.get(i).getColor(0);
            labels[i] = sets.get(i).getLabel();
        }
        drawLegend(canvas, colors, labels);
    }

    private String formatValue(IValueFormatter formatter, Entry e, int dataSetIndex) {
        if (formatter != null) {
            String s = formatter.getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
            return s == null ? "" : s;
        }
        return mDefaultValueFormat.format(e.getY());
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!hasData()) {
            return null;
        }
        layoutContent();
        RectF c = mViewPortHandler.getContentRect();
        if (!c.contains(x, y)) {
            return null;
        }
        float[] xr = xRange();
        float value = xr[0] + (x - c.left) / c.width() * (xr[1] - xr[0]);
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        List<IBarDataSet> sets = mData.getDataSets();
        for (int si = 0; si < sets.size(); si++) {
            IBarDataSet set = sets.get(si);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float d = Math.abs(e.getX() - value);
                if (d < bestDist) {
                    bestDist = d;
                    best = new Highlight(e.getX(), e.getY(), si);
                }
            }
        }
        return bestDist <= 0.5f ? best : null;
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mData.getDataSets().size()) {
            return null;
        }
        IBarDataSet set = mData.getDataSets().get(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }
}
