/*
 * Builds an outgoing message as a byte array. The constructor writes a four-byte header of total
 * length and message code, each low byte first, and the setData overloads append fields at the
 * cursor aCount in call order. getData returns the buffer as is. The getCompressData methods wrap
 * bytes behind a four-byte header of compressed and original length.
 */
package structure;

import compress.CompressPacket;

public class GetBytePacket {
    private byte[] byteData;
    private int totalLength;
    private int msgCode;
    
	/**
	 * Write cursor into byteData. Each setData call advances it by exactly the bytes it wrote.
	 */
	public int aCount;

    public GetBytePacket(){
    }
    
	public GetBytePacket(int version,short msgCode) {
	  totalLength=byteData.length +4;
	  this.msgCode=msgCode;
	  byteData=new byte[totalLength];
	  aCount=0;
	  // Each 16-bit value is split low byte first, so a length of 300 gives 44 then 1.
	  byteData[aCount++]=(byte)totalLength;
	  byteData[aCount++]=(byte)(totalLength/256);
	  byteData[aCount++]=(byte)msgCode;
	  byteData[aCount++]=(byte)(msgCode/256);
	 }
 
	/**
	 * Dispatches on the boxed value's exact class. Wrapper numbers go through TypeConverter, while
	 * Byte and Character take one byte each. Any other class writes nothing and leaves aCount
	 * unchanged. A Character keeps only its low eight bits.
	 */
	public void setData(Object data) {
	  byte[] tempArr;
	  if(data.getClass().equals(Integer.class)){
		  tempArr=TypeConverter.intToByte(Integer.parseInt(data.toString()));
		  System.arraycopy(tempArr, 0, byteData, aCount, tempArr.length);
		  aCount=aCount+tempArr.length;
	   }else if(data.getClass().equals(Short.class)) {
		  tempArr=TypeConverter.shortToByte(Short.parseShort(data.toString()));
		  System.arraycopy(tempArr, 0, byteData, aCount, tempArr.length);
		  aCount=aCount+tempArr.length;
	  }else if(data.getClass().equals(Long.class)) {
		  tempArr=TypeConverter.longToByte(Long.parseLong(data.toString()));
		  System.arraycopy(tempArr, 0, byteData, aCount, tempArr.length);
		  aCount=aCount+tempArr.length;
	  }else if(data.getClass().equals(Float.class)) {
		  tempArr=TypeConverter.floatToByte(Float.parseFloat(data.toString()));
		  System.arraycopy(tempArr, 0, byteData, aCount, tempArr.length);
		  aCount=aCount+tempArr.length;
	  }else if(data.getClass().equals(Double.class)) {
		  tempArr=TypeConverter.doubleToByte(Double.parseDouble(data.toString()));
		  System.arraycopy(tempArr, 0, byteData, aCount, tempArr.length);
		  aCount=aCount+tempArr.length;
	 }else if(data.getClass().equals(Byte.class)) { 
		 byteData[aCount]=Byte.parseByte(data.toString());
		 aCount=aCount+1;
	  }else if(data.getClass().equals(Character.class)) { 
		  byteData[aCount]=(byte)data.toString().charAt(0);
		  aCount=aCount+1;
	 }
	}

	/**
	 * Writes exactly len bytes: the trimmed text cut at len, then padded with spaces. For example,
	 * "ab" with len 4 becomes a, b, space, space. Each char keeps only its low eight bits.
	 */
	public void setData(String data,int len) {
		char[] ar=data.trim().toCharArray();
		for (int i = 0; i < len; i++) {
			if(i<ar.length){
				byteData[aCount++] = (byte)ar[i];
			}else{
				byteData[aCount++] = ' ';
			}		
		}
	}
	
	public byte[] getData() {
	  return byteData;
	}

	/**
	 * Compresses the given bytes and prefixes the compressed and original lengths, each low byte
	 * first. The body length comes from cp.compressedDataLength rather than the returned array's
	 * length. Lengths above 65535 lose their upper bits.
	 */
	public byte[] getCompressData(byte[] byteData) {
		int origLength=byteData.length;
		CompressPacket cp = new CompressPacket();
		byte[] compbyteData=cp.compress(byteData);
		int compLength=cp.compressedDataLength;
		byte[] compData=new byte[compLength+4];
		compData[0]=(byte)compLength;
		compData[1]=(byte)(compLength/256);
		compData[2]=(byte)byteData.length;
		compData[3]=(byte)(byteData.length/256) ;
		System.arraycopy(compbyteData, 0, compData,4, compLength);
		return compData;
	}

	/**
	 * Applies the same framing as the overload above, but to this packet's own buffer.
	 */
	public  byte[] getCompressData() {
		int origLength=byteData.length;
		CompressPacket cp = new CompressPacket();
		byte[] compbyteData=cp.compress(byteData);
		int compLength=cp.compressedDataLength;
		byte[] compData=new byte[compLength+4];
		compData[0]=(byte)compLength;
		compData[1]=(byte)(compLength/256);
		compData[2]=(byte)byteData.length;
		compData[3]=(byte)(byteData.length/256) ;
		System.arraycopy(compbyteData, 0, compData,4, compLength);
		return compData;
	  }
}
