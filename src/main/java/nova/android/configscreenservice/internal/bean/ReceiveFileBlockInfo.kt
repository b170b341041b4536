/*
 * Holder for one received block: deviceType defaults to 1, and every other field defaults to zero
 * or null.
 */
package nova.android.configscreenservice.internal.bean

class ReceiveFileBlockInfo(
    var deviceType: Int = 1,
    var regAddress: Int = 0,
    var totalDataLen: Int = 0,
    var nextTime: Long = 0,
    var data: ByteArray? = null,
    var portIndex: Byte = 0,
    var receiveCardIndex: Short = 0
)
