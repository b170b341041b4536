// Stand-in for the LZMA SDK's SevenZip.Compression.LZMA.Decoder (not served from a registry):
// the called members, decoding raw LZMA through org.tukaani.xz.
package SevenZip.Compression.LZMA;

import org.tukaani.xz.LZMAInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Decoder {
    private byte propsByte;
    private int dictSize;

    /**
     * The five property bytes: lc/lp/pb in one byte, then the dictionary size, little-endian.
     */
    public boolean SetDecoderProperties(byte[] properties) {
        if (properties.length < 5 || (properties[0] & 0xFF) >= 9 * 5 * 5) {
            return false;
        }
        propsByte = properties[0];
        dictSize = 0;
        for (int i = 0; i < 4; i++) {
            dictSize |= (properties[1 + i] & 0xFF) << (8 * i);
        }
        return dictSize >= 0;
    }

    /**
     * Decodes outSize bytes (-1: up to the end marker) from inStream into outStream.
     */
    public boolean Code(InputStream inStream, OutputStream outStream, long outSize) throws IOException {
        // Read and write failures give false here, unlike the LZMA SDK, whose Code throws them.
        try {
            InputStream in = new LZMAInputStream(inStream, outSize, propsByte, dictSize);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
