package nova.android.commonlibrary.bean;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * The application every component reaches through getAppContext(). onCreate keeps the context,
 * then runs init(), which an application overrides for its start-up work.
 */
public class BaseApplication extends Application {
    private static Context appContext;

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init(), so an override of init can already use getAppContext().
        appContext = this;
        init();
    }

    public void init() {
    }

    /**
     * The name of the process with this pid, or null when it is not running.
     */
    protected String getAppName(int pid) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
