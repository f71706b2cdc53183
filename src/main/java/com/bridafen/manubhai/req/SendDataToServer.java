package com.bridafen.manubhai.req;

import android.content.Context;
import android.os.AsyncTask;

import com.bridafen.manubhai.enums.WSegment;
import com.bridafen.manubhai.mobile.Connectivity;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.pref.TagConstraint;
import com.bridafen.manubhai.req.structure.StructMobGroupsListRequest;
import com.bridafen.manubhai.respstructure.StructMobInfo;
import com.bridafen.manubhai.respstructure.StructOtpConfirmation;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.io.IOException;

/**
 * Builds and writes one request off the UI thread. The result string is always "", and delivery is
 * reported only through ReqSent.
 */
public class SendDataToServer extends AsyncTask<Object, Void, String>
{
	private final String className = getClass().getName();
	private Context context;
	private ReqSent req;
	private boolean isFistReq;
	private byte[] data;
	private short msgCode;
	private boolean isProgress;
	private String msg;
	
	public SendDataToServer(Context context, ReqSent req, int msgCode,
							boolean isFistReq, byte[] data) 
	{
		this.context = context;
		this.req = req;
		// Narrowed to short, so codes above 32767 wrap; for example, 40000 becomes -25536.
		this.msgCode = (short) msgCode;
		this.data = data;
		this.isProgress = true;
		this.isFistReq	= isFistReq;
	}
	
	public SendDataToServer(Context context, ReqSent req, int msgCode, byte[] data,
							boolean isFistReq, boolean isProgress) 
	{
		this.context = context;
		this.req = req;
		this.msgCode = (short) msgCode;
		this.data = data;
		this.isFistReq = isFistReq;
		this.isProgress = isProgress;
	}

	/**
	 * Chains to an empty payload with progress on and isFistReq false.
	 */
	public SendDataToServer(Context context, ReqSent req, int msgCode) 
	{
		this(context, req, null, msgCode);
	} 
	public SendDataToServer(Context context, ReqSent req, String msg, int msgCode)
	{
		this(context, req, msgCode, true);
		this.msg = msg;
	}
	
	public SendDataToServer(Context context, ReqSent req, int msgCode,
							boolean isProgress)
	{
		// An empty array, not null, so the default branch sends zero bytes.
		this(context, req, msgCode, new byte[0], isProgress);
	}
	public SendDataToServer(Context context, ReqSent req, int msgCode,
			byte[] data)
	{
		this(context, req, msgCode, data, true);
	}
	public SendDataToServer(Context context, ReqSent req, int msgCode,
			byte[] data, boolean isProgress)
	{
		this(context, req, msgCode, data, false, isProgress);
	}
	
	@Override
	protected void onPreExecute() 
	{
		try
		{
			super.onPreExecute();
			System.out.println("IN ON PRE-EXECUTE");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected String doInBackground(Object... params) 
	{
        try
		{
            System.out.println("IN DO IN BACKGROUND");


			// Message codes: 1988 mobile info, 203 OTP confirmation, 13 groups request
			switch (msgCode)
			{
				case 1988:
					sendMobileInfo();
					break;
				case 203:
					sendOtpConfirmation();
					break;
                case 13:
                    sendGroupsReq();
                    break;

				// Any other code sends the constructor's payload unchanged.
				default:
					sendData(data);
					break;
			}
			
		}
		catch(Exception e){e.printStackTrace();}
		return "";
	}
	
	@Override
	protected void onPostExecute(String result) 
	{
		super.onPostExecute(result);
		try
		{
			System.out.println("IN ON POST EXECUTE");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}
	
	private void sendData(byte[] data)
	{
		try
		{
			// With no network nothing is sent, no toast is shown and no callback fires.
			if(Connectivity.getNetworkState(context))
			{
				if(ObjectHolder.client != null)
				{
					// A first request passes msgCode to the client and never fires reqSent. Other
					// requests send the raw bytes and then notify req if it is set.
					if(isFistReq)
					{
						ObjectHolder.client.send(data, msgCode);
					}
					else
					{
						ObjectHolder.client.send(data);
						if(req != null)
							req.reqSent(msgCode);
					}
				}
				else
				{
					GlobalClass.handleUiThread_Toast(context,
							"Server unavailable, please try after some time.");

				}
			}
		}
		catch (Exception e) 
		{
			// Exceptions are handled here, so callers looping over sends keep going after one
			// fails.
			StaticMethods.showException(e);
		}
	}

    public void sendGroupsReq()
    {
        try
        {
            // Reset and then counted once per segment sent, skipping WATCHES and NSECUR. The count
            // rises before each send, so it includes sends that fail.
            WSegment.sendNoOfSegReq = 0;
            for (WSegment segT : WSegment.values())
            {
                switch (segT)
                {
                    case WATCHES:
                    case NSECUR:
                        continue;
                }
                WSegment.sendNoOfSegReq++;
                StructMobGroupsListRequest groupsRequest = new StructMobGroupsListRequest();
                groupsRequest.segment.setValue(segT.value);
                groupsRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
                // Each segment gets its own request, all using the same msgCode.
                byte[] bData = groupsRequest.data.getByteArr(msgCode);
                sendData(bData);
            }
        }
        catch (Exception e){
            StaticMethods.showException(e);
        }
    }
	public void sendOtpConfirmation()
	{
		try
		{
			StructOtpConfirmation confirmation = new StructOtpConfirmation();
			confirmation.clCode.setValue(ObjectHolder.loginHandler.getClCode());
			sendData(confirmation.data.getByteArr(msgCode));
		}
		catch (IOException e)
		{
			StaticMethods.showException(e);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			StaticMethods.showException(e);
		}
	}
	public void sendMobileInfo()
	{
		try
		{	
			// The client type falls back to "" when the preference was never saved.
			String clientType = ObjectHolder.applicationPreference.getSharedPrefFromTag(
					TagConstraint.CLIENT_TYPE, "");
			
			StructMobInfo mobileInfo = new StructMobInfo();			
			mobileInfo.version.setValue(MobileInfo.getAppVersionCode(context));
			mobileInfo.clientType.setValue(clientType);
			mobileInfo.clCode.setValue(ObjectHolder.loginHandler.getClCode());
			sendData(mobileInfo.data.getByteArr(msgCode));
		}
		catch (IOException e)
		{
			StaticMethods.showException(e);
		}
		catch (Exception e)
		{
			StaticMethods.showException(e);
		}
	}
}
