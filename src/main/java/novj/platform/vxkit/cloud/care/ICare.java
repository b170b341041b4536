/*
 * Lazily created singleton entry point for the care services; build() returns the shared instance
 * and sysOuter() creates SysOuter on first use.
 */
package novj.platform.vxkit.cloud.care;

import novj.platform.vxkit.cloud.care.api.ISysOuter;
import novj.platform.vxkit.cloud.care.api.SysOuter;

public class ICare {

    /**
     * volatile lets the double-checked locking in build() publish a fully constructed instance to
     * other threads.
     */
    private static volatile ICare mICare;
    private ISysOuter mSysOuter;

    private ICare() {
    }

    public static ICare build() {
        if (mICare == null) {
            synchronized (ICare.class) {
                if (mICare == null) {
                    mICare = new ICare();
                }
            }
        }
        return mICare;
    }

    public ISysOuter sysOuter() {
        if (mSysOuter == null) {
            mSysOuter = new SysOuter();
        }
        return mSysOuter;
    }
}
