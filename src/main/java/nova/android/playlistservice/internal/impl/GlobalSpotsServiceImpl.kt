/*
 * Exposes the global spots API as a thin facade that holds no state of its own beyond a logger.
 * Each call is forwarded to one of three singleton managers: transfer and playlist work go to
 * GlobalSpotsPlaylistManager, state reporting goes to GlobalSpotsReportManager, and start, stop,
 * cancel, screen power and state go to GlobalWorkManager. The injector set here is stored on
 * GlobalSpotsPlaylistManager, so it is shared by every caller. The enable switch is applied to the
 * work manager and also persisted through GlobalSpotsStoreHelper, and the getter reads that
 * persisted value back.
 */
package nova.android.playlistservice.internal.impl

import android.content.Context

import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.playerservice.external.bean.SpotsProgramStateInfo
import nova.android.playlistservice.external.api.IGlobalSpotsServiceApi
import nova.android.playlistservice.external.bean.GlobalSpotsControlInfo
import nova.android.playlistservice.external.bean.GlobalSpotsEndTransferInfo
import nova.android.playlistservice.external.bean.GlobalSpotsPlanlistDownInfo
import nova.android.playlistservice.external.contract.IGlobalSpotsServiceInjector
import nova.android.playlistservice.external.globalspots.GlobalSpotsStoreHelper
import nova.android.playlistservice.internal.contract.GlobalSpotsPlaylistManager
import nova.android.playlistservice.internal.contract.GlobalSpotsReportManager
import nova.android.playlistservice.internal.contract.GlobalWorkManager
import nova.android.programtransferservice.external.bean.TransferRequestInfo
import nova.android.programtransferservice.external.bean.TransferResponseInfo

class GlobalSpotsServiceImpl : IGlobalSpotsServiceApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger(GlobalSpotsServiceImpl::class.java.simpleName)
    /**
     * Only logs; the Context is unused, so no setup has to happen here before the other calls.
     */
    override fun init(context: Context) {
        logger.info("init")
    }

    override fun startTransfer(requestTransferData: TransferRequestInfo, source: Int): TransferResponseInfo {
        return GlobalSpotsPlaylistManager.startTransfer(requestTransferData, source)
    }

    override fun endTransfer(endTransferData: GlobalSpotsEndTransferInfo, source: Source) {
        // readyFile runs before endTransfer on every call, so whatever it prepares is in place
        // when the end of the transfer is handled.
        GlobalSpotsPlaylistManager.readyFile()
        GlobalSpotsPlaylistManager.endTransfer(endTransferData, source)
    }

    override fun getSpotsProgramStateInfo(): SpotsProgramStateInfo? {
        return GlobalSpotsPlaylistManager.getSpotsProgramStateInfo()
    }

    override fun updateSpotsprogram(globalSpotsInfo: GlobalSpotsPlanlistDownInfo) {
        GlobalSpotsPlaylistManager.updateSpotsprogram(globalSpotsInfo)
    }

    override fun reportSpotsState() {
        GlobalSpotsReportManager.reportSpotsState()
    }

    override fun cancelSpots() {
        GlobalWorkManager.cancel()
    }

    override fun setGlobalSpotEnable(globalSpotsControlInfo: GlobalSpotsControlInfo) {
        // When enabling, screen power is checked and play time is updated before start, so the
        // work manager starts from current values.
        if (globalSpotsControlInfo.isEnable) {
            GlobalWorkManager.checkScreenPower()
            GlobalWorkManager.updatePlayTime()
            GlobalWorkManager.start()
        } else {
            GlobalWorkManager.stop()
        }
        // The control info is saved on both branches, after the manager has been switched;
        // getInstance() is asserted with !!, so a null instance throws NullPointerException only
        // after start or stop has already run.
        GlobalSpotsStoreHelper.getInstance()!!.saveGlobalSpotsControl(globalSpotsControlInfo)
    }

    override fun getGlobalSpotEnable(): GlobalSpotsControlInfo? {
        val globalSpotsControl = GlobalSpotsStoreHelper.getInstance()!!.globalSpotsControl
        // When nothing is stored, a default GlobalSpotsControlInfo is returned, so callers never
        // actually get null from this getter.
        return globalSpotsControl ?: GlobalSpotsControlInfo()
    }

    /**
     * Starts without the screen-power check and play-time update that setGlobalSpotEnable performs
     * first.
     */
    override fun startSpots() {
        GlobalWorkManager.start()
    }

    override fun changeScreenPower() {
        GlobalWorkManager.checkScreenPower()
    }

    /**
     * A null injector is accepted and clears the previous one.
     */
    override fun setInjector(injector: IGlobalSpotsServiceInjector?) {
        GlobalSpotsPlaylistManager.globalSpotsInjector = injector
    }

    override fun setState(state: Int) {
        GlobalWorkManager.setState(state)
    }
}
