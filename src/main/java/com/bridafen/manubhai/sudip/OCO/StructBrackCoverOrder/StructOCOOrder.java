package com.bridafen.manubhai.sudip.OCO.StructBrackCoverOrder;

import com.bridafen.manubhai.bridafen.GlobalClass;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.respstructure.StructOrderRequest;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructInt;
import structure.StructShort;
import structure.StructValueSetter;

/**
 * Bracket / cover (OCO) order request: place 150, modify 151, exit 152. It is sent with
 * setByteData then getByteArrForInnerStruct(code). Layout: the entry order (StructOrderRequest),
 * the take-profit leg (TP), the stop-loss leg (SL) and the stop-loss leg before a modify (OldSL,
 * all zero otherwise), each a StructOCOCloseDet, then the fields array below.
 */
public class StructOCOOrder extends StructBase {

    public StructOrderRequest orderRequest;
    public StructOCOCloseDet TP;
    public StructOCOCloseDet SL;
    public StructOCOCloseDet OldSL;

    public StructShort reqType;
    public StructByte TPChgd;
    public StructByte SLChgd;
    public StructByte EntryChgd;
    public StructByte isTrailingSL;
    public StructByte TrlSL;
    public StructInt TickSize;
    public StructInt upperCkt;
    public StructInt lowerCkt;

    public StructOCOOrder() {
        init();
        orderRequest = new StructOrderRequest();
        TP = new StructOCOCloseDet();
        SL = new StructOCOCloseDet();
        OldSL = new StructOCOCloseDet();
        data = new StructValueSetter(fields);
    }

    public StructOCOOrder(byte[] bytes) {
        try {
            init();
            this.orgData = bytes;
            int pos = 0;
            int size = new StructOrderRequest().data.sizeOf();
            orderRequest = new StructOrderRequest(part(bytes, pos, size));
            pos += size;
            size = new StructOCOCloseDet().data.sizeOf();
            TP = new StructOCOCloseDet(part(bytes, pos, size));
            pos += size;
            SL = new StructOCOCloseDet(part(bytes, pos, size));
            pos += size;
            OldSL = new StructOCOCloseDet(part(bytes, pos, size));
            pos += size;
            data = new StructValueSetter(fields, part(bytes, pos, new StructValueSetter(fields).sizeOf()));
        } catch (Exception e) {
            GlobalClass.onError("Error in " + className, e);
        }
    }

    private static byte[] part(byte[] bytes, int from, int size) {
        byte[] b = new byte[size];
        System.arraycopy(bytes, from, b, 0, size);
        return b;
    }

    private void init() {
        className = getClass().getName();
        reqType = new StructShort("ReqType", 0);
        TPChgd = new StructByte("TPChgd", 0);
        SLChgd = new StructByte("SLChgd", 0);
        EntryChgd = new StructByte("EntryChgd", 0);
        isTrailingSL = new StructByte("IsTrailingSL", 0);
        TrlSL = new StructByte("TrlSL", 0);
        TickSize = new StructInt("TickSize", 0);
        upperCkt = new StructInt("UpperCkt", 0);
        lowerCkt = new StructInt("LowerCkt", 0);
        fields = new BaseStructure[]{reqType, TPChgd, SLChgd, EntryChgd, isTrailingSL, TrlSL, TickSize,
                upperCkt, lowerCkt};
    }

    /**
     * Packs the order, the three legs and the fields into orgData. A leg left null is sent as
     * zeros.
     */
    @Override
    public void setByteData() throws Exception {
        byte[][] parts = new byte[][]{
                orderRequest.data.getByteArr(),
                (TP != null ? TP : new StructOCOCloseDet()).data.getByteArr(),
                (SL != null ? SL : new StructOCOCloseDet()).data.getByteArr(),
                (OldSL != null ? OldSL : new StructOCOCloseDet()).data.getByteArr(),
                data.getByteArr()};
        int len = 0;
        for (byte[] p : parts)
            len += p.length;
        byte[] buffer = new byte[len];
        int pos = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, buffer, pos, p.length);
            pos += p.length;
        }
        orgData = buffer;
    }
}
