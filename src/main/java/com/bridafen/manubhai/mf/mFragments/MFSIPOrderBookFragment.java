/*
 * Shows the client's mutual fund order book as a filterable list and opens a detail screen for the
 * row that is tapped. onCreateView wires the views, then sends a request with message code 1307
 * and shows a progress indicator. When a 1307 message reaches UIHandler, the list is rebuilt from
 * ObjectHolder.mfOrderHandler using the filter text stored in MFOrderHandler.mfSpnSelectedItem,
 * and the indicator is dismissed. After that first response, choosing a spinner entry stores the
 * new filter and rebuilds the list. Tapping a row puts its StructSIPOrderBook in
 * GlobalClass.sipOr, which the detail fragments read when they are built.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.mf.helper.MFUniversalClass;
import com.bridafen.manubhai.mf.mHandler.MFOrderHandler;
import com.bridafen.manubhai.mf.mStruct.StructSIPOrderBook;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.ClientAccountInfoReq;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MFSIPOrderBookFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String ARG_PARAM1 = "param1";
    /**
     * Points at the UIHandler of the most recently built view, so messages can be delivered to
     * this screen. onDestroyView clears it again.
     */
    public static Handler uiMFOrderbookHandler;
    private Handler uiHandler;
    private LinearLayout nodataLinear;
    private final String className = this.getClass().getName();
    private Spinner statusSpinner;
    private ListView listView;
    private MFOrderBookAdapter adapter;
    /**
     * Stays false until the first 1307 message has been handled. Spinner selection callbacks that
     * fire before then are ignored.
     */
    private boolean isFirstCallFromHandler = false;

    public static MFSIPOrderBookFragment newInstance(int param) {
        MFSIPOrderBookFragment f = new MFSIPOrderBookFragment();
        try {
            Bundle b = new Bundle();
            // The int is kept in the arguments bundle, so it survives when the framework
            // re-creates the fragment.
            b.putInt(ARG_PARAM1, param);
            f.setArguments(b);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mf_orderbook_screen, container, false);
        try {
            // init must run before sendOrdersReq, so the handler and adapter exist before the 1307
            // response can come back.
            init(view);
            setColors(view);
            sendOrdersReq();

        } catch (Exception e) {
            GlobalClass.onError("Error in " + this.getClass().getName(), e);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Pending messages are dropped so none are handled against a destroyed view. The static
        // field is cleared only while it still holds this view's handler, so a newer instance's
        // handler is left in place.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            if (uiMFOrderbookHandler == uiHandler) {
                uiMFOrderbookHandler = null;
            }
        }
        super.onDestroyView();
    }

    private void setColors(View view) {
    }

    private void sendOrdersReq() {
        try {
            ClientAccountInfoReq c = new ClientAccountInfoReq();
            c.clientCode.setValue(ObjectHolder.loginHandler.getClCode());

            // 1307 is both the code the request body is serialised with and the msgCode that
            // UIHandler waits for in the reply.
            SendDataToServer sendDataToServer = new SendDataToServer(GlobalClass.mainContext, null, 1307, c.data.getByteArr((short) 1307), false);
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // The progress indicator stays up until UIHandler handles the 1307 message.
            StaticMethods.showProgress();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init(View v) {
        uiHandler = new UIHandler();
        // The handler is published right after it is created, before the request is sent.
        uiMFOrderbookHandler = uiHandler;
        TitleHandler t = new TitleHandler();
        t.setTitle(v, "MF ORDER BOOK");
        statusSpinner = v.findViewById(R.id.spn);
        listView = v.findViewById(R.id.orderListView);
        nodataLinear = v.findViewById(R.id.noData);
        spinnerSetup();
        listViewSetup();
    }


    private void listViewSetup() {
        adapter = new MFOrderBookAdapter(GlobalClass.mainContext, R.layout.mf_sip_ob_row2);
        listView.setAdapter(adapter);
    }

    private void spinnerSetup() {
        statusSpinner.setBackground(ObjectHolder.custDrawable.setSpinnerDrawable());
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(GlobalClass.mainContext, R.array.mf_order_book, R.layout.custom_spinner_item);
        adapter.setDropDownViewResource(R.layout.custom_dropdown_spinner);
        statusSpinner.setAdapter(adapter);
        // Shows the filter stored in MFOrderHandler, the one the first list is built with.
        int storedPos = adapter.getPosition(MFOrderHandler.mfSpnSelectedItem);
        if (storedPos >= 0) {
            statusSpinner.setSelection(storedPos);
        }
        // The listener is attached after setSelection, and onItemSelected still does nothing until
        // isFirstCallFromHandler is true.
        statusSpinner.setOnItemSelectedListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String selectedItem = statusSpinner.getSelectedItem().toString();
        // Before the first response, a selection does not overwrite the stored filter.
        if (isFirstCallFromHandler) {
            MFOrderHandler.mfSpnSelectedItem = selectedItem;
            selectedRefresh(MFOrderHandler.mfSpnSelectedItem);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    int msgCode = b.getInt("msgCode");

                    // Messages with any other code only fall through to super.handleMessage.
                    if (msgCode == 1307) {
                        // The list is rebuilt with the stored filter before the flag is set, so
                        // later spinner changes take over from here.
                        selectedRefresh(MFOrderHandler.mfSpnSelectedItem);
                        isFirstCallFromHandler = true;
                        StaticMethods.dismissProgress();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + this.getClass().getName(), e);
            }
        }
    }

    /**
     * Parses text in the form yyyy-MM-dd HH:mm:ss.SSS and re-renders it as ddMMMyy HH:mm:ss. If
     * parsing fails, it returns an empty string.
     */
    private String getFormattedDate(String date) {
        String formattedDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            Date tradeTime = format.parse(date);
            SimpleDateFormat formattedFormat = new SimpleDateFormat("ddMMMyy HH:mm:ss");
            formattedDate = formattedFormat.format(tradeTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Maps 1 to LUMPSUM and 2 to SIP. Any other code gives an empty string.
     */
    private String getMFName(int code) {
        String mfname = "";
        switch (code) {
            case 1:
                mfname = "LUMPSUM";
                break;
            case 2:
                mfname = "SIP";
                break;
            default:
                break;
        }
        return mfname;
    }

    /**
     * Keeps its own row list instead of using ArrayAdapter's storage, so getCount reports the size
     * of mfOrderBookArrayList.
     */
    public class MFOrderBookAdapter extends ArrayAdapter {

        private Context mContext;
        private int resource;
        private ArrayList<StructSIPOrderBook> mfOrderBookArrayList;

        public MFOrderBookAdapter(Context mContext, int resource) {
            super(mContext, resource);

            this.resource = resource;
            this.mContext = mContext;
            mfOrderBookArrayList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mfOrderBookArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the row. The struct has to be read from
            // mfOrderBookArrayList.
            return i;
        }

        public void refreshAdapter(ArrayList<StructSIPOrderBook> mfOrderBookArrayList) {
            // The caller's list is kept by reference, not copied, and notifyDataSetChanged makes
            // the ListView redraw from it.
            this.mfOrderBookArrayList = mfOrderBookArrayList;
            notifyDataSetChanged();
        }


        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            try {
                // Recycled rows are reused as they are. Only a freshly inflated row gets the
                // minimum height.
                if (v == null) {
                    v = LayoutInflater.from(mContext).inflate(resource, null);
                    v.setMinimumHeight((int) MFSIPOrderBookFragment.this.getResources().getDimension(R.dimen.item_height));
                }

                final StructSIPOrderBook or = mfOrderBookArrayList.get(position);

                LinearLayout notLin = v.findViewById(R.id.notificationLayout);
                TextView mfTV = v.findViewById(R.id.mfname);

                // Any buySell value containing "B" gets the buy colour. Everything else, including
                // an empty value, gets the sell colour.
                if (or.buySell.getValue().contains("B")) {
                    int color = ObjectHolder.colorHandler.getColor(eColor.BUY_BTN.name);
                    notLin.setBackground(ObjectHolder.custDrawable.setRectBorderWithHazyByPassedColor(color));
                    mfTV.setBackground(ObjectHolder.custDrawable.setFloatingItemBackgroundByPassedColor(color));

                } else {
                    int color = ObjectHolder.colorHandler.getColor(eColor.SELL_BTN.name);
                    notLin.setBackground(ObjectHolder.custDrawable.setRectBorderWithHazyByPassedColor(color));
                    mfTV.setBackground(ObjectHolder.custDrawable.setFloatingItemBackgroundByPassedColor(color));
                }


                // A non-numeric mfCode throws here. The catch logs it and returns the row with the
                // fields below left unset.
                mfTV.setText(getMFName(Integer.parseInt(or.mfCode.getValue())));

                TextView scheme_name = v.findViewById(R.id.scheme_name);

                scheme_name.setText(or.schemeName.getValue());

                TextView amt = v.findViewById(R.id.amount);
                amt.setText("@" + or.installmentAmt.getValue());

                TextView time = v.findViewById(R.id.time);
                time.setText(MFUniversalClass.getFormattedDate(or.orderTime.getValue()));

                // The row is stored before navigating, because the detail fragment reads
                // GlobalClass.sipOr in its init. An mfCode other than "1" or "2" stores the row
                // but opens nothing.
                v.setOnClickListener(view -> {
                    GlobalClass.sipOr = or;
                    if (or.mfCode.getValue().equalsIgnoreCase("1")) {
                        GlobalClass.displayView(eMenu.MF_ORDERBOOK_DETAILS);
                    } else if (or.mfCode.getValue().equalsIgnoreCase("2")) {
                        GlobalClass.displayView(eMenu.MF_SIP_ORDERBOOK_DETAILS);
                    }
                });
            } catch (Exception e) {
                GlobalClass.onError("Error in " + className, e);
            }
            return v;
        }

    }


    private void selectedRefresh(String statusSpinner) {
        // The handler filters its stored orders by the spinner text.
        ArrayList<StructSIPOrderBook> mfSIPOrderBookArrayList = ObjectHolder.mfOrderHandler.getMfSIPOrderBookArrayList(statusSpinner);
        // An empty result hides the list and shows the no-data layout. The adapter keeps its old
        // rows, but they stay hidden.
        if (mfSIPOrderBookArrayList.size() > 0) {
            listVnoDataVisibilityGone(0, 8);
            adapter.refreshAdapter(mfSIPOrderBookArrayList);
        } else {
            listVnoDataVisibilityGone(8, 0);
        }
    }

    private void listVnoDataVisibilityGone(int listVisibility, int noDataVisibility) {
        // 0 and 8 are the values of View.VISIBLE and View.GONE. For example, (0, 8) shows the list
        // and hides the no-data layout.
        listView.setVisibility(listVisibility);
        nodataLinear.setVisibility(noDataVisibility);

    }
}
