package com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.IntradayDelivery;
import com.bridafen.manubhai.enums.eDirection;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.text.NumberFormat;

import structure.BaseStructure;
import structure.StructBigMoney;
import structure.StructByte;
import structure.StructDate;
import structure.StructInt;
import structure.StructMoney;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

/**
 * One bracket / cover position (a record of StructOCOPosnBook, code 646): scrip, product type,
 * direction, quantity, open / take-profit / stop-loss / close prices, entry and close times, booked
 * P/L and status ("Open" or "Closed").
 */
public class StructOCOPosnDet extends StructBase {

    public StructInt positionID;
    public StructInt scripCode;
    public StructString scripName;
    public StructShort productType;
    public StructByte direction;
    public StructInt qty;
    public StructMoney openPrice;
    public StructMoney takeProf;
    public StructMoney stopLoss;
    public StructMoney closePrice;
    public StructDate entryTime;
    public StructDate closeTime;
    public StructBigMoney bkpl;
    public StructString status;

    public StructOCOPosnDet() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructOCOPosnDet(byte[] bytes) {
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
        positionID = new StructInt("PositionID", 0);
        scripCode = new StructInt("ScripCode", 0);
        scripName = new StructString("ScripName", 40, "");
        productType = new StructShort("ProductType", 0);
        direction = new StructByte("Direction", 0);
        qty = new StructInt("Qty", 0);
        openPrice = new StructMoney("OpenPrice", 0f);
        takeProf = new StructMoney("TakeProf", 0f);
        stopLoss = new StructMoney("StopLoss", 0f);
        closePrice = new StructMoney("ClosePrice", 0f);
        entryTime = new StructDate("EntryTime", 0);
        closeTime = new StructDate("CloseTime", 0);
        bkpl = new StructBigMoney("Bkpl", 0.0);
        status = new StructString("Status", 10, "");
        fields = new BaseStructure[]{positionID, scripCode, scripName, productType, direction, qty,
                openPrice, takeProf, stopLoss, closePrice, entryTime, closeTime, bkpl, status};
    }

    private NumberFormat formatter() {
        return Formatter.formatter;
    }

    private boolean isOpen() {
        return status.getValue().equalsIgnoreCase("Open");
    }

    private boolean isLong() {
        return direction.getValue() == eDirection.LONG.value;
    }

    /**
     * Quantity still open: the position quantity while the status is Open, otherwise 0.
     */
    public int getOpenQty() {
        return isOpen() ? qty.getValue() : 0;
    }

    /**
     * Mark-to-market P/L of an open position at the last traded price; 0 once it is closed or
     * while no rate has arrived.
     */
    public double getCalculatedMTM() {
        if (!isOpen() || ObjectHolder.mktWatchDataHandler == null)
            return 0;
        float ltp = ObjectHolder.mktWatchDataHandler.getMkt5001Data(scripCode.getValue(), false).getLastRate();
        if (ltp == 0)
            return 0;
        double diff = isLong() ? ltp - openPrice.getValue() : openPrice.getValue() - ltp;
        return diff * qty.getValue();
    }

    /**
     * Product type name (Bracket or Cover).
     */
    public String getOrderTypeStr() {
        for (IntradayDelivery p : IntradayDelivery.values()) {
            if (p.value == productType.getValue())
                return p.name;
        }
        return "";
    }

    public String getScripnameWithOrderType() {
        String type = getOrderTypeStr();
        return type.length() > 0 ? scripName.getValue() + " (" + type + ")" : scripName.getValue();
    }

    public String getNetQtyRate() {
        return qty.getValue() + " @ " + formatter().format(openPrice.getValue());
    }

    /**
     * The entry leg: side, quantity and open price.
     */
    public String getEntryDetail() {
        return (isLong() ? "Buy " : "Sell ") + qty.getValue() + " @ " + formatter().format(openPrice.getValue());
    }

    /**
     * The exit leg: the opposite side, quantity and close price; "-" while the position is open.
     */
    public String getCloseDetail() {
        if (isOpen())
            return "-";
        return (isLong() ? "Sell " : "Buy ") + qty.getValue() + " @ " + formatter().format(closePrice.getValue());
    }

    public String getTakeProfitValue() {
        return formatter().format(takeProf.getValue());
    }

    public String getStopLossValue() {
        return formatter().format(stopLoss.getValue());
    }
}
