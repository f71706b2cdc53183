package com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructInt;
import structure.StructMoney;
import structure.StructValueSetter;

/**
 * One bracket order of the OCO order book (a record of StructOCOOrderBook, code 645): the
 * position, its quantity, the take-profit and stop-loss legs, tick size and trailing stop-loss.
 */
public class StructOCOOrdBkDet extends StructBase {

    public StructInt positionID;
    public StructInt scripCode;
    public StructInt qty;
    public StructByte closeAtTP;
    public StructByte absTicksTP;
    public StructMoney absValTP;
    public StructInt ticksTP;
    public StructByte closeAtSL;
    public StructByte absTicksSL;
    public StructMoney absValSL;
    public StructInt ticksSL;
    public StructMoney tickSize;
    public StructByte isTrailingSL;
    public StructByte trlSL;

    public StructOCOOrdBkDet() {
        init();
        data = new StructValueSetter(fields);
    }

    public StructOCOOrdBkDet(byte[] bytes) {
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
        qty = new StructInt("Qty", 0);
        closeAtTP = new StructByte("CloseAtTP", 0);
        absTicksTP = new StructByte("AbsTicksTP", 0);
        absValTP = new StructMoney("AbsValTP", 0f);
        ticksTP = new StructInt("TicksTP", 0);
        closeAtSL = new StructByte("CloseAtSL", 0);
        absTicksSL = new StructByte("AbsTicksSL", 0);
        absValSL = new StructMoney("AbsValSL", 0f);
        ticksSL = new StructInt("TicksSL", 0);
        tickSize = new StructMoney("TickSize", 0f);
        isTrailingSL = new StructByte("IsTrailingSL", 0);
        trlSL = new StructByte("TrlSL", 0);
        fields = new BaseStructure[]{positionID, scripCode, qty, closeAtTP, absTicksTP, absValTP,
                ticksTP, closeAtSL, absTicksSL, absValSL, ticksSL, tickSize, isTrailingSL, trlSL};
    }
}
