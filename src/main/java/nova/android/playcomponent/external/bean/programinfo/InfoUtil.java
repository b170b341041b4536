/*
 * Holds the string constants for play modes, pick policies, play rules, scene types, temperature
 * units, stretch modes and animation shapes, and converts colors and shapes between string and int
 * forms. Colors go from a packed ARGB int to '#aarrggbb' and back, and the string side adds full
 * alpha to '#rrggbb'. Shapes map RECTANGLE, OVAL and DIGITAL to 0, 1 and 2, and both directions
 * fall back to RECTANGLE. None of the code keeps state.
 */
package nova.android.playcomponent.external.bean.programinfo;

import android.text.TextUtils;

/**
 * 转换字符串到唯一码
 */
public class InfoUtil {

    private final static String TAG = InfoUtil.class.getSimpleName();

    /**
     * 播放方式
     */
    public static class PlayType {

        public final static String NORMAL  = "NORMAL";

        public final static String SPOTS  = "SPOTS";
    }

    /**
     * 插播|垫播的使用循环播放的选项
     */
    public static class PlayPickPolicy {

        // mix模式的垫播插播
        public final static String MIX_MODE  = "MIX_MODE";

        // 绝对顺序播放模式
        public final static String ORDER  = "ORDER";

        // 绝对顺序播放模式
        public final static String ORDER_MODE  = "ORDER_MODE";

        // list 列表模式根据时间播放列表 list遍历一次为一个循环周期
        public final static String ORDER_BY_IDARRAY_MODE  = "ORDER_BY_IDARRAY_MODE";

    }

    /**
     * 普通播放脚本的Pick选项
     */
    public static class PickPolicy {

        public final static String ORDER  = "ORDER";

        public final static String RANDOM  = "RANDOM";

        public final static String RANDOM_ORDER  = "RANDOM_ORDER";

        // 去掉一个不重播上一个节目
        public final static String RANDOM_ESCAPE_ONE  = "RANDOM_ESCAPE_ONE";

    }

    /**
     * Pick指令切换为垫播的种类
     */
    public enum PickType {

        DEFAULT,

        TEMPORARILY_REPLACE,

        RELATIVE_TEMPORARILY_PLAY,

        ABS_TEMPORARILY_PLAY

    }

    /**
     * 播放规则名称
     */
    public static class PlayRules {

        public final static String DURATION  = "DURATION";

        public final static String TIMES  = "TIMES";

    }

    /**
     * 播放场景种类
     */
    public static class SceneType {

        public final static String PAGE      = "PAGE";

        public final static String PLAYLIST  = "PLAYLIST";

    }

    /**
     * 温度单位
     */
    public static class TemperatureUnit {

        // 摄氏度
        public final static String CELSIUS      = "Celsius";

        // 华氏度
        public final static String FAHRENHEIT  = "Fahrenheit";
    }

    /**
     * 拉伸模式种类
     */
    public static class DispRatioType {

        public static final String CUSTOM = "CUSTOM";

        public static final String FULL = "FULL";

        public static final String R4_3 = "R4_3";

        public static final String R16_9 = "R16_9";

        public static final String R5_4 = "R5_4";

        // keep original ratio
        public static final String ORIGINAL_RATIO = "ORIGINAL_RATIO";

        // keep original size(width × height)
        public static final String ORIGINAL_SIZE = "ORIGINAL_SIZE";
    }

    /**
     * 动画的样式类
     */
    public static class Shape {

        public static final String RECTANGLE = "RECTANGLE";

        public static final String OVAL = "OVAL";

        public static final String DIGITAL = "DIGITAL";
    }

    /**
     * 颜色值转换为颜色字符串
     */
    public static String convertColor(int colorType) {

        // Zero maps to a fully transparent "#00000000". Other values are written as eight-digit
        // hex, so 0xFF00FF00 gives "#ff00ff00" and 0x00FF0000 gives "#00ff0000".
        // convertColor(String) treats a seven-character string as opaque.
        String color = colorType == 0 ? "#00000000" : String.format("#%08x", colorType);

        return color;
    }

    /**
     * 颜色字符串转换为颜色值，#RRGGBB 时补全不透明的alpha
     */
    public static int convertColor(String colorName) {

        long color = 0;

        // A null or empty string, one shorter than 3 or longer than 9, or one without a leading
        // '#' returns 0 without parsing. The limit of 9 leaves at most 8 hex digits, and these fit
        // in the long.
        if (TextUtils.isEmpty(colorName) || colorName.length() < 3 || colorName.length() > 9 || !colorName.startsWith("#")) {

            return (int) color;
        }

        try {

            // If parsing fails, as for '#GG0000', the stack trace is printed and color stays 0.
            color = Long.parseLong(colorName.substring(1), 16);

        } catch (Exception e) {

            e.printStackTrace();
        }

        // Only a seven-character '#rrggbb' has its alpha forced to ff: '#FF0000' parses to
        // 0xFF0000, ORs to 0xFFFFFFFFFFFF0000L and casts to 0xFFFF0000. Other lengths keep the
        // parsed low 32 bits, so '#80FF0000' gives 0x80FF0000 and '#FFF' gives 0x00000FFF. A
        // seven-character string that failed to parse yields 0xFF000000.
        return (int) (colorName.length() == 7 ? color | 0xffffffffff000000L : color);
    }

    /**
     * 转换动画样式种类
     */
    public static int convertShape(String shape) {

        // Matching is case-sensitive and calls equals on shape, so a null shape throws
        // NullPointerException. Unmatched strings return 0, the same as RECTANGLE.
        if (shape.equals(Shape.RECTANGLE)) {
            return 0;
        }

        if (shape.equals(Shape.OVAL)) {
            return 1;
        }

        if (shape.equals(Shape.DIGITAL)) {
            return 2;
        }

        return 0;
    }

    /**
     * 转换动画样式种类
     */
    public static String convertShape(int shapeType) {

        // Any number other than 0, 1 or 2, including negatives, gives RECTANGLE.
        if (shapeType == 0) {
            return Shape.RECTANGLE;
        }

        if (shapeType == 1) {
            return Shape.OVAL;
        }

        if (shapeType == 2) {
            return Shape.DIGITAL;
        }

        return Shape.RECTANGLE;
    }

    /**
     * 播放列表中的播放次序
     */
    public static class PickPolicyInPlaylist {

        /**
         * ORDER, RANDOM and RANDOM_ORDER repeat PickPolicy's strings, so a stored value does not
         * show which holder it came from.
         */
        public final static String ORDER  = "ORDER";

        public final static String RANDOM  = "RANDOM";

        public final static String RANDOM_ORDER = "RANDOM_ORDER";

        public final static String RANDOM_N  = "RANDOM_N";

        public final static String ORDER_N = "ORDER_N";

        public final static String ORDER_ONE_ANOTHER_N = "ORDER_ONE_ANOTHER_N";

        public final static String RANDOM_ORDER_N = "RANDOM_ORDER_N";

    }
}
