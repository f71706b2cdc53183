package com.bridafen.manubhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.bridafen.manubhai.sudip.HomeActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import tradeserver.State;

/**
 * Live RMS, portfolio, SPAN, CB MTM and the back office (holdings, ledger and its PDF, F&O
 * positions, KYC, share payout, the HTTP ledger summary), each reached from the drawer after a
 * full sign-in, against the stand-in server with DEMO1's holdings and the trades below.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackOfficeJobsTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.grantPermissions();
        app = new AppDriver().startServer();
    }

    /** The day's trades, the same wherever used (the app keeps back-office replies between screens). */
    private void dayTrades() {
        trade(2885, 0, 0, 10, 2900.00);   // bought 10 RELIANCE
        trade(3045, 0, 1, 5, 770.00);     // sold 5 SBIN
        trade(35001, 2, 0, 2, 22480.00);  // bought 2 lots (100) NIFTY FUT
    }

    @After
    public void stop() {
        app.stop();
    }

    private State.Trade trade(int token, int exch, int buySell, int qty, double price) {
        State.ClientState st = app.server.state.get("DEMO1");
        State.Trade t = new State.Trade();
        t.tradeNo = app.server.state.nextId();
        t.brokerId = app.server.state.nextId();
        t.client = "DEMO1";
        t.token = token;
        t.exch = exch;
        t.buySell = buySell;
        t.qty = qty;
        t.product = 1;
        t.price = price;
        t.time = System.currentTimeMillis();
        synchronized (st) {
            st.trades.add(t);
        }
        return t;
    }

    private Fragment in(int container) {
        return HomeActivity.fragmentManager.findFragmentById(container);
    }

    private boolean showing(int container, Class<?> cls) throws Exception {
        return app.waitFor(() -> cls.isInstance(in(container)), 15000);
    }

    private ListView list(int container) {
        return in(container).getView().findViewById(R.id.tradeListView);
    }

    /** Each row of a list as its adapter draws it: the texts of the given views joined by '|'. */
    private static List<String> rows(ListView lv, int... ids) {
        List<String> out = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, lv);
            StringBuilder sb = new StringBuilder();
            for (int id : ids) {
                sb.append(sb.length() == 0 ? "" : "|").append(((TextView) v.findViewById(id)).getText());
            }
            out.add(sb.toString());
        }
        return out;
    }

    private static void click(ListView lv, int i) {
        ListAdapter a = lv.getAdapter();
        lv.performItemClick(a.getView(i, null, lv), i, a.getItemId(i));
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int find(List<String> rows, String start) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(start)) {
                return i;
            }
        }
        throw new AssertionError("no row " + start + " in " + rows);
    }

    @Test
    public void liveRmsShowsSegmentsScripsTradesAndOffersTheSquareOff() throws Exception {
        dayTrades();
        app.signIn();
        app.menu("RMS");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.sudip.liveRMS.LiveRmsFragment.class));
        assertTrue(app.waitFor(() -> list(R.id.frame).getAdapter().getCount() == 6, 15000));
        List<String> seg = rows(list(R.id.frame), R.id.segment, R.id.trades);
        assertEquals("NSE Cash|2", seg.get(find(seg, "NSE Cash")));
        assertEquals("NSE FO|1", seg.get(find(seg, "NSE FO")));
        assertEquals("MCX Comm|0", seg.get(find(seg, "MCX Comm")));

        click(list(R.id.frame), find(seg, "NSE FO"));
        assertTrue(showing(R.id.holdingFrame, com.bridafen.manubhai.bridafen.xFist.bpfist.LiveRmsDetails.class));
        String fut = app.server.data.scrip(35001).displayName();
        assertTrue(app.waitFor(() -> list(R.id.holdingFrame).getAdapter().getCount() == 1, 15000));
        assertEquals(fut + "|0|100", rows(list(R.id.holdingFrame), R.id.scripName, R.id.bod, R.id.netQty).get(0));

        click(list(R.id.holdingFrame), 0);
        assertTrue(showing(R.id.holdingFrame, com.bridafen.manubhai.bridafen.xFist.bpfist.LiveRmsScripDetails.class));
        View scrip = in(R.id.holdingFrame).getView();
        assertEquals("100", text(scrip, R.id.buyQty));
        assertEquals("0", text(scrip, R.id.sellQty));
        assertEquals("2,248,000.00", text(scrip, R.id.buyValue));
        assertEquals(View.VISIBLE, scrip.findViewById(R.id.btnTrdDetails).getVisibility());

        scrip.findViewById(R.id.btnTrdDetails).performClick();
        assertTrue(showing(R.id.holdingFrame, com.bridafen.manubhai.bridafen.xFist.bpfist.LiveRmsTradeDetails.class));
        assertTrue(app.waitFor(() -> list(R.id.holdingFrame).getAdapter().getCount() == 1, 15000));
        assertEquals("B|100|22480.00", rows(list(R.id.holdingFrame), R.id.bs, R.id.tradeQty, R.id.tradePrice).get(0).replace(",", ""));

        // A trade row offers buy and sell; sell opens the scrip's depth to square the position off.
        click(list(R.id.holdingFrame), 0);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.sell_btn).performClick();
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.sudip.market.MarketDepthFragment.class));

        // Back to the segments (depth, trades, scrip, NSE FO), then the next segment's scrips.
        for (int i = 0; i < 4; i++) {
            app.current.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.sudip.liveRMS.LiveRmsFragment.class));
        click(list(R.id.frame), find(rows(list(R.id.frame), R.id.segment), "NSE Cash"));
        assertTrue(showing(R.id.holdingFrame, com.bridafen.manubhai.bridafen.xFist.bpfist.LiveRmsDetails.class));
        assertTrue(app.waitFor(() -> list(R.id.holdingFrame).getAdapter().getCount() == 2, 15000));
    }

    @Test
    public void myPortfolioSumsCostAndOpensTheHoldingDetails() throws Exception {
        app.signIn();
        trade(1594, 0, 1, 15, 1500.00).product = 2; // sold 15 of the 50 INFY held, for delivery
        app.menu("My Portfolio");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.sudip.liveRMS.myPortfolio.MyPortfolioFragment.class));
        // DEMO1's cost after the sale: 20 x 2450.50 + 35 x 1380.00 + 100 x 612.25; its value at today's rates is above it
        assertTrue(app.waitFor(() -> app.texts().contains("livehType: Grand Total"), 15000));
        String t = app.texts();
        ViewGroup rows = in(R.id.frame).getView().findViewById(R.id.mainLayout);
        assertEquals("EQUITY", ((TextView) rows.getChildAt(0).findViewById(R.id.livehType)).getText().toString());
        assertEquals("158,535.00", ((TextView) rows.getChildAt(0).findViewById(R.id.ltpvalue)).getText().toString());
        double value = 20 * app.server.rates.ltp(2885) + 35 * app.server.rates.ltp(1594) + 100 * app.server.rates.ltp(3045);
        String shown = ((TextView) rows.getChildAt(0).findViewById(R.id.livevalue)).getText().toString();
        assertEquals(value, Double.parseDouble(shown.replace(",", "")), value * 0.005);
        assertTrue(t, t.contains("status: Portfolio UP by"));
        // the change is a percentage of the cost (the LTP column's grand total)
        View total = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("Grand Total", ((TextView) total.findViewById(R.id.livehType)).getText().toString());
        double hld = Double.parseDouble(((TextView) total.findViewById(R.id.livevalue)).getText().toString().replace(",", ""));
        double cost = Double.parseDouble(((TextView) total.findViewById(R.id.ltpvalue)).getText().toString().replace(",", ""));
        String pct = ((TextView) in(R.id.frame).getView().findViewById(R.id.perValue)).getText().toString();
        assertEquals(t, (hld - cost) / cost * 100, Double.parseDouble(pct.replace("%", "").trim()), 0.011);
        rows.getChildAt(0).performClick();
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.sudip.liveRMS.myPortfolio.MyPortfolioDetails.class));
        assertTrue(app.waitFor(() -> app.texts().contains("INFY"), 15000));
        t = app.texts();
        assertTrue(t, t.contains("RELIANCE") && t.contains("SBIN"));
        // the three holdings and the screen's own total
        assertEquals(t, t.indexOf("Grand Total"), t.lastIndexOf("Grand Total"));
    }

    @Test
    public void latestSpanListsTheFuturesOfTheChosenExpiryOnce() throws Exception {
        // the nearest F&O expiry (the app's "Near", code 1) and every future expiring then
        app.signIn();
        app.menu("Latest Span");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.sudip.liveRMS.LatestSpanFragment.class));
        java.util.TreeSet<java.util.Date> expiries = new java.util.TreeSet<>();
        for (tradeserver.Data.Scrip sc : app.server.data.scrips.values()) {
            if (sc.exch == 2 && sc.expiry != null) {
                expiries.add(sc.expiry);
            }
        }
        java.util.Date first = expiries.first();
        List<String> want = futuresExpiring(first);
        ListView lv = in(R.id.frame).getView().findViewById(R.id.listView);
        assertTrue(app.waitFor(() -> lv.getAdapter().getCount() == want.size(), 15000));
        assertEquals(new java.text.SimpleDateFormat("ddMMMyy", java.util.Locale.US).format(first),
                text(in(R.id.frame).getView(), R.id.sExpiry));
        String names = String.join(",", rows(lv, R.id.symbolName));
        for (String w : want) {
            assertTrue(names, names.contains(w));
        }
        // the default Mgn(%) view: SPAN, exposure and their total in percent of the contract
        assertEquals("12.00|3.00|15.00", rows(lv, R.id.span, R.id.exposure, R.id.total).get(0));
        // the last column holds the contract's lot size, and its header says so
        ViewGroup header = in(R.id.frame).getView().findViewById(R.id.h_main_lin);
        assertEquals("Lot size", ((TextView) header.getChildAt(4)).getText().toString());
        // each name and figure reads whole, on one line, clear of the scroll bar; at the list's end its last row sits above the settings button
        AppDriver.readWhole(lv, R.id.symbolName, R.id.span, R.id.exposure, R.id.total, R.id.mgnLot);
        lv.setSelection(lv.getCount() - 1);
        View button = in(R.id.frame).getView().findViewById(R.id.gc_exp_float_btn);
        int[] last = new int[2], top = new int[2];
        assertTrue(app.waitFor(() -> lv.getLastVisiblePosition() == lv.getCount() - 1, 5000));
        View lastTotal = lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.total);
        lastTotal.getLocationInWindow(last);
        button.getLocationInWindow(top);
        assertTrue(last[1] + lastTotal.getHeight() + " > " + top[1], last[1] + lastTotal.getHeight() <= top[1]);

        // Far, the pie's slice straight up, lists the futures of the third F&O expiry, worked out as Near's are
        java.util.Date far = new ArrayList<>(expiries).get(2);
        List<String> farWant = futuresExpiring(far);
        assertTrue(farWant.toString(), farWant.contains("NIFTY") && farWant.contains("BANKNIFTY"));
        View pie = in(R.id.frame).getView().findViewById(R.id.expChart);
        AppDriver.tap(pie, pie.getWidth() / 2f, pie.getHeight() / 4f);
        String farLabel = new java.text.SimpleDateFormat("ddMMMyy", java.util.Locale.US).format(far);
        assertTrue(app.waitFor(() -> lv.getAdapter().getCount() == farWant.size()
                && farLabel.equals(text(in(R.id.frame).getView(), R.id.sExpiry)), 15000));
        String farNames = String.join(",", rows(lv, R.id.symbolName));
        for (String w : farWant) {
            assertTrue(farNames, farNames.contains(w));
        }
        assertEquals("12.00|3.00|15.00", rows(lv, R.id.span, R.id.exposure, R.id.total).get(0));

        // opened a second time, one request goes out: each Near contract is listed once
        app.menu("Cash");
        app.menu("Latest Span");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.sudip.liveRMS.LatestSpanFragment.class));
        ListView again = in(R.id.frame).getView().findViewById(R.id.listView);
        assertTrue(app.waitFor(() -> again.getAdapter().getCount() >= want.size(), 15000));
        assertFalse(app.waitFor(() -> again.getAdapter().getCount() > want.size(), 3000));

        // a pull to refresh lists each contract once: the widget calls its listener when the spinner's animation ends,
        // which the host doesn't run, so the test calls it as the widget does
        java.lang.reflect.Field pulled = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(
                in(R.id.frame).getView().findViewById(R.id.swipeRefresh))).onRefresh();
        assertFalse(app.waitFor(() -> again.getAdapter().getCount() > want.size(), 3000));
        assertEquals(want.size(), again.getAdapter().getCount());
    }

    @Test
    public void latestSpansPinListsOnlyTheClientsStocksAndTheirTrades() throws Exception {
        // DEMO1 holds RELIANCE, INFY and SBIN; of those, Near holds RELIANCE's and INFY's futures
        app.signIn();
        app.menu("Latest Span");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.sudip.liveRMS.LatestSpanFragment.class));
        ListView lv = in(R.id.frame).getView().findViewById(R.id.listView);
        int all = futuresExpiring(app.server.data.scrip(35001).expiry).size();
        assertTrue(app.waitFor(() -> lv.getAdapter().getCount() == all, 15000));
        View wrench = in(R.id.frame).getView().findViewById(R.id.gc_exp_float_btn);
        AppDriver.tap(wrench, wrench.getWidth() / 2f, wrench.getHeight() / 2f);
        View pin = in(R.id.frame).getView().findViewById(R.id.pin);
        assertTrue(app.waitFor(pin::isShown, 5000));
        pin.performClick();
        assertTrue(app.waitFor(() -> symbols(lv).equals("[INFY, RELIANCE]"), 15000));
        assertEquals("12.00|3.00|15.00", rows(lv, R.id.span, R.id.exposure, R.id.total).get(0));
        // off, every future comes back; on again after a trade in ICICIBANK, its future joins
        pin.performClick();
        assertTrue(app.waitFor(() -> lv.getAdapter().getCount() == all, 15000));
        trade(4963, 0, 0, 1, 1100.00);
        pin.performClick();
        assertTrue(app.waitFor(() -> symbols(lv).equals("[ICICIBANK, INFY, RELIANCE]"), 15000));
    }

    /** The symbols that Latest Span's rows name ("NF-RELIANCE-31Dec26"), sorted. */
    private static String symbols(ListView lv) {
        java.util.TreeSet<String> out = new java.util.TreeSet<>();
        for (String name : rows(lv, R.id.symbolName)) {
            out.add(name.split("-")[1]);
        }
        return out.toString();
    }

    /** The symbols of the stand-in's futures (of any exchange) that expire on this day. */
    private List<String> futuresExpiring(java.util.Date expiry) {
        List<String> out = new ArrayList<>();
        for (tradeserver.Data.Scrip sc : app.server.data.scrips.values()) {
            if (sc.isFuture() && expiry.equals(sc.expiry)) {
                out.add(sc.symbol);
            }
        }
        return out;
    }

    @Test
    public void cbMtmShowsTheDaysTradesPerExchange() throws Exception {
        dayTrades();
        app.signIn();
        app.menu("CB MTM");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.cb.CBMTM.class));
        View v = in(R.id.frame).getView();
        // the first exchange (NSE) is chosen: RELIANCE bought and SBIN sold today
        assertTrue(app.waitFor(() -> "2".equals(text(v, R.id.turnoverValue)), 15000));
        android.widget.RadioGroup segs = v.findViewById(R.id.segGroup);
        assertEquals("NSE", ((TextView) segs.getChildAt(0)).getText().toString());
        ((android.widget.RadioButton) segs.getChildAt(2)).setChecked(true);
        assertEquals("FNO", ((TextView) segs.getChildAt(2)).getText().toString());
        assertTrue(app.waitFor(() -> "1".equals(text(v, R.id.turnoverValue)), 15000));

        // a tap on today's column opens the day's trades of the exchange
        com.bridafen.chartxtrem.view.ColumnChartView chart = v.findViewById(R.id.chart);
        assertTrue(app.waitFor(() -> chart.getChartData() != null && chart.getChartData().getColumns().size() > 0, 15000));
        float x = chart.computeRawX(chart.getChartData().getColumns().size() - 1), y = chart.getHeight() / 2f;
        AppDriver.tap(chart, x, y);
        assertTrue(showing(R.id.holdingFrame, com.bridafen.manubhai.cb.CBDetails.class));
        assertTrue(app.waitFor(() -> list(R.id.holdingFrame).getAdapter().getCount() == 1, 15000));
        assertEquals("NIFTY|100|0|100", rows(list(R.id.holdingFrame), R.id.scripName, R.id.buyQty, R.id.sellQty, R.id.netQty).get(0));
    }

    @Test
    public void holdingsShowTheDematHoldingsAndTheirDetails() throws Exception {
        // a new process's start: no back-office reply kept from an earlier test's sign-in
        java.lang.reflect.Field kept = com.bridafen.manubhai.handler.FistHandler.class.getDeclaredField("fistData");
        kept.setAccessible(true);
        ((java.util.Map<?, ?>) kept.get(com.bridafen.manubhai.sudip.utils.ObjectHolder.fistHandler)).clear();
        trade(2885, 0, 0, 10, 2900.00).product = 2; // bought 10 RELIANCE for delivery
        trade(3045, 0, 1, 5, 770.00).product = 2;   // sold 5 SBIN from the demat
        app.signIn();
        app.menu("Holdings");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.sudip.backOffice.holdings.HoldingsFragment.class));
        ListView lv = list(R.id.frame);
        assertTrue(app.waitFor(() -> lv.getAdapter().getCount() > 0, 15000));
        List<String> types = rows(lv, R.id.holdingName);
        // the day's delivery trades count in the summary as in the details: RELIANCE 20 + 10 bought, SBIN 100 - 5 sold
        double eq = 30 * app.server.rates.ltp(2885) + 50 * app.server.rates.ltp(1594) + 95 * app.server.rates.ltp(3045);
        assertEquals(eq, Double.parseDouble(rows(lv, R.id.holdingValue).get(types.indexOf("EQUITY")).replace(",", "")), eq * 0.005);
        lv.getAdapter().getView(types.indexOf("EQUITY"), null, lv).performClick();
        assertTrue(showing(R.id.holdingFrame, com.bridafen.manubhai.sudip.backOffice.holdings.HoldingDetails.class));
        assertTrue(app.waitFor(() -> list(R.id.holdingFrame).getAdapter().getCount() >= 3, 15000));
        List<String> held = rows(list(R.id.holdingFrame), R.id.scripName, R.id.qty);
        assertTrue(held.toString(), held.contains("RELIANCE|30") && held.contains("INFY|50") && held.contains("SBIN|95"));
        List<String> wtg = rows(list(R.id.holdingFrame), R.id.scripName, R.id.wtg);
        double reliance = Double.parseDouble(wtg.get(find(wtg, "RELIANCE|")).substring("RELIANCE|".length()));
        assertEquals(30 * app.server.rates.ltp(2885) * 100 / eq, reliance, 0.5);

        // the quantity heading sorts up, then down; the total row stays last
        Fragment details = in(R.id.holdingFrame);
        java.lang.reflect.Field f = details.getClass().getDeclaredField("qty");
        f.setAccessible(true);
        View qtyHeading = (View) f.get(details);
        qtyHeading.performClick();
        assertEquals("[RELIANCE|30, INFY|50, SBIN|95, Total|]", rows(list(R.id.holdingFrame), R.id.scripName, R.id.qty).toString());
        qtyHeading.performClick();
        assertEquals("[SBIN|95, INFY|50, RELIANCE|30, Total|]", rows(list(R.id.holdingFrame), R.id.scripName, R.id.qty).toString());
    }

    @Test
    public void ledgerShowsSegmentsTheirEntriesAndWritesThemToPdf() throws Exception {
        dayTrades();
        app.signIn();
        app.menu("Ledger");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.sudip.backOffice.LedgerFragment.class));
        ListView lv = list(R.id.frame);
        assertTrue(app.waitFor(() -> lv.getAdapter().getCount() == 6, 15000));
        // nothing ticked: the code asks for a segment
        in(R.id.frame).getView().findViewById(R.id.btnDetails).performClick();
        assertEquals("Please select segment", AppDriver.toast());

        List<String> seg = rows(lv, R.id.openingBal, R.id.debit, R.id.credit, R.id.closingBal);
        // NSE Cash: 250000 opening, 10 x 2900 bought, 5 x 770 sold
        String cash = seg.get(0).replace(",", "");
        assertEquals("250000|29000|3850|224850", cash);
        for (int i : new int[] {0, 2}) {
            View row = lv.getAdapter().getView(i, null, lv);
            ((android.widget.CheckBox) row.findViewById(R.id.segment)).setChecked(true);
        }
        in(R.id.frame).getView().findViewById(R.id.btnDetails).performClick();
        assertTrue(showing(R.id.tbFrame, com.bridafen.manubhai.bridafen.xFist.bpfist.LedgerDetails.class));
        ListView details = list(R.id.tbFrame);
        // three trades between the opening and the closing balance
        assertTrue(app.waitFor(() -> details.getAdapter().getCount() == 5, 15000));
        String entries = rows(details, R.id.particulars).toString();
        assertTrue(entries, entries.contains("Opening Balance") && entries.contains("Bought 100 " + app.server.data.scrip(35001).displayName()) && entries.contains("Closing Balance"));

        in(R.id.tbFrame).getView().findViewById(R.id.button_create).performClick();
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Basan/LedgerDetails");
        java.io.File[] pdfs = dir.listFiles();
        assertTrue(pdfs != null && pdfs.length > 0);
        com.itextpdf.text.pdf.PdfReader reader = new com.itextpdf.text.pdf.PdfReader(pdfs[pdfs.length - 1].getPath());
        String pdf = "";
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            pdf += com.itextpdf.text.pdf.parser.PdfTextExtractor.getTextFromPage(reader, p);
        }
        reader.close();
        assertTrue(pdf, pdf.contains("Client Code: DEMO1") && pdf.contains("Exchanges: NSE Cash,NSE FO"));
        // the running balance the screen works out: 250000 - 29000 + 3850 - 2248000
        String plain = pdf.replace(",", "");
        assertTrue(pdf, plain.contains("Opening Balance") && plain.contains(" 221000") && plain.contains(" 224850") && plain.contains(" -2023150"));
    }

    @Test
    public void foPositionsShowMarginsAndTheSegmentsContracts() throws Exception {
        dayTrades();
        app.signIn();
        app.menu("FO Positions");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.sudip.backOffice.FOPositionFragment.class));
        ListView lv = list(R.id.frame);
        assertTrue(app.waitFor(() -> lv.getAdapter().getCount() > 0, 15000));
        List<String> seg = rows(lv, R.id.segment);
        click(lv, seg.indexOf("NSE FO"));
        assertTrue(showing(R.id.holdingFrame, com.bridafen.manubhai.bridafen.xFist.bpfist.PositionDetails.class));
        assertTrue(app.waitFor(() -> list(R.id.holdingFrame).getAdapter().getCount() == 1, 15000));
        assertEquals(app.server.data.scrip(35001).displayName() + "|100",
                rows(list(R.id.holdingFrame), R.id.contract, R.id.osPosition).get(0));
        // the progress shown while asking is gone once the rows are shown
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void kycShowsTheClientMaster() throws Exception {
        app.signIn();
        app.menu("KYC");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.bridafen.xFist.bpfist.KycFragment.class));
        assertTrue(app.waitFor(() -> app.texts().contains("Asha Mehta"), 15000));
        String t = app.texts();
        assertTrue(t, t.contains("holdingName: PAN\nholdingValue: ABCDE1234F"));
        assertTrue(t, t.contains("holdingName: Client Code\nholdingValue: DEMO1"));
        // the Basic, Bank and DP sections, each after its heading row
        List<String> kyc = rows(list(R.id.frame), R.id.holdingName, R.id.holdingValue);
        assertTrue(kyc.toString(), kyc.indexOf("Basic|") == 0 && kyc.indexOf("Bank|") < kyc.indexOf("Bank Name|Example Bank")
                && kyc.indexOf("Bank|") > kyc.indexOf("PAN|ABCDE1234F")
                && kyc.indexOf("DP|") > kyc.indexOf("IFSC|EXMP0000123") && kyc.indexOf("DP|") < kyc.indexOf("DP Id|IN300000"));
    }

    @Test
    public void sharePayoutTakesASelectionAndItsStatusListsIt() throws Exception {
        app.signIn();
        app.menu("Share Payout");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.bridafen.xFist.bpfist.SharePayout.class));
        ListView lv = list(R.id.frame);
        assertTrue(app.waitFor(() -> lv.getAdapter().getCount() == 3, 15000));
        View frag = in(R.id.frame).getView();
        assertTrue(app.waitFor(() -> text(frag, R.id.ledgerBal).length() > 0, 15000));
        frag.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Select scrip and Enter qty.", AppDriver.toast());

        List<String> held = rows(lv, R.id.scripName, R.id.qty);
        View reliance = lv.getAdapter().getView(held.indexOf("RELIANCE|20"), null, lv);
        ((android.widget.EditText) reliance.findViewById(R.id.spQty)).setText("25");
        assertEquals("Qty should be less than holding qty.", AppDriver.toast());
        ((android.widget.EditText) reliance.findViewById(R.id.spQty)).setText("5");
        // 5 x 2450.50 at cost
        assertEquals("12,252.50", text(frag, R.id.total));
        frag.findViewById(R.id.btnSubmit).performClick();
        assertTrue(app.waitFor(() -> app.server.state.get("DEMO1").payoutRequests.size() == 1, 15000));

        app.menu("Share Payout Status");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.bridafen.xFist.bpfist.SharePayoutStatus.class));
        assertTrue(app.waitFor(() -> list(R.id.frame).getAdapter().getCount() == 1, 15000));
        assertEquals("IN300000|10000001|Request", rows(list(R.id.frame), R.id.dpid, R.id.clientId, R.id.status).get(0));
    }

    @Test
    public void ledgerSummaryShowsTheHttpLedgerWithTotals() throws Exception {
        dayTrades();
        app.signIn();
        // Back twice while its ledger is on its way (the stand-in's ledger waits for the client's trades):
        // the first closes the wait dialog, the second leaves the screen
        synchronized (app.server.state.get("DEMO1")) {
            app.menu("Ledger Summary");
            assertTrue(showing(R.id.frame, com.bridafen.manubhai.bridafen.xFist.details.ledger.ExchangeDetailScreen.class));
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().cancel();
            app.current.onBackPressed();
            assertTrue(app.waitFor(() -> !(in(R.id.frame) instanceof com.bridafen.manubhai.bridafen.xFist.details.ledger.ExchangeDetailScreen), 15000));
        }
        app.menu("Ledger Summary");
        assertTrue(showing(R.id.frame, com.bridafen.manubhai.bridafen.xFist.details.ledger.ExchangeDetailScreen.class));
        assertTrue(app.waitFor(() -> app.texts().contains("Sold 5 " + app.server.data.scrip(3045).displayName()), 15000));
        String t = app.texts();
        assertTrue(t, t.contains("Opening balance") && t.contains("Bought 100 " + app.server.data.scrip(35001).displayName()));
        // debit total 29000 + 2248000, credit total 3850
        assertTrue(t, t.replace(",", "").contains("date: Total\ndebit: 2277000\ncredit: 3850"));
        // the app runs these fetches one at a time, so the one left behind has ended too: no error dialog is open
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof android.app.AlertDialog ? String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()) : "", d.isShowing());
        }
    }
}
