package nova.android.monitorservice.external.bean.monitorcardInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Fan readings keyed by device number, starting from 0.
 */
public class MCFansUpdateInfo extends MonitorCardElementUpdateInfo
{
    //The key of MAP is device number, start from 0
    public Map<Integer, Integer> fansMonitorInfoCollection = new HashMap<>();
}
