/*
 * Keeps one lazily created VfsDev handle: open() opens /dev/watchdog and returns VfsDev's result,
 * and feedDog() then writes to that same handle, so open must come first.
 */
package nova.priv.terminal.syssetting;

import nova.platform.terminal.hw.com.VfsDev;

public class WatchDog {

	private VfsDev mVfsDev = new VfsDev();

	private static WatchDog mWatchDog;

	public static WatchDog getInstance() {
		if (mWatchDog == null) {
			mWatchDog = new WatchDog();
		}
		return mWatchDog;
	}

	public int open() {
		int res = -1;
		if (mVfsDev != null) {
			res = mVfsDev.open("/dev/watchdog", 2);
		}
		return res;
	}

	public void feedDog() {
		// A one-character NUL string, so each feed writes a single zero byte.
		String feed = "\0";
		byte[] buffer = feed.getBytes();
		if (mVfsDev != null) {
			mVfsDev.write(buffer, buffer.length);
		}
	}
}
