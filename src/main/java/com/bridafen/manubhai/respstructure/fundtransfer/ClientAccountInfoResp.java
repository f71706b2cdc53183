/*
 * Maps a client's account-information reply between a raw byte packet and typed fields. The packet
 * holds a header (client code, record count, total, completion flag) and a fixed block of ten
 * ClientDetails records. The byte constructor walks the packet with a running offset: it cuts each
 * record into its own ClientDetails and gathers the header bytes through ExtractPacket before
 * building data. setByteData goes the other way, writing the header bytes and then each record's
 * bytes into orgData. Errors in either direction go to GlobalClass.onError instead of being
 * thrown.
 */
package com.bridafen.manubhai.respstructure.fundtransfer;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructByte;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class ClientAccountInfoResp extends StructBase{
	/**
	 * Number of ClientDetails slots. The record array, the parse loop and the setByteData buffer
	 * are all sized by it, and the byte parser also uses it as the width and end offset of the
	 * leading client-code block.
	 */
	private final int NO_OF_REC = 10;   
    
    public StructString  	clientCode; 
    public StructByte		noOfRec;
    public StructShort		totRec;
    public StructBoolean	sendComp;
    public ClientDetails[]  clientDetails;
    
    public ClientAccountInfoResp() {
        init();  
        data = new StructValueSetter(fields);
    }
    
    public ClientAccountInfoResp(byte[] b){
    	try {
    		init();
    		orgData = b;
    		StructValueSetter svs = new StructValueSetter(fields);
    		int len = svs.sizeOf();
    		ExtractPacket ep = new ExtractPacket(len);
            ep.ePacket(b, 0, NO_OF_REC);
            
            // Records start right after that leading block. With ClientDetails size S, record i
            // begins at 10 + i*S, and the trailing header bytes start at 10 + 10*S.
            int packetLocation = NO_OF_REC;
            
            clientDetails = new ClientDetails[NO_OF_REC];
            ClientDetails temp = new ClientDetails();
            int size = temp.data.sizeOf();
            
            // Each record is copied into a buffer of exactly S bytes. A packet shorter than 10 +
            // 10*S bytes makes arraycopy throw, which lands in the catch below.
            for (int i = 0; i < NO_OF_REC; i++){
            	byte[] _byte = new byte[size];
            	System.arraycopy(b, packetLocation, _byte, 0, _byte.length);
            	packetLocation += size;
            	
            	clientDetails[i] = new ClientDetails(_byte);
            }
            
			// After the records come reads of 1, 2 and 1 bytes, in the same order as noOfRec,
			// totRec and sendComp in fields.
			ep.ePacket(b, packetLocation, 1);
			packetLocation += 1;
			ep.ePacket(b, packetLocation, 2);
			packetLocation += 2;
			ep.ePacket(b, packetLocation, 1);
			
			// data is assigned only after every piece has been extracted, so a failure anywhere
			// above leaves it unassigned by this constructor.
			data = new StructValueSetter(fields, ep.getExtractData());
    	} catch (Exception ex) {
			GlobalClass.onError("Error in " + this.getClass().getName(), ex);
		}
    }

    private void init() {
        clientCode	    =  new StructString("", 10, "");
        noOfRec			=  new StructByte("", 0);
        totRec			=  new StructShort("", 0);
    	sendComp		=  new StructBoolean("", false);
    	fields 			=  new BaseStructure[]{clientCode, noOfRec, totRec, sendComp};
    }

    /**
     * Precondition: clientDetails must be non-null and hold at most NO_OF_REC entries, because the
     * buffer has room for exactly ten records after the header bytes. The header is written first,
     * then each record in array order.
     */
    public void setByteData() throws Exception{
		try {
			int clientDetailsSize = new ClientDetails().data.sizeOf();
			byte[] _data = new byte[data.sizeOf() + (clientDetailsSize *  NO_OF_REC)];
			int packetLoc = 0;
			
			byte[] temp = data.getByteArr();
			System.arraycopy(temp, 0, _data, packetLoc, temp.length);
			packetLoc += temp.length;
			
			for (ClientDetails clientDetail : clientDetails) {
				temp = clientDetail.data.getByteArr();
				System.arraycopy(temp, 0, _data, packetLoc, temp.length);
				packetLoc += temp.length;
			}
			
			orgData = _data;
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className + " structure", e);
		}
	}

}
