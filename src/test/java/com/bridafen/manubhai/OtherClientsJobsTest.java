package com.bridafen.manubhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bridafen.manubhai.bridafen.ClientType;
import com.bridafen.manubhai.bridafen.GuestDetails;
import com.bridafen.manubhai.bridafen.RequestPassword;
import com.bridafen.manubhai.sudip.GillForgotPasswordActivity;
import com.bridafen.manubhai.sudip.GillOtpScreen;
import com.bridafen.manubhai.sudip.GillSignupActivity;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.OTPScreen;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import tradeserver.Wire;

/** Screens of the GILL and AMBALAM clients and the legacy password request, started as the host starts an Activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherClientsJobsTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.grantPermissions();
        freshSession();
        app = new AppDriver().startServer();
    }

    @After
    public void stop() {
        // as the app's exit does: no reconnect timer or link of this run is left for the next
        com.bridafen.manubhai.connection.TCPClient.cancelTimer();
        if (ObjectHolder.client != null) {
            ObjectHolder.client.disconnect(true);
            ObjectHolder.client = null;
        }
        app.stop();
        com.bridafen.manubhai.connection.TCPClient.cancelTimer();
        freshSession();
    }

    /** A new process's sign-in state: no client, no screen waiting for a login. */
    static void freshSession() {
        ObjectHolder.loginHandler = new com.bridafen.manubhai.handler.LoginHandler();
        com.bridafen.manubhai.handler.LoginHandler.clType = "clientType";
    }

    private Activity open(Class<? extends Activity> cls) {
        app.current = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().visible().get();
        return app.current;
    }

    /** The launcher's start, which opens the link to the server, up to the sign-in screen. */
    private void connectThroughTheLauncher() throws Exception {
        app.launch();
        assertTrue(app.waitForScreen(OTPScreen.class, 15000));
        // the host destroys the finished splash, whose onDestroy drops its reply handler
        com.bridafen.manubhai.sudip.SplashScreen.groupUiHandler = null;
    }

    /** The device's id, as a phone has one (the guest sign-in is by device). */
    private static void deviceId(String id) {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, id);
    }

    private void type(int id, String text) {
        ((TextView) app.current.findViewById(id)).setText(text);
    }

    private boolean until(java.util.function.BooleanSupplier c) throws Exception {
        return app.waitFor(c, 15000);
    }

    private static String alert() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** The message of the latest dialog of any kind still showing (support AlertDialogs too), or "". */
    private static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    /** The chooser connects by itself; the guest button is pressed once the link is up. */
    private void guestStart() throws Exception {
        open(ClientType.class);
        assertTrue("link", until(() -> !app.server.sessions().isEmpty()));
        app.current.findViewById(R.id.guest).performClick();
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static android.content.SharedPreferences prefs() {
        Context ctx = RuntimeEnvironment.getApplication();
        return ctx.getSharedPreferences(ctx.getPackageName(), 0);
    }

    // ------------------------------------------------------------------ guest chooser

    @Test
    public void guestButtonSignsInByDeviceAndOpensHomeWhereClientScreensStayClosed() throws Exception {
        deviceId("");
        connectThroughTheLauncher(); // the start's requests, the drawer's menu among them
        guestStart();
        assertTrue(until(() -> alert().length() > 0));
        assertEquals("Guest login needs a device id", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(app.current.isFinishing());
        assertTrue("link closed", until(() -> app.server.sessions().isEmpty()));
        ObjectHolder.client = null; // the next start is a new process
        deviceId("a1b2c3d4e5f60718");
        guestStart();
        assertTrue("home", app.waitForScreen(HomeActivity.class, 20000));
        String imei = com.bridafen.manubhai.mobile.MobileInfo.getDeviceID(app.current);
        String expected = ("G" + Integer.toHexString(imei.hashCode()).toUpperCase());
        expected = expected.length() > 10 ? expected.substring(0, 10) : expected;
        assertEquals(expected, prefs().getString("clientCode", ""));
        assertEquals("GUEST", prefs().getString("clientType", "").toUpperCase());
        app.menu("Order Book");
        assertEquals("You are currently logged in as Guest.", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.textToast)).getText().toString());
    }

    @Test
    public void clientButtonOpensTheSignIn() throws Exception {
        open(ClientType.class);
        app.current.findViewById(R.id.client).performClick();
        assertTrue(app.waitForScreen(OTPScreen.class, 5000));
    }

    // ------------------------------------------------------------------ guest registration

    @Test
    public void guestRegistrationChecksTheFormThenTheServersOtp() throws Exception {
        deviceId("a1b2c3d4e5f60718");
        // a guest of this device since eight days: past the seven-day trial, the chooser opens the registration
        String imei = com.bridafen.manubhai.mobile.MobileInfo.getDeviceID(RuntimeEnvironment.getApplication());
        String guest = ("G" + Integer.toHexString(imei.hashCode()).toUpperCase());
        guest = guest.length() > 10 ? guest.substring(0, 10) : guest;
        app.server.state.get(guest).guestSince = System.currentTimeMillis() - 8 * 86400000L;
        guestStart();
        assertTrue("registration", app.waitForScreen(GuestDetails.class, 20000));
        assertEquals(guest, prefs().getString("clientCode", ""));
        type(R.id.editMobile, "98000");
        type(R.id.editEmail, "guest@example.com");
        app.current.findViewById(R.id.btnsubmit).performClick();
        assertEquals("Please enter valid mobile number...", alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(R.id.editMobile, "9800000099");
        app.current.findViewById(R.id.btnsubmit).performClick();
        assertTrue("OTP form", until(() -> app.current.findViewById(R.id.otplayout).getVisibility() == View.VISIBLE
                && app.current.findViewById(R.id.detailslayout).getVisibility() == View.GONE));
        String otp = app.server.state.get(guest).lastOtp;
        assertEquals(4, otp.length());
        type(R.id.editOTP, otp.equals("1111") ? "2222" : "1111");
        app.current.findViewById(R.id.btnlogin).performClick();
        assertEquals("Incorrect OTP...", alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        type(R.id.editOTP, otp);
        app.current.findViewById(R.id.btnlogin).performClick();
        assertTrue(prefs().getBoolean("otpVerified", false));
        assertTrue(app.waitForScreen(HomeActivity.class, 20000));
    }

    // ------------------------------------------------------------------ GILL screens

    @Test
    public void gillSignInWithPanThenMpinOpensHome() throws Exception {
        connectThroughTheLauncher();
        open(GillOtpScreen.class);
        type(R.id.userId, "DEMO1");
        type(R.id.passwd, "demo@123");
        app.current.findViewById(R.id.loginbtn).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) sheet.findViewById(R.id.rbpan)).setChecked(true);
        ((TextView) sheet.findViewById(R.id.txtdob)).setText("ABCDE1234F");
        sheet.findViewById(R.id.btnsubmit).performClick();
        GillOtpScreen gill = (GillOtpScreen) app.current;
        assertTrue("MPIN form", until(() -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return gill.findViewById(R.id.mpin_main).getVisibility() == View.VISIBLE;
        }));
        assertTrue(String.valueOf(app.current), app.current == gill);
        assertFalse("the sign-in form is hidden", gill.findViewById(R.id.loginbtn).isShown());
        assertTrue(ObjectHolder.loginHandler.isUserFullyLoggedIn());
        type(R.id.new_mpin, "2468");
        type(R.id.confirm_mpin, "2468");
        app.current.findViewById(R.id.set_mpin_btn).performClick();
        assertTrue("home", app.waitForScreen(HomeActivity.class, 20000));
        assertEquals(Wire.sha1("2468"), app.server.state.get("DEMO1").mpinHash);
    }

    @Test
    public void gillResetChecksTheEmailAndSignUpOpensTheBrokersPage() throws Exception {
        connectThroughTheLauncher();
        GillOtpScreen login = (GillOtpScreen) open(GillOtpScreen.class);
        login.findViewById(R.id.signupbtn).performClick();
        assertEquals("http://203.0.113.10:51527/contact/", String.valueOf(shadowOf(login).getNextStartedActivity().getData()));
        login.findViewById(R.id.forgotpwd).performClick();
        assertTrue(app.waitForScreen(GillForgotPasswordActivity.class, 5000));
        type(R.id.userId, "DEMO1");
        type(R.id.emailId, "not-an-email");
        clickText(app.current.getWindow().getDecorView(), "Submit");
        assertEquals("Please enter valid email id", ShadowToast.getTextOfLatestToast());
        type(R.id.emailId, "someone@example.com");
        clickText(app.current.getWindow().getDecorView(), "Submit");
        assertTrue(until(() -> dialogText().length() > 0));
        assertEquals("E-mail does not match our records", dialogText());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        type(R.id.emailId, "asha@example.com");
        clickText(app.current.getWindow().getDecorView(), "Submit");
        assertTrue(until(() -> dialogText().startsWith("Account unlocked")));
        assertFalse(Wire.sha1("demo@123").equals(app.server.state.get("DEMO1").passwordHash));
        clickText(app.current.getWindow().getDecorView(), "Back");
        assertTrue(app.current.isFinishing());
        // the static sign-up page (no starter in the code) opens and closes
        open(GillSignupActivity.class);
        clickText(app.current.getWindow().getDecorView(), "Back");
        assertTrue(app.current.isFinishing());
    }

    // ------------------------------------------------------------------ request password

    @Test
    public void passwordRequestChecksTheEmailAndShowsTheServersAnswer() throws Exception {
        connectThroughTheLauncher();
        open(RequestPassword.class);
        View form = app.current.getWindow().getDecorView();
        ((TextView) form.findViewById(R.id.editUser)).setText("DEMO2");
        ((TextView) form.findViewById(R.id.editmail)).setText("ravi-at-example");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please enter valid email id...", alert());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ((TextView) form.findViewById(R.id.editmail)).setText("ravi@example.com");
        form.findViewById(R.id.submit).performClick();
        assertTrue(until(() -> alert().length() > 0));
        assertEquals("Password request registered; it will be mailed to ravi@example.com", alert());
    }

    // ------------------------------------------------------------------ SMS OTP

    @Test
    public void passwordResetSmsConfirmsTheGuestRegistration() throws Exception {
        com.bridafen.manubhai.bridafen.GlobalClass.otpScreenContext = null; // no sign-in screen shown in this run
        deviceId("a1b2c3d4e5f60718");
        guestStart();
        assertTrue("home", app.waitForScreen(HomeActivity.class, 20000));
        String guest = prefs().getString("clientCode", "");
        open(GuestDetails.class);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {deliverPdu("9800000000", "Dear User, OTP for Mobile Trading Password Reset is : 4321")});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        assertTrue("home", app.waitForScreen(HomeActivity.class, 20000));
        assertTrue(prefs().getBoolean("otpVerified", false));
        assertEquals("4321", com.bridafen.manubhai.bridafen.GlobalClass.otpReceived);
        assertEquals(guest, ObjectHolder.loginHandler.getClCode());
    }

    /** A GSM SMS-DELIVER PDU as the radio hands it over: sender, time stamp, 7-bit text. */
    private static byte[] deliverPdu(String from, String text) {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(0x00); // no service centre
        b.write(0x04); // SMS-DELIVER
        b.write(from.length());
        b.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            int lo = from.charAt(i) - '0';
            int hi = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            b.write(hi << 4 | lo);
        }
        b.write(0x00); // protocol
        b.write(0x00); // GSM 7-bit
        for (int i = 0; i < 7; i++) {
            b.write(0x11);
        }
        b.write(text.length());
        int acc = 0, bits = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                b.write(acc & 0xFF);
                acc >>>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) {
            b.write(acc & 0xFF);
        }
        return b.toByteArray();
    }
}
