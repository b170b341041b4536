/*
 * Holds the string constants shared by the product test code: the test modes, the item states used
 * in reports, the type tags that select which check runs, and the mount paths given to the two USB
 * checks.
 */
package nova.android.producttestcontroller

object ProductTestContract {

    /**
     * These are testMode values; ProductTestManager handles any value other than SERIAL the same
     * way as PARALLEL.
     */
    const val MODE_SERIAL = "SERIAL"
    const val MODE_PARALLEL = "PARALLEL"

    const val STATE_START = "START"
    const val STATE_DONE = "DONE"

    // 1.风扇
    const val TYPE_FAN = "FAN"
    // 2.以太网
    const val TYPE_ETHERNET = "ETHERNET"
    // 3.4g
    const val TYPE_MT_4G = "MT_4G"
    // 4.wifi station
    const val TYPE_WIFI_STATION = "WIFI_STATION"
    // 6.usb1
    const val TYPE_USB1 = "USB1"
    const val USB1_PATH = "/mnt/usb_storage/USB_DISK0/"
    // 7.usb2
    const val TYPE_USB2 = "USB2"
    const val USB2_PATH = "/mnt/usb_storage/USB_DISK1/"
    // 8.内置存储
    const val TYPE_INTERNAL_SD = "INTERNAL_SD"
    // 9.初始化
    const val TYPE_RESET = "RESET"
    // 10.继电器
    const val TYPE_RELAY = "RELAY"
    // 11.光敏传感器
    const val TYPE_LIGHT_PROBE = "LIGHT_PROBE"
    // 12.内存
    const val TYPE_MEMORY = "MEMORY"
    // 13.时间校准
    const val TYPE_TIME = "TIME"
    // 14.媒体播放服务
    const val TYPE_PLAY = "PLAY"

}
