/*
 * Reads and writes sender-card registers through synchronous three-generation requests built by
 * RequestMessengerManager. Every public method goes through senderCardSyncRequest, which sends one
 * request and turns the response into an Int value or a Boolean acknowledgement. Port link control
 * is read-modify-write: the byte shared by a group of four ports is read, one bit is replaced, and
 * the whole byte is written back to the same address.
 */
package nova.system.sdk.inter.led.internal

import android.os.RemoteException
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.led.external.ILedSenderCard
import kotlin.math.pow

class LedSenderCardImpl : ILedSenderCard {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("LedSenderCardImpl")

    @Throws(RemoteException::class, NovaInvalidParamsException::class, NovaNullException::class, NovaTimeoutException::class)
    override fun setPortLinkStatus(portIndex: Int, status: Int): Boolean {
        // The byte is read first so that the other ports' bits survive, because the write below
        // replaces the whole byte.
        val oldValue = getPortLinkByteOfIndex(portIndex)
        // Entry i holds bit i of the old byte, least significant bit first.
        val linkStatusArr = byteArrayOf((oldValue and 1).toByte(),
            (oldValue shr 1 and 1).toByte(),
            (oldValue shr 2 and 1).toByte(),
            (oldValue shr 3 and 1).toByte(),
            (oldValue shr 4 and 1).toByte(),
            (oldValue shr 5 and 1).toByte(),
            (oldValue shr 6 and 1).toByte(),
            (oldValue shr 7 and 1).toByte()
        )
        // 网口强制连接或断开
        linkStatusArr[portIndex % 4] = status.toByte()
        var newValue = 0
        for (i in linkStatusArr.indices) {
            val linkStatus = linkStatusArr[i]
            // Shifts each entry back to bit i. For example, oldValue 5 (0b0101) with portIndex 5
            // and status 1 sets entry 1, which gives newValue 7 (0b0111).
            val linkStatusInt: Int = (linkStatus.toInt() and 0xFF) shl i
            newValue += linkStatusInt // 拼接成八位二进制
        }
        logger.debug("setPortLinkStatus: oldValue = $oldValue, newValue = $newValue")
        // The byte goes to the same address that was read, and a null result counts as failure.
        return senderCardSyncRequest<Boolean>(getAddressFromPortIndex(portIndex), 1, byteArrayOf(newValue.toByte())) ?: false
    }

    @Throws(RemoteException::class, NovaInvalidParamsException::class, NovaNullException::class, NovaTimeoutException::class)
    override fun getPortLinkStatus(portIndex: Int): Int {
        // Masks bit portIndex % 4 of the port's byte, the bit setPortLinkStatus writes, and shifts
        // it down, so the result is 0 or 1. Example: byte 0b0000_0100 with portIndex 2 or 6
        // gives 1.
        var linkStatus = getPortLinkByteOfIndex(portIndex)
        // 获取网口连接状态
        linkStatus = linkStatus and 2.0.pow((portIndex % 4).toDouble()).toInt()
        linkStatus = linkStatus shr portIndex % 4
        logger.info("getPortLinkStatus: linkStatus = $linkStatus")
        return linkStatus
    }

    @Throws(RemoteException::class, NovaInvalidParamsException::class, NovaNullException::class, NovaTimeoutException::class)
    override fun isFpgaInitFinish(): Boolean {
        // When no value comes back, -1 stands in, so the method reports false instead of throwing.
        val initState = senderCardSyncRequest<Int>(0x20001e8, 1) ?: -1
        logger.debug("isFpgaInitFinish: initState = $initState")
        return initState == 1
    }

    // 按返回类型解析响应：Int 取数据值，Boolean 取应答状态
    private inline fun <reified T> senderCardSyncRequest(address: Int, dataLen: Int, data: ByteArray? = null): T? {
        // Every request uses the same fixed leading fields and passes 5000 as the timeout
        // argument. Only the address, the length and the optional payload vary between callers.
        return RequestMessengerManager.syncThreeGenerationRequest(RequestMessengerManager.createThreeGenerationRequest(0.toByte(), address, 0.toByte(),
            0.toShort(), dataLen, data), 5000).let { threeGenerationResponse ->
            var dataResult: T? = null
            // A zero code means the request succeeded. An Int is decoded from dataLen bytes of
            // data only when ack is also zero; otherwise it stays null.
            if (threeGenerationResponse.code == 0.toByte()) {
                if (T::class == Int::class) {
                    if (threeGenerationResponse.ack == 0.toByte()) {
                        dataResult = RequestMessengerManager.bytesToInt(threeGenerationResponse.data, 0, threeGenerationResponse.dataLen) as T
                    }
                } else {
                    dataResult = threeGenerationResponse.data as T ?: throw NovaNullException("response data is null")
                }
            } else {
                // With a nonzero code, a Boolean caller gets whether ack is zero, and an Int
                // caller gets null.
                if (T::class == Boolean::class) {
                    dataResult = (threeGenerationResponse.ack == 0.toByte()) as T
                }
            }
            return@let dataResult
        }
    }

    @Throws(RemoteException::class, NovaInvalidParamsException::class, NovaNullException::class, NovaTimeoutException::class)
    private fun getPortLinkByteOfIndex(portIndex: Int): Int {
        val address: Int = getAddressFromPortIndex(portIndex)
        // An index outside 0..7 reads as 0 without sending any request.
        if (address == -1) return 0
        return senderCardSyncRequest<Int>(address, 1) ?: 0
    }

    @Throws(RemoteException::class, NovaInvalidParamsException::class, NovaNullException::class, NovaTimeoutException::class)
    override fun dviSelect(dvi: Int): Boolean {
        return senderCardSyncRequest<Boolean>(0x2000023, 1, byteArrayOf(dvi.toByte())) ?: false
    }

    @Throws(RemoteException::class, NovaInvalidParamsException::class, NovaNullException::class, NovaTimeoutException::class)
    override fun setAudio(audio: Int): Boolean {
        return senderCardSyncRequest<Boolean>(0x200000b, 1, byteArrayOf(audio.toByte())) ?: false
    }

    @Throws(RemoteException::class, NovaInvalidParamsException::class, NovaNullException::class, NovaTimeoutException::class)
    override fun getDeviceModelId(): Int {
        // This reads two bytes from address 2, and -1 means no value came back.
        return senderCardSyncRequest<Int>(2, 2) ?: -1
    }

    /**
     * Each address holds the bits of four ports, so callers use portIndex % 4 to pick the bit. For
     * example, ports 1 and 5 both use bit 1 of their own group's byte.
     */
    private fun getAddressFromPortIndex(portIndex: Int): Int {
        return if (portIndex in 0..3) {
            0x200001f // 控制网口 0-3
        } else if (portIndex in 4..7) {
            0x200009f // 控制网口 4-7
        } else -1
    }
}
