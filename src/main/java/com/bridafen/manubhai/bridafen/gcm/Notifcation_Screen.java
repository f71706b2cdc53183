/*
 * Fragment that inflates the fragment_real_time_alert layout. newInstance builds a new instance
 * each time and stores the section number in its arguments under "section_number".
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
import android.widget.ListView;

import com.bridafen.manubhai.R;

import java.util.ArrayList;

public class Notifcation_Screen extends Fragment {

    private static final String ARG_PARAM1 = "section_number";
    private String className = "RealTimeAlerts";
    public static Handler uiHandler;

    private View rootView;
    private ListView listView;
    private LinearLayout notificationListLayout;
    private View notificationpopupview, optionsLayout;
    private ImageView close, delete, select;

    private ArrayList<Object> msgIdList;
    private static ArrayList<Integer> selectedMsg ;
    private boolean deleteView = false , selectAllMsgs = false , unSelectAllMsgs = false ;

    private static boolean multipleDelete;
    private int index, top, positionSelected = -1 , scrollPos = 0 ;

    public Notifcation_Screen() {
    }

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static Notifcation_Screen newInstance(int sectionNumber) {
        // A new fragment on every call; unlike DateWiseTradeDetails, no instance is kept in a
        // static field.
        Notifcation_Screen fragment = new Notifcation_Screen();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing the container still lets the layout's root use the container's
        // layout parameters.
        rootView = inflater.inflate(R.layout.fragment_real_time_alert, container, false);
        return rootView;
    }
    int  id;
}
