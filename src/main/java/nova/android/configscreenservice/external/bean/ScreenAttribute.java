package nova.android.configscreenservice.external.bean;

import java.util.List;

/**
 * 一块屏的配屏信息：屏类型（2 为复杂屏）、来源、接收卡行列数、偏移、各端口走线顺序和每张接收卡的位置
 */
public class ScreenAttribute {
    public int id;
    public int screenSource;
    public int screenType;
    public List<Integer> orders;
    public int xCount;
    public int yCount;
    public int xOffset;
    public int yOffset;
    public int portNumber;
    public List<ScanInfo> scanInfos;

    public void setId(int id) {
        this.id = id;
    }

    public void setScreenSource(int screenSource) {
        this.screenSource = screenSource;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setOrders(List<Integer> orders) {
        this.orders = orders;
    }

    public void setxCount(int xCount) {
        this.xCount = xCount;
    }

    public void setyCount(int yCount) {
        this.yCount = yCount;
    }

    public void setxOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setyOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public void setScanInfos(List<ScanInfo> scanInfos) {
        this.scanInfos = scanInfos;
    }

    /**
     * 一张接收卡：端口 -1 表示未接入任何端口；行列号为空时由 x/y 与宽高算出
     */
    public static class ScanInfo {
        public int width;
        public int height;
        public int x;
        public int y;
        public int portIndex;
        public int connectIndex;
        public int xInPort;
        public int yInPort;
        public Integer colIndex;
        public Integer rowIndex;

        public ScanInfo() {
        }

        public ScanInfo(int width, int height, int x, int y, int portIndex, int connectIndex, int xInPort,
                        int yInPort, Integer colIndex, Integer rowIndex) {
            this.width = width;
            this.height = height;
            this.x = x;
            this.y = y;
            this.portIndex = portIndex;
            this.connectIndex = connectIndex;
            this.xInPort = xInPort;
            this.yInPort = yInPort;
            this.colIndex = colIndex;
            this.rowIndex = rowIndex;
        }
    }
}
