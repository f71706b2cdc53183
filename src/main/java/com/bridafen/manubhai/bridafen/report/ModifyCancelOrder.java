/*
 * Drives the cancel and modify flows for one order. Cancelling first requests scrip details
 * (request code 702) when the market-watch handler holds none for the order's token, then shows a
 * Yes/No alert tagged "cancelOrder". A Yes reply sends the cancel request (code 120) on the UI
 * thread and may pop back a screen, while No re-enables the button passed in. The modify,
 * OCO-modify and product-change methods replace the stored order, look up its order-book key and
 * open the market-depth screen with the matching order type.
 */
package com.bridafen.manubhai.bridafen.report;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.customview.AlertBox;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.AppId;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.Status;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.text.NumberFormat;

public class ModifyCancelOrder implements ReqSent, OnAlertListener
{
	private final String className=getClass().getName();
	private StructOrderRequest or;
	/**
	 * When true, GlobalClass.backPresss() is called before opening market depth or after sending a
	 * cancel.
	 */
	private boolean isGoBack;
	/**
	 * May be null, in which case setBtnEnableDisable leaves it alone.
	 */
	private View btnView;
	public ModifyCancelOrder(View btnView, StructOrderRequest or, boolean isGoBack)
	{
		this.or = or;
		this.isGoBack=isGoBack;
		this.btnView=btnView;
	}
	/**
	 * The 702 request is sent before the alert so scrip data can load while the user decides; it
	 * is skipped if data for the token already exists.
	 */
	public void confirmCancelOrder()
	{
		sendScripDetailsReq();
		new AlertBox(GlobalClass.mainContext, "Yes", "No", getCancelMsg(), this, "cancelOrder");
	}
	
	/**
	 * Replaces the order held by this object, so a later cancel acts on this one. The key lookup
	 * and navigation run on the UI thread of GlobalClass.mainContext, which must be an Activity or
	 * the cast throws ClassCastException.
	 */
	public void modifyOrder(StructOrderRequest or)
	{
		this.or = or;
		((Activity)GlobalClass.mainContext).runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				long key=ObjectHolder.objOrderBook.getKey(ModifyCancelOrder.this.or);
				if(isGoBack)GlobalClass.backPresss();
				GlobalClass.showMktDepth(ModifyCancelOrder.this.or.getContractNameWithSegment(), ModifyCancelOrder.this.or.token.getValue(), key, OrderType.MODIFY);
			}
		});	
	}
	
	/**
	 * Same steps as modifyOrder, but opens market depth with MODIFY_OCO.
	 */
	public void modifyOCOOrder(StructOrderRequest or)
	{
		this.or = or;
		((Activity)GlobalClass.mainContext).runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				long key=ObjectHolder.objOrderBook.getKey(ModifyCancelOrder.this.or);
				if(isGoBack)GlobalClass.backPresss();
				GlobalClass.showMktDepth(ModifyCancelOrder.this.or.getContractNameWithSegment(), ModifyCancelOrder.this.or.token.getValue(), key, OrderType.MODIFY_OCO);
			}
		});	
	}

	/**
	 * Same steps as modifyOrder, but opens market depth with PRODUCT_TYPE_CHANGE.
	 */
	public void changeProduct(StructOrderRequest or)
	{
		this.or = or;
		((Activity)GlobalClass.mainContext).runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				long key=ObjectHolder.objOrderBook.getKey(ModifyCancelOrder.this.or);
				if(isGoBack)GlobalClass.backPresss();
				GlobalClass.showMktDepth(ModifyCancelOrder.this.or.getContractNameWithSegment(), ModifyCancelOrder.this.or.token.getValue(), key, OrderType.PRODUCT_TYPE_CHANGE);
			}
		});	
	}
	
	private String getCancelMsg()
	{
		// Only the untraded part is shown: qty 100 with trdQty 40 gives 60.
		int pendingQty = or.qty.getValue() - or.trdQty.getValue();
		// Price decimals follow the formatter chosen for the exchange segment.
		NumberFormat formatter = new Formatter().getFormatter(or.exchSegment.getValue());
		// Any order type other than BUY is worded as Sell.
		if (or.orderType.getValue() == OrderType.BUY.value)
		{
			return "Confirm Cancel Order: Buy " + pendingQty + " "+ or.getContractNameWithSegment()+ " @ " + formatter.format(or.getLimitPrice()) + "?";
		}
		else return "Confirm Cancel Order: Sell " + pendingQty + " "+ or.getContractNameWithSegment()+ " @ " + formatter.format(or.getLimitPrice()) + "?";
	}
	
	@Override
	public void reqSent(int requestCode)
	{
		
	}
	public void sendCancelOrderRequest()
	{
		try
		{
			or.reqType.setValue(OrderType.CANCEL.value);
			// A seconds-based time difference serves as a fresh local order id for this request.
			or.localOrderID.setValue(DateUtil.getTimeDiffInSeconds());
			// The live order's broker id is copied into oldBrokerOrderID, naming the order the
			// cancel refers to.
			or.oldBrokerOrderID.setValue(or.brokerOrderID.getValue());
			or.appID.setValue(AppId.APPID.value);
			or.orderRequestCode.setValue(ObjectHolder.loginHandler.getClCode());
			new SendDataToServer(GlobalClass.mainContext, this, 120, or.data.getByteArr((short) 120)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 
			// Set right after the task is queued rather than after a reply, and only if none of
			// the steps above threw.
			or.status.setValue(Status.CANCELLEDREQ.name);
		}
		catch (Exception e)
		{
			GlobalClass.onError("Error in " + className, e);
		}
	}

	@Override
	public void onOk(final String tag)
	{
		((Activity)GlobalClass.mainContext).runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				// Only the "cancelOrder" tag, matched ignoring case, triggers the send.
				if (tag.equalsIgnoreCase("cancelOrder"))
				{
					sendCancelOrderRequest();
					// Back navigation comes after the send, so the request is already queued.
					if(isGoBack)GlobalClass.backPresss();
				}
			}
		});
		
	}

	@Override
	public void onCancel(String tag)
	{
		if (tag.equalsIgnoreCase("cancelOrder"))
		{
			// A No answer restores the button so the user can try again.
			setBtnEnableDisable(true);
		}
	}
	
	private void sendScripDetailsReq()
	{
		try
		{
			// A non-null 702 record means scrip details are already held, so no request goes out.
			if (ObjectHolder.mktWatchDataHandler.getMkt702Data(or.token.getValue()) == null)
			{
				StructAddscripRequest request = new StructAddscripRequest();
				request.scripCode.setValue(or.token.getValue());
				request.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
				// The request is serialized with message code 702, the same code given to
				// SendDataToServer.
				byte byteArr[] = request.data.getByteArr((short) 702);
				new SendDataToServer(GlobalClass.mainContext, this, 702, byteArr).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 
			}
		}
		catch (Exception e)
		{
			GlobalClass.onError("Error in " + className, e);
		}
	}
	private void setBtnEnableDisable(boolean enable)
	{
		if(btnView!=null)btnView.setEnabled(enable);
	}
}
