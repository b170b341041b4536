/*
 * Records, for one socket row, whether each of five signals (ABCD, OE, LAT, DCLK and control) is
 * reported as OK, along with the row's data groups. It only stores values and does no parsing.
 */
package nova.android.hwmonitorcomponent.external.bean;

import java.util.List;

/**
 * Socket行
 */
public class SocketRowLineBean {
    /**
     * ABCD码正常
     */
    private boolean isABCDSignalOk;
    /**
     * OE信号正常
     */
    private boolean isOESignalOk;
    /**
     * LAT信号正常
     */
    private boolean isLATSignalOk;
    /**
     * DCLK信号正常
     */
    private boolean isDCLKSignalOk;
    /**
     * 控制信号正常
     */
    private boolean isCTRLSignalOk;
    /**
     * Null until set through the six-argument constructor or setDataGroupList.
     */
    private List<DataGroupBean> mDataGroupList;

    /**
     * All five flags start false and the data group list stays null.
     */
    public SocketRowLineBean() {
    }

    /**
     * Keeps the given list reference as is, so later changes to the caller's list show up here.
     */
    public SocketRowLineBean(boolean isABCDOk, boolean isOEOk, boolean isLATOk, boolean isDClkOk, boolean isCTRLOk, List<DataGroupBean> dataGroup) {
        isABCDSignalOk = isABCDOk;
        isOESignalOk = isOEOk;
        isLATSignalOk = isLATOk;
        isDCLKSignalOk = isDClkOk;
        this.isCTRLSignalOk = isCTRLOk;
        this.mDataGroupList = dataGroup;
    }

    public boolean isABCDSignalOk() {
        return isABCDSignalOk;
    }

    public void setABCDSignalOk(boolean ABCDSignalOk) {
        isABCDSignalOk = ABCDSignalOk;
    }

    public boolean isOESignalOk() {
        return isOESignalOk;
    }

    public void setOESignalOk(boolean OESignalOk) {
        isOESignalOk = OESignalOk;
    }

    public boolean isLATSignalOk() {
        return isLATSignalOk;
    }

    public void setLATSignalOk(boolean LATSignalOk) {
        isLATSignalOk = LATSignalOk;
    }

    public boolean isDCLKSignalOk() {
        return isDCLKSignalOk;
    }

    public void setDCLKSignalOk(boolean DCLKSignalOk) {
        isDCLKSignalOk = DCLKSignalOk;
    }

    public boolean isCTRLSignalOk() {
        return isCTRLSignalOk;
    }

    public void setCTRLSignalOk(boolean CTRLSignalOk) {
        isCTRLSignalOk = CTRLSignalOk;
    }

    public List<DataGroupBean> getDataGroupList() {
        return mDataGroupList;
    }

    public void setDataGroupList(List<DataGroupBean> dataGroupList) {
        this.mDataGroupList = dataGroupList;
    }
}
