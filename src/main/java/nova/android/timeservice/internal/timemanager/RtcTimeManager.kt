/*
 * Switches a hardware RTC time adjustment on or off and sets its period by writing sysfs files
 * through ISysSettingFileOperateApi. setRtcEnable writes "1" or "0" to the enable file,
 * setRtcPeriod writes the period as decimal text, and isRtcStarted reads the enable file back.
 * Each call can throw NovaTimeoutException.
 */
package nova.android.timeservice.internal.timemanager

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingFileOperateApi

class RtcTimeManager {

	private val logger = LoggerManager.getRunningLogger("RtcTimeManager")

	lateinit var setting: ISysSettingFileOperateApi

	private val rtcPath: String = "sys/class/rx8025/adjust_time_enable"
	private val rtcPeriodPath: String = "sys/class/rx8025/adjust_time_period"
	private val actionOpen: String = "1"
	private val actionClose: String = "0"

	init {
		NRouter.getInstance().inject(this)
	}

	@Throws(NovaTimeoutException::class)
	fun setRtcEnable(enable: Boolean): Boolean {
		logger.info("${if (enable) "start" else "stop"} rtc")
		return setting.writeToSystemFile(rtcPath, if (enable) actionOpen else actionClose)
	}

	@Throws(NovaTimeoutException::class)
	fun setRtcPeriod(period: Long): Boolean {
		logger.info("set period period")
		return setting.writeToSystemFile(rtcPeriodPath, period.toString())
	}

	@Throws(NovaTimeoutException::class)
	fun isRtcStarted(): Boolean {
		// The value is trimmed so that a trailing newline still matches "1". A null read or any
		// other content counts as not started.
		return setting.readFromSystemFile(rtcPath)?.trim()?.toString() == actionOpen
	}
}
