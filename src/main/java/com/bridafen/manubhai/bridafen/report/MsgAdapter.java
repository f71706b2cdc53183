/*
 * Renders order and trade messages, one row each, showing the time as HH:mm:ss, the message text
 * and a badge picked from words in that text. The adapter reads from its own msgList instead of
 * the ArrayAdapter's store, so getCount and getView depend on that list, and setDataList refills
 * it in place before notifying the view.
 */
package com.bridafen.manubhai.bridafen.report;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.respstructure.OrderResponse;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;

public class MsgAdapter extends ArrayAdapter
{
	private Resources resources;
	private int resource;
	private Context mContext;
	private ArrayList<OrderResponse> msgList;
		
	public MsgAdapter(Context context,int resource,ArrayList<OrderResponse> msgList)
	{
		// No items are handed to the superclass; the count and rows come from msgList.
		super(context,resource);
		this.resource = resource;
		mContext=context;
		this.msgList = msgList;
		resources =  mContext.getResources();
	}
	public ArrayList<OrderResponse> getData(){return msgList;}
	
	@Override
	public int getCount()
	{
		return msgList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	public void setDataList(ArrayList<OrderResponse> list)
	{
		// The list given to the constructor is the one cleared and refilled, so callers holding it
		// see the new contents.
		msgList.clear();
		msgList.addAll(list);
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{	
		try
		{
			// Recycled rows skip inflation, and every text, color and visibility below is set
			// again on each call so no stale values remain.
			if(view==null)
			{
				LayoutInflater vi = LayoutInflater.from(mContext);
				view = vi.inflate(resource,null);
				view.setMinimumHeight((int) resources.getDimension(R.dimen.np_header_height));
			}
			TextView buySellSymbol=(TextView) view.findViewById(R.id.buySellSymbol);
			String msg=msgList.get(position).msg.getValue();
			TextView time = (TextView)view.findViewById(R.id.time);
			time.setText(DateUtil.dateFormatter(msgList.get(position).time.getValue(), "HH:mm:ss"));
			TextView tvMsg = (TextView)view.findViewById(R.id.msg);
			tvMsg.setText(msg);
			
			// The checks are case-sensitive, with BUY tested before SELL: "BUY TRADE" gives TB in
			// green, "SELL" without TRADE gives OS in the sell color, and neither word leaves the
			// badge empty.
			if(msg.contains("BUY"))
			{
				if(msg.contains("TRADE"))buySellSymbol.setText("TB");
				else buySellSymbol.setText("OB");
				buySellSymbol.setTextColor(resources.getColor(R.color.tick_up_green));
			}
			else if(msg.contains("SELL"))
			{
				if(msg.contains("TRADE"))buySellSymbol.setText("TS");
				else buySellSymbol.setText("OS");
				buySellSymbol.setTextColor(resources.getColor(R.color.btn_sell_color));
			}
			else buySellSymbol.setText("");
			int color;
			// REJECT overrides the badge: it hides the badge and colors the time and text with the
			// sell color.
			if(msg.contains("REJECT"))
			{
				color = resources.getColor(R.color.btn_sell_color);
				buySellSymbol.setVisibility(View.GONE);
			}
			else
			{
				color = resources.getColor(R.color.text_color);
				buySellSymbol.setVisibility(View.VISIBLE);
			}
			time.setTextColor(color);
			tvMsg.setTextColor(color);				
		}
		catch (Exception e)
		{
			GlobalClass.onError("Error in "+ getClass().getName(), e);
		}
		return view;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	
}
