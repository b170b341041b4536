/*
 * Passes an update buffer to, and reads a header block from, a native library loaded once when the
 * class initialises. Each public method runs under the object's lock: it creates a native
 * instance, makes one native call on it, then deletes it. If loading failed, update returns -1 and
 * getFpgaHeader returns null without any native call. A header is parsed only when the read
 * returns exactly 1024 bytes. A 16-bit sum of bytes 0–21 must equal the short at offset 22. The
 * int at offset 16 then gives how many UTF-8 bytes to take from offset 24.
 */
package nova.platform.terminal.hw.fpga;

import android.util.Log;

import nova.android.toolscomponent.BitConverter;

public class FpgaUpdater {
    private final static int BUFFER_LEN = 1024;
    /**
     * Set only by the static initialiser; false means every call skips the native library.
     */
    private static boolean mloaded = false;
    private String TAG = FpgaUpdater.class.getSimpleName();

    static {
        try {
            System.load("/system/lib/libfpga_update.so");
            mloaded = true;
        } catch (Throwable e) {
        }
    }

    public synchronized int update(byte[] buf, int lenght) {
        int ret = -1;
        if (mloaded) {
            long mInstance = _newInstance();
            ret = _update(mInstance, buf, lenght);
            _deleteInstance(mInstance);
        }
        return ret;
    }

    public synchronized String getFpgaHeader() {
        String ret = null;
        if (mloaded) {
            byte[] buf = new byte[BUFFER_LEN];
            long mInstance = _newInstance();

            int len = _readHeader(mInstance, buf, BUFFER_LEN);
            // A shorter count or an error count is logged and yields null.
            if (len == BUFFER_LEN) {
                try {
                    ret = parseFpgaInfo(buf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "getHeader failed, len=" + len);
            }
            _deleteInstance(mInstance);
        }
        return ret;
    }

    private String parseFpgaInfo(byte[] data) throws Exception {
        if (data.length < 1024) throw new Exception("length is less.");
        short checkSum1 = checkSum(data, 0, 22);
        short checkSum2 = BitConverter.bytesToShort(data, 22);
        if (checkSum1 == checkSum2) {
            int len = BitConverter.bytesToInt(data, 16);
            byte[] infoData = new byte[len];
            System.arraycopy(data, 24, infoData, 0, len);
            return new String(infoData, "UTF-8");
        } else {
            return null;
        }
    }

    /**
     * Sums unsigned byte values into a short; for the 22 header bytes the maximum is 22 × 255 =
     * 5610, well inside short range.
     */
    private short checkSum(byte[] data, int start, int len) {
        short sum = 0;
        for (int i = 0; i < len; i++) {
            sum += data[start + i] & 0xFF;
        }
        return sum;
    }

    private native long _newInstance();

    private native int _deleteInstance(long fileInstance);

    private native int _update(long fileInstance, byte[] filePath, int length);

    private native int _readHeader(long fileInstance, byte[] data, int length);
}
