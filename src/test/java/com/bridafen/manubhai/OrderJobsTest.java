package com.bridafen.manubhai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.enums.OrderType;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import tradeserver.State;

/** Order entry, its confirmations, and the order book, trade book, net position and margin. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
public class OrderJobsTest {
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

    /** The market depth of a scrip with its order window, as the depth's Buy/Sell opens it. */
    private void orderWindow(String name, int token, int buttonId) throws Exception {
        GlobalClass.showMktDepth(name, token, 0, null);
        assertTrue("depth", app.depthReady(buttonId, token));
        app.current.findViewById(buttonId).performClick();
        assertTrue("order window", app.waitFor(() -> app.current.findViewById(R.id.btnPlaceOrder) != null, 5000));
    }

    private void enter(int pickerId, String value) {
        ((EditText) app.current.findViewById(pickerId).findViewById(R.id.textView)).setText(value);
    }

    /** A details pager covers its list: its frame has the screen's full height. */
    private void assertFillsItsScreen(int frameId) {
        View frame = app.current.findViewById(frameId);
        assertTrue(frame.isShown() && frame.getHeight() == ((View) frame.getParent()).getHeight());
    }

    /** Clicks Place and returns the confirmation the window asks, or null when it refused the input. */
    private String place() throws Exception {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        app.current.findViewById(R.id.btnPlaceOrder).performClick();
        pause(200);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || d == before || !d.isShowing()) return null;
        String msg = shadowOf(d).getMessage().toString();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return msg;
    }

    private static String money(double v) {
        return String.format(java.util.Locale.US, "%,.2f", v);
    }

    private State.Order lastOrder() {
        synchronized (demo()) {
            return demo().orders.get(demo().orders.size() - 1);
        }
    }

    /** The texts of every toast shown so far. */
    private List<String> toasts() {
        List<String> all = new ArrayList<>();
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View v = t.getView() == null ? null : t.getView().findViewById(R.id.textToast);
            if (v != null) all.add(((TextView) v).getText().toString());
        }
        return all;
    }

    @Test
    public void marketBuyIsConfirmedFilledAndShownInTheBooksAndPosition() throws Exception {
        app.signIn();
        orderWindow("RELIANCE", 2885, R.id.btnBuy);
        ((Spinner) app.current.findViewById(R.id.limitMktSpinner)).setSelection(1);
        enter(R.id.editQty, "3");
        assertEquals("Buy 3 RELIANCE @ Market rate ? ", place());
        assertTrue("filled", app.waitFor(() -> !demo().trades.isEmpty(), 5000));
        State.Order o = lastOrder();
        State.Trade t = demo().trades.get(0);
        assertEquals(3, o.qty);
        assertEquals(3, t.qty);
        assertEquals(1, o.product);

        // the confirmation popup lists the server's messages for the order
        assertTrue("popup", app.waitFor(() -> GlobalClass.isConfMsgWindowShowing, 5000));
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        ListView msgs = popup.findViewById(R.id.msgListView);
        assertTrue(app.waitFor(() -> msgs.getAdapter().getCount() >= 2, 5000));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < msgs.getAdapter().getCount(); i++) {
            View row = msgs.getAdapter().getView(i, null, msgs);
            shown.append(((TextView) row.findViewById(R.id.buySellSymbol)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.msg)).getText()).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().contains("TB TRADE : BUY TRADE CONFIRMATION : 3 qty(s) of NE-RELIANCE-EQ at Rs. "
                + money(t.price) + ". ExchangeOrderID is " + o.exchId + ". ExchangeTradeID is " + t.tradeNo));
        assertTrue(shown.toString(), shown.toString().contains("OB ORDER : PLACE order request to BUY 3 qty(s) of NE-RELIANCE in NSE"
                + " at Market rate  is confirmed by Exchange. ExchangeOrderID is " + o.exchId));
        popup.findViewById(R.id.orderBook).performClick();

        // the order book: the order fully executed, its details from the server's order
        assertTrue(app.waitFor(() -> "ORDER BOOK".equals(text(R.id.txtTitle)), 5000));
        ((Spinner) app.current.findViewById(R.id.spn)).setSelection(0);
        ListView orders = app.current.findViewById(R.id.orderListView);
        assertTrue(app.waitFor(() -> orders.getChildCount() == 1, 5000));
        assertEquals("Fully Executed", ((TextView) orders.getChildAt(0).findViewById(R.id.status)).getText().toString());
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        assertTrue(app.waitFor(() -> text(R.id.brokerId) != null, 5000));
        assertEquals(String.valueOf(o.brokerId), text(R.id.brokerId));
        assertEquals(String.valueOf(o.exchId), text(R.id.exchangeId));
        assertEquals("3", text(R.id.trdQty));
        assertEquals("0", text(R.id.pendingQty));
        assertEquals("Intraday", text(R.id.valProdType));
        assertFillsItsScreen(R.id.obFrame);

        // the trade book: the trade the server made
        app.menu("Trade Book");
        ListView trades = app.current.findViewById(R.id.tradeListView);
        assertTrue(app.waitFor(() -> trades.getChildCount() == 1, 5000));
        trades.performItemClick(trades.getChildAt(0), 0, 0);
        assertTrue(app.waitFor(() -> text(R.id.exchTrdId) != null, 5000));
        assertEquals(String.valueOf(t.tradeNo), text(R.id.exchTrdId));
        assertEquals(String.valueOf(o.brokerId), text(R.id.brokerOrderId));
        assertFillsItsScreen(R.id.tbFrame);

        // the trade's product changed to delivery from its details
        app.current.findViewById(R.id.position_conversion).performClick();
        pause(200);
        android.app.Dialog change = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("3", ((TextView) change.findViewById(R.id.dia_qty_tv)).getText().toString());
        change.findViewById(R.id.convert_delivery).performClick();
        pause(200);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("delivery", app.waitFor(() -> t.product == 2, 5000));
        // the reply is shown, and the screen changes that it sets off 2 s later are over
        assertTrue(app.waitFor(() -> toasts().contains("Converted 3 lot(s)"), 5000));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        // the net position: bought value from the traded price
        app.menu("Net Position");
        boolean bought = app.waitFor(() -> money(3 * t.price).equals(text(R.id.valBuy)), 5000);
        assertTrue("buy value shown: " + text(R.id.valBuy) + "; screen:\n" + app.texts(), bought);
        assertEquals("0.00", text(R.id.valSell));
    }

    @Test
    public void limitOrderWaitsAndIsModifiedThenCancelled() throws Exception {
        app.signIn();
        orderWindow("SBIN", 3045, R.id.btnBuy);
        double low = app.server.rates.quote(app.server.data.scrip(3045), System.currentTimeMillis()).lower;
        String price = String.format(java.util.Locale.US, "%.2f", Math.ceil(low * 1.01 * 20) / 20);
        enter(R.id.editLimitPrc, price);
        enter(R.id.editQty, "5");
        assertEquals("Buy 5 SBIN @ " + price + " ? ", place());
        assertTrue(app.waitFor(() -> !demo().orders.isEmpty() && lastOrder().exchId != 0, 5000));
        State.Order o = lastOrder();
        assertEquals(5, o.pending);

        app.menu("Order Book");
        ((Spinner) app.current.findViewById(R.id.spn)).setSelection(1);
        ListView orders = app.current.findViewById(R.id.orderListView);
        assertTrue(app.waitFor(() -> orders.getChildCount() == 1, 5000));
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.modifyOrder) != null
                && app.current.findViewById(R.id.modifyOrder).isShown(), 5000));
        assertEquals("5", text(R.id.pendingQty));

        // modify: the order window again, with the order's values; a new quantity
        app.current.findViewById(R.id.modifyOrder).performClick();
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.btnPlaceOrder) != null
                && app.current.findViewById(R.id.btnPlaceOrder).isShown(), 8000));
        enter(R.id.editQty, "8");
        String conf = place();
        assertEquals("MODIFY To : Buy 8 NE-SBIN-EQ @ " + price + " ? ", conf);
        assertTrue("modified", app.waitFor(() -> o.qty == 8, 5000));

        // product conversion of the waiting order: the order window in conversion mode
        app.menu("Order Book");
        ((Spinner) app.current.findViewById(R.id.spn)).setSelection(1);
        ListView book = app.current.findViewById(R.id.orderListView);
        assertTrue(app.waitFor(() -> book.getChildCount() == 1, 5000));
        book.performItemClick(book.getChildAt(0), 0, 0);
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.position_conversion) != null
                && app.current.findViewById(R.id.position_conversion).isShown(), 5000));
        app.current.findViewById(R.id.position_conversion).performClick();
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.btnPlaceOrder) != null
                && app.current.findViewById(R.id.btnPlaceOrder).isShown(), 8000));
        assertNull("same product", place());
        assertEquals("Please change Product Type", AppDriver.toast());
        ((Spinner) app.current.findViewById(R.id.intraDeliverySpinner)).setSelection(1);
        pause(100);
        assertEquals("Are you sure want to Change Product?", place());
        assertTrue("delivery", app.waitFor(() -> o.product == 2, 5000));

        // cancel from the details
        app.menu("Order Book");
        ((Spinner) app.current.findViewById(R.id.spn)).setSelection(1);
        ListView again = app.current.findViewById(R.id.orderListView);
        assertTrue(app.waitFor(() -> again.getChildCount() == 1, 5000));
        again.performItemClick(again.getChildAt(0), 0, 0);
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.cancelOrder) != null
                && app.current.findViewById(R.id.cancelOrder).isShown(), 5000));
        assertEquals("8", text(R.id.pendingQty));
        app.current.findViewById(R.id.cancelOrder).performClick();
        pause(200);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirm Cancel Order: Buy 8 NE-SBIN-EQ @ " + price + "?", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("cancelled", app.waitFor(() -> com.bridafen.manubhai.enums.Status.CANCELLED.name.equals(o.status), 5000));
    }

    @Test
    public void orderWindowRefusesWrongInput() throws Exception {
        app.signIn();
        orderWindow("INFY", 1594, R.id.btnBuy);
        // a plain NSE order: its scrip, one product spinner, no bracket/cover, MCX or trigger fields
        assertTrue(app.current.findViewById(R.id.spn).isShown() && app.current.findViewById(R.id.intraDeliverySpinner).isShown());
        assertFalse(app.current.findViewById(R.id.squareOffSell_et).isShown() || app.current.findViewById(R.id.spn_intr_del_mcx).isShown()
                || app.current.findViewById(R.id.editTriggerPrice).isShown() || app.current.findViewById(R.id.txtValidityDate).isShown());
        int before = demo().orders.size();
        enter(R.id.editQty, "");
        assertNull(place());
        assertEquals("Order Quantity cannot be less than 1", AppDriver.toast());
        enter(R.id.editQty, "2");
        ((Spinner) app.current.findViewById(R.id.intraDeliverySpinner)).setSelection(2);
        pause(100);
        assertEquals("OCO order is not available for this segment.", AppDriver.toast());
        assertEquals("Intraday", ((Spinner) app.current.findViewById(R.id.intraDeliverySpinner)).getSelectedItem().toString());
        double up = app.server.rates.quote(app.server.data.scrip(1594), System.currentTimeMillis()).upper;
        enter(R.id.editLimitPrc, String.format(java.util.Locale.US, "%.2f", up + 50));
        assertNull(place());
        assertEquals("Price not within reasonable limits.", AppDriver.toast());
        enter(R.id.editLimitPrc, "1500.00");
        ((android.widget.CheckBox) app.current.findViewById(R.id.chkStopLoss)).setChecked(true);
        pause(100);
        enter(R.id.editTriggerPrice, "1510.00");
        assertNull(place());
        assertEquals("For buy order trigger price should be less than or equal to limit price", AppDriver.toast());
        pause(500);
        assertEquals(before, demo().orders.size());
    }


    @Test
    public void netPositionConvertsToDeliveryAndSquaresOff() throws Exception {
        app.signIn();
        orderWindow("ITC", 1660, R.id.btnBuy);
        ((Spinner) app.current.findViewById(R.id.limitMktSpinner)).setSelection(1);
        enter(R.id.editQty, "6");
        assertEquals("Buy 6 ITC @ Market rate ? ", place());
        assertTrue("filled", app.waitFor(() -> !demo().trades.isEmpty(), 5000));
        State.Trade t = demo().trades.get(0);
        // the depth is left with Back, as a person leaves it before opening the Net Position from the drawer
        app.current.onBackPressed();
        assertTrue("depth closed", app.waitFor(() -> app.current.findViewById(R.id.btnBuy) == null
                || !app.current.findViewById(R.id.btnBuy).isShown(), 5000));

        app.menu("Net Position");
        ListView list = app.current.findViewById(R.id.netPositionListView);
        assertTrue(app.waitFor(() -> list.getChildCount() == 1, 8000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.position_conversion) != null
                && app.current.findViewById(R.id.position_conversion).isShown(), 5000));
        assertEquals("Intraday", text(R.id.valProdType));
        assertFillsItsScreen(R.id.npFrame);
        assertTrue(app.texts().contains("valBuy: 6 @ " + money(t.price) + "\n"));
        assertEquals(money(6 * t.price), text(R.id.valBuyValue));
        double rate = Double.parseDouble(text(R.id.valCurrentRate).replace(",", ""));
        assertEquals(6 * (rate - t.price), Double.parseDouble(text(R.id.valOpenPL).replace(",", "")), 0.011);

        // conversion: the dialog offers the net quantity, the server moves the trade to delivery
        app.current.findViewById(R.id.position_conversion).performClick();
        pause(200);
        android.app.Dialog conv = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("6", ((TextView) conv.findViewById(R.id.dia_qty_tv)).getText().toString());
        assertEquals("Intraday", ((TextView) conv.findViewById(R.id.dia_prod_tv)).getText().toString());
        conv.findViewById(R.id.convert_delivery).performClick();
        pause(200);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to convert?", shadowOf(sure).getMessage().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("converted", app.waitFor(() -> t.product == 2, 5000));
        assertTrue(app.waitFor(() -> toasts().contains("Converted 6 lot(s)"), 5000));
        // the details close by themselves 2 s after the conversion, as a person sees them go
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue("details closed", app.waitFor(() -> app.current.findViewById(R.id.position_conversion) == null
                || !app.current.findViewById(R.id.position_conversion).isShown(), 8000));

        // square-off: the order window opens to sell the position
        app.menu("Net Position");
        ListView again = app.current.findViewById(R.id.netPositionListView);
        // the conversion fetches the position anew: its row is tapped once it is back
        assertTrue(app.texts(), app.waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1
                && !com.bridafen.manubhai.sudip.utils.ObjectHolder.objNetPosn.getAllNetPosition().isEmpty(), 15000));
        again.performItemClick(again.getAdapter().getView(0, null, again), 0, 0);
        // the new details
        assertTrue(app.texts(), app.waitFor(() -> app.texts().contains("valProdType: Delivery"), 5000));
        assertTrue(app.current.findViewById(R.id.squareOffNse).isShown());
        app.current.findViewById(R.id.squareOffNse).performClick();
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.btnPlaceOrder) != null
                && app.current.findViewById(R.id.btnPlaceOrder).isShown(), 8000));
        assertEquals("Sell", text(R.id.btnPlaceOrder));
        assertEquals("6", ((EditText) app.current.findViewById(R.id.editQty).findViewById(R.id.textView)).getText().toString());
        ((Spinner) app.current.findViewById(R.id.limitMktSpinner)).setSelection(1);
        assertEquals("Sell 6 NE-ITC-EQ @ Market rate ? ", place());
        assertTrue("sold", app.waitFor(() -> demo().trades.size() == 2, 5000));
        assertEquals(1, demo().trades.get(1).buySell);
        assertEquals(6, demo().trades.get(1).qty);
    }

    /** A limit buy near the day's lower band: it waits in the book. */
    private void waitingBuy(String name, int token, int qty) throws Exception {
        orderWindow(name, token, R.id.btnBuy);
        double low = app.server.rates.quote(app.server.data.scrip(token), System.currentTimeMillis()).lower;
        enter(R.id.editLimitPrc, String.format(java.util.Locale.US, "%.2f", Math.ceil(low * 1.01 * 20) / 20));
        enter(R.id.editQty, String.valueOf(qty));
        int before = demo().orders.size();
        assertNotNull(place());
        assertTrue(app.waitFor(() -> demo().orders.size() == before + 1 && lastOrder().exchId != 0, 5000));
    }

    @Test
    public void cancelAllCancelsEveryPendingOrder() throws Exception {
        app.signIn();
        waitingBuy("SBIN", 3045, 3);
        waitingBuy("ITC", 1660, 7);
        app.menu("Order Book");
        ((Spinner) app.current.findViewById(R.id.spn)).setSelection(1);
        ListView orders = app.current.findViewById(R.id.orderListView);
        assertTrue(app.waitFor(() -> orders.getChildCount() == 2, 5000));
        app.current.findViewById(R.id.cancelAllOrder).performClick();
        pause(200);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to cancel all pending orders?", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("both cancelled", app.waitFor(() -> {
            synchronized (demo()) {
                return demo().orders.stream().allMatch(o -> com.bridafen.manubhai.enums.Status.CANCELLED.name.equals(o.status));
            }
        }, 5000));
        assertTrue("the pending list empties", app.waitFor(() -> !app.texts().contains("scripName:"), 5000));
    }
}
