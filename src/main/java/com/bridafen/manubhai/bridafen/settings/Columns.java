/*
 * Lets the user reorder and remove market watch columns. The list is read from application
 * preferences under "MKTCOLUMNS" and shown through an IconicAdapter in a draggable TouchListView.
 * Drop and remove callbacks edit the adapter. onDestroy writes the array field back under the same
 * key, so edits are saved only when the fragment is destroyed, not when it is paused.
 */
package com.bridafen.manubhai.bridafen.settings;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.commonsware.cwac.tlv.TouchListView;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.ArrayList;

public class Columns extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private ArrayList<String> array;
    private TouchListView tlv;
    private OnFragmentInteractionListener mListener;
    private IconicAdapter adapter = null;

    public Columns() {

    }

    /**
     * Reuses a fragment already in HomeActivity's fragment manager whose tag is param1 as text.
     * Only a newly built instance gets the argument bundle.
     */
    public static Columns newInstance(int param1) {
        Columns fragment = (Columns) HomeActivity.fragmentManager.findFragmentByTag("" + param1);
        if (fragment == null) {
            fragment = new Columns();
            try {
                Bundle args = new Bundle();
                args.putInt(ARG_PARAM1, param1);
                fragment.setArguments(args);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_column_settings, container, false);
        // setting the title
        TitleHandler titleHandler = new TitleHandler();
        titleHandler.setTitle(view, "MARKET WATCH COLUMNS");
        // read the array from shared pref
        array = ObjectHolder.applicationPreference.getColumnsList("MKTCOLUMNS");
        // set the array as input to the draggable list view
        tlv = (TouchListView) view.findViewById(android.R.id.list);
        // Divider drawable comes from the shared custom drawable helper, with a height of one
        // pixel.
        tlv.setDivider(ObjectHolder.custDrawable.setListViewDivider());
        tlv.setDividerHeight(1);
        tlv.setDropListener(new TouchListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                try {
                    String item = adapter.getItem(from);
                    adapter.remove(item);
                    adapter.insert(item, to);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Removing by the item found at the index deletes the first equal string. A failure is
        // printed and the list stays as it was.
        tlv.setRemoveListener(new TouchListView.RemoveListener() {
            @Override
            public void remove(int which) {
                try {
                    adapter.remove(adapter.getItem(which));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // set the adapter to the list view
        adapter = new IconicAdapter(array);
        tlv.setAdapter(adapter);
        // set the colors for the view
        setColors(view);
        return view;
    }

    private void setColors(View view) {
        // Paints the root layout with the theme's screen background colour.
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Saves before the superclass teardown, using the same preference key the list was loaded
        // from.
        ObjectHolder.applicationPreference.storeList("MKTCOLUMNS", array);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onButtonPressed(Uri uri) {
        // Forwards to the host listener only when one is attached; onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Callback for passing interactions from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
