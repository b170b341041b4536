/*
 * BaseLogger bound to the logger named by LoggerContract.MobileLogger, using the default tag.
 */
package novj.publ.logger;

public class MobileLogger extends BaseLogger {

    public MobileLogger() {
        super(LoggerContract.MobileLogger);
    }
}
