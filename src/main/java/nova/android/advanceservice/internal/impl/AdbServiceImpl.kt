/*
 * Implements the ADB switch by handing every call to an injected system-setting OTG API. init must
 * run first, because NRouter fills adbApi there, and reading the lateinit field earlier throws.
 * openADB, closeADB and isADBEnable are built only on setOTGMode and getOTGMode, so slave mode
 * means ADB is on and host mode means it is off.
 */
package nova.android.advanceservice.internal.impl

import android.content.Context

import nova.android.advanceservice.external.api.AdbServiceApi
import nova.android.exceptioncomponent.NovaException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingOTGApi

class AdbServiceImpl : AdbServiceApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("AdvanceServiceImpl")

    lateinit var adbApi: ISysSettingOTGApi

    override fun init(context: Context) {
        logger.info("init")
        NRouter.getInstance().inject(this)
    }

    @Throws(NovaException::class)
    override fun setOTGMode(@AdbServiceApi.OTGMode mode: Int): Boolean {
        return adbApi.setOTGMode(mode)
    }

    @Throws(NovaException::class)
    override fun getOTGMode(): Int {
        return adbApi.getOTGMode()
    }

    @Throws(NovaException::class)
    override fun openADB(): Boolean {
        return setOTGMode(AdbServiceApi.MODE_SLAVE)
    }

    @Throws(NovaException::class)
    override fun closeADB(): Boolean {
        return setOTGMode(AdbServiceApi.MODE_HOST)
    }

    @Throws(NovaException::class)
    override fun isADBEnable(): Boolean {
        // Any mode other than MODE_SLAVE, including an unexpected value, reads as disabled.
        return getOTGMode() == AdbServiceApi.MODE_SLAVE
    }
}
