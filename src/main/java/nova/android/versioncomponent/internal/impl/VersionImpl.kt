/*
 * Implements IVersionApi by taking each version from a different source: the installed terminal
 * package, Build fields, the FPGA settings API and a node under sysfs. The three lateinit services
 * are filled by NRouter injection in init, so every method that uses them depends on that
 * injection having run. When no PCB version is stored, it is read from the file and saved to
 * shared preferences, and later calls return the stored value.
 */
package nova.android.versioncomponent.internal.impl

import android.content.Context
import android.os.Build
import java.io.File
import nova.android.commonlibrary.UserPackageManager
import nova.android.configurationcomponent.ConfigurationManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingFpgaApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.StringUtil
import nova.android.versioncomponent.external.api.IVersionApi

class VersionImpl : IVersionApi {
    lateinit var mFpgaApi: ISysSettingFpgaApi
    lateinit var mDb: ISharedPreference
    lateinit var mSystemInfoKernel: ISystemKernelInfoApi

    companion object {
        const val DB_PCB_VERSION = "PCB_VERSION"
        const val PCB_FILE_ROOT_PATH = "/sys/devices/2006c000.adc"
    }

    init {
        // Fills the lateinit fields. Any access to them before this injection throws
        // UninitializedPropertyAccessException.
        NRouter.getInstance().inject(this)
    }

    override fun getSoftwareVersion(): String {
        val terminalAppPkgName = "nova.priv.terminal.screen"
        // If the package is not installed or its version name is null, the result is an empty
        // string.
        return UserPackageManager.getInstance().getInstalledAppInfo(terminalAppPkgName, 0)
                ?.verionName
                ?: ""
    }

    override fun getOsVersionWithProductName(): String {
        // The product name is joined directly to the OS version, with no separator.
        return mSystemInfoKernel.productName + getOsVersion()
    }

    override fun getOsVersion(): String {
        // The literal "CN" joins the two values. For example, codename REL and incremental 123
        // give RELCN123.
        return Build.VERSION.CODENAME + "CN" + Build.VERSION.INCREMENTAL
    }

    @Throws(NovaTimeoutException::class)
    override fun getFPGAVersion(): String {
        // On a device without LED support, this returns an empty string and never calls mFpgaApi.
        // On an LED device, a null info or a null version name also gives an empty string.
        return if (ConfigurationManager.isDeviceSupported(
                        DeviceType.LED)) mFpgaApi.getFpgaInfo()?.versionName
                ?: ""
        else ""
    }

    override fun getPCBVersion(): String {
        val cached = getPcbVersion()
        var pcbVersion: String
        // An empty stored value causes a file read. An empty read result is saved too, so the file
        // is read again on the next call.
        if (StringUtil.isEmpty(cached)) {
            pcbVersion = readPcbNodeFile()
            savePcbVersion(pcbVersion)
        } else {
            pcbVersion = cached
        }
        return pcbVersion
    }

    private fun savePcbVersion(pcbVersion: String) {
        mDb.saveString(DB_PCB_VERSION, pcbVersion)
    }

    private fun getPcbVersion(): String {
        return mDb.getString(DB_PCB_VERSION, "")
    }

    /**
     * Builds root/name/measure from the adc_test entries that FileUtils.list finds, and returns
     * the file content trimmed, or an empty string when no entry is found.
     */
    private fun readPcbNodeFile(): String {
        var fileFullPath: String? = null
        var catchResult: Any? = null
        var ntpFileNames = arrayOf("adc_test")
        val pcbFileParentPath = PCB_FILE_ROOT_PATH
        // the last matching node wins
        FileUtils.list(File(pcbFileParentPath), ntpFileNames, 1)?.forEach { name ->
            fileFullPath = pcbFileParentPath + File.separator + name + File.separator + "measure"
        }
        fileFullPath?.let {
            catchResult = FileUtils.readStringFromFile(it)?.trim()
            // If the read returns null, catchResult stays null and the method falls through to the
            // empty string.
            catchResult?.apply { return this as String }
        }
        return ""
    }

    /**
     * Nothing to set up here, because the dependencies come from the injection in init.
     */
    override fun init(context: Context) {
    }

}
