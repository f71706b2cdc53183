/*
 * Decodes and encodes a change-product-type trade response laid out as an eleven-field header, a
 * fixed block of 100 twenty-byte trade ids, and a tail of sendComp, status and msg. Header and
 * tail are each handled by swapping the fields array and rebuilding data. So after the byte
 * constructor or setByteData, fields and data describe only the tail, while the header values stay
 * in their own field objects. The default constructor instead puts all fourteen scalars into one
 * contiguous list.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructInt;
import structure.StructMoney;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class ChgProdTypeRespTrdNP extends StructBase {

    public StructInt repType;
    public StructString clientCode;
    public StructString orderReqCode;
    public StructInt scripCode;
    public StructInt segment;
    public StructShort prodType;
    public StructShort orderType;
    public StructString[] exchTrdIDs;
    public StructByte inclBfd;
    public StructInt qty;
    public StructMoney rate;
    public StructShort noOfTrdIds;
    public StructByte sendComp;
    public StructShort status;
    public StructString msg;
    /**
     * Number of trade-id slots always read and written, regardless of noOfTrdIds.
     */
    private int noOfRec = 100;

    /**
     * Default constructor for struct
     */
    public ChgProdTypeRespTrdNP() {
        init();
        data = new StructValueSetter(fields);
    }

    /**
     * Initialize
     */
    private void init() {
        try {
            className = this.getClass().getName();
            repType = new StructInt("RepType", 0);
            clientCode = new StructString("clientCode", 10, "");
            orderReqCode = new StructString("OrderReqCode", 10, "");
            scripCode = new StructInt("ScripCode", 0);
            segment = new StructInt("Segment", 0);
            prodType = new StructShort("ProdType", 0);
            orderType = new StructShort("OrderType", 0);
            // exchTrdIDs - Set in constructor for byte array and setByteData for
            // toBytes()
            inclBfd = new StructByte("InclBFD", 0);
            qty = new StructInt("Qty", 0);
            rate = new StructMoney("Rate", 0.0F);
            noOfTrdIds = new StructShort("NoOfTrdIds", 0);
            sendComp = new StructByte("Complete", 0);
            status = new StructShort("Status", 0);
            msg = new StructString("Msg", 100, "");

            // Used only by the default constructor; byte parsing and encoding split this list into
            // header and tail around the id block.
            BaseStructure[] tmpFields = { repType, clientCode, orderReqCode, scripCode,
                    segment, prodType, orderType, inclBfd, qty, rate, noOfTrdIds, sendComp,
                    status, msg };
            fields = tmpFields;

        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
    }

    /**
     * Constructor with byte array
     * 
     * @param data
     */
    public ChgProdTypeRespTrdNP(byte[] data) {

        try {
            init();
            orgData = data;

            BaseStructure[] tmpFields = { repType, clientCode, orderReqCode, scripCode,
                    segment, prodType, orderType, inclBfd, qty, rate, noOfTrdIds };
            fields = tmpFields;
            // The header size comes from the eleven header fields, and bytes 0 to baseSize-1 are
            // decoded into them.
            int baseSize = new StructValueSetter(fields).sizeOf();
            ExtractPacket ep = new ExtractPacket(baseSize);
            ep.ePacket(orgData, 0, baseSize);
            this.data = new StructValueSetter(fields, ep.getExtractData());
            exchTrdIDs = new StructString[noOfRec];
            int startIdx = baseSize;

            // Always reads 100 ids, so the input must hold at least baseSize+2000 bytes before the
            // tail. noOfTrdIds is not consulted here.
            for (int lp = 0; lp < noOfRec; lp++) {
                byte[] exDat = new byte[20];
                System.arraycopy(orgData, startIdx, exDat, 0, exDat.length);
                startIdx = startIdx + exDat.length;
                exchTrdIDs[lp] = new StructString("TradeId : " + lp, 20, "");
                exchTrdIDs[lp].setValue(exDat);
            }

            // The tail starts right after the id block, at baseSize+2000, and is decoded into
            // sendComp, status and msg. data is replaced, so from here on it covers only these
            // three.
            tmpFields = new BaseStructure[] { sendComp, status, msg };
            fields = tmpFields;
            baseSize = new StructValueSetter(fields).sizeOf();
            ExtractPacket ep1 = new ExtractPacket(baseSize);
            ep1.ePacket(orgData, startIdx, baseSize);
            this.data = new StructValueSetter(fields, ep1.getExtractData());
        } catch (Exception ex) {
            GlobalClass.onError("Error in " + className, ex);
        }
    }

    public void setByteData() throws Exception {

        // Sized from all fourteen scalar fields, so the header and tail both fit next to the 2000
        // trade-id bytes.
        byte[] requiredOrderData = new byte[(new StructValueSetter(new BaseStructure[] { repType,
                clientCode, orderReqCode, scripCode, segment, prodType, orderType, inclBfd, qty,
                rate, noOfTrdIds, sendComp, status, msg }).sizeOf()) + (noOfRec * 20)];
        BaseStructure[] tmpFields = { repType, clientCode, orderReqCode, scripCode,
                segment, prodType, orderType, inclBfd, qty, rate, noOfTrdIds };
        fields = tmpFields;
        // Rebuilding data from the header fields serializes their current values as the packet's
        // first block.
        data = new StructValueSetter(fields);
        byte[] structByte = data.getByteArr();
        System.arraycopy(structByte, 0, requiredOrderData, 0, structByte.length);
        int startIdx = structByte.length;
        // Expects exchTrdIDs to be filled, as the byte constructor fills it. Each id is copied
        // back to back after the header.
        for (StructString trdId : exchTrdIDs) {
            byte[] exchByte = trdId.toBytes();
            System.arraycopy(exchByte, 0, requiredOrderData, startIdx, exchByte.length);
            startIdx = startIdx + exchByte.length;
        }
        tmpFields = new BaseStructure[] { sendComp, status, msg };
        fields = tmpFields;
        // The tail goes directly after the ids. fields and data are left pointing at the tail, the
        // same state the byte constructor leaves.
        data = new StructValueSetter(fields);
        structByte = data.getByteArr();

        System.arraycopy(structByte, 0, requiredOrderData, startIdx, structByte.length);
        // The encoded packet replaces orgData; nothing is returned.
        orgData = requiredOrderData;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            // Reflects over all declared fields, including the trade-id array and noOfRec.
            Field fieldlist[] = Class.forName(this.getClass().getName()).getDeclaredFields();
            sb.append(this.getClass().getSimpleName() + " [ ");

            for (Field var : fieldlist) {
                sb.append(var.getName() + " = " + var.get(this) + ", ");
            }
            sb.append("]");
        } catch (Exception ex) {
            GlobalClass.onError("Error in toString:", ex);
        }
        return sb.toString();
    }

}
