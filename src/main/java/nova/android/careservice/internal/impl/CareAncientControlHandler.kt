/*
 * Implements ICareAncientControlHandler as a thin pass-through: init only writes a log line, and
 * inject logs the sync type and then hands the receiver and sync type unchanged to AncientManager.
 * The class keeps no state other than its logger.
 */
package nova.android.careservice.internal.impl

import android.content.Context
import nova.android.careservice.external.api.ICareAncientControlHandler
import nova.android.careservice.external.contract.CareAncientControlReceiver
import nova.android.careservice.internal.contract.AncientManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

class CareAncientControlHandler : ICareAncientControlHandler {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("CareAncientControlHandler")

    override fun init(context: Context) {
        logger.info("init")
    }

    override fun inject(receiver: CareAncientControlReceiver, syncType: Int) {
        logger.info("inject syncType: $syncType")
        AncientManager.inject(receiver, syncType)
    }

}
