/*
 * A fragment that inflates a layout holding three tab buttons, collects them into the tabs array
 * in date-wise, scrip-wise, real-time order, and registers itself as the click listener of each.
 * The section number passed to newInstance is kept in the fragment arguments under
 * "section_number".
 */
package com.bridafen.manubhai.bridafen.gcm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class TradeDetails extends Fragment implements View.OnClickListener {
    private View rootView;
    private static final String ARG_PARAM1 = "section_number"; // the fragment initialization parameters
    private Button dateWiseBtn, scripWiseBtn, realTimeBtn;
    Button[] tabs;
    String className = "TradeDetails";

    public static TradeDetails newInstance(int sectionNumber) {
        TradeDetails fragment = new TradeDetails();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notification_data_real_alert, container, false);
        // initTabs looks up its buttons in rootView, so it must run after inflation.
        initTabs();
        return rootView;
    }

    private void initTabs() {
        try {
            dateWiseBtn = (Button) rootView.findViewById(R.id.dateWiseBtn);
            scripWiseBtn = (Button) rootView.findViewById(R.id.scripWiseBtn);
            realTimeBtn = (Button) rootView.findViewById(R.id.realTimeBtn);
            // The array is built before the listeners are set, so it holds all three references
            // even if registering a listener later fails.
            tabs = new Button[]{dateWiseBtn, scripWiseBtn, realTimeBtn};
            dateWiseBtn.setOnClickListener(this);
            scripWiseBtn.setOnClickListener(this);
            realTimeBtn.setOnClickListener(this);
        } catch (Exception e) {
            // If a button id is missing from the layout, setOnClickListener throws on that button.
            // The error is reported here, and that button and any registered after it get no
            // listener.
            GlobalClass.onError(className, e);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
