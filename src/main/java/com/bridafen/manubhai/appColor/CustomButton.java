/*
 * Button styled at construction, using the header background color as its text color and a
 * background drawable from ObjectHolder.custDrawable; later theme changes don't reach buttons that
 * already exist.
 */
package com.bridafen.manubhai.appColor;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class CustomButton extends AppCompatButton {
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTextColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
        this.setBackground(ObjectHolder.custDrawable.setShowHideChartButtonBackgrouond());
    }
}
