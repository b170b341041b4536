/*
 * Wraps a list of ReceiveCardMonitorData; the field has no initializer, so getScreenMonitorData
 * returns null until setScreenMonitorData is called.
 */
package nova.android.monitorservice.external.bean;

import java.util.List;

public class ScreenMonitorDataBaseReceive {
    private List<ReceiveCardMonitorData> screenMonitorData;

    public List<ReceiveCardMonitorData> getScreenMonitorData() {
        return screenMonitorData;
    }

    public void setScreenMonitorData(List<ReceiveCardMonitorData> screenMonitorData) {
        this.screenMonitorData = screenMonitorData;
    }
}
