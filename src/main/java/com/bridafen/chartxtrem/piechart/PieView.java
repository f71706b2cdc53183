package com.bridafen.chartxtrem.piechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Plain pie of percentage slices starting at 12 o'clock, drawn clockwise and swept in when the
 * slices are set. Labels (title or percent) are drawn on the slices unless turned off with
 * showPercentLabel(false).
 */
public class PieView extends View {

    private static final long SWEEP_DURATION = 500;

    private final ArrayList<PieHelper> pieHelperList = new ArrayList<>();
    private boolean showPercentLabel = true;
    private float sweepScale = 1f;

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleRect = new RectF();
    private ValueAnimator animator;

    public PieView(Context context) {
        this(context, null, 0);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slicePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Sets the slices; percents are shares of 100 (a total under 100 leaves a gap).
     */
    public void setDate(ArrayList<PieHelper> helperList) {
        pieHelperList.clear();
        float start = -90f;
        if (helperList != null) {
            for (PieHelper helper : helperList) {
                float sweep = Math.max(0f, helper.getPercent()) * 360f / 100f;
                helper.setDegree(start, start + sweep);
                start += sweep;
                pieHelperList.add(helper);
            }
        }
        startSweep();
    }

    public void showPercentLabel(boolean show) {
        this.showPercentLabel = show;
        invalidate();
    }

    private void startSweep() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepScale = animation.getAnimatedFraction();
                invalidate();
            }
        });
        sweepScale = 0f;
        animator.start();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        float size = Math.min(contentW, contentH);
        float cx = getPaddingLeft() + contentW / 2f;
        float cy = getPaddingTop() + contentH / 2f;
        circleRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pieHelperList.isEmpty() || circleRect.width() <= 0) {
            return;
        }
        float limit = -90f + 360f * sweepScale;
        for (PieHelper helper : pieHelperList) {
            if (helper.getStartDegree() >= limit) {
                break;
            }
            float sweep = Math.min(helper.getEndDegree(), limit) - helper.getStartDegree();
            slicePaint.setColor(helper.getColor());
            canvas.drawArc(circleRect, helper.getStartDegree(), sweep, true, slicePaint);
        }
        if (showPercentLabel && sweepScale >= 1f) {
            float radius = circleRect.width() / 2 * 0.65f;
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            for (PieHelper helper : pieHelperList) {
                if (helper.getSweep() <= 0) {
                    continue;
                }
                double mid = Math.toRadians(helper.getStartDegree() + helper.getSweep() / 2);
                float x = circleRect.centerX() + (float) Math.cos(mid) * radius;
                float y = circleRect.centerY() + (float) Math.sin(mid) * radius - (fm.ascent + fm.descent) / 2;
                String text = helper.getTitle() != null ? helper.getTitle() : helper.getPercentStr();
                canvas.drawText(text, x, y, textPaint);
            }
        }
    }
}
