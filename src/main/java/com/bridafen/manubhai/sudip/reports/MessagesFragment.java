/*
 * Shows a list of messages kept by ConfMsgHandler, with today's date in the header. onCreateView
 * creates the static MsgHandler, builds a ConfMsgHandler around the list view, the empty-state
 * text and the refresh layout, binds a MsgAdapter to that handler's message list and lets it set
 * the empty-state visibility. Pull-to-refresh and any message with msgCode 189 or 190 both call
 * refresMsg; this fragment sends no request itself.
 */
package com.bridafen.manubhai.sudip.reports;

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
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.ConfMsgHandler;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.respstructure.OrderResponse;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.report.MsgAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessagesFragment extends Fragment implements ReqSent, View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static Handler msgHanler;
    private OnFragmentInteractionListener mListener;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private ConfMsgHandler msgHandler;
    private TextView noData;

    public MessagesFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment MessagesFragment.
     */
    public static MessagesFragment newInstance(int param1) {
        MessagesFragment fragment = new MessagesFragment();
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
        final View v = inflater.inflate(R.layout.activity_msg, container, false);

        try {
            msgHanler = new MsgHandler();

            noData = (TextView) v.findViewById(R.id.noData);
            // Hidden here until ConfMsgHandler.setVisibility decides from the list whether it
            // should appear.
            noData.setVisibility(View.GONE);

            TitleHandler titleHandler = new TitleHandler();
            titleHandler.setTitle(v, "MESSAGE");

            Date date = new Date();
            // Two-digit day, two-digit month and four-digit year separated by hyphens, formatted
            // with the device's default locale.
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            ((TextView) v.findViewById(R.id.curr_date)).setText(format.format(date));

            refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);

            listView = (ListView) v.findViewById(R.id.msgListView);

            // One ConfMsgHandler instance serves both the refresh listener and MsgHandler, so both
            // refresh paths act on the same list view, empty-state text and refresh layout.
            msgHandler = new ConfMsgHandler(listView, noData, refreshLayout);

            ArrayList<OrderResponse> list = msgHandler.getMsgList();

            MsgAdapter adapter = new MsgAdapter(GlobalClass.mainContext, R.layout.msg_row, list);

            listView.setAdapter(adapter);

            msgHandler.setVisibility(list);

            setColors(v);

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    msgHandler.refresMsg();
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // only allow pull-to-refresh when the list is scrolled to the top
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                    // An empty list reports a top of 0, so refresh stays available; a first row
                    // scrolled up by 20 px has a top of -20 and disables the swipe, so scrolling
                    // upward is not taken as a refresh.
                    refreshLayout.setEnabled(topRowVerticalPosition >= 0);

                }
            });

        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }

        return v;
    }

    private void setColors(View v) {
        v.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.getColor(eColor.SCREEN_BACKGROUND.name));
    }

    @Override
    public void reqSent(int reqCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field keeps codes 189 and 190 from reaching a destroyed fragment's
        // views.
        msgHanler = null;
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
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();


    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {

                Bundle b = msg.getData();
                if (b != null) {
                    int msgCode = b.getInt("msgCode");
                    // Codes 189 and 190 both reload through the same ConfMsgHandler; any other
                    // code is ignored.
                    if (msgCode == 189) {
                        msgHandler.refresMsg();
                    } else if(msgCode==190){
                        msgHandler.refresMsg();
                    }
                }

                super.handleMessage(msg);
            } catch (Exception e) {
                GlobalClass.onError("Error in " + getClass().getName(), e);
            }
        }
    }
}
