package structure;

/**
 * Holds a 32-bit int field, set directly or decoded from bytes, and serialized through
 * TypeConverter.
 */
public class StructInt extends BaseStructure {
    private int def;
    private int value;

    public StructInt(String fieldName, int defaultVal) {
        super(fieldName);

        this.def = defaultVal;
        this.value = this.def;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int vl) {
        this.value = vl;
    }

    /**
     * The array goes to TypeConverter.byteToInt as given, with no length check here.
     */
    public void setValue(byte[] byteArr) {
        value = TypeConverter.byteToInt(byteArr);
    }

    public byte[] toBytes() {
        return TypeConverter.intToByte(value);
    }

    @Override
    public String toString() {
        return "" + getValue();
    }
}
