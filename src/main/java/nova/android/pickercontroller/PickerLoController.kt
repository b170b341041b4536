/*
 * Handles requests to add or remove report subscriptions by type string, each validated before
 * use. Only the WIFI_STATE_CHANGED type has an effect: adding it turns on automatic reporting
 * through IWifiStationApi, and deleting it turns that reporting off. All other types are skipped,
 * and every successful path returns ResponseResult.success().
 */
package nova.android.pickercontroller

import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.netmangerservice.external.api.IWifiStationApi
import nova.android.pickercontroller.bean.DeletePickerInfo
import nova.android.pickercontroller.bean.PickerInfoList

class PickerLoController {
    companion object {
        const val TYPE_WIFI_STATE_CHANGED = "WIFI_STATE_CHANGED"
        const val TYPE_LOG = "LOG_INFO"
        const val TYPE_CPU_TEMPERATURE = "CPU_TEMPERATURE"
        const val TYPE_CPU_USAGE = "CPU_USAGE"
        const val TYPE_MEMORY_USAGE = "MEMORY_USAGE"
    }
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("PickerLoController")
    /**
     * Assigned by the NRouter injection in init. If it is still unassigned when a
     * WIFI_STATE_CHANGED type arrives, Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var mWifiStationApi: IWifiStationApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun addPicker(param: PickerInfoList?): ResponseResult {
        param ?: throw NovaInvalidParamsException("param is null")
        val pickerList: List<PickerInfoList.PickerInfo> =
            param.pickers?.takeIf { it.isNotEmpty() } ?: throw NovaInvalidParamsException("picker list is null")
        // A type that appears twice calls setAutoReportEnable(true) twice. Unknown types are
        // skipped without error.
        for (picker in pickerList) {
            when (picker.type) {
                TYPE_WIFI_STATE_CHANGED -> {
                    mLogger.debug("open wifi auto report")
                    mWifiStationApi.setAutoReportEnable(true)
                }
                else -> {

                }
            }
        }


        return ResponseResult.success()
    }


    /**
     * Returns success with no payload.
     */
    fun getPicker(): ResponseResult {

        return ResponseResult.success()
    }


    fun deletePicker(param: DeletePickerInfo?): ResponseResult {
        param ?: throw NovaInvalidParamsException("param is null")
        val typeList: Array<String?>? = param.type
        // An empty array throws, but a null array skips the loop and still returns success.
        if (typeList?.isEmpty() == true) {
            throw NovaInvalidParamsException("type list is null")
        }
        if (typeList != null) {
            for (type in typeList) {
                when (type) {
                    TYPE_WIFI_STATE_CHANGED -> {
                        mLogger.debug("close wifi auto report")
                        mWifiStationApi.setAutoReportEnable(false)
                    }
                    else -> {

                    }
                }
            }
        }
        return ResponseResult.success()
    }

}
