package structure;

/**
 * Holds one character that is stored and sent as a single byte.
 */
public class StructChar extends BaseStructure {
    private char def;
    private char value;

    public StructChar(String fieldName, char defaultVal) {
        super(fieldName);

        this.def = defaultVal;
        this.value = this.def;
    }

    public char getValue() {
        return value;
    }

    public void setValue(char vl) {
        this.value = vl;
    }

    /**
     * A negative byte sign-extends, so -1 becomes U+FFFF rather than U+00FF.
     */
    public void setValue(byte arg) {
        this.value = (char)arg;
    }

    /**
     * Only the low eight bits are sent, so a char above 255 loses its high byte.
     */
    public byte toBytes() {
        return (byte) value;
    }
    
    @Override
    public String toString() {
        return "" + getValue();
    }
}
