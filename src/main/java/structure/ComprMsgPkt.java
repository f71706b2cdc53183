/*
 * Builds a packet from a header of two short fields, compressed and uncompressed length, followed
 * by the body. StructValueSetter supplies the first four header bytes. getBytes compresses the
 * payload and sends the raw bytes instead when compression does not shrink them.
 */
package structure;

import compress.CompressPacket;

public class ComprMsgPkt
{
    public StructShort comprMsgLen;
    public StructShort unComprMsgLen;
	public StructValueSetter svs;
	
	private BaseStructure[] fields;
	
	public ComprMsgPkt(byte[] byteArr) throws Exception{
		initialize();
		svs = new StructValueSetter(fields, byteArr);
	}

	public ComprMsgPkt() {
		initialize();
		svs = new StructValueSetter(fields);
	}
	
	private void initialize() {
        comprMsgLen = new StructShort("ComprMsgLen", 0);
        unComprMsgLen = new StructShort("UnComprMsgLen", 0);
		

		fields = new BaseStructure[]{
				 comprMsgLen,unComprMsgLen
				 };

	}
	
	
	public byte[] getBytes(byte[] uncomprPkt) throws Exception{
		// A null payload returns this empty array. Exceptions inside are printed and not rethrown.
		byte[] pktBytes= new byte[0];
		if(uncomprPkt!=null){
			try {
			byte[] comprPkt=new CompressPacket().compress(uncomprPkt);
			// Both lengths are cast to short, so a payload over 32767 bytes wraps in the header.
			comprMsgLen.setValue((short)comprPkt.length);
			unComprMsgLen.setValue((short)uncomprPkt.length);
			// When compression gives no gain, both header fields hold the raw length. For example,
			// a 10-byte payload that compresses to 12 bytes yields a 14-byte packet with header
			// lengths 10 and 10.
			if(comprPkt.length>=uncomprPkt.length){
				comprMsgLen.setValue((short)uncomprPkt.length);
				pktBytes= new byte[4+uncomprPkt.length];
				System.arraycopy(svs.getByteArr(), 0, pktBytes, 0, 4);
				System.arraycopy(uncomprPkt, 0, pktBytes, 4, uncomprPkt.length);
			}else{
				pktBytes= new byte[4+comprPkt.length];
				System.arraycopy(svs.getByteArr(), 0, pktBytes, 0, 4);
				System.arraycopy(comprPkt, 0, pktBytes, 4, comprPkt.length);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pktBytes;
	}
	
	
}
