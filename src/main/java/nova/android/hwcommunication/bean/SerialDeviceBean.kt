package nova.android.hwcommunication.bean

/**
 * A serial device: its business type (1 GPS, 2 splice sub-board, 3 LoRa, 4 RS485, 5 RS232,
 * 6 HDMI) and baud rate, or, for a USB serial device found in /proc/tty/driver/usbserial, its
 * device path, vendor and product ids and serial number.
 */
class SerialDeviceBean(
    var type: Int = 0,
    var baudRate: Int = 0
) {
    /**
     * The USB fields start at null and 0 until they are filled in.
     */
    var devPath: String? = null
    var vendorId: Int = 0
    var productId: Int = 0
    var serialNumber: String? = null
}
