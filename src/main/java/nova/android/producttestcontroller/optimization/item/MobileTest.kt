/*
 * Passes only when the mobile module is present and a SIM card is reported; the module is checked
 * first so that its absence gets its own detail.
 */
package nova.android.producttestcontroller.optimization.item

import nova.android.mobilecomponent.external.api.MobileModuleApi
import nova.android.moduleapi.NRouter
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.moduleannotation.Autowired

class MobileTest : IItemTest {

    @Autowired
    lateinit var mobileApi: MobileModuleApi

    init {
        NRouter.getInstance().inject(this)
    }
    override fun test(item: FuncTestItem) {

        // There is no try block here, so exceptions from mobileApi reach the caller.
        if (!mobileApi.isMobileModuleExist()){
            item.success = false
            item.detail = "mobile module is not exist"
            return
        }

        if (!mobileApi.isSimCardExist().first){
            item.success = false
            item.detail = "the sim card is not exist"
            return
        }

        item.success = true
    }

}
