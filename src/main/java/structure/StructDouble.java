package structure;

/**
 * Holds a double field that can be set from a value or from bytes. Its wire form comes from
 * TypeConverter's double conversion.
 */
public class StructDouble extends BaseStructure {
    private double def;
    private double value;

    public StructDouble(String fieldName, double defaultVal) {
        super(fieldName);

        this.def = defaultVal;
        this.value = this.def;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double vl) {
        this.value = vl;
    }

    /**
     * The array is handed to TypeConverter.byteToDouble as given, with no length check here.
     */
    public void setValue(byte[] byteArr) {
        this.value = TypeConverter.byteToDouble(byteArr);
    }

    public byte[] toBytes() {
        return TypeConverter.doubleToByte(value);
    }

    @Override
    public String toString() {
        return "" + getValue();
    }
}
