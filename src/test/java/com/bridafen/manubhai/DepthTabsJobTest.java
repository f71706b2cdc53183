package com.bridafen.manubhai;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.enums.OrderType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import tradeserver.Data;

/** The market depth hub's futures tab and its call/put window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
public class DepthTabsJobTest {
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

    /** The stand-in's futures of a symbol, nearest expiry first. */
    private List<Data.Scrip> futures(String symbol) {
        List<Data.Scrip> l = new ArrayList<>();
        for (Data.Scrip sc : app.server.data.allScrips()) {
            if (sc.isFuture() && sc.symbol.equals(symbol)) {
                l.add(sc);
            }
        }
        l.sort(Comparator.comparing(sc -> sc.expiry));
        return l;
    }

    /** A rate the stand-in gave for the scrip within the last minute, to its tick. */
    private boolean recentRate(Data.Scrip sc, String shown) {
        double v = Double.parseDouble(shown.replace(",", ""));
        long now = System.currentTimeMillis();
        for (long t = now; t > now - 60000; t -= 5) { // finer than the time a fast rate stays on one tick
            if (Math.abs(app.server.rates.priceAt(sc, t) - v) < sc.tick / 2 + 0.006) { // the stand-in rounds to its tick
                return true;
            }
        }
        return false;
    }

    /** The colour of a view's background at its middle, in the view's present state. */
    private static int centre(View v) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.drawable.Drawable bg = v.getBackground();
        bg.setBounds(0, 0, v.getWidth(), v.getHeight());
        bg.draw(new android.graphics.Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    @Test
    public void futuresTabListsTheScripsFuturesWithTheirExpiriesAndATapShowsOne() throws Exception {
        app.signIn();
        GlobalClass.showMktDepth("NIFTY 50", 26000, 0, OrderType.NONE);
        // the tab shows once the depth has asked for (23001) and stored the symbol's futures
        assertTrue("futures tab", app.waitFor(() -> app.current.findViewById(R.id.fut) != null
                && app.current.findViewById(R.id.fut).isShown()
                && com.bridafen.manubhai.sudip.utils.ObjectHolder.mktWatchDataHandler.containsFutScrip(35001), 10000));
        // the unchecked Chart tab is a filled tab as the others are, not an empty box on the black
        assertEquals(0xFFFFFFFF, centre(app.current.findViewById(R.id.chart)));
        ((RadioButton) app.current.findViewById(R.id.fut)).setChecked(true);
        assertEquals(0xFF000000, centre(app.current.findViewById(R.id.fut)));
        List<Data.Scrip> futs = futures("NIFTY");
        assertEquals(3, futs.size());
        assertTrue("rows", app.waitFor(() -> {
            ListView lv = app.current.findViewById(R.id.msgListView);
            return lv != null && lv.isShown() && lv.getChildCount() == futs.size()
                    && !((TextView) lv.getChildAt(futs.size() - 1).findViewById(R.id.ltp)).getText().toString().startsWith("0");
        }, 5000));
        ListView lv = app.current.findViewById(R.id.msgListView);
        SimpleDateFormat f = new SimpleDateFormat("ddMMMyy", Locale.getDefault());
        for (int i = 0; i < futs.size(); i++) {
            View row = lv.getChildAt(i);
            assertEquals(f.format(futs.get(i).expiry), ((TextView) row.findViewById(R.id.expiry)).getText().toString());
            assertEquals(String.valueOf(futs.get(i).token), row.getTag());
            String ltp = ((TextView) row.findViewById(R.id.ltp)).getText().toString();
            assertTrue(ltp, recentRate(futs.get(i), ltp));
            double pc = app.server.rates.prevClose(futs.get(i), System.currentTimeMillis());
            double shown = Double.parseDouble(ltp.replace(",", ""));
            // the app works the change out in float, so a value near a half hundredth may round either way
            assertEquals((shown - pc) / pc * 100, Double.parseDouble(
                    ((TextView) row.findViewById(R.id.chg)).getText().toString().replace("%", "")), 0.0051);
        }
        // the tab stays on the futures while the depth goes on getting replies
        app.waitFor(() -> false, 3000);
        assertTrue(((RadioButton) app.current.findViewById(R.id.fut)).isChecked());
        assertEquals(futs.size(), ((ListView) app.current.findViewById(R.id.msgListView)).getChildCount());

        // a tap on a future (8509) adds it to the depth's scrips, picks it, and the depth shows its rate
        ListView list = app.current.findViewById(R.id.msgListView);
        Data.Scrip far = futs.get(1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        android.widget.Spinner scrips = app.current.findViewById(R.id.spn);
        assertTrue(app.waitFor(() -> String.valueOf(scrips.getSelectedItem()).endsWith(f.format(far.expiry)), 5000));
        assertTrue("rate", app.waitFor(() -> {
            TextView t = app.current.findViewById(R.id.txtLTP);
            return t != null && t.length() > 0 && recentRate(far, t.getText().toString());
        }, 8000));
    }

    @Test
    public void callPutWindowListsOneStrikeARowUnderItsHeading() throws Exception {
        app.signIn();
        GlobalClass.showMktDepth("NIFTY FUT", 35001, 0, OrderType.NONE);
        assertTrue("Call/Put", app.waitFor(() -> app.current.findViewById(R.id.cp_options_tv) != null
                && app.current.findViewById(R.id.cp_options_tv).isShown(), 20000));
        app.current.findViewById(R.id.cp_options_tv).performClick();
        assertTrue("rows", app.waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ListView lv = d == null || !d.isShowing() ? null : d.findViewById(R.id.listView);
            return lv != null && lv.getChildCount() == 3;
        }, 20000));
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Call OI Chg % LTP Strike LTP Chg % Put OI", heading(d.findViewById(R.id.headerLayout)).trim());
        // the strike's values side by side, on one line, call OI at the left and put OI at the right
        View row = ((ListView) d.findViewById(R.id.listView)).getChildAt(0);
        int[] ids = {R.id.COI, R.id.CchgPer, R.id.cLTP, R.id.strikePrice_tv, R.id.pLTP, R.id.PchgPer, R.id.POI};
        int[] prev = {-1, 0};
        for (int id : ids) {
            int[] at = new int[2];
            row.findViewById(id).getLocationOnScreen(at);
            assertTrue(at[0] > prev[0] && (prev[0] < 0 || Math.abs(at[1] - prev[1]) <= 2));
            prev = at;
        }
        assertEquals("22400.00", ((TextView) row.findViewById(R.id.strikePrice_tv)).getText().toString());
    }

    private static String heading(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            sb.append(heading(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
