/*
 * Lists the user's own watchlist groups, lets the user add one through a popup, and deletes one
 * after a yes/no confirmation that sends a request to the server. Names come from the shared
 * market group handler, minus the built-in names in Groups.GROUPS. They go into groupList, which a
 * hand-written adapter reads directly. Server replies arrive through the static groupHandler,
 * which each constructor replaces and onDestroy clears. Successful add or delete replies refresh
 * the list, and a failed reply shows its message as a toast.
 */
package com.bridafen.manubhai.bridafen.settings;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.customview.AlertBox;
import com.bridafen.manubhai.enums.Groups;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.listener.OnPopupListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddDeleteGroupReq;
import com.bridafen.manubhai.respstructure.StructAddDeleteGroupResp;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class MyStock extends Fragment implements View.OnClickListener, OnPopupListener, OnAlertListener, ReqSent {

    private final String className = this.getClass().getName();
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private ListView grpList;
    private LinearLayout main;
    private ArrayList<String> groupList;
    private GroupAdapter adapter;
    /**
     * Because this field is static, only the handler of the most recently constructed MyStock is
     * reachable through it.
     */
    public static Handler groupHandler = null;
    private TextView noGroup;

    public MyStock() {
        // A Handler created with no arguments is bound to the looper of the thread that constructs
        // the fragment.
        groupHandler = new GroupHandler();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MyStock.
     */

    public static MyStock newInstance(int pos) {
        MyStock fragment = new MyStock();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, pos);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_groups, container, false);
        new TitleHandler().setTitle(rootView, "MY WATCHLIST");
        // groupList must exist before the adapter is used, since getCount and getView read it
        // instead of the adapter's own storage.
        groupList = new ArrayList<>();
        main = (LinearLayout) rootView.findViewById(R.id.main);
        grpList = (ListView) rootView.findViewById(R.id.grpList);
        grpList.setDivider(ObjectHolder.custDrawable.setListViewDivider());
        grpList.setDividerHeight(1);
        // The adapter is created with no items; its row count comes from groupList through the
        // overrides below.
        adapter = new GroupAdapter(GlobalClass.mainContext, R.layout.group_item_layout);
        grpList.setAdapter(adapter);
        // noGroup must be assigned before refreshGroupList, because that method toggles its
        // visibility.
        noGroup = (TextView) rootView.findViewById(R.id.noGroup);
        refreshGroupList();
        rootView.findViewById(R.id.addNewWatchList).setOnClickListener(this);
        enableDisableGroupList();
        setColors(rootView);
        return rootView;
    }

    private void setColors(View rootView) {
        int blue = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
        rootView.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
        rootView.findViewById(R.id.addNewWatchList).setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        ((Button) rootView.findViewById(R.id.addNewWatchList)).setTextColor(blue);
    }

    private void refreshGroupList() {
        groupList.clear();
        // For example, if the handler yields [Group1, MyList] and Group1 is in Groups.GROUPS, the
        // list becomes [MyList]. remove drops only the first match of each name.
        groupList.addAll(ObjectHolder.mktGroupHandler.getGroupNameList());
        for(String str : Groups.GROUPS)
            groupList.remove(str);
        // Visibility is switched before notifyDataSetChanged, so an empty result hides the list
        // and shows the no-group text.
        enableDisableGroupList();
        adapter.notifyDataSetChanged();
    }

    private void enableDisableGroupList() {
        // An empty list hides the ListView and shows noGroup instead.
        if (groupList.size() <= 0) {
            grpList.setVisibility(View.GONE);
            noGroup.setVisibility(View.VISIBLE);
        } else {
            grpList.setVisibility(View.VISIBLE);
            noGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Rereads the group names each time the fragment becomes visible, so changes made
            // while it was paused appear.
            refreshGroupList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so that it no longer points at this fragment's handler.
        groupHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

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

    /**
     * A raw ArrayAdapter whose data is taken from the enclosing groupList, not from the items
     * stored in the superclass.
     */
    class GroupAdapter extends ArrayAdapter {

        private int resource;

        public GroupAdapter(Context context, int resource) {
            super(context, resource);
            this.resource = resource;
        }

        @Override
        public int getCount() {
            try {
                return groupList.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                String grName = groupList.get(position);
                // Click listeners are attached only when a view is inflated, because this fragment
                // handles every row. The tags below are reset on each bind.
                if (convertView == null) {
                    // The view is inflated with no parent, so the row root's layout attributes are
                    // not applied against the ListView.
                    convertView = LayoutInflater.from(getContext()).inflate(resource, null);
                    ImageView editGroup = (ImageView) convertView.findViewById(R.id.editGroup);
                    editGroup.setOnClickListener(MyStock.this);
                    ImageView deleteGroup = (ImageView) convertView.findViewById(R.id.deleteGroup);
                    deleteGroup.setOnClickListener(MyStock.this);
                }
                // Tags carry the group name of the row currently bound to this view
                convertView.findViewById(R.id.editGroup).setTag(grName);
                convertView.findViewById(R.id.deleteGroup).setTag(grName);
                TextView gridName = (TextView) convertView.findViewById(R.id.groupName);
                gridName.setText(grName);
                return convertView;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public void onPopupClose() {

    }

    @Override
    public void reqSent(int reqSent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addNewWatchList:
                // Opens the add-group popup with this fragment as its listener; the add reply
                // later comes back as code 19.
                GlobalClass.getPopupWindowObject(MyStock.this).addNewGroupWindow(false);
                break;
            case R.id.deleteGroup:
                // The tag holds the group name that getView bound to this delete icon.
                deleteGroup(v.getTag().toString());
                break;
        }
    }

    private void deleteGroup(String grpName) {
        // The group name travels as the extra object of the alert and returns unchanged in onOk
        // when the user taps "Yes".
        new AlertBox(GlobalClass.mainContext, "Yes", "No", "Are you sure you want to delete the group " + grpName + "?", this, grpName);
    }

    @Override
    public void onOk(String extraObj) {
        try {
            StructAddDeleteGroupReq strGroup = new StructAddDeleteGroupReq();
            // The request carries the logged-in client code and the chosen group name.
            strGroup.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            strGroup.groupName.setValue(extraObj);
            // Both the message code and the byte-array code are 20, which matches the delete
            // branch of GroupHandler. The task runs on the shared thread pool.
            new SendDataToServer(GlobalClass.mainContext, this, 20, strGroup.data.getByteArr((short) 20)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    @Override
    public void onCancel(String extraObj) {

    }

    class GroupHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // msgCode picks the reply type, and orgData carries the raw response bytes
                    // that the reply structure parses.
                    int msgCode = bundle.getInt("msgCode");
                    byte[] bytes = bundle.getByteArray("orgData");
                    // 19: add group response, 20: delete group response
                    switch (msgCode) {
                        case 19:
                            StructAddDeleteGroupResp addGroup = new StructAddDeleteGroupResp(bytes);
                            // A success value of 0 means the server accepted the request; any
                            // other value carries an error text in msg.
                            if (addGroup.success.getValue() == 0) {
                                GlobalClass.handleUiThread_Toast(GlobalClass.mainContext, "New Watchlist added successfully.");
                                // The list is reread from the shared group handler, which this
                                // branch itself does not change.
                                refreshGroupList();
                            } else {
                                GlobalClass.handleUiThread_Toast(GlobalClass.mainContext, addGroup.msg.getValue());
                            }
                            break;
                        case 20:
                            StructAddDeleteGroupResp delGroup = new StructAddDeleteGroupResp(bytes);
                            if (delGroup.success.getValue() == 0) {
                                // The group is removed from the shared handler by its code first,
                                // so the refresh that follows drops it from the list.
                                ObjectHolder.mktGroupHandler.removeGroup(delGroup.grpCode.getValue());
                                refreshGroupList();
                            } else {
                                GlobalClass.handleUiThread_Toast(GlobalClass.mainContext, delGroup.msg.getValue());
                            }
                            break;
                    }
                }
                // Handler's default handleMessage does nothing, so this call adds no behaviour
                // after the switch.
                super.handleMessage(msg);
            } catch (Exception e) {
                // Any parse or UI failure while handling a reply is reported instead of being
                // thrown to the looper.
                StaticMethods.showException(e);
            }
        }
    }
}
