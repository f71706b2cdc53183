/*
 * Drives the watchlist popups: creating a group, searching scrips, adding a chosen result to an
 * editable group or opening the buy/sell flow, and a confirmation-message window with navigation
 * shortcuts. A search runs from onSearchClick, which sends request 703 through SendDataToServer on
 * the thread pool. Replies reach the static searchScripHandler, and populateSearchScripData
 * gathers chunks in _tempList until the download completes, then fills searchList, which
 * SearchScripAdapter displays. Tapping a result sets the adapter's selected position, which
 * getSearchScripDet reads, so every row action works on that entry. openSearchScripWindow must run
 * before any search, because it creates the adapter, spinners and query field those methods use.
 */
package com.bridafen.manubhai.sudip.market.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.NumberConstant;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.ExpiryType;
import com.bridafen.manubhai.enums.Groups;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.ConfMsgHandler;
import com.bridafen.manubhai.listener.OnPopupListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructAddDeleteGroupReq;
import com.bridafen.manubhai.req.structure.StructAddScripInGroupReq;
import com.bridafen.manubhai.req.structure.StructSearchScripReq;
import com.bridafen.manubhai.respstructure.OrderResponse;
import com.bridafen.manubhai.respstructure.StructGroupNames;
import com.bridafen.manubhai.respstructure.StructGroupTokenListResp;
import com.bridafen.manubhai.respstructure.StructSearchScripResp;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.utils.RecyclerItemDecoration;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.report.MsgAdapter;

import java.util.ArrayList;

/**
 * Acts as the expiry radio-group listener, the ReqSent callback passed to every SendDataToServer
 * call, and the click listener for both the message window buttons and the search button.
 */
public class AddGroupAndScrip implements RadioGroup.OnCheckedChangeListener, ReqSent, View.OnClickListener {

    /**
     * Static, so only the most recently constructed instance receives messages; it is set to null
     * when either the add-group or the search dialog is dismissed, and only the constructor sets
     * it again.
     */
    public static Handler searchScripHandler;
    /**
     * Each dialog reference is set to null by its close method or dismiss listener, so a null
     * value means that dialog is not showing.
     */
    private AlertDialog messageDialog,addScriptoGroupDialog,searchScripDialog, addGroupDialog;
    /**
     * Created only in openSearchScripWindow; clearSearchedData and getSearchScripDet use it
     * without a null check.
     */
    private SearchScripAdapter ssa;
    private TextInputEditText edit_query;
    private Spinner exchSpinner, iSpinner, cSpinner;
    private RadioGroup rgExpiryType;
    /**
     * Sent as the expiry type of every search; it stays 0 until the radio group reports a change,
     * then holds an ExpiryType value.
     */
    private short expType = 0;
    private LinearLayout experyLinear, fno_list;
    /**
     * Full result set shown by SearchScripAdapter; it is replaced only when a whole download has
     * arrived, and cleared whenever a filter changes or a new search starts.
     */
    private ArrayList<GroupScripDetails> searchList;
    /**
     * Name of the group a scrip will be added to; empty until addToWatchlistWindow or a tap in
     * GroupListAdapter sets it.
     */
    private String lastSelectedGroup="";
    /**
     * Collects records across several reply chunks of one search before they are copied into
     * searchList.
     */
    private ArrayList<GroupScripDetails> _tempList = new ArrayList<GroupScripDetails>();
    private OnPopupListener listener;
    private ConfMsgHandler msgHandler;
    private Context context;


    /**
     * Installs a fresh SearchScripHandler in the static field, so constructing a second instance
     * redirects search and group replies to it.
     */
    public AddGroupAndScrip(Context context, OnPopupListener listener) {
        this.context = context;
        this.listener = listener;
        this.searchList = new ArrayList<>();
        searchScripHandler = new SearchScripHandler();
    }


    /**
     * Shows a single-button info dialog; it is stored in addGroupDialog, so closeAddGroupDialog
     * also dismisses it.
     */
    public void showPasswordChangePrivacyPolicy() {
        try {
            View v = getViewLayout(R.layout.password_policy);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle2);
            TextView tv1 = (TextView) v.findViewById(R.id.privacy_tv1);
            TextView tv2 = (TextView) v.findViewById(R.id.privacy_tv2);
            TextView tv3 = (TextView) v.findViewById(R.id.privacy_tv3);


            builder.setView(v);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            addGroupDialog = builder.create();
            addGroupDialog.show();
            // Button colours are set after show() because AlertDialog creates its buttons only
            // when shown.
            addGroupDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#035B9A"));
            addGroupDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#035B9A"));

        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * This window is used to add new Group
     * */
    public void addNewGroupWindow(boolean isDrivenWatchAdd) {
        // When isDrivenWatchAdd is true the name is fixed to "Driven Watch" and the field is
        // disabled, so only that name can be submitted; ADD passes the trimmed text to
        // addNewGroup.
        try {
            View v = getViewLayout(R.layout.add_group_new);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
            builder.setTitle("Add Watchlist");

            TextInputEditText grpName = (TextInputEditText) v.findViewById(R.id.grpName);
            builder.setView(v);

            if (isDrivenWatchAdd) {
                grpName.setText("Driven Watch");
                grpName.setEnabled(false);
            }

            //Add ok or no response
            builder.setPositiveButton("ADD", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    addNewGroup(grpName.getText().toString().trim());
                }
            });

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    closeAddGroupDialog();
                }
            });

            // Besides clearing the dialog reference, this clears the static searchScripHandler and
            // tells the caller's listener that the popup closed.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    addGroupDialog = null;
                    searchScripHandler = null;
                    if (AddGroupAndScrip.this.listener != null)
                        listener.onPopupClose();
                }
            });

            // Any earlier add-group dialog is dismissed first, so the field tracks at most one.
            closeAddGroupDialog();
            addGroupDialog = builder.create();
            addGroupDialog.show();
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * Show Confirmation Msg
     */
    public void openMsgWindow(final OnPopupListener listener) {
        // If the message window is already marked as showing in GlobalClass, only the shared
        // adapter receives the new list and no second dialog is built; otherwise a new adapter is
        // created, the flag is set and the dialog is shown.
        try {
            View v = getViewLayout(R.layout.msg_popup_layout);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
            builder.setView(v);
            ListView listView = (ListView) v.findViewById(R.id.msgListView);
            TextView noData = (TextView) v.findViewById(R.id.noData);
            v.findViewById(R.id.orderBook).setOnClickListener(this);
            v.findViewById(R.id.tradeBook).setOnClickListener(this);
            v.findViewById(R.id.netPosition).setOnClickListener(this);
            v.findViewById(R.id.ocoPosition).setOnClickListener(this);
            v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeMessageDialog();
                }
            });
            // ConfMsgHandler is given the list and empty-state views so setVisibility can switch
            // between them depending on whether the response list has entries.
            msgHandler = new ConfMsgHandler(listView, noData, null);
            ArrayList<OrderResponse> response = msgHandler.getMsgList();
            if (GlobalClass.isConfMsgWindowShowing) {
                if (ObjectHolder.confirmatinMsgAdapter != null)
                    ObjectHolder.confirmatinMsgAdapter.setDataList(response);
            } else {
                ObjectHolder.confirmatinMsgAdapter = new MsgAdapter(GlobalClass.mainContext, R.layout.msg_row, response);
                listView.setAdapter(ObjectHolder.confirmatinMsgAdapter);
                msgHandler.setVisibility(response);
                GlobalClass.isConfMsgWindowShowing = true;
                messageDialog = builder.create();
                messageDialog.show();
            messageDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#f57d00"));
            // The global flag and shared adapter are reset only when a listener was passed; with a
            // null listener the flag stays true, so later calls only refresh the adapter.
            messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    messageDialog = null;
                    msgHandler = null;
                    if (listener != null) {
                        GlobalClass.isConfMsgWindowShowing = false;
                        ObjectHolder.confirmatinMsgAdapter = null;
                        listener.onPopupClose();
                    }

                }
            });
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in ", e);
        }
    }

    private void closeMessageDialog(){
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    /**
     * Checks run in order: an empty name (for example "   " after trimming) shows a toast, a name
     * already known to mktGroupHandler shows another, and otherwise a request carrying the client
     * code and name is sent with code 19.
     */
    private void addNewGroup(String grpName) {
        try {
            if (grpName.equalsIgnoreCase("")) {
                GlobalClass.handleUiThread_Toast(GlobalClass.mainContext, "Please enter the group name.");
            } else if (ObjectHolder.mktGroupHandler.isGroupExists(grpName)) {
                GlobalClass.handleUiThread_Toast(GlobalClass.mainContext, "Group " + grpName + " already exists.");
            } else {
                StructAddDeleteGroupReq sadgr = new StructAddDeleteGroupReq();
                sadgr.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
                sadgr.groupName.setValue(grpName);
                // The new name is stored in the group handler before the request goes out.
                ObjectHolder.mktGroupHandler.setCreatedGrpName(grpName);
                // The same code 19 is used both as the request code and to build the byte payload.
                new SendDataToServer(GlobalClass.mainContext, this, 19,
                        sadgr.data.getByteArr((short) 19)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                closeAddGroupDialog();
            }
        } catch (Exception e) {
            GlobalClass.handleUiThread_Toast(GlobalClass.mainContext, "Error in Creating Group");
            closeAddGroupDialog();
            AppException.Print(e);
        }
    }


    private void closeAddGroupDialog() {
        if (addGroupDialog != null) {
            addGroupDialog.dismiss();
            addGroupDialog = null;
        }
    }

    /**
     * Search Scrip and add to Group Or View Depth
     * */

    public void openSearchScripWindow() {
        try {
            View v = getViewLayout(R.layout.add_scrip_new);
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
            builder.setTitle("Add Scrip to Watch");

            builder.setView(v);

            builder.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    closeSearchScripDialog();
                }
            });

            // Dismissal also clears the static searchScripHandler, so search replies have no
            // handler after this window closes until a new instance is constructed.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    searchScripDialog = null;
                    searchScripHandler = null;
                }
            });

            edit_query = (TextInputEditText) v.findViewById(R.id.edit_query);
            experyLinear = (LinearLayout) v.findViewById(R.id.expiry_type_layout);
            rgExpiryType = (RadioGroup) v.findViewById(R.id.monthWeekExpiry);
            fno_list = (LinearLayout) v.findViewById(R.id.fno_list);
            // Hidden at first; the exchange spinner's selection callback then shows or hides it
            // according to the chosen exchange.
            fno_list.setVisibility(View.GONE);

            RecyclerView listView = (RecyclerView) v.findViewById(R.id.searchedListView);
            listView.addItemDecoration(new RecyclerItemDecoration(context.getResources().
                    getDrawable(R.drawable.horizontal_black_divider)));

            ssa = new SearchScripAdapter();
            listView.setAdapter(ssa);
            exchSpinner = (Spinner) v.findViewById(R.id.spinner_exch);
            initSpinner(exchSpinner, R.array.exch_array, "Select exchange as");
            iSpinner = (Spinner) v.findViewById(R.id.spinner_Instrument);
            initSpinner(iSpinner, R.array.instrument_array, "Select instrument as");
            cSpinner = (Spinner) v.findViewById(R.id.spinner_Contract);
            initSpinner(cSpinner, R.array.contract_array, "Select contract as");
            // Overrides the index 1 chosen in initSpinner, so the contract spinner starts on its
            // first item while the other two start on their second.
            cSpinner.setSelection(0);

            rgExpiryType.setOnCheckedChangeListener(this);
            v.findViewById(R.id.search).setOnClickListener(this);
            // Dismisses any earlier search dialog so only one is tracked.
            closeSearchScripDialog();
            searchScripDialog = builder.create();
            searchScripDialog.show();
        } catch (Exception e) {
            AppException.Print(e);
        }
    }


    private void closeSearchScripDialog() {
        if (searchScripDialog != null) {
            searchScripDialog.dismiss();
            searchScripDialog = null;
        }
    }


    /**
     * Loads the string array, preselects index 1 and attaches a listener that clears results on
     * every selection, because results belong to the previous filters. Instrument position 1 hides
     * the expiry-type layout and any other position shows it; the exchanges "NSE CASH" and "BSE
     * CASH" hide the F&O list and any other exchange shows it; the contract spinner only clears.
     */
    private void initSpinner(Spinner sp, int resId, String title) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, resId, R.layout.custom_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_checktext);
        sp.setPrompt(title);
        sp.setAdapter(adapter);
        sp.setSelection(1);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                clearSearchedData();
                switch (parent.getId()) {
                    case R.id.spinner_Instrument:
                        if (position == 1)
                            experyLinear.setVisibility(View.GONE);
                        else
                            experyLinear.setVisibility(View.VISIBLE);
                        break;
                    case R.id.spinner_exch:
                        String exchString = String.valueOf(exchSpinner.getItemAtPosition(position));
                        if (exchString.equalsIgnoreCase("NSE CASH") || exchString.equalsIgnoreCase("BSE CASH"))
                            fnoOptionVisibility(View.GONE);
                        else
                            fnoOptionVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Inflates with a null parent because the view is handed straight to an AlertDialog builder.
     */
    private View getViewLayout(int sourceId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(sourceId, null);
    }

    private void fnoOptionVisibility(int visibility) {
        fno_list.setVisibility(visibility);
    }

    /**
     * Resets the selection to -1 as well, so no row shows its action buttons and getSearchScripDet
     * cannot point past the emptied list.
     */
    private void clearSearchedData() {
        searchList.clear();
        ssa.setSELECTED_POSITION(-1);
        ssa.notifyDataSetChanged();
    }

    /**
     * Requires at least two characters after trimming: " a " becomes "a", length 1, and only a
     * toast is shown. Otherwise old results are cleared, the keyboard hidden, and request 703 is
     * sent; its reply comes back through SearchScripHandler.
     */
    private void onSearchClick() {
        try {
            String query = edit_query.getText().toString().trim();
            int searchLength = 2;
            if (query.length() < searchLength) {
                GlobalClass.showCustomToast(context, "Enter " + searchLength + " or more characters to Search");
                return;
            }
            clearSearchedData();
            StaticMethods.hideSoftKeyboard(edit_query);
            StructSearchScripReq req = new StructSearchScripReq();
            String str = exchSpinner.getSelectedItem().toString();
            // The exchange code is looked up from the spinner's displayed text, not from its
            // position.
            req.exchange.setValue(Exchange.getExchangeCode(str));
            req.searchText.setValue(query);
            // Instrument and contract are sent as raw spinner positions, so the order of the array
            // resources decides the values the server receives.
            req.instrument.setValue((short) iSpinner.getSelectedItemPosition());
            req.expiry.setValue((short) cSpinner.getSelectedItemPosition());
            req.expType.setValue(expType);
            new SendDataToServer(context, this, 703,
                    req.data.getByteArr((short) 703)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (searchList.size() > 0)
            clearSearchedData();
        switch (checkedId) {
            case R.id.rbMonthlyExpiry:
                expType = ExpiryType.MONTHLY.value;
                break;
            default:
                expType = ExpiryType.WEEKLY.value;
                break;
        }

    }

    /**
     * Checks run in order: the group must be editable, its stored size must not equal
     * NumberConstant.groupLength, and the scrip must not already be in it (if it is, a toast shows
     * and the dialog closes). Only when a market-watch group token exists for the group code is
     * addScrip called; otherwise nothing further happens.
     */
    private void addScripInGroup()
    {
        try {
            GroupScripDetails scrip      = getSearchScripDet();
            long groupCode               = getGroupCode(lastSelectedGroup);
            // The size is read through mktGroupHandler for the chosen group name before the
            // editability check runs.
            byte groupSize               = ObjectHolder.mktGroupHandler.getGroupNameStruct(lastSelectedGroup).groupSize.getValue();
            
            if (!Groups.isEditable(lastSelectedGroup))
            {
                GlobalClass.handleUiThread_Toast( context, "You are not allowed to add scrips in this watchlist. Please select different Watchlist");
            }
            else if (groupSize == NumberConstant.groupLength)
                GlobalClass.handleUiThread_Toast(context, "You can add only " + NumberConstant.groupLength + " scrips in user defined group.");
            else if(isGroupContainScrip(groupCode, scrip))
            {
                closeAddScriptoGroupDialog();
            }
            else if(ObjectHolder.gScripHandler.getGroupToken(groupCode, WSegment.MARKETWATCH.value) != null)
                addScrip(groupCode, lastSelectedGroup);
        }
        catch (Exception e) {
            AppException.Print(e);
        }
    }

    private long getGroupCode(String groupName)
    {
        return ObjectHolder.mktGroupHandler.getGroupCode(groupName);
    }

    /**
     * Returns true and shows a toast naming the scrip when the group already holds that scrip
     * code.
     */
    private boolean isGroupContainScrip(long groupCode, GroupScripDetails scripDet)
    {
        boolean answer = false;
        int scripCode = scripDet.scripCode.getValue();
        if(ObjectHolder.gScripHandler.contains(groupCode, scripCode))
        {
            answer = true;
            GlobalClass.handleUiThread_Toast(context,scripDet.scripName.getValue() + " scrip is already added in this watchlist.");
        }

        return answer;
    }

    /**
     * Proceeds only when groupName's code equals groupCode, so a reply (case 16 in
     * SearchScripHandler) for another group adds nothing. It then sends request 17, records the
     * scrip and increases the group count locally, refreshes market watch if that group is on
     * screen, adds the scrip to group 98, and closes the dialog even when an exception occurred.
     */
    private void addScrip(long groupCode, String groupName)
    {
        try {
            // check whether user select the same group which it belongs to
            // otherwise data conflict

            if (getGroupCode(groupName) == groupCode) {
                // check whether this group contain this scrip or not
                GroupScripDetails scripDet = getSearchScripDet();
                if(!isGroupContainScrip(groupCode, scripDet)) {
                    StructAddScripInGroupReq sasigr = populateAddScrip();
                    sasigr.groupName.setValue(groupName);
                    new SendDataToServer(GlobalClass.mainContext, this, 17,
                            sasigr.data.getByteArr((short) 17)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    ObjectHolder.gScripHandler.setGroupScrip(scripDet, groupCode);
                    StructGroupNames str = ObjectHolder.mktGroupHandler.getGroupNameStruct(groupCode);
                    // The local count rises at once, without waiting for a reply, so the size
                    // limit in addScripInGroup sees the new total.
                    str.groupSize.setValue(str.groupSize.getValue() + 1);

                    if(ObjectHolder.mktGroupHandler.getSelectedGrpCode() == groupCode)
                        GlobalClass.notifyMktWatchScreen();

                    addScripToRecentWatchList(scripDet);
                    // The success toast appears only when the target group differs from the group
                    // currently selected in mktGroupHandler.
                    if(!lastSelectedGroup.equals(ObjectHolder.mktGroupHandler.getSelectedGrpName())){
                        GlobalClass.handleUiThread_Toast(context,getSearchScripDet().scripName.getValue() +" successfully added to "+ lastSelectedGroup);
                    }
                }
            }
        }
        catch (Exception e) {
            AppException.Print(e);
        }
        closeAddScriptoGroupDialog();
    }

    /**
     * Requests market data for the scrip code with the flag true; failures are only printed.
     */
    private void addScripReq(int scripCode) {
        try {
            ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode, true);
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * Local only: records the scrip in group 98, increases that group's count, and refreshes
     * market watch when group 98 is the selected group.
     */
    private void addScripToRecentWatchList(GroupScripDetails scripDet)
    {
        try{
            ObjectHolder.gScripHandler.setRecentViewScrip(scripDet, 98L);
            StructGroupNames gn = ObjectHolder.mktGroupHandler.getGroupNameStruct(98L);
            gn.groupSize.setValue(gn.groupSize.getValue() + 1);

            // check whether current group is Recent view or not
            if (ObjectHolder.mktGroupHandler.getSelectedGrpCode() == 98L)
                GlobalClass.notifyMktWatchScreen();
        }
        catch(Exception e)
        {
            AppException.Print(e);
        }
    }

    /**
     * Records the scrip in group 98 locally and sends request 27; unlike addScripToRecentWatchList
     * it does not change the group 98 count.
     */
    private void sendAddScripToRecentViewList() throws Exception
    {
        GroupScripDetails scripDet = getSearchScripDet();
        ObjectHolder.gScripHandler.setRecentViewScrip(scripDet, 98L);
        StructAddScripInGroupReq req = populateAddScrip();

        new SendDataToServer(GlobalClass.mainContext, this, 27,
                req.data.getByteArr((short) 27)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills client code, the expiry derived from the scrip name, and scrip code; the group name is
     * left for the caller. If a step throws, the partly filled request is still returned.
     */
    private StructAddScripInGroupReq populateAddScrip()
    {
        StructAddScripInGroupReq req = new StructAddScripInGroupReq();
        try {
            GroupScripDetails scripDet = getSearchScripDet();
            req.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            long expiryCode = Exchange.getExpiryFromScripName(scripDet.scripName.getValue());
            req.expiry.setValue((int) expiryCode);
            req.scripCode.setValue(scripDet.scripCode.getValue());
        } catch (Exception e) {
            AppException.Print(e);
        }
        return req;
    }

    /**
     * Wraps the selected scrip in a one-element list, requests its market data, records and sends
     * it for group 98, marks the source as "MktWatch", and hands the list with index 0 and the
     * order type to the login handler before closing the search window.
     */
    private void showDepth(OrderType orderType) {
        try {
            GroupScripDetails scripDet = getSearchScripDet();
            ArrayList<GroupScripDetails> sendToOrderDesk = new ArrayList<GroupScripDetails>();
            sendToOrderDesk.add(scripDet);
            addScripReq(scripDet.scripCode.getValue());
            sendAddScripToRecentViewList();
            ObjectHolder.loginHandler.setSource("MktWatch");
            ObjectHolder.loginHandler.isUserLoggedIn(sendToOrderDesk, 0, orderType);
            closeSearchScripDialog();
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * No body; SearchScripHandler calls it for codes 189 and 190.
     */
    public void refreshMsg() {
    }

    /**
     * No body; the ReqSent callback from SendDataToServer is ignored.
     */
    @Override
    public void reqSent(int msgCode) {

    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.orderBook:
                    closeMessageDialog();
                    GlobalClass.displayView(eMenu.Order_Book);
                    break;
                case R.id.tradeBook:
                    closeMessageDialog();
                    GlobalClass.displayView(eMenu.Trade_Book);
                    break;
                case R.id.netPosition:
                    closeMessageDialog();
                    GlobalClass.displayView(eMenu.Net_Position);
                    break;
                case R.id.ocoPosition:
                    closeMessageDialog();
                    GlobalClass.displayView(eMenu.OCO_POSITION);
                    break;
                case R.id.search:
                    onSearchClick();
                    break;
            }
        } catch (Exception e) {
            AppException.Print(e);
        }

    }

    /**
     * Shows only editable groups; with none, a toast replaces the dialog. The preselected target
     * is the current group if editable, else the remembered group from mktGroupHandler, else the
     * first editable group, which is then remembered. Example: a non-editable current group and
     * nothing remembered selects structList.get(0).
     */
    private void addToWatchlistWindow()
    {
        try {
            ArrayList<StructGroupNames> structList = ObjectHolder.mktGroupHandler.getEditableGroupStructureList();

            if (structList.size() > 0) {
                View v = getViewLayout(R.layout.popup_group_list);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
                // The title reads the selected search row, so this requires a row to be selected.
                builder.setTitle("Add " + getSearchScripDet().scripName.getValue() + " to");
                builder.setView(v);

                RecyclerView listView = (RecyclerView) v.findViewById(R.id.groupList);

                lastSelectedGroup = ObjectHolder.mktGroupHandler.getSelectedGrpName();
                if (!Groups.isEditable(lastSelectedGroup)) {
                    if(ObjectHolder.mktGroupHandler.getLastSelectedGroup().equalsIgnoreCase("") && structList.size() > 0)
                    {
                        lastSelectedGroup = structList.get(0).groupName.getValue();
                        ObjectHolder.mktGroupHandler.setLastSelectedGroup(lastSelectedGroup);
                    }
                    else
                        lastSelectedGroup = ObjectHolder.mktGroupHandler.getLastSelectedGroup();
                }

                listView.setAdapter(new GroupListAdapter(structList));

                //Add ok or no response
                builder.setPositiveButton("ADD", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        addScripInGroup();
                    }
                });

                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        closeAddScriptoGroupDialog();
                    }
                });

                // Only clears the reference; the remembered group choice is kept for the next add.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        addScriptoGroupDialog = null;
                    }
                });

                closeAddScriptoGroupDialog();
                addScriptoGroupDialog = builder.create();
                addScriptoGroupDialog.show();
            } else {
                GlobalClass.showCustomToast(GlobalClass.mainContext, "No custom Watchlist added yet.");
            }
        }
        catch (Exception e) {
            AppException.Print(e);
        }
    }

    private void closeAddScriptoGroupDialog(){
        if (addScriptoGroupDialog != null) {
            addScriptoGroupDialog.dismiss();
            addScriptoGroupDialog = null;
        }
    }

    /**
     * A reply with zero records only shows a toast. Otherwise its records are appended to
     * _tempList, and once isDownloadComplete is true they replace searchList and the buffer is
     * emptied. Example: chunks of 20 and then 5 records leave searchList with 25 after the second.
     */
    private void populateSearchScripData(byte[] respArr) {
        try {
            StructSearchScripResp ssr = new StructSearchScripResp(respArr);
            if (ssr.noOfRecs.getValue() == 0)
                GlobalClass.handleUiThread_Toast(context, "No Data Available");
            else {
                for (int i = 0; i < ssr.scripDetailsArr.length; i++)
                    _tempList.add(ssr.scripDetailsArr[i]);
                if (ssr.isDownloadComplete()) {
                    searchList.clear();
                    searchList.addAll((_tempList));
                    ssa.notifyDataSetChanged();
                    _tempList.clear();
                }
            }
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * Dispatches on the "msgCode" bundle integer: 703 carries search results, 189 and 190 call
     * refreshMsg, and 16 parses a group token list reply and passes its group code with
     * lastSelectedGroup to addScrip. Other codes are ignored.
     */
    class SearchScripHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            final Bundle data;
            try {
                if ((data = msg.getData()) != null) {
                    int msgCode = data.getInt("msgCode");
                    byte[] orgData;
                    switch (msgCode) {
                        case 703:
                            orgData = data.getByteArray("orgData");
                            populateSearchScripData(orgData);
                            break;
                        case 189:
                            refreshMsg();
                            break;
                        case 190:
                            refreshMsg();
                            break;
                        case 16:
                            orgData = data.getByteArray("orgData");
                            StructGroupTokenListResp sgtlr = new StructGroupTokenListResp(orgData);
                            addScrip(sgtlr.groupCode.getValue(), lastSelectedGroup);
                            break;
                    }
                }
            } catch (Exception e) {
                AppException.Print(e);
            }
        }
    }

    /**
     * Needs a selected row; with position -1, ArrayList.get throws IndexOutOfBoundsException,
     * which the callers' catch blocks print.
     */
    private GroupScripDetails getSearchScripDet(){
        return searchList.get(ssa.getSELECTED_POSITION());
    }

    /**
     * Lists groups as radio-style rows; the row whose name equals lastSelectedGroup shows the
     * checked mark.
     */
    private class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder>{
        private LayoutInflater inflater;
        private ArrayList<StructGroupNames> groupList;

        private GroupListAdapter(ArrayList<StructGroupNames> groupList){
            this.groupList = groupList;
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public GroupListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.spinner_checktext,parent,false);
            return new GroupListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GroupListAdapter.ViewHolder holder, int position) {
            StructGroupNames sgn = groupList.get(position);
            String grpName = sgn.groupName.getValue();
            // A group named "Tech" holding 3 scrips is shown as "Tech (3)".
            String descrip = grpName +" ("+sgn.groupSize.getValue()+")";
            holder.text.setText(descrip);
            if(grpName.equals(lastSelectedGroup)){
                holder.text.setCheckMarkDrawable(R.drawable.radio_checked);
            }else {
                holder.text.setCheckMarkDrawable(R.drawable.radio_unchecked);
            }
        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            private CheckedTextView text;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                text = (CheckedTextView)itemView.findViewById(R.id.title);
                itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // The tapped group becomes the target here and in mktGroupHandler, and all
                        // rows are redrawn so exactly that name shows checked.
                        lastSelectedGroup = groupList.get(getAdapterPosition()).groupName.getValue();
                        ObjectHolder.mktGroupHandler.setLastSelectedGroup(lastSelectedGroup);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Holds one expanded row: SELECTED_POSITION, -1 for none, is the only row whose action buttons
     * are visible.
     */
    private class SearchScripAdapter extends RecyclerView.Adapter<SearchScripAdapter.ViewHolder> {
        private LayoutInflater inflater;
        private int SELECTED_POSITION = -1;

        private SearchScripAdapter(){
            this.inflater = LayoutInflater.from(context);
        }

        private int getSELECTED_POSITION() {
            return SELECTED_POSITION;
        }

        private void setSELECTED_POSITION(int SELECTED_POSITION) {
            this.SELECTED_POSITION = SELECTED_POSITION;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.custom_search_item,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try {
                GroupScripDetails scrip = searchList.get(position);
                holder.scripName.setText(scrip.scripName.getValue());

                // Rows are reused, so visibility is set in both branches to keep a recycled row
                // from keeping another row's buttons.
                if(position == SELECTED_POSITION)
                    holder.actionLayout.setVisibility(View.VISIBLE);
                else
                    holder.actionLayout.setVisibility(View.GONE);

            }catch (Exception e){
                AppException.Print(e);
            }
        }

        @Override
        public int getItemCount() {
            return searchList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            private TextView scripName;
            private LinearLayout actionLayout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                actionLayout = (LinearLayout) itemView.findViewById(R.id.wlLayout);
                scripName = (TextView)itemView.findViewById(R.id.item);
                itemView.setOnClickListener(this);
                itemView.findViewById(R.id.txtBuy).setOnClickListener(this);
                itemView.findViewById(R.id.txtSell).setOnClickListener(this);
                itemView.findViewById(R.id.addToWL).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Buy, sell and add act through getSearchScripDet, which reads SELECTED_POSITION;
                // these buttons are visible only on the selected row, so they act on it.
                switch (v.getId())
                {
                    case R.id.addToWL:
                        addToWatchlistWindow();
                        break;
                    case R.id.txtBuy:
                        showDepth(OrderType.BUY);
                        break;
                    case R.id.txtSell:
                        showDepth(OrderType.SELL);
                        break;
                    default:
                        // Tapping the selected row collapses it, tapping another moves the
                        // selection: with 2 selected, tapping 2 gives -1 and tapping 4 gives 4.
                        if (getSELECTED_POSITION() == getAdapterPosition())
                            setSELECTED_POSITION(-1);
                        else
                            setSELECTED_POSITION(getAdapterPosition());
                        notifyDataSetChanged();
                }
            }
        }
    }







}
