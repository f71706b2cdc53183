package com.bridafen.chartxtrem.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.bridafen.chartxtrem.animation.ChartDataAnimator;
import com.bridafen.chartxtrem.gesture.ZoomType;
import com.bridafen.chartxtrem.listener.ColumnChartOnValueSelectListener;
import com.bridafen.chartxtrem.model.Axis;
import com.bridafen.chartxtrem.model.AxisValue;
import com.bridafen.chartxtrem.model.Column;
import com.bridafen.chartxtrem.model.ColumnChartData;
import com.bridafen.chartxtrem.model.SubcolumnValue;
import com.bridafen.chartxtrem.model.Viewport;
import com.bridafen.chartxtrem.util.AxisAutoValues;

import java.util.List;

/**
 * Column chart. Column i is centred on x = i; bars grow from 0 to their value. The bottom axis
 * labels each column, value labels are drawn above the bars (always, or only for the touched
 * column) and a touch on a bar is reported to the value-select listener.
 */
public class ColumnChartView extends AbstractChartView {

    private static final int GRID_LINES = 4;

    protected ColumnChartData data;
    protected ColumnChartOnValueSelectListener onValueTouchListener;

    protected int selectedColumn = -1;
    protected int selectedSubcolumn = -1;

    protected final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint labelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint gridPaint = new Paint();
    private final RectF barRect = new RectF();
    private final AxisAutoValues gridValues = new AxisAutoValues();

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public ColumnChartView(Context context) {
        this(context, null, 0);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        barPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setTextAlign(Paint.Align.CENTER);
        labelBackgroundPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(Color.argb(40, 128, 128, 128));
        gridPaint.setStrokeWidth(1);
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        setColumnChartData(null);
    }

    // ---------------------------------------------------------------- data

    public ColumnChartData getChartData() {
        return data;
    }

    /**
     * Sets the data (null clears the chart), shows all of it and animates the bars up from 0.
     */
    public void setColumnChartData(ColumnChartData data) {
        this.data = data == null ? new ColumnChartData() : data;
        selectedColumn = -1;
        selectedSubcolumn = -1;
        computeMaximumViewport();
        currentViewport.set(maximumViewport);
        if (viewportChangeListener != null) {
            viewportChangeListener.onViewportChanged(new Viewport(currentViewport));
        }
        if (data != null && !data.getColumns().isEmpty()) {
            for (Column column : this.data.getColumns()) {
                for (SubcolumnValue value : column.getValues()) {
                    value.prepareGrow();
                }
            }
            dataAnimator.cancelAnimation();
            dataAnimator.startAnimation(ChartDataAnimator.DEFAULT_ANIMATION_DURATION);
        }
        updateContentRect();
        invalidate();
    }

    public void setOnValueTouchListener(ColumnChartOnValueSelectListener listener) {
        this.onValueTouchListener = listener;
    }

    @Override
    public void animationDataUpdate(float scale) {
        for (Column column : data.getColumns()) {
            for (SubcolumnValue value : column.getValues()) {
                value.update(scale);
            }
        }
        invalidate();
    }

    @Override
    public void animationDataFinished() {
        for (Column column : data.getColumns()) {
            for (SubcolumnValue value : column.getValues()) {
                value.finish();
            }
        }
        invalidate();
    }

    /**
     * X from -0.5 to columns - 0.5; Y from min(0, lowest value) to max(0, highest value).
     */
    @Override
    protected void computeMaximumViewport() {
        List<Column> columns = data.getColumns();
        float top = 0;
        float bottom = 0;
        for (Column column : columns) {
            for (SubcolumnValue value : column.getValues()) {
                float v = value.getTargetValue();
                top = Math.max(top, v);
                bottom = Math.min(bottom, v);
            }
        }
        if (top == bottom) {
            top = bottom + 1;
        }
        int count = Math.max(columns.size(), 1);
        maximumViewport.set(-0.5f, top, count - 0.5f, bottom);
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onContentRectChanged() {
        updateContentRect();
    }

    /**
     * Leaves room under the bars for the bottom axis labels and above them for value labels.
     */
    protected void updateContentRect() {
        int w = getWidth();
        int h = getHeight();
        int bottomMargin = 0;
        Axis axis = data.getAxisXBottom();
        if (axis != null) {
            axisPaint.setTextSize(sp(axis.getTextSize()));
            bottomMargin = (int) (axisPaint.getFontSpacing() + dp(4));
        }
        labelPaint.setTextSize(sp(data.getValueLabelTextSize()));
        int topMargin = (int) (labelPaint.getFontSpacing() + dp(4));
        contentRect.set(getPaddingLeft(), getPaddingTop() + topMargin, w - getPaddingRight(),
                h - getPaddingBottom() - bottomMargin);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (contentRect.width() <= 0 || contentRect.height() <= 0) {
            return;
        }
        drawGrid(canvas);
        Viewport vp = drawViewport();
        List<Column> columns = data.getColumns();
        float pixelsPerColumn = contentRect.width() / Math.max(vp.width(), 0.0001f);
        float columnWidth = pixelsPerColumn * data.getFillRatio();
        float baseY = computeRawY(0);

        int saved = canvas.save();
        canvas.clipRect(contentRect.left, 0, contentRect.right, getHeight());
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            List<SubcolumnValue> values = column.getValues();
            if (values.isEmpty()) {
                continue;
            }
            float centerX = computeRawX(i);
            if (centerX + columnWidth < contentRect.left || centerX - columnWidth > contentRect.right) {
                continue;
            }
            float subWidth = columnWidth / values.size();
            float left = centerX - columnWidth / 2;
            for (int j = 0; j < values.size(); j++) {
                SubcolumnValue value = values.get(j);
                float valueY = computeRawY(value.getValue());
                barRect.set(left + j * subWidth, Math.min(baseY, valueY), left + (j + 1) * subWidth, Math.max(baseY, valueY));
                boolean selected = (i == selectedColumn && j == selectedSubcolumn);
                barPaint.setColor(selected ? darken(value.getColor()) : value.getColor());
                canvas.drawRect(barRect, barPaint);
                if (column.hasLabels() || (column.hasLabelsOnlyForSelected() && i == selectedColumn)) {
                    drawLabel(canvas, value, barRect);
                }
            }
        }
        canvas.restoreToCount(saved);
        drawAxisXBottom(canvas);
    }

    protected void drawGrid(Canvas canvas) {
        Viewport vp = drawViewport();
        computeAutoValues(vp.bottom, vp.top, GRID_LINES, gridValues);
        for (int i = 0; i < gridValues.valuesNumber; i++) {
            float y = computeRawY(gridValues.values[i]);
            canvas.drawLine(contentRect.left, y, contentRect.right, y, gridPaint);
        }
    }

    private void drawLabel(Canvas canvas, SubcolumnValue value, RectF bar) {
        char[] label = value.getLabel();
        if (label == null || label.length == 0) {
            return;
        }
        labelPaint.setColor(data.getValueLabelTextColor());
        labelPaint.setTextSize(sp(data.getValueLabelTextSize()));
        float textWidth = labelPaint.measureText(label, 0, label.length);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float x = bar.centerX();
        float y = bar.top - dp(2) - fm.descent;
        if (data.isValueLabelBackgroundEnabled()) {
            labelBackgroundPaint.setColor(darken(value.getColor()));
            canvas.drawRect(x - textWidth / 2 - dp(2), y + fm.ascent - dp(1), x + textWidth / 2 + dp(2),
                    y + fm.descent + dp(1), labelBackgroundPaint);
        }
        canvas.drawText(label, 0, label.length, x, y, labelPaint);
    }

    protected void drawAxisXBottom(Canvas canvas) {
        Axis axis = data.getAxisXBottom();
        if (axis == null) {
            return;
        }
        axisPaint.setColor(axis.getTextColor());
        axisPaint.setTextSize(sp(axis.getTextSize()));
        float y = contentRect.bottom + dp(2) - axisPaint.getFontMetrics().ascent;
        for (AxisValue axisValue : axis.getValues()) {
            float x = computeRawX(axisValue.getValue());
            if (x < contentRect.left - 1 || x > contentRect.right + 1) {
                continue;
            }
            char[] label = axisValue.getLabel();
            String text = label != null ? new String(label) : formatValue(axisValue.getValue());
            canvas.drawText(text, x, y, axisPaint);
        }
    }

    private static String formatValue(float value) {
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    protected static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (zoomEnabled) {
            handled = scaleGestureDetector.onTouchEvent(event);
        }
        handled = gestureDetector.onTouchEvent(event) || handled;
        if (handled && getParent() != null && (zoomEnabled || scrollEnabled)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Selects the bar under (x, y) and tells the listener; a touch beside every bar deselects.
     */
    protected void selectValueAt(float x, float y) {
        Viewport vp = drawViewport();
        List<Column> columns = data.getColumns();
        float pixelsPerColumn = contentRect.width() / Math.max(vp.width(), 0.0001f);
        float columnWidth = pixelsPerColumn * data.getFillRatio();
        int index = Math.round(rawXToValue(x));
        int newColumn = -1;
        int newSub = -1;
        if (index >= 0 && index < columns.size()) {
            List<SubcolumnValue> values = columns.get(index).getValues();
            float left = computeRawX(index) - columnWidth / 2;
            if (!values.isEmpty() && x >= left && x <= left + columnWidth) {
                newColumn = index;
                newSub = Math.min(values.size() - 1, (int) ((x - left) / (columnWidth / values.size())));
            }
        }
        selectedColumn = newColumn;
        selectedSubcolumn = newSub;
        if (onValueTouchListener != null) {
            if (newColumn >= 0) {
                onValueTouchListener.onValueSelected(newColumn, newSub, columns.get(newColumn).getValues().get(newSub));
            } else {
                onValueTouchListener.onValueDeselected();
            }
        }
        invalidate();
    }

    /**
     * Moves the current viewport by a drag of (distanceX, distanceY) pixels.
     */
    protected void scrollBy(float distanceX, float distanceY) {
        Viewport vp = new Viewport(currentViewport);
        float dx = distanceX * vp.width() / Math.max(contentRect.width(), 1);
        float dy = -distanceY * vp.height() / Math.max(contentRect.height(), 1);
        if (zoomType == ZoomType.VERTICAL) {
            dx = 0;
        } else if (zoomType == ZoomType.HORIZONTAL) {
            dy = 0;
        }
        vp.set(vp.left + dx, vp.top + dy, vp.right + dx, vp.bottom + dy);
        setCurrentViewport(vp);
    }

    /**
     * Zooms the current viewport around its centre; scale above 1 zooms in.
     */
    protected void zoomBy(float scale) {
        if (scale <= 0) {
            return;
        }
        Viewport vp = new Viewport(currentViewport);
        float newWidth = vp.width() / scale;
        float newHeight = vp.height() / scale;
        float cx = vp.centerX();
        float cy = vp.centerY();
        if (zoomType == ZoomType.VERTICAL) {
            newWidth = vp.width();
        } else if (zoomType == ZoomType.HORIZONTAL) {
            newHeight = vp.height();
        }
        vp.set(cx - newWidth / 2, cy + newHeight / 2, cx + newWidth / 2, cy - newHeight / 2);
        setCurrentViewport(vp);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onTap(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!scrollEnabled) {
                return false;
            }
            onDrag(distanceX, distanceY);
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            onPinch(detector.getScaleFactor());
            return true;
        }
    }

    protected void onTap(float x, float y) {
        selectValueAt(x, y);
    }

    protected void onDrag(float distanceX, float distanceY) {
        scrollBy(distanceX, distanceY);
    }

    protected void onPinch(float scale) {
        zoomBy(scale);
    }
}
