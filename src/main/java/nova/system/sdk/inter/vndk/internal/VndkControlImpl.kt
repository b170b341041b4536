/*
 * Implements the vendor-hardware control interface on the client side by turning each call (CPU
 * info, GPIO, serial port, USB, hardware link state) into a SystemRequest sent through
 * RequestMessengerManager.systemRequestMessenger to ModuleContract.Vndk.BASE_CODE. Each method
 * builds its payload with getSystemRequestData, picks a What group, an Action and a sub-type, then
 * reads the SystemResponse. A nonzero param marks failure, and its data is decoded as an
 * ErrorDescriptionBean; a zero param carries a UTF-8 JSON body decoded with JsonUtil. Some methods
 * let NovaException reach the caller, while the others log it and return a default such as null,
 * -1, false or 0. One readSerialPort overload is asynchronous and reports through an
 * IResponseCallback; apart from the logger, calls share no state.
 */
package nova.system.sdk.inter.vndk.internal

import android.os.RemoteException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

import nova.system.sdk.inter.core.IResponseCallback
import nova.system.sdk.inter.core.basecomponent.exception.NovaException
import nova.system.sdk.inter.core.basecomponent.exception.NovaNullException
import nova.android.exceptioncomponent.bean.ErrorDescriptionBean
import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager
import nova.android.toolscomponent.JsonUtil
import nova.android.commonlibrary.bean.ValueBean
import nova.system.sdk.inter.core.messenger.IResponseMessenger
import nova.system.sdk.inter.core.messenger.RequestMessengerManager
import nova.system.sdk.inter.core.module.ModuleContract
import nova.system.sdk.inter.core.protocol.Action
import nova.system.sdk.inter.core.protocol.bean.SystemRequest
import nova.system.sdk.inter.core.protocol.bean.SystemResponse
import nova.system.sdk.inter.vndk.VndkContract
import nova.system.sdk.inter.vndk.external.IVndkControl
import nova.system.sdk.inter.vndk.external.bean.CpuInfoBean
import nova.system.sdk.inter.vndk.external.bean.GpioValueBean
import nova.system.sdk.inter.vndk.external.bean.SerialPortBean
import nova.system.sdk.inter.vndk.external.bean.UsbInfoBean
import nova.system.sdk.inter.vndk.external.bean.UsbPortBean

/**
 * Each method is a self-contained request/response round trip, so calls do not depend on one
 * another's order. The exception is that serial and USB reads and writes name a port or device
 * that the matching open call is expected to have prepared on the far side.
 */
class VndkControlImpl : IVndkControl {
    /**
     * The logger tag is taken from the runtime class's simple name, so a subclass would log under
     * its own name rather than VndkControlImpl.
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger(this::class.java.simpleName)

    /**
     * Returns null in four cases: the messenger yields no response, param is nonzero, data is
     * empty, or any exception occurs. The catch below swallows everything, including the
     * NovaException built from the error payload, so callers never see the error code.
     */
    override fun getCPUInfo(): CpuInfoBean? {
        var cpuInfoBean: CpuInfoBean? = null
        try {
            // The TypeToken keeps the full generic type for the first decode attempt. The
            // raw-class decode further down is only the fallback when that attempt yields null.
            val type: Type = object : TypeToken<CpuInfoBean>() {}.type
            // No argument object is needed to read CPU info, so the request payload is built from
            // null.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, null)
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_SYSTEM, Action.ACTION_GET, VndkContract.SystemType.CPU_INFO, 0, systemRequestData), 5000L)
            var result: CpuInfoBean? = null
            if (response != null) {
                // Any nonzero param counts as failure. The error text comes from errorDiscription
                // and falls back to the literal "Error" when the payload decodes to null or lacks
                // that field.
                if (response.param.toInt() != 0) {
                    // Here the error payload is dereferenced with !!. A failure response without
                    // data therefore raises an exception that the surrounding catch logs like any
                    // other error.
                    val errorData = response.data!!
                    val errorBean = JsonUtil.fromJson(String(errorData, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val responseData = response.data
                if (responseData != null) {
                    // Decoding is attempted twice, first with the TypeToken type and then with
                    // CpuInfoBean::class.java. The second attempt runs only when the first returns
                    // null, not when it throws.
                    result = JsonUtil.fromJson<CpuInfoBean>(String(responseData, Charsets.UTF_8), type)
                        ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), CpuInfoBean::class.java)
                }
            }
            cpuInfoBean = result
        } catch (e: Exception) {
            logger.error("getCPUInfo error: ${e.message}")
        }

        return cpuInfoBean
    }

    /**
     * Unlike getCPUInfo, this method has no try block. A nonzero param surfaces to the caller as
     * NovaException, and any failure of the messenger call propagates as well.
     */
    @Throws(RemoteException::class, NovaNullException::class)
    override fun setGpioValue(name: String, value: Byte): Int {
        val type: Type = object : TypeToken<ValueBean<Int>>() {}.type
        // The pin name and the byte to write travel together in one GpioValueBean. The request
        // uses the same GPIO sub-type as getGpioValue and is told apart only by ACTION_SET.
        val systemRequestData = RequestMessengerManager.getSystemRequestData(0, GpioValueBean(name, value))
        val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
            .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_SET, VndkContract.ControlType.GPIO, 0, systemRequestData), 5000L)
        var result: ValueBean<Int>? = null
        if (response != null) {
            if (response.param.toInt() != 0) {
                val errorData = response.data
                // The let makes a failure response without data safe here: errorBean stays null,
                // and the message falls back to "Error" instead of throwing.
                val errorBean = errorData?.let { JsonUtil.fromJson(String(it, Charsets.UTF_8), ErrorDescriptionBean::class.java) }
                throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
            }
            val responseData = response.data
            if (responseData != null) {
                result = JsonUtil.fromJson<ValueBean<Int>>(String(responseData, Charsets.UTF_8), type)
                    ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Int>?
            }
        }

        // -1 is returned when there is no response, no data, or a null value. A result the device
        // itself reports as -1 looks the same to the caller.
        return result?.value ?: -1
    }

    @Throws(RemoteException::class, NovaNullException::class)
    override fun getGpioValue(name: String): Int {
        val type: Type = object : TypeToken<ValueBean<Int>>() {}.type
        // The request carries only the pin name, wrapped in a ValueBean; the pin's level comes
        // back in the value of the response's ValueBean.
        val systemRequestData = RequestMessengerManager.getSystemRequestData(0, ValueBean(name))
        val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
            .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_GET, VndkContract.ControlType.GPIO, 0, systemRequestData), 5000L)
        var result: ValueBean<Int>? = null
        if (response != null) {
            if (response.param.toInt() != 0) {
                val errorData = response.data
                val errorBean = errorData?.let { JsonUtil.fromJson(String(it, Charsets.UTF_8), ErrorDescriptionBean::class.java) }
                throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
            }
            val responseData = response.data
            if (responseData != null) {
                result = JsonUtil.fromJson<ValueBean<Int>>(String(responseData, Charsets.UTF_8), type)
                    ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Int>?
            }
        }

        // Same -1 convention as setGpioValue. For example, a response body whose value field is 1
        // returns 1, while an empty body returns -1.
        return result?.value ?: -1
    }

    @Throws(RemoteException::class, NovaNullException::class)
    override fun openSerialPort(baudRate: Int, type: Int): Int {
        // Named classType because the parameter type already holds the port number in this scope.
        val classType: Type = object : TypeToken<ValueBean<Int>>() {}.type
        val systemRequestData = RequestMessengerManager.getSystemRequestData(0, SerialPortBean(port = type, baud_rate = baudRate))
        val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
            .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_OPEN, VndkContract.ControlType.SERIAL_PORT, 0, systemRequestData), 5000L)
        var result: ValueBean<Int>? = null
        if (response != null) {
            if (response.param.toInt() != 0) {
                val errorData = response.data
                val errorBean = errorData?.let { JsonUtil.fromJson(String(it, Charsets.UTF_8), ErrorDescriptionBean::class.java) }
                throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
            }
            val responseData = response.data
            if (responseData != null) {
                result = JsonUtil.fromJson<ValueBean<Int>>(String(responseData, Charsets.UTF_8), classType)
                    ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Int>?
            }
        }
        return result?.value ?: -1
    }

    /**
     * Returns -1 on any failure. Every exception, including NovaException from a nonzero param, is
     * logged and swallowed, so the error code is not visible to the caller.
     */
    override fun closeSerialPort(type: Int): Int {
        var result = -1
        try {
            val classType: Type = object : TypeToken<ValueBean<Int>>() {}.type
            // Only the port number is needed to close, so it is sent wrapped in a plain ValueBean
            // rather than a SerialPortBean.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, ValueBean(type))
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_CLOSE, VndkContract.ControlType.SERIAL_PORT, 0, systemRequestData), 5000L)
            var valueBean: ValueBean<Int>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val errorData = response.data!!
                    val errorBean = JsonUtil.fromJson(String(errorData, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val responseData = response.data
                if (responseData != null) {
                    valueBean = JsonUtil.fromJson<ValueBean<Int>>(String(responseData, Charsets.UTF_8), classType)
                        ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Int>?
                }
            }
            // result is overwritten only when a value is actually present. A missing response,
            // body or value leaves the initial -1 in place.
            val value = valueBean?.value
            if (value != null) {
                result = value
            }
        } catch (e: Exception) {
            logger.error("close serial port error: ${e.message}")
        }
        return result

    }

    /**
     * Reads the status of one serial port and returns the reported integer. Like closeSerialPort,
     * it returns -1 on any failure and logs instead of throwing.
     */
    override fun getSerialPortStatus(type: Int): Int {
        var result = -1
        try {
            val classType: Type = object : TypeToken<ValueBean<Int>>() {}.type
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, ValueBean(type))
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_GET, 2, 0, systemRequestData), 5000L)
            var valueBean: ValueBean<Int>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val errorData = response.data!!
                    val errorBean = JsonUtil.fromJson(String(errorData, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val responseData = response.data
                if (responseData != null) {
                    valueBean = JsonUtil.fromJson<ValueBean<Int>>(String(responseData, Charsets.UTF_8), classType)
                        ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Int>?
                }
            }
            val value = valueBean?.value
            if (value != null) {
                result = value
            }
        } catch (e: Exception) {
            logger.error("get serial port status error: ${e.message}")
        }
        return result

    }

    /**
     * Sends data to the given port and returns the integer the far side reports, or -1 if anything
     * fails. Errors are logged, not thrown.
     */
    override fun writeSerialPort(type: Int, data: ByteArray): Int {
        var result = -1
        try {
            val classType: Type = object : TypeToken<ValueBean<Int>>() {}.type
            // Port and payload bytes share one SerialPortBean. The same ACTION_SET and SERIAL_PORT
            // pair is used for no other call here, so writes are identified by this combination
            // alone.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, SerialPortBean(port = type, data = data))
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_SET, VndkContract.ControlType.SERIAL_PORT, 0, systemRequestData), 5000L)
            var valueBean: ValueBean<Int>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val errorData = response.data!!
                    val errorBean = JsonUtil.fromJson(String(errorData, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val responseData = response.data
                if (responseData != null) {
                    valueBean = JsonUtil.fromJson<ValueBean<Int>>(String(responseData, Charsets.UTF_8), classType)
                        ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Int>?
                }
            }
            val value = valueBean?.value
            if (value != null) {
                result = value
            }
        } catch (e: Exception) {
            logger.error("write serial port error: ${e.message}")
        }
        return result
    }

    @Throws(RemoteException::class, NovaNullException::class)
    override fun readSerialPort(type: Int, length: Int): SerialPortBean? {
        var result: SerialPortBean? = null
        val classType: Type = object : TypeToken<SerialPortBean>() {}.type
        // rlen carries the requested read length. The data read comes back inside the returned
        // SerialPortBean rather than as a bare array.
        val systemRequestData = RequestMessengerManager.getSystemRequestData(0, SerialPortBean(port = type, rlen = length))
        val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
            .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_GET, VndkContract.ControlType.SERIAL_PORT, 0, systemRequestData), 5000L)
        if (response != null) {
            if (response.param.toInt() != 0) {
                val errorData = response.data
                val errorBean = errorData?.let { JsonUtil.fromJson(String(it, Charsets.UTF_8), ErrorDescriptionBean::class.java) }
                throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
            }
            val responseData = response.data
            if (responseData != null) {
                result = JsonUtil.fromJson<SerialPortBean>(String(responseData, Charsets.UTF_8), classType)
                    ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), SerialPortBean::class.java)
            }
        }
        return result
    }

    /**
     * 串口读：异步方式，上报接口
     * @param type Int
     * @param length Int
     * @param listener IResponseCallback<SerialPortBean>
     */
    override fun readSerialPort(type: Int, length: Int, listener: IResponseCallback<SerialPortBean>) {
        try {
            val classType: Type = object : TypeToken<SerialPortBean>() {}.type
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, SerialPortBean(port = type, rlen = length))
            // asyncRequest does not return the response. The result reaches the caller only
            // through the listener, from the messenger callback below.
            RequestMessengerManager.systemRequestMessenger.asyncRequest(
                ModuleContract.Vndk.BASE_CODE,
                SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_GET, VndkContract.ControlType.SERIAL_PORT, 0, systemRequestData),
                object : IResponseMessenger<SystemResponse> {
                    override fun response(response: SystemResponse) {
                        // A zero param is success. A decoded bean goes to listener.response, a
                        // body that decodes to null reports error code 16 together with the raw
                        // JSON, and an empty body delivers response(null).
                        if (response.param.toInt() == 0) {
                            val responseData = response.data
                            if (responseData != null) {
                                val json = String(responseData, Charsets.UTF_8)
                                val bean = JsonUtil.fromJson<SerialPortBean>(json, classType)
                                    ?: JsonUtil.fromJson(json, SerialPortBean::class.java)
                                if (bean != null) {
                                    listener.response(bean)
                                } else {
                                    listener.error(16, "json format failed, json = $json, class = ${SerialPortBean::class.java.simpleName}")
                                }
                                // Without this return, the code would fall through to
                                // listener.response(null) after a bean or a decode error had
                                // already been reported.
                                return
                            }
                            listener.response(null)
                        } else {
                            // A failure response without data throws here inside the callback.
                            // That is outside the try around asyncRequest, so the listener's error
                            // is not called for it from this method.
                            val errorData = response.data!!
                            val errorBean = JsonUtil.fromJson(String(errorData, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                            listener.error(response.param, errorBean?.errorDiscription ?: "Error")
                        }
                    }
                })
        } catch (e: Exception) {
            logger.error("read serial port error: ${e.message}")
            // Exceptions while building or sending the request are reported to the listener with
            // code -1, so the caller gets a callback on this path too.
            listener.error(-1,"read serial port error: ${e.message}")
        }
    }

    /**
     * USB连接
     * @param usbInfo UsbInfoBean
     * @return UsbInfoBean?
     */
    override fun openUsb(usbInfo: UsbInfoBean): UsbInfoBean? {
        // Returns the UsbInfoBean echoed back by the far side, or null on any failure. All
        // exceptions are logged with the stack trace and swallowed.
        var result: UsbInfoBean? = null
        try {
            // The caller's UsbInfoBean is sent unchanged as the payload; the same object type
            // identifies the device in the close, write and read calls.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, usbInfo)
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_OPEN, VndkContract.ControlType.USB, 0, systemRequestData), 5000L)
            var usbInfoBean: UsbInfoBean? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val errorData = response.data!!
                    val errorBean = JsonUtil.fromJson(String(errorData, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val responseData = response.data
                if (responseData != null) {
                    // UsbInfoBean is not generic, so a single decode with its class is enough and
                    // no TypeToken is built.
                    usbInfoBean = JsonUtil.fromJson(String(responseData, Charsets.UTF_8), UsbInfoBean::class.java)
                }
            }
            result = usbInfoBean
        } catch (e: Exception) {
            logger.error("openUsb: error = ", e)
        }
        return result
    }

    /**
     * 关闭USB接口
     * @param usbInfo UsbInfoBean
     * @return Boolean
     */
    override fun closeUsb(usbInfo: UsbInfoBean): Boolean {
        // false is the default for every failure, so a device the far side reports as not closed
        // looks the same to the caller as a request that never completed.
        var result = false
        try {
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, usbInfo)
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_CLOSE, VndkContract.ControlType.USB, 0, systemRequestData), 5000L)
            var valueBean: ValueBean<*>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val errorData = response.data!!
                    val errorBean = JsonUtil.fromJson(String(errorData, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val responseData = response.data
                if (responseData != null) {
                    valueBean = JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java)
                }
            }
            // The raw ValueBean's value is cast to Boolean?. A value of another type throws
            // ClassCastException, which the catch logs, and the method returns false.
            val value = valueBean?.value as Boolean?
            if (value != null) {
                result = value
            }
        } catch (e: Exception) {
            logger.error("closeUsb: error = ", e)
        }

        return result
    }

    /**
     * 向USB写数据
     * @param usbInfo UsbInfoBean
     * @param data ByteArray
     * @param timeOut Int
     * @return Boolean
     */
    override fun writeUsb(usbInfo: UsbInfoBean, data: ByteArray, timeOut: Int): Boolean {
        // Returns true only when the far side's ValueBean carries the Boolean true; any error,
        // missing body or non-Boolean value gives false.
        var result = false
        try {
            // The length field is taken from the array itself. For example, a 64-byte array is
            // sent with length 64, and timeOut is passed through as given.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, UsbPortBean(usbInfo, data, data.size, timeOut))
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_SET, VndkContract.ControlType.USB, 0, systemRequestData), 5000L)
            var valueBean: ValueBean<*>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val errorData = response.data!!
                    val errorBean = JsonUtil.fromJson(String(errorData, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val responseData = response.data
                if (responseData != null) {
                    valueBean = JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java)
                }
            }
            val value = valueBean?.value as Boolean?
            if (value != null) {
                result = value
            }
        } catch (e: Exception) {
            logger.error("writeUsb: error = ", e)
        }

        return result
    }

    /**
     * 读USB数据接口
     * @param usbInfo UsbInfoBean
     * @param dataLen Int
     * @param timeOut Int
     * @return ByteArray?
     */
    override fun readUsb(usbInfo: UsbInfoBean, dataLen: Int, timeOut: Int): ByteArray? {
        // Returns null on any failure. Otherwise it returns the byte array found in the response
        // ValueBean, which may itself be null.
        var result: ByteArray? = null
        try {
            val type: Type = object : TypeToken<ValueBean<ByteArray>>() {}.type
            // For a read the data slot is null, and dataLen is the number of bytes asked for.
            // writeUsb fills the same slot with the bytes to send.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, UsbPortBean(usbInfo, null, dataLen, timeOut))
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_GET, VndkContract.ControlType.USB, 0, systemRequestData), 5000L)
            var valueBean: ValueBean<ByteArray>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val errorData = response.data!!
                    val errorBean = JsonUtil.fromJson(String(errorData, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val responseData = response.data
                if (responseData != null) {
                    // Decoded first as ValueBean<ByteArray> with the TypeToken, then with the raw
                    // class under an unchecked cast when the first attempt yields null.
                    valueBean = JsonUtil.fromJson<ValueBean<ByteArray>>(String(responseData, Charsets.UTF_8), type)
                        ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java) as ValueBean<ByteArray>?
                }
            }
            // valueBean.value is returned as is, so a response body with no value field gives null
            // just as a failed request does.
            if (valueBean != null) {
                result = valueBean.value
            }
        } catch (e: Exception) {
            logger.error("readUsb: error = ", e)
        }

        return result
    }

    /**
     * 获取USB设备列表
     * @return List<UsbInfoBean>?
     */
    override fun getUsbList(): List<UsbInfoBean>? {
        // Returns null on any failure or when no body comes back. A successful empty list stays
        // distinct from that, since it decodes to an empty List.
        var result: List<UsbInfoBean>? = null
        try {
            val type: Type = object : TypeToken<List<UsbInfoBean>>() {}.type
            // Listing devices needs no arguments, so the payload is built from null, and the
            // request uses the USB_LIST sub-type rather than USB.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, null)
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_GET, VndkContract.ControlType.USB_LIST, 0, systemRequestData), 5000L)
            var usbList: List<UsbInfoBean>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val errorData = response.data!!
                    val errorBean = JsonUtil.fromJson(String(errorData, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val responseData = response.data
                if (responseData != null) {
                    usbList = JsonUtil.fromJson<List<UsbInfoBean>>(String(responseData, Charsets.UTF_8), type)
                        ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), List::class.java) as List<UsbInfoBean>?
                }
            }
            result = usbList
        } catch (e: Exception) {
            logger.error("getUsbList: ", e)
        }

        return result
    }

    /**
     * 获取硬件连接状态
     * @return Byte
     */
    override fun getHWLinkStateGet(mode: Int): Byte {
        // The default is 0 rather than -1, so a failed request and a reported state of 0 both
        // return 0.
        var result: Byte = 0
        try {
            val type: Type = object : TypeToken<ValueBean<Byte>>() {}.type
            // The mode argument is the only payload, wrapped in a ValueBean; the state comes back
            // as a single byte in the response's ValueBean.
            val systemRequestData = RequestMessengerManager.getSystemRequestData(0, ValueBean(mode))
            val response: SystemResponse? = RequestMessengerManager.systemRequestMessenger
                .syncRequest(ModuleContract.Vndk.BASE_CODE, SystemRequest(VndkContract.What.WHAT_CONTROL, Action.ACTION_GET, VndkContract.ControlType.HARDWARE_LINK, 0, systemRequestData), 5000L)
            var valueBean: ValueBean<Byte>? = null
            if (response != null) {
                if (response.param.toInt() != 0) {
                    val errorData = response.data!!
                    val errorBean = JsonUtil.fromJson(String(errorData, Charsets.UTF_8), ErrorDescriptionBean::class.java)
                    throw NovaException(response.param, errorBean?.errorDiscription ?: "Error")
                }
                val responseData = response.data
                if (responseData != null) {
                    valueBean = JsonUtil.fromJson<ValueBean<Byte>>(String(responseData, Charsets.UTF_8), type)
                        ?: JsonUtil.fromJson(String(responseData, Charsets.UTF_8), ValueBean::class.java) as ValueBean<Byte>?
                }
            }
            val value = valueBean?.value
            if (value != null) {
                // result changes only when a value is present. For example, a body whose value is
                // 1 returns 1, and a body without value keeps 0.
                result = value
            }
        } catch (e: java.lang.Exception) {
            // Like the other catching methods, this one logs the exception with its stack trace
            // and returns the default instead of rethrowing.
            logger.error("getHWLinkStateGet: error = ", e)
        }
        return result
    }
}
