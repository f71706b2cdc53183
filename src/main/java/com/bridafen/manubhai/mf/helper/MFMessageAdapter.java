/*
 * List adapter that shows each string of a message list in one row, inflating the given layout
 * when no view is recycled. Rows containing REJECT are coloured with the sell colour and all other
 * rows with the normal text colour. The time and symbol views are hidden on every row. getCount
 * reads the list size, while getItem and getItemId both return the position rather than the
 * message.
 */
package com.bridafen.manubhai.mf.helper;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.List;

public class MFMessageAdapter extends ArrayAdapter {
    private List<String> msgList;
    private int resource;
    private Context mContext;
    private Resources resources;

public MFMessageAdapter(Context context, int lview, List<String> objects) {
        // The list is not passed to the super constructor, so counts and rows come from msgList
        // through the overrides below.
        super(context, lview);
        resource = lview;
        mContext = context;
        msgList = objects;
        resources=context.getResources();
        }

public List<String> getData() {
        return msgList;
        }


@Override
public int getCount() {
        return msgList.size();

        }

@Override
public Object getItem(int position) {
        return position;
        }

@Override
public long getItemId(int position) {
        return position;
        }


@SuppressWarnings("deprecation")
@Override
public View getView(int position, View v, ViewGroup parent) {

        try {
        if (v == null) {
        LayoutInflater vi = LayoutInflater.from(mContext);
        v = vi.inflate(resource, null);
        // The minimum height is applied only on first inflation; recycled views keep it from then
        // on.
        v.setMinimumHeight((int) resources.getDimension(R.dimen.header_height));
        }

        TextView buySellSymbol = (TextView) v.findViewById(R.id.buySellSymbol);
        String msg = msgList.get(position);
        TextView dateTime = ((TextView) v.findViewById(R.id.time));
        TextView message = ((TextView) v.findViewById(R.id.msg));
        message.setText(msg);
        dateTime.setVisibility(View.GONE);
        buySellSymbol.setVisibility(View.GONE);
        int color;
        // The match is case-sensitive, so a lowercase "reject" gets the normal colour.
        if(msg.contains("REJECT")){
        color=resources.getColor(R.color.btn_sell_color);
        buySellSymbol.setVisibility(View.GONE);
        }else{
        color=resources.getColor(R.color.text_color);
        buySellSymbol.setVisibility(View.GONE);
        }

        dateTime.setTextColor(color);
        message.setTextColor(color);

        return v;

        } catch (Exception e) {
        // On any failure the view is returned as it stands, which is null if inflation itself
        // failed.
        GlobalClass.onError("Error in " + getClass().getName(), e);
        return v;
        }

        }

}
