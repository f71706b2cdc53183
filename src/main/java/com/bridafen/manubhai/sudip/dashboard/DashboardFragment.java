package com.bridafen.manubhai.sudip.dashboard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.MarginInfoRequest;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.StructMgnInfoRes;
import com.bridafen.manubhai.respstructure.StructOrderSummary;
import com.bridafen.manubhai.respstructure.StructTradeSummary;
import com.bridafen.manubhai.respstructure.fist.StructHolding;
import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.sudip.staticUtils.StaticMethods;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home dashboard of a logged-in client: margin (reply 40), orders per segment with the latest
 * pending order (46), trades per segment with the latest trade (48) and the holding value (7001).
 * It asks for all of them when opened; TCPClient passes each reply to reportHandler, and the
 * matching section is redrawn.
 */
public class DashboardFragment extends Fragment implements ReqSent {

    /**
     * Report replies (msgCode 40, 46, 48, 7001, 7013) while the dashboard exists; null otherwise.
     */
    public static Handler reportHandler;

    private LinearLayout marginSection, orderSection, tradeSection, holdingSection;
    private int textColor, lightColor;

    public DashboardFragment() {
    }

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        ScrollView scrollView = new ScrollView(context);
        try {
            textColor = ObjectHolder.colorHandler.getColor(eColor.NORMAL_TEXT_COLOR.name);
            lightColor = ObjectHolder.colorHandler.getColor(eColor.LIGHT_TEXT_COLOR.name);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            int pad = dp(12);
            root.setPadding(pad, pad, pad, pad);
            scrollView.addView(root);

            marginSection = addSection(root, "Margin");
            orderSection = addSection(root, "Orders");
            tradeSection = addSection(root, "Trades");
            holdingSection = addSection(root, "Holdings");

            reportHandler = new ReportHandler();
            refreshMargin();
            refreshOrders();
            refreshTrades();
            refreshHoldings();
            sendRequests();
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        reportHandler = null;
    }

    /**
     * Margin (40), order book (46), trade book (48) and holdings (7001).
     */
    private void sendRequests() {
        try {
            MarginInfoRequest marginReq = new MarginInfoRequest();
            marginReq.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            new SendDataToServer(GlobalClass.mainContext, this, 40, marginReq.data.getByteArr((short) 40), false)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            ObjectHolder.objOrderBook.sendOrderBookRequest(GlobalClass.mainContext, this, false);
            ObjectHolder.objTradeBook.sendTradeBookReq(GlobalClass.mainContext, this);
            ObjectHolder.fistHandler.sendReq(false, 7001, "", ObjectHolder.fistHandler.getTypeReqByte());
        } catch (Exception e) {
            StaticMethods.showException(e);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private LinearLayout addSection(LinearLayout root, String title) {
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setTextColor(textColor);
        titleView.setPadding(0, dp(12), 0, dp(4));
        root.addView(titleView);
        LinearLayout section = new LinearLayout(getActivity());
        section.setOrientation(LinearLayout.VERTICAL);
        section.setPadding(dp(8), dp(8), dp(8), dp(8));
        section.setBackground(ObjectHolder.custDrawable.setRectBorderWithHazy());
        root.addView(section, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return section;
    }

    private void addRow(LinearLayout section, CharSequence label, CharSequence value) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView labelView = new TextView(getActivity());
        labelView.setText(label);
        labelView.setTextColor(lightColor);
        row.addView(labelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView valueView = new TextView(getActivity());
        valueView.setText(value);
        valueView.setTextColor(textColor);
        row.addView(valueView);
        section.addView(row);
    }

    private void addLine(LinearLayout section, CharSequence text) {
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setPadding(0, dp(4), 0, 0);
        section.addView(textView);
    }

    private String segmentName(int segment) {
        Exch exch = Exch.getExch(segment);
        return exch != null ? exch.name : String.valueOf(segment);
    }

    private void refreshMargin() {
        marginSection.removeAllViews();
        StructMgnInfoRes mgn = ObjectHolder.mgnInfoRes;
        if (mgn == null) {
            addLine(marginSection, "No data");
            return;
        }
        addRow(marginSection, "Available for trading", mgn.getMarginAvailableForTrading());
        addRow(marginSection, "Utilised", mgn.getMarginUtilised());
        addRow(marginSection, "Booked P/L / MTM", mgn.getBookedPlOrMTMPl());
    }

    private void refreshOrders() {
        orderSection.removeAllViews();
        HashMap<Integer, StructOrderSummary> summary = ObjectHolder.objOrderBook.getOrderSummary();
        if (summary.isEmpty()) {
            addLine(orderSection, "No orders");
            return;
        }
        int pending = 0, traded = 0, total = 0;
        for (StructOrderSummary s : summary.values()) {
            addRow(orderSection, segmentName(s.segment.getValue()),
                    "Pending " + s.pending.getValue() + "  Traded " + s.traded.getValue() + "  Total " + s.total.getValue());
            pending += s.pending.getValue();
            traded += s.traded.getValue();
            total += s.total.getValue();
        }
        if (summary.size() > 1) {
            addRow(orderSection, "All", "Pending " + pending + "  Traded " + traded + "  Total " + total);
        }
        if (ObjectHolder.objOrderBook.lastPendingOrderScrip.length() > 0) {
            addLine(orderSection, ObjectHolder.objOrderBook.lastPendingOrderScrip + "  " + ObjectHolder.objOrderBook.lastPendingOrderTime);
        }
    }

    private void refreshTrades() {
        tradeSection.removeAllViews();
        HashMap<Integer, StructTradeSummary> summary = ObjectHolder.objTradeBook.getTradeSummary();
        if (summary.isEmpty()) {
            addLine(tradeSection, "No trades");
            return;
        }
        for (StructTradeSummary s : summary.values()) {
            addRow(tradeSection, segmentName(s.segment.getValue()),
                    s.total.getValue() + " trades  " + Formatter.getTwoDigitFormatter(s.value.getValue()));
        }
        if (ObjectHolder.objTradeBook.lasTradedScrip.length() > 0) {
            addLine(tradeSection, ObjectHolder.objTradeBook.lasTradedScrip + "  " + ObjectHolder.objTradeBook.lastTradeTime);
        }
    }

    private void refreshHoldings() {
        holdingSection.removeAllViews();
        ArrayList<StructBase> list = ObjectHolder.fistHandler.getFistData(7001, "");
        boolean any = false;
        if (list != null) {
            for (StructBase base : list) {
                if (!(base instanceof StructHolding)) {
                    continue;
                }
                StructHolding holding = (StructHolding) base;
                addRow(holdingSection, holding.isTotal() ? "Total" : holding.getHoldingType(),
                        Formatter.getTwoDigitFormatter(holding.getHoldingValue()));
                any = true;
            }
        }
        if (!any) {
            addLine(holdingSection, "No holdings");
        }
    }

    @Override
    public void reqSent(int reqCode) {

    }

    class ReportHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                Bundle b = msg.getData();
                if (b != null) {
                    switch (b.getInt("msgCode")) {
                        case 40:
                            refreshMargin();
                            break;
                        case 46:
                            refreshOrders();
                            break;
                        case 48:
                            refreshTrades();
                            break;
                        case 7001:
                        case 7013:
                            refreshHoldings();
                            break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StaticMethods.showException(e);
            }
        }
    }
}
