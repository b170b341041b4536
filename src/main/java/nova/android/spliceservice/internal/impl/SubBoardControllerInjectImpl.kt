/*
 * Gives callers access to a shared registry of sub-board business receivers keyed by an integer
 * tag. Both calls go to SubBoardControllerManager, so this class keeps no state of its own.
 */
package nova.android.spliceservice.internal.impl

import android.content.Context
import nova.android.spliceservice.external.contract.ISubBoardBusinessReceiver
import nova.android.spliceservice.external.contract.ISubBoardControllerInject
import nova.android.spliceservice.internal.contract.SubBoardControllerManager

class SubBoardControllerInjectImpl : ISubBoardControllerInject {

    override fun inject(tag: Int, controller: ISubBoardBusinessReceiver) {
        SubBoardControllerManager.injectController(tag, controller)
    }

    override fun get(tag: Int): ISubBoardBusinessReceiver? {
        return SubBoardControllerManager.getController(tag)
    }

    override fun init(context: Context) {
    }
}
