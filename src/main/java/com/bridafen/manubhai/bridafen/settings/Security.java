/*
 * Shows an auto-logout spinner whose entries come from the security_option array resource, and
 * keeps the chosen value in the shared preference "security". onCreateView restores the saved
 * value, or 180 when nothing is stored, as the selected entry. Each later selection stores the new
 * number and passes it to the disconnector's timeout. Any exception during setup is reported
 * through GlobalClass.onError, and the view is returned as far as it was built.
 */
package com.bridafen.manubhai.bridafen.settings;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class Security extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * Optional callback used by onButtonPressed; onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;
    private final String className = getClass().getName();


    public Security() {

    }


    public static Security newInstance(int param1) {
        Security fragment = new Security();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        }catch (Exception e){
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View securityView = inflater.inflate(R.layout.activity_security_settings, container, false);
        try {
            new TitleHandler().setTitle(securityView,"SECURITY");

            Spinner autoLogout = (Spinner) securityView.findViewById(R.id.spn);
            autoLogout.setBackground(ObjectHolder.custDrawable.setSpinnerDrawable());


            final ArrayAdapter adapter = ArrayAdapter.createFromResource(GlobalClass.mainContext,
                    R.array.security_option, android.R.layout.simple_list_item_1);

            adapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
            autoLogout.setAdapter(adapter);
            // The stored int is turned into a string to find its adapter position, so the saved
            // value must match an entry's text exactly; for example, 180 matches an entry "180".
            autoLogout.setSelection(adapter.getPosition(""+ObjectHolder.applicationPreference.getSharedPrefFromTag("security", 180)));
            autoLogout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String item = adapter.getItem(position).toString();
                    // Entries must be integer text, since each one is parsed with Integer.parseInt
                    // before it is stored.
                    final int logoutTime = Integer.parseInt(item);
                    ObjectHolder.applicationPreference.storeSharedPref("security", logoutTime);
                    // The same number goes to shared preferences for later screens and to the
                    // disconnector for the running session.
                    ObjectHolder.disconnector.setDISCONNECT_TIMEOUT(logoutTime);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            setColors(securityView);
        }catch (Exception e){
            GlobalClass.onError("Error in "+className,e);
        }
        return securityView;
    }

    private void setColors(View securityView) {
        int NORMAL_TEXT_COLOR = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);

        (securityView.findViewById(R.id.main_lin)).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        ((TextView)securityView.findViewById(R.id.logout_tv)).setTextColor(NORMAL_TEXT_COLOR);
        ((TextView)securityView.findViewById(R.id.inactivity_tv)).setTextColor(NORMAL_TEXT_COLOR);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Forwards the uri only when a listener is set; otherwise it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener on detach stops the fragment from holding a reference to its
        // former host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
