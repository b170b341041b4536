/*
 * Logger bound to the MobileLogger name, tagged "##" or with a given class name.
 */
package nova.android.loggercomponent.logger;

public class MobileLogger extends BaseLogger {
    public MobileLogger() {
        super(LoggerContract.MobileLogger);
    }
    
    public MobileLogger(String className) {
        super(LoggerContract.MobileLogger, className);
    }
}
