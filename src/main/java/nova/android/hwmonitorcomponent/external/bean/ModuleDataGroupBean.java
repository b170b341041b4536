/*
 * Extends DataGroupBean with five more pass or fail flags for a module's address, latch,
 * output-enable, pixel-clock and control signal groups. Unlike the parent it has no no-argument
 * constructor, so all nine flags are given at creation; setters can change them later.
 */
package nova.android.hwmonitorcomponent.external.bean;

public class ModuleDataGroupBean extends DataGroupBean {
    private boolean isABCDSignalOk;  //模组地址信号组
    private boolean isLATSignalOk;  //锁存信号组
    private boolean isOESignalOk;   //显示使能
    private boolean isDCLKSignalOk; //像素时钟信号
    private boolean isCTRLSignalOk; //包数据控制信号

    public ModuleDataGroupBean(boolean isRedSignalOk, boolean isGreenSignalOk, boolean isBlueSignalOk,
                               boolean isVRedSignalOk, boolean isABCDSignalOk, boolean isLATSignalOk,
                               boolean isOESignalOk, boolean isDCLKSignalOk, boolean isCTRLSignalOk) {
        // The first four arguments go to DataGroupBean in red, green, blue, V-red order, and the
        // last five are set here as ABCD, LAT, OE, DCLK, CTRL. All nine are booleans, so a
        // misordered call still compiles.
        super(isRedSignalOk, isGreenSignalOk, isBlueSignalOk, isVRedSignalOk);
        this.isABCDSignalOk = isABCDSignalOk;
        this.isLATSignalOk = isLATSignalOk;
        this.isOESignalOk = isOESignalOk;
        this.isDCLKSignalOk = isDCLKSignalOk;
        this.isCTRLSignalOk = isCTRLSignalOk;
    }

    public boolean isABCDSignalOk() {
        return isABCDSignalOk;
    }

    public void setABCDSignalOk(boolean ABCDSignalOk) {
        isABCDSignalOk = ABCDSignalOk;
    }

    public boolean isLATSignalOk() {
        return isLATSignalOk;
    }

    public void setLATSignalOk(boolean LATSignalOk) {
        isLATSignalOk = LATSignalOk;
    }

    public boolean isOESignalOk() {
        return isOESignalOk;
    }

    public void setOESignalOk(boolean OESignalOk) {
        isOESignalOk = OESignalOk;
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
}
