/*
 * Runs the launch screen: it connects to the server, sends a version check and routes the user to
 * the home, OTP or client-type screen. onCreate picks the layout, builds the static UI handler and
 * calls init, which loads stored client data and opens the connection. Connect reports back
 * through connected or serverNotAvailable, and connected sends request 1988. Replies come into
 * UiHandler as bundles with msgCode and orgData, and each code starts the next step. The chain
 * runs 1988, then the batch of setup requests, then a one-second wait after reply 4321, then
 * checkLogin, then request 13, and reply 13 opens HomeActivity.
 */
package com.bridafen.manubhai.sudip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.connection.Connect;
import com.bridafen.manubhai.connection.ConnectionProcess;
import com.bridafen.manubhai.constant.NumberConstant;
import com.bridafen.manubhai.customview.AlertBox;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.ActivityFrom;
import com.bridafen.manubhai.handler.LoginHandler;
import com.bridafen.manubhai.handler.OrderPref;
import com.bridafen.manubhai.listener.OnAlertListener;
import com.bridafen.manubhai.mobile.IpAddress;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.ClientAccountInfoReq;
import com.bridafen.manubhai.respstructure.StructGuestErrMsg;
import com.bridafen.manubhai.respstructure.StructSplashResp;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.ClientType;
import com.bridafen.manubhai.bridafen.GlobalClass;

/**
 * Serves as its own connection, request and alert callback, so every network and dialog result
 * comes back to this instance.
 */
public class SplashScreen extends Activity implements ConnectionProcess, ReqSent, OnAlertListener {

	private OrderPref orderPref;
	private int counterCout = 0;
	/**
	 * Static so code outside the activity can reach it. Each onCreate replaces it and onDestroy
	 * sets it to null, so anything posting to it must allow for null.
	 */
	public static Handler groupUiHandler;
	/**
	 * Origin of this launch, read from the "from" extra and passed on unchanged to whichever
	 * screen openNextScreen starts.
	 */
	private short from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalClass.mainContext = this;
		// Orientation is locked to portrait only below API 26. Newer versions keep whatever the
		// manifest or theme sets.
		if (Build.VERSION.SDK_INT < 26) {
			this.setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// setAppVersion looks up txtVersion, so whichever layout is set here must contain that
		// view.
		switch (AppSetting.getClient()) {
			case GILL:
				setContentView(R.layout.gill_splash_screen);
				break;

			default:
				setContentView(R.layout.activity_splash_screen);
				break;
		}
		new IpAddress().getPublicIP();
		// Built before init so that the handler exists before Connect.connect can trigger any
		// request.
		groupUiHandler = new UiHandler();
		final Intent intent = getIntent();
		// A missing intent or a missing extra both fall back to SPLASH.
		from = (intent == null) ? ActivityFrom.SPLASH.value : intent.getShortExtra("from", ActivityFrom.SPLASH.value);
		init();
	}

	private void init() {
		try {
			StaticMethods.showIosProgress();
			setAppVersion();
			orderPref = new OrderPref();
			MobileInfo.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			GlobalClass.isOtpVerified = ObjectHolder.applicationPreference.getSharedPrefFromTag("otpVerified", false);
			orderPref.loadSharedPrefValues();
			// The empty argument only applies when no client code is stored. versionCheck calls
			// this again later with the code the server sent.
			loadClientDet("");
			// The result comes back asynchronously through connected() or serverNotAvailable().
			Connect.connect(this, this);
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	private void setAppVersion() {
		// SETTING VERSION
		((TextView) findViewById(R.id.txtVersion))
				.setText(MobileInfo.getAppVersionName(GlobalClass.mainContext));
	}

	protected void onPause() {
		super.onPause();
		// Closes any open message dialog so it does not outlive the paused activity.
		StaticMethods.dismissMsgDialog();
	}

	protected void onDestroy() {
		super.onDestroy();
		groupUiHandler = null;
	}

	@Override
	public void connected() {

		counterCout = 0;
		// Sends the first request. Its reply, code 1988, is handled by versionCheck.
		new SendDataToServer(this, this, 1988).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void serverNotAvailable() {
		StaticMethods.dismissIosProgress();
		// The progress indicator is cleared first. This class offers no retry after the message.
		StaticMethods.showMsgDialog("Server unavailable, please try after some time.");
	}

	@Override
	public void onBackPressed() {
		GlobalClass.onExit(this);
	}

	@Override
	public void reqSent(int msgCode) {

	}

	/**
	 * A stored non-empty client code always wins over tempClCode, so the code from the server is
	 * used only when nothing was saved. The stored client type is also copied into
	 * LoginHandler.clType, which versionCheck compares later.
	 */
	private void loadClientDet(String tempClCode) {

		try {
			if (ObjectHolder.applicationPreference.getSharedPrefFromTag("clientType", "") != null) {
				LoginHandler.clType = ObjectHolder.applicationPreference.getSharedPrefFromTag("clientType", "");
			}
			String str = ObjectHolder.applicationPreference.getSharedPrefFromTag("clientCode", "");// Shared Preference storing ClientCode
			if (str != null && !str.equalsIgnoreCase("")) {
				ObjectHolder.loginHandler.setClCode(str);

			} else {
				ObjectHolder.loginHandler.setClCode(tempClCode);
			}

		} catch (Exception e) {
			StaticMethods.showException(e);

		}
	}

	private void checkLogin() {

		try {

			String clientLoginCodeFromPref = ObjectHolder.applicationPreference.getSharedPrefFromTag("clientCode", "");
			// A saved code means the user has logged in before, so the group request goes out. Its
			// reply, code 13, opens HomeActivity. With no saved code, the client flavour decides
			// the first-login screen.
			if (clientLoginCodeFromPref.length() > 0) {
				sendGroupReq(clientLoginCodeFromPref);

			} else {
				switch (AppSetting.getClient()) {
					case GILL:
						openNextScreen(GillOtpScreen.class);
						break;
					case AMBALAM:
						openNextScreen(ClientType.class);
						break;

					default:
						openNextScreen(OTPScreen.class);
						break;
				}
			}

		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	// Starting Next Screen
	private void openNextScreen(Class<?> nextClass) {
		try {
			StaticMethods.dismissIosProgress();
			Intent intent = new Intent(SplashScreen.this, nextClass);
			// NEW_TASK and CLEAR_TOP are set together with finish() below, so that Back from the
			// next screen does not come back to this splash.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("from", from);
			startActivity(intent);
			overridePendingTransition(R.anim.enterright, R.anim.exitleft);
			finish();
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	private void sendGroupReq(String clientCode) {
		new SendDataToServer(this, this, 13).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	/**
	 * Handler() with no looper argument binds to the thread that creates it, which is the main
	 * thread in onCreate. That is why replies can update the UI here.
	 */
	class UiHandler extends Handler {
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					// getInt returns 0 when the key is absent. No case matches 0, so such messages
					// are ignored.
					int msgCode = bundle.getInt("msgCode");
					byte[] orgData = bundle.getByteArray("orgData");

					// dispatch server responses by message code
					switch (msgCode) {
						case 1988:
							versionCheck(orgData);
							break;

						case 13:
							openNextScreen(HomeActivity.class);
							break;
						case 511:
							showGuestLoginError(orgData);
							break;

						// Of the five setup requests sent by allREQ, only the menu reply (4321)
						// moves the flow forward. The other replies get no handling here.
						case 4321:
							startThread();
							break;
					}
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				StaticMethods.showException(e);
			}
		}
	}

	/**
	 * Waits 1000 ms on a background thread and then runs checkLogin, so the splash stays visible
	 * for at least that second after the menu reply arrives.
	 */
	private void startThread() {
		Thread thread = new Thread() {
			public void run() {
				try {
					sleep(1000);
					checkLogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	private void versionCheck(byte[] data) {
		try {
			// Parses reply 1988. It then stores the group size and offers the server's client code
			// to loadClientDet before deciding between the update prompt and normal start.
			StructSplashResp verResp = new StructSplashResp(data);
			NumberConstant.groupLength = verResp.groupSize.getValue();
			loadClientDet(verResp.clientCode.getValue());
			if (verResp.updateAvail.getValue()) {
				StaticMethods.dismissIosProgress();
				handleVersionNo(verResp);
			} else {
				// Only guest accounts go through the seven-day OTP check on this path. Other types
				// just send the setup batch and then wait for reply 4321.
				if (LoginHandler.clType.equalsIgnoreCase(com.bridafen.manubhai.enums.ClientType.GUEST.name)) {
					allREQ();
					StaticMethods.dismissIosProgress();
					GlobalClass.firstGuestLoginTime = verResp.date.getValue();
					handleLoginResponse(verResp.otpVerified.getValue(), verResp.date.getValue());
				} else {
					allREQ();
				}
			}
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	/**
	 * Sends requests 4323, 4322, 4321, 4324 and 4325 in that order. Each one runs as its own task
	 * on the thread pool, so their replies can arrive in any order.
	 */
	private void allREQ() {
		sendColorReq();

		sendMenuAnalyticsReq();

		sendMenuReq();

		sendAboutScreenDataReq();
		sendFunctionActivationReq();

	}

	private void sendFunctionActivationReq() {
		try {
			ClientAccountInfoReq clientAccountInfoReq = new ClientAccountInfoReq();
			clientAccountInfoReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
			// The same code is passed both to SendDataToServer and to getByteArr, which builds the
			// payload.
			new SendDataToServer(this, this, 4325, clientAccountInfoReq.data.getByteArr((short) 4325)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Alert For Newest Version
	private void handleVersionNo(final StructSplashResp verResp) {
		try {
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(GlobalClass.mainContext, R.style.AlertDialogCustom));
			alertDialogBuilder.setMessage(verResp.msg.getValue());
			alertDialogBuilder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					try {
						// Tries the store app's market URI first and falls back to the web store
						// page when no activity can handle it.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
					}
				}
			});
			if (verResp.compulsoryUpdate.getValue() == false) {
				alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						allREQ();
						handleLoginResponse(verResp.otpVerified.getValue(), verResp.date.getValue());
					}
				});
			}
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	private void sendMenuReq() {
		try {
			ClientAccountInfoReq clientAccountInfoReq = new ClientAccountInfoReq();
			clientAccountInfoReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
			new SendDataToServer(this, this, 4321, clientAccountInfoReq.data.getByteArr((short) 4321)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendAboutScreenDataReq() {
		try {
			ClientAccountInfoReq clientAccountInfoReq = new ClientAccountInfoReq();
			clientAccountInfoReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
			new SendDataToServer(this, this, 4324, clientAccountInfoReq.data.getByteArr((short) 4324)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendLogoReq() {
		try {
			ClientAccountInfoReq clientAccountInfoReq = new ClientAccountInfoReq();
			clientAccountInfoReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
			new SendDataToServer(this, this, 321, clientAccountInfoReq.data.getByteArr((short) 321)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendMenuAnalyticsReq() {
		try {
			ClientAccountInfoReq clientAccountInfoReq = new ClientAccountInfoReq();
			clientAccountInfoReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
			new SendDataToServer(this, this, 4322, clientAccountInfoReq.data.getByteArr((short) 4322)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendColorReq() {
		try {
			ClientAccountInfoReq clientAccountInfoReq = new ClientAccountInfoReq();
			clientAccountInfoReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
			new SendDataToServer(this, this, 4323, clientAccountInfoReq.data.getByteArr((short) 4323)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Unverified guests are sent back to OTP once 7 days have passed since the login date
	private void handleLoginResponse(int otpVerified, long logDate) {
		try {
			long days = DateUtil.compareDates(logDate);
			if (7 - days <= 0 && otpVerified != 1) {
				GlobalClass.isOtpVerified = false;
				openNextScreen(OTPScreen.class);
			} else {
				GlobalClass.isOtpVerified = true;
			}
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	/**
	 * Handles reply 511. The alert tag "guestloginerr" sends the OK press to onOk below.
	 */
	private void showGuestLoginError(byte[] orgData) {
		StaticMethods.dismissIosProgress();
		StructGuestErrMsg structGuestErrMsg = new StructGuestErrMsg(orgData);
		new AlertBox(this, "Ok", structGuestErrMsg.msg.getValue(), this, "guestloginerr");
	}

	@Override
	public void onOk(String obj) {
		try {
			if (obj.equalsIgnoreCase("guestloginerr")) {
				// Disconnects the shared client before finishing, so no connection is left open
				// once the screen closes.
				ObjectHolder.client.disconnect(true);
				finish();
			}
		} catch (Exception e) {
			StaticMethods.showException(e);
		}
	}

	@Override
	public void onCancel(String obj) {

	}

}
