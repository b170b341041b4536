/*
 * Per-card monitoring record extending the base device record with temprature and voltage
 * readings, three version strings, an int hardwareDeviceodel and two port positions; every field
 * is a plain getter/setter property with no validation.
 */
package nova.android.monitorservice.external.bean;

public class ScannerMonitorInfo extends DeviceMonitorBaseInfo {

    /**
     * Numeric readings default to 0 and version strings to empty, so an unfilled record reports
     * zeros and empty strings rather than null.
     */
    private float temprature = 0f;
    private float voltage = 0f;
    private String remarksVersionInfo = "";
    private String fpgaHardwareVersionInfo = "";
    private String mcuHardwareVersionInfo = "";
    private int hardwareDeviceodel = 0;
    /**
     * portIndex and connectIndex have no initializer and take Java's int default of 0, so an unset
     * record reports position 0 for both.
     */
    private int portIndex;//续接口上的端口位置
    private int connectIndex;//下级连上的端口位置

    public float getTemprature() {
        return temprature;
    }

    public float getVoltage() {
        return voltage;
    }


    public void setTemprature(float temprature) {
        this.temprature = temprature;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public String getRemarksVersionInfo() {
        return remarksVersionInfo;
    }

    public void setRemarksVersionInfo(String remarksVersionInfo) {
        this.remarksVersionInfo = remarksVersionInfo;
    }

    public String getFpgaHardwareVersionInfo() {
        return fpgaHardwareVersionInfo;
    }


    public void setFpgaHardwareVersionInfo(String fpgaHardwareVersionInfo) {
        this.fpgaHardwareVersionInfo = fpgaHardwareVersionInfo;
    }

    public int getHardwareDeviceodel() {
        return hardwareDeviceodel;
    }

    public void setHardwareDeviceodel(int hardwareDeviceodel) {
        this.hardwareDeviceodel = hardwareDeviceodel;
    }

    public int getPortIndex() {
        return portIndex;
    }

    public void setPortIndex(int portIndex) {
        this.portIndex = portIndex;
    }

    public int getConnectIndex() {
        return connectIndex;
    }

    public void setConnectIndex(int connectIndex) {
        this.connectIndex = connectIndex;
    }

    public String getMcuHardwareVersionInfo() {
        return mcuHardwareVersionInfo;
    }

    public void setMcuHardwareVersionInfo(String mcuHardwareVersionInfo) {
        this.mcuHardwareVersionInfo = mcuHardwareVersionInfo;
    }
}
