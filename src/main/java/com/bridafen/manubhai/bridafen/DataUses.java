/*
 * Activity that shows the byte counts held in the static bytestReceived and bytestSent fields,
 * formatted as bytes, KB or MB. The static uiHandler exists only between onCreate and onDestroy.
 * When it gets a message whose bundle carries msgCode 378 or 379, it redraws the sent or received
 * value from the current counter.
 */
package com.bridafen.manubhai.bridafen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.respstructure.StructClientOtpResponse;

import java.text.DecimalFormat;

@SuppressLint("HandlerLeak") public class DataUses extends Activity {


	/**
	 * Public static running totals, so they can be updated from outside this activity and are read
	 * here on each redraw.
	 */
	public static long bytestReceived , bytestSent;

	private TextView RX	, TX;

	/**
	 * Null before onCreate and after onDestroy, so a sender has to check it before posting.
	 */
	public static UIHandler uiHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handler() binds to the calling thread's Looper, here the main thread, so its messages
		// may update the TextViews.
		uiHandler = new UIHandler();
		setContentView(R.layout.data_uses);
		RX = (TextView)findViewById(R.id.RX);
		TX = (TextView)findViewById(R.id.TX);
		setReceivedData();
		setSentData();
	}


	private void setReceivedData() {
		RX.setText(getData(bytestReceived));
	}


	private void setSentData() {

		TX.setText(getData(bytestSent));
	}


	/**
	 * Picks a unit by size: 1536 gives 1536/1024 = 1.5, shown as "1.5 KB", and 3,145,728 gives "3
	 * MB". The "##.##" pattern keeps at most two decimals.
	 */
	private String getData(long bytes) {
		String str = null;
		if(bytes < 1024) {
			str = bytes+" Bytes";
		}else if(bytes < 1048576) {
			DecimalFormat df = new DecimalFormat("##.##");
			str = df.format(bytes/1024f)+" KB";
		}else {
			DecimalFormat df = new DecimalFormat("##.##");
			str = df.format(bytes/1048576f)+" MB";
		}
		
		return str;

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHandler = null;
	}


	public class UIHandler extends Handler
	{

		private StructClientOtpResponse structOtpResp;
		UIHandler()
		{

		}
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				Bundle bundle = msg.getData();
				if(bundle != null)
				{
					String src = bundle.getString("src");
					int MsgId = bundle.getInt("msgCode");

					@SuppressWarnings("unused")
					byte[] structObject = bundle.getByteArray("orgData");


					// Other message codes are ignored.
					switch (MsgId) {

					case 378:
						setSentData();
						break;
					case 379:
						setReceivedData();
						break;

					}
				}
				super.handleMessage(msg);
			}
			catch (Exception e)
			{
				GlobalClass.onError("Erorr in " + getClass().getName(), e);
			}
		}
	}

}
