/*
 * Carries one request's channel, app, request id, content type and optional topic on top of the
 * command, task type and action held by RequestCommand. Order id starts at -1 and source at null,
 * and both stay mutable.
 */
package nova.android.cloudcomponent.external.contract

import nova.android.commonlibrary.bean.Source

/**
 * 请求上下文
 */
class RequestContext : RequestCommand {
    /**
     * 请求渠道标识 移动端则是用户token 作为渠道标识
     */
    var channelTag: String

    /**
     * 应用标识 fastCloud aaa vnnox
     */
    val app: String?

    /**
     * 请求ID
     */
    val requestId: Long

    /**
     * 会话ID 需要透传的则回填进去
     */
    var orderId: Long = -1

    /**
     * 请求源 同时需要透传回去
     */
    var source: Source? = null

    /**
     * 内容格式 可透传
     */
    val contentType: Short
    var topic: String? = null//topic消息主题

    /**
     * Command-only form with a null task type and action 0, so commandTag is just the number:
     * command 12 gives "12".
     */
    constructor(channelTag: String, app: String?, requestId: Long, contentType: Short, command: Int) : super(command, null, 0) {
        this.channelTag = channelTag
        this.app = app
        this.requestId = requestId
        this.contentType = contentType
    }

    /**
     * Same as the command-only form, but also sets topic.
     */
    constructor(channelTag: String, app: String?, requestId: Long, contentType: Short, command: Int, topic: String) : super(command, null, 0) {
        this.channelTag = channelTag
        this.app = app
        this.requestId = requestId
        this.contentType = contentType
        this.topic = topic
    }

    /**
     * The full form: command, task type and action as given.
     */
    constructor(channelTag: String, app: String?, taskType: String?, action: Byte, requestId: Long, contentType: Short, command: Int) : super(command, taskType, action) {
        this.channelTag = channelTag
        this.app = app
        this.requestId = requestId
        this.contentType = contentType
    }

    /**
     * Task-only form passes -1 as command, so commandTag drops the command prefix: type "x" with
     * action 3 gives "x-3".
     */
    constructor(channelTag: String, app: String?, requestId: Long, contentType: Short, type: String?, action: Byte) : super(-1, type, action) {
        this.channelTag = channelTag
        this.app = app
        this.requestId = requestId
        this.contentType = contentType
    }
}
