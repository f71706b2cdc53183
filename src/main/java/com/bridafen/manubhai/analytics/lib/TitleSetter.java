/*
 * Finds the txtTitle TextView inside a given view once, then updates that same view's text on
 * every setTitle call.
 */
package com.bridafen.manubhai.analytics.lib;

import android.view.View;
import android.widget.TextView;

import com.bridafen.manubhai.R;

public class TitleSetter {

    private TextView titleTextView;

    public TitleSetter(View view) {

        this.titleTextView = (TextView) view.findViewById(R.id.txtTitle);
    }

    public void setTitle(String title) {

        this.titleTextView.setText(title);
    }

}
