// Stand-in for SpeedView's TubeSpeedometer: a View showing a value on a half-circle gauge
// between a minimum and a maximum - a grey tube, filled in the indicator colour from the minimum
// up to the value, with the value and its unit written in the middle.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class TubeSpeedometer extends View {

    private final Paint mTubePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final DecimalFormat mFormat = new DecimalFormat("#,##0.00");

    private float mMinSpeed = 0f;
    private float mMaxSpeed = 100f;
    private float mSpeed = 0f;
    private int mIndicatorColor = Color.rgb(0, 150, 136);
    private String mUnit = "";
    private boolean mWithEffects3D = false;

    public TubeSpeedometer(Context context) {
        this(context, null);
    }

    public TubeSpeedometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TubeSpeedometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mTubePaint.setStyle(Paint.Style.STROKE);
        mTubePaint.setColor(Color.rgb(117, 117, 117));
        mFillPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12f * density);
    }

    /** Colour of the filled part of the tube. */
    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        invalidate();
    }

    public void setMinSpeed(float min) {
        mMinSpeed = min;
        invalidate();
    }

    public void setMaxSpeed(float max) {
        mMaxSpeed = max;
        invalidate();
    }

    /** The value shown; the fill is clamped to the gauge's range, the text is not. */
    public void setSpeedAt(float speed) {
        mSpeed = speed;
        invalidate();
    }

    public float getSpeed() {
        return mSpeed;
    }

    /** Unit written after the value. */
    public void setUnit(String unit) {
        mUnit = unit == null ? "" : unit;
        invalidate();
    }

    /** Size of the value text, in pixels. */
    public void setTextSize(float px) {
        mTextPaint.setTextSize(px);
        invalidate();
    }

    /** Shades the tube edges so it looks rounded. */
    public void setWithEffects3D(boolean enabled) {
        mWithEffects3D = enabled;
        invalidate();
    }

    /** Share of the range the value has reached, 0..1 (0 when min and max are not in order). */
    private float fraction() {
        float range = mMaxSpeed - mMinSpeed;
        if (range <= 0f) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (mSpeed - mMinSpeed) / range));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float stroke = Math.min(w, h) / 8f;
        float radius = Math.min(w / 2f, h) - stroke / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + stroke / 2f + radius;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mTubePaint.setStrokeWidth(stroke);
        mFillPaint.setStrokeWidth(stroke);
        mFillPaint.setColor(mIndicatorColor);
        canvas.drawArc(mOval, 180f, 180f, false, mTubePaint);
        canvas.drawArc(mOval, 180f, 180f * fraction(), false, mFillPaint);

        if (mWithEffects3D) {
            Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
            shade.setStyle(Paint.Style.STROKE);
            shade.setStrokeWidth(stroke / 4f);
            shade.setColor(Color.argb(70, 0, 0, 0));
            RectF outer = new RectF(mOval);
            outer.inset(-stroke * 3f / 8f, -stroke * 3f / 8f);
            canvas.drawArc(outer, 180f, 180f, false, shade);
            shade.setColor(Color.argb(70, 255, 255, 255));
            RectF inner = new RectF(mOval);
            inner.inset(stroke * 3f / 8f, stroke * 3f / 8f);
            canvas.drawArc(inner, 180f, 180f, false, shade);
        }

        String text = mFormat.format(mSpeed) + (mUnit.isEmpty() ? "" : " " + mUnit);
        canvas.drawText(text, cx, cy - mTextPaint.descent(), mTextPaint);
    }
}
