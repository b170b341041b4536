/*
 * Wraps the per-screen monitoring results, one ScreenMonitorData per element; the list starts
 * empty and the setter replaces it by reference.
 */
package nova.android.monitorservice.external.bean;

import java.util.ArrayList;
import java.util.List;

public class AllMonitorData {

    private List<ScreenMonitorData> allScreenMonitorDataList = new ArrayList<>();

    public List<ScreenMonitorData> getAllScreenMonitorDataList() {
        return allScreenMonitorDataList;
    }

    public void setAllScreenMonitorDataList(List<ScreenMonitorData> list) {
        this.allScreenMonitorDataList = list;
    }
}
