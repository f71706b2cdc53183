/*
 * Shows the shared order book held in ObjectHolder.objOrderBook, filtered by the option chosen in
 * a spinner. onCreateView builds the views, puts an OrderBookHandler into the static
 * orderBookHandler, and always asks for the order book. onResume and pull-to-refresh ask again
 * only when the shared state calls for it. A message with code 46 on the handler rebuilds the list
 * for the current spinner option. The adapter reads the fragment's orderList on every call, so
 * refreshOrderBook replaces that list before notifying. Tapping a row opens the details for the
 * key stored in the row's tag. The cancel-all button asks for confirmation, then sends one cancel
 * request per pending order.
 */
package com.bridafen.manubhai.sudip.reports;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.report.ModifyCancelOrder;
import com.bridafen.manubhai.bridafen.report.details.OrderBookDetails;

import java.util.ArrayList;

public class OrderBookFragment extends Fragment implements OnAlertListener, ReqSent, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";


    /**
     * Static so other code can post to it. It is set in onCreateView and cleared in onDestroy, so
     * code that posts must check for null.
     */
    public static Handler orderBookHandler;

    /**
     * The list the adapter reads from. refreshOrderBook replaces it with the result of
     * getAllOrders rather than filling it in place.
     */
    private ArrayList<StructOrderRequest> orderList;

    private Button cancelAllOrder;
    private ListView listView;
    private Spinner statusSpinner;
    private LinearLayout noData;

    private SwipeRefreshLayout refreshLayout;
    private StructOrderRequest or;

    private OnFragmentInteractionListener mListener;
    private OrderBookAdapter adapter;

    /**
     * Asks the server again only when checkForRefetchOrderBook returns true; otherwise it just
     * stops the refresh indicator.
     */
    private void senReq(boolean isFromDetails) {
        try {
            if (ObjectHolder.objOrderBook.checkForRefetchOrderBook())
                sendForceFullyReq(isFromDetails);
            else
                dismissSwipeRefresh(false);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void sendForceFullyReq(boolean isFromDetails) {
        // This fragment is passed as the ReqSent callback; its reqSent body is empty.
        ObjectHolder.objOrderBook.sendOrderBookRequest(GlobalClass.mainContext, this, isFromDetails);
    }

    /**
     * Set when the instance is created, before any method runs, and used as the prefix of every
     * error report.
     */
    private final String className = getClass().getName();

    public OrderBookFragment() {
        // Required empty public constructor
    }


    /**
     * The int is stored in the arguments bundle under ARG_PARAM1.
     */
    public static OrderBookFragment newInstance(int param1) {
        OrderBookFragment fragment = new OrderBookFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_orderbook, container, false);

        // Created before the try block, so the handler is installed even if the view setup below
        // fails.
        orderBookHandler = new OrderBookHandler();

        try {
            refreshLayout = v.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh asks the server only when refreshOrderBook.isRefresh()
                    // allows it; otherwise the spinner animation is stopped at once.
                    if (ObjectHolder.refreshOrderBook.isRefresh())
                        sendForceFullyReq(false);
                    else
                        dismissSwipeRefresh(false);
                }
            });

            TitleHandler t = new TitleHandler();
            t.setTitle(v, "ORDER BOOK");
            // Starts empty, so the adapter shows no rows until refreshOrderBook runs.
            orderList = new ArrayList<StructOrderRequest>();
            listView = v.findViewById(R.id.orderListView);
            cancelAllOrder = v.findViewById(R.id.cancelAllOrder);
            adapter = new OrderBookAdapter(GlobalClass.mainContext, R.layout.oreder_report_row);
            listView.setAdapter(adapter);

            noData = v.findViewById(R.id.noData);
            noData.setVisibility(View.GONE);

            statusSpinner = v.findViewById(R.id.spn);
            statusSpinner.setBackground(ObjectHolder.custDrawable.setSpinnerDrawable());
            cancelAllOrder.setOnClickListener(this::onClick);

            // This local adapter hides the OrderBookAdapter field, so inside the spinner listener
            // below, adapter means the spinner's option list.
            final ArrayAdapter adapter = ArrayAdapter.createFromResource(GlobalClass.mainContext, R.array.ob_option, R.layout.custom_spinner_item);
            adapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
            statusSpinner.setAdapter(adapter);

            // Restores the option last chosen, as kept in the shared order book.
            statusSpinner.setSelection(ObjectHolder.objOrderBook.getSelectedSpinnerOption());

            statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The option's display text is used as the filter string passed to
                    // getAllOrders.
                    String filter = adapter.getItem(position).toString();
                    refreshOrderBook(filter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tag is the order key that getView wrote as a string, parsed back to a
                    // long.
                    long tag = Long.parseLong(view.getTag().toString());
                    ObjectHolder.objOrderBook.setSelectedPos(position);
                    showOrderDetails(tag);
                }
            });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    return true;
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh works only when the list is at its top. If the first visible
                    // row's top is -40, the layout is disabled, so dragging down scrolls the list
                    // instead.
                    int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });

            // The first load ignores the refetch check that onResume and pull-to-refresh use.
            sendForceFullyReq(false);

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }

        return v;
    }


    /**
     * Code 46 rebuilds the list from the shared order book for the spinner's current option; other
     * codes are ignored. The null check covers a message that arrives before the spinner is set.
     */
    class OrderBookHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle d = msg.getData();
                if (d != null) {
                    int msgCode = d.getInt("msgCode");
                    switch (msgCode) {
                        case 46:
                            if (statusSpinner != null)
                                refreshOrderBook(statusSpinner.getSelectedItem().toString());
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showOrderDetails(long key) {
        try {

            // The key is stored in the shared holder, where the details screen placed into
            // R.id.obFrame can read it.
            ObjectHolder.objOrderBook.setSelectedKey(key);
            Fragment myFragment = new OrderBookDetails();
            GlobalClass.fragmentClick(myFragment, R.id.obFrame);

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Passes true as isFromDetails; the request is sent only if the order book asks for a
            // refetch.
            senReq(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared in onDestroy, not onDestroyView, so code that posts finds null only after the
        // fragment itself is destroyed.
        orderBookHandler = null;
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
    public void reqSent(int msgCode) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelAllOrder) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Black));
            builder.setMessage("Are you sure to cancel all pending orders?")
                    .setCancelable(false)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // Pending orders are read when the user confirms. Each gets its own
                            // ModifyCancelOrder built from the clicked button, and an empty list
                            // sends nothing.
                            ArrayList<StructOrderRequest> list = ObjectHolder.objOrderBook.getAllOrders("pending");
                            for (StructOrderRequest tempOr : list) {
                                ModifyCancelOrder modCancel = new ModifyCancelOrder(v, tempOr, false);
                                modCancel.sendCancelOrderRequest();
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        }
    }


    @Override
    public void onOk(String tradeNo) {
    }

    @Override
    public void onCancel(String from) {
    }

    /**
     * Stops the refresh indicator, takes the orders matching the filter, and stores the filter in
     * the shared order book. The list is replaced before notifyDataSetChanged, because getCount
     * reads orderList.
     */
    private void refreshOrderBook(String filter) {
        try {
            dismissSwipeRefresh(false);
            orderList.clear();
            orderList = ObjectHolder.objOrderBook.getAllOrders(filter);
            // Pending orders decide what happens to the cancel button when the chosen filter
            // matches nothing.
            ArrayList<StructOrderRequest> list = ObjectHolder.objOrderBook.getAllOrders("pending");
            ObjectHolder.objOrderBook.setFilter(filter);

            adapter.notifyDataSetChanged();

            // Three outcomes. Matches exist: the list and button are shown and the no-data view is
            // hidden. No matches but pending orders exist: only the button is hidden, and the
            // other views keep their last state. Neither exists: only the no-data view is shown.
            if (orderList.size() > 0)
                enableDisableUi(View.GONE, View.VISIBLE, View.VISIBLE);
            else {
                if (list.size() > 0)
                    cancelAllOrder.setVisibility(View.GONE);
                else
                    enableDisableUi(View.VISIBLE, View.GONE, View.GONE);

            }

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
    }

    /**
     * Arguments in order: the no-data view, the order list, the cancel-all button.
     */
    private void enableDisableUi(int noDataVisibility, int orBookVisibility, int cancelBtnVisibility) {
        noData.setVisibility(noDataVisibility);
        listView.setVisibility(orBookVisibility);
        cancelAllOrder.setVisibility(cancelBtnVisibility);
    }

    private void dismissSwipeRefresh(boolean val) {
        refreshLayout.setRefreshing(val);
    }

    /**
     * Implemented by activities that contain this fragment to receive its interactions.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * getCount and getView read the fragment's current orderList, so a replaced list shows up on
     * the next notify without anything being passed in.
     */
    public class OrderBookAdapter extends ArrayAdapter {

        private Context mContext;
        private int resource;

        public OrderBookAdapter(Context context, int resource) {
            super(context, resource);
            this.resource = resource;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return orderList.size();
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
            View view = null;
            try {
                if (convertView == null) {
                    LayoutInflater inflator = LayoutInflater.from(mContext);
                    view = inflator.inflate(resource, null);
                    view.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                } else {
                    view = convertView;
                }
                TextView tv;
                StructOrderRequest tempOr = orderList.get(position);
                String sname = tempOr.getContractNameWithSegment();

                // segments 2 and 3 are shown without the product type
                if (tempOr.exchSegment.getValue() != Exch.FNO.value && tempOr.exchSegment.getValue() != Exch.NSECUR.value)
                    sname += " (" + tempOr.getProductType() + ")";

                tv = view.findViewById(R.id.scripName);
                tv.setText(sname);

                tv = view.findViewById(R.id.time);
                // Only the time of day, as HH:mm:ss, is shown from the exchange order time.
                tv.setText(DateUtil.dateFormatter(tempOr.exchOrderTime.getValue(), "HH:mm:ss"));

                tv = view.findViewById(R.id.bsDet);
                tv.setText(tempOr.getBuySellDet());

                tv = view.findViewById(R.id.status);
                tv.setText(tempOr.getStatusForChk() + "");
                // The order key is stored as a string tag so the row click listener can parse it
                // back and open the details.
                view.setTag(ObjectHolder.objOrderBook.getKey(tempOr) + "");
            } catch (Exception ex) {
                GlobalClass.onError("Error in " + className, ex);
            }
            return view;
        }

    }
}
