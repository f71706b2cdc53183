/*
 * Settings fragment for driven-watch speech and security options. If the market group list holds
 * the Driven Watch group, it shows whether that group has scrips and offers a switch that starts
 * or stops TTSService; otherwise it shows a prompt to add the group. Three spinners load their
 * choices from string arrays, restore saved preferences and store each new pick, and the security
 * one also pushes its value to the disconnector. A static handler, held between resume and pause,
 * reloads the scrip state on message codes 16 and 19.
 */
package com.bridafen.manubhai.sudip.settings.drivenWatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.handler.GroupHandler;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.market.dialogs.AddGroupAndScrip;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Arrays;

public class DrivenWatch extends Fragment implements View.OnClickListener {

    /**
     * Group name looked up in the market group list and used to get the group code whose scrips
     * are shown.
     */
    public static final String DRIVEN_WATCH = "Driven Watch";
    @BindView(R.id.addGroupLayout)
    LinearLayout addGroupLayout;
    @BindView(R.id.playLayout)
    LinearLayout playLayout;
    @BindView(R.id.pinLayout)
    LinearLayout pinLayout;
    @BindView(R.id.securitySpinner)
    Spinner securitySpinner;
    @BindView(R.id.spinner)
    Spinner spinner;
    @BindView(R.id.language_spn)
    Spinner language_spn;
    @BindView(R.id.pin)
    SwitchCompat pin;
    @BindView(R.id.addDrivenWatch)
    TextView addDrivenWatch;
    @BindView(R.id.noScrip)
    TextView noScrip;
    private View view;
    private HomeActivity homeActivity;
    /**
     * Assigned in initViews and cleared in onPause, so senders must null-check it. onResume
     * recreates it, so it is set again after a pause and resume that keeps the same view.
     */
    public static DrivenWatchHandler drivenWatchHandler;

    public static DrivenWatch newInstance() {
        return new DrivenWatch();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (HomeActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // applied.
        view = inflater.inflate(R.layout.drivenwatch_screen, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, since it and getScripsForDriven read the bound
        // views.
        ButterKnife.bind(this, view);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        drivenWatchHandler = new DrivenWatchHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        drivenWatchHandler = null;
    }

    /**
     * If the market group handler is null, neither layout's visibility is changed, so both keep
     * their XML defaults and the add button gets no click listener.
     */
    private void initViews() {
        drivenWatchHandler = new DrivenWatchHandler();
        GroupHandler mktGroupHandler = ObjectHolder.mktGroupHandler;
        new TitleHandler().setTitle(view, "SECURITY & SPEECH");
        if (mktGroupHandler != null) {
            // An existing group switches to the play layout and loads its scrips; a missing one
            // shows the add prompt and wires its button to onClick.
            if (mktGroupHandler.getGroupNameList().contains(DRIVEN_WATCH)) {
                addGroupLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                getScripsForDriven();
            } else {
                addGroupLayout.setVisibility(View.VISIBLE);
                playLayout.setVisibility(View.GONE);
                addDrivenWatch.setOnClickListener(this);
            }
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(GlobalClass.mainContext, R.layout.custom_spinner_item);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
        spinnerArrayAdapter.addAll(Arrays.asList(getResources().getStringArray(R.array.driven_spinner_items)));
        spinner.setAdapter(spinnerArrayAdapter);
        // Saved index into driven_spinner_items, 0 when nothing was stored.
        final int spinnerPos = ObjectHolder.applicationPreference.getSharedPrefFromTag("driven_spinner_pos", 0);

        // Posted, so the selection runs on a later pass of the UI loop, after the listener below
        // has been attached.
        spinner.post(new Runnable() {
            @Override
            public void run() {
                spinner.setSelection(spinnerPos);
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ObjectHolder.applicationPreference.storeSharedPref("driven_spinner_pos", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        ArrayAdapter<CharSequence> security_adapter = ArrayAdapter.createFromResource(GlobalClass.mainContext,
                R.array.security_option, R.layout.custom_spinner_item);
        security_adapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
        securitySpinner.setAdapter(security_adapter);
        securitySpinner.post(new Runnable() {
            @Override
            public void run() {
                // The stored timeout is an int but the adapter holds strings, so it is turned into
                // text to find its row, e.g. the default 180 becomes "180" and selects the row
                // with that text.
                securitySpinner.setSelection(security_adapter.getPosition(ObjectHolder.applicationPreference.getSharedPrefFromTag("security", 180) + ""));
            }
        });
        securitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each entry of security_option must parse as an int; another value makes parseInt
                // throw here.
                int selectedItem = Integer.parseInt(security_adapter.getItem(i).toString());
                ObjectHolder.applicationPreference.storeSharedPref("security", selectedItem);//Storing only current disconnect timeout
                // The new value is applied to the disconnector at once, not only saved.
                ObjectHolder.disconnector.setDISCONNECT_TIMEOUT(selectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> languageArrayAdapter = new ArrayAdapter<>(GlobalClass.mainContext, R.layout.custom_spinner_item);
        languageArrayAdapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
        languageArrayAdapter.addAll(Arrays.asList(getResources().getStringArray(R.array.driven_language_spinner_items)));
        language_spn.setAdapter(languageArrayAdapter);
        // Set directly rather than posted, matching the stored name, with "English" as the default
        // text.
        language_spn.setSelection(languageArrayAdapter.getPosition(ObjectHolder.applicationPreference.getSharedPrefFromTag("speech_current_language", "English")));

        language_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item text rather than its index, so the saved value keeps matching a
                // row if the array order changes.
                ObjectHolder.applicationPreference.storeSharedPref("speech_current_language", language_spn.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread; on the UI thread it runs at
     * once.
     */
    private void getScripsForDriven() {
        homeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ObjectHolder.mktGroupHandler != null) {
                        // Covers a refresh after the group has been added while the add prompt was
                        // still shown.
                        if (addGroupLayout.getVisibility() == View.VISIBLE) {
                            addGroupLayout.setVisibility(View.GONE);
                            playLayout.setVisibility(View.VISIBLE);
                        }
                        // Scrips of the Driven Watch group in the market watch segment; null or
                        // empty shows the no-scrip text and hides the switch.
                        ArrayList<GroupScripDetails> scrips = ObjectHolder.gScripHandler.getGroupScrips(ObjectHolder.mktGroupHandler.getGroupCode(DRIVEN_WATCH), WSegment.MARKETWATCH.value);
                        if (scrips != null && scrips.size() > 0) {
                            pinLayout.setVisibility(View.VISIBLE);
                            noScrip.setVisibility(View.GONE);
                            // The switch mirrors the speaker's mute state: muted means off. On the
                            // first call no listener is attached yet, so this does not start or
                            // stop the service; on later calls the listener from the previous call
                            // is still attached.
                            if (ObjectHolder.speakerbox.isMuted())
                                pin.setChecked(false);
                            else
                                pin.setChecked(true);
                            pin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    // Turning the switch on sets the global speaking flag and
                                    // starts TTSService; turning it off clears the flag and stops
                                    // the service.
                                    if (b) {
                                        GlobalClass.isSpeakingActivated=true;
                                        homeActivity.startService(new Intent(homeActivity, TTSService.class));
                                    } else {
                                        GlobalClass.isSpeakingActivated=false;
                                        homeActivity.stopService(new Intent(homeActivity, TTSService.class));
                                    }
                                }
                            });
                        } else {
                            pinLayout.setVisibility(View.GONE);
                            noScrip.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while updating the views is passed to showException instead of
                    // propagating.
                    StaticMethods.showException(e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the add button registers this listener, and only when the group is missing.
        if (v.getId() == R.id.addDrivenWatch) {
            AddGroupAndScrip addGroupAndScrip = new AddGroupAndScrip(homeActivity, null);
            addGroupAndScrip.addNewGroupWindow(true);
        }
    }

    private void startToPlay() {
    }

    /**
     * Created on the UI thread in initViews and onResume, so the no-argument Handler constructor
     * ties it to the main looper and handleMessage runs there.
     */
    public class DrivenWatchHandler extends Handler {
        DrivenWatchHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    if (bundle.containsKey("msgCode")) {
                        // Message codes 16 and 19 both refresh the driven watch scrips
                        switch (bundle.getInt("msgCode")) {
                            case 16:
                                getScripsForDriven();
                                break;
                            case 19:
                                getScripsForDriven();
                                break;
                        }
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                // Errors are reported with the handler's class name rather than rethrown.
                GlobalClass.onError("Error in " + this.getClass().getName(), e);
            }
        }
    }
}
