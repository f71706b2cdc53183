/*
 * Tests two header values and data[4] against fixed constants, so data needs at least five bytes,
 * and returns a fixed six-byte array.
 */
package compress;

public class Htbt {
    public boolean isHtBt(int headerLength, int originalLength, byte[] data) {
        return headerLength == 18687 && originalLength == 17012 && data[4] == 116;
    }

    public byte[] getHtBtByte() {
        return new byte[]{(byte) 255, (byte) 72, (byte) 116, (byte) 66, (byte) 116, (byte) 2};
    }
}
