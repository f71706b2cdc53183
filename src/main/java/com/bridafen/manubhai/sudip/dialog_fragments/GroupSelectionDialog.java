/*
 * Shows a full-screen bottom sheet that lets the user add one scrip to an editable watchlist
 * group. initializeComponent wires the views. setScripDetails then fills the header from the model
 * passed to setScripMasterModel, and addGroupList builds one selectable chip per editable group.
 * Tapping a chip stores it in _selectedGroup and reveals the add button. That button runs
 * addScripInGroup, which validates the choice; addScrip then sends message 17, updates the local
 * group caches, refreshes the market watch and dismisses. While resumed, a static UIHandler
 * rebuilds the chips whenever a message with code 19 arrives.
 */
package com.bridafen.manubhai.sudip.dialog_fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.NumberConstant;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.Groups;
import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructAddScripInGroupReq;
import com.bridafen.manubhai.respstructure.StructGroupNames;
import com.bridafen.manubhai.sudip.base.BaseDialogFragment;
import com.bridafen.manubhai.sudip.base.BaseFragment;
import com.bridafen.manubhai.sudip.masterdownload.ScripmasterModel;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class GroupSelectionDialog extends BaseDialogFragment {

    private RelativeLayout bottom_sheet;
    private BottomSheetBehavior bottomSheetBehavior;

    private TextView tv_exch,tv_scripname,tv_scripCode,tv_add_scrip;
    /**
     * Set from outside through setScripMasterModel. It must be set before initializeComponent
     * runs, or the header stays blank; it must also be non-null before adding, since
     * addScripInGroup reads it without a check.
     */
    private ScripmasterModel _scripmasterModel;
    private FlexboxLayout flexbox;

    // handler
    private static UIHandler _uiHandler;

    @Override
    public int getLayoutResourceId() {
        return R.layout.dialog_group_selection;
    }

    @Override
    public int getFragmentContainerResourceId(BaseFragment fragment) {
        return 0;
    }

    @Override
    public void initializeComponent() {

        bottom_sheet=getView().findViewById(R.id.bottom_sheet);
        tv_exch=getView().findViewById(R.id.tv_exch);
        tv_scripname=getView().findViewById(R.id.tv_scripname);
        tv_scripCode=getView().findViewById(R.id.tv_scripCode);
        tv_add_scrip=getView().findViewById(R.id.tv_add_scrip);
        flexbox=getView().findViewById(R.id.flexbox);
        // The add button starts hidden and appears only after a group chip is tapped, so
        // addScripInGroup always has a _selectedGroup when reached from the button.
        setVisibility(tv_add_scrip,View.GONE);
        getView().findViewById(R.id.iv_close).setOnClickListener(this);
        getView().findViewById(R.id.tv_add_scrip).setOnClickListener(this);
        initializeBottomSheet();
        setScripDetails();
        addGroupList();
    }

    private void addGroupList() {
       try
       {
           ArrayList<StructGroupNames> groupList = ObjectHolder.mktGroupHandler.getEditableGroupStructureList();

           // Clearing first lets the code-19 refresh call this again without duplicating chips.
           flexbox.removeAllViews();

           if(groupList!=null && groupList.size()>0) {
               for (StructGroupNames _strg : groupList) {

                   View row = getLayoutInflater().inflate(R.layout.item_group_name, null);
                   // The tag carries the group struct, so the click handler can read the group
                   // back from the view without keeping a separate index.
                   row.setTag(_strg);

                   TextView _tv_group_name = row.findViewById(R.id.tv_grp_name);
                   _tv_group_name.setText(_strg.groupName.getValue());

                   row.setOnClickListener((view) -> {
                       _selectedGroup= (StructGroupNames) view.getTag();

                       // Only the tapped chip ends up selected, which gives single-choice
                       // behaviour across the flexbox.
                       for (int viewCount = 0; viewCount < flexbox.getChildCount(); viewCount++) {
                           View v = flexbox.getChildAt(viewCount);
                           v.setSelected((v == view));
                       }

                       setVisibility(tv_add_scrip,View.VISIBLE);
                   });
                   flexbox.addView(row);
               }
           }
       }
       catch ( Exception e)
       {
           AppException.Print(e);
       }
    }

    private void setScripDetails() {
        if(_scripmasterModel!=null)
        {
            tv_exch.setText(_scripmasterModel.getExch());
            tv_scripCode.setText(_scripmasterModel.getScripcodeText());
            tv_scripname.setText(_scripmasterModel.getFormattedName());
            // The new-group link is wired only when a model is present, so without one tapping it
            // does nothing.
            getView().findViewById(R.id.tv_grp_add).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.tv_grp_add:
                GlobalClass.getPopupWindowObject(() -> {}).addNewGroupWindow(false);
                break;

            case R.id.tv_add_scrip:
                addScripInGroup();
                break;
        }
    }

    private void initializeBottomSheet() {

        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // A peek height of 0 means the collapsed state hides the sheet entirely, so the callback
        // below treats a collapse as a request to close the dialog.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Centres the window and sizes it to match the parent in both directions, so the sheet can
        // use the whole screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void setScripMasterModel(ScripmasterModel _scripmasterModel) {
        this._scripmasterModel = _scripmasterModel;
    }

    private void addScripInGroup()
    {

        try
        {
            GroupScripDetails _scripData = new GroupScripDetails();
            _scripData.scripName.setValue(_scripmasterModel.getFormattedName());
            _scripData.scripCode.setValue(_scripmasterModel.scripcode.getValue());

            // Looks the group up again by name for its code and its current struct. This way the
            // size check uses the handler's stored count and not the copy held in _selectedGroup.
            long groupCode = getGroupCode(_selectedGroup.groupName.getValue());
            StructGroupNames groupNamesStruct = ObjectHolder.mktGroupHandler.getGroupNameStruct(_selectedGroup.groupName.getValue());


            byte groupSize = groupNamesStruct.groupSize.getValue();
            String groupName=_selectedGroup.groupName.getValue();

            // Checks run in order: a non-editable group or a full group (stored size equal to
            // NumberConstant.groupLength) only shows a toast. A scrip already in the group is
            // reported by isGroupContainScrip. Otherwise the scrip is added, but only when a
            // market-watch token exists for the group code.
            if(!Groups.isEditable(groupName))
                GlobalClass.handleUiThread_Toast(GlobalClass.mainContext, "You are not allowed to add scrips in this watchlist. Please select different Watchlist");
            else if (groupSize == NumberConstant.groupLength) {
                GlobalClass.handleUiThread_Toast(GlobalClass.mainContext,
                        "You can add only " + NumberConstant.groupLength + " scrips in user defined group.");
            } else if (!isGroupContainScrip(groupCode, _scripData)) {

                if (ObjectHolder.gScripHandler.getGroupToken(groupCode, WSegment.MARKETWATCH.value) != null) {
                    addScrip(groupCode, _selectedGroup.groupName.getValue(),_scripData);
                }
            } else {
                // isGroupContainScrip has already shown the "already added" toast.
            }
        }
        catch (Exception e)
        {
            AppException.Print(e);
        }
    }

    private void addScrip(long grpCode, String groupName,GroupScripDetails scripDetails)
    {
        try {
            // Re-checks membership, so the request is sent only when the scrip is still absent
            // from the group.
            if (!isGroupContainScrip(grpCode, scripDetails)) {
                StructAddScripInGroupReq addScripReq = populateAddScrip(scripDetails);
                addScripReq.groupName.setValue(groupName);
                // message code 17: add scrip to group
                byte[] clientAddScripReq = addScripReq.data.getByteArr((short) 17);
                SendDataToServer rObjectSentScrip = new SendDataToServer(GlobalClass.mainContext, null,
                        17, clientAddScripReq);
                // The send runs on the thread pool and the local caches are updated right after,
                // without waiting for a server reply.
                rObjectSentScrip.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                ObjectHolder.gScripHandler.setGroupScrip(scripDetails, grpCode);

                // update group information
                StructGroupNames tempSturcture = ObjectHolder.mktGroupHandler.getGroupNameStruct(grpCode);
                // The count is stored as a byte, so the incremented int is cast back before being
                // saved.
                tempSturcture.groupSize.setValue((byte) (tempSturcture.groupSize.getValue() + 1));
                GlobalClass.notifyMktWatchScreen();
                addScripToRecentWatchList(scripDetails);
                GlobalClass.handleUiThread_Toast(GlobalClass.mainContext,
                        scripDetails.scripName.getValue() + " successfully added to " + groupName);

                ((Activity) GlobalClass.mainContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    // 98 is the group code of the recently viewed watchlist
    private void addScripToRecentWatchList(GroupScripDetails _scripDetails) {
        try {
            ObjectHolder.gScripHandler.setRecentViewScrip(_scripDetails, 98L);
            StructGroupNames tempSturcture = ObjectHolder.mktGroupHandler.getGroupNameStruct(98L);
            tempSturcture.groupSize.setValue((byte) (tempSturcture.groupSize.getValue() + 1));

            // The screen is refreshed again only when the recent-view group is the one currently
            // displayed.
            if (ObjectHolder.mktGroupHandler.getSelectedGrpCode() == 98L)
                GlobalClass.notifyMktWatchScreen();

        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    /**
     * Fills client code, expiry and scrip code; the caller sets the group name. The expiry is
     * taken from the scrip name by Exchange and narrowed to int. If any step throws, the exception
     * is printed and a partly filled struct is still returned.
     */
    private StructAddScripInGroupReq populateAddScrip(GroupScripDetails _scripDetails) {

        StructAddScripInGroupReq addScripStruct = new StructAddScripInGroupReq();
        try {
            addScripStruct.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            int expiry = (int) Exchange.getExpiryFromScripName(_scripDetails.scripName.getValue());
            addScripStruct.expiry.setValue(expiry);
            addScripStruct.scripCode.setValue(_scripDetails.scripCode.getValue());
        } catch (Exception e) {
            AppException.Print(e);
        }
        return addScripStruct;
    }

    //get group code
    private long getGroupCode(final String groupName) {
        return ObjectHolder.mktGroupHandler.getGroupCode(groupName);
    }

    /**
     * Besides returning the result, this shows the "already added" toast whenever the scrip is
     * found. Each call that finds the scrip therefore produces a toast.
     */
    private boolean isGroupContainScrip(long grpCode, GroupScripDetails scripData) {
        boolean isScripPresent = false;

        if (ObjectHolder.gScripHandler.contains(grpCode, scripData.scripCode.getValue())) {
            GlobalClass.handleUiThread_Toast(GlobalClass.mainContext, scripData.scripName.getValue()
                    + " scrip is already added in this watchlist.");
            isScripPresent = true;
        }

        return isScripPresent;
    }
    private StructGroupNames _selectedGroup;



    public static UIHandler getUIHandler() {
        return _uiHandler;
    }

    @Override
    public void onResume() {
        super.onResume();
        _uiHandler = new UIHandler();
    }

    @Override
    public void onPause() {
        super.onPause();
        _uiHandler = null;
    }

    public class UIHandler extends Handler {

        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {

            try {
                Bundle bundle = msg.getData();
                if(bundle == null)
                    return;

                int requestCode = bundle.getInt("msgCode");
                byte[] responseData = bundle.getByteArray("orgData");

                switch (requestCode) {

                    // group details response: refresh the group list
                    case 19: {

                        // Posting to a handler on this thread's looper defers the rebuild until
                        // the current message has finished being handled.
                        new Handler().post(()->{
                            addGroupList();

                        });

                        break;
                    }
                }

                super.handleMessage(msg);

            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }

}
