package handler;

/**
 * A message kept by RCSocketHandler for a client code until the client comes back: its code and
 * the packet bytes.
 */
public class StructStoreMsg {
    public int msgCode;
    public byte[] data;

    public StructStoreMsg(int msgCode, byte[] data) {
        this.msgCode = msgCode;
        this.data = data;
    }
}
