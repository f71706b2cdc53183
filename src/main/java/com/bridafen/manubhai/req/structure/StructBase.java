/*
 * Common base for the request records. It carries the field list, the StructValueSetter built on
 * it, and the packed bytes, and it can frame those bytes for sending. Callers run setByteData
 * first to fill orgData, then take the bytes either raw or behind a four-byte header.
 */
package com.bridafen.manubhai.req.structure;

import java.io.Serializable;

import structure.BaseStructure;
import structure.StructValueSetter;
import structure.TypeConverter;

public class StructBase implements Serializable
{
    /**
     * Packed payload, which stays null until setByteData runs. Before that, the framed getter
     * throws and the raw getter returns null.
     */
    protected byte[] orgData;
    public StructValueSetter data;
    public String className;
    public BaseStructure[] fields;

    public StructBase() {
        this.className = this.getClass().getName();
    }

    /**
     * Prefixes orgData with a two-byte total length and the two-byte header. For example, a
     * 10-byte payload gives length 14 and a 14-byte result. The total must fit in a short, so
     * orgData may hold at most 32763 bytes.
     */
    public byte[] getByteArrForInnerStruct(final short header) throws Exception {
        final byte[] byteVal = new byte[4];
        final short length = (short)(this.orgData.length + 4);
        System.arraycopy(TypeConverter.shortToByte(length), 0, byteVal, 0, 2);
        System.arraycopy(TypeConverter.shortToByte(header), 0, byteVal, 2, 2);
        final byte[] finalByteBuffer = new byte[length];
        System.arraycopy(byteVal, 0, finalByteBuffer, 0, byteVal.length);
        System.arraycopy(this.orgData, 0, finalByteBuffer, 4, finalByteBuffer.length - 4);
        return finalByteBuffer;
    }

    /** Packs the fields into orgData; structs with inner records override it. */
    public void setByteData() throws Exception {
        orgData = data.getByteArr();
    }

    public byte[] getByteArrForInnerStruct() throws Exception {
        return this.orgData;
    }
}
