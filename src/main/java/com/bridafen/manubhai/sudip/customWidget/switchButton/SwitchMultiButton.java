package com.bridafen.manubhai.sudip.customWidget.switchButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Segmented switch: a rounded outline split into equal tabs, one of them selected (filled). The
 * tab texts come from android:entries (a string array) in XML, or from setText. Tapping another
 * tab selects it and calls the OnSwitchListener with its position and text; setSelectedTab only
 * moves the selection.
 */
public class SwitchMultiButton extends View {

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    private static final int DEFAULT_HEIGHT_DP = 32;
    private static final int DEFAULT_TAB_WIDTH_DP = 72;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    private String[] tabTexts = new String[0];
    private int selectedTab = 0;
    private int selectedColor = Color.parseColor("#EB7B00");
    private OnSwitchListener onSwitchListener;

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] entries = a.getTextArray(0);
            a.recycle();
            if (entries != null) {
                tabTexts = new String[entries.length];
                for (int i = 0; i < entries.length; i++) {
                    tabTexts[i] = entries[i].toString();
                }
            }
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        setClickable(true);
    }

    public SwitchMultiButton setText(String... texts) {
        tabTexts = texts == null ? new String[0] : texts;
        if (selectedTab >= tabTexts.length) {
            selectedTab = 0;
        }
        requestLayout();
        invalidate();
        return this;
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
        return this;
    }

    /**
     * Selects a tab without notifying the listener; positions outside the tabs are ignored.
     */
    public SwitchMultiButton setSelectedTab(int position) {
        if (position >= 0 && (position < tabTexts.length || tabTexts.length == 0)) {
            selectedTab = position;
            invalidate();
        }
        return this;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tabs = Math.max(1, tabTexts.length);
        int w = (int) (tabs * DEFAULT_TAB_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight();
        int h = (int) (DEFAULT_HEIGHT_DP * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + strokePaint.getStrokeWidth() / 2;
        float top = getPaddingTop() + strokePaint.getStrokeWidth() / 2;
        float right = getWidth() - getPaddingRight() - strokePaint.getStrokeWidth() / 2;
        float bottom = getHeight() - getPaddingBottom() - strokePaint.getStrokeWidth() / 2;
        float corner = (bottom - top) / 2f;
        strokePaint.setColor(selectedColor);
        fillPaint.setColor(selectedColor);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, corner, corner, strokePaint);
        int tabs = tabTexts.length;
        if (tabs == 0) {
            return;
        }
        float tabWidth = (right - left) / tabs;

        // Selected tab: filled; the end tabs keep the rounded outer corners.
        canvas.save();
        canvas.clipRect(left + tabWidth * selectedTab, top, left + tabWidth * (selectedTab + 1), bottom);
        canvas.drawRoundRect(rect, corner, corner, fillPaint);
        canvas.restore();

        for (int i = 1; i < tabs; i++) {
            float x = left + tabWidth * i;
            canvas.drawLine(x, top, x, bottom, strokePaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < tabs; i++) {
            textPaint.setColor(i == selectedTab ? Color.WHITE : selectedColor);
            canvas.drawText(tabTexts[i], left + tabWidth * i + tabWidth / 2f, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && tabTexts.length > 0) {
            float width = getWidth() - getPaddingLeft() - getPaddingRight();
            int position = (int) ((event.getX() - getPaddingLeft()) / (width / tabTexts.length));
            position = Math.max(0, Math.min(tabTexts.length - 1, position));
            if (position != selectedTab) {
                selectedTab = position;
                invalidate();
                if (onSwitchListener != null) {
                    onSwitchListener.onSwitch(position, tabTexts[position]);
                }
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
