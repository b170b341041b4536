/*
 * Declares the IC service operations: reading and writing EDID, reading input video info,
 * switching input channels, setting port lights and querying HDMI and port link status. Each of
 * these status kinds except port lights also has a listener registration method. Query methods
 * return nullable beans. Every registration method declares NovaInvalidParamsException, so callers
 * must handle it.
 */
package nova.system.sdk.inter.extendbusiness.ic.external

import nova.system.sdk.inter.core.IReceiver
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.extendbusiness.ic.bean.EdidBean
import nova.system.sdk.inter.extendbusiness.ic.bean.InputVideoInfoBean
import nova.system.sdk.inter.extendbusiness.ic.bean.StatusBean

interface IIcServiceOp {

    companion object {
        /**
         * Port indexes are zero-based, running from PORT_1 = 0 to PORT_6 = 5.
         */
        const val PORT_1 = 0
        const val PORT_2 = 1
        const val PORT_3 = 2
        const val PORT_4 = 3
        const val PORT_5 = 4
        const val PORT_6 = 5
        /**
         * HDMI channels are one-based, so HDMI_CHANNEL_1 is 1 while PORT_1 is 0, and the two sets
         * must not be mixed.
         */
        const val HDMI_CHANNEL_1 = 1
        const val HDMI_CHANNEL_2 = 2
        const val HDMI_CHANNEL_3 = 3
        /**
         * The link and port light constants both use 1 for the active state and 0 for the inactive
         * one.
         */
        const val LINKED = 1
        const val NOT_LINK = 0
        const val PORT_LIGHT_OPEN = 1
        const val PORT_LIGHT_CLOSE = 0
    }

    /**
     * 设置Edid
     */
    fun setEdid(edid: EdidBean): Boolean

    /**
     * 获取Edid
     */
    fun getEdid(edid: EdidBean): EdidBean?

    /**
     * 获取输入视频信息
     */
    fun getInputVideoInfo(): InputVideoInfoBean?


    /**
     * 输入通道切换
     *
     */
    fun switchInputVideoChannel(channelIndex: Int)

    /**
     * 指定口的灯设置状态
     */
    fun setPortLightStatus(portIndex: Int, status: Int)

    /**
     * 获取HDMI链路状态
     */
    fun getHdmiLinkStatus(channelIndex: Int): StatusBean?

    /**
     * 获取指定口的链路状态
     */
    fun getPortLinkStatus(portIndex: Int): StatusBean?

    /**
     *
     * 注册输入通道变更监听
     */
    @Throws(NovaInvalidParamsException::class)
    fun registerInputVideo(listener: IReceiver<InputVideoInfoBean>)


    /**
     *
     * 注册指定口状态变更监听
     */
    @Throws(NovaInvalidParamsException::class)
    fun registerPortLinkStatus(listener: IReceiver<StatusBean>)


    /**
     *
     * 注册HDMI链路状态变更监听
     */
    @Throws(NovaInvalidParamsException::class)
    fun registerHdmiLinkStatus(listener: IReceiver<StatusBean>)
}
