package com.bridafen.manubhai.bridafen.fcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.mobile.MobileInfo;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructRegisterUser;
import com.bridafen.manubhai.xApplication;

/**
 * Registers this device's push token with the trading server after login, so notifications for
 * the client can be pushed to it.
 */
public class FCMHandler implements ReqSent {

    /**
     * Request code of the registration (StructRegisterUser). The notification requests use
     * 761/762; this one sits beside them.
     */
    public static final short REGISTER_USER = 760;

    public FCMHandler() {
    }

    /**
     * Sends the device id, OS, client code and push token to the server; nothing is sent without
     * a token or a client code.
     */
    public void sendRegistrationToServer(String clientCode) {
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token == null || token.length() == 0 || clientCode == null || clientCode.trim().length() == 0) {
                return;
            }
            Context context = GlobalClass.mainContext != null ? GlobalClass.mainContext : xApplication.getContext();
            StructRegisterUser registerUser = new StructRegisterUser();
            registerUser.imei.setValue(MobileInfo.getDeviceID(context));
            registerUser.mobileOs.setValue("Android");
            registerUser.clientCode.setValue(clientCode.trim().toUpperCase());
            registerUser.mobileNo.setValue("");
            registerUser.regId.setValue(token);
            byte[] data = registerUser.data.getByteArr(REGISTER_USER);
            new SendDataToServer(context, this, REGISTER_USER, data, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + getClass().getName(), e);
        }
    }

    @Override
    public void reqSent(int reqCode) {

    }
}
