/*
 * Turns relay request beans into NativeRelayApi calls for the device's local relays, and wraps
 * each outcome in a ResponseResult. Status values are the integers 0 and 1 in beans and booleans
 * in the API. The read methods look only at the first entry of the returned status list. The old*
 * methods reuse the newer logic but use a different wrapper bean, and policy reads and writes pass
 * through PowerConverter.
 */
package nova.android.powercontroller

import nova.android.R
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.powercontroller.bean.NativeRelayData
import nova.android.powerservice.external.api.NativeRelayApi
import nova.android.powerservice.external.bean.PowerCondition
import nova.android.powerservice.external.bean.RelayConfig
import nova.android.powerservice.external.bean.RelayInfo
import nova.android.powerservice.external.bean.RelayInfoBean
import nova.android.powerservice.external.bean.RelayStatusBean
import nova.android.powerservice.external.bean.RelayStatuses

class NativeRelayLoController {

    /**
     * Assigned only by the inject call in init, so every method depends on injection having filled
     * it.
     */
    lateinit var nativeRelayApi: NativeRelayApi

    fun configNativeRelay(
        data: RelayStatusBean?,
        source: Source,
        orderId: Long
    ): ResponseResult {
        // All relays go into a single RelayStatuses whose two leading values are -1. A null bean
        // or relayStatus sends a null list rather than returning an error. Status 1 maps to true
        // and every other value to false, so status 2 switches the relay off.
        return if (nativeRelayApi.configRelay(
                RelayConfig(
                    source,
                    listOf(
                        RelayStatuses(
                            -1,
                            -1,
                            data?.relayStatus?.map {
                                RelayInfo(it.powerIndex.toByte(), it.type, it.status == 1)
                            }
                        )
                    )
                ),
                source, orderId
            )
        ) ResponseResult.success() else ResponseResult.error()
    }

    fun getNativeRelayStatus(): ResponseResult {
        // A null status list gives an error. An empty list gives success with a null relay list.
        // Only element 0 is converted.
        return nativeRelayApi.getRelayStatuses()?.let {
            ResponseResult.success(
                RelayStatusBean(
                    it.takeIf { l-> l.isNotEmpty() }?.get(0)?.data?.map { relay ->
                        RelayInfoBean(relay.powerIndex.toInt(), relay.type, if (relay.status) 1 else 0)
                    }
                )
            )
        } ?: ResponseResult.error()
    }

    fun switchNativeRelayByType(
        data: List<RelayInfoBean>?,
        source: Source,
        orderId: Long
    ): ResponseResult {
        if (data == null) {
            return ResponseResult.invalidJson()
        }
        //必填参数type,不可为空
        if (data.any { it.type.isNullOrEmpty() }) {
            throw NovaInvalidParamsException(BaseApplication.getAppContext().getString(R.string.empty_param, "type"))
        }
        //type不能有重复的
        data.groupBy { it.type }.let {
            if (it.values.any { l -> l.size != 1 }) {
                throw NovaInvalidParamsException("invalid, multiple type")
            }
        }
        //status必填,且参数只能是0或者1
        if (data.any { it.status != 1 && it.status != 0}) {
            throw NovaInvalidParamsException(BaseApplication.getAppContext().getString(R.string.invalid_param, "status", ""))
        }
        // The empty-type check above means !! does not throw here. A type with status 1 maps to
        // true and one with status 0 maps to false.
        return if (nativeRelayApi.switchRelayByType(data.associate { it.type!! to (it.status == 1) }, source, orderId)) {
            ResponseResult.success()
        } else {
            ResponseResult.error("switch relay failed")
        }
    }

    /**
     * If the inner list is null, the delegate returns invalidJson.
     */
    fun oldSwitchNativeRelay(data: NativeRelayData?, source: Source, orderId: Long): ResponseResult {
        if (data == null) {
            return ResponseResult.invalidJson()
        }

        return switchNativeRelayByType(data.data, source, orderId)
    }

    /**
     * Unlike getNativeRelayStatus, a null status list still returns success, with a null payload.
     */
    fun oldGetNativeRelayStatus(): ResponseResult {
        return ResponseResult.success(
            nativeRelayApi.getRelayStatuses()?.let {
                NativeRelayData(
                    it.takeIf { l-> l.isNotEmpty() }?.get(0)?.data?.map { relay ->
                        RelayInfoBean(relay.powerIndex.toInt(), relay.type, if (relay.status) 1 else 0)
                    }
                )
            }
        )
    }

    fun getNativeRelayPolicy(): ResponseResult {
        return ResponseResult.success(PowerConverter.multiFunctionCardRelayPolicyCommonToResponse(
            nativeRelayApi.getRelayPolicyByType()
        ))
    }

    fun setNativeRelayPolicy(data: List<PowerCondition>?, source: Source, orderId: Long): ResponseResult {
        // Validation runs before conversion, so a failing check stops the method before the API is
        // called.
        PowerConverter.checkPolicyConditions(data, PowerCondition::status)
        return if(nativeRelayApi.setRelayPolicyByType(PowerConverter.localRelayPolicyOldToCommon(
            data,
            source,
            orderId
        ), source, orderId)) ResponseResult.success() else ResponseResult.error()
    }

    init {
        NRouter.getInstance().inject(this)
    }
}
