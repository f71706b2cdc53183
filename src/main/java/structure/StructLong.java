package structure;

/**
 * Holds a 64-bit long field, set directly or from bytes, and serialized with TypeConverter's long
 * conversion.
 */
public class StructLong extends BaseStructure {
    private long def;
    private long value;

    public StructLong(String fieldName, long defaultVal) {
        super(fieldName);

        this.def = defaultVal;
        this.value = this.def;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long vl) {
        this.value = vl;
    }

    /**
     * Decoding goes through TypeConverter.byteToLong, with no length check made here.
     */
    public void setValue(byte[] byteArr) {
        this.value = TypeConverter.byteToLong(byteArr);
    }

    public byte[] toBytes() {
        return TypeConverter.longToByte(value);
    }

    @Override
    public String toString() {
        return "" + getValue();
    }
}
