/*
 * Shared constants: integer codes for output targets, switch modes and display interfaces, and
 * sysfs paths for HDMI state, brightness and HDMI/DVI mode. It also holds string keys for
 * settings, tasks and database entries.
 */
package nova.android.videosourceservice.external.bean

/**
 * These two codes are the values that VideoSourceBean documents for videoSource.
 */
const val VIDEO_INSIDE = 0  //内部显示
const val VIDEO_HDMI = 1  //HDMI输出

const val MODE_HDMI_FIRST = 0   //hdmi优先
const val MODE_MANUAL = 1   //手动配置
const val MODE_POLICY = 2   //策略生效中

const val DISPLAY_INTERFACE_TV = 1
const val DISPLAY_INTERFACE_YPbPr = 2
const val DISPLAY_INTERFACE_VGA = 3
const val DISPLAY_INTERFACE_HDMI = 4
const val DISPLAY_INTERFACE_LCD = 5

//HDMI =1  HDMI输出事件
const val VIDEO_HDMI_STATE_PATH = "/sys/class/switch/hdmi2/state"

/*是否接入HDMI屏 DRM */
const val HDMI_ENABLE = "1"

/**
 * These are strings rather than Int codes, so they compare against text values.
 */
const val HDMI_NOT_ENABLE = "0"


//视频源切换方式
//手动切换
const val TASK_TYPE_VIDEO_SOURCE_SWITCH_MANUAL = "VIDEO_SOURCE_SWITCH_MANUAL"
//策略切换
const val TASK_TYPE_VIDEO_SOURCE_SWITCH_POLICY = "VIDEO_SOURCE_SWITCH_POLICY"

const val VIDEO_OUTPUT_SCALE = "videoOutputScale"
const val VIDEO_OUTPUT_TYPE = "videoOutputType"
const val VIDEO_OUTPUT_MANUAL_TYPE = "videoOutputManualType"

//视频手动切换接口
const val VIDEO_SOURCE = "videoSource"
const val VIDEO_HDMI_FIRST = "hdmiFirst"
const val VIDEO_MANUAL_TYPE = "videoManual"
const val VIDEO_SOURCE_DISABLE = "videoSourceDisable"

const val VIDEO_POLICY = "videoPolicy"
const val VIDEO_SWITCH_MODE = "videoSwitchMode"
const val VIDEO_TIMING_POLICY = "videoTimingPolicy"
//管理平台下发的视频源切换指令标识
const val DB_IS_SERVER_COMMAND = "is_video_output_switch_server"
//云端策略下发的切换视频源的路径
const val DB_CLOUD_VIDEO_OUTPUT_SWITCH_PATH = "cloud_video_output_switch_path"
const val HDMI_BRIGHRNESS_PATH = "/sys/class/leds/hdmi/brightness"

const val VIDEO_SOURCE_SWITCH = "VIDEO_SOURCE_SWITCH"
const val INTERNAL = "INTERNAL"
const val HDMI = "HDMI"

//HDMI适配接口
const val VIDEO_SOURCE_OUT_MODE = "videoOutputSource"
/**
 * These are values for the videoOutputSource key; they start at 1, so 0 matches neither HDMI nor
 * DVI.
 */
const val VIDEO_SOURCE_OUT_MODE_HDMI = 1
const val VIDEO_SOURCE_OUT_MODE_DVI = 2

//设备HDMI适配实际操作路径
const val VIDEO_SOURCE_OUT_MODE_PATH = "sys/class/adv7511/HDMI_DVI_mode"
