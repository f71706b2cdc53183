/*
 * Shows mutual fund categories as a grid, fetching them only while the cached list is empty, and
 * starts loading a category's schemes when one is tapped. onCreateView inflates the layout, runs
 * init to set the title, install the static uiHandler and bind a GridAdapter to the shared summary
 * list, then calls sendSummaryReq. Requests run on the AsyncTask thread pool with a progress
 * indicator shown; a message reaching uiHandler redraws the grid and dismisses that indicator. A
 * tap records the category name, empties the details list, requests that category's details and
 * switches to the category-details menu entry.
 */
package com.bridafen.manubhai.mfNew.mFragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.eMenu;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.mf.mStruct.StructMFCategorySummary;
import com.bridafen.manubhai.mfNew.mCustoms.CircularButton;
import com.bridafen.manubhai.mfNew.mHandler.MfDataHandlerNew;
import com.bridafen.manubhai.mfNew.mStruct.MFBasicReqStructure;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.List;
import java.util.Random;

public class MFCategorySummaryFragment extends Fragment {

    private static String ARG_PARAM1 = "arg_param1";
    private View view;
    private GridAdapter gridAdapter;
    /**
     * Static and public so it can be reached without a fragment reference; init replaces it each
     * time the view is created.
     */
    public static Handler uiHandler ;

    public static MFCategorySummaryFragment newInstance(int frag_name)
    {
        MFCategorySummaryFragment fragment = new MFCategorySummaryFragment();
        try {
            Bundle args = new Bundle();
            args.putInt(ARG_PARAM1, frag_name);
            fragment.setArguments(args);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try{
            view = inflater.inflate(R.layout.mfhome_fragments_new, container, false);
            init();
            sendSummaryReq();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    private void init()
    {
        TitleHandler titleHandler = new TitleHandler();
        titleHandler.setTitle(view,"CATEGORY SELECTION");

        uiHandler = new UIHandler();

        // The adapter keeps the list reference it gets here and never fetches it again, so a
        // refresh shows new entries only if the data handler fills that same list instance.
        gridAdapter = new GridAdapter(GlobalClass.mainContext, ObjectHolder.mfDataHandlerNew.getMfCategorySummaryData());
        GridView gridView = view.findViewById(R.id.gridView);

        gridView.setAdapter(gridAdapter);
    }




    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg)
        {
            try {
                // Any message with a bundle is treated as data arrival: the grid redraws from its
                // list and the progress indicator closes, whatever msgCode says.
                Bundle bundle = msg.getData();
                if (bundle != null)
                {
                    bundle.getInt("msgCode");
                    bundle.getByteArray("orgData");
                    gridAdapter.notifyDataSetChanged();
                    StaticMethods.dismissProgress();
                }


                super.handleMessage(msg);
            }catch (Exception e)
            {
                GlobalClass.onError("Error in "+getClass().getName(),e);
            }
        }
    }

    class GridAdapter extends BaseAdapter{
        private Context mContext;
        List<StructMFCategorySummary> data;
        Animation scaleUp ;

        public GridAdapter(Context mContext, List<StructMFCategorySummary> data)
        {
            this.mContext = mContext;
            this.data = data;
            scaleUp = AnimationUtils.loadAnimation(this.mContext, R.anim.mf_grid_anim);

        }

        @Override
        public int getCount()
        {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        Random rnd= new Random();

        @Override
        public View getView(final int position, View convertView, ViewGroup root) {
            // A new view is inflated on every call and convertView is ignored, so each redraw also
            // picks new colours and restarts the animation.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mfgrid_item, null);



            final LinearLayout home_item = convertView.findViewById(R.id.home_item);
            final CircularButton item_image = convertView.findViewById(R.id.item_image);
            final TextView item_name = convertView.findViewById(R.id.item_name);

            final StructMFCategorySummary mfCategorySummary = data.get(position);
            // MfDataHandlerNew.getColor receives an index from 0 to 9, chosen afresh each time the
            // tile is drawn.
            int color = MfDataHandlerNew.getColor(rnd.nextInt(10));
            item_image.setShadowColor(color);
            item_image.setImageResource(R.drawable.mf2);
            item_image.setColorFilter(color);
            item_name.setText(mfCategorySummary.getCategoryName());

            home_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The order matters: selectedCategory feeds the details screen's title, the
                    // details list is cleared before the new request so earlier schemes are not
                    // shown, and navigation comes last.
                    MfDataHandlerNew.selectedCategory = item_name.getText().toString();
                    ObjectHolder.mfDataHandlerNew.clearDetailsDataList();
                    sendDetailsReq(mfCategorySummary.getCategoryID());
                    GlobalClass.displayView(eMenu.MF_CATEGORY_DETAILS);
                }
            });
            home_item.startAnimation(scaleUp);
            return home_item;
        }
    }

    private void sendSummaryReq()
    {
        try{
            // The request is sent only while the cached summary list is empty; otherwise the grid
            // just redraws the data already held, so returning to this screen does not fetch
            // again.
            if(ObjectHolder.mfDataHandlerNew.getMfCategorySummaryData().size()==0) {
                MFBasicReqStructure request = new MFBasicReqStructure();
                request.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
                // 1310 is both the message code given to SendDataToServer and the value passed to
                // getByteArr when serialising the request, and the two are kept equal here.
                new SendDataToServer(GlobalClass.mainContext, null, 1310, request.data.getByteArr((short) 1310), false)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // The progress indicator is shown after the send is queued and is closed by
                // UIHandler when a message arrives.
                StaticMethods.showProgress();
            }else{
                gridAdapter.notifyDataSetChanged();
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Unlike sendSummaryReq, this always sends. It uses 1311 in both places and carries the tapped
     * category's ID alongside the client code.
     */
    private void sendDetailsReq(String catID)
    {
        try{
            MFBasicReqStructure request = new MFBasicReqStructure();
            request.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            request.catID.setValue(catID);
            new SendDataToServer(GlobalClass.mainContext, null, 1311, request.data.getByteArr((short) 1311), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            StaticMethods.showProgress();

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
