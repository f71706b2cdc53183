/*
 * Divider view painted with the header background color once, at construction; it has only the
 * constructor that layout inflation uses.
 */
package com.bridafen.manubhai.appColor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class CustomSeparator extends View {
    public CustomSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
    }
}
