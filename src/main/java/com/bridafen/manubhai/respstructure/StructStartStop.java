/*
 * Wraps a single boolean start/stop flag as a one-field structure, either empty or parsed from a
 * buffer.
 */
package com.bridafen.manubhai.respstructure;

import com.bridafen.manubhai.req.structure.StructBase;
import com.bridafen.manubhai.bridafen.GlobalClass;

import structure.BaseStructure;
import structure.StructBoolean;
import structure.StructValueSetter;

public class StructStartStop extends StructBase {
	public StructBoolean isStartStop;

	public StructStartStop() {
		this(null);
	}

	/**
	 * Errors are passed to GlobalClass.onError, so a bad buffer still returns an object whose flag
	 * may be unset.
	 */
	public StructStartStop(byte[] data) {
		try {
			this.className = getClass().getName();
			isStartStop = new StructBoolean("", false);

			fields = new BaseStructure[] { isStartStop };
			this.data = new StructValueSetter(fields, data);
		} catch (Exception e) {
			GlobalClass.onError("Error in " + className, e);
		}
	}
}
