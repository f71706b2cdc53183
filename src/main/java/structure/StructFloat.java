package structure;

/**
 * Holds a float field serialized through TypeConverter's float conversion.
 */
public class StructFloat extends BaseStructure {
    private float def;
    private float value;

    public StructFloat(String fieldName, double defaultVal) {
        super(fieldName);

        this.def = (float)defaultVal;
        this.value = this.def;
    }

    public float getValue() {
        return value;
    }

    /**
     * The double is narrowed to float, so 0.1 is stored as the nearest float, about 0.100000001.
     */
    public void setValue(double vl) {
        this.value = (float)vl;
    }

    public void setValue(byte[] byteArr) {
        this.value = TypeConverter.byteToFloat(byteArr);
    }

    public byte[] toBytes() {
        return TypeConverter.floatToByte(value);
    }

    @Override
    public String toString() {
        return "" + getValue();
    }
}
