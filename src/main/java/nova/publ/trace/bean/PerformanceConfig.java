/*
 * Immutable setting for one performance type: its sampling period and output location, both stored
 * as ints.
 */
package nova.publ.trace.bean;

public class PerformanceConfig {
    public final String type;
    public final int samplingPeriod;
    public final int outputLocation;

    public PerformanceConfig(String type, int samplingPeriod, int outputLocation) {
        this.type = type;
        this.samplingPeriod = samplingPeriod;
        this.outputLocation = outputLocation;
    }
}
