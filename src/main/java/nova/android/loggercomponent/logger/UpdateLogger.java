/*
 * Logger bound to the UpdateLogger name, tagged "##" or with a given class name.
 */
package nova.android.loggercomponent.logger;

public class UpdateLogger extends BaseLogger {
    public UpdateLogger() {
        super(LoggerContract.UpdateLogger);
    }

    public UpdateLogger(String className) {
        super(LoggerContract.UpdateLogger, className);
    }
}
