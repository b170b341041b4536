/*
 * Provider interface whose getFlowInfo returns the current traffic request, or null.
 */
package nova.android.cloudconfiginfoservice.external.api

import nova.android.cloudconfiginfoservice.external.bean.TrafficInfoRequest
import nova.android.moduleapi.IProvider

interface IFlow : IProvider {

    fun getFlowInfo(): TrafficInfoRequest?
}
