/*
 * Spinner item text view whose color depends on the client chosen in AppSetting and whose text
 * size is fixed.
 */
package com.bridafen.manubhai.appColor;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.sudip.AppSetting;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;

public class CustomSpinnerItemView extends AppCompatTextView {
    public CustomSpinnerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only the client compared here gets the dedicated spinner text color; every other client
        // uses the normal text color.
        if (AppSetting.getClient() == xClients.MANUMANGAL) {
            this.setTextColor(ObjectHolder.colorHandler.getColor(eColor.SPINNER_TEXT_COLOR.name));
        } else {
            this.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        }

        // The one-argument setTextSize treats 14 as scaled pixels.
        this.setTextSize(14);
    }
}
