/*
 * Registers an IDetectPointInjector with the detect-point service and then starts the service's
 * policy. The injector answers care-identifier queries from CareServiceApi. Both services come
 * from NRouter injection in the constructor.
 */
package nova.android.detectpointcontroller

import nova.android.careservice.external.api.CareServiceApi
import nova.android.detectledpoint.external.api.IDetectPointServiceApi
import nova.android.detectledpoint.external.contract.IDetectPointInjector
import nova.android.moduleapi.NRouter

class DetectPointServiceController {

    lateinit var mDetectPointService: IDetectPointServiceApi

    lateinit var mCareService: CareServiceApi

    init {
        NRouter.getInstance().inject(this)
    }

    fun init() {
        mDetectPointService.injectServiceListener(object : IDetectPointInjector {

            override fun getCareIdentifier(): String {
                return try {
                    mCareService.getIdentifier()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
        })
        mDetectPointService.startPolicy()
    }
}
