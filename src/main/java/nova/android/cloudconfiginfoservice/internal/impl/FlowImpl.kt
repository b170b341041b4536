/*
 * Serves the current traffic report by delegating to TrafficInfoManager, the same source
 * CloudConfigServiceImpl posts; unlike that service, it injects in init(context).
 */
package nova.android.cloudconfiginfoservice.internal.impl

import android.content.Context
import nova.android.cloudconfiginfoservice.external.api.IFlow
import nova.android.cloudconfiginfoservice.external.bean.TrafficInfoRequest
import nova.android.cloudconfiginfoservice.internal.manager.TrafficInfoManager
import nova.android.moduleapi.NRouter

class FlowImpl: IFlow {

    override fun getFlowInfo(): TrafficInfoRequest {
        return TrafficInfoManager.getReportTrafficInfo()
    }

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }


}
