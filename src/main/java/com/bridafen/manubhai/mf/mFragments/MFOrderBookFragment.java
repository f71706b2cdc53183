/*
 * Lists the client's mutual fund orders, filtered by a status spinner, and opens a details screen
 * for a tapped order. onCreateView builds the views, then sends request 1303 for the logged-in
 * client in the background and shows a progress indicator. The reply arrives through the static
 * uiMFOrderbookHandler. For msgCode 1303 the list is rebuilt from mfOrderHandler using the filter
 * stored in MFOrderHandler.mfSpnSelectedItem, and spinner changes are honoured only from then on.
 * Tapping a row stores the order in GlobalClass and switches to the details view.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.mf.mHandler.MFOrderHandler;
import com.bridafen.manubhai.mf.mStruct.StructMFOrderBook;
import com.bridafen.manubhai.mf.mStruct.StructSIPOrderBook;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.ClientAccountInfoReq;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MFOrderBookFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener{
    private static final String ARG_PARAM1 = "param1";
    /**
     * Public and static, so it is reachable without a reference to the fragment; init replaces it
     * with a new UIHandler each time the view is created, so later messages go to the latest
     * instance.
     */
    public static Handler uiMFOrderbookHandler;
    private final String className=getClass().getName();
    private ListView listView;
    private MFOrderBookAdapter adapter;
    private LinearLayout nodataLinear;
    private Spinner statusSpinner;
    /**
     * False until the first 1303 reply is handled; while it is false, spinner selections neither
     * change the stored filter nor refresh the list.
     */
    private boolean isFirstCallFromHandler=false;

    public static MFOrderBookFragment newInstance(int param1) {
        MFOrderBookFragment fragment = new MFOrderBookFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mf_orderbook_screen, container, false);
        try {
            init(v);
            setColors(v);
            // Sent after init, so uiMFOrderbookHandler and the adapter exist before any reply can
            // be handled.
            sendOrdersReq();
        } catch (Exception e) {
            GlobalClass.onError("Error in "+getClass().getName(), e);
        }
        return v;
    }
    
    private void sendOrdersReq() {
        try {
            ClientAccountInfoReq accountInfoReq = new ClientAccountInfoReq();
            accountInfoReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());

            // Request code 1303 is passed both as the message id and to getByteArr, and it matches
            // the msgCode UIHandler waits for. The task runs on AsyncTask's thread pool executor
            // rather than the default serial one, so it does not queue behind other tasks.
            new SendDataToServer(GlobalClass.mainContext, null, 1303, accountInfoReq.data.getByteArr((short) 1303), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The progress shown here is dismissed only in UIHandler, when the 1303 reply arrives.
            StaticMethods.showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    class UIHandler extends Handler{
        
        @Override
        public void handleMessage(Message msg) {
            try {                
                Bundle bundle=msg.getData();
                if(bundle!=null) {
                    int msgCode=bundle.getInt("msgCode");
                    // Other msgCodes are ignored; the list is refreshed before the flag is set,
                    // using the stored filter rather than the spinner's current text.
                    if(msgCode==1303) {
                        selectedRefresh(MFOrderHandler.mfSpnSelectedItem);
                        isFirstCallFromHandler=true;
                        StaticMethods.dismissProgress();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in "+getClass().getName(), e);
            }
        }
    }
    
    private void init(View v) {
        uiMFOrderbookHandler=new UIHandler();
        TitleHandler titleHandler = new TitleHandler();
        titleHandler.setTitle(v, "MF ORDER BOOK");
        statusSpinner=(Spinner)v.findViewById(R.id.spn); 
        listView=(ListView)v.findViewById(R.id.orderListView);
        listView.setDivider(ObjectHolder.custDrawable.setListViewDivider());
        listView.setDividerHeight(1);

        nodataLinear=(LinearLayout)v.findViewById(R.id.noData);
        spinnerSetup();
        listViewSetup();
    }
    
    private void listViewSetup() {
        adapter = new MFOrderBookAdapter(GlobalClass.mainContext, R.layout.mf_orderbook_list_row);
        listView.setAdapter(adapter);
    }
    
    private void spinnerSetup() {
        statusSpinner.setBackground(ObjectHolder.custDrawable.setSpinnerDrawable());
        ArrayAdapter<CharSequence> spnAdp=ArrayAdapter.createFromResource(GlobalClass.mainContext, R.array.mf_order_book, R.layout.custom_spinner_item);
        spnAdp.setDropDownViewResource(R.layout.custom_dropdown_spinner);
        statusSpinner.setAdapter(spnAdp);
        // Shows the filter stored in MFOrderHandler, the one the first list is built with.
        int storedPos=spnAdp.getPosition(MFOrderHandler.mfSpnSelectedItem);
        // getPosition gives -1 when the stored text is not in mf_order_book, and in that case the
        // spinner keeps its first item.
        if(storedPos>=0) {
            statusSpinner.setSelection(storedPos);
        }
        // The listener is attached after setSelection, but the spinner's own selection callback
        // during layout still reaches onItemSelected; the isFirstCallFromHandler check keeps that
        // call from acting before the data has arrived.
        statusSpinner.setOnItemSelectedListener(this);
    }
    
    private void setColors(View v) {
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        }
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Reads the text from the spinner itself rather than from pos; after the first reply the
        // choice is stored in the static MFOrderHandler field, so it lasts beyond this fragment
        // and seeds the next one.
        String selectedItem=statusSpinner.getSelectedItem().toString();
        // Only refresh once the order book response has arrived
        if(isFirstCallFromHandler) {
            MFOrderHandler.mfSpnSelectedItem=selectedItem;
            selectedRefresh(MFOrderHandler.mfSpnSelectedItem);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    
    /**
     * Starts with an empty list, so getCount is 0 until refreshAdapter swaps in a list from
     * selectedRefresh; the list is held by reference, not copied.
     */
    public class MFOrderBookAdapter extends ArrayAdapter {
        private int resource;
        private Context mContext;
        private ArrayList<StructMFOrderBook> mfOrderBookArrayList;
        public MFOrderBookAdapter(Context context, int resource) {
            super(context, resource);
            this.resource=resource;
            this.mContext=context;
            mfOrderBookArrayList=new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mfOrderBookArrayList.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }
        
        public void refreshAdapter(ArrayList<StructMFOrderBook> mForderBookArrayList) {
            this.mfOrderBookArrayList=mForderBookArrayList;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {
            try {
                if(v==null) {
                    LayoutInflater vi = LayoutInflater.from(mContext);
                    v = vi.inflate(resource, null);
                    // Uses the fragment's getResources, so the fragment must still be attached
                    // when rows are bound.
                    v.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }
                
                final StructMFOrderBook or=mfOrderBookArrayList.get(pos);
                
                Button mod_btn=(Button)v.findViewById(R.id.modify_btn);
                Button can_btn=(Button)v.findViewById(R.id.cancel_btn);
                LinearLayout lin_mod_can = (LinearLayout)v.findViewById(R.id.mod_can_lin_layout);
                // Button styling is reapplied on every bind, including on recycled rows; the
                // buttons get no listeners here.
                mod_btn.setBackground(ObjectHolder.custDrawable.setButtonHazyDrawable());
                mod_btn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                can_btn.setBackground(ObjectHolder.custDrawable.setButtonHazyDrawable());
                can_btn.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
                
                TextView schemeNameTV=(TextView)v.findViewById(R.id.scheme_name);
                schemeNameTV.setText(or.schemeName.getValue());
                TextView amt=(TextView)v.findViewById(R.id.amount);
                amt.setText(getAmountDet(or.buySell.getValue(), or.orderAmt.getValue(), or.qty.getValue()));
                TextView timeTVTV=(TextView)v.findViewById(R.id.time);
                timeTVTV.setText(getFormattedDate(or.orderTime.getValue()));
                // Each bind sets a new listener capturing this row's order. The click stores it in
                // GlobalClass.or, and in GlobalClass.sipOr for the details screen, before navigating.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalClass.or=or;
                        GlobalClass.sipOr=getDetailsOrder(or);
                        GlobalClass.displayView(eMenu.MF_ORDERBOOK_DETAILS); 
                    }
                });
                
            } catch (Exception e) {
                GlobalClass.onError("Error in "+className, e);
            }
            return v;
        }
    }
    
    /** The order in the form MFOrderBookDetailsFragment reads, its amount as installmentAmt. */
    private StructSIPOrderBook getDetailsOrder(StructMFOrderBook or) {
        StructSIPOrderBook sipOr=new StructSIPOrderBook();
        sipOr.schemeName.setValue(or.schemeName.getValue());
        sipOr.schemeCode.setValue(or.schemeCode.getValue());
        sipOr.transCode.setValue(or.transCode.getValue());
        sipOr.successFlag.setValue(or.successFlag.getValue());
        sipOr.uniqueRefNo.setValue(or.uniqueRefNo.getValue());
        sipOr.remarks.setValue(or.remarks.getValue());
        sipOr.installmentAmt.setValue(or.orderAmt.getValue());
        sipOr.orderNo.setValue(or.orderNo.getValue());
        sipOr.qty.setValue(or.qty.getValue());
        sipOr.buySell.setValue(or.buySell.getValue());
        return sipOr;
    }

    /**
     * Plain concatenation with no formatting: buySell "B", qty "10" and orderAmt "500" give "B
     * 10@500", and a null part prints as "null".
     */
    private String getAmountDet(String buySell, String orderAmt, String qty) {
        return buySell+" "+qty+"@"+orderAmt;
    }
    
    /**
     * Reparses the server timestamp from year-month-day time with milliseconds into day, short
     * month name, two-digit year and time, in the default locale. Any parse failure, including
     * null input, is printed and gives an empty string, so the row shows no time.
     */
    private String getFormattedDate(String date) {
        try {
            SimpleDateFormat inputFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            SimpleDateFormat outputFormat=new SimpleDateFormat("ddMMMyy HH:mm:ss");
            return outputFormat.format(inputFormat.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Asks mfOrderHandler for the orders matching the filter text. A non-empty result is shown and
     * replaces the adapter's list. An empty result only swaps visibility to the noData layout and
     * leaves the adapter holding the previous list, now hidden.
     */
    private void selectedRefresh(String selectedItem) {
        ArrayList<StructMFOrderBook> mForderBookArrayList=ObjectHolder.mfOrderHandler.getMfOrderBookArrayList(selectedItem);
        if(mForderBookArrayList.size() > 0) {
            listVnoDataVisibilityGone(View.VISIBLE, View.GONE);
            adapter.refreshAdapter(mForderBookArrayList);
        }else {
            listVnoDataVisibilityGone(View.GONE, View.VISIBLE);
        }
    }
    
    private void listVnoDataVisibilityGone(int listViewVisibility, int noDataLinearVisibility) {
        listView.setVisibility(listViewVisibility);
        nodataLinear.setVisibility(noDataLinearVisibility);
    }

}
