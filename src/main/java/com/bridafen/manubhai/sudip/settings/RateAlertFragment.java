/*
 * Shows the user's saved rate alerts in a swipe-to-refresh list, lets them delete one, several or
 * all of them, and pops up a dialog when an alert fires. Data arrives through two static handlers.
 * refreshHandler reloads the list from ObjectHolder.alertHandler when it receives message code
 * 612. refreshReceivedNotiHandler shows a triggered alert's text, drops that entry and reloads.
 * The inner adapter reads the fragment's msgList and selectedMsg fields directly, so reassigning
 * msgList in refresMsg is what changes the rows. Every delete path removes entries locally first,
 * sends a delete request, then calls refresMsg to redraw.
 */
package com.bridafen.manubhai.sudip.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.market.setAlert.StructScripRateAlertResp;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

/**
 * The two public static handlers are replaced on every onCreateView, so code posting to them
 * reaches the most recently created view of this fragment.
 */
public class RateAlertFragment extends Fragment implements ReqSent, View.OnClickListener {
    public static Handler refreshHandler;
    public static Handler refreshReceivedNotiHandler;
    private ImageView close, delete, select;
    /**
     * Scratch flag used only inside selectMultipleViews to carry "key already selected" out of its
     * search loop; it is reset to false after each removal.
     */
    private boolean deleteView = false;
    /**
     * Keys of rows picked in multi-delete mode; the list is created by the CustomAdapter
     * constructor, so it stays null until customAdapter exists.
     */
    private ArrayList<Long> selectedMsg;
    /**
     * Static, so the selection mode is shared by every instance of this fragment; row clicks are
     * ignored while it is false.
     */
    private static boolean multipleDelete;
    private CustomAdapter customAdapter;
    private AlertDialog alert;
    private View rootView, alertPopupView;
    private HomeActivity homeActivity;
    private ListView listView;
    private LinearLayout noData, optionsLayout;
    private ArrayList<StructScripRateAlertResp> msgList;
    private String className;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Key of the row last long-pressed, read later by the single-delete confirmation button.
     */
    private long keyId;

    /**
     * Accumulated text of the open alert dialog, so later messages can be appended to it; being
     * static, it outlives the fragment instance.
     */
    private static String alertMessage = "";

    /**
     * The arguments bundle is empty and nothing in this fragment reads from it.
     */
    public static RateAlertFragment newInstance() {
        RateAlertFragment fragment = new RateAlertFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomeActivity, otherwise this cast throws ClassCastException;
        // homeActivity is later used for the title string, dialogs and runOnUiThread.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_view_rate_alert, container, false);
        TitleHandler titleHandler = new TitleHandler();
        titleHandler.setTitle(rootView, homeActivity.getString(R.string.RateAlert));
        // Class name plus a trailing space, used as the prefix of every error report in this
        // fragment.
        className = getClass().getName().toString().trim() + " ";
        // Handlers built with the no-argument constructor bind to the current thread's looper, the
        // main thread during onCreateView, so their handleMessage may touch views.
        refreshHandler = new Uihandler();
        refreshReceivedNotiHandler = new NotiHandler();
        msgList = new ArrayList<>();

        optionsLayout = (LinearLayout) rootView.findViewById(R.id.optionsLayout);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestPreviousSetAlerts(true);
            }
        });
        listView = (ListView) rootView.findViewById(R.id.listView);
        noData = (LinearLayout) rootView.findViewById(R.id.noData);
        // The adapter constructor also allocates selectedMsg, so this must run before any row
        // click or delete action.
        customAdapter = new CustomAdapter(GlobalClass.mainContext,
                R.layout.view_rate_alert_row_layout);
        listView.setAdapter(customAdapter);


        close = (ImageView) rootView.findViewById(R.id.close);
        delete = (ImageView) rootView.findViewById(R.id.delete);
        select = (ImageView) rootView.findViewById(R.id.select);
        close.setOnClickListener(this);
        delete.setOnClickListener(this);
        select.setOnClickListener(this);

        // Initial load without a progress indicator; the rows themselves appear only when
        // refreshHandler receives code 612 and calls refresMsg.
        requestPreviousSetAlerts(false);

        return rootView;
    }

    private void requestPreviousSetAlerts(boolean showProgress) {
        // Any exception from the request, including a null ObjectHolder.alertHandler, is reported
        // through GlobalClass.onError instead of aborting view creation.
        try {
            ObjectHolder.alertHandler.sendAlertDataReq(showProgress);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void dismissSwipeRefresh(boolean isRefreshing) {
        refreshLayout.setRefreshing(isRefreshing);
    }

    @Override
    public void reqSent(int reqType) {

    }

    @Override
    public void onClick(View v) {
        // Close leaves multi-delete mode by clearing the selection and highlights and hiding the
        // option bar; delete resets the select icon to unchecked and asks for confirmation, which
        // does nothing when no row is selected.
        if (v.getId() == close.getId()) {
            customAdapter.removeDelete();
            optionsLayout.setVisibility(View.GONE);
        } else if (v.getId() == delete.getId()) {
            select.setImageResource(R.drawable.unchecked);
            customAdapter.deleteMultipleMsg();
        }
    }

    /**
     * Clears the unread-alerts counter, takes the current list from the alert handler and redraws;
     * because getCount reads msgList, notifyDataSetChanged is what shows the new rows.
     */
    private void refresMsg() {
        refreshLayout.setRefreshing(false);
        ObjectHolder.applicationPreference.clearUnreadMsg("UnreadAlerts");
        msgList = ObjectHolder.alertHandler.getAlertList();

        if (msgList.size() > 0) {
            enableDisableUi(View.GONE, View.VISIBLE);
        } else {
            // Looper.myLooper() is the calling thread's looper; refresMsg is reached from the
            // main-thread handlers and dialog buttons, so the delayed check after 2000 ms also
            // runs on the UI thread.
            final Handler handler = new Handler(Looper.myLooper());
            final Runnable r = new Runnable() {
                public void run() {
                    // Check the adapter again after a delay before showing the empty view
                    if (listView.getAdapter().getCount() > 0) {
                        enableDisableUi(View.GONE, View.VISIBLE);
                    } else {
                        enableDisableUi(View.VISIBLE, View.GONE);
                    }
                }
            };
            handler.postDelayed(r, 2000);
        }
        customAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * First argument sets the empty view's visibility, second the list's: (GONE, VISIBLE) shows
     * rows, (VISIBLE, GONE) shows the no-data layout.
     */
    private void enableDisableUi(int tv, int lv) {
        noData.setVisibility(tv);
        listView.setVisibility(lv);
    }

    private void enableDisableUi(int lv) {
        listView.setVisibility(lv);
    }

    private void removeReceivedNotificationFromList(long localId) {
        // The fired alert is removed by its local id before reloading, so it disappears from the
        // list.
        ObjectHolder.alertHandler.removeFromHMUsingLocalId(localId);
        refresMsg();
    }

    /**
     * Keeps at most one dialog open: the first message creates it, and later ones are appended
     * with a newline, so "A" then "B" displays "A\nB".
     */
    private void showRateAlertMsg(final String msg) {
        homeActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (alert == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(homeActivity);
                    alertMessage = "";
                    alertMessage = msg;
                    builder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    alert = builder.create();
                    alert.show();
                } else {
                    alertMessage += "\n" + msg;
                    TextView txt_dialog = (TextView) alert.findViewById(android.R.id.message);
                    txt_dialog.setText(alertMessage);
                }
                // The dismiss listener is attached on every call; clearing alert here makes the
                // next message build a fresh dialog whose text restarts at that message.
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        alert = null;
                    }
                });
            }
        });
    }

    class Uihandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    // Only code 612 is acted on; any other code falls through to
                    // super.handleMessage.
                    int MsgCode = bundle.getInt("msgCode");
                    bundle.getByteArray("orgData");
                    switch (MsgCode) {

                        case 612:
                            refresMsg();
                            break;


                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
        }
    }

    class NotiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String msgToShow = bundle.getString("msg");
                    // Bundle.getLong returns 0 when "localid" is absent; the dialog is posted
                    // first, then the entry is removed and the list reloaded.
                    Long localId = bundle.getLong("localid");
                    showRateAlertMsg(msgToShow);
                    removeReceivedNotificationFromList(localId);
                }
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
        }
    }

    /**
     * Nothing is added to ArrayAdapter's own storage; the count and rows come from the fragment's
     * msgList, and each row's tag holds its StructScripRateAlertResp so the click handlers can
     * read its key.
     */
    public class CustomAdapter extends ArrayAdapter implements View.OnLongClickListener, PopupMenu.OnMenuItemClickListener, View.OnClickListener {
        private Context mContext;
        private final int resource;
        private int NO_POS = -1;
        private int selected_pos = NO_POS;

        public CustomAdapter(Context context, int resource) {
            super(context, resource);
            mContext = context;
            this.resource = resource;
            selectedMsg = new ArrayList<Long>();

        }

        @Override
        public int getCount() {
            return msgList.size();
        }

        public void setSelectedPosition(int pos) {
            selected_pos = pos;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_rate_alert_row_layout, null);
                }

                // Builds the row text from the exchange name, scrip name and rate of the alert at
                // this position.
                String msg = "Alert set for " + Exchange.getExchangeName(msgList.get(position).getExch()) + " : " + msgList.get(position).getScripname() + " at " + msgList.get(position).getRate();
                ((TextView) convertView.findViewById(R.id.msg)).setText(msg);
                ((TextView) convertView.findViewById(R.id.date)).setText(msgList.get(position).getStrCreatedate());
                convertView.setTag(msgList.get(position));
                // The background is set in both branches because convertView may be a recycled row
                // still coloured for another alert.
                if (selectedMsg.contains(msgList.get(position).getKey())) {
                    convertView.setBackgroundColor(GlobalClass.mainContext.getResources().getColor(R.color.hint_color));
                } else {
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }
                convertView.setOnClickListener(this);
                convertView.setOnLongClickListener(this);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
            return convertView;
        }

        @Override
        public boolean onLongClick(View v) {
            // Long press opens the alert popup menu without its copy item; this listener's item
            // handling is onMenuItemClick below.
            PopupMenu popupMenu = new PopupMenu(GlobalClass.mainContext, v);
            MenuInflater menuInflater = popupMenu.getMenuInflater();
            menuInflater.inflate(R.menu.alert_popup, popupMenu.getMenu());
            popupMenu.getMenu().removeItem(R.id.copy);
            popupMenu.setOnMenuItemClickListener(this);
            alertPopupView = v;
            // PopupMenu.OnDismissListener needs API 16, so on older devices the pressed row is not
            // highlighted while the menu is open.
            if (Build.VERSION.SDK_INT >= 16) {
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        alertPopupView.setBackgroundResource(0);
                    }
                });
                alertPopupView.setBackgroundResource(R.drawable.text_view_round_white);
            }

            popupMenu.show();

            StructScripRateAlertResp structNotificationInfo = (StructScripRateAlertResp) v.getTag();
            // The key is stored for the single-delete path, whose confirmation runs after this
            // method returns.
            keyId = structNotificationInfo.getKey();
            // Returning true consumes the long press, so no row click follows it.
            return true;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int itemId = item.getItemId();
            // Single delete removes the entry locally, then sends delete type 0 with that key.
            if (itemId == R.id.delete) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext);
                builder.setTitle("Confirmation");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        ObjectHolder.alertHandler.removeFromHM(keyId);
                        ObjectHolder.alertHandler.sendDeleteAlertReq(0, keyId, "");
                        refresMsg();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            if (itemId == R.id.mul_delete) {
                // The flag must be set before performClick, otherwise onClick returns early; the
                // click makes the long-pressed row the first selection.
                multipleDelete = true;
                alertPopupView.performClick();
                optionsLayout.setVisibility(View.VISIBLE);
                ImageView select = (ImageView) optionsLayout.findViewById(R.id.select);
                select.setImageDrawable(GlobalClass.mainContext.getResources().getDrawable(R.drawable.unchecked));

            }
            // Delete-all clears the local store and sends delete type 2 with no key or id list.
            if (itemId == R.id.delete_all) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext);
                builder.setTitle("Confirmation");
                builder.setMessage("Are you sure you want to delete?");
                builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        ObjectHolder.alertHandler.removeAllFromHm();
                        ObjectHolder.alertHandler.sendDeleteAlertReq(2, 0L, "");
                        refresMsg();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            // Returns false for every item, including the ones handled above.
            return false;
        }

        @Override
        public void onClick(View v) {
            try {
                // Row clicks only matter in multi-delete mode.
                if (!multipleDelete) {
                    return;
                }
                StructScripRateAlertResp structLogInfo = (StructScripRateAlertResp) v.getTag();
                selectMultipleViews(structLogInfo.getKey(), v);
            } catch (NumberFormatException e) {
                GlobalClass.onError("Error in " + className, e);
            }
        }

        /**
         * Toggles a key: if it is already in selectedMsg it is removed and the row turns
         * transparent, otherwise it is added and highlighted. When nothing is selected yet, the
         * key is only recorded and the row's highlight comes from getView on its next redraw.
         */
        private void selectMultipleViews(long logId, View v) {
            try {
                if (selectedMsg.size() > 0) {
                    for (int i = 0; i < selectedMsg.size(); i++) {
                        if (logId == selectedMsg.get(i).longValue()) {
                            deleteView = true;
                            break;
                        }
                    }
                    if (deleteView) {
                        v.setBackgroundColor(Color.TRANSPARENT);
                        selectedMsg.remove(Long.valueOf(logId));
                        deleteView = false;

                    } else {
                        v.setBackgroundColor(GlobalClass.mainContext.getResources().getColor(R.color.hint_color));
                        selectedMsg.add(logId);
                    }
                } else {
                    selectedMsg.add(logId);
                }
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }

        }


        /**
         * Only rows currently on screen are recoloured here; off-screen rows become transparent in
         * getView because selectedMsg is emptied.
         */
        public void removeDelete() {
            try {
                multipleDelete = false;
                int childCount = listView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    listView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                }
                selectedMsg.clear();
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }


        }

        public void deleteMultipleMsg() {
            try {
                // No dialog is shown when nothing is selected.
                if (selectedMsg.size() > 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(GlobalClass.mainContext);
                    builder.setTitle("Confirmation");
                    builder.setMessage("Are you sure you want to delete?");
                    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // Ids are joined inside single quotes, each followed by a comma: keys
                            // 5 and 9 give "'5,9,'", sent as delete type 1.
                            String selectedIds = "'";
                            for (int i = 0; i < selectedMsg.size(); i++) {
                                ObjectHolder.alertHandler.removeFromHM(selectedMsg.get(i));
                                selectedIds += selectedMsg.get(i) + ",";
                            }
                            selectedIds += "'";
                            ObjectHolder.alertHandler.sendDeleteAlertReq(1, 0L, selectedIds);
                            optionsLayout.setVisibility(View.GONE);
                            removeDelete();
                            refresMsg();

                        }
                    });
                    // Cancel also clears the selection and ends multi-delete mode.
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            removeDelete();
                        }
                    });

                    builder.show();

                }
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }


        }
    }
}
