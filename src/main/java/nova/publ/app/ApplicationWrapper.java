package nova.publ.app;

import android.app.Application;
import android.content.Context;

import nova.android.commonlibrary.bean.BaseApplication;

/**
 * The running application for code that has no context of its own; the program's application
 * (a BaseApplication) keeps it when it is created.
 */
public class ApplicationWrapper {

    public static Context getContext() {
        return BaseApplication.getAppContext();
    }

    public static Application getApplication() {
        // The cast throws ClassCastException if the stored context is not the Application object
        // itself.
        return (Application) BaseApplication.getAppContext();
    }
}
