/*
 * Defines the provider contract through which callers manage the data channel's info, lifecycle
 * and binding queries.
 */
package nova.android.datachannelservice.external.api

import nova.android.datachannelservice.external.bean.DataChannelInfo
import nova.android.datachannelservice.external.contract.IDataChannelServiceInjector
import nova.android.moduleapi.IProvider

interface DataChannelServiceApi : IProvider {

    /**
     * SOURCE retention keeps this marker out of compiled classes, so nothing checks channelType
     * values at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ChannelType

    var dataChannelInfo: DataChannelInfo

    fun start(@ChannelType channelType: Int)

    companion object {
        const val CHANNEL_NORMAL = 0x01
        const val CHANNEL_EMERGENCY = 0x05
    }

    /**
     * 停止dataChannel
     */
    fun stop()

    /**
     * 初始化injector
     */
    fun setInjector(injector : IDataChannelServiceInjector?)
}
