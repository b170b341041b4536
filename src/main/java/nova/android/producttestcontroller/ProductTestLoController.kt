/*
 * Checks an incoming test request. It returns an invalid-JSON result when the request is null or
 * has no item configs; otherwise it passes the request to ProductTestFactory and returns success.
 */
package nova.android.producttestcontroller

import nova.android.moduleapi.ResponseResult
import nova.android.producttestcontroller.bean.FuncTestInfo
import nova.android.producttestcontroller.optimization.ProductTestFactory

class ProductTestLoController  {

    fun startProductTest(channelTag: String, funcTestInfo: FuncTestInfo?): ResponseResult {
        return if (funcTestInfo == null || funcTestInfo.configs.isEmpty()) {
            ResponseResult.invalidJson()
        } else {
            ProductTestFactory.startProductTest(channelTag, funcTestInfo)
            ResponseResult.success()
        }
    }

}
