/*
 * Answers version and identity queries by reading from injected version and system info services,
 * and wraps each result in ResponseResult.success. NRouter injection in the init block fills all
 * four lateinit services, so every method depends on that injection having run first.
 * getInstallPackages looks up each requested package among installed apps, and getVersion gathers
 * firmware details. The alias and register address methods write and read the same system info
 * values, and on LED devices the alias is also pushed to the sender.
 */
package nova.android.versioncontrollers

import nova.android.commonlibrary.UserPackageManager
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.hardwarelibrary.external.api.ISenderManager
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleannotation.Autowired
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.moduleapi.ResponseResult
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.versioncomponent.external.api.IVersionApi
import nova.android.versioncontrollers.bean.FirewareBean
import nova.android.versioncontrollers.bean.RegisterAddressInfo
import nova.android.versioncontrollers.bean.RequestPackageBean
import nova.android.versioncontrollers.bean.ScreenUserInfo
import nova.android.versioncontrollers.bean.SoftwareBean

class VersionLoController {

    private val mLogger = LoggerManager.getRunningLogger("VersionLoController")

    @Autowired
    lateinit var mVersionApi: IVersionApi

    @Autowired
    lateinit var mSystemInfo: ISystemUserInfoApi

    @Autowired
    lateinit var mSystemInfoKernel: ISystemKernelInfoApi

    @Autowired
    lateinit var mSender: ISenderManager

    init {
        NRouter.getInstance().inject(this)
    }

    fun getInstallPackages(requestPackageBean: RequestPackageBean?): ResponseResult {
        val bean = SoftwareBean()
        bean.result = ArrayList()
        // A null request, a null array or an empty array all become null here, so the response
        // then carries an empty result list.
        val packageNames: Array<String>? =
            requestPackageBean?.packageName.takeIf { !it.isNullOrEmpty() }
        packageNames?.forEach {
            // Each entry starts with its name, an empty version name and code 0, so a package that
            // is not installed still appears in the result with those defaults.
            val together = SoftwareBean.SoftwareResult(it, "", 0)

            it.let { packageName ->
                UserPackageManager.getInstance().getInstalledAppInfo(packageName, 0)
                    ?.let { installPackageInfo ->
                        together.packageName = packageName
                        together.versionCode = installPackageInfo.getVerionCode()
                        together.versionName = installPackageInfo.getVerionName()
                    } ?: let {
                        mLogger.info("appInfo is null")
                    }
            }
            bean.result.add(together)
        }
        return ResponseResult.success(bean)
    }

    fun getVersion(): ResponseResult {
        val bean = FirewareBean()
        bean.productName =
            mSystemInfoKernel.productName
        bean.model = mVersionApi.getOsVersionWithProductName()
        bean.aliasName = mSystemInfo.aliasName
        bean.registerAddress = mSystemInfo.registerAddress
        bean.mac = mSystemInfoKernel.mac
        bean.mainVersion = mVersionApi.getSoftwareVersion()
        bean.pcbVersion = mVersionApi.getPCBVersion()
        bean.sn = mSystemInfoKernel.sn
        // Starts empty and keeps that value if the FPGA lookup throws, so the other fields are
        // still returned.
        var fpga:String? = ""
        try {
            fpga = mVersionApi.getFPGAVersion()
        }catch (e:Exception){

        }

        bean.fpga = fpga
        return ResponseResult.success(bean)
    }

    fun modifyAliasNameAndRegisterAddress(screenUserInfo: ScreenUserInfo):ResponseResult{
        screenUserInfo.aliasName.let {
            // The alias is stored in system info on every device; only devices matching the LED
            // type also pass it to the sender.
            mSystemInfo.setAliasName(it)
            // if is led set alias name
            if (ConfigurationManager.isDeviceMatch(DeviceType.LED)){
                mSender.setDeviceName(screenUserInfo.aliasName)
            }
        }
        // Only the address field of the nested register address info is stored.
        screenUserInfo.registerAddress.address.apply {
            mSystemInfo.setRegisterAddress(this)
        }
        return ResponseResult.success()
    }

    fun getAliasNameAndRegisterAddress():ResponseResult{
        val aliasName = mSystemInfo.aliasName
        val address = mSystemInfo.registerAddress
        // Wraps the stored values in the same ScreenUserInfo shape that
        // modifyAliasNameAndRegisterAddress accepts.
        val registerAddressInfo = RegisterAddressInfo(address)
        return ResponseResult.success(ScreenUserInfo(aliasName, registerAddressInfo))
    }
}
