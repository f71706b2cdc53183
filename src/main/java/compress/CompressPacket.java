/*
 * Deflates and inflates byte arrays with java.util.zip, and holds back a tail of one chunk so it
 * can be joined to the front of the next. extractPacket copies a byte range into rData, and a
 * later getCarryFwdBytes call prepends it to the next input and clears it, so the two are used in
 * that order. Each method prints errors instead of throwing and returns an empty or partly filled
 * result.
 */
package compress;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CompressPacket {
    private byte[] rData;
    public int compressedDataLength;

    public byte[] compress(byte[] data) {
        byte[] output = new byte[0];

        try {
            Deflater compresser = new Deflater();
            // The first buffer is only as long as the input, so a 10-byte input starts with a
            // 10-byte buffer and relies on the loop below when deflate needs more room.
            byte[] largOutPut = new byte[data.length];

            compresser.setInput(data);

            compresser.finish();
            int compressedDataLength = compresser.deflate(largOutPut);
            // Short or incompressible input can deflate to more bytes than it had
            while (!compresser.finished()) {
                // The buffer grows to twice its length plus 16, so 10 becomes 36 and an empty
                // input's 0 becomes 16, and deflate resumes at the offset already filled.
                largOutPut = Arrays.copyOf(largOutPut, largOutPut.length * 2 + 16);
                compressedDataLength += compresser.deflate(largOutPut, compressedDataLength, largOutPut.length - compressedDataLength);
            }
            // Trims to exactly the bytes deflate produced, so callers can use the array length as
            // the compressed size.
            byte[] confirmedOutput = new byte[compressedDataLength];
            System.arraycopy(largOutPut, 0, confirmedOutput, 0, confirmedOutput.length);
            output = (confirmedOutput);
            compresser.end();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    public byte[] decompress(byte[] compressedData, int dataLength, int maxOutLength) {
        byte[] output = null;
        Inflater decompresser = new Inflater();
        try {
            decompresser.setInput(compressedData, 0, dataLength);
            // The result is always maxOutLength long: bytes past what inflate wrote stay zero, and
            // one inflate call never writes beyond this length.
            byte[] result = new byte[maxOutLength];

            decompresser.inflate(result);
            output = (result);
        } catch (DataFormatException e) {
            e.printStackTrace();
            output = new byte[0];
        } finally {
            // Releases the Inflater's native memory on both the success and the
            // DataFormatException path.
            decompresser.end();
        }
        return output;
    }

    // Prepends the bytes kept by extractPacket to the next chunk
    public byte[] getCarryFwdBytes(byte[] inNext) {


        byte[] output = new byte[0];

        try {
            int currentLength = inNext.length;

            // With nothing carried or an empty next chunk, the input comes back unchanged and any
            // held rData stays for a later call.
            if (null == rData || currentLength <= 0) {
                return inNext;
            }
            output = new byte[rData.length + currentLength];
            int k = 0;
            for (int i = 0; i < rData.length; i++) {
                output[k++] = rData[i];
            }
            for (int j = 0; j < currentLength; j++) {
                output[k++] = inNext[j];
            }

            // Clearing rData ensures a carried tail is prepended only once.
            rData = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    // Keeps the bytes from End up to start for the next chunk
    public void extractPacket(int start, int End, byte[] data) {

        try {
            // The second argument is the start offset and the first is the end bound: start 20 and
            // End 15 copy data[15] to data[19], five bytes, while a negative length throws and is
            // caught, leaving rData as it was.
            int length = start - End;
            rData = new byte[length];
            for (int i = 0; i < rData.length; i++) {
                rData[i] = data[End + i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] getrData() {
        return rData;
    }

    public void setrData(byte[] rData) {
        this.rData = rData;
    }
}
