/*
 * Wraps a VfsDev handle on /dev/watchdog as a lazily created singleton, used by calling open, then
 * feedDog as often as needed, then close.
 */
package nova.priv.terminal.syssetting.systemwatchdog;

import nova.platform.terminal.hw.com.VfsDev;

public class WatchDog {
    private static final String WATCH_DOG_PATH = "/dev/watchdog";
    private static WatchDog mWatchDog;
    private VfsDev mVfsDev = new VfsDev();

    public static WatchDog getInstance() {
        if (mWatchDog == null) {
            mWatchDog = new WatchDog();
        }
        return mWatchDog;
    }

    public int open() {
        // Returns -1 without opening anything when mVfsDev is null; otherwise it returns whatever
        // VfsDev.open reports.
        return mVfsDev != null ? mVfsDev.open(WATCH_DOG_PATH, 2) : -1;
    }

    public void feedDog() {
        // Feeding writes the one-character string "\0", which encodes to a single zero byte, so
        // bytes.length is 1.
        String da = "\0";
        byte[] bytes = da.getBytes();
        if (mVfsDev != null) {
            mVfsDev.write(bytes, bytes.length);
        }
    }

    public void close() {
        if (mVfsDev != null) {
            mVfsDev.close();
        }
    }

}
