package com.bridafen.manubhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.bridafen.manubhai.bridafen.DataUses;
import com.bridafen.manubhai.bridafen.fcm.service.MyFirebaseMessagingService;
import com.bridafen.manubhai.bridafen.gcm.Notifcation_Screen;
import com.bridafen.manubhai.bridafen.gcm.Notification;
import com.bridafen.manubhai.bridafen.gcm.TradeDetails;
import com.bridafen.manubhai.errorLog.ErrorLogHandler;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.google.firebase.messaging.RemoteMessage;
import handler.ClientLoginHandler;
import java.util.List;
import org.apache.mina.core.session.IoSession;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import tradeserver.State;

/** Notifications, settings, speech, links and the library parts, reached as a signed-in client reaches them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {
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

    private Fragment screen() {
        return ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private void open(String entry, Class<? extends Fragment> cls) throws Exception {
        app.menu(entry);
        assertTrue(entry, app.waitFor(() -> cls.isInstance(screen()) && screen().getView() != null, 5000));
    }

    private <T extends View> T view(int id) {
        return app.current.findViewById(id);
    }

    /** A message as Firebase delivers it to the app's messaging service. */
    private void push(String... keyValues) {
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            b.putString(keyValues[i], keyValues[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(b));
    }

    // ------------------------------------------------------------------ notifications, research calls

    @Test
    public void pushedNotificationsAreListedAndTheirDeliveryReported() throws Exception {
        app.signIn();
        open("Notification", Notification.class);
        RecyclerView list = view(R.id.recyclerView);
        assertEquals(View.VISIBLE, view(R.id.noData).getVisibility());
        long id = 501;
        // the call as the broker's server keeps it before Firebase delivers it
        State.Notification sent = new State.Notification();
        sent.id = id;
        sent.client = "DEMO1";
        sent.text = "Buy RELIANCE above 2900";
        State.ClientState st = app.server.state.get("DEMO1");
        synchronized (st) {
            st.notes.add(sent);
        }
        int now = new structure.StructDate("d", new java.util.Date()).getDateInNumber();
        push("id", String.valueOf(id), "date", String.valueOf(now - 120), "msg", "Buy RELIANCE above 2900", "scripcode", "2885", "scripname", "RELIANCE",
                "buysell", "0", "callopen", "1", "time", "17Dec26 09:20:00");
        // its sending time is where the next catch-up (762) starts
        assertEquals("17Dec26 09:20:00", ObjectHolder.applicationPreference.getSharedPrefFromTag("lastnotificationtime", ""));
        push("id", String.valueOf(id + 1), "date", String.valueOf(now - 60), "msg", "Book profit in TCS", "scripcode", "11536", "buysell", "1",
                "callclose", "1");
        assertTrue(app.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2, 5000));
        assertTrue("delivery reported (761)", app.waitFor(() -> sent.delivered, 5000));
        assertEquals(View.GONE, view(R.id.noData).getVisibility());
        // newest first in the stored list; the open call offers the trade on its own side
        String shown = app.texts();
        assertTrue(shown, shown.contains("msg: Book profit in TCS") && shown.contains("msg: Buy RELIANCE above 2900"));
        Button trade = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.msg)).getText().toString().startsWith("Buy")) {
                trade = row.findViewById(R.id.btnBuyOrSell);
            } else {
                assertEquals(View.GONE, row.findViewById(R.id.btnBuyOrSell).getVisibility());
            }
        }
        assertEquals(View.VISIBLE, trade.getVisibility());
        assertEquals(app.current.getString(R.string.buy), trade.getText().toString());
        // the same message delivered twice is kept once
        push("id", String.valueOf(id + 1), "date", String.valueOf(now - 60), "msg", "Book profit in TCS");
        assertEquals(2, ObjectHolder.applicationPreference.getNotification("notification", false).size());
        assertTrue(shown.contains("time: " + new java.text.SimpleDateFormat("ddMMMyy HH:mm:ss", java.util.Locale.ENGLISH)
                .format(new structure.StructDate("d", now - 60).getValue())));
    }

    @Test
    public void researchCallsAndTradeNotificationsOpenTheirScreens() throws Exception {
        app.signIn();
        open("Research Call", Notifcation_Screen.class);
        assertNotNull(screen().getView());
        open("Trade Notification", TradeDetails.class);
        for (int id : new int[]{R.id.dateWiseBtn, R.id.scripWiseBtn, R.id.realTimeBtn}) {
            assertTrue(view(id).isShown());
            assertTrue(view(id).hasOnClickListeners());
        }
    }

    // ------------------------------------------------------------------ settings

    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private void click(int id) {
        view(id).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void displaySettingsPickColourUnitAndFontAndAreKept() throws Exception {
        app.signIn();
        open("Display", com.bridafen.manubhai.bridafen.settings.Display.class);
        // the new mutual fund design switch is offered to its one client only
        assertFalse(view(R.id.pin).isShown());
        click(R.id.volumeColorbox);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        android.widget.GridView swatches = find(picker.getWindow().getDecorView(), android.widget.GridView.class);
        assertEquals(16, swatches.getAdapter().getCount());
        swatches.performItemClick(null, 2, 2);
        assertFalse(picker.isShowing());
        // the third material colour, stored with its palette under the box's name
        assertEquals(0xffff5722, ObjectHolder.applicationPreference.getSharedPrefFromTag("Volume", 0));
        assertEquals("material_primary", ObjectHolder.applicationPreference.getSharedPrefFromTag("Volumeid", ""));
        click(R.id.risingColorbox);
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.GridView.class).performItemClick(null, 4, 4);
        click(R.id.fallingColorbox);
        find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.GridView.class).performItemClick(null, 6, 6);
        int rising = ObjectHolder.applicationPreference.getSharedPrefFromTag("Rising", 0);
        int falling = ObjectHolder.applicationPreference.getSharedPrefFromTag("Falling", 0);
        assertTrue(rising != falling && rising != 0xffff5722 && falling != 0xffff5722);
        click(R.id.rbLacs);
        click(R.id.large);
        assertEquals(100000, com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler.CURRENCY_UNIT);
        assertEquals(2, ObjectHolder.rupeesHandler.setAmountDivisor());

        // kept when the app leaves the foreground, and shown again on the next visit
        new android.app.Instrumentation().callActivityOnPause(app.current);
        assertEquals(100000, ObjectHolder.applicationPreference.getSharedPrefFromTag("valuesIn", 0));
        assertEquals(R.style.FontSizeLarge, ObjectHolder.applicationPreference.getSharedPrefFromTag("fontSize", 0));
        new android.app.Instrumentation().callActivityOnResume(app.current);
        // a later start that leaves the app before any screen reads them keeps them too
        com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler.CURRENCY_UNIT = Integer.MIN_VALUE;
        com.bridafen.manubhai.sudip.utils.ApplicationPreferenceHandler.FONT_SIZE = Integer.MIN_VALUE;
        new android.app.Instrumentation().callActivityOnPause(app.current);
        assertEquals(100000, ObjectHolder.applicationPreference.getSharedPrefFromTag("valuesIn", 0));
        assertEquals(R.style.FontSizeLarge, ObjectHolder.applicationPreference.getSharedPrefFromTag("fontSize", 0));
        new android.app.Instrumentation().callActivityOnResume(app.current);
        open("Security", com.bridafen.manubhai.bridafen.settings.Security.class);
        open("Display", com.bridafen.manubhai.bridafen.settings.Display.class);
        assertTrue(((android.widget.RadioButton) view(R.id.rbLacs)).isChecked());
        assertTrue(((android.widget.RadioButton) view(R.id.large)).isChecked());
        assertEquals(0xffff5722, ((android.graphics.drawable.GradientDrawable) view(R.id.volumeColorbox).getBackground())
                .getColor().getDefaultColor());

        // a scrip's price chart draws its line in the rising or falling colour, its volume bars in the volume colour
        com.bridafen.manubhai.bridafen.GlobalClass.showChart("NE-INFY-EQ", 1594, false, false);
        // the chart has its ticks once its status line has left "Loading chart..." for the last tick's time
        assertTrue(app.waitFor(() -> screen() instanceof com.bridafen.manubhai.bridafen.chart.GraphActivityNew && screen().getView() != null
                && ObjectHolder.chartDataProcess.getTicks().size() > 1 && !app.texts().contains("Loading chart..."), 8000));
        android.view.ViewGroup chartRoot = (android.view.ViewGroup) screen().getView();
        View chart = chartRoot.getChildAt(chartRoot.getChildCount() - 1);
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 400);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(480, 400, android.graphics.Bitmap.Config.ARGB_8888);
        chart.draw(new android.graphics.Canvas(bmp));
        java.util.Set<Integer> drawn = new java.util.HashSet<>();
        for (int x = 0; x < 480; x++) {
            for (int y = 0; y < 400; y++) {
                drawn.add(bmp.getPixel(x, y));
            }
        }
        // the line in the rising or the falling colour (as its ticks went, which may move on meanwhile), and the bars in
        // the volume colour, each to within the anti-aliasing's rounding, which may differ by machine; late in the day the
        // bars are under a pixel wide, so few of their pixels, or none, are the exact colour
        assertTrue(near(drawn, rising) || near(drawn, falling));
        assertTrue(near(drawn, 0xffff5722));
    }

    private static boolean near(java.util.Set<Integer> colours, int c) {
        return colours.stream().anyMatch(p -> Math.abs(android.graphics.Color.red(p) - android.graphics.Color.red(c)) <= 6
                && Math.abs(android.graphics.Color.green(p) - android.graphics.Color.green(c)) <= 6
                && Math.abs(android.graphics.Color.blue(p) - android.graphics.Color.blue(c)) <= 6);
    }

    @Test
    public void orderPreferencesAreSavedAndFillTheOrderWindow() throws Exception {
        app.signIn();
        open("Order Pref", com.bridafen.manubhai.bridafen.settings.Order_Preferences.class);
        click(R.id.rbMarket);
        click(R.id.rbMktLot);
        android.widget.EditText qty = view(R.id.defaultQty);
        qty.setText("25");
        // more than the order limit is refused and the last good quantity comes back
        qty.setText("1000000");
        assertEquals("Max Order Quantity allowed is 999999", AppDriver.toast());
        assertEquals("25", qty.getText().toString());
        click(R.id.rbConfNo);
        click(R.id.saveBtn);
        assertEquals("Your settings have been saved.", AppDriver.toast());
        assertEquals("Market", ObjectHolder.applicationPreference.getSharedPrefFromTag("OrderType", ""));
        assertEquals("MarketLotQty", ObjectHolder.applicationPreference.getSharedPrefFromTag("OrderQty", ""));
        assertEquals("25", ObjectHolder.applicationPreference.getSharedPrefFromTag("DefaultQty", ""));

        // the next start reads them back as the app's order preferences
        com.bridafen.manubhai.handler.OrderPref.Order_Type = 0;
        com.bridafen.manubhai.handler.OrderPref.Order_Qty = 0;
        com.bridafen.manubhai.handler.OrderPref.showOrderConfirmation = true;
        new com.bridafen.manubhai.handler.OrderPref().loadSharedPrefValues();
        assertEquals(1, com.bridafen.manubhai.handler.OrderPref.Order_Type);
        assertEquals(1, com.bridafen.manubhai.handler.OrderPref.Order_Qty);
        assertEquals("25", com.bridafen.manubhai.handler.OrderPref.defaultQty);
        assertFalse(com.bridafen.manubhai.handler.OrderPref.showOrderConfirmation);
        assertTrue("rejections stay shown when never set", com.bridafen.manubhai.handler.OrderPref.showOrderRejection);

        // and the order window opened from a research call's trade button takes them
        push("id", "601", "msg", "Buy TCS", "scripcode", "11536", "scripname", "NE-TCS-EQ", "buysell", "0", "callopen", "1");
        open("Notification", Notification.class);
        RecyclerView list = view(R.id.recyclerView);
        assertTrue(app.waitFor(() -> list.getChildCount() == 1, 5000));
        list.getChildAt(0).findViewById(R.id.btnBuyOrSell).performClick();
        assertTrue(app.waitFor(() -> find(app.current.getWindow().getDecorView(),
                com.bridafen.manubhai.customview.BuySellWindow.class) != null, 10000));
        View window = find(app.current.getWindow().getDecorView(), com.bridafen.manubhai.customview.BuySellWindow.class);
        assertEquals("Market", ((android.widget.Spinner) window.findViewById(R.id.limitMktSpinner)).getSelectedItem().toString());
        assertEquals("25", ((TextView) window.findViewById(R.id.editQty).findViewById(R.id.textView)).getText().toString());
    }

    private static List<String> headers(View v, List<String> out) {
        if (v instanceof com.bridafen.manubhai.sudip.market.listAndGrid.DualRecyclerView.MktLabel && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                headers(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void columnsWatchlistsMarketStatusAndSecurity() throws Exception {
        app.signIn();
        // columns: a column unticked is gone from the market watch headers once the screen is left
        open("Columns", com.bridafen.manubhai.bridafen.settings.Columns.class);
        android.widget.ListView cols = view(android.R.id.list);
        android.widget.CheckBox change = null;
        for (int i = 0; i < cols.getChildCount(); i++) {
            android.widget.CheckBox c = cols.getChildAt(i).findViewById(R.id.label);
            if (c.getText().toString().equals("Change")) {
                change = c;
            }
        }
        assertTrue(change.isChecked());
        assertTrue(headers(app.current.getWindow().getDecorView(), new java.util.ArrayList<>()).isEmpty());
        change.setChecked(false);
        app.current.onBackPressed();
        assertTrue(app.waitFor(() -> ObjectHolder.applicationPreference.getColumnsList("MKTCOLUMNS").contains("Change-"), 5000));
        assertTrue(app.waitFor(() -> app.texts().contains("NE-RELIANCE-EQ"), 10000));
        List<String> headers = headers(app.current.getWindow().getDecorView(), new java.util.ArrayList<>());
        assertTrue(headers.toString(), headers.contains("%Chg") && !headers.contains("Change"));

        // watchlists: a new one is added by the server, an empty name is refused, a deleted one goes
        open("Watchlist", com.bridafen.manubhai.bridafen.settings.MyStock.class);
        click(R.id.addNewWatchList);
        android.app.AlertDialog add = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.grpName)).setText("");
        add.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(() -> "Please enter the group name.".equals(AppDriver.toast()), 3000));
        click(R.id.addNewWatchList);
        add = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.grpName)).setText("Banks");
        add.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(() -> app.texts().contains("groupName: Banks\n"), 5000));
        State.ClientState st = app.server.state.get("DEMO1");
        assertTrue(st.groups.values().stream().anyMatch(g -> g.name.equals("Banks") && g.segment == 500));
        android.widget.ListView groups = view(R.id.grpList);
        View banks = null;
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (((TextView) groups.getChildAt(i).findViewById(R.id.groupName)).getText().toString().equals("Banks")) {
                banks = groups.getChildAt(i);
            }
        }
        banks.findViewById(R.id.deleteGroup).performClick();
        android.app.AlertDialog sure = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        sure.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(() -> !app.texts().contains("groupName: Banks\n"), 5000));
        assertFalse(st.groups.values().stream().anyMatch(g -> g.name.equals("Banks")));

        // market status: one row an exchange, in the state the server's 5061 reply gave
        open("Market Status", com.bridafen.manubhai.bridafen.settings.MarketStatus.class);
        android.widget.LinearLayout rows = view(R.id.container);
        String[] exch = com.bridafen.manubhai.enums.Exchange.EXCH;
        assertEquals(exch.length - 2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            int code = com.bridafen.manubhai.enums.Exchange.getExchangeCode(exch[i]);
            com.bridafen.manubhai.respstructure.StructMktStatus ms = ObjectHolder.mktStatusHandler.getMktStatust();
            android.content.res.Resources r = app.current.getResources();
            String want = r.getString(ms.getPreOpen(code) == 1 ? R.string.preopen : ms.getNormalMkt(code) == 1 ? R.string.normal_mkt
                    : ms.getPostClosing(code) == 1 ? R.string.post_closing : ms.getAuctionMkt(code) == 1 ? R.string.auction_mkt
                    : ms.getAfterHrsMkt(code) == 1 ? R.string.after_hrs : R.string.no_mkt);
            assertEquals(exch[i], ((TextView) rows.getChildAt(i).findViewById(R.id.exchName)).getText().toString());
            assertEquals(want, ((TextView) rows.getChildAt(i).findViewById(R.id.exchStatus)).getText().toString());
        }

        // security: the inactivity time chosen ends an idle session after that many minutes
        open("Security", com.bridafen.manubhai.bridafen.settings.Security.class);
        android.widget.Spinner minutes = view(R.id.spn);
        assertEquals("180", minutes.getSelectedItem().toString());
        minutes.setSelection(0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(15, ObjectHolder.applicationPreference.getSharedPrefFromTag("security", 0));
        app.current.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(14, java.util.concurrent.TimeUnit.MINUTES);
        android.app.AlertDialog last = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(last == null || !last.isShowing() || !shadowOf(last).getMessage().toString().contains("inactive"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MINUTES);
        assertEquals("The session has been inactive for 15 minutes. Please re-login to continue.",
                shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // ------------------------------------------------------------------ driven watch

    private static final String DRIVEN = "Driven Watch";

    private List<com.bridafen.manubhai.req.structure.GroupScripDetails> drivenScrips() {
        return ObjectHolder.gScripHandler.getGroupScrips(ObjectHolder.mktGroupHandler.getGroupCode(DRIVEN),
                com.bridafen.manubhai.enums.WSegment.MARKETWATCH.value);
    }

    @Test
    public void drivenWatchReadsItsScripsAloudWhileSwitchedOn() throws Exception {
        // the client kept a "Driven Watch" group with two scrips on the server
        State.ClientState st = app.server.state.get("DEMO1");
        State.Group g = new State.Group();
        g.code = 150;
        g.name = DRIVEN;
        g.segment = 500;
        g.tokens.add(2885);
        g.tokens.add(11536);
        st.groups.put(g.code, g);
        com.bridafen.manubhai.sudip.HomeActivity home = app.signIn();
        // chosen in the market watch, its scrips come and the speech bar shows
        android.widget.Spinner groups = view(R.id.grpSpinner);
        for (int i = 0; i < groups.getCount(); i++) {
            if (DRIVEN.equals(groups.getItemAtPosition(i))) {
                groups.setSelection(i);
            }
        }
        assertTrue(app.waitFor(() -> drivenScrips() != null && drivenScrips().size() == 2, 5000));
        assertTrue(view(R.id.speech_activation_layout).isShown());

        open("Speech", com.bridafen.manubhai.sudip.settings.drivenWatch.DrivenWatch.class);
        assertTrue(app.waitFor(() -> view(R.id.pinLayout).isShown(), 3000));
        assertEquals(View.GONE, view(R.id.addGroupLayout).getVisibility());
        android.widget.Spinner every = view(R.id.spinner);
        every.setSelection(1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, ObjectHolder.applicationPreference.getSharedPrefFromTag("driven_spinner_pos", 0));
        android.widget.Spinner language = view(R.id.language_spn);
        language.setSelection(1); // Hindi
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.widget.CompoundButton on = view(R.id.pin);
        assertFalse(on.isChecked());
        on.setChecked(true);
        org.robolectric.shadows.ShadowApplication sa = shadowOf(RuntimeEnvironment.getApplication());
        Intent started = sa.getNextStartedService();
        assertEquals(com.bridafen.manubhai.sudip.settings.drivenWatch.TTSService.class.getName(), started.getComponent().getClassName());

        // the service reads each scrip's name and last rate, in the language chosen, once the device's speech engine is ready
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(new java.util.Locale("hi"));
        org.robolectric.android.controller.ServiceController<com.bridafen.manubhai.sudip.settings.drivenWatch.TTSService> tts =
                Robolectric.buildService(com.bridafen.manubhai.sudip.settings.drivenWatch.TTSService.class, started).create();
        org.robolectric.shadows.ShadowTextToSpeech voice = shadowOf(ObjectHolder.speakerbox.getTextToSpeech());
        voice.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertTrue(app.waitFor(() -> voice.getLastSpokenText() != null, 3000));
        assertEquals("hi", voice.getCurrentLanguage().getLanguage());
        StringBuilder expect = new StringBuilder("\\s*");
        for (com.bridafen.manubhai.req.structure.GroupScripDetails d : drivenScrips()) {
            // the exchange part is read out as letters: "NE-" as "N.S.E-"
            expect.append(java.util.regex.Pattern.quote(d.scripName.getValue().trim().replaceFirst("^NE-", "N.S.E-"))).append("\n\\d+\\.\\d+\n\n");
        }
        assertEquals(2, drivenScrips().size());
        assertTrue(voice.getLastSpokenText(), voice.getLastSpokenText().matches(expect.toString()));
        assertTrue(voice.getLastSpokenText().contains("N.S.E-RELIANCE-EQ\n") && voice.getLastSpokenText().contains("N.S.E-TCS-EQ\n"));

        // when reading ends it reads again after the chosen interval (second item: 2 minutes)
        org.robolectric.shadows.ShadowLooper.idleMainLooper(119, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, voice.getSpokenTextList().size());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, voice.getSpokenTextList().size());

        // back on the market watch, the speech bar's switch stops it
        app.current.onBackPressed();
        assertTrue(app.waitFor(() -> view(R.id.speech_start_stop_iv).isShown(), 3000));
        home.findViewById(R.id.speech_start_stop_iv).performClick();
        assertEquals(com.bridafen.manubhai.sudip.settings.drivenWatch.TTSService.class.getName(),
                sa.getNextStoppedService().getComponent().getClassName());
        assertFalse(com.bridafen.manubhai.bridafen.GlobalClass.isSpeakingActivated);
        tts.destroy();
        assertTrue(ObjectHolder.speakerbox.isMuted());

        // the Speech screen opened again shows the language chosen, and keeps it
        open("Speech", com.bridafen.manubhai.sudip.settings.drivenWatch.DrivenWatch.class);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("Hindi", ((android.widget.Spinner) view(R.id.language_spn)).getSelectedItem());
        assertEquals("Hindi", ObjectHolder.applicationPreference.getSharedPrefFromTag("speech_current_language", ""));
    }

    // ------------------------------------------------------------------ chart helpers

    @Test
    public void latestSpanChartsShowTheirChoicesAndMarkTheOneTapped() throws Exception {
        app.signIn();
        open("Latest Span", com.bridafen.manubhai.sudip.liveRMS.LatestSpanFragment.class);
        com.bridafen.chartxtrem.view.PieChartView expiries = view(R.id.expChart);
        List<com.bridafen.chartxtrem.model.SliceValue> slices = expiries.getPieChartData().getValues();
        List<String> labels = new java.util.ArrayList<>();
        for (com.bridafen.chartxtrem.model.SliceValue v : slices) {
            labels.add(String.valueOf(v.getLabel()));
        }
        assertEquals(new com.bridafen.manubhai.chart.Chart().getExpChartData(), labels);
        View chartLayout = view(R.id.chartLayout);
        Button hideShow = view(R.id.btnHideShowChart);
        assertEquals(View.VISIBLE, chartLayout.getVisibility());
        hideShow.performClick();
        assertEquals(View.GONE, chartLayout.getVisibility());
        assertEquals(app.current.getString(R.string.show_chart), hideShow.getText().toString());
        hideShow.performClick();
        assertEquals(View.VISIBLE, chartLayout.getVisibility());
        assertEquals(app.current.getString(R.string.hide_chart), hideShow.getText().toString());
        assertTrue(app.waitFor(() -> expiries.getWidth() > 0 && expiries.getHeight() > 0, 3000));
        // a tap left of the centre falls in the second of three equal slices (120 to 240 degrees)
        float cx = expiries.getWidth() / 2f, cy = expiries.getHeight() / 2f;
        AppDriver.tap(expiries, cx - Math.min(cx, cy) / 2, cy);
        assertEquals(com.bridafen.manubhai.chart.ChartColor.SELECTED_CHART_COLOR, slices.get(1).getColor());
        assertEquals(com.bridafen.manubhai.chart.ChartColor.EXPIRY_CHART_COLOR[0], slices.get(0).getColor());
        assertEquals(com.bridafen.manubhai.chart.ChartColor.EXPIRY_CHART_COLOR[1], slices.get(2).getColor());
    }

    // ------------------------------------------------------------------ links, about, share

    @Test
    public void linksAboutAndShareApp() throws Exception {
        app.signIn();
        open("Links", com.bridafen.manubhai.sudip.settings.LinksFragment.class);
        RecyclerView links = view(R.id.linkList);
        String[] urls = app.current.getResources().getStringArray(R.array.links);
        assertTrue(app.waitFor(() -> links.getChildCount() > 1, 3000));
        assertEquals(urls.length, links.getAdapter().getItemCount());
        links.getChildAt(1).performClick();
        Intent browse = shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(urls[1], browse.getDataString());

        open("About", com.bridafen.manubhai.sudip.settings.AboutusFragment.class);
        assertEquals("Trading App", ((TextView) view(R.id.app_name)).getText().toString());
        assertEquals("http://127.0.0.1/", ((TextView) view(R.id.website)).getText().toString());
        // company and member-code lines, one a line as the server lists them
        assertTrue(((TextView) view(R.id.companyName)).getText().toString().startsWith("Stand-in Broking\nsupport@example.com"));
        assertTrue(((TextView) view(R.id.codes)).getText().toString().startsWith("NSE 00000\nBSE 0000"));

        app.menu("Share App");
        Intent chooser = shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=" + app.current.getPackageName()));
    }

    // ------------------------------------------------------------------ error reports, data usage, session handlers

    @Test
    public void errorReportDataUsageAndTheServersSessionRegistries() throws Exception {
        shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        app.signIn();
        // the stand-in's own session handlers hold the signed-in client's session
        ClientLoginHandler logins = app.server.logins;
        assertTrue(app.waitFor(() -> app.server.rc.getClientSocketList("DEMO1").size() == 1, 5000));
        List<IoSession> sessions = app.server.rc.getClientSocketList("DEMO1");
        assertTrue(sessions.get(0).isConnected());
        List<String> imeis = logins.getImeiList("DEMO1");
        assertEquals(java.util.Arrays.asList("356938035643809"), imeis);
        assertEquals("demo1", logins.getClientCode(imeis.get(0)));
        assertTrue(logins.getSocket(imeis.get(0)) == sessions.get(0));

        // the data-usage screen shows the connection's byte counts and follows them
        app.current = Robolectric.buildActivity(DataUses.class).setup().visible().get();
        assertTrue(DataUses.bytestReceived > 1024);
        assertTrue(app.waitFor(() -> ((TextView) view(R.id.RX)).getText().toString().equals(size(DataUses.bytestReceived))
                && ((TextView) view(R.id.TX)).getText().toString().equals(size(DataUses.bytestSent)), 10000));
        long tx = DataUses.bytestSent;

        // an error the app reports reaches the server under the signed-in client
        ErrorLogHandler.sendErrorToServer(app.current, new IllegalStateException("no rate"), "refresh()", "Test");
        State.ClientState st = app.server.state.get("DEMO1");
        assertTrue(app.waitFor(() -> {
            synchronized (st) {
                return st.errors.stream().anyMatch(e -> e.endsWith("java.lang.IllegalStateException: no rate; WHERE: refresh() in Test"));
            }
        }, 5000));

        // the report's bytes show on the open data-usage screen
        assertTrue(app.waitFor(() -> DataUses.bytestSent > tx
                && ((TextView) view(R.id.TX)).getText().toString().equals(size(DataUses.bytestSent)), 10000));
    }

    private static String size(long bytes) {
        return bytes < 1024 ? bytes + " Bytes" : bytes < 1048576 ? new java.text.DecimalFormat("##.##").format(bytes / 1024f) + " KB"
                : new java.text.DecimalFormat("##.##").format(bytes / 1048576f) + " MB";
    }
}
