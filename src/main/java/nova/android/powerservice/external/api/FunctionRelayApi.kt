/*
 * Declares the function-card relay calls: reading all relay policies, installing the RelayInjector
 * that supplies relay config, and a config trigger. Each call may throw NovaUnsupportedException.
 */
package nova.android.powerservice.external.api

import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.powerservice.external.bean.FunctionRelayControl
import nova.android.powerservice.external.bean.FunctionRelayPolicy
import nova.android.powerservice.external.contract.BaseRelayApi
import nova.android.powerservice.external.contract.RelayInjector

interface FunctionRelayApi: BaseRelayApi {


    companion object {
        /**
         * In this interface on is 0 and off is 1, the reverse of RelayApi.TURN_ON and TURN_OFF.
         */
        const val TURN_ON = 0
        const val TURN_OFF = 1


        const val RESPONSE_SHORT_TIME = 5L
        const val RESPONSE_TIME = 12L
    }

    @Throws(NovaUnsupportedException::class)
    fun getAllRelayPolicyProtocolBean(): FunctionRelayControl<FunctionRelayPolicy>?

    @Throws(NovaUnsupportedException::class)
    fun setInjector(inject: RelayInjector)

    @Throws(NovaUnsupportedException::class)
    fun onConfigRelay()
}
