/*
 * Logger bound to the CrashLogger name, with the default "##" tag.
 */
package nova.android.loggercomponent.logger;

public class CrashLogger extends BaseLogger {
    public CrashLogger() {
        super(LoggerContract.CrashLogger);
    }
}
