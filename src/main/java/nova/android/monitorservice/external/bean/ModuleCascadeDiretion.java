/*
 * Int constants for the module cascade direction, with isDefined checking whether a raw value is
 * one of them.
 */
package nova.android.monitorservice.external.bean;

public class ModuleCascadeDiretion {
    public static final int LeftRight = 0x01;           //左进右出
    public static final int RightLeft = 0x00;           //右进左出
    public static final int DownUp = 0x02;              //下进上出
    public static final int UpDown = 0x03;              //上进下出
    public static final int Unknown = 0xFF;             //未知

    /**
     * Returns true for exactly the five constants, Unknown included; for example 0x04 gives false.
     */
    public static boolean isDefined(int direction) {
        boolean valid = false;
        if(direction == LeftRight
                || direction == RightLeft
                || direction == DownUp
                || direction == UpDown
                || direction == Unknown) {
            valid = true;
        }
        return valid;
    }
}
