/*
 * Checked text view for one dropdown row of this spinner, given its dropdown background from
 * ObjectHolder.custDrawable and the normal text color when created; layout inflation calls this
 * two-argument constructor.
 */
package com.bridafen.manubhai.appColor;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class CustomMWspinnerDropdown extends AppCompatCheckedTextView {
    public CustomMWspinnerDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackground(ObjectHolder.custDrawable.setMWSpinnerDropDownBackground());
        this.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));

    }
}
