/*
 * Keeps the client's trades in two insertion-ordered maps, one for trades with order type 3 and
 * one for all other trades, and feeds each newly stored trade into the shared net-position holder.
 * Refresh requests empty the relevant map and the net positions before sending report 48 or 47,
 * and the responses refill them through addTradeStruct and addTrade. Product conversions move
 * matching trades into the order-type-3 map and rebuild the net positions from both maps. Listing,
 * summaries and last-trade text read only the other map, and two timestamps decide whether a
 * refetch is due.
 */
package com.bridafen.manubhai.handler;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.OrdersTradesReportRequest;
import com.bridafen.manubhai.respstructure.ChgProdTypeRespTrdNP;
import com.bridafen.manubhai.respstructure.StructMobTradeBookResponse;
import com.bridafen.manubhai.respstructure.StructMobTradeConf;
import com.bridafen.manubhai.respstructure.StructTradeSummary;
import com.bridafen.manubhai.sudip.utils.BasanColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ClsTradeBook {

    /**
     * Keyed by the exchange order id and exchange trade id joined with "|", for example "55|9". A
     * repeated report of the same trade replaces the stored record instead of adding a second one.
     */
    private LinkedHashMap<String, StructMobTradeConf> m_hmTrades = new LinkedHashMap<String, StructMobTradeConf>();
    /**
     * Keyed by "CFD" plus a running counter, so every order-type-3 trade gets its own entry, even
     * when the same trade is reported twice.
     */
    private LinkedHashMap<String, StructMobTradeConf> m_hmCfdTrades = new LinkedHashMap<String, StructMobTradeConf>();

    private long m_lngTrdBkRecvTime = 0, m_lngConfMsgTime = 0;
    /**
     * Nothing resets this counter, not even clearCFDData, so keys stay distinct across refreshes.
     */
    private int count = 0;
    private String selectedTradeKey;
    private int selectedPos;
    public CharSequence lasTradedScrip = "";
    private boolean statusRequest = false;
    public String lastTradeTime = "";
    private final String className = getClass().getName();

    public void setLngTrdBkRecvTime(long id) {
        m_lngTrdBkRecvTime = id;
    }

    public void setLngConfMsgTime(long lngConfMsgTime) {
        this.m_lngConfMsgTime = lngConfMsgTime;
    }

    /**
     * The comparison is greater or equal. Both times start at 0, so a refetch is reported until
     * the book receive time moves past the confirmation time.
     */
    public boolean checkForRefetchTradeBook() {
        return m_lngConfMsgTime >= m_lngTrdBkRecvTime;
    }

    /**
     * Trades with a null or empty client code are skipped. An exception ends the loop and keeps
     * the trades already added.
     */
    public void addTradeStruct(StructMobTradeBookResponse res) {
        try {
            for (StructMobTradeConf objTrade : res.tradeConf) {
                String clientCode = objTrade.clientCode.getValue();
                if (clientCode != null && !clientCode.equalsIgnoreCase("")) {
                    addTrade(objTrade);
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * The maps are changed while walking a copied list of their values, not the maps themselves.
     * The inner loops read noOfTrdIds entries from exchTrdIDs, so that array needs at least that
     * many entries.
     */
    public void handleProdConversion(ChgProdTypeRespTrdNP chgProd) {
        List<StructMobTradeConf> trdListTmp = new ArrayList<>(m_hmTrades.values());

        //check if it is present in the non cfd list
        for (int i = trdListTmp.size() - 1; i >= 0; i--) {
            StructMobTradeConf structMobTradeConf = trdListTmp.get(i);
            for (int j = 0; j < chgProd.noOfTrdIds.getValue(); j++) {
                if (chgProd.exchTrdIDs[j].getValue().equalsIgnoreCase(structMobTradeConf.exchTradeID.getValue())) {
                    structMobTradeConf.prodType.setValue(chgProd.prodType.getValue());//change the product type
                    // A matching trade keeps its key but moves to the order-type-3 map, carrying
                    // the new product type.
                    m_hmCfdTrades.put(structMobTradeConf.getKey(), structMobTradeConf);
                    m_hmTrades.remove(structMobTradeConf.getKey());
                }
            }
        }

        //check if it is present in the cfd list
        trdListTmp.clear();
        trdListTmp.addAll(m_hmCfdTrades.values());
        // This pass also sees the trades just moved by the first pass. Re-putting them under the
        // same key changes nothing beyond the product type already set.
        for (int i = trdListTmp.size() - 1; i >= 0; i--) {
            StructMobTradeConf structMobTradeConf = trdListTmp.get(i);
            for (int j = 0; j < chgProd.noOfTrdIds.getValue(); j++) {
                if (chgProd.exchTrdIDs[j].getValue().equalsIgnoreCase(structMobTradeConf.exchTradeID.getValue())) {
                    structMobTradeConf.prodType.setValue(chgProd.prodType.getValue());//change the product type
                    m_hmCfdTrades.put(structMobTradeConf.getKey(), structMobTradeConf);
                }
            }
        }

        //re add all Net Positions
        ObjectHolder.objNetPosn.clearAllNetPosition();
        //for non cfd
        trdListTmp.clear();
        // Net positions were cleared just above and are rebuilt from both maps, normal trades
        // first, so every position reflects the new product types.
        trdListTmp.addAll(m_hmTrades.values());

        for (int i = 0; i < trdListTmp.size(); i++) {
            StructMobTradeConf structMobTradeConf = trdListTmp.get(i);
            ObjectHolder.objNetPosn.AddTrade(structMobTradeConf);
        }

        //for cfd
        trdListTmp.clear();
        trdListTmp.addAll(m_hmCfdTrades.values());

        for (int i = 0; i < trdListTmp.size(); i++) {
            StructMobTradeConf structMobTradeConf = trdListTmp.get(i);
            ObjectHolder.objNetPosn.AddTrade(structMobTradeConf);
        }
    }

    /**
     * Order-type-3 trades always get a new key and are always added to net positions. Other trades
     * reach net positions only when their key is new; a repeat replaces the stored record, but the
     * trade is not added again. Example: "55|9" arriving twice returns true, then false. An
     * exception is printed, and the method returns the flag as it stood.
     */
    public boolean addTrade(StructMobTradeConf trade) {
        boolean flag = false;
        try {
            if (trade.orderType.getValue() == 3) {
                String key = "CFD" + (count++);
                trade.setKey(key);
                m_hmCfdTrades.put(key, trade);
                flag = true;//always add these trades
            } else {
                String key = trade.exchOrderID.getValue() + "|" + trade.exchTradeID.getValue();

                if (!m_hmTrades.containsKey(key))
                    flag = true;

                trade.setKey(key);
                m_hmTrades.put(key, trade);
            }

            GlobalClass.log("inside addTrade flag: " + flag);
            if (flag)
                ObjectHolder.objNetPosn.AddTrade(trade);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Collects product types below 3, newest first, then sorts by exchTradeTime number, latest
     * first. The sort is stable, so trades with equal times stay in newest-inserted order. Only
     * the non-order-type-3 map is read.
     */
    public ArrayList<StructMobTradeConf> getAllTrades() {
        ArrayList arrayList = new ArrayList();
        List<StructMobTradeConf> mobTradeConfs = new ArrayList<>(m_hmTrades.values());
        for (int i = mobTradeConfs.size() - 1; i >= 0; i--) {
            StructMobTradeConf item_trade = mobTradeConfs.get(i);
            if (isNormalOrder(item_trade))
                arrayList.add(item_trade);
        }

        Collections.sort(arrayList, new Comparator<StructMobTradeConf>() {
            @Override
            public int compare(StructMobTradeConf a, StructMobTradeConf b) {
                return b.exchTradeTime.getDateInNumber() - a.exchTradeTime.getDateInNumber();
            }
        });
        return arrayList;
    }

    private boolean isNormalOrder(StructMobTradeConf item_trade) {
        return (item_trade.prodType.getValue() < 3);
    }

    /**
     * Clears only the non-order-type-3 map; order-type-3 trades stay until clearCFDData runs.
     */
    public void clearAllData() {
        m_hmTrades.clear();
    }

    //for getting the trade book
    public void sendTradeBookReq(Context context, ReqSent reqSent) {
        try {
            clearAllData();
            if (ObjectHolder.objNetPosn != null)
                ObjectHolder.objNetPosn.clearAllData();
            OrdersTradesReportRequest orderRequest = new OrdersTradesReportRequest();
            orderRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());

            SendDataToServer sendDataToServer = new SendDataToServer(context, reqSent, 48, orderRequest.data.getByteArr((short) 48));
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Works like the two-argument form, but the caller chooses the request id, which also serves
     * as the code the payload is built with. isDB is passed to the sender.
     */
    public void sendTradeBookReq(Context context, ReqSent reqSent, int reqId, boolean isDB) {
        try {
            clearAllData();
            if (ObjectHolder.objNetPosn != null)
                ObjectHolder.objNetPosn.clearAllData();
            OrdersTradesReportRequest orderRequest = new OrdersTradesReportRequest();
            orderRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());

            SendDataToServer sendDataToServer = new SendDataToServer(context, reqSent, reqId, orderRequest.data.getByteArr((short) reqId), isDB);
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Clears only the order-type-3 map, plus all net positions, before sending report 47. The
     * other trades stay stored, but their positions are not re-added here; reAddNetPosition does
     * that.
     */
    public void sendCfdTradeBookReq(Context context, ReqSent reqSent) {
        try {
            clearCFDData();
            if (ObjectHolder.objNetPosn != null)
                ObjectHolder.objNetPosn.clearAllData();
            OrdersTradesReportRequest orderRequest = new OrdersTradesReportRequest();
            orderRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());

            SendDataToServer sendDataToServer = new SendDataToServer(context, reqSent, 47, orderRequest.data.getByteArr((short) 47));
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void clearCFDData() {
        m_hmCfdTrades.clear();
    }

    public void setSelectedTradeKey(String selectedTradeKey) {
        this.selectedTradeKey = selectedTradeKey;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    /**
     * Groups the non-order-type-3 trades by segment, counting them and summing quantity times
     * trade price. For the NSECUR segment the value is scaled by 1000. Example: quantity 2 at 75.5
     * gives 151, or 151000 in that segment.
     */
    public HashMap<Integer, StructTradeSummary> getTradeSummary() {
        HashMap<Integer, StructTradeSummary> map = new HashMap<>();

        StructMobTradeConf lastTrade = null;
        int lastTime = 0;

        Object[] keys = m_hmTrades.keySet().toArray();
        for (Object key : keys) {
            StructMobTradeConf trade = m_hmTrades.get(key.toString());
            StructTradeSummary summary = map.get(trade.exchSegment.getValue());

            float value = trade.getMktLotTrdQty() * trade.getTradePrice();
            if (trade.exchSegment.getValue() == Exch.NSECUR.value)
                value = value * 1000;

            if (summary != null) {
                int total = summary.total.getValue() + 1;
                float value1 = summary.value.getValue() + value;
                summary.value.setValue(value1);
                summary.total.setValue(total);
            } else {
                summary = new StructTradeSummary();
                summary.value.setValue(value);
                summary.total.setValue(1);
                summary.segment.setValue(trade.exchSegment.getValue());
                map.put(trade.exchSegment.getValue(), summary);
            }

            // The comparison is strictly greater, so among trades with equal times the first in
            // insertion order is kept.
            if (trade.exchTradeTime.getDateInNumber() > lastTime) {
                lastTime = trade.exchTradeTime.getDateInNumber();
                lastTrade = trade;
            }
        }

        // This runs after the loop, so an empty book clears the last-trade text and time.
        if (lastTrade != null) {
            String symbol = GlobalClass.getBuySell(lastTrade.orderType.getValue()).toUpperCase();
            int color = lastTrade.orderType.getValue() == OrderType.SELL.value ? BasanColor.TICK_DOWN : BasanColor.TICK_UP;
            lasTradedScrip = TextUtils.concat(
                    GlobalClass.getSpannableString(symbol, 0, symbol.length(), 0, color), " ",
                    lastTrade.scripName.getValue(), " ", lastTrade.getMktLotTrdQty2() + "@", lastTrade.getlimitPrice()
            );

            lastTradeTime = DateUtil.dateFormatter(lastTrade.exchTradeTime.getValue(), "HH:mm:ss");
        } else {
            lasTradedScrip = "";
            lastTradeTime = "";
        }

        return map;
    }

    public long getLngTrdBkRecvTime() {
        return m_lngTrdBkRecvTime;
    }

    public long getLngConfMsgTime() {
        return m_lngConfMsgTime;
    }

    /**
     * Rebuilds net positions from the non-order-type-3 trades only; order-type-3 trades are not
     * re-added. Exceptions are printed, not thrown.
     */
    public void reAddNetPosition() {
        try {
            ObjectHolder.objNetPosn.clearAllData();

            ArrayList<StructMobTradeConf> list = new ArrayList<StructMobTradeConf>(m_hmTrades.values());
            for (int i = 0; i < list.size(); i++) {
                StructMobTradeConf mtd = list.get(i);
                ObjectHolder.objNetPosn.AddTrade(mtd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up only the non-order-type-3 map, by its "orderId|tradeId" key.
     */
    public StructMobTradeConf getTrade(String selectedTradeKey) {
        return m_hmTrades.get(selectedTradeKey);
    }

    public int structSize() {
        return m_hmTrades.size();
    }

    public boolean getStatusRequest() {
        return statusRequest;
    }

    public void setStatusRequest(boolean statusRequest) {
        this.statusRequest = statusRequest;
    }

    public String getSelectedTradeKey() {
        return selectedTradeKey;
    }

    /**
     * Describes the trade with the highest time number above 0. Without such a trade, as when the
     * book is empty, it returns an empty string.
     */
    public String getLastTradeScrip() {

        Object[] keys = m_hmTrades.keySet().toArray();

        StructMobTradeConf structMobTradeConf = null;
        int lngTime = 0;
        for (Object key : keys) {
            StructMobTradeConf timeStruct = m_hmTrades.get(key.toString());
            if (timeStruct.exchTradeTime.getDateInNumber() > lngTime) {
                lngTime = timeStruct.exchTradeTime.getDateInNumber();
                structMobTradeConf = timeStruct;
            }
        }

        String highTradeQty = "";
        if (structMobTradeConf == null) {
            return highTradeQty;
        }
        highTradeQty += GlobalClass.getBuySell(structMobTradeConf.orderType.getValue()) + " ";

        highTradeQty += structMobTradeConf.scripName.getValue() + " ";
        highTradeQty += structMobTradeConf.getMktLotTrdQty() + "@";
        highTradeQty += Formatter.getTwoDigitFormatter(structMobTradeConf.trdPrice.getValue()) + ",";
        highTradeQty += DateUtil.dateFormatter(structMobTradeConf.exchTradeTime.getValue(), "HH:mm:ss");

        return highTradeQty;
    }
}
