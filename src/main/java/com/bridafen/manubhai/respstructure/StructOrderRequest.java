package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.dateutil.DateUtil;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.Exchange;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.enums.Status;
import com.bridafen.manubhai.req.structure.StructBase;

import java.util.Date;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructByte;
import structure.StructDate;
import structure.StructInt;
import structure.StructLong;
import structure.StructMoney;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

/**
 * Order record: the place / modify / cancel request (codes 100 / 110 / 120, and the inner order
 * of StructOCOOrder) and one row of the order book (StructOrderBookResponse, codes 46 and 647).
 * Quantities are in lots; the getMktLot* getters give shares (lots times marketLot). NSECUR
 * prices are held scaled by 100000, as in StructOrderConf.getPrice.
 */
public class StructOrderRequest extends StructBase {

    public StructShort reqType;
    public StructInt exchSegment;
    public StructShort orderType;
    public StructInt token;
    public StructString clientCode;
    public StructString orderRequestCode;
    public StructString orderPlaceReqCode;
    public StructInt localOrderID;
    public StructDate localOrderTime;
    public StructLong brokerOrderID;
    public StructDate brokerOrderTime;
    public StructLong oldBrokerOrderID;
    public StructLong exchOrderID;
    public StructDate exchOrderTime;
    public StructDate lastModifiedTime;
    public StructShort localStratID;
    public StructShort stratID;
    public StructString status;
    public StructInt qtyType;
    public StructInt qty;
    public StructInt pendQty;
    public StructInt trdQty;
    public StructInt oldQty;
    public StructInt discQty;
    public StructInt marketLot;
    public StructMoney limitPrice;
    public StructMoney triggerPrice;
    public StructByte atMarket;
    public StructByte stopLoss;
    public StructByte slTriggered;
    public StructByte ioc;
    public StructByte afterHours;
    public StructByte expl;
    public StructByte exerciseOrder;
    public StructByte retry;
    public StructByte proClient;
    public StructBoolean preMkt;
    public StructByte preOpen;
    public StructInt bookType;
    public StructShort timeInForce;
    public StructDate validityDate;
    public StructShort prodType;
    public StructShort instType;
    public StructInt underlyingType;
    public StructInt expiryDate;
    public StructMoney strikePrice;
    public StructString symbol;
    public StructString series;
    public StructString scripName;
    public StructString securityID;
    public StructString imOrderID;
    public StructString msg;
    public StructLong nnfField;
    public StructInt ecip;
    public StructShort clientType;
    public StructShort appID;
    public StructLong lastActivityReference;
    public StructByte eets;
    public StructInt PosnID;

    public StructOrderRequest() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructOrderRequest(byte[] bytes) {
        try {
            init();
            this.orgData = bytes;
            data = new StructValueSetter(fields, bytes);
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private void init() {
        className = getClass().getName();
        reqType = new StructShort("ReqType", 0);
        exchSegment = new StructInt("ExchSegment", 0);
        orderType = new StructShort("OrderType", 0);
        token = new StructInt("Token", 0);
        clientCode = new StructString("ClientCode", 10, "");
        orderRequestCode = new StructString("OrderRequestCode", 10, "");
        orderPlaceReqCode = new StructString("OrderPlaceReqCode", 10, "");
        localOrderID = new StructInt("LocalOrderID", 0);
        localOrderTime = new StructDate("LocalOrderTime", 0);
        brokerOrderID = new StructLong("BrokerOrderID", 0L);
        brokerOrderTime = new StructDate("BrokerOrderTime", 0);
        oldBrokerOrderID = new StructLong("OldBrokerOrderID", 0L);
        exchOrderID = new StructLong("ExchOrderID", 0L);
        exchOrderTime = new StructDate("ExchOrderTime", 0);
        lastModifiedTime = new StructDate("LastModifiedTime", 0);
        localStratID = new StructShort("LocalStratID", 0);
        stratID = new StructShort("StratID", 0);
        status = new StructString("Status", 30, "");
        qtyType = new StructInt("QtyType", 0);
        qty = new StructInt("Qty", 0);
        pendQty = new StructInt("PendQty", 0);
        trdQty = new StructInt("TrdQty", 0);
        oldQty = new StructInt("OldQty", 0);
        discQty = new StructInt("DiscQty", 0);
        marketLot = new StructInt("MarketLot", 0);
        limitPrice = new StructMoney("LimitPrice", 0f);
        triggerPrice = new StructMoney("TriggerPrice", 0f);
        atMarket = new StructByte("AtMarket", 0);
        stopLoss = new StructByte("StopLoss", 0);
        slTriggered = new StructByte("SlTriggered", 0);
        ioc = new StructByte("Ioc", 0);
        afterHours = new StructByte("AfterHours", 0);
        expl = new StructByte("Expl", 0);
        exerciseOrder = new StructByte("ExerciseOrder", 0);
        retry = new StructByte("Retry", 0);
        proClient = new StructByte("ProClient", 0);
        preMkt = new StructBoolean("PreMkt", false);
        preOpen = new StructByte("PreOpen", 0);
        bookType = new StructInt("BookType", 0);
        timeInForce = new StructShort("TimeInForce", 0);
        validityDate = new StructDate("ValidityDate", 0);
        prodType = new StructShort("ProdType", 0);
        instType = new StructShort("InstType", 0);
        underlyingType = new StructInt("UnderlyingType", 0);
        expiryDate = new StructInt("ExpiryDate", 0);
        strikePrice = new StructMoney("StrikePrice", 0f);
        symbol = new StructString("Symbol", 40, "");
        series = new StructString("Series", 2, "");
        scripName = new StructString("ScripName", 70, "");
        securityID = new StructString("SecurityID", 40, "");
        imOrderID = new StructString("ImOrderID", 20, "");
        msg = new StructString("Msg", 100, "");
        nnfField = new StructLong("NnfField", 0L);
        ecip = new StructInt("Ecip", 0);
        clientType = new StructShort("ClientType", 0);
        appID = new StructShort("AppID", 0);
        lastActivityReference = new StructLong("LastActivityReference", 0L);
        eets = new StructByte("Eets", 0);
        PosnID = new StructInt("PosnID", 0);
        fields = new BaseStructure[]{reqType, exchSegment, orderType, token, clientCode,
                orderRequestCode, orderPlaceReqCode, localOrderID, localOrderTime, brokerOrderID,
                brokerOrderTime, oldBrokerOrderID, exchOrderID, exchOrderTime, lastModifiedTime,
                localStratID, stratID, status, qtyType, qty, pendQty, trdQty, oldQty, discQty,
                marketLot, limitPrice, triggerPrice, atMarket, stopLoss, slTriggered, ioc,
                afterHours, expl, exerciseOrder, retry, proClient, preMkt, preOpen, bookType,
                timeInForce, validityDate, prodType, instType, underlyingType, expiryDate,
                strikePrice, symbol, series, scripName, securityID, imOrderID, msg, nnfField, ecip,
                clientType, appID, lastActivityReference, eets, PosnID};
    }

    private int lot() {
        return marketLot.getValue() > 0 ? marketLot.getValue() : 1;
    }

    private float price(float value) {
        return exchSegment.getValue() == Exch.NSECUR.value ? value / 100000.0F : value;
    }

    public float getLimitPrice() {
        return price(limitPrice.getValue());
    }

    public float getTriggerPrice() {
        return price(triggerPrice.getValue());
    }

    /**
     * The limit price as text in the exchange's number format.
     */
    public String getlimitPrice() {
        return new Formatter().getFormatter(exchSegment.getValue()).format(getLimitPrice());
    }

    public int getExchangeName() {
        return exchSegment.getValue();
    }

    /**
     * The scrip name with its exchange prefix (NE-, BE-, M-, N-); other segments give the bare name.
     */
    public String getContractNameWithSegment() {
        String name = Exchange.getScripName(exchSegment.getValue(), scripName.getValue());
        return name.length() > 0 ? name : scripName.getValue();
    }

    /**
     * The side of the order, as the OrderType name of BUY or SELL.
     */
    public String getBuySellDet() {
        if (orderType.getValue() == OrderType.BUY.value)
            return OrderType.BUY.name;
        if (orderType.getValue() == OrderType.SELL.value)
            return OrderType.SELL.name;
        return GlobalClass.getBuySell(orderType.getValue());
    }

    public String getProductType() {
        for (IntradayDelivery p : IntradayDelivery.values()) {
            if (p.value == prodType.getValue())
                return p.name;
        }
        return "";
    }

    public int getMktLotTrdQty() {
        return trdQty.getValue() * lot();
    }

    public int getMktLotPendQty() {
        return pendQty.getValue() * lot();
    }

    public int getPendMktLotQty() {
        return getMktLotPendQty();
    }

    public int getMktLotDiscQty() {
        return discQty.getValue() * lot();
    }

    /**
     * The status used for filtering: a live order (placed, modified or pending) reads as Pending,
     * Partly Executed or Fully Executed from its traded and pending quantities; any other status
     * is returned as received.
     */
    public String getStatusForChk() {
        String st = status.getValue();
        if (st.equalsIgnoreCase(Status.PLACED.name) || st.equalsIgnoreCase(Status.MODIFIED.name)
                || st.equalsIgnoreCase(Status.PENDING.name) || st.equalsIgnoreCase(Status.PARTLYEXECUTED.name)) {
            if (trdQty.getValue() > 0 && pendQty.getValue() <= 0)
                return Status.FULLYEXECUTED.name;
            if (trdQty.getValue() > 0)
                return Status.PARTLYEXECUTED.name;
            return Status.PENDING.name;
        }
        return st;
    }

    /**
     * The status as received, with the broker or exchange message for a rejection.
     */
    public String getActualStatus() {
        String st = status.getValue();
        if (st.toLowerCase().contains("rejected") && msg.getValue().length() > 0)
            return st + " (" + msg.getValue() + ")";
        return st;
    }

    public String getStopLoss() {
        if (slTriggered.getValue() == 1)
            return "Triggered";
        return stopLoss.getValue() == 1 ? "Yes" : "No";
    }

    /**
     * The latest of the modification, exchange, broker and local times.
     */
    public Date getLastTime() {
        StructDate last = lastModifiedTime;
        for (StructDate d : new StructDate[]{exchOrderTime, brokerOrderTime, localOrderTime}) {
            if (d.getDateInNumber() > last.getDateInNumber())
                last = d;
        }
        return last.getValue();
    }

    public String getLastTimeString() {
        return DateUtil.dateFormatter(getLastTime(), "HH:mm:ss");
    }

    /* Counts for the order summary: each order counts once in total. */
    public int getNoOfOrders() {
        return 1;
    }

    public int getPendingOrders() {
        return getStatusForChk().equalsIgnoreCase(Status.PENDING.name) ? 1 : 0;
    }

    public int getTradedOrders() {
        String st = getStatusForChk();
        return (st.equalsIgnoreCase(Status.FULLYEXECUTED.name) || st.equalsIgnoreCase(Status.PARTLYEXECUTED.name)) ? 1 : 0;
    }
}
