/*
 * Holds the function numbers, one per high byte, and a static length table keyed by function
 * number. The static block only creates an empty map, so getLength finds a length only after
 * entries are put into the public map.
 */
package nova.android.hwprocessorcomponent.external.contract;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有功能类型
 */
public class Function {

    /**
     * 功能号定义
     */
    public static final int FUNCTION_INFO = 0x00000000;
    public static final int FUNCTION_MCU = 0x02000000;            // 单片机信息
    public static final int FUNCTION_FPAG = 0x01000000;                // FPAG
    public static final int FUNCTION_FPAG_UPDATE = 0x03000000;            // FPAG升级
    public static final int FUNCTION_POWER_MANAGER = 0x05000000;                // 电源
    public static final int FUNCTION_DEVICE_MANAGER = 0x06000000;                // 外设
    public static final int FUNCTION_MONITOR_INFO = 0x04000000;                // 监控卡
    public static final int FUNCTION_VOICE_SAMPLING = 0x07000000;                // 发声采样

    public static class RU {
        public static final int POWER_ADDRESS = FUNCTION_POWER_MANAGER;     // 电源
        public static final int EX_DEVICE_ADDRESS = FUNCTION_DEVICE_MANAGER; // 外设

    }

    public static Map<Integer, Integer> map = null;

    static {
        if (map == null)
            map = new HashMap<>();
    }

    /**
     * 获取功能的长度
     */
    public static int getLength(int function) {
        // A function number with no entry makes map.get return null, and unboxing that null to int
        // throws NullPointerException instead of returning 0.
        if (map == null)
            return 0;
        else
            return map.get(function);
    }
}
