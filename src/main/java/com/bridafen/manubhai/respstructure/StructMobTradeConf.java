package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructDate;
import structure.StructInt;
import structure.StructLong;
import structure.StructMoney;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

/**
 * One trade: trade confirmation (code 2222), stop-loss triggered (code 1110) and a row of the
 * trade book (StructMobTradeBookResponse, codes 47 / 48). Quantities are in lots; orderType 0 = buy,
 * 1 = sell, 3 = brought forward.
 */
public class StructMobTradeConf extends StructBase {

    public StructInt token;
    public StructInt exchSegment;
    public StructShort orderType;
    public StructString clientCode;
    public StructString orderRequesterCode;
    public StructString orderPlaceReqCode;
    public StructString scripName;
    public StructLong brokerOrderID;
    public StructLong exchOrderID;
    public StructString exchTradeID;
    public StructDate exchTradeTime;
    public StructInt qty;
    public StructInt trdQty;
    public StructMoney trdPrice;
    public StructInt marketLot;
    public StructInt multiplier;
    public StructShort prodType;
    public StructByte atMarket;
    public StructByte withSL;
    public StructByte exPL;
    public StructLong lastActivityReference;

    public StructMobTradeConf() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructMobTradeConf(byte[] bytes) {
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
        token = new StructInt("Token", 0);
        exchSegment = new StructInt("ExchSegment", 0);
        orderType = new StructShort("OrderType", 0);
        clientCode = new StructString("ClientCode", 10, "");
        orderRequesterCode = new StructString("OrderRequesterCode", 10, "");
        orderPlaceReqCode = new StructString("OrderPlaceReqCode", 10, "");
        scripName = new StructString("ScripName", 50, "");
        brokerOrderID = new StructLong("BrokerOrderID", 0L);
        exchOrderID = new StructLong("ExchOrderID", 0L);
        exchTradeID = new StructString("ExchTradeID", 20, "");
        exchTradeTime = new StructDate("ExchTradeTime", 0);
        qty = new StructInt("Qty", 0);
        trdQty = new StructInt("TrdQty", 0);
        trdPrice = new StructMoney("TrdPrice", 0f);
        marketLot = new StructInt("MarketLot", 0);
        multiplier = new StructInt("Multiplier", 0);
        prodType = new StructShort("ProdType", 0);
        atMarket = new StructByte("AtMarket", 0);
        withSL = new StructByte("WithSL", 0);
        exPL = new StructByte("ExPL", 0);
        lastActivityReference = new StructLong("LastActivityReference", 0L);
        fields = new BaseStructure[]{token, exchSegment, orderType, clientCode, orderRequesterCode,
                orderPlaceReqCode, scripName, brokerOrderID, exchOrderID, exchTradeID,
                exchTradeTime, qty, trdQty, trdPrice, marketLot, multiplier, prodType, atMarket,
                withSL, exPL, lastActivityReference};
    }

    // Key of this trade in the trade book; not part of the packet.
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private int lot() {
        return marketLot.getValue() > 0 ? marketLot.getValue() : 1;
    }

    /**
     * The trade price; NSECUR prices are held scaled by 100000.
     */
    public float getTradePrice() {
        return exchSegment.getValue() == Exch.NSECUR.value ? trdPrice.getValue() / 100000.0F : trdPrice.getValue();
    }

    /**
     * The trade price as text in the exchange's number format.
     */
    public String getlimitPrice() {
        return new Formatter().getFormatter(exchSegment.getValue()).format(getTradePrice());
    }

    /**
     * Traded quantity for display: NSECUR in lots, other segments in shares (lots times marketLot).
     */
    public int getMktLotTrdQty() {
        return exchSegment.getValue() == Exch.NSECUR.value ? trdQty.getValue() : trdQty.getValue() * lot();
    }

    /**
     * Traded quantity in shares (lots times marketLot) in every segment, for values.
     */
    public int getMktLotTrdQty2() {
        return trdQty.getValue() * lot();
    }

    /**
     * Untraded quantity of the order in shares.
     */
    public int getMktLotPendQty() {
        return (qty.getValue() - trdQty.getValue()) * lot();
    }

    /**
     * The side of the trade, as the OrderType name of BUY or SELL (BFD for brought forward).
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
}
