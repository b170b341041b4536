/*
 * Writes a message at info level through an UpdateLogger; the level argument is not used.
 */
package nova.platform.terminal.module;

import novj.publ.logger.UpdateLogger;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class LogTest {
    private static IBaseLogger logger = new UpdateLogger();

    public static void writeLog(String levle, String message) {
        logger.info(message);
    }

}
