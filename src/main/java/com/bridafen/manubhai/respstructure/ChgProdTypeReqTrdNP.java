/*
 * Models a change-product-type request as a fixed binary header, a variable list of 20-byte trade
 * ids and one trailing completion byte. The byte-array constructor decodes that layout, and
 * setByteData encodes the current values back into orgData in the same order. The shared fields
 * array covers only the eleven header values; the trade ids and sendComp are handled separately
 * around it.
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

/**
 * Change Product type request structure
 *
 */
public class ChgProdTypeReqTrdNP extends StructBase {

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
    /**
     * Capacity of the trade-id region that setByteData reserves: 100 slots of 20 bytes, 2000 bytes
     * in all.
     */
    public int noOfRec = 100;

    /**
     * Default constructor for struct
     */
    public ChgProdTypeReqTrdNP () {
        init ();
        data = new StructValueSetter(fields);
    }


    /**
     * Initialize
     */
    private void init() {
        try {
            className = this.getClass().getName();
            repType = new StructInt("RepType",0);
            clientCode = new StructString("clientCode",10,"");
            orderReqCode = new StructString("OrderReqCode",10,"");
            scripCode = new StructInt("ScripCode",0);
            segment = new StructInt("Segment", 0);
            prodType = new StructShort("ProdType", 0 );
            orderType = new StructShort("OrderType", 0);
            // exchTrdIDs - Set in constructor for byte array and setByteData for toBytes()
            inclBfd = new StructByte("InclBFD", 0);
            qty = new StructInt("Qty",0);
            rate = new StructMoney("Rate", 0.0F);
            noOfTrdIds = new StructShort("NoOfTrdIds",0);
            sendComp = new StructByte("Complete",0);

            // sendComp is not in this list, so the header size excludes it; it lives in the
            // packet's last byte instead.
            fields = new BaseStructure[]{repType, clientCode, orderReqCode, scripCode,
            segment, prodType, orderType, inclBfd, qty, rate, noOfTrdIds};
            
        } catch (Exception ex) {
            GlobalClass.onError("Error in "+className,ex);
        }
    }
    
    public ChgProdTypeReqTrdNP (byte[] orgData) {

        try {
            init();
            this.orgData = orgData;
            // The header length comes from the field layout alone, and exactly that many bytes
            // from offset 0 are then decoded into the fields.
            int baseSize = new StructValueSetter(fields).sizeOf();
            ExtractPacket ep = new ExtractPacket (baseSize);
            ep.ePacket (orgData, 0, baseSize);
            data = new StructValueSetter(fields, ep.getExtractData());
            // Relies on noOfTrdIds having just been decoded from the header. The ids follow the
            // header back to back; for example, with 3 ids they occupy bytes baseSize to
            // baseSize+59.
            exchTrdIDs = new StructString[noOfTrdIds.getValue()];
            int startIdx = baseSize;

            for(int lp=0; lp < noOfTrdIds.getValue(); lp++) {
                byte[] exDat = new byte[20];
                System.arraycopy(orgData, startIdx, exDat, 0, exDat.length);
                startIdx = startIdx + exDat.length;
                exchTrdIDs[lp] = new StructString("TradeId : "+lp, 20, "");
                exchTrdIDs[lp].setValue(exDat);
            }
            // Taken from the very last byte of the input, however many id bytes came before it.
            sendComp.setValue(orgData[orgData.length-1]);
        } catch (Exception ex) {
            GlobalClass.onError("Error in "+className,ex);
        }
    }


    /**
     * Create toBytes value from fields
     * @throws Exception
     */
    public void setByteData() throws Exception {
        // The buffer is the header plus room for noOfRec ids plus one byte, that is header+2001.
        // exchTrdIDs is expected to be set and to fit, and id slots it does not fill stay as zero
        // bytes.
        byte[] requiredOrderData= new byte[(data.sizeOf()) + (noOfRec * 20) + 1];
        byte[] structByte = data.getByteArr();
        System.arraycopy(structByte,0,requiredOrderData,0,structByte.length);
        int startIdx = structByte.length;
        for(StructString trdId : exchTrdIDs) {
            byte[] exchByte = trdId.toBytes();
            System.arraycopy(exchByte,0,requiredOrderData,startIdx,exchByte.length);
            startIdx = startIdx +exchByte.length;
        }
        byte reqByte = sendComp.getValue();
        requiredOrderData[requiredOrderData.length-1] = reqByte; 
        // The result is stored in orgData rather than returned.
        orgData = requiredOrderData;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();       
        try {
            // Lists every declared field as name = value, including noOfRec and the trade-id
            // array.
            Field fieldlist[] = Class.forName(this.getClass().getName()).getDeclaredFields();
            sb.append(this.getClass().getSimpleName()+" [ ");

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
