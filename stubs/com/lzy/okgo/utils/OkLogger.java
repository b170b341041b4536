// Stand-in for OkGo's OkLogger (com.lzy.okgo.utils): its own log output, on or off.
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {
    private static boolean isLogEnable = true;

    public static void debug(boolean enable) {
        isLogEnable = enable;
    }

    public static void w(String message) {
        if (isLogEnable) Log.w("OkGo", message);
    }
}
