/*
 * Wraps a VfsDev, passing read, write, seek and close straight to it while tracking whether the
 * last open returned 0. A port built with no arguments has no device until open is called.
 */
package nova.android.hwcommunication;

import nova.platform.terminal.hw.com.VfsDev;

public class SpiPort {
    private boolean isOpen;
    private String mPath;
    private VfsDev vfsDev;

    public SpiPort(VfsDev vfsDev) {
        this.vfsDev = vfsDev;
    }

    public SpiPort(String path) {
        // Opens at once; check isOpen() for the result, since a constructor cannot return it.
        open(path);
    }

    public SpiPort() {
    }

    public int open(String path) {
        mPath = path;
        // A device given to the constructor is reused; otherwise one is created on first open.
        if (vfsDev == null) {
            vfsDev = new VfsDev();
        }
        int openResult = vfsDev.open(path, 2);
        if (openResult == 0) {
            isOpen = true;
        } else {
            isOpen = false;
        }
        return openResult;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Needs a device from the constructor or from open; with neither, vfsDev is null.
     */
    public int write(byte[] in, int size) {
        return vfsDev.write(in, size);
    }

    public int read(byte[] out, int size) {
        return vfsDev.read(out, size);
    }

    public long seek(long offset) {
        return vfsDev.seek(offset);
    }

    public int close() {
        // The flag is cleared before closing, whatever close returns.
        isOpen = false;
        return vfsDev.close();
    }
}
