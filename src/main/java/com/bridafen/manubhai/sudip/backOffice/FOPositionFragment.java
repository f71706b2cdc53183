/*
 * Shows positions as a list that reloads on every resume and on pull-to-refresh. onResume calls
 * senReq, which asks ObjectHolder.fistHandler for data under MSGCODE. When sendReq returns false,
 * refreshData runs at once; otherwise it runs when the static uiHandler gets a message whose
 * bundle carries that code. refreshData copies the result of getFistData into FistAdapter, adds
 * the column header and switches between the list and the no-data layout. Tapping a row that is
 * not a total opens PositionDetails for that row.
 */
package com.bridafen.manubhai.sudip.backOffice;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.fist.StructFOPosition;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.xFist.bpfist.PositionDetails;

import java.util.ArrayList;

public class FOPositionFragment extends Fragment implements ReqSent, View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Public and static, so it is reached without a fragment reference; onCreateView replaces it
     * and onDestroy sets it to null.
     */
    public static Handler uiHandler;
    /**
     * Passed with every request and data lookup, and matched by UIHandler against a message's
     * "msgCode" bundle entry.
     */
    private final int MSGCODE = 7005;
    private ListView listView;
    private TitleHandler th;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Layout id of the column header that refreshData passes to th.addHeader.
     */
    private int row;
    private LinearLayout noData;
    private LinearLayout listLayout;
    private View view;
    private OnFragmentInteractionListener mListener;

    public FOPositionFragment() {
        // Required empty public constructor
    }

    /**
     * Stores param1 under ARG_PARAM1; nothing in this class reads the arguments back.
     */
    public static FOPositionFragment newInstance(int param1) {
        FOPositionFragment fragment = new FOPositionFragment();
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
        view = inflater.inflate(R.layout.all_details, container, false);
        uiHandler = new UIHandler();
        try {
            th = new TitleHandler();
            th.setTitle(view, getString(R.string.positions));
            listLayout = (LinearLayout) view.findViewById(R.id.listLayout);


            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull reloads through sendReqForcelyReq only when
                    // refreshFistPosition.isRefresh() allows it; otherwise the spinner is just
                    // stopped.
                    if (ObjectHolder.refreshFistPosition.isRefresh()) {
                        sendForceFullyReq(false);
                    } else {
                        dismissSwipeRefresh(false);
                    }
                }


            });

            // Starts empty, so the list shows no rows until the first setList.
            ArrayList<StructBase> list = new ArrayList<StructBase>();

            listView = (ListView) view.findViewById(R.id.tradeListView);

            row = R.layout.row_layout_position_header;
            FistAdapter adapter = new FistAdapter(GlobalClass.mainContext, R.layout.position_row, list);
            listView.setAdapter(adapter);
            noData = (LinearLayout) view.findViewById(R.id.noData);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The model comes from the row's tag, set in getView, because getItem returns
                    // the position and not the row's object. Total rows open nothing.
                    StructFOPosition model = (StructFOPosition) view.getTag();
                    if (!model.isTotal())
                        showDetails(model, position);
                }
            });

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
                    // With no children the position stays 0 and refresh is allowed; a first child
                    // with top -12, partly scrolled out, turns refresh off.
                    refreshLayout.setEnabled(currentScrollPosition >= 0);
                }
            });

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }


        setColors(view);
        return view;
    }

    private void setColors(View view) {
        view.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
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
            // popup is true here and false on pull-to-refresh; it is passed on to sendReq.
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
        }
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

    private void showDetails(StructFOPosition model, int position) {
        if (model != null) {
            String segId = model.getSegment();
            // Passes the row position and its segment to PositionDetails, which opens in
            // R.id.holdingFrame.
            GlobalClass.fragmentClick(PositionDetails.newInstance(position, segId), R.id.holdingFrame);
        }
    }


    private void dismissSwipeRefresh(boolean dismiss) {
        // Every call in this class passes false, which stops the spinner.
        refreshLayout.setRefreshing(dismiss);
    }

    private void refreshData() {
        try {
            dismissSwipeRefresh(false);
            // Copied into a new ArrayList, so the clear in setList on the next reload empties this
            // copy and not the collection that getFistData returned.
            ArrayList<StructBase> list = new ArrayList<>(ObjectHolder.fistHandler.getFistData(MSGCODE, ""));
            if (list.size() > 0) {
                // The header is added each time a non-empty list arrives.
                th.addHeader(row, view);
                ((FistAdapter) listView.getAdapter()).setList(list);
                enableDisableUi(View.GONE, View.VISIBLE);
            } else {
                // On an empty result it waits 2000 ms on the calling thread's looper. It then
                // shows the list if the adapter still holds rows from an earlier load, and the
                // no-data layout otherwise.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listView.getAdapter().getCount() > 0) {
                            enableDisableUi(View.GONE, View.VISIBLE);
                        } else {
                            enableDisableUi(View.VISIBLE, View.GONE);
                        }
                    }
                }, 2000);

            }

            // Dismissed on both branches; on an empty result this happens before the delayed check
            // runs.
            StaticMethods.dismissProgress();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    /**
     * The first argument sets the no-data layout and the second the list layout, so (GONE,
     * VISIBLE) shows the list.
     */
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
            // Returns the position, not the model; callers read the model from the row view's tag.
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
                // Every item must be a StructFOPosition; any other type throws ClassCastException,
                // which the catch logs, and the view is returned without new text.
                StructFOPosition model = (StructFOPosition) list.get(pos);

                ((TextView) view.findViewById(R.id.segment)).setText(model.getSegment());
                ((TextView) view.findViewById(R.id.span)).setText(model.getSpan());
                ((TextView) view.findViewById(R.id.exposure)).setText(model.getExposure());
                ((TextView) view.findViewById(R.id.totalMgn)).setText(model.getTotal());
                view.setTag(model);

                // The font is reapplied on every bind, so a recycled view takes the style of its
                // current model.
                if (model.isTotal()) {
                    ObjectHolder.CORBEL_BOLD.overrideFonts(view);
                } else {
                    ObjectHolder.CORBEL_FONT.overrideFonts(view);
                }

            } catch (Exception ex) {
                GlobalClass.onError("Error in " + getClass().getName(), ex);
            }

            return view;
        }

        public ArrayList<StructBase> getList() {
            return list;
        }

        /**
         * Empties the current list object and then adopts the new one; because refreshData passes
         * a copy, the clear does not reach the handler's data.
         */
        public void setList(ArrayList<StructBase> list) {
            this.list.clear();
            this.list = list;
            FistAdapter.this.notifyDataSetChanged();
        }
    }
}
