/*
 * Handles networking work on module start-up and on USB events. On creation it registers a
 * free-storage callback with the mobile module and schedules the soft SIM key initialisation to
 * run one minute later. When a USB device matching the fixed vendor and product ids arrives, it
 * restarts a Wi-Fi access point that is already on. The service handles are lateinit fields filled
 * by NRouter injection in the initializer. Reading one that was never set throws
 * UninitializedPropertyAccessException.
 */
package nova.android.netmangercontroller

import android.hardware.usb.UsbDevice
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nova.android.commonlibrary.storage.DiskSizeBean
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.mobilecomponent.external.api.MobileModuleApi
import nova.android.mobilecomponent.external.contract.IModuleListener
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IMonitorService
import nova.android.netmangerservice.external.api.ISoftSimApi
import nova.android.netmangerservice.external.api.IWifiApApi
import nova.android.netmangerservice.external.api.IWifiStationApi
import nova.android.toolscomponent.JsonUtil

class NetMangerModule : BaseModule() {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("NetMangerModule")
    private var WIFI_STATE_DISABLED = 0
    private val WIFI_STATE_ENABLED = 1
    /**
     * Used only in the mismatch log: a product id of 4660 prints as 1234.
     */
    private val PRODUCTID_RADIX = 16
    private val ONE_MINUTE = 60 * 1000L

    lateinit var mWifiAp: IWifiApApi

    lateinit var mWifiStation: IWifiStationApi

    lateinit var mISoftSimApi: ISoftSimApi

    lateinit var mMonitorService: IMonitorService

    lateinit var mobileApi: MobileModuleApi

    init {
        // Injection runs when the object is built, before onCreate. The lateinit service fields
        // must be set by then, because every method below reads them.
        NRouter.getInstance().inject(this)
    }

    override fun onCreate() {
        mLogger.debug("onCreate")
        try {
            // The order matters. If initInjector throws, the catch below skips initRedKey, and the
            // delayed key initialisation is never scheduled.
            initInjector()
            initRedKey()
        } catch (e: Exception) {
            mLogger.error("onCreate error: ", e)
        }
    }

    fun onUsbStatusChange(device: UsbDevice) {
        // Both ids must match. For example, vendorId 3034 (0xBDA) with productId 33145 (0x8179)
        // matches, while any other pairing is only logged.
        val matchedDevice: UsbDevice? =
            if ((PRODUCT_ID == device.productId)
                && (VENDOR_ID == device.vendorId)
            ) device else null
        if (matchedDevice != null) {
            mLogger.debug("device = " + JsonUtil.toJsonString(matchedDevice))
            try {
                // The access point is cycled only when it is already on. Turning it off and then
                // on restarts it, while an access point that is off stays off.
                if (mWifiAp.isApEnable()) {
                    mWifiAp.setApState(false)
                    mWifiAp.setApState(true)
                }
            } catch (e: NovaException) {
                mLogger.error("onReceived: ", e)
            }
            return
        } else {
            mLogger.error(
                "not match device, productId = " + Integer.toString(
                    device.productId,
                    PRODUCTID_RADIX
                )
                        + ", vendorId = " + Integer.toString(
                    device.vendorId,
                    PRODUCTID_RADIX
                )
            )
            return
        }
    }

    private fun initAP() {
        try {
            val saveApState = mWifiAp.isApEnable()
            mLogger.info("initAP() saveApState = $saveApState")
            if (ConfigurationManager.isServiceSupported("Network.WiFiApSwitch")) {
                mLogger.info("isSupportWifiApSwitch()")
                if (mWifiAp.getWifiApSwitchState() == WIFI_STATE_ENABLED) {       // AP开关打开
                    mLogger.info("mWifiAp.setApState(enable = false, isSaveToDb = false)")
                    mWifiAp.setApState(false, false)
                } else {        // AP开关关闭
                    val wifiStationState: Int = mWifiStation.getStationState()
                    mLogger.info("mWifiAp.setApState wifiStationState $wifiStationState")
                    if (wifiStationState == WIFI_STATE_ENABLED) {
                        mWifiStation.setStationState(WIFI_STATE_DISABLED)
                    } else {
                        mLogger.info("wifiStationState is WIFI_STATE_DISABLED")
                    }
                    mWifiAp.setApState(saveApState)
                }
            } else {
                // 数据库保存Ap状态，使用之前保存的Ap状态
                mWifiAp.setApState(saveApState)
            }
        } catch (e: NovaException) {
            mLogger.error("initAP: ", e)
        }
    }

    private fun initRedKey() {
        mLogger.debug("initRedKey")

        // Runs one minute after onCreate, outside any lifecycle scope, so it still runs after
        // onDestroy; an exception thrown here does not reach the catch in onCreate and is caught
        // and logged here.
        GlobalScope.launch {
            delay(ONE_MINUTE)
            try {
                mISoftSimApi.initRedTeaDeviceKey()
            } catch (e: Exception) {
                mLogger.error("initRedKey error: ", e)
            }
        }
    }

    @Throws(NovaUnsupportedException::class)
    private fun initInjector() {
        // Registers a callback that the mobile module calls later to learn free local storage. The
        // callback reads mMonitorService on every call, so that field must stay set for as long as
        // the callback is registered.
        mobileApi.setInjector(object : IModuleListener {
            override fun getAvailableMemory(): Long {
                // Storage sizes are read fresh on each call. It returns the available size of the
                // first entry whose type is LOCAL, or 0 when no such entry exists, so a full local
                // disk and a missing one look the same.
                val infos: MutableList<DiskSizeBean.StorageInfo> =
                    mMonitorService.getStorageSize().getStorageInfos()
                val info = infos.stream()
                    .filter { item -> item.getType() == "LOCAL" }
                    .findFirst().orElse(null)
                return if (info != null) info.getDiskAvailableSize() else 0L
            }
        })
    }

    override fun onDestroy() {}

    companion object {
        /**
         * Compared against UsbDevice vendor and product ids in onUsbStatusChange.
         */
        const val VENDOR_ID: Int = 0xBDA
        const val PRODUCT_ID: Int = 0x8179
    }
}
