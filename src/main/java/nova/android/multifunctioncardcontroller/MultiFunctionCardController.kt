/*
 * Handles multifunction card config requests by turning results from the injected card api into
 * ResponseResult values, and after a successful save it asks the relay api to apply the new
 * config.
 */
package nova.android.multifunctioncardcontroller

import nova.android.moduleannotation.Autowired
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.multifunctioncardservice.external.api.MultiFunctionCardApi
import nova.android.multifunctioncardservice.external.bean.MultiFunctionCardConfig
import nova.android.powerservice.external.api.FunctionRelayApi

class MultiFunctionCardController {
    @Autowired
    lateinit var multiFunctionCardApi: MultiFunctionCardApi
    
    @Autowired
    lateinit var functionRelayApi: FunctionRelayApi
    
    init {
        NRouter.getInstance().inject(this)
    }
    
    /**
     * A null body is rejected as invalid JSON without calling either api, and the relay push
     * happens only when saveConfig returned true.
     */
    fun saveConfig(data: MultiFunctionCardConfig?): ResponseResult {
        return if (data == null) {
            ResponseResult.invalidJson()
        } else {
            val result = multiFunctionCardApi.saveConfig(data)
            if (result) {
                //下发控制
                functionRelayApi.onConfigRelay()
            }
            if (result) {
                ResponseResult.success()
            } else {
                ResponseResult.error()
            }
        }
    }
    
    fun getConfig(): ResponseResult {
        return ResponseResult.success(multiFunctionCardApi.getConfig())
    }
}
