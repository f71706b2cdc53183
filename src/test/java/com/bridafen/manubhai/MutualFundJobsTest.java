package com.bridafen.manubhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** CIBIL report and mutual funds: old menu, order, order books, report and messages, new design. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MutualFundJobsTest {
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
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The latest toast's text, also of the app's custom toasts (a layout with a text). */

    private static void collectTexts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), sb);
    }

    private Spinner spinner(int id) {
        return frame().findViewById(id);
    }

    private void pick(int id, int pos) throws Exception {
        see(() -> spinner(id).getCount() > pos);
        app.waitFor(() -> false, 500); // let the replies for the last pick settle
        Spinner sp = spinner(id);
        sp.setSelection(pos);
        // as the framework tells the listener of a user's pick on its next layout
        sp.getOnItemSelectedListener().onItemSelected(sp, sp.getSelectedView(), pos, sp.getItemIdAtPosition(pos));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    private String shown(int id) {
        return ((TextView) frame().findViewById(id)).getText().toString();
    }

    private String title() {
        return shown(R.id.txtTitle);
    }

    private List<String> items(int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner(id).getCount(); i++) out.add(String.valueOf(spinner(id).getItemAtPosition(i)));
        return out;
    }

    private android.app.AlertDialog dialog(String text) throws Exception {
        see(() -> {
            android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
        });
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void cibilRequestShowsScoreThenOnlyThePreviousReportUntilDue() throws Exception {
        app.signIn();
        app.menu("Cibil Report");
        // the form comes from the client master: name, PAN, and city/postal/state from the address
        see(() -> "Asha Mehta".equals(shown(R.id.clname)));
        assertEquals("ABCDE1234F", shown(R.id.pan));
        assertEquals("Kolkata", shown(R.id.city));
        assertEquals("12/04/1985", shown(R.id.dob));
        assertEquals("Last date of request: No Request", shown(R.id.lastDate));
        click(R.id.req_btn);
        dialog("Are you sure want to REQUEST?").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // the score pager: score from the ledger of 250000 is 650 + 40 log10(250000) = 865, "Excellent";
        // highest sanction twice the ledger, monthly payment 2 % of it
        see(() -> app.texts().contains("Excellent") && app.texts().contains("highestacc: 500000.00"));
        assertTrue(app.texts().contains("monthlyfreqamt: 5000.00"));

        // a second request within the waiting period is refused; YES fetches the report given before
        app.menu("Cibil Report");
        see(() -> frame().findViewById(R.id.req_btn) != null && "Asha Mehta".equals(shown(R.id.clname)));
        click(R.id.req_btn);
        android.app.AlertDialog d = dialog("You are not approved for a new request until the date");
        assertTrue(shown(R.id.lastDate).startsWith("Last date of request: "));
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        see(() -> app.texts().contains("Excellent"));
    }

    @Test
    public void oldMenuPicksAmcTypeAndSchemeAndOpensTheOrderForm() throws Exception {
        app.signIn();
        com.bridafen.manubhai.bridafen.GlobalClass.isNewMutualFundDesignSelected = false;
        app.menu("Mutual Fund");
        see(() -> frame().findViewById(R.id.mf_purchase_lin) != null);
        click(R.id.mf_purchase_lin);
        see(() -> frame().findViewById(R.id.openmf_layout) != null);
        // three of the four order types are not there yet
        click(R.id.sip_order_layout);
        assertEquals("Coming soon...", ShadowToast.getTextOfLatestToast());
        click(R.id.openmf_layout);
        see(() -> spinner(R.id.amc_spn).getCount() == 3);
        // AMCs of the scheme list, sorted, behind the placeholder
        assertEquals(java.util.Arrays.asList("Select", "Example Mutual Fund", "Sample Asset Management"), items(R.id.amc_spn));
        // nothing picked: the view button only says so
        click(R.id.view_btn);
        assertEquals("Please select an Scheme to view.", ShadowToast.getTextOfLatestToast());
        pick(R.id.amc_spn, 1);
        if (!app.waitFor(() -> spinner(R.id.schemetype_spn).getCount() == 4, 10000)) throw new AssertionError(items(R.id.schemetype_spn) + "" + items(R.id.amc_spn));
        // the AMC's scheme types, sorted
        assertEquals(java.util.Arrays.asList("Select", "DEBT", "EQUITY", "HYBRID"), items(R.id.schemetype_spn));
        pick(R.id.schemetype_spn, 1);
        if (!app.waitFor(() -> spinner(R.id.scheme_name_spn).getCount() == 2, 10000)) throw new AssertionError(items(R.id.scheme_name_spn) + "" + items(R.id.schemetype_spn));
        pick(R.id.scheme_name_spn, 1);
        see(() -> "Example Short Term Debt Fund - Growth".equals(shown(R.id.full_scheme_name)));
        // the scheme's details (1301): instalment limits, multiplier and type
        see(() -> "100,000.00".equals(shown(R.id.max_amt_tv)));
        assertEquals("1,000.00", shown(R.id.min_amt_tv));
        assertEquals("DEBT", shown(R.id.scheme_type_tv));
        click(R.id.view_btn);
        // the order form (MUTUAL_FUND_ORDER) for the scheme picked
        see(() -> "OPEN MFs ORDER".equals(title()) && frame().findViewById(R.id.place_btn) != null);
        assertEquals("ORDER ENTRY - PURCHASE", String.valueOf(spinner(R.id.order_type_spn).getSelectedItem()));
        // filled with the scheme's details (1301), and the order placed within its limits
        see(() -> "Example Short Term Debt Fund - Growth".equals(shown(R.id.schemeName)));
        assertEquals("1,000.00", shown(R.id.min_amt_tv));
        assertEquals("100,000.00", shown(R.id.max_amt_tv));
        ((android.widget.CheckBox) frame().findViewById(R.id.terms_checks)).setChecked(true);
        ((EditText) frame().findViewById(R.id.purchase_amt)).setText("5000");
        click(R.id.place_btn);
        dialog("Are you sure want to place order?").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        see(() -> app.server.state.get("DEMO1").mfOrders.size() == 1);
        assertEquals("Example Short Term Debt Fund - Growth", app.server.state.get("DEMO1").mfOrders.get(0).schemeName);
        assertEquals(5000, app.server.state.get("DEMO1").mfOrders.get(0).amount, 0.001);
    }

    private static View findId(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findId(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void newDesignCategoriesSchemesAndLumpSumOrderWithItsMessage() throws Exception {
        app.signIn();
        // the Display setting switches the mutual fund screens to the new design
        app.menu("Display");
        see(() -> frame().findViewById(R.id.pin) != null);
        ((android.widget.Switch) frame().findViewById(R.id.pin)).setChecked(true);
        app.menu("Mutual Fund");
        see(() -> frame().findViewById(R.id.gridView) != null);
        android.widget.GridView g = frame().findViewById(R.id.gridView);
        see(() -> g.getAdapter().getCount() == 4);
        List<String> cats = new ArrayList<>();
        for (int i = 0; i < 4; i++) cats.add(((TextView) g.getAdapter().getView(i, null, g).getRootView().findViewById(R.id.item_name)).getText().toString());
        // one tile a category of the scheme list
        assertEquals(java.util.Arrays.asList("EQUITY", "DEBT", "HYBRID", "ELSS"), cats);
        g.getAdapter().getView(0, null, g).performClick();
        see(() -> frame().findViewById(R.id.listView) != null && ((android.widget.ListView) frame().findViewById(R.id.listView)).getAdapter().getCount() == 2);
        android.widget.ListView lv = frame().findViewById(R.id.listView);
        List<String> schemes = new ArrayList<>();
        for (int i = 0; i < 2; i++) schemes.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.scheme_name)).getText().toString());
        assertEquals(java.util.Arrays.asList("Example Bluechip Equity Fund - Growth", "Sample Midcap Opportunities Fund - Growth"), schemes);
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.cardview).performClick();
        // the order form for that scheme, with its limits
        see(() -> "OPEN MFs ORDER".equals(title()) && "Sample Midcap Opportunities Fund - Growth".equals(shown(R.id.schemeName)));
        assertEquals(1000, Double.parseDouble(shown(R.id.min_amt_tv).replace(",", "")), 0.001);
        assertEquals(200000, Double.parseDouble(shown(R.id.max_amt_tv).replace(",", "")), 0.001);
        ((android.widget.CheckBox) frame().findViewById(R.id.terms_checks)).setChecked(true);
        ((EditText) frame().findViewById(R.id.purchase_amt)).setText("500");
        click(R.id.place_btn);
        see(() -> AppDriver.toast().contains("Amount cannot be less than minimum amount"));
        ((EditText) frame().findViewById(R.id.purchase_amt)).setText("250000");
        click(R.id.place_btn);
        see(() -> AppDriver.toast().contains("Amount cannot be larger than maximum amount"));
        // within the limits: the confirmation, then the order (1302); its answer is shown and kept for MF Messages
        // checked against the minimum shown (1,000), not a larger one of the server's own
        ((EditText) frame().findViewById(R.id.purchase_amt)).setText("2750");
        click(R.id.place_btn);
        android.app.AlertDialog conf = dialog("Are you sure want to place order?");
        conf.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        String placed = "placed for Sample Midcap Opportunities Fund - Growth (2750.00)";
        see(() -> {
            android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
            if (d == conf || !d.isShowing()) return false;
            StringBuilder sb = new StringBuilder();
            collectTexts(d.getWindow().getDecorView(), sb);
            return sb.toString().contains("Mutual Fund Messages") && sb.toString().contains(placed);
        });
        // its Order Book button opens the book that its chooser names, at first the open MF book (1303)
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mf_orderBook).performClick();
        see(() -> {
            android.widget.ListView book = frame().findViewById(R.id.orderListView);
            if (book == null || book.getVisibility() != View.VISIBLE || book.getAdapter().getCount() != 1) return false;
            StringBuilder sb = new StringBuilder();
            collectTexts(book.getAdapter().getView(0, null, book), sb);
            return sb.toString().contains("P ") && sb.toString().contains("@2750.00") && !sb.toString().contains("LUMPSUM");
        });
        app.menu("MF Messages");
        see(() -> app.texts().contains(placed));
    }
}
