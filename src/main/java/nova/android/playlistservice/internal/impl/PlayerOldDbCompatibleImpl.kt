/*
 * Carries a screen-power setting over from values left by an older player store. If both an old
 * normal-program JSON and a screen-off plan path are stored, the plan at that path is marked
 * STARTING_PLAYLIST in the playlist database and both old keys are deleted. mDb is injected in the
 * init block at construction, so it is ready as soon as the object exists, and init(Context) does
 * nothing.
 */
package nova.android.playlistservice.internal.impl

import android.content.Context

import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playlistservice.external.api.IPlayerOldDBCompatible
import nova.android.playlistservice.internal.contract.STARTING_PLAYLIST
import nova.android.playlistservice.internal.util.PlaylistDatabaseHelper
import nova.android.toolscomponent.JsonUtil

class PlayerOldDbCompatibleImpl : IPlayerOldDBCompatible {
    lateinit var mDb: ISharedPreference
    private val mLogger: IBaseLogger = LoggerManager.getPlayerLogger(PlayerOldDbCompatibleImpl::class.java.simpleName)

    init {
        NRouter.getInstance().inject(this)
    }

    override fun init(context: Context) {
    }

    override fun compatibleScreenPowerOfPlayerProgram() {
        // An empty stored string is treated the same as no old program.
        val oldProgram = mDb.getString(NORMAL_PROGRAM_INFO).ifEmpty { null }
        var normalPlaylistInfo: PlaylistInfo? = null
        if (oldProgram != null) {
            mLogger.info("compatibleScreenPowerOfPlayerProgram: oldProgram = $oldProgram")
            // The parsed object only serves as a presence check; none of its fields are read.
            normalPlaylistInfo = JsonUtil.fromJson(oldProgram, PlaylistInfo::class.java)
        }
        val screenOffPlanPath = mDb.getString(SCREEN_OFF_PLAN_PATH)
        // Both values are required; if either is missing the old keys stay, so the carry-over can
        // run again on a later call.
        if (normalPlaylistInfo != null && screenOffPlanPath.isNotEmpty()) {
            PlaylistDatabaseHelper.updatePlayStatus(screenOffPlanPath, STARTING_PLAYLIST)
            mLogger.info("compatibleScreenPowerOfPlayerProgram: remove NORMAL_PROGRAM_INFO, screenOffPlanPath")
            // The keys are removed only after the status update, so an update that throws leaves
            // them in place for the next call.
            mDb.remove(NORMAL_PROGRAM_INFO)
            mDb.remove(SCREEN_OFF_PLAN_PATH)
        }
    }

    companion object {
        const val NORMAL_PROGRAM_INFO = "NORMAL_PROGRAM_INFO"
        const val SCREEN_OFF_PLAN_PATH = "screenOffPlanPath"
    }
}
