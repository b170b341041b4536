/*
 * Holds the port status of a sending card, built from a raw status byte array. The three-argument
 * constructor stores the DVI flag and calls parsePortStatus. That method builds one PortStateBean
 * per port, up to four, from the per-port bytes and two shared summary bytes. isPortWorkNormal
 * works out each port's working state from those summary bits. The other fields keep their
 * defaults until a caller sets them.
 */
package nova.android.hwmonitorcomponent.external.bean;

import java.util.ArrayList;
import java.util.List;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.softspacecomponent.external.bean.RedundancyInfo;

/**
 * SD卡监控
 */
public class SdMonitorBean {
    private IBaseLogger logger = LoggerManager.getPlayerLogger("SdMonitorBean");
    /**
     * 输入输出时钟频率不为空时则为PLUS
     */
    public String sourcesInAndOut = null;

    /**
     * DVI输入
     */
    public boolean isDVIConnected = false;

    public int mDVIRate = 60;

    /**
     * 每路接口卡信息以及状态
     */
    public List<PortStateBean> portStateBeanList = new ArrayList<>();

    /**
     * 是否正在工作
     */
    public boolean isWorkedStatus = false;

    /**
     * 是否带屏
     */
    public boolean withScreen = false;

    /**
     * 冗余信息
     */
    public List<RedundancyInfo> redundancyInfos = new ArrayList<>();

    /**
     * Leaves portStateBeanList empty.
     */
    public SdMonitorBean() {
    }

    public SdMonitorBean(boolean isDVIConnected, byte[] portStateData, int portCount) {
        this.isDVIConnected = isDVIConnected;
        parsePortStatus(portStateData, portCount);
    }

    /**
     * 解析SD端口的连接和工作状态，最多4个端口
     *
     * @param portStateData 端口状态数据
     * @param portCount     端口数
     */
    public void parsePortStatus(byte[] portStateData, int portCount) {
        try {
            // The cap of four keeps the two-bit shift on portInfo2 inside its eight bits, since
            // port 3 shifts by 6. A count of zero or less adds no ports.
            portCount = Math.min(portCount, 4);
            // The array needs at least eight bytes: bytes 0 to 3 are per port, byte 7 has one bit
            // per port and byte 6 two bits per port. A shorter array throws here and is logged,
            // and the list stays empty.
            byte portInfo2 = portStateData[6];
            byte portInfo1 = portStateData[7];
            PortStateBean portStateBean;
            for (int i = 0; i < portCount; i++) {
                portStateBean = new PortStateBean();
                // Bit 7 of the port's own byte marks it as connected, and the connected state
                // decides how strictly isPortWorkNormal checks.
                if ((portStateData[i] & 0x80) == 0x80) {
                    //1代表端口连接
                    portStateBean.setPortProperty(1);
                    portStateBean.setWorking(isPortWorkNormal(portInfo1, portInfo2, i, false));
                } else {
                    //0代表端口断开
                    portStateBean.setPortProperty(0);
                    portStateBean.setWorking(isPortWorkNormal(portInfo1, portInfo2, i, true));
                }
                portStateBean.setPortIndex(i);
                portStateBeanList.add(portStateBean);
            }
        } catch (Exception e) {
            // An exception ends parsing, and ports added before it stay in the list.
            logger.error("parsePortStatus(byte[] data) error: " + e.getMessage());
        }
    }

    /**
     * 判断当前SD端口是否工作正常
     *
     * @param portInfo1 一个端口一位
     * @param portInfo2 一个端口两位
     * @param portIndex 端口索引
     * @param isRemarks 为true时只检查portInfo1
     * @return true表示工作正常，false表示工作异常
     */
    private boolean isPortWorkNormal(byte portInfo1, byte portInfo2, int portIndex, boolean isRemarks) {
        if (isRemarks) {
            if (((portInfo1 >> portIndex) & 0x01) == 0x01) {
                return true;
            }
        } else {
            // A connected port also needs its two-bit field to equal binary 10. Port 1 with
            // portInfo1 0x02 and portInfo2 0x08 gives (0x08 >> 2) & 0x03 = 2, so it counts as
            // working.
            if (((portInfo1 >> portIndex) & 0x01) == 0x01 && ((portInfo2 >> portIndex * 2) & 0x03) == 0x02) {
                return true;
            }
        }
        return false;
    }

}
