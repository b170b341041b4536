/*
 * Creates one SelfInspectionServiceImpl when the object initializes and returns it through the
 * interface type, so every caller shares that same instance.
 */
package nova.system.sdk.inter.extendbusiness.selfinspection

import nova.system.sdk.inter.extendbusiness.selfinspection.external.SelfInspectionService
import nova.system.sdk.inter.extendbusiness.selfinspection.internal.SelfInspectionServiceImpl

object SelfInspectionServiceManager {
    private val selfInspectionService = SelfInspectionServiceImpl()
    fun getISelfInspectionService(): SelfInspectionService {
        return selfInspectionService
    }
}
