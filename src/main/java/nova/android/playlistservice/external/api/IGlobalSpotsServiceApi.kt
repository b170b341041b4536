/*
 * Provider contract for a global spots service. Callers inject an IGlobalSpotsServiceInjector,
 * then drive spots through start, cancel, update and state calls. They can read back the enable
 * setting and the program state, and both results are nullable.
 */
package nova.android.playlistservice.external.api

import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaCommonException
import nova.android.exceptioncomponent.NovaException
import nova.android.moduleapi.IProvider
import nova.android.playerservice.external.bean.SpotsProgramStateInfo
import nova.android.playlistservice.external.bean.GlobalSpotsControlInfo
import nova.android.playlistservice.external.bean.GlobalSpotsEndTransferInfo
import nova.android.playlistservice.external.bean.GlobalSpotsPlanlistDownInfo
import nova.android.playlistservice.external.contract.IGlobalSpotsServiceInjector
import nova.android.programtransferservice.external.bean.TransferRequestInfo
import nova.android.programtransferservice.external.bean.TransferResponseInfo

interface IGlobalSpotsServiceApi: IProvider {
    fun cancelSpots()
    fun changeScreenPower()
    /**
     * Declared to throw NovaCommonException, which Java callers must handle. It takes a Source
     * object, while startTransfer takes an Int source.
     */
    @Throws(NovaCommonException::class)
    fun endTransfer(endTransferData: GlobalSpotsEndTransferInfo, source: Source)
    fun reportSpotsState()
    /**
     * The parameter is nullable, so passing null clears the injector.
     */
    fun setInjector(injector: IGlobalSpotsServiceInjector?)
    fun setState(state: Int)
    fun startSpots()
    /**
     * Declared to throw NovaException. It uses the same request and response types as the
     * injector's startTransfer.
     */
    @Throws(NovaException::class)
    fun startTransfer(
        requestTransferData: TransferRequestInfo,
        source: Int
    ):  TransferResponseInfo
    fun updateSpotsprogram(globalSpotsInfo: GlobalSpotsPlanlistDownInfo)

    fun setGlobalSpotEnable(globalSpotsControlInfo: GlobalSpotsControlInfo)
    fun getGlobalSpotEnable(): GlobalSpotsControlInfo?
    fun getSpotsProgramStateInfo(): SpotsProgramStateInfo?
}
