package structure;

/**
 * Stores a flag as one byte, 1 for true and 0 for false, and exposes that byte as its wire form.
 */
public class StructBoolean extends BaseStructure {
    private byte def;
    private byte value;

    public StructBoolean(String fieldName, boolean defaultVal) {
        super(fieldName);

        this.def = (byte)(defaultVal ? 1 : 0);
        this.value = this.def;
    }

    public boolean getValue() {
        // Only exactly 1 reads as true, so a raw byte such as 2 set through setValue(byte) reads
        // as false.
        return (value == 1);
    }

    public void setValue(boolean vl) {
        this.value = (byte)(vl ? 1 : 0);
    }

    public void setValue(byte value) {
        this.value = value;
    }

    public byte toBytes() {
        return value;
    }

    @Override
    public String toString() {
        return "" + getValue();
    }
}
