/*
 * Builds or parses 0x5251 request packets and answers them. A new request takes the next shared
 * sequence number, param 0 and the payload size as its length. makeResponse turns a request into
 * its reply.
 */
package nova.system.sdk.inter.core.protocol.bean

import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.android.toolscomponent.JsonUtil

class SystemRequest : BasePacket {

    @Throws(NovaInvalidParamsException::class)
    constructor(packetData: ByteArray) : super() {
        parsePacket(packetData)
    }

    constructor(
            what: Short, action: Byte, type: Byte, dataType: Short, data: ByteArray?

    ) : super(
            atomicInteger.getAndIncrement() % Int.MAX_VALUE, 0x5251,
            what, 0, action, type, data?.size ?: 0, dataType, data
    )

    constructor(
            what: Short, action: Byte, type: Byte, data: String?
    ) : this(what, action, type, 0, data?.toByteArray())


    fun makeResponse(statusCode: Short = 0, data: Any?): SystemResponse {
        // The reply keeps the request's dataType. With 0, data goes through JsonUtil.toJsonString
        // and is sent as that string. Otherwise data must already be a ByteArray, and any other
        // value leaves an empty payload of length 0.
        if (dataType.toInt() == 0) {
            return SystemResponse(this, statusCode, JsonUtil.toJsonString(data))
        } else {
            return SystemResponse(this, statusCode, data as? ByteArray)
        }
    }

}
