package structure;

import java.text.DecimalFormat;

/**
 * Holds a money amount as a long count of hundredths and serializes that long through
 * TypeConverter.
 */
public class StructBigMoney extends BaseStructure {
    private long def;
    private long value;

    public StructBigMoney(String fieldName, double defaultVal) {
        super(fieldName);

        // The default truncates toward zero, while setValue rounds. So 1.239 gives 123 here but
        // 124 through setValue.
        this.def = ((long)(defaultVal*100));
        this.value = this.def;
    }

    public double getValue() {
        return (value / 100.0 );
    }

    public void setValue(double vl) {
        this.value = Math.round(vl*100);
    }

    public void setValue(byte[] byteArr) {
    	this.value = TypeConverter.byteToLong(byteArr);
    }

    public byte[] toBytes() {
        return TypeConverter.longToByte(value);
    }
    
    public String getValue(String format){
    	// Divides as float, so large amounts lose precision before formatting. At most two
    	// decimals are shown, whatever the pattern says.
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
