/*
 * Wraps a list of ServiceBean entries in a single object.
 */
package nova.android.advanceservice.external.bean

data class ServiceStatusBean(
    val serviceStatus:List<ServiceBean>
)
