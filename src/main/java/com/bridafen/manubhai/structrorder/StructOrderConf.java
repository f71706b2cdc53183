/*
 * Holds one order confirmation as typed struct fields built by init and wrapped in a
 * StructValueSetter, either empty or filled from a received packet. After decoding, the packet
 * constructor runs setDef, which replaces a non-positive brokerOrderTime with the current time.
 * The no-arg constructor skips setDef, but brokerOrderTime already defaults to the current time.
 * getActualQty turns qty into a lot count, and getPrice converts NSECUR prices to display units.
 */
package com.bridafen.manubhai.structrorder;

import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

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

public class StructOrderConf extends StructBase {

    public StructShort reqType;
    public StructInt segment;
    public StructShort orderType;
    public StructInt token;
    public StructString clientCode;
    public StructString orderRequestCode;
    public StructShort localOrderID;
    public StructLong brokerOrderID;
    public StructDate brokerOrderTime;
    public StructShort localStratID;
    public StructShort stratID;
    /**
     * Status is a numeric code here, unlike the text status of the order-book record.
     */
    public StructShort status;
    public StructInt qtyType;
    public StructInt qty;
    public StructInt marketLot;
    public StructMoney price;
    public StructString msg;
    public StructByte expl;
    public StructByte excerciseOrder;
    public StructString securityID;
    public StructString terminalID;
    public StructByte retry;
    public StructLong nnfField;
    public StructInt ecip;
    public StructInt trdQty;
    public StructShort clientType;
    public StructBoolean preMkt;
    public StructShort prodType;
    public StructString orderPlaceReqCode;
    public StructLong lastActivityReference;
    public StructByte eETS;
    public StructInt PosnID;

    public StructOrderConf() {

        init();
        data = new StructValueSetter(this.fields);

    }

    /**
     * Decodes a packet; any exception goes to GlobalClass.onError rather than being thrown, and
     * setDef is skipped when decoding fails.
     */
    public StructOrderConf(byte[] packet) {

        try {
            init();

            data = new StructValueSetter(this.fields, packet);

            setDef();
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);

        }
    }

    /**
     * Uses getDateInNumber to detect a zero or negative time from the packet and stamps the local
     * time instead.
     */
    private void setDef() {

        if (this.brokerOrderTime.getDateInNumber() <= 0)
            this.brokerOrderTime.setValue(new Date());

    }

    private void init() {

        className = this.getClass().getName();

        reqType = new StructShort("ReqType", 0);
        segment = new StructInt("Segment", 0);
        orderType = new StructShort("OrderType", 0);
        token = new StructInt("Token", 0);
        clientCode = new StructString("ClientCode", 10, "");
        orderRequestCode = new StructString("OrderRequestCode", 10, "");
        localOrderID = new StructShort("LocalOrderID", 0);
        brokerOrderID = new StructLong("BrokerOrderID", 0L);
        brokerOrderTime = new StructDate("BrokerOrderTime", new Date());
        localStratID = new StructShort("LocalStratID", 0);
        stratID = new StructShort("StratID", 0);
        status = new StructShort("Status", 0);
        qtyType = new StructInt("QtyType", 0);
        qty = new StructInt("Qty", 0);
        marketLot = new StructInt("MarketLot", 0);
        price = new StructMoney("Price", 0f);
        msg = new StructString("Msg", 100, "");
        expl = new StructByte("ExPL", 0);
        excerciseOrder = new StructByte("ExcerciseOrder", 0);
        securityID = new StructString("SecurityID", 20, "");
        terminalID = new StructString("TerminalID", 10, "");
        retry = new StructByte("Retry", 0);
        nnfField = new StructLong("NNFField", 0L);
        ecip = new StructInt("ECIP", 0);
        trdQty = new StructInt("trdQty", 0);
        clientType = new StructShort("ClientType", 0);
        preMkt = new StructBoolean("PreMkt", false);
        prodType = new StructShort("ProdType", 0);
        orderPlaceReqCode = new StructString("OrderRequestCode", 10, "");
        lastActivityReference = new StructLong("lastActivityReference", 0L);
        eETS = new StructByte("eets", 0);
        PosnID = new StructInt("PosnID", 0);

        // This array is what StructValueSetter receives, with eETS and PosnID last. Changing the
        // order changes which field the setter sees at each position.
        fields = new BaseStructure[]{
                reqType,
                segment,
                orderType,
                token,
                clientCode,
                orderRequestCode,
                localOrderID,
                brokerOrderID,
                brokerOrderTime,
                localStratID,
                stratID,
                status,
                qtyType,
                qty,
                marketLot,
                price,
                msg,
                expl,
                excerciseOrder,
                securityID,
                terminalID,
                retry,
                nnfField,
                ecip,
                trdQty,
                clientType,
                preMkt,
                prodType,
                orderPlaceReqCode,
                lastActivityReference, eETS, PosnID
        };
    }


    /**
     * Divides qty by marketLot using integer division, so 260 and 25 give 10. A zero marketLot is
     * first set to 1 on the record itself, so the call changes state and avoids division by zero.
     */
    public int getActualQty() {

        if (this.marketLot.getValue() == 0) {
            this.marketLot.setValue(1);
        }

        return this.qty.getValue() / this.marketLot.getValue();

    }

    /**
     * NSECUR prices are divided by 100000, so 7512500 becomes 75.125; other segments return price
     * unchanged.
     */
    public float getPrice() {
        float pr = 0;
        if (this.segment.getValue() == Exch.NSECUR.value) {
            pr = this.price.getValue() / 100000.0F;
        } else {
            pr = this.price.getValue();
        }
        return pr;
    }
}
