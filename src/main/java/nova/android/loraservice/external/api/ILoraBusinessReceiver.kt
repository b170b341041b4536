/*
 * Receives a Lora payload together with its request context.
 */
package nova.android.loraservice.external.api

/**
 * 业务层与LoraService通过自己定义的器件类型和命令进行业务交互的接口
 * @see DeviceType
 */
interface ILoraBusinessReceiver {
    fun onReceived(context: LoraRequestContext, data: ByteArray)
}
