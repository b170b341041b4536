/*
 * Extends the base device record with eight public sub-records, each a separate update-info object
 * covering one kind of monitored reading such as temperature, smoke or fans.
 */
package nova.android.monitorservice.external.bean;

import nova.android.monitorservice.external.bean.monitorcardInfo.MCDoorUpdateInfo;
import nova.android.monitorservice.external.bean.monitorcardInfo.MCFansUpdateInfo;
import nova.android.monitorservice.external.bean.monitorcardInfo.MCHumidityUpdateInfo;
import nova.android.monitorservice.external.bean.monitorcardInfo.MCPowerUpdateInfo;
import nova.android.monitorservice.external.bean.monitorcardInfo.MCSmokeUpdateInfo;
import nova.android.monitorservice.external.bean.monitorcardInfo.MCSocketCableUpdateInfo;
import nova.android.monitorservice.external.bean.monitorcardInfo.MCTemperatureUpdateInfo;
import nova.android.monitorservice.external.bean.monitorcardInfo.ModuleUpdateInfo;

public class MonitorCardMonitorInfo extends  DeviceMonitorBaseInfo {
    /**
     * Every sub-record is created eagerly, so a new instance has no null field here, though any of
     * them can be reassigned because they are public and not final.
     */
    public MCTemperatureUpdateInfo temperatureUpdateInfo = new MCTemperatureUpdateInfo();
    public MCHumidityUpdateInfo humidityUpdateInfo = new MCHumidityUpdateInfo();
    public MCSmokeUpdateInfo smokeUpdateInfo = new MCSmokeUpdateInfo();
    public MCDoorUpdateInfo cabinDoorUpdateInfo = new MCDoorUpdateInfo();
    public MCFansUpdateInfo fansUpdateInfo = new MCFansUpdateInfo();
    public MCPowerUpdateInfo powerUpdateInfo = new MCPowerUpdateInfo();
    public MCSocketCableUpdateInfo socketCableUpdateInfo = new MCSocketCableUpdateInfo();
    public ModuleUpdateInfo moduleUpdateInfo = new ModuleUpdateInfo();
}
