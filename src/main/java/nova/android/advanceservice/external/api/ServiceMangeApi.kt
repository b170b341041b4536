/*
 * Declares the contract for listing services with a numeric state and for starting or stopping one
 * by name.
 */
package nova.android.advanceservice.external.api

import nova.android.advanceservice.external.bean.ServiceInfo
import nova.android.moduleapi.IProvider

interface ServiceMangeApi : IProvider {

    fun getServices(): List<ServiceInfo>

    fun startService(name: String): Boolean

    fun stopService(name: String): Boolean
}
