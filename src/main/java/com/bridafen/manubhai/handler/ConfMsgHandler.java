/*
 * Reloads the message list shown in a ListView from messages kept in application preferences under
 * the key "messages". refresMsg reads the stored list, stops any swipe-refresh spinner, and shows
 * either the no-data text or the list depending on the count. It then replaces the adapter's
 * backing list in place and notifies the adapter.
 */
package com.bridafen.manubhai.handler;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bridafen.manubhai.respstructure.OrderResponse;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.bridafen.report.MsgAdapter;

import java.util.ArrayList;

public class ConfMsgHandler {
	
	private ListView   listView;
	private TextView   noData;
	private SwipeRefreshLayout refreshLayout;
	
	public ConfMsgHandler(final ListView listView, final TextView noData,
			final SwipeRefreshLayout refreshLayout) {
		this.listView = listView;
		this.noData = noData;
		this.refreshLayout = refreshLayout;
	}
	
	public void refresMsg() {
		try {
			ArrayList<OrderResponse> orderRespList = getMsgList();
			dismissSwipeRefresh();
			setVisibility( orderRespList );
			// The list's adapter must be a MsgAdapter; any other adapter throws
			// ClassCastException, which the catch below reports. The adapter's own list is cleared
			// and refilled rather than replaced, so the adapter keeps the same list reference.
			MsgAdapter adapter = (MsgAdapter)listView.getAdapter();
			ArrayList<OrderResponse> data = adapter.getData();
			data.clear();
			data.addAll(orderRespList);
			
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}
	
	public void setVisibility(ArrayList<OrderResponse> orderRespList) {
		// A non-empty list hides the no-data text and shows the list; zero items does the reverse.
		if( orderRespList.size() > 0 )
			enableDisableUi( View.GONE , View.VISIBLE );
		else
			enableDisableUi( View.VISIBLE , View.GONE );
	}
	
	private void dismissSwipeRefresh() {
		// The refresh layout is optional, and a null one is skipped.
		if( refreshLayout != null ) {
			refreshLayout.setRefreshing(false);
		}
	}
	
	private void enableDisableUi(int showNoData , int showList ) {
		noData.setVisibility(showNoData);
		listView.setVisibility(showList);
	}
	
	public ArrayList<OrderResponse> getMsgList() {
		ArrayList<OrderResponse> orderRespList = ObjectHolder.applicationPreference
				.getMessagesList("messages");
		
		return orderRespList;
	}

}
