/*
 * Bridges request beans and an injected external relay API, wrapping each outcome in a
 * ResponseResult. Construction asks the router to inject the API that every method uses. Write
 * paths convert beans into the API's relay types and turn its boolean reply into success or error.
 * Read paths map API data back into beans with 1/0 integer status. Switching by type validates its
 * list first, throwing for empty or repeated types and for statuses other than 0 and 1.
 */
package nova.android.powercontroller

import nova.android.R
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.powercontroller.bean.ExternalRelayExist
import nova.android.powerservice.external.api.ExternalRelayApi
import nova.android.powerservice.external.bean.PowerCondition
import nova.android.powerservice.external.bean.RelayConfig
import nova.android.powerservice.external.bean.RelayInfo
import nova.android.powerservice.external.bean.RelayInfoBean
import nova.android.powerservice.external.bean.RelayStatusBean
import nova.android.powerservice.external.bean.RelayStatuses

class ExternalRelayController {

    /**
     * Assigned only by the injection in init; reading it while unassigned throws.
     */
    lateinit var externalRelayApi: ExternalRelayApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun isExternalRelayExisted(orderId: Long): ResponseResult {
        return ResponseResult.success(
            ExternalRelayExist(
                externalRelayApi.isRelayExisted(),
                orderId
            )
        )
    }

    fun configExternalRelay(data: RelayStatusBean?, source: Source, orderId: Long): ResponseResult {
        // All relays go into one RelayStatuses entry whose first two fields are -2; a null data or
        // relay list leaves its info list null.
        val newRelayConfig = listOf(
            RelayStatuses(
                (-2).toByte(),
                (-2).toShort(),
                data?.relayStatus?.map {
                    // Status 1 becomes true and any other value, such as 0 or 2, becomes false;
                    // powerIndex is narrowed to a byte.
                    RelayInfo(
                        it.powerIndex.toByte(),
                        it.type,
                        it.status == 1
                    )
                }
            )
        )

        return if (externalRelayApi.configRelay(RelayConfig(source, newRelayConfig), source, orderId)) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }

    }

    fun getExternalRelayStatus(): ResponseResult {
        // An empty status list still answers with success, carrying no relay data
        externalRelayApi.getRelayStatuses()
            ?.run {
                // Only the first status entry is read, and its relay flags become 1 or 0.
                ResponseResult.success(RelayStatusBean(takeIf {
                    it.isNotEmpty()
                }?.let {
                    it[0]
                }?.data?.map {
                    RelayInfoBean(
                        powerIndex = it.powerIndex.toInt(),
                        type = it.type,
                        status = if (it.status) 1 else 0
                    )
                }))
            }?.let {
                return it
            }
        // Reached only when the API returned a null status list.
        return ResponseResult.error()
    }

    fun switchExternalRelayByType(
        data: List<RelayInfoBean>?,
        source: Source,
        orderId: Long
    ): ResponseResult {
        if (data == null) {
            return ResponseResult.invalidJson()
        }
        // Checks run in this order, so a list with both an empty type and a bad status reports the
        // type.
        if (data.any { bean -> bean.type.isNullOrEmpty() }) {
            throw NovaInvalidParamsException(
                BaseApplication.getAppContext().getString(R.string.empty_param, "type")
            )
        }
        // Two entries of type "A", for example, form a group of size 2 and are rejected.
        if (data.groupBy { it.type }.values.any { list -> list.size != 1 }) {
            throw NovaInvalidParamsException("invalid, multiple type")
        }
        if (data.any { bean -> bean.status != 1 && bean.status != 0 }) {
            throw NovaInvalidParamsException(
                BaseApplication.getAppContext().getString(R.string.invalid_param, "status", "")
            )
        }
        val targetStatus = LinkedHashMap<String, Boolean>()
        for (bean in data) {
            // The !! holds because null types were rejected above, and LinkedHashMap keeps the
            // request order.
            targetStatus[bean.type!!] = bean.status == 1
        }
        return if (externalRelayApi.switchRelayByType(targetStatus, source, orderId)) {
            ResponseResult.success()
        } else {
            ResponseResult.error("switch relay failed")
        }
    }

    fun setExternalRelayPolicy(
        data: List<PowerCondition>?,
        source: Source,
        orderId: Long
    ): ResponseResult {
        // Conditions are checked, with status as the examined property, before conversion and the
        // API call.
        PowerConverter.checkPolicyConditions(data, PowerCondition::status)
        return if (externalRelayApi.setRelayPolicyByType(
                PowerConverter.localRelayPolicyOldToCommon(
                    data,
                    source,
                    orderId
                ), source, orderId
            )
        ) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }

    fun getExternalRelayPolicy(): ResponseResult {
        // No error branch: whatever the API returns is converted and sent as success.
        return ResponseResult.success(
            PowerConverter.multiFunctionCardRelayPolicyCommonToOld(
                externalRelayApi.getRelayPolicyByType(),
                1
            )
        )
    }
}
