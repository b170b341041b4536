package nova.android.networkcomponent

/**
 * Input may arrive split across several calls; state carries over between them.
 */
interface IProtocolParser {
    /**
     * 大批数据会分批次接收，需要暂存数据
     * @param originData 需要解析的源数据
     * @param count 源数据的长度
     */
    fun parse(originData: ByteArray, count: Int)
}
