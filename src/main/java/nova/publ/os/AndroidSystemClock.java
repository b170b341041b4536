/*
 * Supplies ISystemClock with Android's milliseconds-since-boot count, which does not advance
 * during deep sleep.
 */
package nova.publ.os;

import android.os.SystemClock;

import novj.publ.os.ISystemClock;

public class AndroidSystemClock implements ISystemClock{

	@Override
	public long uptimeMillis() {
		return SystemClock.uptimeMillis();
	}

}
