/*
 * Links the reset-key broadcast to ResetTest. getAction gives the base receiver the single action
 * to listen for, and registerReceiver installs a listener that calls testSuccess on that action
 * and logs any other.
 */
package nova.android.producttestcontroller.optimization.item

import android.content.Context
import android.content.Intent
import nova.android.broadcastcomponent.receiver.BaseBroadcastReceiver
import nova.android.broadcastcomponent.receiver.ReceiverListener

class ResetTestReceiver(private val resetTest: ResetTest,context: Context,  whoAmI: String
) : BaseBroadcastReceiver(context, whoAmI) {
    /**
     * A new list is built on each call, holding only RESET_TEST_ACTION.
     */
    override fun getAction(): MutableList<String> {
        val list = mutableListOf<String>()
        list.add(ResetTest.RESET_TEST_ACTION)
        return list
    }

    fun registerReceiver() {
        registerReceiver(object : ReceiverListener{
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    ResetTest.RESET_TEST_ACTION -> {
                        resetTest.testSuccess()
                    }
                    else -> {
                        resetTest.logger.error("not find action:  ${intent.action}")
                    }
                }
            }

        })
    }
}
