package com.bridafen.manubhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.OTPScreen;
import com.bridafen.manubhai.sudip.PasswordChangeActivity;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import tradeserver.Wire;

/** Sign-in and session jobs: forgotten and forced password, notifications, home shell, in-app login, logout, reconnect. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SessionJobsTest {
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

    // ------------------------------------------------------------------ helpers

    private void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private void type(int id, String text) {
        type(app.current.getWindow().getDecorView(), id, text);
    }

    private boolean shown(int id) {
        View v = app.current.findViewById(id);
        return v != null && v.isShown();
    }

    private void ok(boolean cond, String what) {
        assertTrue(what, cond);
    }

    private boolean until(BooleanSupplier c) throws Exception {
        return app.waitFor(c, 15000);
    }

    /** The message of the latest android.app alert dialog still showing, or "". */
    private static String alert() {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** Presses a button of the latest alert; its click reaches the app through the main looper. */
    private static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The latest dialog of any kind (androidx or android.app), or null. */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static android.content.SharedPreferences prefs() {
        Context ctx = RuntimeEnvironment.getApplication();
        return ctx.getSharedPreferences(ctx.getPackageName(), 0);
    }

    private OTPScreen openSignIn() throws Exception {
        app.launch();
        ok(app.waitForScreen(OTPScreen.class, 15000), "sign-in screen");
        return (OTPScreen) app.current;
    }

    private void submitLogin(String client, String password, String pan) {
        type(R.id.username2, client);
        type(R.id.txtpassword, password);
        ((RadioButton) app.current.findViewById(R.id.rbpan)).setChecked(true);
        type(R.id.txtpan, pan);
        app.current.findViewById(R.id.btnsubmit).performClick();
    }

    /** The screen shown in the home frame. */
    private android.support.v4.app.Fragment frame() {
        return ((android.support.v7.app.AppCompatActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The EditText with this hint under root. */
    private static EditText byHint(View root, String hint) {
        if (root instanceof EditText && hint.equals(String.valueOf(((EditText) root).getHint()))) {
            return (EditText) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = byHint(g.getChildAt(i), hint);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast the app's custom toast showed. */

    /** A returning start as after a new process: the client code stored, not yet fully signed in. */
    private HomeActivity returningStart() throws Exception {
        prefs().edit().clear().putString("clientCode", "DEMO1").putString("clientType", "CLIENT").commit();
        app.launch();
        ok(app.waitForScreen(HomeActivity.class, 20000), "home");
        ok(until(() -> app.texts().contains("NE-RELIANCE-EQ")), "market watch");
        return (HomeActivity) app.current;
    }

    // ------------------------------------------------------------------ forgotten password

    @Test
    public void forgotPasswordChecksPanAndBirthDateAndGivesTheNewPassword() throws Exception {
        openSignIn();
        app.current.findViewById(R.id.txtForgotpassword).performClick();
        Dialog d = dialog();
        assertNotNull(d);
        // its title reads white on the dialog's dark window, not on a white band
        TextView title = d.findViewById(android.content.res.Resources.getSystem().getIdentifier("alertTitle", "id", "android"));
        View decor = d.getWindow().getDecorView();
        ok(until(() -> title.getHeight() > 0), "title laid out");
        assertEquals("Forgot Password", title.getText().toString());
        android.graphics.Bitmap under = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.getBackground().draw(new android.graphics.Canvas(under));
        int[] at = new int[2];
        title.getLocationInWindow(at);
        assertEquals(0xFF1C1C1C, under.getPixel(decor.getWidth() / 2, at[1] + title.getHeight() / 2));
        // a wrong PAN with the right date of birth, or the right PAN with a date a day off: both must match
        for (String[] wrong : new String[][] {{"ABCDE9999Z", "12/04/1985"}, {"ABCDE1234F", "13/04/1985"}}) {
            type(d.getWindow().getDecorView(), R.id.editUser, "DEMO1");
            type(d.getWindow().getDecorView(), R.id.editPAN, wrong[0]);
            type(d.getWindow().getDecorView(), R.id.editDOB, wrong[1]);
            d.findViewById(R.id.submit).performClick();
            ok(until(() -> alert().length() > 0), "refusal");
            assertEquals("PAN or date of birth does not match our records", alert());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            app.current.findViewById(R.id.txtForgotpassword).performClick();
            d = dialog();
        }
        d.findViewById(R.id.submit).performClick();
        assertEquals("Please enter client code", String.valueOf(((TextView) d.findViewById(R.id.editUser)).getError()));
        type(d.getWindow().getDecorView(), R.id.editUser, "DEMO1");
        type(d.getWindow().getDecorView(), R.id.editPAN, "ABCDE1234F");
        type(d.getWindow().getDecorView(), R.id.editDOB, "12/04/1985");
        d.findViewById(R.id.submit).performClick();
        ok(until(() -> alert().startsWith("Your new password")), "new password");
        assertTrue(alert(), alert().matches("Your new password is Tmp\\d{6} \\(sent to XXXXXX0001\\)"));
        String temp = alert().substring(21, 30);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // the old password is refused now, the new one opens the OTP step
        submitLogin("DEMO1", temp, "ABCDE1234F");
        ok(until(() -> shown(R.id.otplayout)), "OTP step with the new password");
    }

    // ------------------------------------------------------------------ sign-in form rules

    @Test
    public void signInFormsCheckPanOtpAndMpinBeforeGoingOn() throws Exception {
        openSignIn();
        submitLogin("DEMO1", "demo@123", "ABCD1234F");
        assertEquals("Please enter valid Pan number", String.valueOf(((TextView) app.current.findViewById(R.id.txtpan)).getError()));
        assertTrue(shown(R.id.login_layout));
        // a date the app can't read goes out as 0 and is refused like a wrong one
        ((RadioButton) app.current.findViewById(R.id.rbdob)).setChecked(true);
        type(R.id.txtdob, "31/02/1985");
        app.current.findViewById(R.id.btnsubmit).performClick();
        ok(until(() -> AppDriver.toast().equals("Invalid date of birth")), "refused");
        assertFalse(shown(R.id.otplayout));
        submitLogin("DEMO1", "demo@123", "ABCDE1234F");
        ok(until(() -> shown(R.id.otplayout) && ObjectHolder.structOTPReqResForAmba != null
                && ObjectHolder.structOTPReqResForAmba.otp.getValue().length() == 6), "OTP");
        String otp = ObjectHolder.structOTPReqResForAmba.otp.getValue();
        type(R.id.editOTP, otp.equals("000000") ? "111111" : "000000");
        app.current.findViewById(R.id.btnlogin).performClick();
        assertEquals("Incorrect OTP", String.valueOf(((TextView) app.current.findViewById(R.id.editOTP)).getError()));
        assertFalse(shown(R.id.mpin_layout));
        type(R.id.editOTP, otp);
        app.current.findViewById(R.id.btnlogin).performClick();
        ok(until(() -> shown(R.id.mpin_layout)), "MPIN");
        type(R.id.new_mpin, "123");
        app.current.findViewById(R.id.set_mpin_btn).performClick();
        assertEquals("Please enter 4 digit new mpin", String.valueOf(((TextView) app.current.findViewById(R.id.new_mpin)).getError()));
        type(R.id.new_mpin, "1357");
        type(R.id.confirm_mpin, "1358");
        app.current.findViewById(R.id.set_mpin_btn).performClick();
        assertEquals("new and confirm mpin must be same", String.valueOf(((TextView) app.current.findViewById(R.id.confirm_mpin)).getError()));
        assertEquals(Wire.sha1("1234"), app.server.state.get("DEMO1").mpinHash);
    }

    // ------------------------------------------------------------------ forced password change

    @Test
    public void firstLoginForcesAPasswordChangeBeforeTheMpin() throws Exception {
        OTPScreen otp = openSignIn();
        submitLogin("DEMO2", "demo@456", "PQRSX5678K");
        ok(until(() -> shown(R.id.otplayout) && ObjectHolder.structOTPReqResForAmba != null
                && ObjectHolder.structOTPReqResForAmba.clientCode.getValue().trim().equals("DEMO2")), "OTP");
        type(R.id.editOTP, ObjectHolder.structOTPReqResForAmba.otp.getValue());
        app.current.findViewById(R.id.btnlogin).performClick();
        ok(app.waitForScreen(PasswordChangeActivity.class, 15000), "password change");
        // a new password without a digit is refused by the form
        type(R.id.current_pwd, "demo@456");
        type(R.id.new_pwd, "abcdefghij");
        type(R.id.new_confirm_pwd, "abcdefghij");
        app.current.findViewById(R.id.btnSubmit).performClick();
        TextView msg = dialog().findViewById(R.id.msg_tv);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pwdonedigit), msg.getText().toString());
        dialog().dismiss();
        type(R.id.new_pwd, "newpass12");
        type(R.id.new_confirm_pwd, "newpass12");
        app.current.findViewById(R.id.btnSubmit).performClick();
        ok(until(() -> alert().equals("Password changed successfully")), "changed");
        press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.current.isFinishing());
        // the host hands the result back to the sign-in screen, which asks for the MPIN
        shadowOf(otp).receiveResult(new Intent(otp, PasswordChangeActivity.class), android.app.Activity.RESULT_CANCELED, null);
        app.current = otp;
        ok(until(() -> shown(R.id.mpin_layout)), "MPIN step");
        assertEquals(Wire.sha1("newpass12"), app.server.state.get("DEMO2").passwordHash);
    }

    // ------------------------------------------------------------------ in-app login

    @Test
    public void guardedEntryAfterAReturningStartAsksForLoginThenOpensTheScreen() throws Exception {
        returningStart();
        assertFalse(ObjectHolder.loginHandler.isUserFullyLoggedIn());
        app.menu("Order Book");
        ok(until(() -> frame() instanceof com.bridafen.manubhai.bridafen.LoginFragment), "login screen");
        View form = frame().getView();
        EditText code = byHint(form, "Client Code");
        assertEquals("DEMO1", code.getText().toString());
        assertFalse(code.isEnabled());
        byHint(form, "Password").setText("wrong-pass");
        byHint(form, "PAN").setText("ABCDE1234F");
        clickText(form, "Login");
        ok(until(() -> AppDriver.toast().equals("Invalid password")), "refused");
        assertFalse(ObjectHolder.loginHandler.isUserFullyLoggedIn());
        byHint(form, "Password").setText("demo@123");
        clickText(form, "Login");
        ok(until(() -> frame() instanceof com.bridafen.manubhai.sudip.reports.OrderBookFragment), "order book after login");
        assertTrue(ObjectHolder.loginHandler.isUserFullyLoggedIn());
        assertEquals("Reports", ObjectHolder.loginHandler.getSource());
        assertEquals(Wire.sha1("demo@123"), ObjectHolder.loginHandler.getPassword().toLowerCase());
    }

    @Test
    public void backOfficeEntryLogsInWithTheBirthDateAndOpensTheHoldings() throws Exception {
        returningStart();
        app.menu("Holdings");
        ok(until(() -> frame() instanceof com.bridafen.manubhai.bridafen.LoginFragment), "login screen");
        View form = frame().getView();
        // the password and the PAN are hidden as they are typed
        assertTrue(byHint(form, "Password").getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        assertTrue(byHint(form, "PAN").getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        clickText(form, "Date of Birth");
        assertFalse(byHint(form, "PAN").isShown());
        byHint(form, "Password").setText("demo@123");
        clickText(form, "Login");
        assertEquals("Date of birth cannot be blank", String.valueOf(byHint(form, "DD/MM/YYYY").getError()));
        // only the exact date: a day off, or a date that doesn't exist, is refused
        for (String wrong : new String[] {"13/04/1985", "31/02/1985"}) {
            ShadowToast.reset();
            byHint(form, "DD/MM/YYYY").setText(wrong);
            clickText(form, "Login");
            ok(until(() -> AppDriver.toast().equals("Invalid date of birth")), wrong + " refused");
        }
        // typed key by key, as a keyboard does: the field takes the slashes the form adds
        EditText dob = byHint(form, "DD/MM/YYYY");
        dob.setText("");
        android.view.inputmethod.InputConnection keys = dob.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
        for (char ch : "12041985".toCharArray()) {
            keys.commitText(String.valueOf(ch), 1);
        }
        assertEquals("12/04/1985", dob.getText().toString());
        clickText(form, "Login");
        ok(until(() -> frame() instanceof com.bridafen.manubhai.sudip.backOffice.holdings.HoldingsFragment), "holdings after login");
        assertEquals("Fist", ObjectHolder.loginHandler.getSource());
        assertEquals(Wire.days1900(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("1985-04-12")),
                ObjectHolder.loginHandler.getDob());
    }

    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                clickText(g.getChildAt(i), text);
            }
        }
    }

    // ------------------------------------------------------------------ change password

    @Test
    public void changePasswordFromTheDrawerChecksTheOldPasswordOnTheServer() throws Exception {
        app.signIn();
        app.menu("Change Password");
        ok(until(() -> frame() instanceof com.bridafen.manubhai.bridafen.Miscellaneous.Change_Password), "form");
        type(R.id.current_pwd, "guess1234");
        type(R.id.new_pwd, "fresh2024");
        type(R.id.new_confirm_pwd, "fresh2024");
        app.current.findViewById(R.id.btnSubmit).performClick();
        ok(until(() -> alert().equals("Old password does not match")), "refused");
        press(android.content.DialogInterface.BUTTON_POSITIVE);
        type(R.id.current_pwd, "demo@123");
        type(R.id.new_pwd, "fresh2024");
        type(R.id.new_confirm_pwd, "fresh2024x");
        app.current.findViewById(R.id.btnSubmit).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.newpwdmismatch),
                ((TextView) dialog().findViewById(R.id.msg_tv)).getText().toString());
        dialog().dismiss();
        // passwords are case-sensitive: a confirmation that differs only in case is refused too
        type(R.id.new_confirm_pwd, "Fresh2024");
        app.current.findViewById(R.id.btnSubmit).performClick();
        assertTrue(dialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.newpwdmismatch),
                ((TextView) dialog().findViewById(R.id.msg_tv)).getText().toString());
        dialog().dismiss();
        type(R.id.current_pwd, "demo@123");
        type(R.id.new_pwd, "fresh2024");
        type(R.id.new_confirm_pwd, "fresh2024");
        app.current.findViewById(R.id.btnSubmit).performClick();
        ok(until(() -> alert().equals("Password changed successfully")), "changed");
        assertEquals(Wire.sha1("fresh2024"), app.server.state.get("DEMO1").passwordHash);
        assertEquals(Wire.sha1("fresh2024"), prefs().getString("login_password", "").toLowerCase());
    }

    // ------------------------------------------------------------------ change MPIN

    @Test
    public void changeMpinComparesTheOldMpinWithTheServersAndSetsTheNewOne() throws Exception {
        app.signIn();
        app.menu("Change MPIN");
        ok(until(() -> frame() instanceof com.bridafen.manubhai.bridafen.Miscellaneous.ChangeMpinFragment), "form");
        type(R.id.old_mpin, "9999");
        type(R.id.new_mpin, "4321");
        type(R.id.confirm_mpin, "4321");
        app.current.findViewById(R.id.change_mpin).performClick();
        ok(until(() -> ((TextView) app.current.findViewById(R.id.old_mpin)).getError() != null), "wrong old MPIN");
        assertEquals("Incorrect MPIN", ((TextView) app.current.findViewById(R.id.old_mpin)).getError().toString());
        type(R.id.old_mpin, "1234");
        type(R.id.confirm_mpin, "4322");
        app.current.findViewById(R.id.change_mpin).performClick();
        ok(until(() -> ((TextView) app.current.findViewById(R.id.confirm_mpin)).getError() != null), "mismatch");
        assertEquals("MPIN mismatch", ((TextView) app.current.findViewById(R.id.confirm_mpin)).getError().toString());
        type(R.id.confirm_mpin, "4321");
        app.current.findViewById(R.id.change_mpin).performClick();
        ok(until(() -> alert().equals("MPIN SET SUCCESSFULLY")), "set");
        assertEquals(Wire.sha1("4321"), app.server.state.get("DEMO1").mpinHash);
    }

    // ------------------------------------------------------------------ logout and exit

    @Test
    public void backOnTheLastScreenAsksToExitAndLogoutForgetsTheClient() throws Exception {
        HomeActivity home = app.signIn();
        assertEquals("DEMO1", prefs().getString("clientCode", ""));
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_msg), alert());
        press(android.content.DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
        app.menu("Logout");
        assertEquals(home.getString(R.string.logout_msg), alert());
        press(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals("", prefs().getString("clientCode", ""));
        assertFalse(ObjectHolder.loginHandler.isUserFullyLoggedIn());
        ok(until(() -> app.server.sessionsOf("DEMO1").isEmpty()), "link closed");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(home.isFinishing());
    }

    @Test
    public void signInOnAnotherDeviceBringsTheServersMessageAndOkExits() throws Exception {
        HomeActivity home = app.signIn();
        com.bridafen.manubhai.respstructure.StructClientLoginReq req = new com.bridafen.manubhai.respstructure.StructClientLoginReq();
        req.clientCode.setValue("DEMO1");
        req.password.setValue("demo@123");
        req.pan.setValue("ABCDE1234F");
        req.imei.setValue("another-device");
        try (java.net.Socket other = new java.net.Socket("127.0.0.1", app.port)) {
            other.getOutputStream().write(new structure.ComprMsgPkt().getBytes(req.data.getByteArr((short) 1)));
            // the server's message (123) to this session, with OK to leave the app
            ok(until(() -> alert().equals("DEMO1 has signed in on another device.")), "server's message");
            press(android.content.DialogInterface.BUTTON_POSITIVE);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(home.isFinishing());
        }
    }

    // ------------------------------------------------------------------ reconnect

    @Test
    public void droppedServerShowsTheReconnectBannerAndTheClientLogsInAgain() throws Exception {
        app.signIn();
        ok(until(() -> relianceRate() > 0), "watch rates");
        dropAndRestartTheServer();
        ok(app.waitFor(() -> !app.server.sessionsOf("DEMO1").isEmpty(), 20000), "re-login 62");
        ratesTickAgain();
    }

    @Test
    public void droppedServerBeforeSignInResumesTheIndexRatesAndSignsNoOneIn() throws Exception {
        returningStart();
        ok(until(() -> relianceRate() > 0), "watch rates");
        dropAndRestartTheServer();
        ratesTickAgain();
        assertTrue(app.server.sessionsOf("DEMO1").isEmpty());
        assertFalse(ObjectHolder.loginHandler.isUserFullyLoggedIn());
    }

    /** Stops the stand-in until the reconnect banner shows, then starts a new one on the same port. */
    private void dropAndRestartTheServer() throws Exception {
        int port = app.port;
        app.server.stop();
        ok(app.waitFor(() -> shown(R.id.reconnectMsg), 15000), "banner");
        String banner = ((TextView) app.current.findViewById(R.id.reconnectMsg)).getText().toString();
        assertTrue(banner, banner.matches("Connection Failed\\. #Attempts : \\d+\\. Reconnecting in 6 seconds\\.\\.\\."));
        app.server = new tradeserver.StandInServer(new tradeserver.Data(tradeserver.StandInServer.dataDir()));
        app.server.start("127.0.0.1", port);
    }

    /** The banner goes, and the footer's NIFTY and the watch's RELIANCE move on with the server's again. */
    private void ratesTickAgain() throws Exception {
        ok(until(() -> !shown(R.id.reconnectMsg)), "banner gone");
        double before = value(R.id.niftyVal);
        ok(until(() -> value(R.id.niftyVal) != before
                && Math.abs(value(R.id.niftyVal) - app.server.rates.ltp(26000)) < 22450 * 0.002), "NIFTY ticks");
        double reliance = relianceRate();
        ok(until(() -> relianceRate() != reliance
                && Math.abs(relianceRate() - app.server.rates.ltp(2885)) < app.server.rates.ltp(2885) * 0.002), "RELIANCE ticks");
    }

    /** The market watch's Current rate of NE-RELIANCE-EQ, or 0 while the row shows none. */
    private double relianceRate() {
        try {
            return Double.parseDouble(AppDriver.watchCell(app.current.findViewById(R.id.frame), "NE-RELIANCE-EQ", "Current").replace(",", ""));
        } catch (RuntimeException e) {
            return 0; // the watch, its row or the row's values not yet laid out or filled
        }
    }

    // ------------------------------------------------------------------ push notifications

    @Test
    public void pushedMessageIsShownStoredReportedAndCaughtUpAfterTheTap() throws Exception {
        app.signIn();
        // sign-in registered this device's push token for the client
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        ok(until(() -> token.equals(app.server.state.get("DEMO1").pushToken)), "push registration (760)");
        tradeserver.LoginDesk.note(app.server, "DEMO1", "TRADE", "Trade alert", "Bought 10 RELIANCE EQ at 2,950.00");
        java.util.List<tradeserver.State.Notification> notes = app.server.state.get("DEMO1").notes;
        tradeserver.State.Notification pushed = notes.get(notes.size() - 1);
        Intent push = new Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        push.putExtra("id", String.valueOf(pushed.id));
        push.putExtra("title", pushed.title);
        push.putExtra("msg", pushed.text);
        push.putExtra("type", pushed.type);
        org.robolectric.Robolectric.buildService(com.bridafen.manubhai.bridafen.fcm.service.MyFirebaseMessagingService.class, push)
                .create().startCommand(0, 1);
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ok(until(() -> shadowOf(nm).getAllNotifications().size() == 1), "shown");
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Trade alert", String.valueOf(shadowOf(n).getContentTitle()));
        assertEquals(pushed.text, String.valueOf(shadowOf(n).getContentText()));
        ok(until(() -> pushed.delivered), "delivery reported (761)");
        assertEquals(pushed.text, ObjectHolder.applicationPreference.getNotification("notification", false).get(0).getMsg());

        // two more sent while the app is away, a second apart; tapping the notification starts the app on the list
        Thread.sleep(1100);
        tradeserver.LoginDesk.note(app.server, "DEMO1", "TRADE", "Trade alert", "Sold 5 INFY EQ at 1,480.00");
        Thread.sleep(1100);
        tradeserver.LoginDesk.note(app.server, "DEMO1", "TRADE", "Trade alert", "Bought 2 TCS EQ at 3,820.00");
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        app.current = org.robolectric.Robolectric.buildActivity(com.bridafen.manubhai.sudip.SplashScreen.class, tap).setup().get();
        ok(app.waitForScreen(HomeActivity.class, 20000), "home");
        ok(until(() -> frame() instanceof com.bridafen.manubhai.bridafen.gcm.Notification), "notification list");
        ok(until(() -> app.texts().contains("Sold 5 INFY EQ at 1,480.00") && app.texts().contains("Bought 2 TCS EQ at 3,820.00")),
                "caught up (762)");
        assertTrue(app.texts().contains(pushed.text));
        assertTrue(notes.get(notes.size() - 1).delivered && notes.get(notes.size() - 2).delivered);
    }

    // ------------------------------------------------------------------ home shell

    @Test
    public void homeShellBuildsTheDrawerFromTheServersMenuAndShowsIndicesButtonsAndIdleTimeout() throws Exception {
        HomeActivity home = app.signIn();
        android.widget.ExpandableListAdapter menu = ((android.widget.ExpandableListView) home.findViewById(R.id.menu_list))
                .getExpandableListAdapter();
        StringBuilder groups = new StringBuilder();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            groups.append(menu.getGroup(g)).append('|');
        }
        assertEquals("Markets|Dashboard|Reports|Live RMS|Back Office|Scanners|Mutual Fund|Fund Transfer|KYC|Cibil Report|"
                + "Notification|Settings|Change Password|Change MPIN|Links|About|Share App|Logout|Exit|", groups.toString());
        assertEquals("Order Book", menu.getChild(2, 0));
        // footer indices from the server's rates
        ok(until(() -> value(R.id.niftyVal) > 0 && value(R.id.sensexVal) > 0), "indices");
        assertEquals(22450, value(R.id.niftyVal), 22450 * 0.1);
        assertEquals(73900, value(R.id.sensexVal), 73900 * 0.1);
        assertFalse(shown(R.id.reconnectMsg));
        // search button opens the scrip search, back returns to the market watch
        home.findViewById(R.id.fab).performClick();
        ok(until(() -> frame() instanceof com.bridafen.manubhai.sudip.searchscrip.SearchScripFragment), "search");
        home.onBackPressed();
        ok(until(() -> frame() instanceof com.bridafen.manubhai.sudip.market.MarketWatchFragment), "back to the watch");
        // message button: the day's order messages, none yet
        home.findViewById(R.id.msgfab).performClick();
        Dialog msgs = dialog();
        assertTrue(msgs.isShowing());
        assertTrue(msgs.findViewById(R.id.noData).isShown());
        assertFalse(home.findViewById(R.id.msgfab).isEnabled());
        msgs.findViewById(R.id.close).performClick();
        // idle timeout: a touch starts the countdown (180 minutes unless set otherwise)
        home.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(179, java.util.concurrent.TimeUnit.MINUTES);
        assertFalse(alert().startsWith("The session"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.MINUTES);
        assertEquals("The session has been inactive for 180 minutes. Please re-login to continue.", alert());
    }

    private double value(int id) {
        String t = ((TextView) app.current.findViewById(id)).getText().toString().replace(",", "").trim();
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ start of the process

    @Test
    public void applicationStartKeepsSettingsUnderThePackageAndMutesSpeech() throws Exception {
        assertEquals("com.bridafen.manubhai", xApplication.getPackage());
        ObjectHolder.applicationPreference.storeSharedPref("security", 45);
        assertEquals(45, prefs().getInt("security", 0));
        assertTrue(ObjectHolder.speakerbox.isMuted());
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
                xApplication.getdMatrix().widthPixels);
    }

    // ------------------------------------------------------------------ version check

    @Test
    public void newerVersionIsOfferedCompulsoryOnlyBelowTheMinimumAndCancelGoesOn() throws Exception {
        app.server.data.latestVersion = 2;
        app.server.data.minimumVersion = 2;
        app.launch();
        assertEquals("1.0", ((TextView) app.current.findViewById(R.id.txtVersion)).getText().toString());
        ok(until(() -> alert().length() > 0), "update offer");
        assertEquals("Version 2 is available; please update to continue.", alert());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).isShown());
        press(android.content.DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(app.current).getNextStartedActivity();
        assertEquals("market://details?id=com.bridafen.manubhai", String.valueOf(store.getData()));

        app.server.data.minimumVersion = 1;
        app.launch();
        ok(until(() -> alert().equals("Version 2 is available.")), "optional update");
        press(android.content.DialogInterface.BUTTON_NEGATIVE);
        ok(app.waitForScreen(OTPScreen.class, 15000), "sign-in after cancel");
    }
}
