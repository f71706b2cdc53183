package structure;

/**
 * Holds a text field with a fixed wire width. toBytes yields length characters, right-padded with
 * spaces and encoded with the platform default charset. getValue trims the stored text and turns
 * null into an empty string.
 */
public class StructString extends BaseStructure {
    private String def;
    private String value;
    private int length;

    public StructString(String fieldName, int length, String defaultVal) {
        super(fieldName);

        this.def = defaultVal;
        this.value = this.def;
        this.length = length;
    }

    public int getLength() {
		return length;
	}

	/**
	 * A new length takes effect on the next toBytes call.
	 */
	public void setLength(int length) {
		this.length = length;
	}

	public String getValue() {
        String current = value;
        if(current == null)
            current = "";
        return current.trim();
    }

    public void setValue(String vl) {
        this.value = vl;
    }

    public void setValue(byte[] byteArr) {
        // Decodes with the platform default charset and keeps any padding, which getValue trims on
        // read.
        value = new String(byteArr);
    }

    public byte[] toBytes() {
        // Padding never truncates, so a value longer than length is cut to length first. A null
        // value is padded as an empty string.
        String s = value == null ? "" : value;
        return padRight(s.length() > length ? s.substring(0, length) : s, length).getBytes();
    }
    
    public String padRight(String s, int n) {
        // With n of 5, "ab" becomes "ab" followed by three spaces.
        return String.format("%1$-" + n + "s", s); 
    }

    @Override
    public String toString() {
        return "" + getValue();
    }
}
