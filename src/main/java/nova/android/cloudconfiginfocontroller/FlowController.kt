/*
 * Returns the injected flow's info wrapped in a successful ResponseResult. Injection runs at
 * construction, so getFlowInfo works as soon as the object exists.
 */
package nova.android.cloudconfiginfocontroller

import nova.android.cloudconfiginfoservice.external.api.IFlow
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult

class FlowController {
    lateinit var mFlow: IFlow

    init {
        NRouter.getInstance().inject(this)
    }

    fun getFlowInfo(): ResponseResult {
        return ResponseResult.success(mFlow.getFlowInfo())
    }
}
