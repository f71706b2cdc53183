/*
 * Shifts every byte by 128 in byte arithmetic, which flips its top bit; a shift of 128 is the same
 * mod 256 in either direction, so encrypt and decrypt return equal output and each undoes the
 * other, turning 5 into -123 and back.
 */
package compress;

public class EncryptDecrypt {

	public byte[] decrypt(byte[] bytesData) throws Exception {
		byte[] bytesout = new byte[(bytesData.length)];
		for (int i = 0; i < bytesData.length; i++) {
			if (bytesData[i] <= 128) {
				bytesout[i] = (byte) (bytesData[i] -(byte) 128);
			} else {
				bytesout[i] = (byte) (bytesData[i] +(byte) 128);
			}

		}
		return bytesout;
	}
	public byte[] encrypt(byte[] data) throws Exception{
		int length = data.length;
		byte[] output= new byte[length];
		for (int i = 0; i < length; i++){
			if(data[i]<=128){
				output[i]=(byte)(data[i] + (byte)128);
			}else{
				output[i]=(byte)(data[i] - (byte)128);
			}
		}
		return output;
	}
}
