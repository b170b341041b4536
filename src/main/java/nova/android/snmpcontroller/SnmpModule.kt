/*
 * Starts the SNMP agent when the module is created. The shared manager is first given logging off,
 * a NovaSnmpForTaurus handler and a SnmpDbImpl settings store, and only then started. Any
 * throwable is logged rather than rethrown, so module creation continues.
 */
package nova.android.snmpcontroller

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.snmpcomponent.NovaSnmpManager

class SnmpModule : BaseModule() {

    private val logger = LoggerManager.getRunningLogger("SnmpModule")

    override fun onCreate() {
        logger.info("onCreate")
        try {
            logger.debug("start snmp")

            NovaSnmpManager.getInstance()
                    .offLog()
                    .setSnmp(NovaSnmpForTaurus())
                    .setDb(SnmpDbImpl())
            NovaSnmpManager.getInstance()
                    .startAgent()
            logger.debug("end snmp")
        } catch (e: Throwable) {
            logger.error("onCreate: ", e)
        }
    }

    override fun onDestroy() {
        logger.info("onDestroy")
    }
}
