/*
 * Shows ledger balances per segment with a checkbox on each row, and opens LedgerDetails for the
 * ticked segments. onResume unticks the all-segments box and calls senReq; refreshData then fills
 * the adapter either at once or when uiHandler gets a MSGCODE message. chkSegList holds the
 * selection. Row checkbox listeners, the all-segments box and refreshData change it, getView reads
 * it to set each row's box, and showDetails joins its segments into one string. Total rows never
 * enter it, because both paths that add to it skip them.
 */
package com.bridafen.manubhai.sudip.backOffice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.fist.StructLedger;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.xFist.bpfist.LedgerDetails;

import java.util.ArrayList;

/**
 * Shows the ledger per segment. Each row has a checkbox, and the details button sends the ticked
 * segments to LedgerDetails. The all-segments box selects every non-total row.
 */
public class LedgerFragment extends Fragment implements ReqSent, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static Handler uiHandler;
    /**
     * Passed to sendReq, sendReqForcelyReq and getFistData, and matched by UIHandler against a
     * message's "msgCode" bundle entry.
     */
    private final int MSGCODE = 7003;
    private ListView listView;
    /**
     * Kept as a field; selectAllSegments and onCheckedChanged use it directly.
     */
    private FistAdapter adapter;
    private TitleHandler th;
    private SwipeRefreshLayout refreshLayout;
    private int row, rowHeader;
    private LinearLayout noData;
    private LinearLayout listLayout;
    private View view;
    private OnFragmentInteractionListener mListener;
    private CheckBox all_segment_checkbox;
    /**
     * Selected non-total models, each at most once by the contains checks before every add.
     */
    private ArrayList<StructLedger> chkSegList;
    /**
     * When set, every non-total row is selected on ticking and after each reload.
     */
    private boolean isAllSegmentsChecked = false;
    private boolean boo = true;


    public LedgerFragment() {
        // Required empty public constructor
    }

    public static LedgerFragment newInstance(int param1) {
        LedgerFragment fragment = new LedgerFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.layout_ledger, container, false);
        // Replaced each time the view is created and set to null in onDestroy.
        uiHandler = new UIHandler();
        try {
            th = new TitleHandler();
            th.setTitle(view, getString(R.string.ledger));
            listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
            all_segment_checkbox = (CheckBox) view.findViewById(R.id.all_segment_checkbox);
            all_segment_checkbox.setOnCheckedChangeListener(this);
            chkSegList = new ArrayList<>();

            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull reloads through sendReqForcelyReq only when
                    // refreshFistLedger.isRefresh() allows it; otherwise the spinner is just
                    // stopped.
                    if (ObjectHolder.refreshFistLedger.isRefresh()) {
                        sendForceFullyReq(false);
                    } else {
                        dismissSwipeRefresh(false);
                    }

                }
            });

            ArrayList<StructBase> list = new ArrayList<StructBase>();

            listView = (ListView) view.findViewById(R.id.tradeListView);

            row = R.layout.row_layout_ledger_header;
            // The header is added once, when the view is created. Its segment checkbox gets a
            // transparent button, so only the label shows.
            th.addHeader(row, view);
            hideHeaderChkBox(view.findViewById(R.id.headerLayout));
            adapter = new FistAdapter(GlobalClass.mainContext, R.layout.layout_ledger_row, list);
            listView.setAdapter(adapter);
            noData = (LinearLayout) view.findViewById(R.id.noData);


            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    // nothing
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // allow pull-to-refresh only when the list is scrolled to the top
                    int currentScrollPosition = 0;
                    if (absListView != null && absListView.getChildCount() != 0) {
                        currentScrollPosition =
                                absListView.getChildAt(0).getTop();
                    }
                    // Refresh is allowed only when the first visible item is index 0 and its top
                    // is not above the list; i = 0 with a top of -8 still turns it off.
                    refreshLayout.setEnabled(i == 0 && currentScrollPosition >= 0);
                }
            });

            view.findViewById(R.id.btnDetails).setOnClickListener(this);
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }


        setColors(view);
        return view;
    }

    private void setColors(View view) {
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));


        all_segment_checkbox.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
        Button btnView = (Button) view.findViewById(R.id.btnDetails);
        btnView.setBackground(ObjectHolder.custDrawable.setButtonNormalDrawable());
        btnView.setTextColor(ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name));
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // setChecked(false) fires onCheckedChanged only if the box was ticked, and that call
            // clears chkSegList. If the box was already clear, rows ticked one by one stay
            // selected across the resume.
            all_segment_checkbox.setChecked(false);
            senReq(true);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler = null;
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
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btnDetails:
                showDetails();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The box's own state is read instead of b; the two agree for a change event.
        if (all_segment_checkbox.isChecked()) {
            isAllSegmentsChecked = true;
            selectAllSegments();
        } else {
            // Unticking clears every selection, including rows ticked one by one before the box
            // was ticked.
            chkSegList.clear();
            isAllSegmentsChecked = false;
        }

        // Rebinds the visible rows so their checkboxes follow the selection.
        adapter.notifyDataSetChanged();
    }

    private void selectAllSegments() {
        // Walks the adapter's current list, so it selects nothing before the first load; the
        // contains check keeps an already ticked model from being added twice.
        for (StructBase item : adapter.getList()) {
            StructLedger model = (StructLedger) item;
            if (!model.isTotal() && !chkSegList.contains(model)) {
                chkSegList.add(model);
            }
        }
    }

    private void hideHeaderChkBox(View view) {
        CheckBox chkBox = (CheckBox) view.findViewById(R.id.segment);
        hideCheckBox(chkBox);
    }

    private void hideCheckBox(CheckBox chkBox) {
        // A transparent button drawable hides the box but keeps its label.
        chkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void senReq(boolean popup) {
        try {
            // When sendReq returns false, refreshData runs now with whatever getFistData holds.
            // When it returns true, refreshData waits for the MSGCODE message on uiHandler.
            if (!ObjectHolder.fistHandler.sendReq(popup, MSGCODE, "", ObjectHolder.fistHandler.getTypeReqByte())) {
                dismissSwipeRefresh(false);
                refreshData();
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    private void sendForceFullyReq(boolean popup) {
        // The return value is not checked and refreshData is not called here, so the spinner stays
        // until the MSGCODE message reaches uiHandler.
        ObjectHolder.fistHandler.sendReqForcelyReq(popup, MSGCODE, "", ObjectHolder.fistHandler.getTypeReqByte());
    }

    private void showDetails() {
        // An empty selection shows a toast and opens nothing.
        if (chkSegList.size() > 0) {
            // comma-separated list of the selected segments
            String segments = "";
            for (StructLedger model : chkSegList) {
                // Each segment gets a leading comma, in the order the models entered chkSegList,
                // so segments X then Y give ",X,Y".
                segments += "," + model.getSegment();
            }
            // Drops only the first comma, so ",X,Y" becomes "X,Y".
            segments = segments.replaceFirst(",", "");

            // The joined string goes to getSegmentIds. LedgerDetails gets 1, that result and the
            // joined string, and opens in R.id.tbFrame.
            GlobalClass.fragmentClick(LedgerDetails.newInstance(1, ObjectHolder.fistHandler.getSegmentIds(segments), segments), R.id.tbFrame);

        } else {
            GlobalClass.showCustomToast(GlobalClass.mainContext, "Please select segment");
        }

    }


    private void dismissSwipeRefresh(boolean dismiss) {
        refreshLayout.setRefreshing(dismiss);
    }

    private void refreshData() {
        try {
            dismissSwipeRefresh(false);
            // Copied into a new ArrayList, so the clear in setList on the next reload empties this
            // copy and not the collection that getFistData returned.
            ArrayList<StructBase> list = new ArrayList<>(ObjectHolder.fistHandler.getFistData(MSGCODE, ""));
            if (list.size() > 0) {
                ((FistAdapter) listView.getAdapter()).setList(list);
                // With the all-segments box ticked, the selection is rebuilt from the list just
                // set, so it holds the models now shown.
                if (isAllSegmentsChecked) {
                    chkSegList.clear();
                    selectAllSegments();
                }
                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                // The adapter keeps any earlier rows here; only the visibility switches to the
                // no-data layout.
                enableDisableUi(View.VISIBLE, View.GONE);
            }

            // Dismissed on both branches, whether rows arrived or not.
            StaticMethods.dismissProgress();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    private void enableDisableUi(int noDataFl, int listFl) {
        noData.setVisibility(noDataFl);
        listLayout.setVisibility(listFl);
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
                    // A missing "msgCode" reads as 0, which matches no case, so such messages only
                    // reach super.handleMessage.
                    int msgCode = bundle.getInt("msgCode", 0);
                    switch (msgCode) {
                        case MSGCODE:
                            refreshData();
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception ex) {
                GlobalClass.onError("Error in " + getClass().getName(), ex);
            }
        }
    }

    /**
     * Binds StructLedger rows from its own list and sets each row's checkbox from chkSegList.
     */
    class FistAdapter extends ArrayAdapter {

        private int resource;
        private Context mContext;
        private ArrayList<StructBase> list;


        public FistAdapter(Context context, int resource, ArrayList<StructBase> objects) {
            // ArrayAdapter gets no objects, so its own storage stays empty; getCount and getView
            // use list instead.
            super(context, resource);
            this.resource = resource;
            this.mContext = context;
            this.list = objects;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int pos) {
            // Returns the position, not the model; the row checkbox listener reads the model from
            // the checkbox tag.
            return pos;

        }

        @Override
        public long getItemId(int pos) {
            return pos;

        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            try {
                if (view == null) {
                    // Inflated only for new row views; recycled views keep their minimum height
                    // and are only rebound.
                    view = LayoutInflater.from(mContext).inflate(resource, null);
                    view.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));
                }
                // Every item must be a StructLedger; any other type throws ClassCastException,
                // which the catch logs, and the view is returned without new text.
                StructLedger model = (StructLedger) list.get(pos);

                ((TextView) view.findViewById(R.id.openingBal)).setText(model.getOpenBal());
                ((TextView) view.findViewById(R.id.debit)).setText(model.getDebit());
                ((TextView) view.findViewById(R.id.credit)).setText(model.getCredit());
                ((TextView) view.findViewById(R.id.closingBal)).setText(model.getCloseBal());

                CheckBox chkBox = (CheckBox) view.findViewById(R.id.segment);
                // The segment name is the checkbox label, after one leading space.
                chkBox.setText(" " + model.getSegment());
                // The tag is set before setChecked, so the listener reads this row's model.
                chkBox.setTag(model);
                // Set on every bind before the total check, so a view that hideCheckBox emptied
                // for a total row shows its box again when reused for a normal row.
                chkBox.setButtonDrawable(R.drawable.custom_radio_btn);

                // Replaced on every bind, before the checked state is set. It reads the model
                // from the tag and only changes chkSegList for non-total rows, and the contains
                // check keeps each model in the list once.
                chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        StructLedger model = (StructLedger) compoundButton.getTag();
                        if (!model.isTotal()) {
                            if (b) {
                                if (!chkSegList.contains(model)) {
                                    chkSegList.add(model);
                                }
                            } else {
                                chkSegList.remove(model);
                            }
                        }
                    }
                });

                // Total rows get a hidden box, bold font and setDifTextColor(mContext, true) on
                // every column. Their checked state is not set, and the listener ignores them.
                if (model.isTotal()) {
                    // Set after the drawable above, so total rows always end up with a hidden box.
                    hideCheckBox(chkBox);
                    ObjectHolder.CORBEL_BOLD.overrideFonts(view);
                    chkBox.setTextColor(GlobalClass.setDifTextColor(mContext, true));
                    ((TextView) view.findViewById(R.id.openingBal)).setTextColor(GlobalClass.setDifTextColor(mContext, true));
                    ((TextView) view.findViewById(R.id.debit)).setTextColor(GlobalClass.setDifTextColor(mContext, true));
                    ((TextView) view.findViewById(R.id.credit)).setTextColor(GlobalClass.setDifTextColor(mContext, true));
                    ((TextView) view.findViewById(R.id.closingBal)).setTextColor(GlobalClass.setDifTextColor(mContext, true));
                } else {
                    // Non-total rows take their state from chkSegList on each bind.
                    chkBox.setChecked(chkSegList.contains(model));
                    // The font is reapplied on every bind, so a recycled view takes the style of
                    // its current model.
                    ObjectHolder.CORBEL_FONT.overrideFonts(view);
                    chkBox.setTextColor(GlobalClass.setDifTextColor(mContext, false));
                    ((TextView) view.findViewById(R.id.openingBal)).setTextColor(GlobalClass.setDifTextColor(mContext, false));
                    ((TextView) view.findViewById(R.id.debit)).setTextColor(GlobalClass.setDifTextColor(mContext, false));
                    ((TextView) view.findViewById(R.id.credit)).setTextColor(GlobalClass.setDifTextColor(mContext, false));
                    ((TextView) view.findViewById(R.id.closingBal)).setTextColor(GlobalClass.setDifTextColor(mContext, false));
                }

            } catch (Exception ex) {
                GlobalClass.onError("Error in " + getClass().getName(), ex);
            }

            return view;
        }

        public ArrayList<StructBase> getList() {
            // Returns the adapter's own list object; selectAllSegments walks it directly.
            return list;
        }

        public void setList(ArrayList<StructBase> list) {
            // Empties the current list object and then adopts the new one; because refreshData
            // passes a copy, the clear does not reach the handler's data.
            this.list.clear();
            this.list = list;
            LedgerFragment.FistAdapter.this.notifyDataSetChanged();
        }
    }
}
