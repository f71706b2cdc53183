/*
 * Stand-in for the broker's trading server: small helpers to read and write the project's own
 * structure classes (com.bridafen.manubhai.*) with the project's StructValueSetter, so both ends
 * share one wire format.
 */
package tradeserver;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;

import com.bridafen.manubhai.req.structure.StructBase;

import structure.BaseStructure;
import structure.StructValueSetter;

public final class Wire {

    private Wire() {
    }

    /** The structure's field array; some classes re-declare their own "fields", the nearest one wins. */
    static BaseStructure[] fields(Object s) {
        for (Class<?> c = s.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("fields");
                f.setAccessible(true);
                Object v = f.get(s);
                if (v != null) return (BaseStructure[]) v;
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no fields in " + s.getClass().getName());
    }

    /** Decodes body into the fields of a freshly built structure s (built with its no-argument constructor). */
    public static <T> T read(T s, byte[] body) {
        try {
            new StructValueSetter(fields(s), body);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decode " + s.getClass().getSimpleName(), e);
        }
        return s;
    }

    /** The bytes of a structure (no header). */
    public static byte[] bytes(Object s) {
        if (s instanceof StructBase && ((StructBase) s).data != null) return ((StructBase) s).data.getByteArr();
        return new StructValueSetter(fields(s)).getByteArr();
    }

    public static int size(Object s) {
        return new StructValueSetter(fields(s)).sizeOf();
    }

    /**
     * Sets a structure's fields in their wire order (for classes whose fields are not public):
     * Number, String, Boolean, Character or Date values, one per field; null leaves a field as is.
     */
    public static void setAll(Object s, Object... values) {
        BaseStructure[] f = fields(s);
        for (int i = 0, k = 0; i < f.length && k < values.length; i++) {
            if (f[i] == null) continue;
            Object v = values[k++];
            if (v == null) continue;
            BaseStructure b = f[i];
            if (b instanceof structure.StructString) ((structure.StructString) b).setValue(String.valueOf(v));
            else if (b instanceof structure.StructInt) ((structure.StructInt) b).setValue(((Number) v).intValue());
            else if (b instanceof structure.StructShort) ((structure.StructShort) b).setValue(((Number) v).intValue());
            else if (b instanceof structure.StructByte) ((structure.StructByte) b).setValue(((Number) v).intValue());
            else if (b instanceof structure.StructLong) ((structure.StructLong) b).setValue(((Number) v).longValue());
            else if (b instanceof structure.StructMoney) ((structure.StructMoney) b).setValue(((Number) v).floatValue());
            else if (b instanceof structure.StructShortMoney) ((structure.StructShortMoney) b).setValue(((Number) v).floatValue());
            else if (b instanceof structure.StructBigMoney) ((structure.StructBigMoney) b).setValue(((Number) v).doubleValue());
            else if (b instanceof structure.StructDouble) ((structure.StructDouble) b).setValue(((Number) v).doubleValue());
            else if (b instanceof structure.StructFloat) ((structure.StructFloat) b).setValue(((Number) v).doubleValue());
            else if (b instanceof structure.StructBoolean) ((structure.StructBoolean) b).setValue((Boolean) v);
            else if (b instanceof structure.StructChar) ((structure.StructChar) b).setValue((Character) v);
            else if (b instanceof structure.StructDate) {
                if (v instanceof Date) ((structure.StructDate) b).setValue((Date) v);
                else ((structure.StructDate) b).setValue(((Number) v).intValue());
            }
        }
    }

    /** Concatenates byte arrays. */
    public static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) if (p != null) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    public static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static String text(byte[] b) {
        return new String(b, StandardCharsets.UTF_8).trim();
    }

    /** Lower-case SHA-1 hex, as the app hashes passwords and MPINs. */
    public static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seconds since 1980-01-01 local time: the StructDate unit, also used for the Int date fields. */
    @SuppressWarnings("deprecation")
    public static int secs(Date d) {
        if (d == null) return 0;
        return (int) ((d.getTime() - new Date(80, 0, 1).getTime()) / 1000);
    }

    public static int secs(long millis) {
        return secs(new Date(millis));
    }

    /** Days since 1900-01-01, the unit of the login request's date of birth. */
    @SuppressWarnings("deprecation")
    public static int days1900(Date d) {
        return (int) Math.round((d.getTime() - new Date(0, 0, 1).getTime()) / 86400000.0);
    }
}
