/*
 * Forwards each IFramework call to the system service as a SystemRequest for the Framework module,
 * built from a What group, an Action and a Type code, with the argument wrapped by
 * getSystemRequestData. Most methods call systemRequestMessenger.syncRequest with a 5000 timeout
 * and read the reply: a non-zero param becomes a NovaException whose message is the
 * errorDiscription parsed from the reply data, and a zero param lets the data be parsed into the
 * return value. Methods differ in how they handle failure: some catch every Exception, log it and
 * return false, an empty list or nothing, while others let exceptions reach the caller. Methods
 * that take an IResponseCallback use asyncRequest with a response handler instead, and
 * registerUpdateProgress injects a receiver into the PostDispatcher from NovaSystemManager.
 */
package nova.system.sdk.inter.framework.internal

import android.os.RemoteException
import android.text.TextUtils

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type
import java.util.ArrayList

import nova.system.sdk.inter.core.IReceiver
import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.NovaSystemManager
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.dispatcher.PostDispatcher
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemPost
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.framework.FrameworkContract
import nova.system.sdk.inter.framework.external.IFramework
import nova.system.sdk.inter.framework.external.bean.APNInfoBean
import nova.system.sdk.inter.framework.external.bean.EthInfoBean
import nova.system.sdk.inter.framework.external.bean.EthInfoEnableBean
import nova.system.sdk.inter.framework.external.bean.MobileNetworkBean
import nova.system.sdk.inter.framework.external.bean.OtaUpdateProgressBean
import nova.system.sdk.inter.framework.external.bean.ProcessAliveBean
import nova.system.sdk.inter.framework.external.bean.TimeBean
import nova.system.sdk.inter.framework.external.bean.WiFiApBean

/**
 * Holds no state besides the logger. Each method builds its own request and reads its own reply,
 * so no call depends on another having run first.
 */
class FrameworkImpl : IFramework {
    /**
     * Every failure that a method catches is written through this logger, using the method name as
     * a prefix.
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("FrameworkImpl")

    /**
     * Delegates with -1 as the second value, so setSystemTime(1000) sends TimeBean(1000, -1). The
     * result and failure handling are those of the two-argument overload.
     */
    override fun setSystemTime(time: Long): Boolean {
        return setSystemTime(time, -1)
    }

    /**
     * Returns true when the reply is null or its param is 0 and parsing the body does not throw.
     * Any exception, whether a remote error code, a messaging failure or a parse error, is logged
     * and becomes false, so the caller cannot tell these cases apart.
     */
    override fun setSystemTime(time: Long, currentTime: Long): Boolean {
        return try {
            // Both zero arguments are the same in every request this class sends. Only the What,
            // Action and Type codes and the payload change from one method to the next.
            val bytes = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.SYSTEM_TIME_ZONE,
                        Action.ACTION_SET,
                        FrameworkContract.TypeTimeZone.TIME,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, TimeBean(time, currentTime))
                    ),
                    5000L
                )
            // A null reply skips this check and falls through to the success path. For example, a
            // reply with param 7 throws NovaException(7, message), which the catch below turns
            // into false.
            if (bytes != null && bytes.param.toInt() != 0) {
                // If an error reply carries no data, the !! throws NullPointerException before
                // NovaException is built. Inside this try that still ends in the logged false.
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            // The body is parsed as Void and the result is discarded. Only a throw from this parse
            // can change the outcome from true to false.
            bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
            true
        } catch (e: Exception) {
            logger.error("setSystemTime: ", e)
            false
        }
    }

    /**
     * Sends the difference as ValueBean(timeDiff) under the TIME_BY_OFFSET type of the same
     * SYSTEM_TIME_ZONE group that setSystemTime uses. The reply is handled exactly as in
     * setSystemTime.
     */
    override fun setSystemTimeByOffset(timeDiff: Long): Boolean {
        return try {
            val bytes = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.SYSTEM_TIME_ZONE,
                        Action.ACTION_SET,
                        FrameworkContract.TypeTimeZone.TIME_BY_OFFSET,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(timeDiff))
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
            true
        } catch (e: Exception) {
            logger.error("setSystemTime: ", e)
            false
        }
    }

    /**
     * The zone string is wrapped in a ValueBean without any local check, so an empty zone is still
     * sent. Whether it is accepted depends only on the reply code.
     */
    override fun setSystemZone(zone: String): Boolean {
        return try {
            val bytes = RequestMessengerManager.systemRequestMessenger
                .syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.SYSTEM_TIME_ZONE,
                        Action.ACTION_SET,
                        FrameworkContract.TypeTimeZone.ZONE,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(zone))
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
            true
        } catch (e: Exception) {
            logger.error("setSystemZone: ", e)
            false
        }
    }

    /**
     * Unlike the time setters, nothing is caught here. A remote error code surfaces to the caller
     * as NovaException, with "Error" when the error body is missing. A null reply
     * returns normally, as if it had succeeded.
     */
    @Throws(RemoteException::class, NovaNullException::class)
    override fun restoreFactory() {
        // The reset request carries no argument, so the payload is built from null.
        val bytes =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.SYSTEM_RECOVERY,
                    Action.ACTION_SET,
                    FrameworkContract.TypeRecovery.RESET,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, null)
                ),
                5000L
            )
        if (bytes != null && bytes.param.toInt() != 0) {
            throw NovaException(
                bytes.param,
                JsonUtil.fromJson(bytes.data?.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
            )
        }
        // The parsed body is discarded. A zero-param reply therefore returns normally whatever its
        // data holds, unless the parse itself throws.
        bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
    }

    /**
     * An empty path is reported through callback.error with code 2 on the caller's thread, and no
     * request is sent. installApp, uninstall and applyOTAPackage use the same code 2 for their
     * empty arguments. Otherwise the result arrives later through ValidOtaPackageMessenger.
     */
    override fun validOTAPackage(path: String, callback: IResponseCallback<Boolean>) {
        if (TextUtils.isEmpty(path)) {
            callback.error(2, "path can not be empty")
            return
        }
        // The handler receives null as its second argument. getMobileNetworkInfo is the only async
        // call in this class that passes a Type there.
        RequestMessengerManager.systemRequestMessenger
            .asyncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.SYSTEM_RECOVERY,
                    Action.ACTION_VERIFY,
                    FrameworkContract.TypeRecovery.VALID,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, ValueBean(path))
                ),
                ValidOtaPackageMessenger(callback, null))
    }

    /**
     * Subscribes to pushed progress instead of sending a request. The command built from the three
     * numbers is registered with the dispatcher, and the dispatcher and the caller's receiver are
     * handed to UpdateProgressReceiver together.
     */
    @Throws(NovaInvalidParamsException::class)
    override fun registerUpdateProgress(receiver: IReceiver<OtaUpdateProgressBean?>) {
        val postDispatcher: PostDispatcher = NovaSystemManager.getPostDispatcher()
        postDispatcher.inject(
            SystemPost.makeCommand(
                12305,
                5,
                2
            ),
            UpdateProgressReceiver(
                postDispatcher,
                receiver
            )
        )
    }

    /**
     * Validates the path exactly like validOTAPackage, then sends it under ACTION_UPDATE and
     * UPGRADE. The outcome is delivered only through ApplyOtaPackageResponse, so this method
     * returns before the update request is answered.
     */
    override fun applyOTAPackage(path: String, callback: IResponseCallback<Boolean>) {
        if (TextUtils.isEmpty(path)) {
            callback.error(2, "path can not be empty")
            return
        }
        RequestMessengerManager.systemRequestMessenger.asyncRequest(
            ModuleContract.Framework.BASE_CODE,
            SystemRequest(
                FrameworkContract.What.SYSTEM_RECOVERY,
                Action.ACTION_UPDATE,
                FrameworkContract.TypeRecovery.UPGRADE,
                0,
                RequestMessengerManager.getSystemRequestData(0, ValueBean(path))
            ),
            ApplyOtaPackageResponse(
                callback,
                null
            ))
    }

    /**
     * Returns false both when automatic time is off and when anything fails. A false result is
     * therefore not proof that the setting is off.
     */
    override val isAutoTime: Boolean
        get() {
        return try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.SYSTEM_TIME_ZONE,
                        Action.ACTION_GET,
                        FrameworkContract.TypeTimeZone.AUTO_TIME,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            (bytes?.data?.let {
                // The body is read as a raw ValueBean, and its value is cast to Boolean?. For
                // example, a value of true gives true and a null value gives false. A non-Boolean
                // value makes the cast throw ClassCastException, which the catch turns into false.
                JsonUtil.fromJson(
                    it.toString(Charsets.UTF_8),
                    ValueBean::class.java
                )
            }?.value as Boolean?) ?: false
        } catch (e: Exception) {
            logger.error("isAutoTime: ", e)
            false
        }
    }

    /**
     * Failures are logged and swallowed. The method returns Unit, so the caller has no way to
     * learn whether the setting was applied.
     */
    override fun setAutoTime(auto: Boolean) {
        try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.SYSTEM_TIME_ZONE,
                        Action.ACTION_SET,
                        FrameworkContract.TypeTimeZone.AUTO_TIME,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(auto))
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
        } catch (e: Exception) {
            logger.error("setAutoTime: ", e)
        }
    }

    /**
     * Sends a payload-free POWER request. A remote error code, a null body on error or a messaging
     * failure is only logged, and the method returns normally.
     */
    override fun shutdown() {
        try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.POWER,
                        Action.ACTION_SET,
                        FrameworkContract.TypePower.SHUTDOWN,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
        } catch (e: Exception) {
            logger.error("shutdown: ", e)
        }
    }

    /**
     * Uses the same POWER group as shutdown, with the REBOOT type. Its failure handling is
     * identical: log the failure and return.
     */
    override fun reboot() {
        try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.POWER,
                        Action.ACTION_SET,
                        FrameworkContract.TypePower.REBOOT,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
        } catch (e: Exception) {
            logger.error("reboot: ", e)
        }
    }

    /**
     * Any failure, including a remote error code, returns an empty ArrayList. An empty result can
     * therefore mean either no interfaces or a failed request.
     */
    override fun getAvailableEths(): List<EthInfoBean?>? {
        return try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.ETHERNET,
                        Action.ACTION_GET,
                        FrameworkContract.TypeEthernet.LIST,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            // The !! makes a null reply or missing data throw here, which yields the empty list
            // below. The body is parsed against a TypeToken of MutableList<EthInfoBean?>, so each
            // element is built as an EthInfoBean.
            bytes?.data?.let {
                JsonUtil.fromJson<MutableList<EthInfoBean?>>(
                    it.toString(Charsets.UTF_8),
                    object : TypeToken<MutableList<EthInfoBean?>>() {}.type
                )
            }!! as MutableList<EthInfoBean?>
        } catch (e: Exception) {
            logger.error("getAvailableEths: ", e)
            ArrayList()
        }
    }

    /**
     * Not wrapped in try, so remote error codes surface as NovaException. A missing error body
     * takes the ?. path here instead of !!.
     */
    @Throws(RemoteException::class, NovaNullException::class)
    override fun getEthInfo(iface: String): EthInfoBean? {
        var iface = iface
        if (iface == null) {
            iface = "eth0"
        }
        val bytes =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.ETHERNET,
                    Action.ACTION_GET,
                    FrameworkContract.TypeEthernet.INFO,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, ValueBean(iface))
                ),
                5000L
            )
        if (bytes != null && bytes.param.toInt() != 0) {
            throw NovaException(
                bytes.param,
                JsonUtil.fromJson(bytes.data?.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
            )
        }
        // The !! makes a null reply or a null body throw NullPointerException to the caller, so a
        // normal return always carries a parsed EthInfoBean. This differs from getMobileAPNInfo,
        // which returns null in that case.
        return bytes?.data?.let {
            JsonUtil.fromJson(
                it.toString(Charsets.UTF_8),
                EthInfoBean::class.java
            )
        }!!
    }

    /**
     * The whole EthInfoBean is sent as the payload without local checks. The outcome, including
     * any error, reaches the caller only through EthInfoResponse.
     */
    override fun setEthInfo(
        info: EthInfoBean,
        callback: IResponseCallback<Void?>
    ) {
        RequestMessengerManager.systemRequestMessenger.asyncRequest(
            ModuleContract.Framework.BASE_CODE,
            SystemRequest(
                FrameworkContract.What.ETHERNET,
                Action.ACTION_SET,
                FrameworkContract.TypeEthernet.INFO,
                0,
                RequestMessengerManager.getSystemRequestData(0, info)
            ),
            EthInfoResponse(
                callback,
                null
            ))
    }

    /**
     * Uses the same Boolean reading as isAutoTime, under the WIFI_STAT group with the ENABLE type.
     * Any failure yields false.
     */
    override fun isWifiEnabled(): Boolean {
        return try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.WIFI_STAT,
                        Action.ACTION_GET,
                        FrameworkContract.TypeWiFiStat.ENABLE,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            (bytes?.data?.let {
                JsonUtil.fromJson(
                    it.toString(Charsets.UTF_8),
                    ValueBean::class.java
                )
            }?.value as Boolean?) ?: false
        } catch (e: Exception) {
            logger.error("isWifiEnabled: ", e)
            false
        }
    }

    /**
     * Unlike isWifiEnabled, this method lets remote errors escape as NovaException. When the call
     * succeeds, it returns the Boolean from the reply body, or false when the body or its value is
     * absent.
     */
    @Throws(RemoteException::class, NovaNullException::class)
    override fun setWifiEnabled(enabled: Boolean): Boolean {
        val bytes =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.WIFI_STAT,
                    Action.ACTION_SET,
                    FrameworkContract.TypeWiFiStat.ENABLE,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, ValueBean(enabled))
                ),
                5000L
            )
        if (bytes != null && bytes.param.toInt() != 0) {
            throw NovaException(
                bytes.param,
                JsonUtil.fromJson(bytes.data?.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
            )
        }
        return (bytes?.data?.let {
            JsonUtil.fromJson(
                it.toString(Charsets.UTF_8),
                ValueBean::class.java
            )
        }?.value as Boolean?) ?: false
    }

    /**
     * Same pattern as isWifiEnabled, but under the WIFI_AP group. A false result covers both a
     * disabled access point and a failed request.
     */
    override fun isWifiApEnabled(): Boolean {
        return try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.WIFI_AP,
                        Action.ACTION_GET,
                        FrameworkContract.TypeWiFiAp.ENABLE,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            (bytes?.data?.let {
                JsonUtil.fromJson(
                    it.toString(Charsets.UTF_8),
                    ValueBean::class.java
                )
            }?.value as Boolean?) ?: false
        } catch (e: Exception) {
            logger.error("isWifiApEnabled: ", e)
            false
        }
    }

    /**
     * Asynchronous and unchecked. The flag is sent as a ValueBean, and WifiApEnabledResponse
     * reports the result to the callback.
     */
    override fun setWifiApEnabled(enabled: Boolean, callback: IResponseCallback<Void?>) {
        RequestMessengerManager.systemRequestMessenger
            .asyncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.WIFI_AP,
                    Action.ACTION_SET,
                    FrameworkContract.TypeWiFiAp.ENABLE,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, ValueBean(enabled))
                ),
                WifiApEnabledResponse(
                    callback,
                    null
                ))
    }

    /**
     * Remote errors throw NovaException, and the trailing !! turns a null reply or missing body
     * into NullPointerException. A returned value is therefore never null despite the nullable
     * return type.
     */
    @Throws(RemoteException::class, NovaNullException::class)
    override fun getWiFiApConfiguration(): WiFiApBean? {
        val bytes =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.WIFI_AP,
                    Action.ACTION_GET,
                    FrameworkContract.TypeWiFiAp.CONFIGURATION,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, null)
                ),
                5000L
            )
        if (bytes != null && bytes.param.toInt() != 0) {
            throw NovaException(
                bytes.param,
                JsonUtil.fromJson(bytes.data?.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
            )
        }
        return bytes?.data?.let {
            JsonUtil.fromJson(
                it.toString(Charsets.UTF_8),
                WiFiApBean::class.java
            )
        }!!
    }

    /**
     * Sends the whole WiFiApBean as the payload. Remote errors propagate, and a successful body is
     * parsed and discarded.
     */
    @Throws(RemoteException::class, NovaNullException::class)
    override fun setWiFiApConfiguration(configuration: WiFiApBean) {
        val bytes =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.WIFI_AP,
                    Action.ACTION_SET,
                    FrameworkContract.TypeWiFiAp.CONFIGURATION,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, configuration)
                ),
                5000L
            )
        if (bytes != null && bytes.param.toInt() != 0) {
            throw NovaException(
                bytes.param,
                JsonUtil.fromJson(bytes.data?.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
            )
        }
        bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
    }

    @Throws(RemoteException::class, NovaNullException::class)
    override fun cleanAppData(packageName: String) {
        // An empty name is logged and ignored without error. forceStopApp, launchApp and the
        // keep-alive methods throw NovaException with code 3 for the same input.
        if (TextUtils.isEmpty(packageName)) {
            logger.error("packageName is empty, no need to clean data")
            return
        }
        val bytes =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.APP,
                    Action.ACTION_DELETE,
                    FrameworkContract.TypeApp.CLEAN_DATA,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, ValueBean(packageName))
                ),
                5000L
            )
        if (bytes != null && bytes.param.toInt() != 0) {
            throw NovaException(
                bytes.param,
                JsonUtil.fromJson(bytes.data?.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
            )
        }
        bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
    }

    /**
     * Uses ACTION_STOP with FORCE_STOP. After the empty-name check, the remote code decides
     * success, and a non-zero code is thrown as NovaException.
     */
    @Throws(RemoteException::class, NovaNullException::class)
    override fun forceStopApp(packageName: String) {
        if (TextUtils.isEmpty(packageName)) {
            logger.error("packageName is empty, no need to force stop")
            // Code 3 is the local rejection code for an empty package name in the synchronous APP
            // methods that throw.
            throw NovaException(3, "packageName is empty, no need to force stop")
        }
        val bytes =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.APP,
                    Action.ACTION_STOP,
                    FrameworkContract.TypeApp.FORCE_STOP,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, ValueBean(packageName))
                ),
                5000L
            )
        if (bytes != null && bytes.param.toInt() != 0) {
            throw NovaException(
                bytes.param,
                JsonUtil.fromJson(bytes.data?.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
            )
        }
        bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
    }

    /**
     * The callback is typed String, unlike uninstall's Void?. What InstallAppResponse delivers to
     * it is decided by that handler.
     */
    override fun installApp(path: String, callback: IResponseCallback<String>) {
        if (TextUtils.isEmpty(path)) {
            callback.error(2, "path can not be empty")
            return
        }
        RequestMessengerManager.systemRequestMessenger.asyncRequest(
            ModuleContract.Framework.BASE_CODE,
            SystemRequest(
                FrameworkContract.What.APP,
                Action.ACTION_ADD,
                FrameworkContract.TypeApp.INSTALL,
                0,
                RequestMessengerManager.getSystemRequestData(0, ValueBean(path))
            ),
            InstallAppResponse(
                callback,
                null
            ))
    }

    /**
     * Uses ACTION_DELETE with UNINSTALL. cleanAppData uses the same action with CLEAN_DATA, so the
     * Type code alone separates clearing data from removing the app.
     */
    override fun uninstall(packageName: String, callback: IResponseCallback<Void?>) {
        if (TextUtils.isEmpty(packageName)) {
            callback.error(2, "packageName can not be empty")
            return
        }
        RequestMessengerManager.systemRequestMessenger.asyncRequest(
            ModuleContract.Framework.BASE_CODE,
            SystemRequest(
                FrameworkContract.What.APP,
                Action.ACTION_DELETE,
                FrameworkContract.TypeApp.UNINSTALL,
                0,
                RequestMessengerManager.getSystemRequestData(0, ValueBean(packageName))
            ),
            UninstallResponse(
                callback,
                null
            ))
    }

    /**
     * Sends ACTION_OPEN with LAUNCH. Empty names throw code 3 before any request is made, and
     * remote errors propagate as NovaException.
     */
    @Throws(RemoteException::class, NovaNullException::class)
    override fun launchApp(packageName: String) {
        if (TextUtils.isEmpty(packageName)) {
            logger.error("packageName is empty, no need to launch")
            throw NovaException(3, "packageName is empty, no need to launch")
        }
        val bytes =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.APP,
                    Action.ACTION_OPEN,
                    FrameworkContract.TypeApp.LAUNCH,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, ValueBean(packageName))
                ),
                5000L
            )
        if (bytes != null && bytes.param.toInt() != 0) {
            throw NovaException(
                bytes.param,
                JsonUtil.fromJson(bytes.data?.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
            )
        }
        bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
    }

    /**
     * Sends the EthInfoEnableBean as the payload. Every failure is logged and swallowed, so the
     * caller gets no result.
     */
    override fun setEthernetEnable(enable: EthInfoEnableBean) {
        try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.ETHERNET,
                        Action.ACTION_SET,
                        FrameworkContract.TypeEthernet.ENABLE,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, enable)
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
        } catch (e: Exception) {
            logger.error("setEthernetEnable: ", e)
        }
    }

    /**
     * Uses the ETHERNET ENABLE type that setEthernetEnable uses, but reads with ACTION_GET and
     * sends only the interface name. Any failure gives false.
     */
    override fun getEthernetEnable(iface: String): Boolean {
        return try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.ETHERNET,
                        Action.ACTION_GET,
                        FrameworkContract.TypeEthernet.ENABLE,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(iface))
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            (bytes?.data?.let {
                JsonUtil.fromJson(
                    it.toString(Charsets.UTF_8),
                    ValueBean::class.java
                )
            }?.value as Boolean?) ?: false
        } catch (e: Exception) {
            logger.error("getEthernetEnable: ", e)
            false
        }
    }

    /**
     * The level is forwarded inside ProcessAliveBean without any range check. Registration uses
     * ACTION_ADD on TypeApp.ALIVE, and unregisterProcessAlive removes it with ACTION_DELETE on the
     * same type.
     */
    @Throws(RemoteException::class, NovaNullException::class)
    override fun registerProcessAlive(packageName: String, level: Int) {
        if (TextUtils.isEmpty(packageName)) {
            logger.error("packageName is empty, no need to register keep-alive")
            throw NovaException(3, "packageName is empty, no need to register keep-alive")
        }
        val bytes =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.APP,
                    Action.ACTION_ADD,
                    FrameworkContract.TypeApp.ALIVE,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, ProcessAliveBean(packageName!!, level))
                ),
                5000L
            )
        if (bytes != null && bytes.param.toInt() != 0) {
            throw NovaException(
                bytes.param,
                JsonUtil.fromJson(bytes.data?.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
            )
        }
        bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
    }

    /**
     * Builds ProcessAliveBean from the name alone. Empty names throw NovaException with code 3,
     * like registerProcessAlive.
     */
    @Throws(RemoteException::class, NovaNullException::class)
    override fun unregisterProcessAlive(packageName: String) {
        if (TextUtils.isEmpty(packageName)) {
            logger.error("packageName is empty, no need to unregister keep-alive")
            throw NovaException(3, "packageName is empty, no need to unregister keep-alive")
        }
        val bytes =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.APP,
                    Action.ACTION_DELETE,
                    FrameworkContract.TypeApp.ALIVE,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, ProcessAliveBean(packageName!!))
                ),
                5000L
            )
        if (bytes != null && bytes.param.toInt() != 0) {
            throw NovaException(
                bytes.param,
                JsonUtil.fromJson(bytes.data?.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
            )
        }
        bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
    }
    
    /**
     * Empty names return silently after logging. Failures log only e.message, so no stack trace is
     * recorded, unlike the methods that pass the exception to the logger.
     */
    override fun registerBootLaunchApp(packageName: String) {
        if (TextUtils.isEmpty(packageName)) {
            logger.error("packageName is empty, no need to register boot launch")
            return
        }
        try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.APP,
                        Action.ACTION_ADD,
                        FrameworkContract.TypeApp.BOOT_LAUNCH,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(packageName))
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
        } catch (e: Exception) {
            logger.error("register boot launch app fail: ${e.message}")
        }
    }
 
    /**
     * Mirrors registerBootLaunchApp, using ACTION_DELETE on BOOT_LAUNCH, with the same silent
     * return and message-only logging.
     */
    override fun unregisterBootLaunchApp(packageName: String) {
        if (TextUtils.isEmpty(packageName)) {
            logger.error("packageName is empty, no need to unregister boot launch")
            return
        }
        try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.APP,
                        Action.ACTION_DELETE,
                        FrameworkContract.TypeApp.BOOT_LAUNCH,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(packageName))
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
        } catch (e: Exception) {
            logger.error("unregister boot launch app fail: ${e.message}")
        }
    }

    /**
     * The MobileNetworkBean is sent as the payload. Errors are logged and swallowed, and nothing
     * is returned.
     */
    override fun setMobileNetworkInfo(bean: MobileNetworkBean) {
        try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.MOBILE_NETWORK,
                        Action.ACTION_SET,
                        FrameworkContract.TypeMobileNetwork.MOBILE_NETWORK_INFO,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, bean)
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            bytes?.data?.let { JsonUtil.fromJson(it.toString(Charsets.UTF_8), Void::class.java) }
        } catch (e: Exception) {
            logger.error("setMobileNetworkInfo: ", e)
        }
    }

    override fun getMobileNetworkInfo(callback: IResponseCallback<MobileNetworkBean>) {
        // The TypeToken captures MobileNetworkBean as a reflect Type, and that Type is handed to
        // MobileNetworkInfoResponse with the callback.
        val type: Type = object : TypeToken<MobileNetworkBean>() {}.type
        RequestMessengerManager.systemRequestMessenger
            .asyncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.MOBILE_NETWORK,
                    Action.ACTION_GET,
                    FrameworkContract.TypeMobileNetwork.MOBILE_NETWORK_INFO,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, null)
                ),
                MobileNetworkInfoResponse(
                    callback,
                    type
                ))
    }

    /**
     * The bean may be null and is passed to getSystemRequestData unchanged. The return value comes
     * from the reply rather than from the call having completed, so a successful exchange whose
     * body holds false still returns false.
     */
    override fun setMobileAPNInfo(bean: APNInfoBean?): Boolean {
        return try {
            // The generic ValueBean<Boolean> type is built before the request. The parse below
            // uses it first.
            val type: Type = object : TypeToken<ValueBean<Boolean>>() {}.type
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.MOBILE_NETWORK,
                        Action.ACTION_SET,
                        FrameworkContract.TypeMobileNetwork.APN,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, bean)
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            // Parse with the generic type first, falling back to a raw ValueBean
            (bytes?.data?.let {
                JsonUtil.fromJson<ValueBean<Boolean>>(it.toString(Charsets.UTF_8), type)
                    ?: JsonUtil.fromJson(it.toString(Charsets.UTF_8), ValueBean::class.java)
            }?.value as Boolean?) ?: false
        } catch (e: Exception) {
            logger.error("setMobileNetworkInfo: ", e)
            false
        }
    }

    /**
     * Nothing is caught here. Remote errors throw NovaException, and other failures propagate
     * as well. A null reply or missing data returns null, unlike
     * getEthInfo, which throws.
     */
    override fun getMobileAPNInfo(): APNInfoBean? {
        val bytes =
            RequestMessengerManager.systemRequestMessenger.syncRequest(
                ModuleContract.Framework.BASE_CODE,
                SystemRequest(
                    FrameworkContract.What.MOBILE_NETWORK,
                    Action.ACTION_GET,
                    FrameworkContract.TypeMobileNetwork.APN,
                    0,
                    RequestMessengerManager.getSystemRequestData(0, null)
                ),
                5000L
            )
        if (bytes != null && bytes.param.toInt() != 0) {
            throw NovaException(
                bytes.param,
                JsonUtil.fromJson(bytes.data?.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
            )
        }
        return bytes?.data?.let {
            JsonUtil.fromJson(
                it.toString(Charsets.UTF_8),
                APNInfoBean::class.java
            )
        }
    }

    /**
     * Reads the AIRPLANE_MODE type of the MOBILE_NETWORK group and returns the Boolean from the
     * reply body. Both a missing value and any failure give false.
     */
    override fun getAirplaneModeStatus(): Boolean {
        return try {
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.MOBILE_NETWORK,
                        Action.ACTION_GET,
                        FrameworkContract.TypeMobileNetwork.AIRPLANE_MODE,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, null)
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            (bytes?.data?.let {
                JsonUtil.fromJson(
                    it.toString(Charsets.UTF_8),
                    ValueBean::class.java
                )
            }?.value as Boolean?) ?: false
        } catch (e: Exception) {
            logger.error("getAirplaneModeStatus: ", e)
            false
        }
    }

    /**
     * Sends the flag as a ValueBean and returns the Boolean that the reply reports, not the flag
     * that was sent. For example, a reply body with value false after sending true returns false.
     */
    override fun setAirplaneModeStatus(enabled: Boolean): Boolean {
        return try {
            val type: Type = object : TypeToken<ValueBean<Boolean>>() {}.type
            val bytes =
                RequestMessengerManager.systemRequestMessenger.syncRequest(
                    ModuleContract.Framework.BASE_CODE,
                    SystemRequest(
                        FrameworkContract.What.MOBILE_NETWORK,
                        Action.ACTION_SET,
                        FrameworkContract.TypeMobileNetwork.AIRPLANE_MODE,
                        0,
                        RequestMessengerManager.getSystemRequestData(0, ValueBean(enabled))
                    ),
                    5000L
                )
            if (bytes != null && bytes.param.toInt() != 0) {
                throw NovaException(
                    bytes.param,
                    JsonUtil.fromJson(bytes.data!!.toString(Charsets.UTF_8), ErrorDescriptionBean::class.java)?.errorDiscription ?: "Error"
                )
            }
            // Parse with the generic type first, falling back to a raw ValueBean
            (bytes?.data?.let {
                JsonUtil.fromJson<ValueBean<Boolean>>(it.toString(Charsets.UTF_8), type)
                    ?: JsonUtil.fromJson(it.toString(Charsets.UTF_8), ValueBean::class.java)
            }?.value as Boolean?) ?: false
        } catch (e: Exception) {
            logger.error("setAirplaneModeStatus: ", e)
            false
        }
    }
}
