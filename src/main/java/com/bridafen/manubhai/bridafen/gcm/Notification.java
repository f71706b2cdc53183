/*
 * A fragment that lists notifications read from application preferences and shows either that list
 * or an empty-state text. The list is reloaded on resume, on a swipe, and whenever a message
 * reaches the static refreshHandler. That handler exists only between onResume and onPause. Each
 * reload clears the unread count, replaces msgList and redraws the adapter. A row shows the
 * message, its formatted time and, for calls that are still open, a buy or sell button whose side
 * comes from getBurOrsell. Tapping the button finds the notification by the id kept in the
 * button's tag and passes its scrip to the login handler with that order side.
 */
package com.bridafen.manubhai.bridafen.gcm;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.R;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.TGT;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.respstructure.notification.StructNotification;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

/**
 * Shows the stored notifications in a list; swipe to refresh reloads them
 * and clears the unread count.
 */
public class Notification extends Fragment implements ReqSent, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private final String className = getClass().getName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.noData)
    TextView noData;
    /**
     * It is set in onResume and nulled in onPause, so other code can post a refresh only while
     * this fragment is resumed. Because the field is static, only the most recently resumed
     * instance can be reached.
     */
    public static Handler refreshHandler;
    private OnFragmentInteractionListener mListener;
    private NotificationAdapter notificationAdapter;
    /**
     * The adapter reads this list directly in getItemCount and onBindViewHolder. Each reload
     * replaces the whole list, and it stays null until the first reload.
     */
    private ArrayList<StructNotification> msgList;

    public Notification() {

    }

    public static Notification newInstance() {
        return new Notification();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_notification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Binding must come before the adapter and refresh listener are attached, because it
            // fills recyclerView and refreshLayout. An exception here is printed and leaves the
            // view partly set up.
            ButterKnife.bind(this, view);
            new TitleHandler().setTitle(view, getString(R.string.NOTIFICATION));
            // msgList is still null at this point, so the adapter reports no rows until onResume
            // runs the first reload.
            notificationAdapter = new NotificationAdapter();
            recyclerView.setAdapter(notificationAdapter);
            refreshLayout.setOnRefreshListener(this);
            setColors(view);
        } catch (Exception e) {
            AppException.Print(e);
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void setColors(View rootView) {
    }

    /**
     * reloads the stored notifications when the user swipes to refresh
     */
    @Override
    public void onRefresh() {
        refresMsg();
        // refresMsg has already replaced the list when it returns, so the spinner is stopped right
        // after the reload.
        refreshLayout.setRefreshing(false);
    }

    /**
     * for refreshing notification data
     */
    private void refresMsg() {
        // The unread count is cleared before the list is read, so it is reset even when no
        // notifications are stored.
        ObjectHolder.applicationPreference.clearUnreadMsg("UnreadMsg");
        msgList = ObjectHolder.applicationPreference.getNotification("notification", true);
        // A null list and an empty list are treated the same way: both show the noData text and
        // hide the list.
        if (msgList != null && msgList.size() > 0) {
            enableDisableUi(View.GONE, View.VISIBLE);
            notificationAdapter.refreshAdapter();
        } else {
            enableDisableUi(View.VISIBLE, View.GONE);
        }
    }

    /**
     * The first argument goes to the empty-state text and the second to the list. Callers pass
     * GONE/VISIBLE or VISIBLE/GONE, so exactly one of the two is shown.
     */
    private void enableDisableUi(int visibleNoData, int visibleListData) {
        noData.setVisibility(visibleNoData);
        recyclerView.setVisibility(visibleListData);
    }

    @Override
    public void reqSent(int whichThread) {

    }

    /**
     * for Recycler View
     */
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
        @Override
        public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.notification_row, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final NotificationAdapter.ViewHolder holder, int position) {
            try {
                // position indexes msgList directly, so the adapter must be notified every time
                // msgList is replaced.
                StructNotification notification = msgList.get(position);
                String msgTxt = notification.getMsg();
                // The pattern gives the day, the abbreviated month and a two-digit year, followed
                // by 24-hour time with seconds.
                String time = DateUtil.dateFormatter(notification.getStructDate().getValue(), "ddMMMyy HH:mm:ss");
                holder.msg.setText(msgTxt);
                holder.time.setText(time);
                holder.notificationLayout.setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy());
                holder.time.setBackground(ObjectHolder.custDrawable.setFloatingItemBackground());
                holder.msg.setTextSize(13.0f);
                holder.btnBuyOrSell.setTextSize(13.0f);
                // The id is stored as text in the tag so the click handler can find the
                // notification again without depending on the row position, which changes as views
                // are recycled.
                holder.btnBuyOrSell.setTag(notification.getId() + "");
                int buyorsell = holder.getBurOrsell(notification);
                // Only open calls get a visible button. An open call whose side matches neither
                // BUY nor SELL leaves the button as the recycled view's previous binding set it.
                if (notification.isCallOpen()) {
                    if (buyorsell == OrderType.BUY.value) {
                        holder.setBuyOrsellBtn(holder.btnBuyOrSell, View.VISIBLE, getResources().getString(R.string.buy), getResources().getColor(R.color.btn_buy_color), getResources().getDrawable(R.drawable.btn_buy_background));
                    } else if (buyorsell == OrderType.SELL.value) {
                        holder.setBuyOrsellBtn(holder.btnBuyOrSell, View.VISIBLE, getResources().getString(R.string.sell), getResources().getColor(R.color.btn_sell_color), getResources().getDrawable(R.drawable.btn_sell_background));
                    }
                } else {
                    // A null drawable hides the button and clears its text, but leaves its colour
                    // and background as they were.
                    holder.setBuyOrsellBtn(holder.btnBuyOrSell, View.GONE, "", 0, null);
                }

                // A new listener replaces the old one on every bind, so a recycled view never acts
                // on an earlier row's notification.
                holder.btnBuyOrSell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is parsed back into the id, and the lookup searches the current
                        // msgList. It returns null if a reload has removed that id since the row
                        // was bound.
                        int id = Integer.parseInt(v.getTag().toString());
                        StructNotification notification = holder.getNotificationStructure(msgList, id);
                        ObjectHolder.loginHandler.setSource("Notification");
                        // Any side other than BUY, including an unrecognised value, is sent as
                        // SELL.
                        OrderType orderType = holder.getBurOrsell(notification) == OrderType.BUY.value ? OrderType.BUY : OrderType.SELL;
                        // exID is always passed as 0 from this screen.
                        int exID = 0;
                        ObjectHolder.loginHandler.isUserLoggedIn(GlobalClass.getGsdList(notification.getScripCode(), notification.getScripName()), exID, orderType);
                    }
                });
            } catch (Exception e) {
                AppException.Print(e);
            }
        }

        @Override
        public int getItemCount() {
            // msgList is null before the first reload, so the list starts empty instead of
            // throwing.
            if (msgList == null) {
                return 0;
            } else {
                return msgList.size();
            }
        }

        public void refreshAdapter() {
            notifyDataSetChanged();
        }

        public void refreshItem(int position) {
            notifyItemChanged(position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.msg)
            TextView msg;
            @BindView(R.id.btnBuyOrSell)
            Button btnBuyOrSell;
            @BindView(R.id.time)
            TextView time;
            @BindView(R.id.notificationLayout)
            LinearLayout notificationLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                // This fills msg, btnBuyOrSell, time and notificationLayout through the row
                // binding class.
                ButterKnife.bind(this, itemView);
            }

            /**
             * A linear search by id over the given list. It returns the first match, or null when
             * nothing matches or the list is empty.
             */
            private StructNotification getNotificationStructure(ArrayList<StructNotification> list, int id) {
                for (StructNotification msg : list) {
                    if (msg.getId() == id)
                        return msg;
                }
                return null;
            }

            private void setBuyOrsellBtn(Button buyorsellBtn, int visibility, String btnText, int colorId, Drawable drawable) {
                buyorsellBtn.setText(btnText);
                buyorsellBtn.setVisibility(visibility);
                if (drawable != null) {
                    // The text colour comes from the shared colour handler rather than from the
                    // colorId argument.
                    buyorsellBtn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                    buyorsellBtn.setBackground(drawable);
                }
            }

            // closed, partial-profit or target-hit calls take the opposite side
            private int getBurOrsell(StructNotification notification) {
                int buyOrsell = notification.getBuyOrSell();
                // Example: a BUY call that has hit TGT1 returns SELL, while an open BUY call with
                // no target hit returns BUY.
                if (notification.isCallClose() || notification.isPartialProfit() || (notification.getTgtIDState() == TGT.TGT1.value || notification.getTgtIDState() == TGT.TGT2.value)) {
                    // Any stored side that is not BUY is flipped to BUY, so only a BUY flips to
                    // SELL.
                    buyOrsell = notification.getBuyOrSell() == OrderType.BUY.value ? OrderType.SELL.value : OrderType.BUY.value;
                }
                return buyOrsell;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh handler is created on each resume, on the main thread. Its handleMessage
        // therefore runs where the views can be touched.
        refreshHandler = new RefreshNotification();
        // This loads the list on resume, because nothing else fills msgList when the fragment
        // first appears.
        refresMsg();
    }

    @Override
    public void onPause() {
        super.onPause();
        refreshHandler = null;
    }

    class RefreshNotification extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle data = msg.getData();
                // Message.getData creates an empty Bundle when none was set, so every message
                // triggers a reload. The contents of the message are not read.
                if (data != null) {
                    refresMsg();
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                AppException.Print(e);
            }
        }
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
     * Callback for passing interactions in this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
