/*
 * Saves and reads the GPS location through an API that NRouter injects in init. A save is rejected
 * for null input or when enable is false. A save that the API reports as successful schedules a
 * reboot one second later, which runs on ScheduleTimerExecutor after the call has already returned
 * success.
 */
package nova.android.gpscontroller

import java.util.concurrent.TimeUnit
import nova.android.commonlibrary.bean.Source
import nova.android.gpsservice.external.api.GpsLocationApi
import nova.android.gpsservice.external.bean.GpsLocation
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.rebootservice.external.api.RebootApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

class GpsLoController {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("GpsLoController")

    init {
        NRouter.getInstance().inject(this)
    }

    lateinit var apsLocationApi: GpsLocationApi

    lateinit var rebootApi: RebootApi

    /**
     * One task instance is reused for every scheduled reboot; it reads rebootApi only when it
     * runs.
     */
    private val rebootTask = object : ScheduleTimerExecutor.AbstractFutureTask() {
        override fun execute() {
            logger.info("reboot GPS_LOCATION")
            rebootApi.reboot(Source(Source.TYPE_NOVA, Source.PLATFORM_GPS_LOCATION), "GPS_LOCATION")
        }
    }

    fun saveGpsLocation(data: GpsLocation?):ResponseResult {
        if(data == null) {
            return ResponseResult.invalidJson()
        }
        if(!data.enable) {
            return ResponseResult.error(36.toShort(), "not support agps")
        }
        // A false result from the API still returns success, but no reboot is scheduled.
        if (apsLocationApi.saveGpsLocation(data)) {
            ScheduleTimerExecutor.schedule(rebootTask, 1, TimeUnit.SECONDS)
        }
        return ResponseResult.success()
    }

    fun getGpsLocation():ResponseResult {
        val response = apsLocationApi.getGpsLocation()
        // The raw API result is passed through the GpsLocation constructor before being returned.
        return ResponseResult.success(GpsLocation(response))
    }



}
