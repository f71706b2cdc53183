/*
 * Activity where the user picks guest or client access; picking client opens OTPScreen and closes
 * this screen. Picking guest first needs READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE on API 23 and
 * up, then sends request 205 carrying the device ID. Replies go to UIHandler_GuestResp, exposed as
 * the static rcResponseHandler. Code 511 shows an error box whose OK disconnects and finishes. Any
 * other reply is parsed as a guest login, which stores the guest ID as the client code, sends
 * request 13 and opens HomeActivity or GuestDetails. A server connection is opened on create when
 * none exists.
 */
package com.bridafen.manubhai.bridafen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.connection.Connect;
import com.bridafen.manubhai.connection.ConnectionProcess;
import com.bridafen.manubhai.constant.NumberConstant;
import com.bridafen.manubhai.customview.AlertBox;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.handler.LoginHandler;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructGuestErrMsg;
import com.bridafen.manubhai.respstructure.StructGuestReq;
import com.bridafen.manubhai.respstructure.StructGuestResp;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.OTPScreen;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.io.IOException;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ClientType extends Activity implements View.OnClickListener, ReqSent, ConnectionProcess, OnAlertListener {

	private Button guest, client;
	/**
	 * Trial days remaining, computed from the reply date in handleLoginResponse.
	 */
	private long daysLeftGuest = 0;
	private String className = getClass().getName();
	public static Handler rcResponseHandler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_client_type);
			rcResponseHandler = new UIHandler_GuestResp();
			init();
			// Connects only when ObjectHolder.client is unset, so a connection made elsewhere is
			// reused.
			if (ObjectHolder.client == null) {
				Connect.connect(this, this);
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	private void init() {
		try {
			guest = (Button) findViewById(R.id.guest);
			guest.setOnClickListener(this);
			client = (Button) findViewById(R.id.client);
			client.setOnClickListener(this);
		}
		catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static handler only if it still belongs to this instance. A newer ClientType
		// may already have replaced it, and wiping that one would drop its replies. Pending
		// messages are removed first.
		if (rcResponseHandler instanceof UIHandler_GuestResp && ((UIHandler_GuestResp) rcResponseHandler).isOwnedBy(this)) {
			rcResponseHandler.removeCallbacksAndMessages(null);
			rcResponseHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_client_type, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	private void sendGroupReq() {
		try {
			// Request code 13 sent without a payload array; reached only from handleLoginResponse.
			new SendDataToServer(this, this, 13, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + getClass().getName(), e);
		}
	}

	private void handleLoginResponse(StructGuestResp gr) {
		try {
			Intent intent;
			NumberConstant.groupLength = 10;

			// If DateUtil.compareDates returns 3 for the reply date, daysLeftGuest is 4 and the
			// guest goes home. At 7 or more the value is 0 or below, and only otpVerified == 1
			// lets them in; otherwise GuestDetails opens.
			daysLeftGuest = 7 - DateUtil.compareDates(gr.date.getValue());

			// The guest ID is stored as the client code, and both it and the guest type are
			// written to shared preferences.
			ObjectHolder.loginHandler.setClCode(gr.guestId.getValue());
			LoginHandler.clType = com.bridafen.manubhai.enums.ClientType.GUEST.name;
			ObjectHolder.applicationPreference.storeSharedPref("clientCode", ObjectHolder.loginHandler.getClCode());
			ObjectHolder.applicationPreference.storeSharedPref("clientType", LoginHandler.clType);

			// Sent before navigating away; both branches below finish this activity.
			sendGroupReq();


			// Guests still within the trial period or with a verified OTP go to the home screen
			if (daysLeftGuest > 0 || gr.otpVerified.getValue() == 1) {
				intent = new Intent(ClientType.this, HomeActivity.class);
				intent.putExtra("pwdCheck", true);
				startActivity(intent);
				finish();
			} else {
				intent = new Intent(ClientType.this, GuestDetails.class);
				startActivity(intent);
				finish();
			}

		}
		catch(Exception e)
		{
			GlobalClass.onError("Error in "+className,e);
		}

	}

	@Override
	public void reqSent(int process) {

	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.guest:
					// Runtime permission requests exist from API 23. Older versions get the
					// request sent directly.
					if (Build.VERSION.SDK_INT >= 23) {
						if (checkPermission()) {
							sendReq();
						} else {
							requestPermission();
						}
					}
					else
					{
						sendReq();
					}

					break;
				case R.id.client:
					Intent intent = new Intent(ClientType.this, OTPScreen.class);
					startActivity(intent);
					finish();
					break;
			}
		}
		catch(Exception e)
		{
			// Errors from either button go to StaticMethods.showException rather than
			// GlobalClass.onError.
			StaticMethods.showException(e);
		}
	}

	/**
	 * Request code that onRequestPermissionsResult matches to recognise this activity's request.
	 */
	private final int REQUEST_PERMISSION = 101;
	private boolean checkPermission()
	{
		int readPhoneStateStatus = ContextCompat.checkSelfPermission(getApplicationContext(),
				READ_PHONE_STATE);
		int writeStorageStatus = ContextCompat.checkSelfPermission(getApplicationContext(),
				WRITE_EXTERNAL_STORAGE);

		// Both must be granted; if either is missing, the pair is requested again.
		return  (readPhoneStateStatus == PackageManager.PERMISSION_GRANTED &&
				writeStorageStatus == PackageManager.PERMISSION_GRANTED);

	}

	private void requestPermission()
	{
		ActivityCompat.requestPermissions(this,
				new String[]{READ_PHONE_STATE,WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);

	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Two results are expected because two permissions are requested, phone state at index 0
		// and storage at index 1. If either is denied and a rationale should be shown, OK in the
		// dialog asks again. Otherwise nothing happens until the guest button is pressed again.
		if (requestCode == REQUEST_PERMISSION && grantResults.length > 1) {
			boolean identityPermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
			boolean filePermission = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
			if (identityPermission && filePermission) {
				sendReq();
			} else if (shouldShowRequestPermissionRationale(READ_PHONE_STATE) || shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
				showMessageOKCancel("You need to allow access the permissions",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestPermission();
							}
						});
			}
		}
	}

	@Override
	public void onCancel(String action) {

	}

	private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
		// Cancel has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(ClientType.this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}
	class UIHandler_GuestResp extends Handler {
		/**
		 * Lets onDestroy tell whether the static handler was created by a given activity instance.
		 */
		boolean isOwnedBy(ClientType activity) {
			return ClientType.this == activity;
		}

		public void handleMessage(android.os.Message msg) {
			try {
				Bundle bundle = msg.getData();
				byte[] orgData = bundle.getByteArray("orgData");
				int msgCode = bundle.getInt("msgCode");

				// 511 is handled as the error reply; every other code is parsed as a guest login
				// response.
				switch (msgCode) {
					case 511:
						showGuestLoginError(orgData);
						break;
					default:
						if (bundle != null) {
							StructGuestResp gr = new StructGuestResp(orgData);
							handleLoginResponse(gr);
						}
						break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				GlobalClass.onError("Error in "+className,e);
			}
		}
	}

	public void sendReq() {
		try {
			StructGuestReq ssa = new StructGuestReq();
			ssa.imei.setValue(MobileInfo.getDeviceID(this));
			// Reset on every guest request attempt.
			GlobalClass.shouldIsendMpinRea = false;

			// 205 is used both to serialize the request and as the code given to SendDataToServer.
			byte[] outDataBytes = ssa.data.getByteArr((short) 205);
			new SendDataToServer(this, this, 205, outDataBytes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (IOException e) {
			ObjectHolder.client.onError("Error in connect method: " + className, e);
		} catch (Exception e) {
			GlobalClass.onError("Error in class : " + className, e);
		}
	}

	private void showGuestLoginError(byte[] orgData) {
		StructGuestErrMsg scem = new StructGuestErrMsg(orgData);

		// The "guestloginerr" tag is handed back to onOk, which then disconnects and closes this
		// screen.
		AlertBox aBox = new AlertBox(this, "Ok", scem.msg.getValue(), this, "guestloginerr");
	}

	public void serverNotAvailable() {
		GlobalClass.handleUiThread(this, "Server unavailable, please try after some time.");
	}

	@Override
	public void onOk(String msgType) {
		try {
			// Only the guest-login error tag triggers an action; other tags do nothing.
			if (msgType.equalsIgnoreCase("guestloginerr")) {
				ObjectHolder.client.disconnect(true);
				ClientType.this.finish();
			}
		} catch (Exception e) {
			GlobalClass.onError("Error in", e);
		}
	}

	public void connected() {

	}
}
