/*
 * Provider contract with an injector setter plus start and stop calls.
 */
package nova.android.lctservice.external.api

import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.lctservice.external.contract.ILctServiceInjector
import nova.android.moduleapi.IProvider

interface ILctServiceApi : IProvider {

    fun setInjector(injector: ILctServiceInjector)

    /**
     * Declared checked for Java callers, who must catch or rethrow NovaInvalidParamsException.
     */
    @Throws(NovaInvalidParamsException::class)
    fun start()

    fun stop()
}
