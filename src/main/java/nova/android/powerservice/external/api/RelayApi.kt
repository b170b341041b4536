/*
 * Defines constants for relay kinds, port indexes and on or off values, and adds
 * restoreRelayRecord on top of BaseRelayApi.
 */
package nova.android.powerservice.external.api

import nova.android.exceptioncomponent.NovaThirdProtocolRequestException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.powerservice.external.contract.BaseRelayApi

interface RelayApi : BaseRelayApi {

    companion object {
        /**
         * The type strings cover every pairing of manual, policy and status with native, external
         * and function relays.
         */
        const val TYPE_MANUAL_NATIVE = "MANUAL_RELAYPOWER"
        const val TYPE_MANUAL_EXTERNAL = "MANUAL_SOLIDPOWER"
        const val TYPE_MANUAL_FUNCTION = "MANUAL_FUNCTIONPOWER"
        const val TYPE_POLICY_NATIVE = "POLICY_RELAYPOWER"
        const val TYPE_POLICY_EXTERNAL = "POLICY_SOLIDPOWER"
        const val TYPE_POLICY_FUNCTION = "POLICY_FUNCTIONPOWER"
        const val TYPE_STATUS_NATIVE = "STATUS_RELAYPOWER"
        const val TYPE_STATUS_EXTERNAL = "STATUS_SOLIDPOWER"
        const val TYPE_STATUS_FUNCTION = "STATUS_FUNCTIONPOWER"

        /**
         * The port indexes are negative bytes, so they cannot clash with a zero-based port number.
         */
        const val PORT_INDEX_NATIVE: Byte = -1
        const val PORT_INDEX_EXTERNAL: Byte = -2

        /**
         * In this interface on is 1 and off is 0.
         */
        const val TURN_ON = 1
        const val TURN_OFF = 0
    }

    @Throws(
        NovaThirdProtocolRequestException::class,
        NovaUnsupportedException::class
    )
    /**
     * PowerModule.onCreate calls this before startRelayPolicy.
     */
    fun restoreRelayRecord()
}
