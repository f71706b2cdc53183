package com.bridafen.manubhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Scanners: F&O tiles, F&O screens and calculators, cash scanners. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerJobsTest {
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

    /** Visible texts of the views with this id, in screen order. */
    private List<String> all(int id) {
        List<String> out = new ArrayList<>();
        collect(app.current.findViewById(R.id.frame), id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static double num(String s) {
        return Double.parseDouble(s.replace(",", "").replace("%", "").trim());
    }

    private void open(String menu, int rowId) throws Exception {
        app.menu(menu);
        see(() -> !all(rowId).isEmpty());
    }

    private void see(java.util.function.BooleanSupplier c) throws Exception {
        if (!app.waitFor(c, 10000)) throw new AssertionError("not shown; screen:\n" + app.texts());
    }

    /** The NSE shares of a circuit band. */
    private java.util.Set<String> band(double band) {
        java.util.Set<String> out = new java.util.TreeSet<>();
        for (tradeserver.Data.Scrip sc : app.server.data.allScrips()) if (sc.exch == 0 && sc.isCash() && !sc.isIndex() && sc.band == band) out.add(sc.symbol);
        return out;
    }

    /** The circuit breaker lists these shares: as many rows, each row on view one of them. */
    private boolean lists(java.util.Set<String> shares) {
        android.widget.ListView list = app.current.findViewById(R.id.frame).findViewById(R.id.listView);
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() == shares.size() && !all(R.id.symbol).isEmpty() && shares.containsAll(all(R.id.symbol));
    }

    /** Shares of one band nearest their limits first: the larger move first, to within a limit's rounding to the tick. */
    private static void nearestFirst(List<String> changes) {
        for (int i = 1; i < changes.size(); i++) assertTrue(changes.toString(), Math.abs(num(changes.get(i - 1))) >= Math.abs(num(changes.get(i))) - 0.01);
    }

    /** The High Low rows on view, each as near its day's high (or low) as the next or nearer, in % of that high or low. */
    private static boolean nearest(ViewGroup list, boolean high) {
        double last = -1;
        try {
            for (int i = 0; i < list.getChildCount(); i++) {
                View r = list.getChildAt(i);
                double h = num(((TextView) r.findViewById(R.id.highRate)).getText().toString()), l = num(((TextView) r.findViewById(R.id.lowRate)).getText().toString());
                double c = num(((TextView) r.findViewById(R.id.lastRate)).getText().toString());
                double d = high ? (h - c) * 100 / h : (c - l) * 100 / l;
                if (d < last - 0.01) return false;
                last = d;
            }
        } catch (NumberFormatException e) {
            return false; // a row not filled yet
        }
        return list.getChildCount() > 1;
    }

    /** No circuit breaker row is grey: the app paints a row grey for a share at its circuit limit, and none is near one. */
    private void noneGrey() {
        ViewGroup list = app.current.findViewById(R.id.frame).findViewById(R.id.listView);
        int grey = RuntimeEnvironment.getApplication().getResources().getColor(R.color.grey700);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.graphics.drawable.Drawable b = list.getChildAt(i).getBackground();
            assertFalse(b instanceof android.graphics.drawable.ColorDrawable && ((android.graphics.drawable.ColorDrawable) b).getColor() == grey);
        }
    }

    /** The Volume Shocker rows on view: each change worked out from its volumes, all rises (or falls), the largest first, each figure whole. */
    private void volumeChanges(boolean rise) {
        List<String> prev = all(R.id.prevVol), cur = all(R.id.currVol), vp = all(R.id.volPerChg);
        for (int i = 0; i < vp.size(); i++) {
            assertEquals((num(cur.get(i)) - num(prev.get(i))) * 100 / num(prev.get(i)), num(vp.get(i)), 0.006);
            assertTrue(vp.toString(), rise ? num(vp.get(i)) > 0 : num(vp.get(i)) < 0);
            assertTrue(vp.toString(), i == 0 || Math.abs(num(vp.get(i - 1))) >= Math.abs(num(vp.get(i))));
        }
        AppDriver.readWhole(app.current.findViewById(R.id.frame).findViewById(R.id.listView), R.id.prevVol, R.id.currVol, R.id.volPerChg, R.id.ltp, R.id.ltpPerChg);
    }

    private String title() {
        return ((TextView) app.current.findViewById(R.id.frame).findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void fnoTilesReorderByDragAndOpenTheirScreens() throws Exception {
        app.signIn();
        open("FNO", R.id.text);
        List<String> before = all(R.id.text);
        assertEquals(6, before.size());
        assertTrue(before.containsAll(java.util.Arrays.asList("TEJI", "MANDI", "Option Chain", "Open Interest", "Greek Calc", "Option Calc")));
        RecyclerView grid = app.current.findViewById(R.id.frame).findViewById(R.id.list);
        // a drag that drops the first tile on the third place
        ((com.makeramen.dragsortadapter.DragSortAdapter<?>) grid.getAdapter()).move(0, 2);
        List<String> expected = new ArrayList<>(before);
        expected.add(2, expected.remove(0));
        open("Cash", R.id.text);
        open("FNO", R.id.text);
        assertEquals(expected, all(R.id.text));

        // a tile opens its screen: Teji lists calls; out of the money ones have strikes above the spot
        tile("TEJI").performClick();
        see(() -> title().equals("TEJI"));
        app.current.findViewById(R.id.outTheMoney).performClick();
        see(() -> !all(R.id.symbolName).isEmpty());
        assertPremiums("-CE-", 1);
    }

    private View tile(String name) throws Exception {
        RecyclerView grid = app.current.findViewById(R.id.frame).findViewById(R.id.list);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View c = grid.getChildAt(i);
                if (name.equals(((TextView) c.findViewById(R.id.text)).getText().toString())) return c;
            }
            // scrolled out of the screen: scroll to the end as a user would
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            app.waitFor(() -> false, 300);
        }
        throw new AssertionError("no tile " + name);
    }

    /** The contract's lot size in the stand-in's scrip master. */
    private int lot(String displayName) {
        for (tradeserver.Data.Scrip sc : app.server.data.scrips.values()) if (sc.isOption() && displayName.equals(sc.displayName())) return sc.lot;
        throw new AssertionError("no scrip " + displayName);
    }

    /** Premium = LTP x lot, return = LTP / spot in %, and the strike on the given side of the spot. */
    private void assertPremiums(String side, int strikeAboveSpot) {
        List<String> sym = all(R.id.symbolName), prem = all(R.id.totalPremium), ret = all(R.id.returnPerc), u = all(R.id.uPrice);
        for (int i = 0; i < sym.size(); i++) {
            assertTrue(sym.get(i), sym.get(i).contains(side));
            double ltp = num(prem.get(i)) / lot(sym.get(i));
            assertEquals(sym.get(i), ltp * 100 / num(u.get(i)), num(ret.get(i)), 0.006);
            String[] w = sym.get(i).split("-");
            assertEquals(sym.get(i), strikeAboveSpot, (int) Math.signum(num(w[w.length - 1]) - num(u.get(i))));
        }
        // each figure reads on one line
        AppDriver.readWhole(app.current.findViewById(R.id.frame).findViewById(R.id.listView), R.id.bidPrice, R.id.totalPremium, R.id.returnPerc, R.id.uPrice);
    }

    @Test
    public void mandiListsPutsByMoneyness() throws Exception {
        app.signIn();
        open("Mandi", R.id.symbolName);
        assertEquals("MANDI", title());
        // in the money puts have strikes above the spot
        assertPremiums("-PE-", 1);
        // "My stocks": each tab, seen with the pin off, lists only DEMO1's options (RELIANCE, INFY, SBIN) when tapped again with it on
        List<String> off = puts();
        assertFalse(off.toString(), off.stream().allMatch(this::clients));
        com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch pin = app.current.findViewById(R.id.pin);
        pin.performClick();
        tabRows();
        List<String> mine = puts();
        assertTrue(mine.toString(), mine.stream().allMatch(this::clients));
        // off again, every client's options come back
        pin.performClick();
        tabRows();
        List<String> all = puts();
        assertFalse(all.toString(), all.stream().allMatch(this::clients));
        // each tab asked for with the pin on; Mandi opened again from the drawer starts with it off, and its tabs list every put again
        pin.performClick();
        tabRows();
        puts();
        open("Cash", R.id.text);
        open("Mandi", R.id.symbolName);
        long stocked = app.server.data.allScrips().stream().filter(sc -> sc.isOption() && "PE".equals(sc.cpType)).count();
        List<String> again = puts();
        assertEquals(again.toString(), stocked, new java.util.HashSet<>(again).size());
    }

    /** The options Mandi's ITM, OTM and ATM tabs list, each tapped in turn. */
    private List<String> puts() throws Exception {
        List<String> rows = new ArrayList<>();
        for (int tab : new int[]{R.id.inTheMoney, R.id.outTheMoney, R.id.atTheMoney}) {
            app.current.findViewById(tab).performClick();
            rows.addAll(tabRows());
        }
        return rows;
    }

    private boolean clients(String option) {
        return option.contains("-RELIANCE-") || option.contains("-INFY-") || option.contains("-SBIN-");
    }

    /** The options a Teji/Mandi tab lists, once its spinner is gone and the list on view shows what its adapter holds. */
    private List<String> tabRows() throws Exception {
        android.widget.ListView lv = app.current.findViewById(R.id.frame).findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        see(() -> {
            android.app.Dialog spinner = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            rows.clear();
            for (int i = 0; i < lv.getAdapter().getCount(); i++) rows.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.symbolName)).getText().toString());
            return (spinner == null || !spinner.isShowing()) && rows.equals(all(R.id.symbolName));
        });
        return rows;
    }

    private void input(int row, String v) {
        ((EditText) app.current.findViewById(R.id.frame).findViewById(row).findViewById(R.id.inputVal)).setText(v);
    }

    private void search(String scrip) {
        ((EditText) app.current.findViewById(R.id.frame).findViewById(R.id.edit_query)).setText(scrip);
        app.current.findViewById(R.id.frame).findViewById(R.id.search).performClick();
    }

    /** The rows of the screen's MultiListView as column name -> shown text, read through its own adapters. */
    @SuppressWarnings("unchecked")
    private List<java.util.Map<String, String>> table() throws Exception {
        com.bridafen.manubhai.analytics.lib.MultiListView m = find(app.current.findViewById(R.id.frame), com.bridafen.manubhai.analytics.lib.MultiListView.class);
        java.lang.reflect.Field f = m.getClass().getDeclaredField("headerList");
        f.setAccessible(true);
        List<String> head = (List<String>) f.get(m);
        List<java.util.Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < m.nameListView.getAdapter().getCount(); i++) {
            List<String> cells = new ArrayList<>();
            for (android.widget.ListView lv : new android.widget.ListView[]{m.nameListView, m.valuesListView}) {
                ViewGroup r = (ViewGroup) lv.getAdapter().getView(i, null, lv);
                for (int c = 0; c < r.getChildCount(); c++) cells.add(((TextView) r.getChildAt(c)).getText().toString());
            }
            java.util.Map<String, String> row = new java.util.LinkedHashMap<>();
            for (int c = 0; c < cells.size(); c++) row.put(head.get(c), cells.get(c));
            rows.add(row);
        }
        return rows;
    }

    /** The last view of this class in the tree (screens add a new list on each refresh). */
    private static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        T found = null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) found = t;
            }
        }
        return found;
    }

    /** Opens an F&O screen from its tile on the F&O scanner screen. */
    private void fnoTile(String name) throws Exception {
        // the F&O screen loads the F&O scrip names and the expiries its screens use
        open("FNO", R.id.text);
        see(() -> com.bridafen.manubhai.sudip.utils.ObjectHolder.applicationPreference.getScripNames()
                .get((int) com.bridafen.manubhai.enums.Exch.FNO.value) != null
                && com.bridafen.manubhai.sudip.utils.ObjectHolder.expiryHandler.getExpiryStruct(1) != null);
        tile(name).performClick();
        app.waitFor(() -> false, 1500);
    }

    // ---- Black-Scholes as the textbook writes it, to check the calculators against

    private static double cdf(double x) {
        // Zelen & Severo 26.2.17, error below 7.5e-8
        double k = 1 / (1 + 0.2316419 * Math.abs(x));
        double n = 1 - Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI)
                * k * (0.319381530 + k * (-0.356563782 + k * (1.781477937 + k * (-1.821255978 + k * 1.330274429))));
        return x < 0 ? 1 - n : n;
    }

    private static double pdf(double x) {
        return Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
    }

    /** {call, put, callDelta, putDelta, gamma, vega per 1 %, callTheta a day, putTheta a day, callRho, putRho}, q = 0 */
    private static double[] bs(double s, double k, double r, double t, double v) {
        double d1 = (Math.log(s / k) + (r + v * v / 2) * t) / (v * Math.sqrt(t)), d2 = d1 - v * Math.sqrt(t);
        double df = Math.exp(-r * t);
        double decay = -s * pdf(d1) * v / (2 * Math.sqrt(t));
        return new double[]{s * cdf(d1) - k * df * cdf(d2), k * df * cdf(-d2) - s * cdf(-d1), cdf(d1), cdf(d1) - 1,
                pdf(d1) / (s * v * Math.sqrt(t)), s * pdf(d1) * Math.sqrt(t) / 100,
                (decay - r * k * df * cdf(d2)) / 365, (decay + r * k * df * cdf(-d2)) / 365,
                k * t * df * cdf(d2), -k * t * df * cdf(-d2)};
    }

    private String shown(int id) {
        return ((TextView) app.current.findViewById(R.id.frame).findViewById(id)).getText().toString();
    }

    private void inputs(String days, String rate, String vol, String yield) {
        input(R.id.timeToMaturity, days);
        input(R.id.interestRate, rate);
        input(R.id.volatility, vol);
        input(R.id.yeild, yield);
    }

    @Test
    public void optionChainShowsFloorPivotsOfEveryOption() throws Exception {
        app.signIn();
        fnoTile("Option Chain");
        search("NIFTY");
        see(() -> { try { return table().size() == 6; } catch (Exception e) { return false; } });
        // the search a person taps and the table it fills are on the screen
        assertTrue(app.current.findViewById(R.id.frame).findViewById(R.id.search).isShown());
        assertTrue(app.current.findViewById(R.id.frame).findViewById(R.id.listLayout).isShown());
        List<String> strikes = new ArrayList<>();
        for (java.util.Map<String, String> r : table()) {
            strikes.add(r.get("Strike"));
            double r1 = num(r.get("R1")), r2 = num(r.get("R2")), r3 = num(r.get("R3"));
            double s1 = num(r.get("S1")), s2 = num(r.get("S2")), s3 = num(r.get("S3"));
            // pivot P = (H + L + C) / 3, R1 = 2P - L, S1 = 2P - H, R2/S2 = P -+ (H - L), R3 = H + 2(P - L), S3 = L - 2(H - P):
            // R1 + S1 = R3 + S3, and R1 - S1 = H - L = (R2 - S2) / 2 = (R3 - S3) / 3
            assertEquals(r1 + s1, r3 + s3, 0.0003);
            assertEquals(2 * (r1 - s1), r2 - s2, 0.0003);
            assertEquals(3 * (r1 - s1), r3 - s3, 0.0003);
            assertTrue(num(r.get("LTP")) > 0);
        }
        // the stand-in's NIFTY options of the near expiry: calls and puts at three strikes
        assertEquals(java.util.Arrays.asList("22400 CE", "22400 PE", "22500 CE", "22500 PE", "22600 CE", "22600 PE"), strikes);
    }

    @Test
    public void openInterestListsTheSearchedScripsCallsAndAsksForTwoLetters() throws Exception {
        app.signIn();
        fnoTile("Open Interest");
        // nothing searched yet: the screen asks for two letters and shows no rows
        assertEquals("Enter minimum 2 character for search", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, app.current.findViewById(R.id.frame).findViewById(R.id.noData).getVisibility());
        search("NIFTY");
        android.widget.ListView lv = app.current.findViewById(R.id.frame).findViewById(R.id.listView);
        see(() -> lv.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            String sym = ((TextView) row.findViewById(R.id.symbolName)).getText().toString();
            double oi = num(((TextView) row.findViewById(R.id.currentOI)).getText().toString());
            double ch = num(((TextView) row.findViewById(R.id.oiChange)).getText().toString());
            // the near expiry's NIFTY calls; the change in % is of the open interest before the change
            assertTrue(sym, sym.contains("-NIFTY-CE-"));
            assertEquals(sym, ch * 100 / (oi - ch), num(((TextView) row.findViewById(R.id.oiChangePer)).getText().toString()), 0.01);
        }
        assertEquals(View.GONE, app.current.findViewById(R.id.frame).findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void optionCalculatorPricesTheChosenStrikeAndClearsOnMissingInput() throws Exception {
        app.signIn();
        fnoTile("Option Calc");
        search("NIFTY");
        see(() -> all(R.id.txtStrikePrice).size() == 3);
        inputs("30", "8", "20", "0");
        ViewGroup strip = app.current.findViewById(R.id.frame).findViewById(R.id.spLayout);
        strip.getChildAt(1).performClick(); // 22500
        see(() -> num(shown(R.id.cashPrice)) > 0);
        app.current.findViewById(R.id.frame).findViewById(R.id.calc).performClick();
        android.widget.ListView lv = app.current.findViewById(R.id.frame).findViewById(R.id.listView);
        double spot = num(shown(R.id.cashPrice));
        java.util.Map<String, double[]> rows = new java.util.HashMap<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.put(((TextView) row.findViewById(R.id.name)).getText().toString(), new double[]{
                    num(((TextView) row.findViewById(R.id.callValue)).getText().toString()),
                    num(((TextView) row.findViewById(R.id.putValue)).getText().toString())});
        }
        assertEquals(12, rows.size());
        double[] e = bs(spot, 22500, 0.08, 30 / 365.0, 0.20);
        // the spot is shown to 2 decimals: allow its rounding times delta, plus the 4-decimal display
        assertEquals(e[0], rows.get("Option Price")[0], 0.01);
        assertEquals(e[1], rows.get("Option Price")[1], 0.01);
        assertEquals(e[2], rows.get("Delta")[0], 0.0005);
        assertEquals(e[3], rows.get("Delta")[1], 0.0005);
        assertEquals(e[4], rows.get("Gamma")[0], 0.0001);
        assertEquals(e[5], rows.get("Vega")[0], 0.0005);
        assertEquals(e[6], rows.get("Theta")[0], 0.0005);
        assertEquals(e[7], rows.get("Theta")[1], 0.0005);
        assertEquals(e[8], rows.get("Rho")[0], 0.01);
        assertEquals(e[9], rows.get("Rho")[1], 0.01);
        // put-call parity on what is shown
        assertEquals(spot - 22500 * Math.exp(-0.08 * 30 / 365.0), rows.get("Option Price")[0] - rows.get("Option Price")[1], 0.01);

        // no volatility entered: nothing can be priced, the table gives way to the no-data panel
        input(R.id.volatility, "");
        app.current.findViewById(R.id.frame).findViewById(R.id.calc).performClick();
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(View.VISIBLE, app.current.findViewById(R.id.frame).findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void greekCalculatorFindsImpliedVolatilityFromEachLtp() throws Exception {
        app.signIn();
        fnoTile("Greek Calc");
        // a low rate keeps every LTP above its no-arbitrage floor S - K e^-rt, so each has an implied volatility
        inputs("30", "1", "20", "0");
        search("NIFTY");
        see(() -> num0(shown(R.id.cashPrice)) > 0);
        app.current.findViewById(R.id.frame).findViewById(R.id.calc).performClick();
        see(() -> { try { return table().size() == 3; } catch (Exception e) { return false; } });
        double spot = num(shown(R.id.cashPrice));
        List<java.util.Map<String, String>> rows = table();
        for (java.util.Map<String, String> r : rows) {
            double k = num(r.get("Strike")), ltp = num(r.get("LTP")), iv = num(r.get("IV")) / 100;
            // the volatility that prices the call at its LTP
            double[] e = bs(spot, k, 0.01, 30 / 365.0, iv);
            assertEquals(r.toString(), ltp, e[0], 0.05);
            assertEquals(r.toString(), e[2], num(r.get("Delta")), 0.001);
            assertEquals(r.toString(), e[4], num(r.get("Gamma")), 0.0001);
            assertEquals(r.toString(), e[5], num(r.get("Vega")), 0.005);
        }
        // a tapped row's details show its own theta, as the table does
        com.bridafen.manubhai.analytics.lib.MultiListView m = find(app.current.findViewById(R.id.frame), com.bridafen.manubhai.analytics.lib.MultiListView.class);
        m.nameListView.performItemClick(null, 0, 0);
        android.app.Dialog details = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(rows.get(0).get("Theta"), ((TextView) details.findViewById(R.id.theta)).getText().toString());
        details.dismiss();
        // a second calculation replaces the table instead of leaving the first above it
        ViewGroup list = app.current.findViewById(R.id.frame).findViewById(R.id.listLayout);
        app.current.findViewById(R.id.frame).findViewById(R.id.calc).performClick();
        int tables = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i) instanceof com.bridafen.manubhai.analytics.lib.MultiListView) tables++;
        assertEquals(1, tables);
    }

    private static double num0(String s) {
        return s.isEmpty() ? 0 : num(s);
    }

    @Test
    public void cashScannersComputeFromBothExchangesAndVolumesAndHighLowGivesPivots() throws Exception {
        app.signIn();
        // opened again from the drawer, Volume Shocker and Rising Falling come back as they were kept and list their rows, Shocker's after a tap
        open("Volume Shocker", R.id.volPerChg);
        open("Cash", R.id.text);
        open("Volume Shocker", R.id.volPerChg);
        app.current.findViewById(R.id.frame).findViewById(R.id.shocker).performClick();
        see(() -> !all(R.id.volPerChg).isEmpty() && all(R.id.volPerChg).stream().allMatch(v -> num(v) > 0));
        open("Rising Falling", R.id.perChng);
        open("Cash", R.id.text);
        open("Rising Falling", R.id.perChng);
        open("Cash", R.id.text);
        assertEquals(java.util.Arrays.asList("CIRCUIT BREAKER", "HIGH LOW", "MARKET WIDE", "BADLA"), all(R.id.text));
        // a row's options, then R&S: floor pivots from the row's previous close, high and low
        tile("HIGH LOW").performClick();
        see(() -> title().equals("HIGH LOW") && ((ViewGroup) app.current.findViewById(R.id.frame).findViewById(R.id.listView)).getChildCount() > 0);
        ViewGroup highLow = app.current.findViewById(R.id.frame).findViewById(R.id.listView);
        // HIGH lists the shares nearest their day's high first, LOW (tapped) those nearest their day's low
        assertTrue(nearest(highLow, true));
        AppDriver.readWhole(highLow, R.id.prevClose, R.id.highRate, R.id.lowRate, R.id.lastRate);
        app.current.findViewById(R.id.frame).findViewById(R.id.low).performClick();
        see(() -> nearest(highLow, false) && !nearest(highLow, true));
        View row = highLow.getChildAt(0).findViewById(R.id.highRate);
        while (!(row.getTag() instanceof com.bridafen.manubhai.handler.StructTokenNameReports)) row = (View) row.getParent();
        double h = num(((TextView) row.findViewById(R.id.highRate)).getText().toString());
        double l = num(((TextView) row.findViewById(R.id.lowRate)).getText().toString());
        double c = num(((TextView) row.findViewById(R.id.prevClose)).getText().toString());
        row.findViewById(R.id.rsoption).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        double[] lv = new double[7];
        int[] ids = {R.id.s3, R.id.s2, R.id.s1, R.id.p, R.id.r1, R.id.r2, R.id.r3};
        for (int i = 0; i < 7; i++) lv[i] = num(((TextView) pop.findViewById(ids[i])).getText().toString());
        double pv = (h + l + c) / 3;
        double[] expected = {l - 2 * (h - pv), pv - (h - l), 2 * pv - h, pv, 2 * pv - l, pv + (h - l), h + 2 * (pv - l)};
        for (int i = 0; i < 7; i++) assertEquals(java.util.Arrays.toString(lv), expected[i], lv[i], 0.02);
        // the switch shows the levels as bars
        ((com.bridafen.manubhai.sudip.customWidget.animationSwitch.MaterialAnimatedSwitch) pop.findViewById(R.id.pin)).performClick();
        assertEquals(View.VISIBLE, pop.findViewById(R.id.barchart).getVisibility());
        assertEquals(View.INVISIBLE, pop.findViewById(R.id.details).getVisibility());

        // circuit breaker: the band picked on the pie (5 % first, then 20 %) lists that band's NSE shares, nearest their limits
        open("Cash", R.id.text);
        tile("CIRCUIT BREAKER").performClick();
        see(() -> title().equals("CIRCUIT BREAKER") && lists(band(5)));
        nearestFirst(all(R.id.ltpPerChg));
        noneGrey();
        AppDriver.readWhole(app.current.findViewById(R.id.frame).findViewById(R.id.listView), R.id.scripCode, R.id.exchVol, R.id.ltp, R.id.ltpPerChg);
        View pie = app.current.findViewById(R.id.frame).findViewById(R.id.cktSelectionChart);
        see(() -> pie.getWidth() > 0);
        AppDriver.tap(pie, pie.getWidth() / 2f, pie.getHeight() / 4f); // straight up: the third of three slices (240 to 360 degrees)
        see(() -> "20%".equals(((TextView) app.current.findViewById(R.id.sCkt)).getText().toString()) && lists(band(20)));
        nearestFirst(all(R.id.ltpPerChg));
        noneGrey();
        AppDriver.readWhole(app.current.findViewById(R.id.frame).findViewById(R.id.listView), R.id.scripCode, R.id.exchVol, R.id.ltp, R.id.ltpPerChg);

        open("Cash", R.id.text);
        tile("BADLA").performClick();
        see(() -> !all(R.id.diff).isEmpty() && title().equals("BADLA"));
        List<String> nse = all(R.id.nseLtp), bse = all(R.id.bseLtp), diff = all(R.id.diff);
        for (int i = 0; i < diff.size(); i++) assertEquals(num(nse.get(i)) - num(bse.get(i)), num(diff.get(i)), 0.006);

        open("Market Wide", R.id.percent);
        List<String> qty = all(R.id.tradeQty), mwpl = all(R.id.mwpl), pct = all(R.id.percent);
        for (int i = 0; i < pct.size(); i++) assertEquals(num(qty.get(i)) * 100 / num(mwpl.get(i)), num(pct.get(i)), 0.006);

        // Volume Shocker lists the shares whose volume rose since the same time yesterday, largest rise first; Crasher those that fell
        open("Volume Shocker", R.id.volPerChg);
        volumeChanges(true);
        app.current.findViewById(R.id.frame).findViewById(R.id.crasher).performClick();
        see(() -> !all(R.id.volPerChg).isEmpty() && all(R.id.volPerChg).stream().allMatch(v -> num(v) < 0));
        volumeChanges(false);

        // rising: no share listed has fallen (the app counts an unchanged share, or one shown as 0.00, as rising)
        open("Rising Falling", R.id.perChng);
        for (String p : all(R.id.perChng)) assertTrue(p, num(p) >= 0);
        AppDriver.readWhole(app.current.findViewById(R.id.frame).findViewById(R.id.listView), R.id.exch, R.id.volChg, R.id.ltp, R.id.priceChng, R.id.perChng);
    }
}
