/*
 * Pairs a ScannerMonitorInfo, exposed as the receive-card info, with a MonitorCardMonitorInfo.
 */
package nova.android.monitorservice.external.bean;

public class ReceiveCardMonitorData {
    private ScannerMonitorInfo receiveCardMonitorInfo ;
    private MonitorCardMonitorInfo monitorCardMonitorInfo;

    /**
     * Creates both parts up front, so the getters return non-null objects until a setter stores
     * null; setters replace the object rather than copying into it.
     */
    public ReceiveCardMonitorData() {
        receiveCardMonitorInfo = new ScannerMonitorInfo();
        monitorCardMonitorInfo = new MonitorCardMonitorInfo();
    }

    public ScannerMonitorInfo getReceiveCardMonitorInfo() {
        return receiveCardMonitorInfo;
    }

    public void setReceiveCardMonitorInfo(ScannerMonitorInfo receiveCardMonitorInfo) {
        this.receiveCardMonitorInfo = receiveCardMonitorInfo;
    }

    public MonitorCardMonitorInfo getMonitorCardMonitorInfo() {
        return monitorCardMonitorInfo;
    }

    public void setMonitorCardMonitorInfo(MonitorCardMonitorInfo monitorCardMonitorInfo) {
        this.monitorCardMonitorInfo = monitorCardMonitorInfo;
    }
}
