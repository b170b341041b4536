/*
 * Extends the base device record with a public, mutable, initially empty map from Integer keys to
 * PeripheralMonitorBaseInfo entries.
 */
package nova.android.monitorservice.external.bean;

import java.util.HashMap;
import java.util.Map;

import nova.android.monitorservice.external.bean.functioncardInfo.PeripheralMonitorBaseInfo;

public class FunctionCardMonitorInfo extends  DeviceMonitorBaseInfo {

    public Map<Integer, PeripheralMonitorBaseInfo> peripheraMap = new HashMap<>();
}
