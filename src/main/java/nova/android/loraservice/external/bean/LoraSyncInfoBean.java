/*
 * Carries a LoRa sync configuration: an on/off switch, address, channel, master or slave mode, a
 * group id, and a nested set of four regulation switches for time, brightness, volume and
 * environmental monitoring. Instances are built from JSON request bodies and handed, together with
 * the request's source, to the controller; the bean can also keep a source in its own private
 * field.
 */
package nova.android.loraservice.external.bean;

import nova.android.commonlibrary.bean.OrderIdBean;
import nova.android.commonlibrary.bean.Source;

public class LoraSyncInfoBean extends OrderIdBean {

    /**
     * Private, unlike the other fields, and set by neither constructor; it stays null until
     * setSource is called.
     */
    private Source source;

    /**
     * Defaults give a disabled sync on address 1, channel 0x17 (23), master mode, an empty group
     * id and all regulation switches off.
     */
    public boolean enable = false;

    public int address = 0x01;

    public int channel = 0x17;

    public LoraModeBean mode = LoraModeBean.MASTER;

    public String groupId = "";

    /**
     * Default all-off regulation, created with this bean as its enclosing instance.
     */
    public Regulation regulation = new Regulation();

    public LoraSyncInfoBean() {
    }

    /**
     * Takes every field except source, which stays null; passing a null regulation makes
     * getRegulation return null instead of the default all-off instance.
     */
    public LoraSyncInfoBean(boolean enable, int address, int channel, LoraModeBean mode, String groupId, Regulation regulation) {
        this.enable = enable;
        this.address = address;
        this.channel = channel;
        this.mode = mode;
        this.groupId = groupId;
        this.regulation = regulation;
    }

    public boolean isEnable() {
        return enable;
    }

    public int getAddress() {
        return address;
    }

    public int getChannel() {
        return channel;
    }

    public LoraModeBean getMode() {
        return mode;
    }

    public String getGroupId() {
        return groupId;
    }

    public Regulation getRegulation() {
        return regulation;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setMode(LoraModeBean mode) {
        this.mode = mode;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setRegulation(Regulation regulation) {
        this.regulation = regulation;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * Non-static, so every instance holds a reference to its enclosing LoraSyncInfoBean, and code
     * outside the bean can only create one from an existing bean, as bean.new Regulation().
     */
    public class Regulation {
        /**
         * Lora 时间调控
         */
        private boolean timeEnable = false;

        /**
         * Lora 亮度调控
         */
        private boolean brightnessEnable = false;

        /**
         * Lora 音量调控
         */
        private boolean volumeEnable = false;

        /**
         * Lora 环境监控
         */
        private boolean environmentalMonitoring = false;

        public Regulation() {
        }

        /**
         * Sets all four switches at once; the no-argument constructor leaves them all false.
         */
        public Regulation(boolean timeEnable, boolean brightnessEnable, boolean volumeEnable, boolean environmentalMonitoring) {
            this.timeEnable = timeEnable;
            this.brightnessEnable = brightnessEnable;
            this.volumeEnable = volumeEnable;
            this.environmentalMonitoring = environmentalMonitoring;
        }

        public boolean isTimeEnable() {
            return timeEnable;
        }

        public boolean isBrightnessEnable() {
            return brightnessEnable;
        }

        public boolean isVolumeEnable() {
            return volumeEnable;
        }

        public boolean isEnvironmentalMonitoring() {
            return environmentalMonitoring;
        }

        public void setTimeEnable(boolean timeEnable) {
            this.timeEnable = timeEnable;
        }

        public void setBrightnessEnable(boolean brightnessEnable) {
            this.brightnessEnable = brightnessEnable;
        }

        public void setVolumeEnable(boolean volumeEnable) {
            this.volumeEnable = volumeEnable;
        }

        public void setEnvironmentalMonitoring(boolean environmentalMonitoring) {
            this.environmentalMonitoring = environmentalMonitoring;
        }
    }
}
