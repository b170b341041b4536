/*
 * Holds one IIcServiceOp created at object initialization and returns that same instance on every
 * getIcService call.
 */
package nova.system.sdk.inter.extendbusiness.ic

import nova.system.sdk.inter.extendbusiness.ic.external.IIcServiceOp
import nova.system.sdk.inter.extendbusiness.ic.internal.IcServiceOpImpl

object IcServiceManager {
    private val icService: IIcServiceOp = IcServiceOpImpl()
    fun getIcService(): IIcServiceOp {
        return icService
    }
}
