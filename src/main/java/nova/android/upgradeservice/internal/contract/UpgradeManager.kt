/*
 * Checks upgrade packages against the running device and keeps upgrade state in shared
 * preferences. A package description is read from the JSON entry inside a nuzip archive.
 * verifyFeasibility then walks its packages, comparing each OS or app version with the installed
 * one through getFormattedVersion and counting the FPGA images that fit the device. The lateinit
 * fields systemInfo, versionApi and sp must be assigned before any method reads them. The record
 * helpers read and remove both the current record key and older keys kept in the same preference
 * store.
 */
package nova.android.upgradeservice.internal.contract

import nova.android.commonlibrary.UserPackageManager
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaCheckException
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaMultipleFpgaException
import nova.android.exceptioncomponent.NovaNotSupportedPlatformException
import nova.android.exceptioncomponent.NovaNotSupportedProductException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.exceptioncomponent.NovaVersionLowerException
import nova.android.loggercomponent.logger.UpdateLogger
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.toolscomponent.JsonUtil
import nova.android.toolscomponent.ShellCommandUtils
import nova.android.toolscomponent.ZipUtil
import nova.android.toolscomponent.android.SystemStorageSizeUtil
import nova.android.upgradeservice.external.bean.PackageDescription
import nova.android.upgradeservice.internal.bean.UpgradeRecord
import nova.android.versioncomponent.external.api.IVersionApi

object UpgradeManager {

    private val logger = UpdateLogger("UpgradeManager")
    lateinit var systemInfo: ISystemKernelInfoApi
    lateinit var versionApi: IVersionApi
    /**
     * Matched in full only: an optional prefix, anything up to a V, six digits, CN, then either S
     * plus three digits or four digits, optionally followed by _CTM and six digits.
     */
    private val osRegex by lazy { Regex("(TAURUS)?.*V\\d{6}CN(S\\d{3}|\\d{4})(_CTM\\d{6})?") }
    /**
     * Matched in full only: three groups of one or two digits each followed by a dot, then S plus
     * three digits or four digits, optionally followed by .CTM and three dot-separated groups of
     * one or two digits.
     */
    private val appRegex by lazy { Regex("(\\d{1,2}\\.){3}(S\\d{3}|\\d{4})(\\.CTM(\\d{1,2}\\.){2}\\d{1,2})?") }

    /**
     * The init block hands this object to NRouter's inject; the lateinit fields still have to hold
     * values before the methods below read them.
     */
    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Converts an OS or app version into a string that can be compared lexicographically.
     */
    fun getFormattedVersion(version: String): String {
        // A version containing CN is handled as an OS version and anything else as an app version;
        // either form that fails its regex throws NovaInvalidParamsException, and so does an empty
        // string.
        if (version.contains(OS_INFIX)) {
            if (osRegex.matches(version)) {
                val prefixRegex = Regex(osPrefixRegex)
                // Example: V100200CN0003 loses everything up to the last V and then the CN, giving
                // 1002000003; with no custom part six zeros are appended, giving 1002000003000000,
                // while a _CTM000123 suffix gives 1002000003000123 instead.
                val osVersion = version.replace(prefixRegex, "")
                    .replace(OS_INFIX, "")
                    .replace(TEST_VERSION, TEST_VERSION_REPLACE)
                return if (osVersion.contains(CUSTOM)) {
                    osVersion.replace("_$CUSTOM", "")
                } else {
                    osVersion + "000000"
                }
            } else {
                throw NovaInvalidParamsException("os version is invalid: $version")
            }
        } else {
            if (appRegex.matches(version)) {
                val appVersion = if (version.contains(CUSTOM)) {
                    version.replace(CUSTOM, "")
                } else {
                    version + "000000"
                }
                // Single-digit groups get a leading zero so every group compares at a fixed width:
                // 1.2.3.0004 becomes 0102030004000000, and 1.2.3.0004.CTM1.2.3 turns into
                // 1.2.3.0004..1.2.3, whose empty group adds nothing, giving 0102030004010203.
                return appVersion.split(".")
                    .joinToString("") { if (it.length == 1) "0$it" else it }
                    .replace(TEST_VERSION, TEST_VERSION_REPLACE)
            } else {
                throw NovaInvalidParamsException("app version is invalid: $version")
            }
        }
    }

    fun getDescriptionFromNuzip(path: String): PackageDescription {
        val describationStr =
            try {
                // Any read failure is printed and turned into null, so a missing or unreadable
                // archive reaches JsonUtil.fromJson; whenever that returns null,
                // NovaCheckException is thrown.
                ZipUtil.readZipFile(path, NUZIP_DESC_FILE_NAME)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

        return JsonUtil.fromJson<PackageDescription>(
            describationStr,
            PackageDescription::class.java
        )
            ?: throw NovaCheckException("no description in package")
}

/**
 * Returns true or throws; there is no path that returns false.
 */
fun verifyFeasibility(packageDescription: PackageDescription): Boolean {
    val packages = packageDescription.packages

    if (packages.isNullOrEmpty()) throw NovaInvalidParamsException("no package")
    var isAppExist = false
    var isAppUpdate = false
    var fpgaCnt = 0

    // Every package that is not FPGA must list both the current platform and the current product,
    // or the whole check fails at that package.
    packages.forEach { packageInfo ->
        if (packageInfo.type != PACKAGE_TYPE_FPGA) {
            if (packageInfo.supportedPlatforms.isNullOrEmpty() ||
                systemInfo.platform !in packageInfo.supportedPlatforms
            ) {
                throw NovaNotSupportedPlatformException()
            }

            if (packageInfo.supportedProducts.isNullOrEmpty() ||
                systemInfo.productName !in packageInfo.supportedProducts
            ) {
                throw NovaNotSupportedProductException()
            }
        }

        when (packageInfo.type) {
            PACKAGE_TYPE_OS -> {
                // Plain string comparison works here because both formatted OS versions have the
                // same length; an equal version is refused as well as an older one.
                val uptVersion = getFormattedVersion(packageInfo.version ?: "")
                val curVersion = getFormattedVersion(
                    versionApi.getOsVersion()
                )
                if (uptVersion <= curVersion) {
                    throw NovaVersionLowerException(
                        "version(${packageInfo.version}) is lower or same， current: ${versionApi.getOsVersion()}"
                    )
                }
            }

            PACKAGE_TYPE_APP -> {
                var curVersion = ""
                // Only the screen service and system setting apps are compared with the installed
                // build. A newer one marks an update, an equal one is accepted but marks none, and
                // an older one throws. If the app is not installed, the empty version fails
                // formatting and throws NovaInvalidParamsException.
                if (packageInfo.name?.contains(APP_NAME_SCREEN_SERVICE) == true) {
                    val installedVersion = UserPackageManager.getInstance()
                        .getInstalledAppInfo("nova.priv.terminal.screen")
                        ?.verionName ?: ""
                    curVersion = getFormattedVersion(installedVersion)
                    val pkgVersion = getFormattedVersion(packageInfo.version ?: "")
                    if (pkgVersion > curVersion) {
                        isAppExist = true
                        isAppUpdate = true
                    } else if (pkgVersion == curVersion) {
                        isAppExist = true
                        logger.info("version same: $APP_NAME_SCREEN_SERVICE")
                    } else {
                        throw NovaVersionLowerException(
                            "version(${packageInfo.version})" +
                                    " is lower: $APP_NAME_SCREEN_SERVICE, current: $installedVersion"
                        )
                    }
                } else if (packageInfo.name?.contains(APP_NAME_SYS_SETTING) == true) {
                    val installedVersion = UserPackageManager.getInstance()
                        .getInstalledAppInfo("nova.priv.terminal.syssetting")
                        ?.verionName ?: ""
                    curVersion = getFormattedVersion(installedVersion)
                    val pkgVersion = getFormattedVersion(packageInfo.version ?: "")
                    if (pkgVersion > curVersion) {
                        isAppExist = true
                        isAppUpdate = true
                    } else if (pkgVersion == curVersion) {
                        isAppExist = true
                        logger.info("version same: $APP_NAME_SYS_SETTING")
                    } else {
                        throw NovaVersionLowerException(
                            "version(${packageInfo.version})" +
                                    " is lower: $APP_NAME_SYS_SETTING, current: $installedVersion"
                        )
                    }
                } else {
                    // Any other app counts as present but never as an update.
                    logger.info("not checked apk: ${packageInfo.name}")
                    isAppExist = true
                }
            }

            PACKAGE_TYPE_FPGA -> {
                // FPGA images that do not fit this platform and product are skipped rather than
                // rejected.
                if (packageInfo.supportedPlatforms != null &&
                    systemInfo.platform in packageInfo.supportedPlatforms &&
                    packageInfo.supportedProducts != null &&
                    systemInfo.productName in packageInfo.supportedProducts
                ) {
                    fpgaCnt++
                }
            }

            else -> {
                // Every type other than OS, APP and FPGA, including OS_DIF, NUZIP and AUTO, is
                // rejected by this check.
                throw NovaUnsupportedException("not supported package type: ${packageInfo.type}")
            }
        }
    }

    // If any app package was seen, at least one must be a real update, so a package holding only
    // unchecked apps fails here.
    if (isAppExist) {
        if (!isAppUpdate) throw NovaVersionLowerException("version is lower or same")
    }

    // The FPGA count is enforced only on LED displays and only when app packages are present, so
    // an OS-only package skips it. With expectedFpgaCount at 1, zero fitting images and two
    // fitting images both throw.
    if (isAppExist) {
        if (systemInfo.displayDevice == DeviceType.LED.device) {
            if (fpgaCnt != expectedFpgaCount) {
                throw NovaMultipleFpgaException()
            }
        }
    }
    logger.info("verified")
    return true
}

/**
 * Reads the available size of /cache from the "df" output, falling back to a fixed value.
 */
fun getCacheAvailableSize(): Long {
    // The output is split on whitespace and used only when it yields exactly ten tokens, taking
    // the ninth; any other shape, or an empty or null result, falls back to 1,024,000,000.
    val res = ShellCommandUtils.execCommand("df /cache")?.takeIf { it.isNotEmpty() }
    res?.split("\\s+".toRegex())
        ?.takeIf { it.size == 10 }
        ?.let { return SystemStorageSizeUtil.getSizeFromFormat(it[8]) }
    return 1024_000_000L
}

/**
 * Backing store for the record helpers below; it must be assigned before any of them runs.
 */
lateinit var sp: ISharedPreference

fun saveUpgradeRecord(record: UpgradeRecord): Boolean {
    return sp.saveJsonBean(keyUpgradeInfo, record)
}

fun getUpgradeRecord(): UpgradeRecord? {
    return sp.getJsonBean(keyUpgradeInfo, UpgradeRecord::class.java)
}

fun isOldDownloading(): Boolean {
    // Only the stored value 1 counts as downloading.
    return sp.getInt(keyOldDownloading) == 1
}

fun isOldUpgrading(): Boolean {
    // The default of -1 makes a missing key count as still upgrading; only a stored 0 reports
    // false.
    return sp.getInt(keyOldOSUpdating, -1) != 0
}

/**
 * Clears the older keys as well as the current record, but the return value reflects only the
 * removal of the current record.
 */
fun deleteUpgradeRecord(): Boolean {
    sp.remove(keyOldOSUpdating)
    sp.remove(keyOldPlatform)
    sp.remove(keyOldStartTime)
    sp.remove(keyOldDownloading)
    sp.remove(keyOldCloudUpgradingInfo)
    return sp.remove(keyUpgradeInfo)
}

/**
 * Older keys, kept so that state left in the preference store can still be detected and cleared.
 */
private const val keyOldOSUpdating = "OSUpdating"
private const val keyOldDownloading = "cloudEmergencyDownloadState"
const val keyOldCloudUpgradingInfo = "cloudUpdateInfo"
const val keyOldPlatform = "updatePlatform"
const val keyOldStartTime = "updateStartTime"

private const val keyUpgradeInfo = "upgradeRecord"
private const val NUZIP_DESC_FILE_NAME = "package_description.json"
private const val OS_PREFIX = "TAURUS"
private const val OS_INFIX = "CN"
private const val TEST_VERSION = "S"
private const val osPrefixRegex = "($OS_PREFIX)?.*V"
private const val TEST_VERSION_REPLACE = "\$"
private const val CUSTOM = "CTM"
private const val expectedFpgaCount = 1
const val APP_NAME_SCREEN_SERVICE = "Screen"
const val APP_NAME_SYS_SETTING = "SystemSetting"
const val PACKAGE_TYPE_NUZIP = "NUZIP"
const val PACKAGE_TYPE_OS = "OS"
const val PACKAGE_TYPE_OS_DIF = "OS_DIF"
const val PACKAGE_TYPE_APP = "APP"
const val PACKAGE_TYPE_FPGA = "FPGA"
const val PACKAGE_TYPE_AUTO = "AUTO"
const val PACKAGE_TYPE_SUFFIX_NUZIP = ".nuzip"
const val PACKAGE_TYPE_SUFFIX_ZIP = ".zip"
const val PACKAGE_TYPE_SUFFIX_BIN = ".bit.bin"
const val PACKAGE_TYPE_SUFFIX_APK = ".apk"
/**
 * 50 × 1024 × 1024 = 52,428,800 bytes.
 */
const val KEEP_SPACE = 50 * 1024 * 1024L
}
