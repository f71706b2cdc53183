/*
 * Decodes a market status message of seven 16-bit words, one per market phase, laid out in the
 * order of the fields array (14 bytes). Each getter passes its word and a segment index to
 * BitValue.getBitValue, so one word carries values for several segments at once. Failures while
 * building the fields are reported through GlobalClass.onError rather than thrown.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.lib.BitValue;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructShort;
import structure.StructValueSetter;

public class StructMktStatus extends StructBase {
	
	private StructShort preOpen;
	private StructShort normalMkt;
	private StructShort postClosing;
	private StructShort auctionMkt;
	private StructShort afterHrsMkt;
	private StructShort noMkt;
	private StructShort optionTo;
	
	public StructMktStatus() {
		// Delegates with a null array so that both constructors share one field setup. Whatever
		// StructValueSetter does with null decides the starting values.
		this( null );
	}
	
	public StructMktStatus(byte[] marketStatus) {
		try {
			className = this.getClass().getName();
			preOpen = new StructShort("", 0); 		// 2
			normalMkt = new StructShort("", 0); 	//2
			postClosing = new StructShort("", 0); 	//2
			auctionMkt = new StructShort("", 0); 	//2	
			afterHrsMkt = new StructShort("", 0); 	//2
			noMkt = new StructShort("", 0); 		//2
			optionTo = new StructShort("", 0); 		//2

			fields = new BaseStructure[] { preOpen, normalMkt, postClosing, auctionMkt,
					afterHrsMkt, noMkt, optionTo};
			data = new StructValueSetter(fields, marketStatus);
		} catch (Exception e) {
			GlobalClass.onError(className, e);
		}
	}

	public char getPreOpenChar(int segment) {
		// Only a result of exactly 1 maps to 'Y'; every other result gives 'N'.
		return getPreOpen(segment) == 1 ? 'Y' : 'N' ;
	}
	
	public int getPreOpen(int segment) {
		return getBitValue(preOpen.getValue(), segment );  
	}
	
	public int getNormalMkt(int segment) {
		return getBitValue(normalMkt.getValue(), segment );  
	}
	

	public int getPostClosing(int segment) {
		return getBitValue(postClosing.getValue(), segment );  
	}
	
	public int getAuctionMkt(int segment) {
		return getBitValue(auctionMkt.getValue(), segment );  
	}
	
	public int getAfterHrsMkt(int segment) {
		return getBitValue(afterHrsMkt.getValue(), segment );  
	}
	
	public int getNoMkt(int segment) {
		return getBitValue(noMkt.getValue(), segment );  
	}
	
	public boolean getNoMktStatus(int segment) {
		int pre = getPreOpen(segment) ;
		int normal = getNormalMkt(segment) ;
		// Counts as no market when both the pre-open and normal-market values for the segment are
		// 0. The noMkt word itself is not read here.
		return pre==0 && normal==0;
	}
	
	private byte getBitValue(short value, int segment) {
		return new BitValue().getBitValue( value, segment ); 
	}
}
