/*
 * Applies time received over LoRa from a 14-byte payload. Bytes 0 to 12 carry the timestamp as
 * text, and byte 13 carries a time-zone index. setTime first changes the zone, but only when the
 * index is not -1, maps to a non-empty id and differs from the current default. It then parses the
 * timestamp and hands it to TimeManager together with the LoRa service's protocol receive time.
 * The computed timeDiff is used only in the log line.
 */
package nova.android.timecontroller

import java.util.TimeZone

import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loraservice.external.api.ILoraServiceApi
import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter

class TimeLoraController {
    @Autowired
    lateinit var mLoraService: ILoraServiceApi
    private val mLogger = LoggerManager.getRunningLogger("TimeLoraController")

    init {
        NRouter.getInstance().inject(this)
    }

    fun setTime(source: Source, data: ByteArray) {
        try {
            val realTimeString = parseTime(data)
            //timezone
            val timeZone: Int? =
                realTimeString[13].toInt().takeIf { time ->
                    time != -1
                }
            if (timeZone != null) {
                try {
                    val timeId = TimeManager.api.getTimezoneIdByIndex(timeZone)
                    var timeZoneId = if (!timeId.isNullOrEmpty() &&
                            (TimeZone.getDefault().id != timeId)
                        ) {
                        timeId
                    } else null
                    timeZoneId?.run {
                        mLogger.info(("setTime: time zone id: $timeZoneId"))
                        TimeManager.api.setTimeZoneId(timeZoneId, source)
                    }
                } catch (e: Exception) {
                    mLogger.error("lora set timezone failed", e)
                }
            } else {
                mLogger.warn("setTime: time zone is -1")
            }
            val timeDate =
                String(realTimeString, 0, realTimeString.size - 1).replace(0.toChar(), ' ')
            val time = timeDate.trim().toLong()

            val timeDiff = time - mLoraService.timeOfReceivedProtocol()

            mLogger.info("LoraTimeLog:masterTime=$time, receivedTime=${mLoraService.timeOfReceivedProtocol()}, timeOfBoot=${mLoraService.timeOfBoot()}, diffBootTime=${mLoraService.diffTimeOfBoot()}, timeDiff=$timeDiff")

            TimeManager.api.setTimeStamp(time, receivedTime = mLoraService.timeOfReceivedProtocol())
        } catch (e: Exception) {
            mLogger.error("setTime: ", e)
        }
    }

    private fun parseTime(sourceArray:ByteArray):ByteArray{
        // A payload shorter than 14 bytes makes arraycopy throw. setTime catches this, so nothing
        // is applied.
        val tmp=ByteArray(14)
        System.arraycopy(sourceArray,0,tmp,0,14)
        return tmp
    }
}
