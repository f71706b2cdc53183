package com.bridafen.chartxtrem.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bridafen.chartxtrem.animation.ChartDataAnimator;
import com.bridafen.chartxtrem.animation.PieChartRotationAnimator;
import com.bridafen.chartxtrem.animation.PieChartRotationAnimatorV14;
import com.bridafen.chartxtrem.gesture.AnimationSound;
import com.bridafen.chartxtrem.listener.PieChartOnValueSelectListener;
import com.bridafen.chartxtrem.model.PieChartData;
import com.bridafen.chartxtrem.model.SliceValue;

import java.util.List;

/**
 * Pie (or donut, with the centre circle on) chart. Each slice takes value / sum of the circle,
 * clockwise from the rotation angle (0 = 3 o'clock). A tap on a slice plays the chart sound,
 * selects the slice and tells the listener; a drag turns the pie.
 */
public class PieChartView extends AbstractChartView {

    private static final int SELECTED_OFFSET_DP = 6;

    protected PieChartData data;
    protected PieChartOnValueSelectListener onValueTouchListener;
    protected PieChartRotationAnimator rotationAnimator;
    private AnimationSound sound;

    private int rotation = 0;
    private boolean rotationEnabled = true;
    private float drawScale = 1f;
    private int selectedSlice = -1;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleRect = new RectF();
    private final RectF arcRect = new RectF();

    private final GestureDetector gestureDetector;
    private float lastTouchAngle;
    private boolean rotating;

    public PieChartView(Context context) {
        this(context, null, 0);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setStyle(Paint.Style.FILL);
        rotationAnimator = new PieChartRotationAnimatorV14(this);
        gestureDetector = new GestureDetector(context, new GestureListener());
        data = new PieChartData();
    }

    // ---------------------------------------------------------------- data

    public PieChartData getPieChartData() {
        return data;
    }

    /**
     * Sets the slices (null clears the chart) and sweeps them in from nothing.
     */
    public void setPieChartData(PieChartData data) {
        this.data = data == null ? new PieChartData() : data;
        selectedSlice = -1;
        if (!this.data.getValues().isEmpty()) {
            drawScale = 0f;
            dataAnimator.cancelAnimation();
            dataAnimator.startAnimation(ChartDataAnimator.DEFAULT_ANIMATION_DURATION);
        } else {
            drawScale = 1f;
        }
        invalidate();
    }

    public void setOnValueTouchListener(PieChartOnValueSelectListener listener) {
        this.onValueTouchListener = listener;
    }

    /**
     * Raw sound resource played when a slice is touched; 0 turns the sound off.
     */
    public void setSound(int soundResId) {
        this.sound = soundResId == 0 ? null : new AnimationSound(getContext(), soundResId);
    }

    public int getChartRotation() {
        return rotation;
    }

    /**
     * Turns the pie so the first slice starts at the given angle (degrees, clockwise from
     * 3 o'clock).
     */
    public void setChartRotation(int rotation, boolean isAnimated) {
        if (isAnimated) {
            rotationAnimator.cancelAnimation();
            rotationAnimator.startAnimation(this.rotation, rotation - this.rotation);
        } else {
            this.rotation = ((rotation % 360) + 360) % 360;
            invalidate();
        }
    }

    public void setChartRotationEnabled(boolean rotationEnabled) {
        this.rotationEnabled = rotationEnabled;
    }

    @Override
    public void animationDataUpdate(float scale) {
        drawScale = scale;
        invalidate();
    }

    @Override
    public void animationDataFinished() {
        drawScale = 1f;
        invalidate();
    }

    @Override
    protected void computeMaximumViewport() {
        maximumViewport.set(0, 1, 1, 0);
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onContentRectChanged() {
        float offset = dp(SELECTED_OFFSET_DP);
        float size = Math.min(contentRect.width(), contentRect.height()) - 2 * offset;
        float cx = contentRect.centerX();
        float cy = contentRect.centerY();
        circleRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
    }

    private float sum() {
        float sum = 0;
        for (SliceValue value : data.getValues()) {
            sum += Math.abs(value.getValue());
        }
        return sum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<SliceValue> values = data.getValues();
        float sum = sum();
        if (values.isEmpty() || sum <= 0 || circleRect.width() <= 0) {
            return;
        }
        float radius = circleRect.width() / 2;
        boolean donut = data.hasCenterCircle();
        float innerRadius = donut ? radius * data.getCenterCircleScale() : 0;
        float start = rotation;
        float offset = dp(SELECTED_OFFSET_DP);

        for (int i = 0; i < values.size(); i++) {
            SliceValue value = values.get(i);
            float sweep = Math.abs(value.getValue()) / sum * 360f * drawScale;
            float mid = (float) Math.toRadians(start + sweep / 2);
            float dx = 0, dy = 0;
            if (i == selectedSlice) {
                dx = (float) Math.cos(mid) * offset;
                dy = (float) Math.sin(mid) * offset;
            }
            slicePaint.setColor(value.getColor());
            if (donut) {
                float ringWidth = radius - innerRadius;
                float r = innerRadius + ringWidth / 2;
                slicePaint.setStyle(Paint.Style.STROKE);
                slicePaint.setStrokeWidth(ringWidth);
                arcRect.set(circleRect.centerX() - r + dx, circleRect.centerY() - r + dy,
                        circleRect.centerX() + r + dx, circleRect.centerY() + r + dy);
                canvas.drawArc(arcRect, start, sweep, false, slicePaint);
            } else {
                slicePaint.setStyle(Paint.Style.FILL);
                arcRect.set(circleRect.left + dx, circleRect.top + dy, circleRect.right + dx, circleRect.bottom + dy);
                canvas.drawArc(arcRect, start, sweep, true, slicePaint);
            }
            start += sweep;
        }

        if (donut && data.getCenterCircleColor() != 0) {
            centerPaint.setColor(data.getCenterCircleColor());
            canvas.drawCircle(circleRect.centerX(), circleRect.centerY(), innerRadius, centerPaint);
        }

        if (data.hasLabels() && drawScale >= 1f) {
            drawLabels(canvas, values, sum, radius, innerRadius);
        }
        if (donut) {
            drawCenterText(canvas);
        }
    }

    private void drawLabels(Canvas canvas, List<SliceValue> values, float sum, float radius, float innerRadius) {
        labelPaint.setTextSize(sp(data.getValueLabelTextSize()));
        labelPaint.setColor(data.getValueLabelTextColor());
        labelPaint.setTypeface(data.getValueLabelTypeface());
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float labelRadius = innerRadius > 0 ? (innerRadius + radius) / 2 : radius * 0.65f;
        float start = rotation;
        for (SliceValue value : values) {
            float sweep = Math.abs(value.getValue()) / sum * 360f;
            double mid = Math.toRadians(start + sweep / 2);
            start += sweep;
            char[] label = value.getLabel();
            String text = label != null ? new String(label) : String.valueOf(value.getValue());
            if (text.length() == 0 || sweep <= 0) {
                continue;
            }
            float x = circleRect.centerX() + (float) Math.cos(mid) * labelRadius;
            float y = circleRect.centerY() + (float) Math.sin(mid) * labelRadius - (fm.ascent + fm.descent) / 2;
            if (data.isValueLabelBackgroundEnabled()) {
                float w = labelPaint.measureText(text);
                labelBackgroundPaint.setColor(ColumnChartView.darken(value.getColor()));
                canvas.drawRect(x - w / 2 - dp(2), y + fm.ascent - dp(1), x + w / 2 + dp(2), y + fm.descent + dp(1),
                        labelBackgroundPaint);
            }
            canvas.drawText(text, x, y, labelPaint);
        }
    }

    private void drawCenterText(Canvas canvas) {
        String text = data.getCenterText1();
        if (text == null || text.length() == 0) {
            return;
        }
        centerTextPaint.setTextSize(sp(data.getCenterText1FontSize()));
        centerTextPaint.setColor(data.getCenterText1Color());
        centerTextPaint.setTypeface(data.getCenterText1Typeface());
        Paint.FontMetrics fm = centerTextPaint.getFontMetrics();
        canvas.drawText(text, circleRect.centerX(), circleRect.centerY() - (fm.ascent + fm.descent) / 2, centerTextPaint);
    }

    // ---------------------------------------------------------------- touch

    /**
     * Angle of (x, y) around the pie centre, in degrees clockwise from 3 o'clock (0..360).
     */
    private float pointAngle(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - circleRect.centerY(), x - circleRect.centerX()));
        return (float) ((angle + 360) % 360);
    }

    /**
     * Index of the slice under (x, y), or -1 outside the pie (or inside the centre circle).
     */
    protected int sliceAt(float x, float y) {
        float radius = circleRect.width() / 2;
        float dx = x - circleRect.centerX();
        float dy = y - circleRect.centerY();
        double dist = Math.sqrt(dx * dx + dy * dy);
        float inner = data.hasCenterCircle() ? radius * data.getCenterCircleScale() : 0;
        if (dist > radius + dp(SELECTED_OFFSET_DP) || dist < inner) {
            return -1;
        }
        float sum = sum();
        if (sum <= 0) {
            return -1;
        }
        float touch = (pointAngle(x, y) - rotation + 720) % 360;
        float start = 0;
        List<SliceValue> values = data.getValues();
        for (int i = 0; i < values.size(); i++) {
            float sweep = Math.abs(values.get(i).getValue()) / sum * 360f;
            if (touch >= start && touch < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            rotating = false;
        }
        return handled || super.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            lastTouchAngle = pointAngle(e.getX(), e.getY());
            rotationAnimator.cancelAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int index = sliceAt(e.getX(), e.getY());
            selectedSlice = index;
            if (index >= 0) {
                if (sound != null) {
                    sound.startsound();
                }
                if (onValueTouchListener != null) {
                    onValueTouchListener.onValueSelected(index, data.getValues().get(index));
                }
            } else if (onValueTouchListener != null) {
                onValueTouchListener.onValueDeselected();
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!rotationEnabled) {
                return false;
            }
            if (!rotating && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            rotating = true;
            float angle = pointAngle(e2.getX(), e2.getY());
            int delta = (int) (angle - lastTouchAngle);
            lastTouchAngle += delta;
            setChartRotation(rotation + delta, false);
            return true;
        }
    }
}
