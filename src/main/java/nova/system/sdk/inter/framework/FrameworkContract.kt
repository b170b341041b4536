package nova.system.sdk.inter.framework

import java.lang.reflect.Type

import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.android.toolscomponent.JsonUtil
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse

/**
 * 参考协议文档
 *
 */
object FrameworkContract {

    /**
     * Message ids sent as "what"; each Type* object below lists the type bytes used under one of
     * them.
     */
    object What {
        const val SYSTEM_TIME_ZONE: Short = 12304
        const val SYSTEM_RECOVERY: Short = 12305
        const val POWER: Short = 12306
        const val ETHERNET: Short = 12307
        const val APP: Short = 12308
        const val DISPLAY: Short = 12309
        const val VPN: Short = 12310
        const val GPS: Short = 12311
        const val OTG: Short = 12312
        const val WIFI_AP: Short = 12313
        const val WIFI_STAT: Short = 12314
        const val MOBILE_NETWORK: Short = 12315
    }

    object TypeTimeZone {
        const val TIME: Byte = 0     //time type : get time, get time zone, set time, set time zone
        const val ZONE: Byte = 1     //time type : get time, get time zone, set time, set time zone
        const val AUTO_TIME: Byte = 2  //auto set time
        const val TIME_BY_OFFSET: Byte = 3  // 调整系统当前时间
    }

    object TypeRecovery {
        const val RESET: Byte = 0        // recovery type : reset to factory
        const val VALID: Byte = 1        // recovery type : 判定当前分区状态是否正常
        const val UPGRADE: Byte = 2      // recovery type : 系统升级
    }

    object TypePower {
        const val SHUTDOWN: Byte = 0     // power type : shutdown
        const val REBOOT: Byte = 1       // power type : reboot
    }

    object TypeEthernet {
        const val ENABLE: Byte = 0       // typeEthernet:  enable or close, json
        const val INFO: Byte = 1         // typeEthernet: get info, json
        const val LIST: Byte = 2         // typeEthernet: get eth list, json
    }

    object TypeApp {
        const val INSTALL: Byte = 0              // type app : 静默安装
        const val UNINSTALL: Byte = 1              // type app : 静默卸载
        const val FORCE_STOP: Byte = 2           // type app : force stop a package
        const val CLEAN_DATA: Byte = 3           // type app : clean other package's data
        const val LAUNCH: Byte = 4               // type app : launch new app
        const val ALIVE: Byte = 5                // type app : start a alive app
        const val BOOT_LAUNCH: Byte = 6          // type app boot launch
    }

    object TypeDisplay {
        const val SCREENSHOT: Byte = 0           // type display : screen shot
        const val SCREEN_ROTATION: Byte = 1  // type Display : set screen rotation
    }

    object TypeVpn {
        const val VPN_OPERATION: Byte = 0 //vpn operation type
    }

    object TypeGps {
        const val GPS_ENABLE: Byte = 0     //0 gps enable/disable
        const val GPS_PRECISE: Byte = 1    //1 gps precise/notprecise
    }

    object TypeOTG {
        const val ADB_SWITCH: Byte = 0     //otg adb switch
    }

    /**
     * ENABLE starts at 1 here, while the other Type* objects start at 0.
     */
    object TypeWiFiAp {
        const val ENABLE: Byte = 1
        const val CONFIGURATION: Byte = 2

        /**
         * The band is encoded as 1 for 2.4G.
         */
        const val DEFAULT_BAND = 1      // 01 for 2.4G
        const val DEFAULT_CHANNEL = 10
        const val AP_DEFAULT_ALIAS_NAME = "AP"
        val AP_DEFAULT_PASSWORD = "12345678"
    }

    object TypeWiFiStat {
        const val ENABLE: Byte = 0
    }

    /**
     * MOBILE_NETWORK_INFO, APN and AIRPLANE_MODE are sub-types under What.MOBILE_NETWORK.
     */
    object TypeMobileNetwork {
        const val MOBILE_NETWORK_INFO = 0.toByte()

        const val APN = 1.toByte()

        /**
         * 设置飞行模式
         */
        const val AIRPLANE_MODE = 2.toByte()

    }

    object WIFIConstant {

        /**
         * 打开WiFi
         */
        const val WIFI_STATION_OPEN = 1

        /**
         * 关闭WiFi
         */
        const val WIFI_STATION_CLOSE = 0

    }

    /**
     * Network-type codes are not consecutive: 2G is 1, 3G is 6, 4G is 8; NETWORK_AUTO is a string,
     * unlike the others.
     */
    object MobileNetworkConstant {

        const val NETWORK_2_G = 1
        const val NETWORK_3_G = 6
        const val NETWORK_4_G = 8
        const val NETWORK_AUTO = "AUTO"
    }

    /**
     * Sends a system request and waits up to 5 s for the response;
     * a non-zero response param is thrown as a NovaException.
     */
    inline fun <reified R> syncRequest(
        what: Short,
        action: Byte,
        type: Byte,
        data: Any? = null,
        classType: Type? = null,
    ): R? {
        // Both request paths build the same SystemRequest with version 0; the leading 0 passed
        // here is the same in both.
        val systemRequestData = RequestMessengerManager.getSystemRequestData(0, data)
        val systemRequestMessenger = RequestMessengerManager.systemRequestMessenger
        val systemRequest = SystemRequest(what = what, action = action, type = type, dataType = 0, data = systemRequestData)
        // Request code 12288 is used for every framework request, and the wait is capped at 5000
        // ms; a null result, such as no reply, makes this function return null rather than throw.
        val syncRequest = systemRequestMessenger.syncRequest(ModuleContract.Framework.BASE_CODE, systemRequest, 5000)
        return when {

            syncRequest != null -> {

                // A non-zero param marks a failure; its data is then expected to hold an
                // ErrorDescriptionBean as JSON, and a null data falls back to the default
                // description in the NovaException.
                if (syncRequest.param.toInt() != 0) {
                    val errorBean = syncRequest.data?.let { JsonUtil.fromJson(it.decodeToString(), ErrorDescriptionBean::class.java) }
                    val errorDiscription = errorBean?.errorDiscription ?: "Error"
                    throw NovaException(syncRequest.param, errorDiscription)
                }

                when (R::class) {

                    // ByteArray results skip JSON parsing and hand back the raw response bytes.
                    ByteArray::class -> syncRequest.data as R?
                    else -> when {
                        syncRequest.data != null -> {
                            if (classType != null) {
                                // When parsing with classType yields null, the bytes are parsed
                                // again with the reified class as a fallback.
                                JsonUtil.fromJson<R>(syncRequest.data!!.decodeToString(), classType) ?: JsonUtil.fromJson(syncRequest.data!!.decodeToString(), R::class.java)
                            } else {
                                JsonUtil.fromJson(syncRequest.data!!.decodeToString(), R::class.java)
                            }
                        }
                        else -> null
                    }
                }



            }
            else -> null
        }
    }

    /**
     * Sends a system request and delivers the parsed response, or the error, to the callback.
     */
    inline fun <reified R> asyncRequest(
        what: Short,
        action: Byte,
        type: Byte,
        data: Any? = null,
        responseCallback: IResponseCallback<R>? = null,
        classType: Type? = null,
    ) {
        val systemRequestData = RequestMessengerManager.getSystemRequestData(0, data)
        val systemRequestMessenger = RequestMessengerManager.systemRequestMessenger
        val systemRequest = SystemRequest(what = what, action = action, type = type, dataType = 0, data = systemRequestData)
        systemRequestMessenger.asyncRequest(ModuleContract.Framework.BASE_CODE, systemRequest, object : IResponseMessenger<SystemResponse> {

            @Suppress("UNCHECKED_CAST")
            override fun response(response: SystemResponse) {

                // Param 0 is success; any other value is passed to the callback as the error code.
                when (response.param.toInt()) {

                    0 -> {

                        when (R::class) {

                            // ByteArray and Void callbacks get the raw bytes; for Void the safe
                            // cast yields null.
                            ByteArray::class,
                            Void::class -> responseCallback?.response(response.data as? R)
                            else -> when {
                                response.data == null -> responseCallback?.response(null)
                                else -> {

                                    val json = response.data!!.decodeToString()

                                    // classType allows generic targets, such as lists, that
                                    // R::class.java cannot express; a null from it falls back to
                                    // the reified class.
                                    val data = if (classType != null) {
                                        JsonUtil.fromJson<R>(response.data!!.decodeToString(), classType)
                                    } else {
                                        null
                                    } ?: JsonUtil.fromJson(response.data!!.decodeToString(), R::class.java)

                                    // A parse failure is reported as error 16 carrying the JSON
                                    // and the target class name, so a success reply never reaches
                                    // the callback as null once data was present.
                                    when (data) {
                                        null -> {
                                            responseCallback?.error(
                                                16, "json format failed, json = $json, class = ${R::class.java.simpleName}"
                                            )
                                        }
                                        else -> {
                                            responseCallback?.response(data)
                                        }
                                    }

                                }
                            }
                        }

                    }

                    else -> {
                        // As in syncRequest, an error reply with null data reaches the callback
                        // with the default description.
                        val errorBean = response.data?.let { JsonUtil.fromJson(it.decodeToString(), ErrorDescriptionBean::class.java) }
                        responseCallback?.error(response.param, errorBean?.errorDiscription ?: "Error")
                    }

                }

            }

        })

    }


    /**
     * Maps index 0 to the IANA zone "Asia/Shanghai"; the map is mutable, so entries can be added
     * at runtime.
     */
    val TIMEZONES: MutableMap<Int, String> = mutableMapOf(
        0 to "Asia/Shanghai"
    )

}
