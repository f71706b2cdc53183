/*
 * Holds an exchange confirmation record of typed fields, built either from a byte array or with
 * defaults through StructValueSetter. Each constructor first runs init to create the fields array,
 * then hands it to StructValueSetter, then runs setDef to fix a zero market lot and a missing
 * order time. The getters turn raw values into usable ones: lots into units, a missing time into a
 * fixed date, and NSECUR prices into scaled prices.
 */
package com.bridafen.manubhai.structrorder;

import android.util.Log;

import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.util.Date;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructDate;
import structure.StructInt;
import structure.StructLong;
import structure.StructMoney;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructExchConf
        extends StructBase {
    public StructShort reqType;

    public StructInt segment;

    public StructShort orderType;

    public StructInt token;

    public StructInt qtyType;

    public StructInt qty;

    public StructInt discQty;

    public StructInt marketLot;

    public StructMoney price;

    public StructString clientCode;

    public StructString orderRequesterCode;

    public StructShort stratID;

    public StructLong brokerOrderID;

    public StructLong exchOrderID;

    public StructDate exchOrderTime;

    public StructShort exchReplyCode;

    public StructInt errCode;

    public StructShort Status;

    public StructString msg;

    public StructByte expl;

    public StructString secID;

    public StructString imOrderID;

    public StructByte leg;

    public StructString charTerminalID;

    public StructShort TimeInForce;

    public StructDate validityDate;

    public StructMoney triggerPrice;

    public StructLong nnfField;

    public StructInt trdQty;

    public StructShort clientType;


    public StructByte download;

    public StructByte preMkt;

    public StructShort prodType;

    public StructString orderPlaceReqCode;


    public StructLong lastActivityReference;
    public StructByte eETS;

    public StructInt PosnID;

    /**
     * The order init, StructValueSetter, setDef matters: setDef reads values that only exist after
     * the setter has built the data.
     */
    public StructExchConf() {
        init();
        data = new StructValueSetter(fields);
        setDef();

    } // end of constructor

    /**
     * setDef also runs on parsed data, so a zero lot or an unset time from the bytes gets the same
     * defaults. If parsing throws, setDef is skipped and the error goes to GlobalClass.onError
     * instead of being rethrown.
     */
    public StructExchConf(byte[] data) {
        try {
            init();
            this.data = new StructValueSetter(fields, data);
            setDef();
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }

    } // end of constructor

    private void init() {

        className = getClass().getName();
        reqType = new StructShort("ReqType ", 0);
        segment = new StructInt("Segment", 0);
        orderType = new StructShort("OrderType", 0);
        token = new StructInt("Token", 0);
        qtyType = new StructInt("QtyType", 0);
        qty = new StructInt("Qty", 0);
        discQty = new StructInt("DiscQty", 0);
        marketLot = new StructInt("MarketLot", 1);
        price = new StructMoney("Price", 0f);
        clientCode = new StructString("ClientCode", 10, "");
        orderRequesterCode = new StructString("OrderRequesterCode", 10, "");
        stratID = new StructShort("StratID", 0);
        brokerOrderID = new StructLong("LongBrokerOrderID ", 0L);
        exchOrderID = new StructLong("LongExchOrderID", 0L);
        exchOrderTime = new StructDate("ExchOrderTime", 0);
        exchReplyCode = new StructShort("ExchReplyCode", 0);
        errCode = new StructInt("ErrCode", 0);
        Status = new StructShort("Status", 0);
        msg = new StructString("Msg", 100, "");
        expl = new StructByte("Expl", 0);
        secID = new StructString("SecID", 20, "");
        imOrderID = new StructString("ImOrderID", 20, "");
        leg = new StructByte("Leg", 0);
        charTerminalID = new StructString("CharTerminalID", 20, "");
        TimeInForce = new StructShort("TimeInForce", 0);
        validityDate = new StructDate("ValidityDate", 0);
        triggerPrice = new StructMoney("TriggerPrice", 0f);
        nnfField = new StructLong("NnfField", 0L);
        download = new StructByte("Download", 0);
        trdQty = new StructInt("TrdQty", 0);
        clientType = new StructShort("ClientType", 0);

        preMkt = new StructByte("", 0);
        prodType = new StructShort("", 0);
        orderPlaceReqCode = new StructString("OrderRequestCode", 10, "");
        lastActivityReference = new StructLong("lastActivityReference", 0L);
        eETS = new StructByte("eets", 0);
        PosnID = new StructInt("PosnID", 0);
        // StructValueSetter takes the fields in this array's order, so adding a field or moving
        // one changes how the byte array is split.
        fields = new BaseStructure[]{reqType, segment, orderType, token,
                qtyType, qty, discQty, marketLot, price, clientCode,
                orderRequesterCode, stratID, brokerOrderID, exchOrderID,
                exchOrderTime, exchReplyCode, errCode, Status, msg, expl,
                secID, imOrderID, leg, charTerminalID, TimeInForce,
                validityDate, triggerPrice, nnfField, download, trdQty,
                clientType, preMkt, prodType, orderPlaceReqCode, lastActivityReference, eETS, PosnID};
    }

    /**
     * A zero marketLot becomes 1 so the calculated quantities don't collapse to zero. An order
     * time of zero or less is replaced by the current moment.
     */
    private void setDef() {
        if (marketLot.getValue() == 0) {
            marketLot.setValue(1);
        }
        if (exchOrderTime.getDateInNumber() <= 0) {
            exchOrderTime.setValue(new Date());
        }
    }

    /**
     * Multiplies lots by lot size, for example qty 3 with marketLot 50 gives 150. The product is
     * an int and wraps if it goes past the int range. Every call also writes the whole record to
     * the error log.
     */
    public int getCalculatedQty() {
        Log.e("Devraj: ", "" + toString());
        return ((qty.getValue()) * marketLot.getValue());
    }

    /**
     * Converts the traded lot count to units the same way, for example trdQty 2 with marketLot 50
     * gives 100.
     */
    public int getCalculatedTrdQty() {
        return ((trdQty.getValue()) * marketLot.getValue());
    }

    /**
     * The deprecated Date constructor counts the year from 1900 and the month from 0. So a stored
     * time of zero or less gives midnight, 1 January 1980, in local time, never null.
     */
    public Date getExchOrderTime() {
        Date dt = new Date(80, 0, 1);// 01-01-1980
        if (exchOrderTime.getDateInNumber() > 0) {
            dt = exchOrderTime.getValue();
        }
        return dt;
    }

    /**
     * For the NSECUR segment the stored price is divided by 100000, for example 7512345 becomes
     * 75.12345. Every other segment returns the stored value unchanged.
     */
    public float getPrice() {

        if (segment.getValue() == Exch.NSECUR.value) {
            return (this.price.getValue() / 100000.0F);
        }

        return this.price.getValue();
    }

    /**
     * Lists every field through its own toString. getCalculatedQty logs this output on each call.
     */
    @Override
    public String toString() {
        return "StructExchConf{" +
                "reqType=" + reqType +
                ", segment=" + segment +
                ", orderType=" + orderType +
                ", token=" + token +
                ", qtyType=" + qtyType +
                ", qty=" + qty +
                ", discQty=" + discQty +
                ", marketLot=" + marketLot +
                ", price=" + price +
                ", clientCode=" + clientCode +
                ", orderRequesterCode=" + orderRequesterCode +
                ", stratID=" + stratID +
                ", brokerOrderID=" + brokerOrderID +
                ", exchOrderID=" + exchOrderID +
                ", exchOrderTime=" + exchOrderTime +
                ", exchReplyCode=" + exchReplyCode +
                ", errCode=" + errCode +
                ", Status=" + Status +
                ", msg=" + msg +
                ", expl=" + expl +
                ", secID=" + secID +
                ", imOrderID=" + imOrderID +
                ", leg=" + leg +
                ", charTerminalID=" + charTerminalID +
                ", TimeInForce=" + TimeInForce +
                ", validityDate=" + validityDate +
                ", triggerPrice=" + triggerPrice +
                ", nnfField=" + nnfField +
                ", download=" + download +
                ", trdQty=" + trdQty +
                ", clientType=" + clientType +
                ", preMkt=" + preMkt +
                ", prodType=" + prodType +
                ", orderPlaceReqCode=" + orderPlaceReqCode +
                ", lastActivityReference=" + lastActivityReference +
                ", eETS=" + eETS +
                ", PosnID=" + PosnID +
                '}';
    }


}
