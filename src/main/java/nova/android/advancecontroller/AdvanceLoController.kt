/*
 * Wraps factory reset and service status reads and writes in ResponseResult, using two lateinit
 * service APIs that NRouter injects in init. If injection leaves either one unset, accessing it
 * throws. The status methods catch any exception, log it, and return an error, whereas
 * restoreFactorySettings only maps the boolean result.
 */
package nova.android.advancecontroller

import nova.android.advanceservice.external.api.AdvanceServiceApi
import nova.android.advanceservice.external.api.DevServiceApi
import nova.android.advanceservice.external.bean.ServiceStatusBean
import nova.android.commonlibrary.bean.ValueBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class AdvanceLoController {

    /**
     * advance api
     */
    lateinit var advanceApi: AdvanceServiceApi

    /**
     * dev api
     */
    lateinit var devServiceApi: DevServiceApi

    /**
     * logger interface
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("AdvanceLoController")

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * restore factory settings
     */
    fun restoreFactorySettings(): ResponseResult {
        // There is no try here, so an exception from advanceApi reaches the caller instead of
        // becoming ResponseResult.error().
        return if (advanceApi.restoreFactorySettings()) {
            ResponseResult.success()
        } else {
            ResponseResult.error()
        }
    }

    /**
     * get service status
     */
    fun getServiceStatus(data: ValueBean<List<String>>): ResponseResult {
        return try {
            // The list from data.value goes to the service, and the returned status is wrapped in
            // a ServiceStatusBean as the success payload.
            ResponseResult.success(ServiceStatusBean(devServiceApi.getServiceStatus(data.value)))
        } catch (e: Exception) {
            logger.error("getSshServiceStatus", e)
            ResponseResult.error()
        }
    }

    /**
     * set service status
     */
    fun setServiceStatus(data: ServiceStatusBean): ResponseResult {
        return try {
            // Success means only that the call returned without throwing.
            devServiceApi.setServiceStatus(data.serviceStatus)
            ResponseResult.success()
        } catch (e: Exception) {
            logger.error("setSshServiceStatus", e)
            ResponseResult.error()
        }
    }
}
