/*
 * Holds public string constants that other code can use as thread or task names; the class has no
 * behaviour of its own. The values mix snake_case, camelCase and upper case, so callers should
 * refer to the constants rather than retype the strings.
 */
package nova.android.threadpoolcomponent;

public class ThreadName {
    public static final String THREAD_SENSOR_MEDIA_PRODUCER = "sensor_media_producer";

    public static final String HW_PROCESSOR="hw_processor";
    public static final String LCT_REQUETS_TIME_OUT="lctRequestTimeOut";

    public static final String GLOBAL_SPOTS="GLOBAL_SPOTS";
    public static final String ROUTER_CONNECT="routerConnect";
    public static final String UPLOAD_RUNNING_LOG_ZIP="upload_running_log_zip";
    /**
     * 亮度调节
     */
    public static final String AUTO_BRIGHTNESS_ADJUST = "auto_brightness_adjust";

    /**
     * 上报播放记录和告警信息
     */
    public static final String UPLOAD_PLAY_LOG = "uploadPlayLog";

    /**
     * 上报传感器数据
     */
    public static final String UPLOAD_SENSORS_DATA = "upload_sensors_data";

    /**
     * 传感器数据采集线程
     */
    public static final String SENSOR_WORKER = "sensor_worker";

    /**
     * 接收串口数据
     */
    public static final String SERIAL_RECEIVE = "serial_receive";

    /**
     * 接收转换板数据
     */
    public static final String SUB_BOARD = "sub_board";
}
