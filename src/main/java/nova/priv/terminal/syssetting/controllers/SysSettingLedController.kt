/*
 * Drives the internet and system LEDs through their sysfs brightness files with direct on/off,
 * reads, timed twinkling and a priority scheme that lets several business types share the internet
 * LED. Twinkling runs as one reusable TwinkleTask per path on ScheduleTimerExecutor, kept in
 * twinkleTasks. apply adds a business type to controllers, and when that type outranks
 * currentType, handleNetworkBusiness switches the LED to the type's period. discard removes a type
 * and falls back to the lowest remaining one, or turns the LED off when none is left. A lower type
 * number always wins.
 */
package nova.priv.terminal.syssetting.controllers

import java.util.Collections
import java.util.TreeSet
import java.util.concurrent.TimeUnit
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.ResponseResult
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.FileUtils

internal class SysSettingLedController {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("SysSettingLedController")

    private val turnOn = "1"
    private val turnOff = "0"

    /**
     * Only the two listed brightness paths are accepted, so null or any other path yields
     * invalidParams rather than an exception; the result carries the write outcome from switchLed.
     */
    fun setLedStatus(path: String?, on: Boolean): ResponseResult {
        if (path != "/sys/class/leds/internet/brightness" && path != "/sys/class/leds/system/brightness") {
            return ResponseResult.invalidParams("invalid path: $path")
        }
        return ResponseResult.success(switchLed(path, on))
    }

    fun getLedStatus(path: String?): ResponseResult {
        if (path != "/sys/class/leds/internet/brightness" && path != "/sys/class/leds/system/brightness") {
            return ResponseResult.invalidParams("invalid path: $path")
        }
        return ResponseResult.success(isLedOn(path))
    }

    private fun switchLed(path: String?, on: Boolean): Boolean {
        return FileUtils.writeText(if (on) turnOn else turnOff, path, false)
    }

    /**
     * Any content other than exactly "1" counts as off.
     */
    private fun isLedOn(path: String?) = FileUtils.readStringFromFile(path) == turnOn

    /**
     * Each requested twinkle is two toggles, so count is doubled and the task toggles every period
     * / 2 ms: period 1000 with count 3 gives six toggles 500 ms apart. A negative count, as passed
     * by handleNetworkBusiness, twinkles until stopped.
     */
    fun startTwinkleLed(path: String?, period: Long, count: Int): ResponseResult {
        if (path != "/sys/class/leds/system/brightness" && path != "/sys/class/leds/internet/brightness") {
            return ResponseResult.invalidParams("invalid path: $path")
        }

        // Periods of 0 and 1 are rejected because period / 2 would give a zero interval.
        if (period <= 1) {
            return ResponseResult.invalidParams("invalid period: $period")
        }

        // A zero count returns at once and leaves any running twinkle on that path untouched.
        if (count == 0) {
            return ResponseResult.success()
        }

        // The task for a path is reused and reset to the LED's present state, so a restart
        // replaces an earlier twinkle on the same path.
        val task = twinkleTasks[path]
        if (task != null) {
            task.count = count * 2
            task.twinkleCount = 0
            task.status = isLedOn(path)
        } else {
            twinkleTasks[path] = TwinkleTask(path, count * 2, isLedOn(path))
        }
        val newTask = twinkleTasks[path]
        // Any earlier schedule of this task is cancelled before it is scheduled again with no
        // initial delay.
        ScheduleTimerExecutor.cancelTask(newTask)
        ScheduleTimerExecutor.scheduleAtFixedRate(newTask, 0, period / 2, TimeUnit.MILLISECONDS)
        return ResponseResult.success()
    }

    fun stopTwinkleLed(path: String?): ResponseResult {
        if (path != "/sys/class/leds/system/brightness" && path != "/sys/class/leds/internet/brightness") {
            return ResponseResult.invalidParams("invalid path: $path")
        }
        ScheduleTimerExecutor.cancelTask(twinkleTasks[path])
        return ResponseResult.success()
    }

    /**
     * status holds the level last written, count is the toggle limit and twinkleCount is the
     * number of toggles done.
     */
    private class TwinkleTask(
        private val path: String,
        var count: Int = 0,
        var status: Boolean
    ) : ScheduleTimerExecutor.AbstractFutureTask() {

        private val logger = LoggerManager.getRunningLogger("TwinkleTask")
        var twinkleCount = 0

        override fun execute() {
            status = !status
            FileUtils.writeText(if (status) "1" else "0", path, false)
            // The task cancels itself once twinkleCount reaches a non-negative count, so a doubled
            // count leaves the LED in its starting state; a negative count never matches and runs
            // until cancelled from outside.
            twinkleCount++
            if (count in 0..twinkleCount) {
                ScheduleTimerExecutor.cancelTask(this)
            }
        }

    }

    // sorted, so the lowest business type comes first
    private val controllers = Collections.synchronizedSet<Int>(TreeSet<Int>())

    // twinkle period in ms per business type, 0 means always on
    private val periods = mutableMapOf(
            10 to 1000L,
            20 to 500L,
            30 to 500L,
            40 to 2000L,
            50 to 0L
    )

    /**
     * Business type now shown on the internet LED, 0 when none; volatile so getLedBusinessType
     * sees writes made on other threads.
     */
    @Volatile
    private var currentType: Int = 0

    /**
     * One TwinkleTask per brightness path, created on its first twinkle and kept for reuse.
     */
    private val twinkleTasks = mutableMapOf<String, TwinkleTask>()

    fun apply(businessType: Int): ResponseResult {
        // Only types 10 to 50 pass, but a type in that range without an entry in periods, such as
        // 15, still becomes currentType and leaves the LED unchanged.
        if (businessType !in 10..50) {
            throw NovaInvalidParamsException("invalid business type: $businessType")
        }

        val result = controllers.add(businessType)

        if (result) {
            // A newly added type takes the LED only when none is shown or it is lower than
            // currentType: with 40 shown, 20 takes over, while 50 is only stored and waits for a
            // discard.
            if (businessType < currentType || currentType == 0) {
                handleNetworkBusiness(businessType)
            } else {
                logger.debug("delay: $businessType")
            }
        } else {
            logger.debug("$businessType already added")
        }

        return ResponseResult.success(result)
    }

    /**
     * Accepts any positive type with its own period; the period is stored only when the type is
     * new, so a repeated call keeps the earlier period.
     */
    fun apply(businessType: Int, twinklePeriod: Long): ResponseResult {
        if (businessType <= 0) {
            throw NovaInvalidParamsException("invalid business type: $businessType")
        }
        if (twinklePeriod < 0L) {
            throw NovaInvalidParamsException("invalid twinklePeriod: $twinklePeriod")
        }

        val result = controllers.add(businessType)

        if (result) {
            periods[businessType] = twinklePeriod
        }

        if (result) {
            if (businessType < currentType || currentType == 0) {
                handleNetworkBusiness(businessType)
            } else {
                logger.debug("delay: $businessType")
            }
        } else {
            logger.debug("$businessType already added")
        }

        return ResponseResult.success(result)
    }

    fun discard(businessType: Int): ResponseResult {
        if (businessType <= 0) {
            throw NovaInvalidParamsException("invalid business type: $businessType")
        }

        val result = controllers.remove(businessType)

        if (result) {
            if (controllers.isNotEmpty()) {
                // The lowest remaining type is switched to only if it differs from currentType:
                // with 20 shown and 30 and 40 stored, discarding 40 keeps 20, while discarding 20
                // switches to 30.
                val type = controllers.first()
                if (type != currentType) {
                    handleNetworkBusiness(type)
                } else {
                    logger.debug("keep business: $businessType")
                }
            } else {
                // With no types left the LED stops twinkling and is switched off.
                currentType = 0
                // turn off led
                stopTwinkleLed("/sys/class/leds/internet/brightness")
                switchLed("/sys/class/leds/internet/brightness", false)
            }
        } else {
            logger.debug("discard $businessType failed")
        }
        return ResponseResult.success(result)
    }

    fun getLedBusinessType(): ResponseResult {
        return ResponseResult.success(currentType)
    }

    private fun handleNetworkBusiness(businessType: Int) {
        logger.info("handle: $businessType")
        // currentType is set before the period lookup, so a type without a period is still
        // reported as current.
        currentType = businessType
        val period = periods[businessType]
        if (period != null) {
            if (period > 0) {
                // twinkle
                startTwinkleLed("/sys/class/leds/internet/brightness", period, -1)
            } else {
                // always on
                stopTwinkleLed("/sys/class/leds/internet/brightness")
                switchLed("/sys/class/leds/internet/brightness", true)
            }
        } else {
            logger.info("unsupported business type: $businessType")
        }
    }

}
