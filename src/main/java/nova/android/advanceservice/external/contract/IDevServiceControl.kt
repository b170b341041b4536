/*
 * Reads and writes the status of one service, reporting write success as a Boolean.
 */
package nova.android.advanceservice.external.contract

import nova.android.advanceservice.external.bean.ServiceStatus

interface IDevServiceControl {
    fun getServiceStatus(): ServiceStatus

    fun setServiceStatus(status: ServiceStatus):Boolean
}
