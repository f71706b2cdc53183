package structure;

/**
 * Wraps a single signed byte field whose wire form is that byte.
 */
public class StructByte extends BaseStructure {
    private byte def;
    private byte value;

    public StructByte(String fieldName, int defaultVal) {
        super(fieldName);

        this.def = (byte) defaultVal;
        this.value = this.def;
    }

    public byte getValue() {
        return value;
    }

    /**
     * The int is narrowed to its low eight bits, so 200 is stored as -56.
     */
    public void setValue(int vl) {
        this.value = (byte)vl;
    }

    public byte toBytes() {
        return value;
    }

    @Override
    public String toString() {
        return "" + getValue();
    }
 }
