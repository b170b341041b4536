/*
 * Declares the screen-configuration provider contract: setting an injector and a receiver-card
 * file, applying a screen layout from the handy source or a file, reading layout and module data
 * back, and reporting modules and topology. Every method declares NovaUnsupportedException, so
 * callers must expect any call to be refused by an implementation.
 */
package nova.android.configscreenservice.external.api

import android.graphics.Rect
import nova.android.configscreenservice.external.bean.ModulesDataParam
import nova.android.configscreenservice.external.bean.ReceiveCardBean
import nova.android.configscreenservice.external.bean.ScreenAttributeInfos
import nova.android.configscreenservice.external.contract.IScreenConfigInjector
import nova.android.exceptioncomponent.NovaException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider

interface IConfigScreen : IProvider {
    @Throws(NovaUnsupportedException::class)
    fun checkSaveReceiveCardInfo()
    @Throws(NovaUnsupportedException::class)
    fun setInjector(injector: IScreenConfigInjector)
    /**
     * This is the only method here that also declares the general NovaException.
     */
    @Throws(NovaException::class, NovaUnsupportedException::class)
    fun setReceiverCardFile(receiveCardBean: ReceiveCardBean)
    @Throws(NovaUnsupportedException::class)
    fun checkReceiverStatus() : Boolean
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun screenConfigCompleteFromLCT()
    /**
     * Accepts a null list, and the Rect result is nullable, so callers must handle a null result
     * as well as a timeout.
     */
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun setScreenConfigFromHandy(screenInfoList: ScreenAttributeInfos?) : Rect?
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun setScreenConfigFromFile(filePath: String) : Rect?
    @Throws(NovaUnsupportedException::class)
    fun getScreenConfigFromHandy(): ScreenAttributeInfos
    /**
     * Returns a non-null ModulesDataParam, whose fields are internal to the module.
     */
    @Throws(NovaUnsupportedException::class)
    fun getModulesInfo(): ModulesDataParam
    @Throws(NovaUnsupportedException::class)
    fun reportModulesToCare()

    @Throws(NovaUnsupportedException::class)
    fun reportTopologyToCare()

    /**
     * Takes a non-null Rect, unlike the nullable Rect the layout setters return.
     */
    @Throws(NovaTimeoutException::class, NovaUnsupportedException::class)
    fun notifyPlayerChanged(rect: Rect)

}
