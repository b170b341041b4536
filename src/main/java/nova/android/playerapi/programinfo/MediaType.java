/*
 * Lists the resource type names as String constants, compared as strings rather than as enum
 * values, plus a nested holder of sub-type names for front-end plugin items. WEB is the same
 * string as HTML, so the two cannot be told apart by value. Two helpers test a type string against
 * PICTURE or VIDEO, ignoring case. The class keeps no state.
 */
package nova.android.playerapi.programinfo;

/**
 * 播放资源的类型枚举类
 */
public class MediaType {

    /**
     * 视频资源
     */
    public static final String VIDEO = "VIDEO";

    /**
     * 音频资源
     */
    public static final String AUDIO = "AUDIO";

    /**
     * 图片资源
     */
    public static final String PICTURE = "PICTURE";

    /**
     * 文本资源
     */
    public static final String HTML = "HTML";

    /**
     * 网页资源
     */
    public static final String WEB = HTML;


    /**
     * 图片动画资源
     */
    public static final String GIF = "GIF";

    /**
     * 音频组资源
     */
    public static final String AUDIO_GROUP = "AUDIO_GROUP";


    /**
     * 组合图片资源
     */
    public static final String PICTURE_GROUP = "PICTURE_GROUP";

    /**
     * 跑马灯
     */
    public static final String MARQUEE = "MARQUEE";

    /**
     * 网络消息
     */
    public static final String NET_MESSAGE = "NET_MESSAGE";

    /**
     * 数字时钟
     */
    public static final String DIGITAL_CLOCK = "DIGITAL_CLOCK";

    /**
     * 模拟时钟
     */
    public static final String ANALOG_CLOCK = "ANALOG_CLOCK";

    /**
     * 简单天气
     */
    public static final String SIMPLE_WEATHER = "SIMPLE_WEATHER";

    /**
     * 流媒体
     */
    public static final String STREAM_MEDIA = "STREAM_MEDIA";

    /**
     * 普通文本，仅支持单行文本
     */
    public static final String SINGLE_LINE_TEXT = "SINGLE_LINE_TEXT";

    /**
     * 简单文档
     */
    public static final String SIMPLE_TEXT = "SIMPLE_TEXT";

    /**
     * 彩色文档
     */
    public static final String COLORFUL_TEXT = "COLORFUL_TEXT";

    /**
     * 建筑文档
     */
    public static final String ARCH_TEXT = "ARCH_TEXT";

    /**
     * 组合文档
     */
    public static final String COMPREHENSIVE_TEXT = "COMPREHENSIVE_TEXT";

    /**
     * 复杂文档（带动画属性）
     */
    public static final String COMPLEX_TEXT = "COMPLEX_TEXT";

    /**
     * 倒计时动画（带模板信息）
     */
    public static final String COUNT_TIMER = "COUNT_TIMER";

    /**
     * 简单rss
     */
    public static final String SIMPLE_RSS = "SIMPLE_RSS";

    /**
     * 自适应边框
     */
    public static final String BORDER = "BORDER";
    /**
     * 传感器数据的展示
     */
    public static final String SENSOR_MEDIA = "SENSOR_MEDIA";

    /**
     * 实时媒体源
     */
    public static final String RT_MEDIA = "RT_MEDIA";

    /**
     * Spelled UNKOWN in both the name and the value, so any comparison against it must use this
     * exact spelling.
     */
    public static final String UNKOWN = "UNKOWN";

    /**
     * 前端插件展示
     */
    public static final String PLUGIN_H5 = "PLUGIN_H5";

    public final static String HUMITURE = "HUMITURE";
//　＋＋＋＋＋＋＋＋＋＋前端插件展示网页模板操作类型＋＋＋＋＋＋＋＋＋＋//
    /**
     * 数字时钟，模拟时钟，天气，日历
     */
    public static  class  PLUGIN_H5_SUBTYPE {
        /**
         * These repeat the outer DIGITAL_CLOCK and ANALOG_CLOCK strings, so a sub-type of
         * 'DIGITAL_CLOCK' also equals MediaType.DIGITAL_CLOCK.
         */
        public static final String DIGITAL_CLOCK = "DIGITAL_CLOCK";
        public static final String ANALOG_CLOCK = "ANALOG_CLOCK";
        public static final String WEATHER = "WEATHER";
        public static final String CALENDAR = "CALENDAR";
    }

    /**
     * Case-insensitive, so 'picture' matches, but PICTURE_GROUP and GIF do not. equalsIgnoreCase
     * is called on the argument, so a null argument throws NullPointerException.
     */
    public static boolean isPictureMedia(String mediaType){
       return   mediaType.equalsIgnoreCase(PICTURE);
    }

    /**
     * Follows the same rule for VIDEO only, so STREAM_MEDIA and RT_MEDIA return false.
     */
    public static boolean isVideoMedia(String mediaType){
        return   mediaType.equalsIgnoreCase(VIDEO);
    }
}
