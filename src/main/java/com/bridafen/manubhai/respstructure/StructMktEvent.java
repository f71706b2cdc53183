/*
 * Describes a fixed-layout market event record: token, a 50-character scrip name, last rate and an
 * event code, 60 bytes in the order of the fields array. The no-arg constructor builds an empty
 * record. The byte-array constructor decodes orgData straight through StructValueSetter and
 * reports any failure through GlobalClass.onError instead of throwing.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructMktEvent extends StructBase {

	public StructInt   token;
	public StructString scripName;
	public StructInt   lastRate;
	public StructShort event;

	public StructMktEvent() {
		init();
		data = new StructValueSetter( fields ) ;
	}
	
	public StructMktEvent(byte[] orgData) {
		try {
			init();
			data = new StructValueSetter( fields, orgData ) ;
		} catch (Exception e) {
			GlobalClass.onError("Error in " +className, e);
		}
	}
	
	private void init() {
		className = this.getClass().getName();
		token = new StructInt( "Token", 0 );           		//4
		scripName = new StructString( "ScripName", 50, "" );//50
		lastRate = new StructInt( "LastRate", 0 );     		//4               
		event = new StructShort( "Event", 0 );         		//2
		
		fields = new BaseStructure[] { token, scripName, lastRate, event };
	}
}
