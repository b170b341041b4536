package nova.android.loraservice.external.api

import nova.android.commonlibrary.bean.Source

/**
 * 业务层与LoraService通过自己定义的器件类型和命令进行业务交互时对于响应所需要的一些额外信息
 */
data class LoraRequestContext(
    /**
     * 传递过来的数据的序列号
     */
    val sequence: Int,
    /**
     * @see RequestType
     */
    val requestType: Short,
    /**
     * @see DeviceType
     */
    val what: Short,
    val param: Int,
    val dataLen: Int,
    val source: Source = Source(Source.TYPE_NOVA, Source.PLATFORM_LORA)
)
