/*
 * Reassembles packets from a byte stream that can arrive in chunks of any size, as a three-stage
 * state machine: flag, head, then data. parse gathers bytes in mReceiveBuffer until needSize bytes
 * are there, then calls the hook for the current stage; a true result from parseFlag or parseHead
 * advances the stage. Subclasses set needSize, offset and dataLen for the next read, and pass
 * finished packets to deliverResult, which calls the receiver on a pool thread.
 */
package nova.android.networkcomponent

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.toolscomponent.BitConverter

abstract class BaseProtocolParser(initNeedSize: Int, initBufferSize: Int) : IProtocolParser {
    protected object State {
        const val RECEIVE_FLAG = 1
        const val RECEIVE_HEAD = 2
        const val RECEIVE_DATA = 3
    }

    /**
     * 4 MiB (4194304 bytes), available to subclasses as a length limit; nothing here reads it.
     */
    val maxPacketLen: Int = 1024 * 1024 * 4
    private var mInitNeedSize = 0
    private var mInitBufferSize = 0
    var receiver: IReceiver? = null
    private var mReceiveBuffer: ByteArray = byteArrayOf()
    protected var offset: Int = 0
    protected var dataLen: Int = 0
    protected var state: Int = State.RECEIVE_FLAG
    protected var needSize: Int = 0

    abstract fun parseData(buffer: ByteArray): Boolean
    abstract fun parseFlag(buffer: ByteArray): Boolean
    abstract fun parseHead(buffer: ByteArray): Boolean

    abstract fun parseErrorState()

    init {
        mInitNeedSize = initNeedSize
        needSize = initNeedSize
        mInitBufferSize = initBufferSize
        mReceiveBuffer = ByteArray(initBufferSize)
    }

    /**
     * 在线程池中把解析完成的数据回调给 receiver
     * @param data 需要分发的数据
     */
    protected fun deliverResult(data: ByteArray) {
        DefaultPoolExecutor.getInstance().execute {
            receiver?.onReceive(data)
        }
    }

    override fun parse(originData: ByteArray, count: Int) {
        var remainLen = count
        var srcOffset = 0
        while (remainLen > 0) {
            try {
                // Takes at most what the stage still needs; e.g. with needSize 4 and a 10-byte
                // chunk, 4 bytes are copied, needSize drops to 0, the hook runs and 6 bytes remain
                // for the next pass.
                val processCount = if (remainLen < needSize) remainLen else needSize
                System.arraycopy(originData, srcOffset, mReceiveBuffer, offset, processCount)

                offset += processCount
                srcOffset += processCount
                needSize -= processCount
                remainLen -= processCount
                //数据未接收完全， 继续接收。
                if (needSize != 0) {
                    // A partial stage keeps its bytes at offset, so the next parse call resumes
                    // exactly where this chunk ended.
                    continue
                }

                when (state) {
                    State.RECEIVE_FLAG -> {
                        if (parseFlag(mReceiveBuffer)) {
                            state = State.RECEIVE_HEAD
                        }
                    }

                    State.RECEIVE_HEAD -> {
                        if (parseHead(mReceiveBuffer)) {
                            state = State.RECEIVE_DATA
                        }
                    }

                    State.RECEIVE_DATA -> {
                        // State is left unchanged here, so parseData decides what the next read
                        // is.
                        parseData(mReceiveBuffer)
                    }
                    else -> {
                        //状态异常
                        parseErrorState()
                    }
                }
            } catch (e: Exception) {
                mLogger.error("parse Exception: ", e)
                // Any failure, such as a copy past the buffer end, drops the partial packet and
                // the rest of this chunk and restarts at the flag stage with the initial sizes.
                reset()
                break
            }
        }
    }

    protected fun checkHeadFlag(buffer: ByteArray, flag: ByteArray): Boolean {
        if (flag.isEmpty()) {
            return false
        }
        // Compares only the first flag.size bytes of buffer, as hex text, with the whole flag.
        val receiveHex = BitConverter.toHexString(buffer, flag.size)
        val flagHex = BitConverter.toHexString(flag)
        if (receiveHex != flagHex) {
            mLogger.error("check packet flag is Invalid, receiveFlag = $receiveHex, checkFlag = $flagHex")
            return false
        }
        return true
    }

    /**
     * 将 src 中从 backNum 起到 offset 为止的数据拷贝到该byte数组前端，并返回这个byte数组
     * @param src 源byte数组
     * @param backNum 回退的字节数
     * @return 返回 src
     */
    protected fun backBytes(src: ByteArray, backNum: Int = 1): ByteArray {
        // offset must be at least backNum, or this size is negative and throws; offset is not
        // changed here. E.g. offset 4, backNum 1 moves bytes 1..3 to 0..2.
        val dst = ByteArray(offset - backNum)
        System.arraycopy(src, backNum, dst, 0, dst.size)
        System.arraycopy(dst, 0, src, 0, dst.size)
        return src
    }

    /**
     * 扩大数组至dstLen长度
     * @param dstLen 目标长度
     */
    protected fun expandBuffer(dstLen: Int) : ByteArray {
        // Never shrinks; an equal or smaller request is logged and keeps the current buffer.
        if (mReceiveBuffer.size >= dstLen) {
            mLogger.error("dst length less src length, srcLen = ${mReceiveBuffer.size}, dstLen = $dstLen ")
            return mReceiveBuffer
        }
        val dst = ByteArray(dstLen)
        System.arraycopy(mReceiveBuffer, 0, dst, 0, mReceiveBuffer.size)
        mReceiveBuffer = dst
        return mReceiveBuffer
    }

    /**
     * The defaults restore the constructor sizes; other values let a subclass restart with a
     * different first read or buffer size.
     */
    fun reset(initNeedSize: Int = mInitNeedSize, initBufferSize: Int = mInitBufferSize) {
        state = State.RECEIVE_FLAG
        needSize = initNeedSize
        offset = 0
        dataLen = 0
        mReceiveBuffer = ByteArray(initBufferSize)
    }

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("BaseProtocolParser")
}
