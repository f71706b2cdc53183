/*
 * Collects chunks of bytes into a fixed-size buffer, appending each chunk after the earlier ones,
 * and returns the whole buffer.
 */
package com.bridafen.manubhai.req.structure;

public class ExtractPacket
{
    private int count;
    private byte eData[];
    public ExtractPacket(int size) {
        eData = new byte[size];
    }

    /**
     * Copies count bytes from data at offset to the running write position. A chunk that runs past
     * the buffer end makes arraycopy throw, and the position does not move.
     */
    public void ePacket(byte data[], int offset , int count) throws Exception
    {
        System.arraycopy(data , offset , eData , this.count , count);
        this.count = this.count + count;
    }

    public byte[] getExtractData()
    {
        return eData;
    }
}
