/*
 * Holds one market-watch quote for a scrip: prices, quantities, open interest, circuit limits and
 * time, decoded by StructValueSetter in the order of the fields array. Each price getter divides
 * its raw value by 100000 for the NSECUR segment and returns other segments unchanged, and the
 * change helpers build on those getters. The display helpers write the last rate or the change
 * into Android TextViews and pick a colour or background from its direction. The NumberFormat is
 * picked once in the constructor from the segment value.
 */
package com.bridafen.manubhai.respstructure;

import android.widget.TextView;

import com.bridafen.manubhai.constant.Formatter;
import com.bridafen.manubhai.enums.Exch;
import com.bridafen.manubhai.enums.eColor;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.sudip.utils.BasanColor;
import com.bridafen.manubhai.sudip.utils.ObjectHolder;

import java.text.NumberFormat;
import java.util.Date;

import structure.BaseStructure;
import structure.StructDate;
import structure.StructInt;
import structure.StructLong;
import structure.StructMoney;
import structure.StructShort;
import structure.StructValueSetter;

public class StructMktWatch extends StructBase {

	public StructInt token;             
	public StructInt segment; 
	public StructMoney lastRate;
	public StructInt lastQty;
	public StructInt totalQty;            
	public StructMoney high;              
	public StructMoney low;                
	public StructMoney openRate;             
	public StructMoney prevClose;             
	public StructMoney  avgRate;
	public StructInt bestBidQty;             
	public StructMoney  bestBidRate;          
	public StructInt bestAskQty;             
	public StructMoney bestAskRate;           
	public StructInt totalBidQty;             
	public StructInt totalAskQty;             
	public StructDate time;  
	public StructInt openInterest;            
	public StructInt deltaOI;                  
	public StructMoney dayHighOI;               
	public StructMoney dayLowOI;   
	
	public StructMoney upperCircuit;
	
	public StructMoney lowerCircuit;
	
	public StructMoney highestEver;
		
	public StructMoney lowestEver;
	
	
	public StructLong xToken;           
	public StructShort prevInd;  
	public StructInt buyVol;
	public StructInt sellVol;
	public StructInt ltq;
	/**
	 * Chosen once per instance from segment; later changes to segment do not update it.
	 */
	private NumberFormat formatter;
	
	public StructMktWatch( byte[] orgData ) throws Exception {
		init();
		data = new StructValueSetter( fields, orgData ) ;
		// Runs after decoding, so the formatter matches the segment read from orgData.
		this.formatter = new Formatter().getFormatter( segment.getValue() );
	}
	
	public StructMktWatch() {
		init();
		data = new StructValueSetter( fields ) ;
		// segment still holds its initial 0 here, so this gets the formatter Formatter returns for
		// segment 0.
		this.formatter = new Formatter().getFormatter( segment.getValue() );
	}
	
	private void init() {
		className = this.getClass().getName();
		token = new StructInt( "token", 0 );        // 4      
		segment = new StructInt( "segment", 0 ); // 4     
		lastRate = new StructMoney( "lastRate", 0.0F );   // 4    
		lastQty = new StructInt( "lastQty", 0 );  // 4      
		totalQty = new StructInt( "totalQty", 0 ); // 4         
		high = new StructMoney( "high", 0.0F );                   // 4        
		low = new StructMoney( "low", 0.0F );                                // 4      
		openRate = new StructMoney( "openRate", 0.0F );                        // 4      
		prevClose = new StructMoney( "prevClose", 0.0F );                            // 4  
		avgRate = new StructMoney( "avgRate", 0.0F );                              // 4    
		bestBidQty = new StructInt( "bestBidQty", 0 );  // 4      
		bestBidRate = new StructMoney( "bestBidRate", 0.0F );                                     // 4        
		bestAskQty = new StructInt( "bestAskQty", 0 );                                       // 4          
		bestAskRate = new StructMoney( "bestAskRate", 0.0F );                                                     // 4  
		totalBidQty = new StructInt( "totalBidQty", 0 );                                                       // 4          
		totalAskQty = new StructInt( "totalAskQty", 0 );                                                                   // 4   
		// Defaults to the current time rather than zero, unlike the numeric fields.
		time = new StructDate( "time", new Date() );
		openInterest = new StructInt( "openerest", 0 );                                                               // 4   
		deltaOI = new StructInt( "deltaOI", 0 );                                                                                // 4  
		dayHighOI = new StructMoney( "dayHighOI", 0.0F );                                                                                  // 4
		dayLowOI = new StructMoney( "dayLowOI", 0.0F );                                                                                               // 4
		upperCircuit = new StructMoney( "upperCircuit", 0.0F );                                                                                               // 4
		lowerCircuit = new StructMoney( "lowerCircuit", 0.0F );                                                                        // 4
		highestEver = new StructMoney( "highestEver", 0.0F );                                                                        // 4
		lowestEver = new StructMoney( "lowestEver", 0.0F );                                                                                             // 4
		xToken = new StructLong( "xToken", 0L );   // 8  
		prevInd = new StructShort( "PrevInd", 0 );
		buyVol = new StructInt( "buyVol", 0 );      // 4
		sellVol = new StructInt( "sellVol", 0 );     // 4  
		ltq = new StructInt( "ltq", 0 );     // 4         
	
		// This order is the byte order of the record. Reordering or inserting an entry shifts
		// every later field in the decoded bytes.
		fields = new BaseStructure[]{ token, segment, lastRate, lastQty,
				totalQty, high, low, openRate, prevClose, avgRate, bestBidQty, bestBidRate, 
				bestAskQty, bestAskRate, totalBidQty, totalAskQty, time, openInterest, 
				deltaOI, dayHighOI, dayLowOI, upperCircuit, lowerCircuit, highestEver, 
				lowestEver, xToken, prevInd, buyVol, sellVol, ltq };
	}
	
	private boolean indices;
	
	public boolean isIndices() {
		return indices;
	}

	public void setIndices(boolean indices) {
		this.indices = indices;
	}

	public float getLastRate() {
		// For NSECUR, a raw 7412345 becomes 74.12345 and is passed to Formatter.round with 4
		// places. Other segments go to it unscaled with 2 places. Only this getter rounds; the
		// others return the plain scaled value.
		return (float) (segment.getValue()==Exch.NSECUR.value ? Formatter.round( lastRate.getValue()/100000f,4 ) : Formatter.round( lastRate.getValue(),2 ));
	}
		
	/**
	 * Same scaling rule as getLastRate but without rounding. Each getter below repeats the NSECUR
	 * check on its own field.
	 */
	public float getUpperCkt() {
		return segment.getValue()==Exch.NSECUR.value ? upperCircuit.getValue()/100000f : upperCircuit.getValue();
	}
	
	public float getLowerCkt() {
		return segment.getValue()==Exch.NSECUR.value ? lowerCircuit.getValue()/100000f : lowerCircuit.getValue();
	}
	
	public float getOpen() {
		return segment.getValue()==Exch.NSECUR.value ? openRate.getValue()/100000f : openRate.getValue();
	}
	
	public float getLow() {
		return segment.getValue()==Exch.NSECUR.value ? low.getValue()/100000f : low.getValue();
	}
	
	public float getHigh() {
		return segment.getValue()==Exch.NSECUR.value ? high.getValue()/100000f : high.getValue();
	}
	
	public float getPClose() {
		return segment.getValue()==Exch.NSECUR.value ? prevClose.getValue()/100000f : prevClose.getValue();
	}
	
	public float getAverage() {
		return segment.getValue()==Exch.NSECUR.value ? avgRate.getValue()/100000f : avgRate.getValue();
	}
	
	public float getYearLow() {
		return segment.getValue()==Exch.NSECUR.value ? lowestEver.getValue()/100000f : lowestEver.getValue();
	}
	
	public float getYearHigh() {
		return segment.getValue()==Exch.NSECUR.value ? highestEver.getValue()/100000f : highestEver.getValue();
	}
	
	public float getHighOI() {
		return segment.getValue()==Exch.NSECUR.value ? dayHighOI.getValue()/100000f : dayHighOI.getValue();
	}
	
	public float getLowOI() {
		return segment.getValue()==Exch.NSECUR.value ? dayLowOI.getValue()/100000f : dayLowOI.getValue();
	}
	
	public float getBestBid() {
		return segment.getValue()==Exch.NSECUR.value ? bestBidRate.getValue()/100000f: bestBidRate.getValue();
	}
	
	public float getBestASK() {
		return segment.getValue()==Exch.NSECUR.value ? bestAskRate.getValue()/100000f : bestAskRate.getValue();
	}
	
	public double getAbsChg() {
		double ltp = getLastRate();
		double pclose = getPClose();
		// Returns 0 if either price is 0, so a missing last rate or previous close shows no
		// change. For example, 105 and 100 give 5.
		return (ltp!=0 && pclose!=0) ? ltp - pclose : 0;
	}
	
	public double getPerChg() {
		double pclose = getPClose();
		// The check on pclose avoids division by zero. With 105 and 100 this is 5 / 100 * 100 = 5.
		return pclose!=0 ? (getAbsChg() / pclose * 100) : 0;
	}
	
	public void setLtpWithBkgColor( TextView txtLtp ) throws Exception {
		if ( txtLtp != null ) {
			// Fetches the previously held quote for the same token and uses its last rate as the
			// comparison base.
			StructMktWatch structData = ObjectHolder.mktWatchDataHandler.getPrevMkt5001Data( this.token.getValue());
			this.setLtpWithBkgColor( txtLtp, structData.getLastRate() );
		}
	}
	
	public void setLtpWithBkgColor( TextView txtLtp, double pLTP ) throws Exception {
		if ( txtLtp != null ) {
			double nLTP = getLastRate();
			// A previous rate of 0 means there is no comparison base, so the background is left as
			// it is and only the text is updated.
			if ( pLTP != 0 ) {
				if ( pLTP < nLTP ) {
					txtLtp.setBackground( ObjectHolder.custDrawable.setTickUpDownBackground( "UP" ) );
				} else if ( pLTP > nLTP ) {
					txtLtp.setBackground( ObjectHolder.custDrawable.setTickUpDownBackground( "DOWN" ) );
				} else {
					txtLtp.setBackground( ObjectHolder.custDrawable.setTickUpDownBackground( "" ) );
				}
			}
			txtLtp.setText( formatter.format( nLTP ) );
		}
	}
	
	public void setLtpWithTxtColor( TextView txtLtp, double pLTP ) throws Exception {
		if ( txtLtp != null ) {
			double nLTP = getLastRate();
			if ( pLTP != 0 ) {
				// colors are looked up but not applied to the view
				if ( pLTP < nLTP ) {
					this.getTickUpColor();
				} else if ( pLTP > nLTP ) {
					this.getTickDownColor();
				}  else {
					this.getTextColor();
				}
			}
			txtLtp.setText( formatter.format( nLTP ) );
		}
	}
	
	public void setPerChgWithColor( TextView txtPerChg ) throws Exception {
		if ( txtPerChg != null ) {
			String perChg = Formatter.formatter.format( this.getPerChg() ) + "%" ;
			txtPerChg.setText(perChg);
			// The colour follows the formatted text: any minus sign gives tick-down, the exact
			// text 0.00% gives the normal text colour, and anything else gives tick-up. The text
			// comes from the shared Formatter.formatter, not this instance's segment formatter.
			txtPerChg.setTextColor( perChg.contains("-") ? this.getTickDownColor() 
									: perChg.equalsIgnoreCase( "0.00%" ) ? this.getTextColor() : this.getTickUpColor() );
		}
	}
	
	public void setIndicesChgWithColor( TextView txtPerChg, TextView txtAbsChg, boolean flag ) throws Exception {
		if ( txtPerChg != null ) {
			// Uses the segment formatter. When flag is set the text is wrapped in parentheses,
			// which is why the zero check compares against (0.00%).
			String perChg = formatter.format( this.getPerChg() ) + "%";
			perChg = flag ? "(" + perChg + ")" : perChg;
			txtPerChg.setText(perChg);
			int color = perChg.contains("-") ? this.getIndicesTickDownColor() 
					: perChg.equalsIgnoreCase( flag ? "(0.00%)" : "0.00%" ) ? this.getIndicesTextColor() : this.getIndicesTickUpColor();
			txtPerChg.setTextColor(color);
			// The absolute change is written only when the percent view exists, and it takes the
			// same colour.
			if ( txtAbsChg != null ) {
				txtAbsChg.setText( formatter.format( this.getAbsChg() ) );
				txtAbsChg.setTextColor( color );
			}
		}
	}
	
	
	public void setIndicesLtpWithTxtColor( TextView txtLtp, double pLTP ) throws Exception {
		if ( txtLtp != null ) {
			double nLTP = getLastRate();
			if ( pLTP != 0 ) {
				if ( pLTP < nLTP ) {
					txtLtp.setTextColor( this.getIndicesTickUpColor() );
				} else if ( pLTP > nLTP ) {
					txtLtp.setTextColor( this.getIndicesTickDownColor() );
				}  else {
					txtLtp.setTextColor( this.getIndicesTextColor() );
				}
			}
			txtLtp.setText( formatter.format( nLTP ) );
		}
	}
	
	/**
	 * Index colours come from fixed BasanColor constants. The non-index helpers below look their
	 * colours up through ObjectHolder.colorHandler by eColor name.
	 */
	private int getIndicesTickUpColor() {
		return BasanColor.TICK_UP;
	}
	
	private int getIndicesTickDownColor() {
		return BasanColor.TICK_DOWN;
	}
	
	private int getIndicesTextColor() {
		return BasanColor.WHITE;
	}
	
	private int getTickUpColor() {
		return ObjectHolder.colorHandler.getColor( eColor.TICK_UP_COLOR.name );
	}
	
	private int getTickDownColor() {
		return ObjectHolder.colorHandler.getColor( eColor.TICK_DOWN_COLOR.name );
	}
	
	private int getTextColor() {
		return ObjectHolder.colorHandler.getColor( eColor.NORMAL_TEXT_COLOR.name );
	}
}
