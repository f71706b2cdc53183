/*
 * Collects the inputs of a buy or sell order: scrip name, quantities, prices, order id and flags,
 * alongside nested scrip, market-watch, order and position objects. Only eight scalar values form
 * the serialized field list. The nested objects, netQty and isSquareOff are created but kept
 * outside it.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.OrderType;
import com.bridafen.manubhai.localstruct.StructScripPosition;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructInt;
import structure.StructLong;
import structure.StructMoney;
import structure.StructString;
import structure.StructValueSetter;

public class StructBuySell extends StructBase {

    public StructScripDetails scripDetails;
    public StructScripPosition scripPosition;
    public StructMktWatch mktWatch;
    public StructOrderRequest order;
    public StructMobNetPosition netPosn;
    public StructString scripName;
    public StructInt qty;
    public StructMoney limitPrice;
    public StructInt discloseQty;
    public StructMoney triggerPrice;
    public StructInt netQty;
    public StructLong brokerOrderId;
    public StructBoolean isSquareOff;
    public StructBoolean isModify,isHolding;
    public OrderType orderType;

    public StructBuySell() {
        init();
        data = new StructValueSetter(fields);
    }

    private void init() {
        className = this.getClass().getName();
        scripName = new StructString("ScripName", 50, "");
        qty = new StructInt("Qty", 0);
        limitPrice = new StructMoney("LimitPrice", 0.0f);
        discloseQty = new StructInt("DiscloseQty", 0);
        triggerPrice = new StructMoney("TriggerPrice", 0.0f);
        netQty = new StructInt("NetQty", 0);
        brokerOrderId = new StructLong("BrokerOrderId", 0);
        isSquareOff = new StructBoolean("IsSquareOff", false);
        mktWatch = new StructMktWatch();
        scripDetails = new StructScripDetails();
        order = new StructOrderRequest();
        netPosn = new StructMobNetPosition();
        isModify = new StructBoolean("", false);
        isHolding = new StructBoolean("", false);
        // This order defines the layout: scripName, qty, limitPrice, discloseQty, triggerPrice,
        // brokerOrderId, isModify, isHolding.
        fields = new BaseStructure[]{scripName, qty, limitPrice, discloseQty, triggerPrice
                , brokerOrderId, isModify, isHolding};
    }

    public float getLimitPrice() {
        // For the NSECUR exchange the stored price is divided by 100000, so a stored 7500000 gives
        // 75; other exchanges return it unchanged. Depends on scripDetails.exchange holding the
        // scrip's exchange.
        if (scripDetails.exchange.getValue() == Exch.NSECUR.value)
            return limitPrice.getValue() / 100000;
        else
            return limitPrice.getValue();
    }
}
