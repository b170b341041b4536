/*
 * Groups one SdMonitorBean result with the RdMonitorBean results; the list starts empty and
 * sdMonitorData null.
 */
package nova.android.hwmonitorcomponent.external.bean;

import java.util.ArrayList;
import java.util.List;

public class MonitorDataCollection {
    public SdMonitorBean sdMonitorData;
    public List<RdMonitorBean> rdMonitorDataList = new ArrayList<>();
}
