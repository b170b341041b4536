/*
 * Holds one input video source's properties as ten int fields, each with a plain getter and setter
 * that performs no validation, range check or conversion. Every field starts at 0 until its setter
 * is called, so a reader cannot tell an unset field from one set to 0. The class does not
 * implement Parcelable, unlike the network and LED beans, so it has no parcel methods of its own.
 */
package nova.system.sdk.inter.extendbusiness.ic.bean;

public class InputVideoInfoBean {

    private int slotId;
    private int interfaceId;
    private int sourceStatus;
    private int colorSpaceType;
    private int rage;
    private int colourGamut;
    private int sourceDepth;
    private int interlacedFlag;
    private int isHDRInfo;
    private int HdcpStats;

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public int getInterfaceId() {
        return interfaceId;
    }

    public void setInterfaceId(int interfaceId) {
        this.interfaceId = interfaceId;
    }

    public int getSourceStatus() {
        return sourceStatus;
    }

    public void setSourceStatus(int sourceStatus) {
        this.sourceStatus = sourceStatus;
    }

    public int getColorSpaceType() {
        return colorSpaceType;
    }

    public void setColorSpaceType(int colorSpaceType) {
        this.colorSpaceType = colorSpaceType;
    }

    public int getRage() {
        return rage;
    }

    public void setRage(int rage) {
        this.rage = rage;
    }

    public int getColourGamut() {
        return colourGamut;
    }

    public void setColourGamut(int colourGamut) {
        this.colourGamut = colourGamut;
    }

    public int getSourceDepth() {
        return sourceDepth;
    }

    public void setSourceDepth(int sourceDepth) {
        this.sourceDepth = sourceDepth;
    }

    public int getInterlacedFlag() {
        return interlacedFlag;
    }

    public void setInterlacedFlag(int interlacedFlag) {
        this.interlacedFlag = interlacedFlag;
    }

    public int getIsHDRInfo() {
        return isHDRInfo;
    }

    public void setIsHDRInfo(int isHDRInfo) {
        this.isHDRInfo = isHDRInfo;
    }

    public int getHdcpStats() {
        return HdcpStats;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the bare
     * assignment reaches the field without needing this.
     */
    public void setHdcpStats(int hdcpStats) {
        HdcpStats = hdcpStats;
    }
}
