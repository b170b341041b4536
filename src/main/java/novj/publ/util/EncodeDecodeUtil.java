package novj.publ.util;

import nova.android.toolscomponent.BitConverter;
import SevenZip.Compression.LZMA.Decoder;
import SevenZip.LzmaAlone;
import nova.android.toolscomponent.LzMaUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class EncodeDecodeUtil {

    /**
     * encode data with type 
     * 
     * @param data
     * @param encodeType  1 - lzma (7zip), others leave data unchanged
     * @return
     */
    public static byte[] encodeData(byte[] data, byte encodeType) {
        // Null input gives null; any type other than 1 returns the same array.
        byte[] newData = null;
        if (data != null) {
            newData = data;
            switch (encodeType) {
                case 1:
                    // lzma - 7zip
                    newData = encode7zip(data);
                    break;
                default:
            }
        }
        return newData;
    }

    
    public static byte[] decodeData(byte[] data, byte encodeType) {
        byte[] newData = null;
        if (data != null) {
            newData = data;
            switch (encodeType) {
                case 1:
                    newData = decode7zip(data);
                    break;
                default:
            }
        }
        return newData;
    }
    

    /**
     * Lzma with lzma lib 7zip, you can ref LzmaUtils
     * 
     * @param data
     * @return byte elements count is 4 + 5 + lzma compress data size
     * [head four bytes are the org data size, then 5 bytes lzma properties]
     */
    private static byte[] encode7zip(byte[] data) {
        byte[] newData = null;
        try {
            // Output buffer of twice the input; lzmaCompress copies at most this many compressed
            // bytes into it.
            byte[] coData = new byte[data.length * 2];
            new LzmaAlone.CommandLine();
            byte[] prop = new byte[5];
            int prop_size = prop.length;
            // Only realData is used; coData and prop are scratch buffers filled as a side effect.
            byte[] realData = LzMaUtils.lzMaCompress(coData, coData.length, data, data.length,
                    prop, prop_size, 0, 4194304,
                    3, 0, 2,
                    32, 0);
            // Layout is 4 size bytes, then realData, which already begins with the 5 property
            // bytes written by lzmaCompress.
            newData = new byte[4 + realData.length];
            BitConverter.intToBytes(newData, 0, data.length);
            System.arraycopy(realData, 0, newData, 4, realData.length);
        } catch (Exception e) {
            // On any failure the input array itself is returned; PeerUtils then sends the body raw
            // with encode type 0.
            newData = data;
            e.printStackTrace();
        }
        return newData;
    }

    
    private static byte[] decode7zip(byte[] data) {
        byte[] newData = null;
        try {
            // compressed payload after the 4 size bytes and 5 property bytes
            byte[] coData = new byte[data.length - 9];
            // original size from head Four bytes bytes
            int originalSize = BitConverter.bytesToInt(data, 0);
            // A negative size would be passed to the decoder as the output limit, so it is
            // rejected here.
            if (originalSize < 0) {
                throw new IllegalArgumentException("Invalid original size: " + originalSize);
            }
            // properties of lzma
            byte[] lzmaProperties = new byte[5];
            System.arraycopy(data, 4, lzmaProperties, 0, lzmaProperties.length);
            System.arraycopy(data, 4 + lzmaProperties.length, coData, 0,
                    data.length - (4 + lzmaProperties.length));
            newData = lzmaUncompress(coData, lzmaProperties, originalSize);
        } catch (Exception e) {
            // On failure the encoded bytes come back as they are, with no error signalled to the
            // caller.
            newData = data;
            e.printStackTrace();
        }
        return newData;
    }

    private static byte[] lzmaUncompress(byte[] src, byte[] props, int destLen) throws Exception {
        ByteArrayInputStream inStream = new ByteArrayInputStream(src);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        Decoder decoder = new Decoder();
        if (!decoder.SetDecoderProperties(props)) {
            throw new Exception("Incorrect stream properties");
        }
        if (!decoder.Code(inStream, outStream, destLen)) {
            throw new Exception("Error in data stream");
        }
        byte[] out = outStream.toByteArray();
        outStream.close();
        inStream.close();
        // Output longer than the recorded original size is cut to that size.
        return out.length > destLen ? Arrays.copyOf(out, destLen) : out;
    }
    
}
