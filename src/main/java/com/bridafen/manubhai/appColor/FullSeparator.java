/*
 * Divider view colored with the header background color when inflated; it reads the same color
 * from ObjectHolder.colorHandler as CustomSeparator.
 */
package com.bridafen.manubhai.appColor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class FullSeparator extends View {
    public FullSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.HEADER_BACKGROUND.name));
    }
}
