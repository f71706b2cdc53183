/*
 * Shows a single switch that turns speech on or off, stored as 1 or 0 under the shared preference
 * "Speech_on". onCreateView points GlobalClass.mainContext at the host activity and checks the
 * switch from the stored value. Only after that does it attach the listener that stores each
 * change and shows an ON or OFF toast.
 */
package com.bridafen.manubhai.bridafen.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class Speech extends Fragment {
    private View view;
    private SwitchCompat switchButton;
    public Speech() {
        // Required empty public constructor
    }

    public static Speech newInstance(int param1) {
        Speech fragment = new Speech();
        try {
            Bundle args = new Bundle();
            args.putInt("", param1);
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
        view = inflater.inflate(R.layout.speech_screen, container, false);
        switchButton = (SwitchCompat)view.findViewById(R.id.switchButton);
        // The toasts below use GlobalClass.mainContext, so it is pointed at this fragment's
        // activity before the listener can fire.
        GlobalClass.mainContext=getActivity();


         // Any stored value other than 1, including the default 0 when nothing is saved, leaves
         // the switch off.
         if(ObjectHolder.applicationPreference.getSharedPrefFromTag("Speech_on",0)==1){
             switchButton.setChecked(true);
         }else{
             switchButton.setChecked(false);
         }

        // Attached after the initial setChecked, so loading the saved state shows no toast and
        // stores nothing.
        switchButton.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads switchButton itself, which at this point holds the same state as the
                // isChecked parameter.
                if(switchButton.isChecked())
                {
                    Toast.makeText(GlobalClass.mainContext, "ON", Toast.LENGTH_SHORT).show();
                    ObjectHolder.applicationPreference.storeSharedPref("Speech_on", 1);
                }else{
                    Toast.makeText(GlobalClass.mainContext, "OFF", Toast.LENGTH_SHORT).show();
                    ObjectHolder.applicationPreference.storeSharedPref("Speech_on", 0);
                }
            }
        });
        return view;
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

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
