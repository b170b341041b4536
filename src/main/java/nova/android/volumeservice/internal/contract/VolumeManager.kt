package nova.android.volumeservice.internal.contract

import android.content.Context
import android.media.AudioManager
import nova.android.cloudcomponent.external.api.CloudReportApi
import nova.android.commonlibrary.bean.RatioBean
import nova.android.commonlibrary.bean.Source
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.FormatUtil
import nova.android.volumeservice.external.bean.VolumePolicy
import nova.android.volumeservice.external.contract.IVolumeInjector
import nova.android.volumeservice.internal.bean.ReportStatus
import nova.android.volumeservice.internal.bean.VolumeRecord

/**
 * Sets the device's media volume, records the last setting and reports it. Volumes are handled as
 * percents (0..100); the device takes a real value from 0 to the media stream's maximum.
 */
object VolumeManager {

    const val TASK_TYPE_MANUAL = "MANUAL_VOLUME"
    const val TASK_TYPE_POLICY = "POLICY_VOLUME"
    private const val KEY_RECORD = "volumeRecord"
    private const val KEY_POLICY = "screenVolumePolicy"
    private const val TYPE_IMMEDIATELY: Byte = 0
    private const val WHAT_VOLUME: Short = 38
    private const val MAX_PERCENT_VALUE = 100F

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("VolumeManager")

    /**
     * These lateinit fields must be set before first use, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sp: ISharedPreference
    lateinit var reporter: CloudReportApi
    lateinit var context: Context
    var injector: IVolumeInjector? = null

    /**
     * Volatile, so a status written by one caller is seen by the next caller on another thread.
     */
    @Volatile
    private var lastReportStatus: ReportStatus? = null

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Looked up from context on every access, so context must be set before any volume call.
     */
    private val audioManager: AudioManager
        get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * The media stream's volume as the device holds it.
     */
    val volume: Int
        get() = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    fun getVolumePolicy(): VolumePolicy? {
        return sp.getJsonBean(KEY_POLICY, VolumePolicy::class.java)
    }

    /**
     * Sets the volume, reports the result and, on success, saves it as the last record. A manual
     * setting is always reported and its record stays valid against later policy triggers; a
     * policy setting is reported only when value, platform or result changed.
     */
    @Throws(NovaCommonException::class)
    fun setVolumeImmediately(percentValue: Float, source: Source, orderId: Long, manual: Boolean, type: String) {
        val realValue = percentValueToRealValue(percentValue)
        logger.info("set volume: $realValue($percentValue%), manual = $manual, type = $type")
        val startTime = System.currentTimeMillis()
        val result = try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, realValue, 0)
            // Success means the device reads back exactly the real value that was asked for.
            volume == realValue
        } catch (e: Exception) {
            logger.error("set volume exception happened", e)
            false
        }
        // An order id of 0 means no order. It is replaced by -1 in both reports and in the saved
        // record.
        val fixedOrderId = if (orderId == 0L) -1L else orderId
        val status = ReportStatus(percentValue, source.platform, result)
        // Compared with equals against the last reported status. A policy setting that repeats the
        // last one is not reported again.
        if (manual || status != lastReportStatus) {
            reporter.reportHistoryWithMicroService(startTime, System.currentTimeMillis(),
                (if (result) 0 else 1).toShort(), RatioBean(percentValue).setOrderId(fixedOrderId),
                TYPE_IMMEDIATELY, WHAT_VOLUME, type, source, fixedOrderId)
            // On failure, the status reports what the device actually holds, converted back to a
            // percent.
            val current = if (result) percentValue else realValueToPercentValue(volume)
            reporter.reportStatusWithMicroService(RatioBean(current).setOrderId(fixedOrderId), type,
                source, fixedOrderId, TYPE_IMMEDIATELY, WHAT_VOLUME)
            // Updated only when a report was sent.
            lastReportStatus = status
        }
        // Thrown after reporting, so a failure is still reported but never saved as a record.
        if (!result) {
            throw NovaCommonException("set volume failed")
        }
        sp.saveJsonBean(KEY_RECORD, VolumeRecord(percentValue, realValue, source.type, source.platform,
            fixedOrderId, isValid = manual))
    }

    fun percentValueToRealValue(percentValue: Float): Int {
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Percents outside 0..100 are clamped first. E.g. with max 15, 50% gives round(7.5) = 8.
        return Math.round(percentValue.coerceIn(0F, MAX_PERCENT_VALUE) / MAX_PERCENT_VALUE * max)
    }

    fun realValueToPercentValue(realValue: Int): Float {
        // The saved record keeps the exact percent that gave this real value, e.g. 50% and not 46.7%.
        sp.getJsonBean(KEY_RECORD, VolumeRecord::class.java)?.let {
            // Only an exact real-value match uses the saved percent; any other value is
            // recomputed.
            if (it.realValue == realValue) return it.percentValue
        }
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // A max of 0 or less gives 0 and avoids dividing by zero. E.g. 8 of max 15 is 53.33 before
        // formatting.
        return if (max <= 0) 0F else FormatUtil.formatFloat(1, realValue * MAX_PERCENT_VALUE / max)
    }
}
