/*
 * Carries the device display settings for a product-info reply: whether the video switch is on,
 * which display device was requested, and the port configuration list, all set through the
 * constructor or the setters.
 */
package nova.android.supportfunctionscontrollers.bean;

import java.util.List;

import nova.android.systeminfocomponent.external.bean.PortConfigInfo;

public class DeviceConfigBean {
    //显示器开关
    private boolean videoSwitch;
    //请求显示器模块
    private String displayDevice;
    //configPort
    private List<PortConfigInfo> portConfig;

    public boolean isVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(boolean videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public String getDisplayDevice() {
        return displayDevice;
    }

    public void setDisplayDevice(String displayDevice) {
        this.displayDevice = displayDevice;
    }

    public List<PortConfigInfo> getPortConfig() {
        return portConfig;
    }

    public void setPortConfig(List<PortConfigInfo> portConfig) {
        this.portConfig = portConfig;
    }

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it later show
     * through getPortConfig, and a null list is stored as null.
     */
    public DeviceConfigBean(boolean videoSwitch,String displayDevice,List<PortConfigInfo> portConfig) {
        this.videoSwitch = videoSwitch;
        this.displayDevice = displayDevice;
        this.portConfig = portConfig;
    }
}
