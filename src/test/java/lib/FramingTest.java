package lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Extasys.Network.TCP.Client.Connectors.TCPConnector;
import compress.Htbt;
import enums.ELogicType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.mina.core.session.IoSession;
import org.junit.Test;
import structure.BaseStructure;
import structure.ComprMsgPkt;
import structure.StructBigMoney;
import structure.StructBoolean;
import structure.StructByte;
import structure.StructChar;
import structure.StructDate;
import structure.StructDouble;
import structure.StructFloat;
import structure.StructInt;
import structure.StructLong;
import structure.StructMoney;
import structure.StructShort;
import structure.StructShortMoney;
import structure.StructString;
import structure.StructValueSetter;

/** The wire format: structures to bytes, the compressed transport frame, and back. */
public class FramingTest {

    /** Collects what ProcessReceivedData hands on. */
    static class Received implements ProcessRecdDataEvents {
        final List<Integer> codes = new ArrayList<>();
        final List<byte[]> bodies = new ArrayList<>();
        final List<Exception> errors = new ArrayList<>();

        public void onDataReceived(TCPConnector fromConnector, byte[] data, int msgCode) {
            codes.add(msgCode);
            bodies.add(data);
        }

        public void onDataReceived(IoSession fromSession, byte[] data, int msgCode) {
            codes.add(msgCode);
            bodies.add(data);
        }

        public void onError(String message, Exception ex) {
            errors.add(ex);
        }

        public void createLog(String str) {
        }
    }

    private static BaseStructure[] request(String client, int group, String text) {
        return new BaseStructure[] {new StructString("ClientCode", 10, client), new StructInt("GroupId", group),
                new StructString("Text", 200, text)};
    }

    private static byte[] framed(short code, BaseStructure[] fields) throws Exception {
        return new ComprMsgPkt().getBytes(new StructValueSetter(fields).getByteArr(code));
    }

    private static void assertRequest(byte[] body, String client, int group) throws Exception {
        StructString c = new StructString("ClientCode", 10, "");
        StructInt g = new StructInt("GroupId", 0);
        new StructValueSetter(new BaseStructure[] {c, g, new StructString("Text", 200, "")}, body);
        assertEquals(client, c.getValue());
        assertEquals(group, g.getValue());
    }

    @Test
    public void compressedRequestIsSplitBackIntoCodeAndFields() throws Exception {
        byte[] frame = framed((short) 13, request("C1001", 7, "watch"));
        short cLen = structure.TypeConverter.byteToShort(frame[0], frame[1]);
        short ucLen = structure.TypeConverter.byteToShort(frame[2], frame[3]);
        assertEquals(4 + 10 + 4 + 200, ucLen);
        assertTrue("the padded text compresses", cLen < ucLen);
        assertEquals(frame.length, cLen + 4);

        Received got = new Received();
        byte[] rest = new ProcessReceivedData(got, ELogicType.COMPRESSION).processBytesRecd((IoSession) null, frame);
        assertEquals(0, rest.length);
        assertEquals(Arrays.asList(13), got.codes);
        assertEquals(214, got.bodies.get(0).length);
        assertRequest(got.bodies.get(0), "C1001", 7);
    }

    @Test
    public void messageInTwoReadsAfterAHeartbeatIsJoined() throws Exception {
        byte[] beat = new Htbt().getHtBtByte();
        byte[] first = framed((short) 5001, request("AB12", 3, "x"));
        byte[] second = framed((short) 16, request("ZZ9", 42, "y"));
        byte[] all = new byte[beat.length + first.length + second.length];
        System.arraycopy(beat, 0, all, 0, beat.length);
        System.arraycopy(first, 0, all, beat.length, first.length);
        System.arraycopy(second, 0, all, beat.length + first.length, second.length);

        Received got = new Received();
        ProcessReceivedData prd = new ProcessReceivedData(got, ELogicType.COMPRESSION);
        int cut = beat.length + first.length + 3;
        byte[] rest = prd.processBytesRecd((IoSession) null, Arrays.copyOf(all, cut));
        assertEquals("the start of the second frame is kept", 3, rest.length);
        assertEquals(Arrays.asList(5001), got.codes);

        byte[] next = new byte[rest.length + all.length - cut];
        System.arraycopy(rest, 0, next, 0, rest.length);
        System.arraycopy(all, cut, next, rest.length, all.length - cut);
        assertEquals(0, prd.processBytesRecd((IoSession) null, next).length);
        assertEquals(Arrays.asList(5001, 16), got.codes);
        assertRequest(got.bodies.get(0), "AB12", 3);
        assertRequest(got.bodies.get(1), "ZZ9", 42);
        assertTrue(got.errors.isEmpty());
    }

    @Test
    public void shortPacketIsSentRawWithEqualLengths() throws Exception {
        byte[] inner = new StructValueSetter(new BaseStructure[] {new StructInt("a", 5)}).getByteArr((short) 62);
        byte[] frame = new ComprMsgPkt().getBytes(inner);
        assertEquals(structure.TypeConverter.byteToShort(frame[0], frame[1]),
                structure.TypeConverter.byteToShort(frame[2], frame[3]));
        assertArrayEquals(inner, Arrays.copyOfRange(frame, 4, frame.length));
    }

    @Test
    public void responseWithEveryFieldTypeIsReadBack() throws Exception {
        java.util.Date day = new java.util.Date(120, 5, 15, 9, 30, 0);
        BaseStructure[] sent = {new StructByte("b", -3), new StructBoolean("ok", true), new StructChar("c", 'B'),
                new StructShort("s", -1234), new StructShortMoney("sm", 0), new StructInt("i", 123456789),
                new StructMoney("m", 0), new StructDate("d", day), new StructFloat("f", 0),
                new StructLong("l", -9876543210L), new StructBigMoney("bm", 0), new StructDouble("dbl", 0),
                new StructString("name", 8, "RELIANCE")};
        ((StructShortMoney) sent[4]).setValue(12.34f);
        ((StructMoney) sent[6]).setValue(2450.75f);
        ((StructFloat) sent[8]).setValue(1.5f);
        ((StructBigMoney) sent[10]).setValue(123456789.12);
        ((StructDouble) sent[11]).setValue(-0.125);
        StructValueSetter out = new StructValueSetter(sent);
        byte[] bytes = out.getByteArr();
        assertEquals(1 + 1 + 1 + 2 + 2 + 4 + 4 + 4 + 4 + 8 + 8 + 8 + 8, bytes.length);
        assertEquals(bytes.length, out.sizeOf());

        StructByte b = new StructByte("b", 0);
        StructBoolean ok = new StructBoolean("ok", false);
        StructChar c = new StructChar("c", ' ');
        StructShort s = new StructShort("s", 0);
        StructShortMoney sm = new StructShortMoney("sm", 0);
        StructInt i = new StructInt("i", 0);
        StructMoney m = new StructMoney("m", 0);
        StructDate d = new StructDate("d", 0);
        StructFloat f = new StructFloat("f", 0);
        StructLong l = new StructLong("l", 0);
        StructBigMoney bm = new StructBigMoney("bm", 0);
        StructDouble dbl = new StructDouble("dbl", 0);
        StructString name = new StructString("name", 8, "");
        new StructValueSetter(new BaseStructure[] {b, ok, c, s, sm, i, m, d, f, l, bm, dbl, name}, bytes);
        assertEquals(-3, b.getValue());
        assertTrue(ok.getValue());
        assertEquals('B', c.getValue());
        assertEquals(-1234, s.getValue());
        assertEquals(12.34, sm.getValue(), 1e-4);
        assertEquals(123456789, i.getValue());
        assertEquals(2450.75, m.getValue(), 1e-4);
        assertEquals(day, d.getValue());
        assertEquals(1.5f, f.getValue(), 0f);
        assertEquals(-9876543210L, l.getValue());
        assertEquals(123456789.12, bm.getValue(), 1e-6);
        assertEquals(-0.125, dbl.getValue(), 0);
        assertEquals("RELIANCE", name.getValue());
    }
}
