/*
 * Byte-valued TYPE_ codes for system operations such as reboot, setting the time and zone,
 * installing and removing packages, resolution and network settings. Short STATUS_ codes mark
 * download or upgrade progress, success and failure. The WHAT_ code 0x16 stands for the
 * system-advanced subject.
 */
package nova.android.commonlibrary.consts;

/**
 * Update与system
 */
public class SystemContract {
    /**
     * Counting TYPE_BINDER, which is declared at the end, the TYPE_ codes cover every value from
     * 0x01 to 0x34 exactly once. A new type therefore starts at 0x35, and values up to 0x7f still
     * fit a byte.
     */
    public static final byte TYPE_START_EMERGENCY_HEARTBEAT = 0x01;
    public static final byte TYPE_SCREENSHOT = 0x02;
    public static final byte TYPE_REBOOT = 0x03;
    public static final byte TYPE_SET_TIME = 0x04;
    public static final byte TYPE_SET_ZONE = 0x05;
    public static final byte TYPE_SET_WIFI_AP_ENABLE = 0x06;
    public static final byte TYPE_IS_WIFI_AP_ENABLE = 0x07;
    public static final byte TYPE_WIFI_AP_ACCOUNT = 0x08;
    public static final byte TYPE_GET_FPGAINFO = 0x09;
    public static final byte TYPE_CHECK_SYSTEM_PACKAGE = 0x0a;
    public static final byte TYPE_INSTALL_SYSTEM_PACKAGE = 0x0b;
    public static final byte TYPE_UPDATE_FPGA = 0x0c;
    public static final byte TYPE_INSTALL_PACKAGE = 0x0d;
    public static final byte TYPE_UNINSTALL_PACKAGE = 0x0e;
    public static final byte TYPE_HDMI_OUTPUT_ENABLE = 0x0f;
    public static final byte TYPE_REBOOT_SWIPE_USERDATA = 0x10;
    public static final byte TYPE_FORCE_STOP_PACKAGE = 0x11;
    public static final byte TYPE_OTGUSB_MODE = 0x12;
    public static final byte TYPE_GET_CURRENT_RESOLUTION = 0x13;
    public static final byte TYPE_GET_SUPPORTED_RESOLUTION = 0x14;
    public static final byte TYPE_SET_RESOLUTION = 0x15;
    public static final byte TYPE_ETHERNETINFO = 0x16;
    public static final byte TYPE_SET_ETHERNET_ENABLE = 0x17;
    public static final byte TYPE_SET_ETHERNET_CONFIG = 0x18;
    public static final byte TYPE_MOBILEDATA = 0x19;
    public static final byte TYPE_REFRESH_HEARTBEAT = 0x1a;
    public static final byte TYPE_VIDEOHDMI_OUTPUT_ENABLE = 0x1b;
    public static final byte TYPE_SYSTEM_FILE = 0x1c;
    public static final byte TYPE_DOWNLOAD = 0x1d;
    public static final byte TYPE_MD5 = 0x1e;
    public static final byte TYPE_ZIP_FILE = 0x1f;
    public static final byte TYPE_UPDATE_AUTO = 0x20;
    public static final byte TYPE_WIFI_DISPLAY = 0x21;
    public static final byte TYPE_VPN = 0x22;
    public static final byte TYPE_APN = 0x23;
    /**
     * Airplane mode holds 0x26 even though it is listed before cloud and run-package, which take
     * 0x24 and 0x25.
     */
    public static final byte TYPE_AIRPLANE = 0x26;
    public static final byte TYPE_CLOUD = 0x24;
    public static final byte TYPE_RUN_PACKAGE = 0x25;

    public static final byte TYPE_SET_CUSTOM_RESOLUTION = 0x28;

    public static final byte TYPE_ROTATION = 0x29;

    public static final byte TYPE_SYS_SETTING_REJECT_TCP = 0x2a;

    /**
     * Automatic upgrade is 0x34, the highest TYPE_ value, and is a separate code from
     * TYPE_UPDATE_AUTO at 0x20.
     */
    public static final byte TYPE_UPGRADE_AUTO = 0x34;

    public static final byte TYPE_LED = 0x30;

    public static final byte TYPE_LED_NETWORK = 0x31;
    public static final byte TYPE_GPS = 0x32;

    public static final byte TYPE_SOCKET = 0x2c;

    public static final byte TYPE_SOFT_SPACE_RELOAD = 0x2d;

    public static final byte TYPE_SERVICE = 0x2e;

    public static final byte TYPE_AT_CMD = 0x27;

    public static final byte TYPE_WIF_AP_SWITCH = 0x2b;

    /**
     * 0x2f stands for the OS upgrade. The status codes below are success 0x01, progress 0x02 and
     * failure 0x03, even though they are declared in a different order.
     */
    public static final byte TYPE_UPGRADE_OS = 0x2f;

    // sys_advanced type

    /**
     * 升级进度
     */
    public static final short STATUS_DOWNLOAD_PROGRESS = 0x02;
    /**
     * 升级成功
     */
    public static final short STATUS_DOWNLOAD_SUCCESS = 0x01;
    /**
     * 升级失败
     */
    public static final short STATUS_DOWNLOAD_FAILURE = 0x03;

    /**
     * sys_advanced what
     */
    public static final short WHAT_SYS_ADVANCED = 0x16;

    /**
     * TYPE_BINDER
     */
    public static final byte TYPE_BINDER = 0x33;


}
