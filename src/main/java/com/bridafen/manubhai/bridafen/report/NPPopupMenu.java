/*
 * Shows a themed popup menu anchored to a net-position row. Picking square-off opens the
 * market-depth screen for the position's scrip with SQUAREOFF, forwarding the caller's id
 * unchanged as the screen's key.
 */
package com.bridafen.manubhai.bridafen.report;

import android.content.Context;
import android.support.v7.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.respstructure.StructMobNetPosition;
import com.bridafen.manubhai.bridafen.GlobalClass;

public class NPPopupMenu implements OnAlertListener, ReqSent
{
	private final String className = getClass().getName();
	public void showItemOptions(Context context, View anchorView, final StructMobNetPosition np, final int id)
	{
		// The wrapper applies CustomPopupTheme to the popup's styling.
		ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.CustomPopupTheme);
		PopupMenu popup = new PopupMenu(wrapper, anchorView);
		popup.getMenuInflater().inflate(R.menu.np_popup_menu, popup.getMenu());
		popup.show();
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{
				// Other menu items cause no action here.
				if (item.getItemId() == R.id.squareOff)
				{
					GlobalClass.showMktDepth(np.scripName.getValue(), np.scripCode.getValue(), id, OrderType.SQUAREOFF);
				}
				// Returning false reports the click as not consumed, for every item.
				return false;
			}
		});
	}

	@Override
	public void reqSent(int requestCode)
	{
	}

	@Override
	public void onOk(String tag)
	{
		try
		{
			if (tag.contains("cancel"))
			{
			}
		}
		catch (Exception e)
		{
			GlobalClass.onError("Error in " + className, e);
		}
	}

	@Override
	public void onCancel(String tag)
	{
	}
}
