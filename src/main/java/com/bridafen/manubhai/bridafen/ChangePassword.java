/*
 * Fragment that reads the current, new and confirmation passwords and checks the new one against a
 * chain of rules. It then SHA-1 hashes the current and new values and sends them, with the
 * upper-cased client code, IP address and device ID, as request 38. Submitting relies on call
 * order: credentialsvalid loads oldPwd and newPwd from the fields, encodePwd overwrites them with
 * hex hashes, and connect reads those hashes. Replies are parsed by UIHandler_ChangePwdResp,
 * published as the static rcResponseHandler, and every reply is shown in a dialog.
 */
package com.bridafen.manubhai.bridafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bridafen.manubhai.R;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.respstructure.StructChangeFirstPwdResp;
import com.bridafen.manubhai.respstructure.StructChangePwdReq;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A {@link Fragment} that lets the user change the password.
 * Use the {@link ChangePassword#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChangePassword extends Fragment implements ReqSent, View.OnClickListener {

	private final String className = getClass().getName();

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private OnFragmentInteractionListener mListener;
	private View view;
	private EditText txtConfirmPassword;
	private EditText txtNewPassword;
	private EditText txtOldPassword;
	private Button btnSubmit;

	private String oldPwd;
	private String newPwd;
	private String confirmPwd;
	private AeSimpleSHA1 encodePwd;
	/**
	 * Static so code outside this fragment can reach the live instance's handler. It is set in
	 * onCreateView and nulled in onDestroy.
	 */
	public static Handler rcResponseHandler;

	public ChangePassword() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * *
	 * @return A new instance of fragment ChangePassword.
	 */
	public static ChangePassword newInstance(int param1) {
		ChangePassword fragment = new ChangePassword();
		try {
			Bundle args = new Bundle();
			// Only ARG_PARAM1 is stored. If this fails, the error is printed and the fragment is
			// returned without arguments.
			args.putInt(ARG_PARAM1, param1);
			fragment.setArguments(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Replaces any handler left by an earlier instance with one bound to this fragment.
		rcResponseHandler = new UIHandler_ChangePwdResp();
		view = inflater.inflate(R.layout.activity_change_password1, container, false);
		GlobalClass.showKeyboard(GlobalClass.mainContext);;
		init();

		btnSubmit.setOnClickListener(this);

		return view;

	}

	private void init() {
		txtOldPassword = (EditText) view.findViewById(R.id.current_pwd);
		txtNewPassword = (EditText) view.findViewById(R.id.new_pwd);
		txtConfirmPassword = (EditText) view.findViewById(R.id.new_confirm_pwd);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);

		encodePwd = new AeSimpleSHA1();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}

	public void showMsg(final String msg) {
		// Dialogs are built on the UI thread, which needs GlobalClass.mainContext to be an
		// Activity. OK clears the new and confirm fields and refocuses the new one, after
		// validation errors and server replies alike.
		try {
			((Activity) GlobalClass.mainContext).runOnUiThread(new Runnable() {
				public void run() {
					AlertDialog.Builder dialog = new AlertDialog.Builder(GlobalClass.mainContext);
					dialog.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							txtNewPassword.setText("");
							txtConfirmPassword.setText("");
							txtNewPassword.requestFocus();
						}
					});
					AlertDialog alert = dialog.create();
					alert.show();
				}
			});
		} catch (Exception e) {
			GlobalClass.onError("Error in : " + className, e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.btnSubmit:
					// Nothing is sent when validation fails; the failing check has already shown
					// its message.
					if (credentialsvalid()) {
						encodePwd();
						connect();
					}
					break;
				case R.id.btnCancel:
					GlobalClass.backPresss();
					break;

			}

		} catch (Exception e) {
			GlobalClass.onError("Error in : " + className, e);
		}
	}


	private boolean credentialsvalid() {
		// The empty, match and equality checks use trimmed text. The length and character rules
		// below read the raw field, so surrounding spaces count toward the length and fail the
		// character rule.
		oldPwd = txtOldPassword.getText().toString().trim();
		newPwd = txtNewPassword.getText().toString().trim();
		confirmPwd = txtConfirmPassword.getText().toString().trim();
		boolean validData = false;
		if (oldPwd.equalsIgnoreCase("")) {
			showMsg(getResources().getString(R.string.txtoldpwd));
			txtOldPassword.requestFocus();
		} else if (newPwd.equalsIgnoreCase("")) {
			showMsg(getResources().getString(R.string.txtnewpwd));
			txtNewPassword.requestFocus();
		} else if (confirmPwd.equalsIgnoreCase("")) {
			showMsg(getResources().getString(R.string.txtconfirmpwd));
			txtConfirmPassword.requestFocus();
		} else if (!newPwd.equals(confirmPwd)) {
			showMsg(getResources().getString(R.string.newpwdmismatch));
			txtNewPassword.requestFocus();
		}
		else if (newPwd.equalsIgnoreCase(ObjectHolder.loginHandler.getClCode())) {
			showMsg(getResources().getString(R.string.passwordclientcodedifferent));
			txtNewPassword.requestFocus();
		}
		else if (newPwd.equalsIgnoreCase(oldPwd)) {
			showMsg(getResources().getString(R.string.newoldpwd));
			txtNewPassword.requestFocus();
		} else {
			String pwdValue = txtNewPassword.getText().toString();
			// Example: "abc1234" (7 chars) fails here, while "abc12345" (8) continues.
			if (pwdValue.length() < 8 || pwdValue.length() > 12) {
				showMsg(getResources().getString(R.string.pwdlength));
				txtNewPassword.requestFocus();
			} else {
				if (pwdValue.indexOf("'") >= 0 || pwdValue.indexOf("\"") > 0) {
					showMsg("Password can not contain ' or \"...");
					txtNewPassword.requestFocus();
				} else {
					if (pwdValue.trim().equals("") == true) {
						showMsg(getResources().getString(R.string.periodsspaces));
						txtNewPassword.requestFocus();
					} else {
						int digitFlag = 0;
						int alphaFlag = 0;
						int specialCharFlag = 0;
						// Each char sets one flag: digit, letter, or specialCharFlag for anything
						// else unless it is one of ~ * / : # < > ; @ ^. Example: "abc12345" leaves
						// specialCharFlag at 0 and passes. "abc 1234" sets it through the space
						// and gets the invalid-character message.
						for (int i = 0; i < pwdValue.length(); i++) {
							char ch = pwdValue.charAt(i);
							if (Character.isDigit(ch)) {
								digitFlag = 1;
							} else if (Character.isLetter(ch)) {
								alphaFlag = 1;
							} else {
								// Only ~ * \ / : # < > ; @ ^ are allowed as special characters
								Pattern p = Pattern.compile("[^~*\\/:#<>;@]", Pattern.CASE_INSENSITIVE);
								Matcher m = p.matcher("" + ch);
								// The class negates the listed symbols, so a match means the char
								// is outside them; '^' is excused separately.
								if (m.find() == true) {
									if (ch != '^') {
										specialCharFlag = 1;
									}
								}
							}
						}
						// Checked in order: missing digit, missing letter, then disallowed
						// character. Only the first failure is reported.
						if (digitFlag == 0) {
							showMsg(getResources().getString(R.string.pwdonedigit));
							txtNewPassword.requestFocus();
						} else if (alphaFlag == 0) {
							showMsg(getResources().getString(R.string.pwdonechar));
							txtNewPassword.requestFocus();
						} else if (specialCharFlag != 0) {
							showMsg(getResources().getString(R.string.pwdinvalidchar));
							txtNewPassword.requestFocus();
						} else {
							validData = true;
						}
					}
				}
			}
		}
		return validData;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the static reference stops it from holding the destroyed fragment.
		rcResponseHandler = null;
	}

	class UIHandler_ChangePwdResp extends Handler {
		public void handleMessage(android.os.Message msg) {
			try {
				Bundle bundle = msg.getData();
				if (bundle != null) {
					int msgCode = bundle.getInt("msgCode");
					byte[] orgData = bundle.getByteArray("orgData");
					// Every message with a bundle is parsed as a change-password reply from its
					// raw orgData bytes.
					StructChangeFirstPwdResp scpr = new StructChangeFirstPwdResp(orgData);
					handleChangePwdResponse(scpr);
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				GlobalClass.onError("Error in class : " + className, e);
			}
		}
	}

	private void encodePwd() {
		try {
			// SHA1 returns "" when its own hashing fails, so a field can end up empty here.
			// confirmPwd is never hashed.
			oldPwd = encodePwd.SHA1(oldPwd);
			newPwd = encodePwd.SHA1(newPwd);
		} catch (NoSuchAlgorithmException e) {
			GlobalClass.onError("Error in encoding password algorithm in : " + className, e);
		} catch (UnsupportedEncodingException ee) {
			GlobalClass.onError("Error in encoding password in : " + className, ee);
		}
	}

	public void connect() {
		try {
			StructChangePwdReq ccr = new StructChangePwdReq();

			// The client code is sent upper-cased. The value 38 is passed both when serializing
			// and to SendDataToServer.
			ccr.clientCode.setValue(ObjectHolder.loginHandler.getClCode().toUpperCase());
			ccr.oldPassword.setValue(oldPwd);
			ccr.newPassword.setValue(newPwd);
			ccr.ipAdd.setValue(MobileInfo.getLocalIpAddress());
			ccr.imei.setValue(MobileInfo.getDeviceID(GlobalClass.mainContext));
			ccr.data.getByteArr((short) 38);
			byte outDataBytes[] = ccr.data.getByteArr((short) 38);
			// The thread-pool executor lets this request run in parallel instead of queuing behind
			// other AsyncTasks.
			new SendDataToServer(GlobalClass.mainContext, this, 38, outDataBytes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (IOException e) {
			// IO failures go to the shared connection's error handler; anything else goes to
			// GlobalClass.
			ObjectHolder.client.onError("Error in connect method: " + className, e);
		} catch (Exception e) {
			GlobalClass.onError("Error in class : " + className, e);
		}
	}

	private void handleChangePwdResponse(StructChangeFirstPwdResp scpr) {
		try {
			// The change counts as done only when the success flag is false and the message
			// contains "changed". The user is then marked fully logged in, this screen is popped
			// and backed out of, and login handling resumes.
			if (scpr.success.getValue() == false && scpr.msg.getValue().trim().contains("changed")) {
				ObjectHolder.loginHandler.setUserFullyLoggedIn(true);

				HomeActivity.fragmentManager.popBackStack();
				GlobalClass.backPresss();

				GlobalClass.handleLoginResponse();
			}
			// Shown for every reply, so pressing OK also clears the new-password fields.
			showMsg(scpr.msg.getValue());
		} catch (Exception e) {
			GlobalClass.onError("Error in class : " + className, e);
		}
	}

	@Override
	public void reqSent(int reqCode) {

	}
}
