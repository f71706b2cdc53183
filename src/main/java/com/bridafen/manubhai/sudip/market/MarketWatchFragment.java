/*
 * Shows the scrip watch list for one market segment, letting the user pick a group of scrips from
 * a spinner and rendering that group's scrips as either a list or a grid. The segment and an
 * optional group name to preselect arrive as fragment arguments. onCreateView uses the segment to
 * pick a shared group handler from ObjectHolder and register this fragment with it, then fills the
 * spinner and selects a group. Later changes arrive as coded messages on mktWatchHandler, which
 * refresh the spinner, reload the selected group's scrips, apply a group-creation result or update
 * a single scrip. Only the MARKETWATCH segment offers adding groups and remembers the last
 * selected group in preferences.
 */
package com.bridafen.manubhai.sudip.market;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.handler.GroupHandler;
import com.bridafen.manubhai.listener.OnPopupListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructAddDeleteGroupReq;
import com.bridafen.manubhai.respstructure.StructAddDeleteGroupResp;
import com.bridafen.manubhai.respstructure.StructGroupNames;
import com.bridafen.manubhai.respstructure.StructGroupTokenListResp;
import com.bridafen.manubhai.sudip.AppSetting;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.market.listAndGrid.DualRecyclerView;
import com.bridafen.manubhai.sudip.market.listAndGrid.WatchGridView;
import com.bridafen.manubhai.sudip.market.watchSpinner.CustomWatchSpinner;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

/**
 * Registered as the callback for request sends, popup close, the spinner's add button, view
 * clicks, text-to-speech init and spinner selection; reqSent and onInit do nothing here.
 */
public class MarketWatchFragment extends Fragment implements ReqSent, OnPopupListener, CustomWatchSpinner.OnAddWatchClick, View.OnClickListener, TextToSpeech.OnInitListener, AdapterView.OnItemSelectedListener {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * ARG_PARAM1 carries the segment value and ARG_PARAM2 a group name to preselect; onCreateView
     * reads both back from the arguments.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     * The three bound views are filled by ButterKnife.bind in onCreateView and stay null before
     * that; main is the container the list or grid is built into.
     */
    @BindView(R.id.grpSpinner)
    CustomWatchSpinner grpSpinner;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.list_grid_icon)
    ImageView list_grid_icon;

    /**
     * One of the shared per-segment handlers chosen by setGroupHandler; it holds the group names
     * and codes and the currently selected group.
     */
    public GroupHandler groupHandler;
    private com.bridafen.manubhai.sudip.HomeActivity homeActivity;
    /**
     * A WSegment value that decides which group handler is used and whether group adding and a
     * saved selection are enabled.
     */
    private int segment;
    /**
     * An empty string means no preselected group, so the saved or first group is used instead.
     */
    private String index_scripName = "";
    private ArrayAdapter<String> grpAdapter;
    private ArrayList<GroupScripDetails> grpScripList;
    /**
     * The list last loaded into grpAdapter, so its indexes match spinner positions.
     */
    private ArrayList<String> groupNamesList;
    /**
     * displayMktWatch keeps exactly one of dualList and watchGridView non-null, matching the
     * current list/grid mode.
     */
    private DualRecyclerView dualList;
    private WatchGridView watchGridView;
    /**
     * Inflated once and reused, so a later onCreateView skips binding and adapter setup.
     */
    private View mView = null;
    private OnFragmentInteractionListener mListener;
    /**
     * Public so other code can post to it; it is recreated on every onCreateView and cleared in
     * onDestroy.
     */
    public Handler mktWatchHandler;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MarketWatchFragment.
     */
    public static MarketWatchFragment newInstance(int param1, String param2) {
        MarketWatchFragment fragment = new MarketWatchFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            args.putString(ARG_PARAM2, param2);
            fragment.setArguments(args);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be a HomeActivity; any other host fails this cast.
        homeActivity = (com.bridafen.manubhai.sudip.HomeActivity) context;
    }

    public void reqSent(int requestCode) {
    }

    /**
     * Created in onCreateView, so it handles messages on the UI thread's looper.
     */
    class MktWatchHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            try {
                Bundle bundle = message.getData();
                if (bundle != null) {
                    // The message code and raw response bytes travel in the data bundle; scrip
                    // updates carry a "scripCode" instead, and unlisted codes do nothing.
                    int msgCode = bundle.getInt("msgCode");
                    byte[] orgData = bundle.getByteArray("orgData");
                    switch (msgCode) {
                        case 13:
                            refreshSpinner();
                            break;
                        case 16:
                            // The view is redrawn only if the response's group code equals the
                            // code of the group currently selected in the spinner, so a late
                            // response for another group leaves the screen unchanged.
                            StructGroupTokenListResp response = new StructGroupTokenListResp(orgData);
                            long gCode = response.groupCode.getValue();
                            if (groupHandler.getGroupCode(grpSpinner.getSelectedItem().toString()) == gCode) {/*** if response group code == selected group code.*/

                                grpScripList = ObjectHolder.gScripHandler.getGroupScrips(response.groupCode.getValue(), response.segment.getValue());
                                displayMktWatch();

                            }
                            break;
                        // Reloads the current group's scrips into the existing view rather than
                        // rebuilding it.
                        case 143:
                            reloadMktWatch();
                            break;
                        case 19:
                            StructAddDeleteGroupResp response19 = new StructAddDeleteGroupResp(orgData);
                            addGroupResponse(response19);
                            break;
                        // Both codes update one scrip in place; 5015 also passes checkAlert as
                        // true.
                        case 5001:
                            int scripCode = bundle.getInt("scripCode");
                            refreshMktWatch(false, scripCode);
                            break;
                        case 5015:
                            scripCode = bundle.getInt("scripCode");
                            refreshMktWatch(true, scripCode);
                            break;
                    }
                }
                super.handleMessage(message);
            } catch (Exception e) {
                // Any failure here, including a missing payload, is reported rather than rethrown.
                StaticMethods.showException(e);
            }
        }
    }

    /**
     * Success (value 0) on the default watch adds the group with the code from the response, the
     * name stored before the request, and size 0. The spinner is refreshed before selecting by
     * position because the new name exists in the adapter only after refreshSpinner. Any other
     * result shows the response message as a toast.
     */
    private void addGroupResponse(StructAddDeleteGroupResp response19) {
        if (isDefaultMktWatch() && response19.success.getValue() == 0) {
            String grpName = groupHandler.getCreatedGrpName();
            StructGroupNames grpNames = new StructGroupNames();
            grpNames.groupCode.setValue(response19.grpCode.getValue());
            grpNames.groupName.setValue(grpName);
            grpNames.groupSize.setValue(0);
            groupHandler.addGroup(grpNames);
            refreshSpinner();
            grpSpinner.setSelection(grpAdapter.getPosition(grpName));
            selectcurrentGroup(grpName);
        } else {
            GlobalClass.handleUiThread_Toast(GlobalClass.mainContext, response19.msg.getValue());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Replaced on every call, even when the cached view is reused.
        mktWatchHandler = new MktWatchHandler();
        try {
            HomeActivity.enableDisableAppBarLayout(View.VISIBLE);
            // The first creation inflates, binds, reads the arguments and builds the adapter; a
            // reused view skips this but still refreshes the handler, spinner and selection below.
            if (mView == null) {

                mView = inflater.inflate(R.layout.content_main, container, false);
                ButterKnife.bind(this, mView);
                // getArguments() is null when the fragment was not built by newInstance; the
                // exception that follows is caught and reported below.
                segment = getArguments().getInt(ARG_PARAM1);
                index_scripName = getArguments().getString(ARG_PARAM2);
                mView.findViewById(R.id.listgrid_Linear).setOnClickListener(this);


                grpSpinner.setBackground(ObjectHolder.custDrawable.setSpinnerDrawable());
                grpAdapter = new ArrayAdapter<String>(GlobalClass.mainContext, R.layout.custom_spinner_item) {
                    @Override
                    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        return super.getDropDownView(position, convertView, parent);
                    }
                };
                grpAdapter.setDropDownViewResource(R.layout.spinner_checktext);
                grpSpinner.setPrompt("Select group as");
                grpSpinner.setAdapter(grpAdapter);

                // Only the default watch wires the spinner's add button, so other segments cannot
                // create groups from here.
                if (isDefaultMktWatch())
                    grpSpinner.setButtonClickListener(this);
            }

                // Must run before refreshSpinner, because getSpinnerItemList reads groupHandler.
                setGroupHandler();
                refreshSpinner();
                // The argument name is matched case-insensitively against groupNamesList; for
                // example, names [A, B, C] and argument "b" select position 1 and apply it
                // immediately through onSpinnerSelection. With no match nothing is selected here.
                if (!index_scripName.equalsIgnoreCase("")) {
                    for (int i = 0; i < groupNamesList.size(); i++) {
                        if (groupNamesList.get(i).equalsIgnoreCase(index_scripName)) {
                            grpSpinner.setSelection(i);
                            onSpinnerSelection(i);
                            break;
                        }
                    }
                } else
                    setGrpSpinnerSelection();

                // Attached only once, so a reused view keeps its existing listener.
                if (grpSpinner.getOnItemSelectedListener() == null)
                    grpSpinner.setOnItemSelectedListener(this);
                // Draws with the current grpScripList, which the selection path may already have
                // refreshed.
                displayMktWatch();
                addNewGroupReq();
                // The speech layout is shown only when the selected group has the name compared
                // here, ignoring case.
                if(grpSpinner.getSelectedItem()!=null) {
                    if (grpSpinner.getSelectedItem().toString().equalsIgnoreCase("Driven Watch")) {
                        HomeActivity.showSpeechActivationLayout(View.VISIBLE);

                    } else {
                        HomeActivity.showSpeechActivationLayout(View.GONE);
                    }
                }

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return mView;
    }

    /**
     * Maps each of six segments to its shared handler, registers this fragment as that segment's
     * watch in ObjectHolder, and marks the segment as the active screen. For any other value
     * groupHandler keeps its previous value.
     */
    private void setGroupHandler() {
        if (segment == WSegment.MARKETWATCH.value) {
            groupHandler = ObjectHolder.mktGroupHandler;
            segment = WSegment.MARKETWATCH.value;
            ObjectHolder.mktWatch = this;
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.MARKETWATCH);
        } else if (segment == WSegment.NSE.value) {
            groupHandler = ObjectHolder.nseGroupHandler;
            segment = WSegment.NSE.value;
            ObjectHolder.nseWatch = this;
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.NSE);
        } else if (segment == WSegment.BSE.value) {
            groupHandler = ObjectHolder.bseGroupHandler;
            segment = WSegment.BSE.value;
            ObjectHolder.bseWatch = this;
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.BSE);
        } else if (segment == WSegment.MCX.value) {
            groupHandler = ObjectHolder.mcxGroupHandler;
            segment = WSegment.MCX.value;
            ObjectHolder.mcxWatch = this;
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.MCX);
        } else if (segment == WSegment.NCDEX.value) {
            groupHandler = ObjectHolder.ncdexGroupHandler;
            segment = WSegment.NCDEX.value;
            ObjectHolder.ncdexWatch = this;
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.NCDEX);
        } else if (segment == WSegment.BPPRODUCT.value) {
            groupHandler = ObjectHolder.bpProductGroupHandler;
            segment = WSegment.BPPRODUCT.value;
            ObjectHolder.bpProductWatch = this;
            ObjectHolder.startStopGrpHandler.setActiveScreen(WSegment.BPPRODUCT);
        }
        groupHandler.setSegment(segment);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            onSpinnerSelection(i);
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    /**
     * The group is recorded in the handler first, because setGrpScripList reads the handler's
     * selected group code. The list is then refetched and the view rebuilt.
     */
    private void onSpinnerSelection(int pos) {
        String item = grpAdapter.getItem(pos);
        if (item != null) {
            selectcurrentGroup(item);
            if (isDefaultMktWatch()) {
                // Saved under the key that setGrpSpinnerSelection reads back.
                ObjectHolder.applicationPreference.storeSharedPref("saved_watch_group", item);
            }
            setGrpScripList();
            displayMktWatch();
            if(item.equalsIgnoreCase("Driven Watch")){
                HomeActivity.showSpeechActivationLayout(View.VISIBLE);

            }else {
                HomeActivity.showSpeechActivationLayout(View.GONE);

            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * For the default watch only, the saved name is used if it is non-empty, is not "Add
     * WatchList" and appears in groupNamesList; otherwise position 0 is used. For example, a saved
     * "Gold" in [X, Gold] gives 1, and a saved "" gives 0. The selection is posted, so it runs
     * after onCreateView has returned and attached the listener.
     */
    private void setGrpSpinnerSelection() {
        try {
            if (isDefaultMktWatch()) {
                String asString = ObjectHolder.applicationPreference.getSharedPrefFromTag("saved_watch_group", "");
                final int position = asString.length() > 0 && !asString.equals("Add WatchList") && groupNamesList != null && groupNamesList.contains(asString) ? groupNamesList.indexOf(asString) : 0;
                grpSpinner.post(new Runnable() {
                    @Override
                    public void run() {
                        grpSpinner.setSelection(position);
                    }
                });
            }
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private boolean isDefaultMktWatch() {
        return segment == WSegment.MARKETWATCH.value;
    }

    /**
     * Clearing and then adding from getSpinnerItemList keeps adapter positions equal to
     * groupNamesList indexes.
     */
    private void refreshSpinner() {
        try {
            grpAdapter.clear();

            grpAdapter.addAll(getSpinnerItemList());

            grpAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    @NonNull
    private ArrayList<String> getSpinnerItemList() {
        ArrayList<String> groupNameList;
        if (isDefaultMktWatch())
            groupNameList = groupHandler.getGroupNameListWithAddOption();
        else
            groupNameList = groupHandler.getGroupNameList();

        groupNamesList = groupNameList;
        return groupNameList;
    }

    /**
     * Builds a new grid or list inside main from grpScripList. The icon shows the other mode,
     * which is the one a tap switches to.
     */
    private void displayMktWatch() {
        if (ApplicationPreferenceHandler.getLIST_GRID()) {
            dualList = null;
            watchGridView = new WatchGridView(GlobalClass.mainContext, grpScripList, segment, main, false);
            list_grid_icon.setImageResource(R.mipmap.list);
        } else {
            watchGridView = null;
            dualList = new DualRecyclerView(GlobalClass.mainContext, grpScripList, segment, main, false);
            list_grid_icon.setImageResource(R.mipmap.grid);
        }
    }

    /**
     * Pushes the refetched list into whichever view displayMktWatch last built for the current
     * mode.
     */
    private void reloadMktWatch() {
        setGrpScripList();
        if (ApplicationPreferenceHandler.getLIST_GRID())
            watchGridView.notifyDataSetChanged(grpScripList);
        else
            dualList.notifyDataSetChanged(grpScripList);
    }

    private void setGrpScripList() {
        grpScripList = ObjectHolder.gScripHandler.getGroupScrips(groupHandler.getSelectedGrpCode(), segment);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the view for the new configuration.
        displayMktWatch();
    }

    @Override
    public void onResume() {
        super.onResume();
       // The home floating button is visible only while this fragment is resumed; onPause hides
       // it.
       homeActivity.homeFloatingBtnVisibility(View.VISIBLE);
    }

    private void selectcurrentGroup(String groupName) {
        groupHandler.setSelectedGrpName(groupName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mktWatchHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        homeActivity.homeFloatingBtnVisibility(View.GONE);
    }


    /**
     * Forwards only when a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPopupClose() {
        // A closed popup may have changed the group, so its scrips are refetched.
        reloadMktWatch();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.listgrid_Linear:

                // Flips the shared LIST_GRID flag between 0 and 1 and rebuilds the watch in the
                // other form.
                ApplicationPreferenceHandler.LIST_GRID = (ApplicationPreferenceHandler.LIST_GRID == 0) ? 1 : 0;
                displayMktWatch();
                break;


        }
    }

    @Override
    public void onInit(int i) {
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public int getSegment() {
        return segment;
    }

    /**
     * Changes only the field; the handler is chosen from it in onCreateView.
     */
    public void setSegment(int segment) {
        this.segment = segment;
    }

    @Override
    public void onAddWatchClicked() {
        // Opens the add-group popup with this fragment as its listener.
        GlobalClass.getPopupWindowObject(this).addNewGroupWindow(false);
    }

    /**
     * Updates one scrip in the live view; checkAlert is true only for message code 5015.
     */
    private void refreshMktWatch(boolean checkAlert, int scripCode) {
        if (ApplicationPreferenceHandler.getLIST_GRID())
            watchGridView.onUpdate(checkAlert, scripCode);
        else
            dualList.onUpdate(checkAlert, scripCode);
    }


    /**
     * For one client setting, if the default market-watch handler lacks the fixed group name,
     * sends request 19 on the thread pool. The handler's code 19 then routes the reply to
     * addGroupResponse.
     */
    public void addNewGroupReq() {
        try {
           String Basan="Basan";
            GlobalClass.getPackageName();
            if (AppSetting.getClient() == xClients.BASAN && !ObjectHolder.mktGroupHandler.isGroupExists(Basan)) {
                StructAddDeleteGroupReq structAddDeleteGroupReq = new StructAddDeleteGroupReq();
                structAddDeleteGroupReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
                structAddDeleteGroupReq.groupName.setValue(Basan);
                // Stored before sending because addGroupResponse reads this name to build the new
                // group.
                ObjectHolder.mktGroupHandler.setCreatedGrpName(Basan);
                new SendDataToServer(GlobalClass.mainContext, MarketWatchFragment.this, 19, structAddDeleteGroupReq.data.getByteArr((short) 19)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
