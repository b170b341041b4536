/*
 * Reports service state from a local check of one fixed service class, and forwards start and stop
 * requests by name to an injected system-setting API. getServices does not use serviceApi or the
 * init context; it takes the application context from BaseApplication. startService and
 * stopService need init to have injected serviceApi first.
 */
package nova.android.advanceservice.internal.impl

import android.app.Application
import android.content.Context

import nova.android.advanceservice.external.api.ServiceMangeApi
import nova.android.advanceservice.external.bean.ServiceInfo
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingServiceManageApi
import nova.android.toolscomponent.android.ServiceUtil

class ServiceMangeImpl : ServiceMangeApi {

    lateinit var serviceApi: ISysSettingServiceManageApi

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun getServices(): List<ServiceInfo> {
        val application: Context = BaseApplication.getAppContext()
        val dataServicePackage = "nova.priv.terminal.player.PlayService"
        val running = ServiceUtil.isServiceRunning(
            application.applicationContext,
            dataServicePackage
        )
        // The state is 1 when ServiceUtil finds the service running and 0 otherwise; the returned
        // list always has exactly one entry.
        val serviceInfo = ServiceInfo(dataServicePackage, if (running) 1 else 0)
        return listOf(serviceInfo)
    }

    override fun startService(name: String): Boolean {
        return serviceApi.startService(name)
    }

    override fun stopService(name: String): Boolean {
        return serviceApi.stopService(name)
    }
}
