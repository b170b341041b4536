/*
 * Drives a cellular module's soft SIM feature by sending AT commands through the system-settings
 * mobile API and parsing the text replies. Every module query goes through setGeneralATCommand,
 * which returns a success flag plus the reply line just before "OK". setDeviceKey enables the
 * service if needed (enable command, module reboot, then polling), retries writing the key,
 * records progress in initSoftSimServiceStatus and saves the key under "deviceKey" on success. The
 * three lateinit dependencies are filled by init through NRouter injection and must be set before
 * any other call.
 */
package nova.android.netmangerservice.internal.impl

import android.content.Context
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.mobilecomponent.external.api.MobileModuleApi
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.ISoftSimApi
import nova.android.netmangerservice.external.bean.mobile.SoftDeviceKeyBean
import nova.android.netmangerservice.external.bean.mobile.SoftSimModuleBean
import nova.android.syssettingcomponent.external.api.ISysSettingMobileApi

internal class SoftSimImpl : ISoftSimApi {

    /**
     * Filled by NRouter injection in init; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMobileNetApi: MobileModuleApi

    lateinit var mDb: ISharedPreference

    lateinit var mSysSettingMobileApi: ISysSettingMobileApi


    private val mLogger = LoggerManager.getRunningLogger(SoftSimImpl::class.java.simpleName)

    /**
     * Returned by getSimMode when a reply field reads vUICC once quotes are removed.
     */
    private val SIM_MODE_UICC : Int =1

    private val SIM_MODE_SIM : Int =2

    /**
     * Wait in milliseconds after a reboot and between service or key polls; 25 polls at this
     * interval can block for about 125 seconds.
     */
    private val INIT_SLEEP_TIME = 5000

    /**
     * Poll interval while waiting for the module to appear; checkModuleInit sleeps at most 31
     * times, about 62 seconds.
     */
    private val INIT_MODULE_SLEEP_TIME = 2000

    /**
     * Reported by getDeviceKey: 0 before any setDeviceKey, set to 1 when it starts, 2 once the key
     * is written and saved, 3 when enabling or writing fails.
     */
    internal var initSoftSimServiceStatus =0

    /**
     * Kept in memory even when writing fails, so getDeviceKey can still return a key that never
     * reached preferences.
     */
    internal var mDeviceKey : String? = null

    override fun init(context: Context) {
        NRouter.getInstance().inject(this)
    }


    @Synchronized
    override fun getDeviceKey(): SoftDeviceKeyBean? {
        // A stored key wins; the in-memory key is used only when the stored value is null or
        // empty.
        var dk: String? = mDb.getString("deviceKey","")
        if(dk.isNullOrEmpty()) dk = mDeviceKey
        return SoftDeviceKeyBean(dk ,initSoftSimServiceStatus)
    }

    @Synchronized
    override fun setDeviceKey(deviceKey: String) {
        mDeviceKey = deviceKey
        initSoftSimServiceStatus = 1
        // Blocks the caller, possibly for minutes, while the service is enabled and the module
        // reboots.
        val enable = startSoftSimService()
        if(enable) {
            val set = handleDeviceKey(deviceKey)
            if(set) {
                mLogger.info("setDeviceKey success")
                initSoftSimServiceStatus =2
                // Persisted only after the module accepted the key, so a failed key never replaces
                // an earlier saved one.
                mDb.saveString("deviceKey" ,deviceKey)

            } else {
                mLogger.error("setDeviceKey failure")
                initSoftSimServiceStatus =3
            }
        } else {
            initSoftSimServiceStatus =3
            mLogger.error("setDeviceKey soft service failure")
        }
    }

    @Synchronized
    override fun getSimMode(): Int {
        // Status 2 (service off) or 3 (unsupported or query failed) answers SIM mode without
        // asking for the current mode.
        if(serviceEnableStatus()==2 || serviceEnableStatus()==3) {
            return  SIM_MODE_SIM
        }
        var simMode = SIM_MODE_SIM
        try {
            // at+qsoftsimcfg="uicc",0,2
            val curMode = setGeneralATCommand("at+qsoftsimcfg=\"uicc\",0,2")
            curMode.second?.let {
                // Each comma-separated field overwrites simMode, so only the last field decides: a
                // reply ending in "vUICC" gives 1, any other last field gives 2.
                for (mode in it.split(",")) {
                    // 去掉引号后比较
                    simMode = if(mode.replace("\"","") == "vUICC")
                        SIM_MODE_UICC else SIM_MODE_SIM
                }
            } ?: run {
                simMode = SIM_MODE_SIM
            }
        } catch (e: NovaUnsupportedException) {
            mLogger.error("getSimMode() NovaUnsupportedException {}", e)
        } catch (e: NovaTimeoutException) {
            mLogger.error("getSimMode() NovaTimeoutException {}", e)
        }
        return simMode
    }

    @Synchronized
    override fun switchSimMode(mode: Int): Boolean {
        mLogger.info("switchSimMode() simMode {}" ,mode)
        // Only a switch to UICC sends a command; any other mode returns false without contacting
        // the module.
        if(mode == SIM_MODE_UICC) {
            try {
                val uiccMode = setGeneralATCommand("at+qsoftsimcfg=\"uicc\",1,5")
                return uiccMode.first
            } catch (e: NovaUnsupportedException) {
                mLogger.error("switchSimMode() NovaUnsupportedException {}", e)
            } catch (e: NovaTimeoutException) {
                mLogger.error("switchSimMode() NovaTimeoutException {}", e)
            }
        }
        return false
    }

    @Synchronized
    @Throws(NovaUnsupportedException::class)
    override fun getSoftSimModule(): SoftSimModuleBean {
        val moduleBean= SoftSimModuleBean()
        // Version is null when the ATI reply has no "Revision" text; supportSoftSim is true for
        // status 1 or 2; moduleType falls back to 0 with no current module.
        moduleBean.version = getModuleVersion()
        moduleBean.supportSoftSim = serviceEnableStatus() != 3
        moduleBean.moduleType = mMobileNetApi.getCurrentModule()?.type ?: 0
        try {
            val imei = setGeneralATCommand("AT+CGSN")
            // A failed query leaves imei or model null rather than failing the whole bean.
            moduleBean.imei = imei.second
            val model =setGeneralATCommand("AT+CGMM")
            moduleBean.model = model.second
        } catch (e: NovaUnsupportedException) {
            mLogger.error("getSoftSimModule() NovaUnsupportedException {}", e)
        } catch (e: NovaTimeoutException) {
            mLogger.error("getSoftSimModule() NovaTimeoutException {}", e)
        }
        return moduleBean
    }

    /**
     * Re-sends the saved key once, without polling or reboot; it returns true whenever the service
     * status is 1, and the write result is only logged.
     */
    override fun initRedTeaDeviceKey(): Boolean {
        val localDK = mDb.getString("deviceKey","") ?: ""
        if(localDK.isEmpty()) {
            mLogger.error("initRedTeaDeviceKey localDK is null")
            return false
        }
        when(serviceEnableStatus()) {
            1-> {
                val setDK = setDeviceKeyATCommand(localDK)
                mLogger.info("initRedTeaDeviceKey setDeviceKey {}" , setDK)
                return true
            }
            3 -> {
                mLogger.error("initRedTeaDeviceKey is not support soft sim , return")
            }
            else -> {
                mLogger.error("initRedTeaDeviceKey soft sim service not started")
            }
        }
        return  false
    }

    // 检测软SIM服务是否开启
    override fun serviceEnableStatus(): Int {
        //1 表示 enable开启， 3代表不支持软终端, 2 代表未开启
        var customStatus = 3
        // A reply with first == false (no module, empty reply, no OK) leaves the default 3; for
        // example a reply containing "enable",0 gives 2.
        try {
            //at+qsoftsimcfg="enable"
            val start = setGeneralATCommand("at+qsoftsimcfg=\"enable\"")
            mLogger.info("serviceEnableStatus pair.first {} , second {} " , start.first,start.second)
            if(start.first) {
                when{
                    start.second.isNullOrEmpty() -> customStatus = 3
                    start.second?.contains("\"enable\",1") == true -> customStatus = 1
                    start.second?.contains("\"enable\",0") == true -> customStatus = 2
                    else ->{customStatus = 3}
                }
            }
        } catch (e: NovaUnsupportedException) {
            mLogger.error("serviceEnableStatus() NovaUnsupportedException {}", e)
            return 3
        } catch (e: NovaTimeoutException) {
            mLogger.error("serviceEnableStatus() NovaTimeoutException {}", e)
            return 3
        }
        return customStatus
    }


    // 获取模块固件版本
    internal fun getModuleVersion(): String? {
        try {
            val getVersion = setGeneralATCommand("ATI")
            val atV = getVersion.second
            atV?.let { command ->
                if(command.isNotEmpty() && command.contains("Revision")) {
                    // Keeps the text between the first and second colon, so "Revision: ABC" gives
                    // "ABC".
                    val rev = command.split(":")[1]
                    return rev.trim()
                } else return null
            } ?: return null
        } catch (e: NovaUnsupportedException) {
            mLogger.error("getModuleVersion() NovaUnsupportedException {}", e)
            return null
        } catch (e: NovaTimeoutException) {
            mLogger.error("getModuleVersion() NovaTimeoutException {}", e)
            return null
        }

    }

    // atCommand: at+qsoftsimcfg="dkey",<dk>
    internal fun setDeviceKeyATCommand(dk:String) : Boolean {
        try {
            // The key is appended unquoted after the comma.
            val setDK = setGeneralATCommand("at+qsoftsimcfg=\"dkey\","+dk)
            return setDK.first
        } catch (e: NovaUnsupportedException) {
            mLogger.error("setDeviceKeyATCommand() NovaUnsupportedException {}", e)
        } catch (e: NovaTimeoutException) {
            mLogger.error("setDeviceKeyATCommand() NovaTimeoutException {}", e)
        }
        return false
    }

    //at+qsoftsimcfg="enable",1
    //at+qsoftsimcfg="enable",0
    internal fun enableService(status: Int): Boolean {
        mLogger.info("enableService() status {}" , status)
        try {
            val start = setGeneralATCommand("at+qsoftsimcfg=\"enable\","+status)
            return start.first
        } catch (e: NovaUnsupportedException) {
            mLogger.error("enableService() NovaUnsupportedException {}", e)
        } catch (e: NovaTimeoutException) {
            mLogger.error("enableService() NovaTimeoutException {}", e)
        }
        return false
    }


    // 开启软终端 + reboot
    internal fun startSoftSimService(): Boolean {
        mLogger.info("enter startSoftSimService")
        if(checkModuleInit()) {
            mLogger.info("startSoftSimService module has init")
        }
        // Already enabled means no enable command and no reboot.
        if(serviceEnableStatus() == 1) {
            return true
        }
        mLogger.info("startSoftSimService disable")
        // The enable result is only logged; the reboot and polling below run whatever it returned.
        val enable =  enableService(1)
        mLogger.info("initSoftSimService enableService enable result {}" ,enable)

        try {
            // The enable setting is followed by a module reboot, and the code waits 5 seconds
            // before it polls for the module again.
            mMobileNetApi.rebootMobileModule()
            mLogger.info("initSoftSimService reboot mobile module")
            Thread.sleep(INIT_SLEEP_TIME.toLong())
            mLogger.info("startSoftSimService reboot wait 5s")
        } catch (e: Exception) {
            mLogger.error("startSoftSimService reboot sleep Exception")
        }

        mLogger.info("startSoftSimService checkModuleInit and checkServiceInit")
        // Worst case is about 62 seconds for the module plus about 125 seconds for the service
        // before giving up.
        if(checkModuleInit() && checkServiceInit()) {
            mLogger.info("startSoftSimService reboot has start")
            return true
        } else {
            mLogger.info("startSoftSimService reboot not start !!!")
            return false
        }
    }

    // 检测 模块是否初始化完成
    internal fun checkModuleInit(): Boolean {
        var i = 0
        // i runs from 0 to 30, and the loop stops early once a module is reported.
        while (i <= 30) {
            if (mMobileNetApi.getCurrentModule() != null) {
                break
            } else {
                i++
                try {
                    Thread.sleep(INIT_MODULE_SLEEP_TIME.toLong())
                    mLogger.info("sleep getModule checkModuleInit()")
                } catch (e: Exception) {
                    mLogger.error("checkModuleInit Exception")
                    // An interrupted sleep ends the wait immediately with false.
                    return false
                }
            }
        }
        // Checked again after the loop so a module that appears during the last sleep still
        // counts.
        return mMobileNetApi.getCurrentModule() != null
    }

    internal fun checkServiceInit(): Boolean {
        var i = 0
        // Twenty-five status checks; an exception skips that round's sleep, is logged and the loop
        // continues.
        while (i <= 24) {
            i++
            try {
                if (serviceEnableStatus() == 1) { return true }
                Thread.sleep(INIT_SLEEP_TIME.toLong())
                mLogger.info("sleep checkServiceEnable checkServiceInit()")
            } catch (e: Exception) {
                mLogger.error("checkServiceInit Exception {}" , e)
            }
        }
        return false
    }




    @Synchronized
    internal fun handleDeviceKey(dk: String?): Boolean {
        mLogger.info("handleDeviceKey dk length {} " , dk?.length)
        // An empty key is rejected before any AT command is sent.
        if(dk.isNullOrEmpty()){
            return false
        }

        var i = 0
        // Up to 25 writes 5 seconds apart; reentrant locking lets setDeviceKey call this while
        // holding the same monitor.
        while (i <= 24) {
            i++
            try {
                val setDeviceKey = setDeviceKeyATCommand(dk)
                if(setDeviceKey){
                    return true
                }
                Thread.sleep(INIT_SLEEP_TIME.toLong())
                mLogger.info("sleep handleDeviceKey()")
            } catch (e: Exception) {
                mLogger.error("handleDeviceKey Exception {}" ,e)
            }
        }
        return false
    }


    internal fun setGeneralATCommand(atCommand: String): Pair<Boolean, String?> {
        try {
            // With no current module there is nothing to address, so the result is (false, null).
            val mCurrentModule = mMobileNetApi.getCurrentModule() ?: run {
                mLogger.info("setGeneralATCommand() mCurrentModule is null , return")
                return Pair(false, null)
            }
            // The command is recorded on the module object before sending.
            mCurrentModule.command = atCommand
            val pair = mSysSettingMobileApi.sendAtCommand(atCommand, mCurrentModule.type)
            if (pair.isNullOrEmpty()) {
                mLogger.info("setGeneralATCommand() result is null , return")
                return Pair(false, null)
            }
            // device key 不写入日志
            val logCommand = if (atCommand.startsWith("at+qsoftsimcfg=\"dkey\"")) "at+qsoftsimcfg=\"dkey\",***" else atCommand
            mLogger.info("setGeneralATCommand() {} , result = {}" ,logCommand, pair )
            // The reply is split into '|'-separated parts: a single part only reports whether it
            // contains OK, for example "OK" gives (true, null), while with several parts the one
            // before the first OK is returned, for example "ATI|Revision: X|OK" gives (true,
            // "ATI|Revision: X" split part "Revision: X").
            val result = pair.split("|")
            if (result.size == 1) {
                return Pair(result[0].contains("OK"), null)
            } else {
                for (i in result.indices) {
                    if (result[i].contains("OK")) {
                        return Pair(true, result[i - 1])
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by sendAtCommand, ends as (false, null) instead
            // of propagating.
            mLogger.error("setGeneralATCommand , Exception" , e)
        }
        mLogger.info("setGeneralATCommand() AT Command Exception")
        // Also reached when no part of a multi-part reply contains OK.
        return Pair(false, null)
    }

}
