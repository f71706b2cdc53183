/*
 * Text view for autocomplete rows; it takes its background from the light text color and its text
 * color from the normal text color in ObjectHolder.colorHandler, both read once when inflated.
 */
package com.bridafen.manubhai.appColor;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class CustomAutocompleteItemTextView extends AppCompatTextView {
    public CustomAutocompleteItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name));
        this.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
    }
}
