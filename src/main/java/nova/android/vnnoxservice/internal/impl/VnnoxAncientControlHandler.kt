/*
 * Implements the ancient-control handler interface by passing immediate and policy command
 * strings, with their receiver, to AncientManager; init only writes a log line and keeps no
 * context.
 */
package nova.android.vnnoxservice.internal.impl

import android.content.Context

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.vnnoxservice.external.api.IVnnoxAncientControlHandler
import nova.android.vnnoxservice.external.contract.VnnoxAncientControlReceiver
import nova.android.vnnoxservice.internal.ancient.AncientManager

class VnnoxAncientControlHandler: IVnnoxAncientControlHandler {
    private val logger = LoggerManager.getRunningLogger("VnnoxAncientControlHandler")

    override fun init(context: Context) {
        logger.info("init")
    }

    override fun injectImmediateCommand(
        receiver: VnnoxAncientControlReceiver,
        immediatelyCommand: String
    ) {
        // No parsing happens here; the receiver and the command string go to AncientManager
        // unchanged.
        AncientManager.injectImmediateCommand(receiver, immediatelyCommand)
    }

    override fun injectPolicyCommand(receiver: VnnoxAncientControlReceiver, policyCommand: String) {
        AncientManager.injectPolicyCommand(receiver, policyCommand)
    }
}
