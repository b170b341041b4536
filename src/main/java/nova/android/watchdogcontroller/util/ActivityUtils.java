package nova.android.watchdogcontroller.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Reports whether any running app process has a process name exactly equal to the given package
 * name.
 */
public class ActivityUtils {

    public static boolean isRunningTaskExist(Context context, String packageName) {

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
            // The match is exact, so a secondary process named with a suffix after the package
            // name does not count.
            if (appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
