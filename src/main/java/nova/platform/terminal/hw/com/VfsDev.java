/*
 * Java adapter for file-style device access through a native library, loaded in a static block.
 * open creates a native instance and stores its handle in mObj. read, write and seek then work
 * through that handle, and close releases it. A handle of -1 means nothing is open, and such calls
 * return -1. The public O_ constants are flag values for open and can be combined with bitwise OR.
 */
package nova.platform.terminal.hw.com;

import android.util.Log;

import java.io.File;

public class VfsDev {

     /**
     * open a file and truncate it 
     */
    public static final int O_TRUNC = 0x1000;
    
    /**
     * open in direct I/O mode to avoiding caching data
     */
    public static final int O_DIRECT = 0x200000;

    /**
     * open in nonblocking mode
     */
    public static final int O_NONBLOCK = 0x4000;
    
    /**
     * open a file with read and write
     */
    public static final int O_RDWR = 00000002;
    
    /**
     * Seek origin codes passed to _seek; seek uses only SEEK_SET, so offsets are absolute from the
     * start.
     */
    private static final int SEEK_SET = 0x00;
    private static final int SEEK_CUR = 0x01;
    private static final int SEEK_END = 0x02;
    
    /**
     * Native instance handle; -1 means no file is open.
     */
    private long mObj = -1;
    
    static {
        // The return value is ignored. If no load succeeds, the first native call throws
        // UnsatisfiedLinkError.
        loadLibrary("vfsdev");
    }
    
    public VfsDev() {
    }

    private static int loadLibrary(String libName) {

        try {
            System.loadLibrary(libName);
        } catch (Throwable e) {

            File lib = new File("/system/lib/libvfsdev.so");
            if (lib.exists()) {
                try {
                    System.load("/system/lib/libvfsdev.so");
                } catch (Throwable t) {
                    Log.e("VfsDev", t.getMessage());
                }
            }

            return -1;
        }

        return 0;
    }

    public int open(String path, int flags) {

        // Any Throwable from the native calls, such as UnsatisfiedLinkError, is caught and
        // reported as -1.
        try {

            // If a file is already open, the method returns -1 and keeps the current handle.
            if (mObj == -1) {
                mObj = _newInstance();
                int ret = _open(mObj, path, flags);
                // Only a negative result is a failure; zero or a positive value is returned with
                // the handle kept.
                if (ret < 0) {
                    _deleteInstance(mObj);
                    mObj = -1;
                }
                return ret;
            }
        } catch (Throwable e) {

        }

        return -1;
    }

    public int write(byte[] buffer, int length) {

        if (mObj != -1) {

            return _write(mObj, buffer, length);
        }

        return -1;
    }

    public int read(byte[] buffer, int length) {

        if (mObj != -1) {

            return _read(mObj, buffer, length);
        }

        return -1;
    }

    public long seek(long offset) {

        if (mObj != -1) {

            // Seeks to an absolute offset from the start of the file and returns the native
            // result.
            return _seek(mObj, offset, SEEK_SET);
        }

        return -1;
    }

    public int close() {

        // Stays 0 when nothing is open, so a second close does nothing and returns 0.
        int ret = 0;

        if (mObj != -1) {

            ret = _close(mObj);
            _deleteInstance(mObj);
            mObj = -1;
        }

        return ret;
    }

    private native long _newInstance();

    private native int _deleteInstance(long obj);

    private native int _open(long obj, String path, int flags);

    private native int _close(long obj);

    private native int _write(long obj, byte[] buffer, int length);

    private native int _read(long obj, byte[] buffer, int length);

    private native long _seek(long obj, long offset, int origin);

}
