/*
 * Converts a notification list between raw bytes and objects: a two-byte record count followed by
 * that many StructMsg records of equal size. The byte constructor parses the count first, because
 * it sizes both the array and the loop, then cuts records at a running offset. setByteData writes
 * the header and then each record back into orgData. Both paths hand exceptions to
 * GlobalClass.onError.
 */
package com.bridafen.manubhai.respstructure.notification;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructValueSetter;

public class StructGetNotification extends StructBase {

	public StructShort 	  noOfRecs;
	public StructMsg[]	  structMsg;
    
    public StructGetNotification() {
        init();  
        data = new StructValueSetter(fields);
    }

    public StructGetNotification(byte[] b) {
        try {
            init();
            orgData = b;
            StructValueSetter svs = new StructValueSetter(fields);
            int len = svs.sizeOf();
            ExtractPacket ep = new ExtractPacket(len);
            // The header is turned into data first so that noOfRecs holds the parsed count before
            // the record loop reads it.
            ep.ePacket(b, 0, 2);
            data = new StructValueSetter(fields, ep.getExtractData());
            
            // With record size S and a count of 3, records are copied from offsets 2, 2+S and
            // 2+2S. A packet shorter than 2 + count*S makes arraycopy throw into the catch, and a
            // negative count fails at the array allocation.
            int packetLoc = 2;
            
            structMsg = new StructMsg[noOfRecs.getValue()];
            StructMsg temp = new StructMsg();
            int size = temp.data.sizeOf();
            
            for (int i = 0; i < noOfRecs.getValue(); i++){
            	byte[] _byte = new byte[size];
            	System.arraycopy(b, packetLoc, _byte, 0, _byte.length);
            	packetLoc += size;
            	
            	structMsg[i] = new StructMsg(_byte);
            }
        } catch (Exception ex) {
        	GlobalClass.onError("Error in " + className + " structure", ex);
        }
    }

    private void init() {
    	// className is set here so that both error messages can name the class.
    	className = getClass().getName();
    	noOfRecs = new StructShort("NoOfRecs", 0);
        fields = new BaseStructure[]{noOfRecs};
    }
   
    /**
     * Precondition: structMsg must be non-null and hold exactly noOfRecs entries, because the
     * buffer is sized from noOfRecs while the loop writes every element of the array.
     */
    public void setByteData() throws Exception {
		try {
			int structMsgSize = new StructMsg().data.sizeOf();
			byte[] _data = new byte[data.sizeOf() + (structMsgSize * noOfRecs.getValue())];
			int packetLoc = 0;
			
			byte[] temp = data.getByteArr();
			System.arraycopy(temp, 0, _data, packetLoc, temp.length);
			packetLoc += temp.length;
			
			for (StructMsg msg : structMsg) {
				temp = msg.data.getByteArr();
				System.arraycopy(temp, 0, _data, packetLoc, temp.length);
				packetLoc += temp.length;
			}
			
			orgData = _data;
		} catch (Exception ex) {
			GlobalClass.onError("Error in " + className + " structure", ex);
		}
	}
}
