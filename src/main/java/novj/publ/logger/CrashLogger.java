/*
 * BaseLogger bound to the logger named by LoggerContract.CrashLogger, using the default tag.
 */
package novj.publ.logger;

public class CrashLogger extends BaseLogger {

    public CrashLogger() {
        super(LoggerContract.CrashLogger);
    }
}
