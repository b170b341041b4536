/*
 * Immutable holder pairing the performance settings with the running log settings.
 */
package nova.publ.trace.bean;

public class DiagnosticConfigInfo {
    public final PerformanceInfo performance;
    public final RunningLogInfo runningLog;

    public DiagnosticConfigInfo(PerformanceInfo performance, RunningLogInfo runningLog) {
        this.performance = performance;
        this.runningLog = runningLog;
    }
}
