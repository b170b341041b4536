/*
 * Defines the string keys that name device capabilities and settings, all as compile-time
 * constants in one object. Keys come in two forms: single flat tokens such as "POWER" or "SPOTS",
 * and dotted paths built by joining a private group prefix, SEPARATOR and a leaf name, such as
 * "PowerManager.IsSupport". The public constants are plain Strings with no behaviour, so they fit
 * anywhere a String service name is taken, including ConfigurationManager's inject and lookup
 * methods. A few dotted keys are written out as literals instead of being composed from a prefix.
 */
package nova.android.configurationcomponent

/**
 * Every value here is a const val, so callers get the string inlined at compile time; changing a
 * value means rebuilding every module that reads it, or old and new keys will not match.
 */
object ConfigurationContract{
    /**
     * 分割符
     */
    const val SEPARATOR = '.'

    private const val IS_SUPPORT = "IsSupport"
    private const val IS_SUPPORT_PRODUCT = "IsSupportProduct"
    private const val CONFIG = "Config"
    private const val HDMI = "Hdmi"

    const val GPS_LOCATION = "GPSLOCATION"

    /**
     * These flat keys contain no separator, so none of them can equal a dotted key.
     */
    const val POWER = "POWER"
    const val REBOOT = "REBOOT"
    const val RESET = "RESET"

    private const val POWER_MANAGER = "PowerManager"
    /**
     * Composes to "PowerManager.IsSupport"; the sibling below composes to
     * "PowerManager.IsSupportProduct".
     */
    const val POWER_MANAGER_SUPPORT = "$POWER_MANAGER${SEPARATOR}IsSupport"
    const val POWER_MANAGER_PRODUCT = "$POWER_MANAGER${SEPARATOR}IsSupportProduct"

    const val RELAY_POWER = "RELAYPOWER"
    /**
     * RELAY_POWER ("RELAYPOWER") and this key ("PowerManager.RelayPower") are different strings
     * and so name two separate entries; the same holds for the RELAYPOWERCONFIG pair below.
     */
    const val POWER_RELAY_POWER = "$POWER_MANAGER${SEPARATOR}RelayPower"

    const val RELAY_POWER_CONFIG = "RELAYPOWERCONFIG"
    const val POWER_RELAY_POWER_CONFIG = "$POWER_MANAGER${SEPARATOR}RelayPowerConfig"

    const val SOLID_POWER = "$POWER_MANAGER${SEPARATOR}SolidPower"
    const val POWER_CUSTOM_CONFIG = "$POWER_MANAGER${SEPARATOR}PowerCustomConfig"

    private const val PLAY_MANAGER = "PlayManager"
    const val PLAY_MANAGER_SUPPORT = "$PLAY_MANAGER${SEPARATOR}IsSupport"
    const val PROGRAM_LIST_MANAGER = "$PLAY_MANAGER${SEPARATOR}ProgramListManager"

    const val SYNC_PLAY = "SYNC_PLAY"

    const val VIDEO_SOURCE_SWITCH = "VIDEO_SOURCE_SWITCH"
    private const val VIDEO_SOURCE = "VideoSource"
    const val VIDEO_SOURCE_SUPPORT = "$VIDEO_SOURCE${SEPARATOR}IsSupport"
    /**
     * Nested paths use the separator twice, e.g. "VideoSource" + '.' + "Input" + '.' + "IsSupport"
     * gives "VideoSource.Input.IsSupport".
     */
    const val VIDEO_SOURCE_SUPPORT_INPUT = "$VIDEO_SOURCE${SEPARATOR}Input${SEPARATOR}IsSupport"
    const val VIDEO_SOURCE_SUPPORT_OUTPUT = "$VIDEO_SOURCE${SEPARATOR}Output${SEPARATOR}IsSupport"
    const val VIDEO_SOURCE_SUPPORT_HDMI_TO_LVDS = "$VIDEO_SOURCE${SEPARATOR}Output${SEPARATOR}HdmiToLvds"
    const val VIDEO_SOURCE_SUPPORT_HDMI_INPUT = "$VIDEO_SOURCE${SEPARATOR}Input${SEPARATOR}Hdmi"
    const val VIDEO_SOURCE_HDMI = "$VIDEO_SOURCE${SEPARATOR}Hdmi"

    const val UPDATE = "UPDATE"
    const val UPDATE_OS = "UPDATEOS"
    const val UPDATE_PROGRAM = "UPDATE_PROGRAM"
    private const val UPGRADE = "Upgrade"
    const val UPGRADE_CHECK_VALID = "$UPGRADE${SEPARATOR}IsSupportCheckValid"

    /**
     * Written as a literal rather than from a prefix and SEPARATOR, so a change to SEPARATOR would
     * not reach it; the same applies to the ReceiveCard, SensorBoard.SensorInfo, SourceOutMode and
     * Lora-info literals further down.
     */
    const val REVERSE_SERVER = "ReverseServer.IsSupport"

    const val COLOR_TEMPERATURE = "COLORTEMPERATURE"

    const val CUSTOM_RESOLUTION = "CustomResolution"
    private const val RESOLUTION= "Resolution"
    /**
     * The flat CUSTOM_RESOLUTION doubles as the leaf here, giving "Resolution.CustomResolution",
     * while CUSTOM_RESOLUTION itself stays the separate flat key "CustomResolution".
     */
    const val CUSTOM_RESOLUTION_SUPPORT = "$RESOLUTION${SEPARATOR}$CUSTOM_RESOLUTION"
    const val RESOLUTION_SUPPORT = "$RESOLUTION${SEPARATOR}IsSupport"

    const val WHAT_ONE_KEY_SELF_CHECK = "ONE_KEY_SELF_CHECK"

    const val WIFI = "WIFI"
    private const val NETWORK = "Network"
    const val NETWORK_LOG_4G = "$NETWORK${SEPARATOR}Log4G"
    const val NETWORK_SUPPORT = "$NETWORK${SEPARATOR}IsSupport"
    const val NETWORK_APN = "$NETWORK${SEPARATOR}Apn"
    const val NETWORK_AP = "$NETWORK${SEPARATOR}AP"
    const val NETWORK_AP_CHANNEL_SET = "$NETWORK${SEPARATOR}IsSupportApChannelSet"
    const val NETWORK_AIRPLANE = "$NETWORK${SEPARATOR}AirPlane"
    const val NETWORK_SIM_MODE = "$NETWORK${SEPARATOR}IsSupportSimModeSwitch"
    const val NETWORK_MODULE_VERSION = "$NETWORK${SEPARATOR}IsSupportModuleVersionUpdate"
    const val NETWORK_MULTI_DNS = "$NETWORK${SEPARATOR}IsSupportMultiDns"
    const val NETWORK_GET_MODULE_INFO = "$NETWORK${SEPARATOR}IsSupportGetModuleInfo"
    const val NETWORK_CHECK = "$NETWORK${SEPARATOR}IsSupportNetWorkCheck"
    const val NETWORK_CHECK_WORK_STATE_FOR_4G = "$NETWORK${SEPARATOR}WorkStateFor4G"
    const val MODULE_UPDATE = "$NETWORK${SEPARATOR}IsSupportModuleUpdate"
    const val NETWORK_CHECK_NET_STATE_FOR_4G = "$NETWORK${SEPARATOR}NetStateFor4G"
    const val NETWORK_RESTART_4G_MODULE = "$NETWORK${SEPARATOR}Restart4GModule"
    const val NETWORK_WIRED = "$NETWORK${SEPARATOR}Wired"
    const val NETWORK_WIFI_AP_SWITCH = "$NETWORK${SEPARATOR}WiFiApSwitch"
    const val NETWORK_MOBILE = "$NETWORK${SEPARATOR}Mobile"
    /**
     * WIFI_STATION lives under the Network group as "Network.Wifi", distinct from the flat WIFI
     * key "WIFI".
     */
    const val WIFI_STATION = "$NETWORK${SEPARATOR}Wifi"

    private const val SCREEN_CONFIG = "ScreenConfig"
    const val SCREEN_JOINT = "$SCREEN_CONFIG${SEPARATOR}ScreenJoint"
    const val SCREEN_CONFIGURATION = "$SCREEN_CONFIG${SEPARATOR}Config"
    const val SCREEN_CONFIG_SUPPORT = "$SCREEN_CONFIG${SEPARATOR}IsSupport"
    const val SCREEN_CONFIG_PRODUCT = "$SCREEN_CONFIG${SEPARATOR}IsSupportProduct"
    const val MONITORING_CONFIG_PRODUCT = "$SCREEN_CONFIG${SEPARATOR}IsSupportProduct"

    const val SCREENSHOT = "SCREENSHOT"
    const val SCREENSHOT_V2 = "SCREENSHOT_V2"
    const val NEW_PROTOCOL = "NEWPROTOCOL"
    const val NEXUS_FONT = "NEXUSFONT"
    const val SCREEN_POWER = "SCREENPOWER"

    private const val BRIGHTNESS = "Brightness"
    const val BRIGHTNESS_VALIDITY = "$BRIGHTNESS${SEPARATOR}Validity"
    const val BRIGHTNESS_COMPLETE_CRON = "$BRIGHTNESS${SEPARATOR}CompleteCron"
    const val BRIGHTNESS_FLOAT_VALUE = "$BRIGHTNESS${SEPARATOR}FloatValue"
    /**
     * Despite sitting with the Brightness keys, this is the flat key "LIGHT", not a "Brightness."
     * path.
     */
    const val BRIGHTNESS_SUPPORT = "LIGHT"

    private const val MONITORING = "Monitoring"
    const val MONITORING_MEMORY = "$MONITORING${SEPARATOR}Memory"
    const val MONITORING_CPU = "$MONITORING${SEPARATOR}CPU"
    const val MONITORING_CLEAR_MEDIA = "$MONITORING${SEPARATOR}ClearMedia"
    const val MONITORING_AMBIENT_BRIGHTNESS = "$MONITORING${SEPARATOR}AmbientBrightness"

    const val MONITORING_SUPPORT = "$MONITORING${SEPARATOR}IsSupport"

    const val SPOTS = "SPOTS"

    private const val INPUT = "Input"
    private const val OUTPUT = "Output"

    const val SUPPORT_LORA_INFO ="RadioFrequencyManage.IsSupportLoraInfo"

    private const val RECEIVE_CARD = "ReceiveCard"
    /**
     * The ReceiveCard keys are spelled out in full, so RECEIVE_CARD_CONFIG is "ReceiveCard.Config"
     * whatever the private prefix above holds.
     */
    const val RECEIVE_CARD_CONFIG = "ReceiveCard.Config"
    const val RECEIVE_CARD_SUPPORT = "ReceiveCard.IsSupport"
    const val RECEIVE_CARD_PRODUCT_SUPPORT = "ReceiveCard.IsSupportProduct"
    const val RECEIVE_CARD_TEMPERATURE = "ReceiveCard.Temperature"

    const val SENSOR_INFO = "SensorBoard.SensorInfo"
    const val CARE = "CARE"

    private const val PLAY_SERVICE = "PlayServiceEnable"
    /**
     * Composes to "PlayServiceEnable.IsSupport".
     */
    const val PLAY_SERVICE_ENABLE = "$PLAY_SERVICE${SEPARATOR}IsSupport"
    const val PLAY_LOG = "PLAYLOG"
    private const val SENSOR_BOARD = "SensorBoard"
    const val SENSOR_BOARD_SUPPORT = "$SENSOR_BOARD${SEPARATOR}IsSupport"
    const val SENSOR_BOARD_PRODUCT = "$SENSOR_BOARD${SEPARATOR}IsSupportProduct"

    const val INDICATOR_LIGHT = "INDICATORLIGHT"

    const val TIMEZONE = "TIMEZONE"

    const val TERMINAL_INFO = "TERMINALINFO"
    const val FIXED_POINT = "FIXEDPOINT"
    const val VOICE = "VOICE"

    private const val TIME_CONTROL = "TimeControl"
    const val TIME_CONTROL_SUPPORT = "$TIME_CONTROL${SEPARATOR}IsSupport"
    const val TIME_CONTROL_GPS = "$TIME_CONTROL${SEPARATOR}Gps"
    const val TIME_CONTROL_NTP = "$TIME_CONTROL${SEPARATOR}NTP"
    const val TIME_CONTROL_LORA = "$TIME_CONTROL${SEPARATOR}Lora"
    const val TIME_CONTROL_MANUAL = "$TIME_CONTROL${SEPARATOR}Manual"
    /**
     * TimeControl keys follow the same pattern, e.g. "TimeControl.DayLightOffset".
     */
    const val TIME_CONTROL_DAY_LIGHT_OFFSET = "$TIME_CONTROL${SEPARATOR}DayLightOffset"

    private const val RADIO_FREQUENCY_MANAGE = "RadioFrequencyManage"
    const val SUPPORT_RADIO_FREQUENCY_MANAGE = "$RADIO_FREQUENCY_MANAGE${SEPARATOR}IsSupport"
    /**
     * Composes to "RadioFrequencyManage.IsSupportProduct"; SUPPORT_LORA_INFO above shares this
     * prefix but as a literal.
     */
    const val SUPPORT_LORA_PRODUCT = "$RADIO_FREQUENCY_MANAGE${SEPARATOR}IsSupportProduct"

    const val SUPPORT_CHANGE_SOURCE_OUT_MODE = "SourceOutMode.IsSupportChangeSourceOutMode"

    private const val SOURCE_OUT_MODE = "SourceOutMode"
    const val VNNOX = "VNNOX"

    private const val ROTATION = "Rotation"
    const val ROTATION_SUPPORT = "$ROTATION${SEPARATOR}IsSupport"
    const val ROTATION_PRODUCT = "$ROTATION${SEPARATOR}IsSupportProduct"

    private const val ZIP_RUNNING_LOG = "ZipRunningLog"
    /**
     * The leaf repeats the group name, giving "ZipRunningLog.IsSupportZipRunningLogInfo".
     */
    const val SUPPORT_GET_RUNNING_LOG = "$ZIP_RUNNING_LOG${SEPARATOR}IsSupportZipRunningLogInfo"
}
