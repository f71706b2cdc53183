package com.bridafen.manubhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Mutual fund order books with details and cancel, MF report summary and details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MfBooksJobTest {
    private static final String SCHEME = "Sample Midcap Opportunities Fund - Growth";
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

    private View frame() {
        return app.current.findViewById(R.id.frame);
    }

    private void see(java.util.function.BooleanSupplier c) throws Exception {
        if (!app.waitFor(c, 10000)) throw new AssertionError("not shown; screen:\n" + app.texts());
    }

    private void click(int id) {
        frame().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String shown(int id) {
        return ((TextView) frame().findViewById(id)).getText().toString();
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collectTexts(v, sb);
        return sb.toString();
    }

    private static void collectTexts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The latest shown dialog whose texts contain text. */
    private android.app.AlertDialog dialog(String text) throws Exception {
        see(() -> {
            android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && (String.valueOf(shadowOf(d).getMessage()).contains(text) || texts(d.getWindow().getDecorView()).contains(text));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private tradeserver.Data.Scheme scheme() {
        for (tradeserver.Data.Scheme s : app.server.data.schemes) if (s.name.equals(SCHEME)) return s;
        throw new AssertionError(SCHEME);
    }

    private java.util.List<tradeserver.State.MfOrder> orders() {
        return app.server.state.get("DEMO1").mfOrders;
    }

    /** Signs in and places a lump-sum order through the new design (EQUITY, the second scheme); returns the answer dialog. */
    private android.app.AlertDialog placeLumpSum(String amount) throws Exception {
        app.signIn();
        app.menu("Display");
        see(() -> frame().findViewById(R.id.pin) != null);
        ((android.widget.Switch) frame().findViewById(R.id.pin)).setChecked(true);
        app.menu("Mutual Fund");
        see(() -> frame().findViewById(R.id.gridView) != null && ((android.widget.GridView) frame().findViewById(R.id.gridView)).getAdapter().getCount() == 4);
        android.widget.GridView g = frame().findViewById(R.id.gridView);
        g.getAdapter().getView(0, null, g).performClick();
        see(() -> frame().findViewById(R.id.listView) != null && ((ListView) frame().findViewById(R.id.listView)).getAdapter().getCount() == 2);
        ListView lv = frame().findViewById(R.id.listView);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.cardview).performClick();
        see(() -> frame().findViewById(R.id.schemeName) != null && SCHEME.equals(shown(R.id.schemeName)));
        ((android.widget.CheckBox) frame().findViewById(R.id.terms_checks)).setChecked(true);
        ((EditText) frame().findViewById(R.id.purchase_amt)).setText(amount);
        click(R.id.place_btn);
        android.app.AlertDialog conf = dialog("Are you sure want to place order?");
        conf.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog("placed for " + SCHEME);
    }

    private static String f2(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private ListView book() {
        return frame().findViewById(R.id.orderListView);
    }

    /** Picks a status in the order book's filter, as the framework tells the listener of a user's pick. */
    private void filter(String status) {
        android.widget.Spinner sp = frame().findViewById(R.id.spn);
        for (int i = 0; i < sp.getCount(); i++) if (status.equals(String.valueOf(sp.getItemAtPosition(i)))) {
            sp.setSelection(i);
            sp.getOnItemSelectedListener().onItemSelected(sp, sp.getSelectedView(), i, i);
            return;
        }
        throw new AssertionError(status);
    }

    @Test
    public void lumpSumOrderIsListedInBothBooksShownInDetailsAndCancelled() throws Exception {
        android.app.AlertDialog answer = placeLumpSum("6000");
        String orderNo = orders().get(0).orderNo;
        // the answer's Order Book button, with SIP chosen, opens the book of all orders (1307): the lump sum with its amount
        android.widget.Spinner chooser = answer.findViewById(R.id.mf_ob_chooser_spn);
        for (int i = 0; i < chooser.getCount(); i++) if ("SIP".equals(chooser.getItemAtPosition(i))) chooser.setSelection(i);
        answer.findViewById(R.id.mf_orderBook).performClick();
        see(() -> book() != null && book().getAdapter().getCount() == 1);
        View row = book().getAdapter().getView(0, null, book());
        assertEquals("LUMPSUM\n" + SCHEME + "\n@6000.00", texts(row).replaceAll("\n[^\n]*\\d\\d:\\d\\d:\\d\\d\n?$", "").trim());

        // the open MF book (1303) from "MF Orders": the order with its units and amount
        app.menu("MF Orders");
        see(() -> frame().findViewById(R.id.openmf_layout) != null);
        assertEquals(View.VISIBLE, frame().findViewById(R.id.openmf_layout).getVisibility());
        assertEquals(View.VISIBLE, frame().findViewById(R.id.sip_order_layout).getVisibility());
        click(R.id.openmf_layout);
        see(() -> book() != null && book().getAdapter().getCount() == 1 && book().getVisibility() == View.VISIBLE);
        View r2 = book().getAdapter().getView(0, null, book());
        assertTrue(texts(r2), texts(r2).contains("P " + f2(6000 / scheme().nav) + "@6000.00"));
        // the row offers no modify or cancel (those are in its details)
        assertEquals(View.GONE, r2.findViewById(R.id.mod_can_lin_layout).getVisibility());
        r2.performClick();
        // its details: amount, order number, units at the scheme's NAV, a new order that may be cancelled
        see(() -> frame().findViewById(R.id.orderno) != null && orderNo.equals(shown(R.id.orderno)));
        assertEquals(SCHEME, shown(R.id.scheme_name));
        assertEquals("6000.00", shown(R.id.amt));
        assertEquals(f2(6000 / scheme().nav), shown(R.id.qty));
        assertEquals("NEW", shown(R.id.transcode));
        assertEquals(View.VISIBLE, frame().findViewById(R.id.mod_can_lin_layout).getVisibility());
        click(R.id.cancel_btn);
        dialog("Are you sure want to cancel?").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // the cancellation (1302, CXL) marks the order on the stand-in and its answer is shown
        dialog("Order " + orderNo + " cancelled for " + SCHEME);
        assertEquals("CXL", orders().get(0).transCode);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the open book again: the order now filed as cancelled
        app.menu("MF Orders");
        see(() -> frame().findViewById(R.id.openmf_layout) != null);
        click(R.id.openmf_layout);
        see(() -> book() != null && book().getAdapter().getCount() == 1 && book().getVisibility() == View.VISIBLE);
        filter("NEW");
        // no new orders left
        assertEquals(View.GONE, book().getVisibility());
        filter("CANCELLED");
        assertEquals(View.VISIBLE, book().getVisibility());
        filter("ALL"); // the filter is kept for the next book opened

        // the cancelled order's details from the book of all orders: filed CXL, no cancel offered again
        app.menu("MF Orders");
        see(() -> frame().findViewById(R.id.sip_order_layout) != null);
        click(R.id.sip_order_layout);
        see(() -> book() != null && book().getAdapter().getCount() == 1 && book().getVisibility() == View.VISIBLE);
        book().getAdapter().getView(0, null, book()).performClick();
        see(() -> frame().findViewById(R.id.transcode) != null && "CXL".equals(shown(R.id.transcode)));
        assertEquals(orderNo, shown(R.id.orderno));
        assertEquals("6000.00", shown(R.id.amt));
        assertEquals("Order cancelled", shown(R.id.order_status));
        assertEquals(View.GONE, frame().findViewById(R.id.mod_can_lin_layout).getVisibility());
    }

    @Test
    public void orderBookWithoutOrdersShowsItsNoDataView() throws Exception {
        app.signIn();
        app.menu("MF Orders");
        see(() -> frame().findViewById(R.id.openmf_layout) != null);
        click(R.id.openmf_layout);
        // the reply holds only its end mark: the list gives way to the no-data view
        see(() -> book() != null && book().getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, frame().findViewById(R.id.noData).getVisibility());
        assertEquals(0, book().getAdapter().getCount());
    }

    @Test
    public void reportSummarisesTheFundHoldingsAndItsDetailsListTheScheme() throws Exception {
        placeLumpSum("6000").dismiss();
        double nav = scheme().nav, units = 6000 / nav;
        app.menu("MF Report");
        // the summary (1308): the fund holdings' value at the NAV, the whole of the total
        see(() -> app.texts().contains("holdingName: MUTUAL FUND"));
        assertTrue(app.texts(), app.texts().contains("textView: MUTUAL FUND (100.00%)"));
        ListView lv = frame().findViewById(R.id.tradeListView);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("MUTUAL FUND\n6,000.00", texts(lv.getAdapter().getView(0, null, lv)).trim());
        assertEquals("Total\n6,000.00", texts(lv.getAdapter().getView(1, null, lv)).trim());
        lv.getAdapter().getView(0, null, lv).performClick();
        // its details (1309) below: the scheme with its units, weight, cost per unit and value, then the total
        see(() -> {
            ListView d = app.current.findViewById(R.id.holdingFrame).findViewById(R.id.tradeListView);
            return d != null && d.getAdapter().getCount() == 2;
        });
        ListView d = app.current.findViewById(R.id.holdingFrame).findViewById(R.id.tradeListView);
        // name, whole units, weight, cost a unit (the NAV paid), value
        assertEquals(SCHEME + "\n" + (long) units + "\n100.00\n" + f2(nav) + "\n6,000.00", texts(d.getAdapter().getView(0, null, d)).trim());
        assertEquals("Total\n\n100.00\n\n6,000.00", texts(d.getAdapter().getView(1, null, d)).trim());
    }
}
