/*
 * Keeps a book of net positions keyed by "token#productType", built trade by trade through
 * AddTrade, and serves the UI lists, per-scrip positions and summed totals from it. A withCfd flag
 * is held here and copied into every stored position; getScripPosition and getNetSummary switch it
 * for their own work and then restore it. The filtered getAllNetPosition stores the chosen filter
 * and segment, which calculateTotalOpenPL_BKedPL_BuyValue_SellValue_filter reads to fill the four
 * filter total strings. NSE currency positions are scaled by 1000 in the unfiltered totals and the
 * summary, and by GlobalClass.nseCurrencyMultiplierNetPosition in the filtered totals.
 */
package com.bridafen.manubhai.handler;

import android.os.AsyncTask;
import android.view.View;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.localstruct.StructScripPosition;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.respstructure.StructMobNetPosition;
import com.bridafen.manubhai.respstructure.StructMobTradeConf;
import com.bridafen.manubhai.respstructure.StructNetPositionSummary;
import com.bridafen.manubhai.respstructure.fist.StructHoldingDetails;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClsNetPosn {
    private final String className = this.getClass().getName();
    /**
     * One entry per token and product type, so trades on the same token but a different product
     * type build separate positions.
     */
    private HashMap<String, StructMobNetPosition> m_hmNetPosn = new HashMap<>();
    /**
     * Tokens in the order first seen by AddTrade; neither clearAllData nor clearAllNetPosition
     * empties it.
     */
    private ArrayList<Integer> scripCodes = new ArrayList<Integer>();
    private int selectedPos;
    /**
     * These four strings stay null until calculateTotalOpenPL_BKedPL_BuyValue_SellValue_filter
     * runs, which the filtered getAllNetPosition does first.
     */
    private String filterOpenPL;
    private String filterBookedPL;
    private String filterBuyValue;
    private String filterSellValue;
    private int selectedSpinnerOption;

    public String getFilterOpenPL() {
        return filterOpenPL;
    }

    public String getFilterBookedPL() {
        return filterBookedPL;
    }

    public String getFilterBuyValue() {
        return filterBuyValue;
    }

    public String getFilterSellValue() {
        return filterSellValue;
    }

    /**
     * Both start as "all", so the filter totals can be computed before any filtered listing has
     * been asked for.
     */
    private String selectedFilter = "all";
    private String selectedSegment = "all";

    /**
     * Returns every product-type position for one token, in map order, or an empty list when the
     * token has none. The "#" in the prefix keeps code 500 from matching a key such as "5001#X".
     */
    public ArrayList<StructMobNetPosition> getNetPosition(int scripCode) {
        ArrayList<StructMobNetPosition> lst = new ArrayList<StructMobNetPosition>();
        Object keys[]=m_hmNetPosn.keySet().toArray();
        for(Object key:keys)
        {
            // Matches by text: every position whose "token#productType" key has the scrip code as
            // its token part is returned.
            if(key.toString().startsWith(scripCode+"#"))
                lst.add(m_hmNetPosn.get(key));
        }
        return lst;
    }

    /**
     * Adds one trade confirmation to its position, creating the position on the first trade for
     * that token and product type.
     */
    public void AddTrade(StructMobTradeConf trdDet)
    {
        int iToken=trdDet.token.getValue();
        String key = iToken+"#"+trdDet.getProductType();

        // Linear contains check keeps each token in the list once.
        if(!scripCodes.contains(iToken))
            scripCodes.add(iToken);

        StructMobNetPosition netPosition= m_hmNetPosn.get(key);
        if(netPosition!=null)
            netPosition.addTrade(trdDet);
        else
        {
            netPosition = new StructMobNetPosition();
            netPosition.addTrade(trdDet);
            m_hmNetPosn.put(key, netPosition);
        }
        // Runs after every trade so a newly created position takes the current flag like the
        // existing ones.
        netPosition.withCfd.setValue(withCfd);
    }

    private boolean withCfd;

    /**
     * @param withCfd Set if you want the summary with CFD
     */
    public void withCfd(boolean withCfd)
    {
        // Stores the flag and pushes it into every position; the put reuses the same key and
        // value, so the map keeps its size.
        this.withCfd = withCfd;
        Set<Map.Entry<String, StructMobNetPosition>> entries = m_hmNetPosn.entrySet();
        for(Map.Entry<String, StructMobNetPosition> entry : entries){
            StructMobNetPosition value = entry.getValue();
            value.withCfd.setValue(withCfd);
            m_hmNetPosn.put(entry.getKey(), value);
        }
    }

    /**
     * @return `true` if need to be calculated with CFD.
     */
    public boolean isWithCfd() {
        return withCfd;
    }

    /**
     * Sets false on every position but leaves the withCfd field unchanged, so a later
     * withCfd(withCfd) call can restore the earlier state.
     */
    public void alwaysWithoutCfd()
    {
        Set<Map.Entry<String, StructMobNetPosition>> entries = m_hmNetPosn.entrySet();
        for(Map.Entry<String, StructMobNetPosition> entry : entries){
            StructMobNetPosition value = entry.getValue();
            value.withCfd.setValue(false);
            m_hmNetPosn.put(entry.getKey(), value);
        }
    }

    /**
     * Drops positions with zero brought-forward, buy and sell quantity, then sorts by trade date
     * number, largest first. For dates 15 and 20 the comparator returns 20 - 15 = 5, so the 20
     * entry comes first.
     */
    public ArrayList<StructMobNetPosition> getAllNetPosition() {
        ArrayList<StructMobNetPosition> lst = new ArrayList<StructMobNetPosition>();
        for (StructMobNetPosition value : m_hmNetPosn.values()) {
            if (!(value.getBfdQty() == 0 && value.buyQty.getValue() == 0 && value.sellQty.getValue() == 0)) {
                lst.add(value);
            }
        }

        Collections.sort(lst, new Comparator<StructMobNetPosition>() {
            @Override
            public int compare(StructMobNetPosition lhs, StructMobNetPosition rhs) {
                return rhs.exchTradeTime.getDateInNumber() - lhs.exchTradeTime.getDateInNumber();
            }
        });
        return lst;
    }

    /**
     * Stores the filter and segment for the totals, recomputes them, then narrows the unfiltered
     * list. The filter matches either status or product type, ignoring case, and the segment name
     * goes through Exchange.getExchangeCode.
     */
    public ArrayList getAllNetPosition(String selectedFilter, String selectedSegment) {
        this.selectedFilter = selectedFilter;
        this.selectedSegment = selectedSegment;
        calculateTotalOpenPL_BKedPL_BuyValue_SellValue_filter();
        ArrayList<StructMobNetPosition> lst = getAllNetPosition();
        if (selectedFilter.equalsIgnoreCase("all")) {
            if (selectedSegment.equalsIgnoreCase("all")) {
                return lst;
            } else {
                try {
                    int segmentCode = Exchange.getExchangeCode(selectedSegment);
                    ArrayList<StructMobNetPosition> lst_filterd = new ArrayList<StructMobNetPosition>();
                    for (StructMobNetPosition itm : lst) {
                        if (itm.exchSegment.getValue() == segmentCode) {
                            lst_filterd.add(itm);
                        }
                    }
                    return lst_filterd;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (selectedSegment.equalsIgnoreCase("all")) {
            ArrayList<StructMobNetPosition> lst_filter = new ArrayList<StructMobNetPosition>();
            for (StructMobNetPosition itm : lst) {
                if (itm.getStatus().equalsIgnoreCase(selectedFilter) || itm.getProductType().equalsIgnoreCase(selectedFilter))
                    lst_filter.add(itm);
            }
            return lst_filter;
        } else {
            // Here both the segment and the filter must match.
            try {
                int segmentCode = Exchange.getExchangeCode(selectedSegment);
                ArrayList<StructMobNetPosition> lst_filterd = new ArrayList<StructMobNetPosition>();
                for (StructMobNetPosition itm : lst) {
                    if (itm.exchSegment.getValue() == segmentCode) {
                        if (selectedFilter.equalsIgnoreCase("all"))
                            lst_filterd.add(itm);
                        else {
                            if (itm.getStatus().equalsIgnoreCase(selectedFilter) || itm.getProductType().equalsIgnoreCase(selectedFilter)) {
                                lst_filterd.add(itm);
                            }
                        }
                    }
                }
                return lst_filterd;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when a segment name lookup throws, giving an empty list.
        return new ArrayList();
    }

    /**
     * Builds the position shown for one scrip with CFD forced on during the lookup. segmentCode
     * only decides the slot: under FNO every match fills the intraday slot, otherwise prodType
     * picks intraday or delivery. Net price and quantity come from the last match in date-sorted
     * order.
     */
    public StructScripPosition getScripPosition(int segmentCode, int scripCode) {
        StructScripPosition stPosition = new StructScripPosition();
        try {
            boolean isWithCfd = withCfd;
            if(!isWithCfd) {
                withCfd(true);
            }
            ArrayList<StructMobNetPosition> lst = getAllNetPosition();
            for (StructMobNetPosition itm : lst) {
                if (scripCode == itm.scripCode.getValue()) {
                    if (segmentCode == Exch.FNO.value) {
                        stPosition.setiPosition(itm.getNetDet());
                        stPosition.setiVisibility(View.VISIBLE);
                    } else {
                        if (itm.prodType.getValue() == IntradayDelivery.INTRADAY.value) {
                            stPosition.setiPosition(itm.getNetDet());
                            stPosition.setiVisibility(View.VISIBLE);
                        } else if (itm.prodType.getValue() == IntradayDelivery.DELIVERY.value) {
                            stPosition.setdPosition(itm.getNetDet());
                            stPosition.setdVisibility(View.VISIBLE);
                        }
                    }
                    stPosition.setNetPrice(itm.getNetPrice());
                    stPosition.setNetQty(itm.getNetQty());
                }
            }
            // The flag is put back only when it had been off, which leaves an already-on flag as
            // it was.
            if(!isWithCfd) {
                withCfd(isWithCfd);
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + this.getClass().getName(), ex);
        }
        return stPosition;
    }

    /**
     * Reads the stored holdings instead of net positions and matches on either xtoken or scrip
     * code; the last match sets the delivery text and quantity.
     */
    public StructScripPosition getScripPosition2(int scripCode) {
        StructScripPosition stPosition = new StructScripPosition();
        try {
            List<StructHoldingDetails> holdingDetails = ObjectHolder.fistHandler.getStoredHoldingData();
            for (StructHoldingDetails itm : holdingDetails) {
                int itm_xToken = itm.getXtoken();
                int itm_scripCode = itm.getScripcode();

                if (scripCode == itm_xToken || scripCode == itm_scripCode) {
                    stPosition.setdPosition(itm.getIntraDelStr());
                    stPosition.setdVisibility(View.VISIBLE);
                    stPosition.setNetQty(itm.getQtyValue());
                }
            }
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + this.getClass().getName(), ex);
        }
        return stPosition;
    }

    /**
     * Sums over all stored positions, including flat ones that the listing drops, and returns ""
     * when the formatted total contains "NaN".
     */
    public String getTotalOpenPL() {
        double totopenPL = 0;
        for (StructMobNetPosition itm : m_hmNetPosn.values()) {
            double dOpenPL = itm.getOpenPLForDisplay();
            if (itm.exchSegment.getValue() == Exch.NSECUR.value) {
                dOpenPL = dOpenPL * 1000;
            }
            totopenPL += dOpenPL;
        }
        String strTotalOpenPL = Formatter.getTwoDigitFormatter(totopenPL);
        if (strTotalOpenPL.contains("NaN")) {
            return "";
        }
        return strTotalOpenPL;
    }

    /**
     * Applies the same show rules as the filtered listing, but over every map entry, and writes
     * the four filter total strings.
     */
    public void calculateTotalOpenPL_BKedPL_BuyValue_SellValue_filter() {
        int segmentCode;
        if (!selectedSegment.equalsIgnoreCase("all")) {
            try {
                segmentCode = Exchange.getExchangeCode(selectedSegment);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed lookup uses -1 as the segment code, the same value used when the
                // segment is "all".
                segmentCode = -1;
            }
        } else {
            segmentCode = -1;
        }
        double totopenPL = 0, totalBKedPL = 0, totalBuyVal = 0, totalSellVal = 0;
        for (StructMobNetPosition itm : m_hmNetPosn.values()) {
            boolean show = false;
            if (selectedFilter.equalsIgnoreCase("all") && selectedSegment.equalsIgnoreCase("all"))
                show = true;
            else if (selectedSegment.equalsIgnoreCase("all")) {
                if (itm.getStatus().equalsIgnoreCase(selectedFilter) || itm.getProductType().equalsIgnoreCase(selectedFilter))
                    show = true;
            } else {
                if (itm.exchSegment.getValue() == segmentCode) {
                    if (selectedFilter.equalsIgnoreCase("all"))
                        show = true;
                    else {
                        if (itm.getStatus().equalsIgnoreCase(selectedFilter) || itm.getProductType().equalsIgnoreCase(selectedFilter))
                            show = true;
                    }
                }
            }

            if (show) {
                double dOpenPL = itm.getOpenPLForDisplay();
                double dBKedPL = itm.getBookedPLForDisplay();
                double dBuyVal = itm.getTotBuyValue();
                double dSellVal = itm.getTotSellValue();
                // Unlike the unfiltered totals, which use a fixed 1000, the currency factor here
                // comes from GlobalClass.
                if (itm.exchSegment.getValue() == Exch.NSECUR.value) {
                    dOpenPL = dOpenPL * GlobalClass.nseCurrencyMultiplierNetPosition;
                    dBKedPL = dBKedPL * GlobalClass.nseCurrencyMultiplierNetPosition;
                    dBuyVal = dBuyVal * GlobalClass.nseCurrencyMultiplierNetPosition;
                    dSellVal = dSellVal * GlobalClass.nseCurrencyMultiplierNetPosition;
                }
                totopenPL += dOpenPL;
                totalBKedPL += dBKedPL;
                totalSellVal += dSellVal;
                totalBuyVal += dBuyVal;
            }
        }

        // Only the open P&L gets the NaN check; the other three strings are stored as formatted.
        String strTotalOpenPL = Formatter.getTwoDigitFormatter(totopenPL);
        if (strTotalOpenPL.contains("NaN")) {
            filterOpenPL = "";
        } else {
            filterOpenPL = strTotalOpenPL;
        }
        filterBookedPL = Formatter.getTwoDigitFormatter(totalBKedPL);
        filterBuyValue = Formatter.getTwoDigitFormatter(totalBuyVal);
        filterSellValue = Formatter.getTwoDigitFormatter(totalSellVal);
    }

    /**
     * Unfiltered booked P&L across all positions, with NSE currency scaled by 1000.
     */
    public String getTotalBookedPL() {
        double totalBKedPL = 0;
        for (StructMobNetPosition itm : m_hmNetPosn.values()) {
            double dBKedPL = itm.getBookedPLForDisplay();
            if (itm.exchSegment.getValue() == Exch.NSECUR.value) {
                dBKedPL = dBKedPL * 1000;
            }
            totalBKedPL += dBKedPL;
        }
        return Formatter.getTwoDigitFormatter(totalBKedPL);
    }

    /**
     * Unfiltered total buy value, with NSE currency scaled by 1000.
     */
    public String getTotalBuyValue() {
        double totalBuyVal = 0;
        for (StructMobNetPosition itm : m_hmNetPosn.values()) {
            double dBuyVal = itm.getTotBuyValue();
            if (itm.exchSegment.getValue() == Exch.NSECUR.value) {
                dBuyVal = dBuyVal * 1000;
            }
            totalBuyVal += dBuyVal;
        }
        return Formatter.getTwoDigitFormatter(totalBuyVal);
    }

    /**
     * Unfiltered total sell value, with NSE currency scaled by 1000.
     */
    public String getTotalSellValue() {
        double totalSellVal = 0;
        for (StructMobNetPosition itm : m_hmNetPosn.values()) {
            double dSellVal = itm.getTotSellValue();
            if (itm.exchSegment.getValue() == Exch.NSECUR.value) {
                dSellVal = dSellVal * 1000;
            }
            totalSellVal += dSellVal;
        }
        return Formatter.getTwoDigitFormatter(totalSellVal);
    }

    /**
     * Counts every key, including zero-quantity positions that getAllNetPosition leaves out.
     */
    public int getNetPositionSize() {
        return m_hmNetPosn.size();
    }

    /**
     * Keeps every entry and lets each position reset its intraday part through clearIntraDay.
     */
    public void clearAllData() {
        for (Map.Entry<String, StructMobNetPosition> entry : m_hmNetPosn.entrySet()) {
            entry.getValue().clearIntraDay();
        }
    }

    public void clearAllNetPosition() {
        // Leaves scripCodes untouched, so tokens seen earlier are still reported.
        m_hmNetPosn.clear();
    }

    public ArrayList<Integer> getAllScripCodeInNetPosition() {
        // Returns the live list, so a caller's changes affect this object.
        return scripCodes;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    /**
     * Hides the button when buys equal sells and there is no brought-forward quantity, e.g. buy
     * 10, sell 10, bfd 0 gives GONE. Each such call also sends an add-scrip request for that
     * scrip.
     */
    public int getVisibilityOfModifyCancelBtn(StructMobNetPosition itm, ReqSent reqSent) {
        if (itm.buyQty.getValue() == itm.sellQty.getValue() && itm.bfdQty.getValue() == 0) {
            sendAddScripReq(itm.scripCode.getValue(), reqSent);
            return View.GONE;
        } else
            return View.VISIBLE;
    }

    /**
     * Uses the logged-in client code, and 5001 serves both as the request code and as the header
     * passed to getByteArr. The send runs on the AsyncTask thread pool, and errors go to
     * GlobalClass.onError.
     */
    private void sendAddScripReq(int scripCode, ReqSent reqSent) {
        try {
            StructAddscripRequest addScrip = new StructAddscripRequest();
            String cltCode = ObjectHolder.loginHandler.getClCode();
            addScrip.clientCode.setValue(cltCode);
            addScrip.scripCode.setValue(scripCode);
            new SendDataToServer(GlobalClass.mainContext, reqSent, 5001, addScrip.data.getByteArr((short) 5001)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
    }

    /**
     * Groups positions by exchange segment, counting open and closed positions and summing open
     * P&L and MTM with CFD switched off. NSE currency values are multiplied by 1000.
     */
    public HashMap<Integer, StructNetPositionSummary> getNetSummary()
    {
        alwaysWithoutCfd();
        HashMap<Integer,StructNetPositionSummary> hmSummary = new HashMap<>();
        Object[] scripCodes_hm = m_hmNetPosn.keySet().toArray();
        for(Object itm : scripCodes_hm)
        {
            StructMobNetPosition net =  m_hmNetPosn.get(itm);
            // Net quantity nonzero with some buy or sell counts as open, and net zero with some
            // trade counts as closed. For example, buy 5 and sell 5 counts one closed, while a
            // position with only brought-forward quantity counts as neither.
            int openPos = net.getNetQty() != 0 && (net.buyQty.getValue() > 0 || net.sellQty.getValue() > 0 ) ? 1 : 0;
            int closePos = net.getNetQty() == 0 && (net.buyQty.getValue() > 0 || net.sellQty.getValue() > 0 ) ? 1 : 0;
            StructNetPositionSummary structNetPositionSummary = hmSummary.get(net.exchSegment.getValue());
            if(structNetPositionSummary != null)
            {
                structNetPositionSummary.open.setValue(structNetPositionSummary.open.getValue() + openPos);
                structNetPositionSummary.closed.setValue(structNetPositionSummary.closed.getValue() + closePos);
                structNetPositionSummary.openPl.setValue(structNetPositionSummary.openPl.getValue() + (net.exchSegment.getValue() == Exch.NSECUR.value ? net.getOpenPLForDisplay() * 1000 : net.getOpenPLForDisplay()));
                structNetPositionSummary.mtm.setValue(structNetPositionSummary.mtm.getValue() + (net.exchSegment.getValue() == Exch.NSECUR.value ? net.getMTMPLForDisplay() * 1000 : net.getMTMPLForDisplay()));
            }
            else
            {
                structNetPositionSummary = new StructNetPositionSummary();
                structNetPositionSummary.open.setValue(openPos);
                structNetPositionSummary.closed.setValue(closePos);
                structNetPositionSummary.openPl.setValue((net.exchSegment.getValue() == Exch.NSECUR.value ? net.getOpenPLForDisplay() * 1000 : net.getOpenPLForDisplay()));
                structNetPositionSummary.mtm.setValue((net.exchSegment.getValue() == Exch.NSECUR.value ? net.getMTMPLForDisplay() * 1000 : net.getMTMPLForDisplay()));
                structNetPositionSummary.segment.setValue(net.exchSegment.getValue());
                hmSummary.put(net.exchSegment.getValue(),structNetPositionSummary);
            }
        }
        // Pushes the unchanged withCfd field back into every position, undoing alwaysWithoutCfd.
        withCfd(withCfd);
        return hmSummary;
    }

    /**
     * UI state kept here so it outlives the view; nothing in this class reads it.
     */
    public int getSelectedSpinnerOption() {
        return selectedSpinnerOption;
    }

    public void setSelectedSpinnerOption(int selectedSpinnerOption) {
        this.selectedSpinnerOption = selectedSpinnerOption;
    }
}
