/*
 * Extends the user-level package manager with an asynchronous session install and a blocking
 * uninstall. installPackage is static: it registers the caller's receiver for an action unique to
 * that receiver, streams the APK into a PackageInstaller session, and commits it with a broadcast
 * that the platform fills with the result. deletePackage hands a private observer to the platform
 * delete call. It then blocks on the observer's semaphore until packageDeleted fires or 30 seconds
 * pass, and maps the outcome to 0 or -1.
 */
package nova.priv.terminal.syssetting;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageInstaller;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
     * SDK 35 form of PackageManager.installPackage(uri, observer, flags, name): a full-install
     * session for the APK at path; resultReceiver gets the session's result broadcast
     * (PackageInstaller.EXTRA_STATUS) and should unregister itself.
     */
    public static void installPackage(Context context, String path, BroadcastReceiver resultReceiver) throws Exception {
        // Appending the receiver's hash code keeps concurrent installs with different receivers
        // from hearing each other's results. Registering before commit means a fast result cannot
        // arrive before anyone is listening.
        String action = context.getPackageName() + ".INSTALL_RESULT." + resultReceiver.hashCode();
        context.registerReceiver(resultReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        try (PackageInstaller.Session session = installer.openSession(sessionId)) {
            // A length of -1 tells the session the APK size is unknown, so the copy loop streams
            // until end of file. fsync forces the written bytes to storage before commit reads
            // them.
            try (InputStream in = new FileInputStream(path);
                 OutputStream out = session.openWrite("base.apk", 0, -1)) {
                byte[] buffer = new byte[64 * 1024];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                session.fsync(out);
            }
            // Using sessionId as the request code gives each install its own PendingIntent.
            // FLAG_MUTABLE lets the installer add its status extras to this explicit intent, which
            // is scoped to this package.
            session.commit(PendingIntent.getBroadcast(context, sessionId,
                    new Intent(action).setPackage(context.getPackageName()),
                    PendingIntent.FLAG_MUTABLE).getIntentSender());
        }
    }

    public int deletePackage(String packageName, int flags) {
        logger.info("packageDelete, packageName:{}, deleteFlags:{}", packageName, flags);

        PackageDeleteObserver observer = new PackageDeleteObserver();
        mPkgManager.deletePackage(packageName, observer, flags);

        int retCode;
        // A timeout, an interrupt, or any result code other than 1 all yield -1.
        if (observer.waitFinished(30 * 1000) && observer.isSucceeded) {
            retCode = 0;
        } else {
            retCode = -1;
        }

        return retCode;
    }

    private class PackageDeleteObserver extends IPackageDeleteObserver.Stub {

        /**
         * Starts with zero permits, so waitFinished blocks until packageDeleted releases one.
         */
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
                isSucceeded = true;
            }
            mFinishEvent.release();
        }
    }
}
