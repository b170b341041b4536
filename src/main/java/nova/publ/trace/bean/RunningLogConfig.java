/*
 * Immutable setting for one running log type and its int output location.
 */
package nova.publ.trace.bean;

public class RunningLogConfig {
    public final String type;
    public final int outputLocation;

    public RunningLogConfig(String type, int outputLocation) {
        this.type = type;
        this.outputLocation = outputLocation;
    }
}
