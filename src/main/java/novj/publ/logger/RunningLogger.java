/*
 * BaseLogger bound to the LoggerContract.RunningLogger logger, using the default tag or one the
 * caller gives.
 */
package novj.publ.logger;

public class RunningLogger extends BaseLogger {

    public RunningLogger() {
        super(LoggerContract.RunningLogger);
    }

    public RunningLogger(String tag) {
        super(LoggerContract.RunningLogger, tag);
    }
}
