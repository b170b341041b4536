/*
 * Numeric codes shared by the terminal's components. ACTION_ codes are byte values for operations
 * such as add, get, start or confirm. WHAT_ codes, mostly short, name subjects such as Wi-Fi,
 * volume, screenshots or relays. REPORT_TYPE_ codes number report kinds from 1 to 5. Numbers may
 * repeat across families: WHAT_DEVICE_KEY and ACTION_REPORT_HISTORY both hold 0x7E. Within the
 * ACTION_ family, and within the WHAT_ family, no value appears twice.
 */
package nova.android.commonlibrary.consts;

/**
 * lo名单
 */
public class LoContract {
    /**
     * The ACTION_ codes run upward from 0x01 in declaration order. A byte holds -128 to 127, so
     * any code above 0x7f would need a cast to fit this type.
     */
    public static final byte ACTION_MODIFY = 0x01;
    public static final byte ACTION_ADD = 0x02;
    public static final byte ACTION_DELETE = 0x03;
    public static final byte ACTION_SET = 0x04;
    public static final byte ACTION_GET = 0x05;
    public static final byte ACTION_OPEND = 0x06;
    public static final byte ACTION_CLOSED = 0x07;
    public static final byte ACTION_UPDATE = 0x08;
    public static final byte ACTION_START = 0x09;
    public static final byte ACTION_RESUME = 0x0a;
    public static final byte ACTION_STOP = 0x0b;
    public static final byte ACTION_PAUSE = 0x0c;
    public static final byte ACTION_END = 0x0d;
    public static final byte ACTION_NOTIFY = 0x0f;
    public static final byte ACTION_CONFIRM = 0x10;
    public static final byte ACTION_CANCEL = 0x11;
    public static final byte ACTION_RENAME = 0x12;
    public static final byte ACTION_VERIFY = 0x13;
    public static final byte ACTION_SHOW = 0x14;
    public static final byte ACTION_CREATE = 0x15;
    public static final byte ACTION_READ = 0x16;
    public static final byte ACTION_WRITE = 0x17;

    /**
     * Stopping everything takes 0x18 and preloading takes 0x19, the last codes of the first hex
     * run.
     */
    public static final byte ACTION_STOP_ALL = 0x18;

    //preloadprogram
    public static final byte ACTION_PRELOAD = 0x19;

    /**
     * Written in decimal, these three are 0x20, 0x21 and 0x22; the ACTION_ codes then carry on in
     * hex at 0x24 with the reports below.
     */
    public static final byte ACTION_RESTART = 32;
    public static final byte ACTION_SET_EX = 33;
    public static final byte ACTION_GET_EX = 34;

    /**
     * The 0X99 suffix belongs to the names only: these four report codes hold 0x24 through 0x27,
     * not 0x99.
     */
    public static final byte ACTION_REPORT_STATUS_0X99 = 0x24;
    public static final byte ACTION_REPORT_HISTORY_0X99 = 0x25;

    public static final byte ACTION_REPORT_POLICY_0X99 = 0x26;

    public static final byte ACTION_REPORT_IMMEDIATE = 0x27;

    /**
     * 0x7f is 127, the largest value a byte literal can take without a cast, and 0x7E is one below
     * it; these are the two highest ACTION_ codes.
     */
    public static final byte ACTION_REPORT_STATUS = 0x7f;
    public static final byte ACTION_REPORT_HISTORY = 0x7E;

    /**
     * The first three report types are declared short and the last two int, though every value
     * from 1 to 5 fits either type.
     */
    public static final short REPORT_TYPE_CONNECTED = 0X0001;
    public static final short REPORT_TYPE_FAILED = 0X0002;
    public static final short REPORT_TYPE_SCAN_RESULT = 0X0003;
    public static final int REPORT_TYPE_SDK_UPDATE = 0X0004;

    public static final int REPORT_TYPE_SYSTEM_UPDATE = 0X0005;

    /**
     * The WHAT_ codes are not declared in numeric order, so a new one has to be checked against
     * the whole list, which runs from 0x00 up to 0x0501 for the SDK update result.
     */
    public static final short WHAT_VERSION = 0x01;
    public static final short WHAT_FILE = 0x02;
    public static final short WHAT_HEART_BEAT = 0x03;
    public static final short WHAT_LOGIN = 0x00;
    public static final short WHAT_ROUTER_LOGIN = 0x05;
    public static final short WHAT_UPDATE = 0x0c;
    public static final short WHAT_UPDATE_VNNOX = 0x0d;
    public static final short WHAT_UPDATE_PROGRAM_VNNOX = 0x2a;
    public static final short WHAT_PACKAGE_MANAGER = 0x04;
    public static final short WHAT_TIME_ZONE = 0x10;
    public static final short WHAT_WIFI_AP = 0x11;
    public static final short WHAT_SCREEN_USER_INFO = 0x15;
    public static final short WHAT_WIFI = 0x13;
    public static final short WHAT_DISPLAY_TEST = 0x14;
    public static final short WHAT_FUNC_TEST = 0x31;
    public static final short WHAT_NET_TIMING = 0x32;
    public static final short WHAT_FONT = 0x33;
    public static final short WHAT_ACCOUNT = 0x12;
    public static final short WHAT_PLAYLIST = 0x1E;
    public static final short WHAT_PLAYER_BINDING = 0x20;
    public static final short WHAT_MONITOR = 0x21;
    public static final short WHAT_ETHERNET = 0x22;
    public static final short WHAT_MOBILE_NETWORK = 0x23;
    public static final short WHAT_ICARE_CONFIG = 0x25;
    public static final short WHAT_PICKER_RECEIVER = 0x24;
    public static final short WHAT_VIDEO_CONTROL = 0x27;

    public static final short WHAT_VOLUME = 0x26; // 音量控制

    /**
     * Holds 0x16, the same value as SystemContract.WHAT_SYS_ADVANCED, so the two constants have to
     * change together.
     */
    public static final short WHAT_SYS_ADVANCED = 0x16;
    public static final short WHAT_ONE_KEY_SELF_CHECK = 0x70;

    public static final short WHAT_PROGRAM_STATUS = 0x6e;

    /**
     * 0x301 is 769. Like the other WHAT_ codes declared int, it still fits in a short, so the int
     * type changes no value.
     */
    public static final int WHAT_WIFI_STATE_CHANGE = 0x301;

    public static final short WHAT_SCREEN_SHOT = 0x17;
    public static final short WHAT_SCREEN_BRIGHTNESS = 0x18;
    public static final short WHAT_COLOR_TEMPERATURE = 0x19;
    public static final short WHAT_ENV_BRIGHTNESS = 0x1a;
    //屏幕属性
    public static final short WHAT_SCREEN_ATTRIBUTE = 0x1b;
    /**
     * Unit temperature takes 0x1d and colour difference, on the next line, takes 0x1c; the order
     * here does not follow the values.
     */
    public static final short WHAT_SCREEN_UNIT_TEMP = 0x1d;
    public static final short WHAT_SCREEN_COLOR_DIFF = 0x1c;
    /**
     * 寻屏器电源
     */
    public static final short WHAT_SCREEN_POWER = 0x1f;

    //vpn 配置
    public static final short WHAT_VPN = 0x50;

    //业务调度灯状态配置
    public static final short WHAT_FUNCTION = 0x42;
    //全局灯带配置
    public static final short WHAT_GLOBAL_SPOTS = 0x51;

    public static final short WHAT_GLOBAL_SPOTS_CONTROL = 0x69;

    public static final short WHAT_LORA = 0x46;

    public static final short WHAT_LORA_SYNC = 0x61;

    //心跳配置
    public static final short WHAT_VNNOX_HEART_BEAT = 0x47;

    public static final short WHAT_CARE_HEART_BEAT = 0x48;

    //终端拼接配置
    public static final short WHAT_SPLICE = 0x49;

    //获取path
    public static final short WHAT_GET_PATH = 0x44;

    public static final short WHAT_RECOVER_SCREEN = 0x45;
    //多次开关
    public static final short WHAT_WIFI_SWITCH = 0x4a;

    public static final short WHAT_RELAY_POWER = 0x52;

    //单控 手动单控
    public static final short WHAT_FUNCTION_MANUAL_POWER = 0x53;
    //单控 策略单控
    public static final short WHAT_FUNCTION_POLICY_POWER = 0x54;
    //单控 状态单控
    public static final short WHAT_FUNCTION_STATUS_POWER = 0x55;

    //继电器 手动单控
    public static final short WHAT_RELAY_MANUAL_POWER = 0x56;
    //继电器 策略单控
    public static final short WHAT_RELAY_POLICY_POWER = 0x57;
    //继电器 状态单控
    public static final short WHAT_RELAY_STATUS_POWER = 0x58;
    //灯带配置
    public static final short WHAT_GLOBAL_SPOTS_PLAYLIST = 0x67;
    //第三方显示对象操作
    public static final short WHAT_PLAYER_ACCESSOR = 0x40;
    //区域桥接元素操作
    public static final short WHAT_PLAY_CTRL_BACKEND =0x041;

    public static final short WHAT_DIAGNOSE = 0x30;

    public static final short WHAT_3_GENERATION_PROTOCOL = 0x37;

    public static final short WHAT_DISPLAY_CONFIG = 0x34;

    /**
     * log server ip and port
     */
    public static final short WHAT_LOG = 0x35;

    public static final short WHAT_MONITOR_CONFIG = 0x36;

    /**
     * product to information
     */
    public static final short WHAT_PRODUCT_DEVICE = 0x38;

    /**
     * modify product qrcode
     */
    public static final short WHAT_REVISE = 0x3C;

    public static final short WHAT_ARRAY_CHANGE = 0x39;

    public static final short WHAT_DAEMON_SERVICE = 0x3A;

    public static final short WHAT_DOWNLOAD = 0x3B;

    public static final short WHAT_DISPLAY_INFO = 0x6f;

    public static final short WHAT_THIRD_MEDIA = 0x6c;

    public static final short WHAT_SUPPORT_SENSOR_INFO = 0x6a;
    /**
     * 补点配置tone
     */
    public static final short WHAT_DETECT_POINT = 0x43;

    public static final short WHAT_NETWORK_CHECK = 0x6b;

    /**
     * 模组版本信息
     */
    public static final short WHAT_MODULE_INFO = 0x7C;

    //上传日志相关操作
    public static final short WHAT_UPLOAD_RUNNING_LOG = 0x60;

    public static final short WHAT_SERVICE_MANAGER = 0x63;
    public static final short WHAT_NTP_CONFIG = 0x65;

    public static final short WHAT_SOURCE_OUT_MODE = 0x64;

    public static final short WHAT_MODE_POWER = 0x62;
    //压缩runninglog文件
    public static final short WHAT_ZIP_RUNNING_LOG = 0x59;
    public static final short WHAT_SIM_MODE = 0x7D;
    /**
     * 0x99 is 153, which a short can hold but a byte cannot, so this code cannot be narrowed to
     * byte the way the ACTION_ codes are.
     */
    public static final short WHAT_TASK_ARRAY = 0x99;

    public static final short WHAT_DEVICE_KEY = 0x7E;


    /**
     * The four solid codes take the consecutive values 0x74 to 0x77, in the order exist, manual,
     * policy, status.
     */
    public static final short WHAT_SOLID_EXIST = 0x74;
    public static final short WHAT_SOLID_MANUAL = 0x75;
    public static final short WHAT_SOLID_POLICY = 0x76;
    public static final short WHAT_SOLID_STATUS = 0x77;

    //节目状态上传
    public static final short WHAT_PROGRAM_INFO = 0x78;

    //运行日志表
    public static final int WHAT_RUNNING_LOG = 0x201;

    /**
     * 功能测试结果上报
     */
    public static final int WHAT_FUNC_TEST_RESULT = 0x401;

    /**
     * 性能监控 cpu温度检测时长
     */
    public static final int WHAT_PERFORMANCE_CPU_TEMPERATURE = 0x0102;

    /**
     * 性能监控 cpu使用率
     */
    public static final int WHAT_PERFORMANCE_CPU_USAGE = 0x0101;
    /**
     * 性能监控 cpu与内存使用率
     */
    public static final int WHAT_PERFORMANCE_CPU_MEM_USAGE = 0x0103;

    /**
     * sdk 升级结果
     */
    public static final short WHAT_SDK_UPDATE_RESULT = 0x0501;

    /**
     * 屏幕旋转
     */
    public static final short WHAT_ROTATION = 0x6d;



}
