/*
 * Implements VpnApi by validating a connect request, passing it to the system-settings VPN API,
 * keeping the current request under one preference key and posting every status change to
 * pathReportVpnInfo. A connect goes through checkParams, is saved as connecting, and the
 * connectVpn callback then saves it as connected or disconnected. Success also starts a periodic
 * poll that reports disconnected and cancels itself once isVpnConnected returns false. Saving as
 * disconnected deletes the stored record, so the key holds only a connecting or connected record.
 */
package nova.android.vpnservice.internal.impl

import android.content.Context
import java.util.concurrent.TimeUnit
import nova.android.commonlibrary.ResultCallBack
import nova.android.commonlibrary.ResultListener
import nova.android.cloudcomponent.external.api.VnnoxRequestApi
import nova.android.databasecomponent.external.api.ISharedPreference
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.syssettingcomponent.external.api.ISysSettingVpnApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.TimeUtil
import nova.android.vpnservice.external.api.VpnApi
import nova.android.vpnservice.external.bean.ConnectInfo
import nova.android.vpnservice.external.bean.NetworkInfo
import nova.android.vpnservice.external.bean.VpnConnectionInfo

/**
 *vpn模块的实现类
 */
class VpnImpl : VpnApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("VpnImpl")
    lateinit var sysVpnApi: ISysSettingVpnApi
    lateinit var requestApi: VnnoxRequestApi
    lateinit var sp: ISharedPreference
    private val keyVpnInfo = "vpnInfo"
    private val pathReportVpnInfo = "/Rest/vpnExecutionInfo"

    /**
     * Handle of the poll started by startCheckVpn, reset to null by cancelCheckTask.
     */
    private var vpnCheckTask: ScheduleTimerExecutor.AbstractFutureTask? = null
    /**
     * Status codes written into ConnectInfo.connectStatus and reported; vpnDisconnected also makes
     * saveAndReportVpn delete the stored record.
     */
    private val vpnConnecting = 1
    private val vpnConnected = 2
    private val vpnDisconnected = 3

    /**
     * Passed as both timing arguments of the poll, in seconds.
     */
    private val vpnCheckPeriod = 10L

    /**
     * sysVpnApi, requestApi and sp are lateinit and assigned nowhere in this class's own code, so
     * they must be set before use or Kotlin throws UninitializedPropertyAccessException; the
     * inject call here is the only step init takes.
     */
    override fun init(context: Context) {
        logger.info("init")
        NRouter.getInstance().inject(this)
    }

    /**
     * Returns the record read from keyVpnInfo with its timestamp replaced by the current time;
     * this method does not save that change.
     */
    override fun getVpnInfo(): VpnConnectionInfo? {
        return sp.getJsonBean(keyVpnInfo, VpnConnectionInfo::class.java)?.apply {
            timestamp = TimeUtil.getCurrentTimeAndZone()
        }
    }

    @Throws(NovaInvalidParamsException::class)
    override fun setVpnInfo(
        vpnConnectionInfo: VpnConnectionInfo,
        listener: ResultCallBack<String>
    ) {
        // A null or unknown taskAction throws; only the connect path runs checkParams, so a
        // disconnect request needs no vpnInfo.
        when (vpnConnectionInfo.taskAction) {
            VpnConnectionInfo.ACTION_CONNECT -> {
                checkParams(vpnConnectionInfo)
                // The connecting status is saved and reported before the system call is made.
                saveAndReportVpn(vpnConnectionInfo, vpnConnecting)
                // checkParams has already rejected a null vpnInfo, so these fallback values are
                // not reached on this path.
                sysVpnApi.connectVpn(
                    name = vpnConnectionInfo.vpnInfo?.name ?: "",
                    protocolType = vpnConnectionInfo.vpnInfo?.protocolType ?: -1,
                    server = vpnConnectionInfo.vpnInfo?.address ?: "",
                    username = vpnConnectionInfo.vpnInfo?.username ?: "",
                    password = vpnConnectionInfo.vpnInfo?.password ?: "",
                    secretKey = vpnConnectionInfo.vpnInfo?.sharedSecretKey ?: "",
                    timeOut = vpnConnectionInfo.vpnInfo?.sessionTimeout?.toLong() ?: 0L,
                    object : ResultCallBack<String> {
                        override fun onCallBack(data: String?, statusCode: Short, error: String?) {
                            // Only statusCode 0 counts as success; data is then taken as the IP
                            // address, a null becoming an empty string.
                            val isSuss = statusCode == (0).toShort()
                            val ip = if (isSuss) (data ?: "") else ""
                            if (isSuss) {
                                // The caller hears the result before networkInfo is filled in and
                                // the connected state is saved and reported.
                                listener.onCallBack(data, statusCode, error)
                                // Reuses an existing NetworkInfo or creates one, so the saved
                                // record carries the new IP either way.
                                vpnConnectionInfo.networkInfo.let {
                                    if (it != null) {
                                        it.ipAddress = ip
                                    } else {
                                        vpnConnectionInfo.networkInfo = NetworkInfo(ip)
                                    }
                                }
                                saveAndReportVpn(vpnConnectionInfo, vpnConnected)
                                // Polling starts only after a successful connect.
                                startCheckVpn()
                            } else {
                                // On failure the caller gets no data, and the record is deleted
                                // from storage and reported as disconnected.
                                listener.onCallBack(null, statusCode, error)
                                saveAndReportVpn(vpnConnectionInfo, vpnDisconnected)
                            }

                        }
                    })

            }
            VpnConnectionInfo.ACTION_DISCONNECT -> {
                // Only a true result from disconnectVpn stops the poll, notifies the caller and
                // deletes and reports the record; the poll is cancelled before the record is
                // deleted.
                if (sysVpnApi.disconnectVpn()) {
                    cancelCheckTask()
                    listener.onCallBack(null)
                    saveAndReportVpn(vpnConnectionInfo, vpnDisconnected)
                } else {
                    // On failure the poll keeps running and the saved record is left unchanged.
                    listener.onCallBack(null, 1, "error")
                }

            }
            else -> throw NovaInvalidParamsException("invalid taskAction: ${vpnConnectionInfo.taskAction}")
        }
    }


    /**
     * Checks run in order and the first failure throws; for example, a profile with an empty name
     * and protocolType 9 fails with "empty name". protocolType must be 0 to 5 inclusive and
     * sessionTimeout 0 or more, while redialNumber, redialInterval and isReconnect go unchecked.
     */
    private fun checkParams(vpnConnectionInfo: VpnConnectionInfo) {
        vpnConnectionInfo.vpnInfo.run {
            // run is called on a nullable receiver, so this check is what makes the later field
            // reads non-null.
            if (this == null) {
                throw NovaInvalidParamsException("empty vpn info")
            }
            if (name.isNullOrEmpty()) {
                throw NovaInvalidParamsException("empty name")
            }
            if (address.isNullOrEmpty()) {
                throw NovaInvalidParamsException("empty server")
            }
            if (username.isNullOrEmpty()) {
                throw NovaInvalidParamsException("empty username")
            }
            if (password.isNullOrEmpty()) {
                throw NovaInvalidParamsException("empty password")
            }
            if (sharedSecretKey.isNullOrEmpty()) {
                throw NovaInvalidParamsException("empty secretKey")
            }
            if (protocolType !in 0..5) {
                throw NovaInvalidParamsException("invalid protocol type")
            }

            if (sessionTimeout < 0) {
                throw NovaInvalidParamsException("invalid redialInterval")
            }

        }
    }

    private fun startCheckVpn() {
        vpnCheckTask = object : ScheduleTimerExecutor.AbstractFutureTask() {
            override fun execute() {
                // Runs on each scheduled tick; while the VPN is connected it only logs.
                if (sysVpnApi.isVpnConnected()) {
                    logger.info("vpn 检测正常")
                } else {
                    logger.info("vpn 检测断连")
                    // Reports the stored record rather than the object from the connect call, and
                    // skips the report if none is read.
                    getVpnInfo()?.run {
                        saveAndReportVpn(this, vpnDisconnected)
                    }
                    // The task cancels itself after the first failed check; only a successful
                    // connect through setVpnInfo starts a new poll.
                    cancelCheckTask()
                }
            }
        }.apply {
            ScheduleTimerExecutor.scheduleWithFixedDelay(
                this, vpnCheckPeriod,
                vpnCheckPeriod, TimeUnit.SECONDS
            )
        }
    }

    private fun cancelCheckTask() {
        ScheduleTimerExecutor.cancelTask(vpnCheckTask)
        vpnCheckTask = null
    }

    /**
     * Updates the given object in place, then stores or deletes it, then posts it through
     * requestAsync; report results are only logged and never retried.
     */
    private fun saveAndReportVpn(vpnConnectionInfo: VpnConnectionInfo, connectStatus: Int) {
        vpnConnectionInfo.apply {
            // run returns Unit, which is non-null, so the let branch runs only when connectInfo is
            // null; this inside it is the VpnConnectionInfo.
            connectInfo?.run {
                this.connectStatus = connectStatus
            } ?: let {
                this.connectInfo = ConnectInfo(connectStatus)
            }
            timestamp = TimeUtil.getCurrentTimeAndZone()
            // Connecting and connected overwrite the stored record; disconnected deletes it, yet
            // the report below still sends the object.
            if (connectStatus == vpnDisconnected) {
                sp.remove(keyVpnInfo)
            } else {
                sp.saveJsonBean(keyVpnInfo, vpnConnectionInfo)
            }
        }
        requestApi.requestAsync(pathReportVpnInfo, "post", vpnConnectionInfo,
            object : ResultListener<Any> {
                override fun onSuccess(data: Any?) {
                    logger.info("report vpn success")
                }

                override fun onError(errorCode: Int, errorDetail: String?) {
                    logger.info("report vpn failed, $errorCode, $errorDetail")
                }
            })
    }


}
