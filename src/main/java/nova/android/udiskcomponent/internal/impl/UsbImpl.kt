/*
 * Turns system broadcasts into plug events for registered listeners. init registers two receivers,
 * one for media mount state and one for USB device attach and detach. Each matched action is
 * wrapped in a Triple of state code, device and path and handed to dispatch. Listeners are added
 * and removed through the dispatcher base class, and the two-argument dispatch override delivers a
 * Triple to one listener, appending a fixed subfolder to the path. No events flow until init has
 * been called.
 */
package nova.android.udiskcomponent.internal.impl

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import java.io.File
import nova.android.broadcastcomponent.receiver.ReceiverListener
import nova.android.dispatchcomponent.ImmediateListenerDispatcher
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.udiskcomponent.external.api.UsbApi
import nova.android.udiskcomponent.external.contract.UsbStatusListener
import nova.android.udiskcomponent.internal.contract.UDiskReceiver
import nova.android.udiskcomponent.internal.contract.UsbReceiver

internal class UsbImpl  : ImmediateListenerDispatcher<UsbStatusListener, Triple<Int, UsbDevice?, String?>>(), UsbApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("USBImpl")

    /**
     * Both receivers are built when this object is constructed, and their constructors read the
     * application context from BaseApplication, so that context must already be set.
     */
    private var mUDiskReceiver: UDiskReceiver = UDiskReceiver()
    private var mUsbReceiver: UsbReceiver = UsbReceiver()

    override fun init(context: Context) {

        logger.info("init")

        //监听 udisk 挂载/卸载广播
        mUDiskReceiver.registerReceiver(object : ReceiverListener {
            override fun onReceive(context: Context?, intent: Intent?) {
                logger.info("receive: ${intent?.action}")
                when (intent?.action) {
                    "android.intent.action.MEDIA_MOUNTED" -> {
                        dispatch(
                            Triple(
                                UsbStatusListener.PLUG_IN,
                                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE),
                                intent.data?.path
                            )
                        )
                    }
                    "android.intent.action.MEDIA_EJECT", "android.intent.action.MEDIA_REMOVED" -> {
                        // Eject and removed both map to PLUG_OUT, so one physical removal that
                        // sends both broadcasts notifies listeners twice.
                        dispatch(
                            Triple(
                                UsbStatusListener.PLUG_OUT,
                                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE),
                                intent.data?.path
                            )
                        )
                    }
                    else -> logger.info("udisk other action: ${intent?.action}")
                }
            }
        })

        //监听 usb 设备接入/拔出广播
        mUsbReceiver.registerReceiver(object : ReceiverListener {
            override fun onReceive(context: Context?, intent: Intent?) {

                logger.info("receive: ${intent?.action}")

                when (intent?.action) {
                    UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                        // The path is taken from the intent data if present; when it is null,
                        // dispatch passes null through instead of appending the subfolder.
                        dispatch(
                            Triple(
                                UsbStatusListener.ATTACHED,
                                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE),
                                intent.data?.path
                            )
                        )
                    }
                    UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                        dispatch(
                            Triple(
                                UsbStatusListener.DETACHED,
                                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE),
                                intent.data?.path
                            )
                        )
                    }
                    else -> logger.info("usb other action: ${intent?.action}")
                }
            }
        })
    }

    override fun registerPlugStatusChangeListener(listener: UsbStatusListener) {
        add(listener)
    }

    override fun removePlugStatusChangeListener(listener: UsbStatusListener) {
        remove(listener)
    }

    /**
     * For a non-null path, a separator and udisk0 are appended, e.g. /a/b becomes /a/b/udisk0 on
     * Android, while a null path stays null.
     */
    override fun dispatch(data: Triple<Int, UsbDevice?, String?>, listener: UsbStatusListener) {
        val (plugState, device, path) = data
        listener.onStatesChanged(plugState, device, if (path != null) {
            path + File.separator + "udisk0"
        } else null)
    }

}
