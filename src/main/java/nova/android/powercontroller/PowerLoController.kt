/*
 * Switches relay control between manual and policy mode across three injected relay APIs: native,
 * external and function. setPowerMode sets the enable flag on each API's policy, building a new
 * policy where none exists. getPowerMode reports policy mode when any of the three holds an
 * enabled policy. Each API call sits in its own try block, so one failing API does not stop the
 * others.
 */
package nova.android.powercontroller

import nova.android.moduleannotation.Autowired
import nova.android.commonlibrary.bean.Source
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.powercontroller.bean.PowerMode
import nova.android.powerservice.external.api.ExternalRelayApi
import nova.android.powerservice.external.api.FunctionRelayApi
import nova.android.powerservice.external.api.NativeRelayApi
import nova.android.powerservice.external.api.RelayApi
import nova.android.powerservice.external.bean.RelayPolicy

class PowerLoController {

    @Autowired
    lateinit var relayApi: RelayApi

    @Autowired
    lateinit var nativeRelayApi: NativeRelayApi

    @Autowired
    lateinit var externalRelayApi: ExternalRelayApi

    @Autowired
    lateinit var functionRelayApi: FunctionRelayApi

    init {
        // Fills the lateinit fields; if it does not inject them, any method call hits an
        // uninitialized property.
        NRouter.getInstance().inject(this)
    }

    /**
     * Any mode other than policyMode turns policies off in setPowerMode, so a mode of 2 acts like
     * manual.
     */
    private val manualMode = 0
    private val policyMode = 1

    fun setPowerMode(data: PowerMode?, source: Source, orderId: Long): ResponseResult {
        // A null body is rejected before any API is touched; data.source, when present, overrides
        // the source argument throughout.
        data ?: run {
            return ResponseResult.invalidJson()
        }
        try {
            // An existing policy keeps its conditions; only its enable flag and source change.
            val newPolicy = nativeRelayApi.getRelayPolicyByType()
                ?.also {
                    it.enable = data.mode == policyMode
                    it.source = data.source ?: source
                } ?: RelayPolicy(data.source ?: source, data.mode == policyMode)
            nativeRelayApi.setRelayPolicyByType(newPolicy, data.source ?: source, orderId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val newPolicy = externalRelayApi.getRelayPolicyByType()
                ?.also {
                    it.enable = data.mode == policyMode
                    it.source = data.source ?: source
                } ?: RelayPolicy(data.source ?: source, data.mode == policyMode)
            externalRelayApi.setRelayPolicyByType(
                newPolicy, data.source ?: source, orderId
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val newPolicy = functionRelayApi.getRelayPolicyByType()
                ?.also {
                    it.enable = data.mode == policyMode
                    it.source = data.source ?: source
                } ?: RelayPolicy(data.source ?: source, data.mode == policyMode)
            // This API's setter takes no orderId.
            functionRelayApi.setRelayPolicyByType(
                newPolicy, data.source ?: source
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reports success even if all three updates threw, since exceptions are only printed.
        return ResponseResult.success()
    }

    fun getPowerMode(): ResponseResult {
        // Queries native, then external, then function, stopping at the first enabled policy; a
        // query that throws counts as disabled.
        val mode = try {
            nativeRelayApi.getRelayPolicyByType()?.enable == true
        } catch (e: Exception) {
            false
        }.run {
            if (this) policyMode
            else (
                try {
                    externalRelayApi.getRelayPolicyByType()?.enable == true
                } catch (e: Exception) {
                    false
                }
            ).run {
                if (this) policyMode
                else (
                    try {
                        functionRelayApi.getRelayPolicyByType()?.enable == true
                    } catch (e: Exception) {
                        false
                    }
                ).run {
                    if (this) policyMode
                    else manualMode
                }
            }
        }
        return ResponseResult.success(PowerMode(mode))
    }
}
