/*
 * Turns a binary payload into a volume percentage and passes it to the volume service, tagged with
 * the caller's Source. setVolume parses the payload first, then forwards any value other than -1,
 * logging and swallowing a NovaException from the service. volumeServiceApi is filled by NRouter
 * injection in init, so injection must succeed before setVolume runs.
 */
package nova.android.volumecontroller

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.BitConverter
import nova.android.volumeservice.external.api.VolumeServiceApi

class LoraVolumeController {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("LoraVolumeController")
    lateinit var volumeServiceApi: VolumeServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun setVolume(source: Source, data: ByteArray) {
        val volume = parseVolume(data)
        // -1 doubles as the failure marker, so a payload whose field really holds -1 is dropped
        // and only logged.
        volume.takeIf { it != -1 }?.let {
            try {
                mLogger.info("onReceived: volume = $it")
                volumeServiceApi.setVolumePercentValue(it.toFloat(), source)
            } catch (e: NovaException) {
                mLogger.error("onReceived: ", e.message)
            }
        } ?: mLogger.error(" volume value is -1")
    }

    // The volume is a 4-byte int starting at offset 18 of the payload
    private fun parseVolume(data: ByteArray): Int {
        // At least 22 bytes are needed (offset 18 plus 4 bytes); for example, a 21-byte array
        // returns -1 without reading anything.
        if (data.size < 18 + 4) {
            return -1
        }
        val bytes = ByteArray(4)
        System.arraycopy(data, 18, bytes, 0, 4)
        return BitConverter.bytesToInt(bytes, 0)
    }
}
