/*
 * Stand-in for the Extasys networking library's DataFrame (no registry serves Extasys):
 * the bytes of one read from a connection.
 */
package Extasys;

public class DataFrame {
    private final byte[] bytes;

    public DataFrame(byte[] bytes, int offset, int length) {
        this.bytes = new byte[length];
        System.arraycopy(bytes, offset, this.bytes, 0, length);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public int getLength() {
        return bytes.length;
    }
}
