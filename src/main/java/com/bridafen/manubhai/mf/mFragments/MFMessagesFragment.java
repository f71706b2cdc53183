/*
 * Shows the mutual fund messages held by ObjectHolder.mfOrderHandler on a screen titled MF
 * MESSAGES. onCreateView inflates the layout and calls init. init styles the ListView, takes the
 * handler's message strings and reverses them. It then chooses between the list and the noData
 * text by count and binds an inner adapter. The adapter draws each string as one row and colours
 * it by whether it contains REJECT. Errors during setup or row binding go to GlobalClass.onError,
 * and the view is still returned.
 */
package com.bridafen.manubhai.mf.mFragments;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.handler.TitleHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.Collections;
import java.util.List;

public class MFMessagesFragment extends Fragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    
    public MFMessagesFragment() {
    }
    
    public static MFMessagesFragment newInstance(int param1) {
        MFMessagesFragment fragment = new MFMessagesFragment();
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
        View v = inflater.inflate(R.layout.mf_messages_screen, container, false);
        try {

            init(v);
            setColors(v);
        } catch (Exception e) {
            GlobalClass.onError("Error in "+getClass().getName(), e);
        }
        return v;
    }
    
    private void init(View v) {
        
        TitleHandler titleHandler = new TitleHandler();
        titleHandler.setTitle(v, "MF MESSAGES");
        
        ListView listView=(ListView)v.findViewById(R.id.msgListView);
        listView.setDivider(ObjectHolder.custDrawable.setFullDivider2());
        listView.setDividerHeight(1);
        
        TextView noData=(TextView)v.findViewById(R.id.noData);

        List<String> mfMsgList=ObjectHolder.mfOrderHandler.getMFMsgList();
        // Collections.reverse works in place on the list the handler returned, so rows appear in
        // the opposite order to the one getMFMsgList gives; for example [a, b, c] shows as c, b,
        // a.
        Collections.reverse(mfMsgList);
        
        // Called with the size before the adapter is set: zero messages hide the ListView and show
        // noData, and one or more do the reverse.
        visibilitGoneLayout(mfMsgList.size(),listView,noData);
        MFMessageAdapter adapter=new MFMessageAdapter(GlobalClass.mainContext,R.layout.mf_message_row,mfMsgList);
        listView.setAdapter(adapter);
    }
    
    private void visibilitGoneLayout(int value,ListView listView,TextView noData) {
        if(value>0) {
            listView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        }else {
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
    }
    
    private void setColors(View v) {
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        }
    }
    
    
    /**
     * Keeps its own reference to the message list and passes no list to ArrayAdapter's
     * constructor, so the overridden getCount and getView decide the rows, not the superclass
     * storage.
     */
    class MFMessageAdapter extends ArrayAdapter{
        private int resource;
        private Context mContext;
        private List<String> msgList;
        private Resources resources;

        public MFMessageAdapter(Context context, int resource, List<String> orderList) {
            super(context, resource);
            this.resource=resource;
            this.mContext=context;
            msgList=orderList;
            resources=mContext.getResources();
        }
        
        public List<String> getData() {
            return msgList;
        }

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int pos) {
            // Returns the position, not the message string; getView reads the string straight from
            // msgList.
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {
            try {

                // A recycled row is reused as it is; only a freshly inflated row gets the
                // header_height minimum height, which then stays with it.
                if(v==null) {
                    LayoutInflater vi = LayoutInflater.from(mContext);
                    v = vi.inflate(resource, null);
                    v.setMinimumHeight((int) resources.getDimension(R.dimen.header_height));
                }

                TextView buysell = (TextView) v.findViewById(R.id.buySellSymbol);

                String msg=msgList.get(pos);
                TextView msgTimeTv=(TextView)v.findViewById(R.id.time);
                TextView msgTv=(TextView)v.findViewById(R.id.msg);

                msgTv.setText(msg);

                int selectedColor;
                // The time view and the buySell symbol are hidden on every row in both branches
                // below, so only the message text is visible.
                msgTimeTv.setVisibility(View.GONE);
                buysell.setVisibility(View.GONE);
                // Case-sensitive substring test: a message containing REJECT, such as "ORDER
                // REJECTED", is drawn in btn_sell_color, while "rejected" in lower case falls to
                // text_color.
                if(msg.contains("REJECT")){
                    selectedColor = resources.getColor(R.color.btn_sell_color);
                    buysell.setVisibility(View.GONE);
                }
                else{
                    selectedColor = resources.getColor(R.color.text_color);
                    buysell.setVisibility(View.GONE);
                }
                // The colour is set on every bind, so a recycled row that last showed a rejected
                // message is reset to text_color.
                msgTimeTv.setTextColor(selectedColor);
                msgTv.setTextColor(selectedColor);

            } catch (Exception e) {
                GlobalClass.onError("Error in "+getClass().getName(), e);
            }
            return v;
        }
    }

}
