/*
 * Groups the constants for service type names, the integer state codes, and the SSH system
 * property key with its values.
 */
package nova.android.advanceservice.external.contract

object DevServiceContract{

    object Service{
        const val SSH="SSH"
        const val MONITOR_WEB="MonitorWeb"
    }

    object Status{
        const val OPEN=1
        const val CLOSE=0
    }

    object Ssh{
        const val KEY_ENABLE="sys.ssh.enable"
        const val OPEN="true"
        const val CLOSE="false"
    }
}
