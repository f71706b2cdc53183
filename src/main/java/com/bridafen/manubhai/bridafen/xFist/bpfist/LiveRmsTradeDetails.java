/*
 * Shows the trades of one scrip in one segment as a list, and offers buy and sell actions for that
 * scrip. onResume calls senReq, which asks ObjectHolder.fistHandler for data under MSGCODE. If no
 * request goes out, the data already held is shown at once; otherwise UIHandler calls refreshData
 * when a message carrying the same msgCode arrives. refreshData copies the handler's rows into
 * FistAdapter and switches between the list and the no-data layout. Pull-to-refresh sends a forced
 * request only while ObjectHolder.refreshLiveRms allows it. Tapping any row opens a buy/sell popup
 * built from the fragment's own scrip name and code.
 */
package com.bridafen.manubhai.bridafen.xFist.bpfist;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.GroupScripDetails;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.fist.StructLRTradeDetils;
import com.bridafen.manubhai.respstructure.fist.StructLiveRmsDetails;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;

import java.util.ArrayList;

public class LiveRmsTradeDetails extends Fragment implements ReqSent, View.OnClickListener {
    /**
     * Public and static, so it can be reached without a reference to the fragment. It is replaced
     * in every onCreateView and set to null in onDestroy, so anything posting to it must check for
     * null first.
     */
    public static Handler uiHandler = null;
    /**
     * Identifies this screen's request to fistHandler and keys its cached data; UIHandler reacts
     * only to messages whose "msgCode" equals this value.
     */
    private final int MSGCODE = 7008;
    private View view;
    private String segName, scripName, Script_code;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_SEG = "param2";
    private static final String ARG_NAME = "name";
    private static final String SCRIPT_CODE = "code";
    /**
     * Passed unchanged to getTypeReqByte together with the scrip/segment key to build the request
     * bytes.
     */
    private String Tag = "2";
    private LinearLayout listLayout, noData;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    /***********
     * for trades details popup
     *****************/
    private PopupWindow popupWindow;
    /**
     * Set to true by the first popup() call and never reset here, so every later dismiss call acts
     * on the most recently created popupWindow.
     */
    private Boolean isPopupActivated = false;

    private OnFragmentInteractionListener mListener;

    public LiveRmsTradeDetails() {
        // Required empty public constructor
    }

    /**
     * The values are stored in the argument Bundle, so they survive the fragment being recreated;
     * onCreateView reads the segment, name and code back, falling back to "" when one is missing.
     */
    public static LiveRmsTradeDetails newInstance(int param1, String segName, String scripName, String scriptCode) {
        LiveRmsTradeDetails fragment = new LiveRmsTradeDetails();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            args.putString(ARG_SEG, segName);
            args.putString(ARG_NAME, scripName);
            args.putString(SCRIPT_CODE, scriptCode);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * When sendReq returns false no request went out, so the shared LiveRmsTag is put back to
     * "LiveRmsDetails", the spinner is stopped and the data already held is shown straight away.
     * When it returns true, the list stays unchanged until UIHandler delivers the reply.
     */
    private void senReq(boolean isForcefully) {
        GlobalClass.LiveRmsTag = "LiveRmsTrade";
        // The request key joins name and segment with a pipe; for example, scripName "ABC" and
        // segName "NSE" give "ABC|NSE".
        boolean isReq = ObjectHolder.fistHandler.sendReq(isForcefully, MSGCODE, scripName, ObjectHolder.fistHandler.getTypeReqByte(scripName + "|" + segName, Tag));
        if (!isReq) {
            GlobalClass.LiveRmsTag = "LiveRmsDetails";
            dismissSwipeRefresh(false);
            refreshData();
        }

    }

    /**
     * The return value is not checked, so the list and the spinner change only when UIHandler
     * receives the reply.
     */
    private void sendForceFullyReq(boolean isForcefully) {
        GlobalClass.LiveRmsTag = "LiveRmsTrade";
        ObjectHolder.fistHandler.sendReqForcelyReq(isForcefully, MSGCODE, scripName, ObjectHolder.fistHandler.getTypeReqByte(scripName + "|" + segName, Tag));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all_details, container, false);
        // A new handler is created for each new view, so replies always reach the current listView
        // and adapter.
        uiHandler = new UIHandler();
        // Closes a popup that was left open from an earlier view of this fragment before the
        // layout is rebuilt.
        if (isPopupActivated) {
            popupWindow.dismiss();
        }
        try {
            Bundle args = getArguments();
            segName = args.getString(ARG_SEG, "");
            scripName = args.getString(ARG_NAME, "");
            Script_code = args.getString(SCRIPT_CODE, "");
            TitleHandler titleHandler = new TitleHandler();
            titleHandler.setTitle(view, segName + ":Trades of :" + scripName);
            listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh request goes out only while refreshLiveRms allows it; otherwise
                    // the spinner started by the swipe is stopped at once.
                    if (ObjectHolder.refreshLiveRms.isRefresh())
                        sendForceFullyReq(false);
                    else
                        dismissSwipeRefresh(false);
                }
            });

            // The adapter starts empty; refreshData later swaps in a copy of the handler's data.
            ArrayList<StructBase> fistArraylist = new ArrayList<>();
            listView = (ListView) view.findViewById(R.id.tradeListView);
            titleHandler.addHeader(R.layout.liverms_trade_details_row, view);
            FistAdapter adapter = new FistAdapter(GlobalClass.mainContext, R.layout.liverms_trade_details_row, fistArraylist);
            listView.setAdapter(adapter);

            noData = (LinearLayout) view.findViewById(R.id.noData);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    popup();
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // The top edge of the first visible child is negative once the list has
                    // scrolled. For example, a top of -12 disables pull-to-refresh, so an upward
                    // scroll is not taken as a refresh. An empty list gives 0 and keeps refresh
                    // enabled.
                    int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return view;
    }

    /**
     * Each call inflates and shows a new popup and overwrites popupWindow, so only the latest
     * popup is reachable for dismissal. Both buttons close it before acting.
     */
    private void popup() {
        isPopupActivated = true;
        LinearLayout main = (LinearLayout) view.findViewById(R.id.main_lin);
        LayoutInflater layoutInflater
                = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.buy_sell_popup, null);
        Button buy = (Button) popupView.findViewById(R.id.buy_btn);
        Button sell = (Button) popupView.findViewById(R.id.sell_btn);
        popupWindow = new PopupWindow(
                popupView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(main, Gravity.CENTER, 0, 0);
        // Focusability is changed after the popup is already showing, so the update() call is
        // needed for that change to take effect.
        popupWindow.setFocusable(true);
        popupWindow.update();
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ArrayList<GroupScripDetails> list = new ArrayList<>();
                GroupScripDetails scripDetails = new GroupScripDetails();
                // Script_code must hold a decimal integer; an empty or non-numeric code makes
                // Integer.parseInt throw NumberFormatException inside the click handler.
                scripDetails.scripCode.setValue(Integer.parseInt(Script_code));
                scripDetails.scripName.setValue(scripName);
                list.add(scripDetails);
                // Buy sends a one-item list at index 0 through loginHandler with OrderType.BUY.
                ObjectHolder.loginHandler.isUserLoggedIn(list, 0, OrderType.BUY);
            }
        });
        sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ArrayList<GroupScripDetails> list = new ArrayList<>();
                GroupScripDetails scripDetails = new GroupScripDetails();
                scripDetails.scripCode.setValue(Integer.parseInt(Script_code));
                scripDetails.scripName.setValue(scripName);
                list.add(scripDetails);

                // Sell builds the same one-item list but opens the market depth screen with
                // OrderType.HOLDING and 0L.
                GlobalClass.showMktDepth(list, 0, 0L, OrderType.HOLDING);
            }
        });
    }

    /**
     * Opens LiveRmsScripDetails for the given details in holdingFrame; a null details object does
     * nothing.
     */
    private void showDetails(StructLiveRmsDetails details, int code) {
        if (details != null) {
            LiveRmsScripDetails ofFragment = LiveRmsScripDetails.newInstance(code, details);
            GlobalClass.fragmentClick(ofFragment, R.id.holdingFrame);
        }
    }


    /**
     * The flag is passed straight to setRefreshing, so every call here with false stops the
     * spinner. Any popup that has been shown is closed as well.
     */
    private void dismissSwipeRefresh(boolean isDismiss) {
        refreshLayout.setRefreshing(isDismiss);
        if (isPopupActivated) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Passing true makes every resume ask for fresh data, so the list is refreshed
            // whenever the screen comes back into view.
            senReq(true);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }

    }

    @Override
    public void onDestroy() {
        // The popup is closed before teardown so it does not outlive the fragment.
        if (isPopupActivated) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        // Clearing the static field releases the handler once the fragment is destroyed.
        uiHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();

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

    @Override
    public void onClick(View view) {
        int id = view.getId();

    }

    private void refreshData() {
        try {
            dismissSwipeRefresh(false);
            // The data is copied into a new list, because setList clears the adapter's previous
            // list and the handler's own collection must not be emptied.
            ArrayList<StructBase> list = new ArrayList<>(ObjectHolder.fistHandler.getFistData(MSGCODE, scripName));
            if (list.size() > 0) {
                FistAdapter adapter = (FistAdapter) listView.getAdapter();
                adapter.setList(list);
                // Rows present: the no-data layout is hidden and the list is shown; an empty
                // result does the reverse and leaves the adapter's old rows in place.
                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                enableDisableUi(View.VISIBLE, View.GONE);
            }
            // The progress shown by the request is dismissed once the reply is shown.
            StaticMethods.dismissProgress();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * The first argument sets the visibility of the no-data layout, the second that of the list.
     */
    private void enableDisableUi(int noData, int list) {
        this.noData.setVisibility(noData);
        listLayout.setVisibility(list);
    }

    @Override
    public void reqSent(int msgCode) {

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    // Messages meant for other codes are ignored, so only replies to this screen's
                    // request redraw it.
                    if (msgCode == MSGCODE) {
                        refreshData();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }// /*/ END OF HANDLEMESSAGE(MESSAGE MSG) /*/
    }//UIHandler

    /**
     * Holds its own list instead of ArrayAdapter's internal one, which is why getCount reads that
     * list. Every item must be a StructLRTradeDetils.
     */
    public class FistAdapter extends ArrayAdapter {
        private int resource;
        private Context mContext;
        private ArrayList<StructBase> list;

        public FistAdapter(Context context, int layoutResourceId, ArrayList<StructBase> list) {
            // No items are passed to super; the rows come only from the list field.
            super(context, layoutResourceId);
            resource = layoutResourceId;
            mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row object; the row object is instead
            // stored as the view's tag in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            try {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(resource, null);
                    convertView.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }
                // If an item is of any other type, the cast fails, the error is reported through
                // onError and the recycled or blank view is returned unfilled.
                final StructLRTradeDetils details = (StructLRTradeDetils) list.get(position);

                TextView bs = ((TextView) convertView.findViewById(R.id.bs));
                bs.setText(details.getBs());

                ((TextView) convertView.findViewById(R.id.tradeQty))
                        .setText(details.getTradeqty());

                ((TextView) convertView.findViewById(R.id.tradePrice))
                        .setText(details.getTrdprice());

                TextView orderno = ((TextView) convertView.findViewById(R.id.orderNo));
                orderno.setText(details.getOrderno());

                ((TextView) convertView.findViewById(R.id.tradeNo))
                        .setText(details.getTradeno());

                ((TextView) convertView.findViewById(R.id.exchange))
                        .setText(details.getSegname());
                // Stores the row object on the view so it can be read back from the view later.
                convertView.setTag(details);
                // Backgrounds alternate by position: for example, position 3 gives 3 % 2 = 1,
                // which selects odd_list_color, while position 4 gives even_list_color.
                if (position % 2 == 1) {
                    convertView.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
                } else {
                    convertView.setBackgroundColor(getResources().getColor(R.color.even_list_color));
                }

            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
            return convertView;
        }

        public ArrayList<StructBase> getList() {
            return list;
        }

        public void setList(ArrayList<StructBase> list) {
            // The old list is emptied before being replaced; refreshData always passes a fresh
            // copy, so the handler's data is not affected.
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }

    }
}
