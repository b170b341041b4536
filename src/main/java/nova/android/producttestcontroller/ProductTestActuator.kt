/*
 * Runs factory hardware checks (memory, internal storage, USB disk, playback, relay, light sensor,
 * fan, Ethernet, Wi-Fi station and mobile network) and returns each outcome as a FuncTestItem
 * holding a fixed item name, "DONE", a pass flag and a fault text. All service handles are
 * lateinit fields filled by NRouter injection in the constructor. The constructor then registers a
 * network listener that sets per-link completion flags. The network tests reset their flag, switch
 * the other links off and enable the link under test, then poll that flag in 100 ms timed waits
 * before confirming with pings. The storage tests share writeToFile and readFile, and
 * recoverNetwork turns every link back on after the network tests have changed them.
 */
package nova.android.producttestcontroller

import android.net.NetworkInfo
import android.text.TextUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.mobilecomponent.external.api.MobileModuleApi
import nova.android.moduleannotation.DeviceType
import nova.android.moduleapi.NRouter
import nova.android.monitorservice.external.api.IFanService
import nova.android.netcomponent.external.api.INetworkChangeApi
import nova.android.netcomponent.external.contract.NetworkChangeListener
import nova.android.netmangerservice.external.api.IEthernetNetApi
import nova.android.netmangerservice.external.api.IMobileNetApi
import nova.android.netmangerservice.external.api.INetCheckApi
import nova.android.netmangerservice.external.api.IWifiStationApi
import nova.android.netmangerservice.external.api.WifiConnectListener
import nova.android.netmangerservice.external.bean.wifistation.WifiBaseInfo
import nova.android.netmangerservice.external.bean.wifistation.WifiListItemBean
import nova.android.playcomponent.external.bean.TransferInfo
import nova.android.playlistservice.external.api.IPlaylistServiceApi
import nova.android.powerservice.external.api.NativeRelayApi
import nova.android.producttestcontroller.bean.FuncTestItem
import nova.android.sensorservice.external.api.ISensorBusinessApi
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.systeminfocomponent.external.api.ISystemUserInfoApi
import nova.android.toolscomponent.FileUtils
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.framework.external.bean.BasicConfigBean
import nova.system.sdk.inter.framework.external.bean.MobileNetworkBean

/**
 * Marked deprecated in favour of ProductFactory; each public test can be called on its own, but
 * the network tests change the active link and leave it changed until recoverNetwork runs.
 */
@Deprecated("请使用ProductFactory")
class ProductTestActuator {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("ProductTestActuator")
    /**
     * The internal storage test writes test.txt under this directory and creates the directory
     * first when it is absent.
     */
    private val sdcardPath = "/sdcard/nova"
    private val fileName = "test.txt"
    /**
     * One buffer is 1 * 1024 * 1024 = 1,048,576 bytes; writeToFile and readFile handle count
     * buffers, so count 2 means 2 MiB.
     */
    private val LENGTH = 1 * 1024 * 1024;
    /**
     * These lateinit handles are set only by NRouter injection in init; reading one before
     * injection throws UninitializedPropertyAccessException.
     */
    lateinit var fanApi: IFanService;
    lateinit var playlistApi: IPlaylistServiceApi;
    lateinit var sensorApi: ISensorBusinessApi;
    lateinit var mSystemKernelInfo: ISystemKernelInfoApi;
    lateinit var ethernetNetApi: IEthernetNetApi;
    lateinit var wifiStationApi: IWifiStationApi;
    lateinit var mobileNetApi: IMobileNetApi
    lateinit var mobileApi: MobileModuleApi
    lateinit var netCheckApi: INetCheckApi;
    lateinit var systemUserInfo: ISystemUserInfoApi;
    lateinit var relayApi: NativeRelayApi
    lateinit var networkChangeApi: INetworkChangeApi
    /**
     * Each completion flag is set by a connection callback and reset at the start of its test, so
     * a link that came up earlier does not count; the paired Object is the monitor that test waits
     * on.
     */
    private var ethernetConnectComplete = false
    private val ethernetConnectEvent = Object()
    private var mt4gConnectComplete = false
    private val mt4gConnectEvent = Object()
    private var wifiConnectComplete = false
    private val wifiConnectEvent = Object()
    /**
     * Wait budgets count passes of waitEventTimeOut: 150 × 100 ms is about 15 s for Ethernet, and
     * 300 × 100 ms is about 30 s for the mobile wait, the Wi-Fi connect wait and the Wi-Fi scan
     * loop.
     */
    private val waitMinEventCount = 150
    private val waitEventTimeOut = 100L
    private val waitEventCount = 300
    init {
        // Injection must run before the listener registration below, because networkChangeApi is
        // one of the injected fields.
        NRouter.getInstance().inject(this)
        networkChangeApi.addNetworkChangeListener(object : NetworkChangeListener {
            override fun onConnected(networkInfo: NetworkInfo) {
                    logger.info("Network connected.")
                    val networkTypeName = networkInfo.typeName
                    logger.info("networkTypeName = $networkTypeName")
                // Type names are compared case-insensitively; only MOBILE and Ethernet set a flag,
                // and any other link type is only logged.
                if ("MOBILE".equals(networkTypeName, true)) {
                    try {
                        mt4gConnectEvent.notify()
                    } catch (e: Exception){
                    }
                    // The waiting loop in MT4GTest checks this flag after every 100 ms timed wait,
                    // so setting it ends that wait within about one interval.
                    mt4gConnectComplete = true
                } else if ("Ethernet".equals(networkTypeName, true)) {
                    try {
                        ethernetConnectEvent.notify()
                    } catch (e: Exception){
                    }
                    // Ends the wait in ethernetTest in the same way.
                    ethernetConnectComplete = true
                }
            }

            override fun onDisconnected() {
                logger.info("Network onDisconnected.")
            }
        })
    }
    /**
     * Runs three rounds that allocate a 2 MiB (2,097,152-byte) array, fill it with index % 256 and
     * read it back; the result is true only when count reaches 3, meaning all three rounds
     * finished without an exception.
     */
    fun memoryTest() : FuncTestItem {
        var fault = ""
        var result = false
        var count = 0
        while (count < 3){
            try {
                val byte = ByteArray(1024 * 1024 * 2)
                for (index in 0 ..1024 * 1024 * 2 - 1) {
                    // Index 300 stores 300 % 256 = 44, so the pattern repeats every 256 bytes.
                    byte[index] = (index % 256).toByte()
                }

                for (index in 0 .. 1024 * 1024 * 2 - 1) {
                    if (byte[index] != (index % 256).toByte()) {
                        fault = "内存不可用"
                        break
                    }
                }
            } catch (e: Exception){
                fault = "内存不可用"
                // Breaking here leaves count below 3, which makes the result false.
                break
            }
            count++
        }
        result = if(count == 3) true else false
        return FuncTestItem("MEMORY", "DONE", result, fault)
    }

    /**
     * Writes 2 MiB to /sdcard/nova/test.txt, reads it back and deletes it, three times; a failed
     * write, a failed read-back or an exception stops the loop with its own fault text and a false
     * result.
     */
    fun sdcardTest() : FuncTestItem {

        val file = File(sdcardPath);
        // The return value of mkdirs is not checked, so a directory that could not be created
        // shows up later as a write failure.
        if (!file.exists()) {
            file.mkdirs();
        }
        val path = sdcardPath + "/" + fileName;
        var result = false
        var fault = ""
        var count = 0
        while (count < 3){
            try{
                if(writeToFile(2, path)){
                    if(readFile(2,path)){
                        // Deleting after each successful round means the next round's append-mode
                        // write starts again from an empty file.
                        FileUtils.deleteFileOrDirectory(path);
                    } else {
                        fault = "无法从SD卡读文件"
                        break
                    }
                }else{
                    fault = "SD卡无法写入文件"
                    break
                }
            }catch (e : Exception){
                fault = "SD卡不可用"
                break
            }
            count++
        }
        result = if(count == 3) true else false

        return FuncTestItem("INTERNAL_SD", "DONE", result, fault)
    }

    /**
     * Runs the same three-round write, read-back and delete cycle as sdcardTest, on udiskPath +
     * test.txt. The path is joined without a separator, so udiskPath must already end with '/'.
     * The caller's type becomes the item name.
     */
    fun udiskTest(type: String, udiskPath: String) : FuncTestItem {
        val path = udiskPath  + fileName;
        var fault = ""
        var result = false
        var count = 0
        while (count < 3){
            try{
                if(writeToFile(2, path)){
                    if(!readFile(2, path)){
                        fault = "读取文件失败，读取的内容与写入的内容不一致"
                        break
                    }
                    else{
                        FileUtils.deleteFileOrDirectory(path)
                    }
                }else{
                    // A failed write is reported as no USB disk found, because a missing mount
                    // directory makes the FileOutputStream constructor throw and writeToFile
                    // return false.
                    fault = "无法检测到U盘"
                    break
                }
            }catch (e : Exception){
                fault = "U盘不可用"
                break
            }
            count++
        }
        result = if (count == 3) true else false
        return FuncTestItem(type, "DONE", result, fault)
    }

    /**
     * Copies a test program through TestPlaylist, hashes its plan-list file with MD5 and reports
     * the transfer as finished to the playlist service with a ConfirmedInfo built from the name,
     * hash and plan-list path; any exception in these steps gives a false result.
     */
    fun playTest() : FuncTestItem {
        var res = false
        var fault = ""
        try {
            TestPlaylist.getInstance().copyProgram2Sdcard()
            val programName = TestPlaylist.getInstance().getProgramName();
            val programPlanlist = TestPlaylist.getInstance().getProgramPlanlist()
            // getMd5 reads the file at the plan-list path, so that file must exist by this point;
            // if it does not, the exception lands in the catch.
            val fileMD5 = FileUtils.getMd5(File(programPlanlist))

            val confirm : TransferInfo.ConfirmedInfo = TransferInfo.ConfirmedInfo(programName, fileMD5,
                TestPlaylist.getInstance().getProgramPlanlist(), TestPlaylist.getInstance().getProgramPlanlist(), false)
            //通知拷贝完成
            playlistApi.endTransfer(TransferInfo.EndTransferData(true, confirm, null), 0)
            // res becomes true once endTransfer returns without throwing; nothing here checks that
            // playback actually began.
            res = true
        }catch (e: Exception){
            fault = "开启播放失败"
        }
        logger.info("playTest complete, success=$res, detail=$fault")
        return FuncTestItem("PLAY", "DONE", res, fault)
    }

    /**
     * Passes only when the relay exists and switching it on, waiting 2 s and switching it off
     * throws nothing; a missing relay fails with its own fault text.
     */
    fun relayTest() : FuncTestItem{
        var fault = ""
        var res = false
        try{
            if(relayApi.isRelayExisted()){
                relayApi.switchRelay(true)
                Thread.sleep(2000)
                relayApi.switchRelay(false)

                res = true
            }
            else{
                fault = "继电器不存在"
            }
        }
        catch (e: Exception){
            logger.error("relayTest error " + e.toString())
            fault = "继电器检测失败"
        }
        return FuncTestItem("RELAY", "DONE", res, fault)
    }

    /**
     * Reads sensor data with argument 10 and passes only when the unit-converted value equals
     * exactly 510f; a null data object makes value null, which also fails.
     */
    fun lightProbeTest() : FuncTestItem{
        var fault = "";
        var res = false
        try {
            val data = sensorApi.getSensorData(10)
            val value = data?.valueOfUsingUnitCal()
            logger.info("EnvironmentBrightness,value=$value")
            res = if(value == 510f) true else false
            if(res){}
            else
            {
                if(!res) fault = "探头检测接口测试失败"
            }
        }
        catch (e: Exception){
            logger.error("lightProbeTest error " + e.toString())
            fault = "探头检测接口测试失败"
        }
        return FuncTestItem("LIGHT_PROBE", "DONE", res, fault)
    }

    /**
     * Runs only when the kernel platform string equals the RK3368 device name, driving the fan for
     * 10 s and then switching it off; other platforms fail with a not-tested fault. Only
     * InterruptedException is caught, so other exceptions from these services reach the caller.
     */
    fun fanTest() : FuncTestItem {
        var fault = ""
        var res = false
        try {
            val rkDeviceName = DeviceType.RK3368.getDevice()
            val platform = mSystemKernelInfo.platform
            if(rkDeviceName == platform){
                fanApi.setFanState(true)
                Thread.sleep(10 * 1000L)
                fanApi.setFanState(false)
                res = true
            }
            else{
                fault = "非RK3368，不测风扇"
            }
        }
        catch (e: InterruptedException){
            logger.error("testFan error " + e.toString())
            fault = "风扇异常"
        }

        return FuncTestItem("FAN", "DONE", res, fault)
    }

    /**
     * Forces traffic onto Ethernet by turning off mobile data and setting Wi-Fi station state 0,
     * then enables Ethernet and pings. If the first ping fails, it waits up to 15 s for an
     * Ethernet callback. Any exception gives the Ethernet fault and false.
     */
    fun ethernetTest() : FuncTestItem{
        logger.info("ethernetTest start")
        var res = false;
        var fault = ""
        // Reset before switching links, so only a connection raised during this test ends the
        // wait.
        ethernetConnectComplete = false
        try{
            try {
                //断开4G
                val basicInfo = BasicConfigBean()
                basicInfo.mobileData = false
                basicInfo.dataRoaming = false
                basicInfo.enable4G = false
                val netInfo = MobileNetworkBean(basicInfo, null)
                // A NovaTimeoutException from this call is only logged, and the test continues.
                mobileNetApi.setMobileInfo(netInfo)
            }catch (e: NovaTimeoutException){
                logger.info("close mobile network error：$e")
            }
            //开启AP热点
            try {
                // State 0 is the same value MT4GTest and recoverNetwork set; a device without
                // station support raises NovaUnsupportedException, which is logged and ignored.
                wifiStationApi.setStationState(0)
            }catch (e: NovaUnsupportedException){
                logger.error("setWifiStationState NovaUnsupportedException:$e")
            }
            //开启网线并测试网络
            ethernetNetApi.setEthernetEnable(true)
            res = netCheckApi.ping()
            logger.info("ethernetTest check network=$res")
            // Stays 0 when the first ping succeeds, which sends control to the retry branch below.
            var currWaitEventCount = 0
            if(!res){
                // Each pass waits up to 100 ms on the monitor and then rechecks the flag, so the
                // loop lasts at most 150 passes, about 15 s.
                while(!ethernetConnectComplete && currWaitEventCount < waitMinEventCount){
                        synchronized(ethernetConnectEvent) {
                            ethernetConnectEvent.wait(waitEventTimeOut)
                        }
                    if (ethernetConnectComplete){
                        break
                    }
                    currWaitEventCount ++
                }
            }
            // Equality means the full 15 s passed without a callback, and one final ping decides.
            // A lower count means either the first ping worked or the callback came, and the else
            // branch confirms with up to three pings.
            if (currWaitEventCount == waitMinEventCount){
                res = netCheckApi.ping()
                if (res) {
                    fault = ""
                    logger.info("ethernet wait Test result is success")
                } else {
                    res = false
                    fault = "有线网络不可用"
                    logger.info("有线网络不可用")
                }
            } else {
                var errorCount = 0
                // Up to three pings 3 s apart with no sleep after the last, so a dead link costs
                // about 6 s plus ping time; errorCount reaches 3 only when all three fail.
                for (i in 0 .. 2){
                    res = netCheckApi.ping()
                    logger.info("ethernet Test result=$res")
                    if(res){
                        break
                    }
                    errorCount += 1
                    if (i != 2){
                        Thread.sleep(3 * 1000L)
                    }
                }
                if(errorCount == 3){
                    fault = "有线网络异常"
                    res = false
                }
            }
        }
        catch (e: Exception){
            fault = "有线网络异常";
            res = false;
        }
        logger.info("ethernetTest complete, success=$res, detail=$fault")
        return FuncTestItem("ETHERNET", "DONE", res, fault)
    }

    /**
     * Checks Wi-Fi station mode by disabling Ethernet and mobile data, setting station state 1,
     * scanning for the device's own AP SSID and connecting to it. Listed product types fail as
     * unsupported. The network is forgotten after the connect wait whatever its outcome.
     */
    fun wifiStationTest() : FuncTestItem{
        logger.info("wifiStationTest start")
        var result = false
        var fault = ""
        wifiConnectComplete = false
        try {
            val product = mSystemKernelInfo.productName
            val list = listOf(DeviceType.T1,
                DeviceType.T2,
                DeviceType.T4,
                DeviceType.T1_4G,
                DeviceType.T2_4G,
                DeviceType.TC300,
                DeviceType.T4A,
                DeviceType.TCC70,
                DeviceType.T4H)
            // The product name is compared with each listed DeviceType's device string; a match
            // fails with the unsupported fault before any link is touched.
            if(list.any{it.getDevice() == product}) {
                fault = "不支持WiFi-station功能"
            }
            else {
                //关闭网线
                ethernetNetApi.setEthernetEnable(false)
                try {
                    //断开4G
                    val basicInfo = BasicConfigBean()
                    basicInfo.mobileData = false
                    basicInfo.dataRoaming = false
                    basicInfo.enable4G = false
                    val netInfo = MobileNetworkBean(basicInfo, null)
                    mobileNetApi.setMobileInfo(netInfo)
                }catch (e: NovaTimeoutException){
                    logger.info("close mobile network error：$e")
                }
                //开启WiFi-station
                try{
                    wifiStationApi.setStationState(1)
                }catch (e: NovaUnsupportedException){
                    logger.error("setWifiStationState NovaUnsupportedException:$e")
                }
                // The prefix and the password both depend on whether the user SSID prefix is
                // empty: when it is empty, both come from the kernel defaults; otherwise both come
                // from the user settings.
                val prefix = if (TextUtils.isEmpty(systemUserInfo.userApSsidPrefix)) mSystemKernelInfo.defaultApSsidPrefix else systemUserInfo.userApSsidPrefix
                val password = if (TextUtils.isEmpty(systemUserInfo.userApSsidPrefix)) mSystemKernelInfo.defaultApSsidPswd else systemUserInfo.userWifiApPassword
                // A prefix "AP-" with suffix "01", for example, gives the SSID "AP-01".
                val ssid = "$prefix${mSystemKernelInfo.defaultApSsidSuffix}"
                logger.info("wifi test, ssid=$ssid, passWord=$password")

                var accessPoint: WifiListItemBean? = null
                //检测Wi-Fi状态
                for (i in 0 until waitEventCount){
                    val wifiListBean = wifiStationApi.getWifiList()
                    if(wifiListBean.getResult() != null && !wifiListBean.getResult()!!.isEmpty()){
                        accessPoint = findAccessPointBySSID(ssid, wifiListBean.getResult()!!.toList())
                        if(accessPoint != null){
                            logger.info("accessPoint=${JsonUtil.toJsonString(accessPoint)}")
                            // 如果在已配置列表,忘记密码
                            if (accessPoint.state != 0) {
                                val forgetInfo = WifiBaseInfo()
                                forgetInfo.ssid = ssid
                                forgetInfo.password = password
                                wifiStationApi.forgetPassword(forgetInfo)
                            }
                            break
                        }
                    }
                    Thread.sleep(100)
                }

                // Null here means the SSID never appeared in any of the 300 scans.
                if(accessPoint == null) {
                    fault = "未检测到ap热点"
                }
                else{
                    logger.info("try connect")
                    val connectInfo = WifiBaseInfo()
                    connectInfo.ssid = ssid
                    connectInfo.password = password
                    // The listener is set before connectWifi, so a quick connect is not missed.
                    // Only a connection to this exact SSID sets the completion flag.
                    wifiStationApi.setWifiConnectedListener(object : WifiConnectListener {
                        override fun wifiConnected(connectedSsid: String?) {
                            logger.info("wifi Test connected Ssid=$connectedSsid");
                            if (ssid == connectedSsid) {
                                try {
                                    wifiConnectEvent.notify()
                                } catch (e: Exception){}
                                wifiConnectComplete = true;
                            }
                        }
                    });
                    wifiStationApi.connectWifi(connectInfo)

                    var currWaitEventCount = 0
                    // Uses the same 100 ms timed-wait loop as the Ethernet test, bounded at 300
                    // passes, about 30 s.
                    while(!wifiConnectComplete && currWaitEventCount < waitEventCount){
                        synchronized(wifiConnectEvent) {
                            wifiConnectEvent.wait(waitEventTimeOut)
                        }
                        if (wifiConnectComplete){
                            break
                        }
                        currWaitEventCount ++
                    }
                    // Only a full run of 300 passes without the flag counts as failure; leaving
                    // through the flag keeps the count below 300.
                    if (currWaitEventCount == waitEventCount){
                        fault = "WiFi异常，不可用"
                        result = false;
                    }
                    else{
                        result = true
                    }

                    // Runs after both wait outcomes and removes the network this test connected
                    // to.
                    val forgetInfo = WifiBaseInfo()
                    forgetInfo.ssid = ssid
                    forgetInfo.password = password
                    wifiStationApi.forgetPassword(forgetInfo)
                }
            }
        } catch (e: Exception) {
            logger.error("wifi test, error:", e)
            fault = "WiFi异常，不可用"
            result = false
        }
        logger.info("wifi test complete, success=$result, detail=$fault")
        return FuncTestItem("WIFI_STATION", "DONE", result, fault)
    }

    /**
     * Returns the first entry whose ssid equals the given one exactly, or null for a null list or
     * no match.
     */
    private fun findAccessPointBySSID(ssid: String, wifiList: List<WifiListItemBean>?): WifiListItemBean? {
        if (wifiList != null) {
            for (item in wifiList) {
                if (item.ssid == ssid) {
                    return item
                }
            }
            return null
        }
        return null
    }

    /**
     * Forces traffic onto mobile by disabling Ethernet and Wi-Fi station and enabling mobile data,
     * roaming and 4G. It then requires a mobile module before testing. It follows the Ethernet
     * test's ping, wait and retry pattern but waits up to 30 s for the MOBILE callback.
     */
    fun MT4GTest() : FuncTestItem {
        logger.info("MT4GTest start");
        var res = false;
        var fault = ""
        mt4gConnectComplete = false
        try{
            //关闭网线
            ethernetNetApi.setEthernetEnable(false)
            //关闭Wifi
            try{
                wifiStationApi.setStationState(0)
            }catch (e: NovaUnsupportedException){
                logger.error("setWifiStationState NovaUnsupportedException:$e")
            }
            try {
                val bean = BasicConfigBean()
                bean.mobileData = true
                bean.dataRoaming = true
                bean.enable4G = true
                val mobileInfo = MobileNetworkBean(bean, null)
                //开启4G
                mobileNetApi.setMobileInfo(mobileInfo)
            }catch (e: NovaTimeoutException){
                logger.info("open mobile network error：$e")
            }
            // The module check comes after the mobile settings call, so a device without a module
            // still receives those settings before failing with the no-module fault.
            val existed = mobileApi.isMobileModuleExist()
            logger.info("MobileModuleExist isExisted = $existed")
            if (existed) {
                res = netCheckApi.ping()
                logger.info("MT4GTest check network= $res")
                var currWaitEventCount = 0
                if(!res) {
                    while(!mt4gConnectComplete && currWaitEventCount < waitEventCount){
                        synchronized(mt4gConnectEvent) {
                            mt4gConnectEvent.wait(waitEventTimeOut)
                        }
                        if (mt4gConnectComplete){
                            break
                        }
                        currWaitEventCount ++
                    }
                }
                // Equality means the 30 s wait expired, and a final ping decides; otherwise up to
                // three pings 3 s apart confirm the link.
                if (currWaitEventCount == waitEventCount){
                    res = netCheckApi.ping()
                    if (res) {
                        fault = ""
                        logger.info("4G wait Test result is success")
                    } else {
                        res = false
                        fault = "4G网络不可用"
                        logger.info("4G网络不可用")
                    }
                } else {
                    var errorCount = 0
                    for (i in 0 .. 2){
                        res = netCheckApi.ping()
                        logger.info("4G Test res=$res")
                        if (res){
                            break
                        }
                        errorCount += 1
                        if (i != 2){
                            Thread.sleep(3 * 1000L)
                        }
                    }
                    if(errorCount == 3){
                        fault = "4G网络异常"
                    }
                    else{
                        res = true
                    }
                }
            } else {
                fault = "未检测到4G模块"
                res = false
            }
        }catch (e: Exception){
            logger.error("MT4GTest error:${e.toString()}")
            fault = "4G网络异常";
            res = false;
        }

        logger.info("MT4GTest complete success=$res, detail=$fault")
        return FuncTestItem("MT_4G", "DONE", res, fault)
    }

    /**
     * Restores the links after the network tests by enabling Ethernet, setting station state 0 and
     * turning mobile data, roaming and 4G back on. Errors are only logged, so the method returns
     * normally even when a step fails.
     */
    fun recoverNetwork(){
        try {
            ethernetNetApi.setEthernetEnable(true);
            //开启AP热点
            try{
                wifiStationApi.setStationState(0)
            }catch (e: NovaUnsupportedException){
                logger.error("setWifiStationState NovaUnsupportedException:$e")
            }
            try {

                //开启4G
                val mobileNetworkBean = MobileNetworkBean(BasicConfigBean().also {
                    it.mobileData = true
                    it.dataRoaming = true
                    it.enable4G = true
                }, null)
                mobileNetApi.setMobileInfo(mobileNetworkBean)
            }catch (e: NovaTimeoutException){
                logger.info("open mobile network error：$e")
            }
        }catch (e: Exception){
            logger.error("recoverNetwork error:$e")
        }
    }

    /**
     * Appends count buffers of LENGTH bytes to path, each filled with j.toByte(), which cycles
     * 0..127 then -128..-1 every 256 bytes. It returns false on any exception and tries to close
     * the stream in every case.
     */
    private fun writeToFile(count: Int, path: String): Boolean {
        var fos: FileOutputStream? = null
        try{
            // Append mode keeps existing content, so each call grows the file by count × LENGTH
            // bytes.
            fos = FileOutputStream(path, true)
            for (i in 0 until count){
                val byte = ByteArray(LENGTH)
                for (j in 0 until LENGTH){
                    byte[j] = j.toByte()
                }
                fos.write(byte)
            }
            return true
        } catch (e: Exception){
            return false
        }finally{
            try{
                fos?.close()
            }catch (e: Exception){}
        }
    }

    /**
     * Reads count buffers from the start of path and compares each byte with the same j.toByte()
     * pattern; the first mismatch or any exception returns false. Only the first count × LENGTH
     * bytes are compared, so any bytes after them are ignored.
     */
    private fun readFile(count: Int, path: String?): Boolean {
        var fis: FileInputStream? = null
        try{
            fis = FileInputStream(path)
            for (i in 0 until count){
                val byte = ByteArray(LENGTH)
                fis.read(byte)
                for (j in 0 until LENGTH){
                    if (byte[j] != j.toByte()){
                        return false
                    }
                }
            }
            return true
        } catch (e: Exception){
            return false
        } finally{
            try{
                fis?.close()
            }catch (e: Exception){}
        }
    }
}
