/*
 * Declares the care service contract exposed as an IProvider. It covers identifying and starting
 * the service, binding to and unbinding from a server account, querying bound and alive state,
 * observing status changes, fetching server nodes and handling ancient-protocol commands. Every
 * method except getBoundInfoFromLocal declares NovaUnsupportedException, which Java callers must
 * handle.
 */
package nova.android.careservice.external.api

import nova.android.careservice.external.bean.BindInfo
import nova.android.careservice.external.bean.CareConfig
import nova.android.careservice.external.bean.CareHeartBeatResult
import nova.android.careservice.external.bean.CareServerUrl
import nova.android.careservice.external.contract.CareStatusListener
import nova.android.careservice.external.contract.ICareInjector
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.moduleapi.IProvider

interface CareServiceApi : IProvider {
    @Throws(NovaUnsupportedException::class)
    fun getIdentifier(): String

    @Throws(NovaUnsupportedException::class)
    fun start()

    @Throws(NovaUnsupportedException::class)
    fun isUsingAncientProtocol(): Boolean

    @Throws(NovaUnsupportedException::class)
    fun executeAncientCommand(ancientCommand: CareHeartBeatResult)

    /**
     * The bind result arrives through the listener rather than as a return value.
     */
    @Throws(NovaUnsupportedException::class)
    fun bind(bindInfo: BindInfo, listener: ResultListener<Any>)

    @Throws(NovaUnsupportedException::class)
    fun unBind()

    @Throws(NovaUnsupportedException::class)
    fun isAlive(): Boolean

    /**
     * Nullable, so callers must handle the no-binding case.
     */
    @Throws(NovaUnsupportedException::class)
    fun getBoundInfo(): BindInfo?

    fun getBoundInfoFromLocal(): CareConfig?

    @Throws(NovaUnsupportedException::class)
    fun isBoundRecord(): Boolean

    /**
     * Reports the bound state through the callback instead of returning it.
     */
    @Throws(NovaUnsupportedException::class)
    fun isBound(listener: ResultCallBack<Boolean>)

    @Throws(NovaUnsupportedException::class)
    fun injectCareChangeListener(listener: CareStatusListener)

    /**
     * The node list for the given language is delivered through the listener.
     */
    @Throws(NovaUnsupportedException::class)
    fun getServerNodes(language: String, listener: ResultListener<List<CareServerUrl>>)

    /**
     * Accepts null.
     */
    @Throws(NovaUnsupportedException::class)
    fun setInjector(injector: ICareInjector?)
}
