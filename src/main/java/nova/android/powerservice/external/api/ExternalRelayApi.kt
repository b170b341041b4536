/*
 * Adds no members of its own to BaseLocalRelayApi.
 */
package nova.android.powerservice.external.api

import nova.android.powerservice.external.contract.BaseLocalRelayApi

interface ExternalRelayApi: BaseLocalRelayApi {
}
