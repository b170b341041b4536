package nova.android.monitorservice.external.api;

import java.util.List;

import nova.android.commonlibrary.storage.CloudStorageInfo;
import nova.android.commonlibrary.storage.DiskSizeBean;
import nova.android.exceptioncomponent.NovaForbiddenException;
import nova.android.exceptioncomponent.NovaThirdProtocolRequestException;
import nova.android.exceptioncomponent.NovaUnsupportedException;
import nova.android.moduleapi.IProvider;
import nova.android.monitorservice.external.bean.AllMonitorData;
import nova.android.monitorservice.external.bean.ReceiveCardMonitorData;
import nova.android.monitorservice.external.bean.ReceiveRegionInfo;
import nova.android.monitorservice.external.bean.SenderMonitorInfo;
import nova.android.monitorservice.external.bean.config.MonitorCollectPeriodConfig;
import nova.android.monitorservice.external.bean.config.MonitorHardwareConfig;

/**
 * Monitoring of the sending and receiving cards, the CPU, the memory and the storage, and the
 * monitoring configuration (collect period, connected monitoring hardware).
 */
public interface IMonitorService extends IProvider {

    /** The saved collect period config, or null when none was saved. */
    MonitorCollectPeriodConfig getMonitorPeriodConfig();

    /** Saves the collect period config and restarts the care report task with it. */
    void setMonitorPeriodConfig(MonitorCollectPeriodConfig periodConfig) throws NovaUnsupportedException;

    /** The saved connected-hardware config, or null when none was saved. */
    MonitorHardwareConfig getMonitorConnectedConfig();

    /**
     * Saves which monitoring hardware is connected; getMonitorDataWithMonitorConfig judges the
     * data against this config.
     */
    void setMonitorConnectedConfig(MonitorHardwareConfig connectConfig);

    /**
     * All monitoring data in one read, not judged against the connected-hardware config.
     */
    AllMonitorData getMonitorData() throws NovaForbiddenException, NovaThirdProtocolRequestException;

    /** Like getMonitorData, judged against the connected-hardware config. */
    AllMonitorData getMonitorDataWithMonitorConfig() throws NovaForbiddenException, NovaThirdProtocolRequestException;

    /**
     * Monitoring data of the sending card.
     */
    SenderMonitorInfo getSenderCardMonitorData() throws NovaForbiddenException, NovaThirdProtocolRequestException;

    /**
     * Monitoring data of the receiving cards that the region info names.
     */
    List<ReceiveCardMonitorData> getReceiverCardMonitorData(ReceiveRegionInfo receiveInfoList)
            throws NovaForbiddenException, NovaThirdProtocolRequestException;

    /** CPU usage in percent, -1 when unknown. */
    int getCpuUsage();

    /** CPU temperature, -1 when unknown. */
    int getCpuTemperature();

    /** Free memory in percent of the total. */
    float getAvailableMemory();

    /**
     * Size of the local storage.
     */
    DiskSizeBean getStorageSize();

    /**
     * Storage sizes as a list of CloudStorageInfo, for Vnnox.
     */
    List<CloudStorageInfo> getStorageSizeForVnnox();

    /** Total memory in bytes. */
    long getTotalMemory();

    /** Available memory in bytes. */
    long getAvailMem();
}
