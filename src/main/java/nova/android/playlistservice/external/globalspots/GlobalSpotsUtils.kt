package nova.android.playlistservice.external.globalspots

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.playcomponent.external.bean.programinfo.ConstraintScheduler
import nova.android.playcomponent.external.bean.programinfo.Constraints
import nova.android.playcomponent.external.util.PlayDataUtil
import nova.android.toolscomponent.JsonUtil

/**
 * The play window of a global spots plan: it stands in the schedule constraints of the plan (the
 * cloud sets it for a timed spot; an immediate or delayed spot gets it here when it arrives), and
 * its start is kept for the state report's delay.
 */
object GlobalSpotsUtils {
    private val logger = LoggerManager.getPlayerLogger("GlobalSpots")

    /**
     * Puts the window [startTime, endTime] (milliseconds) into every schedule constraint of the
     * plan at planPath and keeps the start.
     */
    fun setSpotsInfo(planPath: String, startTime: Long, endTime: Long) {
        // The start is saved first, so it is kept even when the plan has no constraints file and
        // the method returns early.
        GlobalSpotsStoreHelper.getInstance().saveSpotsStartTime(startTime)
        val constraintsPath = getConstraintsPath(planPath) ?: return
        // A missing or unreadable constraints file starts from an empty Constraints, so the file
        // is created with the window.
        val constraints = PlayDataUtil.parseJsonToObj(constraintsPath, Constraints::class.java) ?: Constraints()
        // With no schedulers yet, one blank scheduler is added so the window is still written.
        val schedulers = constraints.constraints?.takeIf { it.isNotEmpty() } ?: listOf(ConstraintScheduler())
        schedulers.forEach {
            it.startTime = format(startTime)
            it.endTime = format(endTime)
        }
        constraints.constraints = schedulers
        JsonUtil.writeObjectToJsonFile(constraints, constraintsPath)
        zLog("setSpotsInfo: ${format(startTime)} - ${format(endTime)} in $constraintsPath")
    }

    /**
     * The window of the plan at planPath: its first schedule constraint, or null.
     */
    fun getSpotsTimeInfo(planPath: String): ConstraintScheduler? =
        getConstraintsPath(planPath)?.let { PlayDataUtil.getConstraintSchedulerList(it)?.firstOrNull() }

    fun zLog(message: String) {
        logger.info(message)
    }

    private fun getConstraintsPath(planPath: String): String? {
        // Only the first schedule constraint's file is used; a null or empty name logs and gives
        // null.
        val fileName = PlayDataUtil.parsePlanJson(planPath)?.scheduleConstraints?.firstOrNull()?.fileName
        if (fileName.isNullOrEmpty()) {
            logger.error("no schedule constraints in $planPath")
            return null
        }
        // Joined without a separator, so the directory path must already end in one.
        return PlayDataUtil.getFileAbsolutePath(planPath) + fileName
    }

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe. It writes UTC
     * without milliseconds: 0 gives "1970-01-01T00:00:00Z", and 1500 gives the same as 1000.
     */
    private fun format(time: Long): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date(time))
}
