package com.bridafen.manubhai.sudip.customWidget.animationSwitch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it, slides the thumb
 * to the other end and calls the OnCheckedChangeListener with the new state. Starts unchecked.
 */
public class MaterialAnimatedSwitch extends View implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private static final long ANIMATION_DURATION = 200;
    private static final int DEFAULT_WIDTH_DP = 48;
    private static final int DEFAULT_HEIGHT_DP = 28;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();

    private boolean checked = false;
    /** 0 = thumb at the left (off), 1 = at the right (on). */
    private float thumbFraction = 0f;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;

    private int onColor;
    private int offTrackColor = Color.parseColor("#9E9E9E");
    private int offThumbColor = Color.parseColor("#F1F1F1");

    public MaterialAnimatedSwitch(Context context) {
        this(context, null);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onColor = resolveAccentColor(context);
        setClickable(true);
        setOnClickListener(this);
    }

    private static int resolveAccentColor(Context context) {
        TypedValue value = new TypedValue();
        int attr = context.getResources().getIdentifier("colorAccent", "attr", context.getPackageName());
        if (attr != 0 && context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.parseColor("#009688");
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    /**
     * Flips the state, animates the thumb over and tells the listener.
     */
    public void toggle() {
        checked = !checked;
        animateThumb(checked ? 1f : 0f);
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
    }

    private void animateThumb(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(thumbFraction, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = resolveSize((int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        float radius = height / 2f;
        float trackInset = height / 5f;

        trackPaint.setColor(blend(offTrackColor, withAlpha(onColor, 0x80), thumbFraction));
        trackRect.set(left + trackInset / 2, top + trackInset, right - trackInset / 2, bottom - trackInset);
        canvas.drawRoundRect(trackRect, (height - 2 * trackInset) / 2f, (height - 2 * trackInset) / 2f, trackPaint);

        float cx = left + radius + (right - left - 2 * radius) * thumbFraction;
        thumbPaint.setColor(blend(offThumbColor, onColor, thumbFraction));
        canvas.drawCircle(cx, top + radius, radius * 0.9f, thumbPaint);
    }

    private static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    private static int blend(int from, int to, float f) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f);
        return Color.argb(a, r, g, b);
    }
}
