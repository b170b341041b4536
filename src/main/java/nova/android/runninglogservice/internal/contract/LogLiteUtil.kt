package nova.android.runninglogservice.internal.contract

import nova.android.loggercomponent.LogConfigUtil

/**
 * Loads the logger configuration (logback.xml on the class path) again, so the appenders start
 * afresh, for example after the clock was changed.
 */
object LogLiteUtil {
    private const val LOG_CONFIG = "logback.xml"

    fun loadLogConfig() {
        // The class loader must be non-null. use closes the stream once loading ends or throws.
        LogLiteUtil::class.java.classLoader!!.getResourceAsStream(LOG_CONFIG).use {
            LogConfigUtil.loadLogbackConfig(it)
        }
    }
}
