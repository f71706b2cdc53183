package structure;

import java.text.DecimalFormat;

/**
 * Stores a money amount as a short count of hundredths, giving a two-byte wire form.
 */
public class StructShortMoney  extends BaseStructure {
    private short def;
    private short value;
    
    public StructShortMoney(String fieldName, float defaultVal) {
        super(fieldName);

        this.def = (short)Math.round(defaultVal*100);
        this.value = (short)Math.round(defaultVal*100);
    }

    public float getValue() {
        return (value / 100.0f);
    }

    public void setValue(float vl) {
        // Amounts beyond about plus or minus 327.67 wrap on the short cast. For example, 400.00
        // rounds to 40000 cents, is stored as -25536, and reads back as -255.36.
        this.value = (short)Math.round(vl*100);
    }

    public void setValue(byte[] byteArr) {
    	this.value = TypeConverter.byteToShort(byteArr);
    }

    public byte[] toBytes() {
        return TypeConverter.shortToByte(value);
    }
    
    public String getValue(String format){
    	// Formats from the float amount and shows at most two decimal places.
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
