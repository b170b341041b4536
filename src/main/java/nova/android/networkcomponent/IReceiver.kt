package nova.android.networkcomponent

/**
 * BaseProtocolParser calls onReceive on a thread pool thread.
 */
interface IReceiver {
    /**
     * 从底层处理好该协议后的最终数据
     * @param data 解析完成的数据
     */
    fun onReceive(data: ByteArray)
}
