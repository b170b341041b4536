/*
 * Keeps the application context and exposes the ethernet, Wi-Fi, router and telephony manager
 * handles as public mutable fields, which stay null until init is called.
 */
package nova.priv.terminal.syssetting.util

import android.content.Context
import android.net.EthernetManager
import android.net.router.RouterManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

import nova.android.commonlibrary.bean.BaseApplication

object SystemServiceManger {
    private val context: Context = BaseApplication.getAppContext().applicationContext
    var mEthernetManager: EthernetManager ?= null
    var mWifiManager: WifiManager ?= null
    var mRouterManager: RouterManager ?= null
    var mTelephonyManager: TelephonyManager ?= null

    fun init() {
        mEthernetManager = context.getSystemService(Context.ETHERNET_SERVICE) as EthernetManager
        mWifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The router service is looked up by the plain name "router". Each non-null cast here
        // throws if getSystemService returns null.
        mRouterManager = context.getSystemService("router") as RouterManager
        mTelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }
}
