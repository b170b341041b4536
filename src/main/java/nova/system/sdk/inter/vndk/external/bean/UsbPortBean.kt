/*
 * Bundles USB device info with an optional byte payload, its length and a timeout for one
 * transfer.
 */
package nova.system.sdk.inter.vndk.external.bean

import java.util.Arrays

/**
 * @Description  传输类
 */
data class UsbPortBean(
    val usbInfo :UsbInfoBean,/* usb设备信息数据*/
    val data : ByteArray? = null,/* 传输内容 */

    val dataLen :Int, /* 传输长度 */
    val timeOut :Int,
) {
    // 数组按内容比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UsbPortBean

        if (usbInfo != other.usbInfo) return false
        // Arrays.equals compares contents and treats two null payloads as equal, whereas the
        // generated data-class equals would compare array references.
        if (!Arrays.equals(data, other.data)) return false
        if (dataLen != other.dataLen) return false
        return timeOut == other.timeOut
    }

    override fun hashCode(): Int {
        var result = usbInfo.hashCode()
        // Arrays.hashCode gives 0 for a null array, so hashCode stays consistent with equals.
        result = 31 * result + Arrays.hashCode(data)
        result = 31 * result + dataLen
        result = 31 * result + timeOut
        return result
    }
}
