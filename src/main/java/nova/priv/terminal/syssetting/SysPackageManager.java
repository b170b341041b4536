package nova.priv.terminal.syssetting;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import nova.publ.pm.UserPackageManager;

import novj.publ.logger.UpdateLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class SysPackageManager extends UserPackageManager {

    public static final String TAG = SysPackageManager.class.getSimpleName();
    private static IBaseLogger logger = new UpdateLogger();

    public SysPackageManager(Context context) {
        super(context);
    }

    /**
     * Blocks the calling thread for up to 30 seconds waiting for the delete callback. Returns 0
     * only if the callback arrives in time with result 1, otherwise -1.
     */
    public int deletePackage(String packageName, int flags) {
        logger.info("packageDelete, packageName:{}, deleteFlags:{}", packageName, flags);

        PackageDeleteObserver obsecver = new PackageDeleteObserver();
        mPkgManager.deletePackage(packageName, obsecver, flags);

        int retCode;
        if (obsecver.waitFinished(30 * 1000) && obsecver.isSucceeded) {
            retCode = 0;
        } else {
            retCode = -1;
        }

        return retCode;
    }

    /**
     * Converts the asynchronous delete callback into a blocking wait through a semaphore that
     * starts with no permits.
     */
    private class PackageDeleteObserver extends IPackageDeleteObserver.Stub {

        private final Semaphore mFinishEvent = new Semaphore(0);
        public boolean isSucceeded = false;

        public boolean waitFinished(long timeout) {
            boolean ret = false;
            try {
                ret = mFinishEvent.tryAcquire(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        public void packageDeleted(String returnPackageName, int result) {
            logger.info("PackageDeleteObserver, packageName:{}, returnCode:{}", returnPackageName, result);

            if (result == 1) {
                // Set before release so the waiting thread sees the outcome once acquire succeeds.
                isSucceeded = true;
            }
            mFinishEvent.release();
        }
    }
}
