/*
 * Extracts UTC timestamps from a stream of NMEA text bytes and pushes them to GpsTimeListener
 * objects. The public parse filters each chunk by its arrival interval, then feeds bytes one at a
 * time into a private state machine. That machine's fields (flag match index, comma count and a
 * 12-byte buffer) persist across calls, so one sentence may span several chunks. When a $GPRMC
 * sentence fills the buffer with hhmmss followed by ddmmyy, onParseTime converts it with
 * formatTime and notifies the listeners on a pool thread.
 */
package nova.android.mobilecomponent.internal

import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.mobilecomponent.external.contract.GpsTimeListener
import nova.android.threadpoolcomponent.DefaultPoolExecutor

/**
 * The listener set is held by reference and is iterated while its own monitor is held.
 */
class GpsDataParser(private val timeReceivers: Set<GpsTimeListener>) {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("GpsDataParser")

    /**
     * Holds six time bytes, then six date bytes; a full capacity of 12 is the only accepted
     * timestamp.
     */
    private val timeData by lazy { ByteBuffer.allocate(12) }
    private val timeFormat by lazy {
        SimpleDateFormat("HHmmssddMMyy", Locale.getDefault()).apply {
            // 2001-01-01 00:00 (UTC+8)
            set2DigitYearStart(Date(978278400000L))
            // The digits are read as UTC, so the result is epoch milliseconds with no local
            // offset.
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    private val timeFlag = "\$GPRMC".toByteArray()
    private val dataSeparator = ','.code.toByte()
    private val timeLength = 6
    /**
     * The hhmmss field follows the first comma, and only its first six bytes are kept, which drops
     * any fractional seconds.
     */
    private val timeCount = 1
    /**
     * The ddmmyy field follows the ninth comma and is complete at the tenth comma.
     */
    private val dateCount = 9

    private var dataSeparatorCount: Int = 0
    private var timeFlagMatchIndex: Int = 0

    // 上次收到数据的时间
    private var lastTime: Long = System.currentTimeMillis()


    // 根据gps数据获取gps时间戳。
    fun parse(buffer: ByteArray, size: Int) {
        // Clamps size: a negative size, or one larger than the array, falls back to buffer.size.
        // For example, 100 on a 64-byte array gives 64.
        val finalSize = if (buffer.size >= size && size >= 0) size else buffer.size
        logger.debug("wait to parse: ${String(buffer, 0, finalSize)}")
        val now = System.currentTimeMillis()
        // Only chunks arriving 990 to 1010 ms after the previous one are parsed. With the previous
        // chunk at 0, one at 1005 passes, while one at 1500 is skipped but still becomes lastTime.
        if (abs(now - 1000 - lastTime) > 10) { // 与上次收到数据的间隔不在1秒左右，跳过本次数据
            lastTime = now
            return
        }
        lastTime = now

        for (i in 0 until finalSize) {
            parse(buffer[i])
        }
    }

    private fun parse(data: Byte) {
        // 已匹配到 $GPRMC
        if (timeFlagMatchIndex == timeFlag.size) {
            if (data == dataSeparator) {
                when {
                    // 时间长度不够6位
                    dataSeparatorCount == timeCount
                            && timeData.position() < timeLength -> resetStatus()
                    // 匹配到日期结束
                    dataSeparatorCount == dateCount -> {
                        onParseTime()
                        resetStatus()
                    }
                }
                dataSeparatorCount++
            } else if (data == timeFlag[0]) {
                resetStatus()
                parse(data)
            } else if (dataSeparatorCount == timeCount
                && timeData.position() < timeLength
            ) {
                timeData.put(data)
            } else if (dataSeparatorCount == dateCount) {
                timeData.put(data)
            }
        } else {
            if (data == timeFlag[timeFlagMatchIndex]) {
                timeFlagMatchIndex++
            } else {
                resetStatus()
            }
        }
    }

    private fun onParseTime() {
        if (timeData.position() < timeData.capacity()) {
            logger.debug("gps time is invalid")
            return
        }

        val timeStr = String(timeData.array())
        logger.debug("gps time: $timeStr")
        val time = formatTime(timeStr)
        logger.debug("gps time long: $time")

        // 0 is formatTime's failure value, so nothing is sent when parsing fails.
        if (time != 0L) {
            DefaultPoolExecutor.getInstance().execute {
                synchronized(timeReceivers) {
                    timeReceivers.forEach {
                        it.onGpsTimeReceive(time)
                    }
                }
            }
        }
    }

    fun formatTime(timeStr: String): Long {
        var time = 0L
        try {
            time = timeFormat.parse(timeStr)!!.time
        } catch (e: Exception) {
            logger.error("gps time parse failed", e)

        }
        return time
    }

    private fun resetStatus() {
        timeFlagMatchIndex = 0
        dataSeparatorCount = 0
        timeData.clear()
    }

}
