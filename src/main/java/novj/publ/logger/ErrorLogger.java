/*
 * Static helpers that send a message and a Throwable to one shared BaseLogger on
 * LoggerContract.CatchLogger, with the default tag.
 */
package novj.publ.logger;

import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class ErrorLogger {

    private static IBaseLogger logger = new BaseLogger(LoggerContract.CatchLogger);

    public static void e(String msg, Throwable e) {
        logger.error(msg, e);
    }

    public static void e(Throwable e) {
        logger.error("Exception:", e);
    }
}
