/*
 * Holds one cable redundancy pairing as four byte indexes: a sender group and a receiving port for
 * each of the master and slave directions.
 */
package nova.android.softspacecomponent.external.bean;

/*
网线冗余备份关系。
 */
public class RedundancyInfo {

    /**
     * Stored as signed bytes, so an index above 127 passed in through a cast reads back negative.
     */
    private byte masterSenderIndex;   // 主卡箭头方向输出的接收卡在第几组
    private byte slaveSenderIndex;   // 从卡箭头方向输出的接收卡在第几组
    private byte masterPortIndex;                  // 主卡箭头方向输出的接收卡的收包的口
    private byte slavePortIndex ;                 // 从卡箭头方向输出的接收卡的收包的口

    /**
     * Leaves all four indexes at 0 until the setters assign them.
     */
    public RedundancyInfo() {
    }

    /**
     * Parameters come in master-sender, master-port, slave-sender, slave-port order, which differs
     * from the field declaration order, so swapping the middle two arguments silently pairs the
     * wrong values.
     */
    public RedundancyInfo(byte masterSenderIndex,byte masterPortIndex,byte slaveSenderIndex,byte slavePortIndex) {
        super();
        this.masterSenderIndex = masterSenderIndex;
        this.slaveSenderIndex = slaveSenderIndex;
        this.masterPortIndex = masterPortIndex;
        this.slavePortIndex = slavePortIndex;
    }


    public byte getMasterSenderIndex() {
        return masterSenderIndex;
    }
    public void setMasterSenderIndex(byte masterSenderIndex) {
        this.masterSenderIndex = masterSenderIndex;
    }
    public byte getSlaveSenderIndex() {
        return slaveSenderIndex;
    }
    public void setSlaveSenderIndex(byte slaveSenderIndex) {
        this.slaveSenderIndex = slaveSenderIndex;
    }
    public byte getMasterPortIndex() {
        return masterPortIndex;
    }
    public void setMasterPortIndex(byte masterPortIndex) {
        this.masterPortIndex = masterPortIndex;
    }
    public byte getSlavePortIndex() {
        return slavePortIndex;
    }


    public void setSlavePortIndex(byte slavePortIndex) {
        this.slavePortIndex = slavePortIndex;
    }

}
