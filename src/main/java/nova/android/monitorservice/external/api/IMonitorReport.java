package nova.android.monitorservice.external.api;

import nova.android.moduleapi.IProvider;

/**
 * Reports the monitoring data to the care server, once or periodically.
 */
public interface IMonitorReport extends IProvider {

    /** Sends the current monitoring data to the care server once. */
    void reportMonitorToCare();

    /** Sends the receiving cards' device info to the care server once. */
    void reportRCdeviceToCare();

    /** (Re)starts the periodic report, when auto refresh and the auto report switch are on. */
    void startReportCareTask();

    /**
     * Stops the periodic report; startReportCareTask starts it again under the same switches.
     */
    void stopReportCareTask();
}
