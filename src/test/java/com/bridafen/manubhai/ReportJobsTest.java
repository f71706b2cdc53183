package com.bridafen.manubhai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.bridafen.manubhai.bridafen.GlobalClass;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import tradeserver.State;

/** The reports, baskets, and the price chart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
public class ReportJobsTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.grantPermissions();
        app = new AppDriver().startServer();
        GlobalClass.isConfMsgWindowShowing = false;
    }

    @After
    public void stop() {
        app.stop();
    }

    private State.ClientState demo() {
        return app.server.state.get("DEMO1");
    }

    private String text(int id) {
        TextView t = app.current.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    private void pause(long ms) throws Exception {
        app.waitFor(() -> false, ms);
    }

    /** A market order placed through the depth's order window, filled by the stand-in. */
    private State.Trade marketOrder(String name, int token, int buttonId, int qty) throws Exception {
        int trades = demo().trades.size();
        GlobalClass.showMktDepth(name, token, 0, null);
        assertTrue("depth", app.depthReady(buttonId, token));
        app.current.findViewById(buttonId).performClick();
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.btnPlaceOrder) != null, 5000));
        ((Spinner) app.current.findViewById(R.id.limitMktSpinner)).setSelection(1);
        ((EditText) app.current.findViewById(R.id.editQty).findViewById(R.id.textView)).setText(String.valueOf(qty));
        app.current.findViewById(R.id.btnPlaceOrder).performClick();
        pause(200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("filled", app.waitFor(() -> demo().trades.size() > trades, 5000));
        return demo().trades.get(demo().trades.size() - 1);
    }


    private View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void click(String text) throws Exception {
        assertTrue(text, app.waitFor(() -> find(app.current.getWindow().getDecorView(), text) != null, 5000));
        find(app.current.getWindow().getDecorView(), text).performClick();
    }

    private static String money(double v) {
        return String.format(java.util.Locale.US, "%,.2f", v);
    }

    private static double num(String s) {
        return Double.parseDouble(s.replace(",", ""));
    }

    @Test
    public void basketListDetailsAndBuyPlaceAnOrderForEachScrip() throws Exception {
        app.signIn();
        app.menu("Basket");
        click("PSU and Consumer");
        assertTrue(app.waitFor(() -> app.texts().contains("NE-ITC-EQ"), 8000));
        String details = app.texts();
        int[] tokens = {3045, 1660, 3456};
        for (int t : tokens) assertTrue(details, details.contains(app.server.data.scrip(t).displayName()));
        click(RuntimeEnvironment.getApplication().getString(R.string.basket_buy));
        assertTrue(app.waitFor(() -> "BASKET BUY".equals(text(R.id.txtTitle)), 5000));
        ViewGroupRows rows = new ViewGroupRows(app.current.findViewById(R.id.frame).findViewById(R.id.mainLayout));
        assertEquals(3, rows.count());
        for (int i = 0; i < 3; i++) {
            assertEquals("1", rows.text(i, R.id.qty));
            assertEquals(rows.text(i, R.id.ltp), rows.text(i, R.id.orderVal));
        }
        app.current.findViewById(R.id.buy).performClick();
        pause(200);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to place?", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("three orders", app.waitFor(() -> demo().orders.size() == 3, 8000));
        java.util.Set<Integer> ordered = new java.util.TreeSet<>();
        synchronized (demo()) {
            for (State.Order o : demo().orders) {
                ordered.add(o.token);
                assertEquals(1, o.qty);
            }
        }
        assertEquals(new java.util.TreeSet<>(java.util.Arrays.asList(3045, 1660, 3456)), ordered);
    }

    /** The rows of a LinearLayout. */
    private static final class ViewGroupRows {
        final android.view.ViewGroup g;
        ViewGroupRows(android.view.ViewGroup g) { this.g = g; }
        int count() { return g.getChildCount(); }
        String text(int row, int id) { return ((TextView) g.getChildAt(row).findViewById(id)).getText().toString(); }
    }

    @Test
    public void bracketOrderShowsInOcoPositionAndExits() throws Exception {
        app.signIn();
        GlobalClass.showMktDepth("GOLD", 220822, 0, null);
        assertTrue(app.depthReady(R.id.btnBuy, 220822));
        app.current.findViewById(R.id.btnBuy).performClick();
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.btnPlaceOrder) != null, 5000));
        ((Spinner) app.current.findViewById(R.id.spn_intr_del_mcx)).setSelection(2);
        pause(200);
        ((EditText) app.current.findViewById(R.id.squareOffSell_et)).setText("100");
        ((EditText) app.current.findViewById(R.id.stopLossSell_et)).setText("60");
        // the bracket margin rules came with the sign-in (OCO Position not yet opened): a commodity future's bracket takes at most 200
        ((EditText) app.current.findViewById(R.id.editQty).findViewById(R.id.textView)).setText("201");
        app.current.findViewById(R.id.btnPlaceOrder).performClick();
        assertTrue(app.waitFor(() -> "Order Quantity cannot be more than 200".equals(AppDriver.toast()), 5000));
        ((EditText) app.current.findViewById(R.id.editQty).findViewById(R.id.textView)).setText("2");
        app.current.findViewById(R.id.btnPlaceOrder).performClick();
        pause(200);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Buy 2 GOLD @ Market rate with IOC ? ", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("entry and its two legs", app.waitFor(() -> demo().orders.size() == 3, 8000));
        State.Order entry = demo().orders.get(0);
        assertTrue(entry.bracket);
        double avg = entry.avgPrice();
        assertEquals(avg + 100, demo().orders.get(1).price, 0.001);
        assertEquals(avg - 60, demo().orders.get(2).trigger, 0.001);

        app.menu("OCO Position");
        ListView list = app.current.findViewById(R.id.net_position_listview);
        assertTrue(app.waitFor(() -> list.getChildCount() == 1, 8000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(app.waitFor(() -> text(R.id.entry_textview) != null, 5000));
        assertEquals("Buy 2 @ " + money(avg), text(R.id.entry_textview));
        assertEquals(money(avg + 100), text(R.id.takeprofit_value_textview));
        assertEquals(money(avg - 60), text(R.id.stoploss_value_textview));
        assertEquals("Long", text(R.id.direction_textview));
        assertEquals("OPEN", text(R.id.status_textview));
        View frame = app.current.findViewById(R.id.npFrame);
        assertEquals(((View) frame.getParent()).getHeight(), frame.getHeight());
        assertEquals(String.valueOf(entry.brokerId), text(R.id.positionid_value_textview));

        app.current.findViewById(R.id.exit_button).performClick();
        pause(200);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit this order?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("exit order traded", app.waitFor(() -> demo().orders.size() == 4 && demo().orders.get(3).filled == 2, 8000));
        assertEquals(com.bridafen.manubhai.enums.Status.CANCELLED.name, demo().orders.get(1).status);
        assertEquals(com.bridafen.manubhai.enums.Status.CANCELLED.name, demo().orders.get(2).status);
    }

    @Test
    public void holdingEquityValuesTheHoldingsAtTheRate() throws Exception {
        app.signIn();
        app.menu("Holding Equity");
        assertTrue(app.waitFor(() -> "RELIANCE".equals(text(R.id.symbolName)), 8000));
        assertEquals("20", text(R.id.totalQty));
        View row = ((ListView) app.current.findViewById(R.id.holdingListView)).getChildAt(0);
        double prevClose = app.server.rates.prevClose(app.server.data.scrip(2885), System.currentTimeMillis());
        double ltp = num(((TextView) row.findViewById(R.id.ltp)).getText().toString());
        assertEquals(20 * (ltp - prevClose), num(((TextView) row.findViewById(R.id.mtm)).getText().toString()), 0.05);
        ((ListView) app.current.findViewById(R.id.holdingListView)).performItemClick(row, 0, 0);
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.viewPager) != null && app.current.findViewById(R.id.viewPager).isShown(), 5000));
        View frame = app.current.findViewById(R.id.holdingFrame);
        assertEquals(((View) frame.getParent()).getHeight(), frame.getHeight());
    }

    @Test
    public void theDaysTradeShowsInMessagesMarginLastFiveDaysAndDashboard() throws Exception {
        app.signIn();
        State.Trade t = marketOrder("TCS", 11536, R.id.btnBuy, 2);
        State.Order o = demo().orders.get(0);

        app.menu("Messages");
        ListView msgs = app.current.findViewById(R.id.msgListView);
        assertTrue(app.waitFor(() -> msgs.getAdapter() != null && msgs.getAdapter().getCount() == 2, 5000));
        String newest = ((TextView) msgs.getAdapter().getView(0, null, msgs).findViewById(R.id.msg)).getText().toString();
        assertTrue(newest, newest.startsWith("TRADE : BUY TRADE CONFIRMATION : 2 qty(s) of NE-TCS-EQ at Rs. " + money(t.price)
                + ". ExchangeOrderID is " + o.exchId + ". ExchangeTradeID is " + t.tradeNo));

        app.menu("Margin");
        assertTrue(app.waitFor(() -> "250,000.00".equals(text(R.id.ledgerBalance)), 5000));
        assertEquals("20.00", text(R.id.prem_charges));
        double available = num(text(R.id.ledgerBalance)) + num(text(R.id.valOfHoldings)) + num(text(R.id.fundsInOut))
                + num(text(R.id.boockedPL)) + num(text(R.id.adhocMargin));
        assertEquals(available, num(text(R.id.availableMargin)), 0.011);
        assertEquals(num(text(R.id.pendingOrder)) + num(text(R.id.blockedPosition)), num(text(R.id.totalMarginForUtil)), 0.011);
        assertEquals(available - num(text(R.id.totalMarginForUtil)) - 20, num(text(R.id.amfFurtherTrading)), 0.03);

        app.menu("Last 5D Trade");
        assertTrue(app.waitFor(() -> "NE-TCS-EQ".equals(text(R.id.scripName_row)), 5000));
        assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()), text(R.id.dateoftrade_row));
        assertEquals("2", text(R.id.quantity_row));
        assertEquals(String.format(java.util.Locale.US, "%.2f", 2 * t.price), text(R.id.tradevalue_row));

        app.menu("Dashboard");
        assertTrue(app.waitFor(() -> app.texts().contains("Pending 0  Traded 1  Total 1"), 5000));
        String dash = app.texts();
        assertTrue(dash, dash.contains("1 trades  " + money(2 * t.price)));
        assertTrue(dash, dash.contains("BUY NE-TCS-EQ 2@" + money(t.price)));
    }

    @Test
    public void netOutstandingAndGlobalReportShowTheOpenPosition() throws Exception {
        app.signIn();
        State.Trade buy = marketOrder("SBIN", 3045, R.id.btnBuy, 10);
        State.Trade sell = marketOrder("SBIN", 3045, R.id.btnSell, 4);

        app.menu("Net Outstanding");
        assertTrue(app.waitFor(() -> "6".equals(text(R.id.balqty)), 5000));
        assertEquals("NE-SBIN-EQ-", text(R.id.scrpname));
        assertEquals(money(buy.price), text(R.id.brate));
        assertEquals(money(sell.price), text(R.id.srate));

        app.menu("Global Report");
        assertTrue(app.waitFor(() -> "10".equals(text(R.id.bqty)), 5000));
        assertEquals("4", text(R.id.sqty));
        assertEquals("6", text(R.id.balqty));
        assertEquals("3045", text(R.id.scrpcode));
        double close = num(text(R.id.closerate));
        assertEquals(4 * sell.price - 10 * buy.price + 6 * close, num(text(R.id.netpl)), 0.011);
    }

    @Test
    public void priceChartDrawsTheDaysTicks() throws Exception {
        app.signIn();
        GlobalClass.showMktDepth("INFY", 1594, 0, null);
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.chart) != null && app.current.findViewById(R.id.chart).isShown(), 8000));
        app.current.findViewById(R.id.chart).performClick();
        assertTrue(app.waitFor(() -> com.bridafen.manubhai.sudip.utils.ObjectHolder.chartDataProcess != null
                && com.bridafen.manubhai.sudip.utils.ObjectHolder.chartDataProcess.isDownloadComplete(), 8000));
        java.util.List<com.bridafen.manubhai.handler.ChartDataProcess.Tick> ticks =
                com.bridafen.manubhai.sudip.utils.ObjectHolder.chartDataProcess.getTicks();
        assertTrue(ticks.size() > 1);
        com.bridafen.manubhai.handler.ChartDataProcess.Tick first = ticks.get(0);
        // the tick's time travels in whole seconds: the server's rate at some moment of that second
        boolean found = false;
        for (int ms = 0; ms < 1000 && !found; ms++) {
            found = Math.abs(app.server.rates.priceAt(app.server.data.scrip(1594), first.time.getTime() + ms) - first.rate) < 0.001;
        }
        assertTrue("rate " + first.rate + " at " + first.time, found);
        com.bridafen.manubhai.handler.ChartDataProcess.Tick last = ticks.get(ticks.size() - 1);
        // the header shows that tick's time, or a later one as live ticks move on
        java.text.SimpleDateFormat shown = new java.text.SimpleDateFormat("dd MMM HH:mm:ss");
        java.util.Date lastShown = shown.parse(shown.format(last.time));
        assertTrue(app.waitFor(() -> java.util.Arrays.stream(app.texts().split("\n")).anyMatch(line -> {
            java.text.ParsePosition at = new java.text.ParsePosition(0);
            java.util.Date time = shown.parse(line, at);
            return time != null && at.getIndex() == line.length() && !time.before(lastShown);
        }), 5000));
    }
}
