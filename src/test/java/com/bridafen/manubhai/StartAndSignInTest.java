package com.bridafen.manubhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.OTPScreen;
import com.bridafen.manubhai.sudip.SplashScreen;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, first sign-in with OTP and MPIN, a refused password, a returning client. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAndSignInTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.grantPermissions();
        app = new AppDriver().startServer();
    }

    @After
    public void stop() {
        app.stop();
    }

    private void type(int id, String text) {
        ((EditText) app.current.findViewById(id)).setText(text);
    }

    private boolean shown(int id) {
        View v = app.current.findViewById(id);
        return v != null && v.isShown();
    }

    private void signIn(String client, String password, String pan) {
        type(R.id.username2, client);
        type(R.id.txtpassword, password);
        ((RadioButton) app.current.findViewById(R.id.rbpan)).setChecked(true);
        type(R.id.txtpan, pan);
        app.current.findViewById(R.id.btnsubmit).performClick();
    }

    @Test
    public void firstStartSignsInWithOtpAndMpinAndShowsTheMarketWatch() throws Exception {
        app.signIn();
        assertTrue("their rates", app.waitFor(() -> app.texts().matches("(?s).*\\d,\\d{3}\\.\\d{2}.*"), 20000));
        // the start's public-address lookup got the device's address from the server's /checkip
        assertEquals("127.0.0.1", com.bridafen.manubhai.mobile.MobileInfo.publiIP);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        app.launch();
        assertTrue(app.waitForScreen(OTPScreen.class, 15000));
        signIn("DEMO1", "not-the-password", "ABCDE1234F");
        assertTrue("refused", app.waitFor(() -> ShadowToast.getLatestToast() != null, 15000));
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.textToast);
        assertEquals("Invalid password", message.getText().toString());
        assertTrue(app.current instanceof OTPScreen);
        assertTrue(shown(R.id.login_layout));
        assertFalse(shown(R.id.otplayout));
    }

    @Test
    public void returningClientGoesStraightToHome() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString("clientCode", "DEMO1").putString("clientType", "CLIENT").commit();
        app.launch();
        assertTrue("home", app.waitForScreen(HomeActivity.class, 20000));
        assertTrue("market watch rows", app.waitFor(() -> app.texts().contains("NE-RELIANCE-EQ"), 20000));
    }
}
