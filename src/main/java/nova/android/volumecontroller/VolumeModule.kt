/*
 * Lifecycle hooks that start the volume service's automatic adjustment, then restart or pause it
 * as the time and the LoRa settings change. onCreate warms up audio output on a pool thread,
 * creates a VolumeServiceController and registers its injector, then starts adjustment.
 * onTimeChangedInLongTerm reads that same injector, so before onCreate it finds none and always
 * restarts. onLoraChange stops adjustment only for an enabled, synced slave and starts it in every
 * other case.
 */
package nova.android.volumecontroller

import android.media.MediaPlayer
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.loraservice.external.bean.LoraModeBean
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.volumeservice.external.api.VolumeServiceApi

class VolumeModule : BaseModule() {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("VolumeModule")
    /**
     * Null until onCreate runs; it holds the injector that the service consults about LoRa
     * control.
     */
    private var volumeServiceController: VolumeServiceController? = null
    lateinit var volumeServiceApi: VolumeServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    override fun onCreate() {
        logger.info("onCreate")
        initAudioService()
        volumeServiceController = VolumeServiceController()
        volumeServiceController?.initInjector()
        try {
            // A failure to start is logged rather than thrown, so module creation still completes.
            volumeServiceApi.startVolumeAdjust()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("restart volume policy exception", e)
        }
    }

    fun onTimeChangedInLongTerm() {
        val injector = volumeServiceController?.injector
        // When the LoRa master owns the volume, the current adjustment is left as it is instead of
        // being restarted.
        if (injector != null && injector.isLoraForbidden()) {
            logger.info("time changed, volume policy not restart because of lora forbidden")
            return
        }

        logger.info("restart volume policy")
        // The stop call sits outside the try, so an exception from it reaches the caller, while a
        // failing start is only logged.
        volumeServiceApi.stopVolumeAdjust()
        try {
            volumeServiceApi.startVolumeAdjust()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("restart volume policy exception", e)
        }
    }

    fun onLoraChange(mode: LoraModeBean, loraEnable: Boolean, syncEnable: Boolean) {
        try {
            // For example, SLAVE mode with LoRa and sync both enabled stops adjustment, and
            // turning sync off in the same mode starts it again.
            if (loraEnable && mode == LoraModeBean.SLAVE && syncEnable) {
                logger.info("lora change: slave volume")
                volumeServiceApi.stopVolumeAdjust()
            } else {
                logger.info("lora change")
                volumeServiceApi.startVolumeAdjust()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("error:", e)
        }

    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }

    // Briefly plays a bundled clip in the background to initialize audio output
    private fun initAudioService() {
        logger.info("initAudioService")
        // This runs off the calling thread, so onCreate does not wait for the 200 ms of playback.
        DefaultPoolExecutor.getInstance().execute {
            try {
                val player = MediaPlayer()
                val assets = BaseApplication.getAppContext().assets
                val fileDescriptor = assets.openFd("loadingmusic.mp3")
                player.setDataSource(
                    fileDescriptor.fileDescriptor,
                    fileDescriptor.startOffset,
                    fileDescriptor.length
                )
                player.prepare()
                player.start()
                Thread.sleep(200)
                player.stop()
                player.release()
                fileDescriptor.close()
                logger.info("initialized audio")
            } catch (e: Exception) {
                e.printStackTrace()
                logger.error("init audio failed ", e)
            }
        }
    }
}
