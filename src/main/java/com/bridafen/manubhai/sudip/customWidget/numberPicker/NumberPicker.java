package com.bridafen.manubhai.sudip.customWidget.numberPicker;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Quantity picker: a "-" button, an editable number and a "+" button in a row. The buttons move
 * the quantity by the step; the value is kept between min (1 unless set) and Integer.MAX_VALUE. Not android.widget.NumberPicker.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener {

    private final Button minus;
    private final Button plus;
    private final EditText valueText;
    private int min = 1;
    private final int max = Integer.MAX_VALUE;
    private int step = 1;
    private int value = 1;
    private boolean updatingText = false;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        minus = new Button(context);
        minus.setText("-");
        minus.setOnClickListener(this);

        valueText = new EditText(context);
        valueText.setInputType(InputType.TYPE_CLASS_NUMBER);
        valueText.setGravity(Gravity.CENTER);
        valueText.setSingleLine(true);

        plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(this);

        addView(minus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(plus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        valueText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updatingText) {
                    return;
                }
                // Typed digits are taken as the quantity, clamped to min..max; an empty field
                // counts as min.
                try {
                    int typed = Integer.parseInt(s.toString().trim());
                    changeValue(typed, false);
                } catch (NumberFormatException ignored) {
                    if (s.toString().trim().isEmpty()) {
                        changeValue(min, false);
                    }
                }
            }
        });
        showValue();
    }

    /**
     * The current quantity, always within min..max.
     */
    public int getCurrentQty() {
        return value;
    }

    public void setCurrentQty(int qty) {
        changeValue(qty, true);
    }

    public void setMin(int min) {
        this.min = min;
        changeValue(value, true);
    }

    public void setStep(int step) {
        this.step = step > 0 ? step : 1;
    }

    @Override
    public void onClick(View v) {
        if (v == minus) {
            changeValue(value - step, true);
        } else if (v == plus) {
            // long arithmetic so a step near Integer.MAX_VALUE does not wrap round.
            changeValue((int) Math.min((long) value + step, max), true);
        }
    }

    private void changeValue(int newValue, boolean updateText) {
        int clamped = Math.max(min, Math.min(max, newValue));
        value = clamped;
        if (updateText) {
            showValue();
        }
    }

    private void showValue() {
        updatingText = true;
        valueText.setText(String.valueOf(value));
        valueText.setSelection(valueText.getText().length());
        updatingText = false;
    }
}
