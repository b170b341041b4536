/*
 * Fails with "not support relay" when no relay is reported; otherwise it switches the relay on for
 * two seconds and then off. Passing means only that the calls did not throw.
 */
package nova.android.producttestcontroller.optimization.item

import android.os.SystemClock
import nova.android.moduleapi.NRouter
import nova.android.powerservice.external.api.NativeRelayApi
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.moduleannotation.Autowired

class RelayTest : IItemTest {

    @Autowired
    lateinit var relayApi: NativeRelayApi

    init {
        NRouter.getInstance().inject(this)
    }

    override fun test(item: FuncTestItem) {
        try {
            if (!relayApi.isRelayExisted()) {
                item.success = false
                item.detail = "not support relay"
                return
            }
            relayApi.switchRelay(true)
            // SystemClock.sleep keeps waiting through interrupts instead of throwing
            // InterruptedException.
            SystemClock.sleep(2 * 1000L)
            relayApi.switchRelay(false)
            item.success = true
        } catch (exp: Exception) {
            item.success = false
            item.detail = exp.message ?: "relay exception"
        }
    }
}
