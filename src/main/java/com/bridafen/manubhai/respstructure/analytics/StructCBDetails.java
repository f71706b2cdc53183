/*
 * Parses and builds a variable-length message: a fixed header (record count, dc byte, client code,
 * type, segment, time period) followed by noOfRecs StructCPDDetails records. The byte constructor
 * extracts and decodes the header, then slices each record at a fixed stride. The default
 * constructor, createInnerStruct and setByteData do the reverse and assemble everything into
 * orgData. Both directions rely on noOfRecs matching the length of cpDetails.
 */
package com.bridafen.manubhai.respstructure.analytics;

import com.bridafen.manubhai.req.structure.ExtractPacket;
import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import java.lang.reflect.Field;

import structure.BaseStructure;
import structure.StructByte;
import structure.StructInt;
import structure.StructShort;
import structure.StructString;
import structure.StructValueSetter;

public class StructCBDetails extends StructBase {

	public StructString clientCode;
	public StructByte dc;
	public StructShort noOfRecs;
	public StructInt segment;
	public StructInt timePeriod;
	public StructInt type;

	public StructCPDDetails cpDetails[]; // no size = array

	/**
	 * Starts with a default header and no records. cpDetails stays null until createInnerStruct
	 * runs, so call that before setByteData.
	 */
	public StructCBDetails() {
		init();
		data = new StructValueSetter(fields);
	}

	/**
	 * Sets the count and the array length together, which keeps setByteData's size calculation in
	 * step. Each new record holds default values, and a count of zero gives an empty array.
	 */
	public void createInnerStruct(int nRecords) {
		noOfRecs.setValue(nRecords);
		cpDetails = new StructCPDDetails[nRecords];
		for (int i = 0; i < nRecords; i++) {
			cpDetails[i] = new StructCPDDetails();
		}
	}

	public StructCBDetails(byte[] sourceData) {
		try {
			init();
			orgData = sourceData;
			// An unbound setter is built only to measure the header, and that size is used for the
			// extraction buffer.
			int staticSize = (new StructValueSetter(fields)).sizeOf();
			ExtractPacket pack = new ExtractPacket(staticSize);
			// Takes the first 27 bytes as the header. This count and the record start offset below
			// must both equal the header size, or every record is read shifted.
			pack.ePacket(orgData, 0, 27); // fixed header fields
			data = new StructValueSetter(fields, pack.getExtractData());
			// Inner structure
			cpDetails = new StructCPDDetails[noOfRecs.getValue()];
			StructCPDDetails ss = new StructCPDDetails();
			int iStrucCount = ss.data.sizeOf();
			// Record i is read from 27 + i * S, where S is the record size; for example, the third
			// record starts at 27 + 2S. If orgData is too short, arraycopy throws, the catch
			// reports it, and the remaining entries stay null.
			int pos = 27;
			for (int i = 0; i < noOfRecs.getValue(); i++) {
				byte[] byArrData = new byte[iStrucCount];
				System.arraycopy(orgData, pos, byArrData, 0, byArrData.length);
				pos += iStrucCount;
				cpDetails[i] = new StructCPDDetails(byArrData);
			}
		} catch (Exception ex) {
			GlobalClass.onError("Error in " + className + " structure", ex);
		}
	}

	private void init() {
		className = getClass().getName();
		noOfRecs = new StructShort("NoOfRecs", 0);
		dc = new StructByte("", 0);
		clientCode = new StructString("", 12, "");
		type = new StructInt("", 0);
		segment = new StructInt("", 0);
		timePeriod = new StructInt("", 0);
		fields = new BaseStructure[] {
				noOfRecs,
				dc,
				clientCode,
				type,
				segment,
				timePeriod
		};
	}

	public void setByteData() throws Exception {
		try {
			int iStaticSize = data.sizeOf();
			StructCPDDetails string = new StructCPDDetails();
			// Output length is the header size plus S for each counted record. For example, header
			// H with 3 records of size S gives H + 3S bytes.
			int iTotStrucSize = iStaticSize + (noOfRecs.getValue() * string.data.sizeOf());
			byte[] byArrData = new byte[iTotStrucSize];
			int pos = 0;
			// For Parent
			byte[] byArrParentData = data.getByteArr();
			System.arraycopy(byArrParentData, 0, byArrData, pos, byArrParentData.length);
			pos += byArrParentData.length;

			// For all child structures
			for (StructCPDDetails structCPDDetails : cpDetails) {
				byte[] byArrChilData = structCPDDetails.data.getByteArr();
				System.arraycopy(byArrChilData, 0, byArrData, pos, byArrChilData.length);
				pos += byArrChilData.length;
			}

			// orgData is replaced only after every copy has succeeded.
			orgData = byArrData;
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className + " structure", e);
		}
	}

	@Override
	public String toString() {
		StringBuilder message = new StringBuilder();
		try {
			// Reads each field declared on the runtime class and prints it as name = value. Fields
			// inherited from StructBase are not listed, because getDeclaredFields excludes them.
			Field[] fields = Class.forName(getClass().getName()).getDeclaredFields();
			message.append(getClass().getSimpleName() + " [ ");
			for (Field field : fields) {
				message.append(field.getName() + " = " + field.get(this) + ", ");
			}
			message.append("]");
		} catch (Exception ex) {
			GlobalClass.onError("Error in toString:", ex);
		}
		return message.toString();
	}
}
