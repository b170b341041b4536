/*
 * Keeps a 4 MiB file as byte-addressed storage: callers seek by address and read or write raw
 * bytes, and single bytes are widened to unsigned ints. The constructor opens the file and release
 * closes it.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import nova.android.commonlibrary.consts.WorkingDirectory;
import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class FlashCache {

    IBaseLogger mLogger = LoggerManager.getRunningLogger("FlashCache");

    private RandomAccessFile mFile;

    public FlashCache() {
        initFile();
    }

    private void initFile() {
        try {
            File file = new File(WorkingDirectory.RECEIVE_CARD_FPGA_CACHE_FILE);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            // Mode "rws" makes every write reach the storage device, content and metadata, before
            // the call returns.
            mFile = new RandomAccessFile(file, "rws");
            // Fixes the size at 4194304 bytes, cutting a longer file or extending a shorter one.
            mFile.setLength(1024 * 1024 * 4);
        } catch (Exception e) {
            // Failure is only logged, and mFile may stay null.
            mLogger.error("initFile: ", e);
        }
    }

    public long getLength() throws IOException {
        return mFile.length();
    }

    public int write(int address, byte[] buf) {
        int status = 0;
        try {
            // Seeking past the end and then writing extends the file.
            mFile.seek(address);
            mFile.write(buf);
        } catch (IOException e) {
            e.printStackTrace();
            status = -1;
        }
        return status;
    }

    public int writeSingleData(int address, int data) {
        // Only the low 8 bits are kept: 0x1A5 is stored as 0xA5.
        return write(address, new byte[]{(byte) data});
    }

    public int read(int address, byte[] buf) {
        int len = 0;
        try {
            mFile.seek(address);
            // Returns the number of bytes actually read, which may be fewer than buf.length, or -1
            // at end of file; it is also -1 on IOException.
            len = mFile.read(buf);
        } catch (IOException e) {
            e.printStackTrace();
            len = -1;
        }
        return len;
    }

    public int readSingleData(int address) {
        byte[] buf = new byte[1];
        read(address, buf);
        // The read result is ignored, so an unread byte stays 0 from the new array. The mask
        // yields 0..255, so byte 0xF0 gives 240.
        return buf[0] & 0xff;
    }


    public void release() {
        if (null != mFile) {
            try {
                mFile.close();
                // The field is cleared only after close succeeds, so a second release does
                // nothing.
                mFile = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
