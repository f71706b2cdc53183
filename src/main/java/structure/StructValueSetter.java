package structure;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Writes a structure's fields back to back, in array order and with no padding, and reads them
 * back the same way. Null slots are skipped.
 */
public class StructValueSetter implements Serializable {
    private final BaseStructure[] fields;

    public StructValueSetter(BaseStructure[] fields) {
        this.fields = fields;
    }

    /**
     * Reads byteArr into the fields in order; fields past the end of the bytes keep their values.
     * A null byteArr reads nothing (an outgoing structure).
     */
    public StructValueSetter(BaseStructure[] fields, byte[] byteArr) throws Exception {
        this.fields = fields;
        if (byteArr == null) {
            return;
        }
        int offset = 0;
        for (BaseStructure field : fields) {
            if (field == null) {
                continue;
            }
            int size = sizeOf(field);
            if (offset + size > byteArr.length) {
                break;
            }
            byte[] part = new byte[size];
            System.arraycopy(byteArr, offset, part, 0, size);
            setValue(field, part);
            offset += size;
        }
    }

    /** The fields' bytes, one after another. */
    public byte[] getByteArr() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BaseStructure field : fields) {
            if (field == null) {
                continue;
            }
            if (field instanceof StructByte) {
                out.write(((StructByte) field).toBytes());
            } else if (field instanceof StructBoolean) {
                out.write(((StructBoolean) field).toBytes());
            } else if (field instanceof StructChar) {
                out.write(((StructChar) field).toBytes());
            } else {
                byte[] b = toBytes(field);
                out.write(b, 0, b.length);
            }
        }
        return out.toByteArray();
    }

    /** The application packet: length (header included) and code, both int16 LE, then the fields. */
    public byte[] getByteArr(short msgCode) throws IOException {
        byte[] body = getByteArr();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(TypeConverter.shortToByte((short) (body.length + 4)));
        out.write(TypeConverter.shortToByte(msgCode));
        out.write(body);
        return out.toByteArray();
    }

    /** The wire size of the structure: the sum of its fields' sizes. */
    public int sizeOf() {
        int size = 0;
        for (BaseStructure field : fields) {
            if (field != null) {
                size += sizeOf(field);
            }
        }
        return size;
    }

    private static int sizeOf(BaseStructure field) {
        if (field instanceof StructByte || field instanceof StructBoolean || field instanceof StructChar) {
            return 1;
        }
        if (field instanceof StructString) {
            return ((StructString) field).getLength();
        }
        return toBytes(field).length;
    }

    private static byte[] toBytes(BaseStructure field) {
        if (field instanceof StructShort) return ((StructShort) field).toBytes();
        if (field instanceof StructShortMoney) return ((StructShortMoney) field).toBytes();
        if (field instanceof StructInt) return ((StructInt) field).toBytes();
        if (field instanceof StructMoney) return ((StructMoney) field).toBytes();
        if (field instanceof StructDate) return ((StructDate) field).toBytes();
        if (field instanceof StructFloat) return ((StructFloat) field).toBytes();
        if (field instanceof StructLong) return ((StructLong) field).toBytes();
        if (field instanceof StructBigMoney) return ((StructBigMoney) field).toBytes();
        if (field instanceof StructDouble) return ((StructDouble) field).toBytes();
        if (field instanceof StructString) return ((StructString) field).toBytes();
        throw new IllegalArgumentException("unknown field type " + field.getClass().getName());
    }

    private static void setValue(BaseStructure field, byte[] b) {
        if (field instanceof StructByte) ((StructByte) field).setValue(b[0]);
        else if (field instanceof StructBoolean) ((StructBoolean) field).setValue(b[0]);
        else if (field instanceof StructChar) ((StructChar) field).setValue(b[0]);
        else if (field instanceof StructShort) ((StructShort) field).setValue(b);
        else if (field instanceof StructShortMoney) ((StructShortMoney) field).setValue(b);
        else if (field instanceof StructInt) ((StructInt) field).setValue(b);
        else if (field instanceof StructMoney) ((StructMoney) field).setValue(b);
        else if (field instanceof StructDate) ((StructDate) field).setValue(b);
        else if (field instanceof StructFloat) ((StructFloat) field).setValue(b);
        else if (field instanceof StructLong) ((StructLong) field).setValue(b);
        else if (field instanceof StructBigMoney) ((StructBigMoney) field).setValue(b);
        else if (field instanceof StructDouble) ((StructDouble) field).setValue(b);
        else if (field instanceof StructString) ((StructString) field).setValue(b);
        else throw new IllegalArgumentException("unknown field type " + field.getClass().getName());
    }
}
