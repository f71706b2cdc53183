package structure;

import java.util.Date;

/**
 * Represents a timestamp as a signed int count of seconds from a fixed base instant and serializes
 * that int through TypeConverter. Date values are converted to and from the count on the way in
 * and out, while the int setters and getDateInNumber bypass conversion.
 */
public class StructDate extends BaseStructure {
	private int def;
	private int value;
	public StructDate(String fieldName, Date defaultVal) {
		super(fieldName);
		this.def = dt2secs(defaultVal);
		this.value = this.def;
	}

	public StructDate(String fieldName, int i) {
		super(fieldName);
		this.def = i;
		this.value = this.def;
	}

	public Date getValue() {
		return secs2dt(value);
	}

	public int getDateInNumber() {
		return value;
	}

	public void setValue(Date vl) {
		this.value = dt2secs(vl);
	}

	public void setValue(byte[] byteArr) {
		this.value = TypeConverter.byteToInt(byteArr);
	}

	public void setValue(int i) {
		this.value = i;
	}

	public byte[] toBytes() {
		return TypeConverter.intToByte(value);
	}

	/* Date to seconds */
	private int dt2secs(Date date) {
		/* The base date january, 1 midnight 1980 yy/mm/dd HH:MM:SS */
		Date basedt = new Date(80, 0, 1);
		// The deprecated Date(year, month, day) constructor reads local time, so the count depends
		// on the device time zone. Milliseconds are dropped by the integer division, and the int
		// cast limits the span to about 68 years either side.
		return (int) ((date.getTime() - basedt.getTime()) / 1000);
	}

	/* Seconds to Date */
	private Date secs2dt(int secs) {
		Date basedt = new Date(80, 0, 1);
		// Multiplying as long keeps large second counts from overflowing int before the base is
		// added.
		long reqTime = basedt.getTime() + (secs * 1000L);
		return new Date(reqTime);
	}

	@Override
	public String toString() {
		return "" + getValue();
	}
}
