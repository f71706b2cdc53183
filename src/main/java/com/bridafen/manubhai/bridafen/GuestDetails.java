/*
 * Collects a guest's mobile number and email, checks them, and sends them with the device ID to
 * the server as request 202, so the reply can switch the screen from the details form to an OTP
 * form. Replies arrive as messages posted to the static rcResponseHandler. onCreate publishes this
 * activity's handler there, and onDestroy withdraws it. A typed 4-digit OTP that matches the
 * stored one, or a reply whose src is not "tcp", leads to sendOtpConfirmation. That method records
 * the guest state in preferences, sends request 203 and opens HomeActivity.
 */
package com.bridafen.manubhai.bridafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.enums.ClientType;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructGuestDetails;
import com.bridafen.manubhai.respstructure.StructGuestOtp;
import com.bridafen.manubhai.respstructure.StructOtpConfirmation;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

public class GuestDetails extends Activity implements View.OnClickListener,ReqSent{

	/**
	 * Used as the label in error reports raised from onClick.
	 */
	private final String className = this.getClass().getName();
	
	private EditText txtMobile,txtEmail,txtOtp;
	private Button btnSubmit,btnCancel,btnLogin;
	private String mobileNo,email;
	private LinearLayout loginLayout,otpLayout;
	/**
	 * Filled from the server reply in handleDetUpdateResponse. It stays 0 until then, and
	 * validateOtp ignores input while it is 0.
	 */
	private int otp;
	
	/**
	 * Static so that code holding no reference to this activity can post OTP replies; it is null
	 * when no GuestDetails instance is registered.
	 */
	public static Handler rcResponseHandler;
	private Handler ownResponseHandler;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_details);	 
		ownResponseHandler = new UIHandler_OTPResp();
		// The handler is published before any request can be sent, so a reply to connect always
		// finds it in place.
		rcResponseHandler = ownResponseHandler;
		init();
		btnSubmit.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		// The handler is cleared only if it still belongs to this instance, so a newer
		// GuestDetails created before this one is destroyed keeps its registration.
		if (rcResponseHandler == ownResponseHandler) {
			rcResponseHandler = null;
		}
		ownResponseHandler = null;
		super.onDestroy();
	}
	
	private void init(){
		txtMobile = (EditText) findViewById(R.id.editMobile);
		txtEmail = (EditText) findViewById(R.id.editEmail);
		txtOtp = (EditText)findViewById(R.id.editOTP);
		btnSubmit = (Button) findViewById(R.id.btnsubmit);
		btnCancel=(Button) findViewById(R.id.btncancel);
		btnLogin=(Button) findViewById(R.id.btnlogin);
		loginLayout=(LinearLayout) findViewById(R.id.detailslayout);
		otpLayout=(LinearLayout) findViewById(R.id.otplayout);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_guest_details, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void showMsg(String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showMsgLoadNxtScreen(String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.dismiss();
					loadNextScreen();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the request from the client code in loginHandler, the fields filled by
	 * initialiseVaribles and the device ID. It serializes them under tag 202 and sends them on the
	 * thread pool, off the UI thread. The result comes back later through UIHandler_OTPResp, not
	 * as a return value.
	 */
	private void connect() throws Exception{
		StructGuestDetails guest = new StructGuestDetails();
		guest.guestCode.setValue(ObjectHolder.loginHandler.getClCode());
		guest.mobile.setValue(mobileNo);
		guest.email.setValue(email);
		guest.imei.setValue(MobileInfo.getDeviceID(this));
		byte[] data=guest.data.getByteArr((short) 202);
		new SendDataToServer(this, GuestDetails.this, 202, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Must run before credentialValid and connect, because both read mobileNo and email from these
	 * fields.
	 */
	private void initialiseVaribles(){
		email=txtEmail.getText().toString().trim();
		mobileNo=txtMobile.getText().toString().trim();
	}
	
	/**
	 * Checks run in order and stop at the first failure: blank mobile, mobile shorter than 10
	 * characters, blank email, then email format. Each failure shows a dialog and focuses the
	 * offending field. For example, "98765" has length 5, which is below 10, so "Please enter
	 * valid mobile number..." is shown. Only a minimum length is enforced.
	 */
	private boolean credentialValid()
	{
		boolean isValid=false;
		if(mobileNo.equalsIgnoreCase(""))
		{
			GuestDetails.this.showMsg("Mobile number cannot be blank...");
			txtMobile.requestFocus();
		}
		else if(mobileNo.length()<10)
		{
			GuestDetails.this.showMsg("Please enter valid mobile number...");
			txtMobile.requestFocus();
		}
		else if(email.equalsIgnoreCase(""))
		{
			GuestDetails.this.showMsg("Email ID cannot be blank...");
			txtEmail.requestFocus();
		}
		else if(!isValidEmail(email))
		{
			GuestDetails.this.showMsg("Please enter valid email id...");
			txtEmail.requestFocus();
		}
		else
			isValid=true;
		return isValid;
	}
	
	/**
	 * Requires the whole string to match Patterns.EMAIL_ADDRESS; null or empty input returns false
	 * through TextUtils.isEmpty before the matcher runs.
	 */
	public static final boolean isValidEmail( CharSequence email) {
		return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	private boolean validEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	
	/**
	 * Runs on the looper of the thread that created it, which is the UI thread in onCreate, so it
	 * can change views directly. Every source's orgData is parsed as a StructGuestOtp, including
	 * the one-byte payload sent for SMS.
	 */
	class UIHandler_OTPResp extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle response = msg.getData();
				if (response != null) {
					String src = response.getString("src");
					int msgCode = response.getInt("msgCode");
					byte[] orgData = response.getByteArray("orgData");
					StructGuestOtp structGuestOtp = new StructGuestOtp(orgData);
					handleDetUpdateResponse(structGuestOtp, src);
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * finish() removes this screen, so Back from HomeActivity does not return to the guest form.
	 */
	private void loadNextScreen(){
		Intent intent=new Intent(this,HomeActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void reqSent(int reqCode) {
		
	}

	/**
	 * Exceptions from connect or validateOtp, such as a non-numeric OTP, end up in
	 * GlobalClass.onError instead of crashing the activity.
	 */
	@Override
	public void onClick(View view) {
		try{
		switch (view.getId()) {
		case R.id.btnsubmit:
			initialiseVaribles();
			if(credentialValid())
			{
				connect();
			}
			break;
		case R.id.btncancel:
			finish();
			break;
		case R.id.btnlogin:
			validateOtp();
			break;
		default:
			break;
		}
		}catch(Exception ex){
			GlobalClass.onError("Error in : " + className,ex);
		}
	}

	/**
	 * Does nothing unless the input is exactly 4 characters and an OTP has arrived. A match
	 * triggers the confirmation. A mismatch clears the verified flag in memory and in preferences
	 * and empties the field. Parsing is numeric, so "0042" matches an otp of 42. Four non-digit
	 * characters throw NumberFormatException, which onClick catches.
	 */
	private boolean validateOtp() throws Exception {
		boolean isValidate = false;
		String otpBymobile = txtOtp.getText().toString().trim();
		if (otpBymobile.length() == 4) {
			if (otp > 0) {
				if (Integer.parseInt(otpBymobile) == otp) {
					sendOtpConfirmation();
				} else {
					GlobalClass.isOtpVerified = false;
					ObjectHolder.applicationPreference.storeSharedPref("otpVerified", false);
					showMsg("Incorrect OTP...");
					EditText otpFromUser = (EditText)findViewById(R.id.editOTP);
					otpFromUser.setText("");
					txtOtp.requestFocus();
				}
			}
		}
		return isValidate;
	}
	
	/**
	 * Preferences are written before the request is sent. The request runs asynchronously, and
	 * navigation happens at once without waiting for the server's answer.
	 */
	private void sendOtpConfirmation() throws Exception{
		ObjectHolder.applicationPreference.storeSharedPref("clientType", ClientType.GUEST.name);
		ObjectHolder.applicationPreference.storeSharedPref("otpVerified", true);
		StructOtpConfirmation otpConfirmation = new StructOtpConfirmation();
		otpConfirmation.clCode.setValue(ObjectHolder.loginHandler.getClCode());
		byte[] data = otpConfirmation.data.getByteArr((short) 203);
		new SendDataToServer(this, this, 203, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		GlobalClass.isOtpVerified = true;
		loadNextScreen();
	}
	
	/**
	 * For "tcp", the returned guestId replaces the client code that sendOtpConfirmation later
	 * sends, the OTP form replaces the details form, and the expected OTP is kept. Any other src
	 * confirms straight away, while a null src throws and is caught in the handler.
	 */
	private void handleDetUpdateResponse(final StructGuestOtp guestOtp, String src) throws Exception{
		if (src.equalsIgnoreCase("tcp")) {
			ObjectHolder.loginHandler.setClCode(guestOtp.guestId.getValue());
			otpLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			otp=guestOtp.otp.getValue();
		} else {
			sendOtpConfirmation();
		}
	}
}
