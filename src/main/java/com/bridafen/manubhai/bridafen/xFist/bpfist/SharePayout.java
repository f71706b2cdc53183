/*
 * Builds a share payout screen. On each resume it requests the ledger balance (code 7019) and the
 * holding rows (code 7015), and the replies reach the static uiHandler, which either shows the
 * balance or rebinds the list. FistAdapter binds every row with its checkbox on and adds each
 * bound row to checkedList. Each row's quantity box stores spQty and value (quantity times cp) on
 * the row data and then calls setTotal. setTotal sums the checked rows that have a positive
 * quantity into the total view and builds their JSON entries. onClick sends those entries as
 * request 7017 once the total plus the used balance passes the ledger check, and then resets the
 * rows.
 */
package com.bridafen.manubhai.bridafen.xFist.bpfist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.req.structure.fist.StructSharePayout;
import com.bridafen.manubhai.respstructure.fist.StructLedgerBal;
import com.bridafen.manubhai.respstructure.fist.StructSharePayoutData;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;

import java.util.ArrayList;

import org.json.JSONArray;

public class SharePayout extends Fragment implements ReqSent, View.OnClickListener {
    /**
     * Request and reply code for the holding rows; UIHandler matches on it and getFistData is read
     * with it.
     */
    private final int MSGCODE = 7015;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ListView listView;
    /**
     * Rows whose checkbox is on, in the order they were added. setTotal reads only this list, and
     * both setList and a successful submit empty it.
     */
    private ArrayList<StructSharePayoutData> checkedList;
    /**
     * Static so that reply messages can reach the live screen. It is set on each onCreateView and
     * cleared in onDestroy, so it is null while no view exists.
     */
    public static Handler uiHandler;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout noData, listLayout;
    private TextView txtTotal, txtLedgerBal, usedBal;
    /**
     * Filled from the first element of the 7019 reply. onClick reads its closing and used
     * balances, so a submit relies on that reply having arrived.
     */
    private StructLedgerBal ledgerBal;
    private OnFragmentInteractionListener mListener;

    /**
     * Stores msgCode in the arguments under ARG_PARAM1. A failure while building the bundle is
     * only printed, and the fragment is returned either way.
     */
    public static SharePayout newInstance(int msgCode) {
        SharePayout fragment = new SharePayout();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, msgCode);
            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public SharePayout() {

    }

    @Override
    public void reqSent(int msgCode) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_share_payout, container, false);
        // A new handler on each view creation replaces the static one, so replies are applied to
        // the views created here.
        uiHandler = new UIHandler();
        try {
            checkedList = new ArrayList<>();
            TitleHandler titleHandler = new TitleHandler();
            titleHandler.setTitle(rootView, getString(R.string.share_payout));
            listLayout = (LinearLayout) rootView.findViewById(R.id.listLayout);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull sends a forced detail request only when the shared refresh flag
                    // allows it; otherwise the spinner is stopped at once.
                    if (ObjectHolder.refreshLiveRms.isRefresh())
                        sendForceFullyReq(false);
                    else
                        dismissSwipeRefresh(false);
                }
            });
            // The adapter starts on this empty list; refreshData later swaps in the reply rows
            // through setList.
            ArrayList<StructBase> list = new ArrayList<>();
            listView = (ListView) rootView.findViewById(R.id.tradeListView);
            // The row layout is also added as the column header, so the next call hides the
            // header's checkbox box and its quantity area.
            titleHandler.addHeader(R.layout.layout_sharepayout_row, rootView);
            hideHeaderChkBox(rootView.findViewById(R.id.headerLayout));
            FistAdapter fistAdapter = new FistAdapter(GlobalClass.mainContext, R.layout.layout_sharepayout_row, list);
            listView.setAdapter(fistAdapter);
            noData = (LinearLayout) rootView.findViewById(R.id.noData);
            txtTotal = (TextView) rootView.findViewById(R.id.total);
            txtLedgerBal = (TextView) rootView.findViewById(R.id.ledgerBal);
            usedBal = (TextView) rootView.findViewById(R.id.usedBal);
            rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // An empty list counts as top 0. Example: a first child whose top is -12
                    // disables the refresh, so pulling down while scrolled only scrolls the list.
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so returning to the screen reloads the balance and the rows
            // with a progress indicator.
            senReq(true);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so posted replies no longer reach this fragment's views.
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
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.btnSubmit) {
                // setTotal is run again here, so the shown total and the JSON both come from
                // checkedList as it is now.
                JSONArray jsonArray = setTotal();
                if (jsonArray.length() > 0) {
                    // The sum is read back from the shown total text, so it uses the formatted
                    // figure. Example: selected 1500, used 300 and closing 1000 give 1800, which
                    // is within the 2000 limit, so the request goes out.
                    double total = (ObjectHolder.fistHandler.getDouble(txtTotal.getText().toString()) + ledgerBal.getUsedBalValue());
                    double closeBal = ledgerBal.getClosingBalValue();
                    // Payouts may use at most twice the closing ledger balance
                    if (closeBal <= 0 || total > (2 * closeBal)) {
                        GlobalClass.showCustomToast(GlobalClass.mainContext, "Your ledger balance is too short.");
                    } else {
                        // The JSON array is sent as bytes under code 7017; the 7017 case in
                        // UIHandler does nothing with the reply.
                        ObjectHolder.fistHandler.sendReq(true, 7017, "", ObjectHolder.fistHandler.getBytes(jsonArray));
                        for (StructSharePayoutData data : checkedList) {
                            data.setSpQty(0);
                            data.setValue(0);
                        }
                        checkedList.clear();
                        // The used balance is raised locally to the checked sum, for example to
                        // the string "1800.0", without waiting for a new 7019 reply.
                        ledgerBal.setUsedBal(total + "");
                        usedBal.setText(ledgerBal.getUsedBal());
                        setTxtTotal(0.0d);
                        // Rebinding runs getView for visible rows, which again forces each
                        // checkbox on and adds the row back with quantity 0.
                        listView.invalidateViews();
                    }
                } else {
                    // Reached when no checked row has a quantity above zero, including when
                    // checkedList is empty.
                    GlobalClass.showCustomToast(GlobalClass.mainContext, "Please Select scrip and Enter qty.");
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in", e);
        }
    }

    /**
     * Recomputes from scratch on every call, so it can follow any checkbox or quantity change.
     * Example: if row A has qty 10 and value 255 and row B has qty 0, and both are checked, the
     * result is one JSON entry and a total of 255.
     */
    private JSONArray setTotal() {
        JSONArray jsonArray = new JSONArray();
        try {
            double total = 0.0d;
            for (int i = 0; i < checkedList.size(); i++) {
                StructSharePayoutData data = checkedList.get(i);
                if (data.getSpQty() > 0) {
                    // Each entry carries the login client code, the scrip code and name, an empty
                    // field, the quantity and value as strings, and the holding value.
                    StructSharePayout structSharePayout = new StructSharePayout(ObjectHolder.loginHandler.getClCode(), data.getScripcode() + "", data.getScripname(), "", data.getSpQty() + "", data.getValue() + "", data.getHoldingValue());
                    total += data.getValue();
                    // The entry is appended, so skipped rows leave no gaps.
                    jsonArray.put(structSharePayout.toJsonObj());
                }
            }
            setTxtTotal(total);
        } catch (Exception e) {
            GlobalClass.onError("Error in", e);
        }
        return jsonArray;
    }

    private void setTxtTotal(double total) {
        txtTotal.setText(Formatter.getTwoDigitFormatter(total));
    }

    /**
     * Header cells come from the row layout: the checkbox stays for its label but its box is drawn
     * transparent, and the quantity area is removed.
     */
    private void hideHeaderChkBox(View headerParent) {
        hideCheckBox((CheckBox) headerParent.findViewById(R.id.scripName));
        headerParent.findViewById(R.id.innerLayout).setVisibility(View.GONE);
    }

    private void hideCheckBox(CheckBox chkBox) {
        chkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Holds the EditText it watches so the subclass in getView can find the row through the box's
     * tag; the base methods do nothing.
     */
    class MyTextWatcher implements TextWatcher {
        public EditText mEditText;

        public MyTextWatcher(EditText edittext) {
            super();
            mEditText = edittext;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

    }

    /**
     * Backed by its own list rather than ArrayAdapter storage, which this constructor leaves
     * empty; getCount and getView read only this list.
     */
    class FistAdapter extends ArrayAdapter {
        private Context mContext;
        private int resource;
        private ArrayList<StructBase> list;

        public FistAdapter(Context context, int resource, ArrayList<StructBase> objects) {
            super(context, resource);
            this.resource = resource;
            this.mContext = context;
            this.list = objects;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                if (view == null) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    view = inflater.inflate(resource, null);
                    view.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }
                // The row data is taken by position from list. Views may be reused, so every field
                // below is rewritten on each bind.
                StructSharePayoutData data = (StructSharePayoutData) list.get(position);
                CheckBox txtScripName = (CheckBox) view.findViewById(R.id.scripName);
                txtScripName.setText(data.getScripname());
                ((TextView) view.findViewById(R.id.qty)).setText(data.getQty());
                ((TextView) view.findViewById(R.id.cp)).setText(data.getCp());
                ((TextView) view.findViewById(R.id.holdingValue)).setText(data.getHoldingValue());
                // The shown quantity and value are taken from the row's stored spQty and value.
                setValue((TextView) view.findViewById(R.id.spValue), data.getValue());
                // Forced visible because the checkbox listener may have hidden it on an unchecked
                // row, and a reused view keeps that state.
                view.findViewById(R.id.innerLayout).setVisibility(View.VISIBLE);
                // The checkbox and the quantity box are tagged with the row view, and the row view
                // is tagged with its data. The listeners follow these links, so a reused view acts
                // on the row now bound to it.
                view.setTag(data);
                txtScripName.setTag(view);
                // The listener is attached before setChecked(true) below. A box that was off is
                // therefore added to checkedList as it binds. A box already on fires no change, so
                // the row is added after setChecked below.
                txtScripName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        View v = (View) buttonView.getTag();
                        View innerLayout = v.findViewById(R.id.innerLayout);
                        StructSharePayoutData data = (StructSharePayoutData) v.getTag();
                        if (isChecked) {
                            innerLayout.setVisibility(View.VISIBLE);
                            if (!checkedList.contains(data))
                                checkedList.add(data);
                        } else {
                            innerLayout.setVisibility(View.GONE);
                            // Unchecking removes the row, so its quantity no longer counts in
                            // setTotal; its spQty and value stay on the data.
                            checkedList.remove(data);
                        }
                        setTotal();
                    }
                });
                // The tags and the row data must be set before setText. On a reused view, the
                // watcher added earlier fires on this text and reads the row through these tags.
                EditText editText = (EditText) view.findViewById(R.id.spQty);
                editText.setTag(view);
                editText.setText(data.getSpQty() > 0 ? data.getSpQty() + "" : "");
                // Only a newly inflated box gets a watcher, so each box has exactly one. A reused
                // box keeps its watcher, which finds the current row through the tags.
                if (convertView == null)
                editText.addTextChangedListener(new MyTextWatcher(editText) {
                    @Override
                    public void afterTextChanged(Editable s) {
                        View v = (View) mEditText.getTag();
                        StructSharePayoutData data = (StructSharePayoutData) v.getTag();
                        int qty = ObjectHolder.fistHandler.getInt(mEditText.getText().toString());
                        // A quantity up to the holding count is stored; a larger one shows a
                        // message and leaves the previous spQty and value. Example: qty 10 at cp
                        // 25.5 stores a value of 255.
                        if (qty <= data.getQtyValue()) {
                            double value = (qty * data.getCpValue());
                            setValue((TextView) v.findViewById(R.id.spValue), value);
                            data.setSpQty(qty);
                            data.setValue(value);
                            setTotal();
                        } else
                            GlobalClass.showCustomToast(GlobalClass.mainContext, "Qty should be less than holding qty.");
                    }
                });
                view.setVisibility(View.VISIBLE);
                // Every bound row is forced on, so an unchecked row is checked again the next time
                // it binds.
                txtScripName.setChecked(true);
                if (!checkedList.contains(data)) {
                    checkedList.add(data);
                    setTotal();
                }
                // Odd and even positions get alternating colours, set on each bind because views
                // are reused.
                if (position % 2 == 1)
                    view.setBackgroundColor(getResources().getColor(R.color.odd_list_color));
                else
                    view.setBackgroundColor(getResources().getColor(R.color.even_list_color));
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
            return view;
        }

        private void setValue(TextView textView, double value) {
            textView.setText(Formatter.getTwoDigitFormatter(value));
        }

        public ArrayList<StructBase> getList() {
            return list;
        }

        /**
         * The old list is emptied before the swap. refreshData passes a new copy, so the new rows
         * are untouched. checkedList is cleared so that rows are added back only as they bind.
         */
        public void setList(ArrayList<StructBase> list) {
            this.list.clear();
            checkedList.clear();
            this.list = list;
            notifyDataSetChanged();
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int msgCode = bundle.getInt("msgCode");
                    switch (msgCode) {
                        case MSGCODE:
                            // A rows reply rebinds the list from getFistData.
                            refreshData();
                            break;
                        case 7017:

                            break;
                        case 7019:
                            // Only the first element of the 7019 data is used.
                            ledgerBal = (StructLedgerBal) ObjectHolder.fistHandler.getFistData(msgCode, "").get(0);
                            txtLedgerBal.setText(ledgerBal.getClosingBal());
                            usedBal.setText(ledgerBal.getUsedBal());
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }

    /**
     * Sends the forced balance request first, then the rows request. When sendReq returns false,
     * the rows are shown at once through refreshData instead of waiting for a reply.
     */
    private void senReq(boolean withProgress) {
        try {
            ObjectHolder.fistHandler.sendReqForcelyReq(withProgress, 7019, "", ObjectHolder.fistHandler.getTypeReqByte());
            boolean status = ObjectHolder.fistHandler.sendReq(withProgress, MSGCODE, "", ObjectHolder.fistHandler.getTypeReqByte());
            if (!status) {
                dismissSwipeRefresh(false);
                refreshData();
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    private void sendForceFullyReq(boolean withProgress) {
        // Forced request with the detail bytes for an empty key; its reply comes back under
        // MSGCODE and is handled like the normal one.
        ObjectHolder.fistHandler.sendReqForcelyReq(withProgress, MSGCODE, "", ObjectHolder.fistHandler.getTypeDetailsReqByte(""));
    }

    private void dismissSwipeRefresh(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    private void refreshData() {
        try {
            dismissSwipeRefresh(false);
            // Copies the data so setList can clear the adapter's old list without touching it. A
            // non-empty result shows the list. An empty one shows the no-data layout, and the old
            // rows stay in the adapter.
            ArrayList<StructBase> base = new ArrayList<>(ObjectHolder.fistHandler.getFistData(MSGCODE, ""));
            if (base.size() > 0) {
                FistAdapter adapter = (FistAdapter) listView.getAdapter();
                adapter.setList(base);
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
     * The first argument is the no-data layout's visibility and the second is the list's; the
     * callers pass View.GONE and View.VISIBLE in opposite order.
     */
    private void enableDisableUi(int noDataVari, int lstLayoutVari) {
        noData.setVisibility(noDataVari);
        listLayout.setVisibility(lstLayoutVari);
    }
}
