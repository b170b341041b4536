package nova.android.configscreenservice.external.bean;

/**
 * 接收卡位置：端口号与该端口上的接收卡序号，-1/-1 表示全部接收卡
 */
public class BoardBean {
    public byte portIndex;
    public short connectedIndex;

    @Override
    public String toString() {
        return "BoardBean(portIndex=" + portIndex + ", connectedIndex=" + connectedIndex + ")";
    }
}
