/*
 * BaseLogger bound to the logger named by LoggerContract.UpdateLogger, using the default tag.
 */
package novj.publ.logger;

public class UpdateLogger extends BaseLogger {

    public UpdateLogger() {
        super(LoggerContract.UpdateLogger);
    }
}
