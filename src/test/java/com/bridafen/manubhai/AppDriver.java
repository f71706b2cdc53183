package com.bridafen.manubhai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.sudip.xClients;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import tradeserver.Data;
import tradeserver.StandInServer;

/**
 * Runs the app as its host would: the stand-in server on a loopback port, the address setting
 * pointed at it, the launcher started from the manifest, and each Activity that the app starts
 * built in turn.
 */
public class AppDriver {
    public StandInServer server;
    public int port;
    public Activity current;

    /** The runtime permissions the app asks for at start, granted as a person would grant them. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The latest toast's text: the app's own toast view (textToast), or a plain toast's text; "" when none. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.textToast);
        return v != null ? v.getText().toString() : String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    public AppDriver startServer() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        server = new StandInServer(new Data(StandInServer.dataDir()));
        server.start("127.0.0.1", port);
        System.setProperty(xClients.SERVER_HOST_PROPERTY, "127.0.0.1");
        System.setProperty(xClients.SERVER_PORT_PROPERTY, String.valueOf(port));
        return this;
    }

    public void stop() {
        // the app's connection is closed as at logout, so no reconnect timer runs into the next test
        if (ObjectHolder.client != null) {
            ObjectHolder.client.disconnect(true);
        }
        com.bridafen.manubhai.connection.TCPClient.cancelTimer();
        // the next test starts as a new process, with no screen left to take a conversion's reply (161)
        com.bridafen.manubhai.sudip.market.MarketDepthFragment.mktDepthHandler = null;
        com.bridafen.manubhai.bridafen.report.details.NPDFragment.posConversionHandler = null;
        com.bridafen.manubhai.bridafen.report.details.TBDFragment.tradeBookDetailsHandler = null;
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the manifest's launcher Activity. */
    @SuppressWarnings("unchecked")
    public Activity launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(cls, intent).setup().visible().get();
        return current;
    }

    /** Starts the Activity that the current one asked for, if any. */
    @SuppressWarnings("unchecked")
    public boolean follow() throws Exception {
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return false;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        current = Robolectric.buildActivity(cls, next).setup().visible().get();
        return true;
    }

    /** Lets the app's threads and main looper run until the condition holds, following new screens. */
    public boolean waitFor(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            follow();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    public boolean waitForScreen(Class<? extends Activity> cls, long millis) throws Exception {
        return waitFor(() -> cls.isInstance(current), millis);
    }

    private void type(int id, String text) {
        ((android.widget.EditText) current.findViewById(id)).setText(text);
    }

    private boolean shown(int id) {
        View v = current.findViewById(id);
        return v != null && v.isShown();
    }

    /**
     * A first start as a person goes through it: launcher, sign-in with the client's password and
     * PAN, the OTP the server sent, a new MPIN, and home with its market watch.
     */
    public com.bridafen.manubhai.sudip.HomeActivity signIn(String client, String password, String pan) throws Exception {
        launch();
        check(waitForScreen(com.bridafen.manubhai.sudip.OTPScreen.class, 15000), "sign-in screen");
        check(shown(R.id.btnsubmit) && !shown(R.id.editOTP) && !shown(R.id.new_mpin) && !shown(R.id.txtdob), "sign-in step alone");
        type(R.id.username2, client);
        type(R.id.txtpassword, password);
        ((android.widget.RadioButton) current.findViewById(R.id.rbpan)).setChecked(true);
        type(R.id.txtpan, pan);
        current.findViewById(R.id.btnsubmit).performClick();
        check(waitFor(() -> shown(R.id.otplayout) && ObjectHolder.structOTPReqResForAmba != null
                && ObjectHolder.structOTPReqResForAmba.otp.getValue().length() > 0, 15000), "OTP");
        check(!shown(R.id.btnsubmit) && !shown(R.id.username2) && !shown(R.id.set_mpin_btn), "OTP step alone");
        type(R.id.editOTP, ObjectHolder.structOTPReqResForAmba.otp.getValue());
        current.findViewById(R.id.btnlogin).performClick();
        check(waitFor(() -> shown(R.id.mpin_layout), 15000), "MPIN");
        check(!shown(R.id.btnlogin) && !shown(R.id.editOTP) && !shown(R.id.btnsubmit), "MPIN step alone");
        type(R.id.new_mpin, "1234");
        type(R.id.confirm_mpin, "1234");
        current.findViewById(R.id.set_mpin_btn).performClick();
        check(waitForScreen(com.bridafen.manubhai.sudip.HomeActivity.class, 20000), "home");
        check(waitFor(() -> texts().contains("NE-RELIANCE-EQ"), 20000), "market watch");
        return (com.bridafen.manubhai.sudip.HomeActivity) current;
    }

    /**
     * Waits until the market depth shows this button and has the scrip's details (702), as a person sees it before
     * ordering. The app keeps the reply before it tells the depth, so the main looper runs a little longer for the
     * depth to take the details in.
     */
    public boolean depthReady(int buttonId, int token) throws Exception {
        boolean ready = waitFor(() -> shown(buttonId) && ObjectHolder.mktWatchDataHandler.getMkt702Data(token) != null, 15000);
        waitFor(() -> false, 200);
        return ready;
    }

    /** Each of these figures of each row on view reads whole on one line, its text ending clear of (left of) the list's scroll bar. */
    public static void readWhole(ViewGroup list, int... ids) {
        int[] at = new int[2], edge = new int[2];
        list.getLocationInWindow(edge);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                TextView t = list.getChildAt(i).findViewById(id);
                t.getLocationInWindow(at);
                org.junit.Assert.assertEquals(t.getText().toString(), 1, t.getLineCount());
                int end = at[0] + t.getCompoundPaddingLeft() + (int) Math.ceil(t.getLayout().getLineRight(0));
                org.junit.Assert.assertTrue(t.getText() + " ends at " + end, end < edge[0] + list.getWidth() - list.getVerticalScrollbarWidth());
            }
        }
    }

    /** The text of a market watch row's cell under the column titled so; root holds the watch (a DualRecyclerView). */
    public static String watchCell(View root, String name, String column) {
        ViewGroup names = root.findViewById(R.id.nameListView), titles = root.findViewById(R.id.valueListTitle);
        int col = -1, row = -1;
        for (int i = 0; i < titles.getChildCount(); i++) {
            if (column.contentEquals(((TextView) titles.getChildAt(i)).getText())) {
                col = i;
            }
        }
        for (int i = 0; i < names.getChildCount() && row < 0; i++) {
            if (name.contentEquals(((TextView) names.getChildAt(i).findViewById(R.id.txtName)).getText())) {
                row = i;
            }
        }
        ViewGroup values = root.findViewById(R.id.valueListView);
        return ((TextView) ((ViewGroup) values.getChildAt(row)).getChildAt(col)).getText().toString();
    }

    /** A finger's tap at (x, y) on the view: down, and up 50 ms later. */
    public static void tap(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first stand-in client, DEMO1. */
    public com.bridafen.manubhai.sudip.HomeActivity signIn() throws Exception {
        return signIn("DEMO1", "demo@123", "ABCDE1234F");
    }

    private static void check(boolean ok, String what) {
        if (!ok) {
            throw new AssertionError("not reached: " + what);
        }
    }

    /** Clicks a drawer entry by its name: a group, or a sub-entry (its group is expanded first). */
    public void menu(String name) {
        android.widget.ExpandableListView list = current.findViewById(R.id.menu_list);
        android.widget.ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            if (name.equals(String.valueOf(a.getGroup(g)))) {
                list.performItemClick(null, list.getFlatListPosition(
                        android.widget.ExpandableListView.getPackedPositionForGroup(g)), a.getGroupId(g));
                ShadowLooper.idleMainLooper();
                return;
            }
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (name.equals(String.valueOf(a.getChild(g, c)))) {
                    list.expandGroup(g);
                    list.performItemClick(null, list.getFlatListPosition(
                            android.widget.ExpandableListView.getPackedPositionForChild(g, c)), a.getChildId(g, c));
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        throw new AssertionError("no drawer entry " + name);
    }

    /** The visible texts of the current screen, one a line, with their view ids. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        collect(current.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String id = "";
            if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
                try {
                    id = v.getResources().getResourceEntryName(v.getId()) + ": ";
                } catch (Exception ignored) {
                    // an id made in code
                }
            }
            if (t.getText().length() > 0) {
                sb.append(id).append(t.getText()).append('\n');
            } else if (t.getHint() != null && t.getHint().length() > 0) {
                sb.append(id).append('[').append(t.getHint()).append("]\n");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** Writes a PNG of the current screen under target/screenshots/. */
    public File screenshot(String name) throws Exception {
        View root = current.getWindow().getDecorView();
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        root.draw(new Canvas(bmp));
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
