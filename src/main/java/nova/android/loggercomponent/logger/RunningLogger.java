/*
 * Logger bound to the RunningLogger name, tagged "##" or with a given class name.
 */
package nova.android.loggercomponent.logger;

public class RunningLogger extends BaseLogger {
    public RunningLogger() {
        super(LoggerContract.RunningLogger);
    }
    
    public RunningLogger(String className) {
        super(LoggerContract.RunningLogger, className);
    }
}
