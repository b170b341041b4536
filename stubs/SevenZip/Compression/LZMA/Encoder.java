// Stand-in for the LZMA SDK's SevenZip.Compression.LZMA.Encoder (not served from a registry):
// the called members, encoding raw LZMA without an end marker through org.tukaani.xz.
package SevenZip.Compression.LZMA;

import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;
import org.tukaani.xz.UnsupportedOptionsException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Encoder {
    private final LZMA2Options options = new LZMA2Options();

    public boolean SetAlgorithm(int algorithm) {
        if (algorithm < 0 || algorithm > 2) {
            return false;
        }
        try {
            options.setMode(algorithm == 0 ? LZMA2Options.MODE_FAST : LZMA2Options.MODE_NORMAL);
            return true;
        } catch (UnsupportedOptionsException e) {
            return false;
        }
    }

    public boolean SetDictionarySize(int dictionarySize) {
        try {
            options.setDictSize(dictionarySize);
            return true;
        } catch (UnsupportedOptionsException e) {
            return false;
        }
    }

    public boolean SetNumFastBytes(int numFastBytes) {
        try {
            options.setNiceLen(numFastBytes);
            return true;
        } catch (UnsupportedOptionsException e) {
            return false;
        }
    }

    public boolean SetMatchFinder(int matchFinder) {
        if (matchFinder < 0 || matchFinder > 1) {
            return false;
        }
        try {
            options.setMatchFinder(matchFinder == 0 ? LZMA2Options.MF_HC4 : LZMA2Options.MF_BT4);
            return true;
        } catch (UnsupportedOptionsException e) {
            return false;
        }
    }

    public boolean SetLcLpPb(int lc, int lp, int pb) {
        try {
            options.setLcLp(lc, lp);
            options.setPb(pb);
            return true;
        } catch (UnsupportedOptionsException e) {
            return false;
        }
    }

    public void WriteCoderProperties(OutputStream outStream) throws IOException {
        int dictSize = options.getDictSize();
        outStream.write((options.getPb() * 5 + options.getLp()) * 9 + options.getLc());
        for (int i = 0; i < 4; i++) {
            outStream.write(dictSize >>> (8 * i));
        }
    }

    /**
     * inSize, outSize and progress are ignored here; the LZMA SDK reports progress to a progress
     * object that is not null.
     */
    public void Code(InputStream inStream, OutputStream outStream, long inSize, long outSize, Object progress) throws IOException {
        LZMAOutputStream out = new LZMAOutputStream(outStream, options, false);
        byte[] buffer = new byte[8192];
        int n;
        while ((n = inStream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.finish();
    }
}
