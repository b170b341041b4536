/*
 * Mutable holder for nine strings that describe a device's versions and identity. Each field has a
 * plain getter and setter with no validation, and every field stays null until it is set.
 */
package nova.android.versioncontrollers.bean;

public class FirewareBean {
    private String mainVersion;
    private String aliasName;
    private String registerAddress;
    private String pcbVersion;
    private String mac;
    private String sn;
    private String fpga;
    private String model;
    private String productName;

    public String getFpga() {
        return fpga;
    }

    public void setFpga(String fpga) {
        this.fpga = fpga;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMainVersion() {
        return mainVersion;
    }

    public void setMainVersion(String mainVersion) {
        this.mainVersion = mainVersion;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * The accessors are named with PCBVersion while the field is named pcbVersion. Serializers
     * that read fields and those that read getters can therefore give this property different
     * names, so keep both in mind when renaming.
     */
    public String getPCBVersion() {
        return pcbVersion;
    }

    public void setPCBVersion(String pcbVersion) {
        this.pcbVersion = pcbVersion;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
