/*
 * Fragment whose section number goes into its arguments. newInstance also keeps the newest
 * instance in a static field. onCreateView finds the close, delete and select icons and the
 * options row, then sets "IST" as the process-wide default time zone.
 */
package com.bridafen.manubhai.bridafen.gcm;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bridafen.manubhai.JSONParser.DateWiseTradeRowData;
import com.bridafen.manubhai.R;

import java.util.ArrayList;
import java.util.TimeZone;

public class DateWiseTradeDetails extends Fragment {
    /**
     * The argument key under which newInstance stores the section number.
     */
    private static final String ARG_PARAM1 = "section_number";
    private static String className = "DateWiseTradeDetails";
    public static Handler uiHandler;

    private View rootView;

    /**
     * Replaced on every newInstance call, so it refers only to the most recent instance.
     */
    private static DateWiseTradeDetails fragment = null;

    private ImageView close , delete , select;
    private LinearLayout optionsLayout;
    private ArrayList<DateWiseTradeRowData> dataList;

    public DateWiseTradeDetails() {
    }

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static DateWiseTradeDetails newInstance(int sectionNumber) {
        fragment = new DateWiseTradeDetails();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        optionsLayout = (LinearLayout) rootView.findViewById(R.id.optionsLayout);
        close = (ImageView)rootView.findViewById(R.id.close);
        delete = (ImageView)rootView.findViewById(R.id.delete);
        select = (ImageView)rootView.findViewById(R.id.select);

        try {
            // setDefault changes the zone for the whole process, so every later date formatting or
            // parsing that uses the default zone, on any screen, uses this one. An unknown ID
            // would give GMT, and any exception is ignored.
            TimeZone istTimeZone = TimeZone.getTimeZone("IST");
            TimeZone.setDefault(istTimeZone);

        } catch (Exception e) {
        }
        return rootView;
    }

}
