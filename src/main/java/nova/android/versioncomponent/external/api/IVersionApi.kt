/*
 * Declares a provider that reports app, OS, FPGA and PCB version strings; reading the FPGA version
 * may throw NovaTimeoutException, and the PCB version may be null.
 */
package nova.android.versioncomponent.external.api

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleapi.IProvider

interface IVersionApi : IProvider {
    /**
     * 应用版本
     */
    fun getSoftwareVersion(): String

    /**
     * OS 版本
     */
    fun getOsVersionWithProductName(): String
    /**
     * OS version on its own, without the product name in front.
     */
    fun getOsVersion(): String

    /**
     * FPGA 版本
     */
    @Throws(NovaTimeoutException::class)
    fun getFPGAVersion(): String

    /**
     * PCB 版本
     */
    fun getPCBVersion(): String?
}
