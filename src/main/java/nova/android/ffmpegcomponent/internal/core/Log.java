package nova.android.ffmpegcomponent.internal.core;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * The log of the ffprobe runner.
 */
class Log {
    /**
     * All errors from the ffprobe runner go to the running logger under the tag FFprobe.
     */
    private static final IBaseLogger LOGGER = LoggerManager.getRunningLogger("FFprobe");

    static void e(String message, Throwable throwable) {
        LOGGER.error(message, throwable);
    }
}
