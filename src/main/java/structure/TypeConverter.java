package structure;

/**
 * Little-endian conversions between primitives and bytes: the low byte comes first, as
 * GetBytePacket writes the packet header.
 */
public class TypeConverter {

    public static short byteToShort(byte lo, byte hi) {
        return (short) (((hi & 0xFF) << 8) | (lo & 0xFF));
    }

    public static short byteToShort(byte[] b) {
        return byteToShort(b[0], b[1]);
    }

    public static int byteToInt(byte[] b) {
        return (int) byteToNumber(b, 4);
    }

    public static long byteToLong(byte[] b) {
        return byteToNumber(b, 8);
    }

    public static float byteToFloat(byte[] b) {
        return Float.intBitsToFloat(byteToInt(b));
    }

    public static double byteToDouble(byte[] b) {
        return Double.longBitsToDouble(byteToLong(b));
    }

    public static byte[] shortToByte(short v) {
        return numberToByte(v, 2);
    }

    public static byte[] intToByte(int v) {
        return numberToByte(v, 4);
    }

    public static byte[] longToByte(long v) {
        return numberToByte(v, 8);
    }

    public static byte[] floatToByte(float v) {
        return intToByte(Float.floatToIntBits(v));
    }

    public static byte[] doubleToByte(double v) {
        return longToByte(Double.doubleToLongBits(v));
    }

    private static long byteToNumber(byte[] b, int size) {
        long v = 0;
        for (int i = Math.min(size, b.length) - 1; i >= 0; i--) {
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    private static byte[] numberToByte(long v, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) {
            b[i] = (byte) (v >> (8 * i));
        }
        return b;
    }
}
