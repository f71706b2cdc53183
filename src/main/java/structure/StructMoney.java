package structure;

import java.text.DecimalFormat;

/**
 * Keeps a money amount as an int count of hundredths, so the wire form is a plain int of cents.
 */
public class StructMoney extends BaseStructure {
    private int def;
    private int value;

    public StructMoney(String fieldName, float defaultVal) {
        super(fieldName);

        // Rounds to the nearest hundredth just as setValue does. For example, 2.499f times 100 is
        // about 249.9, which becomes 250 cents.
        this.def = Math.round(defaultVal*100);
        this.value = Math.round(defaultVal*100);
    }

    public float getValue() {
        return (value / 100.0f);
    }

    /**
     * Returns the raw cent count, so 12.5 reads as 1250 without a float round trip.
     */
    public int getIntValue() {
        return value;
    }

    public void setValue(float vl) {
        this.value = Math.round(vl*100);
    }

    public void setValue(byte[] byteArr) {
    	this.value = TypeConverter.byteToInt(byteArr);
    }

    public byte[] toBytes() {
        return TypeConverter.intToByte(value);
    }
    
    public String getValue(String format){
    	// Formats from the float amount and shows at most two decimal places, whatever the pattern
    	// says.
    	return parse(value / 100.0f,format);
    }
    
  	private String parse(float value,String format){
  		DecimalFormat df = new DecimalFormat(format);
  		df.setMaximumFractionDigits(2);
  		return df.format(value);
  	}	

    @Override
    public String toString() {
        return "" + getValue();
    }
}
