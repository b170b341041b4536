/*
 * On create, the module injects ReportConfigApi and starts reporting. Any exception is printed, so
 * module creation does not fail. Destroy does nothing.
 */
package nova.android.configcontroller

import nova.android.cloudcomponent.external.api.ReportConfigApi
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter

class ConfigModule:BaseModule() {

    lateinit var reportConfig: ReportConfigApi

    override fun onCreate() {
        NRouter.getInstance().inject(this)
        try {
            reportConfig.startReport()
        }catch ( e:Exception){
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
    }


}
