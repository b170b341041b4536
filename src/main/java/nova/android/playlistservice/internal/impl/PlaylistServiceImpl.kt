/*
 * Implements the playlist service API by routing each call to the playlist manager that
 * PlaylistManagerProvider.obtain returns for the given source. Identifier-based play controls,
 * transfers and deletions go to that manager, and when obtain gives null the call does nothing.
 * startPlayer is the boot path: it checks the restart counter, then starts either the U-disk
 * program or the local managers, then the global spots. The listener is shared by every instance
 * through the companion object.
 */
package nova.android.playlistservice.internal.impl

import android.content.Context
import nova.android.databasecomponent.external.api.IDatabaseApi
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.exceptioncomponent.NovaNotFoundException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.playcomponent.external.api.IPlayerApi
import nova.android.playcomponent.external.bean.BasePlayErrorBean
import nova.android.playcomponent.external.bean.PlayErrorBean
import nova.android.playcomponent.external.bean.TransferInfo
import nova.android.playcomponent.external.consts.PlayerCheckConst
import nova.android.playlistservice.external.api.ICheckPlayApi
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.playlistservice.external.contract.IServiceListener
import nova.android.playlistservice.internal.contract.PlaylistManagerProvider
import nova.android.playlistservice.internal.contract.PlaylistManagerProvider.obtain
import nova.android.playlistservice.internal.contract.UDiskPlaylistManager
import nova.android.playlistservice.internal.util.PlaylistDatabaseHelper
import nova.android.toolscomponent.StringUtil

class PlaylistServiceImpl : IPlaylistServiceApi {

    companion object {
        /**
         * Set by injectServiceListener and read with a safe call, so errors and storage reports
         * are dropped until a listener is injected.
         */
        var listener: IServiceListener? = null
    }

    private val logger: IBaseLogger = LoggerManager.getPlayerLogger("PlaylistServiceImpl")

    /**
     * These lateinit collaborators are never assigned in this class, so reading one before it is
     * set throws UninitializedPropertyAccessException.
     */
    lateinit var dbApi: IDatabaseApi

    lateinit var preference: ISharedPreference

    lateinit var playerImpl: IPlayerApi

    lateinit var globalSpotsApi: IGlobalSpotsServiceApi

    lateinit var checkPlayApi: ICheckPlayApi

    /**
     * Builds one ProgramInfo per playlist record returned by the database helper, copying name,
     * identifier, thumbnail, play status, source and the MD5 flag in that order; no records gives
     * an empty ProgramInfos.
     */
    override fun getProgramInfoList(source: Int): TransferInfo.ProgramInfos {
        val programInfoList = PlaylistDatabaseHelper.findAllPlayListInfo().map {
            TransferInfo.ProgramInfo(
                it.name,
                it.identifier,
                it.thumbnailPath,
                it.playStatus,
                it.source,
                it.isSupportMd5Checkout
            )
        }
        logger.debug("getProgramInfoList: $programInfoList")
        return TransferInfo.ProgramInfos(programInfoList)
    }

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    override fun startPlay(playlistIdentifier: TransferInfo.PlaylistIdentifier?, source: Int) {
        // checkNull throws on null, so the run block below only ever sees a non-null identifier;
        // the safe call stays because the compiler cannot smart-cast through checkNull.
        checkNull(playlistIdentifier, "identifier is null")
        playlistIdentifier?.run {
            obtain(source)?.startPlay(this.identifier)
        }
    }

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    override fun pausePlay(playlistIdentifier: TransferInfo.PlaylistIdentifier?, source: Int) {
        checkNull(playlistIdentifier, "identifier is null")
        playlistIdentifier?.run {
            obtain(source)?.pausePlay(this.identifier)
        }
    }

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    override fun resumePlay(playlistIdentifier: TransferInfo.PlaylistIdentifier?, source: Int) {
        checkNull(playlistIdentifier, "identifier is null")
        playlistIdentifier?.run {
            obtain(source)?.resumePlay(this.identifier)
        }
    }

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    override fun stopPlay(
        playlistIdentifier: TransferInfo.PlaylistIdentifier?,
        source: Int, isUpdatePlayStatus: Boolean
    ) {
        checkNull(playlistIdentifier, "identifier is null")
        playlistIdentifier?.run {
            obtain(source)?.stopPlay(this.identifier, isUpdatePlayStatus)
        }
    }

    /**
     * Returns the manager's response; a null request, or no manager for the source, yields a
     * default ResponseTransferData instead of throwing.
     */
    override fun startTransfer(
        requestTransferData: TransferInfo.RequestTransferData?, source: Int
    ) = requestTransferData?.let {
        obtain(source)?.startTransfer(it)
    } ?: TransferInfo.ResponseTransferData()

    @Throws(NovaCommonException::class)
    override fun endTransfer(endTransferData: TransferInfo.EndTransferData?, source: Int) {
        // A null endTransferData skips the manager and reaches the elvis branch, which throws.
        endTransferData?.let { obtain(source)?.endTransfer(endTransferData) }
            ?: throw NovaCommonException("endTransferData is null!")
    }

    @Throws(NovaCommonException::class)
    override fun deletePlaylist(
        deleteSolution: TransferInfo.DeleteSolution?, source: Int
    ) {
        checkNull(deleteSolution, "json is null.")
        // Both the solution and its solutions list must be present before any manager is called,
        // so a solution with a null list deletes nothing and throws.
        checkNull(deleteSolution?.getSolutions(), "solutions is null.")
        deleteSolution?.run { obtain(source)?.deletePlaylists(deleteSolution) }
        // The storage report runs after deletion whenever both checks pass, even if no manager
        // exists for the source.
        listener?.reportStorageToVnnox()
    }

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    override fun startPlayByName(name: String, source: Int) {
        obtain(source)?.startPlayByName(name)
    }

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    override fun pausePlayer(source: Int) {
        obtain(source)?.pausePlayer()
    }

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    override fun resumePlayer(source: Int) {
        obtain(source)?.resumePlayer()
    }

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    override fun stopPlayer(source: Int, isUpdatePlayStatus: Boolean) {
        obtain(source)?.stopPlayer(isUpdatePlayStatus)
    }

    override fun updateProgramStatus(source: Int) {
        obtain(source)?.updateProgramStatus(source)
    }

    override fun startPlayer() {
        // Too many abnormal system restarts: mark the player as not ok and report instead of starting
        if (preference.getInt(PlayerCheckConst.CHECK_SYS_PLAYER_COUNT) > 10) {
            // For example, a stored count of 11 takes this branch and a count of 10 does not; in
            // this branch no manager is started and the spots are not started either.
            checkPlayApi.setPlayerIsOk(false)
            listener?.errorLog(
                PlayErrorBean(
                    "NULL", "NULL",
                    arrayListOf(
                        BasePlayErrorBean(
                            -10,
                            "导致系统异常重启"
                        )
                    )
                )
            )
            return
        }

        // The player is told whether to judge specs before any program starts, so the flag is in
        // place for whichever branch runs below.
        playerImpl.setNeedJudgeSpec(checkPlayApi.getCheckState())
        // Source 4 is the U-disk playlist manager
        val udiskPlayManager = obtain(4) as UDiskPlaylistManager
        // A non-empty path means a U-disk program is waiting; an empty one falls back to
        // initialising the provider's regular managers.
        val udiskLeavePath = udiskPlayManager.getUDiskImmediatelyProgramPath()
        if (StringUtil.isEmpty(udiskLeavePath)) {
            logger.info("startPlayer: startLocalProgram")
            PlaylistManagerProvider.init()
        } else {
            logger.info("startPlayer: startUDiskProgram")
            udiskPlayManager.addUDiskPluginMessage(udiskLeavePath)
        }
        // Runs after either branch, so spots start whether the local or the U-disk program was
        // chosen.
        globalSpotsApi.startSpots()
    }


    override fun findExistPlaylistInfo(): PlaylistInfo? {
        return PlaylistManagerProvider.findExistPlaylistInfo()
    }

    /**
     * These three methods cast the source-4 manager directly, so they depend on obtain(4) being a
     * UDiskPlaylistManager.
     */
    override fun startUDiskProgram(path: String) {
        (obtain(4) as UDiskPlaylistManager).addUDiskPluginMessage(path)
    }

    override fun stopUDiskProgram(path: String) {
        (obtain(4) as UDiskPlaylistManager).stopUdiskProgram(path)
    }

    override fun uDiskProgramPlayerCheck() {
        (obtain(4) as UDiskPlaylistManager).uDiskProgramCheckForRestart()
    }

    override fun injectServiceListener(listener: IServiceListener) {
        PlaylistServiceImpl.listener = listener
    }

    override fun init(context: Context) {
        // Passes this instance to NRouter's inject, the only call in this class that involves the
        // lateinit fields above.
        NRouter.getInstance().inject(this)
    }

    @Throws(NovaCommonException::class)
    private fun checkNull(json: Any?, msg: String) {
        if (json == null) {
            throw NovaCommonException(msg)
        }
    }
}
