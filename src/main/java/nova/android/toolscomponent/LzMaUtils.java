/*
 * Runs the 7-Zip LZMA Java encoder and decoder over in-memory byte arrays and copies the results
 * into buffers the caller supplies. lzMaCompress writes the coder properties ahead of the
 * compressed stream and splits them off into outProps. lzMaUncompress needs those same property
 * bytes to decode the stream. Both methods report bad settings or corrupt data by throwing an
 * Exception with a message.
 */
package nova.android.toolscomponent;

import SevenZip.Compression.LZMA.Decoder;
import SevenZip.Compression.LZMA.Encoder;
import SevenZip.LzmaAlone;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * This Compression&Uncompression utils!!!
 *
 */
public class LzMaUtils {

    /**
     * Uncompresses data with the Lzma Algorithm.
     * 
     * @param dest
     * @param destLen
     * @param src
     * @param srcLen
     * @param props
     * @param propsSize
     * @throws Exception
     */
    public static void lzMaUncompress(byte[] dest, int destLen, byte[] src,
            int srcLen, byte[] props, int propsSize) throws Exception {

        // Only the first srcLen bytes of src are read.
        ByteArrayInputStream inStream = new ByteArrayInputStream(src, 0, srcLen);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        Decoder decoder = new Decoder();

        // The decoder is configured wholly from the contents of props, which must be the bytes
        // that WriteCoderProperties produced.
        if (decoder.SetDecoderProperties(props) == false) {
            throw new Exception("Incorrect stream properties");
        }

        // destLen is passed as the expected output size, so the decoder stops once it has written
        // that many bytes.
        if (decoder.Code(inStream, outStream, destLen) == false) {
            throw new Exception("Error in data stream");
        }

        byte[] data = outStream.toByteArray();

        // The copy is clamped to destLen. If fewer bytes were decoded, the remainder of dest keeps
        // its old contents.
        if (data.length > destLen)
            System.arraycopy(data, 0, dest, 0, destLen);
        else
            System.arraycopy(data, 0, dest, 0, data.length);

        outStream.flush();
        outStream.close();
        inStream.close();
    }

    /**
     * Compresses data use the Lzma Algorithm.
     * 
     * @param dest
     * @param destLen
     * @param src
     * @param srcLen
     * @param outProps
     * @param outPropsSize
     * @param level
     * @param dictSize
     * @param lc
     * @param lp
     * @param pb
     * @param fb
     * @param numThreads
     * @return
     * @throws Exception
     */
    public static byte[] lzMaCompress(byte[] dest, int destLen, byte[] src,
            int srcLen, byte[] outProps, int outPropsSize, int level, int dictSize,
            int lc, int lp, int pb, int fb, int numThreads) throws Exception {

        ByteArrayInputStream inStream = new ByteArrayInputStream(src, 0, srcLen);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        Encoder encoder = new Encoder();
        // CommandLine supplies the default algorithm and match finder, and it holds the tuning
        // values copied in below.
        LzmaAlone.CommandLine param = new LzmaAlone.CommandLine();

        param.DictionarySize = dictSize;
        param.Lc = lc;
        param.Lp = lp;
        param.Pb = pb;
        param.Fb = fb;

        // Each setter returns false for a value out of range, and that becomes an exception naming
        // the option.
        if (!encoder.SetAlgorithm(param.Algorithm)) {
            throw new Exception("Incorrect compression mode");
        }

        if (!encoder.SetDictionarySize(param.DictionarySize)) {
            throw new Exception("Incorrect dictionary size");
        }

        if (!encoder.SetNumFastBytes(param.Fb)) {
            throw new Exception("Incorrect -fb value");
        }

        if (!encoder.SetMatchFinder(param.MatchFinder)) {
            throw new Exception("Incorrect -mf value");
        }

        if (!encoder.SetLcLpPb(param.Lc, param.Lp, param.Pb)) {
            throw new Exception("Incorrect -lc or -lp or -pb value");
        }

        // The properties header is written before the compressed stream, so data begins with it.
        encoder.WriteCoderProperties(outStream);

        encoder.Code(inStream, outStream, srcLen, destLen, null);

        byte[] data = outStream.toByteArray();

        // With outPropsSize 5 and 120 output bytes, bytes 0 to 4 go to outProps and up to destLen
        // of the other 115 go to dest.
        if (data.length >= outPropsSize)
            System.arraycopy(data, 0, outProps, 0, outPropsSize);

        if (data.length - outPropsSize > destLen)
            System.arraycopy(data, outPropsSize, dest, 0, destLen);
        else
            System.arraycopy(data, outPropsSize, dest, 0, data.length
                    - outPropsSize);

        outStream.flush();
        outStream.close();
        inStream.close();

        // The whole buffer is returned, header included.
        return data;
    }
}
