package com.bridafen.manubhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.bridafen.manubhai.sudip.HomeActivity;
import com.bridafen.manubhai.sudip.dialog_fragments.GroupSelectionDialog;
import com.bridafen.manubhai.sudip.market.listAndGrid.DualRecyclerView;
import com.bridafen.manubhai.sudip.market.FundamentalFragment;
import com.bridafen.manubhai.sudip.market.MarketDepthFragment;
import com.bridafen.manubhai.sudip.market.listAndGrid.WatchGridView;
import com.bridafen.manubhai.sudip.masterdownload.MasterDataHandler;
import com.bridafen.manubhai.sudip.searchscrip.SearchScripFragment;
import com.bridafen.manubhai.sudip.sqlite.DBManager;
import com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler;
import com.bridafen.manubhai.sudip.utils.DateTimeHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import tradeserver.Data;
import tradeserver.State;

/** Markets: scrip master, search and watch groups, the watches, depth hub, alerts, movers and heatmaps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketJobsTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        AppDriver.grantPermissions();
        // single instances kept from an earlier test's application
        reset(MasterDataHandler.class, "masterDataHandler");
        reset(DBManager.class, "dbManager");
        com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler.LIST_GRID = Integer.MIN_VALUE;
        // groups' scrip lists cached by an earlier test (a new process starts without them)
        com.bridafen.manubhai.sudip.utils.ObjectHolder.gScripHandler = new com.bridafen.manubhai.handler.GroupScripHandler();
        com.bridafen.manubhai.sudip.utils.ObjectHolder.mktWatchDataHandler = new com.bridafen.manubhai.handler.MktDataHandler();
        app = new AppDriver().startServer();
    }

    @After
    public void stop() {
        app.stop();
    }

    private static void reset(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private HomeActivity home() throws Exception {
        return app.signIn();
    }

    private State.Group group(String name) {
        for (State.Group g : app.server.state.get("DEMO1").groups.values()) {
            if (g.name.equalsIgnoreCase(name)) {
                return g;
            }
        }
        return null;
    }

    private Fragment frame() {
        return ((HomeActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), p);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static void all(View v, Predicate<View> p, List<View> out) {
        if (p.test(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), p, out);
            }
        }
    }

    private static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** A rate the stand-in gave for the scrip within the last minute. */
    private boolean recentRate(int token, String shown) {
        Data.Scrip sc = app.server.data.scrip(token);
        double v = Double.parseDouble(shown.replace(",", ""));
        long now = System.currentTimeMillis();
        double later = app.server.rates.priceAt(sc, now);
        // every 5 ms: an index of 0.01 ticks (SENSEX) may pass several ticks in that time, each lying between the two reads
        for (long t = now; t > now - 60000; t -= 5) {
            double p = app.server.rates.priceAt(sc, t);
            if (v > Math.min(p, later) - 0.006 && v < Math.max(p, later) + 0.006) {
                return true;
            }
            later = p;
        }
        return false;
    }

    private double prevClose(int token) {
        return app.server.rates.prevClose(app.server.data.scrip(token), System.currentTimeMillis());
    }

    private static String two(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    private DualRecyclerView list() {
        return (DualRecyclerView) find(frame().getView(), v -> v instanceof DualRecyclerView);
    }

    /** The names of the rows of the watch on view. */
    private List<String> rowNames() {
        DualRecyclerView d = list();
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; d != null && i < d.nameListView.getChildCount(); i++) {
            names.add(((TextView) d.nameListView.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /** The cell of a row under the column titled so. */
    private String cell(String name, String column) {
        return AppDriver.watchCell(list(), name, column);
    }

    private List<String> names(String group) {
        List<String> n = new java.util.ArrayList<>();
        for (int t : group(group).tokens) {
            n.add(app.server.data.scrip(t).displayName());
        }
        return n;
    }

    // ------------------------------------------------------------------ market watch

    private int rowCount() {
        DualRecyclerView d = list();
        return d == null || d.nameListView.getAdapter() == null ? -1 : d.nameListView.getAdapter().getItemCount();
    }

    /** The segment watch shows its group: as many rows, each one of the group's scrips. */
    private void showsGroup(String menu, String group) throws Exception {
        app.menu(menu);
        assertTrue(menu, app.waitFor(() -> rowCount() == names(group).size() && !rowNames().isEmpty()
                && names(group).containsAll(rowNames()), 10000));
    }

    private static double num(String s) {
        return Double.parseDouble(s.replace(",", "").replace("%", ""));
    }

    @Test
    public void marketWatchShowsTheGroupWithMovingRatesAsListAndGridAndTheSegmentWatches() throws Exception {
        home();
        assertTrue(app.waitFor(() -> rowCount() == names("MARKET WATCH").size()
                && names("MARKET WATCH").containsAll(rowNames()) && rowNames().contains("NE-RELIANCE-EQ"), 10000));
        assertTrue(app.waitFor(() -> !cell("NE-RELIANCE-EQ", "Current").startsWith("0"), 5000));
        String first = cell("NE-RELIANCE-EQ", "Current");
        assertTrue(first, recentRate(2885, first));
        double pc = prevClose(2885);
        assertEquals(pc, num(cell("NE-RELIANCE-EQ", "PClose")), 0.006);
        double ltp = num(cell("NE-RELIANCE-EQ", "Current"));
        assertEquals((ltp - pc) / pc * 100, num(cell("NE-RELIANCE-EQ", "%Chg")), 0.0051); // float, near a half hundredth
        assertEquals(ltp - pc, num(cell("NE-RELIANCE-EQ", "Change")), 0.006);
        // the rate moves with the stand-in's ticks
        assertTrue("moved", app.waitFor(() -> !first.equals(cell("NE-RELIANCE-EQ", "Current")), 15000));
        assertTrue(recentRate(2885, cell("NE-RELIANCE-EQ", "Current")));

        // as a grid
        frame().getView().findViewById(R.id.listgrid_Linear).performClick();
        assertTrue(app.waitFor(() -> find(frame().getView(), v -> v instanceof WatchGridView) != null, 5000));
        android.support.v7.widget.RecyclerView tiles = (android.support.v7.widget.RecyclerView)
                find(find(frame().getView(), v -> v instanceof WatchGridView), v -> v.getId() == R.id.recyclerGrid);
        assertTrue(app.waitFor(() -> tiles.getAdapter().getItemCount() == names("MARKET WATCH").size(), 5000));
        for (int i = 0; i < tiles.getAdapter().getItemCount() && withText(tiles, "NE-RELIANCE-EQ") == null; i++) {
            tiles.scrollToPosition(i);
            app.waitFor(() -> false, 100);
        }
        View tile = (View) withText(frame().getView(), "NE-RELIANCE-EQ").getParent();
        while (tile.findViewById(R.id.txtLtp) == null) {
            tile = (View) tile.getParent();
        }
        String gridLtp = ((TextView) tile.findViewById(R.id.txtLtp)).getText().toString();
        assertTrue(gridLtp, recentRate(2885, gridLtp));
        frame().getView().findViewById(R.id.listgrid_Linear).performClick();
        assertTrue(app.waitFor(() -> list() != null, 3000));

        showsGroup("NSE", "NSE");
        showsGroup("BSE", "BSE");
        showsGroup("MCX Market", "MCX");
        showsGroup("BP Product", "NSE F&O");
    }


    // ------------------------------------------------------------------ watch row actions, market depth, contract description, rate alerts

    private View nameRow(String name) {
        DualRecyclerView d = list();
        int i = rowNames().indexOf(name);
        return i < 0 ? null : d.nameListView.getChildAt(i);
    }

    /** Picks an entry of the long-press menu of a row. */
    private void longPress(String row, String entry) throws Exception {
        assertTrue(app.waitFor(() -> nameRow(row) != null, 10000));
        nameRow(row).performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(row, ((TextView) d.findViewById(R.id.title)).getText().toString());
        android.support.v7.widget.RecyclerView menu = d.findViewById(R.id.list);
        app.waitFor(() -> menu.getChildCount() > 0, 2000);
        ((View) withText(menu, entry).getParent()).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The latest toast, once the main looper has shown what it was asked to. */
    private static String toast() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return AppDriver.toast();
    }

    private String text(int id) {
        return ((TextView) frame().getView().findViewById(id)).getText().toString();
    }

    private String fut(String symbol) {
        return names("MARKET WATCH").stream().filter(n -> n.startsWith("NF-" + symbol + "-")).findFirst().get();
    }

    @Test
    public void longPressDeletesAScripAndOpensDepthChartAndTheContractDescription() throws Exception {
        home();
        longPress("NE-SBIN-EQ", "Delete");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("deleted", app.waitFor(() -> !group("MARKET WATCH").tokens.contains(3045)
                && rowCount() == names("MARKET WATCH").size() && !rowNames().contains("NE-SBIN-EQ"), 5000));

        longPress("NE-RELIANCE-EQ", "Market Depth");
        assertTrue(app.waitFor(() -> frame() instanceof MarketDepthFragment && frame().getView() != null
                && withText(frame().getView(), "NE-RELIANCE-EQ") != null, 5000));
        app.current.onBackPressed();
        longPress("NE-RELIANCE-EQ", "View Chart");
        assertTrue(app.waitFor(() -> frame() instanceof com.bridafen.manubhai.bridafen.chart.GraphActivityNew, 5000));
        app.current.onBackPressed();

        // a future's contract, then a share's security details
        Data.Scrip nf = app.server.data.scrip(35001);
        longPress(fut("NIFTY"), "Fundamental");
        assertTrue(app.waitFor(() -> frame() instanceof FundamentalFragment && frame().getView() != null
                && text(R.id.name).equals(nf.displayName()), 5000));
        assertEquals(nf.name, text(R.id.information));
        assertEquals(String.valueOf(nf.lot), text(R.id.marketLot));
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("ddMMMyyyy", java.util.Locale.US);
        assertEquals(f.format(nf.expiry), text(R.id.endDate));
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(nf.expiry);
        c.add(java.util.Calendar.MONTH, -3);
        assertEquals(f.format(c.getTime()), text(R.id.startDate));
        app.current.onBackPressed();
        Data.Scrip rel = app.server.data.scrip(2885);
        longPress("NE-RELIANCE-EQ", "Fundamental");
        assertTrue(app.waitFor(() -> frame() instanceof FundamentalFragment && frame().getView() != null
                && frame().getView().findViewById(R.id.isin) != null && text(R.id.isin).equals(rel.isin), 5000));
        assertEquals(rel.symbol, text(R.id.symbolName));
        assertEquals(String.valueOf(rel.tick), text(R.id.tickSize));
        assertEquals(String.valueOf(rel.faceValue), text(R.id.faceValue));
    }

    @Test
    public void tappingARowOpensItsDepthWithRatesLevelsAndPivotTabs() throws Exception {
        home();
        assertTrue(app.waitFor(() -> nameRow("NE-RELIANCE-EQ") != null, 10000));
        nameRow("NE-RELIANCE-EQ").performClick();
        assertTrue(app.waitFor(() -> frame() instanceof MarketDepthFragment && frame().getView() != null
                && !text(R.id.txtLTP).isEmpty() && !text(R.id.txtLTP).startsWith("0"), 8000));
        String ltp = text(R.id.txtLTP);
        assertTrue(ltp, recentRate(2885, ltp));
        double pc = prevClose(2885);
        assertEquals((num(ltp) - pc) / pc * 100, num(text(R.id.txtPerChg)), 0.0051);
        assertEquals(Math.round(pc * 1.2 / 0.05) * 0.05, num(text(R.id.txtUpperCkt)), 0.006);
        assertEquals(Math.round(pc * 0.8 / 0.05) * 0.05, num(text(R.id.txtLowerCkt)), 0.006);
        // a cash share's haircut, as a per cent
        assertTrue(text(R.id.haircut), app.waitFor(() -> "12.00".equals(text(R.id.haircut)), 8000));
        // five bids below five offers, best first
        assertTrue(app.waitFor(() -> find(frame().getView(), v -> v.getId() == R.id.buyRate && ((TextView) v).length() > 0) != null, 5000));
        List<Double> buys = new java.util.ArrayList<>();
        List<Double> sells = new java.util.ArrayList<>();
        collect(frame().getView(), R.id.buyRate, buys);
        collect(frame().getView(), R.id.sellRate, sells);
        assertEquals(5, buys.size());
        assertEquals(5, sells.size());
        for (int i = 1; i < 5; i++) {
            assertTrue(buys.get(i) < buys.get(i - 1));
            assertTrue(sells.get(i) > sells.get(i - 1));
        }
        assertTrue(buys.get(0) < sells.get(0));
        // R&S: pivot levels, evenly spread by the day's range
        // the depth goes back to its details tab when it learns the scrip's futures (23001): R&S is picked again then
        assertTrue(app.waitFor(() -> {
            android.widget.RadioButton rs = frame().getView().findViewById(R.id.options);
            if (!rs.isChecked()) rs.setChecked(true);
            return withId(R.id.p) != null && withId(R.id.p).length() > 0;
        }, 10000));
        double p = num(withId(R.id.p).getText().toString());
        double r1 = num(withId(R.id.r1).getText().toString()), r2 = num(withId(R.id.r2).getText().toString());
        double s1 = num(withId(R.id.s1).getText().toString()), s2 = num(withId(R.id.s2).getText().toString());
        assertEquals(r2 - p, p - s2, 0.02);
        assertEquals(r2 - p, r1 - s1, 0.02);
        // open price: buy above H3 with its targets a step apart
        ((android.widget.RadioButton) frame().getView().findViewById(R.id.open_price)).setChecked(true);
        assertTrue(app.waitFor(() -> withId(R.id.t1_val) != null && withId(R.id.t1_val).length() > 0, 10000));
        double buy = num(withId(R.id.buy_val).getText().toString()), t1 = num(withId(R.id.t1_val).getText().toString());
        double t2 = num(withId(R.id.t2_val).getText().toString()), bsl = num(withId(R.id.bsl_val).getText().toString());
        assertEquals(t1 - buy, t2 - t1, 0.02);
        assertEquals(t1 - buy, buy - bsl, 0.02);
    }

    private TextView withId(int id) {
        return (TextView) find(frame().getView(), v -> v.getId() == id && v instanceof TextView);
    }

    private static void collect(View v, int id, List<Double> out) {
        if (v.getId() == id && v instanceof TextView && ((TextView) v).length() > 0) {
            out.add(num(((TextView) v).getText().toString()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void rateAlertIsSetReachedListedAndDeleted() throws Exception {
        home();
        longPress("NE-RELIANCE-EQ", "Set Scrip Alert");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Set alert for NE-RELIANCE-EQ", ((TextView) d.findViewById(R.id.title)).getText().toString());
        assertTrue(recentRate(2885, ((TextView) d.findViewById(R.id.currentRate)).getText().toString()));
        double ltp = app.server.rates.ltp(2885);
        ((EditText) d.findViewById(R.id.rate)).setText(two(ltp - 5));
        ((android.widget.RadioButton) d.findViewById(R.id.greaterRB)).setChecked(true);
        ((android.support.v7.app.AlertDialog) d).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("set", app.waitFor(() -> app.server.state.get("DEMO1").alerts.size() == 1, 5000));
        assertEquals(ltp - 5, app.server.state.get("DEMO1").alerts.get(0).rate, 0.006);
        assertTrue("reached", app.waitFor(() -> "ScripRate Alert Reached...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // one the rate has not reached: listed under Settings, then deleted there
        longPress("NE-INFY-EQ", "Set Scrip Alert");
        Dialog d2 = ShadowDialog.getLatestDialog();
        String far = two(Math.round(app.server.rates.ltp(1594) * 1.1 / 0.05) * 0.05);
        ((EditText) d2.findViewById(R.id.rate)).setText(far);
        ((android.widget.RadioButton) d2.findViewById(R.id.greaterRB)).setChecked(true);
        ((android.support.v7.app.AlertDialog) d2).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(() -> app.server.state.get("DEMO1").alerts.size() == 2, 5000));
        long id = app.server.state.get("DEMO1").alerts.get(1).id;
        assertEquals(1594, app.server.state.get("DEMO1").alerts.get(1).token);
        app.menu("Rate Alert");
        assertTrue(app.waitFor(() -> withId(R.id.msg) != null && withId(R.id.msg).getText().toString().contains(num(far) + ""), 8000));
        String msg = withId(R.id.msg).getText().toString();
        assertTrue(msg, msg.equals("Alert set for NSE CASH : NE-INFY-EQ at " + (float) num(far)));
        ((View) withId(R.id.msg).getParent()).performLongClick();
        android.widget.PopupMenu pop = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(pop).getOnMenuItemClickListener().onMenuItemClick(pop.getMenu().findItem(R.id.delete));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("deleted", app.waitFor(() -> app.server.state.get("DEMO1").alerts.stream().noneMatch(x -> x.id == id), 5000));
    }

    // ------------------------------------------------------------------ indices heatmap, NCDEX market

    private static void texts(View v, int id, List<String> out) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The heatmap's tiles are the group's scrips by change, each with a recent rate and its change. */
    private void tiles(String group) throws Exception {
        int n = names(group).size();
        List<String> ltps = new java.util.ArrayList<>();
        List<String> pcts = new java.util.ArrayList<>();
        assertTrue(group, app.waitFor(() -> {
            ltps.clear();
            pcts.clear();
            texts(frame().getView(), R.id.ltp, ltps);
            texts(frame().getView(), R.id.perChg, pcts);
            return ltps.size() == n && !ltps.contains("0.00") && !ltps.contains("");
        }, 10000));
        for (int i = 0; i < n; i++) {
            if (i > 0) {
                assertTrue("by change", num(pcts.get(i)) <= num(pcts.get(i - 1)));
            }
            String ltp = ltps.get(i);
            String pct = pcts.get(i);
            assertTrue(ltp + " " + pct, group(group).tokens.stream().anyMatch(t -> recentRate(t, ltp)
                    && Math.abs(num(pct) - (num(ltp) - prevClose(t)) / prevClose(t) * 100) < 0.006));
        }
    }

    @Test
    public void indicesHeatmapTilesTheWatchByChangeAndNcdexShowsTheWatchTab() throws Exception {
        home();
        app.menu("Indices Heatmap");
        int n = names("MARKET WATCH").size();
        tiles("MARKET WATCH");
        // the BSE tab: SENSEX and the BSE shares of the market watch
        View tabs = frame().getView().findViewById(R.id.indicesSwitch);
        AppDriver.tap(tabs, tabs.getWidth() * 3 / 4f, tabs.getHeight() / 2f);
        tiles("SENSEX");

        app.menu("NCDEX Market");
        assertTrue(app.waitFor(() -> frame() instanceof com.bridafen.manubhai.bridafen.watches.TabFragment
                && rowCount() == n && names("MARKET WATCH").containsAll(rowNames()) && !rowNames().isEmpty(), 10000));
        android.support.v4.view.ViewPager pager = frame().getView().findViewById(R.id.tabViewPager);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("MARKETWATCH", String.valueOf(pager.getAdapter().getPageTitle(0)).replace(" ", "").toUpperCase());
    }

    // ------------------------------------------------------------------ market movers

    @Test
    public void marketMoversListTheSegmentsMostTradedBestAndWorst() throws Exception {
        home();
        app.menu("Market Movers");
        // the pages start on BSE: most traded by value, gainers and losers by % change
        long now = System.currentTimeMillis();
        List<Data.Scrip> bse = new java.util.ArrayList<>();
        for (Data.Scrip sc : app.server.data.allScrips()) {
            if (sc.exch == 1 && !sc.isIndex()) bse.add(sc);
        }
        java.util.function.ToDoubleFunction<Data.Scrip> value = sc -> {
            tradeserver.Rates.Quote q = app.server.rates.quote(sc, now);
            return q.volume * q.ltp;
        };
        bse.sort((x, y) -> Double.compare(value.applyAsDouble(y), value.applyAsDouble(x)));
        assertTrue(app.waitFor(() -> groupNames(-1).size() == 20 && groupNames(-4).size() == 20 && groupNames(-7).size() == 20, 10000));
        List<String> traded = new java.util.ArrayList<>();
        for (Data.Scrip sc : bse) traded.add(sc.displayName());
        assertEquals(traded, groupNames(-1));
        // each of the 20 rows a scrip (pct fails on a blank one), gainers best first, losers worst first; only
        // shares that rose among the gainers and fell among the losers (to within the rates' move since), the
        // last repeated to fill the 20 rows
        List<String> gainers = groupNames(-4), losers = groupNames(-7);
        for (int i = 1; i < 20; i++) {
            assertTrue(gainers.toString(), pct(gainers.get(i - 1)) >= pct(gainers.get(i)) - 0.1);
            assertTrue(losers.toString(), pct(losers.get(i - 1)) <= pct(losers.get(i)) + 0.1);
        }
        assertTrue(gainers.toString(), gainers.stream().allMatch(n -> pct(n) > -0.2) && losers.stream().allMatch(n -> pct(n) < 0.2));
        assertTrue(gainers + " " + losers, java.util.Collections.disjoint(gainers, losers));
        // the Best page shows each gainer once, its change up; the Worst page each loser, its change down
        assertTrue(app.waitFor(() -> shows(ObjectHolder.topGainerMoversFragment, gainers) && shows(ObjectHolder.topLooserMoversFragment, losers), 10000));
        for (String c : changes(ObjectHolder.topGainerMoversFragment)) assertTrue(c, num(c) > -0.2);
        for (String c : changes(ObjectHolder.topLooserMoversFragment)) assertTrue(c, num(c) < 0.2);
        // the rows, each with its rate
        List<View> lists = new java.util.ArrayList<>();
        all(frame().getView(), v -> v instanceof DualRecyclerView, lists);
        assertTrue(app.waitFor(() -> ((DualRecyclerView) lists.get(0)).nameListView.getAdapter().getItemCount() == traded.size()
                && !rowNames().isEmpty(), 5000));
        for (String n : rowNames()) {
            Data.Scrip sc = bse.stream().filter(x -> x.displayName().equals(n)).findFirst().orElseThrow(() -> new AssertionError(n));
            assertTrue(n, recentRate(sc.token, cell(n, "Current")));
        }
        // F&O: a contract's day move follows its underlying's (a put's against it), so Best and Worst both list contracts
        for (Fragment page : new Fragment[]{ObjectHolder.topGainerMoversFragment, ObjectHolder.topLooserMoversFragment}) {
            page.getView().findViewById(R.id.fno).performClick();
        }
        assertTrue(app.waitFor(() -> groupNames(-6).size() == 20 && groupNames(-9).size() == 20, 10000));
        List<String> best = groupNames(-6), worst = groupNames(-9);
        assertTrue(best + " " + worst, best.stream().allMatch(n -> n.startsWith("N")) && worst.stream().allMatch(n -> n.startsWith("N")));
        assertTrue(app.waitFor(() -> shows(ObjectHolder.topGainerMoversFragment, best) && shows(ObjectHolder.topLooserMoversFragment, worst), 10000));
    }

    private static DualRecyclerView page(Fragment page) {
        return page == null || page.getView() == null ? null : (DualRecyclerView) find(page.getView(), v -> v instanceof DualRecyclerView);
    }

    /** A movers page lists these names, each once. */
    private static boolean shows(Fragment page, List<String> names) {
        DualRecyclerView d = page(page);
        if (d == null || d.nameListView.getAdapter() == null || d.nameListView.getAdapter().getItemCount() != new java.util.HashSet<>(names).size()) {
            return false;
        }
        List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < d.nameListView.getChildCount(); i++) {
            shown.add(((TextView) d.nameListView.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return !shown.isEmpty() && names.containsAll(shown);
    }

    /** The %Chg cells a movers page shows. */
    private static List<String> changes(Fragment page) {
        DualRecyclerView d = page(page);
        ViewGroup titles = d.findViewById(R.id.valueListTitle);
        List<String> out = new java.util.ArrayList<>();
        for (int col = 0; col < titles.getChildCount(); col++) {
            if ("%Chg".contentEquals(((TextView) titles.getChildAt(col)).getText())) {
                for (int i = 0; i < d.valuesListView.getChildCount(); i++) {
                    out.add(((TextView) ((ViewGroup) d.valuesListView.getChildAt(i)).getChildAt(col)).getText().toString());
                }
            }
        }
        return out;
    }

    private List<String> groupNames(long code) {
        List<String> out = new java.util.ArrayList<>();
        for (com.bridafen.manubhai.req.structure.GroupScripDetails d : com.bridafen.manubhai.sudip.utils.ObjectHolder.gScripHandler.getGroupScrips(code, 1)) {
            out.add(d.scripName.getValue());
        }
        return out;
    }

    private double pct(String name) {
        for (Data.Scrip sc : app.server.data.allScrips()) {
            if (sc.exch == 1 && sc.displayName().equals(name)) {
                return app.server.rates.quote(sc, System.currentTimeMillis()).changePct();
            }
        }
        throw new AssertionError(name);
    }

    // ------------------------------------------------------------------ portfolio heatmap

    @Test
    public void portfolioHeatmapTilesTheHoldingsWithAdvancesAndDeclines() throws Exception {
        home();
        app.menu("Portfolio Heatmap");
        int[] held = app.server.data.holdings.stream().filter(x -> x.client.equals("DEMO1")).mapToInt(x -> x.nseToken).toArray();
        List<String> ltps = new java.util.ArrayList<>();
        List<String> pcts = new java.util.ArrayList<>();
        assertTrue(app.waitFor(() -> {
            ltps.clear();
            pcts.clear();
            texts(frame().getView(), R.id.ltp, ltps);
            texts(frame().getView(), R.id.perChg, pcts);
            return ltps.size() == held.length && !ltps.contains("0.00") && !ltps.contains("");
        }, 10000));
        int up = 0, down = 0;
        for (int i = 0; i < held.length; i++) {
            String ltp = ltps.get(i);
            String pct = pcts.get(i);
            assertTrue(ltp + " " + pct, java.util.Arrays.stream(held).anyMatch(t -> recentRate(t, ltp)
                    && Math.abs(num(pct) - (num(ltp) - prevClose(t)) / prevClose(t) * 100) < 0.006));
            if (num(pct) > 0) up++;
            if (num(pct) < 0) down++;
        }
        assertEquals(String.valueOf(up), text(R.id.advance_tv));
        assertEquals(String.valueOf(down), text(R.id.decline_tv));
    }

    // ------------------------------------------------------------------ indices grid and bubbles

    @Test
    public void footerTapShowsTheIndicesGrid() throws Exception {
        HomeActivity h = home();
        assertTrue(app.waitFor(() -> HomeActivity.indicesGrid != null, 10000));
        assertFalse("the grid waits for the tap", h.findViewById(R.id.snRecycler).isShown());
        h.findViewById(R.id.tableLayout).performClick();
        View grid = h.findViewById(R.id.indicesLayout);
        assertTrue(app.waitFor(() -> grid.getVisibility() == View.VISIBLE, 3000));
        android.support.v7.widget.RecyclerView cells = h.findViewById(R.id.snRecycler);
        List<String> vals = new java.util.ArrayList<>();
        List<String> pcts = new java.util.ArrayList<>();
        List<String> nms = new java.util.ArrayList<>();
        assertTrue(app.waitFor(() -> {
            vals.clear();
            pcts.clear();
            nms.clear();
            texts(cells, R.id.val, vals);
            texts(cells, R.id.perChg, pcts);
            texts(cells, R.id.indicesName_grid, nms);
            return vals.size() == 4 && !vals.contains("0.00");
        }, 8000));
        assertTrue("the panel opens over the watch", h.findViewById(R.id.frame).getHeight() > 0);
        // one cell a name of the stand-in's 335 list, in its order, each index with its own value (382)
        assertEquals(java.util.Arrays.asList("NIFTY", "BANKNIFTY", "SENSEX", "NIFTY FUT"),
                nms.stream().map(n -> n.replace("\n", "")).collect(java.util.stream.Collectors.toList()));
        int[] tokens = {26000, 26009, 1};
        for (int i = 0; i < tokens.length; i++) {
            double server = app.server.rates.ltp(tokens[i]);
            assertEquals(nms.get(i), server, Double.parseDouble(vals.get(i).replace(",", "")), server * 0.002);
        }
        // a second tap closes the grid, a third opens the bubbles on the grid's dark panel, not over the watch rows
        h.findViewById(R.id.tableLayout).performClick();
        assertTrue(app.waitFor(() -> grid.getHeight() == 0, 3000));
        h.findViewById(R.id.tableLayout).performClick();
        View bubbles = h.findViewById(R.id.indicesLayout2);
        assertTrue(app.waitFor(bubbles::isShown, 3000));
        assertEquals(0xFF1C1C1C, ((android.graphics.drawable.ColorDrawable) bubbles.getBackground()).getColor());
        // each bubble follows its index's ticks
        assertTrue(app.waitFor(() -> bubbles.findViewWithTag("1") != null, 5000));
        TextView nifty = bubbles.findViewWithTag("1").findViewById(R.id.ltp_tv);
        String shown = nifty.getText().toString();
        assertTrue(app.waitFor(() -> nifty.isShown() && bubbles.getHeight() > 0 && !nifty.getText().toString().equals(shown), 10000));
    }

    // ------------------------------------------------------------------ scrip master download, scrip search

    @Test
    public void masterIsSavedAndSearchAddsAScripToAGroupAndToANewGroup() throws Exception {
        home();
        String today = DateTimeHandler.getInstance().formatted_today_DDMMYYYY();
        assertTrue("saved", app.waitFor(() -> today.equals(ApplicationPreferenceHandler.get_last_master_download_date()), 20000));
        DBManager db = DBManager.getInstance(RuntimeEnvironment.getApplication()).open();
        assertEquals(app.server.data.allScrips().size(), db.getTotalScrips());
        db.close();

        app.current.findViewById(R.id.fab).performClick();
        assertTrue(app.waitFor(() -> frame() instanceof SearchScripFragment && frame().getView() != null, 5000));
        View page = frame().getView();
        EditText search = page.findViewById(R.id.searchEt);
        TextView total = page.findViewById(R.id.tv_total_scrips);
        // an option is named as everywhere else, its strike in rupees ("NO-BANKNIFTY-CE-...-48000.0")
        search.setText("BANKNIFTY");
        android.support.v7.widget.RecyclerView found = page.findViewById(R.id.recyclerView);
        java.util.Set<String> options = new java.util.TreeSet<>(), shown = new java.util.TreeSet<>();
        app.server.data.allScrips().stream().filter(s -> s.symbol.equals("BANKNIFTY") && s.isOption()).forEach(s -> options.add(s.displayName()));
        assertTrue(app.waitFor(() -> found.getChildCount() == options.size() + 3, 3000)); // and the index and its two futures
        for (int i = 0; i < found.getChildCount(); i++) shown.add(((TextView) found.getChildAt(i).findViewById(R.id.name)).getText().toString());
        assertTrue(shown.toString(), shown.containsAll(options));
        // a currency future is named as a future ("NCUF-USDINR-..."), as every other screen names it
        search.setText("USDINR");
        String future = app.server.data.scrip(8001).displayName();
        assertTrue(future, app.waitFor(() -> found.getChildCount() == 3 && java.util.stream.IntStream.range(0, 3)
                .anyMatch(i -> future.contentEquals(((TextView) found.getChildAt(i).findViewById(R.id.name)).getText())), 3000));
        search.setText("I");
        assertEquals(View.GONE, total.getVisibility());
        search.setText("INFY");
        long infy = app.server.data.allScrips().stream().filter(s -> s.symbol.startsWith("INFY")).count();
        assertEquals(infy + " scrips found  [Tap to add in watch]", total.getText().toString());
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.recyclerView);
        app.waitFor(() -> list.getChildCount() == infy, 3000);
        View bse = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("BSE".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.exch)).getText())) {
                bse = list.getChildAt(i);
            }
        }
        assertEquals("Code: 500209", ((TextView) bse.findViewById(R.id.scripCode)).getText().toString());
        bse.performClick();
        app.waitFor(() -> frame().getChildFragmentManager().findFragmentByTag("GroupSelectionDialog") != null, 3000);
        GroupSelectionDialog sheet = (GroupSelectionDialog) frame().getChildFragmentManager().findFragmentByTag("GroupSelectionDialog");
        View sv = sheet.getView();
        assertEquals("BE-INFY-A", "" + ((TextView) sv.findViewById(R.id.tv_scripname)).getText());
        // no group of the client's own yet: a new one first
        sv.findViewById(R.id.tv_grp_add).performClick();
        android.app.AlertDialog add = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        add.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter the group name.", toast());
        sv.findViewById(R.id.tv_grp_add).performClick();
        add = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.grpName)).setText("Banks");
        add.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("group made", app.waitFor(() -> group("Banks") != null && withText(sv, "Banks") != null, 5000));
        ((View) withText(sv, "Banks").getParent()).performClick();
        sv.findViewById(R.id.tv_add_scrip).performClick();
        assertTrue("added", app.waitFor(() -> group("Banks").tokens.contains(500209), 5000));
        assertEquals("BE-INFY-A successfully added to Banks", toast());
        bse.performClick();
        app.waitFor(() -> frame().getChildFragmentManager().findFragmentByTag("GroupSelectionDialog") != null, 3000);
        View again = ((GroupSelectionDialog) frame().getChildFragmentManager().findFragmentByTag("GroupSelectionDialog")).getView();
        ((View) withText(again, "Banks").getParent()).performClick();
        again.findViewById(R.id.tv_add_scrip).performClick();
        assertEquals("BE-INFY-A scrip is already added in this watchlist.", toast());
        assertEquals(1, group("Banks").tokens.size());
        // the added scrip is in the market watch's recent list
        app.current.onBackPressed();
        assertTrue(app.waitFor(() -> frame() instanceof com.bridafen.manubhai.sudip.market.MarketWatchFragment && list() != null, 5000));
        android.widget.Spinner groups = frame().getView().findViewById(R.id.grpSpinner);
        int recent = -1;
        for (int i = 0; i < groups.getCount(); i++) {
            if ("Recent Watchlist".equals(String.valueOf(groups.getItemAtPosition(i)))) {
                recent = i;
            }
        }
        assertTrue("recent group", recent >= 0);
        groups.setSelection(recent);
        assertTrue(app.waitFor(() -> rowNames().contains("BE-INFY-A"), 5000));
    }
}
