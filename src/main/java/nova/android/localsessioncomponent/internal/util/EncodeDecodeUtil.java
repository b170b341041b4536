/*
 * Switches a byte payload between plain form and an LZMA-compressed form, chosen by a one-byte
 * type code, which PeerUtils also writes into header byte 20. encodeData and decodeData dispatch
 * on that code. Any code other than TYPE_7_ZIP passes the array through untouched, and null stays
 * null. Both compression paths log the error and return their input unchanged when anything
 * throws.
 */
package nova.android.localsessioncomponent.internal.util;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.toolscomponent.BitConverter;
import nova.android.toolscomponent.LzMaUtils;

public class EncodeDecodeUtil {

    private static final String TAG = "EncodeDecodeUtil";

    private static IBaseLogger logger = LoggerManager.getRunningLogger(TAG);

    public static final byte TYPE_7_ZIP = 1;
    public static final byte TYPE_NO_ENCODE = 0;

    public static byte[] encodeData(byte[] data, byte type) {
        if (data == null) {
            return null;
        }
        if (type == TYPE_7_ZIP) {
            return encode7zip(data);
        } else if (type == TYPE_NO_ENCODE) {
            return data;
        } else {
            return data;
        }

    }

    public static byte[] decodeData(byte[] data, byte type) {
        if (data == null) {
            return null;
        }
        if (type == TYPE_7_ZIP) {
            return decode7zip(data);
        } else if (type == TYPE_NO_ENCODE) {
            return data;
        } else {
            return data;
        }
    }

    private static byte[] encode7zip(byte[] data) {
        try {
            // The output buffer is sized at twice the input length, and the array that
            // lzMaCompress returns is what gets sent.
            byte[] array = new byte[data.length * 2];
            byte[] props = new byte[5];
            array = LzMaUtils.lzMaCompress(array, array.length, data, data.length, props, props.length, 0, 1 << 22, 3, 0, 2, 32, 0);
            byte[] send = new byte[array.length + 4];
            // The first four bytes hold the uncompressed length so the decoder can size its
            // output; for example, a 100-byte input gives a send array of 4 plus the compressed
            // length.
            BitConverter.intToBytes(send, 0, data.length);
            System.arraycopy(array, 0, send, 4, array.length);
            return send;
        } catch (Exception e) {
            logger.error("Exception:{}",e);
            return data;
        }
    }

    private static byte[] decode7zip(byte[] data) {
        try {
            // Expects a 4-byte original length, then 5 property bytes at offsets 4-8, then the
            // compressed stream from offset 9; input shorter than 9 bytes throws here, and the
            // catch returns it unchanged.
            byte[] array = new byte[data.length - 9];
            int realLength = BitConverter.bytesToInt(data, 0);
            byte[] ret = new byte[realLength];
            byte[] props = new byte[5];
            System.arraycopy(data, 4, props, 0, props.length);
            System.arraycopy(data, 9, array, 0, data.length - 9);
            LzMaUtils.lzMaUncompress(ret, ret.length, array, array.length, props, props.length);
            return ret;
        } catch (Exception e) {
            logger.error("Exception:{}",e);
            return data;
        }
    }

}
