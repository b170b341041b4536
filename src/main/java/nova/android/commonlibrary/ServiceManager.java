/*
 * Static helpers that build an Intent, either explicit from a class or from an action limited to
 * one package, and hand it to the Context to start, stop, bind or unbind a service, plus a check
 * of whether a service class appears among the running services.
 */
package nova.android.commonlibrary;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class ServiceManager {
    private static final String TAG = "ServiceUtil";
    private static IBaseLogger logger = LoggerManager.getRunningLogger(TAG);

    public static void startService(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startService(intent);
    }

    public static void startService(Context context, String packageName, String action) {
        Intent intent = new Intent(action);
        // Setting the package restricts which app can resolve the action.
        intent.setPackage(packageName);
        context.startService(intent);
    }

    public static void stopService(Context context, String packageName, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        context.stopService(intent);
    }

    public static void stopService(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.stopService(intent);
    }

    public static boolean bindService(Context context, Class<?> clazz, ServiceConnection conn) {
        Intent intent = new Intent(context, clazz);
        // BIND_AUTO_CREATE creates the service if it is not already running and keeps it alive
        // while the binding exists; the returned boolean reports whether the bind request was
        // accepted.
        return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public static boolean bindService(Context context, int requestCode, Class<?> clazz, ServiceConnection conn) {
        Intent intent = new Intent(context, clazz);
        // The code travels as an int extra under the key requestCode.
        intent.putExtra("requestCode", requestCode);
        return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public static boolean bindService(Context context, String packageName, String action, ServiceConnection conn) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        return context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public static void unbindService(Context context, ServiceConnection conn) {
        // Android throws IllegalArgumentException if conn is not currently bound.
        context.unbindService(conn);
    }

    public static boolean isServiceRunning(Context mContext, String serviceName) {

        boolean isRunning = false;
        ActivityManager activityManager =
                (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        if (serviceList == null || !(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {

            // serviceName must be the fully qualified class name, because it is compared with
            // ComponentName.getClassName: for example "a.b.MyService" matches but "MyService" does
            // not.
            if (serviceList.get(i).service.getClassName().equals(serviceName) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
