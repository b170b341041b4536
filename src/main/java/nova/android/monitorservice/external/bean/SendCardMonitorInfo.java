/*
 * Wraps a list of SenderMonitorInfo records; with no initializer, the getter returns null until
 * the setter stores a list.
 */
package nova.android.monitorservice.external.bean;

import java.util.List;

public class SendCardMonitorInfo {
    private List<SenderMonitorInfo> sendCardMonitorInfo;

    public List<SenderMonitorInfo> getSendCardMonitorInfo() {
        return sendCardMonitorInfo;
    }

    public void setSendCardMonitorInfo(List<SenderMonitorInfo> sendCardMonitorInfo) {
        this.sendCardMonitorInfo = sendCardMonitorInfo;
    }
}
