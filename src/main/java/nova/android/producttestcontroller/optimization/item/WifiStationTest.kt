/*
 * Checks that the device can join its own access point as a Wi-Fi station: Ethernet is turned off,
 * station mode is turned on, the expected SSID is looked for in scan results, and a connection is
 * attempted. The calling thread blocks on a shared lock object that the connection listener
 * notifies, and a shared isConnected flag carries the outcome back. The finally block turns
 * Ethernet back on and station mode off whatever happened.
 */
package nova.android.producttestcontroller.optimization.item

import android.text.TextUtils

import kotlin.Pair

import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.exceptioncomponent.bean.ErrorDetail
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.IWifiStationApi
import nova.android.netmangerservice.external.api.IWifiStationListener
import nova.android.netmangerservice.external.bean.wifistation.WifiBaseInfo
import nova.android.netmangerservice.external.bean.wifistation.WifiListItemBean
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi

/**
 * @Description:        wifi STA 测试
 */
class WifiStationTest(): IItemTest {

    @NRouter.Inject
    lateinit var wifiStationApi: IWifiStationApi
    @NRouter.Inject
    lateinit var systemUserInfo: ISystemUserInfoApi
    @NRouter.Inject
    lateinit var mSystemKernelInfo: ISystemKernelInfoApi

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("WifiStationTest")

    /**
     * Monitor used for the timed waits in both scanning and connecting; the listener callbacks
     * notify it to end the connection wait early.
     */
    private val lock = Object()
    /**
     * Set by the listener and read after the connect wait; it is reset to false at the end of each
     * run that found the AP.
     */
    private var isConnected = false

    init {
        NRouter.getInstance().inject(this)
    }

    override fun test(item: FuncTestItem) {
        try {
            //关闭有线网络
            EthernetTest.ethernetNetApi.setEthernetEnable(false)
            mLogger.info("close ethernet")
            //打开wifi STA
            wifiStationApi.setStationState(1)
            mLogger.info("open wifi")

            //获取待连接的ssid及密码
            val apInfo = getApUserAndPwd()
            mLogger.info("get ap user = ${apInfo.first}")
            //进行ssid验证
            if (checkApPoint(apInfo.first)) {
                //添加回调监听
                wifiStationApi.addWifiListener(wifiConnectListener)

                val wifiInfo = WifiBaseInfo()
                wifiInfo.ssid = apInfo.first
                wifiInfo.password = apInfo.second
                //连接wifi ap
                synchronized(lock) {
                    // Pauses for OPEN_STATE_WAIT_TIME (3 s) before connecting, unless a notify
                    // arrives first.
                    lock.wait(OPEN_STATE_WAIT_TIME)
                }
                wifiStationApi.connectWifi(wifiInfo)
                mLogger.info("connect ap...")
                synchronized(lock) {
                    // Waits up to 30 s for connectSuccess or connectFailed; if neither arrives,
                    // isConnected stays false and the item fails.
                    lock.wait(30000L)
                }
                if (isConnected) {
                    item.success = true
                    wifiStationApi.forgetPassword(wifiInfo)
                } else {
                    item.success = false
                    item.detail = "connected wifi failed"
                }
                // Unregisters the listener and clears the flag so that a later run starts with
                // isConnected false.
                wifiStationApi.removeWifiListener(wifiConnectListener)
                isConnected = false
            } else {
                item.success = false
                item.detail = "not find ap point in wifi list"
            }
        } catch (e: Exception) {
            item.success = false
            item.detail = e.message?: "wifi test exception"
        } finally {
            // The restore step is wrapped on its own so that an error here is only logged and does
            // not change the item result.
            try {
                //打开有线网络
                EthernetTest.ethernetNetApi.setEthernetEnable(true)
                //关闭wifi STA
                wifiStationApi.setStationState(0)
            } catch (e: Exception) {
                mLogger.error("exception: ", e)
            }

        }

    }

    /**
     * Builds the SSID as a prefix plus the kernel default suffix, taking the user prefix when it
     * is set and the default prefix otherwise. The password follows the same choice, so an empty
     * user prefix means the default password even if a user password exists.
     */
    private fun getApUserAndPwd() : Pair<String, String> {
        //获取ap ssid和密码
        val ssidName = (if (TextUtils.isEmpty(systemUserInfo.userApSsidPrefix)) {
            mSystemKernelInfo.defaultApSsidPrefix
        } else {
            systemUserInfo.userApSsidPrefix
        }) + mSystemKernelInfo.defaultApSsidSuffix

        val ssidPassword =
            if (TextUtils.isEmpty(systemUserInfo.userApSsidPrefix)) {
                mSystemKernelInfo.defaultApSsidPswd
            } else {
                systemUserInfo.userWifiApPassword
            }
        return Pair(ssidName, ssidPassword)
    }

    @Throws(InterruptedException::class, NovaUnsupportedException::class)
    private fun checkApPoint(ssid: String): Boolean {
        var isScanned = false
        // The range 0..WAIT_COUNT gives 301 scan attempts with 100 ms waits after each miss, so
        // about 30 s of waiting before giving up; a match ends the loop at once.
        for (i in 0..WAIT_COUNT) {
            // A null scan result counts as not found.
            val listItemBean: WifiListItemBean? = wifiStationApi.getWifiList().result?.find { it.ssid == ssid }
            if (listItemBean == null) {
                mLogger.debug("checkApPoint not find")
                synchronized(lock) {
                    lock.wait(WAIT_TIME)
                }
            } else {
                isScanned = true
                break
            }
        }
        return isScanned
    }

    private val wifiConnectListener = object : IWifiStationListener {

        override fun connectSuccess(ssid: String) {
            mLogger.info("connectSuccess, ssid = $ssid")
            isConnected = true
            synchronized(lock) {
                lock.notify()
            }
        }

        override fun connectFailed(ssid: String, error: ErrorDetail) {
            mLogger.info("test: connectFailed, ssid = $ssid, error = $error")
            isConnected = false
            synchronized(lock) {
                lock.notify()
            }
        }
    }

    companion object {
        const val OPEN_STATE_WAIT_TIME = 3 * 1000L
        const val WAIT_TIME = 100L
        const val WAIT_COUNT = 300
    }
}
