/*
 * Common base for device monitoring records: each holds a list of DeviceSearchMapping entries and
 * an int work state, and subclasses add device-specific fields.
 */
package nova.android.monitorservice.external.bean;

import java.util.ArrayList;
import java.util.List;

public class DeviceMonitorBaseInfo {
    //设备基础信息统一抽象
    private List<DeviceSearchMapping> deviceMapList;
    private int deviceWorkState;//设备工作状态

    /**
     * Starts with an empty mapping list and work state 0, so the getters return non-null until
     * setDevMappingList is given null.
     */
    public DeviceMonitorBaseInfo(){
        deviceMapList = new ArrayList<>();
        deviceWorkState = 0;
    }

    public List<DeviceSearchMapping> getDevMappingList() {
        return deviceMapList;
    }

    public int getDevWorkStatus() {
        return deviceWorkState;
    }


    public void setDevMappingList(List<DeviceSearchMapping> deviceMapList){
        this.deviceMapList = deviceMapList;
    }

    public void setDevWorkStatus(int deviceWorkState){
        this.deviceWorkState = deviceWorkState;
    }

    @Override
    public String toString() {
        return "DeviceMonitorBaseInfo{" +
                "deviceMapList=" + deviceMapList +
                ", deviceWorkState=" + deviceWorkState +
                '}';
    }
}
