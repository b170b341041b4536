/*
 * Declares the provider contract for HDMI splicing: reading and writing the splice state, applying
 * or reverting a splice operation, sending brightness, splice data and screen power state, and
 * starting or stopping the HDMI transceiver. Almost every method is declared to throw the
 * unsupported exception, so callers must handle platforms without HDMI splicing; only
 * setSpliceInjector and isLastDevice declare none.
 */
package nova.android.spliceservice.external.api

import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider
import nova.android.spliceservice.external.bean.HdmiSpliceBean
import nova.android.spliceservice.external.bean.HdmiSpliceParam
import nova.android.spliceservice.external.bean.SpliceInfo
import nova.android.spliceservice.external.contract.ISpliceInjector

interface IHdmiSpliceApi: IProvider {

    fun setSpliceInjector(injector: ISpliceInjector)

    @Throws(NovaUnsupportedException::class)
    fun getHdmiSplice(): HdmiSpliceBean

    @Throws(NovaUnsupportedException::class)
    fun setHdmiSplice(splice: HdmiSpliceBean)

    @Throws(NovaUnsupportedException::class)
    fun exeOperate(hdmiSpliceParam: HdmiSpliceParam)

    @Throws(NovaUnsupportedException::class)
    fun recoverOperate()

    @Throws(NovaUnsupportedException::class)
    fun sendBrightness(brightness: Int)

    /**
     * Unlike exeOperate, this passes only the resolution and splice info, with no X or Y offset.
     */
    @Throws(NovaUnsupportedException::class)
    fun sendSpliceData(resolutionWidth: Int, resolutionHeight: Int, spliceInfo: SpliceInfo)

    fun isLastDevice(): Boolean

    @Throws(NovaUnsupportedException::class)
    fun sendScreenPowerState(screenPowerState: Boolean)

    @Throws(NovaUnsupportedException::class)
    fun startHdmiTransceiver(isReceived: Boolean)

    @Throws(NovaUnsupportedException::class)
    fun stopHdmiTransceiver()

}
