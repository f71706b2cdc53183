package com.bridafen.manubhai.mktwatchtview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * One instance is registered on both lists so that dragging either one keeps the other aligned to
 * the same first row and pixel offset.
 */
public class SyncedScrollListener extends View implements AbsListView.OnScrollListener
{
	private ListView firstListView;
	private ListView secondListView;
	private Context context;
	
	public SyncedScrollListener(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public SyncedScrollListener(Context context, ListView firstListView, ListView secondListView)
	{
		super(context);
		this.firstListView = firstListView;
		this.secondListView = secondListView;
		this.context = context;
	}
	public ListView getFirstListView()
	{
		return this.firstListView;
	}
	public void setFirstListView(ListView firstListView)
	{
		this.firstListView = firstListView;
	}

	public ListView getSecondListView()
	{
		return this.secondListView;
	}

	public void setSecondListView(ListView secondListView) 
	{
		this.secondListView = secondListView;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		try
		{
			// Starts as the second list, so a view that is neither list still drives
			// secondListView.
			ListView lv = secondListView;
			if (view == firstListView)
				lv = secondListView;
			else if (view == secondListView)
				lv = firstListView;
			//------------------------------------------------------------------
			//Handle Scroll event of both the ListViews.
			if(visibleItemCount == 0) return;
			// Only the top child's offset is copied. The follower jumps to the same
			// firstVisibleItem at that top, so rows line up only when both lists have equal row
			// heights.
			View c = view.getChildAt(0);
			View ctrl = lv.getChildAt(0);

			if (c != null && ctrl != null) 
			{
				// Skipping when first row and top already match avoids re-laying out the follower on every scroll callback.
				if(ctrl.getTop() != c.getTop() || lv.getFirstVisiblePosition() != firstVisibleItem)
					lv.setSelectionFromTop(firstVisibleItem, c.getTop());
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		try
		{
			//------------------------------------------------------------------
			//When ListViews Scroll has finished, set the OnListScrollListener
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
			{
				if (view == firstListView) 
				{
					secondListView.setOnScrollListener(this);
				} 
				else if (view == secondListView)
				{
					firstListView.setOnScrollListener(this);
				}
			} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) 
			{
				// While one list is being dragged, the other's listener is removed so its
				// programmatic scroll can't echo back. It is restored on SCROLL_STATE_IDLE, and
				// flings leave it detached until then.
				if (view == firstListView) 
				{
					secondListView.setOnScrollListener(null);
				} 
				else if (view == secondListView)
				{
					firstListView.setOnScrollListener(null);
				}
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
}
