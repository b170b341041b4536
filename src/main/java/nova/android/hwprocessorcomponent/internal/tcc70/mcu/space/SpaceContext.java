/*
 * Carries the plan that a space's init hooks fill in for a request: which of SDRAM, RAM and flash
 * to touch and the addresses to use.
 */
package nova.android.hwprocessorcomponent.internal.tcc70.mcu.space;

public class SpaceContext {
    /**
     * 是否需要操作sdram
     **/
    public boolean isOperateSdRam = false;
    /**
     * 是否需要操作ram
     **/
    public boolean isOperateRam = false;
    /**
     * 是否需要操作flash
     **/
    public boolean isOperateFlash = false;
    /**
     * MCU ram参数地址
     **/
    public int ramAddress = 0;
    /**
     * sdram地址
     **/
    public int sdRamAddress = 0;
    /**
     * flash地址
     **/
    public int flashAddress = 0;
    /**
     * MCU ram表地址
     **/
    public int cmdOpSourceRam = 0;

    /**
     * Init hooks set only some fields; for example, a read in IrregularCabinetInfoSpace leaves
     * flashAddress alone. Without this reset, a reused context keeps the previous request's flags
     * and addresses.
     */
    public void reset() {
        isOperateSdRam = false;
        isOperateRam = false;
        isOperateFlash = false;
        ramAddress = 0;
        sdRamAddress = 0;
        flashAddress = 0;
        cmdOpSourceRam = 0;
    }
}
