/*
 * Uses GPS time fixes to correct the system clock, and keeps retrying until GPS can be enabled.
 * setEnable(true) makes sure GPS is on, then registers a single GpsTimeListener that writes a fix
 * through TimeServiceApi only when it differs from the last written one by at least two minutes.
 * If that fails, a GpsRetryTask calls setEnable again every five seconds. The fields started,
 * retryTask and gpsTimeListener are shared between callers and the retry thread, which is why
 * setEnable is synchronized. NRouter injects gpsApi and timeApi in init, and both must be set
 * before use.
 */
package nova.android.timeservice.internal.timemanager

import android.os.SystemClock
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.mobilecomponent.external.api.GpsApi
import nova.android.mobilecomponent.external.contract.GpsTimeListener
import nova.android.moduleapi.NRouter
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.timeservice.external.api.TimeServiceApi

class GpsTimeManager {

	private val logger = LoggerManager.getRunningLogger("GpsTimeManager")

	lateinit var gpsApi: GpsApi

	lateinit var timeApi: TimeServiceApi


	// milliseconds
	private val timingPeriod = 120000L
	// seconds
	private val retryPeriod = 5L
	/**
	 * Null while no retry is pending. A pending task is reused by changing its enable flag, so
	 * only one retry is ever scheduled.
	 */
	private var retryTask: GpsRetryTask? = null

	@Volatile
	private var started: Boolean = false
	/**
	 * Created once and cached, so removeListener unregisters the same instance that addListener
	 * registered.
	 */
	private var gpsTimeListener: GpsTimeListener? = null
	/**
	 * GPS time last written to the clock. It is only updated after a successful write.
	 */
	private var preTime = 0L

	init {
		NRouter.getInstance().inject(this)
	}

	/**
	 * 使能gps校时
	 * @param enable
	 */
	@Synchronized
	@Throws(NovaUnsupportedException::class)
	fun setEnable(enable: Boolean): Boolean {
		val logText = if (enable) "enable" else "disable"
		// When the state is already as requested but a retry is still alive, the retry is
		// cancelled and the listener is added or removed to match the requested state.
		if (started == enable) {
			logger.info("already $logText gps timing")
			if (ScheduleTimerExecutor.isAlive(retryTask)) {
				ScheduleTimerExecutor.cancelTask(retryTask, true)
				retryTask = null

				if (enable) {
					addListener()
				} else {
					removeListener()
				}
			}
			return true
		}

		if (enable) {
			var isEnable = false
			try {
				if (gpsApi.isEnable()) {
					isEnable = true
				} else {
					isEnable = gpsApi.setEnable(true)
				}
			} catch (e: NovaUnsupportedException) {
				throw e
			} catch (e: Exception) {
				logger.error("enable gps failed", e)
			}

			if (isEnable) {
				logger.info("gps is enable")
				ScheduleTimerExecutor.cancelTask(retryTask)
				retryTask = null

				if (addListener()) {
					started = true
					logger.info("$logText gps timing success")
					return true
				} else {
					logger.info("add gps listener failed")
				}
			} else {
				logger.info("enable gps failed")
			}

			logger.info("$logText gps timing failed")
			// On failure this path still returns true: the result only means a retry is queued,
			// not that timing has started.
			if (retryTask == null) {
				retryTask = GpsRetryTask(enable)
			} else {
				retryTask?.enable = enable
			}
			// The first attempt runs after 5 s and then every 5 s. A successful setEnable at the
			// cancel above stops it.
			if (!ScheduleTimerExecutor.isAlive(retryTask)) {
				logger.info("retry after $retryPeriod s")
				ScheduleTimerExecutor.scheduleWithFixedDelay(retryTask, retryPeriod, retryPeriod, TimeUnit.SECONDS)
			} else {
				logger.info("wait to retry $logText gps")
			}
			return true
		} else {
			started = false
			removeListener()
			return true
		}
	}

	private fun addListener(): Boolean {
		// apply binds to the new object only, so a cached listener is reused as is and only a
		// freshly created one is stored.
		return gpsApi.addGpsTimeListener(gpsTimeListener ?: object : GpsTimeListener {
			override fun onGpsTimeReceive(receiveGpsTime: Long) {
				// Example: with preTime 1,000,000, a fix at 1,090,000 is 90,000 ms away and is
				// only logged, while a fix at 1,130,000 is 130,000 ms away and is written. Because
				// abs is used, a jump backwards also counts.
				if (abs(receiveGpsTime - preTime) >= timingPeriod) {
					try {
						val startTime = SystemClock.uptimeMillis()
						timeApi.setTimeStamp(receiveGpsTime)
						preTime = receiveGpsTime
						val endTime = SystemClock.uptimeMillis()
						logger.debug("timeTracker startTime:$startTime, endTime:${endTime}, diff:${endTime-startTime}, time:$receiveGpsTime, diff:${System.currentTimeMillis()-receiveGpsTime}")
					} catch (e: Exception) {
						logger.error("correct time exception", e)
					}
				} else {
					logger.debug("receive: $receiveGpsTime")
				}
			}
		}.apply {
			gpsTimeListener = this
		})
	}

	private fun removeListener(): Boolean {
		val listener = gpsTimeListener ?: return true
		return try {
			gpsApi.removeGpsTimeListener(listener)
		} catch (e: Exception) {
			logger.error("remove failed", e)
			false
		}
	}

	/**
	 * An inner class so that execute calls the outer setEnable and takes the same monitor as
	 * external callers.
	 */
	inner class GpsRetryTask(var enable: Boolean) : ScheduleTimerExecutor.AbstractFutureTask() {
		override fun execute() {
			try {
				setEnable(enable)
			} catch (e: Exception) {
				logger.error("${if (enable) "enable" else "disable"} gps timing exception", e)
			}
		}
	}
}
