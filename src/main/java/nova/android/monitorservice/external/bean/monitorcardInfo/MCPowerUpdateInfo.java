package nova.android.monitorservice.external.bean.monitorcardInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * An empty map means no sockets were reported.
 */
public class MCPowerUpdateInfo extends MonitorCardElementUpdateInfo
{
    //The key of MAP is socket ID, value is power consumption, in Watt.
    public Map<Integer, Float> powerMonitorInfoCollection = new HashMap<Integer, Float>();
}
