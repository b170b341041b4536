/*
 * Compresses text with GZIP and back, either as raw bytes, as a file, or as a string passed
 * through Base64Util. Text becomes bytes in a caller-chosen charset (UTF-8 by default when
 * uncompressing). Each output stream is closed before its buffer is read, so the trailer is
 * included. Failures are logged: uncompressToString returns null, write2GzipFile false, compress
 * whatever bytes were buffered, and the string methods their input unchanged.
 */
package nova.android.toolscomponent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class GZipUtil {
    public static final String GZIP_ENCODE_ISO_8859_1 = "ISO-8859-1";
    public static final String GZIP_ENCODE_UTF_8 = "UTF-8";
   
    protected static IBaseLogger logger = LoggerManager.getRunningLogger(GZipUtil.class.getSimpleName());

    public static byte[] compress(String str, String encoding) {
        // Null or empty text yields null. An unsupported encoding is an IOException here, so it is
        // logged and a partial array comes back.
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(encoding));
            // Closing finishes the deflater and writes the trailer into out; reading out before
            // this would give an incomplete stream.
            gzip.close();
        } catch (IOException e) {
            logger.error("gzip compress error {}",e.getMessage());
        }
        return out.toByteArray();
    }

    public static String uncompressToString(byte[] bytes) {
        return uncompressToString(bytes, GZIP_ENCODE_UTF_8);
    }

    public static String uncompressToString(byte[] bytes, String encoding) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        try {
            GZIPInputStream gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            // Copies in 256-byte chunks until read returns a negative count at the end of the
            // data.
            while (true) {
                int offset = gunzip.read(buffer);
                if (offset < 0) {
                    break;
                }
                out.write(buffer, 0, offset);
            }
            return out.toString(encoding);
        } catch (IOException e) {
            // Input that is not valid GZIP data raises an IOException from the constructor or from
            // read, so it ends here as null.
            logger.error("gzip compress error {}",e.getMessage());
            return null;
        }
    }


    public static boolean isGzip(byte[] bytes) {
        // Needs at least two bytes, or the access throws. The first byte is shifted as a signed
        // value, so a first byte of 0x80 or above makes the combined number negative and the test
        // false.
        return ((bytes[0] << 8) | (bytes[1] & 255)) == 8075;
    }


    public static boolean write2GzipFile(String str, String encoding,  String filepath) {
        // Works only when both text and path pass StringUtil.isEmpty as non-empty; otherwise
        // returns false.
        if (!(StringUtil.isEmpty(str) || StringUtil.isEmpty(filepath))) {
            FileOutputStream out = null;
            GZIPOutputStream gzip = null;
            try {
                out = new FileOutputStream(filepath);
                gzip = new GZIPOutputStream(out);
                gzip.write(str.getBytes(encoding));
                // The GZIP stream is closed before the file stream so the trailer reaches the
                // file.
                gzip.close();
                out.close();
                return true;
            } catch (IOException e) {
                // On an I/O failure, each stream that was opened is closed and false is returned;
                // the file may be left partly written.
                logger.error("gzip compress error {}",e.getMessage());
                if (gzip != null) {
                    try {
                        gzip.close();
                    }catch (IOException e2){
                        logger.error("gzip compress error {}",e2.getMessage());
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    }catch (IOException e2){
                        logger.error("gzip compress error {}",e2.getMessage());
                    }
                }
            } catch (Throwable th) {
                // Any other throwable gets the same closing and is then rethrown to the caller.
                if (gzip != null) {
                    try {
                        gzip.close();
                    }catch (IOException e2){
                        logger.error("gzip compress error {}",e2.getMessage());
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    }catch (IOException e2){
                        logger.error("gzip compress error {}",e2.getMessage());
                    }
                }
                throw th;
            }
        }
        return false;
    }

    public static String compressToStr(String primStr) {//壓縮
        if (primStr != null && primStr.length() > 0) {
            String buf = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(primStr.getBytes("UTF-8"));
                gzip.close();
                // primStr is replaced only when every step succeeded; otherwise it is returned as
                // given.
                buf = Base64Util.encode(out.toByteArray());
            } catch (Exception e) {
                logger.error("gzip compress error {}",e.getMessage());
            }
            if (buf != null) {
                primStr = buf;
            }
        }
        return primStr;
    }

    public static String unCompressToStr(String compressedStr) {//解壓
        if (compressedStr != null && compressedStr.length() > 0) {
            byte[] compressed = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String decompressed = null;
            try {
                // Expects compressToStr output: the text is decoded with Base64Util, ungzipped and
                // read as UTF-8. If any step fails, the input string is returned unchanged.
                compressed = Base64Util.decode(compressedStr);
                ByteArrayInputStream in = new ByteArrayInputStream(compressed);
                GZIPInputStream ginzip = new GZIPInputStream(in);
                byte[] buffer = new byte[256];

                int offset = -1;
                while ((offset = ginzip.read(buffer)) != -1) {
                    out.write(buffer, 0, offset);
                }
                decompressed = out.toString("UTF-8");
            } catch (Exception e) {
                logger.error("gzip unCompress error {}",e.getMessage());
            }
            if (decompressed != null) {
                compressedStr = decompressed;
            }
        }
        return compressedStr;
    }
}
