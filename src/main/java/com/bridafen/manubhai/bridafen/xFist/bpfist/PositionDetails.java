/*
 * Shows a list of position rows for one type string passed in as an argument. onResume calls
 * senReq, which asks ObjectHolder.fistHandler for data under MSGCODE with request bytes built from
 * that type. If nothing is sent, the data already held is shown at once; otherwise UIHandler calls
 * refreshData when a message with a matching msgCode arrives. refreshData copies the rows into
 * FistAdapter and switches between the list and the no-data layout. Pull-to-refresh sends a forced
 * request only while ObjectHolder.refreshFistPosition allows it.
 */
package com.bridafen.manubhai.bridafen.xFist.bpfist;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.fist.StructFOPositionDettails;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;

import java.util.ArrayList;

public class PositionDetails extends Fragment implements ReqSent, View.OnClickListener {
    /**
     * Public and static so it can be reached without the fragment instance; it is replaced in each
     * onCreateView and nulled in onDestroy, so anything posting to it must check for null.
     */
    public static Handler uiHandler = null;
    /**
     * Keys both the request and the cached data; UIHandler redraws only for messages carrying this
     * code.
     */
    private final int MSGCODE = 7006;
    private String type;
    private LinearLayout listLayout, noData;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_DETAILS = "param2";

    private OnFragmentInteractionListener mListener;

    public PositionDetails() {
        // Required empty public constructor
    }

    /**
     * The type is kept in the argument Bundle so it survives recreation, and onCreateView reads it
     * back with "" as the fallback.
     */
    public static PositionDetails newInstance(int param1, String type) {
        PositionDetails fragment = new PositionDetails();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            args.putString(ARG_DETAILS, type);

            fragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    private void senReq(boolean isForcefully) {
        // A false return means no request went out, so the spinner is stopped and the data already
        // held is displayed right away; a true return leaves the display to UIHandler.
        boolean isReq = ObjectHolder.fistHandler.sendReq(isForcefully, MSGCODE, type, ObjectHolder.fistHandler.getTypeDetailsReqByte(type));
        if (!isReq) {
            dismissSwipeRefresh(false);
            refreshData();
        }
    }

    private void sendForceFullyReq(boolean isForcefully) {
        // The return value is ignored, so the display changes only when the reply reaches
        // UIHandler.
        ObjectHolder.fistHandler.sendReqForcelyReq(isForcefully, MSGCODE, type, ObjectHolder.fistHandler.getTypeDetailsReqByte(type));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_details, container, false);
        // A fresh handler is created per view, so replies always update the current list and
        // adapter.
        uiHandler = new UIHandler();
        try {
            Bundle args = getArguments();
            type = args.getString(ARG_DETAILS, "");
            TitleHandler titleHandler = new TitleHandler();
            titleHandler.setTitle(view, getString(R.string.position_det));
            listLayout = (LinearLayout) view.findViewById(R.id.listLayout);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A forced request goes out only while refreshFistPosition allows it;
                    // otherwise the swipe spinner is stopped immediately.
                    if (ObjectHolder.refreshFistPosition.isRefresh())
                        sendForceFullyReq(false);
                    else
                        dismissSwipeRefresh(false);
                }
            });

            ArrayList<StructBase> fistArraylist = new ArrayList<>();
            listView = (ListView) view.findViewById(R.id.tradeListView);
            titleHandler.addHeader(R.layout.row_layout_position_details_header, view);
            // The header and the rows use different layouts; the adapter starts empty until
            // refreshData supplies data.
            FistAdapter adapter = new FistAdapter(GlobalClass.mainContext, R.layout.layout_position_det_row, fistArraylist);
            listView.setAdapter(adapter);

            noData = (LinearLayout) view.findViewById(R.id.noData);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh is enabled only when the first visible child's top is at or
                    // below 0, that is, when the list is scrolled to the top. For example, a top
                    // of -20 disables it, and an empty list gives 0 and keeps it enabled.
                    int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
        return view;
    }

    private View getHeader() {
        LayoutInflater inflater = LayoutInflater.from(GlobalClass.mainContext);
        return inflater.inflate(R.layout.layout_position_det_row, null);
    }

    private void dismissSwipeRefresh(boolean isDismiss) {
        // The argument goes straight to setRefreshing, so a call with false stops the spinner.
        refreshLayout.setRefreshing(isDismiss);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // true forces a new request on every resume, so the positions are reloaded each time
            // the screen becomes visible.
            senReq(true);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing the static field prevents messages from reaching a destroyed fragment's
        // handler.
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
            // A copy is used because setList clears the adapter's previous list, and the handler's
            // own collection must stay intact.
            ArrayList<StructBase> list = new ArrayList<>(ObjectHolder.fistHandler.getFistData(MSGCODE, type));
            if (list.size() > 0) {
                FistAdapter adapter = (FistAdapter) listView.getAdapter();
                adapter.setList(list);
                // With rows the list is shown and the no-data layout hidden; with none the reverse
                // happens and the adapter keeps its old rows.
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
                    // Replies for other codes are ignored, so only this screen's data triggers a
                    // redraw.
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
     * Keeps its own list rather than ArrayAdapter's storage, so getCount reads it directly. Each
     * item must be a StructFOPositionDettails.
     */
    public class FistAdapter extends ArrayAdapter {
        private int resource;
        private Context mContext;
        private ArrayList<StructBase> list;

        public FistAdapter(Context context, int layoutResourceId, ArrayList<StructBase> list) {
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
            // Returns the position, not the row object.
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
                // An item of another type makes this cast fail; the error is reported through
                // onError and the view is returned without new text.
                final StructFOPositionDettails details = (StructFOPositionDettails) list.get(position);

                ((TextView) convertView.findViewById(R.id.contract))
                        .setText(details.getContract());

                ((TextView) convertView.findViewById(R.id.osPosition))
                        .setText(details.getOsPosn());

                ((TextView) convertView.findViewById(R.id.clsRate))
                        .setText(details.getCloseRate());

                TextView mtmPrem = ((TextView) convertView.findViewById(R.id.mtmPrem));
                mtmPrem.setText(details.getMtmPrem());
                // The MTM premium cell is coloured by fistHandler from the same text that is
                // displayed.
                ObjectHolder.fistHandler.setColor(mtmPrem, details.getMtmPrem());
                // Total rows use the bold font and other rows the regular one; the font is set on
                // every bind because convertView may be a recycled row of the other kind.
                if (details.isTotal()) {
                    ObjectHolder.CORBEL_BOLD.overrideFonts(convertView);
                } else {
                    ObjectHolder.CORBEL_FONT.overrideFonts(convertView);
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
            // The previous list is emptied before it is replaced; the caller always passes a new
            // copy, so the handler's data is untouched.
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }

    }

}
