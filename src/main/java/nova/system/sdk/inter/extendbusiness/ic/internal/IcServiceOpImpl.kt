/*
 * Wraps IC service operations (EDID, input video, port and HDMI link status, port light) as calls
 * on the system request messenger, and hands pushed posts from the post dispatcher to listeners
 * that callers supply. Each request method builds request data with getSystemRequestData and sends
 * a SystemRequest tagged IC_SERVICE with an action and an IcServiceType through syncRequest. A
 * reply with a non-zero param becomes a NovaException built from its JSON error body. Otherwise
 * the reply bytes are read as UTF-8 JSON into the result type. Every exception is logged and
 * swallowed, so callers see false, null or nothing instead of an error, and the only shared state
 * is the logger.
 */
package nova.system.sdk.inter.extendbusiness.ic.internal

import kotlin.text.Charsets

import nova.system.sdk.inter.core.IReceiver
import nova.system.sdk.inter.core.NovaSystemManager
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemPost
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.extendbusiness.ExtendBusinessContract
import nova.system.sdk.inter.extendbusiness.ic.IcServiceContract
import nova.system.sdk.inter.extendbusiness.ic.bean.EdidBean
import nova.system.sdk.inter.extendbusiness.ic.bean.InputVideoInfoBean
import nova.system.sdk.inter.extendbusiness.ic.bean.StatusBean
import nova.system.sdk.inter.extendbusiness.ic.external.IIcServiceOp

/**
 * Keeps no per-call state: each method builds its own request and reads only its own reply, and
 * the one field is the logger.
 */
internal class IcServiceOpImpl : IIcServiceOp {

    /**
     * Logger named after the class; every catch block and every post receiver writes here, and
     * each message is prefixed with the method name.
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("IcServiceOpImpl")
    /**
     * 设置EDID
     * @param edid 待写EDID
     */
    override fun setEdid(edid: EdidBean): Boolean {
        // Any exception in this block, including the NovaException raised below for an error
        // reply, ends in the catch and becomes false, so false means either that the reply said
        // false or that the request failed.
        return try {
            ExtendBusinessContract
            val requestData =
                RequestMessengerManager.getSystemRequestData(0, edid)
            // A null return from syncRequest skips the let block, and the elvis at its end then
            // yields false; the fixed 5000 argument is the same for every request in this class.
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.ExtendBusiness.BASE_CODE,
                SystemRequest(
                    IcServiceContract.What.IC_SERVICE,
                    Action.ACTION_SET,
                    IcServiceContract.IcServiceType.EDID,
                    0,
                    requestData
                ),
                5000
            )?.let {
                // a non-zero param carries an error description as JSON
                if (it.param.toInt() != 0) {
                    // If param is non-zero but data is null, the !! throws a NullPointerException,
                    // which the catch below also handles, so the result is still false.
                    val error = JsonUtil.fromJson(String(it.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    // For example, param 3 with a body whose parsed bean has errorDiscription
                    // "busy" throws NovaException(3, "busy"); if the bean or its text is null, the
                    // message falls back to "Error".
                    throw NovaException(it.param, error?.errorDiscription ?: "Error")
                }
                // The success body is parsed as a boxed Boolean; missing data or a null parse
                // result also reaches the elvis and ends as false.
                it.data?.let { data -> JsonUtil.fromJson(String(data, Charsets.UTF_8), Boolean::class.javaObjectType) }
            } ?: false
        } catch (e: Exception) {
            // The exception is logged with its cause, because the caller only ever sees false.
            logger.error("setEdid: ", e)
            false
        }
    }

    /**
     * 获取EDID
     */
    override fun getEdid(edid: EdidBean): EdidBean? {
        // Same flow as setEdid but with ACTION_GET: the passed bean is the request payload, and a
        // new EdidBean parsed from the reply is returned, or null on a null reply, missing data or
        // any exception.
        return try {
            ExtendBusinessContract
            val requestData =
                RequestMessengerManager.getSystemRequestData(0, edid)
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.ExtendBusiness.BASE_CODE,
                SystemRequest(
                    IcServiceContract.What.IC_SERVICE,
                    Action.ACTION_GET,
                    IcServiceContract.IcServiceType.EDID,
                    0,
                    requestData
                ),
                5000
            )?.let {
                // The param check runs before any parse of the success type, so an error body is
                // never read as an EdidBean.
                if (it.param.toInt() != 0) {
                    val error = JsonUtil.fromJson(String(it.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(it.param, error?.errorDiscription ?: "Error")
                }
                // If the reply has no data, the let returns null, and so does the whole method.
                it.data?.let { data -> JsonUtil.fromJson(String(data, Charsets.UTF_8), EdidBean::class.java) }
            }
        } catch (e: Exception) {
            logger.error("getEdid: ", e)
            null
        }
    }

    /**
     * 获取视频输入信息
     */
    override fun getInputVideoInfo(): InputVideoInfoBean? {
        return try {
            ExtendBusinessContract
            // The query takes no arguments, so null is sent as the payload.
            val requestData =
                RequestMessengerManager.getSystemRequestData(0, null)
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.ExtendBusiness.BASE_CODE,
                SystemRequest(
                    IcServiceContract.What.IC_SERVICE,
                    Action.ACTION_GET,
                    IcServiceContract.IcServiceType.INPUT_VIDEO,
                    0,
                    requestData
                ),
                5000
            )?.let {
                // Error replies are handled as in the EDID methods: a NovaException from the error
                // body, caught below and turned into null.
                if (it.param.toInt() != 0) {
                    val error = JsonUtil.fromJson(String(it.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(it.param, error?.errorDiscription ?: "Error")
                }
                // The reply is parsed into InputVideoInfoBean, the same type that
                // registerInputVideo delivers for pushed posts.
                it.data?.let { data -> JsonUtil.fromJson(String(data, Charsets.UTF_8), InputVideoInfoBean::class.java) }
            }
        } catch (e: Exception) {
            logger.error("getInputVideoInfo: ", e)
            null
        }
    }

    /**
     * 获取端口连接状态
     * @param portIndex 端口标号
     */
    override fun getPortLinkStatus(portIndex: Int): StatusBean? {
        return try {
            ExtendBusinessContract
            // The port index is wrapped in a ValueBean; for example, getPortLinkStatus(2) sends
            // ValueBean(2) with type PORT_LINK.
            val requestData =
                RequestMessengerManager.getSystemRequestData(
                    0, ValueBean(
                        portIndex
                    )
                )
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.ExtendBusiness.BASE_CODE,
                SystemRequest(
                    IcServiceContract.What.IC_SERVICE,
                    Action.ACTION_GET,
                    IcServiceContract.IcServiceType.PORT_LINK,
                    0,
                    requestData
                ),
                5000
            )?.let {
                if (it.param.toInt() != 0) {
                    val error = JsonUtil.fromJson(String(it.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(it.param, error?.errorDiscription ?: "Error")
                }
                // The result is a StatusBean parsed from the reply, or null when the reply or its
                // data is missing.
                it.data?.let { data -> JsonUtil.fromJson(String(data, Charsets.UTF_8), StatusBean::class.java) }
            }
        } catch (e: Exception) {
            logger.error("getPortLinkStatus: ", e)
            null
        }
    }

    /**
     * 设置端口灯条
     * @param portIndex 端口标号
     * @param status 灯条状态
     */
    override fun setPortLightStatus(portIndex: Int, status: Int) {
        // Returns Unit, so a failed set shows up only in the log.
        try {
            ExtendBusinessContract
            // The payload is a StatusBean built from (portIndex, status), the same bean type that
            // the link-status queries return.
            val requestData =
                RequestMessengerManager.getSystemRequestData(
                    0, StatusBean(
                        portIndex, status
                    )
                )
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.ExtendBusiness.BASE_CODE,
                SystemRequest(
                    IcServiceContract.What.IC_SERVICE,
                    Action.ACTION_SET,
                    IcServiceContract.IcServiceType.PORT_LIGHT,
                    0,
                    requestData
                ),
                5000
            )?.let {
                if (it.param.toInt() != 0) {
                    val error = JsonUtil.fromJson(String(it.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(it.param, error?.errorDiscription ?: "Error")
                }
                // Any reply body is parsed as Void and the result dropped; the param check above
                // is the only thing that reports failure.
                it.data?.let { data -> JsonUtil.fromJson(String(data, Charsets.UTF_8), Void::class.java) }
            }
        } catch (e: Exception) {
            logger.error("setPortLightStatus: ", e)
        }
    }

    /**
     * 输入视频通道切换
     * @param channelIndex 通道标号
     */
    override fun switchInputVideoChannel(channelIndex: Int) {
        try {
            ExtendBusinessContract
            val requestData =
                RequestMessengerManager.getSystemRequestData(
                    0, ValueBean(
                        channelIndex
                    )
                )
            // INPUT_VIDEO with ACTION_SET switches the channel, while getInputVideoInfo sends the
            // same type with ACTION_GET; the action alone tells the two apart.
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.ExtendBusiness.BASE_CODE,
                SystemRequest(
                    IcServiceContract.What.IC_SERVICE,
                    Action.ACTION_SET,
                    IcServiceContract.IcServiceType.INPUT_VIDEO,
                    0,
                    requestData
                ),
                5000
            )?.let {
                if (it.param.toInt() != 0) {
                    val error = JsonUtil.fromJson(String(it.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(it.param, error?.errorDiscription ?: "Error")
                }
                it.data?.let { data -> JsonUtil.fromJson(String(data, Charsets.UTF_8), Void::class.java) }
            }
        } catch (e: Exception) {
            logger.error("switchInputVideoChannel: ", e)
        }
    }

    /**
     * 获取HDMI线材连接状态
     * @param channelIndex 通道标号
     */
    override fun getHdmiLinkStatus(channelIndex: Int): StatusBean? {
        // Same shape as getPortLinkStatus, with the channel index in a ValueBean and the type
        // HDMI_LINK.
        return try {
            ExtendBusinessContract
            val requestData =
                RequestMessengerManager.getSystemRequestData(
                    0, ValueBean(
                        channelIndex
                    )
                )
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.ExtendBusiness.BASE_CODE,
                SystemRequest(
                    IcServiceContract.What.IC_SERVICE,
                    Action.ACTION_GET,
                    IcServiceContract.IcServiceType.HDMI_LINK,
                    0,
                    requestData
                ),
                5000
            )?.let {
                if (it.param.toInt() != 0) {
                    val error = JsonUtil.fromJson(String(it.data!!, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(it.param, error?.errorDiscription ?: "Error")
                }
                // Parsed as a StatusBean, the same type that registerHdmiLinkStatus passes to its
                // listener.
                it.data?.let { data -> JsonUtil.fromJson(String(data, Charsets.UTF_8), StatusBean::class.java) }
            }
        } catch (e: Exception) {
            logger.error("getHdmiLinkStatus: ", e)
            null
        }
    }

    /**
     * 设置视频输入信号变化回调
     * @param listener 监听
     */
    @Throws(NovaInvalidParamsException::class)
    override fun registerInputVideo(listener: IReceiver<InputVideoInfoBean>) {
        logger.debug("registerInputVideo")
        // Inside with, inject and parsePostData are called on the post dispatcher; the SystemPost
        // command chooses which pushed posts reach this receiver.
        with(NovaSystemManager.getPostDispatcher()) {
            // The command values differ from the other two registrations only in the last
            // argument: 1 here, 4 for HDMI link and 2 for port link.
            inject(
                SystemPost.makeCommand(24627, 4, 1),
                object : IReceiver<SystemPost> {
                    override fun receive(request: SystemPost) {
                        // A null parse skips the listener and logs the class name instead, so a
                        // post that fails to parse is dropped and never delivered as null.
                        parsePostData<InputVideoInfoBean>(request)?.run {
                            listener.receive(this)
                        } ?: logger.error("receive: parse data failed, class = ${InputVideoInfoBean::class.java.simpleName}")
                    }
                }
            )
        }
    }

    /**
     * 设置HDMI线材连接状态变化回调
     * @param listener 监听
     */
    @Throws(NovaInvalidParamsException::class)
    override fun registerHdmiLinkStatus(listener: IReceiver<StatusBean>) {
        logger.debug("registerHdmiLinkStatus")
        with(NovaSystemManager.getPostDispatcher()) {
            // The last command value 4 sets this registration apart from the input-video and
            // port-link ones; received posts are parsed as StatusBean.
            inject(
                SystemPost.makeCommand(24627, 4, 4),
                object : IReceiver<SystemPost> {
                    override fun receive(request: SystemPost) {
                        parsePostData<StatusBean>(request)?.run {
                            listener.receive(this)
                        } ?: logger.error("receive: parse data failed, class = ${StatusBean::class.java.simpleName}")
                    }
                }
            )
        }
    }

    /**
     * 设置端口线材连接状态变化回调
     * @param listener 监听
     */
    @Throws(NovaInvalidParamsException::class)
    override fun registerPortLinkStatus(listener: IReceiver<StatusBean>) {
        logger.debug("registerPortLinkStatus")
        with(NovaSystemManager.getPostDispatcher()) {
            // The last command value 2 sets this registration apart; it shares StatusBean parsing
            // with the HDMI registration, so the two listeners are told apart only by their
            // command.
            inject(
                SystemPost.makeCommand(24627, 4, 2),
                object : IReceiver<SystemPost> {
                    override fun receive(request: SystemPost) {
                        parsePostData<StatusBean>(request)?.run {
                            listener.receive(this)
                        } ?: logger.error("receive: parse data failed, class = ${StatusBean::class.java.simpleName}")
                    }
                }
            )
        }
    }
}
