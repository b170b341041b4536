/*
 * Turns two broadcast streams into UsbStatusListener callbacks. init registers UDiskReceiver for
 * media events (PLUG_IN/PLUG_OUT) and UsbReceiver for device events (ATTACHED/DETACHED). Each
 * event is packed into a Triple of state, device and path and passed to the inherited dispatch.
 * The two-argument override below delivers one Triple to one listener. Listeners are added and
 * removed through the UsbApi methods, and no events arrive until init has run.
 */
package nova.android.diskcomponent.internal.impl

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.SystemClock

import java.io.File

import nova.android.broadcastcomponent.receiver.ReceiverListener
import nova.android.diskcomponent.external.api.UsbApi
import nova.android.diskcomponent.external.contract.UsbStatusListener
import nova.android.diskcomponent.internal.contract.UDiskReceiver
import nova.android.diskcomponent.internal.contract.UsbReceiver
import nova.android.dispatchcomponent.ImmediateListenerDispatcher
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

/**
 * usb 监听useful类
 */
class UsbImpl :
    ImmediateListenerDispatcher<UsbStatusListener, Triple<Int, UsbDevice?, String?>>(),
    UsbApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("USBImpl")
    /**
     * Both receivers are created with the object but registered only in init.
     */
    private var mUDiskReceiver = UDiskReceiver()
    private var mUsbReceiver = UsbReceiver()

    @Volatile
    private var mLastTime = 0L

    override fun init(context: Context) {
        logger.info("init")
        mUDiskReceiver.registerReceiver(object : ReceiverListener {
            override fun onReceive(context: Context?, intent: Intent?) {
                // 20ms 内的重复广播直接忽略
                SystemClock.elapsedRealtime().apply {
                    // Example: a mount at 1000 ms passes, and an eject at 1015 ms is dropped (15 <
                    // 20). The return skips the also block, so mLastTime stays 1000, and a
                    // broadcast at 1025 ms passes (25 ≥ 20).
                    if (this - mLastTime < 20) {
                        return
                    }
                }.also {
                    mLastTime = it
                }
                // A null intent throws here.
                logger.info("receive: ${intent?.action}，${intent!!.data?.path} ")
                when (intent.action) {
                    // The path is the mount point from the file: data URI. The device is whatever
                    // EXTRA_DEVICE holds, possibly null.
                    Intent.ACTION_MEDIA_MOUNTED -> {
                        dispatch(
                            Triple(
                                UsbStatusListener.PLUG_IN,
                                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE),
                                intent.data?.path
                            )
                        )
                    }
                    // EJECT and REMOVED both become PLUG_OUT, so a single removal can reach
                    // listeners twice unless the two broadcasts fall within 20 ms.
                    Intent.ACTION_MEDIA_EJECT, Intent.ACTION_MEDIA_REMOVED -> {
                        dispatch(
                            Triple(
                                UsbStatusListener.PLUG_OUT,
                                intent.getParcelableExtra(UsbManager.EXTRA_DEVICE),
                                intent.data?.path
                            )
                        )
                    }
                    else -> {
                        // CHECKING lands here but has already set mLastTime, so it suppresses a
                        // mount arriving within the next 20 ms.
                        logger.info("udisk other action: ${intent.action}")
                    }
                }
            }
        })
        // Device broadcasts are not debounced, and null intents are tolerated here.
        mUsbReceiver.registerReceiver(object : ReceiverListener {
            override fun onReceive(context: Context?, intent: Intent?) {
                logger.info("receive: ${intent?.action}")
                when (intent?.action) {
                    UsbManager.ACTION_USB_DEVICE_ATTACHED -> {
                        dispatch(
                            Triple(
                                UsbStatusListener.ATTACHED,
                                intent?.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE),
                                intent?.data?.path
                            )
                        )
                    }
                    UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                        dispatch(
                            Triple(
                                UsbStatusListener.DETACHED,
                                intent?.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE),
                                intent?.data?.path
                            )
                        )
                    }
                    else -> {
                        logger.info("usb other action: ${intent?.action}")
                    }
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
     * On API level 22 or lower, "/udisk0" is appended to every non-null path for all four states,
     * e.g. "/mnt/usb" becomes "/mnt/usb/udisk0". A null path stays null because of ?.plus.
     */
    override fun dispatch(data: Triple<Int, UsbDevice?, String?>, listener: UsbStatusListener) {
        listener.onStatesChanged(
            data.first,
            data.second,
            if (Build.VERSION.SDK_INT <= 22) data.third?.plus(File.separator + "udisk0")
            else data.third
        )
    }
}
