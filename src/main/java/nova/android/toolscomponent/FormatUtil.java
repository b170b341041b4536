/*
 * Rounds floats and doubles half-up to a given scale, and maps booleans to 1 and 0 and back.
 */
package nova.android.toolscomponent;

import java.math.BigDecimal;

/**
 * 工具类
 *
 */
public class FormatUtil {
    private static final int FALSE_VALUE = 0;
    private static final int TRUE_VALUE = 1;
    private static final String TAG = "FormatUtil";

    /**
     * 保留小数点
     *
     * @param scale 保留的小数位数
     */
    public static float formatFloat(int scale, float value) {
        // new BigDecimal keeps the float's exact binary value, while formatDouble works from its
        // decimal text, so formatDouble(2, 2.675) gives 2.68.
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static double formatDouble(int scale, double value) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** 将boolean值转换为int值  */
    public static int convertBooleanToInt(boolean value) {
        return (value ? TRUE_VALUE : FALSE_VALUE);
    }

    /** 将int值转换为boolean值 */
    public static boolean convertIntToBoolean(int value) {
        // Only 1 maps to true; 2 and -1 give false.
        return (value == TRUE_VALUE);
    }
}
