/*
 * Describes one group entry: an 8-byte group code, a 20-character name and a size byte, matching
 * the layout given in StructGroupsListResponse. The byte constructor lets exceptions propagate, so
 * the list parser's catch handles a bad record.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructLong;
import structure.StructString;
import structure.StructValueSetter;

public class StructGroupNames extends StructBase {

	public StructLong groupCode;
	public StructString groupName;
	public StructByte groupSize;
	/**
	 * fields and className are declared privately here, so init fills these rather than the
	 * inherited members.
	 */
	private BaseStructure[] fields;
	private String className = this.getClass().getName();

	public StructGroupNames() {
		init();
		data = new StructValueSetter(fields);
	}
	
	public StructGroupNames(byte[] bodyBytes) throws Exception
	{
		init();
		data = new StructValueSetter(fields, bodyBytes);
	} 

	private void init() {
		groupCode = new StructLong("GroupCode", 0);
		groupName = new StructString("GroupName", 20, "");
		groupSize = new StructByte("GroupSize", 0);

		fields = new BaseStructure[] { groupCode, groupName, groupSize };
	}

}
