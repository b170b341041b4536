/*
 * RequestCommand that also carries the channel tag and sequence of one request. The constructor
 * taking taskType builds an asynchronous context with type 0 and what -1, so its command is -1.
 * The other constructor keeps the given type, action and what.
 */
package nova.android.localsessioncomponent.external.contract

import nova.android.commonlibrary.bean.Source

class RequestContext : RequestCommand {

    /**
     * 业务层处理完成，同步，执行用
     */
    constructor(channelTag: String, sequence: Int, type: Byte, action: Byte, what: Short)
            : super(type, action, what, null) {
        this.channelTag = channelTag
        this.sequence = sequence
    }

    /**
     * 业务层处理结果异步，先返回0x10，设备端接收到0x10后，认为业务层未处理完成，等待异步调用
     */
    constructor(channelTag: String, sequence: Int, action: Byte, taskType: String)
            : super(0, action, -1, taskType) {
        this.channelTag = channelTag
        this.sequence = sequence
    }

    var source: Source? = null
    var orderId: Long = -1
    var channelTag: String
    val sequence: Int
}
