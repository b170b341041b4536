/*
 * Holds one device's type and index, both fixed at construction and read through getDevType and
 * getDevIndex; toString prints both.
 */
package nova.android.monitorservice.external.bean;

public class DeviceSearchMapping {
    private int deviceIndex;//设备帧索引号
    private int deviceType;//设备类型

    /**
     * Takes type first and index second; both are int, so swapped arguments still compile.
     */
    public DeviceSearchMapping(int deviceType, int deviceIndex) {
        this.deviceIndex = -1;
        this.deviceType = deviceType;
        this.deviceIndex = deviceIndex;
    }

    public int getDevIndex() {
        return deviceIndex;
    }

    public int getDevType() {
        return deviceType;
    }

    @Override
    public String toString() {
        return "DeviceSearchMapping{" +
                "deviceIndex=" + deviceIndex +
                ", deviceType=" + deviceType +
                '}';
    }
}
