/*
 * Declares the device-control operations behind one interface: power, app lifecycle, mobile
 * network, Wi-Fi and hotspot, airplane mode, Ethernet, boot launch, process keep-alive, OTA
 * packages, system time and zone, and APN settings. Results arrive in three ways: some methods
 * return a value directly, others hand it to an IResponseCallback, and OTA progress is pushed to
 * an IReceiver registered through registerUpdateProgress. Many methods declare the Nova timeout,
 * null and general exceptions plus Android's Binder RemoteException, so Java callers must catch
 * them. Other methods declare none.
 */
package nova.system.sdk.inter.framework.external

import android.os.RemoteException
import nova.system.sdk.inter.core.IReceiver
import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaInvalidParamsException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.system.sdk.inter.core.basecomponent.exception.NovaTimeoutException
import nova.system.sdk.inter.framework.external.bean.APNInfoBean
import nova.system.sdk.inter.framework.external.bean.EthInfoBean
import nova.system.sdk.inter.framework.external.bean.EthInfoEnableBean
import nova.system.sdk.inter.framework.external.bean.MobileNetworkBean
import nova.system.sdk.inter.framework.external.bean.OtaUpdateProgressBean
import nova.system.sdk.inter.framework.external.bean.WiFiApBean

/**
 * 具体场景操作接口
 */
interface IFramework {


    /**
     * Neither reboot nor shutdown returns a value or declares exceptions, so the signature gives
     * the caller no outcome to check.
     */
    fun reboot()

    fun shutdown()

    /**
     * The callback is typed Void?, so it reports completion or failure but carries no payload.
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun uninstall(pkgName: String, callback: IResponseCallback<Void?>)

    /**
     * Unlike uninstall, the install callback is typed String, so it carries a String result back
     * to the caller.
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun installApp(appPath: String, callback: IResponseCallback<String>)

    /**
     * The method returns nothing, so the declared exceptions are the only failure channel in its
     * signature.
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun launchApp(pkgName: String)

    /**
     * 清除APP数据
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun cleanAppData(pkgName: String)


    /**
     * 强制停止[packageName]包名应用
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun forceStopApp(packageName: String)

    /**
     * Takes no arguments and returns nothing, so the declared exceptions are its only failure
     * report.
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun restoreFactory()

    /**
     * The read is delivered through a callback rather than returned.
     */
    fun getMobileNetworkInfo(callback: IResponseCallback<MobileNetworkBean>)

    /**
     * The matching write has neither a return value nor a callback, so the caller gets no
     * confirmation from this call.
     */
    fun setMobileNetworkInfo(advancedBean: MobileNetworkBean)

    /**
     * wifi
     */
    fun isWifiEnabled(): Boolean

    /**
     * Unlike isWifiEnabled, the setter both returns a Boolean and declares exceptions, so callers
     * must handle both.
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun setWifiEnabled(enable: Boolean): Boolean

    /**
     * The result is nullable, so callers must handle a missing hotspot configuration.
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun getWiFiApConfiguration(): WiFiApBean?

    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun setWiFiApConfiguration(configuration: WiFiApBean)

    /**
     * The hotspot state is read synchronously, but setWifiApEnabled reports its outcome only
     * through a Void? callback.
     */
    fun isWifiApEnabled(): Boolean

    /**
     * The callback is typed Void? and carries no payload.
     */
    fun setWifiApEnabled(enabled: Boolean, callback: IResponseCallback<Void?>)

    /**
     * 飞行模式
     */
    fun getAirplaneModeStatus(): Boolean

    /**
     * Unlike the hotspot setter, this one returns its outcome directly as a Boolean.
     */
    fun setAirplaneModeStatus(enabled: Boolean): Boolean

    /**
     * 选择某个以太网进行配置
     */
    fun setEthernetEnable(bean: EthInfoEnableBean)

    fun getEthernetEnable(iface: String = "eth0"): Boolean

    /**
     * 获取所有以太网
     */
    fun getAvailableEths(): List<EthInfoBean?>?

    /**
     * @param iface 如eth0 /eth1
     * 获取以太网信息
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun getEthInfo(iface: String = "eth0"): EthInfoBean?

    /**
     * 设置以太网信息
     */
    fun setEthInfo(bean: EthInfoBean, callback: IResponseCallback<Void?>)

    /**
     * 开启拉起APK
     * @param pkg 会拉起的APK 包名
     */
    fun registerBootLaunchApp(pkg: String)

    /**
     * 解除启动拉起APK
     * @param pkg 会拉起的APK 包名
     */
    fun unregisterBootLaunchApp(pkg: String)

    /**
     * 注册进程保活
     * 留意：当多个进程使用[registerProcessAlive]时，确保[level]来防止互相起，造成死循环
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun registerProcessAlive(packageName: String, level: Int)

    /**
     * 取消进程保活
     */
    @Throws(NovaTimeoutException::class, NovaNullException::class, RemoteException::class, NovaException::class)
    fun unregisterProcessAlive(packageName: String)

    /**
     * 检查升级包
     */
    fun validOTAPackage(path: String, callback: IResponseCallback<Boolean>)

    /**
     * 安装升级包
     */
    fun applyOTAPackage(path: String, callback: IResponseCallback<Boolean>)

    /**
     * 注册监听升级进度
     */
    @Throws(NovaInvalidParamsException::class)
    fun registerUpdateProgress(receiver: IReceiver<OtaUpdateProgressBean?>)

    /**
     * 设置系统时间 以毫秒为单位
     */
    fun setSystemTime(timestamp: Long, currentTimeMillis: Long): Boolean

    /**
     * 系统时间加减 以毫秒为单位
     * @param timeDiff 时间差 a 或者 -a
     */
    fun setSystemTimeByOffset(timeDiff: Long): Boolean

    /**
     * 是否自动同步网络时间
     */
    val isAutoTime: Boolean

    /**
     * 设置自动同步网络时间
     */
    fun setAutoTime(autoTime: Boolean)

    /**
     * 设置系统时间 以毫秒为单位
     */
    fun setSystemTime(time: Long): Boolean

    /**
     * 设置系统时区
     * @param tz 时区代码 亚洲/上海：Asia/Shanghai
     */
    fun setSystemZone(tz: String): Boolean

    /*************************APN******************************/

    fun getMobileAPNInfo(): APNInfoBean?

    fun setMobileAPNInfo(apnInfoBean: APNInfoBean?): Boolean
}
