/*
 * Runs one fingerprint authentication and maps the platform callbacks onto a single listener
 * status: 0 on success, 1 on a failed match, 2 on a help prompt. startAuth creates a fresh
 * cancellation signal and starts listening only when the fingerprint permission is granted, and
 * stopListening cancels it. Errors are ignored, so the listener hears nothing for them.
 */
package com.bridafen.manubhai.fingerPrint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    private  CancellationSignal cancellationSignal;
    private  Context context;
    private  onFingerPrintStatusReceived fingerPrintStatusReceived;

    public FingerprintHandler(Context con,final onFingerPrintStatusReceived fingerPrintStatusReceived) {
        this.context=con;
        this.fingerPrintStatusReceived=fingerPrintStatusReceived;
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // The signal is created before the permission check, so stopListening can cancel it even
        // when authenticate was never called.
        cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopListening()
    {
        // The null check and the reset make repeated calls harmless.
        if(cancellationSignal!=null)
        {
            cancellationSignal.cancel();
            cancellationSignal=null;
        }
    }

    /**
     * No status is passed on for errors, including the cancel error raised after stopListening.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
    }

    @Override
    public void onAuthenticationHelp(int errMsgId, CharSequence helpString) {
        update("Fingerprint Authentication help\n" + helpString);
        fingerPrintStatusReceived.onFingerPrintSuccess(2);

    }

    @Override
    public void onAuthenticationFailed() {

        update("Fingerprint Authentication failed.");
        fingerPrintStatusReceived.onFingerPrintSuccess(1);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
    {
        update("Successful");
        fingerPrintStatusReceived.onFingerPrintSuccess(0);
    }

    private void update(String s)
    {
        Log.d("FingerPrintHelper", "update: "+s);
    }


}
