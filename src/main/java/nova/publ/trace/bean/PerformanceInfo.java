/*
 * Immutable holder for a list of performance configs; the list is stored as given.
 */
package nova.publ.trace.bean;

import java.util.List;

public class PerformanceInfo {
    public final List<PerformanceConfig> configs;

    public PerformanceInfo(List<PerformanceConfig> configs) {
        this.configs = configs;
    }
}
