/*
 * Spinner dropdown row that uses the general dropdown background from ObjectHolder.custDrawable
 * and the normal text color, both applied once in the inflation constructor.
 */
package com.bridafen.manubhai.appColor;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class CustomSpinnerDropdown extends AppCompatCheckedTextView {
    public CustomSpinnerDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackground(ObjectHolder.custDrawable.setSpinnerDropDownBackground());
        this.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
    }
}
