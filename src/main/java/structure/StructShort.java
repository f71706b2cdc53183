package structure;

/**
 * Holds a 16-bit short field serialized through TypeConverter's short conversion.
 */
public class StructShort extends BaseStructure {
    private short def;
    private short value;

    public StructShort(String fieldName, int defaultVal) {
        super(fieldName);

        this.def = (short)defaultVal;
        this.value = this.def;
    }

    public short getValue() {
        return value;
    }

    /**
     * The int is narrowed to 16 bits, so 40000 is stored as -25536.
     */
    public void setValue(int vl) {
        this.value = (short)vl;
    }

    public void setValue(byte[] byteArr) {
        this.value = TypeConverter.byteToShort(byteArr);
    }

    public byte[] toBytes() {
        return TypeConverter.shortToByte(value);
    }

    @Override
    public String toString() {
        return "" + getValue();
    }
}
