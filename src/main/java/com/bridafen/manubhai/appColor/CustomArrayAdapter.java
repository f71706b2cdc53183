/*
 * Raw ArrayAdapter created with only a context and a row layout resource, so it starts with no
 * items.
 */
package com.bridafen.manubhai.appColor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

public class CustomArrayAdapter extends ArrayAdapter {
    public CustomArrayAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

}
