/*
 * Routes status requests to IDevServiceControl instances held in a concurrent map keyed by service
 * type. Construction registers an SSH control, and init then has NRouter inject into this
 * instance. Reads skip types that have no control. Writes handle each bean separately and log its
 * result, so one failing control does not stop the rest.
 */
package nova.android.advanceservice.internal.impl

import android.content.Context

import java.util.concurrent.ConcurrentHashMap

import nova.android.advanceservice.external.api.DevServiceApi
import nova.android.advanceservice.external.bean.ServiceBean
import nova.android.advanceservice.external.bean.ServiceStatus
import nova.android.advanceservice.external.contract.DevServiceContract
import nova.android.advanceservice.external.contract.IDevServiceControl
import nova.android.advanceservice.external.contract.ServiceType
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter

internal class DevServiceImpl : DevServiceApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("DevServiceImpl")

    private val serviceControlMap = ConcurrentHashMap<ServiceType, IDevServiceControl>()

    /**
     * This block runs after logger and serviceControlMap because of declaration order, and
     * registerServiceControl needs both, so it must stay below them.
     */
    init {
        logger.info(
            "registerServiceControl {} {}",
            DevServiceContract.Service.SSH,
            registerServiceControl(
                DevServiceContract.Service.SSH,
                SshServiceControlImpl()
            )
        )
    }

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }

    override fun registerServiceControl(type: String, control: IDevServiceControl): Boolean {
        // true when the given control is the one registered for the type afterwards
        return ((serviceControlMap.putIfAbsent(type, control) ?: control) == control).also {
            logger.info("registerServiceControl {} {}", type, it)
        }
    }

    override fun removeServiceControlByType(type: String): Boolean {
        // Returns false when no control was registered for the type.
        return serviceControlMap.remove(type) != null
    }

    override fun getServiceStatus(types: List<String>): List<ServiceBean> {
        // An empty request means both known types, SSH and MonitorWeb.
        val resultType = types.ifEmpty {
            listOf(DevServiceContract.Service.SSH, DevServiceContract.Service.MONITOR_WEB)
        }
        // Types with no registered control are dropped, so the result can be shorter than the
        // request. For example, with only SSH registered, the default request yields one bean.
        return resultType.mapNotNull {
            val control = serviceControlMap[it]
            control?.getServiceStatus()?.let { serviceStatus ->
                ServiceBean(it, serviceStatus.state, serviceStatus.persisted)
            }
        }
    }

    override fun setServiceStatus(status: List<ServiceBean>) {
        status.forEach { bean ->
            val result = try {
                // A missing control gives false, as does a control that returns false.
                serviceControlMap[bean.type]?.setServiceStatus(ServiceStatus(bean.state, bean.persisted)) == true
            } catch (e: Exception) {
                logger.error("setServiceStatus [${bean.type}]", e)
                false
            }
            logger.info("setServiceStatus {} {}", bean.type, result)
        }
    }
}
