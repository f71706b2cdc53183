package com.bridafen.manubhai.customToggleButton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * Two-sided toggle: a rounded track with the left text and the right text, and a thumb that
 * slides under the chosen side. Unchecked is the left side, checked the right; a tap toggles it
 * (CompoundButton behaviour, with its OnCheckedChangeListener). mState tells where the thumb is,
 * including the two moving states while it slides. getText() is the chosen side's text. The
 * sides' texts come from android:textOff (left) and android:textOn (right) in XML, or from
 * setLeftText/setRightText.
 */
public class JellyToggleButton extends CompoundButton {
    private static final long SLIDE_DURATION = 200;
    private static final int DEFAULT_HEIGHT_DP = 28;
    private static final int TEXT_PADDING_DP = 12;

    public State mState = State.LEFT;

    private String leftText = "";
    private String rightText = "";
    private float thumbFraction = 0f;
    private ValueAnimator slide;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int thumbColor = Color.parseColor("#2196F3");
    private int trackColor = Color.parseColor("#DDDDDD");

    public JellyToggleButton(Context context) {
        this(context, null);
    }

    public JellyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textOff, android.R.attr.textOn});
            CharSequence off = a.getText(0);
            CharSequence on = a.getText(1);
            a.recycle();
            if (off != null) leftText = off.toString();
            if (on != null) rightText = on.toString();
        }
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        boolean checked = isChecked();
        thumbFraction = checked ? 1f : 0f;
        mState = checked ? State.RIGHT : State.LEFT;
        setClickable(true);
        syncText();
    }

    public void setLeftText(String text) {
        leftText = text == null ? "" : text;
        syncText();
        requestLayout();
        invalidate();
    }

    public void setRightText(String text) {
        rightText = text == null ? "" : text;
        syncText();
        requestLayout();
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // CompoundButton's constructor calls this before the fields above are set up.
        if (labelPaint == null) {
            return;
        }
        syncText();
        if (changed) {
            slideTo(checked);
        } else if (slide == null || !slide.isRunning()) {
            thumbFraction = checked ? 1f : 0f;
            mState = checked ? State.RIGHT : State.LEFT;
            invalidate();
        }
    }

    private void syncText() {
        if (leftText == null) {
            return;
        }
        setText(isChecked() ? rightText : leftText);
    }

    private void slideTo(final boolean right) {
        if (slide != null) {
            slide.cancel();
        }
        if (getWindowToken() == null) {
            // Not on screen: no one would see the slide.
            thumbFraction = right ? 1f : 0f;
            mState = right ? State.RIGHT : State.LEFT;
            invalidate();
            return;
        }
        mState = right ? State.LEFT_TO_RIGHT : State.RIGHT_TO_LEFT;
        slide = ValueAnimator.ofFloat(thumbFraction, right ? 1f : 0f);
        slide.setDuration(SLIDE_DURATION);
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbFraction = (float) animation.getAnimatedValue();
                if (animation.getAnimatedFraction() >= 1f) {
                    mState = right ? State.RIGHT : State.LEFT;
                }
                invalidate();
            }
        });
        slide.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        float half = Math.max(labelPaint.measureText(leftText), labelPaint.measureText(rightText))
                + 2 * TEXT_PADDING_DP * density;
        int w = (int) (2 * half) + getPaddingLeft() + getPaddingRight();
        int h = (int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float corner = (bottom - top) / 2f;
        float half = (right - left) / 2f;

        trackPaint.setColor(isEnabled() ? trackColor : Color.LTGRAY);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, corner, corner, trackPaint);

        float thumbLeft = left + half * thumbFraction;
        thumbPaint.setColor(isEnabled() ? thumbColor : Color.GRAY);
        rect.set(thumbLeft, top, thumbLeft + half, bottom);
        canvas.drawRoundRect(rect, corner, corner, thumbPaint);

        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        labelPaint.setColor(thumbFraction < 0.5f ? Color.WHITE : Color.DKGRAY);
        canvas.drawText(leftText, left + half / 2f, baseline, labelPaint);
        labelPaint.setColor(thumbFraction >= 0.5f ? Color.WHITE : Color.DKGRAY);
        canvas.drawText(rightText, left + half + half / 2f, baseline, labelPaint);
    }
}
