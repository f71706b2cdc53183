package com.bridafen.manubhai.mfNew.mCustoms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Round button: a white disc with a soft coloured shadow round it and the image (tintable with
 * setColorFilter) drawn in the middle. Room for the shadow is kept inside the view bounds.
 */
public class CircularButton extends AppCompatImageView {
    private static final float SHADOW_RADIUS_DP = 4f;

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float shadowRadius;
    private int shadowColor = Color.GRAY;

    public CircularButton(Context context) {
        this(context, null);
    }

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadowRadius = SHADOW_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        // Shadow layers on shapes are drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        discPaint.setColor(Color.WHITE);
        setScaleType(ScaleType.CENTER_INSIDE);
        int pad = (int) (shadowRadius * 2);
        setPadding(pad, pad, pad, pad);
        applyShadow();
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
        applyShadow();
        invalidate();
    }

    private void applyShadow() {
        discPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 2, shadowColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - shadowRadius * 1.5f;
        if (radius > 0) {
            canvas.drawCircle(cx, cy, radius, discPaint);
        }
        super.onDraw(canvas);
    }
}
