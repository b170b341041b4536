/*
 * Holds four mutable pass or fail flags for the red, green, blue and V-sensor red signal groups.
 * The no-argument constructor leaves them all false, and ModuleDataGroupBean extends this class
 * with further signal flags.
 */
package nova.android.hwmonitorcomponent.external.bean;

public class DataGroupBean {
    private boolean isRedSignalOk;  //红色基本信号组
    private boolean isGreenSignalOk;
    private boolean isBlueSignalOk ;
    private boolean isVRedSignalOk;  //V-sensor信号组

    public DataGroupBean() {
    }

    /**
     * Arguments follow the field order red, green, blue, V-red; all are booleans, so swapped
     * arguments still compile.
     */
    public DataGroupBean(boolean isRedSignalOk, boolean isGreenSignalOk, boolean isBlueSignalOk, boolean isVRedSignalOk) {
        this.isRedSignalOk = isRedSignalOk;
        this.isGreenSignalOk = isGreenSignalOk;
        this.isBlueSignalOk = isBlueSignalOk;
        this.isVRedSignalOk = isVRedSignalOk;
    }

    public boolean isRedSignalOk() {
        return isRedSignalOk;
    }

    public void setRedSignalOk(boolean redSignalOk) {
        isRedSignalOk = redSignalOk;
    }

    public boolean isGreenSignalOk() {
        return isGreenSignalOk;
    }

    public void setGreenSignalOk(boolean greenSignalOk) {
        isGreenSignalOk = greenSignalOk;
    }

    public boolean isBlueSignalOk() {
        return isBlueSignalOk;
    }

    public void setBlueSignalOk(boolean blueSignalOk) {
        isBlueSignalOk = blueSignalOk;
    }

    public boolean isVRedSignalOk() {
        return isVRedSignalOk;
    }

    public void setVRedSignalOk(boolean VRedSignalOk) {
        isVRedSignalOk = VRedSignalOk;
    }
}
