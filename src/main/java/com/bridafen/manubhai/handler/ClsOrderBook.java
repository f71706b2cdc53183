/*
 * Keeps the client's order book in memory as an insertion-ordered map of order records, keyed by
 * the strongest order id each record carries, and builds the views the order screens read from it.
 * A refresh first empties the map and sends report request 46; addOrderStruct then refills it
 * through addOrder, where getKey drops entries stored under weaker ids of the same order. Readers
 * keep product types below 3, walk the map newest first, and derive pending quantities,
 * per-segment summaries and button visibility from it. Two timestamps decide whether a
 * confirmation arrived after the last book, so that a refetch is due.
 */
package com.bridafen.manubhai.handler;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.bridafen.manubhai.AppException;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.Status;
import com.bridafen.manubhai.localstruct.StructOrderInfo;
import com.bridafen.manubhai.req.ReqSent;
import com.bridafen.manubhai.req.SendDataToServer;
import com.bridafen.manubhai.req.structure.OrdersTradesReportRequest;
import com.bridafen.manubhai.req.structure.StructAddscripRequest;
import com.bridafen.manubhai.respstructure.StructOrderBookResponse;
import com.bridafen.manubhai.respstructure.StructOrderRequest;
import com.bridafen.manubhai.respstructure.StructOrderSummary;
import com.bridafen.manubhai.sudip.utils.BasanColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ClsOrderBook {

    /**
     * checkForRefetchOrderBook compares these two times. Both start at 0, so no refetch is
     * reported until a confirmation time is set later than the book receive time.
     */
    private long m_lngOrdBkRecvTime = 0, m_lngConfMsgTime = 0;
    private long selectedKey;
    private boolean statusEnable = false;
    private final String className = getClass().getName();
    public CharSequence lastPendingOrderScrip = "";
    public String lastPendingOrderTime = "";
    private String filter;
    private int selectedPos;
    /**
     * Readers walk the values from the end, so insertion order makes the newest orders come first.
     * Re-putting an existing key keeps its old position, but when getKey moves an order to a
     * stronger id, the old entry is removed and the order lands at the end.
     */
    private LinkedHashMap<Long, StructOrderRequest> m_hmOrders = new LinkedHashMap<>();
    /**
     * Starts the status selector on the pending status value.
     */
    private int selectedSpinnerOption = Status.PENDING.value;

    /**
     * Builds request 5001 carrying the login client code and the given token, then starts it on
     * the shared thread pool, so this returns before any reply arrives. Failures while building or
     * starting the request go to GlobalClass.onError instead of being thrown.
     */
    private void sendAddScripReq(int token, ReqSent reqSent) {
        try {

            StructAddscripRequest addscripRequest = new StructAddscripRequest();
            addscripRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());
            addscripRequest.scripCode.setValue(token);
            SendDataToServer sendDataToServer = new SendDataToServer(GlobalClass.mainContext, reqSent,
                    5001, addscripRequest.data.getByteArr((short) 5001));
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * Returns the market-lot pending quantity only when the status equals "Pending", ignoring
     * case. Any other status gives 0, including one that merely contains that word.
     */
    private int getPendingQty(StructOrderRequest item) {
        return item.getStatusForChk().equalsIgnoreCase("Pending") ? item.getMktLotPendQty() : 0;
    }

    /**
     * Entries with token 0 are skipped and never reach the map. An exception part way through ends
     * the loop and leaves the orders already added in place.
     */
    public void addOrderStruct(StructOrderBookResponse structOrderBookResponse) {
        try {
            for (StructOrderRequest structOrderBook : structOrderBookResponse.orderRequest) {
                if (structOrderBook.token.getValue() != 0) {
                    addOrder(structOrderBook);
                }
            }
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    public void setLngOrdBkRecvTime(long id) {
        m_lngOrdBkRecvTime = id;
    }

    public void setLngConfMsgTime(long lngConfMsgTime) {
        this.m_lngConfMsgTime = lngConfMsgTime;
    }

    /**
     * getKey has to run before the put because it removes the entries stored under the order's
     * weaker ids. Orders whose three ids are all 0 or less share key 0, so each such order
     * replaces the previous one.
     */
    public void addOrder(StructOrderRequest ord) {
        long key = getKey(ord);
        m_hmOrders.put(key, ord);
    }

    /**
     * The comparison is strictly greater, so equal times, including both still at 0, mean no
     * refetch.
     */
    public boolean checkForRefetchOrderBook() {
        return m_lngConfMsgTime > m_lngOrdBkRecvTime;
    }

    public StructOrderRequest getOrder(Long key) {
        return m_hmOrders.get(key);
    }

    /**
     * Walks the values from the last inserted to the first and keeps only product types below 3,
     * so the list comes out newest first. It is returned as a raw list.
     */
    public ArrayList getAllOrders() {

        ArrayList arrayList = new ArrayList();
        List<StructOrderRequest> values = new ArrayList<>(m_hmOrders.values());
        for (int i = m_hmOrders.size() - 1; i >= 0; i--) {
            StructOrderRequest m_objOrder = values.get(i);
            if (isNormalOrder(m_objOrder))
                arrayList.add(m_objOrder);
        }

        return arrayList;
    }

    /**
     * "all" in any case delegates to the unfiltered list. Otherwise a status matches when its
     * lower-case text contains the lower-case filter, so "pending" matches any status containing
     * that word. "Others" collects every status that is not exactly Pending, Fully Executed or
     * Cancelled; for example "Rejected" lands there.
     */
    public ArrayList<StructOrderRequest> getAllOrders(String statusName) {

        if (statusName.equalsIgnoreCase("all"))
            return getAllOrders();

        String stat = statusName.toLowerCase();
        ArrayList<StructOrderRequest> orders = new ArrayList<>();

        List<StructOrderRequest> values = new ArrayList<>(m_hmOrders.values());
        for (int i = m_hmOrders.size() - 1; i >= 0; i--) {
            StructOrderRequest m_objOrder = values.get(i);

            if (!isNormalOrder(m_objOrder))
                continue;

            String temp = m_objOrder.getStatusForChk().toLowerCase();

            if (temp.contains(stat))
                orders.add(m_objOrder);
            else if (stat.equalsIgnoreCase("Others") && !m_objOrder.getStatusForChk().equalsIgnoreCase("Pending")
                    && !m_objOrder.getStatusForChk().equalsIgnoreCase("Fully Executed")
                    && !m_objOrder.getStatusForChk().equalsIgnoreCase("Cancelled")) {

                orders.add(m_objOrder);
            }
        }

        return orders;
    }

    private boolean isNormalOrder(StructOrderRequest m_objOrder) {
        return (m_objOrder.prodType.getValue() < 3);
    }

    /**
     * Sums pendQty per side over normal orders whose status contains "pending" and whose token
     * matches. Any order type other than BUY counts as sell. Example: buy orders of 10 and 5 and a
     * sell of 3 give buy 15 and sell 3.
     */
    public StructOrderInfo getPendingQty(int token) {
        StructOrderInfo objPendingData = new StructOrderInfo();
        int sellQty = 0, buyQty = 0;
        ArrayList<StructOrderRequest> allOrders = getAllOrders("Pending");
        for (StructOrderRequest structOrderRequest : allOrders) {
            if (structOrderRequest.token.getValue() == token) {
                if (structOrderRequest.orderType.getValue() == OrderType.BUY.value) {
                    buyQty += structOrderRequest.pendQty.getValue();
                } else
                    sellQty += structOrderRequest.pendQty.getValue();
            }
        }
        objPendingData.sellQty.setValue(sellQty);
        objPendingData.buyQty.setValue(buyQty);
        return objPendingData;
    }

    public void clearAllData() {
        m_hmOrders.clear();
    }

    //for getting the order book
    public void sendOrderBookRequest(Context context, ReqSent reqSent, boolean isDialog) {
        try {
            clearAllData();
            OrdersTradesReportRequest orderRequest = new OrdersTradesReportRequest();
            orderRequest.clientCode.setValue(ObjectHolder.loginHandler.getClCode());

            SendDataToServer sendDataToServer = new SendDataToServer(context, reqSent, 46, orderRequest.data.getByteArr((short) 46), isDialog);
            sendDataToServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    /**
     * The button shows only when pendQty is above 0 and the status contains "Pending". Each such
     * call also sends an add-scrip request for the order's token, so calling it once per rendered
     * row sends one request per pending row.
     */
    public int getVisibilityOfModifyCancelBtn(StructOrderRequest item, ReqSent reqSent) {
        int visibility = View.GONE;

        if (item.pendQty.getValue() > 0 && item.getStatusForChk().contains("Pending")) {

            visibility = View.VISIBLE;

            sendAddScripReq(item.token.getValue(), reqSent);
        }

        return visibility;
    }

    public int getVisibilityOfCancelBtn(StructOrderRequest item) {
        return getPreMkt(item) ? View.VISIBLE : View.GONE;
    }

    public boolean isCancelBtnVisible(StructOrderRequest item) {
        return getPreMkt(item);
    }

    /**
     * True only when the status equals the unconfirmed status name and the preMkt flag is set.
     * Both cancel-button methods rely on this check.
     */
    private boolean getPreMkt(StructOrderRequest item) {
        return (item.status.getValue().equalsIgnoreCase(Status.UNCONFIRMED.name) && item.preMkt.getValue());
    }

    public void setStatusEnable(boolean statusEnable) {
        this.statusEnable = statusEnable;
    }

    public void setSelectedKey(long selectedKey) {
        this.selectedKey = selectedKey;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    /**
     * Groups all orders by exchange segment, product types 3 and above included, and adds up
     * pending, traded and total counts. Alongside, it tracks the pending order with the largest
     * exchOrderTime number; on a tie the earlier order is kept.
     */
    public HashMap<Integer, StructOrderSummary> getOrderSummary() {
        HashMap<Integer, StructOrderSummary> map = new HashMap<>();

        StructOrderRequest lastPending = null;
        int lastTime = 0;

        Object[] keys = m_hmOrders.keySet().toArray();
        for (Object key : keys) {
            StructOrderRequest item = m_hmOrders.get(key);

            StructOrderSummary summary = map.get(item.exchSegment.getValue());

            if (summary != null) {
                summary.pending.setValue(summary.pending.getValue() + item.getPendingOrders());
                summary.traded.setValue(summary.traded.getValue() + item.getTradedOrders());
                summary.total.setValue(summary.total.getValue() + item.getNoOfOrders());
            } else {
                summary = new StructOrderSummary();
                summary.pending.setValue(item.getPendingOrders());
                summary.traded.setValue(item.getTradedOrders());
                summary.total.setValue(item.getNoOfOrders());
                summary.segment.setValue(item.exchSegment.getValue());
                map.put(item.exchSegment.getValue(), summary);
            }

            if (item.getStatusForChk().equalsIgnoreCase("Pending") && item.exchOrderTime.getDateInNumber() > lastTime) {
                lastTime = item.exchOrderTime.getDateInNumber();
                lastPending = item;
            }

            // The last-pending text and time are rebuilt on each pass, so after the loop they
            // describe the latest pending order overall, or are empty when no order is pending.
            // With an empty map the loop never runs, and both fields keep their previous values.
            if (lastPending != null) {
                String symbol = GlobalClass.getBuySell(lastPending.orderType.getValue()).toUpperCase();
                int color = lastPending.orderType.getValue() == OrderType.SELL.value ? BasanColor.TICK_DOWN : BasanColor.TICK_UP;
                lastPendingOrderScrip = TextUtils.concat("Pending", " ",
                        GlobalClass.getSpannableString(symbol, 0, symbol.length(), 0, color), " ",
                        Exchange.getScripName(lastPending.exchSegment.getValue(), lastPending.scripName.getValue()), " ",
                        lastPending.pendQty.getValue() + "@", lastPending.getlimitPrice()
                );

                lastPendingOrderTime = DateUtil.dateFormatter(lastPending.exchOrderTime.getValue(), "HH:mm:ss");
            } else lastPendingOrderScrip = lastPendingOrderTime = "";
        }

        return map;
    }

    public long getSelectedKey() {
        return selectedKey;
    }

    public boolean getStatusEnable() {
        return this.statusEnable;
    }

    public int structSize() {
        return m_hmOrders.size();
    }

    public List<Long> getAllKeys() {
        return new ArrayList<>(m_hmOrders.keySet());
    }

    public long getLngConfMsgTime() {
        return m_lngConfMsgTime;
    }

    public long getLngOrdBkRecvTime() {
        return m_lngOrdBkRecvTime;
    }

    /**
     * Priority is exchange id, then broker id, then local id, and each step removes the entries
     * stored under the ids below it. Example: local 7 gives key 7; once broker 120 arrives, 7
     * is removed and the key is 120; once exchange 9001 arrives, 120 is removed and the key is
     * 9001. When all three ids are 0 or less, the key is 0.
     */
    public long getKey(StructOrderRequest item) {
        long exchId = item.exchOrderID.getValue(), brokerId = item.brokerOrderID.getValue(), localId = item.localOrderID.getValue();
        long longKey;

        if (exchId > 0) {
            removeOrder(brokerId);
            removeOrder(localId);
            longKey = exchId;
        } else if (brokerId > 0) {
            removeOrder(localId);
            longKey = brokerId;
        } else if (localId > 0) {
            longKey = localId;
        } else longKey = 0;

        return longKey;
    }

    /**
     * getKey passes ids even when they are 0. So keying an order that has an exchange id but no
     * broker id removes whatever entry is stored under key 0.
     */
    private void removeOrder(long longKey) {
        m_hmOrders.remove(longKey);
    }

    public int getSelectedSpinnerOption() {
        return selectedSpinnerOption;
    }

    public void setSelectedSpinnerOption(int selectedSpinnerOption) {
        this.selectedSpinnerOption = selectedSpinnerOption;
    }

    /**
     * Searches only product types below 3, newest first, and returns the first order with the
     * given broker id. It returns null when nothing matches or when the search throws.
     */
    public StructOrderRequest getOrderBookStructure(long selectedBrokerOrderId) {
        try {
            ArrayList<StructOrderRequest> list = getAllOrders();
            for (StructOrderRequest item : list) {
                if (item.brokerOrderID.getValue() == selectedBrokerOrderId) {
                    return item;
                }
            }
        } catch (Exception e) {
            AppException.Print(e);
        }
        return null;
    }
}
