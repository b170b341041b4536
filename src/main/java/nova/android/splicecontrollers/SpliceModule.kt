package nova.android.splicecontrollers

import android.hardware.usb.UsbDevice
import nova.android.hwcommunication.ConnectedSerialDevicesManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.spliceservice.external.api.ISubBoardTransceiver
import nova.android.spliceservice.external.contract.ISubBoardControllerInject
import nova.android.toolscomponent.JsonUtil

class SpliceModule : BaseModule() {

    /**
     * Identify the serial device both at creation and on USB events; BAUD_RATE is forced onto it
     * before the transceiver starts.
     */
    companion object {
        const val VENDOR_ID = 4292
        const val PRODUCT_ID = 60000
        const val BAUD_RATE = 115200
    }

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("SpliceModule")

    lateinit var mSubBoardTransceiver: ISubBoardTransceiver

    // 事件接受者
    lateinit var mSubBoardControllerInjector: ISubBoardControllerInject

    override fun onCreate() {
        mLogger.info("onCreate")
        // Must precede the inject call below, which uses a lateinit field.
        NRouter.getInstance().inject(this)

        // 接受子版事件的控制器
        mSubBoardControllerInjector.inject(0, SubBoardSpliceController())

        loadDevice()
    }

    /**
     * Only the matching device acts; any other device is logged as an error.
     */
    fun onUsgStatusChange(plugState: Int, device: UsbDevice) {
        val matchedDevice =
            if (device.vendorId == VENDOR_ID && device.productId == PRODUCT_ID) {
                device
            } else {
                null
            }

        matchedDevice?.apply {
            // A plugState of 1 reloads the device, while any other value cancels the transceiver;
            // the return skips the mismatch log.
            if (plugState == 1) {
                loadDevice()
            } else {
                mSubBoardTransceiver.cancelTransceiver()
            }
            return
        }

        mLogger.error(
            "not match device, productId = ${Integer.toString(
                device.productId,
                16
            )}, vendorId = ${Integer.toString(device.vendorId, 16)}"
        )

    }

    override fun onDestroy() {
    }

    /**
     * 加载设备，并启动监听
     */
    private fun loadDevice() {
        // The list is reloaded before find; with no match, only a warning is logged and no
        // transceiver starts.
        ConnectedSerialDevicesManager.getInstance().load()
        val serialDevice =
            ConnectedSerialDevicesManager.getInstance().find(VENDOR_ID, PRODUCT_ID)
        serialDevice?.apply {
            // Overwritten before logging and starting, so the transceiver always receives
            // BAUD_RATE.
            baudRate = BAUD_RATE
            mLogger.debug("serialDevice: ${JsonUtil.toJsonString(this)}")
            // 开启串口监听服务
            mSubBoardTransceiver.startTransceiver(serialDevice.baudRate)
            return
        }

        mLogger.warn("serialDevice is null")
    }
}
