/*
 * Declares the provider interface for registering a control per service type, and for reading or
 * writing the states of several service types in one call.
 */
package nova.android.advanceservice.external.api

import nova.android.advanceservice.external.bean.ServiceBean
import nova.android.advanceservice.external.contract.IDevServiceControl
import nova.android.moduleapi.IProvider

interface DevServiceApi : IProvider{
    fun registerServiceControl(type: String, control: IDevServiceControl):Boolean

    fun removeServiceControlByType(type: String):Boolean

    fun getServiceStatus(types: List<String>): List<ServiceBean>

    fun setServiceStatus(status: List<ServiceBean>)
}
