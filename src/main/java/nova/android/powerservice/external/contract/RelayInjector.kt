/*
 * Lets an implementer supply a nullable RelayConfig through getFunctionRelayConfig.
 */
package nova.android.powerservice.external.contract

import nova.android.powerservice.external.bean.RelayConfig

interface RelayInjector {
    fun getFunctionRelayConfig(): RelayConfig?
}
