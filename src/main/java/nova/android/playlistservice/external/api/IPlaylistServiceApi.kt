/*
 * Provider contract for the playlist service. A listener is injected, and programs then move
 * through a transfer (start, then end), play control by identifier or name, status updates and
 * deletion. It also covers player-level controls and USB-disk program calls keyed by path. Most
 * calls take an Int source, and failures surface as the declared Nova exceptions rather than as
 * return codes.
 */
package nova.android.playlistservice.external.api

import nova.android.databasecomponent.external.contract.tableinfo.PlaylistInfo
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.exceptioncomponent.NovaNotFoundException
import nova.android.moduleapi.IProvider
import nova.android.playcomponent.external.bean.TransferInfo
import nova.android.playlistservice.external.contract.IServiceListener

interface IPlaylistServiceApi:IProvider {

    fun injectServiceListener(listener: IServiceListener)

    /**
     * Unlike endTransfer, this declares no checked exception. It accepts a null request, yet its
     * return type is non-null.
     */
    fun startTransfer(
        requestTransferData: TransferInfo.RequestTransferData?,
        source: Int
    ): TransferInfo.ResponseTransferData

    @Throws(NovaCommonException::class)
    fun endTransfer(endTransferData: TransferInfo.EndTransferData?,source: Int)

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    fun startPlay(playlistIdentifier: TransferInfo.PlaylistIdentifier? ,source: Int)

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    fun startPlayByName(name: String, source: Int)

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    fun resumePlay(playlistIdentifier: TransferInfo.PlaylistIdentifier? ,source: Int)

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    fun stopPlay(playlistIdentifier: TransferInfo.PlaylistIdentifier?,source: Int, isUpdatePlayStatus :Boolean=true)

    @Throws(NovaCommonException::class, NovaNotFoundException::class)
    fun pausePlay(playlistIdentifier: TransferInfo.PlaylistIdentifier?,source: Int)

    fun getProgramInfoList(source: Int): TransferInfo.ProgramInfos

    /**
     * The result is nullable, so callers must handle the case where no playlist info exists.
     */
    fun findExistPlaylistInfo(): PlaylistInfo?

    @Throws(NovaCommonException::class)
    fun deletePlaylist(deleteSolution: TransferInfo.DeleteSolution?,source: Int)

    fun updateProgramStatus(source: Int)

    fun startPlayer()

    @Throws(NovaNotFoundException::class)
    fun resumePlayer(source: Int)

    @Throws(NovaNotFoundException::class)
    fun stopPlayer(source: Int,isUpdatePlayStatus :Boolean=true)

    @Throws(NovaNotFoundException::class)
    fun pausePlayer(source: Int)

    fun startUDiskProgram(path: String)

    fun stopUDiskProgram(path: String)

    fun uDiskProgramPlayerCheck()
}
