package com.bridafen.manubhai.customview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.Exch;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Quantity / price box of the order window: a title, a "-" (R.id.down) and a "+" (R.id.up)
 * stepper round the value EditText (R.id.textView), with separators R.id.leftSep and
 * R.id.rightSep. Children with those ids given in XML are used as they are; missing ones are
 * created. The steppers add or take off the change value (a market lot or a tick size), never
 * going below zero, and show the result with the money-format decimals. setDecimalUpto limits the
 * decimals that can be typed.
 */
public class CustomNumberPicker2 extends LinearLayout implements View.OnClickListener {
    private static final int NSECUR_DECIMALS = 4;

    private TextView title;
    private EditText textView;
    private View up;
    private View down;
    private BigDecimal changeVal = BigDecimal.ONE;
    private int formatDecimals = 0;
    private int segment = -1;

    public CustomNumberPicker2(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        buildChildren();
    }

    public CustomNumberPicker2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        buildChildren();
    }

    private void buildChildren() {
        Context context = getContext();
        title = (TextView) findViewById(R.id.title);
        if (title == null) {
            title = new TextView(context);
            title.setId(R.id.title);
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        down = findViewById(R.id.down);
        if (down == null) {
            down = stepButton(context, R.id.down, "-");
        }
        if (findViewById(R.id.leftSep) == null) {
            addView(separator(context, R.id.leftSep));
        }
        textView = (EditText) findViewById(R.id.textView);
        if (textView == null) {
            textView = new EditText(context);
            textView.setId(R.id.textView);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            textView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (findViewById(R.id.rightSep) == null) {
            addView(separator(context, R.id.rightSep));
        }
        up = findViewById(R.id.up);
        if (up == null) {
            up = stepButton(context, R.id.up, "+");
        }
        up.setOnClickListener(this);
        down.setOnClickListener(this);
    }

    private View stepButton(Context context, int id, String text) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, 0, pad, 0);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    private static View separator(Context context, int id) {
        View sep = new View(context);
        sep.setId(id);
        sep.setBackgroundColor(0x33000000);
        sep.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
        return sep;
    }

    /**
     * Step for whole quantities, e.g. the market lot.
     */
    public void setChangeVal(int changeVal) {
        this.changeVal = BigDecimal.valueOf(changeVal);
    }

    /**
     * Step for prices, e.g. the tick size; taken at its float decimal value (0.05f is 0.05).
     */
    public void setChangeVal(float changeVal) {
        this.changeVal = new BigDecimal(Float.toString(changeVal));
    }

    /**
     * Most digits that may be typed after the decimal point.
     */
    public void setDecimalUpto(final int decimals) {
        textView.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                if (dot >= 0 && (decimals <= 0 || result.length() - dot - 1 > decimals)) {
                    return dest.subSequence(dstart, dend);
                }
                return null;
            }
        }});
    }

    /**
     * Decimals shown after a step: 2 for most prices, 4 for currency.
     */
    public void setMoneyFormat_twoDecimal(int decimals) {
        this.formatDecimals = Math.max(0, decimals);
    }

    /**
     * Exchange segment of the value (Exch.value); currency (NSECUR) prices always step with at
     * least four decimals.
     */
    public void setSegment(int segment) {
        this.segment = segment;
    }

    @Override
    public void onClick(View v) {
        if (v == up) {
            step(changeVal);
        } else if (v == down) {
            step(changeVal.negate());
        }
    }

    private void step(BigDecimal delta) {
        BigDecimal current;
        try {
            String text = textView.getText().toString().trim();
            current = text.length() == 0 ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            current = BigDecimal.ZERO;
        }
        BigDecimal next = current.add(delta);
        if (next.signum() < 0) {
            next = BigDecimal.ZERO;
        }
        int decimals = formatDecimals;
        if (segment == Exch.NSECUR.value) {
            decimals = Math.max(decimals, NSECUR_DECIMALS);
        }
        textView.setText(next.setScale(decimals, RoundingMode.HALF_UP).toPlainString());
        textView.setSelection(textView.getText().length());
    }
}
