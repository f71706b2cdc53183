/*
 * Divider view that takes the navigation divider color from ObjectHolder.colorHandler once, at
 * construction, unlike the separators colored with the header background.
 */
package com.bridafen.manubhai.appColor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class HintsSeparator extends View {
    public HintsSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.NAV_DIVIDER.name));
    }
}
