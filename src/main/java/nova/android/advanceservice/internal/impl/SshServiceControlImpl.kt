/*
 * Controls SSH through the sys.ssh.enable system property and keeps the status in shared
 * preferences as JSON. Construction injects sp and then loads any stored status into the cached
 * field. Reads take the state from the property and the persisted flag from the cache. Writes set
 * the property, then either store and reload the status or cache it in memory and delete the
 * stored copy.
 */
package nova.android.advanceservice.internal.impl

import nova.android.advanceservice.external.bean.ServiceStatus
import nova.android.advanceservice.external.contract.DevServiceContract.Ssh
import nova.android.advanceservice.external.contract.DevServiceContract.Status
import nova.android.advanceservice.external.contract.IDevServiceControl
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.moduleapi.NRouter
import nova.android.toolscomponent.SystemPropertiesProxy

internal class SshServiceControlImpl : IDevServiceControl {

    /**
     * Cached status; getServiceStatus reads only its persisted flag.
     */
    private var serviceStatus:ServiceStatus?=null

    companion object{
        private const val SSH_SERVICE_STATUS_KEY="ssh_service_control"
    }

    lateinit var sp:ISharedPreference

    /**
     * Injection must come before loadStatus, because loadStatus reads the lateinit sp.
     */
    init {
        NRouter.getInstance().inject(this)
        loadStatus()
    }

    override fun getServiceStatus(): ServiceStatus {
        // A missing property defaults to false, and any value other than true (ignoring case)
        // counts as closed.
        return SystemPropertiesProxy.getInstance().get(Ssh.KEY_ENABLE,"false")
            .toBoolean().let {
                if (it) {
                    // The persisted flag comes from the stored status, false when none is stored.
                    ServiceStatus(Status.OPEN, serviceStatus?.persisted ?: false)
                } else {
                    ServiceStatus(Status.CLOSE, serviceStatus?.persisted ?: false)
                }
            }
    }

    override fun setServiceStatus(status: ServiceStatus): Boolean {
        // Any state other than OPEN writes false; for example, state 5 closes SSH.
        val statusStr= if(status.state==Status.OPEN){
            Ssh.OPEN
        }else{
            Ssh.CLOSE
        }

        SystemPropertiesProxy.getInstance().set(Ssh.KEY_ENABLE,statusStr)
        if(status.persisted){
            saveStatus(status)
            // Reloading refreshes the cache from storage rather than from the argument.
            loadStatus()
        }else{
            // A non-persisted status is kept only in memory, so persisted reads false until the
            // next write.
            serviceStatus=status
            removeStatus()
        }

        return true
    }

    private fun saveStatus(status: ServiceStatus){
        sp.saveJsonBean(SSH_SERVICE_STATUS_KEY,status)
    }

    private fun loadStatus(){
        serviceStatus=sp.getJsonBean(SSH_SERVICE_STATUS_KEY,ServiceStatus::class.java)
    }

    private fun removeStatus() {
        sp.remove(SSH_SERVICE_STATUS_KEY)
    }
}
