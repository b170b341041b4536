package nova.android.diskcomponent.external.api

import nova.android.diskcomponent.external.contract.UsbStatusListener
import nova.android.moduleapi.IProvider

/**
 * usb/udisk 插拔状态监听的 api
 */
interface UsbApi : IProvider {

    /**
     * 注册 usb/udisk 插拔监听
     */
    fun registerPlugStatusChangeListener(listener: UsbStatusListener)

    /**
     * 取消注册 usb/udisk 插拔监听
     */
    fun removePlugStatusChangeListener(listener: UsbStatusListener)
}
