/*
 * Immutable holder for a list of running log configs, stored as given.
 */
package nova.publ.trace.bean;

import java.util.List;

public class RunningLogInfo {
    public final List<RunningLogConfig> configs;

    public RunningLogInfo(List<RunningLogConfig> configs) {
        this.configs = configs;
    }
}
