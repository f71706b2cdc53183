/*
 * Shows the client's KYC details in a pull-to-refresh list. Each onResume asks
 * ObjectHolder.fistHandler to send the TAG3 request under this screen's message code. If sendReq
 * returns false, the data it already holds is rendered at once. Otherwise the screen waits until a
 * message carrying that code reaches the static uiHandler, which calls refreshData. refreshData
 * copies that code's data into the FistAdapter and switches between the list and the no-data
 * panel. Pulling down forces a new request only when ObjectHolder.refreshKyc allows it, and the
 * scroll listener allows the pull only while the first visible row sits at the top.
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
import com.bridafen.manubhai.enums.Tag;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.fist.StructKycDetails;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class KycFragment extends Fragment implements ReqSent, View.OnClickListener
{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so only the most recently created view's handler is reachable. It is set in
     * onCreateView and cleared in onDestroy.
     */
    public static Handler uiHandler;
    /**
     * One code serves as the request code, the filter for incoming messages and the key for
     * fetching data, so all three uses have to agree.
     */
    private final int msgCode = 7016;
    private OnFragmentInteractionListener mListener;
    private ListView listView;
    private LinearLayout noData;
    private SwipeRefreshLayout refreshLayout;

    public KycFragment()
    {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment KycFragment.
     */
    public static KycFragment newInstance(int param1)
    {
        KycFragment fragment = new KycFragment();
        try
        {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, param1);
            fragment.setArguments(args);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.kyc_screen_new, container, false);
        // Created before the try block, so the handler exists even if the rest of the view setup
        // fails.
        uiHandler = new UIHandler();

        try
        {
            new TitleHandler().setTitle(view, getString(R.string.kyc));

            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    // When a refresh is not allowed, the spinner is simply stopped. After a forced
                    // request the spinner keeps turning until refreshData runs on the reply.
                    if (ObjectHolder.refreshKyc.isRefresh())
                    {
                        sendForceFullyReq(false);
                    } else
                    {
                        dismissSwipeRefresh(false);
                    }
                }
            });

            // The adapter starts out empty, and refreshData later swaps in a copy of the fetched
            // data.
            ArrayList<StructBase> list = new ArrayList<>();
            listView = (ListView) view.findViewById(R.id.tradeListView);
            FistAdapter fistAdapter = new FistAdapter(GlobalClass.mainContext,
                    R.layout.kyc_row_screen, list);
            listView.setAdapter(fistAdapter);

            noData = (LinearLayout) view.findViewById(R.id.noData);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {}

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount)
                {
                    // For example, if the first child's top is at -20 pixels the list is scrolled
                    // partway and the pull is disabled. At 0, or with no children at all, it is
                    // enabled.
                    int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ?
                            0 : view.getChildAt(0).getTop();
                    refreshLayout.setEnabled((topRowVerticalPosition >= 0));
                }
            });

            /* Colours Updations */

            setColors(view);

        } catch (Exception ex)
        {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
        return view;
    }

    private void setColors(View fistLayout)
    {
        // Paints the root container with the SCREEN_BACKGROUND colour from the shared colour
        // handler.
        fistLayout.findViewById(R.id.main_lin).setBackgroundColor(ObjectHolder.colorHandler.
                getColor(eColor.SCREEN_BACKGROUND.name));

    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // Runs on every resume, so returning to the screen always goes through the request
            // path.
            senReq(true);
        } catch (Exception ex)
        {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the shared handler so later results find no destroyed screen to update.
        uiHandler = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    public void onButtonPressed(Uri uri)
    {
        if (mListener != null)
        {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void reqSent(int msgCode)
    {

    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    class UIHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                Bundle b = msg.getData();
                if (b != null)
                {
                    // Bundle.getInt returns 0 for a missing key, so messages without a msgCode
                    // entry, or with another code, are ignored.
                    if (b.getInt("msgCode") == msgCode)
                    {
                        refreshData();
                    }
                }
                super.handleMessage(msg);
            } catch (Exception ex)
            {
                GlobalClass.onError("Error in " + getClass().getName(), ex);
            }
        }
    }

    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {
            default:
                break;
        }
    }

    private void senReq(boolean needReqToBeSent)
    {
        try
        {
            // The empty string and the TAG3 request are the same arguments that refreshData and
            // the forced request use. A false result means no reply will arrive, so the screen
            // renders the held data itself.
            if (!ObjectHolder.fistHandler.sendReq(needReqToBeSent, msgCode, "", ObjectHolder.fistHandler.getFistReq(Tag.TAG3.value)))
            {
                dismissSwipeRefresh(false);
                refreshData();
            }
        } catch (Exception ex)
        {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    private void sendForceFullyReq(boolean needReqToBeSent)
    {
        // Unlike senReq, this does not render anything right away; the result only appears when
        // the handler receives the message.
        ObjectHolder.fistHandler.sendReqForcelyReq(needReqToBeSent, msgCode, "",
                ObjectHolder.fistHandler.getFistReq(Tag.TAG3.value));
    }

    private void dismissSwipeRefresh(boolean visibility)
    {
        refreshLayout.setRefreshing(visibility);
    }

    private void refreshData()
    {
        try
        {
            dismissSwipeRefresh(false);
            // Copying into a new list keeps the adapter's list separate from the handler's own
            // collection.
            ArrayList<StructBase> list = new ArrayList<>(ObjectHolder.fistHandler.getFistData(msgCode, ""));
            if (list.size() > 0)
            {
                // Depends on the FistAdapter installed in onCreateView; any other adapter would
                // throw ClassCastException, which the catch below reports.
                FistAdapter fistAdapter = (FistAdapter) listView.getAdapter();
                fistAdapter.setList(list);
                enableDisableUi(View.GONE, View.VISIBLE);
            } else
            {
                enableDisableUi(View.VISIBLE, View.GONE);
            }
            // Dismisses the progress indicator whether or not data was found.
            StaticMethods.dismissProgress();
        } catch (Exception ex)
        {
            GlobalClass.onError("Error in " + getClass().getName(), ex);
        }
    }

    private void enableDisableUi(int noDataVisibility, int listVisibility)
    {
        noData.setVisibility(noDataVisibility);
        listView.setVisibility(listVisibility);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Keeps its own list and overrides getCount. Because the super constructor gets no items,
     * ArrayAdapter's internal storage stays empty, and getItem returns the position rather than a
     * record.
     */
    class FistAdapter extends ArrayAdapter
    {
        private int resource;
        private Context mContext;
        private ArrayList<StructBase> list;

        public FistAdapter(Context context, int resource, ArrayList<StructBase> fistList)
        {
            super(context, resource);
            this.resource = resource;
            this.mContext = context;
            this.list = fistList;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            try
            {
                // Inflates a fresh row on every call and never reuses convertView. Rows are not
                // recycled, so each scroll inflates again.
                convertView = LayoutInflater.from(mContext).inflate(resource, null);
                convertView.setMinimumHeight((int) getResources().getDimension(R.dimen.item_height));

                // Every list entry must be a StructKycDetails. Any other type throws here, the
                // error is reported, and the freshly inflated row is returned unfilled.
                StructKycDetails fistItem = (StructKycDetails) list.get(position);

                TextView tvName = (TextView) convertView.findViewById(R.id.holdingName);
                tvName.setText(fistItem.getFieldType());

                // Rows whose field type is Basic, Bank or DP, in any letter case, act as section
                // headings and get the header font and colour.
                if (fistItem.getFieldType().equalsIgnoreCase("Basic") ||
                        fistItem.getFieldType().equalsIgnoreCase("Bank") ||
                        fistItem.getFieldType().equalsIgnoreCase("DP"))
                {
                    TitleHandler titleHandler = new TitleHandler();
                    titleHandler.setHeaderFontWithColor(tvName);
                }

                TextView tvValue = (TextView) convertView.findViewById(R.id.holdingValue);
                // Concatenating with an empty string turns the value into text whatever type it
                // has.
                tvValue.setText(fistItem.getValue() + "");

                // The row's tag holds its record, so a click handler can reach the record from the
                // view.
                convertView.setTag(fistItem);
            } catch (Exception ex)
            {
                GlobalClass.onError("Error in " + getClass().getName(), ex);
            }
            return convertView;
        }

        public ArrayList<StructBase> getList()
        {
            return list;
        }

        public void setList(ArrayList<StructBase> list)
        {
            // Clears the old list before adopting the new one. If the caller passes the very list
            // already held, it ends up empty; refreshData avoids this by always passing a fresh
            // copy.
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }
    }
}
