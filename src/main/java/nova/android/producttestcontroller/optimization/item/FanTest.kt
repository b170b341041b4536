/*
 * Turns the fan on for ten seconds and then off again; the test passes whenever both calls return
 * without throwing, since the fan state is never read back.
 */
package nova.android.producttestcontroller.optimization.item

import java.lang.Thread.sleep
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IFanService
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.moduleannotation.Autowired

class FanTest : IItemTest {

    @Autowired
    lateinit var fanApi: IFanService

    init {
        NRouter.getInstance().inject(this)
    }

    override fun test(item: FuncTestItem) {
        try {
            fanApi.setFanState(true)
            // Blocks the calling thread for the full 10 s.
            sleep(10*1000L)
            fanApi.setFanState(false)
            item.success = true
        }catch (exp:Exception){
            item.success = false
            item.detail = exp.message ?: "fan test exception"
        }
    }
}
