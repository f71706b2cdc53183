/*
 * Holds one market-depth message: a 24-byte header (token, xToken, total bid and offer quantities,
 * time) followed by a fixed run of StructMDDetail records. The byte-array constructor cuts the
 * header into a StructValueSetter and then slices each detail record at its own size. setByteData
 * walks the same order to rebuild orgData. init must run before data is created, because the
 * setter is built from the fields array that init fills.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructInt;
import structure.StructLong;
import structure.StructValueSetter;

public class StructMktDepth extends StructBase {

	/**
	 * Number of depth records. The array size, the parse loop and the length computed in
	 * setByteData all use it, so the message length is the header plus ten detail record sizes.
	 */
	private short noOfRecs = 10; 
	
	public StructInt token;
	public StructLong xToken;
	public StructInt totalBidQty;
	public StructInt totalOffQty;
	public StructDate time;
	public StructMDDetail[] structMD ;
	
	public StructMktDepth() {
		init();
		data = new StructValueSetter( fields ) ;
		structMD = new StructMDDetail[noOfRecs];
		for (int i = 0; i < noOfRecs; i++) {
			structMD[i] = new StructMDDetail() ;
		}
	}
	
	public StructMktDepth( byte[] orgData ) {
		try {
			init();
			this.orgData = orgData;
			int sizeOfFields = new StructValueSetter( fields ).sizeOf();
			int pt = 0;
			
			ExtractPacket extractPacket = new ExtractPacket( sizeOfFields );
			// pt advances by each field width, 4+8+4+4+4, which leaves it at 24, where the first
			// detail record begins.
			extractPacket.ePacket( orgData, pt, 4);pt += 4;    	// token
			extractPacket.ePacket( orgData, pt, 8);pt += 8;		// xToken
			extractPacket.ePacket( orgData, pt, 4);pt += 4;     // Total Bid Qty
			extractPacket.ePacket( orgData, pt, 4);pt += 4;		// Total Off Qty
			extractPacket.ePacket( orgData, pt, 4);pt += 4;		// Date
			data = new StructValueSetter( fields, extractPacket.getExtractData() );
			
			structMD = new StructMDDetail[ noOfRecs ];
			// A fresh instance gives the byte size of one detail record, so record i starts at 24
			// plus i times that size.
			int sizeOfStructMD = new StructMDDetail().data.sizeOf() ; 
			
			byte[] structArray = null;
			for (int i = 0 ; i < noOfRecs ; i++ ) {
				structArray = new byte[ sizeOfStructMD ];
				// If orgData is shorter than the header plus all records, arraycopy throws here
				// and the catch reports it. Later entries of structMD then stay null.
				System.arraycopy(orgData, pt, structArray, 0, structArray.length);
				pt += sizeOfStructMD ;
				structMD [i] = new StructMDDetail( structArray );
			}
			
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className , e);
		}
	}
	
	private void init() {
		className = this.getClass().getName();
		token 		= new StructInt( "Token", 0 ); 
		xToken 		= new StructLong( "XToken", 0L );   
		totalBidQty	= new StructInt( "TotalBidQty", 0 ); 
		totalOffQty	= new StructInt("TotalOffQty", 0 );
		time       	= new StructDate ("Time", 0 );    
		fields = new BaseStructure[] { token, xToken, totalBidQty, totalOffQty, time } ;
	}
	
	public void setByteData() throws Exception {
		
		byte[] byteArr;
		int pt = 0;
		// The output length is the header size plus noOfRecs detail sizes. Every entry of structMD
		// must be non-null, since each one's data is read below.
		byte[] mktDepthMsg = new byte[ data.sizeOf() + ( noOfRecs * new StructMDDetail().data.sizeOf() ) ];
		byteArr = data.getByteArr();
		System.arraycopy(byteArr, 0, mktDepthMsg, pt, byteArr.length);
		pt += byteArr.length;

		for (StructMDDetail struct : structMD ) {
			byteArr = struct.data.getByteArr();
			System.arraycopy(byteArr, 0, mktDepthMsg, pt, byteArr.length);
			pt += byteArr.length;
		}
		orgData = mktDepthMsg;
	}
	
	@Override
	public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            // getDeclaredFields lists only fields declared in this class, not inherited ones. The
            // structMD array is printed as its identity string, not its contents.
            Class<?> cls = Class.forName(this.getClass().getName());
            Field[] fields = cls.getDeclaredFields();
 
            sb.append(this.getClass().getSimpleName() + " [ ");
            for (Field field : fields) {
                sb.append(field.getName() + " = "
                        + field.get(this) + ", ");
            }
            sb.append("]");
        } catch (Exception ex) {
        	GlobalClass.onError("Error in toString:", ex);
        }
        return sb.toString();
    }
}
